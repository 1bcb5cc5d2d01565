/*
 * Receives the begin date picked in the dialog. It stores the date on the owner as year, 0-based
 * month and day fields plus a packed yyyymmdd number, then refreshes the begin text view. When the
 * owner's linkedDates flag is set, it also moves the end date forward by the current tab's day
 * offset.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class BeginDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateRangeLayout2 owner;

    BeginDateSetListener(DateRangeLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {

        owner.beginYear = year;
        owner.beginMonth = month;
        owner.beginDay = day;
        // The month is made 1-based before packing, e.g. month index 2 and day 9 add 309 to
        // year*10000; this lets confirmQuery compare dates as plain numbers.
        owner.beginDate = owner.beginYear * 10000 + (owner.beginMonth + 1) * 100 + owner.beginDay;
        owner.showBeginDate(owner.beginDateView);

        // 选择结束日期相应变化
        if (owner.linkedDates && owner.rangeOptions[owner.selectedTab] > 0) {
            Calendar future = Calendar.getInstance();
            future.set(owner.beginYear, owner.beginMonth, owner.beginDay);
            // Calendar.add rolls over month and year ends, so 30 days from late in a month lands
            // in the next month.
            future.add(Calendar.DAY_OF_MONTH, owner.rangeOptions[owner.selectedTab]);
            owner.endYear = future.get(Calendar.YEAR);
            // 0-11 (0 = January)
            owner.endMonth = future.get(Calendar.MONTH);
            owner.endDay = future.get(Calendar.DAY_OF_MONTH);
            owner.endDate = owner.endYear * 10000 + (owner.endMonth + 1) * 100 + owner.endDay;
            owner.showEndDate(owner.endDateView);

        }
    }

}
