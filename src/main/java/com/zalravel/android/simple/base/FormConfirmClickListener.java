package com.zalravel.android.simple.base;

import android.view.View;

/**
 * The confirm button of the price form and of the share dialog: closes the dialog and reports
 * code 0 (dialog 943 then sends the share request).
 */
class FormConfirmClickListener implements View.OnClickListener {
    final StockDialog owner;
    final PageView host;

    FormConfirmClickListener(StockDialog owner, PageView host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        owner.onButtonClick(null, 0);
    }
}
