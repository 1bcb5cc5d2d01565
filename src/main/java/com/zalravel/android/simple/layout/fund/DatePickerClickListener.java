/*
 * Opens a date picker for a ReverseRepoEntrustPage end date when its end-date view is clicked,
 * seeding the dialog with page.endYear, endMonth and endDay and sending the chosen date to
 * page.dateSetListener.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class DatePickerClickListener implements View.OnClickListener {
	final ReverseRepoEntrustPage page;

	DatePickerClickListener(ReverseRepoEntrustPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Null views and rapid repeat taps, as judged by page.isFastDoubleClick, are ignored so
		// one double tap cannot open two dialogs.
		if (v == null || page.isFastDoubleClick()) {
			return;
		}
		if (v == page.endDateView) {
			new DatePickerDialog(AppConfig.activity,page.dateSetListener, page.endYear,
					page.endMonth, page.endDay).show();
		}
	}
}
