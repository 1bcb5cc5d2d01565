package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

/**
 * Parallel per-minute arrays of the landscape intraday chart: price (value), average (value1),
 * volume (value2) and running total volume are allocated here; holdings (highHoldNum), the lead
 * index (leadValues) and the host-quote marks (astHostQuote) are allocated by the reader when the
 * reply carries them.
 */
class QuoteBuffer
{
	long[] highHoldNum;// 持仓
	boolean[] astHostQuote;
	int[] leadValues;
	long[] value;
	long[] value1;
	long[] totalVolume;
	long[] value2;

	public QuoteBuffer(int size)
	{
		value = new long[size];
		value1 = new long[size];
		totalVolume = new long[size];
		value2 = new long[size];
	}
}
