/*
 * Sets the visibility of the page's repayment rows from m_nSelectIndex6, then runs dialog action
 * 418 or shows the stored repayment total.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class VisibilityRefresher implements Runnable
{
	final StockPage page;
	VisibilityRefresher(StockPage p)
	{
		page = p;
	}
	@Override
	public void run() 
	{																		
		if(page.m_nSelectIndex6 == 1)
		{
            page.liushuihaoLayout.setVisibility(View.VISIBLE);
            page.repayLayout.setVisibility(View.VISIBLE);
            page.refreshTextView.setVisibility(View.VISIBLE);
		}
		else
		{
            page.repayLayout.setVisibility(View.GONE);					
            page.liushuihaoLayout.setVisibility(View.GONE);
            page.refreshTextView.setVisibility(View.VISIBLE);
		}					                    
		try{
			// Action 418 runs only in mode 1 with lshRows loaded; otherwise totalRepayInfo is
			// shown.
			if (page.m_nSelectIndex6 == 1 && page.lshRows != null)
			{
				page.DealDialogAction(418, 0, "");
			}
			else
			{
				page.repayAmountView.setText(page.totalRepayInfo);
			}
		}catch(Exception e){}
	}

}
