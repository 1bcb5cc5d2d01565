/*
 * Runnable that returns an IntentionOrderPage to its unselected state. It zeroes the selection
 * index, drops the intention grid, and empties the contract number and opponent seat values along
 * with their edit fields. It then restores the intention text's hint and normal color.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.app.AppUtil;

class ResetFieldsRunnable implements Runnable {
    private final IntentionOrderPage owner;

    ResetFieldsRunnable(IntentionOrderPage owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.m_nSelectIndex3 = 0;
        // With grid set to null, IntentionOrderClickListener shows the no-orders dialog instead of
        // a list until a new grid is loaded.
        owner.grid = (String[][]) null;
        owner.contractNo = "";
        owner.opponentSeat = "";
        if (owner.contractNoEdit != null) {
            owner.contractNoEdit.setText("");
        }
        if (owner.opponentSeatEdit != null) {
            owner.opponentSeatEdit.setText("");
        }
        if (owner.intentionText != null) {
            owner.intentionText.setHint(" 点击选择意向单");
            owner.intentionText.setTextColor(AppUtil.normalColor);
        }
    }
}
