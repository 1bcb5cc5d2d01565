/*
 * Runnable that refreshes a TrendListPage by handing it a new LinkRequest built from the page's
 * pageType, 0 and null.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import com.zalravel.android.simple.base.LinkRequest;

class RefreshTask
    implements Runnable
{

    final TrendListPage listPage;

    RefreshTask(TrendListPage trendlistpage)
    {
        listPage = trendlistpage;
    }

    @Override
    public void run()
    {
        listPage.doDealAfterGetData(new LinkRequest(listPage.pageInfo.pageType, 0, null));
    }
}
