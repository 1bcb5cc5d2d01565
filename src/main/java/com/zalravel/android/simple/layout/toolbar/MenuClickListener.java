/*
 * Handles taps on toolbar menu buttons. It closes the owner's popup, keeps a long enough button
 * tag as the page title, then asks the owner to switch to the page whose id the button carries.
 * For some ids it saves the current stock code first, and for one id it first checks F10 support.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.PageView;

// 回调事件
class MenuClickListener implements View.OnClickListener {

	final ToolbarMenu owner;

	MenuClickListener(ToolbarMenu owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
			owner.popupWindow.dismiss();
		}
		int pageId = v.getId();
		AppUtil.getParam("PARAM_TITLE", true);
		String title = v.getTag() == null ? "" : v.getTag().toString();
		if (!AppUtil.isEmpty(title)) {
			// Only tags longer than two characters replace PARAM_TITLE; a two-character tag keeps
			// whatever title was stored before.
			if(title.length()>2){
			AppUtil.setParam("PARAM_TITLE", title);
			}
		}
		switch (pageId) {
		case 2103:
		case 2151: {
			AppConfig.saveTradeStockCode(FormBase.stockCode);
			owner.switchPage(pageId, true);
		}
			break; 
		case 2104:
		case 2152:
		case 12319: {
			AppConfig.saveTradeStockCode(FormBase.stockCode);
			owner.switchPage(pageId, true);
		}
			break; 
		case 1946:{
			if (AppConfig.getInstance().isF10Supported(FormBase.stockType)) {
				owner.switchPage(pageId, true);
			} else {
				PageView pageView=owner.getPage();
				if(pageView!=null)
					pageView.startDialog(941, "",
						"此股票暂无图 表F10", 3);
			}
		}
		break;
		default:
			owner.switchPage(pageId, true);
			break;
		}

	}
}
