/*
 * Builds a page with a toolbar of tab buttons above a content pane. onInit calls setToolBar, which
 * takes the tab table from a preference when one is set and turns on toggle mode; otherwise it
 * builds a built-in table. onInit then creates the buttons and the pane. loadSelectedContent runs
 * from the constructor and after each tab click, through ToolBarTabClickListener, and fills the
 * pane for the selected tab. In toggle mode, tabs hold their index and load a URL into one reused
 * WebFormPage. Otherwise tabs hold a page ID and a new page is created for it.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PageNavigator;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

import java.util.Vector;

public class ToolBarPage extends PageLayout {
	Button selectedButton;

	Button toggleButton;

	boolean toggleChecked;

	LinearLayout contentPane;

	boolean hasToggle;

	WebFormPage contentView;

	LinearLayout buttonBar;

	Rect2 contentRect;

	PageNavigator quoteTable;

	public ToolBarPage(Activity activity, View parent, int pageID, Rect2 rect) {
		super(activity, parent, rect, pageID, false);
		// setToolBar sets hasToggle again during onInit, before the buttons are built, because it
		// decides what each button's tag holds.
		this.hasToggle = false;
		this.toggleChecked = false;
		this.quoteTable = this.record.getViewGroup(this.m_pView).actionDispatcher;
		onInit();
		loadSelectedContent();
	}

	/**
	 * The special value "1021" is swapped for the F10info preference with its tokens replaced. The
	 * page acts only when the height changed or the URL is non-empty. It then resizes the pane to
	 * the body height minus the toolbar height, for example 600 minus 50 gives 550, and passes the
	 * resize on to the page shown in the pane.
	 */
	@Override
	public void ResizePage(Rect2 rect, String url) {
		if (url.equals("1021")) {
			url = replaceTokens(AppConfig.getPreferences().getValue(
					"F10info", 1));
		}

		if ((rect.getHeight() != GetBodyHeight())
				|| (!AppUtil.isEmpty(url))) {
			this.m_pBodyRect = rect;
			this.contentPane
					.setLayoutParams(new LinearLayout.LayoutParams(this
							.GetBodyWidth(), this.GetBodyHeight()
							- this.record.getToolBarHeight()));
			((PadViewGroup) this.record.getViewGroup(this.m_pView))
					.getPageView(this.contentPane.getChildAt(0))
					.ResizePage(rect, url);
		}
	}

	/**
	 * Replaces every "######" with FormBase.stockCode; with code 123, "p######" becomes "p123".
	 */
	public String replaceTokens(String source) {
		int tokenIndex = source.indexOf("######");

		if (tokenIndex >= 0) {
			source = source.replace("######", FormBase.stockCode);
		}
		return source;
	}

	public void loadSelectedContent() {
		int selectedIndex = 0;
		if (selectedButton == null) {
			selectedIndex = 0;
		} else {
			// In toggle mode the tag is an Integer index; otherwise it is the page ID string from
			// column 1. toInt turns either one into a number.
			selectedIndex = AppUtil.toInt((selectedButton.getTag()
					.toString()));
		}

		View view = null;
		if (this.hasToggle) {
			// Column 2 of the selected button's row holds the page address.
			String pageURL = this
					.replaceTokens(this.m_arrButton[selectedIndex][2]);
			// The first selection creates the WebFormPage, and the address reaches it through the
			// PARAM_HTTPServer parameter set just before; later selections reuse the view through
			// loadFallback.
			if (this.contentView == null) {
				AppUtil.setParam("PARAM_HTTPServer", pageURL);
				contentView = new WebFormPage(AppConfig.activity,
						this.record.getViewGroup(this.m_pView), 1511,
						this.contentRect);
				this.contentView.createReq(false);
				contentPane.removeAllViews();
				contentPane.addView(this.contentView);
			} else {
				this.contentView.loadFallback(pageURL);
			}
		} else {
			// Here selectedIndex is the page ID. 1252 and 1255 call their handlers and leave view
			// null, as does any ID not listed, so the pane ends up cleared and empty.
			switch (selectedIndex) {
			case 1511:
				if (AppConfig.config.brokerId == 1701) {
					view = this.quoteTable.createPage(AppConfig.activity,
							this.record.getViewGroup(this.m_pView),
							1560, this.contentRect, false, true);
				} else {
					view = this.quoteTable.createPage(AppConfig.activity,
							this.record.getViewGroup(this.m_pView),
							1511, this.contentRect, false, true);
				}
				break;
			case 1252:
				onBigOrderClick();
				break;
			case 1255:
				onFundFlowClick();
				break;
			}

			this.contentPane.removeAllViews();
			if (view != null) {
				this.contentPane.addView(view);
			}
		}
	}

	public void setToggleChecked(boolean checked) {
		this.toggleChecked = checked;
		toggleButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				this.toggleChecked ? "tzt_infotitledown" : "tzt_infotitleup"));
	}

	public void onBigOrderClick() {
	}

	public void onFundFlowClick() {
	}

	@Override
	public void createBackReq(boolean bSilent) {
		super.createBackReq(bSilent);
	}

	@Override
	public void createReq(boolean sliently) {
		createReqWithoutLink();
	}

	/**
	 * True for broker IDs 1000 through 1099 inclusive.
	 */
	public boolean isIndexMode() {
		return AppConfig.config.brokerId >= 1000
				&& AppConfig.config.brokerId < 1100;
	}

	@Override
	public void onInit() {
		removeAllViews();
		setToolBar();

		LinearLayout toolbar = new LinearLayout(getContext());
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setBackgroundResource(AppUtil.getDrawableId(
				getContext(), "tzt_toolbarbg"));
		buttonBar = new LinearLayout(getContext());
		// The button bar leaves room one toolbar-height wide for the toggle button; a body width
		// of 800 with a toolbar height of 50 gives 750.
		buttonBar
				.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth()
						- record.getToolBarHeight(),
						record.getToolBarHeight()));
		toolbar.addView(this.buttonBar);

		if (hasToggle) {
			toggleButton = new Button(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.RIGHT;
			layoutParams.setMargins(0, 0, 0, 0);
			toggleButton.setLayoutParams(layoutParams);
			toggleButton.setBackgroundResource(AppUtil.getDrawableId(
					getContext(), "tzt_infotitleup"));
			toggleButton.setOnClickListener(new ToggleClickListener(this));
			toolbar.addView(toggleButton);
		}

		addView(toolbar);

		contentPane = new LinearLayout(getContext());
		contentPane
				.setLayoutParams(new LinearLayout.LayoutParams(
						GetBodyWidth(), GetBodyHeight()
								- record.getToolBarHeight()));
		// -1 is opaque white, used in toggle mode instead of the app background color.
		contentPane.setBackgroundColor(hasToggle ? -1
				: AppUtil.backgroundColor);
		addView(contentPane);

		// Collects every tab button so that the tab listener can deselect them all.
		pLayoutVector = new Vector<>();
		contentRect = new Rect2(0, 0, GetBodyWidth(),
				GetBodyHeight()
						- record.getToolBarHeight());

		for (int i = 0; i < m_arrButton.length; i++) {
			Button targetButton = new Button(getContext());
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonLayoutParams.gravity = Gravity.CENTER;
			// Only buttons after the first get a left margin, so the padding falls between
			// buttons.
			buttonLayoutParams.setMargins(i == 0 ? 0 : m_nBorderPadding, 0, 0, 0);

			targetButton.setLayoutParams(buttonLayoutParams);
			targetButton.setFocusable(true);
			targetButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_bottombtnbarbg"));
			targetButton.setTextColor(AppUtil.normalColor);
			targetButton.setTag(hasToggle ? Integer.valueOf(i) : m_arrButton[i][1]);
			targetButton.setText(m_arrButton[i][0]);
			// The first button starts out selected, which matches the index 0 that
			// loadSelectedContent uses before any click.
			if (i == 0) {
				selectedButton = targetButton;
				targetButton.setSelected(true);
			}
			targetButton.setOnClickListener(new ToolBarTabClickListener(this, targetButton));
			buttonBar.addView(targetButton);
			pLayoutVector.addElement(targetButton);
		}
	}

	@Override
	public void setToolBar() {
		String preferenceValue = AppConfig.getPreferences()
		.getValue((((PadViewGroup) this.record
		.getViewGroup(this.m_pView)).isStockMode() ? "tztpadstockwebinfo" : "tztpadindexwebinfo"), 1);
		String buttonArrayString;

		if (!AppUtil.isEmpty(preferenceValue)) {
			hasToggle = true;
			buttonArrayString = preferenceValue;
		} else {
			String text1 = "最新要闻" + ",1511" + ",|";

			if (isIndexMode()
					&& (AppConfig.getInstance().supportsBigOrder(
							FormBase.stockType) || AppConfig
							.getInstance().supportsFundFlow(
									FormBase.stockType))) {
				String text2 = text1 + "大单监控" + ",1252" + "||";
				String text3 = text2 + "资金流向" + ",1255" + "||";
				text1 = text3;
			}
			buttonArrayString = text1;
		}

		m_arrButton = AppUtil.splitTable(buttonArrayString);
	}
}
