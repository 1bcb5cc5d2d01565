package com.zalravel.android.simple.base;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

/**
 * The start or end time field of dialog 931: picks a time and shows it as H:MM.
 */
class TimeClickListener implements View.OnClickListener {
    final StockDialog owner;
    final boolean start;

    TimeClickListener(StockDialog owner, boolean start) {
        this.owner = owner;
        this.start = start;
    }

    @Override
    public void onClick(View v) {
        int hour = start ? owner.startHour : owner.endHour;
        int minute = start ? owner.startMinute : owner.endMinute;
        new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int h, int m) {
                if (start) {
                    owner.startHour = h;
                    owner.startMinute = m;
                    owner.startTimeView.setText(owner.formatTime(h, m));
                } else {
                    owner.endHour = h;
                    owner.endMinute = m;
                    owner.endTimeView.setText(owner.formatTime(h, m));
                }
            }
        }, hour, minute, true).show();
    }
}
