/*
 * URL callbacks for web content. Stock links go to the owner's dealUrl, and phone links go to the
 * owner's viewGroup when it exists.
 */
package com.zalravel.android.simple.layout.home;

import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlListener implements TztWebViewClientUrlDealListener{
	final HomePage owner;
	WebUrlListener(HomePage homePage){
		owner=homePage;
	}
	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return owner.dealUrl(stockCode, stockName);
	}

	@Override
	public boolean OnActionPageType(int nPageType, String sData,
			Map<String, String> extra) {
		// Page-type actions are dispatched only while the left menu is open, and then through
		// userCenterPage.
		if (owner.slidingMenu.isLeftOpen()) {
			// 侧滑菜单打开时由用户中心页面处理跳转
			owner.dealAction(owner.userCenterPage, nPageType, sData, extra);
		}
		// False is returned whether or not the action was dispatched.
		return false;
	}

	@Override
	public boolean OnActionCall(String phoneNumber,
			Map<String, String> parm) {
		if (owner.viewGroup != null){
			return owner.viewGroup.handlePhoneLink(phoneNumber);
		}
		return false;
	}

	/**
	 * The remaining callbacks return false without acting.
	 */
	@Override
	public boolean OnLoadingUrl(String url, Map<String, String> arg1) {
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnReturenBack() {
		return false;
	}
}
