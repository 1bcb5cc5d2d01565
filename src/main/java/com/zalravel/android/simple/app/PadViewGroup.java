package com.zalravel.android.simple.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;

/**
 * Tablet page host: the PhoneViewGroup counterpart used when AppConfig.config.isTablet holds.
 * Pages open by page code in the content panel beside a left menu column of width leftWidth;
 * the header shows headerText and the code of the current stock.
 */
public class PadViewGroup extends PhoneViewGroup {

	public View cachedPage;
	public View webForm;
	public int leftWidth;
	public int rightWidth;
	public int pageWidth;
	public String headerText = "";
	public String currentCode = "";
	public int tabCode;
	/** 1 when the content panel is shown beside the left menu column. */
	public int displayMode;
	/** The root address of the web frame the content panel shows (loadRootUrl). */
	public String currentUrl;

	public PadViewGroup(Context context) {
		super(context);
	}

	public PadViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PadViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Opens the page of that code in the content panel. */
	public void showPage(int code) {
		onPageCode(code, true);
	}

	public void openPageAction(int code) {
		showPage(code);
	}

	public void openPage(int code) {
		showPage(code);
	}

	public void switchPage(int code) {
		showPage(code);
	}

	public void switchPage(int code, boolean savePage) {
		onPageCode(code, savePage);
	}

	/** Opens a web page (page code pageType) on url. */
	public void openWebPage(String url, int pageType) {
		AppUtil.setParam("PARAM_HTTPServer", url);
		showPage(pageType);
	}

	public void openInfoPage(String url, int pageType) {
		openWebPage(url, pageType);
	}

	public void setHeaderText(String text) {
		headerText = text == null ? "" : text;
		invalidate();
	}

	public void setTitle(String text) {
		setHeaderText(text);
	}

	public void setCurrentCode(String code) {
		currentCode = code == null ? "" : code;
	}

	public void setTabCode(int code) {
		tabCode = code;
	}

	public void markCode(int code) {
		tabCode = code;
		invalidate();
	}

	public boolean isNavigationBarMode() {
		return leftWidth > 0;
	}

	/** A menu button of the left column: its tag is the page code to open. */
	public void handleButton(String tag) {
		showPage(AppUtil.toInt(tag));
	}

	/** Opens the trend page (1600) of the current stock (FormBase.stockCode). */
	public void openStock() {
		showPage(1600);
	}

	/** Shows panel n of the content area (PadHandler: message 1600 goes back to panel 0). */
	public void switchPanel(int n) {
		tabCode = n;
		refreshLayout();
	}

	public void onPopupDismissed() {
		refreshLayout();
	}

	/** Closes the page on top of the content panel (back code 1003). */
	public void closeTopPage() {
		onPageCode(1003, false);
	}

	/** Opens web page pageType on the address stored under settings key urlKey. */
	public void loadRootUrl(String urlKey, int pageType, boolean savePage) {
		currentUrl = AppConfig.getPreferences().getValue(urlKey, 1);
		switchPage(pageType, savePage);
	}

	public void refreshLayout() {
		requestLayout();
		invalidate();
	}

	/** The left menu column the chart menus (1538/1539) open beside. */
	public Rect2 padMenuRect = new Rect2();

	/** Page to open after the login popup (2050/4020/4058), as AppConfig keeps it for the phone. */
	public void setPendingAction(int code) {
		AppConfig.setSavedOrientation(code);
	}

	public void openCreditPage(int code) {
		showPage(code);
	}

	public void openAccountPage(int code) {
		showPage(code);
	}

	public void openLoginPage(int code) {
		showPage(code);
	}

	public void openNative(int code, boolean savePage) {
		switchPage(code, savePage);
	}

	public void openRequestedPage(int code, boolean savePage) {
		switchPage(code, savePage);
	}

	/** Previous / next stock (the phone's pages 2103 / 2104). */
	public void openPrevPad() {
		showPage(2103);
	}

	public void openNextPad() {
		showPage(2104);
	}

	public void showIndexPage() {
		openPrevPad();
	}

	public void showWelcomePage() {
		openNextPad();
	}

	public void showMainPage() {
		openPrevPad();
	}

	public void showTradePage() {
		openNextPad();
	}

	/** Arrow keys of the navigation bar: 19 (up) the previous stock, else the next. */
	public void moveStock(int keyCode) {
		if (keyCode == 19) {
			openPrevPad();
		} else {
			openNextPad();
		}
	}

	/** A stock is current (its code is in the header). */
	public boolean isStockMode() {
		return !AppUtil.isEmpty(currentCode);
	}

	public boolean isEditable() {
		return isStockMode();
	}

	public boolean isLargeScreen() {
		return AppConfig.getInstance().isLandscape();
	}

	/** Opens page code in the content panel when expanded, closes it otherwise. */
	public void setPageExpanded(int code, boolean expanded) {
		if (expanded) {
			showPage(code);
		} else {
			closeTopPage();
		}
	}

	/** The current panel's page again, for stock code (a list row chosen on the pad). */
	public void openDefaultPage(String code) {
		setCurrentCode(code);
		showPage(tabCode);
	}

	public void openBjhgPage(String code) {
		openDefaultPage(code);
	}

	public void openDetailPage(String code) {
		setCurrentCode(code);
		openStock();
	}

	/** The fund change page (the phone's 2605). */
	public void showFundChange() {
		showPage(2605);
	}

	/** The trend chart moved its cursor: the panels beside it redraw. */
	public void updateCursor(boolean back, int cursorIndex, boolean crossMode) {
		invalidate();
	}
}
