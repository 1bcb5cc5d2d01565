/*
 * Date-picker callback for CashValueTradePage that records the picked year, month and day on the
 * panel. It then writes them as year-month-day, joined by hyphens, into the field tagged
 * tradetty_qukuan_date, using applyFieldAction mode 2.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickListener implements DatePickerDialog.OnDateSetListener {
    final CashValueTradePage panel;

    DatePickListener(CashValueTradePage panel) {
        this.panel = panel;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        this.panel.dateYear = year;
        this.panel.dateMonth = month;
        this.panel.dateDay = day;
        // Month from the picker is zero-based
        this.panel.applyFieldAction(this.panel.findViewWithTag("tradetty_qukuan_date"), 2, this.panel.dateYear + "-" + this.panel.padTwo(this.panel.dateMonth + 1) + "-" + this.panel.padTwo(this.panel.dateDay));
    }
}
