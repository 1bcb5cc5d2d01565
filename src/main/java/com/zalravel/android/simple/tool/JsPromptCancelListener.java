/*
 * Dialog button handler that cancels the pending JavaScript prompt it was given, so the web page's
 * prompt call receives a cancellation instead of a value.
 */
package com.zalravel.android.simple.tool;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final com.zalravel.android.simple.tool.web.TztWebViewChromeListener client;
    private final JsPromptResult result;
	
	JsPromptCancelListener(com.zalravel.android.simple.tool.web.TztWebViewChromeListener client,JsPromptResult result){
        this.client = client;
        this.result = result;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
	}
}
