/*
 * Click handler that reports result 4 to the owning TradeDialog for whatever dialogType it holds
 * when clicked.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class Action4ClickListener implements View.OnClickListener {
    final TradeDialog owner;

    Action4ClickListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        owner.dealDialogResult(owner.dialogType, 4);
    }
}
