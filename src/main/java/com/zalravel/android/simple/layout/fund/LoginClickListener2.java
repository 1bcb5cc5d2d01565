/*
 * Any click on the bound view starts a non-silent login on the TradeLoginPage2, passing no page
 * object.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
	final TradeLoginPage2 page;

	LoginClickListener2(TradeLoginPage2 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitLogin(null,false);
	}
}
