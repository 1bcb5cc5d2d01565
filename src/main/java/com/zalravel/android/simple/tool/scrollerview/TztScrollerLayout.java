/*
 * Wraps a horizontally paged TztScrollerView with a row of page indicator images centred near the
 * bottom. addPage adds each page to the scroller and can also append an indicator for it. The
 * layout registers itself as the scroller's listener. Each page change the scroller reports first
 * moves the disabled indicator and is then passed on to an optional outer listener. The disabled
 * indicator marks the current page, which is tracked in currentPage.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

public class TztScrollerLayout extends RelativeLayout implements ScrollPositionListener {
	
	private TztScrollerView scroller;
	private LinearLayout llPageControl;
	private ScrollPositionListener listener;
	private int currentPage = 0;
	
	/**
	 * Used here only to scale the indicator padding from dp.
	 */
	public AppConfig state = AppConfig.getInstance();
	
	public TztScrollerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(AppUtil.backgroundColor);
		initViews(context);
	}
	
	public TztScrollerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(AppUtil.backgroundColor);
		initViews(context);
	}
	
	public TztScrollerLayout(Context context) {
		super(context);
		this.setBackgroundColor(AppUtil.backgroundColor);
		initViews(context);
	}

	/**		初始化显示滑动布局与分页控件
	 * @param context
	 */
	private void initViews(Context context) {
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		//添加滑动布局
		scroller = new TztScrollerView(context);
		scroller.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scroller.setListener(this);
		addView(scroller);

		// add page indicator view
		llPageControl = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This margin is a raw pixel value, unlike the dp-scaled indicator padding.
		lp.bottomMargin = 25;
		lp.alignWithParent = true;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		llPageControl.setLayoutParams(lp);
		llPageControl.setOrientation(LinearLayout.HORIZONTAL);
		llPageControl.setGravity(Gravity.BOTTOM);
		addView(llPageControl);
	}
	
	private void selectPage(int page) {
		// The upper bound is the number of indicators, not pages. Out-of-range pages and repeats
		// of the current page leave the indicators and currentPage unchanged.
		if (page >= 0 && page <= llPageControl.getChildCount() - 1 && currentPage != page) {
			// The old indicator is re-enabled before the new one is disabled, so one indicator
			// stays disabled and marks the current page.
			llPageControl.getChildAt(currentPage).setEnabled(true);
			llPageControl.getChildAt(page).setEnabled(false);
			currentPage = page;
		}
	}
	
	public void addIndicator() {
		ImageView indicator = new ImageView(llPageControl.getContext());
		
		LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		indicatorLp.gravity = Gravity.CENTER_VERTICAL;
		indicator.setLayoutParams(indicatorLp);
		// The padding is 4 dp on the sides, 5 dp on top and 7 dp on the bottom.
		indicator.setPadding(state.scaleDp(4), state.scaleDp(5), state.scaleDp(4), state.scaleDp(7));
		indicator.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_scrollerview_page_indicator_bg"));

		//first indicator starts disabled (marks the current page)
		if (llPageControl.getChildCount() == 0) {
			indicator.setEnabled(false);
		} else {
			indicator.setEnabled(true);
		}
		//add to parent
		llPageControl.addView(indicator);
	}
	
	@Override
	public void onScrollPosition(int page) {
		selectPage(page);
		if (listener != null) {
			listener.onScrollPosition(page);
		}
	}
	
	public void addPage(View view, boolean hasIndicator) {
		// A null view is ignored and adds no indicator.
		if (view != null) {
			scroller.addView(view);
			if (hasIndicator) {
				addIndicator();
			}
		}
	}
	
	public void setListener(ScrollPositionListener listener) {
		this.listener = listener;
	}
	
	public void setIndicatorVisible(boolean show) {
		if (show) {
			llPageControl.setVisibility(View.VISIBLE);
		} else {
			llPageControl.setVisibility(View.GONE);
		}
	}
	
	public Context getPageContext() {
		return scroller.getContext();
	}
	
	public int getPageCount() {
		// This counts scroller children, which can be more than the indicator count when pages
		// were added with hasIndicator false.
		return scroller.getChildCount();
	}
}
