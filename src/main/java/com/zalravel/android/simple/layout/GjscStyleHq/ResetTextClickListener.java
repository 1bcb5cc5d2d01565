/*
 * On click, sets the volume input from the owner's maxTradeCount and refreshes the layout. Nothing
 * happens when there is no volume input.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class ResetTextClickListener implements View.OnClickListener {
    final BuySellTradeView owner;

    ResetTextClickListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.volumeInput != null) {
            owner.volumeInput.setText(owner.maxTradeCount);
            owner.RefreshLayout();
        }
    }
}
