/*
 * Click handler that reports result 2 for the owner's current dialogType, ignoring clicks that
 * arrive with a null view.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class Action2NullCheckListener implements View.OnClickListener {
    final TradeDialog owner;

    Action2NullCheckListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        if (b == null) return;
        owner.dealDialogResult(owner.dialogType, 2);
    }
}
