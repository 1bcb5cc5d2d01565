/*
 * Click listener that redraws the login verify image and stores the returned code in verifyCode2,
 * so the stored code matches the image shown.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
	RefreshClickListener(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

    @Override
    public void onClick(View view) {
    	loginLayout.verifyCode2 = loginLayout.verifyImage.refreshCode();

    }
}
