/*
 * Any click stores the clicked view in owner.headerView, then opens hotIndustryItems through
 * openStockItem with item argument 4.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final HkStockListView owner;

    FirstTabClickListener(HkStockListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        owner.headerView = view;
        HkStockListView listView = owner;
        listView.openStockItem(listView.hotIndustryItems, 4);
    }
}
