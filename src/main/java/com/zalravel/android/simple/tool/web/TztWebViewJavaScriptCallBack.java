package com.zalravel.android.simple.tool.web;

/**
 * Receives the value a page hands back through window.MyWebView.getContent(..).
 */
public interface TztWebViewJavaScriptCallBack
{
	public void OnCallBack(Object pValue);
}
