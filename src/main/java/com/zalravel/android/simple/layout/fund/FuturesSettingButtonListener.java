/*
 * Routes clicks on a FundConvertBase page's arrow views to its step methods: the price down and up
 * arrows call decreasePrice and increasePrice, and the quantity down and up arrows call
 * decreaseVolume and increaseVolume.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class FuturesSettingButtonListener implements View.OnClickListener {
    final FundConvertBase page;

    FuturesSettingButtonListener(FundConvertBase fundConvertBase) {
        this.page = fundConvertBase;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The clicked view's hashCode is compared with each arrow's id in a fixed order and
            // the first match wins; each arrow view reached in this chain must be non-null, since
            // getId is called on it.
            if (v.hashCode() == this.page.priceDownArrow.getId()) {
                this.page.decreasePrice();
            } else if (v.hashCode() == this.page.priceUpArrow.getId()) {
                this.page.increasePrice();
            } else if (v.hashCode() == this.page.quantityDownArrow.getId()) {
                this.page.decreaseVolume();
            } else if (v.hashCode() == this.page.quantityUpArrow.getId()) {
                this.page.increaseVolume();
            } else if (this.page.confirmButton != null && v.hashCode() == this.page.confirmButton.getId()) {
                if (this.page.m_bHaveSending) {
                }
            } else if (this.page.confirmButton != null && v.hashCode() == this.page.cancelButton.getId() && this.page.m_bHaveSending) {
            }
        }
    }
}
