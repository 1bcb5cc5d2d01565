package com.zalravel.android.simple.tool.dialog;

import android.content.DialogInterface;

/**
 * Any dismissal reports result 2 for type 941 to the owner.
 */
class DismissListener4 implements DialogInterface.OnDismissListener {
    final TradeDialog owner;

    DismissListener4(TradeDialog owner){
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dealDialogResult(941, 2);
    }
}
