package com.zalravel.android.simple.ui;

/**
 * The visible window of TechCanvas: the bars as in QuoteSnapshot plus the indicator lines
 * line1-3 and moving averages ma1-4, without colors or marks; all entries start at 0.
 */
public class VisibleBars
{
	long[] dates;
	public long[] opens;
	long[] highs;
	long[] lows;
	public long[] closes;
	long[] volumes;
	public long[] line1;

	public long[] line2;
	public long[] line3;
	public long[] line4;
	long[] ma1;
	long[] ma2;

	long[] ma3;
	long[] ma4;

	public VisibleBars(int size)
	{
		this.dates = new long[size];
		this.opens = new long[size];
		this.highs = new long[size];
		this.lows = new long[size];
		this.closes = new long[size];
		this.volumes = new long[size];
		this.line1 = new long[size];

		this.line2 = new long[size];
		this.line3 = new long[size];
		this.line4 = new long[size];
		this.ma1 = new long[size];
		this.ma2 = new long[size];

		this.ma3 = new long[size];
		this.ma4 = new long[size];
	}
}
