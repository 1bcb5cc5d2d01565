/*
 * Runnable that resets login inputs after a request. On selected index 0 it refreshes the verify
 * image, stores the new code in verifyCode2, and clears the password and verify-code fields. On
 * any other index it clears those two fields only when the request's errorNo is negative.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class ClearInputTask implements Runnable
{
	final TradeLoginLayout loginLayout;
    ClearInputTask(TradeLoginLayout tloginLayout,LinkRequest linkRequest)
    {
    	this.loginLayout = tloginLayout;
        this.linkRequest = linkRequest;
	}
    private final com.zalravel.android.simple.base.LinkRequest  linkRequest;


    @Override
    public void run()
    {
        if(loginLayout.m_nSelectIndex2 == 0)
        {
            loginLayout.verifyCode2 = loginLayout.verifyImage.refreshCode();
            loginLayout.passwordEdit2.setText("");
            loginLayout.verifyCodeEdit2.setText("");
        }
        else if(linkRequest.errorNo < 0)
        {
        	loginLayout.verifyCodeEdit2.setText("");
        	loginLayout.passwordEdit2.setText("");
        }
    }
}
