/*
 * Date callback that stores the picked year, month and day back into a QueryPanel and redisplays
 * them in the view tagged tellermoney_ht_tellermoneydate. The month is kept as DatePicker reports
 * it, counted from zero.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
    private final QueryPanel owner;

    DateSetListener2(QueryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int day) {
        owner.year = year;
        owner.month = month;
        owner.day = day;
        owner.showDate((TextView) owner.findViewWithTag("tellermoney_ht_tellermoneydate"));
    }
}
