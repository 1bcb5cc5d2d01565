/*
 * Refreshes the owner's trade screen for the current stock. It refreshes the position radios, then
 * runs the entrust hint, display and quote updates in that order, all with one new request whose
 * silent flag is false.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;

class RefreshStockRunnable implements Runnable {
    final BuySellTradeView owner;

    RefreshStockRunnable(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AppUtil.isEmpty(owner.stockCode) && owner.stockCodeInput != null) {
            owner.stockCodeInput.setText(owner.stockCode);
        }
        owner.refreshPositionRadios();
        LinkRequest link = new LinkRequest();
        link.silent = false;
        owner.updateEntrustHint(link);
        owner.updateDisplay(link);
        owner.updateQuoteViews(link);
    }
}
