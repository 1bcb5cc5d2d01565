/*
 * Keeps a title bar button on the tzt_blank background through down, move and up events, so
 * pressing it shows no separate pressed image. TradeTitleBarLayout installs it on the search
 * button for page types 2129, 2130 and 2133.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/** Touch listener for blank-background buttons: keeps blank background on all touch states. */
class BlankButtonTouchListener implements View.OnTouchListener {
    final TradeTitleBarLayout titleBar;

    BlankButtonTouchListener(TradeTitleBarLayout titleLayout) {
        super();
        this.titleBar = titleLayout;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_blank"));
            break;
        case MotionEvent.ACTION_MOVE:
            v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_blank"));
            break;
        case MotionEvent.ACTION_UP:
            v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_blank"));
            break;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it and can fire
        // its click.
        return false;
    }
}
