/*
 * Passes every non-null clicked view to NewWebLayout.onButtonClick; a null view is ignored.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class ViewClickListener implements View.OnClickListener
{
	final NewWebLayout owner;
    
    ViewClickListener(NewWebLayout owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        if (view != null)
        {
            this.owner.onButtonClick(view);
        }
    }
}
