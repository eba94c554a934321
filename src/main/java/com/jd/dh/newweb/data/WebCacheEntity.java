/*
 * Holds a JSON object of data and a persist flag, the same inputs WebViewCacheManager.saveCache
 * takes.
 */
package com.jd.dh.newweb.data;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class WebCacheEntity implements Serializable {

    /**
     * 函数key
     */
    public String funcKey;

    /**
     * 是否持久化
     */
    public boolean isPersist;

    /**
     * 存入数据
     */
    public JSONObject data;
}
