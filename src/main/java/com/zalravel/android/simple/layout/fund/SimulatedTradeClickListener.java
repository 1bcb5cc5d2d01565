/*
 * Opens the page with id 1624 after hiding the keyboard. On a phone it changes to that page; on a
 * tablet it first closes the top page, then shows page 1624 titled 模拟炒股 if
 * AppConfig.isLoginCheckDone is set, and otherwise attaches this login page through the record.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.PageView;

/**
 * 模拟炒股按钮点击处理
 *
 */
class SimulatedTradeClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    SimulatedTradeClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        page.record.hideKeyboard();
        if (AppConfig.config.isPhone) {
            int n = 1624; // 页面ID
            page.ChangePage(n, true);
        } else {
            ((PadViewGroup) page.record.getViewGroup(page.m_pView)).closeTopPage();
            // Without the finished login check, the login page itself is attached instead of page
            // 1624.
            if (AppConfig.isLoginCheckDone) {
                PadViewGroup padViewGroup3 = (PadViewGroup) page.record.getViewGroup(page.m_pView);
                int n = 1624;
                padViewGroup3.showPage(n);

                PadViewGroup padViewGroup4 = (PadViewGroup) page.record.getViewGroup(page.m_pView);
                String str = "模拟炒股";
                padViewGroup4.setTitle(str);
                return;
            }

            page.record.attachPage((PageView) page);
        }
    }
}
