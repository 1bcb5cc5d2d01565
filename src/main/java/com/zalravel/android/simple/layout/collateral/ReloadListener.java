/*
 * Callback whose primary action asks the owner to query stock data again; the secondary action
 * does nothing.
 */
package com.zalravel.android.simple.layout.collateral;

import com.zalravel.android.simple.tool.ActionCallback;

class ReloadListener implements ActionCallback {
    final StockInfoLayout owner;

    ReloadListener(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onPrimary() {
        owner.requestStockQuery();
    }

    @Override
    public void onSecondary() {
    }
}
