/*
 * Click handler that copies a suggested price from its bound TextView into a BaseTradeView's price
 * input. It then calls onFocusChange(priceInput, false) so the view handles the new value as if
 * focus had left the field.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class SuggestionClickListener implements View.OnClickListener {
    private final BaseTradeView owner;
    private final TextView view;

    SuggestionClickListener(BaseTradeView owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String suggested = this.view.getText().toString();
        // Nothing is copied when there is no price input, the text is empty, the text contains a
        // dash, or m_nSelectIndex7 is non-zero. Text such as 12.3-12.5 or -- is therefore never
        // applied.
        if (owner.priceInput == null
                || AppUtil.isEmpty(suggested)
                || suggested.indexOf("-") >= 0
                || owner.m_nSelectIndex7 != 0) {
            return;
        }
        owner.priceInput.setText(suggested);
        owner.onFocusChange(owner.priceInput, false);
    }
}
