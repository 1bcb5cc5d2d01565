/*
 * Opens a date picker seeded with the page's stored begin date and hands the picked date to the
 * page's begin-date set listener, ignoring clicks while m_bHaveSending is set.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.DatePickerDialog;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class BeginDateClickListener implements View.OnClickListener {
	final FundRegularInvestPage page;
	
	BeginDateClickListener(FundRegularInvestPage page){
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		// 异步发送 onclick 时需要
		if (page.m_bHaveSending)
			return;
		new DatePickerDialog(AppConfig.activity, page.beginDateSetListener, page.beginYear, page.beginMonth, page.beginDay).show();
	}
	
}
