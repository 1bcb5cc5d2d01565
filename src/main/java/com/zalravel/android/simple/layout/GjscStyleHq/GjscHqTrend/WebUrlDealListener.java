/*
 * Forwards URL callbacks from the web view to the view group that the bar's appUtil finds for its
 * anchor view. Four callbacks always return false; OnActionCall returns the view group's answer,
 * and OnActionStock returns true for any non-empty code.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import java.util.Map;

class WebUrlDealListener implements TztWebViewClientUrlDealListener {
    final TrendButtonBar page;

    WebUrlDealListener(TrendButtonBar bar) {
        page = bar;
    }

    @Override
    public boolean OnActionCall(String s, Map<String, String> map) {
        if (page.appUtil.getViewGroup(page.anchorView) != null) {
            return page.appUtil.getViewGroup(page.anchorView).handlePhoneLink(s);
        } else
            return false;
    }

    @Override
    public boolean OnActionPageType(int i, String s, Map<String, String> map) {
        if (page.appUtil.getViewGroup(page.anchorView) != null) {
            // The page-type action is dispatched with the trend panel, yet false is returned even
            // after the view group handles it.
            page.appUtil.getViewGroup(page.anchorView).handleUrlAction(page.trendPanel, i, s);
        }
        return false;
    }

    @Override
    public boolean OnActionStock(String s, String s1) {
        // A non-empty code counts as handled even when no view group exists to receive it.
        if (!AppUtil.isEmpty(s)) {
            if (page.appUtil.getViewGroup(page.anchorView) != null) {
                page.appUtil.getViewGroup(page.anchorView).handleStockUrl(page.trendPanel, s);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean OnFinishCurrentView() {
        return false;
    }

    @Override
    public boolean OnLoadingUrl(String s, Map<String, String> map) {
        return false;
    }

    @Override
    public boolean OnReturenBack() {
        return false;
    }
}
