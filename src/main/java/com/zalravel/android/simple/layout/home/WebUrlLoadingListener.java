/*
 * Web view callbacks tied to the current page. Each URL load refreshes the owner's menu button,
 * and a load of the home URL also triggers createReq(true).
 */
package com.zalravel.android.simple.layout.home;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

/**
 * 
 * 
 * 配置WebView监听回调
 * 1.Url处理 
 *
 */
class WebUrlLoadingListener implements TztWebViewClientUrlDealListener{
	final HomePage owner;
	WebUrlLoadingListener(HomePage homePage){
		owner=homePage;
	}

	/**
	 * 打开新页面
	 */
	@Override
	public boolean OnLoadingUrl(String url, Map<String, String> extra) {
		owner.updateMenuButton();

		if (owner.isHomeUrl(url)){
			owner.createReq(true);
		}
		return false;
	}

	/**
	 * 页面跳转
	 */
	@Override
	public boolean OnActionPageType(int pageType, String action,
			Map<String, String> extra) {		
		// Unlike WebUrlListener, this dispatches through currentPage whatever the sliding menu's
		// state.
		owner.dealAction(owner.currentPage, pageType, action, extra);
		return false;
	}

	
    //退出页面并返回
	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return owner.dealUrl(stockCode, stockName);
	}

	/**回退
	 * 
	 */
	@Override
	public boolean OnReturenBack() {
		return false;
	}

	@Override
	public boolean OnActionCall(String phoneNumber,Map<String, String> parm) {
		// Without a viewGroup the phone link is reported as not handled.
		if (owner.viewGroup != null){
			return owner.viewGroup.handlePhoneLink(phoneNumber);
		}
		return false;
	}
}
