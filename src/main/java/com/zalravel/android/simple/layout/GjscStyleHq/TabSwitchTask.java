/*
 * Runnable that moves BuySellTradeView to the tab at index 2, or refreshes that tab's page when it
 * is already shown.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.layout.toolbar.WebFormPage;

class TabSwitchTask implements Runnable
{
	final BuySellTradeView buySellTradeView;

	TabSwitchTask(BuySellTradeView buySellTradeView)
    {
		this.buySellTradeView = buySellTradeView;
	}

	@Override
	public void run()
    {
		// 切换到索引为2的页签，已在该页签时刷新
		if(buySellTradeView.currentPage != 2)
        {
            buySellTradeView.currentPage = 2;
            // currentPage is changed even when viewPager is null, so the next run takes the
            // refresh branch.
            if(buySellTradeView.viewPager != null) {
                buySellTradeView.viewPager.setCurrentItem(buySellTradeView.currentPage);
            }
        } else
        {
            // This branch needs pageViews to hold an entry at index 2; a page there that is not a
            // WebFormPage is left as it is.
            View pageView = buySellTradeView.pageViews.get(buySellTradeView.currentPage);
            if(pageView instanceof WebFormPage)
            {
                ((WebFormPage) pageView).onRefresh();
            }
        }

	}
}
