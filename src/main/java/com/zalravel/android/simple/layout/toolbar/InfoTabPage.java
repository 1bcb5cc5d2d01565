/*
 * Builds a home page as a vertical stack: an index header in a horizontal scroller, an optional
 * grid of shortcut cells, a tab bar, and a content area holding the page for the selected tab.
 * onInit builds these and records each height, and the content area gets what the others leave of
 * the body height. toggleExpanded hides or restores the header and grid and rebuilds the current
 * tab page at the new height. TabClickListener swaps tab pages and MoreClickListener leaves for
 * page 1012. These listeners read and write currentView, currentTabId, contentHeight and tabViews,
 * so those fields must stay in step with what is on screen.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.FlowPageForm;
import com.zalravel.android.simple.layout.detail.IndexBar;
import com.zalravel.android.simple.layout.detail.InfoListPage;
import com.zalravel.android.simple.tool.CircleFlowIndicator;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class InfoTabPage extends PageLayout {

    public TextView [] tabViews; // Tab labels in the title bar
    public String[][] tabItems; // [title text, sub-page ID]
    /**
     * The grid under the header: a dispatcher-made page, a FlowPageForm, a GridPage, or a
     * LinearLayout wrapping a paged scroller and indicator. It stays null when none is built.
     */
    public View gridView;
    public IndexBar headerPage;
    public HorizontalScrollView headerScroll;

    //标签栏
    public LinearLayout tabBar;
    // Content area for auxiliary information
    public LinearLayout contentLayout;
    // Expand/collapse icon in the tab bar
    public ImageView toggleIcon;
    // Horizontal scroller for the grid when it has more than eight cells
    public HorizontalScrollView pageScroller = null;
    // Page indicator dots container
    public CircleFlowIndicator indicator = null;
    // Whether the header and grid are currently shown
    public boolean expanded = true;
    // 格子总数
    public int gridCount = 0;
    // Spare page
    public WebFormPage spare = null;

    /**
     * The sum of the header, grid and title heights is taken off the body height to give
     * contentHeight.
     */
    public int headerHeight = 0;
    public int gridHeight = 0;
    public int titleHeight = 0;
    public int contentHeight = 0;
    /**
     * Page code of the tab page now shown, reused by toggleExpanded to rebuild the same tab.
     */
    public int currentTabId = 0;
    /**
     * The tab page inside contentLayout, replaced by TabClickListener and by toggleExpanded.
     */
    public View currentView;

    public int textSize;
    /**
     * Field initialisers run after the superclass constructor, so getContext already returns the
     * view's context here.
     */
    public int unselectedColor = AppUtil.getColor(getContext(), "tzt_GridLayout_unselect_lable_color");

    public InfoTabPage(Activity parentActivity, View parentView, int pType, Rect2 rect) {
        super(parentActivity, parentView, rect, pType, false);
        pageInfo.pageType = pType;
        // onInit clears all children first and reuses an existing header scroller and content
        // area, so it can also run again later.
        onInit();
    }

    private ImageView createImageView() {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                ));
        return view;
    }

    private HorizontalScrollView  createScrollView() {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setPadding(0, 0, 0, 0);
        scroll.setHorizontalScrollBarEnabled(false);
        // The scroller is fixed to the body width with its scroll bar hidden, and a wider header
        // inside it scrolls.
        ViewGroup.LayoutParams h = new ViewGroup.LayoutParams(GetBodyWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scroll.setLayoutParams(h);
        return scroll;
    }
	
	@Override
	public void BackPage() {
		switch (pageInfo.pageType) {
		case 1000:
			// Page type 1000 routes back navigation through the back-key handler, so a collapsed
			// page expands instead of closing.
			onKeyUp(KeyEvent.KEYCODE_BACK);
			break;
		default:
			super.BackPage();
			break;
		}
	}
	
	@Override
	public void DealDialogAction(int id, int value, String info){
		switch(id){
		// Only dialog 937 is handled. When the first feature flag is set and a grid exists, three
		// anchors go to drawTabIcons: x at half the content width at the top, the grid's vertical
		// centre, and the left edge just under the grid. The redirect to page 1961 runs whether or
		// not tips were drawn.
		case 937:			
			if(record.featureFlags[0] && gridView != null){
				Rect2[] r = new Rect2[3];
				
				int titleCenter = record.contentWidth/2;
				r[0] = new Rect2(titleCenter,0,0,0);
				r[1] = new Rect2(titleCenter,gridView.getBottom() - gridView.getHeight()/2,0,0);
				r[2] = new Rect2(0,gridView.getBottom(),0,0);
				
				int tipsStyle = 0;
				record.drawTabIcons(tipsStyle, r, m_pView);
				record.showPopup(pageInfo.pageType,tipsStyle);
			}
			if(record.redirectAfterTips){
				ChangePage(1961, false);
			}
			break;
		}
	}

    public View createTabView(int tabType, int height, boolean isAutoRefresh) {
        View view;
        AppConfig.actionCode = -1;
        currentTabId = tabType;
        view = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                                                       record.getViewGroup(m_pView), tabType,
                                                       new Rect2(0,0,GetBodyWidth(),height),true,false);
        // When the dispatcher has no page for this code, an InfoListPage is built instead, so the
        // method never returns null.
        if (view == null) {
            view = new InfoListPage(AppConfig.activity, record.getViewGroup(m_pView), tabType, new Rect2(0, 0, GetBodyWidth(), height));
        }
        PageView pageView = (PageView)view;
        // Each new tab page starts its own request at once, with isAutoFresh false.
        pageView.createReq(false);
        return view;
    }

    // Toggle expand/collapse for grid panel
    public void toggleExpanded() {
        // Every call flips the state and re-adds all children in order: header and grid only when
        // expanded, then the tab bar and content area.
        expanded = !expanded;

        removeAllViews();
        if (expanded) {
            addView(headerScroll);
            if (gridView != null) {
                addView(gridView);
            }

            // This is the same sum as in onInit: a body of 800 with title 40, grid 260 and header
            // 60 gives 440.
            contentHeight = GetBodyHeight() - titleHeight - gridHeight - headerHeight;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    GetBodyWidth(), contentHeight);
            contentLayout.setLayoutParams(p);

            toggleIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleup"));
        } else {
            // When collapsed, the content layout is sized to the full body height. The tab view is
            // then built with the body height minus the title height.
            contentHeight = GetBodyHeight();
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    GetBodyWidth(), contentHeight);
            contentLayout.setLayoutParams(p);

            toggleIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitledown"));
            // contentHeight is set again after the layout params. The rebuilt tab page, and later
            // TabClickListener calls, use the body height minus the title height.
            contentHeight = GetBodyHeight() - titleHeight;
        }
        // The tab page is rebuilt at contentHeight for currentTabId rather than resized.
        contentLayout.removeAllViews();
        currentView = createTabView(currentTabId, contentHeight, false);
        contentLayout.addView(currentView);
        // The tab bar and content area are added after the header and grid so they stay at the
        // bottom of the stack.
        addView(tabBar);
        addView(contentLayout);
        createReqWithoutLink();
    }

    @Override
    public void createBackReq(boolean isAutoFresh) {
        setTitle();
        try {
            // The header refreshes first. The tab page requests again only when its list is null
            // or empty, so a filled list is kept.
            headerPage.createBackReq(isAutoFresh);
            if (currentView != null) {
                if (((InfoListPage) currentView).mList == null || ((InfoListPage) currentView).mList.isEmpty()) {
                    ((InfoListPage) currentView).createReq(isAutoFresh);
                }
            }
        } catch (Exception e) {

        }
        // Any exception above, including a failed cast when the tab page is not an InfoListPage,
        // is dropped, so this request and the title still run.
        createReq(isAutoFresh);
        setTitle();
    }

    @Override
    public void createReq(boolean isAutoFresh) {
        createReqWithoutLink();
        record.onPageCreated((PageView) this);
    }

    @Override
    public void onInit() {
        removeAllViews();

        textSize = record.textSize;

        // The header scroller and its IndexBar are made only on the first onInit, and later calls
        // re-add the same ones.
        if (headerScroll == null) {
            headerScroll = createScrollView();

            headerPage = new IndexBar((Activity) getContext(), m_pView, m_pBodyRect, false);
            headerPage.createReq(false);
            if (AppConfig.config.brokerId != 1005) {
                headerScroll.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_zhishubg"));
            }
            // The header is one index row plus the border padding tall.
            headerHeight = headerPage.rowHeight + m_nBorderPadding;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(), headerHeight);
            headerScroll.setLayoutParams(lp);

            headerScroll.addView(headerPage);
        }
        addView(headerScroll);

        // 显示格子
        //默认高为八格高度
        gridHeight = record.scaleDp(130);

        //自定义配置
        gridView = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity,
                                                                        record.getViewGroup(m_pView), 1567,
                                                                        new Rect2(0,0,GetBodyWidth(),gridHeight),false,false);
        // The dispatcher is asked for page 1567 first. Only when it gives none is the grid built
        // from the "eightgridindex" preference. If that value has no '|', no grid is added and
        // gridHeight stays at 130 dp.
        if (gridView != null) {
            addView(gridView);
        } else {
            final String customBlock = AppConfig.getPreferences().getValue(
                    "eightgridindex", 2);
            gridCount = LinkRequest.countChar(customBlock, '|');
            if (gridCount > 0) {
                String str = AppUtil.normalizeList(customBlock).replace(",", "|");
                String[][] data = LinkRequest.splitRecords(str, gridCount);

                // The first cell's icon metrics set the height: two icon heights, two scaled
                // title-bar heights, two border paddings and one font height.
                ScreenMetrics metrics = new ScreenMetrics(AppConfig.activity,"tzt_" + data[0][1]);
                // Broker 1000 gets a FlowPageForm of type 1288 instead of a GridPage.
                if (AppConfig.config.brokerId == 1000) {
                    gridHeight = metrics.getHeight()*2
                            + record.scaleDp(record.getTitleBarHeight()*2) +
                         m_nBorderPadding * 2 + FormBase.getFontHeight();

                    gridView = new FlowPageForm(AppConfig.activity, m_pView, 1288,
                            new Rect2(0, 0, GetBodyWidth(), gridHeight));
                    gridView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),LinearLayout.LayoutParams.WRAP_CONTENT));
                    addView(gridView);
                } else {
                    gridHeight = metrics.getHeight()*2
                            + record.scaleDp(record.getTitleBarHeight()*2) +
                            m_nBorderPadding * 2 + FormBase.getFontHeight();

                    if (gridView == null) {
                        //页数，每页最多8格,超过8格时
                        if (gridCount > 8) {
                            //实际间距
                            int offset =  FormBase.getFontHeight() + 1;
                            // The indicator strip is one font height plus a pixel, but no less
                            // than the scaled hqOffset, and the grid grows by it.
                            if (offset < record.scaleDp(record.hqOffset))
                                offset = record.scaleDp(record.hqOffset);
                            //可滑动部分的宽度
                            int TitleAreaGridWidth = (gridCount / 2+gridCount%2-4) * GetBodyWidth() / 4;
                            gridHeight += offset;
                            // With 10 cells on a 480-wide body, the GridPage gets 5 columns over
                            // 600 pixels (120 each), and the scrollable extra width is 120, passed
                            // to PagedScrollView as its page width. With 12 cells the values are
                            // 720 and 240.
                            int fixedAreaGridWidth = (gridCount/2+gridCount%2) * GetBodyWidth() / 4;

                            gridView = new LinearLayout(getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), gridHeight);
                            gridView.setLayoutParams(params);
                            ((LinearLayout) (gridView)).setOrientation(LinearLayout.VERTICAL);
                            ((LinearLayout) (gridView)).setGravity(Gravity.CENTER_VERTICAL);

                            // offset becomes the GridPage's heightOffset, so its cells leave room
                            // at the bottom for the indicator.
                            GridPage mGridPage = new GridPage(AppConfig.activity,m_pView,1288,
                                    new Rect2(0, 0, fixedAreaGridWidth, gridHeight),offset);
                            // createReq loads cells from the same preference, since type 1288 maps
                            // to "eightgridindex". loadItems then clears them and rebuilds them
                            // from data.
                            mGridPage.createReq(true);
                            mGridPage.loadItems(data);

                            pageScroller = new PagedScrollView (this,AppConfig.activity, TitleAreaGridWidth);
                            pageScroller .addView(mGridPage);
                            pageScroller .setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),gridHeight));
                            //设置背景
                            pageScroller .setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity,"tzt_eightrootbg"));
                            pageScroller .setHorizontalFadingEdgeEnabled(false);
                            pageScroller.setVerticalScrollBarEnabled(false);
                            pageScroller.setHorizontalScrollBarEnabled(false);
                            //设置背景
                            pageScroller.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity,"tzt_eightrootbg"));
                            ((LinearLayout) (gridView)).addView(pageScroller);

                            indicator = new CircleFlowIndicator(AppConfig.activity);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(), offset);
                            // The negative top margin pulls the indicator up over the bottom
                            // offset pixels of the scroller.
                            lp.setMargins(0,-offset,0,0);
                            indicator.setLayoutParams(lp);
                            indicator.setIndicatorWidth(GetBodyWidth());
                            ((LinearLayout) (gridView)).addView(indicator);

                            addView(gridView);

                        } else {
                            // Eight cells or fewer fit the body width without scrolling, so a
                            // plain GridPage is used.
                            gridView = new GridPage(AppConfig.activity, m_pView, 1288,
                                    new Rect2(0, 0, GetBodyWidth(), gridHeight));

                            ((GridPage) gridView).loadItems(data);
                            gridView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),LinearLayout.LayoutParams.WRAP_CONTENT));
                            //设置背景
                            gridView.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity,"tzt_eightrootbg"));
                            addView(gridView);
                        }
                    }

                }

            }
        }
        tabBar = new LinearLayout(getContext());
        //添加小标题栏
        titleHeight = (m_pBodyRect.height > 0) ? m_pBodyRect.height : AppConfig.getHeight();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(),titleHeight);
        tabBar.setLayoutParams(lp);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        tabBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infotitile"));

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        toggleIcon = createImageView();
        toggleIcon.setLayoutParams(lp);
        toggleIcon.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleup"));
        toggleIcon.setOnClickListener(new ToggleClickListener2(this));
        String strTabs = AppConfig.getPreferences().getValue("comminfotitle", 3);
        // Each '|'-separated entry of the "comminfotitle" preference is one tab. Each is split at
        // commas into [title, page code].
        String[] tabs = LinkRequest.splitFields(strTabs, LinkRequest.countChar(strTabs, '|'));
        // Fewer than two tabs are sized as if there were two. For example, 3 tabs give l = 4 and a
        // width of 480*3/13 = 110 on a 480-wide body.
        int l = tabs.length < 2 ? 2 : tabs.length;
        //水平区域开始端留白，其他各处平均
        l += 1;
        int l1 = GetBodyWidth() * 3 / (l * 3 + 1);
        tabItems = new String[tabs.length][];
        tabViews = new TextView[tabs.length];
        tabBar.addView(toggleIcon);
        for (int m = 0; m < tabs.length; ++m) {
            tabItems[m] = AppUtil.split(tabs[m], ',');

            tabViews[m] = newTextView(tabItems[m][0], AppUtil.getDrawableId(getContext(), "tzt_infotitile"), textSize, l1, Gravity.CENTER_HORIZONTAL);
            tabViews[m].setTextColor(unselectedColor);
            if (AppConfig.config.brokerId == 2100) {
                tabViews[m].setTextColor(AppUtil.normalColor);
            }

            // The first tab starts selected, matching the content area built from tabItems[0]
            // below.
            if (m == 0) {
                tabViews[m].setTextColor(AppUtil.normalColor);
                tabViews[m].setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_infotitleselected"));
            }
            // The listener gets the tab's page code, not its position.
            int tabId = AppUtil.parseCode((tabItems[m][1]));
            tabViews[m].setOnClickListener(new TabClickListener(this, tabId));
            tabViews[m].setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(l1, LinearLayout.LayoutParams.WRAP_CONTENT);
            tabViews[m].setLayoutParams(lp2);

            tabBar.addView(tabViews[m]);
        }
        // The trailing "more" label is not in tabViews, so tab clicks never restyle it.
        TextView tab = newTextView("更多 ", -1, textSize, -1, Gravity.CENTER_HORIZONTAL);
        tab.setTextColor(unselectedColor);
        if (AppConfig.config.brokerId == 2100) {
            tab.setTextColor(AppUtil.normalColor);
        }
        tab.setOnClickListener(new MoreClickListener(this));
        tab.setGravity(Gravity.RIGHT);
        tabBar.addView(tab);
        addView(tabBar);

        // The content area and first tab page are made only once, and later onInit calls re-add
        // the existing ones.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentHeight = GetBodyHeight() - titleHeight - gridHeight - headerHeight;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    GetBodyWidth(), contentHeight);
            contentLayout.setLayoutParams(p);
            currentView = createTabView(AppUtil.parseCode(tabItems[0][1]), contentHeight, false);
            if (currentView != null)
                contentLayout.addView(currentView);
        }
        addView(contentLayout);

        setTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode)
    {
        // Every key press is consumed on key down, and the work happens in onKeyUp.
        return true;
    }

    //返回按键触发
    @Override
    public boolean onKeyUp(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On back, a collapsed page is expanded rather than left.
                if(!expanded){
                    // recall toggle handler
                    toggleExpanded();
                }else{
                    // Brokers 2400 and 4000 go to page 1916. Others ask the view group to confirm
                    // exit when one is found.
                    switch(AppConfig.config.brokerId){
                        case 2400:
                        case 4000:
                            ChangePage(1916, false);
                            break;
                        default:
                            //通用处理
                            ViewGroupBase view = record.getViewGroup(m_pView);
                            if(view != null){
                                view.confirmExit();
                            }
                            break;

                    }


                }
                break;

            default:
                break;
        }
        // false is returned for every key, including back after it has been handled.
        return false;
    }

    @Override
    public void setTitle() {
        // Unlike GridPage, this page always sets the title to the record's address.
        pageInfo.title = record.address;
        setTitle(pageInfo.title, "", "");
    }

}
