/*
 * A long press on the chart sets isLandscape, repaints, then opens the realtime panel as a
 * touch-down would, and consumes the event.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class VolumeLongClickListener implements View.OnLongClickListener{
	final TrendLandScapeChart chart;
	
	VolumeLongClickListener(TrendLandScapeChart trendlandscapechart){
		chart = trendlandscapechart;
	}
	
	@Override
	public boolean onLongClick(View view)
	{
		chart.isLandscape = true;
		chart.repaint();
		chart.onTouchDown();
		return true;
	}
}
