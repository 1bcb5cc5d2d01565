/*
 * A plain holder: the constructor gives every field an array of length n, so any index below n is
 * valid in all of them and none is null after construction.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Parallel K-line signal arrays of length n, all zero-filled: the signals as read (TechTrendPage
 * gridSetWide) and their copy aligned on the visible bars with the band's screen rows (signalSeries;
 * TickDataArrays holds the same arrays).
 */
class KLineDataArrays {
    /**
     * All signals are public long arrays that callers fill directly; reserved1 to reserved15 get
     * the same length as the named ones.
     */
    public long[] dates, buyArrow, buyValueFlag, buyAltFlag, buyValue, buyValueAlt, sellArrow, sellValueFlag, sellAltFlag, sellValue, sellValueAlt, hollowStar, solidStar, upTrend, downTrend, reference, warmSignal, coolSignal, darkSignal, reserved1, reserved2, reserved3, reserved4, reserved5, reserved6, reserved7, reserved8, reserved9, reserved10, reserved11, reserved12, reserved13, reserved14, reserved15;
    /**
     * These are the only int arrays here; every other field is long.
     */
    public int[] upTrendY, downTrendY;//上轨、下轨纵坐标

    /**
     * A negative n throws NegativeArraySizeException; n of 0 leaves every array empty.
     */
    public KLineDataArrays(int n) {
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
        reserved1 = new long[n];
        reserved2 = new long[n];
        reserved3 = new long[n];
        reserved4 = new long[n];
        reserved5 = new long[n];
        reserved6 = new long[n];
        reserved7 = new long[n];
        reserved8 = new long[n];
        reserved9 = new long[n];
        reserved10 = new long[n];
        reserved11 = new long[n];
        reserved12 = new long[n];
        reserved13 = new long[n];
        reserved14 = new long[n];
        reserved15 = new long[n];
    }
}
