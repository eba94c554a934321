// Stand-in for the analytics library's logger, which can't be had: writes to Android's log.
package com.weltetia.jdma.common.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
