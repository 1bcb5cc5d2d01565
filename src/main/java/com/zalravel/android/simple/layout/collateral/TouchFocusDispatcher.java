/*
 * Touch handler for the order view's price and count plus and minus controls. On finger-up, it
 * finds which control was touched, focuses the matching field and steps that field's value up or
 * down through the owner.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.MotionEvent;
import android.view.View;

// 拦截触摸事件，向触摸事件指定的控件发送焦点
class TouchFocusDispatcher implements View.OnTouchListener {
    final MarginOrderView owner;

    TouchFocusDispatcher(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean bResult = true;
        // A null view returns false, so the event is not consumed; every other event is consumed,
        // including unmatched or non-up ones.
        if (view == null) {
            bResult = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The view's hashCode is compared with each control's id in order; null controls are
            // skipped and the first match wins.
            int id = view.hashCode();
            if (owner.priceMinusLayout != null
                    && id == owner.priceMinusLayout.getId())
            {
                owner.priceEdit.requestFocus();
                owner.decreasePrice();
            } else if (owner.priceAddLayout != null
                    && id == owner.priceAddLayout.getId())
            {
                owner.priceEdit.requestFocus();
                owner.increasePrice();
            } else if (owner.countMinusLayout != null
                    && id == owner.countMinusLayout.getId())
            {
                owner.countEdit.requestFocus();
                owner.decreaseCount();
            } else if (owner.countAddLayout != null
                    && id == owner.countAddLayout.getId())
            {
                owner.countEdit.requestFocus();
                owner.increaseCount();
            }
        }
        return bResult;
    }
}
