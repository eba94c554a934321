/*
 * Each call builds a new login helper on the application context; isLogin is true when the
 * helper's pin is neither null nor empty.
 */
package com.jd.dh.common.utils;

import android.text.TextUtils;

import com.jd.dh.common.AppParam;

import jd.wjlogin_sdk.common.WJLoginHelper;

public class UserUtils {
    public static WJLoginHelper getWJLoginHelper() {
        return new WJLoginHelper(AppParam.application);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getWJLoginHelper().getPin());
    }
}
