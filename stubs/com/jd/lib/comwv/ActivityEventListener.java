// Stand-in for the web container library, which can't be had: what a bridge hears of activity results.
package com.jd.lib.comwv;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
