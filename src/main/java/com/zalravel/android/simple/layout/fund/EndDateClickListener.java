/*
 * Opens a date picker seeded with the page's stored end date and hands the result to the page's
 * end-date set listener.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class EndDateClickListener implements View.OnClickListener {
	final FundRegularInvestPage page;
	
	EndDateClickListener(FundRegularInvestPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dropped while the page's m_bHaveSending flag is set.
		if (page.m_bHaveSending)
			return;
		new DatePickerDialog(AppConfig.activity, page.endDateSetListener, page.endYear, page.endMonth, page.endDay).show();
	}
	
}
