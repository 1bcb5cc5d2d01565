/*
 * Page layout that answers a pending web dialog once the user picks a button. Callers store the
 * JsResult and phone number through the setters first. DealDialogAction then places a call for
 * action 951 when button 23 is chosen. For any other action, button 23 confirms the JsResult, and
 * every other button cancels it.
 */
package com.zalravel.android.simple.tool.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;

public class TztWebJsDialogLayout extends PageLayout
{

	JsResult result;
	/**
	 * Appended to "tel:" for the call intent; empty until setMobileCode is called.
	 */
	String mMobileCode = "";
	public TztWebJsDialogLayout(Activity activity, View container, int viewId,	Rect2 rect) {
		super(activity, container, rect, viewId, false);		
	}

	@Override
	public void DealDialogAction(int actionId, int selectBtn, String strResult) {
		if(selectBtn == 23)
		{
			if(actionId == 951)
			{
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobileCode));
				AppConfig.activity.startActivity(intent);
			}
			else if(result != null)
			{
				result.confirm();
			}
		}
        else if(result != null)
        {
        	result.cancel();
        }
	}
	
	public void setJsResult(JsResult lastResult)
	{
		result = lastResult;
	}
	
	public void setMobileCode(String mobileCode)
	{
		mMobileCode = mobileCode;
	}
}
