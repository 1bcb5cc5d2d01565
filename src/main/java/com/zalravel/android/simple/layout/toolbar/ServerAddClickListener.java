/*
 * Add-button handler for the server address page: the button's tag picks the quote, trade or info
 * input, passes its text to onAddServer, then redraws the page.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class ServerAddClickListener implements View.OnClickListener {

	final ServerAddressPage page;

	ServerAddClickListener(ServerAddressPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// The tag was boxed from an int in createInputRow, and boxing a value this small
			// returns the cached Integer, the same object as the constant, so == matches.
			if (v.getTag() == ServerAddressPage.TYPE_QUOTE) {
				page.onAddServer(page.quoteInput, page.quoteInput.getText().toString());
			} else if (v.getTag() == ServerAddressPage.TYPE_TRADE) {
				page.onAddServer(page.tradeInput, page.tradeInput.getText().toString());
			} else if (v.getTag() == ServerAddressPage.TYPE_INFO) {
				page.onAddServer(page.infoInput, page.infoInput.getText().toString());
			} 

			// 刷新
			page.repaint();
		}
	}

}
