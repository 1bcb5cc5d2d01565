package com.zalravel.android.simple.layout.fund;

import android.view.View;

// Click listener that sends the request for the clicked field (action 1)
class FirstClickListener implements View.OnClickListener
{
	final FundBuyPage page;
	
	FirstClickListener(FundBuyPage from)
	{
		this.page = from;
	}
	
	@Override
	public void onClick(View v)
	{
		// Action 1 makes applyViewValue send the request tied to the clicked field's tag.
		if (v == null)
			return;
		page.applyViewValue(v, 1, "");
	}
}
