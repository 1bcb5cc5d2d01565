/*
 * Watches the fund code field. When it holds six or more characters that differ from the page's
 * fundCode, it stores the code, drops the cached stock options and requests the fund data.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class FundCodeWatcher implements TextWatcher {
	final FundSubscribePage page;
	final EditText editText;

	FundCodeWatcher(FundSubscribePage page, EditText ev) {
		this.page = page;
		this.editText = ev;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String tmpString = editText.getText().toString();
		if (tmpString.length() >= 6) {
			// Comparing with fundCode keeps the page's own write-back of the same code from
			// sending another request.
			if (!tmpString.equals(page.fundCode)) {
				page.fundCode = tmpString;
				page.stockOptions = null;
				page.createReq(false);
				page.record.hideKeyboard();
			}
		}
		page.RefreshLayout();
	}

}
