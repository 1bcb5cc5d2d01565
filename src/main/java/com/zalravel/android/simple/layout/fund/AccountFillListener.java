/*
 * Click handler that copies owner.accountCode2 into both the owner's volume field and its quantity
 * input; it does nothing when the quantity input is missing or the value is empty.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class AccountFillListener implements View.OnClickListener {
    private final BaseTradeView owner;

    AccountFillListener(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String buyable = owner.accountCode2;
        if (owner.quantityInput == null
                || AppUtil.isEmpty(buyable)) {
            return;
        }
        owner.volume = buyable;
        owner.quantityInput.setText(buyable);
    }
}
