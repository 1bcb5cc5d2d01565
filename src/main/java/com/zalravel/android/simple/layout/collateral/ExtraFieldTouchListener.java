/*
 * Touch handler for the count minus control. On finger-up while that control is enabled, it
 * focuses the count field and asks the owner to lower the count.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

class ExtraFieldTouchListener implements View.OnTouchListener {
    final MarginOrderView owner;

    ExtraFieldTouchListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.countMinusLayout.isEnabled()
                && event.getAction() == MotionEvent.ACTION_UP) {
            owner.countEdit.requestFocus();
            owner.decreaseCount();
        }
        // Returns true for every event, so the listener consumes the touch and no click listener
        // on the view fires.
        return true;
    }
}
