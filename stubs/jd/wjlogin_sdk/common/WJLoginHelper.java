// Stand-in for the sign-in SDK, which can't be had: keeps who is signed in on the device
// (SharedPreferences "wjlogin", key "pin"); there is no sign-in server behind it.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class WJLoginHelper {
    private final SharedPreferences preferences;

    public WJLoginHelper(Context context) {
        preferences = context.getSharedPreferences("wjlogin", Context.MODE_PRIVATE);
    }

    /** The signed-in pin, or null when signed out. */
    public String getPin() {
        return preferences.getString("pin", null);
    }

    /** A fresh H5 sign-in token for a page, or null when signed out. */
    public String getH5Token() {
        return TextUtils.isEmpty(getPin()) ? null : UUID.randomUUID().toString();
    }

    /** Links the risk-checked page's safe token back to the signed-in account. */
    public void h5BackToApp(String safeToken, OnCommonCallback callback) {
        if (TextUtils.isEmpty(getPin())) {
            callback.onFail(new FailResult("未登录"));
        } else {
            callback.onSuccess();
        }
    }

    public void exitLogin() {
        preferences.edit().remove("pin").apply();
    }
}
