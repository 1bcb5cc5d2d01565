/*
 * Copies the product code field into the page's stockCode on each edit. From six characters on, it
 * optionally validates the code, selects the matching option row, hides the keyboard and fires
 * onFieldAction.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class ProductCodeWatcher implements TextWatcher {
	final FundSubscribeView page;
	final EditText editText;
	
	ProductCodeWatcher(FundSubscribeView page, EditText editText){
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
		page.stockCode = editText.getText().toString();
		if (page.stockCode.length() >= 6) {
			// An invalid code shows a dialog and returns before RefreshLayout runs.
			if (AppUtil.needsCodeCheck(page.pageInfo.funcNo) && !AppUtil.isValidCode(editText.getText().toString(), false)) {
				page.startDialog(941, page.record.dialogTitle, "请输入正确的星岚产品代码!", 1);
				return;
			}
			if (page.options != null && page.options.size() > 0) {
				// indexOf needs an exact match, so a code missing from options keeps the previous
				// selectedRow.
				int index = page.options.indexOf(page.stockCode);
				if (index >= 0) {
					page.selectedRow = index;
					page.refreshProductField(0);

				}
			}
			page.record.hideKeyboard();
			// Nothing compares the code with the previous one, so each further edit at six or more
			// characters fires this again.
			page.onFieldAction(editText, 1, "");
		}
		page.RefreshLayout();
	}
}
