/*
 * Hosts a quote screen made of a tab bar with one body page below it. Tabs come from a menu
 * string, either passed to the constructor or read from preferences in onInit, as rows of display
 * text and page code. Selecting a tab, by click, by name or during onInit, moves the indicator
 * image, recolors the tab views and calls switchPage. switchPage creates the page for that code
 * through the view group's action dispatcher once, caches it in a field and reuses it later.
 * Requests and the refresh timer are forwarded to whichever page is current.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.layout.quote.pager.TabChangeListener;
import com.zalravel.android.simple.base.PageView;

import java.util.Vector;

@SuppressLint({ "WrongCall" })
public class HqTabPage extends PageLayout
{

	// Colors are loaded before onInit because buildTabBar and onTabSelected paint the tabs with
	// them. initialized stays false until onInit returns, so the one-time timer start in createReq
	// cannot fire while the first tab is selected during construction.
	public HqTabPage(Activity context, View parent, int pageCode,  Rect2 bodyRect) {
		super(context, parent, bodyRect, pageCode, false);
		ready = true;
		tabTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_color");
		tabSelTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selcolor");
		tabBgColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_bgcolor");
		tabSelBgColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selbgcolor");
		// Outside MainActivity, a logged-in state shrinks the body rect through setHaveNotTitleBar
		// before any layout uses it.
		if(!(AppConfig.activity instanceof MainActivity) && AppConfig.isLoggedInFlag())
		{
			m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
		}
		if(AppConfig.config.brokerId == 1602)
		{
			showIndicator = false;
		}
		// The indicator is shown when its drawable resolves to a positive resource id; buildTabBar
		// loads that drawable only in that case.
		int indicatorImage = AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao");
		showIndicator = (indicatorImage>0) ?true:false;
		onPagesReady();
		
		setTitle();
		onInit();
		 initialized = true;
	}
	// Same setup as the first constructor but with tabs from the menu argument and no title-bar
	// adjustment. initialized, which gates the timer start in createReq, is set only when
	// record.isSettingsCode accepts pageCode.
	public HqTabPage(Activity context, View parent, int pageCode,  Rect2 bodyRect,String menu) {
		super(context, parent, bodyRect, pageCode, false);
		ready = true;
		tabTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_color");
		tabSelTextColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selcolor");
		tabBgColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_bgcolor");
		tabSelBgColor = AppUtil.getColor(getContext(), "tzt_gjstylehq_toptab_selbgcolor");
		if(AppConfig.config.brokerId == 1602)
		{
			showIndicator = false;
		}
		int indicatorImage = AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao");
		showIndicator = (indicatorImage>0) ?true:false;
		// Menu tabs are parsed before onInit, so onInit skips the preference menu. bodyRect is
		// then not assigned in onInit, so it is taken here (a subclass's onInit may set its own).
		tabs = AppUtil.parseTabs(menu);
		bodyRect = m_pBodyRect;
		onPagesReady();
		
		setTitle();
		onInit();
		if(record.isSettingsCode(pageCode))
        {
           
            initialized = true;
        }
	}

	@Override
	public void BackPage() {
		// Page type 1000 handles back like the hardware back key, which asks the view group to
		// confirm exit; other types use the inherited behavior.
		switch(pageInfo.pageType)
		{
			case 1000:
				onKeyUp(android.view.KeyEvent.KEYCODE_BACK);
				break;
		default:
			super.BackPage();
		}
	}
	
	@Override
	public void CancelRefreshTimer() {
		super.CancelRefreshTimer();
	}
	@Override
	public void StartRefreshTimer(PageView gpPageView,int timeStep) {
		super.StartRefreshTimer(gpPageView,timeStep);
	}
	// Each page field caches the body page for one group of page codes, so revisiting a tab reuses
	// the view.
	public HkStockIndexPage defaultPage;
	public PageLayout pageKline;
	public PageLayout subPage;
	public HkStockIndexPage pageNews;
	public HkStockIndexPage pageTimeline;
	public HkStockIndexPage pageMinute;
	public PageLayout pageOrderBook;
	public View currentPage;
	// ready and initialized let createReq start the refresh timer once: ready is cleared the first
	// time both are true.
	boolean ready;
	boolean initialized = false;
	public Rect2 bodyRect;
	public int currentPageId;
	protected boolean showIndicator = true;
	protected ImageView indicatorImage;
	
	// Half the width of one tab in pixels; every indicator position is built from multiples of it.
	protected int tabHalfWidth;
	protected LinearLayout tabRow;
	protected LinearLayout tabContainer;
	// True for a small indicator centered under a tab, false for a line image one tab wide; picks
	// the translation formula.
	protected boolean indicatorAligned = true;
	protected int tabMargin;
	protected int currentTab = 0;
	protected int tabTextColor;
	protected int tabSelTextColor;
	protected int tabSelBgColor;
	protected int tabBgColor;
	// Each row holds display text at index 0 and the page code string at index 1.
	protected String[][] tabs;
	protected boolean firstLoad = true;
	public void refreshTitle() {
		if(!pageInfo.customTitle)
		{
			setTitle(pageInfo.title, "","");
		}
	}
	// Scroller that always scrolls with its own fixed duration
	public class TabScroller extends Scroller
	{
		/**
		 * Never changed in this class, so both overrides start scrolls with zero duration whatever
		 * duration is requested.
		 */
		private int scrollDuration = 0;

		protected TabScroller()
		{
			super(null);
		}

		@Override
		public void startScroll(int x, int y, int dx, int dy) {
			super.startScroll(x, y, dx, dy, scrollDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}
	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int id) {
			super();
			tabIndex = id;
		}

		@Override
		public void onClick(View v) {
			// The tab index comes from the view id, which buildTabBar sets to the tab's position.
			// The current page type is reported to updatePageState once with false and once with
			// the new tab's page code and true before switching.
			int id = v.getId();
			if (currentPage!=null&& currentPage instanceof PageView) {
				AppConfig.config.updatePageState(0, ((PageView) currentPage).getPageType(), false);
				AppConfig.config.updatePageState(((PageView) currentPage).getPageType(), AppUtil.toInt(tabs[id][1]), true);
			}
			onTabSelected(id, true);
		}
	}
	// Matches page codes in column 1, not display text; an empty tab list gives false.
	public boolean hasTab(String tabName) {
		boolean hasTab = false;
		for(int i = 0; i < tabs.length; i++) {
			if(tabs[i][1].equals(tabName)) {
				hasTab = true;
				break;
			}
		}
		return hasTab;
	}
	public void notifyTabChanged() {
		try{
			if(pageListener!=null)
			{
				// The listener receives the selected tab's display text; any exception here is
				// printed and swallowed.
				pageListener.onMessage(tabs[currentTab][0]);
			}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		
	}
	// Selects the first tab whose page code equals tabName, with selTab false, then notifies a
	// TradeCallback page; no match changes nothing.
	public void selectTabByName(String tabName) {
		for(int i = 0; i < tabs.length; i++) {
			if(tabs[i][1].equals(tabName)) {
				onTabSelected(i, false);
				if(currentPage instanceof TradeCallback)
				{
					((TradeCallback)currentPage).onConnected();
				}
				break;
			}
		}
	}
	TabScroller tabScroller = null;
	TabChangeListener pageListener ;
	public void onPagesReady()
	{
		
	}
	public void onTabSelected(final int index, Boolean selTab) {
		Log.i("lingzi","onPageSelected= "+index);
		Animation tabAnimation = null;
		// Positions use the old and new tab before currentTab changes. With a 480 px body and 4
		// tabs, tabHalfWidth is 60: going from tab 0 to tab 2 translates 60 to 300 when aligned
		// (tab centers) and 0 to 240 otherwise (left edges).
		if(!indicatorAligned) {
			tabAnimation = new TranslateAnimation(tabHalfWidth * 2 * currentTab, tabHalfWidth * 2 * index, 0, 0);
		} else {
			tabAnimation = new TranslateAnimation(tabHalfWidth * 2 * (currentTab + 1) - tabHalfWidth, tabHalfWidth * 2 * (index + 1) - tabHalfWidth, 0, 0);
		}
		currentTab = index;
		if(tabAnimation != null) {
			// Duration 1 with fillAfter makes the indicator jump to the new tab and stay there.
			tabAnimation.setFillAfter(true);
			tabAnimation.setDuration(1);
			if(showIndicator)
			{
				indicatorImage.startAnimation(tabAnimation);
			}
		}

		// Tab view ids equal tab positions, so the id comparison finds the selected tab.
		for(int i = 0; i < tabRow.getChildCount(); i++) {
			TextView child = (TextView) tabRow.getChildAt(i);

			int childId = child.getId();

			if(childId == currentTab) {
				child.setTextColor(tabSelTextColor);
				child.setBackgroundColor(tabSelBgColor);
			} else {
				child.setTextColor(tabTextColor);
				child.setBackgroundColor(tabBgColor);
			}
		}

		switchPage(AppUtil.toInt(tabs[currentTab][1]),selTab );
		notifyTabChanged();
		setTitle();
	}
	
	// Swaps the body view only when pageCode differs from the current code. Codes 1173 and 1207
	// share one cached page, as do 1175 and 1208, so whichever is created first also serves the
	// other; unlisted codes use the default slot.
	public void switchPage(int pageCode,boolean selTab ) {
		
		int created = 0;
		if(currentPageId != pageCode)
		{
			removeView(currentPage);
			currentPageId = pageCode;
			switch(currentPageId)
			{

				case 1173:
				case 1207:
				{
					if(pageKline == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						pageKline = (PageLayout) currentPage;
						pageKline.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
					}
					else
					{
						// currentPage is assigned before createReq so the forwarded request
						// reaches the page being shown.
						currentPage = pageKline;
						createReq(false);
					}
					
				}
				break;
				case 1175:
				case 1208:
				{
					if(pageMinute == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						pageMinute = (HkStockIndexPage) currentPage;
						pageMinute.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
					}
					else
					{
						currentPage = pageMinute;
						createReq(false);
					}
					
				}
				break;
				case 1196:
				{
					if(pageTimeline == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						pageTimeline = (HkStockIndexPage) currentPage;
						pageTimeline.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
					}
					else
					{
						currentPage = pageTimeline;
						createReq(false);
					}
					
				}
				break;
				case 1514:
				{
					if(subPage == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						subPage = (PageLayout) currentPage;
						subPage.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
						// Only this branch marks a fresh creation, so the delayed refresh after
						// addView applies to this slot alone.
						created = 1;
					}
					else
					{
						currentPage = subPage;
						createReq(false);
					}
					
				}
				break;
				case 1516:
				{
					if(pageOrderBook == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						pageOrderBook = (PageLayout) currentPage;
						pageOrderBook.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
						createReq(false);
					}
					else
					{

						currentPage = pageOrderBook;
						// Only an HkStockIndexPage that is already refreshing skips the request;
						// other page types are always asked again.
						if(!(pageOrderBook instanceof HkStockIndexPage) || !((HkStockIndexPage) pageOrderBook).refreshing)
							createReq(false);
					}
					
				}
				break;
				case 1958:
				{
					if(pageNews == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						pageNews = (HkStockIndexPage) currentPage;
						pageNews.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
					}
					else
					{
						currentPage = pageNews;
						createReq(false);
					}
					
				}
				break;
				default:
				{
					if(defaultPage == null)
					{
						currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect, false,false);
						defaultPage = (HkStockIndexPage) currentPage;
						defaultPage.setLayoutParams(new LayoutParams(bodyRect.width(), bodyRect.height()));
						createReq(false);
					}
					else
					{
						currentPage = defaultPage;
						if(!defaultPage.refreshing)
						createReq(false);
					}
					
				}
			}
			addView(currentPage);
			// A newly created page of this kind is refreshed once, shortly after it is shown
			if(created !=0 && currentPage instanceof WebTradeHandler) {
				PageView pageView = (PageView) currentPage;
				String key = pageView.getPageType() + "";
				// Page types are kept as strings, so the delayed refresh is scheduled at most once
				// per page type.
				if(!visitedPageTypes.contains(key)) {
					visitedPageTypes.add(key);
					currentPage.postDelayed(new PageStartRunnable(this), 500);
				}
			}
		}
	
		
	}
	public Vector<String> visitedPageTypes = new Vector<String>();
	// Weight 1 on every tab splits the row width evenly; the caller sets the final colors
	// afterwards.
	protected void styleTabView(TextView tabView, String tabText, int tabTextSize, LinearLayout.LayoutParams lpView) {
		tabView.setText(tabText);
		tabView.setGravity(Gravity.CENTER);
		tabView.setTextSize(tabTextSize);
		float weight = 1;

		lpView.weight = weight;

		tabView.setTextColor(Color.WHITE);
		tabView.setLayoutParams(lpView);
	}
	@Override
	public void createBackReq(boolean loadJs) {
		animateIndicator();
		if(currentPage instanceof  HkStockIndexPage)
        {
            ((HkStockIndexPage)currentPage).createBackReq(true);
        }
		refreshTitle();
		if(RefreshTimer == null && AppConfig.canUse(pageInfo.pageType))
		{
			StartRefreshTimer(this, record.hqRefreshTime);
		}
	}
	@Override
	public void createReq(boolean loadJs) {
		super.createReq(loadJs);
		if(ready && initialized)
		{
			ready = false;
			if(RefreshTimer == null && AppConfig.canUse(pageInfo.pageType))
			{
				StartRefreshTimer(this, record.hqRefreshTime);
			}
		}
		// A refreshing HkStockIndexPage is skipped unless loadJs is true; other PageView children
		// always receive the request.
		if(currentPage instanceof  HkStockIndexPage)
        {
            
            if(!((HkStockIndexPage)currentPage).refreshing || loadJs)
            {
                ((HkStockIndexPage)currentPage).createReq(loadJs);
            }
        }
		else if(currentPage instanceof PageView)
		{
			((PageView)currentPage).createReq(loadJs);
		}
	}
	// The container takes the configured tab height and the row that height minus the indicator's
	// intrinsic height, leaving room below for the indicator. Tab views get ids and listener
	// indexes equal to their positions. Nothing is added when tabs is null or empty.
	protected void buildTabBar() {
		LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int tabItemMarginTop = 0;
		int indicatorHeight=0;
		if(showIndicator)
		{
			Drawable drawable2 = getResources().getDrawable( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao"));
			 indicatorHeight = drawable2.getIntrinsicHeight();			
		}
		tabContainer = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.getHeight());
		params.setMargins(0, 0, 0, 5);
		tabContainer.setLayoutParams(params);
		tabContainer.setOrientation(LinearLayout.VERTICAL);
		tabContainer.setBackgroundColor(tabBgColor);

		tabRow = new LinearLayout(getContext());
		tabRow.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConfig.getHeight()-indicatorHeight);
		tabRow.setGravity(Gravity.CENTER);
		params2.gravity = Gravity.CENTER;
		params2.setMargins(0, tabItemMarginTop, 0, 0);

		tabRow.setLayoutParams(params2);
		tabRow.setBackgroundColor(tabBgColor);
		int tabTextSize = record.textSize;
		if(tabs!=null &&tabs.length>0)
		{
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(tabs.length, LinearLayout.LayoutParams.MATCH_PARENT);
			lpView.gravity = Gravity.CENTER;
			TextView tabView = new TextView(getContext());
			styleTabView(tabView,tabs[0][0], tabTextSize, lpView);
			tabView.setOnClickListener(new TabClickListener(0));
			tabView.setId(0);
			tabView.setTextColor(tabSelTextColor);
			tabView.setBackgroundColor(tabBgColor);
			tabRow.addView(tabView);

			for(int i = 1; i < tabs.length; i++) {
				TextView tabView2 = new TextView(getContext());
				styleTabView(tabView2,tabs[i][0], tabTextSize, lpView);
				tabView2.setOnClickListener(new TabClickListener(i));
				tabView2.setId(i);
				tabView2.setTag(tabs[i][1]);
				if(i == 0) {
					tabView2.setTextColor(tabSelTextColor);					
					tabView2.setBackgroundColor(tabSelBgColor);
				} else {
					tabView2.setTextColor(tabTextColor);
					tabView2.setBackgroundColor(tabSelBgColor);
				}

				tabRow.addView(tabView2);
			}

			tabContainer.addView(tabRow);
			if(showIndicator)
			{
				indicatorImage = new ImageView(getContext());
				indicatorImage.setImageResource( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao"));
				LinearLayout.LayoutParams lpImage = null;
				Drawable drawable = getResources().getDrawable( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao"));
				// Integer aspect ratio of the drawable: a 300 by 20 image gives 15, which exceeds
				// 10 and selects the line style.
				int width = drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
				// A wide indicator image is drawn as a line under the whole tab
				if(width > 10) {
					indicatorAligned = false;
					// The line image is one tab wide, body width divided by tab count, inside a 2
					// dp line spanning the row.
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(GetBodyWidth() / tabs.length, LinearLayout.LayoutParams.WRAP_CONTENT);
					lpImage = imgParams;
					LinearLayout lineview = new LinearLayout(getContext());
					LinearLayout.LayoutParams  vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, record.scaleDp(2));
					lineview.setLayoutParams(vParams);
					if( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao_linebg")>0)
					{
						lineview.setBackgroundResource( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao_linebg"));
					}
					lineview.addView(indicatorImage);
					tabContainer.addView(lineview);
				} else {
					lpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The arrow image starts tabMargin from the left, and translations then move
					// it to tab centers.
					lpImage.setMargins(tabMargin, 0, 0, 0);
					indicatorImage = new ImageView(getContext());
					indicatorImage.setImageResource( AppUtil.getDrawableId(getContext(), "tzt_hangqingsanjiao"));
					tabContainer.addView(indicatorImage);
				}
				indicatorImage.setLayoutParams(lpImage);
			}
			this.addView(tabContainer);
		
			// A newly built indicator sits at its starting position, so a later selected tab needs
			// it moved under that tab.
			if(currentTab > 0) {
				animateIndicator();
			}
		}
	}

	// Start and end positions are equal, so with fillAfter the indicator is placed under
	// currentTab without visible motion, using the formulas of onTabSelected.
	public void animateIndicator() {
		Animation tabAnimation = null;
		if(!indicatorAligned) {
			tabAnimation = new TranslateAnimation(tabHalfWidth * 2 * currentTab, tabHalfWidth * 2 * currentTab, 0, 0);
		} else {
			tabAnimation = new TranslateAnimation(tabHalfWidth * 2 * (currentTab + 1) - tabHalfWidth, tabHalfWidth * 2 * (currentTab + 1) - tabHalfWidth, 0, 0);
		}
		tabAnimation.setFillAfter(true);
		tabAnimation.setDuration(currentTab);
		if(showIndicator)
		{
			indicatorImage.startAnimation(tabAnimation);
		}
	}

	// Integer division: a 480 px body with 7 tabs gives 480 / 7 = 68, then 34. It must run before
	// buildTabBar, which may position the indicator with this value.
	public void computeIndicatorWidth() {
		if(tabs != null)
			tabHalfWidth = m_pBodyRect.width() / tabs.length / 2;
	}

	@Override
	public void onInit() {
		this.removeAllViews();
		this.setLayoutParams(new LayoutParams(GetBodyWidth(), GetBodyHeight()));		
		this.setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(AppUtil.backgroundColor);
		if(tabs == null) {
			tabs = AppUtil.parseTabs(AppConfig.getPreferences().getValue("tzthqviewpagemenu", 8));
			bodyRect = m_pBodyRect;
		}
		
		computeIndicatorWidth();
		buildTabBar();
		onTabSelected(currentTab,true);
	}
	@Override
	public boolean onKeyUp( int keyCode) {
		switch(keyCode)
		{
		case android.view.KeyEvent.KEYCODE_BACK:
			ViewGroupBase grop = record.getViewGroup(m_pView);
    		if(grop !=null)
    		{
    			grop.confirmExit();
    		}
			break;
		}
		return true;
	}
	
	@Override
	public void setTitle() {
		if(!pageInfo.customTitle)
		{
			pageInfo.title = "行情";
			refreshTitle();
		}
	}
	@Override
	public void setTitle(String title, String sub_text,String status) {
		super.setTitle(title,sub_text,status);
	}
}
