/*
 * When run, refreshes the owning StockPage's layout only while its RefreshTimer is set, then
 * blanks bankNoticeView if it exists.
 */
package com.zalravel.android.simple.layout.collateral;

class RefreshTask implements Runnable {
    final StockPage outer;
    RefreshTask(StockPage outer){ this.outer = outer; }
    @Override public void run() {
        if (outer.RefreshTimer != null) {
            outer.RefreshLayout();
        }
        if (outer.bankNoticeView != null) {
            outer.bankNoticeView.setText("");
        }
    }
}
