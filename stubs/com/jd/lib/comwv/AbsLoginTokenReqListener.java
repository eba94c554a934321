// Stand-in for the web container library, which can't be had: hears how the page's H5 sign-in token request goes.
package com.jd.lib.comwv;

public abstract class AbsLoginTokenReqListener {
    public void onH5TokenReqStart() {
    }

    public void onH5TokenUrl(String token) {
    }

    public abstract void onH5TokenReqNeedLogin(String errorMessage);

    public abstract void onH5TokenReqError(byte code, String errorMessage);

    public abstract void onH5TokenReqFail(String errorMessage);
}
