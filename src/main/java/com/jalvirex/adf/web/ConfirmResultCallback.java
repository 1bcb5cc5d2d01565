/*
 * Completes a JavaScript confirm from DialogHelper.showConfirm: argument index 1 is the button
 * code, and only the positive code confirms, while any other value cancels the JsResult.
 */
package com.jalvirex.adf.web;

import android.webkit.JsResult;

import com.jalvirex.adf.core.ActionCallback;

class ConfirmResultCallback implements ActionCallback {

	final ChromeClient chromeClient;
	final JsResult result;
	ConfirmResultCallback(ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void invoke(Object... actionResult) {
		// 7974913 marks the positive button
		if(((Integer) actionResult[1]).intValue()==7974913)
			result.confirm();
		else 
			result.cancel();
	}
}
