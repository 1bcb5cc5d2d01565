/*
 * Holds an int array of the given length, allocated once at construction.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

class IntBuffer
{
	int[] values;

	
	public IntBuffer(int size)
	{
		values = new int[size];
	}
}
