/*
 * Sends the primary choice to the owning StockPage's handleClick with its current actionView; the
 * secondary choice does nothing.
 */
package com.zalravel.android.simple.layout.collateral;

import com.zalravel.android.simple.tool.ActionCallback;

class OuterCallback implements ActionCallback {
    final StockPage outer;
    OuterCallback(StockPage outer){ this.outer=outer; }

    @Override
    public void onPrimary() {
        outer.handleClick(outer.actionView);
    }

    @Override
    public void onSecondary() {
        //空操作
    }
}
