/*
 * When a finger lifts (action 1 is ACTION_UP) while the price input is enabled, focuses that input
 * and lowers the price through decreasePrice. Returning true consumes every touch.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class PriceTouchListener implements View.OnTouchListener {
    final BuySellTradeView owner;

    PriceTouchListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.priceInput.isEnabled() && event.getAction() == 1) {
            owner.priceInput.requestFocus();
            owner.decreasePrice();
        }
        return true;
    }
}
