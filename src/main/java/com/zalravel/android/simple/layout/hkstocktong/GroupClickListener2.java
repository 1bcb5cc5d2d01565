package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
    final HkStockListView owner;

    GroupClickListener2(HkStockListView listView) {
        owner = listView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long expandableListPosition) {
        // A touch on the right quarter of the row opens the group instead of expanding it
        if (owner.touchX > (owner.GetBodyWidth() * 3) / 4) {
            owner.bindLabel(view, owner.detailRows[groupPosition][1]);
            return true;
        }
        // Otherwise the click toggles the group. Returning true on every path stops the list's own
        // expand and collapse handling.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
            return true;
        }
        // Below SDK 14 the group expands through the one-argument call.
        if (Build.VERSION.SDK_INT >= 14) {
            expandableListView.expandGroup(groupPosition, false);
        } else {
            expandableListView.expandGroup(groupPosition);
        }
        return true;
    }
}
