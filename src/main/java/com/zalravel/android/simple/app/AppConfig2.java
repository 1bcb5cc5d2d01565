/*
 * Loads the edition's settings and exposes them to the rest of the app. The constructor reads the
 * tzt_Tztfrom.ini asset, keeps its tfrom value, and uses its uiname entry to load a Config class
 * by reflection. That class is created three times, once each as ConfigProvider, SysConfig and
 * LayoutHook. The provider's getters are then copied into fields once, and most methods below
 * forward to the same provider on each call. Everything else returns a fixed default: the constant
 * methods and the nested switch classes. If the class cannot be loaded, a restart screen is
 * started and construction fails.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import app.store.HttpRequest;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.MenuConfig;
import com.zalravel.android.simple.base.PageConfig;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.SysConfig;
import com.zalravel.android.simple.base.ToolbarConfig;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.view.LayoutHook;

public class AppConfig2 {
	public PageConfig pageConfig = null;
	public MenuConfig menuConfig = null;
	public ToolbarConfig toolbarConfig = null;

	/**
	 * Package-visible, so other classes here can reach the provider directly. The constructor
	 * either sets it or throws, so the forwarding methods below only run against a loaded
	 * provider.
	 */
	ConfigProvider configProvider = null;
	/**
	 * A separate object from configProvider and toolConfig. Each comes from its own newInstance
	 * call on the same class, so state set on one instance is not seen through the others.
	 */
	private SysConfig sysConfig = null;
	private LayoutHook toolConfig = null;

	/**
	 * Copied once from the provider in the constructor. The final ones cannot change afterwards;
	 * screenMode and layoutMode stay writable.
	 */
	public final boolean isPhone;
	public int screenMode;
	public int layoutMode;
	public final int colorScheme;
	/**
	 * Comes from the provider's getAppName. It is not the ini's uiname entry that chose the Config
	 * class.
	 */
	private String uiName;
	private String tFrom;

	/** Orientation follows the user (AppConfig.applyUserOrientation) unless an edition locks it. */
	public boolean layoutLocked = false;

	// Switches the edition's Config does not supply; they keep these values.
	/** Trade login mode (0, 1 or 2) that the trade pages compare. */
	public int tradeMode = 0;
	/** Whether a silent request's errors are also kept from the user. */
	public boolean suppressSilentErrors = false;
	/** Whether trade pages show the stock's quote line. */
	public boolean tradeStockShowEnabled = false;
	/** Address list the push service (tztMsgService) connects to: 0 quote, 1 trade, else info (zx). */
	public int pushServerType = 2;
	/** Login kind behind trade type 9 (ServerState): 0 the token-9 session, else the credit one. */
	public int loginMode = 0;
	/** The progress mark sits beside the title's stock name (PhoneViewGroup 999). */
	public boolean hasSideBar = false;
	/** Pad pages of edition 1600 keep their own bottom bounds (PageLayout). */
	public boolean hasCustomBounds = false;
	/** Simple edition: no heartbeat/history requests after login and fewer quote details. */
	public boolean simpleMode = false;
	/** Pages leave out their own top title row (the shell's title bar shows it). */
	public boolean hideTopTitle = false;
	/** Trade tables use the grouped cell backgrounds. */
	public boolean useCellStyle = false;
	/** The shell has a title bar of its own (TradeLoginPage, ServicePage). */
	public boolean hasTitleBar = false;
	/** Back trims the page stack through a navigation bar (ChangePasswordPage, ThreeBoardQueryPage). */
	public boolean hasNavigationBar = false;

	/** The edition's display and request switches (config.options); the edition's Config sets none, so all are off. */
	public final Options options = new Options();
	/** The edition's feature switches (config.features); off unless an edition turns them on. */
	public final Features features = new Features();

	/**
	 * These values are a snapshot taken in the constructor. If the provider's getters would later
	 * answer differently, these fields do not follow.
	 */
	public final boolean supportsPortrait;

	public final boolean trackingEnabled;
	public final int brokerId;
	/**
	 * Not final, unlike its neighbours, so later code may change it after construction;
	 * pushEnabled below is the same.
	 */
	public boolean zoomEnabled;
	public final int headerFlags;
	public final int footerFlags;

	public final int displayMode;
	public final int menuFlags;
	public final boolean listEnabled;
	public boolean pushEnabled;
	public final boolean searchEnabled;
	public final int maxCount;

	public AppConfig2() {
		// The whole ini asset is read into memory. Both tfrom and uiname are looked up in the same
		// decoded text.
		byte[] gotbytes = AppConfig.readAssetBytes(AppConfig.getApplication(), "tzt_Tztfrom.ini");
		// Decoded with the platform default charset.
		String sourcefile = new String(gotbytes);
		// Starts empty so the catch block can still log a path even when building the class name
		// is what failed.
		String filepath = "";
		// the client source code sent as "TFrom" with the push and check requests
		tFrom = AppConfig.findConfigValue(sourcefile, "tfrom", true);
		try {
			// the UI config class is chosen by the "uiname" entry of the ini file
			filepath = AppUtil.getRootPackage() + ".android.simple.config."
					+ AppConfig.findConfigValue(sourcefile, "uiname", true)
					+ ".Config";
			Log.e("configfile", "Config.filename" + sourcefile);
			Log.e("configfile", "Config.filepath" + filepath);
			// A missing class throws ClassNotFoundException here, which the catch below handles
			// like any other load failure.
			Class<?> cls = Class.forName(filepath);
			// Each newInstance needs an accessible no-argument constructor. A cast fails with
			// ClassCastException if the class does not implement that interface; the catch handles
			// both.
			configProvider = (ConfigProvider) cls.newInstance();
			sysConfig = (SysConfig) cls.newInstance();
			toolConfig = (LayoutHook) cls.newInstance();
		} catch (Exception e) {
			Logger.log("configfile", "Config.filename" + sourcefile);
			Logger.log("configfile", "Config.filepath" + filepath);
			Logger.log("error", Logger.getStackTrace(e));
			// The restart screen is launched through AppConfig.activity before the exception is
			// thrown, so the user sees it even though this constructor does not finish.
			Intent intent = new Intent(AppConfig.activity,
					tztRestartActivity.class);
			intent.putExtra("restarttype", "uncaughtexception");
			AppConfig.activity.startActivity(intent);
			// Throwing here means no AppConfig2 ever exists with a null provider. Without it, the
			// getter calls just below would fail with a NullPointerException.
			throw new IllegalStateException("Config class could not be loaded: " + filepath, e);
		}
		// These objects are whatever the provider returns; a null from the provider stays null
		// here.
		pageConfig = configProvider.getPageConfig();
		menuConfig = configProvider.getMenuConfig();
		toolbarConfig = configProvider.getToolbarConfig();

		// Each field takes the value of the getter on its own line. Read the getter, not the field
		// name, to know where a value comes from.
		isPhone = configProvider.isCacheEnabled();
		screenMode = configProvider.getTimeoutSeconds();
		layoutMode = configProvider.getRetryCount();
		colorScheme = configProvider.getDefaultPageId();
		uiName = configProvider.getAppName();

		supportsPortrait = configProvider.isDebugFlagOn();
		trackingEnabled = configProvider.isAnimationOn();
		brokerId = configProvider.getServerTimeout();
		zoomEnabled = configProvider.isPreloadOn();
		headerFlags = configProvider.getStartIndex();
		footerFlags = configProvider.getColumnCount();

		displayMode = configProvider.getMaxRetry();
		menuFlags = configProvider.getPollInterval();
		listEnabled = configProvider.isFooterShown();
		pushEnabled = configProvider.isTouchOn();
		searchEnabled = configProvider.isOfflineOn();
		maxCount = configProvider.getMinVersion();
	}

	/**
	 * Page creation is left entirely to the provider's createPage; the arguments pass through
	 * unchanged.
	 */
	public View createView(Activity context, View parent, int id, Rect2 rect,
			boolean hidden, boolean pageOwned) {
		return configProvider.createPage(context, parent, id, rect, hidden, pageOwned);
	}

	public String getUiName() {
		return uiName;
	}

	public String getTFrom() {
		return tFrom;
	}

	/** Pages drawn in the plain colour scheme (PageLayout's buttons and text); the edition names none. */
	public boolean isFlatCode(int pageType) {
		return false;
	}

	/** Trade pages fetch the quote (33) on the quote link with the account list. */
	public boolean isQuoteMode() {
		return false;
	}

	/** The edition's listener for the update tip: it gives the tip its default view. */
	public com.zalravel.android.simple.tool.softupdatetip.UpdateTipListener getUpdateTipListener() {
		return new com.zalravel.android.simple.tool.softupdatetip.SoftUpdateTipListener();
	}

	/** Whether dialogs put the cancel button left of the confirm button. */
	public boolean isCancelFirst() {
		return false;
	}

	/** Whether several trade accounts can be logged in at once. */
	public boolean isMultiAccount() {
		return false;
	}

	/** The edition's own key pad (tztkeyboardview) is used only where an edition turns it on. */
	public boolean isKeyboardEnabled() {
		return false;
	}

	/**
	 * Answers with the provider's isSingleInstancePage for the given value.
	 */
	public boolean hasFlag(int flag) {
		return configProvider.isSingleInstancePage(flag);
	}

	/**
	 * Returns the provider's handleRequest answer unchanged for the message type, action and link.
	 */
	public boolean checkAction(int msgType, int msgAction, LinkRequest link) {
		return configProvider.handleRequest(msgType, msgAction, link);
	}

	/** The edition's hook for a page action (PageLayout.ActionWithTCAgentPage). */
	public boolean reportAction(int msgType, int msgAction, boolean silent) {
		return configProvider.isHandledResult(msgType, msgAction, silent);
	}

	/**
	 * The provider's fillDeviceInfo gets the request itself, so it can change it before it is
	 * sent; its boolean comes back as is.
	 */
	public boolean checkRequest(HttpRequest req) {
		return configProvider.fillDeviceInfo(req);
	}

	/**
	 * Hands a request reaching the local web server to the provider's handleLocalRequest. The data
	 * and both parameter strings pass through untouched.
	 */
	public boolean dispatchData(LocalWebServer webserver, byte[] data,
			String type, String urlParams, String bodyParams) {
		return configProvider.handleLocalRequest(webserver, data, type, urlParams, bodyParams);
	}

	/**
	 * Same arguments as createView, but routed to the provider's createFallbackPage.
	 */
	public View createServerPage(Activity context, View parent, int id,
			Rect2 rect, boolean hidden, boolean pageOwned) {
		return configProvider.createFallbackPage(context, parent, id, rect, hidden, pageOwned);
	}

	/**
	 * Forwards to the provider's isDirectPage.
	 */
	public boolean isSwitchOn(int id) {
		return configProvider.isDirectPage(id);
	}

	/**
	 * Forwards to the provider's isSecureMode.
	 */
	public boolean isSplitMode() {
		return configProvider.isSecureMode();
	}

	/**
	 * Forwards to the provider's isCompressOn.
	 */
	public boolean isMultiWindow() {
		return configProvider.isCompressOn();
	}

	/**
	 * Forwards to the provider's isNoMenuPage for the given id.
	 */
	public boolean isCacheOn(int id) {
		return configProvider.isNoMenuPage(id);
	}

	/**
	 * Fixed true; no provider value is consulted.
	 */
	public boolean isSupported() {
		return true;
	}

	/** Pages the edition adds to the built-in list of ViewGroupBase.isPageSupported. */
	public boolean hasPage(int id) {
		return configProvider.isSpecialRequest(id);
	}

	/**
	 * Tests bit 0x10 of getMaxCount. For a value of 0x110 (272) both this and hasPageFlag are
	 * true; for 0x100 only hasPageFlag is.
	 */
	public boolean hasHeaderFlag() {
		return (configProvider.getMaxCount() & 0x10) == 16;
	}

	public boolean isFullScreenPage(int mode) {
		return configProvider.isDisabledAction(mode);
	}

	public boolean hasPageFlag() {
		return (configProvider.getMaxCount() & 0x100) == 256;
	}

	/**
	 * The four hasMenuFlag methods test bits 0x1, 0x10, 0x100 and 0x1000 of getBufferSize. For
	 * 0x1011, flags 1, 16 and 4096 are on and 256 is off.
	 */
	public boolean hasMenuFlag1() {
		return (configProvider.getBufferSize() & 1) == 1;
	}

	public boolean hasMenuFlag16() {
		return (configProvider.getBufferSize() & 0x10) == 16;
	}

	public boolean hasMenuFlag256() {
		return (configProvider.getBufferSize() & 0x100) == 256;
	}

	public boolean hasMenuFlag4096() {
		return (configProvider.getBufferSize() & 0x1000) == 4096;
	}

	/**
	 * Only API level 14 and above asks the provider; older systems always get false.
	 */
	public boolean supportsNewApi() {
		if (Build.VERSION.SDK_INT > 13) {
			return configProvider.hasSession();
		} else {
			return false;
		}
	}

	/**
	 * Forwards to the provider's isLoggingOn.
	 */
	public boolean isTrackingOn() {
		return configProvider.isLoggingOn();
	}

	/**
	 * Forwards to the provider's isHeaderHidden.
	 */
	public boolean shouldShowList() {
		return configProvider.isHeaderHidden();
	}

	/**
	 * Returns the SysConfig-typed instance created in the constructor, not configProvider.
	 */
	public com.zalravel.android.simple.base.SysConfig getDialogHandler() {
		return sysConfig;
	}

	/**
	 * Returns the LayoutHook-typed instance from the constructor.
	 */
	public LayoutHook getProvider() {
		return toolConfig;
	}

	/**
	 * Forwards to the provider's isRetryOn.
	 */
	public boolean isGridOn() {
		return configProvider.isRetryOn();
	}

	/** Display and request switches of an edition. */
	public static class Options {
		/** Read the branch number (BRANCH_NO) from the trade login answer. */
		public boolean readBranchNo = false;
		/** Stock code boxes use the plain edit background. */
		public boolean blankEditBackground = false;
		/**
		 * The fields are package-private while the getters are public. Only code in this package
		 * can turn a switch on; everyone else only reads it.
		 */
		boolean protocol2013 = false;
		boolean singleRowColor = false;
		boolean shortTitles = false;
		boolean separatePage = false;
		boolean customTitle = false;
		boolean newIndex = false;
		boolean listTitleBar = false;
		boolean userStockEnabled = false;
		boolean directRepay = false;
		boolean urlEncrypted = false;
		boolean enabled = false;

		/** Trade answers use the 2013 field forms (AppConfig.bProtocol2013). */
		public boolean isProtocol2013() { return protocol2013; }
		/** Both table rows take one background colour. */
		public boolean isSingleRowColor() { return singleRowColor; }
		public boolean useShortTitles() { return shortTitles; }
		public boolean isSeparatePage() { return separatePage; }
		public boolean isCustomTitle() { return customTitle; }
		/** Requests carry newindex=1. */
		public boolean useNewIndex() { return newIndex; }
		public boolean useListTitleBar() { return listTitleBar; }
		public boolean isUserStockEnabled() { return userStockEnabled; }
		public boolean isDirectRepay() { return directRepay; }
		/** Local web server URLs come encrypted. */
		public boolean encryptUrl() { return urlEncrypted; }
		/** The title logo opens page 1107. */
		public boolean isEnabled() { return enabled; }
	}

	/** Feature switches of an edition. */
	public static class Features {
		/** Option-trade account choice. */
		public final OptionTrade optionTrade = new OptionTrade();
		/**
		 * Package-private like the Options fields; outside this package, only the getters are
		 * visible.
		 */
		boolean tradeEnabled = false;
		boolean sanbanQuote = false;
		boolean webQuote = false;
		boolean sharedTradeToken = false;

		/** Trade pages open without the page check (ViewGroupBase). */
		public boolean isTradeEnabled() { return tradeEnabled; }
		public boolean hasSanbanQuote() { return sanbanQuote; }
		public boolean useWebQuote() { return webQuote; }
		/** The web trade login (104) hands its token to the native session. */
		public boolean sharesTradeToken() { return sharedTradeToken; }
	}

	/** Which account an option-trade web request is sent with. */
	public static class OptionTrade {
		/**
		 * Both start false, so a caller checking either getter falls through to its other account
		 * choice unless code in this package sets one.
		 */
		boolean ownAccount = false;
		boolean holderAccount = false;

		public boolean useOwnAccount() { return ownAccount; }
		public boolean useHolderAccount() { return holderAccount; }
	}

	// Switches and hooks the pages read on config that the edition's Config does not supply;
	// the edition leaves them at the default (false / 0 / none).
	public int productType, actionType, homePageType, hqLevel, infoMode, level, protocolType, quoteLevel,
			startPageCode, tradeLoginMode, transferMode;
	public boolean alignInfoToPanel, centerLayout, checkLogin, clearListOnError, compact,
			compactLayout, compactMode, customBodyReady, customHeader, customLayout, detailMode,
			disableUpdate, embeddedMode, fixedServer, flagSplitScreen, formRectReady, fullScreen,
			headerVisible, hideIndicatorIcon, hideMenu, hideSidePanel, homeBackEnabled,
			ignoreUpdate, infoFromLeft, iphoneKeyEnabled, isDualPane, isFullMode, isStandalone,
			keepTitle, landscapeMode, lockScreen, narrowScreen, newInterface, newProtocol,
			noUpdateCheck, notifyOnLogin, openInSettings, padLayout, paddedLabels, rotateEnabled, sceneMode,
			showBackButton, showBranch, showChart, showCodeIcon, showFocusLine, showGridTitle, showIndexBar,
			showPageTitle, showPopup, showSubBar, showTitle, showTopTitle, simpleTouch, singlePageMode,
			skipKillProcess, skipPageChecks, skipUpdate, smsLogin, standalone, supportSidePanel, tabStyle,
			titleEnabled, titleFlag, touchCursorEnabled, tradeBarEnabled,
			useCustomBody, useCustomLayout, useFormRect, useInfoListStyle, useLowerPanel, useNewLayout,
			useRootBounds;

	/**
	 * Each group is created per instance and final, so the references never change. Their methods
	 * return fixed answers, and only the few public fields inside them can be changed.
	 */
	public final Account account = new Account();
	public final AccountSource accountSource = new AccountSource();
	public final ConnectConfig connectConfig = new ConnectConfig();
	public final CreditOption creditOption = new CreditOption();
	public final Display display = new Display();
	public final DisplayOptions displayOptions = new DisplayOptions();
	public final HqConfig hqConfig = new HqConfig();
	public final ListStyle listStyle = new ListStyle();
	public final LoginSettings loginSettings = new LoginSettings();
	public final Network network = new Network();
	public final QuoteStyle quoteStyle = new QuoteStyle();
	public final RefreshMode refreshMode = new RefreshMode();
	public final RefreshSetting refreshSetting = new RefreshSetting();
	public final ScreenConfig screenConfig = new ScreenConfig();
	public final Session session = new Session();
	public final Settings settings = new Settings();
	public final Skin skin = new Skin();
	public final Style style = new Style();
	public final StyleOptions styleOptions = new StyleOptions();
	public final Theme theme = new Theme();
	public final TradeConfig tradeConfig = new TradeConfig();
	public final TradeFeatures tradeFeatures = new TradeFeatures();
	public final TradeOptions tradeOptions = new TradeOptions();
	public final TradeSettings tradeSettings = new TradeSettings();

	/** The trade session's stored state (query dates by page); none is kept. */
	public Session getSession() {
		return session;
	}

	/** Page parameters of the edition (TableButtonPage); none. */
	public PageParams getPageParams() {
		// Always null, so a caller must check before calling getParamByPage.
		return null;
	}

	/**
	 * This and the per-page checks that follow return false for every input, whatever page type is
	 * passed.
	 */
	public boolean hasAccountList() {
		return false;
	}

	public boolean isExternalLaunch() {
		return false;
	}

	public boolean isQuoteRefreshMode() {
		return false;
	}

	public boolean isRiskCheckEnabled() {
		return false;
	}

	/** The tab edition's bottom bar is the HotGridView (PageNavigator casts it so under tabStyle). */
	public boolean useHotGrid() {
		// Simply mirrors the public tabStyle field. Setting tabStyle is what switches the bottom
		// bar to the HotGridView.
		return tabStyle;
	}

	public boolean isDefaultBgPage(int pageType) {
		return false;
	}

	public boolean isInverted(int pageType) {
		return false;
	}

	public boolean isListPage(int pageType) {
		return false;
	}

	public boolean isOn(int pageType) {
		return false;
	}

	public boolean isPageActive(int pageType) {
		return false;
	}

	public boolean isPollingPage(int pageType) {
		return false;
	}

	public boolean isQuotePage(int pageType) {
		return false;
	}

	public boolean isSpecialPage(int pageType) {
		return false;
	}

	public boolean showsIndicator(int pageType) {
		return false;
	}

	public boolean usesDefaultBackground(int pageType) {
		return false;
	}

	/** Edition hooks called after a reply or a page change; the edition adds nothing there. */
	public void dispatchAction(int action, int pageType, Object data) {
	}

	/**
	 * No-op like dispatchAction: nothing is read from the request, and nothing is changed.
	 */
	public void handleTradeReply(int action, int pageType, LinkRequest request) {
	}

	public void onLoginResult(int action, int pageType, Object data) {
	}

	public void onTradeFinished(int action, int pageType, LinkRequest request) {
	}

	public void onTradeResult(int action, int pageType, LinkRequest request) {
	}

	/**
	 * No-op; selection changes are accepted and ignored.
	 */
	public void updatePageState(int pageType, int subPageType, boolean selected) {
	}

	public static class Account {
		public boolean isAuthorized() { return false; }
	}

	public static class AccountSource {
		public int getMode() { return 0; }
	}

	public static class ConnectConfig {
		/**
		 * A writable field next to a method fixed at false; the two are independent, and the
		 * method does not read the field.
		 */
		public boolean useAccountNo;
		public boolean useAccountRequest() { return false; }
	}

	public static class CreditOption {
		public boolean isEnabled() { return false; }
	}

	public static class Display {
		public boolean hidesTitleBar() { return false; }
		public boolean isPlainPriceColor() { return false; }
	}

	public static class DisplayOptions {
		public int getMaxBuyMode() { return 0; }
		public boolean useLimitPriceTitle() { return false; }
	}

	public static class HqConfig {
		/**
		 * The only member of the group; it starts false and is changed only by direct assignment.
		 */
		public boolean showPbRatio;
	}

	public static class ListStyle {
		public int getMode() { return 0; }
	}

	public static class LoginSettings {
		public final CertSettings certSettings = new CertSettings();
		public int getAccountMode() { return 0; }
		public static class CertSettings {
			public boolean isLoaderEnabled() { return false; }
			public boolean isLookupEnabled() { return false; }
		}
	}

	public static class Network {
		public boolean isConnected() { return false; }
	}

	/**
	 * No instance is created in this class. getPageParams returns null, so this getParamByPage is
	 * only reached through an instance made elsewhere.
	 */
	public static class PageParams {
		public String getParamByPage(int pageType) { return null; }
	}

	public static class QuoteStyle {
		public boolean usePlainPriceColor() { return false; }
	}

	public static class RefreshMode {
		public boolean isOn() { return false; }
	}

	public static class RefreshSetting {
		public boolean isCustom() { return false; }
	}

	public static class ScreenConfig {
		public int getMergeMode() { return 0; }
		public int getScreenMode() { return 0; }
		public boolean isShowKLineInSort(int menuType) { return false; }
	}

	public static class Session {
		public boolean isActive() { return false; }
		public boolean isLoggedIn() { return false; }
		/**
		 * Returns null for every page type, so callers get no stored query date.
		 */
		public String getQueryDate(int pageType) { return null; }
	}

	public static class Settings {
		public final Security security = new Security();
		/**
		 * Plain writable fields beside methods with fixed answers; none of the methods read them.
		 */
		public boolean needPassword, readOnly;
		public boolean isEnabled() { return false; }
		public boolean isGeneralStyle() { return false; }
		public boolean isRemote() { return false; }
		public boolean useCustomEditBackground() { return false; }
		public boolean hasRefreshTime() { return false; }
		public static class Security {
			public boolean isSecureMode() { return false; }
		}
	}

	public static class Skin {
		public boolean isCustom() { return false; }
	}

	public static class Style {
		public boolean isPlain() { return false; }
	}

	public static class StyleOptions {
		public int getBondViewStyle() { return 0; }
		public int getFundViewStyle() { return 0; }
		public boolean useGjscStyle() { return false; }
	}

	public static class Theme {
		/**
		 * Writable, and separate from isDarkTheme, which always answers false.
		 */
		public boolean isBlank;
		public boolean isDarkTheme() { return false; }
	}

	public static class TradeConfig {
		public final WtAccount wtAccount = new WtAccount();
		public boolean isNoTradeMode() { return false; }
		public static class WtAccount {
			public boolean isEnabled() { return false; }
		}
	}

	public static class TradeFeatures {
		/**
		 * Starts false; only direct assignment changes it.
		 */
		public boolean highlightTradeButtons;
		public boolean isShareEnabled() { return false; }
		public boolean isSimpleStyle() { return false; }
	}

	public static class TradeOptions {
		public int getMode() { return 0; }
		public boolean isAgreementSignEnabled() { return false; }
		public boolean isConfirmPriceLocked() { return false; }
		public boolean isIntentionOrderEnabled() { return false; }
	}

	public static class TradeSettings {
		public boolean isEnabled() { return false; }
		public boolean useMaxQtyQuery() { return false; }
	}
}
