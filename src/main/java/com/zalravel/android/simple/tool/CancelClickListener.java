/*
 * Dialog button listener that cancels the pending JsResult on click, so the page's JavaScript
 * dialog call resolves as cancelled; the owner reference is stored but not read.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CancelClickListener implements DialogInterface.OnClickListener{

	final com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner;
	
	private final JsResult result;
	
	CancelClickListener(com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner, final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
