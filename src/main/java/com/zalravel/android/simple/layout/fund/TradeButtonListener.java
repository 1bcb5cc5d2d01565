/*
 * Shared click handler for a BaseTradeView's buttons. It identifies the clicked button by
 * comparing v.hashCode() with each known view's getId(), checks the candidates in a fixed order
 * and stops at the first match. Matching branches open pick lists, send requests, cycle the
 * selected account, or step price and quantity. The ok and cancel branches only check
 * m_bHaveSending.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class TradeButtonListener implements View.OnClickListener {
    private final BaseTradeView owner;

    TradeButtonListener(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Buttons are matched by comparing the clicked view's hash code with their ids
        int viewId = v.hashCode();
        // The accountSelector branch sits behind a double-click guard. It lists the first column
        // of every account row in StockDialog 936, or opens dialog 941 when there are no rows.
        if (owner.accountSelector != null && viewId == owner.accountSelector.getId()) {
            if (!owner.isFastDoubleClick()) {
                if (owner.accountRows != null && owner.accountRows.length > 0) {
                    String[] items = new String[owner.accountRows.length];
                    for (int j = 0; j < owner.accountRows.length; j++) {
                        items[j] = owner.accountRows[j][0];
                    }
                    new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 936, "\u9009\u62e9\u8d26\u53f7", items);
                    owner.resetDialog();
                } else {
                    owner.startDialog(941, "", "\u65e0\u80a1\u4e1c\u8d26\u6237!", 3);
                }
            }
            return;
        }

        if (owner.remarkView != null && viewId == owner.remarkView.getId()) {
            // When columnPairs has entries, the first element of each pair is listed in
            // StockDialog 950. Otherwise pages 4005 and 4025 send request 418, page 4006 sends
            // 445, and other page types do nothing.
            if (owner.columnPairs != null && owner.columnPairs.size() > 0) {
                String[] items = new String[owner.columnPairs.size()];
                for (int j = 0; j < owner.columnPairs.size(); j++) {
                    items[j] = owner.columnPairs.get(j)[0];
                }
                new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 950, "\u9009\u62e9\u6d41\u6c34\u53f7", items);
                owner.resetDialog();
            } else if (owner.pageInfo.pageType == 4005 || owner.pageInfo.pageType == 4025) {
                owner.sendRequest(418, 1);
            } else if (owner.pageInfo.pageType == 4006) {
                owner.sendRequest(445, 1);
            }
            return;
        }

        if (owner.nextAccountButton != null && viewId == owner.nextAccountButton.getId()) {
            if (owner.accountRows != null) {
                // The index wraps around: with three account rows, successive clicks move it 0, 1,
                // 2, 0, calling selectAccount with each new value. A null accountRows makes the
                // click do nothing.
                owner.m_nSelectIndex1++;
                if (owner.m_nSelectIndex1 >= owner.accountRows.length) {
                    owner.m_nSelectIndex1 = 0;
                }
                owner.selectAccount(owner.m_nSelectIndex1);
            }
            return;
        }

        // The price arrows (priceUpArrow, iconOne) and quantity arrows (iconView, countUpArrow)
        // each focus their input field before calling the matching increase or decrease method.
        if (owner.priceUpArrow != null && viewId == owner.priceUpArrow.getId()) {
            owner.priceInput.requestFocus();
            owner.increasePrice();
            return;
        }

        if (owner.iconOne != null && viewId == owner.iconOne.getId()) {
            owner.priceInput.requestFocus();
            owner.decreasePrice();
            return;
        }

        if (owner.iconView != null && viewId == owner.iconView.getId()) {
            owner.quantityInput.requestFocus();
            owner.decreaseQuantity();
            return;
        }

        if (owner.countUpArrow != null && viewId == owner.countUpArrow.getId()) {
            owner.quantityInput.requestFocus();
            owner.increaseQuantity();
            return;
        }

        if (owner.okButton != null && viewId == owner.okButton.getId()) {
            if (owner.m_bHaveSending) {
                return;
            }
            return;
        }

        if (owner.cancelButton != null && viewId == owner.cancelButton.getId()) {
            if (owner.m_bHaveSending) {
                return;
            }
        }
    }
}
