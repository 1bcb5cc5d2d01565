/*
 * Submit callback that sends a TradeEntryView's order behind a double-click guard, setting
 * hasCheckedRow before the request goes out.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.tool.ActionCallback;

class OrderSubmitListener implements ActionCallback {
    private final TradeEntryView owner;

    OrderSubmitListener(TradeEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        if (owner.isFastDoubleClick()) {
            return;
        }
        // Mode index 0 sends request 117 and any other index sends 403. The operation type is 0
        // only for index 0 outside trade mode 2, so index 0 in mode 2 sends 117 with type 1.
        int requestCode = owner.m_nSelectIndex2 == 0 ? 117 : 403;
        int operationType = 1;
        if (owner.m_nSelectIndex2 == 0 && AppConfig.config.tradeMode != 2) {
            operationType = 0;
        }
        owner.hasCheckedRow = true;
        owner.sendRequest(requestCode, operationType);
    }

    @Override
    public void onSecondary() {
    }
}
