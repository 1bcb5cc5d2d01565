/*
 * On every touch, asks the web view for the value of the GoBackOnLoad element and passes it to
 * JsResultCallback. It returns false, so normal touch handling still runs.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

class GoBackTouchListener implements View.OnTouchListener
{
	final NewWebLayout owner;
    
    GoBackTouchListener(NewWebLayout owner)
    {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        this.owner.webView.getContent("document.getElementById(\"GoBackOnLoad\").value", new JsResultCallback(this));
        return false;
    }
}
