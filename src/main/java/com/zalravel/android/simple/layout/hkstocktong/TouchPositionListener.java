/*
 * Stores the X of each touch event in the dashboard's sortIndex, where GroupClickListener compares
 * it with three quarters of the body width. Returns false so the view still gets the touch.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {
    final HkStockDashboardPage owner;
    TouchPositionListener(HkStockDashboardPage o) { owner = o; }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.sortIndex = (int) event.getX();
        return false;
    }
}
