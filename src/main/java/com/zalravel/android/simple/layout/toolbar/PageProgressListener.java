/*
 * Forwards web loading progress to NewWebLayout.sendData, with 0 at start and 100 at stop, and
 * sets the title when a page finishes.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

/** WEB导航进度监听 **/
class PageProgressListener implements TztWebViewProgressListener
{
	final NewWebLayout owner;
    
    PageProgressListener(NewWebLayout owner)
    {
        this.owner = owner;
    }

    public void StartPageProgress()
    {
        this.owner.sendData(false, true, 0);
    }

    public void StartProgress()
    {
        this.owner.sendData(false, true, 0);
    }

    public void StopPageProgress()
    {
        this.owner.sendData(false, true, 100);
        // Uses the loaded page's own title; when that is empty it falls back to the title kept in
        // pageInfo.
        if (!AppUtil.isEmpty(this.owner.webView.getTitle()))
        {
            this.owner.initTitle(this.owner.webView.getTitle());
        }
        else
        {
            this.owner.initTitle(this.owner.pageInfo.title);
        }
    }

    public void StopProgress()
    {
        this.owner.sendData(false, true, 100);
    }
}
