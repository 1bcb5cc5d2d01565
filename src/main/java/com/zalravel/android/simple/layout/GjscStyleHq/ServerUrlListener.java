/*
 * Click listener that copies the "tztindexurl" preference into the PARAM_HTTPServer parameter,
 * then changes the login layout to page 1608 with that parameter already set.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class ServerUrlListener implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
    ServerUrlListener(TradeLoginLayout tloginLayout)
    {
    	this.loginLayout = tloginLayout;
	}

    @Override
    public void onClick(View view) {
    	AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue("tztindexurl",1));
    	loginLayout.ChangePage(1608, true);
    }
}
