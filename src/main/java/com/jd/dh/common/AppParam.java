package com.jd.dh.common;

import android.app.Application;

public class AppParam {
    /** Set by the Application when it starts. */
    public static Application application;
}
