/*
 * Handles clicks on the stock-code field. It shows the chooser from options that are already
 * loaded, or else flags a stock-list query and asks the page to send a request.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.tool.tztTextView;

class FundCodeClickListener implements View.OnClickListener {
	final FundSubscribePage page;
	
	FundCodeClickListener(FundSubscribePage page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		//异步发送 onclick 需要
		if (page.m_bHaveSending)
			return;
		if (v instanceof tztTextView) {
			if (((tztTextView) v).isRepeatClick())
				return;
		}

		if (page.stockOptions != null && page.stockOptions.length >= 1) {
			page.showStockChooser();
		} else {
			// With needStockSelect set, createReq sends 524 instead of 523 when no options are
			// cached and a fund code exists.
			page.needStockSelect = true;
			page.createReq(false);
		}
	}
	
}
