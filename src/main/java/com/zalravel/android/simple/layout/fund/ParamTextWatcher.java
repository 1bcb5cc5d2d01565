/*
 * Restricts the bank and fund password fields of a FundTransferPage2 to empty or numeric text.
 * Accepted text is saved in m_sTextD or m_sTextDD, other text is replaced by the saved value, and
 * the layout is refreshed on every change.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class ParamTextWatcher implements TextWatcher {
	final tztEditText editText;
	final FundTransferPage2 owner;

	ParamTextWatcher(FundTransferPage2 page, tztEditText paramtztEditText) {
		this.owner = page;
		editText = paramtztEditText;
	}

	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		String str = editText.getText().toString();
		// accepted text is remembered; rejected text is replaced by the last accepted one
		if (editText == owner.m_editBankPass) {
			if ((AppUtil.isEmpty(str)) || (AppUtil.isNumber(str))) {
				owner.m_sTextD = str;
			} else {
				// For example, if '12' was last accepted and the new text fails both checks, the
				// field is set back to '12'.
				owner.m_editBankPass.setText(owner.m_sTextD);
			}
		} else if (editText == owner.m_editFundPass) {
			if ((AppUtil.isEmpty(str)) || (AppUtil.isNumber(str))) {
				owner.m_sTextDD = str;
			} else {
				owner.m_editFundPass.setText(owner.m_sTextDD);
			}
		}
		owner.RefreshLayout();
	}
}
