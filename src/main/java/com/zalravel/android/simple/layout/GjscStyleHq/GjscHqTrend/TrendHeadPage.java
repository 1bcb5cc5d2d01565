/*
 * List page used for one tab of HqTrendView. It keeps a reference to its owner and overrides
 * setTitle and refreshTitle with empty bodies, so the list draws no title of its own.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.UserStockBangView;

class TrendHeadPage extends UserStockBangView {
    final HqTrendView owner;

    TrendHeadPage(HqTrendView owner, Context ctx, View showPart, int parentType, Rect2 bounds) {
        super(ctx, showPart, parentType, bounds);
        this.owner = owner;
    }

    //页面本身的标题不显示
    @Override
    public void setTitle()
    {
    }

    @Override
    public void refreshTitle()
    {
    }
}
