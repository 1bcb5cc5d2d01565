package com.zalravel.android.simple.base;

import android.content.DialogInterface;

/**
 * Reports any dismissal of the dialog to the owning StockDialog as code 0, passing no dialog
 * reference.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final StockDialog owner;

    DismissListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.onButtonClick(null, 0);
    }
}
