/*
 * Item-click handler for a grid root that asks its owning page to open the tapped position, but
 * only when that page is a TradeGridPage.
 */
package com.zalravel.android.simple.tool;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.layout.toolbar.TradeGridPage;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final TztGridViewRoot root;

    GridItemClickListener(TztGridViewRoot root) {
        this.root = root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (root.ownerPage == null) return;
        if (root.ownerPage instanceof TradeGridPage) {
            ((TradeGridPage) root.ownerPage).openItemAt(position, null);
        }
    }
}
