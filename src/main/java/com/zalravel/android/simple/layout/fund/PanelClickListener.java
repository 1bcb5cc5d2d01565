/*
 * Click listener that forwards any non-null clicked view to the panel's applyFieldAction, with
 * mode 1 and an empty value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final CashValueTradePage panel;

    PanelClickListener(CashValueTradePage panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.panel.applyFieldAction(view, 1, "");
        }

    }
}
