/*
 * Cancel listener built with a chrome listener owner; its onCancel body is empty, so cancelling
 * the dialog triggers no action here.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnCancelListener{

	final com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner;
	
	
	DismissListener(com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
