package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/** 分时数据缓冲区 */
class TrendDataBuffers {
	/**
	 * The price, average, cumulative-volume (times) and volume arrays are allocated; counts and
	 * marks stay null until assigned elsewhere.
	 */
	long[] times;
	int[] counts;
	boolean[] marks;
	long[] opens, highs, lows, closes;
	// 持仓: allocated by GjscHqTrendPage2 when the reply carries holdings.
	long[] chiCangs;

	public TrendDataBuffers(int n) {
		opens = new long[n];
		highs = new long[n];
		lows = new long[n];
		times = new long[n];
		closes = new long[n];
	}
}
