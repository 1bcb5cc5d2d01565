/*
 * Lays out the landscape chart page as a horizontal row, with a chart view on the left and a
 * narrow vertical indicator menu on the right. The first createReq builds both through onInit,
 * picks the selected key, loads the menu rows from preferences and fills the list; later calls
 * only pass createReq on to the chart. Tapping a menu row changes the chart's indicator and
 * rebuilds the list so the highlight follows it. The forward methods relay realtime quote data and
 * refresh calls to the listener.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import app.server.ResponseBuilder;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.TrendButtonBarPage;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时页布局类
 */
public class TrendLandScapeLayout extends TrendButtonBarPage
{
	public Rect2					chartRect		= null;		// 分时栏显示的rect
	public TrendHeaderView2			headerView		= null;		// 顶部信息栏显示
	public TrendLandScapeLayout2	listener		= null;
	public TechCanvas		chartView		= null;
	String							stockCode		= "";
	/**
	 * Key of the highlighted menu row; PARAM_MENU_PAGETYPE, selectItem and taps on keys below
	 * 10000 replace it.
	 */
	String							selectedKey		= "103";
	int								marketType;

	public TrendLandScapeLayout(Activity activity, View parent, int pageType, Rect2 rect, TrendLandScapeLayout2 lis, TrendHeaderView2 hview, StockCode code)
	{
		super(activity, parent, pageType, rect);
		listener = lis;
		headerView = hview;
		pageInfo.pageType = pageType;
		stockCode = code.symbol;
		marketType = code.code;
		// In full-screen landscape mode the body takes the view group's full bounds instead of the
		// given rect, and initViews then divides those bounds.
		if ((AppConfig.config.fullScreen) && (AppConfig.config.landscapeMode))
			m_pBodyRect = record.getViewGroup(m_pView).fullBounds;
		currentPageType = pageType;
	}

	public void initViews()
	{
		// The menu column is a fixed scaleDp(80) wide and the chart gets the rest less two
		// paddings: a body width of 1280 with a scaleDp(80) of 160 and a padding of 5 leaves a
		// 1110-px chart.
		chartRect = new Rect2(0, 0, GetBodyWidth() - record.scaleDp(80) - 2 * m_nBorderPadding, m_pBodyRect.height());
		bodyRect = new Rect2(0, 0, record.scaleDp(80), GetBodyHeight());
	}
	public void createChart(int pagetype)
	{
		// The K-line with its data part (64/20181, indicators, menu keys) is TechCanvas; it reads
		// the stock from FormBase's shared stockCode/stockType.
		FormBase.stockCode = stockCode;
		FormBase.stockType = marketType;
		if (AppConfig.config.brokerId == 3600)
		{
			// When brokerId is 3600 the chart is a TrendLandscapeView2 wired to this layout and
			// the header; otherwise it is a plain TechCanvas.
			chartView = new TrendLandscapeView2(AppConfig.activity, m_pView, pageInfo.pageType, chartRect, this, headerView, new StockCode(stockCode, marketType));
		}
		else
		{
			chartView = new TechCanvas(AppConfig.activity, m_pView, pageInfo.pageType, chartRect);
		}
		LinearLayout.LayoutParams clparam = new LinearLayout.LayoutParams(chartRect.width(), chartRect.height());
		chartView.setLayoutParams(clparam);
		chartView.createReq(false);
		this.addView(chartView);
		// bodyRect's top and bottom are copied from the chart's rects, so those rects must exist
		// first; this keeps the menu column level with the chart.
		if (chartView.leftRect == null)
			chartView.layoutRects();
		bodyRect.top = chartView.leftRect.top;
		bodyRect.bottom = chartView.topRectMobile.bottom;
		LinearLayout mlistMainLayout = new LinearLayout(getContext());
		mlistMainLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(bodyRect.width(), bodyRect.height());
		mlistMainLayout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor"));
		// The menu panel sits one padding right of the chart and starts at the chart's top edge.
		fparams.setMargins(m_nBorderPadding, bodyRect.top, 0, 0);
		mlistMainLayout.setLayoutParams(fparams);
		mList = new ArrayList<ListItem>();
		if (mList != null)
		{
			m_ListView = new DragListView(AppConfig.activity, this, ResponseBuilder.getSkinIndex() == 0);
			m_ListView.setBackgroundColor(AppUtil.backgroundColor);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			lparams.setMargins(record.getMinPadding(), record.getMinPadding(), record.getMinPadding(), record.getMinPadding());
			m_ListView.setLayoutParams(lparams);
			m_ListView.setDragHandler(handler);
			mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList, 1539);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);
			m_ListView.setVerticalScrollBarEnabled(false);
			m_ListView.setDividerHeight(0);
			m_ListView.setFocusable(false);
			m_ListView.setFocusableInTouchMode(false);
		}
		mlistMainLayout.addView(m_ListView);
		addView(mlistMainLayout);
	}
	public void forwardData(String[][] data, int[] iData, boolean init)
	{
		if (listener != null)
		{
			listener.updateRealtimeQuote(data, iData, init);
		}
	}
	public void forwardRefresh()
	{
		if (listener != null)
		{
			listener.showTrendChart();
		}
	}
	
	public void selectItem(int index)
	{
		// Keys are the index plus 100, so index 3 selects "103"; no request is sent, and the list
		// is only rebuilt so the highlight moves.
		selectedKey=""+(index+100);
		
		LinkRequest request=new LinkRequest(1539, 0, this);
		this.doDealAfterGetData(request);
	}
	public void forwardDataAndRefresh(String[][] data, int[] iData, boolean init)
	{
		if (listener != null)
		{
			// The panel is shown before the data is pushed into it.
			listener.showRealtimePanel(init);
			listener.updateRealtimeQuote(data, iData, init);
		}
	}
	/**
	 * 网络请求
	 */
	@Override
	public void createReq(boolean bInit)
	{
		// A null chartView marks the first call; pageInfo.menuItems must be set before
		// doDealAfterGetData, which iterates it.
		if (chartView == null)
		{
			//初始化默认的几个参数
			onInit();
			String defaultview=AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
			if(!AppUtil.isEmpty(defaultview))
				selectedKey=defaultview;
			// Each row of the split table is later read as text in column 0 and key in column 1,
			// so every row needs both columns.
			pageInfo.menuItems=AppUtil.splitTable(AppConfig.getPreferences().getValue("techlandscapeindicate", 8));
			LinkRequest request=new LinkRequest(1539, 0, this);
			this.doDealAfterGetData(request);
			
		}
		if (chartView != null)
			chartView.createReq(bInit);
	}
	@Override
	public PageView getSubPage()
	{
		int pagetype = currentPageType;
		return chartView;
	}
	@Override
	public void dealListViewClick(ListItem item)
	{
		record.onListItemClick();
		// Only a TechCanvas chart reacts to menu clicks.
		if (chartView instanceof TechCanvas)
		{
			// Keys of 10000 and above still go to setTechType but do not move the selection.
			if (AppUtil.toInt(item.key) < 10000)
			{
				this.selectedKey=item.key;
			}
			chartView.setTechType(AppUtil.toInt(item.key));
			LinkRequest request=new LinkRequest(1539, 0, this);
			this.doDealAfterGetData(request);
		}
	}
	@Override
	public void doDealAfterGetData(LinkRequest request)
	{
		int action = request.action;
		// Any action other than 1538 or 1539 leaves mList as a fresh empty list before the notify.
		List<ListItem> lOld = mList;
		mList = new ArrayList<ListItem>();
		if ((request.action == 1538) || (request.action == 1539))
		{
			if(mList!=null)
				mList.clear();
			if(lOld!=null)
				lOld.clear();
			Painter wdraw = new Painter();
			wdraw.swapTextSize(record.textSize);
			
			// Normal rows are twice the font height and span the body width less two paddings.
			int height=2*FormBase.readFontHeight();
			int width=this.GetBodyWidth()-2*m_nBorderPadding;
			for (int i = 0; i < pageInfo.menuItems.length; i++)
			{
				ListItem item = new ListItem();
				
				item.text = pageInfo.menuItems[i][0];
				item.textColor=AppUtil.normalColor;
				item.width = width;
				
				// A key of "-1" marks a thin separator row in the bar colour rather than a
				// selectable entry.
				if(pageInfo.menuItems[i][1].equals("-1"))
				{
					item.backgroundColor = AppUtil.getColor(getContext(), "tzt_buttonbar_trend_btnbarbgcolor");
					item.height=record.getMinPadding();
				}
				else
				{
					item.backgroundColor = AppUtil.getColor(getContext(), "tzt_gjscdetail_techcircle_bgcolor");
					item.height=height;
				}
				item.fontSize = record.textSize;
				item.code = pageInfo.pageType + ""; // the key DragListView needs to pass a tap on
				// Two rows can be highlighted at once: the one matching selectedKey and the one
				// equal to klineFuquan + 10000, so a klineFuquan of 1 marks key "10001".
				item.key = pageInfo.menuItems[i][1]; //通讯字符
				//高亮选定的对应字体
				if(pageInfo.menuItems[i][1].equals(selectedKey))
					item.textColor=AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_hqtopname_fontcolor");
				else if(pageInfo.menuItems[i][1].equals(""+(record.klineFuquan+10000)))
					item.textColor=AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_hqtopname_fontcolor");
				mList.add(item);
			}
		}
		notifyListViewDataSetChanged();
	}
	@Override
	public int getPageType()
	{
		// Once the chart exists its page type wins; before that the layout's own type is returned.
		PageView subPage = getSubPage();
		if (subPage == null)
			return currentPageType;
		return subPage.getPageType();
	}
	@Override
	public void onInit()
	{
		// Clearing the views first keeps repeated calls from stacking charts, and initViews must
		// run before createChart because createChart reads chartRect and bodyRect.
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		initViews();
		createChart(currentPageType);
	}
}
