/*
 * Receives the script result asked for by GoBackTouchListener and only prints it to standard
 * output.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.tool.web.TztWebViewJavaScriptCallBack;

class JsResultCallback implements TztWebViewJavaScriptCallBack
{
    final GoBackTouchListener owner;
    
    JsResultCallback(GoBackTouchListener owner)
    {
        this.owner = owner;
    }

    public void OnCallBack(Object result)
    {
        System.out.println(result);
    }
}
