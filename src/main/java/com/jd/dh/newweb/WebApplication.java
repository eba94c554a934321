/*
 * Sets AppParam.application in onCreate, before any activity starts, for toasts, preferences and
 * login; then it starts activity tracking.
 */
package com.jd.dh.newweb;

import android.app.Application;

import com.jd.dh.common.AppParam;
import com.jd.dh.common.utils.ActivityManagerUtil;

public class WebApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppParam.application = this;
        ActivityManagerUtil.register(this);
    }
}
