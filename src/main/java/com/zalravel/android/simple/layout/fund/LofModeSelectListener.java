package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

// Spinner selection listener: mode change
class LofModeSelectListener implements AdapterView.OnItemSelectedListener
{
	final FundBuyPage page;
	
	LofModeSelectListener(FundBuyPage from)
	{
		this.page = from;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id)
	{
		if (parent == null)
			return;
		// Positions outside modeNames leave modeIndex unchanged, so sendOrder keeps the previous
		// mode.
		if (pos >= 0 && page.modeNames != null && pos < page.modeNames.size())
		{
			page.modeIndex = pos;
		}
		// The spinner's tag is gl_lof_caozhuotype, so this relabels the amount field for the
		// chosen mode. The action value is ignored there.
		page.applyViewValue(parent, 1, "");
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
}
