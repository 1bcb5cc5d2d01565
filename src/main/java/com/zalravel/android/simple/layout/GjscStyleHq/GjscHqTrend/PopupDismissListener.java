package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final GjscHqTrend host;

    PopupDismissListener(GjscHqTrend host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.menuPopup = null;
    }
}
