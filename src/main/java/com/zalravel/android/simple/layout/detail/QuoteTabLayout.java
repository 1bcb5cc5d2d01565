/*
 * Builds a stock detail screen as a vertical LinearLayout that stacks a top quote view, a
 * market-specific tab bar, one body sub page and an optional bottom button bar. The market
 * category comes from the static FormBase.stockCode and stockType. It selects which tab set is
 * loaded from preferences, and resolvePageType forces page types that do not fit that market back
 * to 1003. showPage creates one sub page per page type on first use and caches it in a field.
 * doDealAfterGetData swaps the visible page and the highlighted tab, but waits while the current
 * sub page is still sending. createReq runs on each refresh: it detects a stock change through
 * pageTitle and pageKind, then either switches page or forwards the request to the current sub
 * page.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.ui.MarketQuotePage;
import com.zalravel.android.simple.ui.MarketRiskForm;
import com.zalravel.android.simple.ui.StockDetailForm;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

public class QuoteTabLayout extends TrendButtonBarPage {

    /**
     * These are the market categories returned by computeMarketType; refreshTabBar maps each one
     * to a preference key for its tab set.
     */
    final int TYPE_INDEX = 0;
    final int TYPE_INDEX_OTHERS = 3;
    final int TYPE_HUSHEN = 1;
    final int TYPE_OTHER_MARKET = 2;
    final int TYPE_HUSHEN_A = 4;
    final int TYPE_HUSHEN_DEFAULT = 5;

    public HkStockTrendLayout trendPage;// 分时图
    public TradeDetailPage indexPage;
    public TradeDetailPage otherMarketPage;
    public MarketQuotePage indexOthersPage;
    public MyScrollView scrollPage;
    public MarketRiskForm marketPage;
    public WebFormPage f10Page;

    /**
     * Holds the category last stored by computeMarketType(false) or refreshTabBar. A fresh
     * computeMarketType(true) is compared with it to detect that the shown stock moved to another
     * market.
     */
    int marketType;// 市场类型
    /**
     * Static, so it is shared by every instance and replaced each time buildContent runs.
     */
    public static StockDetailForm topQuoteView;
    public LinearLayout buttonBar;
    /**
     * Stays 0 unless updateLayout finds that a button bar is needed; buildButtonBar and the body
     * height both read it.
     */
    private int buttonHeight = 0;

    public QuoteTabLayout(Activity activity, View dad, int pageType, Rect2 contentBounds) {
        super(activity, dad, pageType, contentBounds);

        // Overwrites the pageInfo value with the requested type; createReq later passes
        // pageInfo.pageType to the update tip view.
        pageInfo.pageType = pageType;

        // When both flags are on, the body area is taken from the view group's content rect
        // instead of the bounds passed in.
        if (AppConfig.config.useRootBounds && AppConfig.config.tradeBarEnabled) {
            m_pBodyRect = record.getViewGroup(m_pView).contentRect;
        }
        // 不在列表中的页面类型改为默认页 1003
        switch (currentPageType) {
            case 1002:
            case 1003:
            case 1020:
            case 1024:
            case 1250:
            case 1252:
            case 1540:
            case 1541:
            case 1604:
            case 1946:
                break;
            default:
                currentPageType = 1003;
                break;
        }


        // The category has to be stored before onInit, because refreshTabBar compares against it
        // while building the tab bar.
        marketType = computeMarketType(false);
        onInit();
    }

    /**
     * Builds one bottom-bar button; its tag holds the layout id that QuoteTabClickListener reads as
     * the target page, so 0 or less makes the click do nothing.
     */
    private Button createTabButton(String buttonText, LinearLayout.LayoutParams params, int layoutResId) {
        Button b = newButton(buttonText, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        if (layoutResId > 0) {
            b.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_kuaisutrade_" + layoutResId));
        }
        b.setLayoutParams(params);
        b.setTag(layoutResId);
        b.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
        b.setTextColor(AppUtil.getColor(getContext(), "tzt_white"));
        b.setOnClickListener(new QuoteTabClickListener(this));

        // If the label, measured at record.textSize, is wider than the button's current width, the
        // text is drawn 2 units smaller.
        Paint paint = new Paint();
        paint.setTextSize(record.textSize);
        if (paint.measureText(buttonText) > b.getWidth()) {
            b.setTextSize(record.textSize - 2);
        }
        return b;
    }

    /**
     * This depends on updateLayout having set topRect and buttonHeight. The preference table is
     * parsed into rows, where cell 0 is the label and cell 1 is the layout id that becomes the
     * tag.
     */
    private void buildButtonBar() {
        if (needsButtonBar() == false) {
            return;
        }

        if (buttonBar == null) {
            buttonBar = new LinearLayout(getContext());
        }
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(topRect.width(), buttonHeight);
        buttonBar.setLayoutParams(params);

        String buttonText = AppConfig.getPreferences().getValue(getTrendKey(), 8);
        String[][] colum = AppUtil.splitTable(buttonText);
        if (colum != null && colum.length > 0) {
            // Existing buttons are dropped so that a rebuild does not duplicate them. The bar is
            // added to this layout only when the table has at least one row.
            buttonBar.removeAllViews();
            for (int i = 0; i < colum.length; i++) {
                String[] row = colum[i];
                // Rows with fewer than two cells are skipped, because they have no layout id.
                if (row == null || row.length < 2) {
                    continue;
                }
                int layoutResId = AppUtil.toInt(row[1]);

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight - record.scaleDp(2));
                // With weight 1 and wrap-content width, the buttons share the bar width equally.
                params2.weight = 1;
                params2.gravity = Gravity.CENTER_VERTICAL;
                // Buttons without a label get a 1dp frame, with a 1dp left gap after the first
                // button.
                if (AppUtil.isEmpty(row[0])) {
                    params2.topMargin = record.scaleDp(1);
                    params2.bottomMargin = record.scaleDp(1);

                    if (i > 0) {
                        params2.leftMargin = record.scaleDp(1);
                    }
                } else {
                    // For labelled buttons, the first gets a 2px left margin and the last keeps
                    // the border padding on the left plus 2px on the right. For three rows, the
                    // margins are left 2, then left padding, then left padding with right 2.
                    params2.leftMargin = m_nBorderPadding;
                    if (i == 0) {
                        params2.leftMargin = 2;
                    } else if (i == colum.length -1) {
                        params2.rightMargin = 2;
                    } else {
                        params2.leftMargin = m_nBorderPadding;
                    }
                    params2.topMargin = 0;
                    params2.bottomMargin = 1;
                }
                Button b = createTabButton(row[0], params2, layoutResId);
                buttonBar.addView(b);
            }
            addView(buttonBar);
        }
    }

    /**
     * This is true only when the trend key and its preference value are both non-empty, the trade
     * bar is enabled, and the broker id is not one of the ten listed.
     */
    private boolean needsButtonBar() {
        boolean needsButtonBar = false;
        String key = getTrendKey();
        if (!AppUtil.isEmpty(key) && !AppUtil.isEmpty(AppConfig.getPreferences().getValue(key, 8))
                && AppConfig.config.tradeBarEnabled) {
            switch (AppConfig.config.brokerId) {
                case 1400:
                case 1500:
                case 1502:
                case 1602:
                case 2000:
                case 2303:
                case 2400:
                case 2800:
                case 2801:
                case 3100:
                    break;
                default:
                    // 根据 配置文件 显示
                    needsButtonBar = true;
                    break;
            }
        }

        return needsButtonBar;
    }

    private String getTrendKey() {
        String key = "";
        // The "_fund" key is chosen only for a stock type that is a refresh code and is none of
        // form code, bond or warrant; every other type gets the "_stock" key.
        boolean isFund = !record.isFormCode(FormBase.stockType)
                && !record.isBond(FormBase.stockType)
                && !record.isWarrantType(FormBase.stockType)
                && record.isRefreshCode(FormBase.stockType);

        switch (isFund ? 1 : 0) {
            case 0:
                key = "tzthqbottombarbtn_trade_trend_stock";
                break;
            case 1:
                key = "tzthqbottombarbtn_trade_trend_fund";
                break;
            default:
                break;
        }

        return key;
    }

    @Override
    public void CancelRefreshTimer() {
        // The trend page's timer is cancelled before the base class cancels its own.
        if (trendPage != null) {
            trendPage.CancelRefreshTimer();
        }
        super.CancelRefreshTimer();
    }

    /**
     * The market category is recomputed without being stored. When it differs from marketType, the
     * tab bar is rebuilt, which also stores the new category. In futures mode, the requested type
     * must then be in that market's list, or 1003 is returned. For example, category 2 with 1252
     * requested is not in the list, so 1003 is returned.
     */
    public int resolvePageType(int pageType) {
        boolean found = false;
        int n = computeMarketType(true);
        if (n != marketType) {
            refreshTabBar(pageType);

            if (isFuturesMarket()) {
                switch (n) {
                    case 0:
                        found = pageType == 1541
                                || pageType == 1252
                                ||  pageType == 1540;
                        break;
                    case 1:
                        found = pageType == 1020
                                || pageType == 1252
                                || pageType == 1250;

                        break;
                    case 2:
                        found = pageType == 1020
                                || pageType == 1002
                                || pageType == 1024;
                        break;
                    case 3:
                        found = pageType == 1541
                                || pageType == 1020
                                || pageType == 1252;
                        break;
                    case 4:
                        found = pageType == 1020
                                || pageType == 1252
                                || pageType == 1250;
                        break;
                    case 5:
                        found = pageType == 1020
                                || pageType == 1024;
                        break;
                    default:
                        found = true;
                        break;
                }
            } else {
                found = true;
            }

            if (!found) {
                pageType = 1003;
            }
        }

        // The second check is separate from the first: it tests currentPageType, not pageType,
        // against column 1 of the loaded tab table, and falls back to 1003 when no tab matches.
        // m_arrButton must already be loaded by refreshTabBar.
        found = false;
        for (int i = 0; i < m_arrButton.length; i++) {
            int type = AppUtil.toInt(m_arrButton[i][1]);
            if (type == currentPageType) {
                found = true;
                break;
            }
        }

        if (!found) {
            currentPageType = 1003;
        }

        return pageType;
    }

    /**
     * 计算市场类型
     */
    public int computeMarketType(boolean isGround) {
        int marketType; // 市场类型
        // The checks run in order and the first match wins. A code starting with "h" gives 5 even
        // when the type is a list code, and only stock type -1 can skip straight to category 1.
        String stockCode = FormBase.stockCode.trim().toLowerCase();
        if (stockCode.equals("1a0001") || stockCode.equals("2a01")) {
            marketType = TYPE_INDEX;
        } else if (record.isHighRangeCode(FormBase.stockType) || stockCode.startsWith("h")) {
            marketType = TYPE_HUSHEN_DEFAULT;
        } else if (record.isListCode(FormBase.stockType)) {
            marketType = TYPE_HUSHEN_A;
        } else if (!hasAnyData() && !hasChartData() && FormBase.stockType != -1) {
            if (hasTableData()) {
                marketType = TYPE_INDEX_OTHERS;
            } else {
                marketType = TYPE_OTHER_MARKET;
            }
        } else {
            marketType = TYPE_HUSHEN;
        }
        // When isGround is true, the result is only returned and the stored category is left
        // alone, so callers can compare the two.
        if (!isGround) {
            this.marketType = marketType;
        }
        return marketType;
    }

    public void updateLayout() {
        // spareRect is the top quote band: it starts at the body top and is tabWidth high.
        spareRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.top
                + tabWidth);

        int tabH = AppConfig.getMarginB() * 13 / 200;
        final int quoteW = AppConfig.getHeight() - 5;
        // When the stock type is still 0 but a code is known, the type is taken from the market
        // type of the first stock query result.
        if (FormBase.stockType == 0 && !AppUtil.isEmpty(FormBase.stockCode)) {
            // 类型未知时按代码查询类型
            if (record.pageView != null) {
                LinkedList<ListItem> listData = record.pageView.queryStocks(FormBase.stockCode, 1);
                if (listData != null && listData.size() >= 1) {
                    if (listData.get(0) != null && listData.get(0) != null) {
                        FormBase.stockType = AppUtil.toInt(listData.get(0).marketType);
                    }
                }
            }
        }
        // topRect sits directly below spareRect and is AppConfig.getHeight() minus 5 high; the tab
        // bar uses its size.
        topRect = new Rect2(m_pBodyRect.left, spareRect.bottom, m_pBodyRect.right - m_nBorderPadding, spareRect.bottom + quoteW);

        if (needsButtonBar()) {
            int with = getResources().getDrawable(
                    AppUtil.getDrawableId(AppConfig.activity, "tzt_kuaisutrade_2105")).getIntrinsicWidth();
            // The button height scales the drawable's aspect ratio to a quarter of topRect's
            // width, then adds 2dp. Integer math runs left to right: a 120x60 drawable with an
            // 800-wide topRect gives 60*200/120 = 100, plus 2dp.
            buttonHeight = getResources().getDrawable(
                    AppUtil.getDrawableId(AppConfig.activity, "tzt_kuaisutrade_2105"))
                    .getIntrinsicHeight() * (topRect.width() / 4) / with + record.scaleDp(2);

            // The body top is 0 because the vertical LinearLayout positions children itself. With
            // a button bar, the body height also loses buttonHeight and one border padding.
            bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right - m_nBorderPadding * 2,
                    m_pBodyRect.bottom - topRect.bottom - buttonHeight - m_nBorderPadding);
        } else {
            bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right - m_nBorderPadding * 2,
                    m_pBodyRect.bottom - topRect.bottom);
        }
    }

    // 根据市场选择tabbar
    public void refreshTabBar(int pageType) {
        String settingsKey;
        // The first call always builds the bar. Later calls rebuild it only in futures mode or
        // when the category changed; a change stores the new category and recomputes the rects
        // first.
        int side = computeMarketType(true);
        if (tabBar == null) {
            tabBar = new LinearLayout(getContext());
        } else {
            if (isFuturesMarket() || side != marketType) {
                if (side != marketType) {
                    marketType = side;
                    updateLayout();
                }
            } else {
                return;
            }
        }
        tabBar.setLayoutParams(new LinearLayout.LayoutParams(topRect.width(), topRect.height()));
        if (tabBar.getHeight() == 0 && topRect.height() > 0) {
            tabBar.setLayoutParams(new LinearLayout.LayoutParams(topRect.width(), topRect.height()));
        }
        tabBar.setBackgroundColor(AppUtil.backgroundColor);
        // Categories 1 and 5, and any unknown value, share the same HuShenMarket tab set.
        switch (side) {
            case TYPE_INDEX:
                settingsKey = "tzthqtopbarbtn_trend_index";
                break;
            case TYPE_INDEX_OTHERS:
                settingsKey = "tzthqtopbarbtn_trend_indexothers";
                break;
            case TYPE_HUSHEN:
                settingsKey = "tzthqtopbarbtn_trend_HuShenMarket";
                break;
            case TYPE_OTHER_MARKET:
                settingsKey = "tzthqtopbarbtn_trend_OtherMarket";
                break;
            case TYPE_HUSHEN_A:
                settingsKey = "tzthqtopbarbtn_trend_HuShen_A_Market";
                break;
            case TYPE_HUSHEN_DEFAULT:
                settingsKey = "tzthqtopbarbtn_trend_HuShenMarket";
                break;
            default:
                settingsKey = "tzthqtopbarbtn_trend_HuShenMarket";
                break;
        }

        // m_arrButton is kept, because resolvePageType later checks currentPageType against its
        // column 1.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(settingsKey, 8));
        buildTabButtons(m_arrButton, tabBar, pageType);
        onMarketChanged(side);
    }

    /**
     * 当前市场发生变化后调用，子类可以复写此方法。
     */
    public void onMarketChanged(int newMarketType) {

    }

    @Override
    public void createBackReq(boolean bPopupStatus) {
        // The back request is sent to this layout first, then forwarded to the visible sub page.
        super.createBackReq(bPopupStatus);
        PageView pageView = getSubPage();
        if (pageView != null) {
            pageView.createBackReq(bPopupStatus);
        }
    }

    @Override
    public void createReq(boolean bPopupStatus) {
        try {
            // An empty pageTitle marks the first request, before any stock code has been recorded.
            boolean isFirst = AppUtil.isEmpty(pageTitle);
            boolean isRefrsh = false;
            // pageKind holds the stock type seen on the previous request, so a difference means
            // the shown stock changed type.
            if (pageKind != FormBase.stockType) {
                refreshTabBar(currentPageType);

                if (!isFirst) {
                    if (currentPageType == 1003) {
                        // This applies when already on 1003 and isPageAvailable gives different
                        // answers for the old and new types; the page is then forced to reload
                        // even though its type is unchanged.
                        if (isPageAvailable(pageKind) != isPageAvailable(FormBase.stockType)) {
                            currentPageType = 1003;
                            isRefrsh = true;
                        }
                    }
                }
            }
            // The code and type are recorded before resolvePageType, so the next request compares
            // against this stock.
            pageTitle = FormBase.stockCode;
            pageKind = FormBase.stockType;
            int pageType = resolvePageType(currentPageType);

            // On a page switch, the request for currentPageType goes through doDealAfterGetData.
            // The early return skips the sub page request and the update tip view below.
            if (isRefrsh || pageType != currentPageType) {// 切换页
                LinkRequest linkRequest = new LinkRequest(currentPageType,
                        0, this);
                doDealAfterGetData(linkRequest);
                return;
            } else {
                if (!isFirst) {
                    PageView subPage = getSubPage();
                    if (subPage != null) {
                        // On non-Android builds, when the view group currently shows one of these
                        // four views, the orientation is reset: portrait for page type 1603,
                        // otherwise the user's orientation.
                        if (AppConfig.isNotAndroidBuild()) {
                            PhoneViewGroup patriarch = (PhoneViewGroup) record.getViewGroup(m_pView);
                            if (patriarch.currentView instanceof TabPageForm
                                    || patriarch.currentView instanceof StockSwitchForm
                                    || patriarch.currentView instanceof HkStockTrendLayout
                                    || patriarch.currentView instanceof TechCanvas) {
                                if (getPageType() == 1603) {
                                    AppConfig.applyPortraitOrientation(m_pView);
                                } else {
                                    AppConfig.applyUserOrientation(m_pView);
                                }
                            }
                        }
                        subPage.createReq(bPopupStatus);
                    }
                }
            }
        } catch (Exception e) {
        }

        // The update tip is shown for pageInfo.pageType after every request that does not switch
        // pages, even after an exception above.
        TztSoftUpdateTipView tipView = new TztSoftUpdateTipView(getContext(), AppConfig.activity);
        tipView.setParentGroup(record.getViewGroup(m_pView));
        tipView.show(pageInfo.pageType);
    }

    @Override
    public PageView getSubPage() {
        PageView currentPage = null;
        // 当前页面类型对应的子页面
        switch (currentPageType) {
            case 1020:
                currentPage = indexPage;
                break;
            case 1258:
                currentPage = indexOthersPage;
                break;
            case 1024:
                currentPage = otherMarketPage;
                break;
            case 1252:
                currentPage = (PageView) scrollPage.contentView;
                break;
            case 1540:
                currentPage = marketPage;
                break;
            case 1946:
                currentPage = f10Page;
                break;
            default:
                currentPage = trendPage;
        }
        return currentPage;
    }

    /**
     * 页面选择
     */
    public void showPage(int type) {
        // On first use, each page type creates its page through the view group's action
        // dispatcher, sized to bodyRect, and caches it. Later visits reuse the cached page and
        // refresh it with createReq.
        currentPageType = type;
        switch (currentPageType) {
            case 1003:
            case 1605:
            case 1627:
                if (trendPage == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    trendPage = (HkStockTrendLayout) currentPage;
                } else {
                    // A reused trend page gets fresh rects before the request, because the stock
                    // may have changed since it was built.
                    updateLayout();
                    currentPage = trendPage;
                    createReq(false);
                }
                break;
            case 1020:
                if (indexPage == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    indexPage = (TradeDetailPage) currentPage;
                } else {
                    currentPage = indexPage;
                    // For these two broker ids, only the sub page's own request runs. Otherwise
                    // createReq runs on this layout, which also checks for a stock change before
                    // forwarding.
                    if (AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 1700) {
                        indexPage.createReq(false);
                    } else {
                        createReq(false);
                    }
                }

                break;
            case 1024:
                if (otherMarketPage == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);

                    otherMarketPage = (TradeDetailPage) currentPage;
                } else {
                    currentPage = otherMarketPage;
                    if (AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 1700) {
                        otherMarketPage.createReq(false);
                    } else {
                        createReq(false);
                    }
                }
                break;
            case 1258:
                if (indexOthersPage == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    indexOthersPage = (MarketQuotePage) currentPage;
                } else {
                    currentPage = indexOthersPage;
                    createReq(false);
                }

                break;
            case 1252:
                // The 1252 page is built directly as a MyScrollView instead of through createPage.
                if (scrollPage == null) {
                    currentPage = new MyScrollView(AppConfig.activity,
                            record.getViewGroup(m_pView), record.getViewGroup(m_pView).actionDispatcher,
                            bodyRect, currentPageType, false, false);
                    scrollPage = (MyScrollView) currentPage;
                } else {
                    currentPage = scrollPage;
                    createReq(false);
                }
                break;
            case 1540:
                if (marketPage == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    marketPage = (MarketRiskForm) currentPage;
                } else {
                    currentPage = marketPage;
                    createReq(false);
                }
                break;
            case 1946:

                if (f10Page == null) {
                    currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                            m_pView, currentPageType, bodyRect, false, false);
                    f10Page = (WebFormPage) currentPage;
                } else {
                    currentPage = f10Page;
                    createReq(false);
                }
                break;
            default:
                // For an unknown type with no page yet, the trend page is built, and the requested
                // type is restored afterwards.
                if (currentPage == null) {
                    showPage(1003);
                    currentPageType = type;
                }
                break;
        }

        currentPage.setBackgroundColor(AppUtil.backgroundColor);
    }

    @Override
    public void doDealAfterGetData(LinkRequest resultData) {
        // The request's action carries the page type being switched to.
        int pageType = resultData.action;

        PageView subPage = getSubPage();
        if (subPage != null) {
            boolean b = false;
            if (subPage instanceof FormBase) {
                b = ((FormBase) subPage).requestPending;
            } else if (subPage instanceof PageLayout) {
                b = ((PageLayout) subPage).m_bHaveSending;
            }

            // While the current sub page still has a request in flight, the layout is only
            // refreshed and the switch is not made.
            if (b) {
                RefreshLayout();
                return;
            }
        }
        if (this.currentPage != null
                && this.currentPage.getVisibility() == View.INVISIBLE) {
            this.currentPage.setVisibility(View.VISIBLE);
        }
        // The outgoing page is removed before resolving, so the page added below is the only body
        // child.
        removeView(this.currentPage);

        pageType = resolvePageType(pageType);
        if (pageType != currentPageType) {
            // The previous tab, found by the tag equal to its page type, is reset to the default
            // tab background before currentPageType changes.
            Button oldTab = (Button) tabBar.findViewWithTag(currentPageType);
            if (oldTab != null) {
                oldTab.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
            }
            currentPageType = pageType;
        }
        Button currentTab = (Button) tabBar.findViewWithTag(currentPageType);

        if (currentTab.getTag() != null) {
            int type = AppUtil.toInt(currentTab.getTag().toString());
            // On the 1003 page, the body leaves room for the button bar. Every other page gets the
            // full height below the tab bar, and the button bar is removed.
            if (needsButtonBar()) {
                if (type == 1003) {

                    bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, m_pBodyRect.bottom
                            - topRect.bottom - buttonHeight - m_nBorderPadding);
                } else {
                    bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, m_pBodyRect.bottom
                            - topRect.bottom);
                    if (buttonBar != null) {
                        removeView(buttonBar);
                    }
                }
            }

            switch (type) {
                case 1003:
                case 1605:
                case 1627:
                    if (type == pageType) {
                        showPage(type);
                        addView(currentPage);
                        // The button bar is removed and added again after the page, so it stays
                        // last, at the bottom of the vertical layout.
                        if (buttonBar != null) {
                            removeView(buttonBar);
                            addView(buttonBar);
                        }
                    }
                    break;
                case 1946:
                    if (type == pageType) {
                        // The 1946 page is shown only when isFuturesMarket() is true and the type
                        // is a form code. Otherwise f10Page stays current and a dialog is opened
                        // instead.
                        if (isFuturesMarket() && record.isFormCode(FormBase.stockType)) {
                            showPage(type);
                            addView(currentPage);
                        } else {
                            currentPage = f10Page;
                            startDialog(type, "", "此股票暂无图 表F10", 3);
                        }
                    }
                    break;
                default:
                    if (type == pageType) {
                        try {
                            showPage(type);
                        } catch (Exception e) {
                        }
                        try {
                            addView(currentPage);
                        } catch (Exception e) {
                        }
                    }
                    break;
            }

            RefreshLayout();
        }
    }

    /**
     * Children are added in order, which sets their vertical stacking: the 1503 quote view in
     * spareRect, the tab bar, the body page in bodyRect, and then the button bar when one is
     * configured.
     */
    public void buildContent(int pageType) {
        topQuoteView = (StockDetailForm) record.getViewGroup(m_pView).actionDispatcher.createPage(
                AppConfig.activity, m_pView, 1503, spareRect, false,
                false);
        LinearLayout.LayoutParams topQuoteViewLp = new LinearLayout.LayoutParams(spareRect.width(),
                spareRect.height());
        topQuoteView.setLayoutParams(topQuoteViewLp);
        topQuoteView
                .setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
        addView(topQuoteView);

        refreshTabBar(pageType);
        tabBar.setBackgroundColor(AppUtil.backgroundColor);
        addView(tabBar);

        showPage(pageType);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height());
        currentPage.setLayoutParams(lp);
        currentPage.setBackgroundColor(AppUtil.backgroundColor);

        addView(currentPage);
        buildButtonBar();
    }

    @Override
    public int getPageType() {
        PageView currentPage = getSubPage();
        // The page type comes from the visible sub page, or -1 when that page has not been
        // created.
        return currentPage == null ? -1 : currentPage.getPageType();
    }

    @Override
    public void onInit() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // updateLayout must run before buildContent, because buildContent and buildButtonBar read
        // spareRect, topRect, bodyRect and buttonHeight.
        updateLayout();
        buildContent(currentPageType);
    }
}
