/*
 * Builds a fixed view tree in code: this RelativeLayout holds a TztViewAllShowLinearLayout, which
 * holds a ScrollView, which holds a vertical LinearLayout. The ScrollView and a VisibilityToggler
 * are handed to the outer layout, so its scroll-edge events show or hide target.
 */
package com.zalravel.android.simple.tool.viewallshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class TztViewScrollViewLinearLayout extends RelativeLayout {

	private TztViewAllShowLinearLayout allShowLayout;
	private ScrollView scrollView;
	private LinearLayout innerLayout;
	/**
	 * View that VisibilityToggler shows when the content view is entered and hides when it is
	 * left; the toggler skips it while it is null.
	 */
	View target;
	
	/**
	 * Set before init() runs, because field initialisers execute after super() and before the
	 * constructor body. setListener below therefore never receives null.
	 */
	private ScrollEdgeListener listener = new VisibilityToggler(this);
	
	public TztViewScrollViewLinearLayout(Context contet, AttributeSet attrs,
			int defStyle) {
		super(contet, attrs, defStyle);
		
		init();
	}
	
	public TztViewScrollViewLinearLayout(Context contet, AttributeSet attrs) {
		super(contet, attrs);
		
		init();
	}
	
	private void init() {
		setLayoutParams(new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		{
			allShowLayout = new TztViewAllShowLinearLayout(getContext());
			allShowLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.MATCH_PARENT));
			
			{
				scrollView = new ScrollView(allShowLayout.getContext());
				scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.MATCH_PARENT));
				
				{
					// A ScrollView accepts only one direct child, so further content belongs in
					// innerLayout.
					innerLayout = new LinearLayout(scrollView.getContext());
					innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, 
							FrameLayout.LayoutParams.MATCH_PARENT));
					innerLayout.setOrientation(LinearLayout.VERTICAL);
					
					allShowLayout.setScrollView(scrollView);
					allShowLayout.setListener(listener);
					
				}
				scrollView.addView(innerLayout);
			}
			allShowLayout.addView(scrollView);
		}
		addView(allShowLayout);
	}
	
	
}
