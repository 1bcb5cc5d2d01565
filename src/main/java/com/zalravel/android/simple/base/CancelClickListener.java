package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    CancelClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel and switch-account buttons report code 2, which the host gets as action 4.
        owner.onButtonClick(dialog, 2);
    }
}
