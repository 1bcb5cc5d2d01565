/*
 * Swaps the back button between a pressed background on down and move events and the normal one on
 * up. Returning false never consumes the event, so click handling still runs.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class NavBackTouchListener implements View.OnTouchListener {
    final TitleLayout page;

    NavBackTouchListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_navbarbackdownbg"));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_navbarbackbg"));
                break;
        }
        // false lets the same touch go on to the view's click listener.
        return false;
    }
}
