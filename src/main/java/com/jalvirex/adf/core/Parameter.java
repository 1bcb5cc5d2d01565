package com.jalvirex.adf.core;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 请求参数，值可以是字符串或文件
 */
public class Parameter {

    private final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public void addParameter(String key, Object value) {
        values.put(key, value);
    }

    public Object getObject(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public Iterator<String> keys() {
        return values.keySet().iterator();
    }
}
