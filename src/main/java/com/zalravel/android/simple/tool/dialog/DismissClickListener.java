/*
 * Click handler that closes the owning dialog's window, if one has been created.
 */
package com.zalravel.android.simple.tool.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TradeDialog owner;

    DismissClickListener(TradeDialog owner){
        this.owner = owner;
    }

    public void onClick(View b) {
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }
}
