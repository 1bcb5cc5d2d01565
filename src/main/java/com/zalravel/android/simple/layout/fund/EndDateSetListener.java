/*
 * Copies a date picked in the end-date dialog into the page's end fields and redraws the field
 * tagged funddtkh_enddate.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener{

	final FundRegularInvestPage page;
	
	EndDateSetListener(FundRegularInvestPage page){
		this.page = page;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		page.endYear = year;
		// The month stays zero-based, which is the form the picker is reopened with.
		page.endMonth = monthOfYear;
		page.endDay = dayOfMonth;
		page.showEndDate((TextView) page.findViewWithTag("funddtkh_enddate"));
	}
	
}
