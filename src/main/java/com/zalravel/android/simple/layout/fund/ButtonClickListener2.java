/*
 * Forwards a click on a non-null view to the page's onFieldAction, like the other button listener,
 * but with action code 3.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
	final FundSubscribeView page;

	ButtonClickListener2(FundSubscribeView p) {
		page = p;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			page.onFieldAction(v, 3, "");
		}
	}
}
