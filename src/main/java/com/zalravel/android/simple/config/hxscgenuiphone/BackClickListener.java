/*
 * Forwards a click on the view it is attached to into BackPage on the StockSearchHistoryView given
 * at construction.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StockSearchHistoryView outer;

    BackClickListener(StockSearchHistoryView stocksearchhistoryview) {
        super();
        outer = stocksearchhistoryview;
    }

    @Override
    public void onClick(View v) {
        outer.BackPage();
    }
}
