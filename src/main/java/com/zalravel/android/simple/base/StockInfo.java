package com.zalravel.android.simple.base;

/*
 * 当前股票: 代码, 类型与成交量单位 (AppConfig.currentStock).
 */
public class StockInfo {
	private String stockCode = "";
	// no page sets the type yet, so -1 keeps the volume unit below from overriding AppConfig's default
	private int stockType = -1;
	private int volumeUnit = 100;
	// trade permission flags of the stock (margin etc.); "" until known
	private String tradeFlags = "";

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode == null ? "" : stockCode;
	}

	public int getStockType() {
		return stockType;
	}

	public int getVolumeUnit() {
		return volumeUnit;
	}

	public String getTradeFlags() {
		return tradeFlags;
	}
}
