/*
 * Hides the cost layout only once more than 1000 ms have passed since costShowTime. An earlier run
 * asks the owner to check again through hidePopupLater. Without a layout, nothing happens.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class HideTipRunnable implements Runnable {
    final BuySellTradeView owner;

    HideTipRunnable(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.costLayout != null) {
            if (System.currentTimeMillis() - owner.costShowTime > 1000) {
                owner.costLayout.setVisibility(View.GONE);
            } else {
                owner.hidePopupLater();
            }
        }
    }
}
