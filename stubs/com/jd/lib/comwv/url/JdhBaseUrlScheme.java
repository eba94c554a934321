// Stand-in for the web container library, which can't be had: handles the links that start with its scheme.
package com.jd.lib.comwv.url;

public interface JdhBaseUrlScheme {
    void dealUrl(String url);

    String startsWithScheme();
}
