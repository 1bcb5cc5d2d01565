/*
 * Forwards clicks on the account field to FundBuyPage.applyViewValue with action 3, which opens
 * the account picker.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

// Third click listener: account selection
class ThirdClickListener implements View.OnClickListener
{
	final FundBuyPage page;
	
	ThirdClickListener(FundBuyPage from)
	{
		this.page = from;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == null)
			return;
		page.applyViewValue(v, 3, "");
	}
}
