/*
 * PagerAdapter that makes a short list of views look endless. It reports Integer.MAX_VALUE
 * positions, maps each one to pages.get(position % size), and returns the view itself as the page
 * key.
 */
package com.zalravel.android.simple.tool.viewpager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.LinkedList;

public class ViewPageAdapter extends PagerAdapter {
	
	protected TztViewPager pager;
	private LinkedList<View> pages;
	
	public ViewPageAdapter(TztViewPager pager)
	{
		this.pager = pager;
	}
	
	public LinkedList<View> getPages() {
		return pages;
	}

	public void setPages(LinkedList<View> pages) {
		this.pages = pages;
		// Null becomes an empty list, but instantiateItem needs at least one page, since position
		// % 0 throws.
		if( this.pages == null ) this.pages = new LinkedList<View>();
	}
	
	/**
	 * Nothing is detached here; instantiateItem moves a view that is still attached.
	 */
	@Override
	public void destroyItem(View container, int nIndex,Object object)
	{
	}

	@Override
	public int getCount()
	{
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
	
	@Override
	public Object instantiateItem(View container, int nIndex)
	{

		int nViewIndex = nIndex % pages.size();
		
		// DEBUG
		System.out.println("nViewIndex InstantiateItem " + nViewIndex);
		// A view can have only one parent, so one that is still attached is removed before being
		// added again. For example, with 2 pages, positions 300 and 302 both map to view 0.
		if( pages.get(nViewIndex).getParent() != null ) {
			((ViewPager) container).removeView(pages.get(nViewIndex));
		}
		((ViewPager) container).addView(pages.get(nViewIndex), 0);
		
		return pages.get(nViewIndex);
		
	}	
	
}
