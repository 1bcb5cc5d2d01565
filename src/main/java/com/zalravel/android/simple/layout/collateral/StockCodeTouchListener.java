/*
 * Touch handler that makes the code field focusable and focused on every touch, puts the cursor at
 * the end if the field was not focusable before, and then updates the count field.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

// 触摸代码输入框时让其获得焦点
class StockCodeTouchListener implements View.OnTouchListener {
    final MarginOrderView owner;

    StockCodeTouchListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isFocusable = owner.stockCodeEdit.isFocusable();
        owner.stockCodeEdit.setFocusable(true);
        owner.stockCodeEdit.requestFocus();
        owner.stockCodeEdit.setFocusableInTouchMode(true);
        if (!isFocusable) {
            owner.stockCodeEdit.setSelection(owner.stockCodeEdit.getText().toString().length());
        }
        owner.updateCountEdit("m_stockcodeEditText.setOnTouchListener");
        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself.
        return false;
    }
}
