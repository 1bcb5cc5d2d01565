package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Fourteen parallel arrays, each of length n and zero-filled, one slot per record.
 */
class PriceDataArrays {
    long[] opens, highs, lows, closes, volumes, amounts, prevCloses, settles, bids, asks, bidVolumes, askVolumes, openInterests, turnovers;

    public PriceDataArrays(int n) {
        opens = new long[n];
        highs = new long[n];
        lows = new long[n];
        closes = new long[n];
        volumes = new long[n];
        amounts = new long[n];
        prevCloses = new long[n];
        settles = new long[n];
        bids = new long[n];
        asks = new long[n];
        bidVolumes = new long[n];
        askVolumes = new long[n];
        openInterests = new long[n];
        turnovers = new long[n];
    }
}
