/*
 * Primary-action callback that reloads the order page only when the code field's keyboard is
 * hidden and m_nSelectIndex6 is 0.
 */
package com.zalravel.android.simple.layout.collateral;

import com.zalravel.android.simple.tool.ActionCallback;

class StockRefreshListener implements ActionCallback {
    final MarginOrderView owner;

    StockRefreshListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        if (!owner.stockCodeEdit.isKeyboardShown() && owner.m_nSelectIndex6 == 0) {
            owner.onPageShow();
        }
    }

    @Override
    public void onSecondary() {
    }
}
