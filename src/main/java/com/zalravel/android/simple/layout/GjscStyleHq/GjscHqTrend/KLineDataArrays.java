package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Parallel K-line arrays of length n, all zero-filled; unlike StockDataArrays, the bound arrays
 * get no invalid-value fill here, so a zero bound cannot be told from an unset one.
 */
class KLineDataArrays {
    public long[] opens, highs, lows, closes, volumes, amounts, prevCloses, settles, times, openInterests, bidPrices, askPrices, bidVolumes, askVolumes, upCounts, downCounts, flatCounts, limitUps, limitDowns, upperBounds, lowerBounds, highBounds, lowBounds, extraA, extraB, extraC, extraD, extraE, extraF, extraG, extraH, extraI, extraJ, extraK;

    public KLineDataArrays(int n) {
        opens = new long[n];
        highs = new long[n];
        lows = new long[n];
        closes = new long[n];
        volumes = new long[n];
        amounts = new long[n];
        prevCloses = new long[n];
        settles = new long[n];
        times = new long[n];
        openInterests = new long[n];
        bidPrices = new long[n];
        askPrices = new long[n];
        bidVolumes = new long[n];
        askVolumes = new long[n];
        upCounts = new long[n];
        downCounts = new long[n];
        flatCounts = new long[n];
        limitUps = new long[n];
        limitDowns = new long[n];
        upperBounds = new long[n];
        lowerBounds = new long[n];
        highBounds = new long[n];
        lowBounds = new long[n];
        extraA = new long[n];
        extraB = new long[n];
        extraC = new long[n];
        extraD = new long[n];
        extraE = new long[n];
        extraF = new long[n];
        extraG = new long[n];
        extraH = new long[n];
        extraI = new long[n];
        extraJ = new long[n];
        extraK = new long[n];
    }
}
