package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

/**
 * Parallel per-index arrays; only the four price arrays are allocated here, and the others stay
 * null.
 */
class QuoteBuffer
{
	long[] amounts;
	boolean[] validFlags;
	int[] flags;
	long[] openValues;
	long[] highValues;
	long[] lowValues;
	long[] closeValues;

	public QuoteBuffer(int size)
	{
		openValues = new long[size];
		highValues = new long[size];
		lowValues = new long[size];
		closeValues = new long[size];
	}
}
