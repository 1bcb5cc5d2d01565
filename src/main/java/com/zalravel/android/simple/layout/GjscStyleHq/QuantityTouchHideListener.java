/*
 * When a finger lifts (action 1 is ACTION_UP) while the volume input is enabled, focuses that
 * input and raises the volume through increaseVolume. Every touch is consumed by returning true.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class QuantityTouchHideListener implements View.OnTouchListener {
    final BuySellTradeView owner;

    QuantityTouchHideListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.volumeInput.isEnabled() && event.getAction() == 1) {
            owner.volumeInput.requestFocus();
            owner.increaseVolume();
        }
        return true;
    }
}
