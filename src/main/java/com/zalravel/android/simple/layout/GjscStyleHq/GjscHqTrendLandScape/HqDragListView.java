/*
 * A DragListView that only adds a final reference to its owning TrendListPage; everything else
 * comes from the DragListView constructor arguments.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.content.Context;

import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.DragListView;

class HqDragListView extends DragListView
{
    final TrendListPage listPage;

    HqDragListView(TrendListPage trendlistpage, Context context, PageLayout datalistener, boolean flag)
    {
        super(context, datalistener, flag);
        listPage = trendlistpage;
    }
}
