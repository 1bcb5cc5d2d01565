/*
 * A trend page for one stock that stacks a quote form, an expand bar, a chart indicator, a chart
 * area and, for non-index types, detail panels inside a TrendScrollView. buildLayout assembles
 * that stack once; switchPage creates the chart page for a chart type on first use and requests
 * data; setStock points the existing panels at a new stock and scrolls back to the top. Scrolling
 * calls updateTitle, which puts price figures in the title once the quote form has scrolled past
 * and market tags in the subtitle otherwise, handing the text to runnables on the UI thread.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqBitmap;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendChart;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscTrendForm;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.HqTrendView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendChartView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendPage;
import com.zalravel.android.simple.layout.detail.StockCode;

public class TrendView extends GjscHqTrendPage3
{
	public TrendView(Activity c, View view, TrendPage trendPageView,
                     int i, Rect2 rect2, StockCode stockCode)
	{
		super(c, view, trendPageView, i, rect2, stockCode);
		// Reserves height for eight quote rows, each the edition's list row height (else a text line
		// and padding) plus a border padding above and below.
		rowsHeight = (record.getRowHeight()+ m_nBorderPadding*2) * 8;
	}

	/**
	 * ii serves both as the argument to createIndicator and as the chart type handed to
	 * switchPage. The top bar sits outside the scroll view, while everything else stacks, in the
	 * order added here, in one vertical layout inside it.
	 */
	@Override
	public void buildLayout(int ii)
	{
		addView(createTopBar());

		scrollView = new TrendScrollView(this, getContext());
		scrollView.setLayoutParams(
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						scrollRect.height() ));

		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);


		LinearLayout cLinearLayout = new LinearLayout(getContext());
		cLinearLayout.setOrientation(LinearLayout.VERTICAL);
		cLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		cLinearLayout.setBackgroundColor(AppUtil.backgroundColor);

		// 行情
		quoteView = new GjscTrendForm(AppConfig.activity,
				m_pView, this, 1257,
				quoteRect, currentStock);
		quoteView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_topquotebg"));
		cLinearLayout.addView(quoteView);

		// The expand bar is a row sized from expandBarRect that holds only the expand icon, inset
		// from the left by two border paddings; its clicks toggle expanded through
		// ExpandClickListener.
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(expandBarRect.width(), expandBarRect.height()));
		linearLayout.setBackgroundColor(AppUtil.backgroundColor);
		expandIcon = new ImageView(getContext());
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parms.setMargins(m_nBorderPadding * 2, 0, 0, 0);
		parms.gravity = Gravity.LEFT;
		expandIcon.setLayoutParams(parms);
		expandIcon.setOnClickListener(new ExpandClickListener(this));
		linearLayout.addView(expandIcon);

		cLinearLayout.addView(linearLayout);

		applyExpanded(expanded);
		setExpandContainer(cLinearLayout);

		// 指示器
		cLinearLayout.addView(createIndicator(ii));

        // chartView must exist before switchPage runs, because each chart page built there is
        // handed chartView.
        chartView = new GjscHqBitmap(getContext());
        ii = switchPage(ii);
        // This class's switchPage returns 0 on every path, so the chart is exactly chartRect's
        // height; one params object sizes both chartView and its container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(chartRect.width(), chartRect.height() + ii);
        chartView.setLayoutParams(layoutParams);

        chartContainer = new LinearLayout(getContext());
        chartContainer.setLayoutParams(layoutParams);
        chartContainer.addView(chartView);
        chartContainer.setBackgroundColor(AppUtil.backgroundColor);

        cLinearLayout.addView(chartContainer);

        // Index types get no panels; setStock null-checks each panel, so it copes with their
        // absence.
        if( !isIndexType() )
        {
        	addPanels(cLinearLayout);
        }

        scrollView.addView(cLinearLayout);
		addView(scrollView);

		// onLayoutBuilt and setScrollRect run once the scroll view is attached, and the scroll to
		// the top is posted so it runs after the current pass of the UI thread.
		onLayoutBuilt();
		setScrollRect();

		scrollView.post(new ScrollToTopRunnable(this));
	}

	@Override
	public void addPanels(LinearLayout linearLayout)
	{
		// Menu or trade codes get the tertiary panel alone; every other type gets the primary
		// panel, plus the secondary panel when isSupported returns false.
		if( record.isMenuCode(stockType) || record.isTradeCode(stockType) )
		{
			tertiaryPanel = new HqTrendView(AppConfig.activity,
					m_pView, this,
					1511, tertiaryRect, currentStock, 1);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					tertiaryRect.width(), tertiaryRect.height());
			tertiaryPanel.setLayoutParams(l);
			linearLayout.addView(tertiaryPanel);
		}
		else
		{
			primaryPanel = new HqTrendView(AppConfig.activity,
					m_pView, this,
					1511, primaryRect, currentStock, 0);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					primaryRect.width(), primaryRect.height());
			primaryPanel.setLayoutParams(l);
			linearLayout.addView(primaryPanel);

			if( !isSupported(stockType) )
			{
				// Fully qualified because it names the GjscHqTrend package's TrendView, a
				// different class from this one.
				secondaryPanel = new com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TrendView(AppConfig.activity,
						m_pView, this, 1511, secondaryRect, currentStock);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						secondaryRect.width(), secondaryRect.height());
				secondaryPanel.setLayoutParams(params);
				linearLayout.addView(secondaryPanel);
			}
		}

		return;
	}

	@Override
	public void setStock(String symbol, int code)
	{
		// Does nothing until currentStock exists; scrollView is used below without a check, so
		// buildLayout must have run first.
		if( currentStock != null )
		{
			currentStock.symbol = symbol;
			currentStock.code = code;
			stockCode = symbol;
			stockType = code;

			
			// stockType is assigned above before this branch because isIndexType reads the field,
			// not code. Codes for which isLoginCode2 holds update no panel; menu or trade codes
			// update tertiaryPanel, index types update secondaryPanel, and the rest update both
			// primary and secondary.
			if( !record.isLoginCode2(code) )
			{
				if( record.isMenuCode(code) || record.isTradeCode(code) )
				{
					if( tertiaryPanel != null ){
						tertiaryPanel.setStockCode(symbol, code);
					}
				}
				else
				if( isIndexType() )
				{
					if( secondaryPanel != null ){
						secondaryPanel.updateStock(symbol, code);
					}
				}
				else
				{
					if( primaryPanel != null ) {
						primaryPanel.setStockCode(symbol, code);
					}
					if( secondaryPanel != null ) {
						secondaryPanel.updateStock(symbol, code);
					}
				}
			}
			
			// 切换股票
			if( primaryPanel != null ) {
				primaryPanel.setFocusable(false);
			}
			if( secondaryPanel != null ) {
				secondaryPanel.setFocusable(false);
			}
			setScrollRect();

			scrollView.post(new ScrollToTopLaterRunnable(this));
		}
	}

	/**
	 * Checks five record predicates against the stockType field, so the answer follows the latest
	 * setStock.
	 */
	@Override
    public boolean isIndexType()
	{
		return record.isLoginCode2(stockType) || record.isDialogCode(stockType)
			   	|| record.isLoginCode(stockType) || record.isMaskedCode(stockType)
			   	|| record.isDeleteCode(stockType);
	}

	/**
	 * Stores the type in curType, builds the matching chart page against chartView and chartRect
	 * on first use and requests data; unlisted types go to the superclass. It returns 0 on every
	 * path.
	 */
	@Override
	public int switchPage(final int pagntype)
	{
		curType = pagntype;
		// 子页面的整体显示区域
		Rect2 body = chartRect;
		switch(curType)
		{
			case 1003 :
			case 1605 :
			case 1627 :
				// The three history types share one page: the first call only builds it, and later
				// calls reset it and request again, so the first switch to 1003 sends no request
				// from here while the first switch to 1004 does.
				if( historyPage == null )
				{
					historyPage = new GjscHqTrendChart(AppConfig.activity,
							m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				else
				{
					resetPage();
					createReq(true);
				}
				break;

			case 1004 :
				if(volumePage == null)
				{
					volumePage = new TrendChartView(AppConfig.activity,
							m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;

			case 1023:
				if(capitalPage == null) {
					capitalPage = new GjscHqTrendChart(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1236:
				if(indexPage == null) {
					indexPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1237:
				if(ratePage == null) {
					ratePage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1238:
				if(ratioPage == null) {
					ratioPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1239:
				if(finPage == null) {
					finPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;

			case 1240:
				if(depthPage == null) {
					depthPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1241:
				if(holdingPage == null) {
					holdingPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			case 1242:
				if(sectorPage == null) {
					sectorPage = new TrendChartView(AppConfig.activity, m_pView, chartView,
							curType, body, this, quoteView, currentStock);
				}
				createReq(true);
				break;
			default:
				super.switchPage(pagntype);
				break;
		}

		return 0;
	}

	@Override
	public void updateTitle()
	{
		// Returns at once for page type 1603 or while quoteView or currentStock is null.
		if( quoteView == null || currentStock == null || pageInfo.pageType == 1603 )
		{
			return;
		}

		String title = "";
		String stockName = "";
		// Name and code prefer the live quote and fall back to currentStock's label and symbol.
		if( quoteView.quote != null && !AppUtil.isEmpty(quoteView.quote.getStockName()) )
		{
			stockName = quoteView.quote.getStockName();
		}
		else
		{
			stockName = currentStock.label;
		}

		String stockCode = "";
		if( quoteView.quote != null && !AppUtil.isEmpty(quoteView.quote.getStockCode()) )
		{
			stockCode = quoteView.quote.getStockCode();
		}
		else
		{
			stockCode = currentStock.symbol;
		}

		// With both empty nothing is shown; with only the name empty, the code is used as the
		// name.
		if( AppUtil.isEmpty(stockName) && AppUtil.isEmpty(stockCode) )
		{
			return ;
		}

		if( AppUtil.isEmpty(stockName) )
		{
			stockName = "";
		}
		if( AppUtil.isEmpty(stockName) )
		{
			stockName = stockCode;
		}

		// After scrolling further than the quote form's height, the title shows price, change and
		// change rate; before that, the subtitle shows the market tags and the code.
		if( scrollView != null && scrollView.getScrollY() > quoteView.getHeight() )
		{
			if( quoteView.quote != null )
			{
				title += quoteView.quote.getPriceText() + "  ";
				title += quoteView.quote.getChangeText() + "  ";
				title += quoteView.quote.getChangeRateText();
				
				// A change rate text starting with a minus sign selects title index 2 and any
				// other selects 1; for example -0.5 gives 2 and 0.5 gives 1.
				int curPrice = quoteView.quote.getChangeRateText().startsWith("-") ? 2 : 1;

				// runOnUiThread runs the update at once when already on the UI thread and queues
				// it otherwise.
				AppConfig.activity.runOnUiThread(new TitleSetRunnable(this, stockName,
						curPrice, title));
			}
		}
		else
		{
			String rzrqText = "";
			String HkTitle = "";
			String AHTitle = "";
			String hkTag = "";

			// Without a quote every tag stays empty, and TitleUpdateRunnable then shows only the
			// code.
			if( quoteView.quote != null )
			{
				if( AppConfig.getInstance().isSpecialMarketCode( quoteView.quote.getStockProp() ) )
				{
					rzrqText = " 融  ";
				}

				// Each tag gets a leading space and two trailing ones; TitleUpdateRunnable colors
				// all but its last character, so " AH  " (five characters) gets a four-character
				// background.
				if( !AppUtil.isEmpty(record.getExchangeName(quoteView.quote.getStockProp())) )
				{
					HkTitle = " " + record.getExchangeName( quoteView.quote.getStockProp() ) + "  ";
				}

				if( quoteView.quote.isAhStock() )
				{
					AHTitle = " AH  ";
				}

				if( !AppUtil.isEmpty(record.getRiskLabel(quoteView.quote.getStockProp())) )
				{
					hkTag = " " + record.getRiskLabel(quoteView.quote.getStockProp()) + "  ";
				}
			}

			String stockCodeTitle = "";
			stockCodeTitle += stockCode;

			AppConfig.activity.runOnUiThread(new TitleUpdateRunnable(this, stockName,
					0,
					rzrqText, HkTitle, AHTitle, hkTag, stockCodeTitle));
		}
		return;
	}

	/**
	 * False for form codes and high-range codes, which is when addPanels adds the secondary panel.
	 */
	@Override
	public boolean isSupported(int code)
	{
		return ((!record.isFormCode(code)) && (!record.isHighRangeCode(code)));
	}

	@Override
	public void createBackReq(boolean flag)
	{
		super.createBackReq(flag);
	}
}
