/*
 * Dialog button listener that only dismisses its dialog, without calling into the StockDialog it
 * holds.
 */
package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    DismissClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
