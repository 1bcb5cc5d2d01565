/*
 * Opens a StockDialog titled 选择操作 ("select operation") with two choices, bond conversion to shares
 * and bond sell-back, then calls resetDialog on the owner.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class BondOperationClickListener implements View.OnClickListener {
    final BuySellTradeView owner;

    BondOperationClickListener(BuySellTradeView buySellTradeView) {
        this.owner = buySellTradeView;
    }

    @Override
    public void onClick(View view) {
        new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 928, "选择操作", new String[]{"债券转股", "债券回售"});
        this.owner.resetDialog();
    }
}
