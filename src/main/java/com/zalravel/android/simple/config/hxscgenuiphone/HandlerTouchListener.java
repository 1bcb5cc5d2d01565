/*
 * On any touch, posts empty message 12 to the search history view's handler and returns false, so
 * the touch still reaches the view.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.MotionEvent;
import android.view.View;

class HandlerTouchListener implements View.OnTouchListener {
    final StockSearchHistoryView page;

    HandlerTouchListener(StockSearchHistoryView searchView) {
        this.page = searchView;
    }

    public boolean onTouch(View view, MotionEvent event) {
        this.page.handler.sendEmptyMessage(12);
        return false;
    }
}
