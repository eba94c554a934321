// Stand-in for the web container library, which can't be had: hears the page's loading events.
package com.jd.lib.comwv;

import com.tencent.smtt.sdk.WebView;

public abstract class AbsPageProgressListener {
    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onPageStarted(WebView webView) {
    }

    public void onPageFinished(WebView webView) {
    }

    public void onPageError(WebView webView) {
    }

    public void onPassAlert(String host, String url, String path, int code) {
    }

    public void onNavJump(String url, int code) {
    }

    public void onRequestResource(String url, int tms) {
    }

    public void onBlankScreenDetected(String url, int code) {
    }
}
