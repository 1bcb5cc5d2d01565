/*
 * Copies a date picked in the begin-date dialog into the page's begin fields and redraws the field
 * tagged funddtkh_begindate.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class BeginDateSetListener implements DatePickerDialog.OnDateSetListener{
	final FundRegularInvestPage page;
	
	BeginDateSetListener(FundRegularInvestPage page){
		this.page = page;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		page.beginYear = year;
		// The month arrives zero-based, so March is stored as 2, and it is stored unchanged
		// because the picker takes the same form when reopened.
		page.beginMonth = monthOfYear;
		page.beginDay = dayOfMonth;
		page.showBeginDate((TextView) page.findViewWithTag("funddtkh_begindate"));
	}
	
}
