/*
 * Records the x of every touch in owner.touchX for GroupClickListener2; returning false lets the
 * list handle the touch normally.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener2 implements View.OnTouchListener {
    final HkStockListView owner;

    TouchPositionListener2(HkStockListView listView) {
        owner = listView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        owner.touchX = (int) motionEvent.getX();
        return false;
    }
}
