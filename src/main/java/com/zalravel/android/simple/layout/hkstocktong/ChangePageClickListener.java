/*
 * Any click asks the owning UserStockBangView to change to page code 1107, passing true as its
 * second argument.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class ChangePageClickListener implements View.OnClickListener {
    final UserStockBangView owner;

    ChangePageClickListener(UserStockBangView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        owner.ChangePage(1107, true);
    }
}
