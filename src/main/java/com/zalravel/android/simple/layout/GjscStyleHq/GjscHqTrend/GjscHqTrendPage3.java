package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Painter;

/**
 * Per-stock page of the stock-detail host: a top bar with the stock title, then a scrolled column
 * with the quote form, the chart (intraday or K-line) and the tab panels under the quote. TrendPage
 * shows one of these, or TztViewPager cycles three of them over the stock list.
 */
public class GjscHqTrendPage3 extends PageLayout {

	// 所属的行情页
	public TrendPage trendPage;
	public StockCode currentStock;
	public String stockCode = "";
	public int stockType;
	// 当前图表页面类型
	public int curType = 1003;
	public boolean active = true;

	public Rect2 scrollRect, quoteRect, expandBarRect, chartRect, primaryRect, secondaryRect, tertiaryRect;
	// 报价区高度
	public int rowsHeight;

	public ScrollView scrollView;
	public LinearLayout expandContainer;
	public ImageView expandIcon;
	public boolean expanded = true;
	public GjscTrendForm quoteView;
	public GjscHqBitmap chartView;
	public LinearLayout chartContainer;
	public FormBase currentChart;
	public GjscHqTrendChart historyPage, capitalPage;
	public TrendChartView volumePage, indexPage, ratePage, ratioPage, finPage, depthPage, holdingPage, sectorPage;
	public HqTrendView primaryPanel, tertiaryPanel;
	public TrendView secondaryPanel;

	public TextView titleView, subTitleView;
	public LinearLayout menuBar;
	public PopupWindow menuPopup, tabPopup, extraPopup;
	public boolean menuShown = false;
	public String[][] tabData;
	public boolean percentMode = false;
	public LinearLayout holdingLayout;
	public TextView holdingAmountText, holdingValueText, holdingProfitText;

	public GjscHqTrendPage3(Activity activity, View parent, TrendPage trendPage, int pageType, Rect2 rect, StockCode stock) {
		super(activity, parent, rect, pageType, false);
		setOrientation(LinearLayout.VERTICAL);
		this.trendPage = trendPage;
		if (stock != null) {
			// a copy: setStock rewrites the page's stock, not the pager's list
			currentStock = new StockCode(stock.label, stock.symbol, stock.code);
			stockCode = stock.symbol;
			stockType = stock.code;
		}
		rowsHeight = (Painter.getCharHeight(record.textSize) + m_nBorderPadding * 2) * 8; // four rows of label and value at the form's text size
	}

	/**
	 * Splits the body: a title bar on top, the rest scrolls; the chart takes the upper part of
	 * the scrolled column and each panel a full screen under it.
	 */
	protected void layoutRects() {
		int w = m_pBodyRect.getWidth();
		int titleHeight = AppConfig.getHeight();
		scrollRect = new Rect2(0, titleHeight, w, m_pBodyRect.getHeight());
		quoteRect = new Rect2(0, 0, w, rowsHeight);
		expandBarRect = new Rect2(0, 0, w, m_nBorderPadding * 4);
		int chartHeight = scrollRect.height() - rowsHeight - expandBarRect.height();
		if (chartHeight < scrollRect.height() / 2)
			chartHeight = scrollRect.height() / 2;
		chartRect = new Rect2(0, 0, w, chartHeight);
		primaryRect = new Rect2(0, 0, w, scrollRect.height());
		secondaryRect = new Rect2(primaryRect);
		tertiaryRect = new Rect2(primaryRect);
	}

	@Override
	public void onInit() {
		layoutRects();
		buildLayout(curType);
	}

	public void buildLayout(int pageType) {
		addView(createTopBar());

		scrollView = new TrendScrollView(this, getContext());
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, scrollRect.height()));
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		column.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		column.setBackgroundColor(AppUtil.backgroundColor);

		quoteView = new GjscTrendForm(AppConfig.activity, m_pView, this, 1257, quoteRect, currentStock);
		column.addView(quoteView);
		applyExpanded(expanded);
		setExpandContainer(column);
		column.addView(createIndicator(pageType));

		chartView = new GjscHqBitmap(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(chartRect.width(), chartRect.height());
		chartView.setLayoutParams(lp);
		chartContainer = new LinearLayout(getContext());
		chartContainer.setLayoutParams(lp);
		chartContainer.addView(chartView);
		column.addView(chartContainer);
		switchPage(pageType);

		if (!isIndexType())
			addPanels(column);

		scrollView.addView(column);
		addView(scrollView);
		onLayoutBuilt();
		setScrollRect();
		scrollView.post(new ScrollToTopRunnable(this));
	}

	/**
	 * 标题栏：股票名称与代码
	 */
	public View createTopBar() {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.VERTICAL);
		bar.setGravity(Gravity.CENTER);
		bar.setLayoutParams(new LinearLayout.LayoutParams(m_pBodyRect.getWidth(), scrollRect.top));
		bar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_titlelayout_bgcolor"));
		titleView = new TextView(getContext());
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_color"));
		subTitleView = new TextView(getContext());
		subTitleView.setGravity(Gravity.CENTER);
		subTitleView.setTextColor(AppUtil.getColor(getContext(), "tzt_titlelayout_title_color"));
		bar.addView(titleView);
		bar.addView(subTitleView);
		return bar;
	}

	/**
	 * 图表切换指示条：分时 / K线; each button switches the chart to its code
	 */
	public View createIndicator(int pageType) {
		menuBar = new LinearLayout(getContext());
		menuBar.setLayoutParams(new LinearLayout.LayoutParams(expandBarRect.width(), AppConfig.getHeight()));
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		tabData = new String[][] { { "分时", "1003" }, { "K线", "1004" } };
		for (int i = 0; i < tabData.length; i++) {
			Button tab = new Button(getContext());
			tab.setId(i);
			tab.setText(tabData[i][0]);
			tab.setTag(tabData[i][1]);
			tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1));
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switchPage(AppUtil.toInt(v.getTag().toString()));
				}
			});
			row.addView(tab);
		}
		menuBar.addView(row);
		return menuBar;
	}

	@Override
	public void dealAfterGetData(LinkRequest request) throws Exception {
		switchPage(request.action);
	}

	public void applyExpanded(boolean expand) {
		expanded = expand;
		if (quoteView != null)
			quoteView.setLayoutParams(new LinearLayout.LayoutParams(quoteRect.width(), quoteRect.height()));
		if (expandContainer != null && quoteView != null)
			quoteView.setVisibility(expand ? View.VISIBLE : View.GONE);
	}

	public void setExpandContainer(LinearLayout container) {
		expandContainer = container;
	}

	public void onLayoutBuilt() {
		updateTitle();
	}

	/**
	 * Creates the chart page of the given type if needed and asks it for data; createReq shows the
	 * page that chartFor gives for curType.
	 */
	public int switchPage(int pageType) {
		curType = pageType;
		switch (pageType) {
		case 1004:
		case 1604:
		case 1601:
			if (volumePage == null)
				volumePage = new TrendChartView(AppConfig.activity, m_pView, chartView, pageType, chartRect, this, quoteView, currentStock);
			break;
		default:
			if (historyPage == null)
				historyPage = new GjscHqTrendChart(AppConfig.activity, m_pView, chartView, pageType, chartRect, this, quoteView, currentStock);
			break;
		}
		createReq(true);
		return 0;
	}

	/**
	 * The chart page shown for a page type; subclasses fill the other slots in their switchPage.
	 */
	public FormBase chartFor(int pageType) {
		switch (pageType) {
		case 1003:
		case 1605:
		case 1627:
			return historyPage;
		case 1004:
			return volumePage;
		case 1023:
			return capitalPage;
		case 1236:
			return indexPage;
		case 1237:
			return ratePage;
		case 1238:
			return ratioPage;
		case 1239:
			return finPage;
		case 1240:
			return depthPage;
		case 1241:
			return holdingPage;
		case 1242:
			return sectorPage;
		default:
			return volumePage != null && (pageType == 1604 || pageType == 1601) ? volumePage : historyPage;
		}
	}

	public void resetPage() {
		if (currentChart != null)
			currentChart.initData();
	}

	/**
	 * Index-like codes show no tab panels.
	 */
	public boolean isIndexType() {
		return record.isLoginCode2(stockType);
	}

	public boolean isSupported(int code) {
		return true;
	}

	public void addPanels(LinearLayout column) {
		primaryPanel = new HqTrendView(AppConfig.activity, m_pView, this, 1511, primaryRect, currentStock, 0);
		primaryPanel.setLayoutParams(new LinearLayout.LayoutParams(primaryRect.width(), primaryRect.height()));
		column.addView(primaryPanel);
	}

	public StockCode getStock() {
		return currentStock;
	}

	public void setStock(String symbol, int code) {
		if (currentStock == null)
			return;
		currentStock.symbol = symbol;
		currentStock.code = code;
		stockCode = symbol;
		stockType = code;
		if (primaryPanel != null)
			primaryPanel.setStockCode(symbol, code);
		if (tertiaryPanel != null)
			tertiaryPanel.setStockCode(symbol, code);
		if (secondaryPanel != null)
			secondaryPanel.updateStock(symbol, code);
		setScrollRect();
		if (scrollView != null)
			scrollView.post(new ScrollToTopRunnable(this));
	}

	/**
	 * Pager form: the page is reused for the stock at this position.
	 */
	public void setStock(StockCode stock, int pageType) {
		if (stock == null)
			return;
		if (currentStock == null)
			currentStock = new StockCode(stock.label, stock.symbol, stock.code);
		currentStock.label = stock.label;
		setStock(stock.symbol, stock.code);
		if (quoteView != null) {
			// The quote form shares currentStock; a fresh quote is built from it.
			quoteView.quote = null;
			quoteView.initData();
		}
		resetPage();
	}

	public void setActive(boolean isActive) {
		active = isActive;
		if (!isActive) {
			CancelRefreshTimer();
		} else if (currentStock != null) {
			// The shown page's stock is the current one for the chart pages' requests.
			FormBase.stockCode = currentStock.symbol;
			FormBase.stockName = currentStock.label;
			FormBase.stockType = currentStock.code;
		}
	}

	public void setQuote(QuoteData quote) {
		if (quoteView != null)
			quoteView.quote = quote;
	}

	/**
	 * Called by the chart pages after each reply: asks the quote form again while it has no price (its
	 * own ask went unsent while the link was still connecting), redraws the title and fills the tabs
	 * under the quote (built on their first refresh).
	 */
	public void refresh() {
		if (quoteView != null && (quoteView.quote == null || AppUtil.toFloat(quoteView.quote.getNewPrice()) < 0.001f))
			quoteView.createReq(false);
		updateTitle();
		HqTrendView panel = primaryPanel != null ? primaryPanel : tertiaryPanel;
		if (panel != null)
			panel.refreshData(false);
	}

	public void updateTitle() {
		if (currentStock == null || titleView == null)
			return;
		String name = AppUtil.isEmpty(currentStock.label) ? currentStock.symbol : currentStock.label;
		AppConfig.activity.runOnUiThread(new TitleTextTask(this, name, 0, currentStock.symbol));
	}

	public void setTitleIndex(int index) {
		if (titleView != null)
			titleView.setTextColor(index == 2 ? AppUtil.downColor : index == 1 ? AppUtil.upColor
					: AppUtil.getColor(getContext(), "tzt_titlelayout_title_color"));
	}

	@Override
	public void setTitle() {
		updateTitle();
	}

	public void onBodyScrolled() {
		updateTitle();
	}

	/**
	 * Web tab content: the panel grows to the page's height.
	 */
	public void setContentHeight(int height) {
		View panel = primaryPanel != null ? primaryPanel : tertiaryPanel;
		if (panel != null && height > 0) {
			panel.setLayoutParams(new LinearLayout.LayoutParams(primaryRect.width(), height));
			setScrollRect();
		}
	}

	public void loadPage(int height) {
		setContentHeight(height);
	}

	public void showMenu(boolean show) {
		menuShown = show;
		if (!show && menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}

	/**
	 * 显示详情：滚动到图表
	 */
	public void showDetail(boolean show) {
		if (show && scrollView != null && chartContainer != null)
			scrollView.smoothScrollTo(0, chartContainer.getTop());
	}

	@Override
	public void createReq(boolean autoRefresh) {
		if (scrollView == null) {
			// The first request builds the page, then asks for the shown chart's data.
			onInit();
		}
		if (!active)
			return;
		FormBase chart = chartFor(curType);
		if (chart != null) {
			if (chart != currentChart) {
				currentChart = chart;
				chartView.setTrendView(chart);
			}
			chart.createReq(autoRefresh);
		}
		// asked after the chart: the chart's first reply clears the form's quote (resetData)
		if (quoteView != null)
			quoteView.createReq(autoRefresh);
	}

	/**
	 * Asks again for the current stock, e.g. after the toolbar switched the margin mode.
	 */
	public void reload() {
		resetPage();
		createReq(false);
	}

	@Override
	public void createBackReq(boolean autoRefresh) {
		createReq(autoRefresh);
	}

	@Override
	public void CancelRefreshTimer() {
		super.CancelRefreshTimer();
		if (currentChart != null)
			currentChart.CancelRefreshTimer();
	}

	@Override
	public int getPageType() {
		return curType;
	}
}
