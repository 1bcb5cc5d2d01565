/*
 * A WebFormPage used by BuySellTradeView that draws no title of its own.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

class GjscStyleHqDialogOne extends WebFormPage {
    final BuySellTradeView owner;

    GjscStyleHqDialogOne(BuySellTradeView buySellTradeView, Activity activity, View view, int i, Rect2 rect2) {
        super(activity, view, i, rect2);
        this.owner = buySellTradeView;
    }

    /**
     * Both title hooks are empty, so no title is set or refreshed.
     */
    @Override
    public void setTitle() {
    }

    @Override
    public void refreshTitle() {
    }
}
