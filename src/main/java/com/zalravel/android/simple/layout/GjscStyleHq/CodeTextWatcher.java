/*
 * One TextWatcher class serves several inputs of SanbanTradeView, and only onTextChanged acts. It
 * branches on which field the instance was built for. A new full-length code in the code field
 * starts a stock request. An edit in the volume field recomputes the cost. An edit in the price
 * field trims extra decimals and then recomputes the cost.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class CodeTextWatcher implements TextWatcher {
	final SanbanTradeView tradeView;

	private final tztEditText editText;

	CodeTextWatcher(SanbanTradeView tradeView,
			tztEditText editText) {
		this.tradeView = tradeView;
		this.editText = editText;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence text, int start,
			int before, int count) {
		String priceText;
		if (this.editText == this.tradeView.stockCodeInput) {
			String codeText = this.editText.getText().toString();
			Logger.log("SetTextChanged", "STOCK.str=" + codeText + ";m_sStockCode="
					+ this.tradeView.stockCode);
			if (this.tradeView.stockCode == null)
				this.tradeView.stockCode = "";
			// With maxCodeLength 6, typing the sixth character of a code that differs from
			// stockCode starts a refresh, provided needRefresh is set. Re-entering the current
			// code does nothing.
			if ((codeText.length() == this.tradeView.maxCodeLength) && (!codeText.equals(this.tradeView.stockCode))
					&& (this.editText.hashCode() == this.tradeView.stockCodeInput.hashCode()) && (this.tradeView.needRefresh)) {
				// stockCode is stored and published as PARAM_STOCKCODE before createReq(false) and
				// StartRefreshStock run.
				this.tradeView.ClearCodeInfo();
				this.tradeView.requesting = true;
				this.tradeView.stockCode = codeText;
                this.tradeView.m_nSelectIndex1 = 0;
                this.tradeView.inputLocked = false;
				AppUtil.setParam("PARAM_STOCKCODE", this.tradeView.stockCode);
                this.tradeView.createReq(false);
                this.tradeView.volumeInput.setFocusable(true);
                this.tradeView.volumeInput.setFocusableInTouchMode(true);
                this.tradeView.volumeInput.requestFocus();
                this.tradeView.stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
                this.tradeView.record.resetInputState();
                this.tradeView.StartRefreshStock();
			} else if (codeText.length() < this.tradeView.maxCodeLength)
                this.tradeView.ClearCodeInfo();
		} else if (this.editText == this.tradeView.volumeInput) {
            this.tradeView.showCostMoney();
		} else if (this.editText == this.tradeView.priceInput) {
			int decimals = this.tradeView.priceDecimals;
			priceText = this.editText.getText().toString();
			// 截掉超出小数位数的部分
			if (priceText.contains(".") && priceText.length() - 1 - priceText.indexOf(".") > decimals) {
				String trimmed = priceText.substring(0, decimals + priceText.indexOf(".") + 1);
                this.editText.setText(trimmed);
                this.editText.setSelection(trimmed.length());
			}
            this.tradeView.showCostMoney();
		}
	}
}
