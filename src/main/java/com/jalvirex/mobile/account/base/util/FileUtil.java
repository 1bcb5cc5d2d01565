package com.jalvirex.mobile.account.base.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    public static boolean fileExists(String path) {
        return new File(path).isFile();
    }
}
