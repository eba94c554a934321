// Stand-in for the UI library's status bar helper, which can't be had.
package com.weltetia.common.unification.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class UnStatusBarTintUtil {
    /** Lets the screen's content show through the status bar. */
    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
