/*
 * Holds an index grid, per-row device types and column indexes, plus a ready flag that callers set
 * once a reply has been parsed. For device 0 the constructor rebuilds the grid from the saved
 * status text. A trailing "DeviceType=" list is split into device types, and a two-row placeholder
 * grid is used when nothing was restored.
 */
package com.zalravel.android.simple.layout.detail;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;

/**
 * 指数数据
 */
public class IndexData {

	public String[][] table;
	public String[] deviceTypes;

	public int newPriceIndex;
	public int stockNameIndex;
	public int stockCodeIndex;
	public int upDownIndex;
	public int upDownPctIndex;
	public int totalMinIndex;

	// 是否已收到指数数据
	boolean ready = false;

	public void markReady() {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	// 是否在历史页 (BroadcastView then keeps the saved grid); no page marks one, so the grid is always saved, as IndexBar does
	public boolean isBusy() {
		return false;
	}

	public IndexData(AppConfig appSetting, int device) {
		table = null;
		deviceTypes = null;

		switch (device) {
		case 0:
			newPriceIndex = 2;
			stockNameIndex = 0;
			stockCodeIndex = 5;
			upDownIndex = 3;
			upDownPctIndex = 1;
			totalMinIndex = 4;

			String loginInfo = appSetting.fetchStatus();
			if (!AppUtil.isEmpty(loginInfo)) {
				int pos = loginInfo.indexOf("DeviceType=");
				if (pos >= 0) {
					String table_content = loginInfo.substring(0, pos);
					// The record count is the number of carriage returns (char 13) in the table
					// text.
					int lines = LinkRequest.countChar(table_content, 13);
					table = LinkRequest
							.splitRecords(table_content, lines);
					deviceTypes = AppUtil.split(
							loginInfo.substring(pos
									+ "DeviceType=".length(),
									loginInfo.length()), '|');
				} else {
					int lines = LinkRequest.countChar(loginInfo, 13);
					table = LinkRequest.splitRecords(loginInfo,
							lines);
				}
			}

			// Reached when the status was empty or splitting gave no table. The placeholder rows
			// show dashes until real data arrives.
			if (table == null) {
				String[][] datas = { { "名称", "幅度", "最新", "涨跌", "总额", "代码" },
						{ "上证指数", "--.--%", "--.--", "--.--", "--", "1A0001" },
						{ "深圳成指", "--.--%", "--.--", "--.--", "--", "2A01  " } };
				table = datas;
				String[] types = { "4352", "4608" };
				deviceTypes = types;
			}
			break;

		// Any other device leaves the table and device types null and every index 0.
		default:
			break;
		}
	}
}
