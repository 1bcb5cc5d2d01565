/*
 * Dialog button listener whose onClick does nothing, so pressing the button only closes the
 * dialog.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final TradeGridPage owner;

    NoOpDialogListener(TradeGridPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
