/*
 * Shows a landscape stock trend screen: a chart on the left and, unless the layout is full width,
 * a right-hand column holding a switchable list page above a row of tab buttons. The constructor
 * reads the stock symbol and type, decides the width mode and the starting page type, and then
 * onInit computes the rectangles and builds the views in that order. A tab click updates
 * currentPageType, and doDealAfterGetData then swaps the matching cached TrendListPage into
 * buttonBar and requests its data. getSubPage maps currentPageType to the active child, which
 * createReq and getPageType both rely on.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.TrendButtonBarPage;

/**
 * Fields that hold state: currentPageType picks the active page, tabIndex tracks the highlighted
 * tab, and page1020, page1024 and defaultPage cache one page each so that switching tabs reuses
 * them.
 */
public class TrendListController extends TrendButtonBarPage {
    public HqTrendLandScapeView trendView;
    public TrendListPage page1020;
    public TrendListPage page1024;
    public TrendListPage defaultPage;
    LinearLayout buttonBar;
    public Rect2 trendRect;
    String code = "";
    int type;

    public TrendListController(Activity context, View m_pView, int nIndex, Rect2 m_pBodyRect, TrendLandScapeLayout2 hostLayout, TrendHeaderView2 headerView, StockCode stockCode) {
        super(context, m_pView, nIndex, m_pBodyRect);
        this.hostLayout = hostLayout;
        this.headerView = headerView;
        // pageInfo.pageType is shared state and is read again by createViews when the trend view
        // is built.
        pageInfo.pageType = nIndex;
        code = stockCode.symbol;
        type = stockCode.code;
        if (AppConfig.config.useCustomBody && AppConfig.config.customBodyReady) {
            // When a custom body is enabled and ready, the rectangle passed in is replaced by the
            // content rectangle of the view group that record resolves for m_pView.
            this.m_pBodyRect = record.getViewGroup(this.m_pView).contentRect;
        }
        isSpecialType = record.isAnyCode(type);
        // the side panel is hidden for type 1023 and for codes without a tab bar
        fullWidth = pageInfo.pageType == 1023
                || !(record.isFormCode(type) || ((record.isHighRangeCode(type) && !record.isTradeCode(type))) || record.isOrderCode(type));

        // The starting page is 1020 for special or order codes and 1016 otherwise; onInit passes
        // this value on to createViews and selectPage.
        if (isSpecialType || record.isOrderCode(type)) {
            currentPageType = 1020;
        } else {
            currentPageType = 1016;
        }
        // onInit must run last, because layoutViews reads fullWidth and type, which are only set
        // just above.
        onInit();
    }

    boolean isSpecialType = false;
    boolean fullWidth = false;

    /**
     * Computes trendRect, topRect and bodyRect. createViews and buildTabButtons read them, so this
     * must run first. Example: with a body width of 1200 and a side panel, the chart is 1200*3/4 =
     * 900 wide and each side rect is 300 - 2*padding wide.
     */
    public void layoutViews() {
        if (fullWidth) {
            trendRect = new Rect2(0, 0, GetBodyWidth(), GetBodyHeight());
        } else {
            trendRect = new Rect2(0, 0, GetBodyWidth() * 3 / 4, GetBodyHeight());
        }
        int defaultHeight = AppConfig.getHeight() * 3 / 4;
        // Order codes get no tab bar (see createViews), so the top rect gets zero height and the
        // list page takes the whole column height minus padding.
        if (record.isOrderCode(type)) {
            defaultHeight = 0;
        }
        topRect = new Rect2(0, 0, GetBodyWidth() / 4 - (m_nBorderPadding * 2), defaultHeight);
        bodyRect = new Rect2(0, 0, GetBodyWidth() / 4 - (m_nBorderPadding * 2),
                m_pBodyRect.getHeight() - topRect.bottom - m_nBorderPadding);
    }

    public void createViews(int nIndex) {
        // For broker id 3600 the chart is a TrendLandScapeChart, which must be assignable to
        // HqTrendLandScapeView. Both are built with the same arguments.
        if (AppConfig.config.brokerId == 3600) {
            trendView = new TrendLandScapeChart(AppConfig.activity, m_pView, pageInfo.pageType, trendRect, hostLayout, headerView, new StockCode(code, type));
        } else {
            trendView = new HqTrendLandScapeView(AppConfig.activity, m_pView, pageInfo.pageType, trendRect, hostLayout, headerView, new StockCode(code, type));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(trendRect.getWidth(), trendRect.getHeight());
        trendView.setLayoutParams(lp);
        // The chart's first request is sent with auto-request off.
        trendView.createReq(false);
        addView(trendView);
        if (!fullWidth) {
            LinearLayout v = new LinearLayout(getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            lp = new LinearLayout.LayoutParams(bodyRect.getWidth(), trendRect.getHeight());
            lp.setMargins(m_nBorderPadding, m_nBorderPadding, 0, 0);
            v.setLayoutParams(lp);

            int space = record.scaleDp(1);

            buttonBar = new LinearLayout(getContext());
            lp = new LinearLayout.LayoutParams(bodyRect.getWidth(), bodyRect.getHeight() - m_nBorderPadding);
            lp.setMargins(0, 0, 0, m_nBorderPadding);
            buttonBar.setLayoutParams(lp);
            buttonBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor"));
            buttonBar.setPadding(space, space, space, space);

            // selectPage sets currentPage, creating or reusing a cached page, so it must come
            // before currentPage is sized and added. For a page type outside 1020 and 1024 it also
            // starts the first data load.
            selectPage(nIndex);
            lp = new LinearLayout.LayoutParams(bodyRect.getWidth(), bodyRect.getHeight() - m_nBorderPadding);
            currentPage.setLayoutParams(lp);
            currentPage.setBackgroundColor(AppUtil.backgroundColor);
            buttonBar.addView(currentPage);
            v.addView(buttonBar);
            // Order codes get no tab bar. For other codes createButtonBar always assigns a new
            // tabBar, even when no button table is loaded, so adding tabBar here is never a null
            // add.
            if (!record.isOrderCode(type)) {
                createButtonBar(nIndex);
                v.addView(tabBar);
            }
            addView(v);
        }
    }

    @Override
    public void onTabClicked(View v) {
        try {
            int nPageType = AppUtil.toInt(v.getTag().toString());
            if (tabBar != null) {
                // This local tabIndex shadows the field. It finds the position of the page that
                // was active before the click, or the last position if there is no match, and is
                // used as the animation's start point.
                int tabIndex = m_arrButton.length - 1;
                for (int i = 0; i < m_arrButton.length; i++) {
                    if (AppUtil.toInt(m_arrButton[i][1]) == currentPageType) {
                        tabIndex = i;
                        break;
                    }
                }
                LinearLayout layout = (LinearLayout) tabBar.getChildAt(0);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View view = layout.getChildAt(i);
                    if (view != null && view != null) {
                        if (AppUtil.toInt(view.getTag().toString()) == nPageType) {
                            // The field tabIndex is set to the clicked child's position, and
                            // selectNextTab continues from it.
                            this.tabIndex = i;
                            ((Button) view).setTextColor(selectColor);
                            ((Button) view).setTextSize(record.textSize + 2);
                        } else {
                            ((Button) view).setTextColor(normalColor);
                            ((Button) view).setTextSize(record.textSize);
                        }
                    }
                }
                int nIndex = v.getId();
                if (icon != null && nIndex >= 0) {
                    // Moves the underline from the old tab to the clicked one. Example: with a top
                    // width of 300 and 3 buttons, going from position 0 to id 2 animates x from 0
                    // to 2*300/3 = 200.
                    TranslateAnimation animation = new TranslateAnimation(((topRect.getWidth() * tabIndex / m_arrButton.length)), ((nIndex * topRect.getWidth() / m_arrButton.length)), 0f, 0f);
                    animation.setFillAfter(true);// true表示图片停在动画结束位置
                    animation.setDuration(100);
                    icon.startAnimation(animation);
                }
            }else{
                // Without a tab bar, clicking the already active page type is ignored. With a tab
                // bar, the page is always reloaded.
                if(currentPageType == nPageType)return;
            }
            currentPageType = nPageType;
            // doDealAfterGetData ignores its argument and works from currentPageType, which must
            // be set first.
            doDealAfterGetData(new LinkRequest(currentPageType, 0, null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void buildTabButtons(String buttonNames[][], LinearLayout mainLayout, int nPageType) {
        if (buttonNames != null && buttonNames.length > 0 && mainLayout != null) {
            mainLayout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor"));
            mainLayout.removeAllViews();
            int space = record.scaleDp(1);
            LinearLayout tempLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(topRect.getWidth() - space * 2, topRect.getHeight() - space * 4);
            lp.setMargins(space, space, space, 0);
            tempLayout.setLayoutParams(lp);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            tempLayout.setBackgroundColor(AppUtil.backgroundColor);

            for (int i = 0; i < buttonNames.length; i++) {
                if (buttonNames[i] == null || buttonNames[i].length < 2)
                    continue;
                int nType = AppUtil.toInt(buttonNames[i][1]);
                // Each button gets an equal share of the top width, and the last one is narrowed
                // by two spacings for the margins. Example: 300/3 = 100, so the last button is 100
                // - 2*space.
                int nWidth = topRect.getWidth() / buttonNames.length;
                if (buttonNames.length - 1 == i) {
                    nWidth = nWidth - space * 2;
                }
                lp = new LinearLayout.LayoutParams(nWidth, -1);

                lp.weight = 1;
                lp.gravity = Gravity.CENTER;
                Button button = (Button) newButton(buttonNames[i][0], nWidth, 0);
                button.setLayoutParams(lp);
                button.setTextSize(record.textSize);
                // The page type goes in the tag and the index in the id, and onTabClicked reads
                // both back.
                button.setTag(nType);
                button.setId(i);
                button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
                button.setOnClickListener(tabClickListener);
                button.setBackgroundColor(btnBgColor);
                if (i == 0) {
                    button.setTextColor(selectColor);
                    button.setTextSize(record.textSize + 2);
                } else {
                    button.setTextColor(normalColor);
                    button.setTextSize(record.textSize);
                }
                tempLayout.addView(button);
            }
            mainLayout.addView(tempLayout);
            // The underline icon is created only once and kept across rebuilds, so later calls
            // leave the existing strip alone.
            if (icon == null) {
                LinearLayout tempLayout1 = new LinearLayout(getContext());//创建线性布局
                lp = new LinearLayout.LayoutParams(topRect.getWidth() - space * 2, space * 2);
                lp.setMargins(space, 0, space, space);
                tempLayout1.setLayoutParams(lp);
                tempLayout1.setBackgroundColor(AppUtil.backgroundColor);
                icon = new ImageView(getContext());
                lp = new LinearLayout.LayoutParams(topRect.getWidth() / buttonNames.length, -1);
                int width = (topRect.getWidth() / buttonNames.length - topRect.getWidth() / buttonNames.length) / 2;
                lp.setMargins(width, 0, width, 0);
                icon.setLayoutParams(lp);
                icon.setBackgroundColor(selectColor);
                tempLayout1.addView(icon);
                mainLayout.addView(tempLayout1);
            }
        }
    }

    /**
     * Advances to the next tab and wraps with modulo. Example: with 3 buttons, tabIndex 2 becomes
     * 3 and 3 % 3 = 0, the first tab. It reuses the same click path as a user tap. It assumes
     * tabBar has been built whenever m_arrButton is set.
     */
    public void selectNextTab() {
        if (m_arrButton == null) return;
        tabIndex++;
        LinearLayout layout = (LinearLayout) tabBar.getChildAt(0);
        View view = layout.getChildAt(tabIndex % m_arrButton.length);
        onTabClicked(view);
    }

    public void createButtonBar(int nIndex) {
        tabBar = new LinearLayout(getContext());
        tabBar.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(topRect.getWidth(), topRect.getHeight());
        tabBar.setLayoutParams(layoutParams);
        String buttons = "";
        // Form codes use the A-share style table and high-range non-trade codes use the other key.
        // Any other code leaves the new tabBar empty and m_arrButton unchanged.
        if (record.isFormCode(type))
            buttons = "tzthqtopbarbtn_landscape_trend";
        else if (record.isHighRangeCode(type) && !record.isTradeCode(type))
            buttons = "tzthqtopbarbtn_landscape_hktrend";
        else
            return;
        // The preference value is split into rows of the form [label, pageType], which
        // buildTabButtons and onTabClicked read by index.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(buttons, 8));
        buildTabButtons(m_arrButton, tabBar, nIndex);
    }

    /**
     * Returns the cached page for 1020 or 1024, and any other type shares defaultPage. Only a
     * newly created defaultPage gets an immediate data call, while the other pages wait for
     * createReq from doDealAfterGetData.
     */
    public void selectPage(int nPageType) {
        this.currentPageType = nPageType;
        switch (this.currentPageType) {
            case 1020:
                if (page1020 == null) {
                    currentPage = new TrendListPage(AppConfig.activity, m_pView, this, currentPageType, bodyRect, headerView, new StockCode(code, type));
                    page1020 = (TrendListPage) currentPage;
                } else {
                    currentPage = page1020;
                }
                break;
            case 1024:
                if (page1024 == null) {
                    currentPage = new TrendListPage(AppConfig.activity, m_pView, this, currentPageType, bodyRect, headerView, new StockCode(code, type));
                    page1024 = (TrendListPage) currentPage;
                } else {
                    currentPage = page1024;
                }
                break;
            default:
                if (defaultPage == null) {
                    currentPage = new TrendListPage(AppConfig.activity, m_pView, this, currentPageType, bodyRect, headerView, new StockCode(code, type));
                    defaultPage = (TrendListPage) currentPage;
                    defaultPage.doDealAfterGetData(new LinkRequest(currentPageType,0,this));
                } else {
                    currentPage = defaultPage;
                }
                break;
        }
    }

    @Override
    public void createReq(boolean m_bAutoRequest) {
        // With no page yet, the request goes through createReqWithoutLink. The chart and the
        // active sub page are then refreshed as well.
        if (currentPage == null) {
            createReqWithoutLink();
        }
        if (trendView != null) {
            trendView.createReq(m_bAutoRequest);
        }
        if (getSubPage() != null) {
            getSubPage().createReq(m_bAutoRequest);
        }
        if (icon != null) {
            // The start and end positions are equal, so the underline is pinned at the current
            // tabIndex slot without visible motion.
            TranslateAnimation animation = new TranslateAnimation(((topRect.getWidth() * tabIndex / m_arrButton.length)), ((topRect.getWidth() * tabIndex / m_arrButton.length)), 0f, 0f);
            animation.setFillAfter(true);// true表示图片停在动画结束位置
            animation.setDuration(100);
            icon.startAnimation(animation);
        }
    }

    @Override
    public PageView getSubPage() {
        // Types other than 1020, 1024 and 1016 map to the chart, even though selectPage would
        // place defaultPage in the side column for them.
        switch (currentPageType) {
            case 1020:
                return page1020;
            case 1024:
                return page1024;
            case 1016:
                return defaultPage;
            default:
                return trendView;
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest linkRequest) {
        if (!fullWidth) {
            buttonBar.removeAllViews();
            selectPage(currentPageType);
            buttonBar.addView(currentPage);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bodyRect.getWidth(), bodyRect.getHeight());
            currentPage.setLayoutParams(lp);
            // Page 1016 reloads through its own doDealAfterGetData with this controller as the
            // link, while other pages are asked to auto-request.
            if (currentPageType != 1016) {
                getSubPage().createReq(true);
            } else {
                defaultPage.doDealAfterGetData(new LinkRequest(currentPageType, 0, this));
            }
            RefreshLayout();
        }
    }

    @Override
    public int getPageType() {
        // Falls back to currentPageType when no sub page exists yet, for example 1020 before
        // page1020 has been created.
        PageView idPage = getSubPage();
        return idPage == null ? currentPageType : idPage.getPageType();
    }

    @Override
    public void onInit() {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        layoutViews();
        createViews(currentPageType);
    }

    public TrendLandScapeLayout2 hostLayout;
    public TrendHeaderView2 headerView;
}
