package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

/**
 * Opens hot-sector item 3; headerView is stored first so openStockItem can use it.
 */
class HotSectorClick3 implements View.OnClickListener{
	 final MarketOverviewPanel panel;

	 HotSectorClick3(MarketOverviewPanel panel) {
		 this.panel = panel;
	 }

	 @Override
	 public void onClick(View view) {
		 panel.headerView=view;
		 panel.openStockItem(panel.hotIndustryItems, 3);
	 }
}
