/*
 * Flips TradeLoginPage.rememberFlag on each click, shows the tzt_toggle_on or tzt_toggle_off
 * drawable to match, and refreshes the layout.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 开关点击事件处理
 *
 */
class ToggleClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    ToggleClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        // 切换开关状态
        page.rememberFlag = !page.rememberFlag;
        if (page.rememberFlag) {
            // 设置为开启状态图标
            int n = AppUtil.getDrawableId(page.getContext(), "tzt_toggle_on");
            page.rememberToggle.setImageResource(n);
        } else {
            // 设置为关闭状态图标
            int n = AppUtil.getDrawableId(page.getContext(), "tzt_toggle_off");
            page.rememberToggle.setImageResource(n);
        }
        page.RefreshLayout();
    }
}
