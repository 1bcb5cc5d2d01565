/*
 * Click handler for a KLineSettingPage that opens a type-2 StockDialog titled 选择设置项 listing the
 * page's paramNames, then calls RefreshLayout on the page.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class SelectSettingListener implements View.OnClickListener {
    final KLineSettingPage owner;

    SelectSettingListener(KLineSettingPage page) {
        owner = page;
    }

    @Override
    public void onClick(View v) {
        new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 2,
                "选择设置项", owner.paramNames);
        owner.RefreshLayout();
    }
}
