package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Three zero-filled arrays of length n; mins starts at zero, not at a large value.
 */
class MinuteDataArrays {
    public long[] sums, mins, maxs;

    public MinuteDataArrays(int n) {
        sums = new long[n];
        mins = new long[n];
        maxs = new long[n];
    }
}
