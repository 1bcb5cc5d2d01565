/*
 * Decides what a tap on a sector group header does, using the touchX last stored on the board. A
 * tap past three quarters of the body width opens that group's full sector list, keyed by column 1
 * of detailRows. Otherwise the group collapses if open, or expands without animation on API 14 and
 * later.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener3 implements ExpandableListView.OnGroupClickListener {
    final SectorBoardView owner;

    GroupClickListener3(SectorBoardView v) {
        owner = v;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // a touch in the right quarter of the header opens the full sector list
        if (owner.touchX > owner.GetBodyWidth() * 3 / 4)
            owner.openSectorList(v, owner.detailRows[groupPosition][1]);
        else if (parent.isGroupExpanded(groupPosition))
            parent.collapseGroup(groupPosition);
        else if (Build.VERSION.SDK_INT >= 14)
            parent.expandGroup(groupPosition, false);
        else
            parent.expandGroup(groupPosition);
        // Returning true marks the click as handled, so the list view does not also toggle the
        // group. For example, with a body width of 1080 the split is 1080*3/4 = 810, so a touch at
        // x 900 opens the list.
        return true;
    }
}
