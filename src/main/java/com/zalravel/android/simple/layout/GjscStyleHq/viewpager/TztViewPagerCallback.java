/*
 * Receives page selection and scroll-state changes from TztViewPager, along with the drag
 * direction it recorded.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

public interface TztViewPagerCallback {
	/**
	 * 页面选择
	 */
	void onPageSelected(int position);

	/**
	 * 页面滑动状态发生变化
	 */
	void onScrollStateChanged(int state, int scrollDirection);

}
