/*
 * Reacts to edits of a BuySellPage stock code field, except under action ids 16010 and 16011,
 * where edits are ignored. A valid code at least maxCodeLength long that differs from stockCode is
 * stored. It then unlocks input, sends a request, hides the keyboard and starts the stock refresh,
 * while a shorter valid code clears the code info.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class StockCodeWatcher2 implements TextWatcher {
	final tztEditText editText;
	final BuySellPage owner;

	StockCodeWatcher2(BuySellPage page, tztEditText paramtztEditText) {
		this.owner = page;
		editText = paramtztEditText;
	}

	public void afterTextChanged(Editable arg0) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		switch (this.owner.pageInfo.actionId) {
		case 16010:
		case 16011:
			break;
		default:
			if (editText == owner.stockCodeInput) {
				String str = editText.getText().toString().trim();
				if (!AppUtil.isValidCode(str)) {
					// An invalid code leaves the switch before RefreshLayout, so no layout refresh
					// happens for it.
					break;
				}
				Logger.log("SetTextChanged", "STOCK.str=" + str + ";m_sStockCode=" + this.owner.stockCode);
				if ((str.length() >= this.owner.maxCodeLength) && !str.equals(this.owner.stockCode) && (editText.hashCode() == this.owner.stockCodeInput.hashCode())) {
					this.owner.stockCode = str;
					this.owner.inputLocked = false;
					this.owner.createReq(false);
					this.owner.record.hideKeyboard();
					this.owner.StartRefreshStock();
				} else if (str.length() < this.owner.maxCodeLength) {
					this.owner.ClearCodeInfo();
				}
			}
			this.owner.RefreshLayout();
			break;
		}
	}
}
