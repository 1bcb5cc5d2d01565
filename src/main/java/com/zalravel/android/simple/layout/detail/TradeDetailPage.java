/*
 * Shows a stock quote page in a DragListView: a time-and-sale table (page types 1020 and 1249), a
 * price-and-amount table (1024), name:value text lines (1025), a pickable technical menu (1538,
 * 1539) and a three-column query list (1284). createReq picks a LinkRequest action from the page
 * type, setData adds that request's parameters, and getData dispatches the reply by action to a
 * parser that fills raw fields. initData turns those fields into column-major
 * cellTexts/cellStyles, and doDealAfterGetData turns those into ListItems. Replies are checked
 * against the shared FormBase.currentStockCode, and a mismatch forces a reset and a new request
 * instead of a render. The market number and stock name are written to static FormBase fields that
 * other code reads.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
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

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 明细
 * 
 */
public class TradeDetailPage extends PageLayout
{

	/**
	 * Value of the menu row to highlight on pages 1538 and 1539; replaced by PARAM_MENU_PAGETYPE
	 * when that parameter is non-empty.
	 */
	String selectedKey = "0";

	/**
	 * Removed from the layout on page 1249 when the reply's Level is not "2", if it is non-null at
	 * that point.
	 */
	private ImageView levelIcon;

	/**
	 * Background and text colours of the header rows built by buildTimeHeader and
	 * buildPriceHeader.
	 */
	private int titleBgColor = AppUtil.getColor(getContext(), "tzt_detail_title_bgcolor");
	private int titleColor = AppUtil.getColor(getContext(), "tzt_detail_title_color");

	/**
	 * Row offset sent as StartPos by buildPagedRequest; reset to 0 by reloadData and moved by
	 * pageSize when the list is scrolled or paged with keys.
	 */
	private int startPos;
	/**
	 * Also holds the number of records in the last parsed reply (bytes / 11 or bytes / 8), and
	 * initData walks exactly that many entries of tradeRows or amounts.
	 */
	private int pageSize = 50;// 每页50条
	/**
	 * Size of the list after the last rebuild; -1 until the first one. The scroll handler compares
	 * it with pageInfo.maxCount to decide whether another page exists.
	 */
	private int itemCount = -1;
	/**
	 * Only row 0 is allocated, with three slots that initData fills with drawable ids; a trade
	 * row's direction value 0..2 picks its background from these slots.
	 */
	private int[][] colorPalette;

	/**
	 * One int[5] per trade: time, price, volume, direction 0..2, and a time-format marker (0 or
	 * -1).
	 */
	private int[][] tradeRows;
	private String levelCode;

	/**
	 * Parallel arrays for page 1024; index i of each comes from the same 8-byte record.
	 */
	private long[] amounts;
	private int[] prices;
	/**
	 * Value read from the header block; each price is compared with it to choose the price colour.
	 */
	private int headerValue;
	private int decimalPlaces;

	/**
	 * Raw multi-line text for page 1025, split on CRLF when the list is built.
	 */
	private String gridText;
	/**
	 * Indexed [column][row]. A 1x1 shape means "show the single message in cell [0][0]" and is set
	 * by SetReqErrorMsg.
	 */
	private String[][] cellTexts = new String[3][];
	private int[][] cellStyles = new int[3][];

	private boolean level2Enabled = false;
	/**
	 * First visible row saved before a scroll-triggered page load; once it is 0 or more, every
	 * rebuild selects the row after it.
	 */
	private int savedPosition = -1; // 当前下标

	private String stockCode;

	/**
	 * Header colours are field initialisers, so they run after super() and can use getContext().
	 * onInit runs last and builds the list and header views.
	 */
	public TradeDetailPage(Activity context, View parent, int pageId, Rect2 pRect)
	{
		super(context, parent, pRect, pageId, false);
		pageInfo.pageType = pageId;
		// 创建颜色占位符 tzt_detailnone tzt_detaildown tzt_detailup

		colorPalette = new int[2][];
		// Row 1 is left null; only colorPalette[0] is read.
		colorPalette[0] = new int[3];

		setBackgroundColor(AppUtil.backgroundColor);
		// 判断如果是 1249 或 1020
		if ((pageInfo.pageType == 1249 || pageInfo.pageType == 1020)
				&& RefreshTimer == null)
		{
			//根据调用接口
			if (AppConfig.canUse(pageInfo.pageType))
			{
				// 开启定时器
				StartRefreshTimer(this, record.hqRefreshTime);
			}
		}
		// Has an effect only in full-screen mode.
		setTitle();
		// Sent as the Level parameter of paged requests. The five-argument constructor overwrites
		// it with "1" after onInit has run, so the override only affects later requests.
		levelCode = "2";
		onInit();

	}

	/**
	 * Differs from the four-argument constructor only in levelCode; the isOnePriceLayout flag is
	 * not read.
	 */
	public TradeDetailPage(Activity context, View parent, int pageId, Rect2 pRect,
			boolean isOnePriceLayout)
	{
		this(context, parent, pageId, pRect);
		levelCode = "1";
	}

	/**
	 * Parses the reply to action 44. It stores MaxCount and the market number, then splits BinData
	 * into a name and a Base64 header: 4 bytes for headerValue, then 1 byte for decimalPlaces.
	 * After that it decodes Grid into tradeRows, 11 bytes per trade. An optional Level2Bin adds
	 * one extra time byte per row. It returns true whatever was parsed.
	 */
	private boolean parseDetailResponse(LinkRequest req) throws Exception
	{
		pageInfo.maxCount = req.responseData.getInt("MaxCount");
		int stocktype = req.responseData.getInt("stocktype");
		int newMarketNo = req.responseData.getInt("NewMarketNo");

		// NewMarketNo wins when positive; for example NewMarketNo 0 with stocktype 5 stores 5.
		if (newMarketNo > 0)
		{
			FormBase.marketNo = newMarketNo;
		}
		else
		{
			FormBase.marketNo = stocktype;
		}

		int lAccountIndex = req.responseData.getInt("AccountIndex");
		// The account query is loaded only when the record flag is set and the reply carries a
		// positive AccountIndex.
		if (record.flagQ && lAccountIndex > 0)
		{
			record.loadQuery(req, FormBase.marketNo);
		}

		// 0.获得BinData
		byte[] binData = req.responseData.getBytes("BinData");
		int binDataLen = binData == null ? -1 : binData.length;
		if (binDataLen >= 0)
		{
			// The name runs from offset 0 up to the first separator; the Base64 header runs from
			// just after it up to the next separator.
			int nameLen = LinkRequest.findSeparator(binData, 0);
			String stockName = new String(binData, 0, (nameLen - 0)).trim();
			// 名称
			int begin = nameLen + 1;
			if (!AppUtil.isEmpty(stockName))
			{
				FormBase.stockName = stockName;
			}
			byte[] binDataT = Base64.decode(binData, begin, LinkRequest.findSeparator(binData, begin)
					- begin, Base64.DEFAULT);
			headerValue = req.readPackedInt(binDataT, 0, 4);
			decimalPlaces = req.readPackedInt(binDataT, 4, 1);

			// 1. 获得数据区
			byte[] gridData = req.responseData.getBytes("Grid");

			if (gridData != null)
			{
				gridData = Base64.decode(gridData, 0, gridData.length, Base64.DEFAULT);
			}

			int dataLen = gridData == null ? -1 : gridData.length;
			// 每条记录11个字节
			if (dataLen >= 0 && dataLen > 0 && dataLen < 100000)
			{
				// Trailing bytes that do not fill a whole record are dropped; for example 560
				// bytes give 50 rows.
				pageSize = dataLen / 11;
				if (pageSize > 0)
				{
					tradeRows = new int[pageSize][];
					int index = 0;
					for (int i = 0; i < pageSize; i++)
					{
						tradeRows[i] = new int[5];
						tradeRows[i][0] = req.readTwoDigitInt(gridData, index);
						index += 2;
						tradeRows[i][1] = req.readPackedInt(gridData, index, 4);
						index += 4;
						tradeRows[i][2] = req.readPackedInt(gridData, index, 4);
						index += 4;
						// For a non-negative raw value v, v*2%3 maps 0→0, 1→2, 2→1, and 3→0 again,
						// so the result always indexes one of the three palette slots.
						tradeRows[i][3] = req.readPackedInt(gridData, index, 1) * 2 % 3;
						index++;
						// The marker is fixed from the two-byte time before any Level2 merge: a
						// time below 100 (e.g. 45) gets 0, so initData prefixes "00:"; larger
						// times (e.g. 930) get -1 and no prefix.
						if (tradeRows[i][0] < 100)
						{
							tradeRows[i][4] = 0;
						}
						else
						{
							tradeRows[i][4] = -1;
						}

					}
				}

				String level = req.responseData.getString("Level");
				// The Level flag and icon removal apply only on page 1249 and only when the
				// configured quote level is at least 1.
				if (AppConfig.config.hqLevel >= 1)
				{
					if (pageInfo.pageType == 1249)
					{
						//是否 2档行情
						level2Enabled = (level != null) && (level.equals("2"));
						if (!level2Enabled && levelIcon != null)
						{
							removeView(levelIcon);
						}
					}
				}

				byte[] level2Data = req.responseData.getBytes("Level2Bin");

				if (level2Data != null)
				{
					level2Data = Base64.decode(level2Data, 0, level2Data.length, Base64.DEFAULT);
				}

				int level2DataLen = level2Data == null ? -1 : level2Data.length;
				if (level2DataLen > 0)
				{
					int index2 = 0;
					// Each Level2 byte is appended as two extra digits, turning hhmm into hhmmss;
					// for example 930 with byte 15 becomes 93015. The loop reads one byte per row
					// and relies on Level2Bin having at least pageSize bytes.
					for (int j = 0; j < pageSize; ++j)
					{
						tradeRows[j][0] = tradeRows[j][0] * 100
								+ req.readPackedInt(level2Data, index2, 1);
						++index2;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Formats hhmm or hhmmss integers with zero padding: 930 → "09:30", 45 → "00:45", 93015 →
	 * "09:30:15". Values above 9999 are treated as having seconds.
	 */
	private String formatTime(int value)
	{
		String hours = Integer.toString(value / 100);
		String minutes = Integer.toString(value % 100);
		String seconds = null;
		if (value > 9999)
		{
			hours = Integer.toString(value / 10000);
			minutes = Integer.toString(value / 100 % 100);
			seconds = Integer.toString(value % 100);
		}
		if (hours.length() < 2)
		{
			hours = "0" + hours;
		}
		if (minutes.length() < 2)
		{
			minutes = "0" + minutes;
		}
		if (seconds != null && seconds.length() < 2)
		{
			seconds = "0" + seconds;
		}
		return hours + ":" + minutes + (seconds != null ? ":" + seconds : "");
	}

	/**
	 * Parses the reply to action 35: the same BinData name/header layout as parseDetailResponse,
	 * then Grid as 8-byte records of price and amount. Unlike the detail parser, the market number
	 * and account query are set only when Grid is non-empty.
	 */
	private boolean parseTickData(LinkRequest req) throws Exception
	{
		int stocktype = req.responseData.getInt("stocktype");
		byte[] binData = req.responseData.getBytes("BinData");
		int binDataLen = binData == null ? -1 : binData.length;
		if (binDataLen >= 0)
		{
			int nameLen = LinkRequest.findSeparator(binData, 0);
			String stockName = new String(binData, 0, (nameLen - 0)).trim();
			// 名称
			int begin = nameLen + 1;
			if (!AppUtil.isEmpty(stockName))
			{
				FormBase.stockName = stockName;
			}
			byte[] binDataT = Base64.decode(binData, begin, LinkRequest.findSeparator(binData, begin)
					- begin, Base64.DEFAULT);
			headerValue = req.readPackedInt(binDataT, 0, 4);
			decimalPlaces = req.readPackedInt(binDataT, 4, 1);

			// 1. 获得数据区
			byte[] gridData = req.responseData.getBytes("Grid");

			if (gridData != null)
			{
				gridData = Base64.decode(gridData, 0, gridData.length, Base64.DEFAULT);
			}

			int dataLen = gridData == null ? -1 : gridData.length;
			if (dataLen >= 0 && dataLen > 0)
			{
				// 每条记录8个字节
				pageSize = dataLen / 8;
				if (pageSize > 0)
				{
					amounts = new long[pageSize];
					prices = new int[pageSize];
					int dataIndex = 0;
					for (int i = 0; i < pageSize; i++)
					{
						prices[i] = req.readPackedInt(gridData, dataIndex, 4);
						dataIndex += 4;
						// The 4-byte amount is divided by 100 with integer division, so 12345
						// becomes 123.
						amounts[i] = req.readPackedInt(gridData, dataIndex, 4) / 100;
						dataIndex += 4;
					}
				}

				int newMarketNo = req.responseData.getInt("NewMarketNo");

				if (newMarketNo > 0)
				{
					FormBase.marketNo = newMarketNo;
				}
				else
				{
					FormBase.marketNo = stocktype;
				}

				int lAccountIndex = req.responseData.getInt("AccountIndex");
				if (record.flagQ && lAccountIndex > 0)
				{
					record.loadQuery(req, FormBase.marketNo);
				}
			}
		}

		return true;
	}

	/**
	 * Builds the three-column header above the time-and-sale list and shrinks the list by 20dp to
	 * make room. onInit adds the list after this header, so the header sits on top.
	 */
	private void buildTimeHeader()
	{
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(),
				record.getRowHeight() - record.scaleDp(8));

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(titleBgColor);
		linearLayout.setLayoutParams(lp);

		TextView label;
		// Every label shares one LayoutParams with weight 1, so the three columns split the row
		// evenly; the width only sets a base size.
		int widthParam = GetBodyWidth() / 3 - record.scaleDp(15);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthParam,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;

		label = new TextView(getContext());
		label.setLayoutParams(layoutParams);
		label.setText("时间");
		label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		label.setTextColor(titleColor);
		label.setPadding(record.scaleDp(2), 0, 0, 0);
		linearLayout.addView(label);

		label = new TextView(getContext());
		label.setLayoutParams(layoutParams);
		label.setText("最新");
		label.setGravity(Gravity.CENTER);
		label.setTextColor(titleColor);
		linearLayout.addView(label);

		label = new TextView(getContext());
		label.setLayoutParams(layoutParams);
		// 为期货、或者债券

		String title = (record.isMaskedCode(FormBase.marketNo) || record.isBond(FormBase.marketNo)) ? "现量" : "现手";

		label.setText(title);
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setTextColor(titleColor);

		linearLayout.addView(label);

		// 改变列表的高度
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()
				- record.scaleDp(20)));
		this.addView(linearLayout);
	}

	/**
	 * Parses the reply to action 37. Grid text falls back first to the request's error message,
	 * then to a fixed "no data" string, so gridText is never left empty.
	 */
	private boolean parseFinanceData(LinkRequest req) throws Exception
	{
		int stocktype = req.responseData.getInt("stocktype");
		// 0.获得Main Data
		String binData = req.responseData.getString("BinData");
		if (!AppUtil.isEmpty(binData))
		{
			FormBase.stockName = binData;
		}
		// 1. 获得数据区
		gridText = req.responseData.getString("Grid");

		if (AppUtil.isEmpty(gridText))
		{
			gridText = req.errorMessage;
		}

		if (AppUtil.isEmpty(gridText))
		{
			gridText = "暂无财务数据";
		}

		int newMarketNo = req.responseData.getInt("NewMarketNo");

		if (newMarketNo > 0)
		{
			FormBase.marketNo = newMarketNo;
		}
		else
		{
			FormBase.marketNo = stocktype;
		}

		return true;

	}

	/**
	 * Two-column version of buildTimeHeader for page 1024, with the same height and list shrink.
	 */
	private void buildPriceHeader()
	{
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(),
				record.getRowHeight() - record.scaleDp(8));

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundColor(titleBgColor);
		linearLayout.setLayoutParams(lp);

		TextView label;
		int widthParam = GetBodyWidth() / 3 - record.scaleDp(15);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthParam,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;

		label = new TextView(getContext());
		label.setLayoutParams(layoutParams);
		label.setText("价格");
		label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		label.setTextColor(titleColor);
		label.setPadding(record.scaleDp(2), 0, 0, 0);
		linearLayout.addView(label);

		label = new TextView(getContext());
		label.setLayoutParams(layoutParams);
		label.setText("数量");
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setTextColor(titleColor);
		linearLayout.addView(label);

		// 改变列表的高度
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()
				- record.scaleDp(20)));
		this.addView(linearLayout);
	}

	/**
	 * Used for page 1284: it only starts the request and adds no parameters. Any failure is logged
	 * rather than thrown, and the result is null.
	 */
	private byte[] prepareEmptyRequest(LinkRequest req)
	{
		try
		{
			req.startRequest();
		}
		catch (Exception err)
		{
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	/**
	 * 解析按行分隔的表格数据
	 */
	private void parseMenuData(LinkRequest pLink) throws Exception
	{
		String grid = pLink.responseData.getString("Grid");
		String[] ar = grid.split("\r\n");
		pageInfo.tableData = LinkRequest.splitRecords(grid, ar.length);

	}

	/**
	 * Parameters for pages 1020 and 1249. MaxCount is fixed at 50 whatever pageSize holds.
	 * Exceptions are logged and swallowed despite the throws clause, and the method returns null.
	 */
	private byte[] buildPagedRequest(LinkRequest req) throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("StartPos", "" + startPos);
			req.addParam("MaxCount", "50");
			req.addParam("StockCode", stockCode);
			req.addParam("Level", levelCode);
			req.addParam("AccountIndex", record.getFlagString());
			req.addParam("NewMarketNo", "" + FormBase.marketNo);

		}
		catch (Exception err)
		{
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	/**
	 * Parameters for page 1024: always the first 200 records and no Level parameter.
	 */
	private byte[] buildDetailRequest(LinkRequest req) throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "200");
			req.addParam("StockCode", stockCode);
			req.addParam("AccountIndex", record.getFlagString());
			req.addParam("NewMarketNo", "" + FormBase.marketNo);

		}
		catch (Exception err)
		{
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	/**
	 * Parameters for page 1025: like buildDetailRequest but without AccountIndex.
	 */
	private byte[] buildPriceRequest(LinkRequest req) throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "200");
			req.addParam("StockCode", stockCode);
			req.addParam("NewMarketNo", "" + FormBase.marketNo);

		}
		catch (Exception err)
		{
			Logger.log("error", Logger.getStackTrace(err));
		}
		return null;
	}

	/**
	 * 刷新更新相关的信息
	 */
	@Override
	public void RefreshTradeStockInfo()
	{
		// 本幅图更新
		reloadData();
		// reloadData has just emptied the tables and reset startPos, so this request fetches from
		// the start.
		createReq(false);
	}

	/**
	 * 改变页面大小的事件
	 *
	 * @param m_pBodyRect
	 */
	@Override
	public void ResizePage(Rect2 m_pBodyRect, String windowNo)
	{

		if (m_pBodyRect != null)
		{
			this.m_pBodyRect = m_pBodyRect;
		}

		// 针对切换股票
		if (pageInfo.pageType == 1020
				|| pageInfo.pageType == 1024
				|| pageInfo.pageType == 1025)
		{
			// Adopts the globally selected stock so that the following refresh requests the
			// current one.
			if (AppUtil.isEmpty(stockCode) || !stockCode.equals(FormBase.currentStockCode))
			{
				stockCode = FormBase.currentStockCode;
			}
		}

		RefreshTradeStockInfo();

		setScrollRect();
	}

	@Override
	public void SetReqErrorMsg(String msg, int liIndex, LinkRequest cLink)
	{
		// Error path for action 44 or pages 1249 and 1024; other errors go to the superclass. The
		// pending-send state is handled first, an index of -1 stops there, and otherwise the
		// message becomes a 1x1 cellTexts so the list shows it as one full-width row.
		if (cLink.action == 44
				|| pageInfo.pageType == 1249
				|| pageInfo.pageType == 1024)
		{

			if (m_bHaveSending)
			{
				sendData(false, true, 100);
			}

			if (liIndex == -1)
			{
				return;
			}

			//消息区域
			int[] rowCols = new int[2];
			rowCols[0] = 1;
			rowCols[1] = 1;
			// A normal reply of one row gives a 3x1 array, so only this 1x1 shape is taken as a
			// message by doDealAfterGetData.
			cellTexts = (String[][]) Array.newInstance(String.class, rowCols);
			cellTexts[0][0] = cLink.errorMessage;

			try
			{
				// Even a failed reply may carry AccountIndex, so the account query is still loaded
				// for actions 35 and 44.
				switch (cLink.action)
				{
					case 35:
					{
						int lAccountIndex = cLink.responseData.getInt("AccountIndex");
						if (record.flagQ && lAccountIndex > 0)
						{
							record.loadQuery(cLink, FormBase.marketNo);
						}
						break;
					}
					case 44:
					{
						int lAccountIndex = cLink.responseData.getInt("AccountIndex");
						if (record.flagQ && lAccountIndex > 0)
						{
							record.loadQuery(cLink, FormBase.marketNo);
						}
						break;
					}
				}
			}
			catch (Exception err)
			{
				Logger.log("解析错误", Logger.getStackTrace(err));
			}

			try
			{
				this.dealAfterGetData(cLink);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			super.SetReqErrorMsg(msg, liIndex, cLink);

		}

	}

	/**
	 * 刷新标题 根据不同的标题显示不同的界面
	 */
	public void refreshTitle()
	{

		switch (pageInfo.pageType)
		{
			case 1284:
				// 开启 设置标题
				this.setTitle(pageInfo.title, "", "");
				break;

			default:

				// Every page type except 1284 takes its title from the view group's stock title.
				this.setTitle(record.getViewGroup(m_pView).buildStockTitle(1), "", "");
				break;
		}
	}

	/**
	 * 按键处理 上下切换 左右翻页
	 *
	 * @param vkey
	 */
	public void handleKey(int vkey)
	{
		// Up/down (or codes 1100/1101) move pageInfo.currentIndex with wrap-around: with
		// indexCount 5, up from 0 gives 4 and down from 4 gives 0. Left/right page through the
		// list by pageSize.
		switch (vkey)
		{
			case KeyEvent.KEYCODE_DPAD_UP:
			case 1100:
				pageInfo.currentIndex--;

				if (pageInfo.currentIndex < 0)
				{
					pageInfo.currentIndex = pageInfo.indexCount - 1;
				}
				setTitle();

				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case 1101:
				pageInfo.currentIndex++;

				if (pageInfo.currentIndex >= pageInfo.indexCount)
				{
					pageInfo.currentIndex = 0;
				}
				setTitle();

				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Steps back only when a whole page lies before startPos. It then sets pageSize to
				// the body height, which is the value the right key checks before stepping
				// forward.
				if (startPos >= pageSize)
				{
					startPos -= pageSize;
					pageSize = GetBodyHeight();
					createReq(false);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (pageSize == GetBodyHeight())
				{
					startPos += pageSize;
					createReq(false);
				}
				break;
			case KeyEvent.KEYCODE_BACK:

				//返回
				BackPage();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				ChangePage(1600, false);
				break;
			default:
				break;
		}
	}

	/**
	 * View that menu taps are forwarded to; it is used only when it is a TechCanvas.
	 */
	View contentView;

	public void setContentView(View view)
	{
		contentView = view;

	}

	/**
	 * 重新加载数据
	 */
	public void reloadData()
	{
		int[] arr = new int[2];
		arr[0] = 3;
		arr[1] = 0;
		// Column 0 stays non-null but has zero rows, so the table pages build an empty list
		// instead of returning early. On page 1025 the empty gridText splits into one empty line,
		// which gives one blank full-width row.
		cellTexts = (String[][]) Array.newInstance(String.class, arr);
		cellStyles = (int[][]) Array.newInstance(int.class, arr);
		gridText = "";
		startPos = 0;

		int action = 0;

		switch (pageInfo.pageType)
		{
			case 1020:
			case 1249:
				action = 44;
				break;
			case 1024:
				action = 35;
				break;
			case 1025:
				action = 37;
				break;
		}
		LinkRequest req = new LinkRequest(action, 0, this);
		this.doDealAfterGetData(req);

		//切换股票刷新
		if (QuoteTabLayout.topQuoteView != null)
		{
			// Resets the last quote and re-initialises the top quote view after a stock switch.
			record.lastResult = new QuoteData();
			QuoteTabLayout.topQuoteView.initData();
		}
	}

	@Override
	public void createBackReq(boolean property)
	{

		//开启定时器
		if ((pageInfo.pageType == 1249 || pageInfo.pageType == 1020)
				&& RefreshTimer == null && !AppConfig.config.fullScreen)
		{
			//是否启用接口
			if (AppConfig.canUse(pageInfo.pageType))
			{
				//开启定时器
				StartRefreshTimer(this, record.hqRefreshTime);
			}
		}
		super.createBackReq(property);
		createReq(property);
	}

	@Override
	public void createReq(boolean property)
	{
		// Nothing is requested when checkNavigation returns true.
		if (!record.checkNavigation(pageInfo.pageType, property, record.getViewGroup(m_pView)))
		{
			if (pageInfo.pageType == 1020
					|| pageInfo.pageType == 1024
					|| pageInfo.pageType == 1025)
			{
				if (AppUtil.isEmpty(stockCode))
				{
					stockCode = FormBase.currentStockCode;
				}

				// When the global stock has changed, this resets through RefreshTradeStockInfo.
				// That calls createReq again with matching codes, so only one request goes out.
				if (!AppUtil.isEmpty(stockCode) && !stockCode.equals(FormBase.currentStockCode))
				{
					stockCode = FormBase.currentStockCode;
					RefreshTradeStockInfo();
					return;
				}
			}

			//可以全屏显示
			switch (pageInfo.pageType)
			{
				case 1025:
				case 1024:
				case 1020:
				case 1249:
					if (AppConfig.isNotAndroidBuild())
					{
						PhoneViewGroup pv = (PhoneViewGroup) record.getViewGroup(m_pView);
						if ((pv.currentView instanceof TabPageForm)
								|| (pv.currentView instanceof StockSwitchForm)
								|| (pv.currentView instanceof StockTrendView)
								|| (pv.currentView instanceof TechCanvas))
						{
							AppConfig.applyUserOrientation(m_pView);
						}
					}
					break;
			}

			//lock
			this.m_bHaveSending = true;
			LinkRequest req = null;
			switch (pageInfo.pageType)
			{
				case 1020:
				case 1249:
					req = new LinkRequest(44, 0, this);
					break;
				case 1024:
					req = new LinkRequest(35, 0, this);
					break;
				case 1025:
					req = new LinkRequest(37, 0, this);
					break;

				case 1538:

					this.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_techmenubg"));

					//获取外部传入的参数
					String pagetype = AppUtil.getParam("PARAM_MENU_PAGETYPE",
							true);
					if (!AppUtil.isEmpty(pagetype))
					{
						selectedKey = pagetype;

					}

					//设置边框
					setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);

					//周期菜单
					pageInfo.tableData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techcycle", 8));
					//创建菜单

					createReqWithoutLink();
					return;
				case 1539:
					//应用背景
					this.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_techmenubg"));

					String pagetype2 = AppUtil.getParam("PARAM_MENU_PAGETYPE",
							true);
					if (!AppUtil.isEmpty(pagetype2))
					{
						selectedKey = pagetype2;

					}

					//设置边框
					setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
					//指标菜单
					pageInfo.tableData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techindicate", 8));
					createReqWithoutLink();

					return;
				case 1284:
					req = new LinkRequest(10125, 0, this);
					break;

			}

			// Page types without a case leave req null and send nothing; property becomes the
			// request's silent flag.
			if (req != null)
			{
				req.silent = property;
				req.finishRequest();

			}
		}
	}

	/**
	 * 设置触屏事件
	 *
	 * @param pListItem
	 */
	@Override
	public void dealListViewClick(ListItem pListItem)
	{
		// 处理列表的触屏事件

		if (pageInfo.pageType == 1538
				|| pageInfo.pageType == 1539)
		{

			//清除缓存数据
			record.clearCache();

			// A tapped menu row's value (tableData[i][1]) is passed to the canvas as an int.
			if (contentView instanceof TechCanvas)
			{
				int size = AppUtil.toInt(pListItem.value);

				((TechCanvas) contentView).selectCycle(size);
			}
		}
	}

	/**
	 * 列表滑动事件
	 */
	@Override
	public void dealListViewScrollStateChanged(AbsListView view, int scrollState)
	{
		//按照相关的类型进行切换处理
		if (pageInfo.pageType == 1020)
		{
			// Next page: the last item must be visible, the list must be scrolled to its end, and
			// the server's MaxCount must exceed the rows shown. For example, with maxCount 120,
			// startPos 0 and pageSize 50, startPos becomes 50 and a new request is sent.
			if (view.getLastVisiblePosition() == itemCount - 1
					&& firstVisibleItem + visibleItemCount >= totalItemCount
					&& pageInfo.maxCount > itemCount)
			{
				// 下一页
				if (pageInfo.maxCount > startPos && pageInfo.maxCount != itemCount)
				{
					int size = pageSize;
					//当前下标值
					savedPosition = view.getFirstVisiblePosition();
					startPos += size;
					createReq(false);

				}
				else
				{
					showErrorMessage("最后一页", 0);
				}

			}
			else if (view.getFirstVisiblePosition() == 0 && firstVisibleItem == 0)
			{

				if (startPos == 0)
				{
					showErrorMessage("第一页", 0);

				}
				else
				{
					int size = pageSize;
					savedPosition = view.getFirstVisiblePosition();
					// Clamped so a partial first page still starts at 0; for example startPos 30
					// minus pageSize 50 gives 0.
					startPos -= size;
					if (startPos < 0)
					{
						startPos = 0;
					}
					createReq(false);
				}

			}
		}

	}

	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		int lType = req.action;

		// Items are built into a fresh list and then copied back into the old list object, which
		// is reassigned to mList. The adapter created in onInit therefore keeps holding the same
		// list instance.
		List<ListItem> tempList = this.mList;

		this.mList = new ArrayList<ListItem>();

		if (pageInfo.pageType == 1020 || pageInfo.pageType == 1249)
		{
			if (pageInfo.pageType == 1020 || pageInfo.pageType == 1249)
			{
				if (mList != null)
				{
					mList.clear();
				}
				if (tempList != null)
				{
					tempList.clear();
				}
			}

			int tw = GetBodyWidth() / 3 - record.scaleDp(15);
			// A null column means no data shape has been set yet; the method returns without
			// notifying the adapter.
			if (cellTexts[0] == null)
			{
				return;
			}

			if (cellTexts.length == 1 && cellTexts[0].length == 1)
			{
				// 显示错误的消息
				int colWidth = GetBodyWidth();
				ListItem item = new ListItem();
				item.thirdText = cellTexts[0][0];
				item.fourthText = "";
				item.fifthText = "";
				item.thirdColor = -1;
				item.fourthColor = -1;
				item.fifthColor = -1;
				item.thirdWidth = colWidth;
				item.fourthWidth = 0;
				item.fifthWidth = 0;
				item.rowStyle = record.textSize;

				item.height = record.getRowHeight();
				mList.add(item);
			}
			else
			{
				// 拼写到mList中
				for (int i = 0; i < cellTexts[0].length; i++)
				{
					ListItem item = new ListItem();
					item.thirdText = cellTexts[0][i];
					item.fourthText = cellTexts[1][i];
					item.fifthText = cellTexts[2][i];
					item.thirdColor = cellStyles[0][i];
					item.fourthColor = cellStyles[1][i];
					item.fifthColor = -22016;

					item.thirdWidth = tw;
					item.fourthWidth = tw;
					item.fifthWidth = tw;
					// The direction value (0..2) set in initData picks one of the three drawable
					// ids loaded there.
					item.backgroundColor = colorPalette[0][cellStyles[2][i]];

					item.rowStyle = record.hqOffset;

					mList.add(item);
				}
			}

			// 更新顶部的信息
			if (AppConfig.config.fullScreen && (lType == 44)
					&& record.flagQ)
			{
				//刷新表格
				record.repaintTopHq(1600);
			}

		}
		else if (pageInfo.pageType == 1024)
		{
			if (mList != null)
			{
				mList.clear();
			}
			if (tempList != null)
			{
				tempList.clear();
			}
			// Price takes about half the row and the amount a quarter; for example a width of 400
			// gives 185 + 100 + 100, where the middle column is empty.
			final int tw = GetBodyWidth() / 2 - 15;
			final int mw = GetBodyWidth() / 4;

			if (cellTexts[0] == null)
			{
				return;
			}

			if (cellTexts.length == 1 && cellTexts[0].length == 1)
			{
				// 显示错误的消息
				int colWidth = GetBodyWidth();
				ListItem item = new ListItem();
				item.thirdText = cellTexts[0][0];
				item.fourthText = "";
				item.fifthText = "";
				item.thirdColor = -1;
				item.fourthColor = -1;
				item.fifthColor = -1;
				item.thirdWidth = colWidth;
				item.fourthWidth = 0;
				item.fifthWidth = 0;
				item.backgroundColor = -1;

				item.rowStyle = record.textSize;

				item.height = record.getRowHeight();
				mList.add(item);
			}
			else
			{
				// 拼写到mList中
				for (int i = 0; i < cellTexts[0].length; i++)
				{
					ListItem item = new ListItem();
					item.thirdText = cellTexts[0][i];
					item.fourthText = "";
					item.fifthText = cellTexts[1][i];
					item.thirdColor = cellStyles[0][i];
					item.fourthColor = 0;
					item.fifthColor = cellStyles[1][i];

					item.thirdWidth = tw;
					item.fourthWidth = mw;
					item.fifthWidth = mw;
					item.backgroundColor = -1;

					item.rowStyle = record.hqOffset;

					mList.add(item);
				}
			}

			// 更新顶部的信息
			if (AppConfig.config.fullScreen && (lType == 35)
					&& record.flagQ)
			{
				//刷新表格
				record.repaintTopHq(1600);
			}
		}
		else if (pageInfo.pageType == 1025)
		{
			if (mList != null)
			{
				mList.clear();
			}
			if (tempList != null)
			{
				tempList.clear();
			}

			if (gridText != null)
			{
				// 拼写到mList中
				String[] lines = gridText.split("\r\n");

				int fontWidth = GetBodyWidth() / 2;

				int tSize = lines.length;

				// Only CRLF-only text reaches this case: "\r\n" splits into zero elements because
				// trailing empty strings are dropped.
				if (tSize <= 0)
				{
					lines = new String[]{"暂无财务数据"};
				}

				for (int i = 0; i < lines.length; i++)
				{
					ListItem item = new ListItem();
					// Splits at the first colon, so "PE:12.5" shows "PE" and "12.5" in two
					// half-width columns. A line with no colon, or one that starts with a colon,
					// takes the full width.
					int nameLen = lines[i].indexOf(":");
					if (nameLen > 0)
					{
						//说明是 名称:值  的形式
						item.firstText = lines[i].substring(0, nameLen);
						item.secondText = lines[i].substring(nameLen + 1, lines[i].length());

						item.firstColor = AppUtil.normalColor;
						item.secondColor = AppUtil.normalColor;

						item.firstWidth = fontWidth;
						item.secondWidth = fontWidth;
						item.rowStyle = record.hqOffset;

					}
					else
					{
						// 说明占一行
						item.firstText = lines[i];
						item.secondText = "";

						item.firstColor = AppUtil.normalColor;
						item.secondColor = AppUtil.normalColor;

						item.firstWidth = GetBodyWidth();
						item.secondWidth = 0;
						item.rowStyle = record.textSize;
						item.height = record.getRowHeight();
					}

					mList.add(item);
				}
			}
		}
		else if (pageInfo.pageType == 1538
				|| pageInfo.pageType == 1539)
		{
			if (mList != null)
			{
				mList.clear();
			}
			if (tempList != null)
			{
				tempList.clear();
			}

			new Painter().setTextSize(record.textSize);

			int fHeight = FormBase.getFontHeight() * 2;

			int mTotalWidth = GetBodyWidth() - m_nBorderPadding * 2;
			for (int i = 0; i < pageInfo.tableData.length; i++)
			{
				ListItem item = new ListItem();
				item.firstText = pageInfo.tableData[i][0]; // 名称
				switch (AppConfig.config.brokerId)
				{
					case 2103:
						//改变频率的背景色
						item.firstColor = -1;
						item.itemBackground = AppUtil.getDrawableId(getContext(),
								"tzt_gjscdetail_techcircle_bgcolor");

						break;
					default:
						item.firstColor = AppUtil.normalColor;
						break;
				}

				item.firstWidth = mTotalWidth;
				item.height = fHeight;
				item.rowStyle = record.hqOffset;
				item.code = pageInfo.pageType + ""; // the key DragListView needs to pass a tap on
				item.value = pageInfo.tableData[i][1];
				// 当前选中项使用选中背景
				if (pageInfo.tableData[i][1].equals(selectedKey))
				{
					item.backgroundColor = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				else if (pageInfo.tableData[i][1].equals("" + (record.klineFuquan + 10000)))
				{
					item.backgroundColor = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				else if (pageInfo.tableData[i][1].equals("" + (record.klineStep + 10100)))
				{
					item.backgroundColor = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				else if (pageInfo.tableData[i][1].equals("" + (record.klineMode + 10200)))
				{
					item.backgroundColor = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				else if (pageInfo.tableData[i][1].equals("" + (record.offsetC + 10300)))
				{
					item.backgroundColor = AppUtil.getDrawableId(getContext(),
							"tzt_techmenuselectedbg");
				}
				mList.add(item);
			}

		}
		else if (pageInfo.pageType == 1284)
		{
			if (tempList != null)
			{
				tempList.clear();
			}
			int fontWidth = GetBodyWidth() / 3;
			for (int i = 0; pageInfo.tableData != null && i < pageInfo.tableData.length; i++)
			{
				ListItem item = new ListItem();
				item.firstText = pageInfo.tableData[i][0]; // 名称
				// The first row shows its second field as is. Other rows read an 8-character value
				// as 4-2-2 digits, so "12345678" becomes "至1234-56-78"; an empty value shows
				// nothing.
				if (i == 0)
				{
					item.secondText = pageInfo.tableData[i][1];
				}
				else
				{
					item.secondText = pageInfo.tableData[i][1].length() > 0 ? ("至"
							+ pageInfo.tableData[i][1].substring(0, 4) + "-"
							+ pageInfo.tableData[i][1].substring(4, 6) + "-" + pageInfo.tableData[i][1]
							.substring(6))
							: "";
				}
				item.thirdText = pageInfo.tableData[i][2];

				item.firstColor = AppUtil.normalColor;
				item.secondColor = AppUtil.normalColor;
				item.thirdColor = AppUtil.normalColor;

				// The first column gains 20 pixels and the third loses 20, so the three columns
				// still add up to three thirds of the body width.
				item.firstWidth = fontWidth + 10 + 10;
				item.secondWidth = fontWidth;
				item.thirdWidth = fontWidth - 10 - 10;
				item.rowStyle = record.hqOffset;

				mList.add(item);
			}
		}

		// Here the fresh items are copied into the old list object, itemCount is updated, and the
		// adapter is told to redraw.
		if (mList != null && tempList != null)
		{
			tempList.addAll(mList);
			this.mList = tempList;
			itemCount = this.mList.size();
		}

		notifyListViewDataSetChanged();
		// Restores the scroll position saved before a page load, one row past the first visible
		// row at that time.
		if (savedPosition >= 0)
		{
			m_ListView.setSelection(savedPosition + 1);
		}

		RefreshLayout();
	}

	/**
	 * 收到数据执行
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception
	{
		if (req != null)
		{

			if ((pageInfo.pageType == 1020
					|| pageInfo.pageType == 1024
					|| pageInfo.pageType == 1025)
					&& (AppUtil.isEmpty(stockCode) || !stockCode.equals(FormBase.currentStockCode)))
			{
				// 切换股票
				stockCode = FormBase.currentStockCode;
				this.RefreshTradeStockInfo();
				return;
			}

			switch (req.action)
			{
				case 44:
					parseDetailResponse(req);
					break;
				case 35:
					parseTickData(req);
					break;
				case 37:
					parseFinanceData(req);
					break;
				case 10125:
					parseMenuData(req);
					break;
			}

			//初始化页面
			initData();

			this.dealAfterGetData(req);

			//1249 1020
			if ((pageInfo.pageType == 1249
					|| pageInfo.pageType == 1020) && RefreshTimer == null && !AppConfig.config.fullScreen)
			{
				//可以实时
				if (AppConfig.canUse(pageInfo.pageType))
				{
					//开启定时器
					StartRefreshTimer(this, record.hqRefreshTime);
				}
			}

		}
	}

	/**
	 * 解析完数据执行
	 */
	@Override
	public void initData()
	{
		// 释放锁
		m_bHaveSending = false;
		switch (pageInfo.pageType)
		{
			case 1020:
			case 1249:
				if (tradeRows == null || pageSize <= 0)
				{
					return;
				}

				int[] arr = new int[2];
				arr[0] = 3;
				int[] arr2 = new int[2];
				arr2[0] = 3;
				arr[1] = arr2[1] = pageSize;

				cellTexts = (String[][]) Array.newInstance(String.class, arr);
				cellStyles = (int[][]) Array.newInstance(int.class, arr2);

				for (int i = 0; i < pageSize; i++)
				{
					// The "00:" prefix goes only on rows whose marker is 0, i.e. times below 100;
					// for example 45 becomes "00:00:45".
					cellTexts[0][i] = (tradeRows[i][4] < 0 ? "" : "00:")
							+ formatTime(tradeRows[i][0]);
					cellStyles[0][i] = AppUtil.normalColor;

					cellTexts[1][i] = AppUtil.formatPrice(tradeRows[i][1], false, true,
							decimalPlaces, FormBase.marketNo);
					cellStyles[1][i] = AppUtil.compareColor(tradeRows[i][1], headerValue);

					cellTexts[2][i] = record.formatVolume(tradeRows[i][2], FormBase.marketNo) + "";
					cellStyles[2][i] = tradeRows[i][3];

				}

				try
				{
					//用于表格的颜色值进行获取
					colorPalette[0][0] = (AppUtil.getDrawableId(getContext(),
							"tzt_detailnone"));
					colorPalette[0][1] = (AppUtil.getDrawableId(getContext(),
							"tzt_detaildown"));
					colorPalette[0][2] = (AppUtil.getDrawableId(getContext(),
							"tzt_detailup"));

				}
				catch (Exception er)
				{

				}
				break;
			case 1024:
				if (amounts == null || pageSize <= 0)
				{
					return;
				}

				// Records with a negative amount are skipped, so validSize can be smaller than
				// pageSize.
				int validSize = 0;
				for (int i = 0; i < pageSize; i++)
				{
					if (amounts[i] >= 0)
					{
						validSize++;
					}
				}

				cellTexts = new String[3][];
				cellTexts[0] = new String[validSize];
				cellTexts[1] = new String[validSize];

				// Only columns 0 and 1 are replaced; cellTexts[2] stays null, which the 1024
				// rendering never reads.
				cellStyles[0] = new int[validSize];
				cellStyles[1] = new int[validSize];

				// 倒序填充
				int filled = 0;
				for (int i = 0; i < pageSize; i++)
				{
					int price = prices[i];
					if (amounts[i] >= 0)
					{
						// Rows fill from the end: with validSize 3, record 0 goes to index 2 and
						// record 2 to index 0, reversing the order of the reply.
						cellTexts[0][validSize - filled - 1] = AppUtil.formatPrice(price, false, true,
								decimalPlaces, FormBase.marketNo);
						cellStyles[0][validSize - filled - 1] = AppUtil.compareColor(price, headerValue);

						cellTexts[1][validSize - filled - 1] = amounts[i] + "";
						cellStyles[1][validSize - filled - 1] = -22016;
						filled++;
					}
				}
				break;
			case 1538:
			case 1539:
				try
				{
					// Menu pages render straight from pageInfo.tableData; this request only gives
					// dealAfterGetData an action to pass on.
					LinkRequest req2 = new LinkRequest(1538, 0, this);
					this.dealAfterGetData(req2);
				}
				catch (Exception e)
				{

					Logger.log("error", Logger.getStackTrace(e));
				}
				break;
			default:
				break;
		}

		// 设置标题数据
		if (record.isPageAllowed(pageInfo.pageType, this.m_pReq))
		{
			setTitle(); // 设置标题的函数
		}

	}

	/**
	 * 初始化界面数据
	 */
	@Override
	public void onInit()
	{
		try
		{
			//移出所有的视图
			this.removeAllViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// 界面的初始化
		mList = new ArrayList<ListItem>();
		if (mList != null)
		{
			switch (AppConfig.config.brokerId)
			{
				// Broker 2103 gets a list built with false as its last argument and a white
				// background; other brokers pass true.
				case 2103:
					m_ListView = new DragListView(AppConfig.activity,
							this, false);
					m_ListView.setBackgroundColor(Color.WHITE);
					break;
				default:
				{
					m_ListView = new DragListView(AppConfig.activity,
							this, true);
					break;
				}
			}

			m_ListView.setDragHandler(handler);

			mDragAdapter = new StockListAdapter(AppConfig.activity,
					m_ListView, mList, pageInfo.pageType);

			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);

			if (pageInfo.pageType == 1020)
			{
				// 构建头部标题
				buildTimeHeader();
			}
			else if (pageInfo.pageType == 1024)
			{
				buildPriceHeader();

			}

			this.addView(m_ListView);
		}
	}

	/**
	 * 按键按下事件
	 */
	@Override
	public boolean onKeyDown(int vkey)
	{

		// Key-down is consumed without action; all key handling happens on key-up.
		return true;
	}

	/**
	 * 按键抬起事件
	 */
	@Override
	public boolean onKeyUp(int vkey)
	{

		// Navigation runs first. A repaint happens only when no request is in flight, because
		// otherwise the reply will rebuild the list.
		handleKey(vkey);

		// 当有数据正在发送中不对列表数据修改
		if (!m_bHaveSending)
		{
			//在画一次
			repaint();
		}

		// 表示该事件已处理完毕
		return true;
	}

	/**
	 * 个股页面的按钮点击
	 */
	@Override
	public void onbtnClicked(ButtonEvent pButtonEvent)
	{
		switch (pButtonEvent.buttonId)
		{
			case 1002:
			case 1021:
				ChangePage(pButtonEvent.buttonId, false);
				break;
			//前后页
			case 1100:
				onKeyUp(KeyEvent.KEYCODE_DPAD_UP);
				break;
			case 1101:
				onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN);
				break;
			default:
				super.onbtnClicked(pButtonEvent);
				break;
		}
	}

	/**
	 * 设置发送数据包 信息
	 */
	@Override
	public byte[] setData(LinkRequest lnk) throws Exception
	{
		// Each builder adds its parameters to lnk itself and returns null, so this method returns
		// null for every page type.
		byte[] lnkData = null;
		switch (pageInfo.pageType)
		{
			case 1020:
			case 1249:
				lnkData = buildPagedRequest(lnk);
				break;
			case 1024:
				lnkData = buildDetailRequest(lnk);
				break;
			case 1025:
				lnkData = buildPriceRequest(lnk);
				break;
			case 1284:
				lnkData = prepareEmptyRequest(lnk);
				break;
			default:
				break;

		}

		return lnkData;
	}

	@Override
	public void setTitle()
	{
		//全屏下才更新标题
		if (AppConfig.config.fullScreen)
		{
			switch (this.pageInfo.pageType)
			{
				case 1284:
					// 设置有效期查询的标题
					String title = AppUtil.getParam("PARAM_TITLE",
							true);
					if (!AppUtil.isEmpty(title))
					{
						pageInfo.title = title;
					}
					else
					{
						pageInfo.title = "有效期查询";
					}
					break;
			}

			refreshTitle();
		}

	}
}
