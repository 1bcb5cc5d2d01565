/*
 * When the title search view loses focus, puts back its normal background, the same one
 * TitleSearchTouchListener sets on finger up.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TitleSearchFocusListener implements View.OnFocusChangeListener {
    final TitleLayout page;

    TitleSearchFocusListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearch"));
        }
    }
}
