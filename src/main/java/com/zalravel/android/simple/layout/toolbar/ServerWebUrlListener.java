/*
 * Routes web view link actions to the view group that record.getViewGroup finds for the page's
 * view, looked up again on each call. With none found, phone links return false and other actions
 * skip forwarding.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class ServerWebUrlListener implements TztWebViewClientUrlDealListener {

	final WebFormPage page;

	ServerWebUrlListener(WebFormPage page) {
		this.page = page;
	}

	@Override
	public boolean OnActionCall(String phoneCode, Map<String, String> param) {
		return page.record.getViewGroup(page.m_pView)!=null?page.record.getViewGroup(page.m_pView).handlePhoneLink(phoneCode):false;
	}

	@Override
	public boolean OnActionPageType(int pageGroupId, String pageID, Map<String, String> param) {
		// The page's handleAction goes first; an unhandled action is passed to the view group, and
		// false is returned after that.
		if (page.handleAction(pageGroupId, pageID, param)) {
			return true;
		} 
		if(page.record.getViewGroup(page.m_pView)!=null){
		    page.record.getViewGroup(page.m_pView).handleUrlAction(page, pageGroupId, pageID);
		}
		return false;
	}

	@Override
	public boolean OnActionStock(String sCode, String nType) {
		if (AppUtil.isEmpty(sCode) == false) {
			if(page.record.getViewGroup(page.m_pView)!=null){
				page.record.getViewGroup(page.m_pView).openStockCode(sCode);
			}
			// True for any non-empty code, even when no view group opened it.
			return true;
		}
		return false;
	}

	@Override
	public boolean OnReturenBack() {
		//后退
		page.goBackPageSuper();
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String url, Map<String, String> param) {
		return false;
	}

}
