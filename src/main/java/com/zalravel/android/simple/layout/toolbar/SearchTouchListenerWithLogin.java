/*
 * Gives the search button a pressed background on down and move events and the normal one on up.
 * This happens only when the broker id is not 1600 or 1602 and the portrait lock is off, which is
 * one more condition than the other search touch listeners have. The touch is never consumed.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class SearchTouchListenerWithLogin implements View.OnTouchListener {
    final TitleLayout page;

    SearchTouchListenerWithLogin(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602 && !AppConfig.isPortraitLocked()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearchdown"));
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearch"));
                    break;
            }
        }
        return false;
    }
}
