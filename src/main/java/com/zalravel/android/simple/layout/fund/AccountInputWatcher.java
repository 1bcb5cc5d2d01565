/*
 * Watches the code field of a FundTradeView3 page. Once a valid code of at least six characters
 * differs from fundCode, the watcher stores it. It then shows an error dialog if the action needs
 * a strict check the code fails, and otherwise sends a request and hides the keyboard.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class AccountInputWatcher implements TextWatcher {
	final tztEditText editText;
	final FundTradeView3 owner;

	AccountInputWatcher(FundTradeView3 page, tztEditText editText) {
		this.owner = page;
		this.editText = editText;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Changes to any field other than the page's codeInput are ignored.
		if (editText == owner.codeInput) {
			String code = editText.getText().toString();
			if (AppUtil.isValidCode(code)) {
				// Storing fundCode first means later change events with the same text neither
				// re-check nor re-request.
				if ((code.length() >= 6) && !code.equals(this.owner.fundCode) && (editText.getId() == this.owner.codeInput.getId())) {
					this.owner.fundCode = code;
					if ((AppUtil.needsCodeCheck(this.owner.pageInfo.actionId)) && (!AppUtil.isValidCode(editText.getText().toString(), false))) {
						this.owner.startDialog(941, this.owner.record.dialogTitle, "请输入正确的星辰理财产品代码!", 1);
					} else {
						this.owner.createReq(true);
						this.owner.record.hideKeyboard();
					}
				}
			} else if (code.length() >= 6) {
				this.owner.startDialog(941, this.owner.record.dialogTitle, "请输入正确的代码!", 1);
			}
		}
	}
}
