/*
 * Gives the left navigation button a pressed background on down and move events and puts back the
 * normal one on up. It never consumes the touch, so clicks still arrive.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class NavLeftTouchListener implements View.OnTouchListener {
    final TitleLayout page;

    NavLeftTouchListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For broker ids 1600 and 1602 the background is never changed, but the touch still goes
        // through.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_navbardownleftbg"));
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_navbarleftbg"));
                break;
        }
        return false;
    }
}
