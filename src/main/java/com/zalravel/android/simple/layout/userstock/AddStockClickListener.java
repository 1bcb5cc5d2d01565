/*
 * Passes a tap to the owner's view group as page action 1107, along with the owner's page info, a
 * null and an empty string.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

class AddStockClickListener implements View.OnClickListener {
    final UserStockView owner;

    AddStockClickListener(UserStockView view) {
        this.owner = view;
    }

    public void onClick(View view) {
        this.owner.record.getViewGroup(this.owner.m_pView).onPageAction(this.owner.pageInfo, null, 1107, "", true, false);
    }
}
