/*
 * Watches the target code field of a FundTradeView3 page. When its text reaches six characters and
 * differs from targetFundCode, the watcher stores it. It then shows an error dialog if the action
 * needs a strict check the code fails, and otherwise only hides the keyboard; no request is sent.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class CodeInputWatcher2 implements TextWatcher {
	final tztEditText editText;
	final FundTradeView3 owner;

	CodeInputWatcher2(FundTradeView3 page, tztEditText paramtztEditText) {
		this.owner = page;
		editText = paramtztEditText;
	}

	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (editText == owner.targetCodeInput) {
			String localStock = editText.getText().toString();
			// Shorter text or text equal to the stored code is ignored, so repeated change events
			// do nothing.
			if ((localStock.length() >= 6) && !localStock.equals(this.owner.targetFundCode)) {
				this.owner.targetFundCode = localStock;
				if ((AppUtil.needsCodeCheck(this.owner.pageInfo.actionId)) && (!AppUtil.isValidCode(editText.getText().toString(), false))) {
					this.owner.startDialog(941, this.owner.record.dialogTitle, "请输入正确的星辰理财产品代码!", 1);
				} else {
					this.owner.record.hideKeyboard();
				}
			}
		}
	}
}
