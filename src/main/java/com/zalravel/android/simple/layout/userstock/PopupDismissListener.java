/*
 * Click handler on the PopupButtonBar background that dismisses the bar's popup window, if one has
 * been set.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    final PopupButtonBar popupBar;

    PopupDismissListener(PopupButtonBar buttonBar) {
        this.popupBar = buttonBar;
    }

    @Override
    public void onClick(View view) {
        if (this.popupBar.popupWindow != null) {
            this.popupBar.popupWindow.dismiss();
        }
    }
}
