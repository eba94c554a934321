// Stand-in for the web container library, which can't be had: asked first about each link; true means handled.
package com.jd.lib.comwv;

import com.tencent.smtt.sdk.WebView;

public interface IOverrideUrlLoading {
    boolean dealUrl(WebView webView, String url);
}
