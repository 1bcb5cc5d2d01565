/*
 * Turns a tab button click into a ButtonEvent for the owner's onbtnClicked, carrying the view's
 * tag as a string and a new Rect2.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.tztButton;

class TabButtonClickListener implements View.OnClickListener {
    final BuySellTradeView owner;
    final tztButton button;

    TabButtonClickListener(BuySellTradeView owner, tztButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Null views and repeat clicks, as judged by the button itself, are dropped.
        if (v == null || this.button.isRepeatClick()) {
            return;
        }
        String favor = (String) v.getTag();
        Rect2 rect2 = new Rect2();
        owner.onbtnClicked(new ButtonEvent("", favor, rect2, 0));
    }
}
