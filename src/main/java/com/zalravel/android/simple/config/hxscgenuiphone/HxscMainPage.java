/*
 * Builds and drives the main screen's title bar and content area. buildTitleBar creates the title
 * text, a two-tab switcher and the right-hand buttons. changeToolbarPage, selectPage and
 * updateTabs then swap pages in pageContainer, with pageManager as a cache keyed by page ID. They
 * share state through m_nToolBarClkPageType (the active toolbar page), subPageType and
 * lastPageType (the active tab) and currentPage. dealAction, DealDialogAction and createBackReq
 * route actions, dialog answers and returns back into those same methods. updateTabs and
 * DealDialogAction use logoutButton and moreButton, which buildTitleBar creates, so the title bar
 * must be built first.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.userstock.AssetPage;
import com.zalravel.android.simple.layout.home.HomePage;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage;
import com.zalravel.android.simple.layout.hkstocktong.UserStockBangView;
import com.zalravel.android.simple.layout.hkstocktong.UserStockLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.ui.StockSortColumnsPage;

import java.util.Map;

/**
 * 新版主页面 <br>
 */
public class HxscMainPage extends HomePage  {
	
	//上次选中的tab页类型
	private int lastPageType = 1516;

	/**
	 * Passes every argument to HomePage; the title bar and tabs are built later by buildTitleBar.
	 */
	public  HxscMainPage( Activity activity, View view, int ID, Rect2 rect)
	{
		super( activity, view, ID, rect );
		
	}
	
	/**
	 * 退出金融交易
	 */
	public Button logoutButton;
	/**
	 * 更多功能
	 */
	public ImageView moreButton;
	
	/**
	 * Returns false for every ID, so the special-page branches in switchPage and createBackReq are
	 * not taken unless this method is overridden.
	 */
	public boolean isSpecialPage(int pageID)
	{
		return false;
	}
	
	
	/**
	 * A special page records its ID, sets PARAM_INFOSTRING to "1" and opens page 10090, returning
	 * false. Any other ID returns changeToolbarPage's result and then refreshes the title.
	 */
	@Override
	public boolean switchPage(View view, int pageID) 
	{
		boolean ret = false;
		if( isSpecialPage( pageID ) )
		{
			m_nToolBarClkPageType = pageID;
			AppUtil.setParam( "PARAM_INFOSTRING", "1" );
			ChangePage( 10090, true );
		}
		else
		{
			ret = changeToolbarPage(view, pageID);			
			setTitle();
		}
		return ret;
	}
	
	@Override
	public void DealDialogAction(int curPageID, int nextPageID, String data)
	{
		// An answer of 4 ends handling before any dialog ID is checked.
		if (nextPageID == 4)
			return;
		
		//在点击了提示框的确定按钮后
		if (curPageID == 2128 || curPageID == 4043 || curPageID == 945)
		{
			// Only answer 23 runs the logout below; any other answer to dialogs 2128, 4043 or 945
			// does nothing.
			if (nextPageID == 23)
			{
				record.debug = true;
				record.saveConfig();
				if (viewGroup != null)
				{
					pendingLink.update("", "");
					// Dialog 2128 logs out through logoutHandle2 with 941 as the follow-up ID;
					// 4043 and 945 call logout on the page view.
					if (curPageID == 2128 )
					{
						record.logoutHandle2(2128, null, 941, false);
					}else
					{
						record.logout(m_pView);
					}
					pageManager.updateParam();
					checkAccountChange();
					// With the sliding menu open, only the trade page on its holdings tab is sent
					// back to the left tab; otherwise the current page is reloaded when it is a
					// web page.
					if(slidingMenu.isLeftOpen())
					{
						if( m_nToolBarClkPageType == 1287 && subPageType == 50522 )
						{
							// Stops the refresh timer before selectPage rebuilds the left tab's
							// page.
							CancelRefreshTimer();
							selectPage( 1287, leftTab );
						}
					}
					else if( currentPage instanceof WebFormPage )
					{
						//刷新网页
						((WebFormPage)currentPage).webView.reload();
					}

					// The logout button is hidden whichever branch ran above.
					logoutButton.setVisibility(View.GONE);
					// A non-empty data string is loaded into the current web page as a fallback,
					// after any reload above.
					if( !AppUtil.isEmpty( data ) && currentPage instanceof WebFormPage)
					{
						((WebFormPage)currentPage).loadFallback( data );
					}
				}
			}
		}
	}
	
	
	//重置页面中经常使用的颜色值
	@Override
	public void resetColors()
	{
		selectedColor = AppUtil.titleTextColor;			//选中文字颜色
		unselectedColor = 0xffa2a2a2;		//未选中文字颜色
	}

	/**
	 * Shows the page for a tab ID in the content area. It records the ID in lastPageType and
	 * subPageType, enlarges the chosen tab, then reuses a cached page or creates one. A newly
	 * created page is stored in pageManager.
	 */
	@Override
	public void selectPage( int pageid, View v)  
	{
	    lastPageType = pageid;
		this.subPageType = pageid;
		int what = 1;
		
		// Saves the value pageManager holds for this tab ID as the state of the current toolbar
		// page. updateTabs reads it back through getState; it sets 1206 to 1 and 1287 to 3, both
		// of which count as left-tab states there.
		pageManager.setState( this.m_nToolBarClkPageType, pageManager.getValue(pageid) );
		//选中的tab页文字比未选中的大4

		int uPadding = record.textSize + 2;
		
		// Any v other than leftTab, including null, activates the right tab. With record.textSize
		// 14, the right tab gets size 20 and the left 16.
		if ( v == null || v != leftTab )
		{
			leftTab.setTextSize(uPadding);
			rightTab.setTextSize(uPadding + 4);
			leftTab.setTextColor(unselectedColor);
			rightTab.setTextColor(selectedColor);
		}
		else
		{
			leftTab.setTextSize(uPadding + 4);
			rightTab.setTextSize(uPadding);
			leftTab.setTextColor(selectedColor);
			rightTab.setTextColor(unselectedColor);
		}

		int barHeight = titleBarHeight ;
		
		currentPage = pageManager.getView(pageid);
		// A cached page is dropped when its type does not match the ID for 1287, 1908 and 50501,
		// or when it is not an AssetPage for 50522. This makes a view of another type be rebuilt.
		if ( currentPage!=null && pageid == 1287 )
		{
			if(((PageView)currentPage).getPageType() != pageid)
			{
				currentPage = null;
			}
		}
		if ( currentPage!=null && pageid == 50522 )
		{
			if(!(currentPage instanceof AssetPage))
			{
				currentPage = null;
			}
		}
		if ( currentPage!=null && pageid == 1908 )
		{
			if(((PageView)currentPage).getPageType() != pageid)
			{
				currentPage = null;
			}
		}
		
		if ( currentPage!=null && pageid == 50501 )
		{
			if(((PageView)currentPage).getPageType() != pageid)
			{
				currentPage = null;
			}
		}
		
		// what records the path taken: 1 is a new page, 3 is a cached web trade page and 2 is any
		// other cached page. Only path 1 is cached at the end.
		if( currentPage == null )
		{
			what = 1;
			currentPage = viewGroup.actionDispatcher.createPage( AppConfig.activity,
					 viewGroup, pageid, pageRect, false, false );
		}
		else if( currentPage instanceof WebTradeHandler )
		{
			// Web trade pages get createReq(true) and other cached pages get createBackReq(true).
			// createReq(true) is then called again below for every page.
			what = 3;
			((PageView)currentPage).createReq(true);
		}
		else
		{
			what = 2;
			((PageView)currentPage).createBackReq(true);
		}

		currentPage.setLayoutParams(new LinearLayout.LayoutParams(  GetBodyWidth(), pageRect.getHeight()));

		// Clears the container so only this page is shown.
		pageContainer.removeAllViews();
		pageContainer.addView(currentPage);
		
		((PageView)currentPage).createReq(true);
		
		// Only new pages are stored; pages on paths 2 and 3 came from the cache already.
		switch( what )
		{
			case 1:
				pageManager.putView( pageid, currentPage );
		 		break;
			case 2:
				break;
			case 3:
				break;
		}
	}
	
	/**
	 * Configures the title bar for a toolbar page type. It shows either the plain title or the tab
	 * switcher with names and tab IDs, sizes the left handle, picks the active tab from the stored
	 * state and may reselect a page.
	 */
	@Override
	public void updateTabs(int pagetype, boolean keepActive )
	{
		// Resets the right-hand buttons to their defaults, so the switch below only re-shows what
		// each type needs.
		searchButton.setVisibility(View.VISIBLE);
		onlineServiceButton.setVisibility(View.GONE);
		logoutButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		String leftName = "";
		String rightName = "";
		int pageType = 0;
		int rightpageType = 0;
		int navY = 0;
		// These params are edited in the switch and applied to leftHandle after it.
		RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams)leftHandle.getLayoutParams();
		switch( pagetype )
		{
			case 1035:
			case 50501:
				searchButton.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				// The handle height is the body height minus three bar heights: a body of 1200
				// with bars of 100 gives 900.
				navY = GetBodyHeight() - AppConfig.getHeight() * 3;
				leftParam.height = navY;
				break;
			case 1516:
			case 1206:
			case 1131:
				rightpageType = 1516;
				tabLayout.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.GONE);
				// Maps the left and right tab IDs to states 1 and 2, so selectPage and the state
				// check below can tell which tab is active.
				pageManager.putInt( 1206, 1 );
				pageManager.putInt( 1516, 2 );
				// Tabbed types also subtract a fourth bar height and 200 scaled dp: 1200 - 400 -
				// scaleDp(200).
				navY = GetBodyHeight() - AppConfig.getHeight() * 4 - record.scaleDp(200);
				pageType = 1206;
				leftName = "市场";
				rightName = "自选";
				
				leftParam.height = navY;
				break;
			case 1287:
				titleText.setVisibility(View.VISIBLE);
				// Brokers other than 1300 and 2700 get the trade and holdings tabs. Those two fall
				// through into default with the search button visible.
				if(AppConfig.config.brokerId != 1300 && 2700 != AppConfig.config.brokerId)
				{
					rightpageType = 50522;
					tabLayout.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.GONE);
					pageManager.putInt( 1287, 3 );
					pageManager.putInt( 50522, 4 );
					navY = GetBodyHeight() - AppConfig.getHeight() * 4 - record.scaleDp(200);
					pageType = 1287;
					leftName = "委托交易";
					rightName = "持仓股";

					leftParam.height = navY;
					break;
				}
				searchButton.setVisibility(View.VISIBLE);
				// 其余主机类型按默认方式显示标题
			default:
				tabLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				
				navY = GetBodyHeight() - AppConfig.getHeight() * 3;
				leftParam.height = navY;
				break;
			// Reached only by 50521, because default ends with break; the more button replaces
			// search here.
			case 50521:
				searchButton.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.VISIBLE);
				navY = GetBodyHeight() - AppConfig.getHeight() * 3;
				leftParam.height = navY;
				break;
		}
		
		leftHandle.setLayoutParams(leftParam);

		int uPadding = record.textSize + 2;
		leftTab.setText(leftName);
		// Each tab's tag holds its page ID; types without tabs leave empty names and tag 0.
		leftTab.setTag( pageType );
		rightTab.setText(rightName);
		rightTab.setTag( rightpageType );
		int flag = pageManager.getState( pagetype );
		// State 1 or 3, or no stored state (0) with keepActive, makes the left tab active; states
		// such as 2 or 4 activate the right. Both tabs keep the title color, and only the text
		// size marks the choice.
		if( (keepActive && flag == 0) || flag == 1 || flag == 3 )
		{
			subPageType = pageType;
			leftTab.setTextSize(uPadding + 4);
			rightTab.setTextSize(uPadding);
			leftTab.setTextColor(AppUtil.titleTextColor);
			rightTab.setTextColor(AppUtil.titleTextColor);
		}
		else
		{
			subPageType = rightpageType;
			leftTab.setTextSize(uPadding);
			rightTab.setTextSize(uPadding + 4);
			leftTab.setTextColor(AppUtil.titleTextColor);
			rightTab.setTextColor(AppUtil.titleTextColor);
		}

		updateMenuButton();
		
		// Runs only when tab 1516 ends up active. If lastPageType differs, the left page is
		// selected instead: lastPageType 1206 leads to selectPage(1206, leftTab). Otherwise 1516
		// is reselected.
		if ( subPageType == 1516 && lastPageType != 0){
		      if( subPageType != lastPageType ){
		          this.selectPage(pageType, leftTab);;
		      }else {
		          this.selectPage(subPageType, null) ;
		      }
		}
	}
	/**
	 * Adds the centered bold title and a hidden tab row. The row holds the left tab, a divider and
	 * the right tab, and each tab's text is pushed toward the divider.
	 */
	public void addTitleViews(final RelativeLayout lyout)
	{		
		titleText = newLableTextView(record.address);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setGravity(Gravity.CENTER);
		titleText.setLayoutParams(titleLp);
		titleText.setTextColor(selectedColor);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setSingleLine();
		titleText.setTextSize(record.textSize+2);
		lyout.addView(titleText);
		tabLayout= new LinearLayout(lyout.getContext());
		tabLayout.setOrientation( LinearLayout.HORIZONTAL );
		tabLayout.setGravity( Gravity.CENTER );
		// Shares titleLp with the title, so both sit centered in the same place; updateTabs shows
		// only one of them.
		tabLayout.setLayoutParams(titleLp);
		tabLayout.setVisibility(View.GONE);
		int uPadding = record.textSize + 2;
		leftTab = new TextView(tabLayout.getContext());
		LinearLayout.LayoutParams lsLp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// With weight 1 on both tabs they split the row width evenly.
		lsLp.weight = 1;
		lsLp.rightMargin= record.scaleDp(8);
		leftTab.setLayoutParams(lsLp);
		leftTab.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		leftTab.setSingleLine();
		leftTab.setTextSize(uPadding+2);
		leftTab.setTextColor(unselectedColor);
		leftTab.setOnClickListener(tabClickListener);
		
		rightTab = new TextView(tabLayout.getContext());
		LinearLayout.LayoutParams rsLp = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		rsLp.weight = 1;
		rsLp.leftMargin = record.scaleDp(8);
		rightTab.setLayoutParams(rsLp);
		rightTab.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		rightTab.setSingleLine();
		rightTab.setTextSize(uPadding);
		rightTab.setTextColor(selectedColor);
		rightTab.setOnClickListener(tabClickListener);
		
		ImageView line = new ImageView(tabLayout.getContext());
		line.setBackgroundColor(unselectedColor);
		// The divider is 1 pixel wide and half a bar height tall.
		line.setLayoutParams( new LinearLayout.LayoutParams(1, AppConfig.getHeight()/2) );

		tabLayout.addView( leftTab );
		tabLayout.addView( line );
		tabLayout.addView( rightTab );
		lyout.addView(tabLayout);
	}
	
	/**
	 * Builds a vertical wrapper holding a RelativeLayout title bar of body width and
	 * titleBarHeight. A hidden menu button sits at the left, and the title views and right-hand
	 * buttons fill the rest.
	 */
	@Override
	public View buildTitleBar()
	{
		LinearLayout htLinear = new LinearLayout(getContext());
		htLinear.setOrientation(LinearLayout.VERTICAL);
		htLinear.setLayoutParams( new LinearLayout.LayoutParams( GetBodyWidth(), titleBarHeight) );
		RelativeLayout htLayout = new RelativeLayout(htLinear.getContext());
		htLayout.setGravity(Gravity.CENTER);
		htLayout.setLayoutParams( new LinearLayout.LayoutParams(GetBodyWidth(), titleBarHeight) );
		htLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
		
		menuButton = new ImageView(getContext());
		menuButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_ht_zl_left"));
		RelativeLayout.LayoutParams brLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		brLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		brLp.addRule(RelativeLayout.CENTER_VERTICAL);
		menuButton.setLayoutParams( brLp);
		menuButton.setOnTouchListener(menuTouchListener);
		// INVISIBLE keeps the menu button's space, unlike GONE.
		menuButton.setVisibility(View.INVISIBLE);
		htLayout.addView( menuButton );

		searchButton = new ImageView(getContext());
		RelativeLayout.LayoutParams ibLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ibLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ibLp.addRule(RelativeLayout.CENTER_VERTICAL);
		searchButton.setLayoutParams( ibLp);
		searchButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
		searchButton.setOnClickListener(new SearchClickListener(this));
		
		logoutButton = new Button(getContext());
		// Reuses ibLp, so logout, more and the blank-text button share the right-hand slot with
		// search. After updateTabs, at most one of them is visible.
		logoutButton.setLayoutParams( ibLp );
		logoutButton.setBackgroundResource(0);
		logoutButton.setText("退出");
		logoutButton.setTextColor(AppUtil.titleTextColor);
		logoutButton.setVisibility(View.GONE);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		htLayout.addView( logoutButton );
		
		moreButton = new ImageView(getContext());
		moreButton.setLayoutParams( ibLp );
		moreButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzttoolbarmenumore_set"));
		moreButton.setVisibility(View.GONE);
		moreButton.setOnClickListener(new MoreClickListener(this));
		htLayout.addView( moreButton );

		onlineServiceButton = new Button(getContext());
		onlineServiceButton.setLayoutParams( ibLp );
		onlineServiceButton.setBackgroundResource(0);
		onlineServiceButton.setText("");
		onlineServiceButton.setTextColor(AppUtil.titleTextColor);
		onlineServiceButton.setVisibility(View.GONE);
		
		onlineServiceButton.setOnClickListener(new BlankClickListener(this));

		addTitleViews(htLayout);

		htLayout.addView( searchButton );
		htLayout.addView( onlineServiceButton );

		htLinear.addView( htLayout );
		return htLinear;
	}
	
	//切换主区域页面
	public boolean changeToolbarPage( View v, int pageID )
	{
		// Returns true at once when pageID is already active. Otherwise it caches the current page
		// under the old ID, stops refreshing and recomputes pageRect. Four ID groups then reuse or
		// build their page and update the tabs, toolbar highlight and title.
		boolean ret = false;
		if( m_nToolBarClkPageType == pageID ) 
			return true;
		pageManager.putView( m_nToolBarClkPageType, currentPage );
		CancelRefreshTimer(); //关闭定时器
		//计算界面Rect
		pageRect = new Rect2( m_pBodyRect.x, 0,m_pBodyRect.getWidth(), m_pBodyRect.getHeight() - titleBarHeight - bottomBarHeight );
		// pageRect is the body minus the title and bottom bars, starting at y 0: a height of 1000
		// with bars of 80 and 100 gives 820.
		switch( pageID )
		{
			// A cached UserStockLayout only gets createBackReq. Otherwise the cache entry is
			// removed and page 1206 is created in its place.
			case 1131:
				currentPage = pageManager.getView( pageID );	
				if( currentPage != null && currentPage instanceof UserStockLayout)
				{
					if (currentPage instanceof PageView)
						((PageView)currentPage).createBackReq(true);
				}
				else
				{
					if( !(currentPage instanceof UserStockLayout) )
					{
						pageManager.removeView( pageID );
					}
					//创建切换至的页面，切换页面时处于全屏状态
					AppUtil.setParam( "PARAM_NEEDFULLSCREEN_PARAM", "1" );
					currentPage = viewGroup.actionDispatcher.createPage( AppConfig.activity,
							viewGroup, 1206, pageRect, false, false );
					currentPage.setLayoutParams(new LinearLayout.LayoutParams( GetBodyWidth(), pageRect.getHeight() ));
				}
				pageContainer.removeAllViews();
				pageContainer.addView( currentPage );

				// The type is updated after the new page is shown and before updateTabs, which
				// reads state for this ID.
				this.m_nToolBarClkPageType = pageID;
				toolBar.reselHxscToolbar(pageID);
				updateTabs( pageID, true );
				setTitle();
				ret = true;
				break;
			case 1287:
				// Tabs are set before the page is fetched. A missing page becomes a new
				// WebFormPage that sends its request at once.
				updateTabs( pageID, true );
				
				currentPage = pageManager.getView( pageID );
				if( currentPage == null )
				{
					AppUtil.setParam( "PARAM_NEEDFULLSCREEN_PARAM", "1" );
					currentPage = new WebFormPage( AppConfig.activity,
							viewGroup, pageID, pageRect, this );
					currentPage.setLayoutParams(new LinearLayout.LayoutParams( GetBodyWidth(), pageRect.getHeight()));
					((PageView)currentPage).createReq(false);
					
				}
				
				currentPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				pageContainer.removeAllViews();
				pageContainer.addView( currentPage );
				this.m_nToolBarClkPageType = pageID;
				toolBar.reselHxscToolbar(pageID);
				// Listeners and colors are applied on every switch, to reused pages as well as new
				// ones.
				if( currentPage instanceof WebFormPage )
				{
					((WebFormPage)currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
					((WebFormPage)currentPage).webView.setTztWebViewProgressListener(progressListener);
					((WebFormPage)currentPage).webView.setReplaceView(true);
					((WebFormPage)currentPage).setBackgroundColor( AppUtil.backgroundColor );
					((WebFormPage)currentPage).webView.setBackgroundColor(AppUtil.backgroundColor);
				}
				setTitle();
				ret = true;
				break;
			case 1209:
			case 1516:
				// Unlike the other groups, updateTabs gets keepActive false here, so the tab with
				// no stored state defaults to the right one.
				pageInfo.title = "自选股";
				updateTabs( pageID, false );
				
				currentPage = pageManager.getView( pageID );
				if(currentPage != null && currentPage instanceof UserStockBangView )
				{
					if (currentPage instanceof PageView)
						((PageView)currentPage).createBackReq(false);
				}
				else
				{
					if( !(currentPage instanceof UserStockBangView) )
					{
						pageManager.removeView( pageID );
					}
					//创建切换至的页面，切换页面时处于全屏状态
					AppUtil.setParam( "PARAM_NEEDFULLSCREEN_PARAM", "1" );
					currentPage = viewGroup.actionDispatcher.createPage( AppConfig.activity,
							viewGroup, 1516, pageRect, false, false );
					currentPage.setLayoutParams(new LinearLayout.LayoutParams( GetBodyWidth(), pageRect.getHeight()));
				}
				
				pageContainer.removeAllViews();
				pageContainer.addView( currentPage );
				this.m_nToolBarClkPageType = pageID;
				toolBar.reselHxscToolbar(pageID);
				setTitle();
				ret = true;
				break;
			case 50501:
				updateTabs( pageID, true );
				
				currentPage = pageManager.getView( pageID );
				// The page is rebuilt when it is missing or its type differs from 50501. It gets a
				// white background and is followed by requestUniqueId.
				if( currentPage == null || ((PageView)currentPage).getPageType() != pageID )
				{
					//创建切换至的页面，切换页面时处于全屏状态
					AppUtil.setParam( "PARAM_NEEDFULLSCREEN_PARAM", "1" );
					currentPage = new WebFormPage( AppConfig.activity,
							viewGroup, 50501, pageRect, this );
					((PageView)currentPage).createReq(false);
					currentPage.setLayoutParams(new LinearLayout.LayoutParams( GetBodyWidth(), pageRect.getHeight()));
				}
				currentPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				pageContainer.removeAllViews();
				pageContainer.addView( currentPage );
				this.m_nToolBarClkPageType = pageID;
				toolBar.reselHxscToolbar(pageID);
				if( currentPage instanceof WebFormPage )
				{
					((WebFormPage)currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
					((WebFormPage)currentPage).webView.setTztWebViewProgressListener(progressListener);
					((WebFormPage)currentPage).webView.setReplaceView(true);
					((WebFormPage)currentPage).setBackgroundColor( Color.WHITE );
					((WebFormPage)currentPage).webView.setBackgroundColor(Color.WHITE);
				}
				setTitle();
				requestUniqueId();
				ret = true;
				break;
			default:
				// Calls HomePage's switchPage directly, because this class's switchPage would lead
				// back here.
				ret = super.switchPage( v, pageID );
				break;
		}
		
		return ret;
	}
	
	/**
	 * Runs on return to this page after HomePage's handling. PARAM_INFOSTRING is negated: "-1287"
	 * becomes 1287, which is above 1000 and so goes to dealAction. The "1" stored by switchPage
	 * becomes -1 and takes the else branch.
	 */
	@Override
	public void createBackReq(boolean hasChange)
	{	
		super.createBackReq( hasChange );
		int pageID = - AppUtil.toInt( AppUtil.getParam( "PARAM_INFOSTRING", true ) );
		if( pageID > 1000 )
		{
			try
			{
				dealAction( null, pageID, null, null );
			}
			catch (Exception e)
			{
				
			}
		}
		else 
		{
			if( currentPage != null && 
					currentPage instanceof PageView )
			{
				switch( m_nToolBarClkPageType )
				{
					// While trade is logged in and the page type differs, m_nToolBarClkPageType is
					// set to the page's type first. Otherwise changeToolbarPage would see an equal
					// ID and return without switching.
					case 50501:
						if( AppConfig.tradeLoggedIn )
						{
							if( ((PageView)currentPage).getPageType() != m_nToolBarClkPageType )
							{
								int pageType = m_nToolBarClkPageType;
								m_nToolBarClkPageType = ((PageView)currentPage).getPageType();
								switchPage( null, pageType );
							}
							break;
						}
						if( (((PageView)currentPage).getPageType() != m_nToolBarClkPageType
								|| isSpecialPage( m_nToolBarClkPageType ) )
										&& toolBar != null )
						{
							int nextPageType = ((PageView)currentPage).getPageType();
							// A UserStockBangView is treated as toolbar page 50521.
							if(currentPage instanceof UserStockBangView )
							{
								nextPageType = 50521;
							}
							for( int i = 0; i < toolBar.buttonLayouts.size(); i++ )
							{
								if( nextPageType == AppUtil.toInt( toolBar.m_arrButton[i][1] ) )
								{
									break;
								}
							}
							if (isSpecialPage(nextPageType))
							{
								m_nToolBarClkPageType = nextPageType;
								ChangePage( 2050, true );
								return;
							}
							toolBar.reselHxscToolbar(nextPageType);
						}
						break;
					default:
						// Other toolbar types simply adopt the current page's type.
						m_nToolBarClkPageType = ((PageView)currentPage).getPageType();
					break;
				}
			}
			// Pages that are not web trade pages choose tabs by their class: sort page 1181 gets
			// the market tabs, UserStockBangView gets 50521 and anything else gets 1516. Web trade
			// pages keep the toolbar type.
			if( !(currentPage instanceof WebTradeHandler) )
			{
				if (currentPage instanceof StockSortColumnsPage)
				{
					if (((StockSortColumnsPage)currentPage).getPageType() == 1181)
						updateTabs(1206, true );
				}else if( currentPage instanceof UserStockBangView )
				{
					m_nToolBarClkPageType = 50521;
					updateTabs( m_nToolBarClkPageType, true );
				}else
				updateTabs(1516, false );
			}
			else
			{
				updateTabs( m_nToolBarClkPageType, true );
			}
		}
	}
	
	@Override
	public boolean dealAction(View view, int actionID, String content,
			Map<String, String> values)
	{
		boolean ret = false;
		// The ID is mapped by AppUtil.mapActionId before any case is matched.
		actionID = AppUtil.mapActionId(actionID);
		switch (actionID)
		{		
		case 10320:
			// An intent is started only when a dialog handler exists and returns a non-null
			// intent; the action counts as handled either way.
			if (AppConfig.config.getDialogHandler() != null)
			{
				Intent it = AppConfig.config.getDialogHandler().createIntent(this, actionID, null);
				if (it != null)
				{
					AppConfig.activity.startActivity(it);
				}
			}
			ret = true;
			break;
		case 2128:
			// For brokers 1602, 3100 and 1502, record.isSessionActive() chooses between dialog 945
			// and notice 941, and the trade-login branch below is skipped.
			if( AppConfig.config.brokerId == 1602 
					|| AppConfig.config.brokerId == 3100
					|| AppConfig.config.brokerId == 1502 )
			{
				if( !record.isSessionActive() )
				{
					startDialog( 945, "", "确定要退出当前帐号?", 5 );
				}
				else
				{
					startDialog( 941, "", "当前没有账号登录!", 1 );
				}
				ret = true;
				break;
			}
			if( AppConfig.tradeLoggedIn )
			{
				// values must be non-null here. With no content, the logout runs at once through
				// DealDialogAction with answer 23 and the url, then notice 941 is shown. With
				// content, dialog 2128 shows the given title and text.
				if( AppUtil.isEmpty( values.get( "content" ) ) )
				{
					DealDialogAction( actionID, 23, values.get( "url" ) );
					startDialog( 941, "", "交易登陆已经退出!", 1 );
				}
				else
				{
					startDialog( 2128, values.get( "title" ), values.get( "content" ), 5 );
				}	
			}
			ret = true;
			break;
		case 10090:
			ret = super.dealAction( view, actionID, content, values );
			break;
		case 1191:
			// Stores list, sort and row-button parameters, then opens page 1505.
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", "1101,1201,1206,120B");
			AppUtil.setParam("PARAM_TITLE", "沪深A股");
			String leftString = HkStockIndexPage.buildRowsText( "3" );
			AppUtil.setParam("PARAM_INFO_SELEETED", "0");
	    	AppUtil.setParam("PARAM_HQMENUBUTTONS", leftString);
	    	ChangePage(1505, true);
	    	ret = true;
	    	break;
		// Closes the sliding menu if open, switches to toolbar page 1131, then selects the left
		// tab page 1206.
		case 1206:
			if(slidingMenu.isLeftOpen())
			{
				slidingMenu.toggleLeft();
			}
			toolBar.reselHxscToolbar( 1131 );
			switchPage( null, 1131 );
			selectPage( actionID, leftTab );
			ret = true;
		 	break;
		case 1516:
			if(slidingMenu.isLeftOpen())
			{
				slidingMenu.toggleLeft();
			}
			toolBar.reselHxscToolbar( 1131 );
			switchPage( null, 1131 );
			
			// The null view makes selectPage activate the right tab for 1516.
			selectPage( actionID, null );
			ret = true;
			break;
		case 50521:
			if(slidingMenu.isLeftOpen())
			{
				slidingMenu.toggleLeft();
			}
			toolBar.reselHxscToolbar( 50521 );
			switchPage( null, 50521 );
			ret = true;
			break;
		case 1287:
			if(slidingMenu.isLeftOpen())
			{
				slidingMenu.toggleLeft();
			}
			toolBar.reselHxscToolbar( 1287 );
			switchPage( null, 1287 );
			ret = true;
			break;
		default:
			if(viewGroup != null)
			{
				// view is cast to WebFormPage, so it must be one or null; ret stays false.
				viewGroup.handleUrlAction((WebFormPage)view, actionID, content);
			}
			break;
		}
		return ret;
	}
	
	@Override
	public void onInit()
	{
		super.onInit();
		// Disables the sliding menu once HomePage's initialisation has run.
		slidingMenu.setEnabled(false);
	}
}
