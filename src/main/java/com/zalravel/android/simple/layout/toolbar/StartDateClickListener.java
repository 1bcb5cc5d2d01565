/*
 * Opens a date picker seeded with the page's current start date, and routes the chosen date to the
 * page's start-date set listener.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class StartDateClickListener implements View.OnClickListener {
	final DateRangeLayout page;

	StartDateClickListener(DateRangeLayout layout) {
		this.page = layout;
	}

	@Override
	public void onClick(View v) {
		// Skips the dialog when the page reports a rapid second tap, so only one picker opens.
		if(!page.isFastDoubleClick())
		{
		new DatePickerDialog(AppConfig.activity,
				page.startDateSetListener, page.startYear, page.startMonth,
				page.startDay).show();
		}
	}
}
