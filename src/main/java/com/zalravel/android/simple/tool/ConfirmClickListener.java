/*
 * Dialog button listener that confirms the pending JsResult on click, resolving the page's
 * JavaScript dialog as accepted; the owner reference is kept but not read.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmClickListener implements DialogInterface.OnClickListener{

	final com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner;
	
	private final JsResult result;

	ConfirmClickListener(com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner, final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
