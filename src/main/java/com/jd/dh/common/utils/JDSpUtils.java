package com.jd.dh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.jd.dh.common.AppParam;

/**
 * The app's key-value store: one SharedPreferences file.
 */
public class JDSpUtils {
    private static SharedPreferences preferences() {
        return AppParam.application.getSharedPreferences("jd_sp", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    /** Stores any JSON value as its JSON text, so that getAny gives it back with its JSON type. */
    public static void putAny(String key, Object value) {
        putString(key, JSON.toJSONString(value));
    }

    /** The value putAny stored, or null. */
    public static Object getAny(String key) {
        String json = getString(key, null);
        return json == null ? null : JSON.parse(json);
    }
}
