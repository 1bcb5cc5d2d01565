package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/** 分时数据缓冲区 */
class TrendDataBuffers {
	/**
	 * Only the four price arrays are allocated; times, counts and marks stay null until assigned
	 * elsewhere.
	 */
	long[] times;
	int[] counts;
	boolean[] marks;
	long[] opens, highs, lows, closes;

	public TrendDataBuffers(int n) {
		opens = new long[n];
		highs = new long[n];
		lows = new long[n];
		closes = new long[n];
	}
}
