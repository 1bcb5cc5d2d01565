/*
 * Passes the index tapped in the stock chooser dialog to selectStock, which range-checks it before
 * using it.
 */
package com.zalravel.android.simple.layout.fund;

import android.content.DialogInterface;

class StockChoiceListener implements DialogInterface.OnClickListener{
	final FundSubscribePage page;
	
	StockChoiceListener(FundSubscribePage page){
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.selectStock(which);
		
	}
	
}
