/*
 * When a finger lifts (action 1 is ACTION_UP) over an enabled price input, focuses that input and
 * raises the price through increasePrice. Every touch is consumed by returning true.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class PriceTouchDoneListener implements View.OnTouchListener {
    final BuySellTradeView owner;

    PriceTouchDoneListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.priceInput.isEnabled() && event.getAction() == 1) {
            owner.priceInput.requestFocus();
            owner.increasePrice();
        }
        return true;
    }
}
