/*
 * Supplies the app's configuration answers and builds its page views. Simple getters return
 * constant fields or literals, and isDirectPage, isSingleInstancePage and isSpecialRequest test
 * page ids against fixed lists. createPage is the main factory. It may first redirect some ids to
 * the main page 1035 by writing AppUtil parameters and calling the parent's action dispatcher. It
 * then picks a view class from the id and the decorate and check flags, returning null for unknown
 * ids. createFallbackPage reuses createPage for one id group and otherwise returns a
 * PageTitleLayout.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.store.HttpRequest;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ConfigProvider;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.MenuConfig;
import com.zalravel.android.simple.base.PageConfig;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.SysConfig;
import com.zalravel.android.simple.base.ToolbarConfig;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.layout.GjscStyleHq.LoginPhoneCodePage;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.QuotePankouPanel;
import com.zalravel.android.simple.layout.collateral.CollateralPage;
import com.zalravel.android.simple.layout.collateral.CreditDebtPage;
import com.zalravel.android.simple.layout.collateral.DirectRepayLayout;
import com.zalravel.android.simple.layout.collateral.RepurchasePanel;
import com.zalravel.android.simple.layout.collateral.TradeOrderLayout;
import com.zalravel.android.simple.layout.detail.MarqueeQuotePage;
import com.zalravel.android.simple.layout.detail.InfoListPage;
import com.zalravel.android.simple.layout.detail.StockEntrustListPage;
import com.zalravel.android.simple.layout.fund.BankTransferPage;
import com.zalravel.android.simple.layout.fund.FundConvertLayout;
import com.zalravel.android.simple.layout.fund.FundSubscribePage;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;
import com.zalravel.android.simple.layout.hkstocktong.HqTabPage;
import com.zalravel.android.simple.layout.hkstocktong.UserStockLayout;
import com.zalravel.android.simple.layout.toolbar.HqMenuPage;
import com.zalravel.android.simple.layout.toolbar.AboutPage;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.layout.toolbar.UpdateDialog;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.layout.userstock.AssetPage;
import com.zalravel.android.simple.layout.userstock.StockSortPage;
import com.zalravel.android.simple.layout.home.HomePage;
import com.zalravel.android.simple.tool.data.PhoneInfo;
import com.zalravel.android.simple.tool.dialog.TradeDialog;
import com.zalravel.android.simple.tool.view.LayoutHook;

/**
 * Only timeoutSeconds, retryCount and defaultPageId are non-final, so they are the only instance
 * fields that can change after construction; every other field is a final constant.
 */
public class Config implements ConfigProvider, SysConfig, LayoutHook {

	public final boolean enabled = true;
	
	/**
	 * Returned by getTimeoutSeconds.
	 */
	public int timeoutSeconds = 45;
	
	/**
	 * Returned by getRetryCount.
	 */
	public int retryCount = 50;
	
	/**
	 * Start page returned by getDefaultPageId; 1516 is also in the isDirectPage list and gets
	 * either a redirect or a flag-dependent view in createPage.
	 */
	public int defaultPageId = 1516;
	
	public final String appId = "hcrs.android";
	
	public final boolean debugMode = false;
	
	public final boolean fullScreen = true;
	
	/**
	 * Read only by getServerTimeout.
	 */
	public final int serverPort = 2700;
	
	/**
	 * Copied into PageConfig.enabled.
	 */
	public final boolean pagerEnabled = true;
	
	public final int defaultTabIndex = 0;
	
	public final int tabCount = 2;
	
	/**
	 * Used three ways: as both mode and pageType in getPageConfig, and as the result of
	 * getMaxRetry.
	 */
	public final int displayMode = 1;
	
	public final int initialMode = 0;
	
	public final boolean showTitleBar = true;
	
	public final boolean landscapeOnly = false;
	
	public final boolean offlineSupported = false;
	
	public final int layoutVersion = 1;
	
	public Config() {
	}
	
	@Override
	public int getTimeoutSeconds() {
		return this.timeoutSeconds;
	}

	@Override
	public int getDefaultPageId() {
		return this.defaultPageId;
	}

	/**
	 * The boolean queries from here to isSecureMode return literals, not fields, so changing one
	 * means editing its body.
	 */
	@Override
	public boolean isAnimationOn() {
		return true;
	}

	@Override
	public boolean isTouchOn() {
		return false;
	}

	@Override
	public boolean isPreloadOn() {
		return true;
	}

	@Override
	public boolean isCompressOn() {
		return false;
	}

	@Override
	public boolean isCacheEnabled() {
		return true;
	}

	@Override
	public boolean isOfflineOn() {
		return false;
	}

	@Override
	public boolean isSecureMode() {
		return false;
	}

	/**
	 * When req is non-null, device details are filled into it through the PhoneInfo instance from
	 * getInstance(null). The method returns false whether or not anything was filled, so the
	 * result says nothing about the request.
	 */
	@Override
	public boolean fillDeviceInfo(HttpRequest req) {
		if (req != null) {
			PhoneInfo pi = PhoneInfo.getInstance(null);
			pi.fillRequest(req);
		}
		return false;
	}

	@Override
	public boolean handleRequest(int pageId, int type, LinkRequest request) {
		return false;
	}

	/**
	 * Tests membership in a fixed page-id list: each listed id falls through to the one block that
	 * sets ret to true, and every other id hits default and returns false. For example the default
	 * page 1516 gives true, while 1035 gives false.
	 */
	@Override
	public boolean isDirectPage(int pageId) {
		boolean ret = false;
		switch (pageId)
		{
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1007:
		case 1008:
		case 1009:
		case 1012:
		case 1020:
		case 1021:
		case 1024:
		case 1025:
		case 1029:
		case 1031:
		case 1032:
		case 1033:
		case 1131:
		case 1172:
		case 1173:
		case 1174:
		case 1175:
		case 1176:
		case 1177:
		case 1178:
		case 1179:
		case 1188:
		case 1189:
		case 1190:
		case 1191:
		case 1192:
		case 1193:
		case 1194:
		case 1195:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1202:
		case 1205:
		case 1206:
		case 1207:
		case 1208:
		case 1209:
		case 1236:
		case 1237:
		case 1238:
		case 1239:
		case 1240:
		case 1241:
		case 1242:
		case 1251:
		case 1505:
		case 1514:
		case 1516:
		case 1518:
		case 1600:
		case 1601:
		case 1602:
		case 1608:
		case 1609:
		case 1627:
		case 1946:
		case 1953:
		case 1956:
		case 1957:
		case 1958:
		case 1959:
		case 1979:
		case 1980:
		case 1981:
		case 2533:
		case 4380:
		case 50523:
		case 100300:
		case 100400:
		case 123600:
		case 123700:
		case 123800:
		case 123900:
		case 124000:
		case 124100:
		case 124200:
			{
				ret = true;
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Same pattern with a separate list that only partly overlaps isDirectPage's. 1003, 1600 and
	 * 1946 are in both, 1039 is only here and 1002 only there. With no default label, unmatched
	 * ids leave ret false.
	 */
	@Override
	public boolean isSingleInstancePage(int pageId) {
		boolean ret = false;
		switch (pageId)
		{
			case 1003:
			case 1004:
			case 1020:
			case 1021:
			case 1024:
			case 1025:
			case 1031:
			case 1032:
			case 1033:
			case 1039:
			case 1240:
			case 1241:
			case 1242:
			case 1250:
			case 1252:
			case 1257:
			case 1258:
			case 1511:
			case 1599:
			case 1600:
			case 1601:
			case 1602:
			case 1621:
			case 1946:
				{
					ret = true;
				}
				break;
		}
		return ret;
	}

	@Override
	public boolean isNoMenuPage(int pageId) {
		return false;
	}

	/**
	 * True only for the seven listed ids, false for all others.
	 */
	@Override
	public boolean isSpecialRequest(int pageId) {
		boolean ret = false;
		switch (pageId)
		{
		case 15311:
		case 15312:
		case 15313:
		case 15314:
		case 65534:
		case 65535:
		case 65536:
				{
					ret = true;
				}
				break;
		}
		return ret;
	}

	@Override
	public String getAppName() {
		return this.appId;
	}

	/**
	 * Never builds an intent and always returns null. For 10048 and 10073 it shows an UpdateDialog
	 * on AppConfig.activity with obj passed through, as a side effect of the call.
	 */
	@Override
	public Intent createIntent(PageView view, int pageId, Object obj) {
		switch (pageId) {
		case 10048:
		case 10073:
			{
				UpdateDialog dlg = new UpdateDialog(AppConfig.activity, obj);
				dlg.show();
			}
			break;
		}
		return null;
	}
	
	@Override
	public int getMinVersion() {
		return this.layoutVersion;
	}

	@Override
	public int getRetryCount() {
		return this.retryCount;
	}

	@Override
	public int getMaxCount() {
		return 273;
	}

	@Override
	public int getBufferSize() {
		return 257;
	}

	@Override
	public boolean isLoggingOn() {
		return true;
	}

	@Override
	public boolean isRetryOn() {
		return false;
	}

	@Override
	public boolean isDebugFlagOn() {
		return debugMode;
	}

	@Override
	public int getPollInterval() {
		return 0;
	}

	/**
	 * Maps five ids to four page codes and returns 0 when there is no mapping. For example 10601
	 * and 12002 both give 1206, which createPage builds as an HqTabPage, and 10604 gives 50501,
	 * built as a WebFormPage.
	 */
	@Override
	public int getCode(int pageId) {
		switch(pageId) {
		case 10601:
		case 12002:
			return 1206;
		case 10602:				
			return 50521;
		case 10603:				
			return 1287;
		case 10604:
			return 50501;
		}		
		return 0;
	}

	/**
	 * The seven listed ids go to createPage with the same arguments, so decorate and check choose
	 * between TradeSwitchPage and a concrete page. Each of them has a case there, so this method
	 * never returns null; any other id gets a plain PageTitleLayout.
	 */
	@Override
	public View createFallbackPage(Activity act, View parent, int pageId, Rect2 rect, boolean decorate, boolean check) {
		switch (pageId) {
			case 2102:
			case 2105:
			case 2103:
			case 2104:
			case 2107:				
			case 2151:
			case 2152:
				return createPage(act, parent, pageId, rect, decorate, check);
			default:
				break;
		}
		return new PageTitleLayout(act, parent, pageId, rect);
	}

	/**
	 * Works in two stages: an optional redirect to 1035 when the settings check passes, then a
	 * switch on the requested id. In that switch, decorate and check sometimes choose between a
	 * TradeSwitchPage and a concrete page.
	 */
	@Override
	public View createPage(Activity act, View parent, int pageId, Rect2 rect, boolean decorate, boolean check) {
		// pageid drives only the redirect switch; pageId stays the caller's id for the settings
		// check, the stored parameter and the main switch.
		int pageid = pageId;
		// Only 1505 and 1208 may take their redirect target from PARAM_MENU_PAGETYPE, converted by
		// AppUtil.toInt; a missing or empty value leaves pageid equal to pageId. So 1505 with a
		// stored value naming 1194 takes the 1194 branch below.
		if (pageId == 1505 || pageId == 1208) {
			String value = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
			if (value != null && value.length() > 0) {
				pageid = AppUtil.toInt(value);
			}
		}
		// These pages are opened through the main page (1035) with a menu type parameter
		if (AppConfig.getInstance().isSettingsCode(pageId) && check && !decorate) {
			// Each redirect branch runs the same steps in order: set pageid to 1035, write
			// PARAM_MENU_PAGETYPE and PARAM_ACTIONPAGETYPE_PARAM, have the parent's action
			// dispatcher open 1035 from its current page, then return an HxscMainPage for 1035.
			// parent must be a ViewGroupBase here, or the cast throws ClassCastException.
			switch (pageid) {
			case 1516:
				{
					pageid = 1035;
					// Only the 1516 branch clears the menu type instead of setting a number.
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "");
					// Stores the caller's id, so a 1505 call redirected through its menu parameter
					// records "1505", not the branch id.
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
					PageView pv = ((ViewGroupBase)parent).actionDispatcher.getCurrentPage();
					((ViewGroupBase)parent).actionDispatcher.openPage(pv, ""+pageid, false);
					return new HxscMainPage(act, parent, pageid, rect);
				}
			case 1194:
				{
					pageid = 1035;
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "12");
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
					PageView pv = ((ViewGroupBase)parent).actionDispatcher.getCurrentPage();
					((ViewGroupBase)parent).actionDispatcher.openPage(pv, ""+pageid, false);
					return new HxscMainPage(act, parent, pageid, rect);
				}
			case 1205:
				{
					pageid = 1035;
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "4");
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
					PageView pv = ((ViewGroupBase)parent).actionDispatcher.getCurrentPage();
					((ViewGroupBase)parent).actionDispatcher.openPage(pv, ""+pageid, false);
					return new HxscMainPage(act, parent, pageid, rect);
				}
			case 1191:
				{
					pageid = 1035;
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "3");
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
					PageView pv = ((ViewGroupBase)parent).actionDispatcher.getCurrentPage();
					((ViewGroupBase)parent).actionDispatcher.openPage(pv, ""+pageid, false);
					return new HxscMainPage(act, parent, pageid, rect);
				}
			case 1189:
				{
					pageid = 1035;
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "13");
					AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
					PageView pv = ((ViewGroupBase)parent).actionDispatcher.getCurrentPage();
					((ViewGroupBase)parent).actionDispatcher.openPage(pv, ""+pageid, false);
					return new HxscMainPage(act, parent, pageid, rect);
				}
			default:
				break;
			}
		}
		// Keyed on the caller's pageId, so PARAM_MENU_PAGETYPE affects only the redirect above.
		switch (pageId) {
		case 1003:
			return new HkStockTrendLayout(act, parent, pageId, rect);
		case 1017:
			// Several cases build their view with a different id from the one requested: 1017 uses
			// 1019, 1602 uses 1621, 2107 uses 2533, 2150 uses 10061, 13090 uses 3009 and 13091
			// uses 3010.
			return new AboutPage(act, parent, 1019, rect);
		case 1021:
			return new StockEntrustListPage(act, parent, pageId, rect);
		case 1035:
		case 1131:
		case 1132:
			return new HxscMainPage(act, parent, pageId, rect);
		case 1099:
			return new MarqueeQuotePage(act, parent, pageId, rect);
		case 1107:
		case 10063:
			return new StockSearchHistoryView(act, parent, pageId, rect);
		case 1173:
			return new GlobalIndexPanel(act, parent, pageId, rect);
		case 1175:
			return new LargeTextListAdapter(act, parent, pageId, rect);
		case 1191:
			return new MarketOverviewPanel(act, parent, pageId, rect);
		case 1196:
			return new MarketExpandableAdapter(act, parent, pageId, rect);
		case 1206:
			return new HqTabPage(act, parent, pageId, rect);
		case 1287:
		case 50521:
			// With !decorate && check, the id is stored in PARAM_ACTIONPAGETYPE_PARAM and a
			// HomePage is built; every other flag combination gets a WebFormPage for the same id.
			if (!decorate && check) {
				AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", ""+pageId);
				return new HomePage(act, parent, pageId, rect);
			}
			return new WebFormPage(act, parent, pageId, rect);
		case 1501:
			return new TradeTitleBarLayout(act, parent, pageId, rect);
		case 1514:
			return new PageTitleLayout(act, parent, pageId, rect);
		case 1516:
			// Only !check && !decorate gives UserStockLayout, and any other combination gives
			// PriceSortPanel. When isSettingsCode(1516) is true, check && !decorate never gets
			// here, because the 1516 redirect has already returned.
			if (!check && !decorate) {
				return new UserStockLayout(act, parent, pageId, rect);
			}
			return new PriceSortPanel(act, parent, pageId, rect);
		case 1518:
		case 2118:
			return new StockDeleteDialog(act, parent, pageId, rect);
		case 1541:
			return new QuotePankouPanel(act, parent, pageId, rect);
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
			return new InfoListPage(act, parent, pageId, rect);
		case 1600:
			return new TrendPageHolder(act, parent, pageId, rect);
		case 1602:
			return new WebFormPage(act, parent, 1621, rect);
		case 1630:
			return new WebFormPage(act, parent, pageId, rect);
		case 1908:
		case 1979:
		case 1980:
		case 1981:
		case 50501:
			return new WebFormPage(act, parent, pageId, rect);
		case 2001:
			return new LoginPhoneCodePage(act, parent, pageId, rect);
		case 2004:
			return new HxscMainPage(act, parent, pageId, rect);
		case 2050:
		case 4020:
		case 10090:
			return new TradeLoginPage(act, parent, pageId, rect);
		case 2061:
		case 4119:
		case 4381:
		case 4382:
		case 4611:
		case 4614:
		case 4626:
		case 4639:
			return new WebFormPage(act, parent, pageId, rect);
		case 2101:
		case 4000:
			return new PageTitleLayout(act, parent, pageId, rect);
		case 2102:
		case 2103:
		case 2104:
		case 2105:
		case 2107:
		case 2151:
		case 2152:
			// !decorate && check gives the TradeSwitchPage, first renumbering 2103 to 2151 and
			// 2104 to 2152. Otherwise the inner switch builds the concrete page, and all seven ids
			// have an inner case, so this group never reaches its break.
			if (!decorate && check) {
				if (pageId == 2103) {
					pageId = 2151;
				} else if (pageId == 2104) {
					pageId = 2152;
				}
				return new TradeSwitchPage(act, parent, pageId, rect);
			}
			switch (pageId) {
			case 2102:
			case 2105:
				return new EntrustTitleLayout(this, act, parent, pageId, rect);
			case 2103:
			case 2151:
				return new EntrustBuyPage(act, parent, 2151, rect);
			case 2104:
			case 2152:
				return new EntrustBuyPage(act, parent, 2152, rect);
			case 2107:
				return new EntrustTitlePage(this, act, parent, 2533, rect);
			default:
				break;
			}
			break;
		case 2106:
		case 2108:
		case 2109:
			return new PageTitleLayout(act, parent, pageId, rect);
		case 2129:
		case 2130:
		case 2133:
			// Same switcher-or-concrete split as the 2102 group, with BankTransferPage as the
			// concrete view for 2129 and 2130.
			if (!decorate && check) {
				return new TradeSwitchPage(act, parent, pageId, rect);
			}
			switch (pageId) {
			case 2129:
				return new BankTransferPage(act, parent, pageId, rect);
			case 2130:
				return new BankTransferPage(act, parent, pageId, rect);
			case 2132:
				return new PageTitleLayout(act, parent, pageId, rect);
			default:
				break;
			}
			break;
		case 2150:
			// Copies the stored preference tztfxpcurl, read with argument 1, into
			// PARAM_HTTPSERVER_PARAM before the web layout for 10061 is built.
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM", AppConfig.getPreferences().getValue("tztfxpcurl", 1));
			return new NewWebLayout(act, parent, 10061, rect);
		case 2517:
			return new FundConvertLayout(act, parent, pageId, rect);
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 13016:
		case 13017:
			return new EntrustVolumePage(act, parent, pageId, rect);
		case 3009:
		case 3010:
			// A PageTitleLayout comes only when the session is logged in and PARAM_STOCKOppseatNo
			// passes AppUtil.isValidParam; a logged-out session or an invalid value gives an
			// EntrustVolumePage.
			if (AppConfig.config.session.isLoggedIn()) {
				String oppseatno = AppUtil.getParam("PARAM_STOCKOppseatNo", false);
				if (AppUtil.isValidParam(oppseatno)) {
					return new PageTitleLayout(act, parent, pageId, rect);
				}
			}
			return new EntrustVolumePage(act, parent, pageId, rect);
		case 4001:
		case 4002:			
			return new CollateralPage(act, parent, pageId, rect);
		case 4003:
		case 4004:			
			return new CreditDebtPage(act, parent, pageId, rect);
		case 4005:			
			return new DedupResultPage(act, parent, pageId, rect);
		case 4006:
			return new RepurchasePanel(act, parent, pageId, rect);
		case 4007:
			return new PageTitleLayout(act, parent, pageId, rect);
		case 4019:
			if (!decorate && check) {
				return new TradeSwitchPage(act, parent, pageId, rect);
			}
			switch (pageId) {
			case 4016:
				return new BankTransferPage(act, parent, pageId, rect);
			case 4017:
				return new BankTransferPage(act, parent, pageId, rect);
			case 4018:
				return new PageTitleLayout(act, parent, pageId, rect);
			default:
				break;
			}
			break;
		case 4022:
		case 4023:
			return new TradeOrderLayout(act, parent, pageId, rect);
		case 4024:
			return new DirectRepayLayout(act, parent, pageId, rect);
		case 4025:
			return new BatchEntrustPage(act, parent, pageId, rect);
		case 4026:	
			return new EntrustRequestPage(act, parent, pageId, rect);
		case 4027:	
		case 4060:	
			return new BatchEntrustPage(act, parent, pageId, rect);
		case 4252:
		case 4253:
			return new FundSubscribePage(act, parent, pageId, rect);
		case 4631:
		case 4651:	
		case 4671:
			return new TradeGridPage(act, parent, pageId, rect);
		case 13090:
			return new EntrustVolumePage(act, parent, 3009, rect);
		case 13091:
			return new EntrustVolumePage(act, parent, 3010, rect);
		case 50522:
			return new AssetPage(act, parent, pageId, rect);
		case 50523:
			// Writes PARAM_NEEDFULLSCREEN_PARAM as "1" on every 50523 call, before the menu page
			// is built.
			AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
			return new HqMenuPage(act, parent, pageId, rect);
		case 50524:
			return new StockSortPage(act, parent, pageId, rect);
		default:
			break;
		} 
		// Any id without a case ends here and gets null; createFallbackPage is the variant that
		// never returns null.
		return null;
	}

	/**
	 * Builds and shows a TradeDialog and always returns true; for type 934, setCancelable(false)
	 * runs before show.
	 */
	@Override
	public boolean showDialog(Context context, PageView view, int type, String title, String message, int actionType) {
		TradeDialog dlg = new TradeDialog(context, view, type, title, message, actionType);
		if (type == 934) {
			dlg.getDialog().setCancelable(false);
		}
		dlg.show();
		return true;
	}

	/**
	 * Same flow as the overload above, passing msgCancel through to the TradeDialog constructor
	 * and keeping the 934 rule.
	 */
	@Override
	public boolean showDialog(Context context, PageView view, int type, String title, String message, int actionType, String msgCancel) {
		TradeDialog dlg = new TradeDialog(context, view, type, title, message, actionType, msgCancel);
		if (type == 934) {
			dlg.getDialog().setCancelable(false);
		}
		dlg.show();
		return true;
	}

	/**
	 * Builds a new PageConfig on each call, so a caller may change it without affecting later
	 * calls. displayMode fills both mode and pageType, initialMode becomes startIndex, and count,
	 * cached and scrollable are fixed at 0, false and true.
	 */
	@Override
	public PageConfig getPageConfig() {
		PageConfig cfg = new PageConfig();
		cfg.enabled = pagerEnabled;
		cfg.mode = displayMode;
		cfg.startIndex = initialMode;
		cfg.count = 0;
		cfg.pageType = displayMode;
		cfg.cached = false;
		cfg.scrollable = true;		
		return cfg;
	}

	@Override
	public boolean isFooterShown() {
		return true;
	}

	@Override
	public boolean isHeaderHidden() {
		return false;
	}
	

	@Override
	public boolean hasSession() {
		return true;
	}

	/**
	 * Returns a fixed label for the two id groups that createPage can turn into a TradeSwitchPage,
	 * the 2102 group and the 2129 group, and null for any other id.
	 */
	@Override
	public String getLabel(int pageId) {
		switch(pageId) {
		case 2102:
		case 2103:
		case 2104:
		case 2105:
		case 2107:
		case 2151:
		case 2152:				
			return "tzttradebuytabbar";
		case 2129:
		case 2130:
		case 2133:				
			return "banksctransfertabbar";
		}		
		return null;
	}
	
	@Override
	public int getServerTimeout() {
		return serverPort;
	}

	@Override
	public int getStartIndex() {
		return defaultTabIndex;
	}

	@Override
	public int getColumnCount() {
		return this.tabCount;
	}

	/**
	 * New MenuConfig per call with only visible set, taken from showTitleBar.
	 */
	@Override
	public MenuConfig getMenuConfig() {
		MenuConfig cfg = new MenuConfig();
		cfg.visible = showTitleBar;
		return cfg;
	}

	@Override
	public View decorate(View view) {
		return null;
	}

	@Override
	public View undecorate(View view) {
		return null;
	}

	@Override
	public void insertAt(LinearLayout parent, int index) {
	}
	
	@Override
	public boolean isDisabledAction(int pageId) {
		return false;
	}

	@Override
	public ToolbarConfig getToolbarConfig() {
		ToolbarConfig tc = new ToolbarConfig();
		tc.visible = true;
		return tc;
	}

	@Override
	public boolean accepts(PhoneViewGroup group) {
		return false;
	}

	@Override
	public boolean handleLocalRequest(LocalWebServer server, byte[] bytes, String hostname, String cmd, String body) {
		return false;
	}

	@Override
	public int getMaxRetry() {
		return displayMode;
	}

	@Override
	public boolean isHandledResult(int pageId, int result, boolean bResult) {
		return false;
	}

}
