// Stand-in for the web container library, which can't be had: the app's answers to the default user bridge.
package com.jd.lib.comwv.bridge.user;

import android.app.Activity;

import com.jd.lib.comwv.IRequestLoginCallback;
import com.jd.lib.comwv.JdhWebFragment;

public abstract class UserCallback {
    public Activity mActivity;
    public JdhWebFragment mJdhWebFragment;

    public boolean isAppLogin() {
        return false;
    }

    public void appLogout() {
    }

    public void onJsSaveKv(String key, String value) {
    }

    public String getVByK(String key) {
        return null;
    }

    public void onJsGetVByK(String key, String reCallbackName) {
    }

    public void onJsDelVByK(String key) {
    }

    public void interceptGoBack(boolean intercept, String backDialogJson) {
    }

    public void doWebViewGoBack() {
    }

    /** Asked first when Back is pressed; true keeps the page. */
    public abstract boolean onBackPressed();

    public abstract void onSaveImageResult(boolean success);

    public abstract void requestLogin(IRequestLoginCallback callback);
}
