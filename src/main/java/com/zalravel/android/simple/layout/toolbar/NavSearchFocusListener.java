/*
 * When the search button loses focus, puts back its normal background, the same one
 * NavSearchTouchListener sets on finger up.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class NavSearchFocusListener implements View.OnFocusChangeListener {
    final TitleLayout page;

    NavSearchFocusListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearch"));
        }
    }
}
