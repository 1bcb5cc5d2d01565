/*
 * On an adapter-view selection, records the position in continueFlag when it indexes into
 * fundList, then always calls setFieldValue.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
	final FundRegularInvestPage page;
	
	ItemSelectListener(FundRegularInvestPage page){
		this.page = page;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent != null) {
			if (position >= 0) {
				// With three funds, position 5 leaves continueFlag unchanged, but setFieldValue
				// still runs.
				if (page.fundList != null && position < page.fundList.size())
					page.continueFlag = position;
			}
			page.setFieldValue(parent, 1, "");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
