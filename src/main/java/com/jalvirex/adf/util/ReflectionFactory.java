package com.jalvirex.adf.util;

import com.jalvirex.adf.log.Logger;

/**
 * 按类名创建对象
 */
public class ReflectionFactory {

    public static Object createInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.logWithThrowable(ReflectionFactory.class, "无法创建" + className, e);
            return null;
        }
    }
}
