package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Parallel tick arrays, all of length n and zero-filled; index i across every array describes the
 * same tick.
 */
class TickDataArrays {
    public long[] times;//时间
    public int[] sessions;//状态1
	public int[] states;// 状态2
    public long[] highs, lows;//最高、最低
    public long[] volumes, amounts, openInterests, tradeCounts, averagePrices, upDownCounts, upCounts, downCounts, flatCounts, bidPrices, askPrices, bidVolumes, askVolumes, extraA, extraB, extraC;

    public TickDataArrays(int n) {
        times = new long[n];
        sessions = new int[n];
        states = new int[n];
        highs = new long[n];
        lows = new long[n];
        volumes = new long[n];
        amounts = new long[n];
        openInterests = new long[n];
        tradeCounts = new long[n];
        averagePrices = new long[n];
        upDownCounts = new long[n];
        upCounts = new long[n];
        downCounts = new long[n];
        flatCounts = new long[n];
        bidPrices = new long[n];
        askPrices = new long[n];
        bidVolumes = new long[n];
        askVolumes = new long[n];
        extraA = new long[n];
        extraB = new long[n];
        extraC = new long[n];
    }
}
