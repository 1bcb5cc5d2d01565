/*
 * Stores a newly picked end date on the page, re-encodes it as yyyyMMdd and refreshes its text.
 * When the page links its dates, it also moves the start date to maxDays before the new end and
 * refreshes that text too.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateRangeLayout page;

	EndDateSetListener(DateRangeLayout layout) {
		this.page = layout;
	}

	@Override
	public void onDateSet(DatePicker picker, int year,
			int month, int day) {
		page.endYear = year;
		page.endMonth = month;
		page.endDay = day;
		// Month arrives zero-based from the picker, hence the +1 in the yyyyMMdd number.
		page.endDate = (page.endYear * 10000 + (page.endMonth + 1) * 100 + page.endDay);

		page.updateEndDateText(page.endDateView);
		if (page.linkedDates) {

			// A fresh Calendar is set to the picked day and moved back maxDays; with maxDays 30,
			// picking the 31st of a 31-day month puts the start on the 1st of that month.
			Calendar calendar = Calendar.getInstance();
			calendar.set(page.endYear, page.endMonth, page.endDay);
			calendar.add(Calendar.DATE, -page.maxDays);
			page.startYear = calendar.get(Calendar.YEAR);
			page.startMonth = calendar.get(Calendar.MONTH);
			page.startDay = calendar.get(Calendar.DAY_OF_MONTH);
			page.startDate = (page.startYear * 10000
					+ (page.startMonth + 1) * 100 + page.startDay);
			page.updateStartDateText(page.startDateView);
		}
	}
}
