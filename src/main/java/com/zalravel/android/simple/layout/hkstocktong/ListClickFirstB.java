/*
 * A click handler bound to one fixed list: it stores the clicked view in headerView, then opens
 * the detail for its first item, at index 0.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import java.util.List;

class ListClickFirstB implements View.OnClickListener {
    final HkStockIndexPage owner;
    final List items;
    ListClickFirstB(HkStockIndexPage o, List items) { owner = o; this.items = items; }
    @Override
    public void onClick(View view) { owner.headerView = view; owner.openStockDetail(items, 0); }
}
