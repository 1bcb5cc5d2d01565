/*
 * Builds a vertical page from a top quote panel, an optional horizontally scrolling bar of cycle
 * buttons, and a TechCanvas chart below them. The constructor normalizes the page type, sets ready
 * and calls onInit. onInit clears the children, computes the rects, then builds the views sized
 * from those rects, so computeRects must run first. The bar's buttons come from the "techcycle"
 * preference table. All rows except the last two become tabs, and the last two become toggles
 * whose state is kept in firstToggled and secondToggled. Clicks and button events are forwarded to
 * the chart.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.ui.StockDetailForm;
import com.zalravel.android.simple.ui.TechCanvas;

public class TechCycleLayout extends TrendButtonBarPage {
	public TechCanvas pageView;
	/**
	 * Static, so all instances share it. Each buildLayout run while ready replaces it.
	 */
	public static StockDetailForm quoteView;
	public Rect2 topRect2, tabRect, contentRect;

	boolean firstToggled, secondToggled;

	/**
	 * While false, computeRects gives the whole body rect to the chart and buildLayout adds no
	 * quote panel.
	 */
	boolean ready;

	/**
	 * Stays null unless the bar was built, and updateSelection checks for that. createButton reads
	 * this row's context, so it must be assigned before any button is created.
	 */
	private LinearLayout buttonRow;

	@Override
	public void CancelRefreshTimer() {
		if (pageView != null)
			pageView.CancelRefreshTimer();

		super.CancelRefreshTimer();
	}

	public TechCycleLayout(Activity c, View v, int type, Rect2 prect2) {
		super(c, v, type, prect2);

		// pageInfo.pageType keeps the raw type and is later passed to the update tip.
		// currentPageType is forced to 1004 unless it is already 1004 or 1604.
		pageInfo.pageType = type;

		if (AppConfig.config.useFormRect && AppConfig.config.formRectReady) {
			m_pBodyRect = record.getViewGroup(m_pView).contentRect;
		}

		switch (currentPageType) {
		case 1004:
		case 1604:
			break;
		default:
			currentPageType = 1004;
			break;
		}

		ready = true;

		onInit();
	}

	private View buildTechBar() {
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, record.scaleDp(40));
		scroll.setLayoutParams(pm);
		scroll.setHorizontalScrollBarEnabled(false);

		buttonRow = new LinearLayout(getContext());
		LinearLayout.LayoutParams pm2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		buttonRow.setLayoutParams(pm2);
		String szArray = AppConfig.getPreferences().getValue("techcycle", 8);
		if (szArray != null && szArray.length() > 0) {
			String[][] menuItems = AppUtil.splitTable(szArray);
			if (menuItems != null && menuItems.length > 0) {
				// Stops two rows before the end and skips rows with fewer than two cells. Cell 0
				// is the label and cell 1 is the numeric tag. Example: 5 rows give tabs from rows
				// 0 to 2 and toggles from rows 3 and 4.
				for (int i = 0; i < menuItems.length - 2; i++) {
					if (menuItems[i].length < 2)
						continue;
					Button button = createButton(menuItems[i][0],
							menuItems[i][1]);
					button.setOnClickListener(new TabClickListener(this));
					buttonRow.addView(button);
				}

				// 最后两项为开关按钮
				addButtons(menuItems[menuItems.length - 2],
						menuItems[menuItems.length - 1]);
			}
		}
		scroll.addView(buttonRow);
		return scroll;
	}

	public Button createButton(String label, String tag) {
		Button b2 = new Button(buttonRow.getContext());
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pm.gravity = Gravity.CENTER;
		pm.leftMargin = record.scaleDp(3);
		pm.rightMargin = record.scaleDp(3);
		b2.setLayoutParams(pm);
		b2.setGravity(Gravity.CENTER);
		b2.setTextColor(Color.WHITE);
		// The tag is stored as a string, and the listeners and updateSelection parse it back with
		// toInt.
		b2.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzttechcyclebg"));
		b2.setText(label);
		b2.setTag(tag);
		return b2;
	}

	public void computeRects() {
		if (ready) {
			// This condition must match the one in buildLayout, so contentRect only leaves room
			// for the bar when the bar is added. Example: with body top 0, tabWidth 100 and
			// scaleDp(40) = 80, topRect2 spans 0 to 100, tabRect 100 to 180, and contentRect 180
			// to the bottom.
			if ((AppConfig.config.brokerId == 1602
					|| AppConfig.config.brokerId == 2103 || AppConfig.config.brokerId == 1400)
					&& !AppConfig.getInstance().isRefreshCode(FormBase.stockType)) {
				topRect2 = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
						m_pBodyRect.right, m_pBodyRect.top + tabWidth);
				tabRect = new Rect2(m_pBodyRect.left, topRect2.bottom,
						m_pBodyRect.right - m_nBorderPadding * 2, topRect2.bottom
								+ record.scaleDp(40));
				contentRect = new Rect2(m_pBodyRect.left, tabRect.bottom,
						m_pBodyRect.right - m_nBorderPadding * 2, m_pBodyRect.bottom);
			} else {
				topRect2 = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
						m_pBodyRect.right, m_pBodyRect.top + tabWidth);
				contentRect = new Rect2(m_pBodyRect.left, topRect2.bottom,
						m_pBodyRect.right - m_nBorderPadding * 2, m_pBodyRect.bottom);
			}
		} else {
			contentRect = m_pBodyRect;
		}
	}

	public void buildLayout(int pageType) {
		if (ready) {
			// The quote panel is created through the dispatcher as page type 1503 and sized to
			// topRect2. The addView order sets the vertical order.
			quoteView = (StockDetailForm) record
					.getViewGroup(m_pView).actionDispatcher
					.createPage(AppConfig.activity, m_pView, 1503, topRect2, false, false);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					topRect2.width(), topRect2.height());
			quoteView.setLayoutParams(layoutParams);
			quoteView.setBackgroundResource(AppUtil.getDrawableId(
					getContext(), "tzt_topquotebg"));
			addView(quoteView);
		}

		if ((AppConfig.config.brokerId == 1602
				|| AppConfig.config.brokerId == 2103 || AppConfig.config.brokerId == 1400)
				&& !AppConfig.getInstance().isRefreshCode(FormBase.stockType)) {
			addView(buildTechBar());
		}

		// createPage2 sets currentPage, which is then sized to contentRect.
		createPage2(pageType);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				contentRect.width(), contentRect.height());
		currentPage.setLayoutParams(layoutParams);
		addView(currentPage);

		// Highlights the tab matching the chart's stockIndex and marks the second toggle selected.
		updateSelection(true);

	}

	public void updateSelection(boolean cycleSelected) {
		if (buttonRow != null) {
			// The last two children are the toggles appended after the tabs, so they are skipped
			// here. Example: with 5 children, only indices 0 to 2 are checked.
			for (int i = 0; i < buttonRow.getChildCount() - 2; i++) {
				Button b = (Button) buttonRow.getChildAt(i);
				if (b != null) {
					int code = AppUtil.toInt(b.getTag().toString());
					if (pageView != null && code == pageView.stockIndex) {
						b.setBackgroundResource(AppUtil
								.getDrawableId(getContext(),
										"tzttechcyclebg_sel"));
					} else {
						b.setBackgroundResource(AppUtil.getDrawableId(
								getContext(), "tzttechcyclebg"));
					}
				}
			}

			// Only the last child is forced to the selected look, and firstToggled is left as it
			// is.
			if (cycleSelected && buttonRow.getChildCount() > 0) {
				secondToggled = true;
				buttonRow.getChildAt(buttonRow.getChildCount() - 1)
						.setBackgroundResource(AppUtil.getDrawableId(getContext(),
								"tzttechcyclebg_sel"));
			}
		}
	}

	/**
	 * Each row needs at least two cells: a label and a tag.
	 */
	public void addButtons(String[] leftMenu, String[] rightMenu) {
		Button b1 = createButton(leftMenu[0], leftMenu[1]);
		b1.setOnClickListener(new FirstToggleListener(this));
		buttonRow.addView(b1);

		Button b2 = createButton(rightMenu[0], rightMenu[1]);
		b2.setOnClickListener(new SecondToggleListener(this));
		buttonRow.addView(b2);
	}

	public void createPage2(int pageType) {
		currentPageType = pageType;
		// The first call creates the chart with contentRect. Later calls reuse it and issue a
		// fresh request instead of creating a new one.
		if (pageView == null) {
			currentPage = new TechCanvas(AppConfig.activity, m_pView,
					currentPageType, contentRect);
			pageView = (TechCanvas) currentPage;
		} else {
			currentPage = pageView;
			createReq(false);
		}
	}

	@Override
	public void createBackReq(boolean auto) {
		pageView.createBackReq(auto);
	}

	@Override
	public void createReq(boolean auto) {

		// Only types 1004 and 1604 send a chart request. The update tip is shown on every call,
		// using the raw page type.
		switch (currentPageType) {
		case 1004:
		case 1604:
			pageView.createReq(auto);
			break;
		}

		// 显示软件更新提示
		final TztSoftUpdateTipView pSoftUpdateTipView = new TztSoftUpdateTipView(
				getContext(), AppConfig.activity);
		pSoftUpdateTipView.setParentGroup(record
				.getViewGroup(m_pView));
		pSoftUpdateTipView.show(pageInfo.pageType);
	}

	@Override
	public PageView getSubPage() {
		PageView pView = pageView;
		return pView;
	}

	@Override
	public int getPageType() {
		// Returns -1 while no chart exists.
		int type = -1;
		PageView pView = getSubPage();
		if (pView != null)
			type = pView.getPageType();
		return type;
	}

	@Override
	public void onInit() {
		// Clears the old children first, so a rebuild does not stack duplicate views.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		computeRects();
		buildLayout(currentPageType);
	}

	@Override
	public void onbtnClicked(ButtonEvent btn) {
		// Button 1119 goes to the chart, and every other button goes to the parent page.
		switch (btn.buttonId) {
		case 1119:
			pageView.onbtnClicked(btn);
			break;
		default:
			super.onbtnClicked(btn);
			break;
		}
	}

}
