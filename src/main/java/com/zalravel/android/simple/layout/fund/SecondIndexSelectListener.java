/*
 * Counterpart of FirstIndexSelectListener on a FundTransferPage2. It records the second money-type
 * spinner's index and, if that index differs from the first spinner's, selects the same position
 * on the first spinner.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class SecondIndexSelectListener implements AdapterView.OnItemSelectedListener {
	final FundTransferPage2 owner;

	SecondIndexSelectListener(FundTransferPage2 page) {
		this.owner = page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.owner.m_nSelectIndex2 = arg2;
		if ((this.owner.m_spMoneyType != null) && (this.owner.m_nSelectIndex1 != this.owner.m_nSelectIndex2)) {
			this.owner.m_spMoneyType.setSelection(this.owner.m_nSelectIndex2);
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
