/*
 * Routes clicks on the login layout's controls by comparing the view's identity. The action button
 * goes back, the login button submits, the notice label changes to page 2061, and the verify image
 * refreshes its code into verifyCode2. Null and any other view are ignored.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ViewClickDispatcher implements View.OnClickListener
{
	final TradeLoginLayout loginLayout;
	ViewClickDispatcher(TradeLoginLayout tradeLoginLayout)
    {
		this.loginLayout = tradeLoginLayout;
	}

    @Override
    public void onClick(View view) {
    	if(view == null)
    	{
    		return;
    	}
    	else if(view == loginLayout.actionButton)
    		loginLayout.BackPage();
		else if(view == loginLayout.loginButton)
			loginLayout.submitLogin();
		else if(view == loginLayout.noticeLabel){
			loginLayout.ChangePage(2061,true);
		}
        else if(view == loginLayout.verifyImage) {
            loginLayout.verifyCode2 = loginLayout.verifyImage.refreshCode();
        }

    }
}
