/*
 * Stores the clicked view in headerView, then passes the view's tag as a string to bindLabel. The
 * tag must be non-null because toString is called on it.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final HkStockIndexPage owner;
    TagClickListener(HkStockIndexPage o) { owner = o; }
    @Override
    public void onClick(View view) {
        owner.headerView = view;
        owner.bindLabel(view, view.getTag().toString());
    }
}
