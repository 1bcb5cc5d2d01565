/*
 * Click handler for LendingTradePage fields. It skips null views and repeated clicks on a
 * tztTextView, then passes the view to the page's applyFieldAction with action 1 and an empty
 * value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.tool.tztTextView;

class FieldClickListener implements View.OnClickListener {
    private final LendingTradePage owner;

    FieldClickListener(LendingTradePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if ((view instanceof tztTextView) && ((tztTextView) view).isRepeatClick()) {
            return;
        }
        owner.applyFieldAction(view, 1, "");
    }
}
