/*
 * Click handler that dismisses the owning dialog's window when one exists, and otherwise does
 * nothing.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final TradeDialog owner;

    DismissOnClickListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
