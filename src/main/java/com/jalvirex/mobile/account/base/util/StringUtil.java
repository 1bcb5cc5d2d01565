package com.jalvirex.mobile.account.base.util;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
