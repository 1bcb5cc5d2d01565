/*
 * Groups thirty-four parallel long series into one object so they can be allocated and passed
 * around together: twenty-six are named by lowercase letter and eight by uppercase letter. Nothing
 * here computes values; callers write and read the public arrays by a shared row index.
 */
package com.zalravel.android.simple.ui;

/**
 * Package-private, so only classes in this package can create or read these series.
 */
class SeriesArrays {
	public long[] seriesA;
	public long[] seriesB;
	public long[] seriesC;
	public long[] seriesD;
	public long[] seriesE;
	public long[] seriesF;
	public long[] seriesG;
	public long[] seriesH;
	public long[] seriesI;
	public long[] seriesJ;
	public long[] seriesK;
	public long[] seriesL;
	public long[] seriesM;
	public long[] seriesN;
	public long[] seriesO;
	public long[] seriesP;
	public long[] seriesQ;
	public long[] seriesR;
	public long[] seriesS;
	public long[] seriesT;
	public long[] seriesU;
	public long[] seriesV;
	public long[] seriesW;
	public long[] seriesX;
	public long[] seriesY;
	public long[] seriesZ;
	public long[] seriesUpperA;
	public long[] seriesUpperB;
	public long[] seriesUpperC;
	public long[] seriesUpperD;
	public long[] seriesUpperE;
	public long[] seriesUpperF;
	public long[] seriesUpperG;
	public long[] seriesUpperH;

	/**
	 * All thirty-four arrays get the same length and start at zero, so a row index that is valid
	 * for one series is valid for all. A field added above but not allocated here would stay null
	 * and fail on first access.
	 */
	public SeriesArrays(int length) {
		seriesA = new long[length];
		seriesB = new long[length];
		seriesC = new long[length];
		seriesD = new long[length];
		seriesE = new long[length];
		seriesF = new long[length];
		seriesG = new long[length];
		seriesH = new long[length];
		seriesI = new long[length];
		seriesJ = new long[length];
		seriesK = new long[length];
		seriesL = new long[length];
		seriesM = new long[length];
		seriesN = new long[length];
		seriesO = new long[length];
		seriesP = new long[length];
		seriesQ = new long[length];
		seriesR = new long[length];
		seriesS = new long[length];
		seriesT = new long[length];
		seriesU = new long[length];
		seriesV = new long[length];
		seriesW = new long[length];
		seriesX = new long[length];
		seriesY = new long[length];
		seriesZ = new long[length];
		seriesUpperA = new long[length];
		seriesUpperB = new long[length];
		seriesUpperC = new long[length];
		seriesUpperD = new long[length];
		seriesUpperE = new long[length];
		seriesUpperF = new long[length];
		seriesUpperG = new long[length];
		seriesUpperH = new long[length];
	}
}
