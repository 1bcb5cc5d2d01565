/*
 * Forwards each non-null click on a view to FundTradeView.applyViewValue with action type 3, which
 * opens that field's choice dialog.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * OnClickListener实现，处理TextView的点击事件
 */
class ClickDelegate implements View.OnClickListener {

    final FundTradeView owner;

    ClickDelegate(FundTradeView fundTradeView) {
        owner = fundTradeView;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            owner.applyViewValue(view, 3, "");
        }
    }
}
