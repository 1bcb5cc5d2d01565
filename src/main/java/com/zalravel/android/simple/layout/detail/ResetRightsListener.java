/*
 * Click handler for a KLineSettingPage that opens a type-1 StockDialog titled 除复权设置 listing the
 * page's adjustOptions, then calls RefreshLayout on the page.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class ResetRightsListener implements View.OnClickListener {
    final KLineSettingPage owner;

    ResetRightsListener(KLineSettingPage page) {
        owner = page;
    }

    @Override
    public void onClick(View v) {
        new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 1,
                "除复权设置", owner.adjustOptions);
        owner.RefreshLayout();
    }
}
