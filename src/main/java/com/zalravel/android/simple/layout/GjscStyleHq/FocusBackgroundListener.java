/*
 * Swaps a view's background between two drawables looked up by name: the "bg_border_yesllow"
 * border when the view gains focus, and the plain "bg_border" border when it loses focus.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class FocusBackgroundListener implements View.OnFocusChangeListener {
    final BuySellTradeView owner;

    FocusBackgroundListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "bg_border_yesllow"));
        } else {
            v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "bg_border"));
        }
    }
}
