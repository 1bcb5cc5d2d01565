/*
 * A tab bar with one content view below it, for the stock given by stockCode and marketType.
 * initLayout computes screenInfo and tabPopup, builds the buttons from a tab table stored in
 * preferences, and shows the selected tab's content. onTabHeightChanged maps each tab code either
 * to a MarketQuotePage or to one of four TztWebViews whose URL is a preference value with the
 * stock code appended. Each view is created once and reloaded afterwards. selectTab swaps the
 * content view when a tab is picked, and updateStock reloads the current tab for a new stock.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.ui.MarketQuotePage;

public class TrendView extends TrendButtonBar {
    /**
     * Zero until onTabHeightChanged's default branch reads it from tabData, so the constructor's
     * reset sets selectedCode to 0, which that default branch later resolves.
     */
    private int defaultTabId;
    /**
     * Created by onTabHeightChanged the first time its tab is shown, then reused; the four
     * TztWebView fields below follow the same rule.
     */
    public MarketQuotePage chartPage;
    String stockCode = "";
    int marketType;
    public TztWebView homeWebView;
    public TztWebView rechargeWebView;
    public TztWebView infoWebView;
    public TztWebView fundWebView;

    public TrendView(Activity activity, View container, GjscHqTrendPage3 host,
                     int pageId, Rect2 rect, StockCode stockCodePara) {
        super(activity, container, pageId, rect);
        trendPanel = host;
        stockCode = stockCodePara.symbol;
        marketType = stockCodePara.code;
        // Only the four listed codes are kept. Any other inherited selectedCode, including 1980,
        // is replaced here.
        switch (selectedCode) {
            case 1258:
            case 1621:
            case 1017:
            case 1011:
                break;
            default:
                selectedCode = defaultTabId;
                break;
        }

    }

    public void initLayout() {
        removeAllViews();
        setGravity(49);
        setOrientation(LinearLayout.VERTICAL);
        // initRects must run first, because buildButtonBar sizes the bar from screenInfo and the
        // content views are sized from tabPopup.
        initRects();
        createTabView(selectedCode);
    }

    @Override
    public void onTabHeightChanged(int tabCode) {
        selectedCode = tabCode;
        String url, extName = "";
        switch (selectedCode) {
            case 1258:
                if (chartPage == null) {
                    // The static FormBase stock fields are set before the MarketQuotePage is
                    // constructed and its createReq runs.
                    FormBase.stockCode = stockCode; FormBase.stockType = marketType;
                    indicatorView = chartPage = new MarketQuotePage(AppConfig.activity, anchorView, selectedCode, tabPopup);
                    chartPage.createReq(true);
                } else {
                    indicatorView = chartPage;
                    chartPage.ResizePage(tabPopup, stockCode);
                }
                break;
            case 1980:
                // The URL is the stored preference value with stockCode appended, then passed
                // through resolveUrl.
                url = resolveUrl(AppConfig.getPreferences().getValue("gtjayiyangzhijieshaousurl", 1) + stockCode);
                if (fundWebView == null) {
                    indicatorView = fundWebView = new TztWebView(getContext());
                    bindWebClient(fundWebView);
                    bindWebProgress(fundWebView);
                    fundWebView.loadUrl(url);
                } else {
                    // A reused view reloads the new URL and is also handed to postPageUpdate,
                    // whereas a newly created one only loads it.
                    indicatorView = fundWebView;
                    fundWebView.loadUrl(url);
                    postPageUpdate(fundWebView);
                }
                break;
            case 1621:
                // extName picks the preference key: "hk" when isHighRangeCode holds, otherwise
                // "us" when isOrderCode holds, otherwise empty. For example, with isHighRangeCode
                // true the key becomes "tztxinxidileihkurl".
                if (appUtil.isHighRangeCode(marketType)) {
                    extName = "hk";
                } else if (appUtil.isOrderCode(marketType)) {
                    extName = "us";
                }
                url = resolveUrl(AppConfig.getPreferences().getValue("tztxinxidilei" + extName + "url", 1) + stockCode);
                if (infoWebView == null) {
                    indicatorView = infoWebView = new TztWebView(getContext());
                    bindWebClient(infoWebView);
                    bindWebProgress(infoWebView);
                    infoWebView.loadUrl(url);
                } else {
                    indicatorView = infoWebView;
                    infoWebView.loadUrl(url);
                    postPageUpdate(infoWebView);
                }
                break;
            case 1017:
                if (appUtil.isHighRangeCode(marketType)) {
                    extName = "hk";
                } else if (appUtil.isOrderCode(marketType)) {
                    extName = "us";
                }
                url = resolveUrl(AppConfig.getPreferences().getValue("recharge" + extName + "way", 1) + stockCode);
                if (rechargeWebView == null) {
                    indicatorView = rechargeWebView = new TztWebView(getContext());
                    bindWebClient(rechargeWebView);
                    bindWebProgress(rechargeWebView);
                    rechargeWebView.loadUrl(url);
                } else {
                    indicatorView = rechargeWebView;
                    rechargeWebView.loadUrl(url);
                    postPageUpdate(rechargeWebView);
                }
                break;
            case 1011:
                // The key is "tzthkrighturl" when isHighRangeCode holds, otherwise "tzthomepage".
                url = resolveUrl(AppConfig.getPreferences().getValue(appUtil.isHighRangeCode(marketType) ? "tzthkrighturl" : "tzthomepage", 1) + stockCode);

                if (homeWebView == null) {
                    indicatorView = homeWebView = new TztWebView(getContext());
                    bindWebClient(homeWebView);
                    bindWebProgress(homeWebView);
                    homeWebView.loadUrl(url);
                } else {
                    indicatorView = homeWebView;
                    homeWebView.loadUrl(url);
                    postPageUpdate(homeWebView);
                }
                break;
            default:
                // Unknown codes, including the 0 set by the constructor, fall back to the code in
                // tabData's first row, second column, and re-enter with it. tabData must already
                // exist, which createTabView ensures by calling buildButtonBar first.
                defaultTabId = AppUtil.toInt(tabData[0][1]);
                onTabHeightChanged(defaultTabId);
                break;

        }
    }


    /**
     * 标签切换
     */
    @Override
    public void selectTab(LinkRequest request) {
        // The old content view is removed before onTabHeightChanged replaces indicatorView, and
        // the new one is added afterwards.
        removeView(indicatorView);
        int newCode = request.action;
        selectedCode = newCode;


        // Needs a button in buttonLayout whose tag equals the requested code. Its tag is read back
        // and converted to the int that is passed on.
        onTabHeightChanged(AppUtil.toInt(((TextView) buttonLayout.findViewWithTag(selectedCode)).getTag().toString()));
        addView(indicatorView);
        if (1258 == newCode || 1980 == newCode) {
            trendPanel.loadPage(hostPanel.height());
        }

    }

    /**
     * 更新股票
     */
    public void updateStock(String paraStockCode, int paraMarketType) {
        // Case is ignored: the code is upper-cased before comparing, so "abc" after "ABC" returns
        // early without reloading. An empty code skips the update but still reloads the current
        // tab for the stored stock.
        if (!AppUtil.isEmpty(paraStockCode)) {
            paraStockCode = paraStockCode.toUpperCase();
            if (paraStockCode.equals(stockCode))
                return;
            stockCode = paraStockCode.toUpperCase();
            marketType = paraMarketType;
        }
        if (!AppUtil.isEmpty(stockCode)) {
            // The bar is built only on the first update that has a stock.
            if (buttonLayout == null) {
                initLayout();
            }
            onTabHeightChanged(selectedCode);
        }
    }

    public void onShow(boolean isShow) {
        // Builds the layout only while no content view exists yet; later calls do nothing.
        if (indicatorView == null) {
            initLayout();

        }
    }

    public void initRects() {
        int height = AppConfig.getHeight();
        // screenInfo spans the host width less padding on both sides and uses
        // AppConfig.getHeight(). tabPopup uses the host's bottom minus screenInfo.bottom, so
        // screenInfo has to be set first.
        screenInfo = new Rect2(hostPanel.left, hostPanel.top, hostPanel.width - padding * 2,
                height + hostPanel.top);
        tabPopup = new Rect2(hostPanel.left, 0, hostPanel.width - padding * 2, hostPanel.bottom - screenInfo.bottom);
    }

    public void createTabView(int selected) {
        buildButtonBar(selected);
        addView(buttonLayout);
        onTabHeightChanged(selected);

        // indicatorView is set only by the onTabHeightChanged call above, so these params must
        // come after it.
        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(tabPopup.width(),
                LayoutParams.MATCH_PARENT);

        indicatorView.setLayoutParams(mlp);
        addView(indicatorView);
    }

    /**
     * 滑动切换
     */
    public void slideIndicator(boolean flag) {
        if (indicatorImage == null)
            return;
        // The x offset is the screenInfo width times selectedIndex, divided by the tab count in
        // integer arithmetic. For example, width 600, index 2 and 4 tabs give 300.
        Animation animation = new TranslateAnimation(screenInfo.width() * selectedIndex / tabData.length, screenInfo.width() * selectedIndex / tabData.length, 0, 0);

        animation.setFillAfter(true);
        animation.setDuration(100);
        indicatorImage.startAnimation(animation);
    }

    public void buildButtonBar(int value) {
        // Created once; later calls reuse the same layout and only reset its params and tabs.
        if (buttonLayout == null) {
            buttonLayout = new LinearLayout(getContext());
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
        }
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(screenInfo.width(), screenInfo.height());
        baseParams.topMargin = padding;
        baseParams.bottomMargin = padding;
        buttonLayout.setLayoutParams(baseParams);
        if (buttonLayout.getHeight() == 0 && screenInfo.height() > 0) {
            buttonLayout.setLayoutParams(baseParams);
        }
        // tabData is re-read from preferences on every call, with the key chosen by
        // isHighRangeCode. It then drives buildTabs with the selected code.
        tabData = AppUtil.splitTable(AppConfig.getPreferences().getValue(appUtil.isHighRangeCode(marketType) ? "tztgjscstyle_hkstock2_infobtn" : "tztgjscstyle_hsstock2_infobtn", 8));
        buildTabs(tabData, buttonLayout, value);

    }

}
