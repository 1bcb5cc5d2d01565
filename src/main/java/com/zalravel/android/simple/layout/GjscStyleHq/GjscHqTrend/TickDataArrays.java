/*
 * Holds the named signal arrays of KLineDataArrays without its reserved ones, each of length n and
 * zero-filled.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class TickDataArrays {
    public long[] dates;//日期
    /**
     * The two rail rows are int; every other array is long.
     */
    public int[] upTrendY;//上轨纵坐标
	public int[] downTrendY;// 下轨纵坐标
    /**
     * Fields are public and filled directly by callers.
     */
    public long[] buyArrow, buyValueFlag;
    public long[] buyAltFlag, buyValue, buyValueAlt, sellArrow, sellValueFlag, sellAltFlag, sellValue, sellValueAlt, hollowStar, solidStar, upTrend, downTrend, reference, warmSignal, coolSignal, darkSignal;

    /**
     * A negative n throws NegativeArraySizeException, and 0 leaves all arrays empty, so any index
     * read then throws.
     */
    public TickDataArrays(int n) {
        dates = new long[n];
        upTrendY = new int[n];
        downTrendY = new int[n];
        buyArrow = new long[n];
        buyValueFlag = new long[n];
        buyAltFlag = new long[n];
        buyValue = new long[n];
        buyValueAlt = new long[n];
        sellArrow = new long[n];
        sellValueFlag = new long[n];
        sellAltFlag = new long[n];
        sellValue = new long[n];
        sellValueAlt = new long[n];
        hollowStar = new long[n];
        solidStar = new long[n];
        upTrend = new long[n];
        downTrend = new long[n];
        reference = new long[n];
        warmSignal = new long[n];
        coolSignal = new long[n];
        darkSignal = new long[n];
    }
}
