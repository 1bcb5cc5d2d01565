/*
 * Handles group-header taps on IndexPage. A tap right of three quarters of the body width opens
 * that group's full list through bindLabel. Any other tap toggles the group.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

class IndexGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final IndexPage owner;
    IndexGroupClickListener(IndexPage o) { owner = o; }
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // touchX holds the X of the latest touch event on the list, as recorded by
        // IndexTouchListener.
        if (owner.touchX > owner.GetBodyWidth() * 3 / 4) {
            owner.bindLabel(view, owner.detailRows[i][1]);
        } else if (expandableListView.isGroupExpanded(i)) {
            expandableListView.collapseGroup(i);
        } else if (Build.VERSION.SDK_INT >= 14) {
            expandableListView.expandGroup(i, false);
        } else {
            expandableListView.expandGroup(i);
        }
        // Returning true stops the list's default toggle.
        return true;
    }
}
