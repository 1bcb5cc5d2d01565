/*
 * Switches the second-password field of a TradeLoginPage2 between two modes when the password-type
 * spinner changes: position 0 is the communication password, any other position the dynamic code,
 * recorded in page.m_bSelected for submitLogin.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;

class PwdTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final TradeLoginPage2 page;

	PwdTypeSelectListener(TradeLoginPage2 page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		page.m_bSelected = position != 0;
		if (position == 0) {
			page.commPwdEdit.setHint("输入通讯密码");
			// Position 0 limits input to 6 characters; the other branch changes only the hint.
			page.commPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
		} else {
			page.commPwdEdit.setHint("输入动态口令");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
