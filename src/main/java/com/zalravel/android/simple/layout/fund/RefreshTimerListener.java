/*
 * Timer callback that asks a BaseTradeView for order confirmation. It skips the tick while the
 * code input's keyboard is shown, or when m_nSelectIndex6 is non-zero on any page type other than
 * 4006.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.tool.ActionCallback;

class RefreshTimerListener implements ActionCallback {
    private final BaseTradeView owner;

    RefreshTimerListener(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        if (owner.codeInput.isKeyboardShown()) {
            return;
        }
        if (owner.m_nSelectIndex6 != 0 && owner.pageInfo.pageType != 4006) {
            return;
        }
        owner.requestOrderConfirm();
    }

    @Override
    public void onSecondary() {
    }
}
