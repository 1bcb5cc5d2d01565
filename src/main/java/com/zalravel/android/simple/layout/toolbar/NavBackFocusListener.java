/*
 * When the back button loses focus, puts back its normal background, undoing the pressed
 * background that NavBackTouchListener sets.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class NavBackFocusListener implements View.OnFocusChangeListener {
    final TitleLayout page;

    NavBackFocusListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_navbarbackbg"));
        }
    }
}
