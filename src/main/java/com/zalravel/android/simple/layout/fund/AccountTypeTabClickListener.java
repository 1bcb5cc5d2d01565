/*
 * Makes the clicked tab the selected one on TradeLoginPage: every tab in tabTexts is painted in
 * the unselected colors, the clicked view gets the two colors swapped, its view id becomes
 * tabIndex, and the page is initialized again.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 账号类型标签点按切换处理
 *
 */
class AccountTypeTabClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    AccountTypeTabClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        // 恢复所有标签样式
        for (int n = 0; n < page.tabTexts.length; n++) {
            TextView textView = page.tabTexts[n];
            textView.setBackgroundColor(AppUtil.secondaryBackgroundColor); // 恢复未选中背景
            textView.setTextColor(AppUtil.titleTextColor); // 恢复未选中文字颜色
        }
        // 设置当前选中标签样式
        paramView.setBackgroundColor(AppUtil.titleTextColor); // 选中背景色
        ((TextView) paramView).setTextColor(AppUtil.secondaryBackgroundColor); // 选中文字颜色
        // Other listeners index tabTexts with tabIndex, so each tab's view id must equal its
        // position in tabTexts.
        page.tabIndex = paramView.getId(); // 获取标签索引
        page.onInit(); // 重新初始化页面
    }
}
