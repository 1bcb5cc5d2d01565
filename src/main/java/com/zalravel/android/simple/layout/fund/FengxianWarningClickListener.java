/*
 * On click, loads the string resource named tztaddfengxianwarning and shows it in dialog 2051 with
 * a fixed title, or opens dialog 941 with a message to check the configuration when that resource
 * text is empty.
 */
package com.zalravel.android.simple.layout.fund;

import android.content.res.Resources;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class FengxianWarningClickListener implements View.OnClickListener {
	
	final AddTradeAccountLayout page;
	
	FengxianWarningClickListener(AddTradeAccountLayout page) {
		super();
		this.page=page;
	}

	public void onClick(View v) {
		String tempString="";
		Resources res =page.getResources();
		tempString=res.getString(AppUtil.getStringId(AppConfig.activity,"tztaddfengxianwarning"));
		if(AppUtil.isEmpty(tempString)) {
			page.startDialog(941, page.record.dialogTitle, "请检查配置信息是否正确!!!", 2);
		} else {
			page.startDialog(2051, "身份认证产品风险揭示书", tempString, 4);
		}
	}
}
