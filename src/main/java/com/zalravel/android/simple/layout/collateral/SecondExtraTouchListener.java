/*
 * Touch handler for the count plus control. On finger-up while that control is enabled, it focuses
 * the count field and asks the owner to raise the count.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

class SecondExtraTouchListener implements View.OnTouchListener {
    final MarginOrderView owner;

    SecondExtraTouchListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.countAddLayout.isEnabled()
                && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            owner.countEdit.requestFocus();
            owner.increaseCount();
        }
        // Returning true consumes every event, so no click listener on the view runs.
        return true;
    }
}
