/*
 * Tapping any row in a TrendListPage's list moves its controller to the next tab; the tapped
 * position and view are ignored.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final TrendListPage listPage;

    ListItemClickListener(TrendListPage trendlistpage)
    {
        listPage = trendlistpage;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Nothing happens when the controller is null or not a TrendListController.
        if(listPage.controller != null && (listPage.controller instanceof TrendListController)){
            ((TrendListController)listPage.controller).selectNextTab();
        }
    }
}
