/*
 * Runnable that refills a TradeEntryView's account spinner and common-account spinner, each only
 * when its backing data (accountRows or accountListAlt) is present.
 */
package com.zalravel.android.simple.layout.fund;

class ReloadRunnable implements Runnable {
    private final TradeEntryView owner;

    ReloadRunnable(TradeEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.accountRows != null) {
            owner.fillAccountSpinner();
        }
        if (owner.accountListAlt != null) {
            owner.fillCommonAccountSpinner();
        }
    }
}
