/*
 * Handles link actions from NewWebLayout's menu web view. Phone, page-type and stock links go to
 * the layout or to the view group that record holds for m_pView, which may be null, so each use is
 * checked first.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class PageTypeUrlListener implements TztWebViewClientUrlDealListener
{
	final NewWebLayout owner;
    
    PageTypeUrlListener(NewWebLayout owner)
    {
        this.owner = owner;
    }

    public boolean OnActionCall(String number, Map<String, String> params)
    {
        // Returns false when no view group exists, so the call link is left to default handling.
        return this.owner.record.getViewGroup(this.owner.m_pView) != null ? this.owner.record.getViewGroup(this.owner.m_pView).handlePhoneLink(number) : false;
    }

    public boolean OnActionPageType(int pageType, String param, Map<String, String> params)
    {
        // dealPageAction gets menuWebView. Only when it declines, and only if a view group exists,
        // does handleUrlAction run.
        if(!owner.dealPageAction(pageType, param, params, owner.menuWebView) && this.owner.record.getViewGroup(this.owner.m_pView) != null)
            this.owner.record.getViewGroup(this.owner.m_pView).handleUrlAction(this.owner, pageType, param);

        
        // Always reports the action as consumed, even when neither handler took it.
        return true;
    }

    public boolean OnActionStock(String code, String market)
    {
        boolean handled = false;
        if (!AppUtil.isEmpty(code))
        {
            if (this.owner.record.getViewGroup(this.owner.m_pView) != null)
                this.owner.record.getViewGroup(this.owner.m_pView).handleStockUrl(this.owner, code);

            // Any non-empty code counts as handled, even when no view group exists to act on it.
            handled = true;
        }

        return handled;
    }

    public boolean OnFinishCurrentView()
    {
        return false;
    }

    public boolean OnLoadingUrl(String url, Map<String, String> params)
    {
        return false;
    }

    public boolean OnReturenBack()
    {
        // Leaves the page through exitPage but still returns false.
        this.owner.exitPage();
        return false;
    }
}
