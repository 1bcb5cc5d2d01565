package com.zalravel.android.simple.base;

import android.content.DialogInterface;

/**
 * A choice in an item-list StockDialog: the host gets the dialog id and the chosen index.
 */
class ItemsDialogClickListener implements DialogInterface.OnClickListener {
    final StockDialog owner;

    ItemsDialogClickListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.host != null) {
            owner.host.DealDialogAction(owner.dialogId, which, "");
        }
    }
}
