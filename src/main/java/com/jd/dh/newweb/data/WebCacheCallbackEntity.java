/*
 * Serializable pair of an integer code and a message, both set only through the constructor.
 */
package com.jd.dh.newweb.data;

import java.io.Serializable;

public class WebCacheCallbackEntity implements Serializable {
    public int code;
    public String msg;

    public WebCacheCallbackEntity(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
