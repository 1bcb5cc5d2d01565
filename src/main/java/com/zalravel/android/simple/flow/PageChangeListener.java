/*
 * Relays the pager's scroll-state changes into the owning TabPageForm: it stores every state and,
 * once scrolling stops on a page other than the last one seen, makes the pager request that page's
 * data.
 */
package com.zalravel.android.simple.flow;

import com.zalravel.android.simple.tool.viewpager.PageChangeCallback;

class PageChangeListener implements PageChangeCallback {
	
	final TabPageForm form;
	
	PageChangeListener(TabPageForm form) {
		this.form = form;
	}

	@Override
	public void onPageChosen(int position) {
	}
	
	@Override
	public void onScrollStateChanged(int state) {
		form.scrollState = state;
		switch (state) {
			case 0:	// 滑动停止
			{
				if (form.lastPageIndex != form.viewPager.getCurrentIndex()) {
					form.lastPageIndex = form.viewPager.getCurrentIndex();
					form.viewPager.requestCurrentData(true);
				}
			}
			break;
			default:
			break;
		}
	}

}
