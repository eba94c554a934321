/*
 * Signs the user out through a fresh login helper, then finishes the given activity.
 */
package com.jd.dh.common.user;

import android.app.Activity;

import com.jd.dh.common.utils.UserUtils;

public class UserHelper {
    /** Signs out, then closes the screen. */
    public static void logoutAndGoToLogin(Activity activity, boolean[] flags) {
        UserUtils.getWJLoginHelper().exitLogin();
        activity.finish();
    }
}
