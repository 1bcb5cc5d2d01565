/*
 * Logs page load errors and keeps every navigation inside the same WebView.
 */
package com.jalvirex.adf.web;

import android.util.Log;
import android.webkit.WebViewClient;

public class LoggingWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
		Log.d("JALVIREX.LOGGER", this.getClass()+"网页出现错误["+errorCode+"]@"+description+"在"+failingUrl);
	}
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl keeps the system from handing the URL to another app.
        return true;
    }	
}
