/*
 * Tab container for trade pages. switchPage first checks four login states; when one is missing,
 * it records the target page and redirects to that login page. Otherwise it swaps the body to the
 * page cached for the current tab, creating that page once through the view group's action
 * dispatcher and reusing it afterwards. onInit picks the tab whose configured page type matches
 * this page, and setTitle picks a title by page type.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustBuyPage;
import com.zalravel.android.simple.layout.hkstocktong.HqTabPage;

public class TradeSwitchPage extends HqTabPage

{
	/**
	 * Set once in the constructor, for broker 4400 or 4100; setTitle reads it to pick short buy
	 * and sell titles.
	 */
	private boolean isSpecialAccount = false;   //风格为4400或4100时为true
	
	public TradeSwitchPage(Activity activity,View pView,int parentPageid,Rect2 PageRect)
	{
		super(activity,pView,parentPageid,PageRect,AppConfig.getPreferences().getValue(AppConfig.config.getDialogHandler().getLabel(parentPageid),2));
		if (AppConfig.config.brokerId == 4400 || AppConfig.config.brokerId == 4100){
			isSpecialAccount = true;
		}
		
	}
	@Override
	public boolean ActionWithTCAgentPage(int action,int nLinkNum,boolean bIsWebTrade)
	{
		// When tabs exist, the action goes to each cached page that exists, starting with the
		// default page, and the superclass is skipped. Without tabs, only the superclass handles
		// the action, and false is returned either way.
		if (tabs!=null)
  	    {
			if (defaultPage2 != null && defaultPage2 instanceof PageView) {
				defaultPage2.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
			}
  		    if (firstPage != null && firstPage instanceof PageView)
  		    	firstPage.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
  		    if (secondPage != null && secondPage instanceof PageView)
  		    	secondPage.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
  		  if (thirdPage != null && thirdPage instanceof PageView)
			thirdPage.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
  		  if (fourthPage != null && fourthPage instanceof PageView)
				fourthPage.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
  	    }else
  	    	super.ActionWithTCAgentPage(action, nLinkNum, bIsWebTrade);
  	    return false;
	}
	/**
	 * There is one cached page for each tab number from 1 to 4 and one for any other tab.
	 * switchPage creates each page on first visit and keeps it.
	 */
	public com.zalravel.android.simple.base.PageView  firstPage;
	public com.zalravel.android.simple.base.PageView secondPage;
	public com.zalravel.android.simple.base.PageView thirdPage;
	public com.zalravel.android.simple.base.PageView fourthPage;
	public com.zalravel.android.simple.base.PageView  defaultPage2;

	@Override
	public void BackPage() {
		AppUtil.getParam("PARAM_STOCKCODE", true);
		switch(pageInfo.pageType)
		{
			// Page 1000 goes back through the superclass directly, not through onKeyUp, which
			// would call BackPage again.
			case 1000:
				super.BackPage();
				break;
			default:
				super.BackPage();
				break;
		}
	}

	@Override
	public void refreshTitle() {
		// The title bar is written only when custom titles are on; it shows pageInfo.title, and
		// the other two parts are empty.
		if(AppConfig.config.options.isCustomTitle()){			
			setTitle(pageInfo.title ,"", "");
		}
	}	
	
	
	@Override
	public void switchPage(int NewPageId, boolean bIsCreateReq) {
		boolean bIsCreate = false;
	// Asking for the id already shown does nothing, so no views are swapped and no request is
	// sent.
	if (currentPageId!=NewPageId)
	{
		// The four login checks run in order and the first failure wins. That check stores
		// NewPageId through setSavedOrientation and changes to its login page: 2001, 2050, 4020 or
		// 4691.
		if (!AppConfig.isLoginCheckDone && !AppConfig.isRestricted(NewPageId))
		{
			AppConfig.setSavedOrientation(NewPageId);
			ChangePage(2001,false);
		}else if (!AppConfig.tradeLoggedIn && AppConfig.isFeatureVisible(NewPageId,0))		
		{
			AppConfig.setSavedOrientation(NewPageId);
			ChangePage(2050,false);
		}
		else if (!AppConfig.rzrqLoggedIn && AppConfig.isHqPage(NewPageId))
		{
			AppConfig.setSavedOrientation(NewPageId);
			ChangePage(4020,false);
		}
		else if (!AppConfig.optionLoggedIn && AppConfig.isMarketPage(NewPageId))
		{
			AppConfig.setSavedOrientation(NewPageId);
			ChangePage(4691,false);
		} else
		{
		removeView(currentPage);
		currentPageId = NewPageId;
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height());
		// The cache slot is chosen by currentTab rather than by NewPageId, so a cached page is
		// reused even if it was built for a different id.
		switch(currentTab)
		{
			case 1:
			if (firstPage == null)
			{
				bIsCreate = true;
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect,false,false);
				firstPage = (PageView) currentPage;
				currentPage.setLayoutParams(LP);
			}else
			{
				currentPage = (View) firstPage;
				// Tab 1 and the default tab send a request on reuse only when bIsCreateReq is
				// true, while tabs 2 to 4 always send one.
				if (bIsCreateReq)
					firstPage.createReq(false);
			}
				break;
			case 2:
			{
			if (secondPage == null)
			{
				bIsCreate = true;
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect,false,false);
				secondPage = (PageView) currentPage;
				currentPage.setLayoutParams(LP);
			}else
			{
				currentPage = (View) secondPage;
				secondPage.createReq(false);
			}
			}
			break;
			case 3:
			{
			if (thirdPage == null)
			{
				bIsCreate = true;
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect,false,false);
				thirdPage = (PageView) currentPage;
				currentPage.setLayoutParams(LP);
			}else
			{
				currentPage = (View) thirdPage;
				thirdPage.createReq(false);
			}
			}
			break;
			case 4:
			{
			if (fourthPage == null)
			{
				bIsCreate = true;
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect,false,false);
				fourthPage = (PageView) currentPage;
				currentPage.setLayoutParams(LP);
			}else
			{
				currentPage = (View) fourthPage;
				fourthPage.createReq(false);
			}
			}
			break;
			default:
			{
				if (defaultPage2 == null) 	
				{
				bIsCreate = true;
				currentPage = record.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, m_pView, currentPageId, bodyRect,false,false);
				defaultPage2 = (PageView) currentPage;
				currentPage.setLayoutParams(LP);
			}else
			{
				currentPage = (View) defaultPage2;
				if (bIsCreateReq)
					defaultPage2.createReq(false);
			}
			break;
			}
		}
		addView(currentPage);

		//某类页面首次新建时，延迟刷新一次
		if(bIsCreate && currentPage instanceof WebTradeHandler)
		{
			String strKey = "" + ((PageView)currentPage).getPageType();
			if(!visitedPageTypes.contains(strKey)) 
			{
					visitedPageTypes.add(strKey);
					currentPage.postDelayed(new DelayedRefreshTask(this), 800);
			}
		}
		
	}
	}
	}
	
	@Override
	public void createBackReq(boolean bIsShow) {
		super.createBackReq(bIsShow);
		// The tab's page takes the back as a page opened alone does (the 撤单 tab's detail asks
		// its cancel through it).
		if (currentPage instanceof PageView)
			((PageView)currentPage).createBackReq(bIsShow);
		// After the back request, a non-empty PARAM_LIUHEN_ANS answer is passed to the current
		// page when that page is an EntrustBuyPage.
		String otpAnswer = AppUtil.getParam("PARAM_LIUHEN_ANS", true);
		
		if(!AppUtil.isEmpty(otpAnswer))
		{
			if (currentPage instanceof EntrustBuyPage)
				((EntrustBuyPage)currentPage).setAnswer(otpAnswer);
		}
	}

	
	@Override
	public void onInit() {
		if (tabs!=null)
		{
		// Column 1 of each tabs row holds a page type. If several rows match, the last one wins;
		// if none match, currentTab keeps its earlier value.
		for (int nIndex = 0; nIndex < tabs.length; nIndex++) 
		if(AppUtil.toInt(tabs[nIndex][1]) == pageInfo.pageType)
				currentTab = nIndex;
		}

		// bodyRect is the full body minus AppConfig.getHeight(), and it must be set before
		// super.onInit runs.
		bodyRect = new Rect2(0,0,m_pBodyRect.width(),m_pBodyRect.height() - AppConfig.getHeight());
		super.onInit();
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				BackPage();
				break;
		}
		// Every key-up event is consumed here, but only the back key has an effect.
		return true;
	}

	@Override
	public void setTitle() {
		if(currentPage!=null)
		{
			// When custom titles are on and the broker is not 4400, the title is chosen by page
			// type and page types not listed keep their title; otherwise the current page sets its
			// own title. For example, page type 2103 with broker 4100 gets 买入, while other brokers
			// get 委托交易.
			if(AppConfig.config.options.isCustomTitle() && (AppConfig.config.brokerId != 4400))
			{
				switch (pageInfo.pageType)
				{
				case 4001:
					if(isSpecialAccount){
						pageInfo.title = "融买";
					}else{
						pageInfo.title = "委托交易";
					}
					
					break;
				case 4003:
					pageInfo.title = "融资交易";
					break;
				case 4002:
					if(isSpecialAccount){
						pageInfo.title = "融卖";
					}else{
						pageInfo.title = "委托交易";
					}
					
					break;
				case 2129:
				case 2130:
				case 2133:
				case 4016:
				case 4017:
				case 4019:
				case 4021:
					pageInfo.title = "银证转账";
					break;
				case 16010:
				case 16011:
				case 16012:
				case 16014:
				case 16015:
					pageInfo.title = "港股交易";
					break;
				case 2104:
				case 2152:
					if(isSpecialAccount){
						pageInfo.title = "卖出";
					}else{
						pageInfo.title = "委托交易";
					}
					
					break;
				case 2102:
				case 2107:
				case 2105:
					pageInfo.title = "委托交易";
					break;
				case 2103:
				case 2151:
					if(isSpecialAccount){
						pageInfo.title = "买入";
					}else{
					pageInfo.title = "委托交易";
					}
					break;
				}
				refreshTitle();
			}else
			{
			((PageView)currentPage).setTitle();
			}
		}	
	}

}
