/*
 * Wraps an int array allocated with the given length, all zeros.
 */
package com.zalravel.android.simple.ui;

class IntSlots {
	int[] slots;

	public IntSlots(final int size) {
		this.slots = new int[size];
	}
}
