/*
 * Handles the page-switch button: on a phone it sets AppUtil.currentPageId to 1000, resets page
 * state through AppConfig and changes the page to 1000; on a tablet it switches the PadViewGroup
 * holding the page to whatever currentPageId already holds. Unlike most buttons on this page, it
 * does not check m_bHaveSending.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;

/**
 * 页面切换按钮点击处理
 *
 */
class PageSwitchClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    PageSwitchClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        if (AppConfig.config.isPhone) {
            int n = 1000;
            AppUtil.currentPageId = n;
            AppConfig.resetPageState();
            page.ChangePage(n, false);
        } else {
            int n = AppUtil.currentPageId;
            PadViewGroup padViewGroup1 = (PadViewGroup) page.record.getViewGroup(page.m_pView);
            padViewGroup1.switchPage(n, false);
        }
    }
}
