/*
 * Runnable posted by TradeSwitchPage.switchPage. It refreshes the switch page's current page when
 * that page is a WebTradeHandler, and it swallows any exception from the refresh.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.app.WebTradeHandler;

class DelayedRefreshTask implements Runnable
{
	final TradeSwitchPage tradeSwitchPage;
    DelayedRefreshTask(TradeSwitchPage pageView)
    {
		this.tradeSwitchPage = pageView;
	}

    @Override
    public void run() {
        try{
            if(tradeSwitchPage.currentPage instanceof WebTradeHandler) {    				
                ((WebTradeHandler)tradeSwitchPage.currentPage).onRefresh();
            }
        }catch (Exception e){
        }
    }
}
