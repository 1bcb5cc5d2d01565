package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * Routes clicks from the four fixed buttons of a FundConvertBase page by comparing the view's
 * hashCode against each button's id, so a match only happens when the view's hashCode equals that
 * id.
 */
class FuturesSettingButtonListener implements View.OnClickListener {
    final FundConvertBase page;

    FuturesSettingButtonListener(FundConvertBase fundConvertBase) {
        this.page = fundConvertBase;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.hashCode() == this.page.firstButton.getId()) {
                this.page.onFirstClick();
            } else if (v.hashCode() == this.page.secondButton.getId()) {
                this.page.onSecondClick();
            } else if (v.hashCode() == this.page.thirdButton.getId()) {
                this.page.onThirdClick();
            } else if (v.hashCode() == this.page.fourthButton.getId()) {
                this.page.onFourthClick();
            } else if (this.page.optionButton != null && v.hashCode() == this.page.optionButton.getId()) {
                // The option-button branches only consume the click; whether a send is in progress
                // makes no visible difference here.
                if (this.page.m_bHaveSending) {
                }
            } else if (this.page.optionButton != null && v.hashCode() == this.page.optionButton2.getId() && this.page.m_bHaveSending) {
            }
        }
    }
}
