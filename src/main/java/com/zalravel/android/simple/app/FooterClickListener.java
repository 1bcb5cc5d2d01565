/*
 * Click handler holding a StockListAdapter. For any non-null view it calls moveToTop on the
 * adapter's list view.
 */
package com.zalravel.android.simple.app;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final StockListAdapter adapter;

    FooterClickListener(StockListAdapter stockListAdapter) {
        this.adapter = stockListAdapter;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.adapter.listView.moveToTop();
        }
    }
}
