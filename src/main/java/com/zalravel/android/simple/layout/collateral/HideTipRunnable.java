/*
 * Deferred task that hides the cost tip layout once more than a second has passed since the last
 * refresh.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class HideTipRunnable implements Runnable {
    final MarginOrderView owner;

    HideTipRunnable(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.coastLayout != null) {
            // For example, a refresh 400 ms ago is too recent, so the owner schedules another
            // update and the tip stays visible.
            if (System.currentTimeMillis() - owner.lastRefreshTime > 1000) {
                owner.coastLayout.setVisibility(View.GONE);
            } else {
                owner.scheduleAmountUpdate();
            }
        }
    }
}
