/*
 * Holds a persist flag and a key list, keyArr, the same inputs WebViewCacheManager.getCache and
 * delCache take.
 */
package com.jd.dh.newweb.data;

import java.io.Serializable;
import java.util.List;

public class WebCacheGetEntity implements Serializable {

    /**
     * 函数key
     */
    public String funcKey;

    /**
     * 是否持久化
     */
    public boolean isPersist;

    public List<String> keyArr;
}
