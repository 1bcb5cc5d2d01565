/*
 * Moves the owner's pager to page index 1 and records it as current. When that page is a
 * TrendPage, it is told to show the owner's current stock code.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.layout.detail.StockCode;

class SwitchToFirstTabRunnable implements Runnable {
    final BuySellTradeView owner;

    SwitchToFirstTabRunnable(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.currentPage = 1;
        owner.viewPager.setCurrentItem(owner.currentPage);
        // The size check skips the lookup when fewer than two pages exist.
        if (owner.pageViews != null && owner.pageViews.size() > owner.currentPage && (owner.pageViews.get(owner.currentPage) instanceof com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage)) {
            ((com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage) owner.pageViews.get(owner.currentPage)).onPageChange(new StockCode(owner.stockCode, 0), 0);
        }
    }
}
