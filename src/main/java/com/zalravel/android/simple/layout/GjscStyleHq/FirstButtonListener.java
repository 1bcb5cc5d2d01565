/*
 * Click listener that asks the login layout to show its safe-type dialog.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class FirstButtonListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
    FirstButtonListener(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

    @Override
    public void onClick(View view) {
    	loginLayout.showSafeTypeDialog();
    }
}
