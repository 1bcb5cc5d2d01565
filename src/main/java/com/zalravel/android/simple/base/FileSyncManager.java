package com.zalravel.android.simple.base;

/**
 * 文件同步管理器: HomePage starts it when the home page is built. No file list or sync rule exists
 * for this edition (nothing in the settings or on the local web server names files to keep in
 * step), so there is nothing for init to do yet.
 */
public class FileSyncManager {

	public static void init() {
	}
}
