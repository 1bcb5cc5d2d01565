package com.zalravel.android.simple.base;

/*
 * 应答表格中各列的序号; -1 表示没有该列.
 */
public class ColumnIndex {
	public int titleIndex = -1;
	public int valueIndex = -1;
	public int subIndex = -1;
	public int nameIndex = -1;
	public int codeIndex = -1;
	public int priceIndex = -1;
	public int upRangeIndex = -1;
	public int changeIndex = -1;
	public int changeRateIndex = -1;
	public int highPriceIndex = -1;
	public int lowPriceIndex = -1;
	public int openPriceIndex = -1;
	public int amountIndex = -1;
	public int tagIndex = -1;
	public int unitIndex = -1;
	public int extraIndex = -1;
	public int subtitleIndex = -1;
	public int valueColumn = -1;
}
