/*
 * Records the X of every touch event on IndexPage's list in touchX and returns false, so the list
 * still handles the touch normally.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class IndexTouchListener implements View.OnTouchListener {
    final IndexPage owner;
    IndexTouchListener(IndexPage o) { owner = o; }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.touchX = (int) event.getX();
        return false;
    }
}
