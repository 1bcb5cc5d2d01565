/*
 * Shows two web views side by side. The left one sits in a pane 230 pixels wide and loads a home
 * page taken from preferences, or a built-in address when that value is empty. The right one takes
 * the remaining body width and loads a fixed address. Each web view sits in its own ScrollView and
 * gets a PaneWebViewClient and a ProgressChromeClient. PaneWebViewClient sends clicked links that
 * the view group does not handle into rightWebView. ProgressChromeClient reports loading progress
 * to the activity.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.web.TztWebViewDownLoadListener;

public class DualWebPage extends PageLayout {
	/**
	 * Package-private so that PaneWebViewClient can load intercepted links into the right pane.
	 */
	WebView rightWebView;
	private ScrollView leftPane;

	private ScrollView rightPane;

	private String homeUrl;

	private WebView leftWebView;

	public DualWebPage(Activity activity, View parent, int pageID, Rect2 rect) {
		super(activity, parent, rect, pageID, true);
		this.pageInfo.pageType = pageID;
		this.setBackgroundColor(-1);
		onInit();
		setTitle();
	}

	/**
	 * Makes a new web view that fills the given ScrollView, enables JavaScript, and attaches
	 * download, page and progress handlers. It then adds the view to the pane and returns it, and
	 * the caller stores the result.
	 */
	private WebView createWebView(WebView view, ScrollView parentView,
			int paramWidth) {
		WebView webview = new WebView(parentView.getContext());
		webview
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		webview.setDownloadListener(new TztWebViewDownLoadListener(getContext()));
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocusFromTouch();
		webview.requestFocus();

		// The client keeps the pane so that it can scroll it back to the top when a page finishes
		// loading.
		webview.setWebViewClient(new PaneWebViewClient(this, parentView));
		webview.setWebChromeClient(new ProgressChromeClient(this));
		parentView.addView(webview);

		return webview;
	}

	@Override
	public void createReq(boolean sliently) {
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		removeAllViews();

		// The right pane gets the body width minus this value; a body 800 wide gives a right pane
		// 570 wide.
		int paneWidth = 230;
		homeUrl = AppConfig.getPreferences().getValue(
				"tzthomepage", 1);

		if (AppUtil.isEmpty(homeUrl)) {
			homeUrl = "http://wap.portal.example:8080/menu.php?mb=00000000000";
		}

		LinearLayout content = new LinearLayout(getContext());
		content.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				GetBodyHeight()));
		// 0 is LinearLayout.HORIZONTAL, so the two panes sit side by side.
		content.setOrientation(0);

		leftPane = new ScrollView(content.getContext());
		leftPane
				.setLayoutParams(new LinearLayout.LayoutParams(paneWidth,
						LinearLayout.LayoutParams.FILL_PARENT));
		leftPane.setBackgroundColor(0xff888888);

		rightPane = new ScrollView(content.getContext());
		rightPane.setLayoutParams(new LinearLayout.LayoutParams(
				(GetBodyWidth() - paneWidth), LinearLayout.LayoutParams.FILL_PARENT));

		leftWebView = createWebView(leftWebView, leftPane, paneWidth);
		rightWebView = createWebView(rightWebView, rightPane, GetBodyWidth()
				- paneWidth);

		leftWebView.loadUrl(homeUrl);
		rightWebView
				.loadUrl("http://wap.portal.example:8080/mainsql.php?menu_id=6006&mb=00000000000");

		// Adding the left pane before the right one puts the home page on the left.
		content.addView(leftPane);
		content.addView(rightPane);
		addView(content);
	}
}
