/*
 * Handles clicks on the title bar's search button by asking the owning main page to change to page
 * 1107.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

//查询按钮点击事件
class SearchClickListener implements View.OnClickListener
{
	final HxscMainPage page;
	SearchClickListener(HxscMainPage page)
	{
		this.page = page;
	}
	@Override
	public void onClick(View v)
	{
		page.ChangePage(1107, true);
	}
}
