package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

/**
 * Pixel positions of the visible chart points: one x per point, and the y of the price lines
 * (ma1Y..ma4Y) and of the volume bar and its averages, each array as long as the visible count.
 */
public class ChartCoords {
	public int[] xs;
	public int[] ma1Y, ma2Y, ma3Y, ma4Y;
	public int[] volumeY;
	public int[] volumeMa1Y, volumeMa2Y, volumeMa3Y;

	public ChartCoords(int n) {
		xs = new int[n];
		ma1Y = new int[n];
		ma2Y = new int[n];
		ma3Y = new int[n];
		ma4Y = new int[n];
		volumeY = new int[n];
		volumeMa1Y = new int[n];
		volumeMa2Y = new int[n];
		volumeMa3Y = new int[n];
	}
}
