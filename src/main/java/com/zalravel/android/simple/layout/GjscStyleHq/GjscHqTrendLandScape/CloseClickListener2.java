/*
 * Handles taps on the landscape header's close button by finishing the header's activity, and does
 * nothing when the header has no activity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener // 关闭按钮监听类
{
	final TrendHeaderView2	header;
	CloseClickListener2(TrendHeaderView2 r)
	{
		header = r;
	}

	@Override
	public void onClick(View v)
	{
		if (header.activity != null)
			header.activity.finish();
	}
}
