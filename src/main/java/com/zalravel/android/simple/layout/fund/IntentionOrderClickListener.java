/*
 * Click handler that lists an IntentionOrderPage's intention orders in StockDialog 928. Each
 * option is built from one grid row's price and volume columns. With no grid it opens dialog 941
 * with the no-orders message.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class IntentionOrderClickListener implements View.OnClickListener {
    private final IntentionOrderPage owner;

    IntentionOrderClickListener(IntentionOrderPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isFastDoubleClick()) {
            return;
        }
        if (owner.grid != null) {
            // Row 0 of the grid is skipped
            String[] options = new String[owner.grid.length - 1];
            for (int i = 1; i < owner.grid.length; i++) {
                options[i - 1] = owner.grid[i][owner.priceIndex] + "(" + owner.grid[i][owner.volumeIndex] + ")";
            }
            new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 928, "选择意向单", options);
            owner.resetDialog();
        } else {
            owner.startDialog(941, "", "查无意向单", 2);
        }
    }
}
