/*
 * Forwards a click on a non-null view to the page's onFieldAction with action code 1 and an empty
 * string.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final FundSubscribeView page;
	
	ButtonClickListener(FundSubscribeView page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		if (v != null) {
			page.onFieldAction(v, 1, "");
		}
	}
}
