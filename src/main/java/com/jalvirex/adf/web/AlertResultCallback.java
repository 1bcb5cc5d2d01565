/*
 * Completes a JavaScript alert once DialogHelper's button is pressed, confirming the held JsResult
 * whatever arguments arrive, so the page's alert call can return.
 */
package com.jalvirex.adf.web;

import android.webkit.JsResult;

import com.jalvirex.adf.core.ActionCallback;

class AlertResultCallback implements ActionCallback {

	final ChromeClient chromeClient;
	final JsResult result;
	AlertResultCallback(ChromeClient chromeClient, JsResult result){
		this.chromeClient=chromeClient;
		this.result = result;
	}
	@Override
	public void invoke(Object... actionResult) {
		result.confirm();
	}
}
