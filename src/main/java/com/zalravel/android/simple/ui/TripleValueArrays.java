/*
 * Three zero-filled long arrays of one length that share a row index.
 */
package com.zalravel.android.simple.ui;

class TripleValueArrays {
	public long[] dates;
	public long[] mainValues;
	public long[] retailValues;

	public TripleValueArrays(int length) {
		dates = new long[length];
		mainValues = new long[length];
		retailValues = new long[length];
	}
}
