/*
 * Web client for both panes of DualWebPage. It reports page start and page finish through
 * page.sendData, shows load errors as toast messages, and sends clicked links to the view group
 * first and otherwise to the right pane.
 */
package com.zalravel.android.simple.layout.detail;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.zalravel.android.simple.tool.Logger;

class PaneWebViewClient extends WebViewClient {
	final DualWebPage page;

	final ScrollView pane;

	PaneWebViewClient(DualWebPage page_, ScrollView param) {
		page = page_;
		pane = param;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		// Resets the pane's scroll so that each new page appears from its top.
		pane.scrollTo(0, 0);
		page.sendData(true, true, 100);
		super.onPageFinished(webview, url);
	}

	@Override
	public void onPageStarted(WebView paramWebView, String url,
			Bitmap paramBitmap) {
		page.sendData(true, true, 0);
		super.onPageStarted(paramWebView, url, paramBitmap);
	}

	@Override
	public void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {

		page.record.showToast(description);
	}

	/**
	 * With no view group, the link loads in the web view that was clicked. Otherwise the view
	 * group's handleUrl gets the first chance, and any link it does not handle, except
	 * about:blank, goes to the right web view, even from the left pane. Returning true stops the
	 * WebView from loading the link itself.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		Logger.log("loadUrl", url);

		if (page.record.getViewGroup(page.m_pView) == null) {
			webview.loadUrl(url);
		} else if (!page.record.getViewGroup(page.m_pView).handleUrl(url)){
			if (!url.trim().equals("about:blank")) {
				if (page.rightWebView != null) {
					page.rightWebView.loadUrl(url);
				}
			}
		}
		return true;
	}
}
