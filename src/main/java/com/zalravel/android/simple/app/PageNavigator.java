/*
 * Keeps the app's page back stack and a cache of page views, and builds page views from numeric
 * page types. A page key is a page type as a string, possibly with more characters after it;
 * getPageKey cuts it back to a 4- or 5-character type. addPage and pushPageToStack push keys and
 * cache views. goBack, popToPage and takePage pop keys, and showBackPage redisplays a cached view
 * or asks rootGroup for a fallback page. createPage first redirects the requested type through
 * login and date checks driven by AppConfig flags, then builds a concrete view and stores it in
 * currentView. pageStack and pageViews are shared by all of these, but only addPage, goBack and
 * popToPage are synchronized.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.FlowRefreshPageForm;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.GjscStyleHq.SanbanTradeView;
import com.zalravel.android.simple.layout.detail.CardBindPage;
import com.zalravel.android.simple.layout.detail.ChartSettingsPage;
import com.zalravel.android.simple.layout.detail.ColumnLayoutPage;
import com.zalravel.android.simple.layout.detail.DualWebPage;
import com.zalravel.android.simple.layout.detail.EntrustDatePage;
import com.zalravel.android.simple.layout.detail.ExpressSettingLayout;
import com.zalravel.android.simple.layout.detail.HistoryTrendPage;
import com.zalravel.android.simple.layout.detail.InfoListPage;
import com.zalravel.android.simple.layout.detail.KLineSettingPage;
import com.zalravel.android.simple.layout.detail.NewsPage;
import com.zalravel.android.simple.layout.detail.QuoteSettingLayout;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.RecommendFriendPage;
import com.zalravel.android.simple.layout.detail.ServicePage;
import com.zalravel.android.simple.layout.detail.StockListPage;
import com.zalravel.android.simple.layout.detail.StockSearchPage;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.layout.detail.TradeDetailPage;
import com.zalravel.android.simple.layout.detail.TrendTopBarPage;
import com.zalravel.android.simple.layout.detail.UserStockPage;
import com.zalravel.android.simple.layout.fund.AddTradeAccountLayout;
import com.zalravel.android.simple.layout.fund.BankTransferPage;
import com.zalravel.android.simple.layout.fund.BaseTradeView;
import com.zalravel.android.simple.layout.fund.BondInOutView;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.layout.fund.CashValueTradePage;
import com.zalravel.android.simple.layout.fund.ChangePasswordPage;
import com.zalravel.android.simple.layout.fund.FundBuyPage;
import com.zalravel.android.simple.layout.fund.FundCodeQueryPage;
import com.zalravel.android.simple.layout.fund.FundConvertBase;
import com.zalravel.android.simple.layout.fund.FundOtcTradePage;
import com.zalravel.android.simple.layout.fund.FundRegularInvestPage;
import com.zalravel.android.simple.layout.fund.FundSubscribeView;
import com.zalravel.android.simple.layout.fund.FundTradeView;
import com.zalravel.android.simple.layout.fund.FundTradeView2;
import com.zalravel.android.simple.layout.fund.FundTradeView3;
import com.zalravel.android.simple.layout.fund.FundTransferPage;
import com.zalravel.android.simple.layout.fund.FundTransferPage2;
import com.zalravel.android.simple.layout.fund.FuturesSettingView;
import com.zalravel.android.simple.layout.fund.IntentionOrderPage;
import com.zalravel.android.simple.layout.fund.LendingTradePage;
import com.zalravel.android.simple.layout.fund.NewShareSubscribePage;
import com.zalravel.android.simple.layout.fund.PersonalInfoPage;
import com.zalravel.android.simple.layout.fund.QueryDetailLayout;
import com.zalravel.android.simple.layout.fund.QueryPanel;
import com.zalravel.android.simple.layout.fund.RepayView;
import com.zalravel.android.simple.layout.fund.ReverseRepoEntrustPage;
import com.zalravel.android.simple.layout.fund.RiskAgreementView;
import com.zalravel.android.simple.layout.fund.SearchDetailPage;
import com.zalravel.android.simple.layout.fund.ThreeBoardQueryPage;
import com.zalravel.android.simple.layout.fund.TradeEntryView;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.layout.fund.TradeLoginPage2;
import com.zalravel.android.simple.layout.hkstocktong.HkStockQuickOrderView;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;
import com.zalravel.android.simple.layout.moneyinfo.CoveredLockPage;
import com.zalravel.android.simple.layout.moneyinfo.MoneyInfoPanel;
import com.zalravel.android.simple.layout.toolbar.AboutPage;
import com.zalravel.android.simple.layout.toolbar.DateRangeLayout;
import com.zalravel.android.simple.layout.toolbar.GridPage;
import com.zalravel.android.simple.layout.toolbar.HotGridView;
import com.zalravel.android.simple.layout.toolbar.HqMenuPage;
import com.zalravel.android.simple.layout.toolbar.InfoTabPage;
import com.zalravel.android.simple.layout.toolbar.IntroLayout;
import com.zalravel.android.simple.layout.toolbar.LoginPage;
import com.zalravel.android.simple.layout.toolbar.MainToolbar;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.ReportPage;
import com.zalravel.android.simple.layout.toolbar.ServerSettingsView;
import com.zalravel.android.simple.layout.toolbar.TableButtonPage;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.layout.toolbar.ServerAddressPage;
import com.zalravel.android.simple.layout.userstock.HomePageSettingLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.BroadcastView;
import com.zalravel.android.simple.ui.CancelEntrustPage;
import com.zalravel.android.simple.ui.ChartView;
import com.zalravel.android.simple.ui.MarketQuotePage;
import com.zalravel.android.simple.ui.MarketRiskForm;
import com.zalravel.android.simple.ui.MonitorListPage;
import com.zalravel.android.simple.ui.StockDetailForm;
import com.zalravel.android.simple.ui.StockSortPage;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * An instance is bound to one rootGroup. The stack and cache fields are public and are also handed
 * out by getPageStack and getPageViews, so outside code can change them without taking the
 * navigator's own lock.
 */
public class PageNavigator {
	/**
	 * Hashtable rejects null keys and values, so every view stored here must be non-null. An entry
	 * leaves when pushPageToStack unwinds past its key, when showBackPage shows a key no longer on
	 * the stack, when takePage finishes it, or in clearPages.
	 */
	public Hashtable<String, View> pageViews = new Hashtable<String, View>();// 页面缓存
	/**
	 * The top of the stack is the newest page. Unwinding in pushPageToStack and popToPage matches
	 * entries with endsWith, so an entry whose text merely ends with the requested key also counts
	 * as a match.
	 */
	public Stack<String> pageStack = new Stack<String>();// 返回页面
	public final int invalidIndex = -1;
	/**
	 * Receives onPageParam and onPageAction from showBackPage and goBack. In tab style its
	 * extraView is cast to HotGridView to move the toolbar selection, so it must be non-null
	 * whenever those paths run.
	 */
	public ViewGroupBase rootGroup = null;
	/**
	 * Holds the last view built by createPage. getCurrentPage falls back to it when rootGroup
	 * shows nothing, and getCurrentGroup casts it to PageView.
	 */
	public View currentView = null;
	/**
	 * Captured once at construction. createPage and checkTradeLogin read and write its fields
	 * (indexM, runCount, flagJ) and use it for toasts and for group lookup.
	 */
	AppConfig pageContext = AppConfig.getInstance();

	public PageNavigator(ViewGroupBase group) {
		rootGroup = group;
	}

	/**
	 * Records a move from currentView to pageView under pageKey. bGroupMode is not read. The
	 * listed types 1098, 1099, 1501, 1502 and 2004 never reach the stack.
	 */
	public synchronized void addPage(View currentView, View pageView,
			String pageKey, boolean flag, boolean bGroupMode) {
		{ // 记录页面返回顺序
			// Builds the log snapshot. Each line prints the stack size, not the entry's position,
			// so a 3-entry stack logs "3:A," "3:B," "3:C,".
			String str = "====";
			if ((null != pageStack) && (pageStack.size() > 0)) {
				for (int i = 0; i < pageStack.size(); i++) {
					str += "\r\n" + pageStack.size() + ":"
							+ pageStack.elementAt(i) + ",";
				}
			}
			Logger.log("addPage", "start:" + str);
		}

		// The key is cut to its type by getPageKey before parsing, so a longer key whose type is
		// one of the listed ones is skipped as well.
		int pageType = AppUtil.toInt(getPageKey(pageKey));
		switch (pageType) {
		// 以下页面不需要缓存
		case 1098:
		case 1099:
		case 1501:
		case 1502:
		case 2004:
			break;
		default:
			// From here pageType holds the outgoing view's type. It keeps the key's type when
			// currentView is neither a PageView nor a MyScrollView, for example when it is null; a
			// MyScrollView's contentView must be a PageView or the cast throws.
			if (currentView instanceof PageView) {
				pageType = ((PageView) currentView).getPageType();
			} else if (currentView instanceof MyScrollView) {
				pageType = ((PageView) (((MyScrollView) currentView).contentView))
						.getPageType();
			}

			// pageView must be a PageView or this cast throws. Example: outgoing type 2103 and
			// pageView type 2103 pushes nothing; outgoing 2103 and pageView 2151 is pushed.
			if ((pageType == ((PageView) pageView).getPageType())
					&& (pageType == 2103 || pageType == 2151
							|| pageType == 2104 || pageType == 2152)) {
				// 买入卖出页面切换时不重复入栈
			} else if (!pageKey.equals("2004")) {
				// Arguments follow pushPageToStack's order (first slot, stack, cached view). The
				// view whose timer is cancelled and which is cached under pageKey is therefore
				// this method's currentView, not pageView.
				pushPageToStack(pageView, pageStack, currentView, pageKey, flag);
				{ // 记录页面返回顺序
					String str = "====";
					if ((null != pageStack) && (pageStack.size() > 0)) {
						for (int i = 0; i < pageStack.size(); i++) {
							str += "\r\n" + pageStack.size() + ":"
									+ pageStack.elementAt(i) + ",";
						}
					}
					Logger.log("addPage", "end:" + str);
				}
			}
			break;
		}
	}

	/**
	 * Pushes pageKey and caches the third argument under it, after unwinding to an earlier copy of
	 * the key. The unwind runs only when stack and cache are both non-empty and pageKey is both on
	 * the stack and cached. Returns the key's page type when the stack or cache was empty; every
	 * other path, including the flag stop, returns -1.
	 */
	public int pushPageToStack(View currentView, Stack<String> pageStack,
			View pageView, String pageKey, boolean flag) {
		// The refresh timer is cancelled on the view about to be cached (the third argument), not
		// on the first one.
		if (pageView instanceof PageView) {
			((PageView) pageView).CancelRefreshTimer();
		}
		int top = -1;
		// There is nothing to unwind here. Example: with an empty stack, key "2103" is pushed and
		// the method returns 2103.
		if (pageStack.size() <= 0 || pageViews.size() <= 0) {
			top = AppUtil.toInt(getPageKey(pageKey));
		} else if (!pageStack.contains(pageKey)) {

		} else if (!pageViews.containsKey(pageKey)) {

		} else if (null != pageStack) {
			// Example: stack [A, B, C], all cached, pushing B. C is popped and uncached, then B is
			// popped and the loop breaks, and B is pushed back with the new view, giving [A, B].
			// With flag set, the call returns -1 right after popping B, leaving [A] with B
			// uncached.
			if (!pageStack.isEmpty()) {// 弹出栈中指定页面及其上方的页面
				top = pageStack.size() - 1;
				while (top >= 0 && !pageStack.isEmpty()) {
					String key = pageStack.pop();
					pageViews.remove(key);
					System.gc();
					// The topmost entry ending with pageKey stops the loop. Because pageKey itself
					// is on the stack, a stop is reached before the stack runs empty.
					if (!key.endsWith(pageKey)) {
						--top;
						continue;
					}
					if (flag) {
						return -1;
					}
					break;
				}
				// After any unwind top ends as -1, so only the empty-stack or empty-cache case
				// returns a page type.
				top = -1;
			}
		}
		// pageView must be non-null here, because Hashtable.put throws NullPointerException on a
		// null value.
		pageStack.push(pageKey);
		pageViews.put(pageKey, pageView);
		return top;
	}

	/**
	 * Returns to the previous page. With an empty stack it reopens a cached home page; failing
	 * that it may finish the activity and, in tab style, asks rootGroup to open home. Otherwise it
	 * pops the top key and hands it to showBackPage. Only home is pushed back, so showBackPage
	 * also drops the shown view from the cache. pageKeyGo names one key to pass over.
	 */
	public synchronized void goBack(int nPageTypeGo, String pageKeyGo) {
		boolean bCleared = true;
		{
			String str = "====";
			if ((null != pageStack) && (pageStack.size() > 0)) {
				for (int i = 0; i < pageStack.size(); i++) {
					str += "\r\n" + pageStack.size() + ":"
							+ pageStack.elementAt(i) + ",";
				}
			}
			Logger.log("BackPage", "start:" + str);
		}
		if (pageStack.isEmpty()) {
			if ((AppConfig.config.brokerId == 2200)
					&& (AppConfig.getInstance().textDY.equals("1"))
					&& rootGroup != null) {
				AppConfig.getInstance().restoreGroup(rootGroup);
			}
			// The home page is reused only while its view is still cached; an empty cache skips
			// this loop entirely.
			for (int i = 0; i < pageViews.size(); i++) {
				if (pageViews.containsKey("" + AppUtil.homePageId)
						&& null != pageStack) {
					// Home is pushed before it is shown so that it stays on the stack, and
					// showBackPage then keeps its view in the cache.
					pageStack.push("" + AppUtil.homePageId);
					showBackPage("" + AppUtil.homePageId, pageStack,
							AppUtil.homePageId, nPageTypeGo);
					return;
				}
			}

			// With no cached home, a standalone or exit-on-back configuration finishes the
			// activity when it is a MainActivity. Tab style still asks rootGroup to open the home
			// page.
			if (AppConfig.config.standalone || AppConfig.isExitOnBack()) {
				if (AppConfig.activity instanceof MainActivity) {
					AppConfig.activity.finish();
				}
			}
			if (AppConfig.config.tabStyle) {
				rootGroup.onPageAction(null, null, AppUtil.homePageId, "", false, true);
			}
		} else {
			String key = pageStack.pop();
			// A key shorter than 4 characters stays popped, but nothing is shown and the
			// end-of-method log is skipped.
			if (AppUtil.isEmpty(key) || key.length() < 4) {
				return;
			}
			// Passing over pageKeyGo recurses, which pops the next key as well. popToPage passes
			// "", which no key of 4 or more characters can equal, so nothing is skipped on that
			// path.
			if (null != pageKeyGo && key.equals(pageKeyGo)) {
				goBack(nPageTypeGo, pageKeyGo);
				return;
			}

			int nPageType = AppUtil.toInt(getPageKey(key));
			if ((AppConfig.config.brokerId == 2200)
					&& (!AppConfig.isFeatureVisible(nPageType, 1))
					&& (AppConfig.getInstance().textDY.equals("1"))
					&& rootGroup != null) {
				AppConfig.getInstance().restoreGroup(rootGroup);
			}
			// Reaching home resets the stack to just home, so going back from home pops and
			// re-shows home instead of reaching the empty-stack branch.
			if (key.equals(AppUtil.homePageId + "")) {
				pageStack.clear();
				pageStack.push(key);
			}
			bCleared = showBackPage(key, pageStack, AppUtil.homePageId, nPageTypeGo);
		}

		{
			String str = "====";
			if ((null != pageStack) && (pageStack.size() > 0)) {
				for (int i = 0; i < pageStack.size(); i++) {
					str += "\r\n" + pageStack.size() + ":"
							+ pageStack.elementAt(i) + ",";
				}
			}
			Logger.log("BackPage", "end:" + str);
		}
	}

	/**
	 * Pops the given stack down to its topmost entry ending with pageKey, leaving that entry on
	 * top; if nothing matches, every entry except the bottom one is popped. The cache is not
	 * touched. With bGoBack, goBack then pops and shows the kept entry, but goBack works on
	 * this.pageStack whatever stack was passed. Example: [H, A, B, C] to A gives [H, A], then
	 * goBack shows A and leaves [H].
	 */
	public synchronized void popToPage(Stack<String> stack, String pageKey,
			boolean bGoBack) {
		if (stack != null && !stack.isEmpty()) {
			int size = stack.size();
			int index = size - 1;
			while (index >= 0) {
				if (stack.elementAt(index).endsWith("" + pageKey)) {
					break;
				}
				index--;
			}
			int keep = index < 0 ? 0 : index;
			// 弹出指定页面之上的页面
			for (int i = size - 1; i > keep; i--) {
				stack.pop();
			}
			if (bGoBack) {
				goBack(-1, "");
			}
		}
	}

	/**
	 * Redisplays the view cached for backPageKey and returns true, or asks rootGroup to open
	 * currentPageTab and returns false. The view is taken out of the cache unless its key is still
	 * on this.pageStack (the field, not the argument), so a later lookup of that key will not find
	 * it.
	 */
	public boolean showBackPage(String backPageKey, Stack<String> pageStack,
			int currentPageTab, int nPageTypeGo) {// 显示或重绘页面
		View pageView = null;
		boolean bCleared = true;
		// An uncached key longer than 4 characters is replaced by getPageKey's form. A 5-character
		// key comes back unchanged, because getPageKey cuts only keys longer than 5.
		if (pageViews.containsKey(backPageKey) || backPageKey.length() <= 4) {
			// ok
		} else {
			backPageKey = getPageKey(backPageKey);
		}

		if (pageViews.containsKey(backPageKey)) {
			pageView = pageViews.get(backPageKey);
			if (!this.pageStack.contains(backPageKey)) {
				pageViews.remove(backPageKey);
			}

			// Each wrapper is unwrapped to the inner page: a MyScrollView's owner (cast to
			// PhoneViewGroup) or the PhoneViewGroup itself receives the parameters, and a bare
			// PageView receives them through rootGroup.
			if (pageView instanceof MyScrollView) {
				((PhoneViewGroup) (((MyScrollView) pageView).owner)).onPageParam(pageView,
						backPageKey);
				pageView = ((MyScrollView) pageView).contentView;
			} else if (pageView instanceof PhoneViewGroup) {
				((PhoneViewGroup) pageView).onPageParam(pageView, backPageKey);
				pageView = ((PhoneViewGroup) pageView).currentView;
			} else if (pageView instanceof PageView) {
				rootGroup.onPageParam(pageView, backPageKey);
			}
			// Refresh steps for the returned page. The toolbar is given the page type, not the
			// key: a key longer than 4 characters goes through getPageKey first.
			if (pageView instanceof PageView) {
				((PageView) pageView).setM_bHaveSending(false);
				((PageView) pageView).setTitle();
				((PageView) pageView).createBackReq(true);
				((PageView) pageView).repaint();
				if (AppConfig.config.tabStyle) {
					HotGridView am = (HotGridView) rootGroup.extraView;
					if (am != null) {
						am.reselHxscToolbar(AppUtil.toInt((backPageKey.length() > 4 ? getPageKey(backPageKey)
								: backPageKey)));
					}
				}
			}// end if

			// The polling view is only taken from a view that resolves to a PageView.
			if (AppConfig.isPolling() && pageView instanceof PageView) {
				AppConfig.setPollingView(((PageView) pageView).getM_pView());
			}
		} else {
			// Nothing is cached for the key. The polling view is cleared and rootGroup opens
			// currentPageTab; goBack passes the home page id here.
			pageView = null;
			if (AppConfig.config.isPollingPage(currentPageTab)) {
				AppConfig.setPollingView(null);// 清除轮询变量
			} else {
				AppConfig.setPollingView(pageView);
			}
			bCleared = false;
			rootGroup.onPageAction(null, null, currentPageTab, "", false, true);
		}
		return bCleared;
	}

	/** The page group that hosts view (a group, or the scroll view wrapping a page). */
	public static ViewGroupBase findView(View view) {
		return AppConfig.getInstance().getViewGroup(view);
	}

	/** The page shown now in the navigator's group (the page inside a MyScrollView wrapping it). */
	public PageView getCurrentPage() {
		View view = rootGroup.currentView == null ? currentView : rootGroup.currentView;
		if (view instanceof MyScrollView) {
			view = ((MyScrollView) view).contentView;
		}
		return view instanceof PageView ? (PageView) view : null;
	}

	/**
	 * Unwinds the page stack to pageKey as pushPageToStack does, with page as the view cached
	 * under it; with flag set, a key found on the stack is only unwound to, not pushed again.
	 */
	public int openPage(PageView page, String pageKey, boolean flag) {
		// A page that is not a View becomes null here, and pushPageToStack's Hashtable.put rejects
		// a null view with NullPointerException. The same view fills both view slots, so it is
		// both the timer-cancelled view and the cached one.
		View view = page instanceof View ? (View) page : null;
		return pushPageToStack(view, pageStack, view, pageKey, flag);
	}

	public ViewGroupBase getCurrentGroup() {
		// Returns null only when currentView is null. Otherwise currentView must be a PageView,
		// since it is cast before its m_pView is looked up in AppConfig.
		return currentView == null ? null : pageContext
				.getViewGroup(((PageView) currentView).getM_pView());
	}

	public Stack<String> getPageStack() {
		return pageStack;
	}

	public Hashtable<String, View> getPageViews() {
		return pageViews;
	}

	/**
	 * Both results, 1287 and 2101, are built as TradeGridPage by createPage's fallback switch when
	 * AppConfig.config supplies no view.
	 */
	public static int getDefaultPageType() {
		int nDefaultPage;
		switch (AppConfig.config.brokerId) {
		case 1500:
		case 1502:
		case 1600:
		case 1602:
		case 2200:
		case 2800:
		case 2801:
		case 3100:
			nDefaultPage = 1287;
			break;
		default:
			nDefaultPage = 2101;
			break;
		}
		return nDefaultPage;
	}

	/**
	 * Called by createPage for types AppConfig.isHqPage accepts, and picks the page to open
	 * instead. Returns pageType unchanged, a redirect (2050, 4058, 2116 or 4020), or -1 after a
	 * toast, which createPage turns into a null result. Each redirect first stores the requested
	 * type through setSavedOrientation. onHead is not read.
	 */
	public int checkTradeLogin(int pageType, boolean onHead,
			boolean bTradSwitch) {
		boolean bTradeLogged = true;
		// When credit login is not separate, indexM is forced to 1. This rules out the -1 refusal
		// below and, unless rzrqLoggedIn is set, leads to the 4020 branch.
		if (!AppConfig.isCreditLoginSeparate()) {
			pageContext.indexM = 1;
		} else if (!AppConfig.tradeLoggedIn) {// 进入其它页面要先登录
			AppConfig.setSavedOrientation(pageType);
			pageType = 2050;
			bTradeLogged = false;
		}
		if (bTradeLogged) {
			// The -1 refusal happens only for broker 1600 or 1602 when indexM is not 1, which here
			// requires a separate credit login with the trade session logged in.
			if (pageContext.indexM != 1
					&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
				pageContext.showToast("很抱歉，该账户没有融资融券权限！");
				return -1;
			}

			// tradeLoginMode 1 without a shared credit login logs the ordinary trade session out,
			// with a toast only if it was logged in.
			if ((AppConfig.config.tradeLoginMode == 1) && (!AppConfig.creditLoginShared)) {
				if (AppConfig.tradeLoggedIn) {
					pageContext.showToast("股票交易已退出.");
				}
				AppConfig.tradeLoggedIn = false;
			}

			if (AppConfig.rzrqLoggedIn || pageContext.indexM != 1) {
				if (AppConfig.needsCreditAccount(pageType) && (!AppConfig.creditLoginShared)) {
					AppConfig.setSavedOrientation(pageType);
					pageType = 4058;
				} else if (AppConfig.needsDateCheck(pageType) && bTradSwitch) {
					// bQryDate is true when there is no session or the session has no query date
					// for this type. 2116 is chosen only then, and only when PARAM_DATE_BEGIN is
					// not exactly 8 characters long, for example when it is empty.
					boolean bQryDate = (AppConfig.config.getSession() != null && !AppUtil
							.isEmpty(AppConfig.config.getSession().getQueryDate(pageType))) ? false : true;
					if (bQryDate
							&& (AppUtil.getParam("PARAM_DATE_BEGIN", false)
									.length() != 8)) {
						AppConfig.setSavedOrientation(pageType);
						pageType = 2116;// 查询日期选择
					}
				}
			} else {
				// Neither rzrqLoggedIn nor an indexM other than 1: the credit login page 4020 is
				// chosen. Broker 1500 instead sets PARAM_TRADE_LOGINTYPE to "1" and returns 2050.
				AppConfig.setSavedOrientation(pageType);
				pageType = 4020;// 登录融资融券账户
				if (AppConfig.config.brokerId == 1500) {
					AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
					// 以登录类型1进入普通交易登录页
					return 2050;
				}
			}
		}
		return pageType;
	}

	public void onPageSwitch(int currentPage) {

	}

	/**
	 * Empties the cache and the stack, first calling ActionWithTCAgentPage(0, type, false) on each
	 * cached page that its group resolves. With a non-empty cache currentView must be set, since
	 * getCurrentGroup returns null without it and the loop dereferences the result.
	 */
	public void clearPages() {// 清空页面缓存
		if (null != pageViews && !pageViews.isEmpty()) {
			Enumeration<String> enumeration = pageViews.keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement();
				View view = pageViews.get(key);
				if (getCurrentGroup().getPageView(view) != null)
					getCurrentGroup().getPageView(view).ActionWithTCAgentPage(0,
							getCurrentGroup().getPageParams(view).pageType, false);
				pageViews.remove(key);
			}
			System.gc();
		}
		if (pageViews != null) {
			pageViews.clear();
		}
		if (pageStack != null) {
			pageStack.clear();
		}
	}

	/**
	 * Builds the view for nPageType opened from currentView and stores it in this.currentView. In
	 * tab style, when not standalone, the type may first be swapped for a login, date or other
	 * page, with the requested type saved through setSavedOrientation. The view then comes from a
	 * tab or stock-switch form, from AppConfig.config, or from the fallback switch. Returns null
	 * when nothing is built or a branch opens something else. Outside group mode it also sends the
	 * first request and may show a login.
	 */
	public View createPage(Activity activity, View currentView, int nPageType,
			Rect2 pageRect, boolean bGroupMode, boolean flag1) {
		// The keyboard of the opener's group is hidden first, unless the opener lies outside any
		// group.
		if (!pageContext.isOutsideGroup(currentView)) {
			pageContext.getViewGroup(currentView).keyBoardView.hide();
		}
		// While polling, moving to a type that is not a polling page records the opener as the
		// polling view.
		if (AppConfig.isPolling()
				&& (!AppConfig.config.isPollingPage(nPageType))) {
			AppConfig.setPollingView(currentView);
		}
		AppConfig.getInstance().resetInputState();
		if (AppConfig.config.tabStyle && !AppConfig.config.standalone) {
			// Example: type 1000 on broker 1250 with runCount above 0 and flagJ set becomes 1961.
			// Broker 2102 before the login check opens 2001 instead of 1632.
			if (AppConfig.isCreditQuotePage(nPageType)) {// 融资融券行情页
				if ((nPageType == 1000)
						&& (pageContext.runCount > 0)
						&& ((AppConfig.config.brokerId >= 1200) && (AppConfig.config.brokerId < 1300))
						&& (pageContext.flagJ)) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 1961;
				} else if (AppConfig.config.brokerId == 2102
						&& !AppConfig.isLoginCheckDone
						&& nPageType == 1632) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 2001;
				}
			} else if ((!AppConfig.isLoginCheckDone) && AppConfig.getInstance().requiresUserLogin()) {
				AppConfig.setSavedOrientation(nPageType);
				nPageType = 2001;
			} else if (AppConfig.isFeatureVisible(nPageType, 0)) {
				// With tradeLoginMode 1, entering one of these pages ends a shared credit login
				// together with the trade session, and always ends the rzrq login.
				if ((AppConfig.config.tradeLoginMode == 1)) {
					if (AppConfig.creditLoginShared) {
						AppConfig.creditLoginShared = false;
						AppConfig.tradeLoggedIn = false;
					}
					if (AppConfig.rzrqLoggedIn) {
						pageContext.showToast("融资融券交易已退出.");
					}
					AppConfig.rzrqLoggedIn = false;
				}

				if (!AppConfig.tradeLoggedIn) { // 未登录交易账户时跳转到登录页面
					// useLoginPage chooses between 1287 and 2050 as the login target.
					if (AppConfig.getInstance().useLoginPage()) {
						AppConfig.setSavedOrientation(nPageType);
						nPageType = 1287;
					} else {
						AppConfig.setSavedOrientation(nPageType);
						nPageType = 2050;
					}
				} else if (AppConfig.isHqPage(nPageType)
						&& !AppConfig.rzrqLoggedIn) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 4020;// 登录融资融券账户
				} else if (AppConfig.needsDateCheck(nPageType) && flag1) {
					String beginDate = AppUtil.getParam("PARAM_DATE_BEGIN", false);
					if (beginDate.length() != 8) {
						AppConfig.setSavedOrientation(nPageType);
						nPageType = 2116;
					}
				} else if (nPageType == 3004
						&& AppUtil.getParam("PARAM_SANBAN_TYPE", false).length() < 2) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 3012;
				}
			} else if (AppConfig.isHqPage(nPageType)) {
				// A -1 from checkTradeLogin, whose toast is already shown, aborts without building
				// a view.
				nPageType = checkTradeLogin(nPageType, bGroupMode, flag1);
				if (nPageType == -1)
					return null;
			} else if (AppConfig.isCodeInRange(nPageType)) {
				// Types in AppConfig's code range need isCreditLoggedIn, or 17997 opens first;
				// they also get the same date check as above.
				if (!AppConfig.isCreditLoggedIn) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 17997;
				} else if (AppConfig.needsDateCheck(nPageType) && flag1
						&& AppUtil.getParam("PARAM_DATE_BEGIN", false).length() != 8) {
					AppConfig.setSavedOrientation(nPageType);
					nPageType = 2116;
				}
			} else if (AppConfig.isMarketPage(nPageType) && !AppConfig.optionLoggedIn) {
				AppConfig.setSavedOrientation(nPageType);
				nPageType = 4691;
			}

			// On broker 2100 the login pages 2050 and 4020 drop flag1. That skips the tab and
			// stock-switch forms below, and createView receives false.
			if ((nPageType == 2050 || nPageType == 4020)
					&& AppConfig.config.brokerId == 2100) {
				flag1 = false;
			}
		}

		// With flag1 in tab style, a view that AppConfig.config builds for the tab type takes
		// precedence over TabPageForm.
		if (flag1 && AppConfig.isTabPage(nPageType) && AppConfig.config.tabStyle) {
			this.currentView = AppConfig.config.createView(activity, currentView, nPageType, pageRect, bGroupMode,
					flag1);
			if (this.currentView == null) {
				this.currentView = new TabPageForm(activity, currentView, nPageType,
						pageRect);
			}
		} else if (flag1 && AppConfig.isStockSwitchPage(nPageType) && AppConfig.config.tabStyle) {// 切换股票页面
			this.currentView = new StockSwitchForm(activity, currentView, nPageType,
					pageRect);
		} else {
			// When PARAM_HTTPServer holds a value prefixed with its own name, the prefix is
			// removed and saved back, and the page comes from createServerPage. Types 2050, 4020,
			// 4691, 2001 and 2116 never take this path. Example: that prefix followed by "abc" is
			// stored as "abc", so the next call with that value uses createView.
			String server = AppUtil.getParam("PARAM_HTTPServer",
					false);
			if (nPageType != 2050
					&& nPageType != 4020
					&& nPageType != 4691
					&& nPageType != 2001
					&& !AppUtil.isEmpty(server)
					&& server.startsWith("PARAM_HTTPServer")
					&& nPageType != 2116) {
				// 参数带前缀时去掉前缀，并按服务器配置创建页面
				AppUtil.setParam(
						"PARAM_HTTPServer",
						server.substring("PARAM_HTTPServer"
								.length(), server.length()));
				this.currentView = AppConfig.config.createServerPage(activity, currentView, nPageType,
						pageRect, bGroupMode, flag1);
			} else {
				this.currentView = AppConfig.config.createView(activity, currentView, nPageType,
						pageRect, bGroupMode, flag1);
			}

			// Fallback used when AppConfig.config built nothing. Cases that break without a view
			// (1015, 4381, and 1000 with a homeStyle other than 0 or 1) still end in a null result
			// after the login handling; only the default case reports the type to the user.
			if (this.currentView == null) {
				switch (nPageType) {
				case 1000:
					switch (AppConfig.getInstance().homeStyle) {
					case 0:
						this.currentView = new TradeGridPage(activity, currentView,
								nPageType, pageRect);
						break;
					case 1:
						this.currentView = new GridPage(activity, currentView,
								nPageType, pageRect);
						break;
					default:
						break;
					}
					break;
				case 1002:
				case 1251:
					this.currentView = new MarketQuotePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1003:
				case 1587:
					this.currentView = new HkStockTrendLayout(activity, currentView,
							nPageType, pageRect);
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
				case 1588:
				case 1604:
				case 1606:
				case 1607:
					this.currentView = new TechCanvas(activity, currentView,
							nPageType, pageRect);
					break;
				case 1006:
				case 1115:
				case 1220:
				case 1287:
				case 1290:
				case 1291:
				case 1292:
				case 1293:
				case 1547:
				case 1900:
				case 1905:
				case 1906:
				case 1907:
				case 2101:
				case 2102:
				case 2129:
				case 2134:
				case 2500:
				case 2536:
				case 2600:
				case 2601:
				case 2620:
				case 2650:
				case 2672:
				case 3011:
				case 3515:
				case 4000:
				case 4019:
				case 4045:
				case 4046:
				case 4047:
				case 4048:
				case 4072:
				case 4073:
				case 4089:
				case 4101:
				case 4120:
				case 4133:
				case 4140:
				case 4151:
				case 4251:
				case 4263:
				case 4354:
				case 4379:
				case 4451:
				case 4671:
				case 4692:
				case 4700:
				case 4791:
				case 4811:
				case 4812:
					this.currentView = new TradeGridPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1010:
					this.currentView = new HqMenuPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1011:
				case 1030:
				case 1037:
				case 1074:
				case 1152:
				case 1524:
				case 1527:
				case 1533:
				case 1534:
				case 1535:
				case 1536:
				case 1543:
				case 1544:
				case 1608:
				case 1609:
				case 1621:
				case 1624:
				case 1630:
				case 1631:
				case 1632:
				case 1634:
				case 1635:
				case 1901:
				case 1902:
				case 1903:
				case 1904:
				case 1908:
				case 1909:
				case 1910:
				case 1911:
				case 1912:
				case 1913:
				case 1914:
				case 1915:
				case 1943:
				case 1945:
				case 1946:
				case 1947:
				case 1950:
				case 1951:
				case 1960:
				case 1961:
				case 1962:
				case 1963:
				case 1964:
				case 1969:
				case 1970:
				case 1971:
				case 2149:
				case 2150:
				case 2671:
				case 4380:
				case 10021:
				case 10062:
				case 12333:
				case 12334:
				case 12396:
				case 12847:
				case 15031:
				case 15032:
				case 20013:
					// Broker 2800 opens none of these web pages and returns null before the login
					// handling.
					if (AppConfig.config.brokerId != 2800) {
						this.currentView = new WebFormPage(activity, currentView,
								nPageType, pageRect);
						break;
					}
					return null;
				case 1012:
				case 1013:
				case 1021:
				case 1150:
				case 1151:
				case 1154:
				case 1155:
				case 1210:
				case 1214:
				case 1215:
				case 1216:
				case 1217:
				case 1218:
				case 1219:
				case 1511:
				case 1528:
				case 1529:
				case 1530:
				case 1537:
				case 1542:
				case 1550:
				case 1944:
					if (nPageType == 1012 && AppConfig.config.brokerId == 2300) {
						this.currentView = new DualWebPage(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new InfoListPage(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 1015:
					break;
				case 1018:
				case 1153:
				case 1211:
				case 1513:
				case 1525:
				case 1622:
					this.currentView = new NewsPage(activity, currentView, nPageType,
							pageRect);
					break;
				case 1019:
					this.currentView = new AboutPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1020:
				case 1024:
				case 1025:
				case 1284:
				case 1538:
				case 1539:
					this.currentView = new TradeDetailPage(activity, currentView,
							nPageType, pageRect, false);
					break;
				case 1022:
					this.currentView = new StockListPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1023:
					this.currentView = new StockTrendView(activity, currentView,
							nPageType, pageRect);
					break;
				case 1026:
					this.currentView = new InfoTabPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1034:
					this.currentView = new RecommendFriendPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1099:
					this.currentView = new BroadcastView(activity, currentView,
							nPageType, pageRect);
					break;
				case 1996:
				case 1997:
				case 1998:
				case 1999:
					this.currentView = new ChartView(activity, currentView,
							nPageType, pageRect);
					break;
				case 1107:
				case 10063:
					this.currentView = new StockSearchPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1140:
					this.currentView = new ExpressSettingLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 1187:
				case 1188:
				case 1189:
				case 1190:
				case 1191:
				case 1192:
				case 1193:
				case 1194:
				case 1196:
				case 1197:
				case 1198:
				case 1199:
				case 1200:
				case 1201:
				case 1202:
				case 1203:
				case 1204:
				case 1205:
				case 1206:
				case 1207:
				case 1209:
					this.currentView = new TableButtonPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1212:
				case 1213:
					this.currentView = new CardBindPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1221:
					this.currentView = new FlowRefreshPageForm(activity, currentView,
							nPageType, pageRect);
					break;
				case 1246:
				case 1247:
				case 1254:
					this.currentView = new MonitorListPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1249:
					this.currentView = new TradeDetailPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1250:
				case 1252:
				case 1253:
				case 1258:
					this.currentView = new MarketQuotePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1255:
				case 1605:
				case 1627:
					this.currentView = new StockTrendView(activity, currentView,
							nPageType, pageRect);
					break;
				case 1257:
					this.currentView = new CancelEntrustPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1283:
					this.currentView = new ServicePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1288:
				case 1289:
					this.currentView = new GridPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1501:
					this.currentView = new TitleLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 1502:
					if (AppConfig.config.useHotGrid()) {
						this.currentView = new HotGridView(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new MainToolbar(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 1503:
					this.currentView = new StockDetailForm(activity, currentView,
							nPageType, pageRect);
					break;
				case 1504:
					this.currentView = new MainToolbar(activity, currentView,
							nPageType, pageRect);
					break;
				case 1508:
					this.currentView = new TechCycleLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 1518:
				case 2118:
					this.currentView = new TrendTopBarPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1523:
					this.currentView = new ReportPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1540:
					this.currentView = new MarketRiskForm(activity, currentView,
							nPageType, pageRect);
					break;
				case 1545:
					this.currentView = new ColumnLayoutPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1600:
					this.currentView = new QuoteTabLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 1601:
					this.currentView = new KLineSettingPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1602:
					this.currentView = new UserStockPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1603:
					this.currentView = new HistoryTrendPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1625:
					this.currentView = new ServerSettingsView(activity, currentView,
							nPageType, pageRect);
					break;
				case 1626:
					this.currentView = new ServerAddressPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1636:
					// 1636 builds the same IntroLayout as 10061, and the view is given type 10061.
					this.currentView = new IntroLayout(activity, currentView,
							10061, pageRect);
					break;
				case 1965:
					this.currentView = new EntrustDatePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1966:
					this.currentView = new WebFormPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 1968:
					if (AppConfig.config.styleOptions.useGjscStyle()) {
						this.currentView = new ChartSettingsPage(activity,
								currentView, nPageType, pageRect);
					} else {
						this.currentView = new QuoteSettingLayout(activity,
								currentView, nPageType, pageRect);
					}
					break;
				case 1982:
				case 1983:
				case 1984: {
					// Types 1982 to 1984 open a browser dialog on a URL read from preferences and
					// return null, so no page view is built or stacked.
					String url = "";
					switch (nPageType) {
					case 1982:
						url = AppConfig.getPreferences().getValue("gtjazhuyeurl", 1);
						break;
					case 1983:
						url = AppConfig.getPreferences().getValue("gtjaweibourl", 1);
						break;
					case 1984:
						url = AppConfig.getPreferences().getValue("gtjawangzhanurl",
								1);
						break;
					default:
						break;
					}
					WebFormPage.showBrowserDialog(url);
					return null;
				}
				case 2000:
				case 2001:
					this.currentView = new LoginPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2004:
					this.currentView = new NewWebLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 2050:
				case 4020:
				case 10090:
					// Asks AppConfig.config once more for these login types, then falls back to
					// TradeLoginPage.
					this.currentView = AppConfig.config.createView(activity, currentView, nPageType,
							pageRect, bGroupMode, flag1);
					if (this.currentView == null) {
						this.currentView = new TradeLoginPage(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 2051:
					this.currentView = new AddTradeAccountLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 2103:
				case 2104:
				case 2110:
				case 2111:
				case 2151:
				case 2152:
				case 4456:
				case 4457:
				case 12319:
					this.currentView = new BuySellPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2115:
				case 4042:
				case 17996:
					this.currentView = new SearchDetailPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2116: {
					// A PARAM_DATE_TYPR of 1 or 2, or a smart date query on a broker other than
					// 3800 and 2103, replaces the type with AppConfig.getDateQueryPage() in a
					// TitleLayout. The login handling below then sees the new type. Otherwise a
					// DateRangeLayout is shown.
					int dateType = AppUtil.toInt(AppUtil.getParam("PARAM_DATE_TYPR", false));
					if (dateType != 1 && dateType != 2
							&& (!AppConfig.isSmartDateQuery()
									|| AppConfig.config.brokerId == 3800
									|| AppConfig.config.brokerId == 2103)) {
						this.currentView = new DateRangeLayout(activity, currentView,
								nPageType, pageRect);
						break;
					}
					nPageType = AppConfig.getDateQueryPage();
					this.currentView = new TitleLayout(activity, currentView,
							nPageType, pageRect);
					break;
				}
				case 2117:
				case 4015:
				case 4705:
					this.currentView = new ChangePasswordPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2119:
					this.currentView = new FundTradeView(activity, currentView,
							nPageType, pageRect);
					break;
				case 2130:
				case 2131:
				case 2133:
				case 4016:
				case 4017:
				case 4021:
					if (AppConfig.config.styleOptions.getFundViewStyle() == 0) {
						this.currentView = new BankTransferPage(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new FundTransferPage2(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 2135:
				case 2136:
				case 2138:
				case 2140:
					if (AppConfig.config.styleOptions.getFundViewStyle() == 0) {
						this.currentView = new FundTransferPage(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new FundTransferPage(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 2148:
					this.currentView = new PersonalInfoPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2157:
				case 2158:
				case 2159:
				case 2160:
				case 2161:
				case 4075:
				case 4076:
				case 4077:
					this.currentView = new RiskAgreementView(activity, currentView,
							nPageType, pageRect);
					break;
				case 2501:
				case 2502:
				case 2503:
					// On broker 2800 these types open only with a pending trade whose pendingIndex
					// is 0 or more. The index is then set to -1, so the next open needs a new
					// pending entry.
					if (AppConfig.config.brokerId == 2800) {
						if (AppConfig.pendingTrade == null
								|| AppConfig.pendingTrade.pendingIndex < 0) {
							return null;
						}
						AppConfig.pendingTrade.pendingIndex = -1;
					}
					if (AppConfig.config.styleOptions.getBondViewStyle() == 0) {
						this.currentView = new FundTradeView3(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new FundTradeView3(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 2504:
				case 2505:
				case 2506:
				case 2514:
				case 2516:
				case 2517:
				case 2518:
				case 2527:
				case 2537:
					if (AppConfig.config.styleOptions.getBondViewStyle() == 0) {
						this.currentView = new FundTradeView3(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new FundTradeView3(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 2538:
					this.currentView = new FundCodeQueryPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2604:
				case 2605:
				case 2606:
					this.currentView = new FundRegularInvestPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2621:
					this.currentView = new FundBuyPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 2651:
				case 2652:
				case 2653:
					this.currentView = new FundSubscribeView(activity, currentView,
							nPageType, pageRect);
					break;
				case 3003:
					// Without sanban quotes the web page is opened with type 2105 instead of 3003.
					if (!AppConfig.config.features.hasSanbanQuote()) {
						this.currentView = new WebFormPage(activity, currentView,
								2105, pageRect);
					} else {
						this.currentView = new WebFormPage(activity, currentView,
								nPageType, pageRect);
					}
					break;
				case 3005:
				case 3006:
				case 3007:
				case 3008:
				case 13016:
				case 13017:
					if (AppConfig.config.styleOptions.useGjscStyle()) {
						this.currentView = new SanbanTradeView(activity, currentView,
								nPageType, pageRect);
					} else {
						this.currentView = new IntentionOrderPage(activity,
								currentView, nPageType, pageRect);
					}
					break;
				case 3009:
				case 3010:
					if (AppConfig.config.styleOptions.useGjscStyle()) {
						if (AppConfig.config.features.useWebQuote()) {
							this.currentView = new WebFormPage(activity, currentView,
									nPageType, pageRect);
						} else {
							this.currentView = new SanbanTradeView(activity, currentView,
									nPageType, pageRect);
						}
					} else {
						this.currentView = new IntentionOrderPage(activity,
								currentView, nPageType, pageRect);
					}
					break;
				case 3012:
					this.currentView = new ThreeBoardQueryPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 3501:
					this.currentView = new ReverseRepoEntrustPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
				case 4022:
				case 4023:
					this.currentView = new BaseTradeView(activity, currentView,
							nPageType, pageRect);
					break;
				case 4024:
					this.currentView = new RepayView(activity, currentView, nPageType,
							pageRect);
					break;
				case 4025:
				case 4026:
				case 4027:
				case 4060:
					this.currentView = new TradeEntryView(activity, currentView,
							nPageType, pageRect);
					break;
				case 4049:
					this.currentView = new QueryDetailLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 4058:
					this.currentView = new TradeLoginPage2(activity, currentView,
							nPageType, pageRect);
					break;
				case 4082:
				case 4083:
				case 4086:
				case 12350:
					this.currentView = new LendingTradePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4091:
				case 12318:
					this.currentView = new NewShareSubscribePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4103:
				case 4104:
				case 4105:
				case 4107:
				case 4108:
				case 4109:
				case 4110:
				case 4111:
				case 4112:
				case 4114:
				case 4115:
				case 4116:
					this.currentView = new QueryPanel(activity, currentView,
							nPageType, pageRect);
					break;
				case 4121:
				case 4122:
				case 4123:
					this.currentView = new FundTradeView2(activity, currentView, nPageType, pageRect);
					break;
				case 4371:
				case 4373:
				case 4374:
				case 4378:
					this.currentView = new CashValueTradePage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4381:
					break;
				case 4452:
				case 4453:
					this.currentView = new BondInOutView(activity, currentView,
							nPageType, pageRect);
					break;
				case 4652:
				case 4653:
					this.currentView = new FundBuyPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4693:
					this.currentView = new FundConvertBase(activity, currentView,
							nPageType, pageRect);
					break;
				case 4701:
				case 4702:
				case 4703:
					this.currentView = new BankTransferPage(activity, currentView,
							nPageType, pageRect);
					break;
				case 4706:
					this.currentView = new FuturesSettingView(activity, currentView,
							nPageType, pageRect);
					break;
				case 10061:
					this.currentView = new IntroLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 10332:
					this.currentView = new HomePageSettingLayout(activity, currentView,
							nPageType, pageRect);
					break;
				case 16010:
				case 16011:
				case 16016:
					this.currentView = new HkStockQuickOrderView(activity,
							currentView, nPageType, pageRect);
					break;
				case 16012:
					this.currentView = new WebFormPage(activity,
							currentView, nPageType, pageRect);
					break;
				case 17614:
				case 17615:
					this.currentView = new CoveredLockPage(activity,
							currentView, nPageType, pageRect);
					break;
				case 17649:
					this.currentView = new MoneyInfoPanel(activity,
							currentView, nPageType, pageRect);
					break;
				case 20010:
				case 20011:
				case 20012:
					this.currentView = new FundOtcTradePage(activity, currentView,
							nPageType, pageRect);
					break;
				default:
					// Unlisted types are tried as quote-list or sort pages; with flag1 in tab
					// style both become a TitleLayout.
					if (AppConfig.getInstance().isQuoteListPage(nPageType)) {
						if (flag1 && AppConfig.config.tabStyle) {
							this.currentView = new TitleLayout(activity, currentView,
									nPageType, pageRect);
						} else {
							this.currentView = new CancelEntrustPage(
									activity, currentView, nPageType, pageRect);// 行情页面列表形式
						}
					} else if (AppConfig.getInstance().isSortPage(nPageType)) {
						if (flag1 && AppConfig.config.tabStyle) {
							this.currentView = new TitleLayout(activity, currentView,
									nPageType, pageRect);
						} else {
							this.currentView = new StockSortPage(activity, currentView, nPageType,
									pageRect);
						}
					}
					// Unknown type: it is logged, and outside group mode it is reported to the
					// user as a feature not yet available. The report is a dialog on a PageView
					// opener, otherwise a toast, except type 1567, which stays silent. Group mode
					// fails silently.
					if (this.currentView == null) {
						Logger.log("to nPageType", "" + nPageType);
						String string = "该功能尚未开放，敬请期待!["
								+ nPageType + "]";
						if (!bGroupMode) {
							if (currentView instanceof PageView) {
								((PageView) currentView).startDialog(941, "", string, 3);
							} else if (nPageType != 1567) {
								AppConfig.getInstance().showToast(string);
							}
						}
						return null;
					}
					break;
				}
			}
		}

		// Outside group mode, getLoginPageFor decides what follows. A negative value, or tab
		// style, makes a PageView send its first request at once. A value above 0 shows login 2001
		// or 2050 over the new page. Exactly 0 without tab style does neither.
		if (!bGroupMode) {
			int nLoginPage = AppConfig.getLoginPageFor(nPageType);
			if ((AppConfig.config.tabStyle || nLoginPage < 0)
					&& this.currentView instanceof PageView) {
				((PageView) this.currentView).createReq(false);
				if (AppConfig.config.tabStyle) {
					HotGridView am = (HotGridView) rootGroup.extraView;
					if (am != null) {
						am.reselHxscToolbar(nPageType);
					}
				}
			}
			if (nLoginPage > 0) {
				// backView is kept because the recursive createPage below overwrites
				// this.currentView with the login view; restoring it makes the requested page the
				// result.
				View backView = this.currentView;
				AppConfig.setSavedOrientation(nPageType);
				if (nLoginPage == 2001) {
					// For 2001, a saved account is loaded if none is in memory. With still no
					// account, a popup asks for login; otherwise the login page is built with
					// group mode and flag1 off and sends its own request.
					if (AppUtil.isEmpty(AppConfig.getInstance().loginAccount)) {
						AppConfig.loadLoginAccount(activity);// 尝试读取登录账户
					}
					if (AppUtil.isEmpty(AppConfig.getInstance().loginAccount)) {
						AppConfig.getInstance().showPopup(nLoginPage, null, null, pageContext.getViewGroup(currentView));
					} else {
						PageLayout loginView = (PageLayout) createPage(activity, currentView,
								nLoginPage, pageRect, false, false);
						if (null == loginView) {
							loginView = new LoginPage(activity, currentView, nLoginPage,
									pageRect);
						}
						loginView.createReq(false);
					}
				} else if (nLoginPage == 2050) {
					AppConfig.getInstance().showPopup(nLoginPage, null, null, pageContext.getViewGroup(currentView));
				}
				this.currentView = backView;
			}
		}
		return this.currentView;
	}

	/**
	 * Cuts a key to its page type. Null, empty and keys of at most 5 characters pass unchanged, so
	 * "2103" and "12333" stay as they are. Longer keys keep 5 characters when AppUtil.isNumber
	 * accepts the fifth character, and 4 otherwise.
	 */
	public String getPageKey(String pageType) {// 截取页面主类型号
		String pageKey = pageType;
		if (AppUtil.isEmpty(pageKey) || pageKey.length() <= 5) {

		} else if (AppUtil.isNumber(pageKey.substring(4, 5))) {
			pageKey = pageKey.substring(0, 5);
		} else {
			pageKey = pageKey.substring(0, 4);
		}
		return pageKey;
	}

	/**
	 * Returns the view cached for the top key. With finish the key is popped and its cache entry
	 * removed; without it neither structure changes. Returns null when the stack is empty or the
	 * top key has no cached view, and with finish the key is popped even then.
	 */
	public View takePage(boolean finish) {
		String pageKey = null;
		View pageview = null;
		if (null != pageStack) {
			if (!pageStack.isEmpty()) {
				if (finish) {// 出栈
					pageKey = pageStack.pop();
				} else {
					pageKey = pageStack.get(pageStack.size()-1);
				}
				if (null != pageViews && !pageViews.isEmpty()
						&& pageViews.containsKey(pageKey)) {
					pageview = pageViews.get(pageKey);
					if (finish) {
						pageViews.remove(pageKey);// 页面摧毁，移除页面
					}
				}
			}
		}
		return pageview;
	}
}
