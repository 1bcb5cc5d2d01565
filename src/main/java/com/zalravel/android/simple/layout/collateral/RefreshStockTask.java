/*
 * Runnable wrapper that starts the owner's stock refresh when run, so the refresh can be posted or
 * scheduled.
 */
package com.zalravel.android.simple.layout.collateral;

class RefreshStockTask implements Runnable {
    final MarginOrderView owner;

    RefreshStockTask(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.StartRefreshStock();
    }
}
