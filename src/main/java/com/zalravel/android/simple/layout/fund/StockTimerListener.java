/*
 * Timer callback that triggers BaseTradeView.requestQuery. It skips the tick while the code
 * input's keyboard is shown or when m_nSelectIndex6 is non-zero; unlike RefreshTimerListener, no
 * page type bypasses that index check.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.tool.ActionCallback;

class StockTimerListener implements ActionCallback {
    private final BaseTradeView owner;

    StockTimerListener(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        if (owner.codeInput.isKeyboardShown()) {
            return;
        }
        if (owner.m_nSelectIndex6 != 0) {
            return;
        }
        owner.requestQuery();
    }

    @Override
    public void onSecondary() {
    }
}
