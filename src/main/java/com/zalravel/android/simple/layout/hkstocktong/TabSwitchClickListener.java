/*
 * Handles clicks on views tagged left, center, right and openclosebtn in the owning
 * UserStockBangView. The three position tags show only their own split marker and select index
 * page 0, 1 or 2. The open-close tag toggles the index panel and trend bar together, stores the
 * new state in record.indexPanelExpanded and swaps the arrow image. A null view, a missing tag or
 * any other tag does nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;

class TabSwitchClickListener implements View.OnClickListener {
    final UserStockBangView owner;

    TabSwitchClickListener(UserStockBangView view) {
        owner = view;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        String tag = (String) view.getTag();
        if (tag == null) {
            return;
        }
        if (tag.equals("left")) {
            owner.leftSplit.setVisibility(View.VISIBLE);
            owner.centerSplit.setVisibility(View.INVISIBLE);
            owner.rightSplit.setVisibility(View.INVISIBLE);
            owner.currentIndexPos = 0;
            owner.showIndexPage(owner.currentIndexPos);
            return;
        }
        if (tag.equals("center")) {
            owner.leftSplit.setVisibility(View.INVISIBLE);
            owner.centerSplit.setVisibility(View.VISIBLE);
            owner.rightSplit.setVisibility(View.INVISIBLE);
            owner.currentIndexPos = 1;
            owner.showIndexPage(owner.currentIndexPos);
            return;
        }
        if (tag.equals("right")) {
            owner.leftSplit.setVisibility(View.INVISIBLE);
            owner.centerSplit.setVisibility(View.INVISIBLE);
            owner.rightSplit.setVisibility(View.VISIBLE);
            owner.currentIndexPos = 2;
            owner.showIndexPage(owner.currentIndexPos);
            return;
        }
        if (tag.equals("openclosebtn")) {
            // The panel's current visibility decides the direction: GONE means collapsed, so it is
            // expanded and gets the up arrow.
            if (owner.indexContainer.getVisibility() == View.GONE) {
                owner.record.indexPanelExpanded = true;
                owner.indexContainer.setVisibility(View.VISIBLE);
                owner.trendBar.setVisibility(View.VISIBLE);
                owner.openCloseButton.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_uparrow"));
            } else {
                owner.record.indexPanelExpanded = false;
                owner.indexContainer.setVisibility(View.GONE);
                owner.trendBar.setVisibility(View.GONE);
                owner.openCloseButton.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_downarrow"));
            }
            // The list gets the body height minus the visible header part, splitHeight less 2 dp
            // when collapsed or trendHeight when expanded, then minus a further scaled moduleId +
            // 5, and RefreshLayout applies it.
            int bodyHeight = owner.GetBodyHeight() - (owner.indexContainer.getVisibility() == View.GONE ? owner.splitHeight - owner.record.scaleDp(2) : owner.trendHeight);
            owner.m_ListView.setLayoutParams(new LinearLayout.LayoutParams(owner.GetBodyWidth(), bodyHeight - owner.record.scaleDp(owner.record.moduleId + 5)));
            owner.RefreshLayout();
        }
    }
}
