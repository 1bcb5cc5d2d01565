/*
 * Vertical LinearLayout that compares a ScrollView's offset with a content view and reports the
 * crossings to a ScrollEdgeListener. computeScroll checks getScrollY against the content view's
 * top, and atTop makes each crossing fire only once.
 */
package com.zalravel.android.simple.tool.viewallshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class TztViewAllShowLinearLayout extends LinearLayout{

	/**
	 * True while the scroll offset is above the content view. It flips on each reported crossing,
	 * so repeated computeScroll calls don't fire again.
	 */
	private boolean atTop = true;
	private ScrollView scrollView;
	private ScrollEdgeListener listener;
	private View contentView;

	public TztViewAllShowLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initLayout();
	}
	
	public TztViewAllShowLinearLayout(Context contex) {
		super(contex);
		
		initLayout();
	}
	
	private void initLayout() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public View getContentView() {
		return this.contentView;
	}

	public void setScrollView(ScrollView view){
		this.scrollView = view;
	}
	
	public void setListener(ScrollEdgeListener he) {
		this.listener = he;
	}
	
	public ScrollView getScrollView() {
		return scrollView;
	}

	public ScrollEdgeListener getListener() {
		return listener;
	}

	@Override
	public void computeScroll() {
		// Nothing is reported until the content view, the scroll view and the listener are all
		// set.
		if (getContentView() == null || getScrollView() == null || getListener() == null) {
			return;
		}
		
		int scrolledHeight = getScrollView().getScrollY();
		if (atTop && scrolledHeight >= getContentView().getTop()) {
			getListener().onEnterView();
			atTop = false;
		}
		
		// bottom minus height equals the view's top. Example: with the content top at 400,
		// scrolling from 0 to 420 fires onEnterView, and scrolling back to 390 fires onExitView.
		if (!atTop && (scrolledHeight < 
				(getContentView().getBottom() - 
				 getContentView().getHeight()))) {
			getListener().onExitView();
			atTop = true;
		}
	}
	
}
