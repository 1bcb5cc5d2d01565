/*
 * Stores the clicked view in headerView, then opens entry 1 of the owner's hotIndustryItems
 * through openStockItem.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class TabClickListener1 implements View.OnClickListener {
    final HkStockListView owner;
    TabClickListener1(HkStockListView o) { owner = o; }
    @Override
    public void onClick(View v) {
        owner.headerView = v;
        owner.openStockItem(owner.hotIndustryItems, 1);
    }
}
