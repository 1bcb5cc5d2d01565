/*
 * Opens a stock detail when a child row of the owner's expandable list is tapped. It logs the
 * child position, stores the tapped view in owner.headerView, and passes the group's entry and
 * child position to openStockDetail. Returning false leaves the click reported as not handled.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalravel.android.simple.tool.Logger;

class ChildClickListener2 implements ExpandableListView.OnChildClickListener {
    final HkStockListView owner;

    ChildClickListener2(HkStockListView listView) {
        owner = listView;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long childId) {
        Logger.log("OnChildClick", "childPosition=" + childPosition);
        owner.headerView = view;
        HkStockListView listView = owner;
        // groupPosition indexes groupLists, so groupLists needs one entry per group in the list.
        listView.openStockDetail(listView.groupLists[groupPosition], childPosition);
        return false;
    }
}
