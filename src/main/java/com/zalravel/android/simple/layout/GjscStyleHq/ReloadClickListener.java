/*
 * Click listener that asks the login layout to run openUpdateKhUrl.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
    ReloadClickListener(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

    @Override
    public void onClick(View view) {
    	loginLayout.openUpdateKhUrl();

    }
}
