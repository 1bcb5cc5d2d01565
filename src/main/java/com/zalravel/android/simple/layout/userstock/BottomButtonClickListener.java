/*
 * Maps the tag of a tapped PopupButtonBar button to a UserStockView confirm call. "upload" calls
 * confirmUpload(1519), "download" calls confirmDownload(1520) and "uionload" calls
 * confirmSync(1521). Any other tag does nothing.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

class BottomButtonClickListener implements PopupButtonBar.ButtonClickListener {
    final UserStockView page;

    BottomButtonClickListener(UserStockView page) {
        this.page = page;
    }

    @Override
    public void onButtonClick(View clickView) {
        if (clickView != null) {
            String szFlag = clickView.getTag().toString();
            // An empty tag string is ignored before the comparisons.
            if (szFlag == null || szFlag.length() <= 0) {
                return;
            }
            if (szFlag.equals("upload")) {
                this.page.confirmUpload(1519);
            } else if (szFlag.equals("download")) {
                this.page.confirmDownload(1520);
            } else if (szFlag.equals("uionload")) {
                this.page.confirmSync(1521);
            }
        }
    }
}
