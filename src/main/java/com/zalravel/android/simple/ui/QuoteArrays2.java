package com.zalravel.android.simple.ui;

/**
 * Same parallel price and volume arrays as QuoteSnapshot, without colors, names or limit fields;
 * all entries start at 0.
 */
class QuoteArrays2
{
	long[] latestPrice;
	long[] preClose;
	long[] openPrice;
	long[] highPrice;
	long[] lowPrice;
	long[] volume;
	long[] amount;

	long[] bidPrice;
	long[] askPrice;
	long[] bidVolume;
	long[] askVolume;

	long[] turnover;
	long[] ratio;

	public QuoteArrays2(int size)
	{
		this.latestPrice = new long[size];
		this.preClose = new long[size];
		this.openPrice = new long[size];
		this.highPrice = new long[size];
		this.lowPrice = new long[size];
		this.volume = new long[size];
		this.amount = new long[size];

		this.bidPrice = new long[size];
		this.askPrice = new long[size];
		this.bidVolume = new long[size];
		this.askVolume = new long[size];

		this.turnover = new long[size];
		this.ratio = new long[size];
	}
}
