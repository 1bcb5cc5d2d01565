/*
 * Feeds an ExpandableListView straight from the owning HkStockIndexPage: each group is one list in
 * owner.groupLists and each child is one item of that list. Row views come from the page's
 * createGroupView and createChildView. The adapter keeps only the owner reference, so it always
 * reads the page's current array. After the page replaces groupLists it calls
 * notifyDataSetChanged, as IndexPage.doDealAfterGetData does, so the list re-reads counts and
 * rows.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

class ExpandableAdapter extends BaseExpandableListAdapter {
    final HkStockIndexPage owner;
    ExpandableAdapter(HkStockIndexPage o) { owner = o; }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null array or a group index past its end returns null instead of throwing.
        if (owner.groupLists != null && owner.groupLists.length > groupPosition)
            return owner.groupLists[groupPosition].get(childPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return owner.createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group reports 0 children, e.g. an array of length 2 asked for group 2 gives 0
        // rows.
        if (owner.groupLists != null && owner.groupLists.length > groupPosition)
            return owner.groupLists[groupPosition].size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return owner.groupLists == null ? null : owner.groupLists[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return owner.groupLists == null ? 0 : owner.groupLists.length;
    }

    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return owner.createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    /**
     * Ids are plain positions from getGroupId and getChildId, reported as stable.
     */
    @Override
    public boolean hasStableIds() { return true; }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
