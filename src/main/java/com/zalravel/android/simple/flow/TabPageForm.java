/*
 * Shows one stock in a TztViewPager of sub-pages. Their ids depend on broker, portrait lock and
 * stock type, and the first page shown comes from pageType or a saved parameter.
 * PageChangeListener writes scrollState and lastPageIndex. createReq acts only while scrollState
 * is 0 and calls ChangePage when the stock type moves between the refresh-code page set and the
 * other. Timers, repaints, back requests and many button events are forwarded to sub-pages. The
 * constructor sets pageType before initPageIds and fills pageIds before onInit.
 */
package com.zalravel.android.simple.flow;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.viewpager.PageChangeCallback;
import com.zalravel.android.simple.tool.viewpager.TztViewPager;
import com.zalravel.android.simple.ui.ButtonBarForm;

import java.util.LinkedList;

public class TabPageForm extends PageLayout {
	
	/**
	 * Order here is the page order given to the pager; createReq inspects the first id to tell
	 * which page set is loaded.
	 */
	private LinkedList<Integer> pageIds = new LinkedList<Integer>();
	
	private int pageType = 0;
	
	/**
	 * Stock type known when the page list was built; createReq compares it with FormBase.stockType
	 * to detect a change.
	 */
	private int savedStockType = 0;	// 上次记录的股票类型
	
	/**
	 * Preference key whose value setToolBar parses into the toolbar button table.
	 */
	private String toolBarKey = "coml2";
	
	TztViewPager viewPager;
	
	private PageChangeCallback pageChangeListener;
	
	private ViewGroupBase container;
	
	/**
	 * Index last seen by PageChangeListener when scrolling stopped; data is requested only when it
	 * changes.
	 */
	int lastPageIndex = 0;
			
	/**
	 * Written by PageChangeListener; 0 means scrolling has stopped, and createReq does nothing
	 * otherwise.
	 */
	int scrollState = 0;

	public TabPageForm(Activity activity, View view, int pageType, Rect2 bodyRect) {
		super(activity, view, bodyRect, pageType, false);
		this.pageIds.clear();
		this.pageChangeListener = new PageChangeListener(this);
		this.pageType = pageType;
		// 子页面列表在 pageType 字段赋值之后初始化
		this.initPageIds();
		// pageInfo.pageType is fixed at 1599 and also stored as PARAM_HQMENUACTION; the
		// constructor argument, kept in this.pageType, is what chooses pages and the default
		// index.
		pageInfo.pageType = 1599;
		if (FormBase.stockType > 0) {
			savedStockType = FormBase.stockType;
		}
		AppUtil.setParam("PARAM_HQMENUACTION", "" + pageInfo.pageType);
		this.container = (ViewGroupBase) (view instanceof MyScrollView ? ((MyScrollView) view).owner : view);
		// 定时器未启动则先启动
		if (RefreshTimer == null) {
			StartRefreshTimer(this, record.hqRefreshTime);
		}
		record.lastResult = new QuoteData();
		onInit();
		setTitle();
		setToolBar();
		record.addRecentStock(new StockCode(FormBase.stockName, FormBase.stockCode, FormBase.stockType));
	}
	
	/**
	 * 获取打开时默认显示的子页面 Index
	 */
	private int getDefaultPageIndex() {
		// Example: pageType 1004 with a non-refresh stock gives 2; with a refresh stock, or for
		// 1021, 1025, 1511, 1621 and 1946, it stays 0; unlisted types give 1. A saved selection of
		// 0 or more overrides this, and initPageIds writes "0" there for brokers 2800 and 1602.
		// The result is not checked against pageIds.size().
		int defaultPageIndex = 0;
		switch (pageType) {
			case 1002:
			case 1003:
			case 1020:
			case 1024:
			case 1250:
			case 1252:
			case 1540:
			case 1541:
			case 1605:
			case 1627:
				defaultPageIndex = 1;
				break;
			case 1004:
			case 1031:
			case 1032:
			case 1033:
			case 1236:
			case 1237:
			case 1238:
			case 1239:
			case 1240:
			case 1241:
			case 1242:
			case 1604:
				if (!record.isRefreshCode(FormBase.stockType)) {
					defaultPageIndex = 2;
				}
				break;
			case 1021:
			case 1025:
			case 1511:
			case 1621:
			case 1946:
				break;
			default:
				defaultPageIndex = 1;
				break;
		}
		int index = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
		return index >= 0 ? index : defaultPageIndex;
	}
	
	/**
	 * In most branches a refresh-code stock puts 1601 first and other stocks put 1600 first, which
	 * is the distinction createReq checks with pageIds.getFirst().
	 */
	private void initPageIds() {
		if (AppConfig.config.brokerId == 2800) {
			if (record.isNavigationCode(FormBase.stockType)) {
				this.pageIds.add(1600);
				this.pageIds.add(1601);
				this.pageIds.add(1602);
				this.pageIds.add(1995);
			} else {
				if (record.isRefreshCode(FormBase.stockType)) {
					this.pageIds.add(1601);
				} else {
					this.pageIds.add(1600);
					this.pageIds.add(1601);
					this.pageIds.add(1602);
				}
			}
			AppUtil.setParam("PARAM_INFO_SELEETED", "0");
		} else if (AppConfig.isPortraitLocked() && pageType == 150) {
			this.pageIds.add(1003);
			this.pageIds.add(150);
		} else if (AppConfig.config.brokerId == 1602) {
			if (record.isRefreshCode(FormBase.stockType)) {
				this.pageIds.add(1601);
				this.pageIds.add(1601);
			} else {
				this.pageIds.add(1600);
				this.pageIds.add(1601);
				this.pageIds.add(1602);
				this.pageIds.add(1039);
			}
			AppUtil.setParam("PARAM_INFO_SELEETED", "0");
		} else if (AppConfig.config.brokerId == 2103) {
			this.pageIds.add(1600);
			this.pageIds.add(1601);
			this.pageIds.add(1602);
			this.pageIds.add(1025);
		} else {
			if (record.isRefreshCode(FormBase.stockType)) {
				this.pageIds.add(1601);
			} else {
				this.pageIds.add(1600);
				this.pageIds.add(1601);
				this.pageIds.add(1602);
			}
		}
	}

	@Override
	public void BackPage() {
		// Back handling is left entirely to the current sub-page.
		PageView pageView = (PageView)viewPager.getViewAt(-1);
		pageView.BackPage();
	}

	@Override
	public void CancelRefreshTimer() {
		cancelPageTimers();
	}

	/**
	 * Cancels the form's own timer first, then every pager page's timer, unwrapping MyScrollView
	 * pages to their content view.
	 */
	public void cancelPageTimers() {
		super.CancelRefreshTimer();
		if (viewPager instanceof TztViewPager) {
			int tabCounts = viewPager.getPageCount();
			for (int i = 0; i < tabCounts; i++) {
				View childView = viewPager.getViewAt(i);
				if (childView != null) {
					if (childView instanceof MyScrollView) {
						childView = ((MyScrollView) childView).contentView;
					}
					((PageView) childView).CancelRefreshTimer();
				}
			}
		} else if (viewPager instanceof PageView) {
			((PageView) viewPager).CancelRefreshTimer();
		}
	}
	
	public void updateTitle() {
		// The built title fills the first title slot, and the other two are empty.
		setTitle(record.getViewGroup(m_pView).buildStockTitle(1), "", "");
	}
	
	@Override
	public void createBackReq(boolean isPageParseCallback) {
		// Same order as StockSwitchForm: ensure the timer runs, then back-request the form, then
		// the current sub-page.
		if (RefreshTimer == null) {
			StartRefreshTimer(this, record.hqRefreshTime);
		}
		super.createBackReq(isPageParseCallback);
		PageView pageView = (PageView)viewPager.getViewAt(-1);
		if (pageView != null) {
			pageView.createBackReq(isPageParseCallback);
		}
	}

	@Override
	public void createReq(boolean bShowLoading) {
		// Requests are skipped while the pager is moving; when it stops on a new index,
		// PageChangeListener requests that page itself.
		if (scrollState == 0) {
			// An unknown type (0 or less) is resolved from the first queryStocks match, which also
			// becomes the saved type.
			if (savedStockType <= 0 && record.pageView != null) {
				LinkedList<ListItem> pickerData = record.pageView.queryStocks(FormBase.stockCode, 1);
				if (pickerData != null && pickerData.size() > 0) {
					FormBase.stockCode = pickerData.get(0).code;
					FormBase.stockName = pickerData.get(0).name;
					FormBase.stockType = AppUtil.toInt(pickerData.get(0).type);
					savedStockType = FormBase.stockType;
					setTitle();
				}
			}
			// 股票类型变化时切换到对应的页面
			if (savedStockType > 0 && savedStockType != FormBase.stockType) {
				savedStockType = FormBase.stockType;
				if (pageIds.getFirst() == 1601) {
					if (!record.isRefreshCode(FormBase.stockType)) {
						ChangePage(1600, false);
						return;
					}
				} else {
					if (record.isRefreshCode(FormBase.stockType)) {
						ChangePage(1601, false);
						return;
					}
				}
			}
			viewPager.requestCurrentData(bShowLoading);
		}
	}

	@Override
	public int getPageType() {
		// Reports the current sub-page's type instead of the fixed 1599, or -1 when there is no
		// pager or page.
		int pageType = -1;
		if (viewPager != null) {
			PageView pageView = (PageView)viewPager.getViewAt(-1);
			pageType = (pageView == null ? -1 : pageView.getPageType());
		}
		return pageType;
	}

	@Override
	public void onInit() {
		int indicatorHeight = FormBase.readFontHeight() + 1;
		if (indicatorHeight < (record.scaleDp(record.hqOffset))) {
			indicatorHeight = record.scaleDp(record.hqOffset);
		}
		// For broker 2800 with titles enabled, the body is shortened by one title height to make
		// room for a button bar below the pager.
		final boolean specialOcxPage = (AppConfig.config.brokerId == 2800 && AppConfig.config.titleEnabled);
		if (specialOcxPage) {
			m_pBodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom - AppConfig.getHeight());
		}
		// The pager is bound and configured with rect, ids, start page, indicator height and
		// listener before populate is called.
		int defaultPageIndex = getDefaultPageIndex();
		this.viewPager = new TztViewPager(this.getContext());
		LinearLayout.LayoutParams realBodyParams = new LinearLayout.LayoutParams(m_pBodyRect.width(), m_pBodyRect.height());
		this.viewPager.setLayoutParams(realBodyParams);
		this.viewPager.bindActivity(AppConfig.activity);
		this.viewPager.bindGroup(this.container);
		this.viewPager.setBodyRect(m_pBodyRect);
		this.viewPager.updatePointIds(this.pageIds);
		this.viewPager.setCurrentPage(defaultPageIndex);
		this.viewPager.setPointHeight(indicatorHeight);
		this.viewPager.setPageListener(pageChangeListener);
		this.viewPager.populate();
		this.addView(this.viewPager);
		// 底部附加按钮栏
		if (specialOcxPage) {
			ButtonBarForm buttonBar = new ButtonBarForm(AppConfig.activity, m_pView, pageInfo.pageType, new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, AppConfig.getHeight()));
			String barInfo = "olduserstockbar";
			if (pageInfo.pageType == 1516 || pageInfo.pageType == 1001) {
				barInfo = "oldselfstockbar";
			}
			// The bar's rows are parsed from a preference string, with 3 passed to getValue.
			buttonBar.replaceRows(AppUtil.splitTable(AppConfig.getPreferences().getValue(barInfo, 3)));
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
			linearLayout.addView(buttonBar);
			this.addView(linearLayout);
		}
		if (AppConfig.isNotAndroidBuild()) {
			AppConfig.applyUserOrientation(m_pView);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		// Back calls BackPage, and every key reports handled by returning true.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			BackPage();
			break;
		}
		return true;
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		// 1000 goes to the base class, 1108 re-requests data without a loading indicator, and 1119
		// goes only to a current page of type 1004, 1604 or 1601, with exceptions swallowed.
		switch (event.buttonId) {
			case 1000:
			{
				super.onbtnClicked(event);
			}
			break;
			case 1108:
			createReq(false);
			break;
			case 1119:
			{
				try {
					PageView pageView = (PageView)viewPager.getViewAt(-1);
					if (pageView != null && (pageView.getPageType() == 1004 || pageView.getPageType() == 1604 || pageView.getPageType() == 1601)) {
						pageView.onbtnClicked(event);
					}
				} catch (Exception e) {
					
				}
			}
			break;
			default:
			{
				// Any other button except 1514 first cancels the form's timer.
				if (event.buttonId != 1514) {
					super.CancelRefreshTimer();
				}
				boolean handled = false;
				// A button id equal to a page id is forwarded to the current page, which may not
				// be the page with that id; unmatched ids go to the base class.
				for (int i = 0; i < pageIds.size(); i++) {
					if (event.buttonId == pageIds.get(i)) {
						handled = true;
						View page = viewPager;
						if (viewPager instanceof TztViewPager) {
							page = viewPager.getViewAt(-1);
						}
						if (page != null) {
							if (page instanceof MyScrollView) {
								page = ((MyScrollView)page).contentView;
							}
							if (page != null && page instanceof PageView) {
								((PageView)page).onbtnClicked(event);
							}
						}
						break;
					}
				}
				if (!handled) {
					super.onbtnClicked(event);
				}
			}
			break;
		}
	}

	@Override
	public void repaint() {
		super.repaint();
		// The form repaints first, then the current sub-page.
		PageView pageView = (PageView)viewPager.getViewAt(-1);
		if (pageView != null) {
			pageView.repaint();
		}
	}
	
	@Override
	public void setM_bHaveSending(boolean bSending) {
		super.setM_bHaveSending(bSending);
		// The current page may be a FormBase or a PageLayout, so each type is checked to pass the
		// sending flag on.
		View pageView = viewPager.getViewAt(-1);
		if (pageView != null) {
			if (pageView instanceof FormBase) {
				((FormBase) pageView).setM_bHaveSending(bSending);
			} else if (pageView instanceof PageLayout) {
				((PageLayout) pageView).setM_bHaveSending(bSending);
			}
		}
	}

	@Override
	public void setTitle() {
		// The title is rebuilt only when titles are enabled.
		if (AppConfig.config.titleEnabled) {
			updateTitle();
		}
	}

	@Override
	public void setToolBar() {
		// The preference string for toolBarKey is split into a table, with 9 passed to getValue,
		// and stored in m_arrButton before being applied.
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(toolBarKey, 9));
		setToolBar(null, m_arrButton);
	}
	
}
