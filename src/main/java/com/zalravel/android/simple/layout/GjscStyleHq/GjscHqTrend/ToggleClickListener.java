/*
 * Each click flips the owner's menuShown flag and passes the new value to showMenu, so the menu
 * opens and closes on alternate clicks.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final GjscHqTrendPage3 owner;

    ToggleClickListener(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void onClick(View view) {
        this.owner.menuShown = !this.owner.menuShown;
        this.owner.showMenu(this.owner.menuShown);
    }
}
