/*
 * Handles clicks on the more-functions button by asking the owning main page to change to page
 * 1030.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

//更多功能
class MoreClickListener implements View.OnClickListener
{
	final HxscMainPage page;
	MoreClickListener(HxscMainPage page)
	{
		this.page = page;
	}
	@Override
	public void onClick(View v)
	{
		page.ChangePage(1030, true);
	}
}
