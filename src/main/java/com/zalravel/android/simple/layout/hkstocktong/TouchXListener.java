/*
 * Writes the X of each touch event into the SectorBoardView's touchX and returns false, leaving
 * the touch to the view's normal handling.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchXListener implements View.OnTouchListener {
    final SectorBoardView owner;
    TouchXListener(SectorBoardView o) { owner = o; }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.touchX = (int) event.getX();
        return false;
    }
}
