/*
 * Copies the text of a clicked price label into the owner's price input. It then runs the owner's
 * focus-change handling for that input as if the input had lost focus.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class PriceTextClickListener implements View.OnClickListener {
    final BuySellTradeView owner;
    final TextView priceView;

    PriceTextClickListener(BuySellTradeView owner, TextView priceView) {
        this.owner = owner;
        this.priceView = priceView;
    }

    @Override
    public void onClick(View v) {
        String text = this.priceView.getText().toString();
        // Skips labels that are empty or contain a dash, and skips price inputs that are missing
        // or disabled.
        if (owner.priceInput != null && !AppUtil.isEmpty(text) && text.indexOf("-") < 0 && owner.priceInput.isEnabled()) {
            owner.setPriceText(text, "SetPriceByTextViewClick.gjst");
            owner.onFocusChange(owner.priceInput, false);
        }
    }
}
