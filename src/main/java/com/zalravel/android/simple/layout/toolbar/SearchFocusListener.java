/*
 * When the search view loses focus, puts back its normal background, so a pressed look left by a
 * touch is cleared.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class SearchFocusListener implements View.OnFocusChangeListener {
    final TitleLayout page;

    SearchFocusListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearch"));
        }
    }
}
