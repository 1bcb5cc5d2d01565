package com.zalravel.android.simple.tool.web;

import java.util.Map;

/**
 * Callbacks a URL handler uses to report page loads, page-type actions, stock selection, phone
 * calls, closing the current view and going back; each returns a boolean.
 */
public interface TztWebViewClientUrlDealListener {
	public boolean OnLoadingUrl(String webUrl, Map<String, String> params);
	public boolean OnActionPageType(int nPageType, String webUrl, Map<String, String> params);
	public boolean OnActionStock(String strStockCode, String strStockName);
	public boolean OnActionCall(String strPhoneNo, Map<String, String> params);
	public boolean OnFinishCurrentView();
	public boolean OnReturenBack();
	
}
