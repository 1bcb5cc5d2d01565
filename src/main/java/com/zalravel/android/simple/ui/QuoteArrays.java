/*
 * Holds per-row chart data as parallel public arrays that callers fill and read directly. Every
 * array has the same length, so index i in each one belongs to the same row. The two Y arrays are
 * int; every other series, from dates to arrows, is long.
 */
package com.zalravel.android.simple.ui;

public class QuoteArrays {
	public long[] dates;
	public int[] upperTrendYs;
	public int[] lowerTrendYs;
	public long[] yellowBalls;
	public long[] blueBalls;
	public long[] purpleBalls;
	public long[] lowerTrend;
	public long[] upperTrend;
	public long[] entryPrices;
	public long[] markFlag1;
	public long[] markFlag2;
	public long[] markFlag3;
	public long[] markFlag4;
	public long[] hollowStars;
	public long[] solidStars;
	public long[] markValue1;
	public long[] markValue2;
	public long[] markValue3;
	public long[] markValue4;
	public long[] upArrows;
	public long[] downArrows;

	/**
	 * Each array starts zero-filled. A length of zero gives empty arrays, and a negative length
	 * throws NegativeArraySizeException.
	 */
	public QuoteArrays(int length) {
		dates = new long[length];
		upperTrendYs = new int[length];
		lowerTrendYs = new int[length];
		yellowBalls = new long[length];
		blueBalls = new long[length];
		purpleBalls = new long[length];
		lowerTrend = new long[length];
		upperTrend = new long[length];
		entryPrices = new long[length];
		markFlag1 = new long[length];
		markFlag2 = new long[length];
		markFlag3 = new long[length];
		markFlag4 = new long[length];
		hollowStars = new long[length];
		solidStars = new long[length];
		markValue1 = new long[length];
		markValue2 = new long[length];
		markValue3 = new long[length];
		markValue4 = new long[length];
		upArrows = new long[length];
		downArrows = new long[length];
	}
}
