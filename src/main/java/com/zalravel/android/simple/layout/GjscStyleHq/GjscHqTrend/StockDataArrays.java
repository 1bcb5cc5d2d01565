package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * 股票数据数组
 */
class StockDataArrays {
    /**
     * notes is not allocated here and stays null until assigned.
     */
    public String[] notes;//备注
	public long[] opens;//开盘价
	public long[] highs;//最高价
	public long[] lows;//最低价
	public long[] closes;//收盘价
	public long[] ratios;//比率
	public long[] volumes;//总量
	public long[] dates;//日期
    public int[] barColors;//柱颜色
	public long[] accountValues; //账户数
	public long[] level2First;
	public long[] level2Second;
	public long[] level2Third;
	public long[] level2Fourth;
	public long[] level2Sum;
	public long[] level2FirstColor;
	public long[] level2SecondColor;
	public long[] level2ThirdColor;
	public long[] level2FourthColor;
    /**
     * All arrays have length count and start at zero; notes stays null until assigned.
     */
    public StockDataArrays(int count) {
        this.opens = new long[count];
        this.highs = new long[count];
        this.lows = new long[count];
        this.closes = new long[count];
        this.ratios = new long[count];
        this.volumes = new long[count];
        this.dates = new long[count];
        this.barColors = new int[count];
        this.accountValues = new long[count];
        this.level2First = new long[count];
        this.level2Second = new long[count];
        this.level2Third = new long[count];
        this.level2Fourth = new long[count];
        this.level2Sum = new long[count];
        this.level2FirstColor = new long[count];
        this.level2SecondColor = new long[count];
        this.level2ThirdColor = new long[count];
        this.level2FourthColor = new long[count];
    }
}
