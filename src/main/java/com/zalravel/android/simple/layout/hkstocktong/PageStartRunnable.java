/*
 * Runs after the delay posted by HqTabPage.switchPage; currentPage is checked again since the tab
 * may have changed meanwhile, and onRefresh exceptions are ignored.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.app.WebTradeHandler;

class PageStartRunnable implements Runnable {
    final HqTabPage owner;

    PageStartRunnable(HqTabPage page) {
        owner = page;
    }

    @Override
    public void run() {
        try {
            if (owner.currentPage instanceof WebTradeHandler) {
                ((WebTradeHandler) owner.currentPage).onRefresh();
            }
        } catch (Exception ex) {
        }
    }
}
