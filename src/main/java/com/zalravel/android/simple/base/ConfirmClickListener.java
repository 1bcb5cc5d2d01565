package com.zalravel.android.simple.base;

import android.content.DialogInterface;

/**
 * The confirm button of a StockDialog: reports code 0, the confirm branch of onButtonClick.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    ConfirmClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onButtonClick(dialog, 0);
    }
}
