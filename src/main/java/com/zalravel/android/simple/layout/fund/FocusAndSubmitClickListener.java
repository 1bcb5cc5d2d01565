/*
 * Raises the price on BuySellPage: when priceInput is enabled it takes focus and increasePrice
 * runs; a disabled price field makes the click do nothing.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * 价格输入框点按激活并执行递增动作
 *
 */
class FocusAndSubmitClickListener implements View.OnClickListener {
    final BuySellPage page;

    FocusAndSubmitClickListener(BuySellPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        if (page.priceInput.isEnabled()) {
            page.priceInput.requestFocus();
            page.increasePrice();
        }
    }
}
