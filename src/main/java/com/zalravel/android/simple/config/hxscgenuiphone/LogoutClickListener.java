/*
 * Handles logout-button clicks by asking the owning main page to open dialog 2128, which asks
 * whether to leave the current account.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

//注销按钮点击事件
class LogoutClickListener implements View.OnClickListener
{
	final HxscMainPage page;
	LogoutClickListener(HxscMainPage page)
	{
		this.page = page;
	}
	@Override
	public void onClick(View v)
	{
		page.startDialog(2128, "", "确定要退出当前帐号?", 0);
	}
}
