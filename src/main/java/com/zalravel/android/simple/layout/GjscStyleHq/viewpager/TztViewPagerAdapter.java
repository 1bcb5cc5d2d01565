/*
 * Feeds a ViewPager a fixed list of page views repeated without end. The count is
 * Integer.MAX_VALUE and each position maps to views.get(position % size), so one view object
 * serves every position that maps to it.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.LinkedList;

public class TztViewPagerAdapter extends PagerAdapter {

	private LinkedList<View> views;
	protected TztViewPager pager;


	public TztViewPagerAdapter(TztViewPager pager) {
		this.pager = pager;
	}

	public LinkedList<View> getViews() {
		return views;
	}

	/**
	 * After this call getViews never returns null.
	 */
	public void setViews(LinkedList<View> views) {
		this.views = views;
		if(this.views == null){
			this.views = new LinkedList<View>();
		}
	}

	@Override
	public void destroyItem(View view, int position, Object arg2) {
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		// Example with 3 views: position 301 gives index 1. Because one view serves many
		// positions, it is removed from its current parent before it is added again.
		int nViewIndex = position % views.size();
		System.out.println("nViewIndex InstantiateItem " + nViewIndex);
		
		if (views.get(nViewIndex).getParent() != null) {
			((ViewPager)view).removeView(views.get(nViewIndex));
		}
		((ViewPager) view).addView(views.get(nViewIndex),0);
		return views.get(nViewIndex);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == obj;
	}

}
