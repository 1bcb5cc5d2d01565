package com.zalravel.android.simple.layout.collateral;

class RefreshTask implements Runnable {
    final StockPage outer;
    RefreshTask(StockPage outer){ this.outer = outer; }
    @Override public void run() {
        // Refreshes only while a task is pending; the status text is cleared either way.
        if (outer.pendingTask != null) {
            outer.refresh();
        }
        if (outer.statusView != null) {
            outer.statusView.setText("");
        }
    }
}
