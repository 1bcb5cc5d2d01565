/*
 * Hosts the trend chart page for one stock or a list of stocks. onInit chooses the starting stock,
 * builds the stocks array, and then creates either a TztViewPager over several stocks or one
 * TrendView, adding the title bar above it. BackPage, createReq, createBackReq,
 * cancelChildRefreshTimers and repaint run the TrendPage version and then forward to trendView,
 * with repaint also reaching the pager's current page; getPageType and getCurrentStock ask the
 * pager's current page, or trendView when there is no pager.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendPage;
import com.zalravel.android.simple.layout.GjscStyleHq.viewpager.TztViewPager;
import com.zalravel.android.simple.layout.detail.StockCode;

public class TrendPageHolder extends TrendPage{

	/**
	 * onInit sets this when stocks has one entry and leaves it null when it builds the pager, so
	 * every forward below checks it first.
	 */
	TrendView trendView;
	public TrendPageHolder(Activity context, View pView, int pnType,
               Rect2 rect) {
		super(context, pView, pnType, rect);
	}

	@Override
	public void BackPage()
	{
		super.BackPage();

		if( trendView != null )
		{
			trendView.BackPage();
		}
	}

	@Override
	public StockCode getCurrentStock()
	{
		StockCode code = null;
		if( viewPager != null )
		{
			// The pager's pages are GjscHqTrendPage3s (TrendView is one, in the general style's pager).
			GjscHqTrendPage3 pageView = (GjscHqTrendPage3)viewPager.getPageView(-1);
			code = pageView.getStock();
		}
		else
		if( trendView != null )
		{
			trendView.getStock();
		}

		// If neither child supplied a stock, the entry at stockIndex in the array built by onInit
		// is returned.
		if( code == null )
		{
			code = stocks[stockIndex];
		}

		return code;
	}

	@Override
	public void cancelChildRefreshTimers()
	{
		super.cancelChildRefreshTimers();

		if( trendView != null )
		{
			trendView.CancelRefreshTimer();
		}
	}


	@Override
	public void createBackReq(boolean flag)
	{
		super.createBackReq( flag );

		if( trendView != null )
		{
			trendView.createBackReq( flag );
		}
	}

	@Override
	public void createReq(boolean flag)
	{
		super.createReq( flag );

		if( trendView != null )
		{
			trendView.createReq( flag );
		}
	}

	@Override
	public int getPageType()
	{
		// Stays -1 when neither child exists; a pager without a current page also yields -1.
		int pageType = -1;
		if( viewPager == null )
		{
			if( trendView != null )
			{
				pageType = trendView.getPageType();
			}
		}
		else
		{
			PageView page = (PageView)viewPager.getPageView(-1);
			if( page == null )
			{
				return -1;
			}
			pageType = page.getPageType();
		}

		return pageType;
	}

	@Override
	public void onInit()
	{

		stockIndex = 0;

		String stockcode = "";
		int stockType = 0;

		// A stock code passed as a page parameter wins, with its type read from a second
		// parameter; otherwise both come from FormBase.
		stockcode = AppUtil.getParam("PARAM_STOCKCODE", true);

		if(AppUtil.isEmpty(stockcode))
		{
			stockcode = FormBase.stockCode;
			stockType = FormBase.stockType;
		}
		else
		{
			stockType = AppUtil.toInt(AppUtil.getParam("PARAM_STOCKTYPE", true));
			if(stockType < 0)
			{
				stockType = 0;
			}
		}

		// The cached table is used only if one of its rows has the chosen code in column 0;
		// otherwise stocks holds just that one stock.
		boolean createStockList = true;
		if ( record.cachedTable != null &&
				record.cachedTable.length > 0 )
		{
			createStockList = true;
			for (int j = 0; j < record.cachedTable.length; j++)
			{
				if (record.cachedTable[j][0].equals(stockcode))
				{
					createStockList = false;
				}
			}
		}

		if ( !createStockList && record.cachedTable != null
				&& record.cachedTable.length > 0 )
		{

			// 两条记录时复制成四条
			if (record.cachedTable.length == 2)
			{
				String[][] cachedTable = record.cachedTable.clone();
				record.cachedTable = new String[4][record.cachedTable[0].length];
				record.cachedTable[0] = cachedTable[0];
				record.cachedTable[1] = cachedTable[1];
				record.cachedTable[2] = cachedTable[0];
				record.cachedTable[3] = cachedTable[1];
			}

			// stockIndex ends at the last matching row, so after two rows are doubled to four, a
			// match in row 0 leaves stockIndex at 2.
			this.stocks = new StockCode[record.cachedTable.length];
			for (int j = 0; j < record.cachedTable.length; j++)
			{
				if (record.cachedTable[j][0].equals(stockcode))
				{
					stockIndex = j;
				}

				this.stocks[j] = new StockCode(record.cachedTable[j][1], // 股票名称
						record.cachedTable[j][0], // 股票代码
						record.cachedTable[j][2]); // 股票类型
			}
		}
		else
		{
			stocks = new StockCode[] { new StockCode("",
						stockcode, stockType)};
		}

		registerHandledActions();

		// The pager's row height is the font height plus one, raised to the scaled hqOffset if
		// smaller; e.g. a font height of 20 and a scaled offset of 30 give 30.
		int ii = FormBase.readFontHeight() + 1;
		if( ii < record.scaleDp(record.hqOffset) )
		{
			ii = record.scaleDp(record.hqOffset);
		}

		{
			// The title bar is added to this RelativeLayout after the chart content, so it is
			// drawn on top of it.
			container = new RelativeLayout(getContext());

			container.setLayoutParams(new LinearLayout.LayoutParams(
					m_pBodyRect.width(), m_pBodyRect.height()));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					m_pBodyRect.width(), m_pBodyRect.height());
			layoutParams.alignWithParent = true;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// Several stocks get a TztViewPager over the whole array, opened at stockIndex; a single
		// stock gets a TrendView for stocks[0].
		if (stocks.length > 1 )
		{
			viewPager = new TztViewPager(container.getContext(), this, stocks,
					0, stockIndex);

			viewPager.setBackgroundColor(AppUtil.backgroundColor);
			viewPager.setLayoutParams(layoutParams);
			viewPager.setActivity(AppConfig.activity);
			viewPager.setViewGroupBase(bodyGroup);
			viewPager.setBodyCRect(m_pBodyRect);
			// handledActions is passed here only after registerHandledActions has run earlier in
			// onInit.
			viewPager.loadPages(handledActions);
			viewPager.setCurrentPage(0);
			viewPager.setRowHeight(ii);

			viewPager.setCallback(pageListener);

			viewPager.bindAdapter();

			container.addView(viewPager);

		}
		else
		{
			trendView = new TrendView(AppConfig.activity, m_pView,
					this, pageInfo.pageType, m_pBodyRect, stocks[0]);
			trendView.setLayoutParams(new LinearLayout.LayoutParams(
					m_pBodyRect.width(), m_pBodyRect.height()));
			container.addView(trendView);
		}

			container.addView(createTitleBar());
			this.addView(container);
		}
	}

	@Override
    public void repaint()
    {
		super.repaint();

		// The pager repaints only its current page.
		if( viewPager != null )
		{
			PageView page = (PageView)viewPager.getPageView(-1);
			if( page != null )
			{
				page.repaint();
			}
		}

		if( trendView != null )
		{
			trendView.repaint();
		}

		return;
	}
}
