/*
 * Handles the query button: unless m_bHaveSending is set, it hides the keyboard, stores the
 * selected account type as app parameters, and opens page 2051, by page change on a phone and as a
 * popup on a tablet.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

/**
 * 查询按钮点击处理
 *
 */
class QueryClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    QueryClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {

        if (!page.m_bHaveSending) {
            page.record.hideKeyboard();

            if ((page.tabTexts != null) && (page.tabTexts.length > 0)) {
                // Tab 0 stands for all types; any other tab passes the second element of its
                // String[] tag and its label text.
                if (page.tabIndex > 0) {
                    Object tag = page.tabTexts[page.tabIndex].getTag();
                    AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPE", ((String[]) tag)[1]);
                    String typeName = page.tabTexts[page.tabIndex].getText().toString();
                    AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPENAME", typeName);
                } else {
                    AppUtil.setParam("PARAM_TRADE_ACCOUNTTYPE", "all");
                    // For tab 0 the type name goes through setFlag with true rather than setParam
                    // with a text value.
                    AppUtil.setFlag("PARAM_TRADE_ACCOUNTTYPENAME", true);
                }
            }
            if (AppConfig.config.isPhone) {
                page.ChangePage(2051, true);
            } else {
                page.record.showPopup(2051, null, null, page.record.getViewGroup(page.m_pView));
            }
        }
    }
}
