/*
 * Handles the back button of TradeLoginPage: ignored while m_bHaveSending is set; on a phone it
 * passes key code 4 to the page's onKeyUp, and on a tablet it closes the top page of the
 * PadViewGroup that holds the page's view.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PadViewGroup;

/**
 * 返回按钮点击处理
 *
 */
class BackClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    BackClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        if (!page.m_bHaveSending) {
            if (AppConfig.config.isPhone) {
                page.onKeyUp(4);
            } else {
                // 平板模式下执行后退操作
                ((PadViewGroup) page.record.getViewGroup(page.m_pView)).closeTopPage();
            }
        }
    }
}
