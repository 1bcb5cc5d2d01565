/*
 * Click handler that opens a date picker seeded from the given Calendar. The pick is delivered to
 * the owning dialog's dateSetListener.
 */
package com.zalravel.android.simple.tool.dialog;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final TradeDialog owner;
    private final Calendar calendar;

    DatePickerClickListener(TradeDialog owner, Calendar calendar){
        this.owner = owner;
        this.calendar = calendar;
    }

    public void onClick(View b) {
        // The Calendar is read on each click, so later changes to it show the next time the picker
        // opens; its zero-based MONTH is the form DatePickerDialog expects.
        new DatePickerDialog(AppConfig.activity, owner.dateSetListener,
                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
