/*
 * Date-set listener that writes the picked date as one number into the owning dialog's dateView,
 * when that view exists.
 */
package com.zalravel.android.simple.tool.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final TradeDialog owner;

    DateSetListener(TradeDialog owner){
        this.owner = owner;
    }

	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		long time = 0;
		// The picker's month is zero-based, so it is incremented before packing; the sum reads as
		// the digits year, two-digit month, two-digit day.
		time = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
		
		if(owner.dateView != null)
			owner.dateView.setText(String.valueOf(time));
     }
}
