/*
 * Reacts to each edit of the page's stock-code field by copying the text into refreshTextView,
 * then redrawing the layout. Once the text is a valid code of six or more characters, it resets
 * the page's name, search and notice state and starts a stock refresh; otherwise it cancels the
 * refresh and clears the code info.
 */
package com.zalravel.android.simple.layout.collateral;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class CodeInputWatcher implements TextWatcher 
{
	final tztEditText codeInput;
	final StockPage page;
	CodeInputWatcher(StockPage p, tztEditText e)
	{
		page = p;
		codeInput = e;
	}
	@Override
	public void afterTextChanged(Editable s) {}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) 
	{
		String stkstr = codeInput.getText().toString();
		// Changes are ignored unless this watcher's field is still the page's current code field.
		if(codeInput != page.stockCodeEdit)
			return;
		
		if(page.refreshTextView != null)
			page.refreshTextView.setText(stkstr);
		
		// An invalid code matches neither branch below, but the layout is still refreshed.
		if(!AppUtil.isValidCode(stkstr))
		{
		}
		else if(stkstr.length() >= 6)
		{
			page.stockCode = stkstr;
	    	page.stockName = "";
	    	page.searchKey = "";
	    	page.refreshBlocked = false;
            page.createReq(false);
			page.record.hideKeyboard();
			page.lastAvailableCount = "";
			page.bankNoticeText = "";
			page.StartRefreshStock();	        		    
		}
		else if(stkstr.length() < 6)
		{
			page.CancelRefreshStock();	        		    
			page.ClearCodeInfo();
		}					
		page.RefreshLayout();
	}
}
