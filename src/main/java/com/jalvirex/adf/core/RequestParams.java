package com.jalvirex.adf.core;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 表单请求参数
 */
public class RequestParams {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Iterator<String> keys() {
        return values.keySet().iterator();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
