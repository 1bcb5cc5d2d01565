package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

/**
 * Opens hot-sector item 4; headerView is stored first so openStockItem can use it.
 */
class HotSectorClick4 implements View.OnClickListener{
	 final MarketOverviewPanel panel;

	 HotSectorClick4(MarketOverviewPanel panel) {
		 this.panel = panel;
	 }

	 @Override
	 public void onClick(View view) {
		 panel.headerView=view;
		 panel.openStockItem(panel.hotIndustryItems, 4);
	 }
}
