package com.zalravel.android.simple.tool;

import android.content.Context;

import java.io.File;

/*
 * 程序缓存目录的大小与清除 (网页的 tztcachesize 与清除缓存动作 10074).
 */
public class FileUtil {

	// 缓存目录的字节数
	public static long getAppDataSize(Context context) {
		return sizeOf(context.getCacheDir());
	}

	public static void clearCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static long sizeOf(File f) {
		if (f == null || !f.exists()) {
			return 0;
		}
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				size += sizeOf(c);
			}
		}
		return size;
	}

	private static void deleteChildren(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File c : children) {
			if (c.isDirectory()) {
				deleteChildren(c);
			}
			c.delete();
		}
	}
}
