package com.zalravel.android.simple.ui;

class TripleValueArrays {
	public long[] firstValues;
	public long[] secondValues;
	public long[] thirdValues;

	/**
	 * All three arrays share one length, so index i lines up across them.
	 */
	public TripleValueArrays(int length) {
		firstValues = new long[length];
		secondValues = new long[length];
		thirdValues = new long[length];
	}
}
