/*
 * When the search box loses focus, restores the tzt_titlesearch background unless getPageType4
 * reports 2105 or 2108, which keep their current background. Gaining focus changes nothing.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/** Focus change listener for the search box: resets background on focus loss. */
class SearchBoxFocusListener implements View.OnFocusChangeListener {
    final TradeTitleBarLayout titleBar;

    SearchBoxFocusListener(TradeTitleBarLayout titleLayout) {
        super();
        this.titleBar = titleLayout;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            int type = titleBar.getPageType4();
            switch (type) {
            case 2105:
            case 2108:
                break;
            default:
                v.setBackgroundResource(AppUtil.getDrawableId(titleBar.getContext(), "tzt_titlesearch"));
            }
        }
    }
}
