/*
 * When the sync icon is tapped, builds a three-entry popup menu for the owning stock view and
 * shows it near the top of the screen, below the title bars. The popup and the menu are stored on
 * the owner, and the menu is wired to the owner's menu listener.
 */
package com.zalravel.android.simple.layout.userstock;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.zalravel.android.simple.app.AppConfig;

import java.util.LinkedList;

class SyncMenuClickListener implements View.OnClickListener {
    final UserStockView owner;

    SyncMenuClickListener(UserStockView view) {
        this.owner = view;
    }

    public void onClick(View view) {
        LinkedList<String> items = new LinkedList<>();
        items.add("上传,upload");
        items.add("下载,download");
        items.add("合并,uionload");
        this.owner.menuView = new PopupButtonBar(this.owner.getContext(), this.owner.record.getViewGroup(this.owner.m_pView), items, AppConfig.getHeight(), -1);
        // Half the body wide, content height (-2), and focusable.
        this.owner.popupWindow = new PopupWindow(this.owner.menuView, this.owner.GetBodyWidth() / 2, -2, true);
        this.owner.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        PopupWindow popup = this.owner.popupWindow;
        UserStockView anchor = this.owner;
        int offsetX = this.owner.GetBodyWidth() / 2;
        int barHeight = AppConfig.getHeight();
        int menuOffset = this.owner.record.scaleDp(40);
        int topBarHeight = this.owner.topBarHeight;
        // Gravity 49 is TOP | CENTER_HORIZONTAL; the y offset stacks the bar height, 40 dp, the
        // title bar and the status bar.
        popup.showAtLocation(anchor, 49, offsetX, barHeight + menuOffset + topBarHeight + AppConfig.getStatusBarHeight(this.owner.getContext()));
        this.owner.menuView.setPopupWindow(this.owner.popupWindow);
        this.owner.menuView.setOnButtonClickListener(this.owner.menuListener);
    }
}
