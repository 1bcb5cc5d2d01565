/*
 * Builds a dimmed panel of a given height that holds a web view and a close icon, to be shown
 * inside a PopupWindow. The URL comes from the PARAM_HTTPSERVER_PARAM setting. PopupUrlListener
 * closes the popup and moves the anchor page on link actions, and PopupCloseListener closes it on
 * backdrop or icon clicks. Both listeners can close the window only after setPopupWindow has been
 * given it.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

/**
 * 弹出网页视图
 * 
 */
public class WebPopupView extends LinearLayout
{
	/** 关闭弹出窗口的点击监听 */
	public OnClickListener closeListener = new PopupCloseListener(this);
	/**
	 * Sends the web view's link actions to the anchor page and closes the popup first.
	 */
	private TztWebViewClientUrlDealListener urlListener = new PopupUrlListener(this);
	/** 弹出窗口 **/
	PopupWindow popupWindow;
	/** 当前视图 **/
	View anchorView;
	/** 网页视图 **/
	private TztWebView webView;
	
	public WebPopupView(Context context, ViewGroupBase data, int h)
	{
		super(context);
		// The current view is captured before the layout is built, so later link actions move that
		// page, not whatever is current then.
		anchorView = data.currentView;
		setup(h);
	}

	public void setPopupWindow(PopupWindow v)
	{
		if (v != null)
		{
			// Both branches store v as given, so passing null clears the window and the listeners
			// then skip dismissing.
			popupWindow = v;
		}
		else
		{
			popupWindow = null;
		}
	}

	private void setup(int h)
	{
		this.buildLayout(h);
	}

	public void buildLayout(int h)
	{
		this.setOrientation(LinearLayout.VERTICAL);
		// The panel fills the width at height h. The web area takes (h / 5) * 4 with integer
		// division, e.g. h = 503 gives 100 * 4 = 400, and the rest stays as dim backdrop.
		LayoutParams rl = new LayoutParams(LayoutParams.FILL_PARENT, h);
		this.setLayoutParams(rl);
		this.setGravity(Gravity.BOTTOM);
		this.setBackgroundColor(Color.argb(170, 0, 0, 0));
		// A click on the backdrop itself closes the popup.
		this.setOnClickListener(closeListener);

		// The second argument is passed as true. The web view loads only when this value is
		// non-empty.
		String webUrl = AppUtil.getParam("PARAM_HTTPSERVER_PARAM", true);
		RelativeLayout layout = new RelativeLayout(this.getContext());
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		layout.setLayoutParams(new LinearLayout.LayoutParams(-1, (h / 5) * 4));
		
		//关闭图标
		ImageView btnClose = new ImageView(getContext());
		// A 40 dp close icon pinned to the web area's top-right corner. It is added after the web
		// view so it draws on top.
		RelativeLayout.LayoutParams rlsearch = new RelativeLayout.LayoutParams(AppConfig.getInstance().scaleDp(40),AppConfig.getInstance().scaleDp(40));
		rlsearch.alignWithParent = true;
		rlsearch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlsearch.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnClose.setLayoutParams(rlsearch);
		btnClose.setImageResource(AppUtil.getDrawableId(getContext(),"tztnewwebviewpopwndclose"));
		btnClose.setOnClickListener(closeListener);

		webView = new TztWebView(this.getContext());
		webView.setWebServer(AppConfig.getInstance().localWebServer);
		webView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (h / 5) * 4));

		if (webUrl != null && webUrl.length() > 0)
		{
			webView.loadUrl(webUrl);
		}
		// Without this listener, link actions would not close the popup or move the anchor page.
		webView.setTztWebViewClientUrlDealListener(urlListener);

		layout.addView(webView);
		layout.addView(btnClose);
		addView(layout);
	}
}
