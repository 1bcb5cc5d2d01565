package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancels the pending JavaScript dialog when its negative button is pressed.
 */
class CancelClickListener implements DialogInterface.OnClickListener{

	final MyWebChromeClient owner;
	
	private final JsResult result;
	
	CancelClickListener(MyWebChromeClient owner, final JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		result.cancel();
	}
}
