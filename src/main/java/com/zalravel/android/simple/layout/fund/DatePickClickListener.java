/*
 * Click handler that opens a DatePickerDialog seeded with a QueryPanel's stored year, month and
 * day, reporting back through the panel's dateSetListener. Clicks are ignored while m_bHaveSending
 * is set, or when a tztTextView reports a repeat click.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.tool.tztTextView;

class DatePickClickListener implements View.OnClickListener {
    private final QueryPanel owner;

    DatePickClickListener(QueryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.m_bHaveSending) {
            return;
        }
        if (view instanceof tztTextView) {
            if (((tztTextView) view).isRepeatClick()) {
                return;
            }
        }
        new DatePickerDialog(AppConfig.activity, owner.dateSetListener, owner.year, owner.month, owner.day).show();
    }
}
