/*
 * Stores key-value data in one shared instance, either in an in-memory map or, when isPersist is
 * true, through JDSpUtils. saveCache writes each entry of a JSON object, getCache copies listed
 * keys into a new JSON object, and delCache removes listed keys. Each call picks its store by its
 * own isPersist flag, so a value is only found by calls that pass the same flag as when it was
 * saved.
 */
package com.jd.dh.newweb.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jd.dh.common.utils.JDSpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewCacheManager {
    /**
     * In-memory store for non-persisted entries; it lasts as long as the single instance does.
     */
    private Map<String, Object> webCache = new HashMap<>();

    private static WebViewCacheManager manager;

    private WebViewCacheManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WebViewCacheManager getInstance() {
        if (manager == null) {
            manager = new WebViewCacheManager();
        }
        return manager;
    }

    /**
     * Returns true once every entry is written; a JSONException returns false, and entries written
     * before it stay stored.
     */
    public boolean saveCache(JSONObject data, boolean isPersist){
        try{
            for (Map.Entry<String, Object> e : data.entrySet()){
                String key = e.getKey();
                Object value = e.getValue();
                if (isPersist){
                    JDSpUtils.putAny(key, value);
                } else {
                    webCache.put(key, value);
                }
            }
            return true;
        } catch (JSONException error){
            error.printStackTrace();
        }
        return false;
    }

    /**
     * 根据 k返回缓存数据
     *
     * @param keyList     k集合
     * @param isPersist 是否持久化
     */
    public JSONObject getCache(List<String> keyList, boolean isPersist) {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            // Empty keys and keys with no stored value are skipped, so they are left out of the
            // result; e.g. keys ["a", "", "b"] with only "a" stored give {"a": value}. A
            // JSONException returns null instead.
            for (String key : keyList){
                if (TextUtils.isEmpty(key)){
                    continue;
                }
                Object value;
                if (isPersist){
                    value = JDSpUtils.getAny(key);
                } else {
                    value = webCache.get(key);
                }
                if (value == null){
                    continue;
                }
                ret.put(key, value);
            }
        } catch (JSONException error){
            error.printStackTrace();
            return null;
        }
        return ret;
    }

    public void delCache(List<String> delKeyEntities, boolean isPersist){
        // 缓存类型
        for (String key : delKeyEntities){
            if (TextUtils.isEmpty(key)){
                continue;
            }
            if (isPersist){
                JDSpUtils.remove(key);
            } else {
                delCache(key);
            }
        }
    }

    /**
     * Reports whether the key was present; the list form of delCache ignores this result.
     */
    private boolean delCache(String key){
        if (webCache.containsKey(key)){
            webCache.remove(key);
            return true;
        }
        return false;
    }
}
