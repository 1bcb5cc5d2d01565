/*
 * Child-tap handling for IndexPage: it logs the position, stores the tapped row in headerView and
 * opens the detail for that child of its group list.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalravel.android.simple.tool.Logger;

class IndexChildClickListener implements ExpandableListView.OnChildClickListener {
    final IndexPage owner;
    IndexChildClickListener(IndexPage o) { owner = o; }
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        Logger.log("OnChildClick", "childPosition=" + childPosition);
        owner.headerView = view;
        owner.openStockDetail(owner.groupLists[groupPosition], childPosition);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
