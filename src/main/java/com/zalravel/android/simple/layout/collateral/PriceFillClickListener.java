/*
 * Click handler that copies the price shown in its bound TextView into the owner's price field,
 * then runs the owner's focus-lost handling for that field.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

// 点击填充价格事件
class PriceFillClickListener implements View.OnClickListener {
    final MarginOrderView layout;
    final TextView textView;

    PriceFillClickListener(MarginOrderView layout, TextView textView) {
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        String strPrice = textView.getText().toString();
        // Skips empty text, any text containing a hyphen, and any case where m_nSelectIndex7 is
        // not 0.
        if (layout.priceEdit != null && !AppUtil.isEmpty(strPrice)
                && strPrice.indexOf("-") < 0 && layout.m_nSelectIndex7 == 0) {
            layout.setPriceEditText(strPrice, "SetPriceByTextViewClick");
            // Calling onFocusChange with false applies the same handling as when the user leaves
            // the price field.
            layout.onFocusChange(layout.priceEdit, false);
        }
    }
}
