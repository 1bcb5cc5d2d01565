package com.zalravel.android.simple.layout.userstock;

import android.view.View;

/**
 * Hands a popup button click to the bar's listener, then closes the popup.
 */
class PopupButtonClickListener implements View.OnClickListener {
    final PopupButtonBar popupBar;

    PopupButtonClickListener(PopupButtonBar buttonBar) {
        this.popupBar = buttonBar;
    }

    @Override
    public void onClick(View view) {
        if (this.popupBar.clickListener != null) {
            this.popupBar.clickListener.onButtonClick(view);
        }
        if (this.popupBar.popupWindow != null) {
            this.popupBar.popupWindow.dismiss();
        }
    }
}
