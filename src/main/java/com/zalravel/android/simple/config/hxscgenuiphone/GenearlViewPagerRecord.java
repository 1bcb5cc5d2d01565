package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendPage;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPager;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPagerHelper;
import com.zalravel.android.simple.layout.detail.StockCode;

/**
 * Builds the trend view for each pager position, cycling through the stock list.
 */
public class GenearlViewPagerRecord extends TztViewPagerHelper {

	public GenearlViewPagerRecord() {
		super();
	}
	
	public GenearlViewPagerRecord(TztViewPager pagerView, TrendPage group, StockCode[] pStockStruct, int stockindex,
			int nDefSel) {
		super(pagerView, group, pStockStruct, nDefSel, stockindex);
	}

	@Override
	protected View OnGetHqTrendLayout(Rect2 r, int nPos) {
		// The index wraps around the stock array, for example with 5 stocks, stockindex 4, nDefSel
		// 1 and nPos 3, (4-1+3)%5 = 1. An empty array divides by zero, and a negative sum wraps
		// from the end of the array.
		TrendView page = new TrendView(AppConfig.activity, _vViewGroupBase, pGjscHqViewFlow, 1600, r, pStockStruct[((stockindex-nDefSel+nPos)%pStockStruct.length+pStockStruct.length)%pStockStruct.length]);
		// Only the page at the default position sends a request when it is created.
		if(nDefSel == nPos) {
			page.createReq(false);
		}
		return page;
	}


}
