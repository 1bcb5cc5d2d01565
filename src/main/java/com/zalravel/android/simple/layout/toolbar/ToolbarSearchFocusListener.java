/*
 * When the toolbar search view loses focus, puts back its normal background, the same one
 * ToolbarSearchTouchListener sets on finger up.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class ToolbarSearchFocusListener implements View.OnFocusChangeListener {
    final TitleLayout page;

    ToolbarSearchFocusListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_titlesearch"));
        }
    }
}
