package com.jalvirex.adf.util;

import android.os.Environment;

import java.util.HashMap;

/**
 * 字符串、集合判空及SD卡状态
 */
public class SdCardUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNotEmpty(HashMap<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
