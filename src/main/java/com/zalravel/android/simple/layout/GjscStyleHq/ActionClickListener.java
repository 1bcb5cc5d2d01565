/*
 * Passes every click on its view to submitLogin on the login layout it was built with, and does no
 * checks of its own.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final TradeLoginLayout tradeLoginLayout;

	ActionClickListener(TradeLoginLayout tradeLoginLayout) {
		this.tradeLoginLayout = tradeLoginLayout;
	}

	@Override
	public void onClick(View v) {
		tradeLoginLayout.submitLogin();
	}

}
