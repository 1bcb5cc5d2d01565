/*
 * Primary-action callback that reloads the order page only while the code field's keyboard is
 * hidden, so a refresh does not interrupt typing.
 */
package com.zalravel.android.simple.layout.collateral;

import com.zalravel.android.simple.tool.ActionCallback;

class CodeRefreshListener implements ActionCallback {
    final MarginOrderView owner;

    CodeRefreshListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        if (!owner.stockCodeEdit.isKeyboardShown())
        {
            // Reloads only when m_nSelectIndex6 is 0 or the page type is 4006; otherwise the
            // callback does nothing.
            if ((owner.m_nSelectIndex6 == 0 || owner.pageInfo.pageType == 4006)) {
                owner.onPageShow();
            }
        }
    }

    @Override
    public void onSecondary() {
    }
}
