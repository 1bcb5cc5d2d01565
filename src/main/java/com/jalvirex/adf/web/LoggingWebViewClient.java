/*
 * Logs WebView load errors and routes each clicked link either back into the WebView or out to
 * another app through a view intent.
 */
package com.jalvirex.adf.web;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebViewClient;

import com.jalvirex.adf.config.LicenseConfig;

public class LoggingWebViewClient extends WebViewClient {

	@Override
	public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
		Log.d("JALVIREX.LOGGER", this.getClass()+"网页出现错误["+errorCode+"]@"+description+"在"+failingUrl);
	}
	// The module's own pages (file:) and its update and service servers load here; other links open in the browser
	public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		String host = Uri.parse(url).getHost();
		// A URL without a host counts as internal, and both allowed hosts are looked up in
		// LicenseConfig again on every link.
		if (host == null || host.equals(Uri.parse(LicenseConfig.getValue("system", "UPDATE_FILE_ADDRESS")).getHost())
				|| host.equals(Uri.parse(LicenseConfig.getValue("business", "SERVICE_SERVER")).getHost()))
			view.loadUrl(url);
		else
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Returning true in both branches stops the WebView's default navigation, so only the
        // explicit loadUrl call loads a page.
        return true;
    }	
}
