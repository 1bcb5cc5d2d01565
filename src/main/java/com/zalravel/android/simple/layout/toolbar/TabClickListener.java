/*
 * Switches InfoTabPage's content to another tab. The old tab page is removed and its refresh timer
 * stopped, and a new page is built for tabIndex at the owner's current contentHeight. Every tab
 * label is reset to the unselected style, and the clicked one is marked selected.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.PageView;

class TabClickListener implements View.OnClickListener {

	final InfoTabPage owner;
	/**
	 * Holds the page code parsed from the tab item, passed straight to createTabView.
	 */
	final int tabIndex;	

	TabClickListener(InfoTabPage owner, int tabIndex) {
		this.owner = owner;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View view) {
		owner.contentLayout.removeView(owner.currentView);
		((PageView)owner.currentView).CancelRefreshTimer();
		owner.currentView = null;
		owner.currentView = owner.createTabView(tabIndex, owner.contentHeight, false);
		for (int m = 0; m < owner.tabViews.length; ++m) {

			TextView tv = owner.tabViews[m];
			tv.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_infotitile"));
			tv.setTextColor(owner.unselectedColor);
			if (AppConfig.config.brokerId == 2100) {
				tv.setTextColor(AppUtil.normalColor);
			}
		}

		view.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(),"tzt_infotitleselected"));
		
		TextView tv = (TextView) view;
		tv.setTextColor(AppUtil.normalColor);

		owner.contentLayout.addView(owner.currentView);
		owner.createReqWithoutLink();
	}
	
}
