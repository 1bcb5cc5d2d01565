package com.jalvirex.adf.core.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内数据缓存
 */
public class DataCache {

    private final ConcurrentHashMap<String, Object> items = new ConcurrentHashMap<String, Object>();

    public void putItem(String key, Object value) {
        if (value == null) {
            items.remove(key);
        } else {
            items.put(key, value);
        }
    }

    public Object getItem(String key) {
        return items.get(key);
    }
}
