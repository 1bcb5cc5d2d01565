package com.zalravel.android.simple.tool.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.WebTradeHandler;

/**
 * One page of a TztWebView: a WebView with scripts on, URL routing through
 * TztWebViewClientListener, JS dialogs and file choosing through TztWebViewChromeListener, and
 * the script object window.MyWebView whose getContent(value) hands value to the TztWebView's
 * JavaScript callback.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class TztWebViewEx extends WebView
{
	private final TztWebView pTztWebView;

	public TztWebViewEx(Context context, TztWebView tztWebView, WebTradeHandler pWeblayoutbase)
	{
		super(context);
		this.pTztWebView = tztWebView;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		setWebViewClient(new TztWebViewClientListener(tztWebView));
		Activity activity = (context instanceof Activity) ? (Activity) context : AppConfig.activity;
		setWebChromeClient(new TztWebViewChromeListener(activity, tztWebView, this));
		addJavascriptInterface(new ScriptObject(), "MyWebView");
	}

	/** The object pages reach as window.MyWebView. */
	class ScriptObject
	{
		@JavascriptInterface
		public void getContent(final String value)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					TztWebViewJavaScriptCallBack callBack = pTztWebView.getTztWebViewJavaScriptCallBack();
					if (callBack != null)
						callBack.OnCallBack(value);
				}
			});
		}
	}
}
