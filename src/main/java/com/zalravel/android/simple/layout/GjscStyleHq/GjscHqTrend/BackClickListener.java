/*
 * Click handler for the title bar's back image; each tap calls TrendPage.BackPage.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final TrendPage page;

	BackClickListener(TrendPage param) {
		page = param;
	}

	@Override
	public void onClick(View v) {
		page.BackPage();
	}
}
