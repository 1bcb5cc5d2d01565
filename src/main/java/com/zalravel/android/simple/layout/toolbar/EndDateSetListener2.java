/*
 * Stores the end date picked in the dialog on the owner, as year, 0-based month and day fields
 * plus a packed yyyymmdd number, and refreshes the end view. When linkedDates is set and the
 * current tab's offset is positive, the begin date is moved that many days before the new end and
 * redrawn.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final DateRangeLayout2 owner;

    EndDateSetListener2(DateRangeLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        owner.endYear = year;
        owner.endMonth = month;
        owner.endDay = day;
        // The month is made 1-based before packing, e.g. month index 11 and day 31 add 1231 to
        // year*10000.
        owner.endDate = owner.endYear * 10000 + (owner.endMonth + 1) * 100 + owner.endDay;
        owner.showEndDate(owner.endDateView);

        // 选择开始日期相应变化
        if (owner.linkedDates && owner.rangeOptions[owner.selectedTab] > 0) {
            Calendar past = Calendar.getInstance();
            past.set(owner.endYear, owner.endMonth, owner.endDay);
            // Calendar.add with a negative count crosses month and year boundaries, e.g. 6 days
            // back from the 3rd lands in the previous month.
            past.add(Calendar.DAY_OF_MONTH, -owner.rangeOptions[owner.selectedTab]);
            owner.beginYear = past.get(Calendar.YEAR);
            // 0-11 (0 = January)
            owner.beginMonth = past.get(Calendar.MONTH);
            owner.beginDay = past.get(Calendar.DAY_OF_MONTH);
            owner.beginDate = owner.beginYear * 10000 + (owner.beginMonth + 1) * 100 + owner.beginDay;
            owner.showBeginDate(owner.beginDateView);

        }
    }
}
