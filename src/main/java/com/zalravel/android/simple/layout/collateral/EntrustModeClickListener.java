/*
 * Click handler for choosing an entrust type. It builds a list of type names from the owner's
 * entrustTypes table and opens a selection dialog, or it shows dialog 941 when there is no table.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class EntrustModeClickListener implements View.OnClickListener {
    final MarginOrderView owner;

    EntrustModeClickListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // For broker 4400 on page 4004, the table is replaced with a single row before any other
        // check, so the dialog offers one choice.
        if (AppConfig.config.brokerId == 4400
                && owner.pageInfo.pageType == 4004) // 只提供限价委托
        {
            owner.entrustTypes = new String[][]{{"限价委托", "0"},};
        }
        // Clicks are dropped while a request is still being sent or when a second tap follows too
        // quickly.
        if (owner.m_bHaveSending || owner.isFastDoubleClick()) {
            return;
        }
        owner.CloseSysKeyBoard();
        owner.isEntrustSelecting = true;
        if (owner.entrustTypes != null) {
            // Each row's first column is the label shown; for example, {{"A","0"},{"B","1"}} gives
            // {"A","B"}.
            String[] aryParamList = new String[owner.entrustTypes.length];
            for (int i = 0; i < owner.entrustTypes.length; i++) {
                aryParamList[i] = owner.entrustTypes[i][0];
            }
            new com.zalravel.android.simple.base.StockDialog(AppConfig.activity, owner.m_pLayoutBase,
                    936, "选择委托方式", aryParamList);
            owner.resetDialog();
        } else {
            owner.startDialog(941, "", "", 3);
        }
    }
}
