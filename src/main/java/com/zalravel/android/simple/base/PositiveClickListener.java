package com.zalravel.android.simple.base;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    PositiveClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reports the positive button to the dialog as code 2.
        owner.onButtonClick(dialog, 2);
    }
}
