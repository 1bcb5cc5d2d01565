/*
 * Handles clicks on label-less toolbar buttons. After checking the tag index and that the row's
 * code is zero, it copies the data source's current stock into FormBase and the PARAM_STOCKCODE
 * parameter, then opens page 1527 through the data source.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.layout.detail.StockCode;

class StockCodeClickListener implements View.OnClickListener {

    final GjscHqToolbar hqToolbar;

    StockCodeClickListener(GjscHqToolbar hqToolbar) {
        this.hqToolbar = hqToolbar;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            int index = AppUtil.toInt(v.getTag().toString());
            if (index < 0) {
                return;
            }
            if (index >= hqToolbar.m_arrButton.length) {
                return;
            }
            // Only a zero-code button opens 1527. An image-only button with a code of its own does nothing.
            if (AppUtil.toInt(hqToolbar.m_arrButton[index][1]) != 0) {
                return;
            }

            StockCode stockCode = hqToolbar.dataSource.getStock();
            // When the data source has no current stock, nothing is set and no page opens. The
            // symbol is stored as it is, without the trimming the toolbar applies for high-range
            // codes.
            if (stockCode != null) {
                FormBase.stockCode = stockCode.symbol;
                FormBase.stockName = stockCode.label;
                FormBase.stockType = stockCode.code;
                AppUtil.setParam("PARAM_STOCKCODE", stockCode.symbol);
                hqToolbar.dataSource.ChangePage(1527, true);
            }
        }
    }

}
