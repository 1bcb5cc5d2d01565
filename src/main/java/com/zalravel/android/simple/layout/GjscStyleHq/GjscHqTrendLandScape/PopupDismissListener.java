/*
 * Clears the owner's popupWindow reference when the popup closes, so the owner no longer treats a
 * closed popup as open.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TrendLandScapeLayout2 owner;

    PopupDismissListener(TrendLandScapeLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
    }
}
