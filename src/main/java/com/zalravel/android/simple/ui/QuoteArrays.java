package com.zalravel.android.simple.ui;

/**
 * Column-per-field holder: the array at index i in every field describes the same row, so all
 * arrays must stay the same length and be written together.
 */
class QuoteArrays {
	public long[] timeStamps;
	public int[] typeCodes;
	public int[] flagCodes;
	public long[] openPrices;
	public long[] highPrices;
	public long[] lowPrices;
	public long[] closePrices;
	public long[] preClosePrices;
	public long[] volumes;
	public long[] amounts;
	public long[] turnoverRates;
	public long[] peRatios;
	public long[] pbRatios;
	public long[] marketCaps;
	public long[] floatCaps;
	public long[] totalCaps;
	public long[] priceChanges;
	public long[] changeRates;
	public long[] tradeCounts;
	public long[] highLimits;
	public long[] lowLimits;

	/**
	 * Every array gets the same length and starts zero-filled; a length of zero gives empty
	 * arrays, and a negative one throws NegativeArraySizeException.
	 */
	public QuoteArrays(int length) {
		timeStamps = new long[length];
		typeCodes = new int[length];
		flagCodes = new int[length];
		openPrices = new long[length];
		highPrices = new long[length];
		lowPrices = new long[length];
		closePrices = new long[length];
		preClosePrices = new long[length];
		volumes = new long[length];
		amounts = new long[length];
		turnoverRates = new long[length];
		peRatios = new long[length];
		pbRatios = new long[length];
		marketCaps = new long[length];
		floatCaps = new long[length];
		totalCaps = new long[length];
		priceChanges = new long[length];
		changeRates = new long[length];
		tradeCounts = new long[length];
		highLimits = new long[length];
		lowLimits = new long[length];
	}
}
