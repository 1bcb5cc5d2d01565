package com.jalvirex.mobile.account.base;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 页面状态缓存（StatePlugin）及拍照数据
 */
public class JsonCache {

    private static final JsonCache instance = new JsonCache();

    private final HashMap<String, JSONObject> items = new HashMap<String, JSONObject>();

    private byte[] bytes = null;

    private JsonCache() {
    }

    public static JsonCache getInstance() {
        return instance;
    }

    public synchronized byte[] getBytes() {
        return bytes;
    }

    public synchronized void putJson(String key, JSONObject value) {
        items.put(key, value);
    }

    public synchronized JSONObject getJson(String key) {
        return items.get(key);
    }
}
