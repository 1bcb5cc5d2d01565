/*
 * Click listener that runs the phone-code page's login handler with the clicked view and then
 * dispatches action 2005 through the app config with no data.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class MessageClickListener implements View.OnClickListener
{
	final LoginPhoneCodePage loginPhoneCodePage;
    MessageClickListener(LoginPhoneCodePage loginPhoneCodePage)
    {
		this.loginPhoneCodePage = loginPhoneCodePage;
	}

    @Override
    public void onClick(View view) {
        loginPhoneCodePage.onLoginClick(view);
        AppConfig.config.dispatchAction(-1, 2005, null);
    }
}
