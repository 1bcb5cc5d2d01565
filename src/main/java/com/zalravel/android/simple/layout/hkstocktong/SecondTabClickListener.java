/*
 * Any click stores the clicked view in owner.headerView, then opens hotIndustryItems through
 * openStockItem with item argument 5.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final HkStockListView owner;

    SecondTabClickListener(HkStockListView listView) {
        owner = listView;
    }

    @Override
    public void onClick(View view) {
        owner.headerView = view;
        HkStockListView listView = owner;
        listView.openStockItem(listView.hotIndustryItems, 5);
    }
}
