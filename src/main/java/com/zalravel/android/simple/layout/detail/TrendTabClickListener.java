/*
 * Routes every trend tab click to its page's onTabClicked; the page reference is its only state.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class TrendTabClickListener implements android.view.View.OnClickListener {

	final TrendButtonBarPage page;

	public void onClick(View view) {
		page.onTabClicked(view);
	}

	TrendTabClickListener(TrendButtonBarPage trendButtonBarPage) {
		page = trendButtonBarPage;
	}
}
