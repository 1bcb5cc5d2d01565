/*
 * Forwards every touch to BroadcastView.handleTouch and returns false, so the touch is never
 * reported as consumed.
 */
package com.zalravel.android.simple.ui;

import android.view.MotionEvent;
import android.view.View;

class BroadcastTouchListener implements View.OnTouchListener {
    BroadcastTouchListener(BroadcastView v) {
        this.view = v;
    }

    final BroadcastView view;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.handleTouch(event);
        return false;
    }
}
