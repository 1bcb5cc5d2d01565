/*
 * Opens dialog 931 when the time cell is tapped, prefilled with the current range text from
 * formatTimeRange.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ReceiveTimeClickListener implements View.OnClickListener {


	final ExpressSettingLayout page;

	ReceiveTimeClickListener(ExpressSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startDialog(931, "请输入接收推送时间", page.formatTimeRange(), 3);
	}
}
