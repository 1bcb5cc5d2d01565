/*
 * Shows the trend area for one stock or index as a vertical stack: a tab button bar with one
 * content panel below it, and the panel is swapped as tabs change. The constructor and
 * setStockCode set stockCode, marketType and indexType. buildInfoBar then picks a tab table from
 * preferences by indexType and market, and the first row's action becomes selectedCode.
 * onTabHeightChanged maps a tab code to a cached child (a list page, a quote panel or a web view),
 * builds it on first use, stores it in indicatorView and starts its load. selectTab removes the
 * old panel before that swap and adds the new one after it. Child pages receive the stock and list
 * settings through the static FormBase fields and the AppUtil.setParam globals.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.ui.MarketQuotePage;
import com.zalravel.android.simple.layout.hkstocktong.UserStockBangView;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.util.List;

/**
 * Tab strip for one stock's trend screen; each tab code builds or reuses one cached child view and
 * makes it indicatorView.
 */
public class HqTrendView extends TrendButtonBar
{
    public String stockCode = "";
    public int marketType;
    /**
     * The value is 0 for a single stock, 1 for menu or system markets, and 2 to 4 for the three
     * symbols indexForCode knows. It chooses the tab table in buildInfoBar and the list params in
     * onTabHeightChanged.
     */
    public int indexType = 0;
    public PageLayout detailPage;
    /**
     * Each panel field below stays null until its tab code is first shown and is then reused, so a
     * later visit reloads the panel instead of building a new one.
     */
    public TztWebView yiyangWebView;
    public TztWebView fengxianWebView; //风险提示
    public TztWebView jinpinWebView;
    public TztWebView rechargeWebView;
    public TztWebView infoWebView;
    public UserStockBangView headPage;
    public MarketQuotePage capitalFlowPage;
    public UserStockBangView subPage;
    public UserStockBangView subPageWithType;
    /**
     * Action code of the first row of the current tab table; buildInfoBar copies it into
     * selectedCode.
     */
    public int menuActionCode;
    /**
     * With a stock, indexType comes from indexForCode, which replaces the argument only for
     * trade-code markets. With a null stock, stockCode stays empty and the argument is used as
     * given.
     */
    public HqTrendView(Activity activity, View baseView, GjscHqTrendPage3 parent, int pageId, Rect2 rect, StockCode stock, int indexType) {
        super(activity, baseView, pageId, rect);

        // trendPanel is told to load a page later, when tab 1258 is selected.
        trendPanel = parent;
        if (stock != null) {
            stockCode = stock.symbol;
            marketType = stock.code;
            this.indexType = indexForCode(stock.symbol, stock.code, indexType);
        } else {
            this.indexType = indexType;
        }
    }

    //判断code和市场类型,得到指数类型
    public int indexForCode(String stockCode, int marketType, int currentIndex) {
        // Non-trade-code markets keep currentIndex. Trade-code markets map the three symbols to 2,
        // 3 and 4 and any other symbol to 0. Example: ("HSCEI", trade market, 1) gives 3, and
        // ("ABC", trade market, 2) gives 0. stockCode must be non-null for trade-code markets
        // because equals is called on it.
        int result = currentIndex;

        if (appUtil.isTradeCode(marketType)) {
            //港股指数：HSI=2，HSCEI=3，HSCCI=4，其它为0
            if (stockCode.equals("HSI")) {
                result = 2;
            }else if (stockCode.equals("HSCEI")) {//恒指国企
                result = 3;
            }else if (stockCode.equals("HSCCI")) {//红筹
                result = 4;
            }else {
                result = 0;
            }
        }
        return result;
    }


    /**
     * Clears every child, recomputes sizes, and refills the button bar, reusing buttonLayout
     * unless it was set to null. It then shows the tab buildInfoBar selected, which is the table's
     * first action.
     */
    public void rebuildLayout() {
        this.removeAllViews();
        this.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        this.setOrientation(VERTICAL);
        // initSizes must run first: buildInfoBar sizes buttonLayout from screenInfo, and showPage
        // sizes the panel from tabPopup.
        initSizes();
        buildInfoBar(0);
        this.addView(buttonLayout);

        showPage(selectedCode);
    }

    @Override
    public void onTabHeightChanged(int itemCode)
    {
        // For index screens these carry a list type tag, a parameter string and a flag to the list
        // tabs; when indexType is 0 they stay 0, 0 and empty.
        int flag = 0;
        int tag = 0;
        String setParam = "";

        String url;
        selectedCode = itemCode;

        // Example: indexType 1 with stockCode "2A01" gives tag 20191 and setParam "1201,1206".
        // With indexType 1 and a code that is not listed, setParam stays empty. indexType 2 to 4
        // set flag 1, tag 20192 and a fixed text.
        if (indexType > 0) {
            switch(indexType) {
                case 1:
                {
                    tag = 20191;
                    if ("399006".equals(stockCode)) {
                        setParam = "120B";
                    }
                    else if ("2A01".equals(stockCode))
                    {
                        setParam = "1201,1206";
                    }
                    else if ("1A0001".equals(stockCode))
                    {
                        setParam = "1101";
                    }
                } break;
                case 2:    //港股恒指
                {
                    flag = 1;
                    tag = 20192;
                    setParam = "恒指成份";
                } break;
                case 3: //恒指国企
                {
                    flag = 1;
                    tag = 20192;
                    setParam = "国企股";
                } break;
                case 4: //红筹
                {
                    flag = 1;
                    tag = 20192;
                    setParam = "红筹股";
                } break;
            }
        }

        // Every case points indicatorView at its cached panel, creating the panel if it is null,
        // and asks it to load. A code with no case leaves indicatorView unchanged.
        switch (selectedCode)
        {
            case 1258: {
                if (capitalFlowPage == null) {
                    // The static FormBase stock fields are set only when this page is first built,
                    // just before construction; a reused page does not get them here.
                    FormBase.stockCode = stockCode; FormBase.stockType = marketType;
                    indicatorView = capitalFlowPage = new MarketQuotePage(AppConfig.activity,anchorView,selectedCode,tabPopup);
                    capitalFlowPage.createReq(true);
                }else{
                    indicatorView = capitalFlowPage;
                    capitalFlowPage.createReq(true);
                }
            } break;
            case 1953: {
                // These three global params are written on every visit, before the list page is
                // built or reloaded, so they follow the current indexType and stockCode.
                AppUtil.setParam("PARAM_HQMENUACTION", tag + "");
                AppUtil.setParam("PARAM_LISTACCOUTN", "10");
                AppUtil.setParam("PARAM_INFOSTRING", setParam);

                if (headPage == null) {
                    indicatorView = headPage = new TrendHeadPage(this, AppConfig.activity, anchorView,selectedCode,tabPopup);
                    headPage.createReq(true);
                }else{
                    indicatorView = headPage;
                    headPage.createReq(true);
                }
            } break;
            case 1954: {
                AppUtil.setParam("PARAM_HQMENUACTION", tag + "");
                AppUtil.setParam("PARAM_LISTACCOUTN", "10");
                AppUtil.setParam("PARAM_INFOSTRING", setParam);

                if (subPageWithType == null) {
                    // flag reaches subPageWithType only at construction, so a reused instance
                    // keeps the flag it was made with even if indexType has since changed.
                    indicatorView = subPageWithType = new TrendSubPageWithType(this, AppConfig.activity, anchorView,selectedCode, tabPopup,flag);
                } else {
                    indicatorView = subPageWithType;
                }
                // createReq sits after the if because both a new page and a reused page must load.
                subPageWithType.createReq(true);
            } break;
            case 1956: {
                AppUtil.setParam("PARAM_HQMENUACTION", tag + "");
                AppUtil.setParam("PARAM_LISTACCOUTN", "10");
                AppUtil.setParam("PARAM_INFOSTRING", setParam);

                if (subPage == null) {
                    indicatorView = subPage = new TrendSubPage(this, AppConfig.activity, anchorView,selectedCode, tabPopup);
                } else {
                    indicatorView = subPage;
                }
                subPage.createReq(true);
            } break;
            case 1979: {
                String key = "gtjajinpinzhixunurl";
                // The URL is the preference value for the key with stockCode appended, then passed
                // through resolveUrl. loadUrl runs on every visit, so returning to the tab reloads
                // the page.
                url = AppConfig.getPreferences().getValue(key, 1);
                url += (stockCode);
                url = resolveUrl(url);
                if (jinpinWebView == null) {
                    indicatorView = jinpinWebView = new TztWebView(getContext());
                    // bindWebClient runs only once per web view, when the view is created.
                    bindWebClient(jinpinWebView);
                    jinpinWebView.loadUrl(url);
                } else {
                    indicatorView = jinpinWebView;
                    jinpinWebView.loadUrl(url);
                }
            } break;
            case 1980: {
                String key = "";
                // This local copy shadows the field, so the prefix trim below never changes
                // this.stockCode.
                String stockCode = this.stockCode;
                // High-range markets use their own key and drop one leading H or h, so "H1234"
                // becomes "1234". Order-code markets get a separate key, and all other markets use
                // the default key.
                if (appUtil.isHighRangeCode(marketType)) {
                    key = "gtjayiyangzhijieshaohkurl";
                    if (stockCode.toUpperCase().startsWith("H")) {
                        stockCode = stockCode.substring(1, stockCode.length());
                    }
                }
                else if (appUtil.isOrderCode(marketType))
                {
                    key = "gtjayiyangzhijieshaousurl";
                }
                else
                {
                    key = "gtjayiyangzhijieshaourl";
                }
                url = AppConfig.getPreferences().getValue(key, 1);
                url += (stockCode);
                url = resolveUrl(url);

                if (yiyangWebView == null) {
                    indicatorView = yiyangWebView = new TztWebView(getContext());
                    bindWebClient(yiyangWebView);
                    yiyangWebView.loadUrl(url);
                } else {
                    indicatorView = yiyangWebView;
                    yiyangWebView.loadUrl(url);
                }
            } break;
            case 1981: {
                String key = "";
                String stockCode = this.stockCode;
                // This is the same trim as tab 1980, but order-code markets fall through to the
                // default key here.
                if (appUtil.isHighRangeCode(marketType)) {
                    key = "gtjafengxiantishihkurl";
                    if (stockCode.toUpperCase().startsWith("H")) {
                        stockCode = stockCode.substring(1, stockCode.length());
                    }
                }
                else
                {
                    key = "gtjafengxiantishiurl";
                }

                url = AppConfig.getPreferences().getValue(key, 1);
                url += (stockCode);
                url = resolveUrl(url);

                if (fengxianWebView == null) {
                    indicatorView = fengxianWebView = new TztWebView(getContext());
                    bindWebClient(fengxianWebView);
                    fengxianWebView.loadUrl(url);
                } else {
                    indicatorView = fengxianWebView;
                    fengxianWebView.loadUrl(url);
                }
            } break;
            case 1541: {
                if (detailPage == null) {
                    indicatorView = detailPage = new QuotePankouPanel(AppConfig.activity, anchorView, this, selectedCode, tabPopup);
                    detailPage.createReq(true);
                }else{
                    indicatorView = detailPage;
                    detailPage.createReq(true);
                }
            } break;
            case 1017: {
                url = AppConfig.getPreferences().getValue("rechargeusway", 1);
                url += (stockCode);
                url = resolveUrl(url);
                // This one and 1621 also fit the panel to the page height when reused.
                if (rechargeWebView == null) {
                    indicatorView = rechargeWebView = new TztWebView(getContext());
                    bindWebClient(rechargeWebView);
                    rechargeWebView.loadUrl(url);
                } else {
                    indicatorView = rechargeWebView;
                    rechargeWebView.loadUrl(url);
                    postPageUpdate(rechargeWebView);
                }
            } break;
            case 1621: {
                url = AppConfig.getPreferences().getValue("tztxinxidileiusurl", 1);
                url += (stockCode);
                url = resolveUrl(url);
                if (infoWebView == null) {
                    indicatorView = infoWebView = new TztWebView(getContext());
                    bindWebClient(infoWebView);
                    infoWebView.loadUrl(url);
                } else {
                    indicatorView = infoWebView;
                    infoWebView.loadUrl(url);
                    postPageUpdate(infoWebView);
                }
            } break;
        }
    }

    @Override
    public void selectTab(LinkRequest info)
    {
        // The old page must leave before onTabHeightChanged replaces indicatorView, or it would stay
        // attached.
        this.removeView(indicatorView);
        // selectedCode takes the requested action. The button tagged with that action is then
        // looked up and its tag parsed back to an int. info.action must match a button tag;
        // otherwise tv is null and getTag throws.
        selectedCode = info.action;
        TextView tv;
        tv = (TextView) this.buttonLayout.findViewWithTag(selectedCode);
        int index = AppUtil.toInt(tv.getTag().toString());
        onTabHeightChanged(index);

        // This add pairs with the remove above, so the newly chosen panel sits after the button
        // bar.
        this.addView(indicatorView);

        if (1258 == info.action)
        {
            // For tab 1258 the parent page is asked to load using hostPanel's current height.
            trendPanel.loadPage(hostPanel.getHeight());
        }
    }

    public void setStockCode(String code, int marketType)
    {
        // An empty code skips every step below. The code is compared in upper case, and a match
        // with the current stockCode returns at once without reloading.
        if(!AppUtil.isEmpty(code))
        {
            code = code.toUpperCase();
            //如果没有变化就直接返回
            if (code.equals(this.stockCode)) {
                return;
            } else {
                //code 变化，判断市场是否变化
                if (this.marketType != marketType) {
                    //市场变化，重新创建按钮栏
                    this.marketType = marketType;
                    // The bar is rebuilt and both children re-added only when a panel is already
                    // shown. buildInfoBar takes the old selectedCode as its action argument but
                    // resets selectedCode to the table's first action.
                    if (indicatorView != null) {
                        removeAllViews();
                        buildInfoBar(selectedCode);
                        this.addView(buttonLayout);
                        this.addView(indicatorView);
                    }
                }

                this.stockCode = code;
                this.marketType = marketType;
            }
        }

        // indexType is then chosen by market: trade codes go through indexForCode with a default
        // of 2 ("HSI" gives 2, other symbols 0), menu or system markets get 1, and all others get
        // 0. If the shown panel's kind does not match (a list view for the first two cases, a
        // WebView otherwise), the bar is dropped and the whole layout rebuilt.
        if (!AppUtil.isEmpty(code))
        {
            //进行样式处理
            if (appUtil.isTradeCode(marketType))
            {
                //港股指数
                int iIndexType = indexForCode(code, marketType,2);
                indexType = iIndexType; //指数；
                if (!(this.indicatorView instanceof  UserStockBangView))
                {
                    buttonLayout = null;
                    rebuildLayout();
                }
            }
            else if (appUtil.isMenuCode(marketType) || appUtil.isSystemCode(marketType))
            {
                int iIndexType = 1;
                indexType = iIndexType; //指数；

                if (!(this.indicatorView instanceof UserStockBangView))
                {
                    buttonLayout = null;
                    rebuildLayout();
                }
            }
            else
            {
                //普通股票
                indexType = 0;
                if (!(this.indicatorView instanceof WebView))
                {
                    buttonLayout = null;
                    rebuildLayout();
                }
            }

            // Builds the bar if none exists yet, since none of the branches above rebuilt it.
            if (buttonLayout == null)
                rebuildLayout();

            //重新加载当前页面
            onTabHeightChanged(selectedCode);
        }
    }

    public void refreshData(boolean bForce)
    {
        // With no panel yet, a full rebuild shows the first tab. Otherwise a list panel requests
        // data only while rankEntries is null or empty, any other PageView requests every time
        // with bForce, and a web view is not reloaded.
        if (indicatorView == null)
            this.rebuildLayout();
        else
        {
            //列表已有数据时不再请求
            if (indicatorView instanceof UserStockBangView)
            {
                List<?> listData = ((UserStockBangView)indicatorView).rankEntries;
                if (listData == null || listData.size() <= 0)
                    ((UserStockBangView)indicatorView).createReq(bForce);
            }
            else if (indicatorView instanceof PageView)
            {
                ((PageView)indicatorView).createReq(bForce);
            }
        }
    }

    public void initSizes() {
        int controlHeight = AppConfig.getHeight();
        // screenInfo spans hostPanel's width less padding on both sides, and runs
        // AppConfig.getHeight() down from hostPanel.top. tabPopup has the same width, top 0 and a
        // height of scaleDp((textSize + 10) * 10); for example, textSize 14 gives scaleDp(240).
        screenInfo = new Rect2(hostPanel.left, hostPanel.top, hostPanel.right - padding * 2, controlHeight + hostPanel.top);
        int tabHeight = appUtil.scaleDp(((appUtil.textSize + 10) * 10));
        tabPopup = new Rect2(hostPanel.left, 0, hostPanel.right - padding * 2, tabHeight);
    }

    public void buildInfoBar(int action)
    {
        // An existing buttonLayout is reused, so callers set it to null to get a fresh one;
        // margins and size are reapplied either way.
        if (buttonLayout == null) {
            buttonLayout = new LinearLayout(getContext());
            buttonLayout.setOrientation(VERTICAL);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenInfo.getWidth(),screenInfo.getHeight());
        lp.topMargin = padding;
        lp.bottomMargin = padding;
        buttonLayout.setLayoutParams(lp);
        if (buttonLayout.getHeight() == 0)
        {
            if (screenInfo.getHeight() > 0)
                buttonLayout.setLayoutParams(lp);
        }
        String pageName = "";

        // For single stocks (indexType 0 or less) the table is picked by market type. indexType 1
        // uses the first index table, and every other positive value uses the second.
        if (indexType <= 0)
        {
            //个股
            if (appUtil.isHighRangeCode(marketType)) {
                pageName = "tztgjscstyle_hkstock_infobtn";
            }
            else if (appUtil.isOrderCode(marketType)) {
                pageName = "tztgjscstyle_usstock_infobtn";
            }
            else if (appUtil.isFormCode(marketType)) {
                pageName = "tztgjscstyle_hsstock_infobtn";
            } else {
                pageName = "tztgjscstyle_otherstock_infobtn";
            }
        }
        else
        {
            //指数
            if (indexType == 1)
                pageName = "tztgjscstyle_hsindex_infobtn";
            else
                pageName = "tztgjscstyle_hkindex_infobtn";
        }

        String str = AppConfig.getPreferences().getValue(pageName, 8);
        // Each row of tabData is one tab, with its action code in column 1.
        tabData = AppUtil.splitTable(str);

        // An empty table keeps the previous menuActionCode, so selectedCode falls back to it.
        if (tabData.length > 0) {
            menuActionCode = AppUtil.toInt(tabData[0][1]);
        }
        selectedCode = menuActionCode;
        // action is passed through to buildTabs; selectedCode has already been reset to the first
        // action.
        buildTabs(tabData, buttonLayout, action);
    }

    public void animateIndicator(boolean needAnime)
    {
        if (indicatorImage != null) {
            // The start and end x are equal, so the indicator jumps to its slot instead of
            // sliding, and fillAfter keeps it there. Example: width 1000, 4 tabs and selectedIndex
            // 2 give 500.
            Animation animation = new TranslateAnimation(screenInfo.getWidth() * (selectedIndex) / tabData.length,
                    screenInfo.getWidth() * (selectedIndex) / tabData.length, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(100);
            indicatorImage.startAnimation(animation);
        }
    }

    /**
     * indicatorView must be non-null after onTabHeightChanged; an unknown code leaves it unchanged.
     */
    public void showPage(int code) {
        onTabHeightChanged(code);
        // The panel takes tabPopup's width and height before it is added below the bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tabPopup.getWidth(), tabPopup.getHeight());
        indicatorView.setLayoutParams(lp);
        addView(indicatorView);
    }
}
