package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class CompanyLinkListener implements View.OnClickListener {
	final AboutPage page;
	CompanyLinkListener(AboutPage p) {
		page = p;
	}
	@Override
	public void onClick(View v) {
		String webUrl = page.getResources().getString(AppUtil.getStringId(AppConfig.activity, "tzt_CompanyInfo_Href"));
		webUrl.toLowerCase();
		if (!webUrl.startsWith("http")) {
			webUrl = "http://" + webUrl;
		}
		String mainWebUrl = AppConfig.getPreferences().getValue("tzthomepage", 1);
		if (!mainWebUrl.startsWith("http")) {
			mainWebUrl = "http://" + mainWebUrl;
		}
		if (webUrl.equals(mainWebUrl)) {
			page.ChangePage(1011, true);
		} else {
			page.record.openUrl(AppConfig.activity, webUrl, false, page.record.getViewGroup(page.m_pView));
		}
	}
}
