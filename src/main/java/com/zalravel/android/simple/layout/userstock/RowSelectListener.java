/*
 * Handles taps on five home page choice rows that belong to a settings layout. The tapped row gets
 * the selected colour and a visible check mark, while the other four get the plain row colour and
 * hidden checks. The choice is then saved as an index: default 0, news 1, watchlist 2, market 3,
 * featured 4. A null view, or a view that is none of the five rows, changes nothing and saves
 * nothing.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

/**
 * Holds no state of its own; every row, colour and save goes through owner.
 */
class RowSelectListener implements View.OnClickListener {
    final HomePageSettingLayout owner;

    RowSelectListener(HomePageSettingLayout layout) {
        this.owner = layout;
    }

    /**
     * Each branch restyles all five rows, not just the old and new choice, so the screen is right
     * whatever was highlighted before; saving comes after the restyling.
     */
    public void onClick(View view) {
        if (view != null) {
            // Rows are matched by identity against the owner's fields, so this listener only
            // reacts to those exact view objects.
            if (view == this.owner.defaultRow) {
                this.owner.defaultRow.setBackgroundColor(this.owner.selectedColor);
                this.owner.newsRow.setBackgroundColor(this.owner.rowColor);
                this.owner.marketRow.setBackgroundColor(this.owner.rowColor);
                this.owner.watchlistRow.setBackgroundColor(this.owner.rowColor);
                this.owner.featuredRow.setBackgroundColor(this.owner.rowColor);
                this.owner.setCheckVisibility(this.owner.defaultRow, true);
                this.owner.setCheckVisibility(this.owner.newsRow, false);
                this.owner.setCheckVisibility(this.owner.marketRow, false);
                this.owner.setCheckVisibility(this.owner.watchlistRow, false);
                this.owner.setCheckVisibility(this.owner.featuredRow, false);
                // The index is written through owner.saveHomePageIndex.
                this.owner.saveHomePageIndex(0);
            } else if (view == this.owner.newsRow) {
                this.owner.defaultRow.setBackgroundColor(this.owner.rowColor);
                this.owner.newsRow.setBackgroundColor(this.owner.selectedColor);
                this.owner.marketRow.setBackgroundColor(this.owner.rowColor);
                this.owner.watchlistRow.setBackgroundColor(this.owner.rowColor);
                this.owner.featuredRow.setBackgroundColor(this.owner.rowColor);
                this.owner.setCheckVisibility(this.owner.defaultRow, false);
                this.owner.setCheckVisibility(this.owner.newsRow, true);
                this.owner.setCheckVisibility(this.owner.marketRow, false);
                this.owner.setCheckVisibility(this.owner.watchlistRow, false);
                this.owner.setCheckVisibility(this.owner.featuredRow, false);
                this.owner.saveHomePageIndex(1);
            } else if (view == this.owner.watchlistRow) {
                this.owner.defaultRow.setBackgroundColor(this.owner.rowColor);
                this.owner.newsRow.setBackgroundColor(this.owner.rowColor);
                this.owner.marketRow.setBackgroundColor(this.owner.rowColor);
                this.owner.watchlistRow.setBackgroundColor(this.owner.selectedColor);
                this.owner.featuredRow.setBackgroundColor(this.owner.rowColor);
                this.owner.setCheckVisibility(this.owner.defaultRow, false);
                this.owner.setCheckVisibility(this.owner.newsRow, false);
                this.owner.setCheckVisibility(this.owner.marketRow, false);
                this.owner.setCheckVisibility(this.owner.watchlistRow, true);
                this.owner.setCheckVisibility(this.owner.featuredRow, false);
                this.owner.saveHomePageIndex(2);
            } else if (view == this.owner.marketRow) {
                this.owner.defaultRow.setBackgroundColor(this.owner.rowColor);
                this.owner.newsRow.setBackgroundColor(this.owner.rowColor);
                this.owner.marketRow.setBackgroundColor(this.owner.selectedColor);
                this.owner.watchlistRow.setBackgroundColor(this.owner.rowColor);
                this.owner.featuredRow.setBackgroundColor(this.owner.rowColor);
                this.owner.setCheckVisibility(this.owner.defaultRow, false);
                this.owner.setCheckVisibility(this.owner.newsRow, false);
                this.owner.setCheckVisibility(this.owner.marketRow, true);
                this.owner.setCheckVisibility(this.owner.watchlistRow, false);
                this.owner.setCheckVisibility(this.owner.featuredRow, false);
                this.owner.saveHomePageIndex(3);
            } else if (view == this.owner.featuredRow) {
                this.owner.defaultRow.setBackgroundColor(this.owner.rowColor);
                this.owner.newsRow.setBackgroundColor(this.owner.rowColor);
                this.owner.marketRow.setBackgroundColor(this.owner.rowColor);
                this.owner.watchlistRow.setBackgroundColor(this.owner.rowColor);
                this.owner.featuredRow.setBackgroundColor(this.owner.selectedColor);
                this.owner.setCheckVisibility(this.owner.defaultRow, false);
                this.owner.setCheckVisibility(this.owner.newsRow, false);
                this.owner.setCheckVisibility(this.owner.marketRow, false);
                this.owner.setCheckVisibility(this.owner.watchlistRow, false);
                this.owner.setCheckVisibility(this.owner.featuredRow, true);
                this.owner.saveHomePageIndex(4);
            }
        }

    }
}
