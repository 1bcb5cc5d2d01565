/*
 * Lays out a quote page as a chart area beside a panel that shows either a quote summary table or
 * a one, five or ten level order book, and fills buy and sell order queues loaded by action 20184.
 * Construction runs onInit, which sizes three rectangles and then builds the chart, tab buttons,
 * drag list and toggle button from them. When data arrives, getData parses queue rows for action
 * 20184, dealAfterGetData copies record.lastResult into userInfo, and doDealAfterGetData either
 * fills the expandable queue lists or calls layoutByMode and rebuilds the drag list rows.
 * plainMode, m_pBodyRect and itemHeight are shared by that rebuild, the row adapter and the scroll
 * step, so layoutByMode has to run before the rows are built.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal page whose first child is the chart view and whose second is a bottom container
 * holding the tab row, the order-book list and the toggle button. All sizes come from computeRects
 * and from the client rect passed to ResizePage.
 */
public class HkStockTrendLayout extends PageLayout
{
	/** 图形区 */
	public StockTrendView pageView;

	/**
	 * Tab and button row size: one third of the body width and two thirds of the screen height.
	 * Its height is also the tab height that is subtracted from the list height.
	 */
	public Rect2 leftRect;
	/**
	 * List panel: one third of the body width and the full body height.
	 */
	public Rect2 middleRect;
	/**
	 * Chart area: two thirds of the body width and the full body height. ResizePage adds its
	 * height to the client height when it grows the chart.
	 */
	public Rect2 rightRect;

	/** 当前行情数据 */
	public QuoteData userInfo;

	// 是否显示盘口区
	public boolean showRight = true;

	// 切换button
	public LinearLayout tabLayout;
	/**
	 * Vertical column that holds the tabs, the list and the toggle button. layoutByMode resizes it
	 * to the middle height plus the client height.
	 */
	public LinearLayout middleContainer;
	/**
	 * Wraps middleContainer and is hidden when showRight is false, so the chart can take the full
	 * width.
	 */
	public LinearLayout bottomContainer;
	public Button btnPankou;
	public Button btnShidang;
	public Button btnToggle;
	/**
	 * Tags that layoutByMode writes on btnToggle to record whether it shows the
	 * switch-to-ten-level label or the broker queue label.
	 */
	public final String tagToTenDang = "to10dang";
	public final String tagEntrustList = "weituolist";

	/**
	 * When non-null, createReq also sends action 20184 and doDealAfterGetData relabels btnToggle.
	 */
	PopupWindow popup;
	/**
	 * Rows of the order-book or summary list. Every rebuild in doDealAfterGetData replaces this
	 * with a new list.
	 */
	public List<ListItem> dataList = null;
	public OrderListAdapter listAdapter = null;
	public DragListView dragList = null;
	/**
	 * Expandable lists for the buy and sell queues. They are filled only for action 20184.
	 */
	public ExpandableListView groupList = null;
	public ExpandableListView binList = null;

	/**
	 * Client rect from the last ResizePage call. It stays a default Rect2 until the first resize.
	 */
	public Rect2 parentRect = new Rect2();

	/**
	 * Calls onInit last, after the page type, entrustMode and the empty quote are set, because
	 * createViews reads entrustMode when it sizes the list and the toggle button.
	 */
	public HkStockTrendLayout(Activity parent, View view, int actionId, Rect2 rect)
	{
		super(parent, view, rect, actionId, false);

		// The action id also serves as the page type passed to the chart view in createViews.
		pageInfo.pageType = actionId;

		// Only this broker id turns on the toggle row, which takes an extra tab height away from
		// the list.
		if (AppConfig.config.brokerId == 1602)
			entrustMode = true;

		setGravity(Gravity.LEFT);
		setBackgroundColor(AppUtil.backgroundColor);
		// The stock's quote starts empty here, as the detail pages start it.
		record.lastResult = new QuoteData();

		onInit();
	}

	/** true表示十档，false表示盘口 */
	public boolean plainMode = true;
	/** 进入界面后需检查十档权限，数据返回后无权限时弹出提示 */
	boolean pendingDialog = false;
	/** 是否显示买卖队列 */
	public boolean entrustMode = false;

	/**
	 * Reacts only to message type 23 from dialog 2050. It runs the logout handling with id 2128
	 * and then changes to page 16013. Any other dialog result is ignored.
	 */
	@Override
	public void DealDialogAction(int position, int msgtype, String nstring)
	{

		if (msgtype == 23 && position == 2050)
		{
			record.logoutHandle2(2128, this, 2128, false);
			ChangePage(16013, true);
		}

	}

	/**
	 * Grows the chart to the client height plus the chart rect height, but only when that sum has
	 * changed, so repeated calls with the same size skip the relayout. Example: a client height of
	 * 300 and a chart height of 600 give 900. It then reruns doDealAfterGetData with a new
	 * request, so layoutByMode and the list rows pick up the new parentRect.
	 */
	@Override
	public void ResizePage(Rect2 rectClient, String taClient)
	{
		// Kept for layoutByMode, which adds its height to the list and container heights.
		parentRect = rectClient;
		LayoutParams mainlp = (LayoutParams) pageView.getLayoutParams();
		if (mainlp.height != rectClient.height() + rightRect.height())
		{
			mainlp.height = rectClient.height() + rightRect.height();
			pageView.setLayoutParams(mainlp);
			pageView.ResizePage(new Rect2(0, 0, mainlp.width, mainlp.height), taClient);
		}
		Logger.log("mainlpheight", "2;mainlp.height=" + mainlp.height);
		doDealAfterGetData(new LinkRequest());
	}

	/**
	 * Formats a whole-number volume through AppUtil.formatValue. Text that Long.parseLong rejects,
	 * such as an empty string, a dash or a decimal like 1.5, is returned unchanged, so the cell
	 * shows the value as sent.
	 */
	private String formatNumber(String raw)
	{
		String result = raw;
		try
		{
			long num = Long.parseLong(raw);
			result = AppUtil.formatValue(num, 0, 0);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Shared measuring painter. swapTextSize sets its size to 12 before each table is measured.
	 */
	Painter textMeasure = new Painter();

	/**
	 * Returns the widest width measured among the non-empty strings, using the title bar height in
	 * the measurement. It returns 0 when the array is empty or every entry is empty.
	 */
	public int maxTextWidth(String[] contents, boolean max)
	{
		int watchWidth = 0;
		for (int i = 0; i < contents.length; i++)
		{
			if (!AppUtil.isEmpty(contents[i]))
			{
				int width = textMeasure.measureTextSize(contents[i], record.getTitleBarHeight());
				if (watchWidth < width)
					watchWidth = width;
			}
		}
		return watchWidth;
	}

	/**
	 * Treats content[col] as one column, so with contents = {labels, values}, col 0 measures the
	 * labels and col 1 the values. Returns 0 when the table is empty or when the column is null,
	 * empty or starts with null. The column is copied into a new array before it is measured.
	 */
	public int maxColumnWidth(String[][] content, int col)
	{
		int maxWidth = 0;
		if ((content != null) && (content.length > 0))
		{
			if ((content[col] != null) && (content[col].length > 0))
			{
				if (content[col][0] != null)
				{
					String[] words = new String[content[col].length];
					for (int i = 0; i < content[col].length; i++)
					{
						words[i] = content[col][i];
					}
					maxWidth = maxTextWidth(words, true);
				}
			}
		}
		return maxWidth;
	}

	/**
	 * Splits the body width into thirds: with a body 900 wide, leftRect and middleRect are 300
	 * wide and rightRect is 600. leftRect takes two thirds of the screen height rather than the
	 * body height. This must run before createViews, which reads all three rects.
	 */
	public void computeRects()
	{
		int height = AppConfig.getHeight() * 2 / 3;
		leftRect = new Rect2(0, 0, GetBodyWidth() / 3, height);
		middleRect = new Rect2(0, 0, GetBodyWidth() / 3, GetBodyHeight());
		rightRect = new Rect2(0, 0, GetBodyWidth() * 2 / 3, GetBodyHeight());
	}

	/**
	 * Builds the two-button tab row at leftRect size. Each button is half the row minus twice the
	 * space, so a 300-wide row with space 1 gives 148-pixel buttons.
	 */
	public void createTabs(int space)
	{
		// 创建tab切换
		tabLayout = new LinearLayout(this.getContext());
		LayoutParams tablp = new LayoutParams(leftRect.width(), leftRect.height());
		tabLayout.setLayoutParams(tablp);
		tabLayout.setGravity(Gravity.CENTER);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);

		// 盘口 按钮
		btnPankou = newButton("盘口", LayoutParams.WRAP_CONTENT, 0);
		LayoutParams pklipl = new LayoutParams(leftRect.width() / 2 - space * 2, leftRect.height());
		btnPankou.setLayoutParams(pklipl);
		btnPankou.setPadding(0, -m_nBorderPadding, 0, -m_nBorderPadding);
		btnPankou.setTag("pankou");
		btnPankou.setTextColor(AppUtil.normalColor);
		btnPankou.setTextSize(record.hqOffset);
		btnPankou.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
		// The pankou tab and the ten-level tab get different listeners. layoutByMode later gives
		// one of them the selected background, based on plainMode.
		btnPankou.setOnClickListener(new ToggleOffClickListener(this));
		// 十档 按钮
		btnShidang = newButton("十档", LayoutParams.WRAP_CONTENT, 0);
		LayoutParams btnSDlip = new LayoutParams(leftRect.width() / 2 - space * 2, leftRect.height());
		btnShidang.setLayoutParams(btnSDlip);
		btnShidang.setPadding(0, -m_nBorderPadding, 0, -m_nBorderPadding);
		btnShidang.setTag("shidang");
		btnShidang.setTextSize(record.hqOffset);
		btnShidang.setTextColor(AppUtil.normalColor);
		btnShidang.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
		btnShidang.setOnClickListener(new ToggleOnClickListener(this));

		// add
		tabLayout.addView(btnPankou);
		tabLayout.addView(btnShidang);
	}

	/**
	 * List height as last set in m_pBodyRect by createViews or layoutByMode. The row-height and
	 * scroll math in doDealAfterGetData divides this value.
	 */
	int getListHeight()
	{
		return m_pBodyRect.height();
	}

	/**
	 * Splits the Grid field into buy-queue rows and the Bindata field into sell-queue rows on
	 * CRLF, then parses each row with OrderGroup. If a field's split returns null, the previous
	 * array is kept. A malformed row makes OrderGroup throw, and the exception propagates out of
	 * getData.
	 */
	private boolean loadGroups(LinkRequest req) throws Exception
	{
		// 委买
		String[] grid = AppUtil.split(req.responseData.getString("Grid"), "\r\n");
		if (grid != null)
		{
			OrderGroup[] data_array = new OrderGroup[grid.length];
			for (int i = 0; i < grid.length; i++)
			{
				OrderGroup data = new OrderGroup(true, grid[i]);
				data_array[i] = data;
			}
			// clone copies the array but not the OrderGroup objects in it.
			gridGroups = data_array.clone();
		}
		// 委卖
		String[] bin = AppUtil.split(req.responseData.getString("Bindata"), "\r\n");
		if (bin != null)
		{
			OrderGroup[] data_array = new OrderGroup[bin.length];
			for (int i = 0; i < bin.length; i++)
			{
				OrderGroup data = new OrderGroup(false, bin[i]);
				data_array[i] = data;
			}
			binGroups = data_array.clone();
		}
		return true;
	}

	/**
	 * Starts the request and adds the current stock code as StockCode. It returns null as the byte
	 * payload after the parameters are set on req.
	 */
	private byte[] buildRequest(LinkRequest req) throws Exception
	{
		req.startRequest();
		req.setParam("StockCode", FormBase.stockCode);
		return null;
	}

	/**
	 * Measures one column across the rows: words[i] is content[i][page], so page 1 on the
	 * order-book table measures the prices. The emptiness check looks only at the first row, so
	 * every row needs at least page + 1 cells.
	 */
	public int maxRowWidth(String[][] content, int page)
	{
		int maxWidth = 0;
		if ((content != null) && (content.length > 0) && (content[0] != null) && (content[0].length > 0) && (content[0][0] != null))
		{
			String words[] = new String[content.length];
			for (int i = 0; i < content.length; i++)
			{
				words[i] = content[i][page];
			}
			maxWidth = maxTextWidth(words, true);
		}
		return maxWidth;
	}

	/**
	 * Chooses the panel mode from the chart's pendingCount: a value of 2 keeps the tabs and sizes
	 * the list, and any other value forces summary mode with the tabs and toggle hidden. It then
	 * sets m_pBodyRect (which getListHeight returns), resizes the list and containers, highlights
	 * the active tab and sizes the chart according to showRight.
	 */
	public void layoutByMode()
	{
		if (pageView.pendingCount == 2)
		{

			tabLayout.setVisibility(View.VISIBLE);
			// Default label for codes outside the high range; the high-range branch below
			// overwrites it.
			btnShidang.setText("五档");
			if (record.isHighRangeCode(pageView.stockType))
			{
				// 港股通十档权限判断
				if ("1".equals(record.ggt10Flag) && userInfo.isActive())
				{
					btnShidang.setText("十档");
					btnToggle.setText("买卖经纪");
					btnToggle.setTag(tagEntrustList);
				}
				else
				{
					btnShidang.setText("一档");
					btnToggle.setText("切换十档");
					btnToggle.setTag(tagToTenDang);
				}
				if (entrustMode)
				{
					btnToggle.setVisibility(View.VISIBLE);
				}
				int sizeold = middleRect.width();
				int sizenew = middleRect.height() + parentRect.height();
				int tabheight = leftRect.height();
				// Example: middle height 400, client height 200, tab height 60, padding 4 and
				// entrustMode on give 600 - (120 + 12) = 468. With entrustMode off, the result is
				// 600 - (60 + 12) = 528.
				sizenew -= tabheight * (entrustMode ? 2 : 1) + m_nBorderPadding * 3;
				m_pBodyRect = new Rect2(0, 0, sizeold, sizenew);
			}
			else
			{
				btnToggle.setVisibility(View.GONE);
				int sizeold = middleRect.width();
				// Same total minus one tab height and two paddings: 600 - 60 - 8 = 532 with the
				// numbers above.
				int sizenew = middleRect.height() + parentRect.height() - leftRect.height() - m_nBorderPadding * 2;
				m_pBodyRect = new Rect2(0, 0, sizeold, sizenew);
			}
		}
		else
		{
			// Any pendingCount other than 2 forces summary mode, whichever tab was last chosen.
			plainMode = false;
			tabLayout.setVisibility(View.GONE);
			btnToggle.setVisibility(View.GONE);
			int sizeold = middleRect.width();
			int sizenew = middleRect.height() + parentRect.height();
			m_pBodyRect = new Rect2(0, 0, sizeold, sizenew);
		}
		int width = m_pBodyRect.width();
		int height = m_pBodyRect.height();
		LinearLayout.LayoutParams listlp = new LinearLayout.LayoutParams(width, height);
		listlp.setMargins(0, m_nBorderPadding, 0, m_nBorderPadding);
		dragList.setLayoutParams(listlp);
		// Both containers span the middle height plus the client height. The middle height equals
		// the chart rect height, so this matches the chart height set in ResizePage.
		middleContainer.setLayoutParams(new LinearLayout.LayoutParams(middleRect.width(), middleRect.height() + parentRect.height()));
		bottomContainer.setLayoutParams(new LinearLayout.LayoutParams(middleRect.width(), middleRect.height() + parentRect.height()));

		// The selected background marks the ten-level tab in plainMode and the pankou tab
		// otherwise.
		if (plainMode)
		{
			if (btnPankou != null)
			{
				btnPankou.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
			}
			if (btnShidang != null)
			{
				btnShidang.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
			}
		}
		else
		{
			if (btnPankou != null)
			{
				btnPankou.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
			}
			if (btnShidang != null)
			{
				btnShidang.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
			}
		}

		// Without the panel, the chart takes the left plus right width (300 + 600 = 900 in the
		// computeRects example) at the chart rect's height.
		if (!showRight)
		{
			Rect2 rect2 = new Rect2(0, 0, leftRect.width() + rightRect.width(), rightRect.height());
			pageView.ResizePage(rect2, "");
			pageView.setLayoutParams(new LinearLayout.LayoutParams(rect2.width(), rect2.height()));
			bottomContainer.setVisibility(View.GONE);

		}
		else
		{
			// 图形区
			pageView.ResizePage(rightRect, "");
			pageView.setLayoutParams(new LinearLayout.LayoutParams(rightRect.width(), rightRect.height()));
			bottomContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On returning to the page, refreshes the chart. When the 16013 parameter is set, it also
	 * requests chart data and arms pendingDialog, so the next data arrival checks the ten-level
	 * permission once.
	 */
	@Override
	public void createBackReq(boolean changed)
	{
		super.createBackReq(changed);
		if (pageView != null)
			pageView.createBackReq(changed);

		if (!AppUtil.isEmpty(AppUtil.getParam("16013", true)))
		{
			pageView.createReq(false);
			pendingDialog = true;
		}
	}

	/**
	 * On non-Android builds, applies the user orientation to the view group when its current view
	 * is a tab, stock-switch, trend or tech view, or when the configured provider accepts it. It
	 * then asks the chart for data. While popup is set, it also sends a non-silent request 20184
	 * for the order queues, which comes back through setData and getData.
	 */
	@Override
	public void createReq(boolean changed)
	{

		if (AppConfig.isNotAndroidBuild())
		{
			PhoneViewGroup vg = (PhoneViewGroup) record.getViewGroup(m_pView);
			if (vg.currentView instanceof TabPageForm || vg.currentView instanceof StockSwitchForm || vg.currentView instanceof StockTrendView
					|| vg.currentView instanceof TechCanvas
					|| (AppConfig.config.getProvider() != null && AppConfig.config.getProvider().accepts(vg)))
			{
				AppConfig.applyUserOrientation((View) record.getViewGroup(m_pView));
			}
		}
		Logger.log("createReq", "TztTrendPkSdLayout.createReq.5,action=20109");
		if (pageView != null)
		{
			pageView.createReq(changed);
		}
		// 显示买卖队列
		if (popup != null)
		{
			LinkRequest req = new LinkRequest(20184, 0, this);
			if (req != null)
			{
				req.silent = false;
				req.finishRequest();
			}
		}
	}

	/**
	 * Reports the chart's crossMode flag.
	 */
	public boolean isPageReady()
	{
		return pageView.crossMode;
	}

	/**
	 * Takes the latest quote from record.lastResult before the superclass handling runs, so
	 * userInfo is current for the list rebuild.
	 */
	@Override
	public void dealAfterGetData(LinkRequest req) throws Exception
	{
		userInfo = record.lastResult;
		super.dealAfterGetData(req);
	}

	/**
	 * One price level of an order queue, parsed from a server row: a level number before the first
	 * comma, the price up to the first colon, then the queue entries.
	 */
	public class OrderGroup
	{
		/** 买一、卖二等 */
		public String title = "";
		/** 价格 */
		public String price = "";
		/** 队列数 */
		public String count = "";
		/** 流水数据 */
		public List<ListItem> items = new ArrayList<ListItem>();

		/**
		 * Expects a comma and a colon in the row; without either one, indexOf returns -1 and
		 * substring throws. The level becomes its absolute integer prefixed with the buy or sell
		 * label, so a sell row starting with -3 gives the sell label followed by 3. The entry text
		 * drops one character after the colon and the row's last character before
		 * AppUtil.splitTable splits it. count is the number of entry rows, or 0 if there are none.
		 */
		public OrderGroup(boolean buy, String parent)
		{
			int index = parent.indexOf(",");
			title = (buy ? "买" : "卖") + (int) Math.abs(AppUtil.toFloat(parent.substring(0, index)));
			parent = parent.substring(index + 1);
			index = parent.indexOf(":");
			price = AppUtil.formatNumberText(AppUtil.toFloat(parent.substring(0, index)), false, true, 3, 0x2100);
			String data = parent.substring(index + 2, parent.length() - 1);
			String[][] flows = AppUtil.splitTable(data);
			count = (flows == null) ? "0" : (flows.length + "");

			items = new ArrayList<ListItem>();
			if ((flows != null) && (flows.length > 0))
			{
				for (int i = 0; i < flows.length; i++)
				{
					ListItem item = new ListItem();
					// The first cell becomes the entry text. The second cell, when present, is
					// shown beside it in the same color.
					item.firstText = flows[i][0];
					item.firstColor = AppUtil.getColor(getContext(), "tzt_trend_pksd_jjslist_xiwei_color");
					if (flows[i].length > 1)
					{
						item.secondText = flows[i][1];
						item.secondColor = item.firstColor;
					}
					item.textSize = 11;
					items.add(item);
				}
			}
			// 空白行
			items.add(new ListItem());
		}
	}

	/**
	 * Buy-queue groups from the Grid field, handed to gridAdapter on action 20184.
	 */
	public OrderGroup gridGroups[];

	/**
	 * Shows each OrderGroup as a header with its title, price and entry count, with its entries as
	 * children. groups may be null, which gives zero groups.
	 */
	public class OrderExpandAdapter extends BaseExpandableListAdapter
	{
		public OrderGroup groups[];

		public void setGroups(OrderGroup[] g)
		{
			groups = g;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return groups[groupPosition].items.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		/**
		 * Compares prices scaled to thousandths: above the reference gives the up color, below
		 * gives the down color and equal gives the flat color.
		 */
		int colorFor(long buy, long referencePrice)
		{
			return buy > referencePrice ? AppUtil.getColor(getContext(), "tzt_trend_pksd_jjslist_upcolor")
					: (buy < referencePrice ? AppUtil.getColor(getContext(), "tzt_trend_pksd_jjslist_downcolor") : AppUtil.getColor(getContext(),
							"tzt_trend_pksd_jjslist_pingcolor"));
		}

		/**
		 * Column widths: with a margin of 1000 and a padding of 10, the base is (1000 - 60) / 10 =
		 * 94, the label 114, the volume 74 and the price 282.
		 */
		int baseWidth = (AppConfig.getMarginA() - m_nBorderPadding * 6) / 10;
		int labelWidth = baseWidth + m_nBorderPadding * 2;
		int volumeWidth = baseWidth - m_nBorderPadding * 2;
		int priceWidth = baseWidth * 3;

		/**
		 * The reference is bid1 times 1000, truncated to long, so 10.25 gives 10250. It is read
		 * once when the adapter is built, so userInfo has to be non-null then, and later quotes do
		 * not change it.
		 */
		long referencePrice = (long) (AppUtil.toFloat(userInfo.getBid1()) * 1000.0F);

		/**
		 * The last child of a group is drawn as a new 1dp line in the last-line color, while the
		 * other children reuse an inflated row. A recycled line view has no holder tag, which is
		 * why a null holder also triggers inflation.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			View myview = null;
			if (childPosition == groups[groupPosition].items.size() - 1)
			{
				myview = new LinearLayout(getContext());
				myview.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_trend_pksd_jjslist_lastline_color"));
				AbsListView.LayoutParams llp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, HkStockTrendLayout.this
						.record.scaleDp(1));
				myview.setLayoutParams(llp);
			}
			else
			{
				TextView itemTitle;
				TextView itemPrice;
				TextView itemCount;
				RowViewHolder holder = (RowViewHolder) ((convertView != null) ? convertView.getTag() : null);
				if (convertView == null || holder == null)
				{
					holder = new RowViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(
							AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem_jjslist"), null);
					itemTitle = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListLable"));
					itemPrice = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListPrice"));
					itemCount = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListVolume"));
					holder.labelView = itemTitle;
					holder.priceView = itemPrice;
					holder.volumeView = itemCount;
					convertView.setTag(holder);
				}
				else
				{
					holder = (RowViewHolder) convertView.getTag();
				}
				ListItem item = groups[groupPosition].items.get(childPosition);
				holder.labelView.setText(item.firstText);
				holder.labelView.setTextColor(item.firstColor);
				if (item.secondText != null)
				{
					holder.priceView.setText(item.secondText);
					holder.priceView.setTextColor(item.secondColor);
				}
				else
				{
					holder.priceView.setText("");
				}
				// INVISIBLE rather than GONE keeps the volume column's width, so the child columns
				// keep the same widths as the header columns.
				holder.volumeView.setVisibility(View.INVISIBLE);
				holder.labelView.setWidth(labelWidth);
				holder.priceView.setWidth(priceWidth);
				holder.volumeView.setWidth(volumeWidth);
				myview = convertView;
			}
			return myview;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return groups[groupPosition].items.size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groups[groupPosition];
		}

		@Override
		public int getGroupCount()
		{
			return (groups == null) ? 0 : groups.length;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		/**
		 * Header row showing the title, price and entry count. The price color comes from
		 * comparing the price text, scaled to thousandths, with the reference.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// 买1 卖2等
			TextView itemTitle;
			TextView itemPrice;
			TextView itemCount;
			RowViewHolder holder = null;
			if (convertView == null)
			{
				holder = new RowViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem_jjslisttitle"), null);
				itemTitle = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListLable"));
				itemPrice = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListPrice"));
				itemCount = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztJJSListVolume"));
				holder.labelView = itemTitle;
				holder.priceView = itemPrice;
				holder.volumeView = itemCount;
				convertView.setTag(holder);
			}
			else
			{
				holder = (RowViewHolder) convertView.getTag();
			}
			holder.labelView.setText(groups[groupPosition].title);
			holder.priceView.setText(groups[groupPosition].price);
			holder.volumeView.setText(groups[groupPosition].count);

			holder.labelView.setWidth(labelWidth);
			holder.priceView.setWidth(priceWidth);
			holder.volumeView.setWidth(volumeWidth);

			// Scaled the same way as referencePrice so that both sides of the comparison use
			// thousandths.
			long buy = (long) (AppUtil.toFloat(groups[groupPosition].price) * 1000.0F);
			holder.priceView.setTextColor(colorFor(buy, referencePrice));

			return convertView;
		}

		/**
		 * Ids are positions and are reported as stable.
		 */
		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

	}

	// 委卖队列
	public OrderGroup binGroups[];

	/**
	 * Adapters that doDealAfterGetData attaches to groupList and binList on action 20184.
	 */
	public OrderExpandAdapter gridAdapter;
	public OrderExpandAdapter binAdapter;

	/**
	 * Adds the chart at rightRect size, then the bottom container holding the middle column of
	 * tabs, drag list and toggle button, in that vertical order. It reads leftRect, middleRect and
	 * rightRect, so computeRects has to run first.
	 */
	public void createViews()
	{
		// 图形区
		pageView = new StockTrendView(AppConfig.activity, this.m_pView, pageInfo.pageType, this.rightRect, this);
		pageView.setLayoutParams(new LinearLayout.LayoutParams(rightRect.width(), rightRect.height()));
		this.addView(pageView);

		LayoutParams containerLP = new LayoutParams(middleRect.width(), middleRect.height());
		containerLP.topMargin = m_nBorderPadding;
		bottomContainer = new LinearLayout(this.getContext());
		bottomContainer.setLayoutParams(containerLP);
		bottomContainer.setBackgroundColor(AppUtil.gridBgColor);
		bottomContainer.setPadding(1, 1, 1, 1);
		bottomContainer.setGravity(Gravity.BOTTOM);
		// 中间的
		middleContainer = new LinearLayout(this.getContext());
		middleContainer.setGravity(Gravity.CENTER);
		middleContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams center_lp = new LayoutParams(middleRect.width(), middleRect.height());
		middleContainer.setLayoutParams(center_lp);
		middleContainer.setBackgroundColor(AppUtil.backgroundColor);
		middleContainer.setGravity(Gravity.TOP);
		// 创建盘口十档切换
		createTabs(1);
		middleContainer.addView(tabLayout);

		dataList = new ArrayList<ListItem>();
		if (dataList != null)
		{
			// 创建列表
			Rect2 rect = new Rect2(0, 0, middleRect.width(), middleRect.height() - (entrustMode ? 2 : 1) * leftRect.height());
			m_pBodyRect = rect;
			dragList = new DragListView(AppConfig.activity, this, true);
			dragList.setDividerHeight(0);
			dragList.setDragHandler(handler);
			// View type 20109 makes OrderListAdapter render rows through getRowView.
			listAdapter = new OrderListAdapter(AppConfig.activity, dragList, dataList, 20109);
			dragList.setAdapter(listAdapter);
			dragList.setVerticalFadingEdgeEnabled(false);
			dragList.setVerticalScrollBarEnabled(false);

			LayoutParams listlp = new LayoutParams(m_pBodyRect.width(), m_pBodyRect.height());
			listlp.setMargins(0, m_nBorderPadding, 0, m_nBorderPadding);
			dragList.setLayoutParams(listlp);
			middleContainer.addView(dragList);
		}
		btnToggle = newButton("买卖经纪", LayoutParams.WRAP_CONTENT, 0);
		LayoutParams pklipl = new LayoutParams(leftRect.width() - m_nBorderPadding, leftRect.height());
		pklipl.setMargins(m_nBorderPadding / 2, 0, 0, 0);
		btnToggle.setLayoutParams(pklipl);
		btnToggle.setPadding(0, -m_nBorderPadding, 0, -m_nBorderPadding);
		// Starts with the ten-level tag. layoutByMode replaces it with tagToTenDang or
		// tagEntrustList for high-range codes.
		btnToggle.setTag("shidang");
		btnToggle.setTextColor(AppUtil.normalColor);
		btnToggle.setVisibility(View.GONE);
		btnToggle.setTextSize(record.hqOffset);
		btnToggle.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
		btnToggle.setOnClickListener(new Level10ClickListener(this));

		if (!entrustMode)
		{
			btnToggle.setVisibility(View.GONE);
		}
		middleContainer.addView(btnToggle);

		bottomContainer.addView(middleContainer);

		this.addView(bottomContainer);

	}

	/**
	 * Cached views of an inflated queue row used by getGroupItemView, with an extra data field.
	 */
	class GroupViewHolder
	{
		TextView labelView;
		TextView priceView;
		TextView volumeView;
		TextView dataView;
	}

	/**
	 * Cached label, price and volume views shared by the queue rows, queue headers and order-book
	 * rows.
	 */
	class RowViewHolder
	{
		TextView labelView;
		TextView priceView;
		TextView volumeView;
	}

	/**
	 * Runs under the page lock and parses queue data for action 20184 only. It then passes every
	 * response to dealAfterGetData and repaints.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception
	{
		switch (req.action)
		{
		case 20184:
			loadGroups(req);
			break;
		}

		this.dealAfterGetData(req);
		this.repaint();
	}

	/**
	 * Clears the children before rebuilding, so a second call does not stack another chart and
	 * panel. The rectangles are computed before the views because createViews sizes everything
	 * from them.
	 */
	@Override
	public void onInit()
	{

		removeAllViews();
		this.setOrientation(HORIZONTAL);
		computeRects();
		createViews();
	}

	/**
	 * Builds request parameters only for action 20184; any other action yields null.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception
	{
		byte[] request = null;
		switch (req.action)
		{
		case 20184:
			request = buildRequest(req);
			break;
		}
		return request;
	}

	/** 列表行高 */
	int itemHeight = record.scaleDp(24);

	/**
	 * Adapter over ListItem rows. viewType 20109 renders order-book and summary rows with
	 * getRowView, 20184 renders queue rows with getGroupItemView, and any other type returns null
	 * views.
	 */
	public class OrderListAdapter extends BaseAdapter
	{
		private List<ListItem> items = null;
		@SuppressWarnings("unused")
		private DragListView dragList;
		private LayoutInflater inflater;
		private int viewType;

		public OrderListAdapter(Context context, DragListView listview, List<ListItem> list, int viewType)
		{
			dragList = listview;
			inflater = LayoutInflater.from(context);
			items = list;
			this.viewType = viewType;
		}

		/**
		 * Fills the label, price and volume of a queue row. For a position past the end of the
		 * list, the recycled view keeps whatever it showed before.
		 */
		public View getGroupItemView(int position, View convertView, ViewGroup parent)
		{
			GroupViewHolder holder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(
						AppUtil.getLayoutId(inflater.getContext(), "tzt_htscstyle_listitem_jjslist"), null);
				holder = new GroupViewHolder();
				TextView itemTitle = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tztJJSListLable"));
				TextView itemPrice = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tztJJSListPrice"));
				TextView itemCount = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tztJJSListVolume"));
				TextView itemDetail = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tztJJSListData"));

				holder.labelView = itemTitle;
				holder.priceView = itemPrice;
				holder.volumeView = itemCount;
				holder.dataView = itemDetail;
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupViewHolder) convertView.getTag();
			}
			if (position < items.size())
			{
				ListItem item = items.get(position);
				holder.labelView.setText(item.firstText);
				holder.labelView.setTextColor(item.firstColor);
				holder.priceView.setText(item.secondText);
				holder.priceView.setTextColor(item.secondColor);
				holder.priceView.setGravity(Gravity.CENTER);
				holder.volumeView.setText(item.thirdText);
				holder.volumeView.setWidth(item.thirdWidth);
				if (item.extra != null)
				{

				}

			}
			return convertView;
		}

		public void setItems(List<ListItem> list)
		{
			items = list;
		}

		/**
		 * In plainMode, the row at size / 2 is the blank separator (21 / 2 = 10, 11 / 2 = 5 and 3
		 * / 2 = 1 all land on it), drawn as a 1dp line in that item's second color. Other rows
		 * reuse an inflated three-column row. A recycled separator has no tag and forces a new
		 * inflation.
		 */
		public View getRowView(int position, View convertView, ViewGroup parent)
		{
			View myview = null;
			if (plainMode && position == items.size() / 2)
			{
				// 中间的分割线
				ListItem item = items.get(position);
				myview = new LinearLayout(getContext());
				myview.setBackgroundColor(item.secondColor);
				AbsListView.LayoutParams llp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, HkStockTrendLayout.this
						.record.scaleDp(1));
				myview.setLayoutParams(llp);
			}
			else
			{
				RowViewHolder holder = null;
				if (convertView == null || convertView.getTag() == null)
				{
					convertView = inflater.inflate(
							AppUtil.getLayoutId(inflater.getContext(), "tzt_queryperiodvalidity_items"), null);
					holder = new RowViewHolder();
					TextView itemTitle = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tzt_querytext"));
					TextView itemPrice = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tzt_querytext2"));
					TextView itemCount = (TextView) convertView.findViewById(AppUtil.getViewId(AppConfig.activity, "tzt_querytext3"));
					holder.labelView = itemTitle;
					holder.priceView = itemPrice;
					holder.volumeView = itemCount;
					convertView.setTag(holder);
				}
				else
				{
					holder = (RowViewHolder) convertView.getTag();
				}
				if (position < items.size())
				{
					ListItem item = items.get(position);
					holder.labelView.setText(item.firstText);
					holder.labelView.setTextSize(item.textSize);
					holder.labelView.setTextColor(item.firstColor);
					holder.labelView.setWidth(item.firstWidth);
					holder.priceView.setText(item.secondText);
					holder.priceView.setTextSize(item.textSize);
					holder.priceView.setTextColor(item.secondColor);
					holder.priceView.setWidth(item.secondWidth);
					holder.priceView.setGravity(Gravity.CENTER);
					// Summary rows carry only first and third text, so the middle column is hidden
					// outside plainMode.
					if (!plainMode)
					{
						holder.priceView.setVisibility(View.GONE);
					}
					else
					{
						holder.priceView.setVisibility(View.VISIBLE);
					}
					holder.volumeView.setText(item.thirdText);
					holder.volumeView.setTextSize(item.textSize);
					holder.volumeView.setTextColor(item.thirdColor);
					holder.volumeView.setWidth(item.thirdWidth);
					// With only three rows (the one-level view), the sell row sits at the bottom
					// of its cell and the buy row at the top, so both hug the separator.
					if (items.size() == 3)
					{
						if (position == 0)
						{
							((LinearLayout) convertView).setGravity(Gravity.BOTTOM);
						}
						else if (position == 2)
						{
							((LinearLayout) convertView).setGravity(Gravity.TOP);
						}
					}
					else
					{
						((LinearLayout) convertView).setGravity(Gravity.CENTER_VERTICAL);
					}
				}
				// The row height comes from the item, so each row follows the itemHeight chosen in
				// doDealAfterGetData.
				ListItem item = items.get(position);
				myview = convertView;
				myview.setBackgroundColor(AppUtil.backgroundColor);
				myview.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, item.rowHeight));
			}
			return myview;
		}

		@Override
		public int getCount()
		{
			return (items != null) ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the Integer 0 when no list is set.
			return (items != null) ? items.get(position) : 0;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View myview = null;
			switch (viewType)
			{
			case 20109:
				myview = getRowView(position, convertView, parent);
				break;
			case 20184:
				myview = getGroupItemView(position, convertView, parent);
				break;
			}
			return myview;
		}

	}

	/**
	 * Action 20184 refreshes the buy and sell queue lists. Any other action relays out the panel
	 * and rebuilds the list rows from userInfo, first filling userInfo from record.lastResult if
	 * it is still null.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		int actionId = req.action;

		if (userInfo == null)
		{
			userInfo = record.lastResult;
		}

		if (actionId == 20184)
		{
			// 委买
			{
				// Each group is expanded after the adapter is attached and the groups are set, so
				// every queue shows its entries without a tap.
				groupList.setAdapter(gridAdapter);
				gridAdapter.setGroups(gridGroups);
				for (int i = 0; i < gridAdapter.getGroupCount(); i++)
				{
					groupList.expandGroup(i);
				}
				gridAdapter.notifyDataSetChanged();
			}

			// 委卖
			{
				binList.setAdapter(binAdapter);
				binAdapter.setGroups(binGroups);
				for (int i = 0; i < binAdapter.getGroupCount(); i++)
				{
					binList.expandGroup(i);
				}
				binAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			if (actionId > 0)
			{
				// pendingDialog is cleared before the permission check, so the prompt appears at
				// most once per arming.
				if (pendingDialog)
				{
					pendingDialog = false;
					if ("1".equals(record.ggt10Flag) && userInfo.isActive())
					{
						// 有十档权限
					}
					else
					{
						startDialog(16013, "", "您尚无查看港股十档行情权限，如需购买，请联系客户经理或5550100。", 1);
					}
				}
			}

			// This has to run first: it sets plainMode and m_pBodyRect, which the branches below
			// and getListHeight read.
			layoutByMode();

			if (popup != null)
			{
				btnToggle.setText("收起队列");
			}

			dataList = new ArrayList<ListItem>();
			// Returns the list to the top before its rows are replaced.
			dragList.scrollTo(0, 0);
			String contents[][] = null;
			if (!plainMode)// 盘口
			{
				int space = record.scaleDp(28);
				int width = middleRect.width() - space;
				String[] field = null;
				String[] content_s = null;
				int[] colors = null;
				// Java binds && tighter than ||, so this condition is isRange16000 alone, or
				// isRange20640 together with a false isCodeInRange.
				if (record.isRange16000(userInfo.getAccountCode()) || (record.isRange20640(userInfo.getAccountCode()))
						&& !record.isCodeInRange(userInfo.getAccountCode()))
				{
					field = AppUtil.fieldLabels[2];
					content_s = new String[] { userInfo.getBid1(), userInfo.getBidVol1(), userInfo.getPrevClose(), userInfo.getAmount(),
							userInfo.getOpen(), userInfo.getPreClose(), userInfo.getHigh52(), userInfo.getLow52(), userInfo.getAvgPrice(),
							userInfo.getExtra1(), userInfo.getExtra2() };
					colors = new int[] { userInfo.bid1Color(), userInfo.bidVol1Color(), userInfo.prevCloseColor(), userInfo.getAmountColor(),
							userInfo.getOpenColor(), userInfo.getPreCloseColor(), userInfo.high52Color(), userInfo.low52Color(),
							userInfo.avgPriceColor(), userInfo.extraColor1(), userInfo.extraColor2() };
				}
				else if (record.isTitleCode(userInfo.getAccountCode())
						|| record.isRestricted(userInfo.getAccountCode()))
				{
					field = AppUtil.fieldLabels[1];
					content_s = new String[] { userInfo.getCurrentValue(), userInfo.getHigh(), userInfo.getAmount(), userInfo.getLatest2(),
							userInfo.getBidQty(), userInfo.getAskQty(), userInfo.getBidPrice2(), userInfo.getOfferPrice2(), userInfo.getDealAmount(),
							userInfo.getOpen(), userInfo.getPreClose(), userInfo.getMarketCap(), userInfo.getFloatCap() };
					colors = new int[] { userInfo.currentValueColor(), userInfo.getHighColor(), userInfo.getAmountColor(), userInfo.latestColor2(),
							userInfo.bidQtyColor(), userInfo.askQtyColor(), userInfo.bidPriceColor2(), userInfo.offerPriceColor2(),
							userInfo.dealAmountColor(), userInfo.getOpenColor(), userInfo.getPreCloseColor(),
							userInfo.marketCapColor(), userInfo.floatCapColor() };

				}
				else if (record.isHighRangeCode(userInfo.getAccountCode()))
				{
					field = AppUtil.fieldLabels[5];
					content_s = new String[] { userInfo.getCurrentValue(), userInfo.getHigh(), userInfo.getAmount(),
												userInfo.getDealAmount(), userInfo.getOpen(), userInfo.getPreClose() };
					colors = new int[] { userInfo.currentValueColor(), userInfo.getHighColor(), userInfo.getAmountColor(), userInfo.dealAmountColor(),
										userInfo.getOpenColor(), userInfo.getPreCloseColor() };
				}
				else if (!record.isBlocked(userInfo.getAccountCode())
						&& (!record.isPendingInfoRequest(userInfo.getAccountCode()) || record.isSpecialCodeA(userInfo.getAccountCode())))
				{
					field = AppUtil.fieldLabels[3];
					content_s = new String[] { userInfo.getBid1(), userInfo.getBidVol1(), userInfo.getAsk1(), userInfo.getAskVol1(),
												userInfo.getPrevClose(), userInfo.getSellPrice1(), userInfo.getBuyPrice1() };
					colors = new int[] { userInfo.bid1Color(), userInfo.bidVol1Color(), userInfo.ask1Color(), userInfo.askVol1Color(),
										userInfo.prevCloseColor(), userInfo.getSellColor1(), userInfo.getBuyColor1() };
				}
				else
				{
					field = AppUtil.fieldLabels[4];
					content_s = new String[] { userInfo.getBid1(), userInfo.getBidVol1(), userInfo.getAsk1(), userInfo.getAskVol1(),
												userInfo.getOpen(), userInfo.getPreClose(), userInfo.getSellPrice1(), userInfo.getBuyPrice1(),
												userInfo.getAmount(), userInfo.getHigh(), userInfo.getPe(), userInfo.getPb(),
												userInfo.getMarketCap(), userInfo.getFloatCap() };
					colors = new int[] { userInfo.bid1Color(), userInfo.bidVol1Color(), userInfo.ask1Color(), userInfo.askVol1Color(),
										userInfo.getOpenColor(), userInfo.getPreCloseColor(), userInfo.getSellColor1(), userInfo.getBuyColor1(),
										userInfo.getAmountColor(), userInfo.getHighColor(), userInfo.peColor(), userInfo.pbColor(), userInfo.marketCapColor(),
										userInfo.floatCapColor() };
				}
				contents = new String[][] { field, content_s };
				// Text size 12 matches the size set on each row below, so the measured widths
				// follow the drawn text size.
				textMeasure.swapTextSize(12);
				int[] pageWidth = new int[2];
				for (int i = 0; i < pageWidth.length; i++)
				{
					pageWidth[i] = maxColumnWidth(contents, i);
				}

				// 表体内容
				itemHeight = content_s.length * record.scaleDp(24) < getListHeight() ? getListHeight()
						/ content_s.length : record.scaleDp(24);
				for (int i = 0; i < contents[0].length; i++)
				{
					ListItem item = new ListItem();
					item.firstText = contents[0][i];
					item.thirdText = contents[1][i];
					item.firstColor = AppUtil.normalColor;
					item.thirdColor = colors[i];
					item.firstWidth = pageWidth[0];
					item.thirdWidth = pageWidth[1];
					item.rowHeight = itemHeight;
					item.textSize = 12;
					dataList.add(item);
				}
			}
			else// 十档
			{
				{

					int oneWidth = middleRect.width() / 3 - m_nBorderPadding;
					int twoWidth = middleRect.width() / 3;
					int threeWidth = middleRect.width() / 3;
					int[] colors;
					int count;
					// Only high-range codes get one or ten levels. All other codes fall through to
					// the default five-level table below, with count at 0.
					if (record.isHighRangeCode(userInfo.getAccountCode()))
					{
						if (!"1".equals(record.ggt10Flag) || !userInfo.isActive())
						{
							contents = new String[][] {
									{ AppUtil.fieldLabels[7][0], userInfo.getSellPrice1(), formatNumber(userInfo.getSellVolume1()) },
									{ "", "", "" },
									{ AppUtil.fieldLabels[7][1], userInfo.getBuyPrice1(), formatNumber(userInfo.getBuyVolume1()) } };
							colors = new int[] { userInfo.getSellColor1(), AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"),
												userInfo.getBuyColor1() };
							// One-level table: the two quote rows split the list height, so 500
							// gives 250 each. The separator row is not counted.
							itemHeight = getListHeight() / (contents.length - 1);
							count = 2;
						}
						else if (userInfo.isActive())
						{
							contents = new String[][] {
									{ AppUtil.fieldLabels[6][0], userInfo.getSellPrice10(), formatNumber(userInfo.getSellVolume10()) },
									{ AppUtil.fieldLabels[6][1], userInfo.getSellPrice9(), formatNumber(userInfo.getSellVolume9()) },
									{ AppUtil.fieldLabels[6][2], userInfo.getSellPrice8(), formatNumber(userInfo.getSellVolume8()) },
									{ AppUtil.fieldLabels[6][3], userInfo.getSellPrice7(), formatNumber(userInfo.getSellVolume7()) },
									{ AppUtil.fieldLabels[6][4], userInfo.getSellPrice6(), formatNumber(userInfo.getSellVolume6()) },
									{ AppUtil.fieldLabels[6][5], userInfo.getSellPrice5(), formatNumber(userInfo.getSellVolume5()) },
									{ AppUtil.fieldLabels[6][6], userInfo.getSellPrice4(), formatNumber(userInfo.getSellVolume4()) },
									{ AppUtil.fieldLabels[6][7], userInfo.getSellPrice3(), formatNumber(userInfo.getSellVolume3()) },
									{ AppUtil.fieldLabels[6][8], userInfo.getSellPrice2(), formatNumber(userInfo.getSellVolume2()) },
									{ AppUtil.fieldLabels[6][9], userInfo.getSellPrice1(), formatNumber(userInfo.getSellVolume1()) },
									{ "", "", "" },
									{ AppUtil.fieldLabels[6][10], userInfo.getBuyPrice1(), formatNumber(userInfo.getBuyVolume1()) },
									{ AppUtil.fieldLabels[6][11], userInfo.getBuyPrice2(), formatNumber(userInfo.getBuyVolume2()) },
									{ AppUtil.fieldLabels[6][12], userInfo.getBuyPrice3(), formatNumber(userInfo.getBuyVolume3()) },
									{ AppUtil.fieldLabels[6][13], userInfo.getBuyPrice4(), formatNumber(userInfo.getBuyVolume4()) },
									{ AppUtil.fieldLabels[6][14], userInfo.getBuyPrice5(), formatNumber(userInfo.getBuyVolume5()) },
									{ AppUtil.fieldLabels[6][15], userInfo.getBuyPrice6(), formatNumber(userInfo.getBuyVolume6()) },
									{ AppUtil.fieldLabels[6][16], userInfo.getBuyPrice7(), formatNumber(userInfo.getBuyVolume7()) },
									{ AppUtil.fieldLabels[6][17], userInfo.getBuyPrice8(), formatNumber(userInfo.getBuyVolume8()) },
									{ AppUtil.fieldLabels[6][18], userInfo.getBuyPrice9(), formatNumber(userInfo.getBuyVolume9()) },
									{ AppUtil.fieldLabels[6][19], userInfo.getBuyPrice10(), formatNumber(userInfo.getBuyVolume10()) } };
							colors = new int[] { userInfo.sellPrice10Color(), userInfo.sellPrice9Color(), userInfo.sellPrice8Color(),
												userInfo.sellPrice7Color(), userInfo.sellPrice6Color(), userInfo.sellPrice5Color(),
												userInfo.sellPrice4Color(), userInfo.sellPrice3Color(), userInfo.sellPrice2Color(),
												userInfo.getSellColor1(), AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"),
												userInfo.getBuyColor1(), userInfo.buyPrice2Color(), userInfo.buyPrice3Color(),
												userInfo.buyPrice4Color(), userInfo.buyPrice5Color(), userInfo.buyPrice6Color(),
												userInfo.buyPrice7Color(), userInfo.buyPrice8Color(), userInfo.buyPrice8Color(),
												userInfo.buyPrice10Color() };
							// Twenty quote rows, with the separator excluded: with 48 px rows and
							// a 500 px list, 960 is not below 500, so the rows stay at 48 and the
							// list scrolls.
							itemHeight = (contents.length - 1) * record.scaleDp(24) < getListHeight() ? getListHeight()
									/ (contents.length - 1) : record.scaleDp(24);
							count = 20;
						}
						else
						{
							count = 0;
							colors = null;
						}
					}
					else
					{
						count = 0;
						colors = null;
					}
					// Reached with count at 0, so the count++ calls walk the ten five-level labels
					// in order, sell side first. The separator row takes no label.
					if (contents == null)
					{
						// 默认五档
						contents = new String[][] {
								{ AppUtil.fieldLabels[0][count++], userInfo.getSellPrice5(), formatNumber(userInfo.getSellVolume5()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getSellPrice4(), formatNumber(userInfo.getSellVolume4()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getSellPrice3(), formatNumber(userInfo.getSellVolume3()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getSellPrice2(), formatNumber(userInfo.getSellVolume2()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getSellPrice1(), formatNumber(userInfo.getSellVolume1()) },
								{ "", "", "" },
								{ AppUtil.fieldLabels[0][count++], userInfo.getBuyPrice1(), formatNumber(userInfo.getBuyVolume1()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getBuyPrice2(), formatNumber(userInfo.getBuyVolume2()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getBuyPrice3(), formatNumber(userInfo.getBuyVolume3()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getBuyPrice4(), formatNumber(userInfo.getBuyVolume4()) },
								{ AppUtil.fieldLabels[0][count++], userInfo.getBuyPrice5(), formatNumber(userInfo.getBuyVolume5()) } };
						colors = new int[] { userInfo.sellPrice5Color(), userInfo.sellPrice4Color(), userInfo.sellPrice3Color(),
											userInfo.sellPrice2Color(), userInfo.getSellColor1(),
											AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"), userInfo.getBuyColor1(),
											userInfo.buyPrice2Color(), userInfo.buyPrice3Color(), userInfo.buyPrice4Color(),
											userInfo.buyPrice5Color() };
						// Ten quote rows: 10 * 48 = 480 is below a 600 px list, which gives 60 px
						// rows.
						itemHeight = (contents.length - 1) * record.scaleDp(24) < getListHeight() ? getListHeight()
								/ (contents.length - 1) : record.scaleDp(24);
					}
					textMeasure.swapTextSize(12);
					int[] pageWidth = new int[3];
					for (int i = 0; i < pageWidth.length; i++)
					{
						// maxRowWidth measures column i across all rows, including the blank
						// separator, which adds no width.
						pageWidth[i] = maxRowWidth(contents, i);
					}

					// 表体内容
					for (int i = 0; i < contents.length; i++)
					{
						ListItem item = new ListItem();
						item.firstText = contents[i][0];
						item.secondText = contents[i][1];
						item.thirdText = contents[i][2];
						item.firstColor = AppUtil.normalColor;
						// Prices take their level color, while the label and volume use the normal
						// color. The separator row gets the split color, which getRowView paints
						// as the line.
						item.secondColor = colors[i];
						item.thirdColor = AppUtil.normalColor;
						item.firstWidth = pageWidth[0];
						item.secondWidth = pageWidth[1];
						item.thirdWidth = pageWidth[2];
						item.rowHeight = itemHeight;
						item.textSize = 12;
						dataList.add(item);
					}
				}
			}

			listAdapter.setItems(dataList);
			listAdapter.notifyDataSetChanged();
			this.RefreshLayout();

			// When the rows overflow the list, the selection moves down by about half the overflow
			// counted in rows. With 48 px rows, 20 quote rows and a 500 px list, the overflow is
			// 460; 460 / 96 = 4, and 460 % 96 = 76 exceeds 24, so one more row is added, giving
			// selection 5.
			if (itemHeight * (contents.length - 1) - getListHeight() > 0)
			{
				int lastlineheight = (itemHeight * (contents.length - 1) - getListHeight()) % (itemHeight * 2);
				int count = (contents.length - 1) * itemHeight - getListHeight();
				dragList.setSelection(count / (itemHeight * 2) + (lastlineheight <= itemHeight / 2 ? 0 : 1));
			}
		}
	}
}
