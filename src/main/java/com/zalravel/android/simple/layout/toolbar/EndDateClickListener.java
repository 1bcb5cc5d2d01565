/*
 * Opens a date picker seeded with the page's current end date, and hands the result to the page's
 * end-date set listener.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class EndDateClickListener implements View.OnClickListener {
	final DateRangeLayout page;

	EndDateClickListener(DateRangeLayout layout) {
		page = layout;
	}

	@Override
	public void onClick(View v) {
		// The fast-double-click guard keeps a quick repeated tap from opening a second dialog.
		if(!page.isFastDoubleClick())
		{
		new DatePickerDialog(AppConfig.activity,
				page.endDateSetListener, page.endYear, page.endMonth,
				page.endDay).show();
		}
	}
}
