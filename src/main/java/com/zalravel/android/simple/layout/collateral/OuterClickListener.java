/*
 * Passes each click it receives, together with the clicked view, to the owning StockPage's
 * handleClick.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class OuterClickListener implements View.OnClickListener {
    final StockPage outer;
    OuterClickListener(StockPage outer){ this.outer = outer; }
    @Override public void onClick(View view) { outer.handleClick(view); }
}
