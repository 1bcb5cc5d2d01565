/*
 * Pager callback for TrendPage: it stores every scroll state and, once scrolling settles (state 0)
 * on an index other than currentPage, records that index, refreshes the pages and pushes the newly
 * shown stock.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPagerCallback;

class PageChangeListener implements TztViewPagerCallback {

		final TrendPage page;

		PageChangeListener(TrendPage trendpage) {
			page = trendpage;
		}

		@Override
		public void onPageSelected(int pos) {

		}

		@Override
		public void onScrollStateChanged(int state, int relativeToAnchor) {
			// Stored before the null check, so TrendPage sees the state even without a pager.
			page.scrollState = state;
			if (page.viewPager == null) {
				com.zalravel.android.simple.tool.Logger.debug("zll",
						"onPageScrollStateChanged but _vTztViewPager is null");
				return;
			}

			switch (state) {
			case 0:
				
				if (page.currentPage != page.viewPager.getCurrentIndex()) {
					page.currentPage = page.viewPager.getCurrentIndex();
					page.viewPager.refreshPages(true, true, true,
							relativeToAnchor);
					page.record.connectionHelper.getPusher().pushRow(page, page.getCurrentStock());
				}
				break;
			}
		}

	}
