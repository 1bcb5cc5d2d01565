/*
 * Passes every click on the views it is set on straight to the bar's onTabClick, together with the
 * clicked view.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final TrendButtonBar page;

    PageClickListener(TrendButtonBar bar) {
        page = bar;
    }

    @Override
    public void onClick(View view) {
        page.onTabClick(view);
    }
}
