/*
 * Runs the owning view's two refresh steps for one request, the display update first and then the
 * entrust hint, so both can be deferred together as a single Runnable.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class HandleRequestRunnable implements Runnable {
    final BuySellTradeView owner;
    final LinkRequest request;

    HandleRequestRunnable(BuySellTradeView owner, LinkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.updateDisplay(request);
        owner.updateEntrustHint(request);
    }
}
