package com.zalravel.android.simple.base;

/*
 * 应答表格中各列的序号; -1 表示没有该列. 由应答中的 "<列名>index" 字段给出, 超出表格宽度的序号视为没有该列.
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

	public ColumnIndex() {
	}

	public ColumnIndex(String[][] rows, LinkRequest response) {
		int width = (rows != null && rows.length > 0 && rows[0] != null) ? rows[0].length : 0;
		titleIndex = read(response, "titleindex", width);
		valueIndex = read(response, "valueindex", width);
		subIndex = read(response, "subindex", width);
		nameIndex = read(response, "stocknameindex", width);
		codeIndex = read(response, "stockcodeindex", width);
		priceIndex = read(response, "priceindex", width);
		upRangeIndex = read(response, "uprangeindex", width);
		changeIndex = read(response, "changeindex", width);
		changeRateIndex = read(response, "changerateindex", width);
		highPriceIndex = read(response, "highpriceindex", width);
		lowPriceIndex = read(response, "lowpriceindex", width);
		openPriceIndex = read(response, "openpriceindex", width);
		amountIndex = read(response, "amountindex", width);
		tagIndex = read(response, "tagindex", width);
		unitIndex = read(response, "unitindex", width);
		extraIndex = read(response, "extraindex", width);
		subtitleIndex = read(response, "subtitleindex", width);
		valueColumn = valueIndex;
	}

	private static int read(LinkRequest response, String key, int width) {
		if (response == null || response.responseData == null) {
			return -1;
		}
		int index = response.responseData.getInt(key, -1);
		return (index >= 0 && index < width) ? index : -1;
	}
}
