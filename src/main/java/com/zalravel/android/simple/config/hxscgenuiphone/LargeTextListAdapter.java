/*
 * Reuses SectorBoardView's rows and only enlarges their text. It reads each row's PanelViewHolder
 * from the view tag and resizes its five text views, with the price drawn in fake bold.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage;
import com.zalravel.android.simple.layout.hkstocktong.SectorBoardView;

/**
 * Shows the rows of SectorBoardView with larger text sizes.
 */
public class LargeTextListAdapter extends SectorBoardView {

    public LargeTextListAdapter(Context context, View parent, int pageType, Rect2 rect) {
        super(context, parent, pageType, rect);
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The parent creates or recycles the row, so this override runs on every bind and
        // reapplies the sizes to recycled rows too.
        View childView = super.createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        HkStockIndexPage.PanelViewHolder holder = (HkStockIndexPage.PanelViewHolder)childView.getTag();
        // Sizes are in sp. A row without a PanelViewHolder tag is returned as the parent built it.
        if (holder != null) {
            holder.nameView.setTextSize(17.0F);
            holder.changeView.setTextSize(14.0F);
            holder.priceView.setTextSize(20.0F);
            holder.priceView.getPaint().setFakeBoldText(true);
            holder.rangeView.setTextSize(17.0F);
            holder.extraView.setTextSize(17.0F);
        }
        return childView;
    }
}
