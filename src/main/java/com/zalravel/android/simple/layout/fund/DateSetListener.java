/*
 * Takes the date chosen in the end-date picker, keeps its parts in page.displayYear, displayMonth
 * and displayDay, packs them into page.endDate and has the page redraw the end-date view.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final ReverseRepoEntrustPage page;

	DateSetListener(ReverseRepoEntrustPage page) {
		this.page = page;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		page.displayYear = year;
		page.displayMonth = monthOfYear;
		page.displayDay = dayOfMonth;

		// DatePicker months count from 0, so adding 1 gives 1 to 12; the result is a yyyymmdd
		// integer, year times 10000 plus month times 100 plus day.
		page.endDate = page.displayYear * 10000 + (page.displayMonth + 1)
				* 100 + page.displayDay;

		page.showEndDate(page.endDateView);
	}
}
