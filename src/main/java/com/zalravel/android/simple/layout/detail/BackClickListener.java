/*
 * Forwards a click on the search bar's back label to BackPage on the StockSearchPage given at
 * construction.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final StockSearchPage page;

    BackClickListener(StockSearchPage pageInstance)
    {
        this.page = pageInstance;
    }

    @Override
    public void onClick(View v)
    {
        this.page.BackPage();
    }
}
