// Stand-in for the device info library, which can't be had.
package com.weltetia.sdk.baseinfo;

import android.content.res.Resources;

public class BaseInfo {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
