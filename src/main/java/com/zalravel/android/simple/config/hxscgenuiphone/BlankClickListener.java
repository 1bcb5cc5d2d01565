/*
 * Handles clicks on the title bar's blank-text button by asking the owning main page to change to
 * page 1030.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

//在线客服按钮点击事件
class BlankClickListener implements View.OnClickListener
{
	final HxscMainPage page;
	BlankClickListener(HxscMainPage page)
	{
		this.page = page;
	}
	@Override
	public void onClick(View v)
	{
		page.ChangePage(1030, true);
	}
}
