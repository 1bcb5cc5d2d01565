/*
 * Builds a horizontal page whose content depends on a layout mode read from preferences for this
 * page type. The constructor stores the mode and then calls onInit. onInit clears the children,
 * has layoutRects size the column rectangles from the body rectangle, and adds one child page for
 * the mode. A negative mode fills the body with a WebFormPage. Mode 1 puts an InfoListPage in the
 * left third. Modes 2 and 3 size rectangles but add no child.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PageNavigator;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

public class ColumnLayoutPage extends PageLayout {
	/**
	 * Chooses the arrangement used by layoutRects and onInit; the constructor replaces this
	 * initial value from preferences before it calls onInit.
	 */
	public int layoutMode = -1;

	public WebFormPage klineView;

	public InfoListPage trendView;

	public Rect2 firstRect;

	public Rect2 secondRect;

	public Rect2 thirdRect;

	public Rect2 wideRect;

	public ColumnLayoutPage(Activity activity, View parent, int pageID, Rect2 rect) {
		super(activity, parent, rect, pageID, false);

	    this.quoteTable = this.record.getViewGroup(this.m_pView).actionDispatcher;
		// The key joins a fixed prefix with the page type, so each page type keeps its own stored
		// mode.
		layoutMode = AppUtil.toInt(AppConfig.getPreferences().getValue("tztinfohsstring" + pageInfo.pageType, 0));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.LEFT);
		onInit();
	}

	/**
	 * Every rectangle starts at the origin and takes the full body height; only the widths differ.
	 * For a body width of 1200, mode 1 gives 400 and 800, mode 2 gives 300, 300 and 600, and mode
	 * 3 gives 300, 300 and a third of 600. Integer division truncates, so a width of 1000 in mode
	 * 1 gives 333 and 666. A mode that does not assign a rectangle leaves its earlier value in
	 * place.
	 */
	public void layoutRects() {
		if (layoutMode == 1) {
			this.firstRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 3,
					this.m_pBodyRect.getHeight());
			this.wideRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() * 2 / 3,
					this.m_pBodyRect.getHeight());
		} else if (layoutMode == 2) {
			this.firstRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 4,
					this.m_pBodyRect.getHeight());
			this.secondRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 4,
					this.m_pBodyRect.getHeight());
			this.wideRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 2,
					this.m_pBodyRect.getHeight());
		} else if (layoutMode == 3) {
			this.firstRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 4,
					this.m_pBodyRect.getHeight());
			this.secondRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 4,
					this.m_pBodyRect.getHeight());
			this.thirdRect = new Rect2(0, 0, this.m_pBodyRect.getWidth() / 2,
					this.m_pBodyRect.getHeight());
		}
	}

	PageNavigator quoteTable;

	@Override
	public void createBackReq(boolean paramBoolean) {
		super.createBackReq(paramBoolean);
	}

	@Override
	public void createReq(boolean sliently) {
		createReqWithoutLink();
	}

	@Override
	public void onInit() {
		// Clearing first means that calling onInit again replaces the child instead of stacking a
		// second one.
		removeAllViews();
		layoutRects();

		if (layoutMode < 0) {
			this.klineView = new WebFormPage(AppConfig.activity, this.m_pView,
					pageInfo.pageType, this.m_pBodyRect);
			this.klineView.createReq(false);
			this.klineView.setBackgroundColor(AppUtil.normalColor);
			addView(this.klineView);
			return;
		}

		if (layoutMode == 1) {
			this.trendView = new InfoListPage(AppConfig.activity, this.m_pView,
					pageInfo.pageType, this.firstRect);
			this.trendView.createReq(false);
			addView(this.trendView);
			return;
		}

		// Modes 2 and 3 return with the page left empty, because removeAllViews already ran above.
		if (layoutMode == 2) {
			return;
		}

		if (layoutMode == 3) {
			return;
		}
	}
}
