package com.zalravel.android.simple.base;

/*
 * 品牌配置给出的分页设置 (ConfigProvider.getPageConfig).
 */
public class PageConfig {
	// 当前设置页所选的页面
	public static int currentPageType;

	public boolean enabled;
	// 显示方式: 1 为行情全屏显示
	public int mode;
	public int startIndex;
	public int count;
	public int pageType;
	public boolean cached;
	public boolean scrollable;
	// 品牌配置可设的特殊账号功能开关
	public boolean specialAccount;

	public boolean isEnabled() {
		return enabled;
	}

	public int getIndex() {
		return startIndex;
	}

	public boolean isHqFull() {
		return mode == 1;
	}

	public boolean isSpecialAccount() {
		return specialAccount;
	}
}
