/*
 * Copies the tapped label's text into the page's price input, then calls onFocusChange on that
 * input with false.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;

class PriceTextClickListener implements View.OnClickListener{
	final BuySellPage page;
	final TextView textView;

	PriceTextClickListener(BuySellPage buysellpage, TextView textview){
		page = buysellpage;
		textView = textview;
	}

	@Override
	public void onClick(View view){
		String s = textView.getText().toString();
		// Ignored unless the input exists and is enabled, the text is non-empty and has no hyphen,
		// and m_nSelectIndex2 is 0.
		if (page.priceInput != null && !AppUtil.isEmpty(s) && s.indexOf("-") < 0 && page.m_nSelectIndex2 == 0 && page.priceInput.isEnabled()) {
			page.setPriceText(s, "SetPriceByTextViewClick");
			page.onFocusChange(page.priceInput, false);
		}
	}
}
