/*
 * Watches a FundTradeView code field. Once the text reaches six characters and differs from the
 * stored code, it stores the code, hides the keyboard and runs the field's action 1. Every text
 * change refreshes the layout.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

// Fund code text watcher
class CodeWatcher implements TextWatcher
{
	final FundTradeView page;
	final EditText editText;
	
	CodeWatcher(FundTradeView from, EditText editText)
	{
		this.page = from;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String newValue = editText.getText().toString();
		if (newValue.length() >= 6 && !newValue.equals(page.stockCode))
		{
			page.stockCode = newValue;
			page.record.hideKeyboard();
			page.applyViewValue(editText, 1, "");
		}
		page.RefreshLayout();
	}
}
