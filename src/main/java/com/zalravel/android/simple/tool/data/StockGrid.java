/*
 * Keeps a small holdings table for the trading session and works out per-code profit from it.
 * requestData sends request type 117 only when AppConfig.tradeLoggedIn is set, and it clears ready
 * first. buildRequest asks for up to 100 rows starting at position 1. parseResponse copies four
 * columns (code, volume, average cost, price) from each Grid row into grid; it finds those columns
 * through index fields in the reply. containsCode and calcProfit search grid by the code in column
 * 0. ready is set by the constructor and markReady, and parseResponse never sets it.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

public class StockGrid {

	String[][] grid;
	int loadCount = 0;
	boolean ready = false;

	public StockGrid() {
		markReady();
	}

	/**
	 * Keeps pos + prec characters, so the decimal point counts toward prec: "12.3456" with prec 2
	 * becomes "12.3". A string with no point, or one that starts with ".", is returned unchanged.
	 */
	public String truncateDecimal(String input, int prec) {
		String out = input;
		if (!AppUtil.isEmpty(out)) {
			int pos = out.indexOf(".");
			if (pos > 0 && out.length() > pos + prec) {
				out = out.substring(0, pos + prec);
			}
		}
		return out;
	}

	public void markReady() {
		ready = true;
	}

	public void requestData(PageView page, boolean silent) {
		if (AppConfig.tradeLoggedIn) {
			ready = false;
			LinkRequest request = new LinkRequest(117, 1, page);
			if (request != null) {
				request.silent = true;
				request.finishRequest();
			}
		}
	}

	public boolean containsCode(String code) {
		if (grid == null || code == null) {
			return false;
		}
		for (String[] row : grid) {
			if (code.equals(row[0])) {
				return true;
			}
		}
		return false;
	}

	public byte[] buildRequest(LinkRequest req) {
		try {
			req.startRequest();
			req.addParam("StartPos", "1");
			req.addParam("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Returns {volume, average cost, profit} for the first row whose code matches. All three
	 * entries stay null when grid or code is null or no row matches.
	 */
	public String[] calcProfit(String code, String currentPrice) {
		String[] result = new String[3];
		if (grid == null || code == null) {
			return result;
		}
		for (String[] row : grid) {
			if (code.equals(row[0])) {
				result[0] = row[1];
				result[1] = row[2];

				float price = AppUtil.toFloat(currentPrice);
				float avgCost = AppUtil.toFloat(row[2]);
				// Profit is (currentPrice - avgCost) * volume. For example, price 10.5, cost 10
				// and volume 200 give "100.0", which truncateDecimal leaves as it is.
				result[2] = truncateDecimal(new StringBuilder(String.valueOf((price - avgCost) * AppUtil.toFloat(row[1]))).toString(), 2);
				return result;
			}
		}
		return result;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean parseResponse(LinkRequest resp) throws Exception {
		// The count goes up on every response, including ones that carry no Grid.
		loadCount++;

		int codeIdx = resp.responseData.getInt("StockIndex", -1);
		// The volume column falls back to MarketValueIndex when StockYeIndex is absent.
		int volIdx = resp.responseData.getInt("StockYeIndex",
				resp.responseData.getInt("MarketValueIndex", -1));
		int avgIdx = resp.responseData.getInt("KeepPriceIndex", -1);
		int priceIdx = resp.responseData.getInt("priceval", -1);

		String gridData = resp.responseData.getString("Grid");
		if (gridData != null) {
			// The table is cleared only when MaxCount is not positive and splitting with count 0
			// yields no rows.
			if (resp.responseData.getInt("MaxCount") <= 0
					&& LinkRequest.splitRecords(gridData, 0).length <= 0) {
				grid = null;
			} else {
				String[][] rows = LinkRequest.splitRecords(gridData,
						LinkRequest.countChar(gridData, 10));
				// Each row has exactly four columns in a fixed order, and containsCode and
				// calcProfit rely on that order.
				grid = new String[rows.length][4];
				for (int i = 0; i < rows.length; i++) {
					grid[i][0] = rows[i][codeIdx];
					grid[i][1] = rows[i][volIdx];
					grid[i][2] = rows[i][avgIdx];
					grid[i][3] = rows[i][priceIdx];
				}
			}
		}
		return true;
	}
}
