/*
 * Hosts one current page view with a top panel (mainView, tagged 1501) and a bottom panel
 * (extraView, tagged 1502), and swaps the page when a page code arrives. onPageAction and
 * onPageParam take out the current view, report the switch through ActionWithTCAgentPage and
 * install the new view with replaceChildWithTag. They then show or hide the panels from the new
 * page's PageData flags, and each toggle reruns onLayout. onLayout places every child by the code
 * parsed from its tag, using topBounds, bottomBounds, toolbarBounds, fullBounds or what is left of
 * contentRect. currentView is the state all methods share, and most of them assume it and its tag
 * are non-null.
 */
package com.zalravel.android.simple.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.InfoListPage;
import com.zalravel.android.simple.layout.detail.NewsPage;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.tool.Logger;

@SuppressLint("WrongCall")
public class PhoneViewGroup extends ViewGroupBase {
	/** Code of the page shown when a back code (1003/1600/1599) arrived. */
	public int pendingCount;

	public PhoneViewGroup(Context context) {
		super(context);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhoneViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void resetFont() {
		((TitleLayout) mainView).resetFont();
	}

	/**
	 * Routes to the page for id. On a non-phone device the home page returns early when it is
	 * already showing, unless isSpecialCodeC holds. Code 1543 is ignored, and a back code records
	 * the current page's code. With tag true and PageData on the old page, the old view is pushed
	 * on the dispatcher's stack under pageType plus param; for example, pageType 1200 and param
	 * "x" give the key "1200x".
	 */
	@Override
	public void onPageAction(PageData d, View pageView, int id, String param,
			boolean tag, boolean autoClose) {
		if (id == AppUtil.homePageId && !AppConfig.config.isPhone) {
			if (AppUtil.parseCode(currentView.getTag().toString()) == id
					&& !AppConfig.isSpecialCodeC(AppUtil.homePageId)) {
				return;
			}
		} else if (id == 1543) {
			return;
		} else if (isBackPageCode(id) && currentView != null
				&& currentView.getTag() != null) {
			pendingCount = AppUtil.parseCode(currentView.getTag().toString());
		}
		// Read before currentView is replaced, so this describes the outgoing page; it is read
		// again at the end for the incoming one.
		PageData data = getPageParams(this.currentView);

		// Panels are created lazily on the first navigation, and ensurePanels builds and tags both
		// of them.
		if (this.mainView == null || this.extraView == null) {
			this.ensurePanels();
		}
		// Blanks the header so the new page starts without the previous title.
		if (mainView != null && mainView instanceof TitleLayout) {
			((TitleLayout) mainView).setTitle("", " ", "");
		}
		View v = null;
		View layout = null;

		if ((isPageSupported(id) || AppConfig.getInstance().isKnownRequestCode(id) || AppConfig.getInstance().isSettingsCode(id))) {
			layout = actionDispatcher.createPage(AppConfig.activity, this, id,
					contentRect, false, autoClose);
			v = layout;
		} else {
			if (AppConfig.getInstance().isKnownRequestCode(id) || AppConfig.getInstance().isSettingsCode(id)) {
				v = actionDispatcher.createPage(AppConfig.activity, this,
						id, contentRect, false, !AppConfig.getInstance().config.isPhone);
				layout = v;
			} else {
				// the page is wrapped in a scroll view; its inner layout is tracked separately
				v = new MyScrollView(AppConfig.activity, this, actionDispatcher,
						id == 1099 ? toolbarBounds : contentRect, id, false, autoClose);
				layout = ((MyScrollView) v).contentView;
			}
		}
		// The outgoing page's refresh timer is cancelled even when creation failed and the method
		// returns on the next line.
		cancelRefreshTimer(this.currentView);
		if ((v == null) || (layout == null)) {
			return;
		}
		// Home page navigation never pushes the old page onto the stack unless brokerId is 2700.
		if (id == AppUtil.homePageId && AppConfig.config.brokerId != 2700) {
			tag = false;
		}

		if (data != null && tag) {
			actionDispatcher.addPage(currentView, layout, data.pageType
					+ "" + (param == null ? "" : param), false, false);
		}
		removeView(this.currentView);
		// An outgoing page that was not pushed gets a leaving report (0, its type, false), and the
		// incoming page then receives the previous type, the new id and true.
		if (data != null && !tag && getPageView(this.currentView) != null) {
			getPageView(this.currentView).ActionWithTCAgentPage(0,
					getPageView(this.currentView).getPageType(), false);
		}
		if (getPageView(v) != null && getPageView(this.currentView) != null) {
			getPageView(v).ActionWithTCAgentPage(
					getPageView(this.currentView).getPageType(), id, true);
		}

		this.currentView = null;
		System.gc();
		this.currentView = v;
		// The tag is the new page's pageType, or empty without PageData, and onLayout parses it to
		// pick this child's bounds.
		data = getPageParams(this.currentView);
		String pageId = data == null ? "" : data.pageType + "";
		replaceChildWithTag(this.currentView, pageId);
		// A page whose leftPanel flag is true gets mainView hidden, and a refreshable page gets
		// extraView hidden.
		if (isLeftPanelEnabled()) {
			hideLeftPanel();
		} else {
			showLeftPanel();
		}

		if (isRefreshable()) {
			hideRightPanel();
		} else {
			showRightPanel();

		}
	}

	/**
	 * Installs an already built pageView in place of the current one. It uses the same teardown
	 * and panel handling as onPageAction, but pushes nothing onto the stack and tags the view with
	 * an empty string.
	 */
	@Override
	public void onPageParam(View pageView, String param) {
		// A null view leaves the current page and panels untouched.
		if (pageView == null) {
			return;
		}
		this.cancelRefreshTimer(this.currentView);
		this.removeView(this.currentView);
		if (getPageView(this.currentView) != null)
			getPageView(this.currentView).ActionWithTCAgentPage(0,
					getPageParams(this.currentView).pageType, false);
		this.currentView = null;
		System.gc();
		this.currentView = pageView;
		replaceChildWithTag(this.currentView, "");
		if (isLeftPanelEnabled()) {
			hideLeftPanel();
		} else {
			showLeftPanel();
		}

		if (isRefreshable()) {
			hideRightPanel();
		} else {
			showRightPanel();

		}
	}
	@Override	
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result only to the current page, and expects getPageView to find a page for
		// currentView.
		if (currentView != null) {
			getPageView(currentView).onActivityResult(requestCode,
					resultCode, data);
		}
	}
	@Override
	protected void onPageReady() {
		if (currentView != null) {
			getPageView(currentView).onResume();
		}
	}
	
	@Override
	public void onHtmlLoaded(String url) {		
	}

	@Override
	public void onPageCode(int code) {
		onPageCode(code, true);
	}

	@Override
	public void onPageCode(int code, boolean savePage) {
		// A code is dropped when the current view has no PageData; otherwise it navigates with an
		// empty param and autoClose true.
		PageData data = getPageParams(this.currentView);
		if (data != null ) {
			onPageAction(data, this.currentView, code, "", savePage, true);
		}
	}

	public boolean isMainPage() {
		// Reads currentView's PageData, which must exist; brokerId 1602 or a locked portrait makes
		// every page count as main.
		return ((getPageParams(currentView).pageType == 2004) || AppConfig.config.brokerId == 1602 || AppConfig.isPortraitLocked());
	}

	/**
	 * Shows page id over fullBounds, optionally pushes the current view, clears every other child
	 * and hides both panels before a single layout pass.
	 */
	public void showPage(int id, boolean tag) {
		if (AppConfig.getInstance().config.isPhone) {
			// On phones contentRect is reset to the same full margin rectangle.
			fullBounds = contentRect = new Rect2(0, 0, AppConfig.getMarginA(),
					AppConfig.getMarginB());
		} else {
			// The width adds the visible top and bottom inset to margin B, and the height
			// subtracts the visible top from margin A. For example, B 800, top 50, inset 30 and A
			// 1200 give 880 by 1150.
			fullBounds = new Rect2(0, 0, AppConfig.getMarginB()
					+ (AppConfig.getInstance().getVisibleTop() + AppConfig.getInstance().getBottomInset()),
					AppConfig.getMarginA() - AppConfig.getInstance().getVisibleTop());
		}

		View v;
		if (AppConfig.config.brokerId == 3200) {
			v = actionDispatcher.createPage(AppConfig.activity, this, id,
					fullBounds, false, true);
		} else {
			v = actionDispatcher.createPage(AppConfig.activity, this, id,
					fullBounds, false, true);
		}

		this.cancelRefreshTimer(this.currentView);

		// A failed creation returns after the timer is cancelled, leaving the current view in
		// place.
		if (v == null) {
			return;
		}

		v.setLayoutParams(new ViewGroup.LayoutParams(fullBounds.width(), fullBounds
				.height()));

		if (tag) {
			actionDispatcher.addPage(this.currentView, v, ""
					+ this.currentView.getTag().toString(), false, true);
		}
		this.removeChildrenExcept(null);
		this.currentView = v;
		PageData data = getPageParams(this.currentView);
		String pageId = data == null ? "" : data.pageType + "";
		// The tag is forced to 1587 unless the type is already 1587 or 1588, so onLayout always
		// gives this view fullBounds and moves progressBar to the top right.
		if (AppUtil.parseCode(pageId) != 1587
				&& AppUtil.parseCode(pageId) != 1588) {
			pageId = "1587";
		}
		replaceChildWithTag(this.currentView, pageId);

		mainView.setVisibility(View.GONE);
		extraView.setVisibility(View.GONE);

		// Passing b as 0 satisfies the b <= 0 test in onLayout, so the custom placement runs
		// instead of the superclass layout.
		onLayout(true, 0, 0, 0, 0);
	}

	/**
	 * Builds the first page n once the superclass has set the bounds. progressSize becomes half
	 * the screen height. Under MainActivity, every page except 2004 gets the panels, and 2049 maps
	 * to the home page; neither step applies for brokerId 2900. Page 2004 gets a full margin
	 * rectangle and the others get contentRect.
	 */
	@Override
	public void layoutBounds(Rect2 rect, int n) {
		super.layoutBounds(rect, n);
		progressSize = AppConfig.getHeight() / 2;
		if (AppConfig.config.brokerId != 2900) {
			if (n != 2004) {
				if (AppConfig.activity instanceof MainActivity) {
					this.ensurePanels();
				}
			}
			if (n == 2049) {
				n = AppUtil.homePageId;
			}
		}

		Rect2 bounds = this.contentRect;
		if (n == 2004) {
			bounds = new Rect2(0, 0, AppConfig.getMarginA(),
					AppConfig.getMarginB());
		}
		this.currentView = this.actionDispatcher.createPage(
				AppConfig.activity, this, n, bounds,
				false, true);
		replaceChildWithTag(this.currentView, n + "");
	}

	@Override
	@SuppressLint("DrawAllocation")
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = 0;
		// Custom placement runs when logged in or when b is at most 0 or at least margin B;
		// otherwise the superclass lays out.
		if (AppConfig.isLoggedInFlag() || b <= 0 || b == AppConfig.getMarginB() || b > AppConfig.getMarginB()) {
			n = this.getChildCount();
			int i = 0;
			// each child is placed according to the page code stored in its tag
			while (i < n) {
				// Each child has its own try, so a child with no tag or with null bounds is logged
				// and the rest are still placed.
				try {
					View v = this.getChildAt(i);
					int id = AppUtil.parseCode(v.getTag().toString());
					switch (id) {
					case 2004: {
						Rect2 bodyRect;
						if (v instanceof MyScrollView) {
							// Page 2004 places itself by PageLayout.m_pBodyRect, read from the
							// inner layout when it is wrapped in a scroll view.
							bodyRect = ((PageLayout) ((MyScrollView) v).contentView).m_pBodyRect;
						} else {
							bodyRect = ((PageLayout) v).m_pBodyRect;
						}

						v.measure(bodyRect.width(), bodyRect.height());
						v.layout(bodyRect.left, bodyRect.top, bodyRect.right,
								bodyRect.bottom);
						break;
					}
					case 999:
						// Centres the progress square in contentRect; for example, width 480,
						// height 800 and progressSize 400 give 40,200 to 440,600.
						int startX = (this.contentRect.width() - this.progressSize) / 2;
						int startY = (this.contentRect.height() - this.progressSize) / 2;
						int lastX = (this.contentRect.width() + this.progressSize) / 2;
						int lastY = (this.contentRect.height() + this.progressSize) / 2;
						// With a side bar outside the main page, the square ends at the title's
						// name width and spans progressSize/2 to 3*progressSize/2 vertically.
						if (AppConfig.config.hasSideBar && !isMainPage()) {
							v.measure(this.progressSize, this.progressSize);
							startX = (((TitleLayout) mainView)
									.calcNameWidth() - this.progressSize);
							v.layout(startX, this.progressSize / 2, startX + this.progressSize,
									this.progressSize * 3 / 2);
						} else {
							v.measure(this.progressSize, this.progressSize);
							v.layout(startX, startY, lastX, lastY);
						}
						break;
					case 1501:
						// Panel children are skipped for brokerId 2900 or when their bounds are
						// not set yet, and keep their previous position.
						if (AppConfig.config.brokerId != 2900) {
							if (this.topBounds != null) {
								v.measure(topBounds.width(), topBounds.height());
								v.layout(this.topBounds.left,
										this.topBounds.top, this.topBounds.right,
										this.topBounds.bottom);
							}
						}
						break;
					case 1502:
						if (AppConfig.config.brokerId != 2900) {
							if (this.bottomBounds != null) {
								v.measure(bottomBounds.width(), bottomBounds.height());
								v.layout(this.bottomBounds.left,
										this.bottomBounds.top,
										this.bottomBounds.right,
										this.bottomBounds.bottom);
							}
						}
						break;
					case 1099:
						if (AppConfig.config.brokerId != 2900) {
							if (this.toolbarBounds != null) {
								v.measure(toolbarBounds.width(),
										toolbarBounds.height());
								v.layout(this.toolbarBounds.left,
										this.toolbarBounds.top,
										this.toolbarBounds.right,
										this.toolbarBounds.bottom);
							}
						}
						break;
					default:
						{
							if(id == 1588||id==1587)
							{
								v.measure(fullBounds.width(), fullBounds.height());
								Rect2 rect2z = new Rect2(0, 0, fullBounds.width(),
										fullBounds.height());
								v.layout(rect2z.left, rect2z.top, rect2z.right,
										rect2z.bottom);
								// progressBar starts two progressSize widths from the right edge;
								// for example, width 1080 and progressSize 300 place it from x 480
								// to 780.
								int layoutId2 = fullBounds.width() - this.progressSize * 2;
								this.progressBar.layout(layoutId2,
										this.progressSize / 2, this.progressSize
												+ layoutId2, this.progressSize * 3 / 2);	
								break;
							}
							else
							{
								// Other pages span contentRect horizontally. The top is
								// topBounds.top when leftPanel is set, otherwise the bottom of the
								// top panel. The bottom is bottomBounds.bottom for refreshable
								// pages, otherwise contentRect.bottom.
								Rect2 rect = new Rect2(this.contentRect.left,
										this.isLeftPanelEnabled() ? this.topBounds.top
												: this.topBounds.bottom,
										this.contentRect.right,
										this.isRefreshable() ? this.bottomBounds.bottom
												: this.contentRect.bottom);
								// Except for brokerId 2900, non-refreshable pages stop above the
								// bottom panel. PageView children of pages without bottomPanel
								// stop at toolbarBounds.top, which overrides the earlier bottom.
								if (AppConfig.config.brokerId != 2900) {
									if (!this.isRefreshable()) {
										rect.bottom = this.bottomBounds.top;
									}
									if (!this.hasBottomPanel()) {
										if (v instanceof PageView) {
											rect.bottom = this.toolbarBounds.top;
										}
									}
								}
								v.measure(rect.width(), rect.height());
								v.layout(rect.left, rect.top, rect.right,
										rect.bottom);
								break;
							}
						}
					}
				} catch (Exception e) {

					Logger.log("error", Logger.getStackTrace(e));
				}
				++i;
			}
		} else {
			super.onLayout(changed, l, t, r, b);
		}
	}

	/**
	 * Returns n unchanged except for brokerId 1600 or 1602 on phones. There it becomes true when
	 * feature 1 is visible for the current page type or the type is one of the listed codes.
	 */
	public boolean checkSpecialPage(boolean n) {
		switch (AppConfig.config.brokerId) {
		case 1600:
		case 1602:
			if (AppConfig.config.isPhone) {
				if (AppConfig.isFeatureVisible(
						getPageParams(this.currentView).pageType,
						1)) {
					n = true;
				} else {
					switch (getPageParams(this.currentView).pageType) {
					case 1017:
					case 1018:
					case 1026:
					case 1030:
					case 1968:
						n = true;
						break;
					}
				}
			}
			break;
		}
		return n;
	}

	@Override
	public void onPageHide() {
		String baseUrl = "";
		if(this.currentView instanceof WebFormPage){
			baseUrl = ((WebFormPage) this.currentView).getBaseUrl();
		}else if (this.currentView instanceof InfoListPage) {
			baseUrl = ((InfoListPage) this.currentView).getMenuId();
		} else if (this.currentView instanceof NewsPage) {
			baseUrl = ((NewsPage) this.currentView).getInfoString();
		} 
		if(baseUrl == null){
			baseUrl = "";
		}
		actionDispatcher.addPage(this.currentView, null, this.currentView.getTag().toString()+baseUrl, false, true);
	}

	/**
	 * Each panel toggle reruns onLayout with b 0, which always takes the custom placement path.
	 */
	public void showLeftPanel() {
		mainView.setVisibility(View.VISIBLE);
		onLayout(true, 0, 0, 0, 0);
	}

	@SuppressLint("WrongCall")
	public void hideLeftPanel() {
		mainView.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}

	public void showRightPanel() {
		extraView.setVisibility(View.VISIBLE);
		onLayout(true, 0, 0, 0, 0);
	}
	@SuppressLint("WrongCall")
	public void hideRightPanel() {
		extraView.setVisibility(View.GONE);
		onLayout(true, 0, 0, 0, 0);
	}

	/**
	 * False when there is no current view or no PageData; hasBottomPanel follows the same pattern.
	 */
	public boolean isLeftPanelEnabled() {
		boolean n = false;
		if (this.currentView != null) {
			PageData data = this.getPageParams(this.currentView);
			if (data != null) {
				n = data.leftPanel;
			}
		}
		return n;
	}

	@Override
	public boolean isRefreshable() {
		boolean n = false;
		if (this.currentView != null) {
			PageData data = this.getPageParams(this.currentView);
			if (data != null) {
				n = data.refreshable;
			}
			n = this.checkSpecialPage(n);
		}
		return n;
	}

	public boolean hasBottomPanel() {
		boolean n = false;
		if (this.currentView != null) {
			PageData data = this.getPageParams(this.currentView);
			if (data != null) {
				n = data.bottomPanel;
			}
		}
		return n;
	}

	/**
	 * When both panels exist they are only made visible; if either is missing, both are created
	 * again from topBounds and bottomBounds.
	 */
	public void ensurePanels() {
		if (this.mainView != null && this.extraView != null) {
			this.mainView.setVisibility(View.VISIBLE);
			this.extraView.setVisibility(View.VISIBLE);
		} else {
			this.mainView = this.actionDispatcher.createPage(
					AppConfig.activity, this,
					1501, topBounds, false, true);
			replaceChildWithTag(this.mainView, "1501");
			this.extraView = this.actionDispatcher.createPage(
					AppConfig.activity, this,
					1502, bottomBounds, false, true);
			replaceChildWithTag(this.extraView, "1502");

			if (AppConfig.config.brokerId == 1602) {
			}
		}
	}
}
