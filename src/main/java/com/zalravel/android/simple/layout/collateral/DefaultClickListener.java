/*
 * Click handler that asks the owner to query stock data again, ignoring clicks that a tztTextView
 * reports as repeats.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

import com.zalravel.android.simple.tool.tztTextView;

class DefaultClickListener implements View.OnClickListener {
    final StockInfoLayout owner;

    DefaultClickListener(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A view that is not a tztTextView always triggers the query; a tztTextView triggers it
        // only when isRepeatClick returns false.
        if (!(v instanceof tztTextView) ||
                !((tztTextView) v).isRepeatClick()) {
            owner.requestStockQuery();
        }
    }
}
