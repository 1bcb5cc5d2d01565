package com.zalravel.android.simple.tool.dialog;

import android.content.DialogInterface;

/**
 * Dismiss listener that, on any dismissal, calls the owner's dealDialogResult with code 941 and
 * result 2.
 */
class RzrqLoginDismissListener implements DialogInterface.OnDismissListener {
    final TradeDialog owner;

    RzrqLoginDismissListener(TradeDialog owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dealDialogResult(941, 2);
    }
}
