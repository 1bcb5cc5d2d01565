/*
 * Handles a click on the account picker of TradeLoginPage by building a list of account strings
 * and opening a StockDialog of type 936 titled 选择账号. Nothing happens while m_bHaveSending is set
 * or while AppConfig.pendingOrders is empty. The source list depends on page state, checked in
 * order: more than one tab, page type 4020, page type 2050 or 10090, and otherwise the shared
 * pendingOrders list.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.StockDialog;

/**
 * 账号选择按钮点击处理
 * 根据数据源类型显示不同的账号选择对话框
 *
 */
class AccountPickerClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    AccountPickerClickListener(TradeLoginPage page) {
        this.page = page;
    }

    /**
     * 处理按钮点击事件
     * @param paramView 被点击的视图
     */
    @Override
    public void onClick(View paramView) {

        if (!page.m_bHaveSending) {
            // An empty pendingOrders stops the click even when the page has accounts of its own,
            // because every branch below sits inside this check.
            if (!AppUtil.isEmpty(AppConfig.pendingOrders)) {
                String[] arrayOfString = null;

                // More than one tab takes priority over the page type, and entries here are bare
                // account numbers without labels.
                if ((page.tabTexts != null) && (page.tabTexts.length > 1)) {
                    // A multi-tab page with no accounts shows no dialog at all.
                    if (page.accountList.size() == 0) {
                        return;
                    }
                    // 从accountList获取账号列表
                    arrayOfString = new String[page.accountList.size()];
                    for (int i = 0; i < page.accountList.size(); i++) {
                        arrayOfString[i] = page.accountList.elementAt(i).account;
                    }
                } else if ((page.pageInfo.pageType == 4020) && (page.accountList != null) && (page.accountList.size() > 0)) {
                    // 处理4020页面类型的账号列表
                    arrayOfString = new String[page.accountList.size()];
                    // Each entry is the account, a dash, then the label, so account 123 with label
                    // A appears as 123-A.
                    for (int i = 0; i < page.accountList.size(); i++) {
                        arrayOfString[i] = (page.accountList.elementAt(i).account + "-" + page.accountList.elementAt(i).label);
                    }
                } else if (((page.pageInfo.pageType == 2050) || (page.pageInfo.pageType == 10090))
                        && (page.accountList != null) && (page.accountList.size() > 0)) {
                    // 处理2050/10090页面类型的账号列表
                    arrayOfString = new String[page.accountList.size()];
                    for (int i = 0; i < page.accountList.size(); i++) {
                        arrayOfString[i] = (page.accountList.elementAt(i).account + "-" + page.accountList.elementAt(i).label);
                    }
                } else {
                    // 默认从pendingOrders获取账号列表
                    arrayOfString = new String[AppConfig.pendingOrders.size()];
                    // Also reached for page types 4020, 2050 and 10090 when their accountList is
                    // null or empty, so the picker then lists the shared pendingOrders entries.
                    for (int i = 0; i < AppConfig.pendingOrders.size(); i++) {
                        arrayOfString[i] = (AppConfig.pendingOrders.elementAt(i).account + "-" + AppConfig.pendingOrders.elementAt(i).label);
                    }
                }

                if ((arrayOfString == null) || (arrayOfString.length <= 0)) {
                    return;
                }

                // 显示账号选择对话框
                StockDialog stockDialog = new StockDialog(
                        AppConfig.activity,
                        page.m_pLayoutBase,
                        936, // 对话框类型ID
                        "选择账号", // 对话框标题
                        arrayOfString // 账号列表
                );
                // The page's dialog state is reset right after the dialog is built.
                page.resetDialog(); // 重置对话框
            }
        }
    }
}
