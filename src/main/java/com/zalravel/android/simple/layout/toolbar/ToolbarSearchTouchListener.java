/*
 * Gives the toolbar search button a pressed background on down and move events and the normal one
 * on up, except for broker ids 1600 and 1602. It returns false in every case, so the click
 * listener still sees the touch.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class ToolbarSearchTouchListener implements View.OnTouchListener {
    final TitleLayout page;

    ToolbarSearchTouchListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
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
