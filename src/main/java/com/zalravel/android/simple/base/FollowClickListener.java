package com.zalravel.android.simple.base;

import android.content.DialogInterface;

/**
 * The "跟" button of dialog 944: reports code 1, which opens the trade page for the stock.
 */
class FollowClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    FollowClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onButtonClick(dialog, 1);
    }
}
