/*
 * Shows the trend screen for one stock, or for a swipeable list of stocks, under its own title bar
 * with back and search images. The first createReq runs onInit, which fills the static stocks list
 * and wraps either a TztViewPager of pages (several stocks) or a single GjscHqTrendPage3.
 * Requests, back navigation, timers, page type, the sending flag and button events are then
 * forwarded to the pager's current page or to that single page. PageChangeListener writes
 * scrollState and currentPage back, and createReq sends nothing while the pager is scrolling.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPager;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPagerCallback;

import java.util.LinkedList;

public class TrendPage extends com.zalravel.android.simple.app.PageLayout {

	/**
	 * Null until onInit; createReq treats null as its first call.
	 */
	protected RelativeLayout container;
	/**
	 * Set only for more than one stock, else singlePage is used; BackPage nulls both.
	 */
	protected TztViewPager viewPager;
	GjscHqTrendPage3 singlePage;
	/**
	 * Static, so all TrendPage instances share it; each onInit replaces it.
	 */
	public static com.zalravel.android.simple.layout.detail.StockCode[] stocks = null;
	protected LinkedList<Integer> handledActions = new LinkedList<Integer>();

	/**
	 * Positive FormBase stock type, or 0, in which case createReq looks the stock up by code.
	 */
	private int stockPosition = 0;
	int currentPage = 0;
	/**
	 * Written by PageChangeListener; createReq sends requests only while it is 0.
	 */
	int scrollState = 0;

	protected int stockIndex = 0;

	/**
	 * Takes record.hqRefreshTime when the settings carry a refresh time, else 3; as a field
	 * initializer it runs after the superclass constructor.
	 */
	protected int refreshInterval = com.zalravel.android.simple.app.AppConfig.config.settings
			.hasRefreshTime() ? record.hqRefreshTime
			: 3;

	/**
	 * The owner of a MyScrollView parent, else the parent itself, which must then be a
	 * ViewGroupBase or the cast throws.
	 */
	protected ViewGroupBase bodyGroup;

	/**
	 * Fixes the menu id at 1599 and publishes it as PARAM_HQMENUACTION, drops the base tool and
	 * title bars from the body rect, and starts the refresh timer only if none runs.
	 */
	public TrendPage(Activity context, View parent, int menuID, Rect2 rect) {
		super(context, parent, rect, menuID, false);
		handledActions.clear();
		pageInfo.menuId = 1599;
		m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		setHaveNotTitleBar(m_pBodyRect);

		if (FormBase.stockType > 0)
			stockPosition = FormBase.stockType;

		com.zalravel.android.simple.app.AppUtil.setParam("PARAM_HQMENUACTION",
				(pageInfo.menuId) + "");

		// 因为在onInit中使用到此对象，所有在此初始化
		bodyGroup = (ViewGroupBase) (parent instanceof MyScrollView ? ((MyScrollView) parent).owner
				: parent);

		if (RefreshTimer == null)
			StartRefreshTimer(this, refreshInterval);

		record.lastResult = new QuoteData();
	}

	/**
	 * Clears and closes whichever child exists; PageLayout's BackPage runs only when the pager has
	 * no current page, and both child references are nulled afterwards.
	 */
	@Override
	public void BackPage() {
		if (viewPager != null) {
			viewPager.clearAllTradeData(0, 0, 0);
			if (viewPager.getPageView(-1) != null)
				((PageView) viewPager
						.getPageView(-1))
						.BackPage();
			else
				super.BackPage();

			viewPager = null;
		}
		if (singlePage != null) {
			singlePage.ClearTradeData(0, 0, 0);
			singlePage.BackPage();
			singlePage = null;
		}
	}

	/**
	 * Also cancels the timers of every pager page and of singlePage.
	 */
	@Override
	public void CancelRefreshTimer() {
		cancelChildRefreshTimers();
	}

	/**
	 * 当前展示的股票
	 */
	public StockCode getCurrentStock() {
		// Prefers the stock of the pager's current page, then singlePage's, then
		// stocks[stockIndex], so onInit must have set stocks.
		StockCode retStock = null;
		if (viewPager != null) {
			retStock = ((GjscHqTrendPage3) viewPager.getPageView(-1)).getStock();
		} else if (singlePage != null) {
			retStock = singlePage.getStock();
		}

		return retStock == null ? stocks[stockIndex] : retStock;
	}

	public void cancelChildRefreshTimers() {
		super.CancelRefreshTimer();
		if (viewPager != null) {
			if (viewPager instanceof com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPager) {
				int n = viewPager.getPageCount();
				for (int i = 0; i < n; i++) {
					View page = viewPager.getPageView(i);
					if (page != null) {
						if (page instanceof com.zalravel.android.simple.app.MyScrollView)
							page = ((MyScrollView) page).contentView;
						if (page instanceof com.zalravel.android.simple.base.PageView)
							((com.zalravel.android.simple.base.PageView) page)
							.CancelRefreshTimer();
					}
				}
			} else if (viewPager instanceof com.zalravel.android.simple.base.PageView)
				((com.zalravel.android.simple.base.PageView) viewPager)
				.CancelRefreshTimer();
		}

		if (singlePage != null)
			singlePage.CancelRefreshTimer();
	}

	/**
	 * Full-width bar AppConfig.getHeight() tall, back image left and search image right; onInit
	 * adds it last, so it draws above the content.
	 */
	public RelativeLayout createTitleBar() {
		RelativeLayout title = new RelativeLayout(getContext());
		title.setGravity(56);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				-1, com.zalravel.android.simple.app.AppConfig.getHeight());
		lp.setMargins(0, m_pBodyRect.getHeight(), 0, 0);
		title.setLayoutParams(lp);

		ImageView backView = new ImageView(getContext());
		backView.setImageResource(com.zalravel.android.simple.app.AppUtil.getResourceId(
				getContext(), "tzt_navbarbackbg"));
		RelativeLayout.LayoutParams backRp = new RelativeLayout.LayoutParams(
				com.zalravel.android.simple.layout.toolbar.TitleLayout.backWidth,
				com.zalravel.android.simple.app.AppConfig.getHeight());
		backRp.alignWithParent = true;
		backRp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backView.setLayoutParams(backRp);
		backView.setOnClickListener(new BackClickListener(this));

		ImageView searchView = new ImageView(getContext());
		searchView.setImageResource(com.zalravel.android.simple.app.AppUtil.getResourceId(
				getContext(), "tzt_titlesearch"));
		RelativeLayout.LayoutParams searchRp = new RelativeLayout.LayoutParams(
				com.zalravel.android.simple.layout.toolbar.TitleLayout.searchWidth,
				com.zalravel.android.simple.app.AppConfig.getHeight());
		searchRp.alignWithParent = true;
		searchRp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchView.setLayoutParams(searchRp);
		searchView.setOnClickListener(new SearchClickListener(this));

		title.addView(backView);
		title.addView(searchView);

		return title;
	}

	/**
	 * Starts the refresh timer if none runs, sends the base request, then the current child's, and
	 * pushes the shown stock.
	 */
	@Override
	public void createBackReq(boolean autoRefreshRequest) {
		if (RefreshTimer == null)
			StartRefreshTimer(this, refreshInterval);
		super.createBackReq(autoRefreshRequest);
		if (viewPager != null) {
			PageView page = (PageView) viewPager
					.getPageView(-1);
			if (page != null)
				page.createBackReq(autoRefreshRequest);
		}

		if (singlePage != null)
			singlePage.createBackReq(autoRefreshRequest);
		record.connectionHelper.getPusher().pushRow(this,
				getCurrentStock());
	}

	@Override
	public void createReq(boolean autoRefreshRequest) {
		boolean bFirst = false;
		if (container == null) {
			onInit();
			setTitle();
			repaint();
			bFirst = true;
		}

		if (scrollState == 0) {
			// With no known type, the first stock matching FormBase.stockCode replaces the global
			// code, name and type.
			if (stockPosition <= 0 && record.pageView != null) {
				LinkedList<ListItem> item = record.pageView
						.queryStocks(FormBase.stockCode, 1);
				if (item != null && item.size() > 0) {
					FormBase.stockCode = item.get(0).code;
					FormBase.stockName = item.get(0).name;
					FormBase.stockType = com.zalravel.android.simple.app.AppUtil
							.toInt(item.get(0).typeText);
					stockPosition = FormBase.stockType;
					setTitle();
				}
			}

			if (bFirst && stocks != null) {
				StockCode currentCode = stocks[stockIndex];
				record.connectionHelper.getPusher().pushRow(this,
						currentCode);
			}
			// On the first build with several stocks the pager refresh waits half a second in
			// DelayedRefreshThread; other calls refresh at once.
			if (bFirst && stocks != null && stocks.length > 1) {
				Thread t = new DelayedRefreshThread(this);
				t.start();

			} else {
				if (viewPager != null) {
					viewPager.refreshPages(true, false, true, 0);
				}

				if (singlePage != null)
					singlePage.createReq(autoRefreshRequest);
			}
		}
	}

	@Override
	public void setTitle() {
		// do nothing
	}

	/**
	 * Adds id 1600 once per stock, at most three times: one stock gives one entry, five give
	 * three; onbtnClicked stops at the first match, so duplicates change nothing there.
	 */
	protected void registerHandledActions() {
		int tN = 3;
		tN = Math.min(tN, stocks.length);
		while (tN > 0) {
			handledActions.add(1600);
			tN--;
		}
	}

	@Override
	public void setToolBar() {
		// do nothing
	}

	/**
	 * Returns the current child's page type, or -1 with no child page.
	 */
	@Override
	public int getPageType() {
		int page = -1;
		if (viewPager == null) {
			page = singlePage != null ? singlePage.getPageType() : -1;
		} else {
			PageView pageView = (PageView) viewPager
					.getPageView(-1);
			page = pageView == null ? -1 : pageView.getPageType();
		}
		return page;
	}

	@Override
	public void onInit() {
		stockIndex = 0;
		// The code comes from PARAM_STOCKCODE with its PARAM_STOCKTYPE clamped to at least 0, or
		// from the FormBase globals when that parameter is empty.
		String stockCode = com.zalravel.android.simple.app.AppUtil.getParam(
				"PARAM_STOCKCODE", true);
		int stockType = 0;
		if (com.zalravel.android.simple.app.AppUtil.isEmpty(stockCode)) {
			stockCode = com.zalravel.android.simple.app.FormBase.stockCode;
			stockType = com.zalravel.android.simple.app.FormBase.stockType;
		} else {
			String type = com.zalravel.android.simple.app.AppUtil.getParam(
					"PARAM_STOCKTYPE", true);

			stockType = com.zalravel.android.simple.app.AppUtil.toInt(type);
			if (stockType < 0) {
				stockType = 0;
			}
		}

		// cachedTable supplies the list only if some row's first column equals the code; otherwise
		// stocks holds just this stock.
		boolean sameStockNew = true;
		if (record.cachedTable != null && record.cachedTable.length > 0)
			for (int i = 0; i < record.cachedTable.length; i++)
				if (record.cachedTable[i][0].equals(stockCode))
					sameStockNew = false;
		if (!sameStockNew && record.cachedTable != null
				&& record.cachedTable.length > 0) {
			// A two-row table becomes four rows ordered 0,1,0,1, sharing the same row arrays.
			if (record.cachedTable.length == 2) {
				String[][] back = record.cachedTable.clone();
				record.cachedTable = new String[4][back[0].length];
				record.cachedTable[0] = back[0];
				record.cachedTable[1] = back[1];
				record.cachedTable[2] = back[0];
				record.cachedTable[3] = back[1];
			}

			stocks = new StockCode[record.cachedTable.length];
			com.zalravel.android.simple.tool.Logger.debug("stoktye",
					"=========================");

			// The last matching row sets stockIndex: rows A,B doubled to A,B,A,B with code A give
			// 2.
			for (int i = 0; i < record.cachedTable.length; i++) {
				if (record.cachedTable[i][0].equals(stockCode))
					stockIndex = i;
				stocks[i] = new StockCode(record.cachedTable[i][1],
						record.cachedTable[i][0], record.cachedTable[i][2]);
				com.zalravel.android.simple.tool.Logger.debug("stoktye",
						record.cachedTable[i][2]);
			}
		} else {
			stocks = new StockCode[] { new StockCode("", stockCode, stockType) };
		}

		// 需要注册处理的消息ID
		registerHandledActions();

		// Row height is the larger of font height plus one and the scaled hqOffset: font 20 gives
		// 21, beaten by a scaled offset of 30.
		int fHeight = FormBase.readFontHeight() + 1;

		// 计算隔份线的高度
		int segLineHeight = fHeight < record.scaleDp(record.hqOffset) ? record
				.scaleDp(record.hqOffset) : fHeight;

		container = new RelativeLayout(getContext());
		container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				m_pBodyRect.getWidth(), m_pBodyRect.getHeight()));
		android.widget.RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				m_pBodyRect.getWidth(), m_pBodyRect.getHeight());
		rp.alignWithParent = true;
		rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// The pager starts at stockIndex with the registered ids, row height and pageListener.
		if (stocks.length > 1) {
			viewPager = new TztViewPager(container.getContext(), this, stocks,
					0,
					stockIndex);
			viewPager.setBackgroundColor(com.zalravel.android.simple.app.AppUtil.backgroundColor);
			viewPager.setLayoutParams(rp);

			viewPager.setActivity(AppConfig.activity);
			viewPager.setViewGroupBase(bodyGroup);
			viewPager.setBodyCRect(m_pBodyRect);
			viewPager.loadPages(handledActions);
			viewPager
			.setCurrentPage(0);
			viewPager.setRowHeight(segLineHeight);
			viewPager.setCallback(pageListener);

			viewPager.bindAdapter();

			container.addView(viewPager);
		} else {
			singlePage = new GjscHqTrendPage3(AppConfig.activity, m_pView,
					this, pageInfo.menuId, m_pBodyRect, stocks[0]);
			singlePage.setLayoutParams(new LinearLayout.LayoutParams(
					m_pBodyRect.getWidth(), m_pBodyRect.getHeight()));
			container.addView(singlePage);
		}

		container.addView(createTitleBar());

		this.addView(container);
	}

	/**
	 * true is returned for every key code, handled or not.
	 */
	@Override
	public boolean onKeyUp(int nKeyCode) {
		switch (nKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			BackPage();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Forces portrait, then re-sends requests marked automatic.
	 */
	@Override
	public void onResume() {
		com.zalravel.android.simple.app.AppConfig
		.applyPortraitOrientation(m_pView);
		createBackReq(true);
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		// 1000 goes to the base class, and 1108 runs createReq(false).
		switch (event.buttonId) {
		case 1000:
			super.onbtnClicked(event);
			break;
		case 1108:
			createReq(false);
			break;
		case 1119:
			// Only page types 1004, 1604 and 1601 receive 1119; any exception, such as from a null
			// viewPager, is swallowed.
			try {
				PageView page = (PageView) viewPager
						.getPageView(-1);
				if (page != null && (page.getPageType() == 1004 || page.getPageType() == 1604 || page.getPageType() == 1601))
					page.onbtnClicked(event);

			} catch (Exception e) {
			}
			break;
		default:
			// Other ids stop this page's own timer, except 1514; ids in handledActions go to the
			// pager's current page, unwrapped from MyScrollView, and others to the base class.
			if (event.buttonId != 1514)
				super.CancelRefreshTimer();
			boolean bFind = false;
			final int ncount = handledActions.size();
			for (int i = 0; i < ncount; i++) {
				if (event.buttonId == handledActions.get(i)) {
					bFind = true;

					View page = viewPager;
					if (page instanceof com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPager)
						page = viewPager
								.getPageView(-1);

					if (page != null) {
						if (page instanceof com.zalravel.android.simple.app.MyScrollView)
							page = ((MyScrollView) page).contentView;
						if (page != null && page instanceof PageView)
							((PageView) page).onbtnClicked(event);
					}
					break;
				}
			}

			if (!bFind)
				super.onbtnClicked(event);
			break;
		}
	}

	@Override
	public void setM_bHaveSending(boolean bHave) {
		// The flag also reaches the pager's current page, as a FormBase or a PageLayout.
		super.setM_bHaveSending(bHave);
		if (viewPager != null) {
			View view = viewPager
					.getPageView(-1);
			if (view != null) {
				if (view instanceof FormBase)
					((FormBase) view).setM_bHaveSending(bHave);
				else if (view instanceof com.zalravel.android.simple.app.PageLayout)
					((com.zalravel.android.simple.app.PageLayout) view)
					.setM_bHaveSending(bHave);
			}
		}
	}

	/**
	 * Initialized with the other fields before the constructor body, so it exists when onInit
	 * passes it to setCallback.
	 */
	protected TztViewPagerCallback pageListener = new PageChangeListener(
			this);

}
