/*
 * Single click handler for the title bar. It works out which TitleLayout control was tapped by
 * comparing references, and then goes back, moves through the arrows, opens a page or acts on the
 * current content. Most actions are skipped while the record reports a banner for the page view.
 * The arrow result for the center area depends on titleLoaded, which TouchSideListener sets during
 * the touch before this click arrives.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.detail.UserStockPage;

import java.util.HashMap;
import java.util.Map;

class ToolbarClickListener implements View.OnClickListener {
    final TitleLayout page;

    ToolbarClickListener(TitleLayout page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // The search button goes back, but only when no banner is shown.
            if (v == page.searchButton) {
                if (!page.record.isBannerShown(page.m_pView)) {
                    page.goBack();
                }
            } else if (v == page.centerLayout) {
                if (!page.record.isBannerShown(page.m_pView)) {
                    page.onArrowClick(page.rightArrowButton, page.titleLoaded);
                }
            } else if (v == page.rightArrowButton) {
                page.onArrowClick(page.leftArrowButton, true);
            } else if (v == page.leftArrowButton) {
                page.onArrowClick(page.leftArrowButton, false);
            } else if (v == page.editButton) {
                page.goBack();
            } else if (v == page.logoImage) {
                // Broker 2801 opens the chart, brokers 1600 and 1602 switch the group's page view
                // to 1017, and any other broker opens 1107 only when options are enabled.
                if (AppConfig.config.brokerId == 2801) {
                    page.openChart();
                } else if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                    page.record.getViewGroup(page.m_pView).getPageView(null).ChangePage(1017, true);
                } else if (AppConfig.config.options.isEnabled()) {
                    page.ChangePage(1107, true);
                }
            } else if (v == page.editStockImage) {
                page.record.getViewGroup(page.m_pView).getPageView(null).ChangePage(1518, true);
            } else if (v == page.backButton) {
                if (!page.record.isBannerShown(page.m_pView)) {
                    page.handleBack();
                }
            } else if (v == page.rightButton) {
                int pageType = page.getPageType4();
                // On pages 1518 and 2118 the right button deletes the selected stocks; the
                // content, taken from inside a scroll view when there is one, must be a
                // UserStockPage.
                if (pageType == 1518 || pageType == 2118) {
                    View content = ((PhoneViewGroup) page.m_pView).currentView;
                    if (content instanceof MyScrollView) {
                        content = ((MyScrollView) content).contentView;
                    }
                    ((UserStockPage) content).deleteSelected();
                } else {
                    // The button tag carries "&&"-separated parameters naming the target page
                    String tag = (String) v.getTag();
                    if (!AppUtil.isEmpty(tag)) {
                        Map<String, String> params = new HashMap<>();
                        params.clear();
                        AppUtil.parseParams(tag, null, params, "&&", true);

                        // Only target pages 1522 and 10061 are acted on; any other parsed value
                        // does nothing.
                        int targetPage = AppUtil.toInt(params.get("ANDROIDPAGETYPE"));
                        switch (targetPage) {
                            case 1522:
                                page.record.showPopup(1522, page.m_pView, null, page.record.getViewGroup(page.m_pView));
                                break;
                            case 10061:
                                // Drops the leading "androidpagetype=10061&&", so the tag
                                // "androidpagetype=10061&&a=1" stores "a=1"; the tag must begin
                                // with exactly that prefix.
                                AppUtil.setParam("PARAM_HTTPSERVER_PARAM", tag.substring("androidpagetype=10061&&".length()));
                                View content2 = ((PhoneViewGroup) page.m_pView).currentView;
                                if (content2 instanceof MyScrollView) {
                                    content2 = ((MyScrollView) content2).contentView;
                                }
                                if (content2 != null) {
                                    ((PageView) content2).ChangePage(targetPage, true);
                                }
                                break;
                        }
                    } else {
                        // With no tag, only page 1632 acts: it runs the script function
                        // tztDelAllMsg through the content's WebTradeHandler.
                        switch (pageType) {
                            case 1632:
                                View content3 = ((PhoneViewGroup) page.m_pView).currentView;
                                WebTradeHandler handler = (WebTradeHandler) (content3 instanceof MyScrollView
                                        ? ((MyScrollView) content3).contentView : content3);
                                handler.loadFallback("javascript:tztDelAllMsg();");
                                break;
                        }
                    }
                }
            }
        }
    }
}
