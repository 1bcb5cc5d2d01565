/*
 * Watches a ReverseRepoEntrustPage code input and, on each text change, either clears the code
 * details or records a new code and requests its data, then refreshes the layout.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class PasswordTextWatcher2 implements TextWatcher {
	final ReverseRepoEntrustPage page;
	final tztEditText input;

	PasswordTextWatcher2(ReverseRepoEntrustPage page, tztEditText input) {
		this.page = page;
		this.input = input;
	}

	@Override
	public void afterTextChanged(Editable s) {
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newCode = input.getText().toString();

		if (input == page.codeInput) {
			// A code under six characters or equal to page.stockCode clears the info; the sixth
			// character of a new code, as in 600519 after 60051, stores it, resets page.confirmed
			// and calls page.createReq.
			if (newCode.length() < 6 || newCode.equals(page.stockCode)
					|| input.hashCode() != page.codeInput.hashCode()) {
				page.ClearCodeInfo();
			} else {
				page.stockCode = newCode;
				page.confirmed = false;
				page.createReq(true);
				page.record.hideKeyboard();
			}
			page.RefreshLayout();
		}
	}
}
