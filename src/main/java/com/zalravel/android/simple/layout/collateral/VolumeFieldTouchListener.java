/*
 * Touch handler that, on finger-up while the price minus control is enabled, focuses the price
 * field and asks the owner to raise the price.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

class VolumeFieldTouchListener implements View.OnTouchListener {
    final MarginOrderView owner;

    VolumeFieldTouchListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.priceMinusLayout.isEnabled()
                && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.priceEdit.requestFocus();
            owner.increasePrice();
        }
        // Consumes every event, so no click listener on the view fires.
        return true;
    }
}
