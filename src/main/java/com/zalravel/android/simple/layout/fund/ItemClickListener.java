/*
 * Forwards a click on a non-null view to the page's setFieldValue with code 1 and an empty string.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final FundRegularInvestPage page;
	
	ItemClickListener(FundRegularInvestPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			page.setFieldValue(v, 1, "");
		}
	}
}
