/*
 * Shows the pressed search image while the search box is touched or dragged, and the normal image
 * on release. TradeTitleBarLayout sets it for every page before its page-type switch, and some
 * cases then replace it.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/** Touch listener for the search box: changes background on press/release. */
class SearchBoxTouchListener implements View.OnTouchListener {
    final TradeTitleBarLayout titleBar;

    SearchBoxTouchListener(TradeTitleBarLayout titleLayout) {
        super();
        this.titleBar = titleLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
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
        // Returning false leaves the event unconsumed, so the button still receives its click.
        return false;
    }
}
