/*
 * Shows a pressed search image while the button is touched or dragged and the normal image on
 * release, but only when the global AppConfig broker id is neither 1600 nor 1602.
 * TradeTitleBarLayout sets it for page types 1003, 1004, 1039 and 1599 to 1602.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

/** Touch listener for the search button that changes its background only when the current page is neither 1600 nor 1602. */
class ConditionalSearchTouchListener implements View.OnTouchListener {
    final TradeTitleBarLayout titleBar;

    ConditionalSearchTouchListener(TradeTitleBarLayout titleLayout) {
        super();
        this.titleBar = titleLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // For broker id 1600 or 1602 every event is ignored, and the background that layoutForPage
        // set stays.
        if (AppConfig.config.brokerId != 1600
                && AppConfig.config.brokerId != 1602) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_titlesearchdown"));
                break;
            case MotionEvent.ACTION_MOVE:
                v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_titlesearchdown"));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_titlesearch"));
                break;
            }
        }
        return false;
    }
}
