/*
 * Records a newly picked start date on the page, encodes it as yyyyMMdd and updates its text view.
 * With linked dates on, it also pushes the end date to maxDays after the new start, so the pair
 * stays exactly one maximum span apart.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateRangeLayout page;

	StartDateSetListener(DateRangeLayout layout) {
		this.page = layout;
	}

	@Override
	public void onDateSet(DatePicker picker, int year,
			int month, int day) {
		page.startYear = year;
		page.startMonth = month;
		page.startDay = day;
		// The picker gives a zero-based month, so it is shifted by one before encoding.
		page.startDate = (page.startYear * 10000 + (page.startMonth + 1) * 100 + page.startDay);

		page.updateStartDateText(page.startDateView);

		if (page.linkedDates) {

			// Adding maxDays via Calendar rolls across month and year ends; with maxDays 30, a
			// start on the 1st of a 31-day month gives an end on the 31st.
			Calendar calendar = Calendar.getInstance();
			calendar.set(page.startYear, page.startMonth, page.startDay);
			calendar.add(Calendar.DATE, page.maxDays);
			page.endYear = calendar.get(Calendar.YEAR);
			page.endMonth = calendar.get(Calendar.MONTH);
			page.endDay = calendar.get(Calendar.DAY_OF_MONTH);
			page.endDate = (page.endYear * 10000 + (page.endMonth + 1) * 100 + page.endDay);
			page.updateEndDateText(page.endDateView);
		}
	}
}
