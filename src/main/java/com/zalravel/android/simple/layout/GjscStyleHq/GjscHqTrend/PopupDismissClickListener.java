/*
 * A click dismisses the owner's menuPopup if one is open; the reset happens in the popup's dismiss
 * listener, not here.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final GjscHqTrendPage3 owner;

    PopupDismissClickListener(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.menuPopup != null) {
            this.owner.menuPopup.dismiss();
        }
    }
}
