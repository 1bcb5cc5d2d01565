/*
 * Deferred search task that sends the page's action 32 request once typing has paused.
 */
package com.zalravel.android.simple.layout.detail;

import com.zalravel.android.simple.base.LinkRequest;

import java.util.TimerTask;

class SearchTimerTask extends TimerTask {
    final StockSearchPage page;
    final boolean forceRefresh;

    SearchTimerTask(StockSearchPage pageInstance, boolean refresh) {
        this.page = pageInstance;
        this.forceRefresh = refresh;
    }

    @Override
    public void run() {
        // Sends if the last two inputs were at least 500 ms apart or the last input is at least
        // 500 ms old; inputs at 1000 and 1200 with now at 1400 give 200 and 400, so nothing is
        // sent.
        if (this.page.searchEdit.lastInputTime - this.page.searchEdit.previousInputTime >= 500 || System.currentTimeMillis() - this.page.searchEdit.lastInputTime >= 500) {
            LinkRequest request = new LinkRequest(32, 0, this.page);
            if (request != null) {
                request.silent = this.forceRefresh;
                request.finishRequest();
            }
        }
    }
}
