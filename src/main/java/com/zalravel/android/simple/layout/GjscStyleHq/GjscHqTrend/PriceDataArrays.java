/*
 * Fifteen long arrays of length n for bar prices, volumes, dates and indicator lines, all zero
 * until filled; the fields are package-private, so only this package reaches them.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class PriceDataArrays {
    long[] opens, highs, lows, closes, volumes, dates, mainLine, secondLine, thirdLine, fourthLine, firstLine, ma1, ma2, ma3, ma4;

    /**
     * A negative n throws.
     */
    public PriceDataArrays(int n) {
        opens = new long[n];
        highs = new long[n];
        lows = new long[n];
        closes = new long[n];
        volumes = new long[n];
        dates = new long[n];
        mainLine = new long[n];
        secondLine = new long[n];
        thirdLine = new long[n];
        fourthLine = new long[n];
        firstLine = new long[n];
        ma1 = new long[n];
        ma2 = new long[n];
        ma3 = new long[n];
        ma4 = new long[n];
    }
}
