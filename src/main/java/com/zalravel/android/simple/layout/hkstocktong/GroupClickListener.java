/*
 * Decides what a tap on a group header of HkStockDashboardPage does, using the last touch X that
 * TouchPositionListener writes into sortIndex.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final HkStockDashboardPage owner;
    GroupClickListener(HkStockDashboardPage o) { owner = o; }
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // A tap in the right quarter opens the group's target through bindLabel with
        // detailRows[i][1]. With a body width of 800 the threshold is 600, so X 650 opens the
        // target and X 500 toggles the group.
        if (owner.sortIndex > owner.GetBodyWidth() * 3 / 4) {
            owner.bindLabel(view, owner.detailRows[i][1]);
        } else if (expandableListView.isGroupExpanded(i)) {
            expandableListView.collapseGroup(i);
        } else if (Build.VERSION.SDK_INT >= 14) {
            expandableListView.expandGroup(i, false);
        } else {
            expandableListView.expandGroup(i);
        }
        // Returning true consumes the click, so the list's own toggle does not run as well.
        return true;
    }
}
