/*
 * Back-arrow handler for StockSortPage that calls BackPage on the page it was built with.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final StockSortPage page;

    BackClickListener2(StockSortPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.BackPage();
    }
}
