/*
 * Runs updateDisplay and then updateEntrustHint on the owning view for one stored request,
 * packaging both calls in that order as a single Runnable.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class HandleRequestRunnable2 implements Runnable {
    final BuySellTradeView owner;
    final LinkRequest request;

    HandleRequestRunnable2(BuySellTradeView owner, LinkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.updateDisplay(request);
        owner.updateEntrustHint(request);
    }
}
