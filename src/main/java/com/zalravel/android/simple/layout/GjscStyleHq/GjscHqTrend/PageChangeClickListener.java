/*
 * Handles a tap on a tab button of the host page. It parses the button's tag as the page index and
 * closes and clears tabPopup. It then copies the current stock into the static FormBase fields and
 * PARAM_STOCKCODE, and calls ChangePage with that index.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;

class PageChangeClickListener implements View.OnClickListener {
    final GjscHqTrendPage3 host;

    PageChangeClickListener(GjscHqTrendPage3 host) {
        this.host = host;
    }

    @Override
    public void onClick(View tabButton) {
        try {
            int tabIndex = AppUtil.toInt(tabButton.getTag().toString());
            if (host.tabPopup != null) {
                host.tabPopup.dismiss();
                host.tabPopup = null;
            }
            // With no current stock, the globals keep their old values through the page change.
            if (host.currentStock != null) {
                FormBase.stockCode = host.currentStock.symbol;
                FormBase.stockName = host.currentStock.label;
                FormBase.stockType = host.currentStock.code;
                AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
            }
            host.ChangePage(tabIndex, true);
        } catch (Exception ex) {

        }
    }
}
