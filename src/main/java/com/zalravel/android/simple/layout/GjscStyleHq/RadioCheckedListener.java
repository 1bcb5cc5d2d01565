/*
 * Forwards every checked-state change of a compound button, with the button and its new state, to
 * the owner's onPositionChecked.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.widget.CompoundButton;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BuySellTradeView owner;

    RadioCheckedListener(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.onPositionChecked(button, checked);
    }
}
