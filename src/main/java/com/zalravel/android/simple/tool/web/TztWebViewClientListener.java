/*
 * Routes a TztWebView's page loads through its URL handler. URLs that start with the action,
 * tradeaction, tel, stock or browseropen http prefixes, or with the local web server's address,
 * are intercepted and passed to handleUrl rather than loaded. Normal pages start and stop the
 * view's progress listener, and when finished they may scroll back to the top. SSL errors abort
 * the load and send the current URL back through the same interception.
 */
package com.zalravel.android.simple.tool.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravel.android.simple.net.LocalWebServer;

public class TztWebViewClientListener extends WebViewClient {
	private TztWebView m_vCurWebView;

	public TztWebViewClientListener(TztWebView tztWebView) {
		this.m_vCurWebView = tztWebView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Finishing a page with one of the special prefixes does nothing: there is no scroll, no
		// progress stop and no superclass call.
		if (url.startsWith("http://tel:") || url.startsWith("http://action:")
				|| url.startsWith("http://tradeaction:")
				|| url.startsWith("http://browseropen:")) {
		} else if (url.startsWith("http://stock:")) {
		} else {
			if (m_vCurWebView != null && m_vCurWebView.isNeedScrollToTop()) {
				m_vCurWebView.scrollTo(0, 0);
			}
			if (m_vCurWebView != null
					&& m_vCurWebView.getTztWebViewProgressListener() != null) {
				m_vCurWebView.getTztWebViewProgressListener()
						.StopPageProgress();
			}
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// If any of the three handlers accepts the URL, the start is consumed: progress is not
		// started and the superclass is not called. The handlers are tried in order, and the first
		// that returns true stops the rest.
		if (m_vCurWebView.getTztWebViewDealUrlData().handleTelUrl(url, null)
				|| m_vCurWebView.getTztWebViewDealUrlData().handleTradeUrl(url, null)
				|| m_vCurWebView.getTztWebViewDealUrlData().handleStockUrl(url, null)) {
		} else {
			if (m_vCurWebView != null
					&& m_vCurWebView.getTztWebViewProgressListener() != null) {
				m_vCurWebView.getTztWebViewProgressListener()
						.StartPageProgress();
			}
			// Only on SDK 9 and 10 the current URL is printed to standard output.
			if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT < 11) {
				System.out.println(""
						+ m_vCurWebView.getCurWebView().getUrl());
			}
			super.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The load is cancelled rather than continued. The view's current URL is then checked
		// again, so a special-prefix or local-server URL still reaches handleUrl.
		handler.cancel();
		shouldOverrideUrlLoading(view, view.getUrl());

	}

	@JavascriptInterface
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView not to load, so a missing target view or a null URL
		// blocks the navigation.
		if (m_vCurWebView == null || url == null) {
			return true;
		}
		// Any URL under the local server's address is also handled by handleUrl rather than loaded
		// directly.
		if (url.startsWith("http://action:")
				|| url.startsWith("http://tradeaction:")
				|| url.startsWith("http://tel:")
				|| url.startsWith("http://stock:")
				|| url.startsWith("http://browseropen:") || url.startsWith(LocalWebServer.getServerUrl())) {
			m_vCurWebView.getTztWebViewDealUrlData().handleUrl(url);
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
