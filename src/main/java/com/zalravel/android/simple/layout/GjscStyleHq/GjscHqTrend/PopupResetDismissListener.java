/*
 * When the menu popup is dismissed, drops the owner's reference to it and sets menuShown to false.
 * The menu is then hidden through showMenu, so the toggle state matches the screen.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.widget.PopupWindow;

class PopupResetDismissListener implements PopupWindow.OnDismissListener {
    final GjscHqTrendPage3 owner;

    PopupResetDismissListener(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void onDismiss() {
        this.owner.menuPopup = null;
        this.owner.menuShown = false;
        this.owner.showMenu(this.owner.menuShown);
    }
}
