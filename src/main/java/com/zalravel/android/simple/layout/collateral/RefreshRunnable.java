/*
 * Deferred task that refills each of the owner's two account spinners, but only once that
 * spinner's row data has been loaded.
 */
package com.zalravel.android.simple.layout.collateral;

class RefreshRunnable implements Runnable {
    final StockInfoLayout owner;

    RefreshRunnable(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.accountRows != null) {
            owner.fillAccountSpinner();
        }
        if (owner.accountRows2 != null) {
            owner.fillNormalAccountSpinner();
        }
    }
}
