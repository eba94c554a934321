package com.jd.dh.common;

public class PrivateDomainConfig {
    /** What the app puts before its version in a web page's user agent. */
    public static final String WEBVIEW_UA_PREFIX = "jdDoctor";
}
