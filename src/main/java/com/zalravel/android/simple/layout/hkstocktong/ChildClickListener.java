/*
 * Handles a tap on a child row of an HkStockDashboardPage list. It logs the child position, stores
 * the tapped view in the page's headerView, and opens the detail for that position of the group's
 * item list.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalravel.android.simple.tool.Logger;

/**
 * Opens the detail for the tapped child of an HkStockDashboardPage group.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final HkStockDashboardPage owner;
    ChildClickListener(HkStockDashboardPage o) { owner = o; }
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        Logger.log("OnChildClick", "childPosition=" + childPosition);
        owner.headerView = view;
        owner.openStockDetail(owner.groupLists[groupPosition], childPosition);
        // Returning false reports the click as not consumed to ExpandableListView.
        return false;
    }
}
