/*
 * Defers one call to the owner's updateEntrustHint for the stored request, packaged as a Runnable.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;

class SendRequestRunnable2 implements Runnable {
    final BuySellTradeView owner;
    final LinkRequest request;

    SendRequestRunnable2(BuySellTradeView owner, LinkRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        owner.updateEntrustHint(request);
    }
}
