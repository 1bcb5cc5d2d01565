package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.fund.BuySellPage;

/**
 * Send handler for a buy/sell dialog that sends the owner's orderInfo as a confirm request through
 * the target BuySellPage, but only when the share box is checked. The dialog is dismissed in both
 * cases, and a null view is ignored.
 */
class SendClickListener implements View.OnClickListener {
    final TradeDialog owner;
    private final PageView dialogTarget;

    SendClickListener(TradeDialog owner, PageView target){
        this.owner = owner;
        this.dialogTarget = target;
    }

    public void onClick(View b) {
        if (b == null) return;
        if (owner.shareCheck.isChecked()) {
            ((BuySellPage) dialogTarget).sendConfirmRequest(owner.dialogType, true, owner.orderInfo);
        }
        owner.dialog.dismiss();
    }
}
