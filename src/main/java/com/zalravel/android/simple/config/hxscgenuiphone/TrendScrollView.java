/*
 * Lays the single child of TrendView's scroll view across the body width at the full scroll-rect
 * height, and refreshes the owner's title on every scroll.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.widget.ScrollView;

class TrendScrollView extends ScrollView{

	final TrendView owner;
	TrendScrollView (TrendView trendView, Context context){
		super (context);
		owner = trendView;
	};
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			// Layout is skipped until the scroll rect has a positive bottom and the body rect
			// exists.
			if (owner.m_pHoleScrollRect != null && owner.m_pHoleScrollRect.bottom > 0 && owner.m_pBodyRect != null) {
				getChildAt(0).layout(owner.m_pBodyRect.left, 0, owner.m_pBodyRect.right,
						owner.m_pHoleScrollRect .height());
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		owner.updateTitle();
	}
}
