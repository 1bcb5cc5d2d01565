/*
 * Builds a vertically stacked market screen: a shared top quote bar, a row of tab buttons and one
 * body page for each of the tab types 1996 to 1999. The constructor settles currentPageType, then
 * onInit measures three rects in layoutRects before buildLayout adds the views, because every view
 * is sized from those rects. showTab creates tab pages through the view group's action dispatcher
 * the first time they are needed and reuses them afterwards. Requests go to the visible tab
 * through getSubPage, and doDealAfterGetData swaps the body page, halving it and adding a chart
 * container under it for 1998 and 1999.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.ui.ChartView;
import com.zalravel.android.simple.ui.StockDetailForm;

public class MarketTabLayout extends TrendButtonBarPage {

    public static StockDetailForm hqTopBar;

    /**
     * Each tab page stays null until showTab first opens its type, and is then kept and reused;
     * getSubPage returns null for a type whose page was never created.
     */
    public ChartView tabPage1996;

    public ChartView tabPage1997;

    public ChartView tabPage1998;

    public ChartView tabPage1999;

    public MarketTabLayout(Activity activity, View wndPager, int subPageType, Rect2 location) {
        super(activity, wndPager, subPageType, location);

        // pageInfo keeps the requested subPageType even when currentPageType falls back to 1996
        // below.
        pageInfo.pageType = subPageType;

        // Any currentPageType other than the four tab types becomes 1996, so buildLayout always
        // passes showTab a type it can build and currentPage is set before it is read.
        switch (currentPageType) {
            case 1996:
            case 1997:
            case 1998:
            case 1999:
                break;
            default:
                currentPageType = 1996;
        }

        onInit();
    }

    /**
     * Stacks the bars from the top of m_pBodyRect. For example, with m_pBodyRect from 0 to 1200,
     * tabWidth 100 and a configured height of 80, spareRect spans 0 to 100, topRect 100 to 180 and
     * bodyRect 0 to 1020, the space left under both bars. bodyRect starts at 0 because the
     * vertical layout places the body under the bars.
     */
    public void layoutRects() {

        spareRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.top
                + tabWidth);

        topRect = new Rect2(m_pBodyRect.left, spareRect.bottom, m_pBodyRect.right, spareRect.bottom
                + AppConfig.getHeight());

        bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, m_pBodyRect.bottom
                - topRect.bottom);
    }

    /**
     * The bar takes topRect's size, and its buttons come from a stored preference value split by
     * AppUtil.splitTable, handed to buildTabButtons together with subPageType.
     */
    public void buildTabBar(int subPageType) {
        tabBar = new LinearLayout(getContext());
        LinearLayout.LayoutParams layLpTrendS = new LinearLayout.LayoutParams(topRect.width(),
                topRect.height());
        tabBar.setLayoutParams(layLpTrendS);

        String szId = AppConfig.getPreferences().getValue(
                "tzt_gtja_hqtopbarbtn_trend_HuShenMarket", 8);
        m_arrButton = AppUtil.splitTable(szId);

        buildTabButtons(m_arrButton, tabBar, subPageType);
    }

    /**
     * A first visit creates the page over bodyRect and sends no request from here. A later visit
     * reuses the page and calls createReq(false), which reaches that same page through getSubPage
     * because currentPageType is already set. For a type outside the four, currentPageType changes
     * but currentPage is left as it was.
     */
    public void showTab(int i) {
        currentPageType = i;
        switch (currentPageType) {
            case 1996:
                if (tabPage1996 == null) {
                    tabPage1996 = (ChartView) record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    currentPage = tabPage1996;
                } else {
                    currentPage = tabPage1996;
                    createReq(false);
                }
                break;
            case 1997:
                if (tabPage1997 == null) {
                    tabPage1997 = (ChartView) record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    currentPage = tabPage1997;
                } else {
                    currentPage = tabPage1997;
                    createReq(false);
                }
                break;
            case 1998:
                if (tabPage1998 == null) {
                    tabPage1998 = (ChartView) record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    currentPage = tabPage1998;
                } else {
                    currentPage = tabPage1998;
                    createReq(false);
                }
                break;
            case 1999:
                if (tabPage1999 == null) {
                    tabPage1999 = (ChartView) record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    currentPage = tabPage1999;
                } else {
                    currentPage = tabPage1999;
                    createReq(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Children of the vertical layout appear in the order they are added, so the top bar, the tab
     * bar and the body go in that order, and showTab must run before currentPage is read.
     */
    public void buildLayout(int subPageType) {

        // 1503 (StockDetailForm) is the page type passed to the factory for the top bar. hqTopBar is static, so the
        // most recently built instance is the one shared by every MarketTabLayout.
        hqTopBar = (StockDetailForm) record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                m_pView, 1503, spareRect, false, false);
        LayoutParams layLpTop = new LayoutParams(spareRect.width(), spareRect.height());
        hqTopBar.setLayoutParams(layLpTop);
        hqTopBar.setBackgroundResource(AppUtil.getDrawableId(getContext(),
                "tzt_topquotebg"));

        addView(hqTopBar);

        buildTabBar(subPageType);
        addView(tabBar);

        showTab(subPageType);
        LayoutParams layLpBody = new LayoutParams(bodyRect.width(), bodyRect.height());
        currentPage.setLayoutParams(layLpBody);
        addView(currentPage);
    }

    /**
     * The superclass back request runs first, and then the current tab page's request runs if that
     * page exists.
     */
    @Override
    public void createBackReq(boolean nCacheFlag) {
        super.createBackReq(nCacheFlag);

        PageView nPageView = getSubPage();
        if (nPageView != null) {
            nPageView.createBackReq(nCacheFlag);
        }
    }

    /**
     * Unlike createBackReq, this does not call the superclass. Only the visible tab page is asked,
     * so the method does nothing until that tab has been created.
     */
    @Override
    public void createReq(boolean nCacheFlag) {
        PageView nPageView = getSubPage();
        if (nPageView != null) {
            nPageView.createReq(nCacheFlag);
        }
    }

    /**
     * Types outside the four tabs defer to the superclass; callers null-check the result because
     * an unvisited tab has no page.
     */
    @Override
    public PageView getSubPage() {
        PageView tempPageView = null;
        switch (currentPageType) {
            case 1996:
                tempPageView = tabPage1996;
                break;
            case 1997:
                tempPageView = tabPage1997;
                break;
            case 1998:
                tempPageView = tabPage1998;
                break;
            case 1999:
                tempPageView = tabPage1999;
                break;

            default:
                tempPageView = super.getSubPage();
        }
        return tempPageView;
    }

    /**
     * Treats request.action as the new tab type. The old currentPage is removed first, so an
     * action outside the four types leaves the body empty when RefreshLayout runs.
     */
    @Override
    public void doDealAfterGetData(LinkRequest request) {
        removeView(currentPage);

        int dwSubType = request.action;

        currentPageType = dwSubType;

        // The action must match a tab button's tag, because the found view is cast and
        // dereferenced with no null check; its tag is then parsed back to an int with
        // AppUtil.toInt.
        int index = AppUtil.toInt(((Button) (tabBar
                .findViewWithTag(Integer.valueOf(currentPageType)))).getTag().toString());

        switch (index) {
            case 1996:
            case 1997:
            case 1998:
            case 1999:
                if (index == dwSubType) {
                    // For 1998 and 1999 the page gets half of bodyRect's height, so a 1020 body
                    // gives it 510, and that tab's chartContainer is added under it. Both
                    // containers are removed first, so at most one is shown.
                    if (dwSubType == 1998 || dwSubType == 1999) {
                        showTab(index);
                        LayoutParams layLpBody = new LayoutParams(bodyRect.width(),
                                bodyRect.height() / 2);

                        currentPage.setLayoutParams(layLpBody);
                        addView(currentPage);

                        if (tabPage1998 != null) {
                            removeView(tabPage1998.chartContainer);
                        }

                        if (tabPage1999 != null) {
                            removeView(tabPage1999.chartContainer);
                        }

                        switch (dwSubType) {
                            case 1998:
                                if (tabPage1998 != null && tabPage1998.chartContainer != null) {
                                    addView(tabPage1998.chartContainer);
                                }
                                break;
                            case 1999:
                                if (tabPage1999 != null && tabPage1999.chartContainer != null) {
                                    addView(tabPage1999.chartContainer);
                                }
                                break;

                            default:
                                break;
                        }
                    } else {
                        // For 1996 and 1997 both chart containers are detached, and the page is
                        // re-added with no new layout params, so it keeps the params it last had.
                        showTab(index);

                        if (tabPage1998 != null) {
                            removeView(tabPage1998.chartContainer);
                        }

                        if (tabPage1999 != null) {
                            removeView(tabPage1999.chartContainer);
                        }

                        addView(currentPage);
                    }
                }
                break;

            default:
                break;
        }
        RefreshLayout();
    }

    /**
     * removeAllViews lets onInit run again without duplicate children, and layoutRects must come
     * before buildLayout, which reads the rects.
     */
    @Override
    public void onInit() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        layoutRects();
        buildLayout(currentPageType);
    }
}
