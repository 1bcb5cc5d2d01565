/*
 * Action callback whose primary action opens the login layout's account popup; its secondary
 * action does nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.tool.ActionCallback;

class AccountPopupCallback implements ActionCallback
{
	final TradeLoginLayout loginLayout;
    AccountPopupCallback(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

	@Override
	public void onPrimary() {
		loginLayout.showAccountPopup();
	}

	@Override
	public void onSecondary() {
		
	}
}
