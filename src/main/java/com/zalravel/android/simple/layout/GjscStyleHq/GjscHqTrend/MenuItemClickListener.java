/*
 * Handles a tap on an item of the host page's drop-down menu. It reads the item's tag as the
 * action and relabels the last button of the menu bar's first child with the tabData label for
 * menuButton's id plus a "∨" mark. It then closes and clears menuPopup and passes the action to
 * dealAfterGetData.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;

class MenuItemClickListener implements View.OnClickListener {
    final GjscHqTrendPage3 host;
    final Button menuButton;

    MenuItemClickListener(GjscHqTrendPage3 host, Button menuButton) {
        this.host = host;
        this.menuButton = menuButton;
    }

    @Override
    public void onClick(View menuItem) {
        // Any exception, such as a missing tag or a layout of another shape, is caught and
        // dropped; steps that already ran stay done.
        try {
            int menuIndex = AppUtil.toInt(menuItem.getTag().toString());
            LinearLayout menuLayout = (LinearLayout)host.menuBar.getChildAt(0);
            ((Button)menuLayout.getChildAt(menuLayout.getChildCount() - 1)).setText(host.tabData[menuButton.getId()][0] + "∨");
            if (host.menuPopup != null) {
                host.menuPopup.dismiss();
                host.menuPopup = null;
            }
            host.dealAfterGetData(new LinkRequest(menuIndex, 0, null));
        } catch (Exception ex) {

        }
    }
}
