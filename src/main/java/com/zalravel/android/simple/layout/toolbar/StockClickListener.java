/*
 * Handles a tap on a stock row: it stores the row's name, code and type as parameters and opens
 * page 1600.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class StockClickListener implements View.OnClickListener {
    final TableButtonPage page;
    final String[] stockInfo;

    StockClickListener(TableButtonPage page, String[] stockInfo) {
        this.page = page;
        this.stockInfo = stockInfo;
    }

    @Override
    public void onClick(View v) {
        // The code and type are always the last two entries and the name is the first, so a row
        // {name, …, code, type} needs at least two entries.
        String code = stockInfo[stockInfo.length - 2];
        String type = stockInfo[stockInfo.length - 1];

        AppUtil.setParam("PARAM_STOCKCODE", code);
        AppUtil.setParam("PARAM_STOCKTYPE", type);
        AppUtil.setParam("PARAM_STOCKNAME", stockInfo[0]);

        page.ChangePage(1600, true);
    }
}
