package com.jd.dh.newweb.data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Result of a cache read: a numeric code, its message and the values found.
 */
public class WebCacheGetCallbackEntity implements Serializable {
    public int code;
    public String msg;
    public JSONObject data;

    public WebCacheGetCallbackEntity(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
