/*
 * Click handler that copies the text in the owner's rollover amount view into its money input
 * field, replacing whatever was typed there.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class CopyTextClickListener implements View.OnClickListener {
    final DirectRepayLayout owner;

    CopyTextClickListener(DirectRepayLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String rateStr = owner.rolloverAmountView.getText().toString();
        owner.etmoney.setText(rateStr);
    }
}
