/*
 * Builds the intro pages shown before the home page. The "tztintroducepages" preference lists
 * drawable names separated by "|": each name but the last becomes an image page, the last is the
 * background of a page with a centered button, and an empty page closes the list.
 * IntroScrollListener and IntroNextListener both leave for the home page, one on reaching that
 * empty page and one on a button click, while IntroTouchListener swaps the button image. Back asks
 * the current view group to confirm exit.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.scrollerview.TztScrollerLayout;

public class IntroLayout extends PageLayout {
	TztScrollerLayout scroller;
	int pageIndex = 0;
	/**
	 * Passed to addPage for every page except the closing empty one, and read by
	 * IntroScrollListener for the indicator when brokerId is 2701.
	 */
	boolean loopEnabled = true;
	public IntroLayout(Activity activity, View view, int i, Rect2 r) {
		super(activity, view, r, i,false);
		pageInfo.pageType = i;
		m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
		m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
		onInit();
	}

	@Override
	public void onInit() {
		this.removeAllViews();
		scroller =new TztScrollerLayout(getContext());
		scroller.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));

		scroller.setIndicatorVisible(true);
		// For "a|b|c", a and b become image pages and c is the background of the button page.
		String[] topics = AppUtil.split(AppConfig.getPreferences().getValue("tztintroducepages", 0), "|");
		if (topics != null) {
			int w = 0;
			int h = 0;
			if (topics.length > 1) {
				for (int i = 0; i < topics.length - 1; i++) {
					ImageView image = new ImageView(scroller.getPageContext());
					int resId = AppUtil.getDrawableId(getContext(), topics[i]);
					image.setBackgroundResource(resId);
					// The size is computed from the first image only and reused for the rest. A
					// 600x1280 drawable in a 1080x1920 body gives w = 900, which is narrower than
					// the body, so h becomes 1080 / 900 * 1920 = 2304 and w becomes 1080.
					if (w == 0) {
						int intrinsicHeight = getResources().getDrawable(resId).getIntrinsicHeight();
						int intrinsicWidth = getResources().getDrawable(resId).getIntrinsicWidth();
						h = GetBodyHeight();
						w = intrinsicWidth * h / intrinsicHeight;
						if (w < GetBodyWidth()){
							h = (int) ((float) GetBodyWidth() / w * h);
							w = GetBodyWidth();
						}
					}
					image.setLayoutParams(new LinearLayout.LayoutParams(w, h));
					scroller.addPage(image, loopEnabled);
				}
			}
			// The scroller takes the image size only if at least one image page was added; with a
			// single name, w stays 0.
			if (w > 0 && h > 0) {
				scroller.setLayoutParams(new LinearLayout.LayoutParams(w, h));
			}
			RelativeLayout r = new RelativeLayout(scroller.getPageContext());
			r.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
			r.setBackgroundResource(AppUtil.getDrawableId(getContext(), topics[topics.length - 1]));
			Button btn = new Button(getContext());
			btn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn"));
			btn.setOnTouchListener(new IntroTouchListener(this));
			int height = getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn")).getIntrinsicHeight();
			int width = getResources().getDrawable(AppUtil.getDrawableId(getContext(), "tzt_intropages_changepagebtn")).getIntrinsicWidth();
			// Button width is a share of body width chosen by brokerId, half by default, and
			// height keeps the drawable's ratio: a 400x100 drawable on a 1080 body gives 540x135.
			int width1 = GetBodyWidth() / 2;
			if (AppConfig.config.brokerId == 1502) {
				width1 = GetBodyWidth() * 2 / 3;
			} else if(AppConfig.config.brokerId == 2700){
				width1 = GetBodyWidth() * 1 / 2;
			} else if(AppConfig.config.brokerId == 2701){
				width1 = GetBodyWidth() * 6 / 10;
			} else if(AppConfig.config.brokerId == 4100){
				width1 = GetBodyWidth();
			}
			int height1 = height * width1 / width;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width1, height1);
			p.alignWithParent = true;
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (AppConfig.config.brokerId == 2701){
				p.bottomMargin = height1;
			} else {
				p.bottomMargin = record.scaleDp(60);
			}
			p.topMargin = 10;
			btn.setLayoutParams(p);
			r.addView(btn);
			btn.setOnClickListener(new IntroNextListener(this));
			scroller.addPage(r, loopEnabled);
		}
		// Scrolling to this closing blank page, the last position, makes IntroScrollListener leave
		// for the home page.
		ImageView image = new ImageView(scroller.getPageContext());
		image.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
		scroller.addPage(image, false);

		scroller.setListener(new IntroScrollListener(this));
		addView(scroller);
	}
	
	@Override
	public boolean onKeyUp(int keyCode) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			ViewGroupBase m_pNowView = record.getViewGroup(m_pView);
			if(m_pNowView != null){
				m_pNowView.confirmExit();
			}
			break;
		}
		// Always returns false, whatever the key.
		return false;
	}
}
