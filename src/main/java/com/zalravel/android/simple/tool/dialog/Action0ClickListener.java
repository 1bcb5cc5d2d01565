/*
 * Click handler that reports result 0 to the owning TradeDialog for whatever dialogType it holds
 * at click time.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class Action0ClickListener implements View.OnClickListener {
    final TradeDialog owner;

    Action0ClickListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        owner.dealDialogResult(owner.dialogType, 0);
    }
}
