/*
 * Dialog button listener for a JavaScript prompt: on click it confirms the JsPromptResult with the
 * EditText's current text, so the page receives what was typed. The owner reference is not read.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class PromptConfirmListener implements DialogInterface.OnClickListener{

	final com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner;
	
	private final JsPromptResult result;
	private final EditText input;
	
	PromptConfirmListener(com.zalravel.android.simple.tool.web.TztWebViewChromeListener owner, final JsPromptResult result, final EditText input) {
		this.owner = owner;
		this.result = result;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}
}
