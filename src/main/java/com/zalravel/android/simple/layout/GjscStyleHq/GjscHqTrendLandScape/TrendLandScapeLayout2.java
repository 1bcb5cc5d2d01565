/*
 * Hosts a landscape chart page, stacked vertically: a quote header, a tab bar of chart types read
 * from preferences, optional realtime panels, and a body sub-page chosen by currentPageType. The
 * constructor maps the entry type to currentPageType, and onInit lays out the rectangles, builds
 * the header and tab bar, and selects the body. Tapping a tab either sets currentPageType and
 * calls dealAfterGetData, or, for the cycle tab, opens a popup whose entries do the same through
 * CycleButtonClickListener. Each sub-page is created once, cached in its own field and reused;
 * createReq and getSubPage dispatch on currentPageType to that cached view.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.RefreshTask;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.TrendButtonBarPage;
import com.zalravel.android.simple.tool.Logger;

public class TrendLandScapeLayout2 extends TrendButtonBarPage
{
	/**
	 * Number of tab rows read from preferences, used as the divisor for the indicator width and
	 * its animation offsets; it starts at 1 so that a division before refreshButtonBar sets it is
	 * by a non-zero value.
	 */
	int								buttonCount				= 1;
	/**
	 * True only for brokerId 3600. It enables the realtime panels, the TrendHeaderView header,
	 * another tab preference key and the halved tab-bar margins.
	 */
	boolean							isTrendMode				= false;
	int								buttonWidth				= 0;
	/**
	 * One fifth of AppConfig.getHeight(). It is the top margin of the tab bar and the cycle menu,
	 * and is subtracted twice from the body height in layoutRects.
	 */
	int								buttonGap				= AppConfig.getHeight() / 5;
	/**
	 * The open cycle popup, or null. onTabClicked dismisses any existing one before opening
	 * another, and PopupDismissListener clears the field when it closes.
	 */
	public PopupWindow				popupWindow;
	/**
	 * The trendPanel views, looked up lazily in updateRealtimeQuote; timeText being null triggers
	 * the lookup of all five.
	 */
	TextView						timeText;
	TextView						priceText;
	TextView						changeText;
	TextView						volumeText;
	TextView						avgPriceText;
	LinearLayout					trendPanel;
	LinearLayout					techPanel;
	/**
	 * The techPanel views, looked up lazily in updateRealtimeQuote; timeTextRealtime being null
	 * triggers the lookup of all six.
	 */
	TextView						timeTextRealtime;
	TextView						highText;
	TextView						openText;
	TextView						lowText;
	TextView						changeTextRealtime;
	TextView						closeText;
	public int						pageIndex				= 0;
	int								selectedIndex			= 0;
	private int						initFlag				= 0;
	/** cycle menu buttons */
	public String[][]				cycleButtons;
	/**
	 * Built in initChildViews; in trend mode it holds a TrendHeaderView, otherwise a
	 * TrendHeaderView2.
	 */
	public TrendHeaderView2				quoteBar;
	/**
	 * Cached body shared by types 1003, 1627 and 1605; getSubPage also returns it for any type it
	 * does not list.
	 */
	public View						trendView;
	/** 实时分时页 */
	public View						trendViewRealtime;
	/** 技术页 */
	public View						techView;
	/**
	 * Cached technical views for types 1236 to 1242, one per type, created on the first selectView
	 * for that type and reused afterwards.
	 */
	public View						techView2;
	public View						techView3;
	public View						techView4;
	public View						techView5;
	public View						techView6;
	public View						techView7;
	public View						techView8;
	/**
	 * Stock passed to the header and to every sub-page; when it is non-null, the constructor also
	 * registers this page with the pusher.
	 */
	StockCode						pageParams				= null;
	GjscHqTrendLandScapeActivity	activity;

	public TrendLandScapeLayout2(Activity ctx, View view, GjscHqTrendLandScapeActivity activity, int type,
			Rect2 bodyRect, StockCode pageParams)
	{
		super(ctx, view, type, bodyRect);
		this.activity = activity;
		this.pageParams = pageParams;
		// tabWidth becomes the height of the header strip, spareRect, in layoutRects.
		tabWidth = AppConfig.getHeight();
		buttonWidth = GetBodyWidth() / 5;
		pageInfo.pageType = type;
		// With a custom, visible header, the body rectangle is replaced by the view group's
		// content rectangle, so all later layout fits inside that area.
		if (AppConfig.config.customHeader && AppConfig.config.headerVisible)
		{
			m_pBodyRect = record.getViewGroup(m_pView).contentRect;
		}
		isTrendMode = AppConfig.config.brokerId == 3600;
		// Maps the entry type to a body type. For example, 100300 gives 1003 and 123600 gives
		// 1236, 1587 and 1588 give 1003 and 1004, and any unknown type falls back to 1003.
		switch (type)
		{
			case 1587:
				currentPageType = 1003;
				break;
			case 1588:
				currentPageType = 1004;
				break;
			case 1023:// 实时分时
				currentPageType = 1023;
				break;
			case 100300:
				currentPageType = 1003;
				break;
			case 100400:
				currentPageType = 1004;
				break;
			case 123600:
				currentPageType = 1236;
				break;
			case 123700:
				currentPageType = 1237;
				break;
			case 123800:
				currentPageType = 1238;
				break;
			case 123900:
				currentPageType = 1239;
				break;
			case 124000:
				currentPageType = 1240;
				break;
			case 124100:
				currentPageType = 1241;
				break;
			case 124200:
				currentPageType = 1242;
				break;
			default:
				currentPageType = 1003;
				break;
		}
		// Recorded before onInit, so that refreshButtonBar's later comparison starts from the same
		// index.
		selectedIndex = getSelectedIndex(false);
		// onInit needs currentPageType from the switch above, because initChildViews selects the
		// body from it.
		onInit();
		setBackgroundColor(AppUtil.backgroundColor);
		// A timer is started only when none is active. Its interval is record.hqRefreshTime
		// seconds under custom refresh settings, otherwise 3 seconds.
		if (RefreshTimer == null)
		{
			StartRefreshTimer(this, AppConfig.config.refreshSetting.isCustom() ? record.hqRefreshTime : 3);
		}
		if (pageParams != null)
		{
			// Registers this page with the pusher to receive pushed rows for the stock.
			record.connectionHelper.getPusher().pushRow(this, pageParams);
		}
	}

	@Override
	public void CancelRefreshTimer()
	{
		// The trend body's own timer is cancelled along with this page's timer.
		if (trendView != null)
			((PageView) trendView).CancelRefreshTimer();
		super.CancelRefreshTimer();
	}

	@Override
	public void StartRefreshTimer(PageView pPage, int nTimeout)
	{
		// The current task is cancelled first, so this page keeps only the newest RefreshTask in
		// RefreshTimer.
		if (RefreshTimer != null)
		{
			CancelRefreshTimer();
		}
		// Without a view group there is no timer to schedule on, so nothing is started.
		if (record.getViewGroup(m_pView) == null)
		{
			return;
		}
		// The group's shared timer is created on first use; otherwise its queue is purged before
		// the new task is added.
		if (record.getViewGroup(m_pView).timer == null)
		{
			record.getViewGroup(m_pView).startTimer();
		}
		else
		{
			record.getViewGroup(m_pView).timer.purge();
		}

		RefreshTask task = new RefreshTask(pPage, 0, 0);
		RefreshTimer = task;

		// Seconds to milliseconds: a timeout of 3 gives 3000 ms, used as both the first delay and
		// the period. The product is computed in int before it is widened to long.
		long nMseconds = nTimeout * 1000;
		record.getViewGroup(m_pView).timer.schedule(RefreshTimer, nMseconds, nMseconds);

	}

	public int getSelectedIndex(boolean isNeedIndex)
	{
		return selectedIndex;
	}

	public void layoutRects()
	{
		// Splits the page vertically. spareRect is the header strip, tabWidth tall; topRect is the
		// tab bar below it, four fifths of getHeight() tall and narrowed by the border padding.
		// bodyRect gets the rest minus two button gaps. For example, with getHeight() 100 and a
		// body 800 tall, the header is 100, the tab bar 80 and each gap 20, so the body is
		// 800-100-80-40 = 580.
		spareRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, m_pBodyRect.top + tabWidth);
		int quoteBarWidth = AppConfig.getHeight() * 4 / 5;
		topRect = new Rect2(m_pBodyRect.left, spareRect.bottom, m_pBodyRect.right - m_nBorderPadding, spareRect.bottom + quoteBarWidth);
		bodyRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, m_pBodyRect.height() - spareRect.height() - quoteBarWidth
				- buttonGap * 2);
	}

	public void refreshButtonBar(int pageIndex)
	{
		int temSelectedIndex = getSelectedIndex(true);
		if (tabBar == null)
		{
			tabBar = new LinearLayout(getContext());
			tabBar.setOrientation(LinearLayout.VERTICAL);
		}else{
			// On later calls the bar is rebuilt only for a futures market or when the selected
			// index has changed; a changed index also recomputes the rectangles.
			if(!this.isFuturesMarket() && temSelectedIndex == selectedIndex){
				return;
			}
			if(temSelectedIndex != selectedIndex){
				selectedIndex = temSelectedIndex;
				layoutRects();
			}
		}
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(topRect.width(), topRect.height());
		params1.topMargin = buttonGap;
		tabBar.setLayoutParams(params1);
		// The same params are applied again while the bar has not yet been measured.
		if (tabBar.getHeight() == 0 && topRect.height() > 0)
		{
			tabBar.setLayoutParams(params1);
		}
		// The preference value is split into rows: column 0 is the label and column 1 is the
		// request type, which is how buildTabButtons reads them.
		String pushName = isTrendMode ? "tzthqtopbarbtn_trend_index" : "tzthqtopbarbtn_trend_index_landscape";
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(pushName, 8));
		// buttonCount is set before buildTabButtons, which sizes the indicator from it.
		buttonCount = m_arrButton.length;
		buildTabButtons(m_arrButton, tabBar, pageIndex);
	}
	/**
	 * 标签点击，周期按钮弹出子菜单
	 * @param btn
	 */
	@Override
	public void onTabClicked(View btn)
	{
		try
		{
			// Any open cycle popup is closed first, whatever tab was tapped.
			if (popupWindow != null)
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
			int type = AppUtil.toInt(btn.getTag().toString());
			if (tabBar != null)
			{
				int id = btn.getId();
				// index is the tab position of the current type, where the indicator animation
				// starts; it stays at the last tab when no row matches.
				int index=m_arrButton.length-1;
				for (int i = 0; i < m_arrButton.length; i++)
				{
					int requestType = AppUtil.toInt(m_arrButton[i][1]);
					if (requestType == currentPageType)
					{
						index=i;
						break;
					}
				}
				// The buttons are children of the first child of tabBar, the horizontal row that
				// buildTabButtons builds.
				LinearLayout sw = (LinearLayout) tabBar.getChildAt(0);
				for (int i = 0; i < sw.getChildCount(); i++)
				{
					View button = sw.getChildAt(i);
					if (button == null)
						continue;
					if (button == null)
						continue;
					// A button is highlighted when its tag equals the tapped type. A negative id
					// highlights every button.
					if (AppUtil.toInt(button.getTag().toString()) != type && id >= 0)
					{

						((Button) button).setTextColor(normalColor);
						((Button) button).setTextSize(record.textSize);
					}
					else
					{

						((Button) button).setTextColor(selectColor);
						((Button) button).setTextSize(record.textSize + 2);
					}
				}
				// Slides the indicator from the old slot to the tapped button's slot. For example,
				// with a width of 500, 5 buttons and index 1 to id 3, x moves from 100 to 300.
				// Fill-after keeps it at the end point.
				if (icon != null && id >= 0)
				{
					TranslateAnimation animation = new TranslateAnimation(topRect.width() * index / buttonCount, topRect.width()
							* id / buttonCount, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(100);
					icon.startAnimation(animation);

				}				
			}
			else if (currentPageType == type)
				return;		
			// With no tab bar, tapping the current type has already returned above. Type 1538
			// opens a focusable popup of cycle entries instead of switching pages; every other
			// type switches the body directly.
			if (type == 1538)// cycle button
			{
				/** 分时周期子菜单 */
				Rect2 temp = buildPopupBounds();
				LinearLayout subMenu = buildCycleMenu();
				popupWindow = new PopupWindow(subMenu, temp.width(), temp.height(), true);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(this, Gravity.LEFT | Gravity.TOP, temp.left, temp.top);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setOnDismissListener(new PopupDismissListener(this));
			}
			else
			{
				// currentPageType is set before dealAfterGetData, because doDealAfterGetData
				// reselects the body from this field.
				currentPageType = type;
				dealAfterGetData(new LinkRequest(type, 0, null));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void buildTabButtons(String[][] buttonNames, LinearLayout tabBar, int nIndex)
	{
		// Returns without changes when there are no rows or no bar; otherwise every child of the
		// bar is replaced.
		if (buttonNames == null || buttonNames.length <= 0 || tabBar == null)
			return;
		tabBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor"));
		tabBar.removeAllViews();
		int bounder = record.scaleDp(1);
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(topRect.width() - bounder
				* 2, topRect.height() - bounder * 4);
		params.setMargins(bounder, bounder, bounder, 0);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(AppUtil.backgroundColor);
		// lstTop is the indicator's slot. It defaults to the last row and becomes the row whose
		// type matches currentPageType.
		int lstTop = buttonNames.length - 1;
		for (int i = 0; i < buttonNames.length; i++)
		{
			// Rows that lack a label or a type are skipped, but the button width below is still
			// divided by the full row count.
			if (buttonNames[i] == null || buttonNames[i].length < 2)
				continue;
			int requestType = AppUtil.toInt(buttonNames[i][1]);
			// Each button gets an equal share of topRect's width, and the last one is narrowed by
			// two borders. For example, 500 over 5 rows gives 100, with the last at 98 when the
			// border is 1.
			int btnWidth = topRect.width() / buttonNames.length;
			if ((buttonNames.length - 1) == i)
			{
				btnWidth -= bounder * 2;
			}
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(btnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params1.gravity = Gravity.CENTER;
			Button button = newButton(buttonNames[i][0], btnWidth, 0);
			button.setLayoutParams(params1);
			button.setTextSize(record.textSize);
			button.setTag(requestType);
			// The id is the row index, which onTabClicked uses as the indicator's target slot.
			button.setId(i);
			button.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
			button.setOnClickListener(tabClickListener);
			button.setBackgroundColor(btnBgColor);
			if (currentPageType == AppUtil.toInt(buttonNames[i][1]))
			{
				button.setTextColor(selectColor);
				button.setTextSize(record.textSize + 2);
				lstTop = i;
			}
			else
			{
				button.setTextColor(normalColor);
				button.setTextSize(record.textSize);
			}
			layout.addView(button);
		}
		tabBar.addView(layout);
		// The indicator is a strip two borders high and one slot wide in selectColor, created only
		// while icon is null.
		if (icon == null)
		{
			LinearLayout iconLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(topRect.width() - bounder
					* 2, bounder * 2);
			layoutParams1.setMargins(bounder, 0, bounder, bounder);
			iconLayout.setLayoutParams(layoutParams1);
			iconLayout.setBackgroundColor(AppUtil.backgroundColor);
			icon = new ImageView(getContext());
			icon.setLayoutParams(new LinearLayout.LayoutParams(topRect.width() / buttonCount, LinearLayout.LayoutParams.MATCH_PARENT));
			icon.setBackgroundColor(selectColor);
			iconLayout.addView(icon);
			tabBar.addView(iconLayout);
			// 分时周期停留动画效果
			if (icon != null && lstTop >= 0)
			{
				// The start and end x are equal, so the animation simply places the indicator at
				// slot lstTop. For example, slot 2 of 5 across 500 gives x 200.
				TranslateAnimation animation = new TranslateAnimation(topRect.width() * lstTop / buttonCount, lstTop
						* topRect.width() / buttonCount, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(100);
				icon.startAnimation(animation);
			}
		}
	}


	public void updateRealtimeQuote(String[][] arrData, int[] arrColorSl, boolean isRealTime)
	{
		// Acts only in trend mode and only for realtime data. Row 1 of arrData holds the values,
		// and arrColorSl holds a color for each of those column indexes.
		if (currentPage != null && isRealTime &&isTrendMode )
		{
			// Trend bodies fill trendPanel from columns 0, 1, 4, 11 and 9. Any other body fills
			// techPanel from columns 0 to 5.
			if (currentPage instanceof TrendListController || currentPage instanceof HqTrendLandScapeView)
			{
				Logger.log("PopWindowValue", "txtTime=" + arrData[1][0] + ";txtNewPrice=" + arrData[1][1]);
				// The views are looked up once. initChildViews resets timeText when it inflates
				// new panels, which forces a fresh lookup here.
				if (timeText == null)
				{
					timeText = (TextView) trendPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_time"));
					priceText = (TextView) trendPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_price"));
					changeText = (TextView) trendPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_zhangdie"));
					volumeText = (TextView) trendPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_chengjiaoliang"));
					avgPriceText = (TextView) trendPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_junjia"));
				}
				timeText.setText(arrData[1][0]);
				priceText.setText(arrData[1][1]);
				changeText.setText(arrData[1][4]);
				volumeText.setText(arrData[1][11]);
				avgPriceText.setText(arrData[1][9]);
				timeText.setTextColor(arrColorSl[0]);
				priceText.setTextColor(arrColorSl[1]);
				changeText.setTextColor(arrColorSl[4]);
				volumeText.setTextColor(arrColorSl[11]);
				avgPriceText.setTextColor(arrColorSl[9]);
			}
			else
			{
				if (timeTextRealtime == null)
				{
					timeTextRealtime = (TextView) techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_time"));
					highText = (TextView) techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_highprice"));
					openText = (TextView) techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_openprice"));
					lowText = (TextView) techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_lowprice"));
					closeText = (TextView) techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_closeprice"));
					changeTextRealtime  = (TextView)techPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_realtime_zhangdie"));
				}
				timeTextRealtime.setText(arrData[1][0]);
				highText.setText(arrData[1][2]);
				openText.setText(arrData[1][1]);
				lowText.setText(arrData[1][3]);
				closeText.setText(arrData[1][4]);
				changeTextRealtime.setText(arrData[1][5]);
				if (arrColorSl != null)
				{
					timeTextRealtime.setTextColor(arrColorSl[0]);
					highText.setTextColor(arrColorSl[2]);
					openText.setTextColor(arrColorSl[1]);
					lowText.setTextColor(arrColorSl[3]);
					closeText.setTextColor(arrColorSl[4]);
					changeTextRealtime.setTextColor(arrColorSl[5]);
				}
			}
		}
	}

	public void showTrendChart()
	{
		// Hides both realtime panels and shows the tab bar again, undoing showRealtimePanel.
		if (trendPanel == null || !isTrendMode)
			return;
		trendPanel.setVisibility(View.GONE);
		techPanel.setVisibility(View.GONE);
		tabBar.setVisibility(View.VISIBLE);
	}

	public void selectView(int type)
	{
		// Makes currentPage the cached view for the type, creating and caching it on first use.
		// For a type not listed here, currentPage is left unchanged.
		currentPageType = type;
		switch (currentPageType)
		{
			case 1003:
			case 1627:
			case 1605:
				// Only a reused trend view is asked for data here, with createReq(false); a newly
				// built one is not.
				if (trendView == null)
				{
					currentPage = new TrendListController(AppConfig.activity, m_pView, currentPageType, bodyRect, this, quoteBar, pageParams);
					trendView = (TrendListController) currentPage;
					trendView.setLayoutParams(new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height()));
				}
				else
				{
					currentPage = trendView;
					createReq(false);
				}
				break;
			case 1023:
				if (trendViewRealtime == null)
				{
					currentPage = new TrendListController(AppConfig.activity, m_pView, currentPageType, bodyRect, this, quoteBar, pageParams);
					trendViewRealtime = (TrendListController) currentPage;
					trendViewRealtime.setLayoutParams(new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height()));
				}
				else
				{
					currentPage = trendViewRealtime;
				}
				// The realtime view always requests with the wait flag set, whether it is new or
				// reused.
				createReq(true);
				break;
			// createTechView sets currentPage, and the cast caches it. Types 1004 to 1237 request
			// with wait false, and 1238 to 1242 with wait true.
			case 1004:
				if (techView != null)
				{
					currentPage = techView;
				}
				else
				{
					createTechView(type);
					techView = (TrendLandScapeLayout) currentPage;
				}
				createReq(false);
				break;
			case 1236:
				if (techView2 == null)
				{
					createTechView(type);
					techView2 = (TrendLandScapeLayout) currentPage;
				}
				else
				{
					currentPage = techView2;
				}
				createReq(false);
				break;
			case 1237:
				if (techView3 != null)
				{
					currentPage = techView3;
				}
				else
				{
					createTechView(type);
					techView3 = (TrendLandScapeLayout) currentPage;
				}
				createReq(false);
				break;
			case 1238:
				if (techView4 == null)
				{
					createTechView(type);
					techView4 = (TrendLandScapeLayout) currentPage;
				}
				else
				{
					currentPage = techView4;
				}
				createReq(true);
				break;
			case 1239:
				if (techView5 != null)
				{
					currentPage = techView5;
				}
				else
				{
					createTechView(type);
					techView5 = (TrendLandScapeLayout) currentPage;
				}
				createReq(true);
				break;
			case 1240:

				if (techView6 == null)
				{
					createTechView(type);
					techView6 = (TrendLandScapeLayout) currentPage;
				}
				else
				{
					currentPage = techView6;
				}
				createReq(true);
				break;
			case 1241:
				if (techView7 != null)
				{
					currentPage = techView7;
				}
				else
				{
					createTechView(type);
					techView7 = (TrendLandScapeLayout) currentPage;
				}
				createReq(true);
				break;
			case 1242:
				if (techView8 == null)
				{
					createTechView(type);
					techView8 = (TrendLandScapeLayout) currentPage;
				}
				else
				{
					currentPage = techView8;
				}
				createReq(true);
				break;
		}
	}

	/**
	 * @param isHideGuide true to show the realtime panel in place of the tab bar
	 */
	public void showRealtimePanel(boolean isHideGuide)
	{
		if (currentPage == null || !isTrendMode)
			return;
		// Only a true flag acts: it shows trendPanel for a trend body or techPanel otherwise, and
		// hides the tab bar in their place.
		if (isHideGuide)
		{
			if (currentPage instanceof TrendListController)
				trendPanel.setVisibility(View.VISIBLE);
			else
				techPanel.setVisibility(View.VISIBLE);
			tabBar.setVisibility(View.GONE);
		}
	}

	/** 布局弹出的子菜单 */
	public Rect2 buildPopupBounds()
	{
		// The popup spans from three quarters of the body width to three borders short of the
		// right edge, starts below the header and tab bar, and is three tab heights plus two
		// paddings tall. For example, with width 800, tab 80, header 100, padding 2 and a border
		// of 1: x 599, y 182, bottom 426, right 797.
		int x = GetBodyWidth() * 3 / 4 - 1;
		int y = topRect.height() + spareRect.height() + m_nBorderPadding;
		int h = topRect.height() * 3 + m_nBorderPadding * 2;
		return new Rect2(x, y, GetBodyWidth() - Math.max(1, record.scaleDp(1)) * 3, h + y);
	}

	public void createTechView(int pageType)
	{
		// Sets currentPage to a new TrendLandScapeLayout for pageType; selectView casts and caches
		// it.
		if (isTrendMode)
		{
			currentPage = new TrendLandScapeLayout(AppConfig.activity, m_pView, pageType, bodyRect, this, quoteBar,
					pageParams);
		}
		else
		{
			currentPage = new TrendLandScapeLayout(AppConfig.activity, m_pView, pageType, bodyRect, this, quoteBar,
					pageParams);
		}
	}

	@Override
	public void createBackReq(boolean isWait)
	{
		// After this page's own handling, the back request is forwarded to the active sub-page.
		super.createBackReq(isWait);
		PageView page = getSubPage();
		if (page != null)
			page.createBackReq(isWait);
	}

	@Override
	public void createReq(boolean isWait)
	{
		// Dispatches to the cached view for currentPageType, so selectView must already have built
		// that view. Unlisted types send no request.
		prepareRequest();
		switch (currentPageType)
		{
			case 1627:
			case 1605:
			case 1003:
				((PageView) trendView).createReq(isWait);
				break;
			case 1023:
				((PageView) trendViewRealtime).createReq(isWait);
				break;
			case 1236:
				((PageView) techView2).createReq(isWait);
				break;
			case 1237:
				((PageView) techView3).createReq(isWait);
				break;
			case 1238:
				((PageView) techView4).createReq(isWait);
				break;
			case 1239:
				((PageView) techView5).createReq(isWait);
				break;
			case 1240:
				((PageView) techView6).createReq(isWait);
				break;
			case 1241:
				((PageView) techView7).createReq(isWait);
				break;
			case 1242:
				((PageView) techView8).createReq(isWait);
				break;
			case 1004:
				((PageView) techView).createReq(isWait);
				break;
		}

	}

	@Override
	public int getPageType()
	{
		// Reports the active sub-page's type, or -1 when it does not exist yet.
		PageView page = getSubPage();
		return page == null ? -1 : page.getPageType();
	}

	@Override
	public PageView getSubPage()
	{
		// Types not listed, including 1003, 1627 and 1605, fall back to trendView.
		switch (currentPageType)
		{
			case 1023:
				return (PageView) trendViewRealtime;
			case 1236:
				return (PageView) techView2;
			case 1237:
				return (PageView) techView3;
			case 1238:
				return (PageView) techView4;
			case 1239:
				return (PageView) techView5;
			case 1240:
				return (PageView) techView6;
			case 1241:
				return (PageView) techView7;
			case 1242:
				return (PageView) techView8;
			case 1004:
				return (PageView) techView;
			default:
				return (PageView) trendView;
		}
	}

	public void initChildViews(int requestType)
	{
		// TOP的股票信息
		if (isTrendMode)
		{
			// The header uses type 1257 and fills spareRect; it is the first child, because
			// children of this vertical layout stack in the order they are added.
			quoteBar = new TrendHeaderView(AppConfig.activity, m_pView, activity, 1257, spareRect, pageParams);
		}
		else
		{
			quoteBar = new TrendHeaderView2(AppConfig.activity, m_pView, activity, 1257, spareRect, pageParams);
		}
		quoteBar.createReq(true);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(spareRect.width(), spareRect.height());
		quoteBar.setLayoutParams(layoutParams1);
		if (!AppConfig.config.skin.isCustom())
		{
			quoteBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
		}
		this.addView(quoteBar);
		// BUTTONBAR
		refreshButtonBar(requestType);
		this.addView(tabBar);
		if (isTrendMode)
		{
			// The tab bar's top margin is halved and copied to its bottom. Both panels then share
			// this same params object, so they match the bar's size when they replace it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabBar.getLayoutParams();
			params.topMargin = params.topMargin / 2;
			params.bottomMargin = params.topMargin;
			trendPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					AppUtil.getLayoutId(getContext(), "tzt_gjsc_landscapetrend_realtime"), null);
			techPanel = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					AppUtil.getLayoutId(getContext(), "tzt_gjsc_landscapetech_realtime"), null);
			trendPanel.setVisibility(View.GONE);
			techPanel.setVisibility(View.GONE);
			// Clearing these forces updateRealtimeQuote to look up its views in the newly inflated
			// panels.
			timeText = null;
			timeTextRealtime = null;
			trendPanel.setLayoutParams(params);
			techPanel.setLayoutParams(params);
			this.addView(trendPanel);
			this.addView(techPanel);
		}
		// BODY
		selectView(requestType);
		currentPage.setLayoutParams(new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height()));
		this.addView(currentPage);
	}

	@Override
	public void doDealAfterGetData(LinkRequest pRequest)
	{
		// Swaps the body: the old page is removed, the page for currentPageType is selected and
		// added as the last child, and the layout is refreshed.
		removeView(currentPage);
		selectView(currentPageType);
		this.addView(currentPage);
		RefreshLayout();
	}

	public LinearLayout buildCycleMenu()
	{
		LinearLayout tabCycle = new LinearLayout(activity);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(topRect.width(), topRect.height());
		params1.topMargin = buttonGap;
		params1.bottomMargin = buttonGap;
		tabCycle.setLayoutParams(params1);
		tabCycle.setOrientation(LinearLayout.VERTICAL);

		// Reloaded on every build, so CycleButtonClickListener always reads labels from the menu
		// that is currently shown. The method returns null when there are no rows.
		cycleButtons = AppUtil.splitTable(AppConfig.getPreferences().getValue("techcycle", 8));
		if (cycleButtons == null || cycleButtons.length <= 0 || tabCycle == null)
		{
			tabCycle = null;
		}
		else
		{
			tabCycle.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
			tabCycle.removeAllViews();
			int height = topRect.height();
			for (int i = 0; i < cycleButtons.length; i++)
			{
				if (cycleButtons[i] == null || cycleButtons[i].length < 2)
					continue;
				int requestType = AppUtil.toInt(cycleButtons[i][1]);
				// Rows share the height by weight. A margin of one border, at least 1 pixel, on
				// each side lets the menu's border color show between entries; the last row also
				// gets a bottom margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - 1);
				params.weight = 1;
				int bounder = Math.max(1, record.scaleDp(1));
				params.topMargin = bounder;
				if (i == 0)
				{
					params.topMargin = bounder;
				}
				else if (i == cycleButtons.length - 1)
				{
					params.bottomMargin = bounder;
				}
				else
				{
					params.topMargin = bounder;
				}
				params.leftMargin = bounder;
				params.rightMargin = bounder;
				params.gravity = Gravity.CENTER;
				Button button = newButton(cycleButtons[i][0], LinearLayout.LayoutParams.MATCH_PARENT, 0);
				button.setLayoutParams(params);
				button.setBackgroundDrawable(null);
				button.setBackgroundColor(AppUtil.backgroundColor);
				button.setTextSize(record.textSize);
				button.setTag(requestType);
				// The id is the row index, which CycleButtonClickListener uses to pick the label.
				button.setId(i);
				button.setOnClickListener(new CycleButtonClickListener(this, button));
				button.setTextColor(AppUtil.normalColor);
				tabCycle.addView(button);
			}
		}
		return tabCycle;
	}

	/**
	 * Empty hook, called at the start of createReq.
	 */
	public void prepareRequest()
	{

	}

	@Override
	public void onInit() {
		// Rebuilds the view tree from scratch. layoutRects must run before initChildViews, because
		// every child is sized from the rectangles.
		this.removeAllViews();
		this.setOrientation(LinearLayout.VERTICAL);
		layoutRects();
		// 初始化所有子组件
		initChildViews(currentPageType);
	}

	@Override
	public void onResume() {
		// Reapplies landscape orientation whenever the page resumes.
		AppConfig.applyLandscapeOrientation(m_pView);
	}
	
}
