package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import java.util.Arrays;

/**
 * 股票数据数组
 */
class StockDataArrays {
    /**
     * codes is not allocated here and stays null until assigned.
     */
    public String[] codes;//代码
	public long[] openPrices;//开盘价
	public long[] highPrices;//最高价
	public long[] lowPrices;//最低价
	public long[] closePrices;//收盘价
	public long[] amounts;//总额
	public long[] volumes;//总量
	public long[] prevClosePrices;//昨收
    public int[] precisions;//位数
	public long[] bidPrices; //买价
	public long[] bidVolumes;//买量
	public long[] askPrices;//卖价
	public long[] askVolumes;//卖量
	public long[] limitUps; //涨停价
	public long[] limitDowns;//跌停价
	public long[] upperBounds;
	public long[] lowerBounds;
	public long[] highBounds;
	public long[] lowBounds;
    /**
     * All arrays have length count; precisions start at the default precision and the four bound
     * arrays at the invalid value, while the rest start at zero.
     */
    public StockDataArrays(int count) {
        this.openPrices = new long[count];
        this.highPrices = new long[count];
        this.lowPrices = new long[count];
        this.closePrices = new long[count];
        this.amounts = new long[count];
        this.volumes = new long[count];
        this.prevClosePrices = new long[count];
        this.precisions = new int[count];
        Arrays.fill(this.precisions, com.zalravel.android.simple.app.AppUtil.defaultPrecision);
        this.bidPrices = new long[count];
        this.bidVolumes = new long[count];
        this.askPrices = new long[count];
        this.askVolumes = new long[count];
        this.limitUps = new long[count];
        this.limitDowns = new long[count];
        this.upperBounds = new long[count];
        this.lowerBounds = new long[count];
        this.highBounds = new long[count];
        this.lowBounds = new long[count];
        Arrays.fill(this.upperBounds, com.zalravel.android.simple.app.AppUtil.invalidValue);
        Arrays.fill(this.lowerBounds, com.zalravel.android.simple.app.AppUtil.invalidValue);
        Arrays.fill(this.highBounds, com.zalravel.android.simple.app.AppUtil.invalidValue);
        Arrays.fill(this.lowBounds, com.zalravel.android.simple.app.AppUtil.invalidValue);
    }
}
