/*
 * A ViewPager that installs its own page-change listener to track swipe direction and pass it to
 * an optional PageSelectListener. While the user drags, onPageScrolled compares each pixel offset
 * with the previous one to set the forward and backward flags. When the pager starts settling,
 * those flags go to onScrollSettled and are then cleared. onPageSelected forwards the chosen
 * position to onPageChosen.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

public class Gjviewpager extends ViewPager {

	private static final String TAG = "meityitianViewPager";

	private boolean scrollingForward = false;
	private boolean scrollingBackward = false;
	private boolean dragging = false;

	/**
	 * This is -1 before the first onPageScrolled call, so the first drag update with an offset of
	 * 0 or more counts as forward.
	 */
	private int lastOffset = -1;

	/**
	 * Stays null until setPageSelectListener; every callback checks for null first.
	 */
	private PageSelectListener pageSelectListener = null;
	
	public Gjviewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPageListener();
	}

	public interface PageSelectListener {
		public void onScrollSettled(boolean isForward, boolean isBackward);

		public void onPageChosen(int position);
	}

	public void setPageSelectListener(PageSelectListener listener) {
		pageSelectListener = listener;
	}

	private void initPageListener() {
		// setOnPageChangeListener holds a single listener, so another call from outside would
		// replace this one and stop the direction tracking.
		this.setOnPageChangeListener(new InnerPageChangeListener());
	}

	public class InnerPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				dragging = true;
			} else {
				dragging = false;
			}

			// The flags are reported on settling, so they reflect the last drag step before
			// release. Clearing them stops a later settle without a drag from repeating the old
			// direction.
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				if (null != pageSelectListener) {
					pageSelectListener.onScrollSettled(scrollingForward,
							scrollingBackward);
				}
				scrollingForward = scrollingBackward = false;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// 拖动时根据像素偏移的变化判断滑动方向
			if (dragging) {
				// For example, a previous offset of 120 and a new one of 80 set backward, 80 then
				// 120 set forward, and equal values clear both.
				if (lastOffset > positionOffsetPixels) {
					scrollingBackward = true;
					scrollingForward = false;
				} else if (lastOffset < positionOffsetPixels) {
					scrollingBackward = false;
					scrollingForward = true;
				} else if (lastOffset == positionOffsetPixels) {
					scrollingBackward = scrollingForward = false;
				}
			}

			Log.i(TAG, "meityitianViewPager onPageScrolled  last :arg2  ,"
					+ lastOffset + ":" + positionOffsetPixels);

			// This is updated on every call, dragging or not, so the next drag compares against
			// the latest position.
			lastOffset = positionOffsetPixels;
		}

		@Override
		public void onPageSelected(int position) {

			if (null != pageSelectListener) {
				pageSelectListener.onPageChosen(position);
			}
		}
	}

}
