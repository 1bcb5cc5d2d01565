/*
 * Clears the host's menuPopup reference whenever the popup closes, so later null checks treat it
 * as gone.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GjscHqTrendPage3 host;

    PopupDismissListener(GjscHqTrendPage3 host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.menuPopup = null;
    }
}
