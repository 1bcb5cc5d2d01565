/*
 * Action callback for a FundTradeView. The primary action shows the holdings picker when the page
 * already has stock items. Otherwise it sets the request type and sends a non-silent request. The
 * secondary action does nothing.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.tool.ActionCallback;

// Shows the holdings picker when items are present, otherwise requests the holdings
class CodeInputListener implements ActionCallback
{
	final FundTradeView page;
	
	CodeInputListener(FundTradeView from)
	{
		this.page = from;
	}

    @Override
    public void onPrimary()
    {
        if (page.pageInfo.stockItems != null && page.pageInfo.stockItems.size() > 0)
        {
            page.showStockPicker("持仓");
        }
        else
        {
            page.reqType = "trade_code_chicang";
            page.createReq(false);
        }
    }

    @Override
    public void onSecondary()
    {
    }
}
