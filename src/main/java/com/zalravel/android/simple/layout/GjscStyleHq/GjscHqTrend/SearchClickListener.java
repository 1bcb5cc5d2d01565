/*
 * Click handler for the title bar's search image; each tap calls TrendPage.ChangePage with 1107
 * and true.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final TrendPage page;

	SearchClickListener(TrendPage param) {
		page = param;
	}

	@Override
	public void onClick(View v) {
		page.ChangePage(1107, true);
	}
}
