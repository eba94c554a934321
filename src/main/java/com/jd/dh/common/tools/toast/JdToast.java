/*
 * Shows a short toast through the application context, so AppParam.application must already be
 * set.
 */
package com.jd.dh.common.tools.toast;

import android.widget.Toast;

import com.jd.dh.common.AppParam;

public class JdToast {
    public static void toast(String message) {
        Toast.makeText(AppParam.application, message, Toast.LENGTH_SHORT).show();
    }
}
