/*
 * Copies the fund code field into the page's fundCode on each edit. From six characters on, it
 * optionally validates the code, selects the matching fund, hides the keyboard and calls
 * setFieldValue.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class TradeCodeWatcher implements TextWatcher {
	final FundRegularInvestPage page;
	final EditText editText;
	
	TradeCodeWatcher(FundRegularInvestPage page, EditText editText){
		this.page = page;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		page.fundCode = editText.getText().toString();
		if (page.fundCode.length() >= 6) {
			if (AppUtil.needsCodeCheck(page.pageInfo.funcNo) && !AppUtil.isValidCode(editText.getText().toString(), false)) {
				// A failed check shows a dialog and returns, so RefreshLayout is skipped.
				page.startDialog(941, page.record.dialogTitle, "请输入正确的星岚基金代码!", 1);
				return;
			}
			if (page.fundCodes != null && page.fundCodes.size() > 0) {
				int index = page.fundCodes.indexOf(page.fundCode);
				if (index >= 0) {
					// indexOf needs an exact match, so a code missing from fundCodes keeps the
					// previous selectedIndex and the refresh is skipped.
					page.selectedIndex = index;
					page.refreshSelectedItem(0,0);

				}
			}
			page.record.hideKeyboard();
			page.setFieldValue(editText,1, "");
		}
		page.RefreshLayout();
	}
}
