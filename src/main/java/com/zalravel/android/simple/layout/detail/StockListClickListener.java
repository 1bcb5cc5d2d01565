/*
 * Handles taps on the add and remove favourite icons in StockQueryPage's list. It selects the
 * tapped row, records the stock as added or removed, and swaps that row's icons. When
 * record.syncUserStock is set, it also sends request 55 silently.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.ImageView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;

class StockListClickListener implements View.OnClickListener {
    final StockQueryPage page;

    StockListClickListener(StockQueryPage queryPage) {
        page = queryPage;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the row index, so untagged views are ignored.
        if (v == null || v.getTag() == null)
            return;
        int nClickId = v.getId();
        page.selectRow(v);

        String strTag = v.getTag().toString();
        int idx = AppUtil.toInt(strTag);

        // The stock is built after selectRow, so it carries the tapped row's code, name and type.
        StockCode stock = new StockCode(page.stockName, page.stockCode,
                page.stockType);
        if (nClickId == AppUtil.getViewId(AppConfig.activity,
                "tzt_querystock_list_col3")) {
            // actionFlag is read by setData for request 55: 1 after an add tap, 0 after a remove
            // tap.
            page.actionFlag = 1;
            page.record.addEntry(true, stock);
            // Row idx owns icons idx*4+2 and idx*4+3, so tag 1 means cells 6 and 7.
            page.updateFavIcon((ImageView) page.cellViews[idx * 4 + 2],
                    (ImageView) page.cellViews[idx * 4 + 3], stock);
        } else if (nClickId == AppUtil.getViewId(AppConfig.activity,
                "tzt_querystock_list_col4")) {
            page.actionFlag = 0;
            page.record.addEntry(false, stock);
            page.updateFavIcon((ImageView) page.cellViews[idx * 4 + 2],
                    (ImageView) page.cellViews[idx * 4 + 3], stock);
        }

        if (page.record.syncUserStock) {
            LinkRequest oRequest = new LinkRequest(55,
                    page.record.stockSyncFlag, page.m_pLayoutBase);
            if (oRequest != null) {
                oRequest.silent = true;
                oRequest.finishRequest();
            }
        }
    }
}
