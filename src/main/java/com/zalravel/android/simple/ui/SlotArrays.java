/*
 * Parallel per-slot arrays indexed by slot number. The constructor sizes only startTimes,
 * endTimes, lastUsed and hitCounts to the given length.
 */
package com.zalravel.android.simple.ui;

class SlotArrays {
	long[] handles;
	int[] indexes;
	long[] startTimes;
	long[] endTimes;
	long[] lastUsed;
	long[] hitCounts;
	boolean[] dirty;

	public SlotArrays(final int size) {
		this.startTimes = new long[size];
		this.endTimes = new long[size];
		this.lastUsed = new long[size];
		this.hitCounts = new long[size];
	}
}
