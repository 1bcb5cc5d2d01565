/*
 * Finishes the landscape trend screen when the header's close icon is tapped; does nothing if the
 * header holds no activity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
	final TrendHeaderView headerView;
	
	CloseClickListener(TrendHeaderView trendheaderview){
		headerView = trendheaderview;
	}
	
	@Override
	public void onClick(View view)
	{
		if(headerView.activity!=null)
			headerView.activity.finish();
	}
}
