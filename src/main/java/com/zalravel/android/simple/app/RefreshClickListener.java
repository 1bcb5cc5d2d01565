/*
 * Click handler holding a StockListAdapter. For any non-null view it calls moveStockToTop on the
 * adapter's list view.
 */
package com.zalravel.android.simple.app;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final StockListAdapter adapter;

    RefreshClickListener(StockListAdapter stockListAdapter) {
        this.adapter = stockListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.adapter.listView.moveStockToTop();
        }
    }
}
