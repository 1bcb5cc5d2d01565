/*
 * Opens a date picker for the end date when the end field is tapped. The picker starts at the
 * owner's end year, month and day, and no day after the owner's stored today can be picked. The
 * picked date comes back through the owner's end date-set listener. After the dialog is shown, the
 * soft keyboard of the activity window is hidden through the activity's input method service.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.zalravel.android.simple.app.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class EndDateClickListener2 implements View.OnClickListener {
    final DateRangeLayout2 owner;

    EndDateClickListener2(DateRangeLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any exception raised in this block, such as a failed parse, is caught and ignored, so
        // the tap then shows nothing.
        try {
            if (owner.callback.isFastDoubleClick() == false) {
                DatePickerDialog picDialog = new DatePickerDialog(owner.getContext(), owner.endDateSetListener, owner.endYear, owner.endMonth, owner.endDay);

                DatePicker start = picDialog.getDatePicker();

                // 日期范围限制, 不可以查询以后的时间
                SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd");
                // The today fields are copied once in buildLayout from the first end date. The
                // month is 0-based, so 1 is added for the yyyy-MM-dd parse.
                Date today = sdt.parse(owner.todayYear + "-" + (owner.todayMonth + 1) + "-" + owner.todayDay);
                long minDate = today.getTime();
                // The parsed today is used as the picker's upper bound, so no later end date can
                // be chosen.
                start.setMaxDate(minDate);
                picDialog.show();

                // 去掉系统键盘
                View view = AppConfig.activity.getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) AppConfig.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Exception ex) {
        }
    }

}
