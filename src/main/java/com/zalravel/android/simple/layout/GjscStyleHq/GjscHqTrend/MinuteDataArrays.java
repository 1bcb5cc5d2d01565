package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Three zero-filled arrays of length n; all start at zero.
 */
class MinuteDataArrays {
    public long[] dates, primaryValues, secondaryValues;

    public MinuteDataArrays(int n) {
        dates = new long[n];
        primaryValues = new long[n];
        secondaryValues = new long[n];
    }
}
