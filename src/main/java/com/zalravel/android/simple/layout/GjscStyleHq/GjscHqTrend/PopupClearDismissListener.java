/*
 * Clears the owner's extraPopup reference when that popup is dismissed, so the owner sees that no
 * extra popup is open.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.widget.PopupWindow;

class PopupClearDismissListener implements PopupWindow.OnDismissListener {
    final GjscHqTrendPage3 owner;

    PopupClearDismissListener(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void onDismiss() {
        this.owner.extraPopup = null;
    }
}
