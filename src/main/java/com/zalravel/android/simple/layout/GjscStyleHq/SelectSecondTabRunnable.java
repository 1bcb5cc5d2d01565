/*
 * Records page index 2 as the owner's current page and moves the owner's pager to that page.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

class SelectSecondTabRunnable implements Runnable {
    final BuySellTradeView owner;

    SelectSecondTabRunnable(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.currentPage = 2;
        owner.viewPager.setCurrentItem(owner.currentPage);
    }
}
