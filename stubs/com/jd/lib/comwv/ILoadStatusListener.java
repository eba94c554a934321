// Stand-in for the web container library, which can't be had: hears whether the page loaded.
package com.jd.lib.comwv;

public interface ILoadStatusListener {
    void onLoadStart();

    void onLoadFinish();

    void onLoadError(String errorUrl, String errorDesc);

    void onLoginStatePlanted(String token);
}
