/*
 * On click, asks the KLineSettingPage given at construction to open dialog 6 with a fixed title
 * and question.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	ResetClickListener(KLineSettingPage page) {
		this.parentPage = page;
	}

	@Override
	public void onClick(View view) {
		parentPage.startDialog(6, "还原设置", "是否要还原K线设置初始化?", 0);
	}

	final KLineSettingPage parentPage;
}
