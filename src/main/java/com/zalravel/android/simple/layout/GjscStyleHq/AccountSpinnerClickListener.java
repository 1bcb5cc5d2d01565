package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

/**
 * The account spinner image opens the list of remembered accounts.
 */
class AccountSpinnerClickListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;

	AccountSpinnerClickListener(TradeLoginLayout tloginLayout)
	{
		this.loginLayout = tloginLayout;
	}

	@Override
	public void onClick(View view) {
		loginLayout.showAccountPopup();
	}
}
