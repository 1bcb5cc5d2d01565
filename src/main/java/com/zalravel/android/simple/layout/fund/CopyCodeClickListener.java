/*
 * Click handler that copies the text shown in a RepayView's repayAmountView into its amountInput;
 * both views must exist when it fires.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class CopyCodeClickListener implements View.OnClickListener {
    private final RepayView owner;

    CopyCodeClickListener(RepayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String code = owner.repayAmountView.getText().toString();
        owner.amountInput.setText(code);
    }
}
