/*
 * Keeps two money-type spinners on a FundTransferPage2 in step: a selection here is recorded and,
 * if it differs, copied to the second spinner.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class FirstIndexSelectListener implements AdapterView.OnItemSelectedListener {
	final FundTransferPage2 owner;

	FirstIndexSelectListener(FundTransferPage2 page) {
		this.owner = page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.owner.m_nSelectIndex1 = arg2;
		// The inequality test stops the back-and-forth with SecondIndexSelectListener: once both
		// indexes match, neither spinner sets the other again.
		if ((this.owner.m_spMoneyType2 != null) && (this.owner.m_nSelectIndex1 != this.owner.m_nSelectIndex2)) {
			this.owner.m_spMoneyType2.setSelection(this.owner.m_nSelectIndex1);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
