/*
 * Confirm handler for a buy/sell dialog. When the share box is checked it appends a remark line to
 * the owner's orderInfo, holding the input text if the remark box is checked and an empty value
 * otherwise. It then sends the confirm request through the target BuySellPage. The dialog is
 * dismissed either way.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.fund.BuySellPage;

class RemarkConfirmListener implements View.OnClickListener {
    final TradeDialog owner;
    private final PageView dialogTarget;

    RemarkConfirmListener(TradeDialog owner, PageView target){
        this.owner = owner;
        this.dialogTarget = target;
    }

    public void onClick(View b) {
        if (b == null) return;
        if (owner.shareCheck.isChecked()) {
            // Append remark flag to order info
            owner.orderInfo = owner.orderInfo + "\r\nremark="
                    + (owner.addRemarkCheck.isChecked() ? owner.inputEdit.getText() : "");
            ((BuySellPage) dialogTarget).sendConfirmRequest(owner.dialogType, true, owner.orderInfo);
        }
        // Dismissal happens even when nothing was sent.
        owner.dialog.dismiss();
    }
}
