/*
 * List page used for one tab of HqTrendView. It passes a flag to its superclass constructor, keeps
 * its owner, and blanks setTitle and refreshTitle so it shows no title of its own.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.content.Context;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.UserStockBangView;

class TrendSubPageWithType extends UserStockBangView {
    final HqTrendView owner;

    TrendSubPageWithType(HqTrendView owner, Context ctx, View showPart, int parentType, Rect2 bounds, int flag) {
        super(ctx, showPart, parentType, bounds, flag);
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
