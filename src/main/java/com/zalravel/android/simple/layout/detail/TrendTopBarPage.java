/*
 * Builds a stock detail page whose top tabs come from the tzthqtopbarbtn_f10_all preference, each
 * switching the body to another sub-page. The constructor picks a starting tab code and calls
 * onInit, which computes topRect and bodyRect, builds the tab bar and creates the matching
 * sub-page. Pages for 1025, 1621 and 1946 are cached and reused, while 1511 and other codes are
 * rebuilt. getSubPage and getPageType delegate to the page the current code selects.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

public class TrendTopBarPage extends TrendButtonBarPage {

	public TrendTopBarPage(Activity pActivity,View parent,int pageType,Rect2 rect) {
		super(pActivity, parent, pageType, rect);
		pageInfo.pageType = pageType;
		
		if (AppConfig.config.useCustomLayout && AppConfig.config.narrowScreen) {
			m_pBodyRect = record.getViewGroup(m_pView).contentRect;
		}
		
		// Parsed here only to find the default tab; buildTabBar parses the table again, with the
		// compact-mode entry in front.
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(
				"tzthqtopbarbtn_f10_all",8));
		
		// The first row's code is the fallback tab; an empty table leaves it at 0.
		if (m_arrButton.length>0)
			defaultTabType = AppUtil.parseCode(m_arrButton[0][1]);
		if (currentPageType == 1602)currentPageType = defaultTabType;
		// Only the five listed codes survive as a start tab, e.g. 1025 stays while 1602 or any
		// other code becomes defaultTabType.
		switch(currentPageType){
			case 1621:
			case 1025:
			case 1946:
			case 1021:
			case 1511:
				break;
			default:
				currentPageType = defaultTabType;
				break;
		}
		// Called last, once compactMode and the start tab are set, since onInit reads both.
		onInit();
	}

	@Override
	public void BackPage() {
		// without an open F10 page the next case is tried
		switch(currentPageType){
			case 1621:
				if (f10InfoPage != null){
					f10InfoPage.BackPage();
					break;
				}
			case 1946:
				if (f10ChartPage != null){
					f10ChartPage.BackPage();
					break;
				}
			default:
				super.BackPage();
				break;
		}
	}

	private int defaultTabType;
	public TradeDetailPage chartPage;
	public InfoListPage tablePage;
	public WebFormPage f10InfoPage;
	public WebFormPage f10ChartPage;
	public View defaultView;
	
	/**
	 * Initialized after the superclass constructor returns but before this constructor's body, so
	 * onInit sees its value.
	 */
	private boolean compactMode = (AppConfig.config.brokerId == 1602
			|| AppConfig.config.brokerId == 3500);
	
	public void updateRects() {
		// Integer arithmetic, e.g. a margin of 1000 gives 1000 * 13 / 200 = 65; on narrow screens
		// a smaller value is raised to the standard height minus 5.
		int heightTabs = AppConfig.getMarginB() * 13 / 200;
				
		if (heightTabs < AppConfig.getHeight()
				&& AppConfig.config.narrowScreen
				)
			heightTabs = AppConfig.getHeight()-5;
		
		// bodyRect starts at 0 and its height is whatever lies below the tabs, e.g. a body from
		// 100 to 900 with 65-pixel tabs gives 0 to 735; broker 2103 gets no tab height and the
		// full width.
		switch (AppConfig.config.brokerId) {
		case 2103:
			heightTabs = 0;
			topRect = new Rect2(m_pBodyRect.left,m_pBodyRect.top,m_pBodyRect.right,m_pBodyRect.top+heightTabs);
			bodyRect = new Rect2(m_pBodyRect.left,0,m_pBodyRect.right, m_pBodyRect.bottom-topRect.bottom);
			break;
		default:
			topRect = new Rect2(m_pBodyRect.left,m_pBodyRect.top,m_pBodyRect.right - m_nBorderPadding*2,m_pBodyRect.top+heightTabs);
			bodyRect = new Rect2(m_pBodyRect.left,0,m_pBodyRect.right - m_nBorderPadding*2, m_pBodyRect.bottom-topRect.bottom); 
			break;
		}
	}
	
	/**
	 * The tab bar is added first so the vertical layout puts it on top; createPage3 must run
	 * before currentPage is sized.
	 */
	public void showPage(int pageType) {
		buildTabBar(pageType);
		addView(tabBar);
        
        createPage3(pageType);
        LayoutParams lp = new LayoutParams(
        		bodyRect.width(),
        		bodyRect.height());
        currentPage.setLayoutParams(lp);
        addView(currentPage);
	}

	/**
	 * Acts only in compact mode. For stock types the first tab stays visible as a blank label and
	 * the others are hidden; otherwise the first tab is hidden and the rest shown.
	 */
	public void updateTabButtons(boolean firstTime) {
		if (compactMode){
			boolean isStock = record.isFormCode(FormBase.stockType)
					|| record.isMenuCode(FormBase.stockType);
			
			if (tabBar != null){
				int nCount = tabBar.getChildCount();
				for (int i=0;i<nCount;++i){
					Button innerBtn = (Button)tabBar.getChildAt(i);
					if (innerBtn.getTag() != null){
						int viewType = AppUtil.parseCode(innerBtn.getTag().toString());
						if (isStock){
							if (i == 0){
								// Except on the first pass, a stock type forces the page to the
								// first tab's code and rebuilds it through doDealAfterGetData.
								if (!firstTime){
									currentPageType = viewType;
									doDealAfterGetData(new LinkRequest(currentPageType, 0, this));
								}
								innerBtn.setVisibility(View.VISIBLE);
								innerBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_blank"));							    
							} else if (i == 1){
								innerBtn.setVisibility(View.GONE);
								innerBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_hqtoptabselected"));
							} else {
								innerBtn.setVisibility(View.GONE);
								innerBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_hqtoptabdefult"));
							}
						} else {
							if (i == 0) {
								innerBtn.setVisibility(View.GONE);
							} else {
								innerBtn.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			
		}
	}

	public void buildTabBar(int pageType) {
        tabBar = new LinearLayout( getContext() );
        tabBar.setLayoutParams(new LayoutParams(
        		topRect.width(),topRect.height()));
		
		String buttonTable ="";
		// The prepended entry becomes child 0, which is restyled below as a non-clickable,
		// left-aligned label.
		if (compactMode){
			buttonTable += "信息地雷,1511|";
		}
		buttonTable += AppConfig.getPreferences().getValue(
				"tzthqtopbarbtn_f10_all",
				8);
		
		m_arrButton = AppUtil.splitTable(buttonTable);
		
		buildTabButtons(m_arrButton,tabBar,pageType);
		if (compactMode){
			Button button = (Button) tabBar.getChildAt(0);
			button.setVisibility(View.GONE);
			int soid = AppUtil.getColor(getContext(), "tzt_info_topxxdlbtn_color");
			button.setTextColor(soid);
			button.setClickable(false);
			button.setTextSize(record.textSize + 2);
			button.setGravity(Gravity.LEFT);
			button.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_blank"));
		} else if (AppConfig.config.brokerId == 2103) {
			Button button = (Button) tabBar.getChildAt(0);
			button.setVisibility(View.INVISIBLE);
		}
		// Passing true keeps this first pass from switching pages while the bar is still being
		// built.
		updateTabButtons(true);
	}

	/**
	 * Sets currentPage for the code. Cached pages are refreshed with createReq(false) when reused,
	 * while 1511 and the default clear their record state and create a new page each time. The
	 * casts expect the dispatcher to return the matching page class.
	 */
	public void createPage3(int pageType) {
		currentPageType = pageType;
		switch (currentPageType) {
			case 1025:
				if (tablePage == null) {
					currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageType, bodyRect,false,false);
					tablePage = (InfoListPage) currentPage;
				} else {
					currentPage = tablePage;
					createReq(false);
				}
				break;
			case 1511:
				record.clearStateForAction(1511);
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageType, bodyRect,false,false);
				chartPage = (TradeDetailPage) currentPage;
				break;
			case 1621:
				if (f10InfoPage == null){
					currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageType, bodyRect,false,false);
					f10InfoPage = (WebFormPage) currentPage;
				} else {
					currentPage = f10InfoPage;
					createReq(false);
				}
				break;
			case 1946:
				 if (f10ChartPage == null){
					currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageType, bodyRect,false,false);
					f10ChartPage = (WebFormPage) currentPage;
				} else {
					currentPage = f10ChartPage;
					createReq(false);
				}
				break;
			default:
				record.clearStateForAction(1021);
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageType, bodyRect,false,false);
				defaultView = currentPage;
				break;
		}
		
	}
	
	@Override
	public void createReq(boolean nowait) {
		
		// When isNotAndroidBuild holds and the view group's current view is one of the listed
		// chart or form types, or the configured provider accepts the group, the user orientation
		// is applied.
		if (AppConfig.isNotAndroidBuild()){
			PhoneViewGroup phoneViewGroup = (PhoneViewGroup) record.getViewGroup(m_pView);
			View subpage = phoneViewGroup.currentView;
			if (subpage instanceof TabPageForm
				|| subpage instanceof StockSwitchForm
				|| subpage instanceof StockTrendView
				|| subpage instanceof TechCanvas
				|| (AppConfig.config.getProvider() != null && AppConfig.config.getProvider().accepts(phoneViewGroup))
			){
				AppConfig.applyUserOrientation(m_pView);
			}
		}

		updateTabButtons(false);
		// For the 1946 tab without nowait, a stock that is not a navigation code hides the page
		// and shows a dialog instead of a request; a missing page is created through
		// doDealAfterGetData, which also returns early.
		if (currentPageType == 1946 && !nowait){
			if (!record.isNavigationCode(FormBase.stockType)){
				if (currentPage != null)
					currentPage.setVisibility(View.INVISIBLE);
				String message = "此股票暂无图表F10";
				startDialog(currentPageType, "", message, 3);
				return;
			} else if (currentPage == null){
				doDealAfterGetData(new LinkRequest(currentPageType, 0, this));
				return;
			} 
			currentPage.setVisibility(View.VISIBLE);
		}
		
		// The active sub-page loads its own data; nowait skips this.
		if (getSubPage()!= null && !nowait){
			getSubPage().createReq(nowait);
		}
		return;
	}
	
	@Override
	public PageView getSubPage() {
		PageView subPage;
		// The default branch casts defaultView, which is null until a default-code page has been
		// created.
		switch(currentPageType){
		case 1025:
			subPage = tablePage;
			break;
		case 1511:
			subPage = chartPage;
			break;
		case 1621:
			subPage = f10InfoPage;
			break;
		case 1946:
			subPage = f10ChartPage;
			break;
		default:
			subPage = (PageView) defaultView;
			break;
		}
		return subPage;
	}
	
	@Override
	public void doDealAfterGetData(LinkRequest linkRequest) {
		// Removes the shown page first, so only one sub-page sits below the tab bar; the action
		// must match a tab's Integer tag for findViewWithTag to return a button.
		removeView(currentPage);
		currentPageType = linkRequest.action;
		Button work = (Button)tabBar.findViewWithTag(currentPageType);
		int type = AppUtil.parseCode(work.getTag().toString());
		switch (type) {
		case 1025:
			if (type == linkRequest.action){
				createPage3(type);
				addView(currentPage);
			}
			break;
		case 1021:
			if (type == linkRequest.action){
				createPage3(type);
				addView(currentPage);
			}
			break;
		case 1511:
			if (type == linkRequest.action){
				createPage3(type);
				addView(currentPage);
			}
			break;
		case 1621:
			if (type == linkRequest.action){
				createPage3(type);
				addView(currentPage);
			}
			break;
		case 1946:
			if (type == linkRequest.action){
				if (record.isNavigationCode(FormBase.stockType)) {
					createPage3(type);
					addView(currentPage);
				}  else {
					// Without navigation data, the stored F10 chart page becomes current but is
					// not added, and a dialog is shown.
					currentPageType = type;
					currentPage = f10ChartPage;
					startDialog(type, "", "此股票暂无图 表F10",3);
				} 
			}
			break;
		}
		RefreshLayout();
	}
	
	@Override
	public int getPageType() {
		// Falls back to currentPageType only while no sub-page exists for it.
		PageView subPage = getSubPage();
		if (subPage == null )
			return currentPageType;
		else 
			return subPage.getPageType();
	}
	
	
	@Override
	public void onInit() {
		removeAllViews(); 
		setOrientation(LinearLayout.VERTICAL);
		// Rects must be computed before showPage, which sizes the tab bar and body from them.
		updateRects();
		showPage(currentPageType);
	}
}
