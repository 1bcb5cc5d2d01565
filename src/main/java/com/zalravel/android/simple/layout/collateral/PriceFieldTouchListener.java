/*
 * Touch handler for the price minus control. On finger-up while that control is enabled, it
 * focuses the price field and asks the owner to lower the price.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

class PriceFieldTouchListener implements View.OnTouchListener {
    final MarginOrderView owner;

    PriceFieldTouchListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.priceMinusLayout.isEnabled()
                && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.priceEdit.requestFocus();
            owner.decreasePrice();
        }
        // Every event is consumed, including the ignored ones, so no click listener on the view
        // runs.
        return true;
    }
}
