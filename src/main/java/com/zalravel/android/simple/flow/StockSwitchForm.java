/*
 * Builds a stock page with a custom title bar (back, left arrow, title, right arrow, hidden
 * search) above a ViewFlow of sub-pages listed in the static pageIds. The broker id picks those
 * ids, and pageType or a saved parameter picks the starting index. Arrow clicks, and title taps
 * whose side TitleTouchListener records, go through TitleClickListener to switchPage. switchPage
 * either steps a NewsPage item or walks record.cachedTable, rewriting the static stock fields in
 * FormBase and re-requesting. Repaint, timer, back-request and sending-state calls are forwarded
 * to the flow's current page.
 */
package com.zalravel.android.simple.flow;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.NewsPage;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;
import com.zalravel.android.simple.tool.CircleFlowIndicator;
import com.zalravel.android.simple.tool.PageAdapter;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.ViewFlow;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

public class StockSwitchForm extends PageLayout {
	/**
	 * Static, so every constructor overwrites it for all instances; onInit reads its length to
	 * clamp the start index and to decide whether an indicator is shown.
	 */
	public static int [] pageIds = null;
	public ViewFlow flow;
	Button leftArrowButton;   // 左箭头，点击切到上一个股票
	Button rightArrowButton;  // 右箭头，点击切到下一个股票
	Button backButton;    // 返回按钮
	private Button searchButton;  // 搜索按钮
	TextView titleView;
	/**
	 * Written by TitleTouchListener on each touch of the title and read by TitleClickListener to
	 * choose the direction of the following click.
	 */
	boolean touchOnRightSide;   // 按下是否在中线的右边
	
	private View.OnClickListener clickListener = new TitleClickListener(this);
	
	private int pageType;
	
	public ViewGroupBase container;

	public StockSwitchForm(Activity activity, View view, int pageType, Rect2 bodyRect) {
		super(activity, view, bodyRect, pageType, false);
		pageInfo.pageType = pageType;
		// Most brokers get two sub-pages, and the two listed ids get one. This must happen before
		// onInit, which reads pageIds.
		if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
			pageIds = new int[] {
				1587,
				1588,
			};
		} else {
			pageIds = new int [] {
				1588,
			};
		}
		pageInfo.pageType = pageType;
		this.pageType = pageType;
		pageInfo.customTitle = true;
		
		// When the host view is a MyScrollView its owner is used instead, so switchPage and
		// stepStock read currentView from the real view group.
		container = (ViewGroupBase) (view instanceof MyScrollView ? ((MyScrollView) view).owner : view);
		// Starts the refresh timer at the record's quote interval only when none exists;
		// createBackReq repeats the same check.
		if (RefreshTimer == null) {
			StartRefreshTimer(this, record.hqRefreshTime);
		}
		
		// onInit must run first, because setTitle writes into titleView, which buildTitleBar
		// creates during onInit.
		onInit();
		setTitle();
	}
	
	/**
	 * Lays out back, left arrow, title, right arrow and search from left to right; search is
	 * INVISIBLE, so it is not drawn but keeps its width and the title stays centred.
	 */
	private View buildTitleBar() {
		LinearLayout titleBar = new LinearLayout(getContext());
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		titleBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		if (AppConfig.config.brokerId == 1602) {
			titleBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_TitleLayout_trendtitle_bgcolor"));
		}
		ScreenMetrics exitResMetrics = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		ScreenMetrics searchResMetrics = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
		int exitWidth = 0;
		if (exitResMetrics != null) {
			// A drawable taller than the title bar is scaled to keep its aspect ratio, e.g. a
			// 60x90 image in a 60-pixel bar gives 60*60/90 = 40.
			if (exitResMetrics.getHeight() > AppConfig.getHeight()) {
				exitWidth = AppConfig.getHeight() * exitResMetrics.getWidth() / exitResMetrics.getHeight();
			} else {
				exitWidth = exitResMetrics.getWidth();
			}
		}
		int searchWidth = 0;
		if (searchResMetrics != null) {
			if (searchResMetrics.getHeight() >= AppConfig.getHeight()) {
				searchWidth = searchResMetrics.getWidth() * 1;
			} else {
				searchWidth = searchResMetrics.getWidth();
			}
		}
		// The average of the two side widths; the title reserves this much on each side.
		int sideWidth = (exitWidth + searchWidth) / 2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(exitWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		backButton = new Button(getContext());
		backButton.setLayoutParams(params);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
		backButton.setOnClickListener(clickListener);
		backButton.setText(TitleLayout.backText);
		backButton.setTextColor(AppUtil.titleTextColor);
		
		leftArrowButton = new Button(getContext());
		leftArrowButton.setLayoutParams(new LinearLayout.LayoutParams(TitleLayout.arrowWidth, record.scaleDp(40)));
		leftArrowButton.setGravity(Gravity.CENTER);
		leftArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_leftarrow"));
		leftArrowButton.setOnClickListener(clickListener);
		
		rightArrowButton = new Button(getContext());
		rightArrowButton.setLayoutParams(new LinearLayout.LayoutParams(TitleLayout.arrowWidth, record.scaleDp(40)));
		rightArrowButton.setGravity(Gravity.CENTER);
		rightArrowButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_rightarrow"));
		rightArrowButton.setOnClickListener(clickListener);
		
		searchButton = new Button(getContext());
		// The search button reuses the back button's width and gets small scaled top and bottom
		// margins.
		params = new LinearLayout.LayoutParams(exitWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, record.scaleDp(2), 0, record.scaleDp(2));
		searchButton.setLayoutParams(params);
		searchButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
		searchButton.setGravity(Gravity.CENTER);
		searchButton.setTextColor(Color.WHITE);
		searchButton.setVisibility(View.INVISIBLE);
		
		// The title gets what remains of the body width after the two side slots and two arrows,
		// e.g. 720 - 2*100 - 2*50 = 420, then adjusted by record.scaleDp(-2).
		int titleWidth = GetBodyWidth() - sideWidth * 2 - TitleLayout.arrowWidth * 2 - record.scaleDp(-2);
		titleView = newTextView("", -1, -1, -1, 3);
		titleView.setPadding(0, 0, 0, 0);
		titleView.setTextColor(AppUtil.titleTextColor);
		titleView.setSingleLine();
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(titleWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		titleView.setOnClickListener(clickListener);
		// On Android the touch listener sees the press before the click fires, so touchOnRightSide
		// is already set when TitleClickListener handles the click.
		titleView.setOnTouchListener(new TitleTouchListener(this));
		
		titleBar.addView(backButton);
		titleBar.addView(leftArrowButton);
		titleBar.addView(titleView);
		titleBar.addView(rightArrowButton);
		titleBar.addView(searchButton);
		
		return titleBar;
	}
	
	/**
	 * Back action for brokers 1400 and 2000: it applies portrait orientation to m_pView, then
	 * calls the activity's onConfigurationChanged with a new Configuration.
	 */
	final void exitToHome() {
		AppConfig.applyPortraitOrientation(m_pView);
		AppConfig.activity.onConfigurationChanged(new Configuration());
	}
	
	@Override
	public void BackPage() {
		if (AppConfig.config.brokerId == 1400 || AppConfig.config.brokerId == 2000) {
			exitToHome();
		} else {
			super.BackPage();
		}
	}

	@Override
	public void CancelRefreshTimer() {
		// Cancels only the timer of the view the flow returns for -1; the form's own RefreshTimer
		// is not touched here.
		PageView pageView = (PageView)flow.getViewAt(-1);
		if (pageView != null) {
			pageView.CancelRefreshTimer();
		}
	}
	
	/**
	 * Returns -1 both before the flow exists and when it has no page for -1.
	 */
	public int getCurrentPageType() {
		int pageType = -1;
		if (flow != null) {
			PageView pageView = (PageView)flow.getViewAt(-1);
			pageType = (pageView == null ? -1 : pageView.getPageType());			
		}
		return pageType;
	}

	/**
	 * Does nothing when the given arrow is hidden or a banner is showing. Because of this, title
	 * taps also respect arrow visibility. A NewsPage steps between its items, and any other page
	 * steps through the cached stock list.
	 */
	public void switchPage(Button arrowButton, boolean bNext) {
		if (arrowButton != null && arrowButton.getVisibility() == View.VISIBLE) {
			if (!record.isBannerShown(m_pView)) {
				// The container is cast to PhoneViewGroup, and a MyScrollView is unwrapped to its
				// content view.
				View pageView = ((PhoneViewGroup)container).currentView;
				if (pageView instanceof MyScrollView) {
					pageView = ((MyScrollView)pageView).contentView;
				}
				if (pageView instanceof NewsPage) {
					if (bNext) {
						((NewsPage)pageView).showNextItem();
					} else {
						((NewsPage)pageView).showPrevItem();
					}
				} else {
					stepStock(bNext);
				}
			}
		}
	}
	
	// 在缓存的股票列表中切换到上一个或下一个股票
	public void stepStock(boolean bNext) {
		View pageView = ((PhoneViewGroup)container).currentView;
		if (pageView instanceof MyScrollView) {
			pageView = ((MyScrollView)pageView).contentView;
		}
		// Stepping needs a cached stock table and a current page that is a TabPageForm, TechCanvas
		// or StockSwitchForm; otherwise it returns without changes.
		if (pageView == null || record.cachedTable == null || !((pageView instanceof TabPageForm) || (pageView instanceof TechCanvas) || 
				(pageView instanceof StockSwitchForm))) {
			return;
		}
		// Finds the current code in column 0 (both trimmed) and steps with wrap-around: with 3
		// rows, next from index 2 gives 0 and previous from 0 gives 2. If the code is empty, index
		// stays 0. If it is not found, the loop ends at the table length and is reset to 0 below.
		int index = 0;
		if (!AppUtil.isEmpty(FormBase.stockCode)) {
			String trimmed = FormBase.stockCode.trim();
			for (index = 0; index < record.cachedTable.length; index++) {
				if (trimmed.equals(record.cachedTable[index][0].trim())) {
					if (bNext) {
						if (index < record.cachedTable.length - 1) {
							index++;
						} else {
							index = 0;
						}
					} else {
						if (index > 0) {
							index--;
						} else {
							index = record.cachedTable.length - 1;
						}
					}
					break;
				}
			}
		}
		if (index >= record.cachedTable.length || index < 0) {
			index = 0;
		}
		if (index >= 0) {
			// Rows are read as code, name, type; a name with a dot keeps only the text after the
			// first dot, e.g. "X.ABC" becomes "ABC".
			FormBase.stockCode = record.cachedTable[index][0];
			FormBase.stockName = record.cachedTable[index][1];
			if (FormBase.stockName.indexOf(".") >= 0) {
				FormBase.stockName = FormBase.stockName.substring(FormBase.stockName.indexOf(".") + 1, FormBase.stockName.length());
			}
			FormBase.stockType = AppUtil.toInt(record.cachedTable[index][2]);
			// The new stock is added to the recent list and shown as a two-line name/code title.
			// The current page then re-requests without a loading indicator, and the form
			// repaints.
			record.addRecentStock(new StockCode(FormBase.stockName, FormBase.stockCode, FormBase.stockType));
			setTitle("", FormBase.stockName + "\n" + FormBase.stockCode, "");
			((PageView)pageView).createReq(false);
			repaint();
		}
	}

	@Override
	public void createBackReq(boolean isPageParseCallback) {
		// Restarts the timer if missing, then sends the back request through this form and then
		// the current sub-page.
		if (RefreshTimer == null) {
			StartRefreshTimer(this, record.hqRefreshTime);
		}
		super.createBackReq(isPageParseCallback);
		PageView pageView = (PageView)flow.getViewAt(-1);
		if (pageView != null) {
			pageView.createBackReq(isPageParseCallback);
		}
	}

	@Override
	public void createReq(boolean bShowLoading) {
		// A stock type of 0 or less is treated as unknown: the first queryStocks match for the
		// code supplies code, name and type before the title and data request.
		if (FormBase.stockType <= 0) {
			LinkedList<ListItem> pickerData = record.pageView.queryStocks(FormBase.stockCode, 1);
			if (pickerData != null && pickerData.size() > 0) {
				FormBase.stockCode = pickerData.get(0).code;
				FormBase.stockName = pickerData.get(0).name;
				FormBase.stockType = AppUtil.toInt(pickerData.get(0).type);
			}
		}
		setTitle();
		flow.requestCurrentData(bShowLoading);
	}

	@Override
	public void onInit() {
		// Indicator height is font height + 1 but at least scaleDp(hqOffset), e.g. font 20 gives
		// 21, raised to 30 if the scaled offset is 30.
		int indicatorHeight = FormBase.getFontHeight() + 1;
		if (indicatorHeight < (record.scaleDp(record.hqOffset))) {
			indicatorHeight = record.scaleDp(record.hqOffset);
		}
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		// The body loses one title height at the bottom, and the title rect is that height at the
		// top.
		Rect2 bodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.bottom - AppConfig.getHeight());
		Rect2 titleRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.top + AppConfig.getHeight());
		int index = 1;
		// 1587 starts at index 0, and everything else at 1. With the single-page list, the clamp
		// below turns 1 into 0.
		switch (pageType) {
			case 1587:
			index = 0;
			break;
			case 1588:
			index = 1;
			break;
			default:
			index = 1;
			break;
		}
		if (index >= pageIds.length) {
			index = pageIds.length - 1;
		}
		// A saved selection of 0 or more replaces the computed index; it is applied after the
		// clamp, so it is not limited by pageIds.length.
		int savedIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
		if (savedIndex >= 0) {
			index = savedIndex;
		}
		this.flow = new ViewFlow(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height());
		this.flow.setLayoutParams(params);
		// The same start index goes to both the adapter and the flow.
		this.flow.setAdapter(new PageAdapter(AppConfig.activity, container, pageIds, bodyRect, false, 0, index), this, index);
		int curPageType = getCurrentPageType();
		// Applies user orientation only when the current sub-page is 1587 or 1588 and
		// AppConfig.isNotAndroidBuild holds.
		if ((curPageType == 1587 || curPageType == 1588) && AppConfig.isNotAndroidBuild()) {
			AppConfig.applyUserOrientation(m_pView);
		}
		// Children are added in order: title bar, body, then the optional indicator.
		LinearLayout titleBar = new LinearLayout(this.getContext());
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(titleRect.width(), titleRect.height()));
		titleBar.addView(buildTitleBar());
		this.addView(titleBar);
		LinearLayout bodyLayout = new LinearLayout(this.getContext());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height()));
		bodyLayout.addView(this.flow);
		this.addView(bodyLayout);
		// The indicator appears only for more than one page; its negative top margin of its own
		// height pulls it up over the bottom edge of the body.
		if (pageIds.length > 1) {
			// 实例化FlowIndicator并设置以上View flow;的指示器  
			CircleFlowIndicator indicator = new CircleFlowIndicator(getContext());
			LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(m_pBodyRect.width(), indicatorHeight);
			indicatorParams.setMargins(0, -indicatorHeight, 0, 0);
			indicator.setLayoutParams(indicatorParams);
			this.flow.setFlowIndicator(indicator);  
			this.addView(indicator);
		}
	}

	@Override
	public void repaint() {
		super.repaint();
		// The form repaints first, then the current sub-page.
		PageView pageView = (PageView)flow.getViewAt(-1);
		if (pageView != null) {
			pageView.repaint();
		}
	}
	
	@Override
	public void setM_bHaveSending(boolean bSending) {
		super.setM_bHaveSending(bSending);
		// The current page may be a FormBase or a PageLayout, so each type is checked to pass the
		// sending flag on.
		View pageView = flow.getViewAt(-1);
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
		// The title comes from the view group's buildStockTitle(0) and is shown only when titles
		// are enabled; TabPageForm passes 1 instead.
		if (AppConfig.config.titleEnabled) {
			pageInfo.title = record.getViewGroup(m_pView).buildStockTitle(0);
			titleView.setText(pageInfo.title);
		}
	}
	
}
