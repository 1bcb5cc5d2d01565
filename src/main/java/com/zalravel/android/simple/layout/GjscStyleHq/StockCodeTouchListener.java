/*
 * On any touch, makes the stock code input focusable and focused. The cursor moves to the end only
 * if the input was not focusable before the touch. The owner then updates the code input.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class StockCodeTouchListener implements View.OnTouchListener {
    final BuySellTradeView owner;

    StockCodeTouchListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean wasFocusable = owner.stockCodeInput.isFocusable();
        owner.stockCodeInput.setFocusable(true);
        owner.stockCodeInput.requestFocus();
        owner.stockCodeInput.setFocusableInTouchMode(true);
        if (!wasFocusable) {
            owner.stockCodeInput.setSelection(owner.stockCodeInput.getText().toString().length());
        }
        owner.updateCodeInput("m_stockcodeEditText.setOnTouchListener");
        // Returning false leaves the event to the input's own touch handling, so normal tapping
        // and cursor placement still work.
        return false;
    }
}
