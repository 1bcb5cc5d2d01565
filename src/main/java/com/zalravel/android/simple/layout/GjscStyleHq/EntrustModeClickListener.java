/*
 * Handles a click on the entrust-mode control. It closes the system keyboard and flags a pending
 * price-type dialog. If no price types are loaded, it starts dialog 941. Otherwise it shows
 * selection dialog 936, which lists each price type, and then resets the owner's dialog state.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class EntrustModeClickListener implements View.OnClickListener {
    final BuySellTradeView owner;

    EntrustModeClickListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ignored while a send is in progress or on a rapid repeat click, so no second dialog is
        // opened.
        if (owner.m_bHaveSending || owner.isFastDoubleClick()) {
            return;
        }
        owner.CloseSysKeyBoard();
        owner.priceTypeDialogPending = true;
        if (owner.priceTypes == null) {
            owner.startDialog(941, "", "", 3);
            return;
        }
        // Dialog labels are column 0 of each priceTypes row.
        String[] mode = new String[owner.priceTypes.length];

        for (int i = 0; i < owner.priceTypes.length; i++) {
            mode[i] = owner.priceTypes[i][0];
        }
        new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 936, "\u9009\u62e9\u59d4\u6258\u65b9\u5f0f", mode);
        owner.resetDialog();
    }
}
