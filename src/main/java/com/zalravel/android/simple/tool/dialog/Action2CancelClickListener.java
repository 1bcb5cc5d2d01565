/*
 * Click handler that sends result 2 for the owner's current dialogType through the owning dialog's
 * dealDialogResult.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class Action2CancelClickListener implements View.OnClickListener {
    final TradeDialog owner;

    Action2CancelClickListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        owner.dealDialogResult(owner.dialogType, 2);
    }
}
