/*
 * On click, asks the UserStockPage given at construction to run confirmSync with the fixed code
 * 1521.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class MergeClickListener implements View.OnClickListener
{
    final UserStockPage page;

    MergeClickListener(UserStockPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        this.page.confirmSync(1521);
    }
}
