/*
 * Handles a tap on one entry of the cycle popup that TrendLandScapeLayout2 builds. It relabels the
 * last button of the tab bar with the entry's name, closes the popup and switches the owner's body
 * to the entry's request type.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;

class CycleButtonClickListener implements View.OnClickListener {
    final TrendLandScapeLayout2 owner;
    final Button button;

    CycleButtonClickListener(TrendLandScapeLayout2 owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        try {
            int type = AppUtil.toInt(view.getTag().toString());
            LinearLayout linearLayout = (LinearLayout) owner.tabBar.getChildAt(0);
            ((Button) linearLayout.getChildAt(linearLayout.getChildCount() - 1)).setText(owner.cycleButtons[button.getId()][0] + "\u2228");
            if (owner.popupWindow != null) {
                owner.popupWindow.dismiss();
                owner.popupWindow = null;
            }
            owner.currentPageType = type;
            owner.dealAfterGetData(new LinkRequest(type, 0, null));
        } catch (Exception ignored) {
        }
    }
}
