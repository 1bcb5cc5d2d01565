package com.zalravel.android.simple.base;

import java.util.HashMap;

/*
 * 系统设置表 (asset tzt_SystermSetting.ini), 由 AppConfig.loadSystemSettings 读入, 经 AppConfig.getPreferences() 取用.
 * 取值时的序号选节: 0 系统设置, 1 网址, 2 宫格/列表, 3 其它菜单, 4 股票交易, 5 基金交易, 6 融资融券,
 * 7 个股期权, 8 分时/K线, 9 期货, 10 更多; 该节没有此键时在各节中查找.
 */
public class SystemSettings {
	public HashMap<String, String> systemSetting;
	public HashMap<String, String> hrefUrl;
	public HashMap<String, String> gridOrList;
	public HashMap<String, String> otherMenu;
	public HashMap<String, String> stockTradeMenu;
	public HashMap<String, String> fundTradeMenu;
	public HashMap<String, String> rzrqTradeMenu;
	public HashMap<String, String> ggqqTradeMenu;
	public HashMap<String, String> trendOrTech;
	public HashMap<String, String> futuresMenu;
	public HashMap<String, String> moreMenu;

	private HashMap<String, String>[] sectionsInOrder() {
		@SuppressWarnings("unchecked")
		HashMap<String, String>[] all = new HashMap[] { systemSetting, hrefUrl, gridOrList, otherMenu, stockTradeMenu,
				fundTradeMenu, rzrqTradeMenu, ggqqTradeMenu, trendOrTech, futuresMenu, moreMenu };
		return all;
	}

	// 键不分大小写; 没有时返回 ""
	public String getValue(String key, int section) {
		return getValue(key, "", section);
	}

	public String getValue(String key, String defaultValue, int section) {
		if (key == null) {
			return defaultValue;
		}
		String k = key.toUpperCase();
		HashMap<String, String>[] all = sectionsInOrder();
		if (section >= 0 && section < all.length && all[section] != null && all[section].containsKey(k)) {
			return all[section].get(k);
		}
		for (HashMap<String, String> s : all) {
			if (s != null && s.containsKey(k)) {
				return s.get(k);
			}
		}
		return defaultValue;
	}

	public int getInt(String key, int section) {
		try {
			return Integer.parseInt(getValue(key, section).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
