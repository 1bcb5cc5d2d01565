/*
 * Fills in the owner's holding panel with the given share count, value and profit when
 * record.dataHolder2 holds the page's stock code, and hides the panel otherwise. It is a Runnable,
 * so the caller can run it on the UI thread.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TrendInfoUpdater implements Runnable {
    final GjscHqTrendPage3 owner;
    final String[] infos;

    TrendInfoUpdater(GjscHqTrendPage3 owner, String[] infos) {
        this.owner = owner;
        this.infos = infos;
    }

    @Override
    public void run() {
        // When the code is held, infos must have at least three entries: amount, value and profit.
        if (this.owner.record.dataHolder2.containsCode(this.owner.stockCode)) {
            this.owner.holdingLayout.setVisibility(View.VISIBLE);
            if (this.owner.holdingAmountText != null) {
                // The amount gets the 股 (shares) suffix, so "100" shows as "100股".
                this.owner.holdingAmountText.setText(this.infos[0] + "股");
            }
            if (this.owner.holdingValueText != null) {
                this.owner.holdingValueText.setText(this.infos[1]);
            }
            if (this.owner.holdingProfitText != null) {
                this.owner.holdingProfitText.setText(this.infos[2]);
                // Profit colour: empty text is neutral, a leading "-" such as "-12.50" is the down
                // colour, and anything else is the up colour.
                if (AppUtil.isEmpty(this.infos[2])) {
                    this.owner.holdingProfitText.setTextColor(AppUtil.normalColor);
                } else if (this.infos[2].startsWith("-")) {
                    this.owner.holdingProfitText.setTextColor(AppUtil.downColor);
                } else {
                    this.owner.holdingProfitText.setTextColor(AppUtil.upColor);
                }
            }
        } else {
            this.owner.holdingLayout.setVisibility(View.GONE);
        }
    }
}
