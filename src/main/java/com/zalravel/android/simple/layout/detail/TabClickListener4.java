package com.zalravel.android.simple.layout.detail;

import android.view.View;

/**
 * Passes every tab click to the owning page's onTabClicked.
 */
class TabClickListener4 implements android.view.View.OnClickListener {

	final TrendButtonBarPage page;

	public void onClick(View view) {
		page.onTabClicked(view);
	}

	TabClickListener4(TrendButtonBarPage trendButtonBarPage) {
		page = trendButtonBarPage;
	}
}
