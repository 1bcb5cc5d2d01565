/*
 * Handles the register/code button on the phone-code page, and does nothing while m_bHaveSending
 * is set.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class RegisterClickListener implements View.OnClickListener
{
	final LoginPhoneCodePage phoneCodePage;
    RegisterClickListener(LoginPhoneCodePage loginPhoneCodePage)
    {
		this.phoneCodePage = loginPhoneCodePage;
	}

    @Override
    public void onClick(View view) {

        if (!phoneCodePage.m_bHaveSending) {

            // With SMS login on, brokers 1400, 1401 and 1500 request an SMS code, and every other
            // broker resets the request and changes to page 1947.
            if(AppConfig.config.smsLogin)
            {
            	switch(AppConfig.config.brokerId)
                {
                    case 1400:
                    case 1401:
                    case 1500:
                        phoneCodePage.requestSmsCode();
                        break;
                    default:
                        phoneCodePage.record.resetRequest();
                	
                        phoneCodePage.ChangePage(1947,false);
                    	break;
                }
            	
            }else{
                // With SMS login off, broker 1401 requests a code and broker 1003 opens a
                // registration web page through a VIEW intent started from AppConfig.activity. All
                // other brokers do nothing.
                switch (AppConfig.config.brokerId) {
                    case 1401:
                        phoneCodePage.requestSmsCode();
                        break;
                    case 1003: {
                        Uri uri = Uri.parse("http://203.0.113.10/manager/register.aspx");
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        AppConfig.activity.startActivity(intent);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
