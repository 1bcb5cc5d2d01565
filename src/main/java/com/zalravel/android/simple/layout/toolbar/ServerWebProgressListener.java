/*
 * Passes web loading progress to the page through sendData, 0 when a load starts and 100 when it
 * stops, for both page and other loads.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class ServerWebProgressListener implements TztWebViewProgressListener {

	final WebFormPage page;

	ServerWebProgressListener(WebFormPage page) {
		this.page = page;
	}

	/**
	 * 开始加载网页进度
	 */
	@Override
	public void StartPageProgress() {
		page.sendData(true,true,0);
	}

	/**
	 * 页面加载完成
	 */
	@Override
	public void StopPageProgress() {
		page.sendData(true,true,100);
		// When updateTitleState returns false, a non-empty title from the web view becomes the
		// page title and is shown in the title view if there is one.
		if(!page.updateTitleState()){
			String sTitle = page.webView.getTitle();
			if (!AppUtil.isEmpty(sTitle)) {
				page.pageInfo.title = sTitle;
				if (!AppUtil.isEmpty(page.pageInfo.title)) {
					page.refreshTitle();
				}
				if (page.titleView != null) {
					page.titleView.setText(sTitle);
				}
			}
		}
	
		}

	@Override
	public void StartProgress() {
		page.sendData(true,true,0);
	}

	@Override
	public void StopProgress() {
		page.sendData(true,true,100);
	}

}
