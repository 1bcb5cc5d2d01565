/*
 * Wraps one call to the owning view's updateQuoteViews with a fixed request, so the update can be
 * handed to anything that accepts a Runnable.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class ApplyResultRunnable implements Runnable {
    final BuySellTradeView owner;
    final LinkRequest request;

    ApplyResultRunnable(BuySellTradeView owner, LinkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.updateQuoteViews(request);
    }
}
