/*
 * Builds a label for each row of the owner's account list and offers them in a StockDialog titled
 * 选择账号 ("select account"); when accountList is null it shows the 无股东账户! ("no shareholder account")
 * dialog instead. A fast double click does nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.StockDialog;

class AccountSelectClickListener implements View.OnClickListener {
    final BuySellTradeView owner;

    AccountSelectClickListener(BuySellTradeView buySellTradeView) {
        this.owner = buySellTradeView;
    }

    @Override
    public void onClick(View view) {
        if (!this.owner.isFastDoubleClick()) {
            if (this.owner.accountList != null) {
                String[] accountNames = new String[this.owner.accountList.length];
                int i = 0;
                while (i < this.owner.accountList.length) {
                    // A row with two or more columns gets its type name appended: the row {code,
                    // type} becomes "code " followed by the name AppUtil.getAccountTypeName gives
                    // for that pair. A one-column row shows only its code.
                    if (this.owner.accountList[i].length > 1) {
                        accountNames[i] = this.owner.accountList[i][0] + " " + AppUtil.getAccountTypeName(this.owner.accountList[i][0], this.owner.accountList[i][1], 0);
                    } else {
                        accountNames[i] = this.owner.accountList[i][0];
                    }
                    i++;
                }
                new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 936, "选择账号", accountNames);
                this.owner.resetDialog();
                // Returning here keeps the no-account dialog below from also opening.
                return;
            }
            this.owner.startDialog(941, "", "无股东账户!", 3);
        }
    }
}
