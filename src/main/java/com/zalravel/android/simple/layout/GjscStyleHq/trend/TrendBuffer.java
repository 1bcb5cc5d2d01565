/*
 * Holds open, close, high and low series for trend points, each allocated with the same fixed
 * length.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.trend;

class TrendBuffer
{
	long[] volumes;
	long[] opens;
	long[] closes;
	long[] highs;
	long[] lows;
	int[] flags;
	boolean[] valid;
	public TrendBuffer(int length)
	{
		this.opens = new long[length];
		this.closes = new long[length];
		this.highs = new long[length];
		this.lows = new long[length];
	}
}
