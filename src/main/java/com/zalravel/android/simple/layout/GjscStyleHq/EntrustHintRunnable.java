/*
 * Wraps one call to the owning view's updateEntrustHint with a fixed request, so the hint update
 * can be run later as a Runnable.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class EntrustHintRunnable implements Runnable {
    final BuySellTradeView owner;
    final LinkRequest request;

    EntrustHintRunnable(BuySellTradeView owner, LinkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.updateEntrustHint(request);
    }
}
