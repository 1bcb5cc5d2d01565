/*
 * Handles a tap on a stock row in the sector board's expandable list. It stores the tapped row
 * view as the board's headerView and opens detail for that row's item in the tapped group's list,
 * returning false so the tap is reported as unhandled.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalravel.android.simple.tool.Logger;

class ChildClickListener3 implements ExpandableListView.OnChildClickListener {
    final SectorBoardView owner;

    ChildClickListener3(SectorBoardView v) {
        owner = v;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Logger.log("OnChildClick", "childPosition=" + childPosition);
        owner.headerView = v;
        owner.openItemDetail(owner.groupLists[groupPosition], childPosition);
        return false;
    }
}
