/*
 * Shows a stock's intraday trend chart: a price line with gradient fill, an average line,
 * per-point volume bars, a holding line, optional level-2 lines and marker stars, plus a detail
 * table and a side panel of quote fields. createReq sends request 20109, whose parameters
 * appendRequestParams fills through setData. getData then passes each reply to parseResponse,
 * which decodes the base64 fields into per-point arrays and calls updateAll to rebuild positions,
 * scales and the table. Downloads are incremental: scrollOffsetX is the first point to ask for,
 * and dataCount is how many points are held. Setting enabled to true forces the next request to
 * restart from point 0. Drawing, touch and key handlers all read the same cursorIndex, crossMode
 * and pointPositions state, and several of those methods are synchronized with the parser.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.TrendChartForm;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.detail.HistoryTrendPage;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.layout.detail.RequestDataCache;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

// 分时图视图 - 显示股票实时分时数据

public class StockTrendView extends TrendChartForm {
	/**
	 * True while the cursor stays on a chosen point and the float box is drawn. When it is false,
	 * updateAll moves cursorIndex to the newest point, and the back key leaves the page instead of
	 * just leaving cross mode.
	 */
	public boolean crossMode;
	/**
	 * Set from the four header bytes at offset 27 of BinData, divided by 100. It is reset whenever
	 * a reply carries BinData.
	 */
	public long volumeScale;
	public long totalVolume;// 总量
	/**
	 * maxHolding and minHolding are the extremes of the holding values in the latest ChiCangL
	 * batch, and holdingRange is their difference. drawHoldingLine maps minHolding to the bottom
	 * of the volume area and minHolding plus holdingRange to its top.
	 */
	public long maxHolding;
	public long minHolding;
	public long holdingRange;
	/**
	 * Copy of lastTime made by updateAll. It is the reference for the change, percent and up/down
	 * colours in the table, and the value drawn at mid-height of the price chart.
	 */
	public long preClose;
	/**
	 * Number of decimals used to format prices. updateAll sets it from valueScale, and
	 * updateTableData falls back to valueScale if it is still zero or negative.
	 */
	public int priceDecimals;
	public ScreenMetrics showMenuButton;// 显示菜单按钮
	public ScreenMetrics hideMenuButton;// 隐藏菜单按钮
	public ScreenMetrics newTabSelected;
	public ScreenMetrics newTabUnselected;
	public String endDate;
	private boolean level2Enabled;
	public int viewWidth;// 最大显示点数 (MaxCount)
	public int dataCount;// 已收到的点数
	/**
	 * Per-point arrays sized to viewWidth. startTimes is the value drawn as the price line,
	 * endTimes the average line, lastUsed the per-point volume and hitCounts the running volume
	 * total. indexes holds the Lead bars, handles the holding values, and dirty the marker flags.
	 */
	private SlotArrays trendData;
	/**
	 * Screen x of each point, written by layoutPoints. Index i matches index i of trendData.
	 */
	private IntSlots pointPositions;
	/**
	 * Seven columns per point. Column 0 is read first as a flag, column 1 is the sum of columns 2
	 * and 3, and columns 2 to 6 are raw values. The table shows columns 1 to 5.
	 */
	private long[][] level2Data;
	private long[] level2Totals;
	/**
	 * Code whose data this view currently holds. ResizePage, createReq and getData compare it with
	 * stockCode to choose between a refresh and a full reload.
	 */
	private String shownStockCode = "";
	public boolean volumeEnabled = true;
	/**
	 * rangeWidth is twice the widest distance of the day's high or low from lastTime, and it is
	 * the full vertical span of the price chart. baseValue is the largest per-point volume and
	 * sets the top of the volume bars.
	 */
	public long rangeWidth = 0;
	public long baseValue = 0;
	public String[] historyDates;// 历史日期列表
	public int selectedDateIndex;// 当前日期索引
	public String currentDate;// 当前日期
	/**
	 * Set only by the HistoryTrendPage constructor. showPrevDate and showNextDate call it to
	 * retitle the date, so on other paths it stays null.
	 */
	HistoryTrendPage dateSelector;

	/**
	 * Reads the code, market type and, for action 1603, the history date list from the global
	 * parameters. It then starts the refresh timer, except on action 1603 or when AppConfig.canUse
	 * rejects the action, and finishes the page setup. No request is sent here.
	 */
	public StockTrendView(Activity func, View aHost, int aAction, Rect2 aRect) {
		super(func, aHost, aAction, aRect);

		pageInfo.action = aAction;
		selectedIndex = 0;
		rowCounts = new int[] { 8, 3, 2, 5 };

		// On phones the side panel starts visible, unless the menu is hidden by config or the
		// action is 1587 or 1603.
		if (AppConfig.config.isPhone) {
			if (!AppConfig.config.hideMenu && pageInfo.action != 1587
					&& pageInfo.action != 1603) {
				setCrossVisible(true);
			}
		}

		// 从系统参数加载代码信息
		shownStockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
		// A value that fails to parse is ignored and stockType keeps its inherited value.
		String systemCodeStr = AppUtil.getParam("PARAM_ACCOUNT_TYPE", false);
		if (!systemCodeStr.equals(""))
			try {
				stockType = AppUtil.toInt(systemCodeStr);
			} catch (Exception ex) {
			}

		// 读取历史日期信息
		if (pageInfo.action == 1603) {
			// The dates arrive as one string separated by "|". The selected index is clamped to
			// the last date, so with three dates a stored index of 5 becomes 2.
			historyDates = AppUtil.split(AppUtil.getParam(
					"PARAM_HISTORYTREND_DATES", true), "|");
			selectedDateIndex = AppUtil.toInt(AppUtil.getParam(
					"PARAM_INFO_SELEETED", true));
			if (historyDates != null) {
				if (selectedDateIndex >= historyDates.length)
					selectedDateIndex = (historyDates.length - 1);

				currentDate = historyDates[selectedDateIndex];
			}
		}

		// 设置定时刷新任务
		if (refreshTask == null && pageInfo.action != 1603
				&& AppConfig.canUse(pageInfo.action))
			StartRefreshTimer(this, appContext.hqRefreshTime);

		onPageLoaded();
		setTitle();
	}

	/**
	 * Same setup plus a page listener. A non-null dataListener makes drawContent draw only the
	 * show/hide buttons and makes handleMenuClick ignore its buttons.
	 */
	public StockTrendView(Activity func, View aHost, int aAction, Rect2 aRect,
			PageLayout page) {
		this(func, aHost, aAction, aRect);
		this.dataListener = page;
	}

	/**
	 * Used by the history page. currentDate must already be set from the date list, because it is
	 * pushed to the page title at once.
	 */
	public StockTrendView(Activity func, View aHost, int aAction, Rect2 aRect,
			HistoryTrendPage hpage) {
		this(func, aHost, aAction, aRect);
		// 添加日期选择页对象
		this.dateSelector = hpage;
		this.dateSelector.setHistoryTitle(currentDate);
	}

	/**
	 * True for codes where the side panel has two modes (depth and five-level book). toggleMode
	 * cycles between them, and parseResponse sets pendingCount to 2 for them.
	 */
	private boolean isMarketSupported() {
		return appContext.isFormCode(FormBase.stockType)
				|| (appContext.isHighRangeCode(FormBase.stockType) && !appContext.isTradeCode(FormBase.stockType))
				|| appContext.isBackCode(FormBase.stockType);
	}

	/**
	 * Fills row 1 of tableData for the point at cursorIndex and rebuilds rowColors to match. Any
	 * exception, such as an index past the arrays, is logged and the row keeps its older text.
	 */
	private void updateTableData() {
		if (trendData == null)
			return;

		// Only a fallback: updateAll normally sets priceDecimals just before calling here.
		if (priceDecimals <= 0)
			priceDecimals = valueScale;

		try {
			// Signed change of the cursor point from the previous close, in raw integer units. It
			// feeds the 涨 and 幅 columns and their colours.
			int priceChange = (int) (trendData.startTimes[cursorIndex] - preClose);
			// 初始化表格数据
			if (tableData == null) {
				// The header row is built once and reused. Only columns 11 and 12 of the header
				// are rewritten later.
				tableData = new String[2][18];
				tableData[0] = new String[] { "时", "新", "昨", "涨", "幅",
						"高", "低", "换", "", "", "", "分时量", "", "净", "主", "大", "中",
						"散" };
			}

			tableData[1][0] = minuteToTime(cursorIndex);
			tableData[1][1] = AppUtil.formatValue(
					trendData.startTimes[cursorIndex], priceDecimals, precision);
			tableData[1][2] = AppUtil.formatValue(preClose,
					priceDecimals, precision);
			tableData[1][3] = AppUtil.formatValue(priceChange,
					priceDecimals, precision);

			// The percent is scaled by powers of ten chosen from precision and priceDecimals and
			// printed with idx+priceDecimals decimals. This lets integer division keep two
			// decimals of percent. A previous close of zero or less gives 0 instead of dividing.
			if (precision < 2) {
				int idx = 2 - precision + (priceDecimals != 0 ? 1 : 2) + 1;
				long percent = preClose > 0 ? priceChange
						* AppUtil.powers[idx + 2]
						* AppUtil.powers[priceDecimals] / preClose : 0;
				tableData[1][4] = AppUtil.formatValue(percent,
						idx + priceDecimals, 2) + "%";
			} else {
				int idx;
				if (priceDecimals == 0)
					idx = 2;
				else
					idx = 1;
				long percent = preClose > 0 ? priceChange
						* AppUtil.powers[idx + 2]
						* AppUtil.powers[priceDecimals] / preClose : 0;
				tableData[1][4] = AppUtil.formatValue(percent,
						idx + priceDecimals, 2) + "%";
			}

			// 填充表格内容
			tableData[1][5] = AppUtil.formatValue(timeB,
					priceDecimals, precision);
			tableData[1][6] = AppUtil.formatValue(timeC,
					priceDecimals, precision);

			// This is the share of total volume traded up to the cursor in hundredths of a percent,
			// shown as a percent. It falls back to "-.-%" while the total is still 0.
			if (totalVolume > 0)
				tableData[1][7] = AppUtil.formatValue(
						trendData.hitCounts[cursorIndex] * 10000 / totalVolume,
						2, precision) + "%";
			else
				tableData[1][7] = "-.-%";

			// Columns 8 to 10 are left blank. The rowColors array built next is index-aligned with
			// the 18 table columns, so a column added to one must be added to the other.
			tableData[1][8] = "";
			tableData[1][9] = "";
			tableData[1][10] = "";
			tableData[1][11] = AppUtil.formatValue(
					trendData.lastUsed[cursorIndex], 0, 2);

			// 设置行颜色
			rowColors = new int[] {
					whiteColor,
					(trendData.startTimes[cursorIndex] >= preClose) ? AppUtil.upColor
							: AppUtil.downColor,
					whiteColor,
					(priceChange > 0) ? AppUtil.upColor : AppUtil.downColor,
					(priceChange > 0) ? AppUtil.upColor : AppUtil.downColor,
					(timeB >= preClose) ? AppUtil.upColor : AppUtil.downColor,
					(timeC >= preClose) ? AppUtil.upColor : AppUtil.downColor,
					whiteColor,
					(trendData.startTimes[cursorIndex] >= preClose) ? AppUtil.upColor
							: AppUtil.downColor,
					(trendData.endTimes[cursorIndex] >= preClose) ? AppUtil.upColor
							: AppUtil.downColor,
					whiteColor,
					whiteColor,
					blueColor, yellowColor, blueColor, yellowColor, greenColor,
					yellowColor };

			// 处理分时量列表头和数据
			tableData[0][11] = "分时量";
			// Column 11 is rewritten with the same per-point volume. The header cell is also
			// reset, because nothing else restores it after the table is first built.
			tableData[1][11] = AppUtil.formatValue(
					trendData.lastUsed[cursorIndex], 0, 2);

			// The holding column is labelled only when the reply carried holding data. Otherwise
			// its header is blanked and the value cell keeps any older text.
			if (trendData.handles != null) {
				tableData[0][12] = "持仓线";
				tableData[1][12] = "" + trendData.handles[cursorIndex];
			} else {
				tableData[0][12] = "";
			}

			// Table columns 13 to 17 show level2Data columns 1 to 5 as absolute values, with a
			// leading "-" for negatives. Any cell still empty falls back to "-.-".
			for (int i = 13; i < 18; i++) {
				if (level2Data != null)
					tableData[1][i] = ((level2Data[cursorIndex][i - 12] < 0) ? "-"
							: "")
							+ insertUnit(AppUtil.formatValue(
									Math.abs(level2Data[cursorIndex][i - 12]),
									0, 2));

				if (AppUtil.isEmpty(tableData[1][i]))
					tableData[1][i] = "-.-";
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
	}

	// 计算每个交易时段的分钟数
	private void parseTimeSlots() {
		// Each pair of labelTexts entries is an "HH:MM" start and end time, and the difference in
		// minutes is stored per session. For example, "09:30" and "11:30" give (11-9)*60 + (30-30)
		// = 120.
		int rangeCount = labelTexts.length / 2;
		splitRatios = new int[rangeCount];

		for (int i = 0; i < rangeCount; i++) {
			int startH = AppUtil.toInt(labelTexts[i * 2].substring(0, 2));
			int startM = AppUtil.toInt(labelTexts[i * 2].substring(3, 5));
			int endH = AppUtil.toInt(labelTexts[i * 2 + 1].substring(0, 2));
			int endM = AppUtil.toInt(labelTexts[i * 2 + 1].substring(3, 5));
			splitRatios[i] = (endH - startH) * 60 + (endM - startM);
		}
	}

	/**
	 * Draws the level-2 totals as a polyline in the given rect, mapping minValue to the bottom and
	 * maxValue to the top. Y values are clamped to the rect. The line stops at the first point
	 * whose x is not positive.
	 */
	private void drawLevel2Line(Painter g, Rect2 aRect, int[] xCoords,
			long[] aValues, int maxValue, int minValue) {
		if (aValues == null || maxValue == minValue)
			return;

		int bottom = aRect.bottom;
		int range = maxValue - minValue;
		int scale = calcScale(aRect.height(), range) + priceDecimals;
		// ratio is height/range in fixed point with scale decimals. priceDecimals is added so
		// small ranges keep precision before the final division.
		int ratio = (int) (aRect.height() * AppUtil.powers[scale] / range);
		int lastY = (int) (bottom - (aValues[0] - minValue) * ratio
				/ AppUtil.powers[scale]);
		g.setColor(0xFFFFAA00);
		int count = dataCount;
		if (dataCount == viewWidth)
			count = dataCount;

		painter.setAntiAlias(true);
		int i = 1;
		while (i < count && xCoords[i] > 0) {
			int y;
			if (xCoords[i] <= 0) {
				y = lastY;
			} else {
				y = (int) (bottom - (aValues[i] - minValue) * ratio
						/ AppUtil.powers[scale]);
				if (y > bottom)
					y = bottom;
				else if (y < aRect.top)
					y = aRect.top;

				g.drawLine(xCoords[i - 1], lastY, xCoords[i], y);
			}
			i++;
			lastY = y;
		}
		painter.setAntiAlias(false);
	}

	// 返回第二列的最大值和最小值
	private long[] findPriceRange(long[][] aData) {
		// Scans column 1 of every row up to the array's capacity, not only up to dataCount. Rows
		// not filled yet are still 0, so with any unfilled row the minimum is at most 0. An empty
		// array throws, and both callers catch that.
		long max = aData[0][1];
		long min = aData[0][1];
		for (int i = 1; i < aData.length; i++) {
			if (max < aData[i][1])
				max = aData[i][1];
			if (min > aData[i][1])
				min = aData[i][1];
		}
		return new long[] { max, min };
	}

	/**
	 * Reformats a numeric volume string through AppUtil.formatValue with no decimals. Text that is
	 * not a long is returned unchanged.
	 */
	private String formatVolumeText(String aValue) {
		try {
			aValue = AppUtil.formatValue(Long.parseLong(aValue), 0, 0);
		} catch (Exception ex) {
		}
		return aValue;
	}

	/**
	 * Returns false only when the broker id is one of the listed ones and the action is 1603.
	 * Every other combination allows the menu.
	 */
	private boolean canShowMenu(int pageAction) {
		boolean allowed;
		switch (AppConfig.config.brokerId) {
		case 1100:
		case 1200:
		case 1900:
		case 2100:
		case 2101:
		case 2303:
		case 3100:
			allowed = false;
			break;
		default:
			allowed = true;
			break;
		}

		return allowed || pageAction != 1603;
	}

	// 将分时点序号换算为时间
	private String minuteToTime(int minute) {
		// Maps a point index to a clock time by walking the sessions in splitRatios. With sessions
		// 09:30-11:30 and 13:00-15:00 (120 minutes each), index 60 stays in session 0 and gives
		// 10:30. Index 150 passes the first 120 minutes, leaving 30 into session 1, which gives
		// 13:30. An index past every session returns "".
		if (splitRatios == null)
			parseTimeSlots();

		int slot = 0;
		int passed = 0;
		int total = 0;
		while (slot < splitRatios.length) {
			total += splitRatios[slot];
			// passed ends up as the total minutes of all sessions before the current one. It is
			// reset to session 0's length while slot is 0 or 1, and then grows by one session per
			// later slot.
			if (slot - 1 > 0)
				passed += splitRatios[slot - 1];
			else
				passed = splitRatios[0];

			if (total < minute) {
				slot++;
				continue;
			}

			if (slot > 0)
				minute -= passed;

			int startH = AppUtil.toInt(labelTexts[slot * 2].substring(0, 2));
			int startM = AppUtil.toInt(labelTexts[slot * 2].substring(3, 5));
			int hour = startH + minute / 60;
			int min = startM + minute % 60;
			// Carries minute overflow or underflow into the hour, so that a start of 09:30 plus 45
			// minutes gives 10:15, not 09:75.
			if (min >= 60) {
				hour++;
				min -= 60;
			} else if (min < 0) {
				hour--;
				min += 60;
			}
			return (hour < 10 ? "0" + hour : "" + hour) + ":"
					+ (min < 10 ? "0" + min : "" + min);
		}
		return "";
	}

	private byte[] appendRequestParams(LinkRequest aPackage) throws Exception {
		// Fills the request package in place and returns null. Nothing is sent when no code is
		// shown.
		if (AppUtil.isEmpty(shownStockCode))
			return null;

		// 构造请求包
		if (scrollOffsetX >= dataCount || enabled)
			scrollOffsetX = 0;

		try {
			aPackage.startRequest();
			aPackage.addParam("StockCode", shownStockCode);
			// StartPos is the first point wanted. It is forced to 0 when enabled is set or when
			// the offset is not below dataCount, which asks for the whole day again.
			aPackage.addParam("StartPos", "" + scrollOffsetX);
			if ("1".equals(appContext.ggt10Flag))
				aPackage.addParam("Level", "2");
			else
				aPackage.addParam("Level", "");
			aPackage.addParam("AccountIndex", appContext.getFlagString());
			aPackage.addParam("NewMarketNo", "" + FormBase.stockType);
			aPackage.addParam("BeginDate", currentDate);
			aPackage.addParam("EndDate", endDate);
			// BeginDate is sent once and then cleared, so later refreshes of the same view send an
			// empty date. showPrevDate and showNextDate set it again before each date change.
			currentDate = "";
			Logger.log("StockType", shownStockCode + ":" + FormBase.stockType);
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}

	/**
	 * Decodes one reply into the per-point arrays. Fields are read in a fixed order: the ruler
	 * labels, the BinData header, Grid points, Lead bars, holding values, markers, market type,
	 * level-2 rows and the query items. updateAll runs last. It is synchronized with drawing and
	 * with getData, so the arrays never change mid-frame.
	 */
	private synchronized boolean parseResponse(LinkRequest aPackage) {
		try {
			// A negative errorNo marks a failed reply. Only the panel mode count and the default
			// mode are set up so that the menu still works. Otherwise errorNo is used as the
			// number of points in this reply.
			if (aPackage.errorNo < 0) {
				// 检查是否是需要多页请求的市场
				if (isMarketSupported())
					pendingCount = 2;
				else
					pendingCount = 1;

				// 设置默认显示模式
				if (selectedColumn == -1)
					setDefaultMode();

				return false;
			}

			// If the server starts later than the offset asked for, the held data has a gap. The
			// view resets to 0, sets enabled and re-sends for a full download.
			int startPos = aPackage.responseData.getInt("StartPos");
			if (scrollOffsetX < startPos) // 起始点未找到，重新发包
			{
				scrollOffsetX = 0;
				enabled = true;
				createReq(false);
				return false;
			}

			// Full downloads (StartPos 0) that are neither retries nor silent are handed to the
			// cache hook. Action 1603 is left out.
			if (pageInfo.action != 1603
					&& startPos == 0 && !aPackage.retry && !aPackage.silent)
				handleRequestCache(aPackage);

			// A reply from point 0 replaces everything, so all per-point state is cleared first.
			if (startPos == 0)
				resetData();

			// BeginDate holds the session labels separated by "|". A trailing "|" gets a line
			// break added before splitting, and only the first row of the split table is used.
			String filledString = aPackage.responseData.getString("BeginDate");// 取标尺
			String[][] labels = AppUtil.splitTable(
					filledString.endsWith("|") ? filledString + "\r\n" : filledString, "|");
			labelTexts = new String[labels[0].length];
			for (int i = 0; i < labelTexts.length; i++) {
				labelTexts[i] = labels[0][i];
			}

			// Session lengths are recomputed on full downloads and whenever they are missing.
			// Incremental replies reuse the earlier lengths.
			if (scrollOffsetX == 0)
				splitRatios = null;
			if (splitRatios == null)
				parseTimeSlots();

			// MaxCount is the full-day point count. It sizes every per-point array and sets the
			// spacing in layoutPoints.
			viewWidth = aPackage.responseData.getInt("MaxCount");// 取最大显示数量

			long iTime2 = 0;
			long iTime1 = 0;
			byte[] aPackageParam = aPackage.responseData.getBytes("BinData");
			// BinData is a name, a separator, then base64. After decoding, the fixed header is
			// read as: 4 bytes previous close (lastTime), 4 bytes lastRequestTime, 1 byte
			// precision and 1 byte valueScale. Next come 4 bytes iTime1, 8 bytes total volume, 4
			// bytes iTime2, a 1-byte reset flag and 4 bytes at offset 27.
			if ((aPackageParam == null ? -1 : aPackageParam.length) > 0) {
				boolean noName = AppUtil.isEmpty(stockName);
				// Action 1627 keeps its stock name and only logs it. Every other action takes the
				// text before the separator as the name.
				int dwPos = LinkRequest.findSeparator(aPackageParam, 0);
				if (pageInfo.action != 1627) {
					stockName = new String(aPackageParam, 0, dwPos).trim();
					Logger.log("StockName", "1;" + stockName + ":" + stockCode);
				} else {
					Logger.log("StockName", "2;" + stockName + ":" + stockCode);
				}
				dwPos++;

				byte[] src = Base64.decode(aPackageParam, dwPos,
						aPackageParam.length - dwPos, Base64.DEFAULT);

				// Sets the futures title only when this reply first supplies a name, and not on
				// action 1003.
				if (noName && isFutureMarket() && pageInfo.action != 1003) {
					appContext.setViewTitle(parentView, appContext.getViewGroup(
							parentView).buildStockTitle(1), "", "", this);
				}
				lastTime = aPackage.readPackedInt(src, 0, 4); // 昨收
				lastRequestTime = aPackage.readPackedInt(src, 4, 4); // 昨结
				precision = aPackage.readPackedInt(src, 8, 1);
				valueScale = aPackage.readPackedInt(src, 9, 1);
				iTime1 = aPackage.readPackedInt(src, 10, 4);
				// timeC keeps the lowest iTime1 seen, so it is seeded only while it is still 0.
				if (timeC == 0)
					timeC = iTime1;

				totalVolume = aPackage.readPackedInt(src, 14, 8); // 总量
				iTime2 = aPackage.readPackedInt(src, 22, 4);
				// A reset flag of 1 drops the held points and cursor. The array block below then
				// allocates fresh arrays and fills them from index 0.
				if (aPackage.readPackedInt(src, 26, 1) == 1) {
					trendData = null;
					scrollOffsetX = 0;
					crossMode = false;
					cursorIndex = 0;
				}
				volumeScale = aPackage.readPackedInt(src, 27, 4) / 100;
			}

			// 初始化数据
			if (trendData == null || scrollOffsetX == 0) {
				// Arrays are reallocated on every full download. viewWidth may change between
				// replies, so old arrays could not be reused.
				trendData = new SlotArrays(viewWidth);
				pointPositions = new IntSlots(viewWidth);
				level2Data = new long[viewWidth][7];
				level2Totals = new long[viewWidth];
			}

			// Points held after this reply, capped at capacity. For example, offset 120 with
			// errorNo 5 and viewWidth 241 gives 125, while offset 238 with errorNo 5 gives 241.
			dataCount = Math.min(scrollOffsetX + aPackage.errorNo,
					trendData.startTimes.length);

			// 解析价格数据
			byte[] aPricesData = aPackage.responseData.getBytes("Grid");
			if (aPricesData != null)
				aPricesData = Base64.decode(aPricesData, 0, aPricesData.length,
						Base64.DEFAULT);

			int iTemp = (aPricesData == null) ? -1 : aPricesData.length;
			long maxHigh = 0;
			if (iTemp > 0) {
				int currentPos = 0;
				// Each Grid point is 12 bytes: two 4-byte values stored as offsets from iTime1,
				// then a 4-byte volume. A negative volume is treated as 0. maxHigh tracks the
				// largest volume in this batch.
				for (int i = scrollOffsetX; i < dataCount; i++) {
					trendData.startTimes[i] = aPackage.readPackedInt(aPricesData,
							currentPos, 4) + iTime1;
					currentPos += 4;
					trendData.endTimes[i] = aPackage.readPackedInt(aPricesData,
							currentPos, 4) + iTime1;
					currentPos += 4;
					long count = aPackage.readPackedInt(aPricesData, currentPos, 4);
					currentPos += 4;
					if (count < 0)
						count = 0;

					maxHigh = (maxHigh < count) ? count : maxHigh;
					trendData.lastUsed[i] = count;
					// hitCounts is a running total. Volumes 5, 3 and 4 give 5, 8 and 12. Because
					// of this, an incremental reply needs point scrollOffsetX-1 already held.
					trendData.hitCounts[i] = (i > 0 ? trendData.hitCounts[i - 1]
							: 0) + count;
				}
			}

			// When the header gives zeros, the previous close is used in their place. This keeps
			// the price scale centred on lastTime instead of zero.
			if (lastRequestTime == 0)
				lastRequestTime = lastTime;

			if (timeC == 0)
				iTime1 = timeC = lastTime;

			if (iTime2 == 0)
				iTime2 = lastTime;

			// 解析领先指标数据
			byte[] aVolumeData = aPackage.responseData.getBytes("Lead");
			if (aVolumeData != null)
				aVolumeData = Base64.decode(aVolumeData, 0, aVolumeData.length,
						Base64.DEFAULT);

			iTemp = (aVolumeData == null) ? -1 : aVolumeData.length;
			if (iTemp > 0) {
				// Lead gives one 4-byte value per point, drawn as centred bars. A reply without
				// Lead clears the array, so no stale bars remain.
				if (trendData.indexes == null)
					trendData.indexes = new int[viewWidth];

				int currentPos = 0;
				for (int i = scrollOffsetX; i < dataCount; i++) {
					trendData.indexes[i] = aPackage.readPackedInt(aVolumeData,
							currentPos, 4);
					currentPos += 4;
				}
			} else if (trendData.indexes != null) {
				trendData.indexes = null;
			}

			// 解析持仓量数据
			byte[] aHandleData = aPackage.responseData.getBytes("ChiCangL");
			if (aHandleData != null)
				aHandleData = Base64.decode(aHandleData, 0, aHandleData.length,
						Base64.DEFAULT);

			iTemp = (aHandleData == null) ? -1 : aHandleData.length;
			if (iTemp > 0) {
				if (trendData.handles == null)
					trendData.handles = new long[viewWidth];

				int currentPos = 0;
				// The holding range covers only this batch. The i == scrollOffsetX test seeds the
				// minimum with the first value read, because the 0 start would otherwise always
				// win.
				maxHolding = 0;
				minHolding = 0;
				for (int i = scrollOffsetX; i < dataCount; i++) {
					trendData.handles[i] = aPackage.readPackedInt(aHandleData,
							currentPos, 4);
					currentPos += 4;
					if (maxHolding < trendData.handles[i])
						maxHolding = trendData.handles[i];

					if (minHolding > trendData.handles[i] || i == scrollOffsetX)
						minHolding = trendData.handles[i];
				}
			} else {
				maxHolding = 0;
				minHolding = 0;
				if (trendData.handles != null)
					trendData.handles = null;
			}

			// 解析标记点
			byte[] aSignData = aPackage.responseData.getBytes("Title");
			if (aSignData != null)
				aSignData = Base64.decode(aSignData, 0, aSignData.length,
						Base64.DEFAULT);

			if ((aSignData == null ? -1 : aSignData.length) > 0) {
				// Title is a 4-byte count followed by 2-byte point indexes relative to
				// scrollOffsetX. Indexes outside the array are skipped, and reading stops early if
				// the bytes run out before the count.
				if (trendData.dirty == null)
					trendData.dirty = new boolean[viewWidth];

				int drawCount = aPackage.readPackedInt(aSignData, 0, 4);
				int currentPos = 4;
				while (drawCount-- > 0 && currentPos + 2 <= aSignData.length) {
					int index = aPackage.readPackedInt(aSignData, currentPos, 2)
							+ scrollOffsetX;
					if (index >= 0 && index < trendData.dirty.length)
						trendData.dirty[index] = true;
					currentPos += 2;
				}
			}

			// NewMarketNo takes priority. The older stocktype field is read only when NewMarketNo
			// is negative.
			stockType = aPackage.responseData.getInt("NewMarketNo"); // 证券市场
			if (stockType < 0)
				stockType = aPackage.responseData.getInt("stocktype");


			// Two panel modes (depth and five-level) for supported markets, one otherwise. The
			// default mode is applied only while no mode has been chosen since the last reset.
			if (isMarketSupported())
				pendingCount = 2;
			else
				pendingCount = 1;

			if (selectedColumn == -1)
				setDefaultMode();

			// level2 数据
			String level = aPackage.responseData.getString("level");
			level2Enabled = level != null && level.equals("2");
			byte[] level2Bin = aPackage.responseData.getBytes("level2bin");
			if (level2Bin != null)
				level2Bin = Base64.decode(level2Bin, 0, level2Bin.length,
						Base64.DEFAULT);

			int len;
			if (level2Bin == null)
				len = -1;
			else
				len = level2Bin.length;

			// Level-2 lines need both the reply flag and non-empty level2bin. Without them
			// selectedIndex goes back to 0, the normal volume view.
			level2Enabled = len > 0 & level2Enabled;

			if (!level2Enabled)
				selectedIndex = 0;

			if (level2Enabled) {
				// level2bin begins with a 4-byte unitDivisor. Then each point has a 4-byte flag
				// followed by five 4-byte values.
				unitDivisor = aPackage.readPackedInt(level2Bin, 0, 4);
				if (len > 0) {
					int currentPos = 4;
					for (int i = scrollOffsetX; i < dataCount; i++) {
						// If the data runs out before dataCount, the point copies the previous row
						// and its total is set to 0.
						if (currentPos >= len) {
							System.arraycopy(level2Data[i - 1], 0,
									level2Data[i], 0, level2Data[i].length);
							level2Totals[i] = 0;
							continue;
						}

						level2Data[i][0] = aPackage.readPackedInt(level2Bin,
								currentPos, 4);
						currentPos += 4;
						// A zero flag after the first point means the point is unchanged. The
						// previous row's columns 1 to 6 are copied and the five unread values (20
						// bytes) are skipped.
						if (i != 0 && level2Data[i][0] == 0) {
							System.arraycopy(level2Data[i - 1], 1,
									level2Data[i], 1, level2Data[i].length - 1);
							currentPos += 5 * 4;
							level2Totals[i] = level2Totals[i - 1];
						} else {
							level2Data[i][1] = 0;
							// Columns 2 to 6 are read in order, and column 1 is the sum of columns
							// 2 and 3 only. For example, 300 and -120 give 180.
							for (int j = 2; j < level2Data[i].length; j++) {
								level2Data[i][j] = aPackage.readPackedInt(
										level2Bin, currentPos, 4);
								currentPos += 4;
								if (j < 4)
									level2Data[i][1] += level2Data[i][j];
							}

							// A point whose columns 2 to 5 are all zero also takes the previous
							// row, so a gap does not drop the line to zero.
							if (i != 0 && level2Data[i][2] == 0
									&& level2Data[i][3] == 0
									&& level2Data[i][4] == 0
									&& level2Data[i][5] == 0) {
								System.arraycopy(level2Data[i - 1], 1,
										level2Data[i], 1,
										level2Data[i].length - 1);
							}

							level2Totals[i] = level2Data[i][1];
						}
					}
				}

				// The level-2 axis labels are the maximum, midpoint and minimum of column 1. With
				// 900 and -300, the labels show 900, 300 and -300.
				long[] pRange = findPriceRange(level2Data);
				priceTexts[8] = insertUnit(AppUtil.formatValue(pRange[0], 0, 2));
				priceTexts[9] = insertUnit(AppUtil.formatValue(
						(pRange[0] + pRange[1]) / 2, 0, 2));
				priceTexts[10] = insertUnit(AppUtil.formatValue(pRange[1], 0, 2));
			}

			// Query items are loaded only when the app has the feature enabled and the reply
			// reports at least one item.
			int queryCount = aPackage.responseData.getInt("AccountIndex");
			if (appContext.flagQ && queryCount > 0)// 有查询项
			{
				appContext.loadQuery(aPackage, stockType);
			}

			// The volume axis labels are rebuilt when this batch reaches the running maximum or
			// has no volume at all. They show the maximum, half of it and 0.
			if (timeA <= maxHigh || maxHigh == 0) {
				priceTexts[5] = AppUtil.formatValue(maxHigh, 0, 2);
				priceTexts[6] = AppUtil.formatValue(maxHigh / 2, 0, 2);
				priceTexts[7] = "0";
			}

			// 计算价格标尺
			if (timeB <= iTime2 || timeC >= iTime1 || iTime1 == 0 || iTime2 == 0) {
				// The price scale is symmetric around lastTime. Its half-height is the larger
				// distance to iTime2 or iTime1, and the extra factor of ten keeps half a step.
				// With lastTime 1000, iTime2 1050 and iTime1 980, a is 500, b is 200 and half is
				// 250. The labels then read 1050, 1025, 1000, 975 and 950, and maxValue and
				// minValue become 1050 and 950.
				long a = Math.abs(lastTime - iTime2) * 10;
				long b = Math.abs(lastTime - iTime1) * 10;
				long half = ((a < b) ? b : a) / 2;
				maxValue = (lastTime * 10 + 2 * half) / 10;
				minValue = (lastTime * 10 - 2 * half) / 10;

				priceTexts[0] = AppUtil.formatValue(lastTime * 10 + 2 * half,
						valueScale + 1, precision);
				priceTexts[1] = AppUtil.formatValue(lastTime * 10 + half,
						valueScale + 1, precision);
				priceTexts[2] = AppUtil.formatValue(lastTime,
						valueScale, precision);
				priceTexts[3] = AppUtil.formatValue(lastTime * 10 - half,
						valueScale + 1, precision);
				priceTexts[4] = AppUtil.formatValue(lastTime * 10 - half * 2,
						valueScale + 1, precision);
				// Intermediate labels that format the same as a neighbour are blanked. This
				// happens when the range is too small for the shown precision.
				if (priceTexts[1].equals(priceTexts[0])
						|| priceTexts[1].equals(priceTexts[2]))
					priceTexts[1] = "";

				if (priceTexts[3].equals(priceTexts[4])
						|| priceTexts[3].equals(priceTexts[2]))
					priceTexts[3] = "";
			}

			// timeA, timeB and timeC keep the day's largest volume, highest iTime2 and lowest
			// iTime1. The 高 and 低 columns and the scale in updateAll read them.
			if (timeA < maxHigh)
				timeA = maxHigh;

			if (timeB < iTime2)
				timeB = iTime2;

			if (timeC > iTime1)
				timeC = iTime1;

			// Any exception above is logged, and the points parsed so far are kept. Even then the
			// offset below is still moved.
			updateAll();
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		// The next incremental request starts at the newest point, so that point is fetched again
		// and overwritten. For example, 125 points held makes the next StartPos 124.
		if (dataCount > 0)
			scrollOffsetX = dataCount - 1;

		return true;
	}

	/**
	 * Clears the cursor, running extremes, panel mode and title, and allocates empty arrays at the
	 * current viewWidth. It also resets the shared quote result when a quote view exists. The next
	 * parse must supply viewWidth again.
	 */
	public void resetData() {
		selectedColumn = -1;
		pendingCount = 0;

		scrollOffsetX = 0;
		timeA = 0;
		timeB = 0;
		timeC = 0;

		crossMode = false;
		pageInfo.caption = "";
		cursorIndex = 0;

		trendData = new SlotArrays(viewWidth);
		pointPositions = new IntSlots(viewWidth);

		initLabels();
		// 初始化level2数据
		level2Data = new long[viewWidth][7];
		level2Totals = new long[viewWidth];
		if (TechCycleLayout.quoteView != null) {
			appContext.lastResult = new QuoteData();
			TechCycleLayout.quoteView.initData();
		}
	}

	/**
	 * True only for the three listed broker ids. It controls the futures title and the reload of
	 * an empty code in onDraw and touch handling.
	 */
	public boolean isFutureMarket() {
		return AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 3300
				|| AppConfig.config.brokerId == 1202;
	}

	/**
	 * Moves the side panel to its next mode: with pendingCount 2, column 1 goes to 0 and 0 goes to
	 * 1. It then shows the panel and rebuilds. pendingCount must be positive here, because it is
	 * used as a modulus.
	 */
	public void toggleMode() {
		if (isMarketSupported())
			selectedColumn = (selectedColumn + 1) % pendingCount;
		else
			selectedColumn = 0;

		setCrossVisible(true);
		initData();
		repaint();
	}

	/**
	 * Supported markets start on mode 1 (the five-level book), and the others on mode 0 (the depth
	 * table).
	 */
	public void setDefaultMode() {
		if (isMarketSupported())
			selectedColumn = 1;
		else
			selectedColumn = 0;
	}

	/**
	 * On tablets the parent group mirrors the cursor. The cast assumes that the parent of a
	 * non-phone view is a PadViewGroup.
	 */
	public void updatePadView() {
		if (!AppConfig.config.isPhone) {
			PadViewGroup page = (PadViewGroup) parentView;
			page.updateCursor(pageInfo.action == 1003, cursorIndex, crossMode);
		}
	}

	/**
	 * Phone-only. Steps back one date, sets enabled so the whole day is fetched, updates the title
	 * and sends the request. At the first date a message is shown instead.
	 */
	public void showPrevDate() {
		if (!AppConfig.config.isPhone || historyDates == null)
			return;

		if (selectedDateIndex > 0) {
			selectedDateIndex--;
			enabled = true;
			currentDate = historyDates[selectedDateIndex];
			dateSelector.setHistoryTitle(currentDate);
			createReq(false);
		} else {
			showMessage("第一日", 0);
		}
	}

	/**
	 * Mirror of showPrevDate: steps to the next date, or shows a message at the last one.
	 */
	public void showNextDate() {
		if (!AppConfig.config.isPhone || historyDates == null)
			return;

		if (selectedDateIndex < historyDates.length - 1) {
			selectedDateIndex++;
			enabled = true;
			currentDate = historyDates[selectedDateIndex];
			dateSelector.setHistoryTitle(currentDate);
			createReq(false);
		} else {
			showMessage("最后一日", 0);
		}
	}

	/**
	 * A new rect clears the button rects so the menu rebuilds them. If the same code is shown,
	 * only layout and derived values are rebuilt. If the code changed, it is adopted and a full
	 * reload starts.
	 */
	@Override
	public void ResizePage(Rect2 aRect, String aValue) {
		if (aRect != null) {
			this.viewRect = aRect;
			indicatorButtonRects = null;
		}

		crossMode = false;
		if (!AppUtil.isEmpty(shownStockCode) && shownStockCode.equals(stockCode)) {
			layoutRects();
			initData();
			repaint();
		} else {
			shownStockCode = stockCode;
			layoutRects();
			onLoadComplete();
			resetScroll();
			repaint();
		}
	}

	/**
	 * Decides whether the average line is drawn. It is false when no code is shown or on action
	 * 1627. Otherwise it is true for codes that are neither system nor menu codes, and for the two
	 * listed codes.
	 */
	public boolean isIndexStock() {
		String code = (AppUtil.isEmpty(shownStockCode) ? FormBase.stockCode
				: shownStockCode).toUpperCase();
		return !AppUtil.isEmpty(shownStockCode) && pageInfo.action != 1627 ? (!appContext
				.isSystemCode(stockType) && !appContext.isMenuCode(stockType))
				|| code.equals("1A0001") || code.equals("2A01")
				: false;
	}

	/**
	 * Rebuilds everything derived from the held points: layout, the cursor (moved to the newest
	 * point unless in cross mode), x positions, the table, and the price and volume spans. Parsing
	 * and most view changes call it.
	 */
	public void updateAll() {
		layoutRects();
		if (!crossMode && dataCount > 0)
			cursorIndex = dataCount - 1;

		layoutPoints(leftRect);
		preClose = lastTime;
		priceDecimals = valueScale;
		updateTableData();

		long iRange1 = Math.abs(lastTime - timeB);
		long iRange2 = Math.abs(lastTime - timeC);

		// With lastTime 1000, a high of 1050 and a low of 980, the wider side is 50, so rangeWidth
		// is 100. That puts 950 and 1050 at the chart's edges.
		rangeWidth = ((iRange1 < iRange2) ? iRange2 : iRange1) * 2;
		baseValue = timeA;

		holdingRange = maxHolding - minHolding;
	}

	/**
	 * Returns 1 for the hide button (rect 1) or 2 for the panel (rect 2) while the panel is
	 * visible, and 0 for the show button when it is hidden. Any other point gives -1. It also
	 * gives -1 before panel modes or button rects exist, and on action 1603.
	 */
	public int hitTestButton(int x, int y) {
		int retValue = 1;
		// 判断x,y在哪个区域
		if (pendingCount > 0 && indicatorButtonRects != null && pageInfo.action != 1603) {
			if (crossVisible) {
				if (indicatorButtonRects[1] == null || !indicatorButtonRects[1].contains(x, y))
					retValue = indicatorButtonRects[2] != null
							&& indicatorButtonRects[2].contains(x, y) ? 2 : -1;
			} else {
				retValue = indicatorButtonRects[0] != null
						&& indicatorButtonRects[0].contains(x, y) ? 0 : -1;
			}
		} else {
			retValue = -1;
		}

		return retValue;
	}

	/**
	 * Moves the cursor to the point under x, updates the crosshair row and the table, and
	 * repaints. A touch outside the chart area snaps the cursor back to the newest point. The
	 * method does nothing until points and positions exist, and on action 1003 until the bottom
	 * area is laid out.
	 */
	public void moveCursor(int x, int y, MotionEvent event) {
		if (trendData == null || pointPositions == null
				|| pointPositions.slots == null || leftRect == null
				|| (pageInfo.action == 1003 && bottomRect == null)
				|| dataCount <= 0)
			return;

		// Only touches between the top of the main chart and the bottom of the mobile top area, or
		// of the main chart when that area is missing, move the cursor.
		if (x > 0 && y >= leftRect.top
				&& y <= (topRectMobile != null ? topRectMobile : leftRect).bottom) {
			// 寻找X轴第一次大于或等于该x轴的位置
			if (x < pointPositions.slots[dataCount - 1]) {
				// The cursor goes to the left end of the pair of x positions that holds the touch.
				// With points at x 10, 12 and 14, touching 13 selects index 1.
				for (int i = 1; i < dataCount; i++) {
					if (x >= pointPositions.slots[i - 1]
							&& x <= pointPositions.slots[i]) {
						if (cursorIndex != i - 1)
							cursorIndex = i - 1;

						// 点击到标记上，跳转到新闻页
						if (AppConfig.config.isPhone
								&& y < readFontHeight() + leftRect.top
								&& trendData.dirty != null
								&& trendData.dirty[cursorIndex]) {
							// On phones, a touch in the first text-height band of the chart on a
							// marked point opens page 1511 instead of moving the crosshair.
							ChangePage(1511, true);
							return;
						}

						break;
					}
				}
			} else {
				cursorIndex = dataCount - 1;
			}

			// crossY is -1 when the touch is outside the main chart, so no horizontal crosshair
			// line is drawn.
			if (y >= leftRect.top && y <= leftRect.bottom)
				this.crossY = y;
			else // 不在主图区
				this.crossY = -1;

			lineX = pointPositions.slots[cursorIndex];

			// For the three listed brokers with level-2 data, a tap (not a drag) inside the mobile
			// top area switches selectedIndex between the volume view and the level-2 view.
			if (AppConfig.config.isPhone && level2Enabled
					&& (AppConfig.config.brokerId == 1000
							|| AppConfig.config.brokerId == 1001
							|| AppConfig.config.brokerId == 1002)
					&& event.getAction() != MotionEvent.ACTION_MOVE
					&& y >= topRectMobile.top
					&& y <= topRectMobile.top + topRectMobile.height()) {
				selectedIndex = (selectedIndex + 1) % 2;
			}

			updateTableData();
		} else {
			// Leaving the chart area also leaves cross mode.
			if (crossMode)
				crossMode = false;

			cursorIndex = dataCount - 1;
			updateTableData();
		}

		updatePadView();
		repaint();
	}

	/**
	 * Sets the cursor from outside, for example from a linked view. Out-of-range indexes are
	 * ignored, and so is a call made before positions exist.
	 */
	public void setCursorIndex(int aIndex, boolean mode) {
		if (aIndex < dataCount && pointPositions != null) {
			crossMode = mode;
			cursorIndex = aIndex;
			lineX = pointPositions.slots[cursorIndex];

			updateTableData();
			repaint();
		}
	}

	/**
	 * Spaces viewWidth slots evenly across the main chart's width. Point i goes to left +
	 * i*width/viewWidth, rounded half up using fixed point at the scale calcScale picks. For
	 * example, a width of 480 with 240 slots puts point 3 at left + 6.
	 */
	public void layoutPoints(Rect2 aRect) {
		if (pointPositions == null || viewWidth <= 0)
			return;

		int scale = calcScale(aRect.height(), viewWidth);
		int vMax = (int) (leftRect.width()
				* AppUtil.powers[scale] / viewWidth);
		int a1 = aRect.left;
		int FPlus = (int) AppUtil.powers[scale];
		int FPlus_2 = (int) (AppUtil.powers[scale] / 2);
		int i = 0;
		try {
			for (; i < dataCount; i++) {
				int pos = vMax * i;
				long x = pos / FPlus;
				if ((long) (pos % FPlus) >= FPlus_2)
					x += 1;
				pointPositions.slots[i] = (int) (x + a1);
			}
		} catch (Exception e) {
			Logger.logWarn("", "m_pXYPos=" + pointPositions + "m_pXYPos.m_x="
					+ pointPositions.slots.length + "m_pXYPos=" + pointPositions);
		}
	}

	/**
	 * Compact drawing used for action 1255. It draws the level-2 line, axis labels, the detail row
	 * and session labels in the mobile areas, plus the float box in cross mode. Level-2 errors are
	 * swallowed so the labels still draw.
	 */
	public synchronized void drawChart(Painter g) {
		disableAntiAlias();
		drawIndicatorBox(g, true);
		try {
			long[] pRange = findPriceRange(level2Data);
			drawLevel2Line(g, topRectMobile, pointPositions.slots, level2Totals,
					(int) pRange[0], (int) pRange[1]);
		} catch (Exception e) {
		}
		setTextPaint();
		drawLeftAxisLabels(g, topRectMobile, Paint.Align.LEFT);
		drawDetailRow(g, bottomRect, tableData);
		drawSplitLabels(g, topRectMobile, topRectMobile.left);
		if (crossMode) {
			drawFloatBox(g, topRectMobile, bottomRect, tableData, cursorIndex < viewWidth / 2);
		}
	}

	/**
	 * Draws each nonzero value as a vertical bar from the rect's centre. The value is a percent of
	 * half the height: 50 in a 200-pixel rect gives a 50-pixel bar. Positive values use upColor
	 * and negative values use downColor.
	 */
	public void drawBars(Painter g, Rect2 aRect, int[] aValues, int[] xCoords,
			int upColor, int downColor) {
		if (aValues == null)
			return;

		// 计算中心Y坐标和最大高度
		int mainChartHeight = aRect.height() / 2;
		int centerY = aRect.top + mainChartHeight;
		for (int i = 0; i < dataCount; i++) {
			if (aValues[i] == 0 || xCoords[i] <= 0)
				continue;

			int height = centerY - aValues[i] * mainChartHeight / 100;

			if (aValues[i] >= 0)
				g.setColor(upColor);
			else
				g.setColor(downColor);

			g.drawLine(xCoords[i] + offsetX, height + offsetY,
					xCoords[i] + offsetX, offsetY + centerY);
		}
	}

	/**
	 * Draws a line around preClose at mid-height, where a difference of maxValue from preClose
	 * spans the full height. Zero values and unplaced points are skipped, while lastY carries over
	 * the last drawn point.
	 */
	public void drawAverageLine(Painter g, Rect2 aRect, long[] aValues,
			int[] xCoords, long maxValue, int avgColor) {
		if (aValues == null || xCoords == null)
			return;

		painter.setStrokeWidth(appContext.getStrokeWidth());
		painter.setAntiAlias(true);
		int pricePrecision = calcScale(aRect.height(), maxValue);
		int volumeRatio = maxValue == 0 ? 0 : (int) (aRect.height()
				* AppUtil.powers[priceDecimals + pricePrecision] / maxValue);
		g.setColor(avgColor);
		int yPos = aRect.top + aRect.height() / 2;
		int lastY = 0;
		for (int i = 0; i < dataCount; i++) {
			if (aValues[i] == 0 || xCoords[i] <= 0)
				continue;

			int currentY = (int) (yPos - volumeRatio * (aValues[i] - preClose)
					/ AppUtil.powers[priceDecimals + pricePrecision]);

			if (i > 0)
				g.drawLine(xCoords[i - 1] + offsetX, lastY + offsetY,
						xCoords[i] + offsetX, offsetY + currentY);

			lastY = currentY;
		}

		painter.setStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	/**
	 * Fills the area under the price line with a vertical gradient, draws the line, then marks the
	 * newest point with two circles. With aMaxValue set to rangeWidth, preClose sits at mid-height
	 * and values rangeWidth/2 away reach the top or bottom edge.
	 */
	public synchronized void drawGradientArea(Painter g, Rect2 aRect,
			long[] aData, int[] xCoords, long aMaxValue, int priceLineColor,
			int areaStartColor, int areaEndColor) {
		if (aData == null || xCoords == null)
			return;

		// 设置画笔粗细
		int penSize;
		if (pageInfo.action == 1023) {
			penSize = appContext.scaleDp(1);
			g.setStrokeWidth(penSize);
			g.setAntiAlias(true);
		} else {
			penSize = appContext.scaleDp(1);
			g.setStrokeWidth(penSize);
			g.setAntiAlias(true);
		}

		int scale = calcScale(aRect.height(), aMaxValue);
		int volumeRatio = aMaxValue == 0 ? 0 : (int) (aRect.height()
				* AppUtil.powers[priceDecimals + scale] / aMaxValue);
		int midPrice = aRect.top + aRect.height() / 2;
		int yPos = aRect.bottom;

		// When the day is complete (every slot filled), the fill and dot extend to the rect's
		// right edge instead of stopping at the last point.
		boolean needPad = (viewWidth == dataCount);
		int padValue = needPad ? aRect.right : xCoords[dataCount - 1];

		// 创建渐变填充
		Shader gradient = new LinearGradient(0.0F, 0.0F, 0.0F, aRect.bottom,
				new int[] { areaStartColor, areaEndColor }, null,
				Shader.TileMode.MIRROR);
		// The shader runs from y 0 down to the rect's bottom and is removed right after the fill,
		// so later drawing with the same paint is not tinted.
		g.paint.setShader(gradient);

		Path fillPath = new Path();
		fillPath.moveTo(aRect.left, aRect.bottom);
		fillPath.lineTo(aRect.left, aRect.top + aRect.height() / 2);

		int i;
		for (i = 0; i < dataCount; i++) {
			if (aData[i] != 0 && xCoords[i] > 0) {
				yPos = (int) (midPrice - volumeRatio * (aData[i] - preClose)
						/ AppUtil.powers[priceDecimals + scale]);
				if (i > 0) {
					if (xCoords[i] <= 0)
						xCoords[i] = xCoords[i - 1];

					fillPath.lineTo(xCoords[i], yPos);
				} else {
					fillPath.lineTo(aRect.left, yPos);
				}
			} else {
				// Points with no value continue at the previous y, so gaps stay flat instead of
				// dropping to the baseline.
				fillPath.lineTo(xCoords[i], yPos);
			}
		}

		// 完成路径
		if (needPad)
			xCoords[i - 1] = aRect.right;

		// When needPad is set, the line above writes into the shared position array, so the last
		// point's x stays at the right edge until layoutPoints runs again. The path then closes
		// along the bottom back to the left edge.
		fillPath.lineTo(xCoords[i - 1], aRect.bottom);
		fillPath.lineTo(aRect.left, aRect.bottom);
		fillPath.close();

		g.getCanvas().drawPath(fillPath, g.paint);
		g.paint.setShader(null);

		// 绘制价格线
		disableAntiAlias();
		resetPainter();
		g.setStrokeWidth(penSize);

		// The price line is drawn by the same mapping as the average line, so the line and the
		// fill line up.
		drawAverageLine(g, aRect, aData, xCoords, aMaxValue, priceLineColor);

		// 绘制当前价格圆点
		int dotX;
		// On a full day the dot sits just inside the right edge. Otherwise it sits on the last
		// point, and yPos still holds that point's y from the fill loop.
		if (needPad) {
			dotX = aRect.right - penSize * 2;
		} else {
			i--;
			dotX = xCoords[i] + offsetX;
		}
		// A larger, more transparent circle (alpha 85) under a smaller opaque one (alpha 255)
		// draws the point with a halo.
		g.fillCircle(dotX, offsetY + yPos, penSize * 3, 85);
		g.fillCircle(dotX, yPos + offsetY, penSize * 2, 255);

		g.setStrokeWidth(0.0F);
		g.setAntiAlias(false);
	}

	/**
	 * Draws per-point volume bars up from the bottom of the rect, where maxValue fills the height.
	 * A bar is up-coloured when its price is at least the previous point's price.
	 */
	public void drawVolumeBars(Painter g, Rect2 aRect, long[] aPrices,
			long[] aVolumes, int[] xCoords, long maxValue, int upColor,
			int downColor) {
		// 分时量
		if (maxValue == 0 || aPrices == null || aVolumes == null
				|| xCoords == null)
			return;

		int volumeRatio = calcScale(aRect.height(), maxValue) + priceDecimals;
		int scaleFactor = (int) (aRect.height()
				* AppUtil.powers[volumeRatio] / maxValue);
		int bottom = aRect.bottom - 1;
		long baseY = AppUtil.powers[volumeRatio] * bottom;

		for (int i = 0; i < dataCount; i++) {
			if (aVolumes[i] == 0 || xCoords[i] <= 0)
				continue;

			// This is bottom - height*volume/maxValue in fixed point, plus one pixel. The one
			// pixel keeps a tiny volume visible as a short line instead of nothing.
			int height = (int) ((baseY - scaleFactor * aVolumes[i])
					/ AppUtil.powers[volumeRatio]) + 1;

			if (height >= bottom)
				height = bottom;

			if (i == 0)
				g.setColor(upColor);
			else if (aPrices[i] >= aPrices[i - 1])
				g.setColor(upColor);
			else
				g.setColor(downColor);

			g.drawLine(xCoords[i] + offsetX, height + offsetY,
					xCoords[i] + offsetX, offsetY + bottom + 1);
		}
	}

	/**
	 * Draws a "*" above each flagged point in the first text line of the chart. Nothing is drawn
	 * until the first point has been placed inside the rect.
	 */
	public void drawMarkers(Painter g, Rect2 aRect, boolean[] aFlags,
			int[] xCoords, int markerColor) {
		if (aFlags == null || xCoords == null)
			return;

		if (xCoords[0] == 0 || xCoords[0] < aRect.left)
			return;

		setTextPaint();
		g.setColor(markerColor);

		int yPos = aRect.top - 1 + readFontHeight();

		for (int i = 0; i < dataCount; i++) {
			if (aFlags[i])
				g.drawTextAligned("*", xCoords[i] + offsetX, offsetY + yPos,
						Paint.Align.CENTER);
		}
		disableAntiAlias();
	}

	/**
	 * Every key is offered to this view. Filtering happens in isKeyConsumed and onKeyAction.
	 */
	@Override
	public boolean shouldHandleKey(int aKeyCode) {
		return true;
	}

	/**
	 * Back first leaves cross mode, and a second press clears the stored code and goes back. Left
	 * and right step the cursor, and the first press of either enters cross mode. Centre opens
	 * page 1004.
	 */
	public void onKeyAction(int aKeyCode) {
		switch (aKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (crossMode) {
				crossMode = false;
				break;
			}
			AppUtil.setParam("PARAM_STOCKCODE", "");
			BackPage();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case 1100:
		case 1101:
			break;
		// 显示前一个周期
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left from outside cross mode starts at the newest point, and right starts at the
			// oldest. After that each press moves one point within 0 to dataCount-1.
			if (dataCount > 0) {
				if (crossMode) {
					if (cursorIndex > 0)
						cursorIndex--;
				} else {
					crossMode = true;
					cursorIndex = dataCount - 1;
				}

				lineX = pointPositions.slots[cursorIndex];
				updateTableData();
			}
			break;
		// 显示后一个周期
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (dataCount > 0) {
				if (crossMode) {
					if (cursorIndex < dataCount - 1)
						cursorIndex++;
				} else {
					crossMode = true;
					cursorIndex = 0;
				}

				lineX = pointPositions.slots[cursorIndex];
				updateTableData();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			ChangePage(1004, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Main drawing path. It draws either empty axes before data arrives, or the full chart with
	 * bars, price lines, markers, then the volume or level-2 view, labels, the table and the menu.
	 * Actions 1605 and 1627 draw only the price area without the volume area.
	 */
	public synchronized void drawContent(Painter g) {
		disableAntiAlias();
		resetPainter();
		if (pageInfo.action != 1605 && pageInfo.action != 1627)
			drawIndicatorBox(g, true);

		// 初始化时清屏
		if (dataCount <= 0) {
			setTextPaint();
			drawPriceLabels(g, leftRect, Paint.Align.RIGHT);
			if (pageInfo.action != 1605 && pageInfo.action != 1627) {
				drawRightAxisLabels(g, bottomRect, Paint.Align.LEFT);
			}
		} else if (trendData != null) {
			// Lead bars are not drawn on action 1627.
			if (pageInfo.action != 1627)
				drawBars(g, leftRect, trendData.indexes,
						pointPositions.slots, upColor, downColor);

			if (isIndexStock())
				drawAverageLine(g, leftRect, trendData.endTimes,
						pointPositions.slots, rangeWidth, yellowColor);

			// Colours for the price line and its gradient come from resources by name.
			int zssLineColor = AppUtil.getColor(
					getContext(), "tzt_zssctrend_line_bgcolor");
			int zssAreaColorFrom = AppUtil.getColor(
					getContext(), "tzt_zssctrend_from_bgcolor");
			int zssAreaColorTo = AppUtil.getColor(
					getContext(), "tzt_zssctrend_to_bgcolor");

			// 分时线
			drawGradientArea(g, leftRect, trendData.startTimes,
					pointPositions.slots, rangeWidth, zssLineColor,
					zssAreaColorFrom, zssAreaColorTo);

			// Markers are not drawn for the three listed broker ids.
			if (AppConfig.config.brokerId != 1600
					&& AppConfig.config.brokerId != 1602
					&& AppConfig.config.brokerId != 4100)
				drawMarkers(g, leftRect, trendData.dirty,
						pointPositions.slots, 0xFFFF00FF);

			// selectedIndex 0 is the volume view with holding line. Any other value shows the
			// level-2 line, and on phones that line is drawn in the mobile top area.
			if (selectedIndex == 0) {
				if (pageInfo.action != 1605 && pageInfo.action != 1627) {
					drawVolumeBars(g, bottomRect, trendData.startTimes,
							trendData.lastUsed, pointPositions.slots,
							baseValue, upColor, downColor);

					// holdingRange is recomputed here because parsing can change the holding
					// extremes without calling updateAll again.
					holdingRange = maxHolding - minHolding;
					drawHoldingLine(g, bottomRect, trendData.handles,
							pointPositions.slots, holdingRange, blueColor);
				}

				setTextPaint();
				drawPriceLabels(g, leftRect, Paint.Align.RIGHT);

				if (pageInfo.action != 1605 && pageInfo.action != 1627) {
					drawRightAxisLabels(g, bottomRect, Paint.Align.LEFT);
					drawSplitLabels(g, bottomRect, bottomRect.left);
				} else {
					drawSplitLabels(g, leftRect, leftRect.left);
				}
			} else {
				try {
					if (AppConfig.config.isPhone) {
						// 获取level2数据的最大值和最小值
						long[] pRange = findPriceRange(level2Data);
						drawLevel2Line(g, topRectMobile, pointPositions.slots,
								level2Totals, (int) pRange[0], (int) pRange[1]);
					}
				} catch (Exception e) {
				}
				setTextPaint();

				drawPriceLabels(g, leftRect, Paint.Align.RIGHT);

				if (AppConfig.config.isPhone) {
					drawLeftAxisLabels(g, topRectMobile, Paint.Align.LEFT);
					drawSplitLabels(g, topRectMobile, topRectMobile.left);
				} else {
					drawRightAxisLabels(g, bottomRect, Paint.Align.LEFT);
					drawSplitLabels(g, bottomRect, bottomRect.left);
				}
			}

			// 顶部表格
			drawDetailColumns(painter, leftRect, tableData, "");

			// 十字线左或右表格
			if (crossMode) {
				// The float box opens on the side away from the cursor: cursorIndex below half of
				// viewWidth passes true.
				drawFloatBox(painter, leftRect, bottomRect,
						tableData, cursorIndex < viewWidth / 2);
			}

			// The menu is drawn only on phones, on action 1587, when the menu is not hidden by
			// config. Without a listener the full panel is drawn, and with one only the show/hide
			// buttons are drawn.
			if (AppConfig.config.isPhone) {
				if (!AppConfig.config.hideMenu && pageInfo.action == 1587) {
					if (dataListener == null) {
						if (canShowMenu(pageInfo.action))
							drawMenu(g, viewRect);
					} else {
						drawMenuButtons(g, viewRect);
					}
				}
			}
		}
	}

	/**
	 * Loads the show and hide images once, a fifth of the view height in size. It draws whichever
	 * button matches the panel state, but only when its rect has been set. Broker 2103 and action
	 * 1603 never get the image.
	 */
	public void drawMenuButtons(Painter g, Rect2 aRect) {
		if (indicatorButtonRects == null) {
			float rate = 5.0f * 2.75f;
			int buttonSize = (int) (getViewHeight() / rate);
			showMenuButton = new ScreenMetrics(AppConfig.activity,
					AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
					buttonSize, getViewHeight() / 5);
			hideMenuButton = new ScreenMetrics(AppConfig.activity,
					AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
					buttonSize, getViewHeight() / 5);
			indicatorButtonRects = new Rect2[3];
		}

		// 画显示/隐藏按钮
		if (crossVisible) {
			if (hideMenuButton != null && !hideMenuButton.isEmpty()
					&& indicatorButtonRects[1] != null) {
				switch (AppConfig.config.brokerId) {
				case 2103:
					break;
				default:
					if (pageInfo.action != 1603)
						g.drawImage(hideMenuButton, indicatorButtonRects[1].left,
								indicatorButtonRects[1].top, 0);
					break;
				}
			}
		} else if (showMenuButton != null && !showMenuButton.isEmpty()
				&& indicatorButtonRects[0] != null) {
			switch (AppConfig.config.brokerId) {
			case 2103:
				break;
			default:
				if (pageInfo.action != 1603)
					g.drawImage(showMenuButton, indicatorButtonRects[0].left + 1,
							indicatorButtonRects[0].top, 0);
				break;
			}
		}
	}

	/**
	 * Draws holding values as a line in the rect, with minHolding at the bottom and
	 * minHolding+maxValue at the top. A zero value repeats the previous y, or the bottom for the
	 * first point, so the line has no spikes.
	 */
	public void drawHoldingLine(Painter g, Rect2 aRect, long[] aData,
			int[] xCoords, long maxValue, int lineColor) {
		if (maxValue == 0 || aData == null || xCoords == null)
			return;

		int scale = calcScale(aRect.height(), maxValue);
		int scaleFactor = (int) (aRect.height()
				* AppUtil.powers[priceDecimals + 2 + scale] / maxValue);
		g.setColor(lineColor);
		int bottom = aRect.top + aRect.height();
		int lastY = 0;
		int i = 0;
		while (i < dataCount) {
			int y;
			if (aData[i] == 0) {
				if (i > 0)
					y = lastY;
				else
					y = bottom;
			} else {
				y = (int) (bottom - scaleFactor * (aData[i] - minHolding)
						/ AppUtil.powers[priceDecimals + 2 + scale]);
			}

			if (i > 0)
				g.drawLine(xCoords[i - 1] + offsetX, lastY + offsetY,
						xCoords[i] + offsetX, offsetY + y);

			i++;
			lastY = y;
		}
	}

	/**
	 * Acts on the button hit by the touch: 0 shows the panel, 1 hides it and 2 switches its mode.
	 * Returns false when no button was hit, so the touch handler can treat it as a tap. Broker
	 * 1602 and views with a listener ignore the action but still report it handled.
	 */
	public boolean handleMenuClick(int x, int y) {
		switch (hitTestButton(x, y)) {
		case 0: // 显示指标
			if (AppConfig.config.brokerId != 1602 && dataListener == null) {
				setCrossVisible(true);
				crossMode = false;
				initData();
				repaint();
			}
			break;
		case 1: // 隐藏指标
			if (AppConfig.config.brokerId != 1602 && dataListener == null) {
				setCrossVisible(false);
				initData();
				repaint();
			}
			break;
		case 2: // 模式切换
			if (AppConfig.config.brokerId != 1602 && dataListener == null) {
				toggleMode();
			}
			break;
		default:
			return false;
		}

		return true;
	}

	/**
	 * Stores a full, non-silent, non-retry reply in the cache under action 1003, with extraCode
	 * cleared first. Failures are ignored, so caching never stops the data update.
	 */
	@Override
	public void setRequestAndPost(LinkRequest aPackage) {
		try {
			if (aPackage.responseData.getInt("StartPos") == 0
					&& !aPackage.retry && !aPackage.silent) {
				aPackage.extraCode = 0;
				RequestDataCache dbClass = new RequestDataCache(this, 1003);
				if (dbClass != null)
					dbClass.saveRecord(aPackage, "", "");
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Lays out once: a right-hand panel as wide as half (action 1587) or a third of the smaller
	 * view side, a hide button just left of it, and a show button at the right edge, both centred
	 * vertically. When visible, the panel draws mode 0 as the depth table or mode 1 as the
	 * five-level book. Nothing draws until panel modes exist.
	 */
	public void drawMenu(Painter g, Rect2 aRect) {
		if (pendingCount <= 0)
			return;

		if (indicatorButtonRects == null) {
			float rate = 4.0f * 2.75f;
			int buttonSize = (int) (getViewHeight() / rate);
			showMenuButton = new ScreenMetrics(AppConfig.activity,
					AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
					buttonSize, getViewHeight() / 4);
			hideMenuButton = new ScreenMetrics(AppConfig.activity,
					AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
					buttonSize, getViewHeight() / 4);
			int smallRect = Math.min(getAvailableWidth(), getViewHeight());
			if (pageInfo.action == 1587) {
				smallRect /= 2;
			} else {
				smallRect /= 3;
			}

			indicatorButtonRects = new Rect2[3];

			indicatorButtonRects[2] = new Rect2(viewRect.left
					+ getAvailableWidth() - smallRect,
					viewRect.top,
					viewRect.right,
					bottomRect.bottom - 1);
			if (hideMenuButton != null && !hideMenuButton.isEmpty())
				indicatorButtonRects[1] = new Rect2(
						indicatorButtonRects[2].left - hideMenuButton.getWidth(),
						(viewRect.top + viewRect.bottom) / 2
								- hideMenuButton.getHeight() / 2,
						indicatorButtonRects[2].left,
						(viewRect.top + viewRect.bottom) / 2
								+ hideMenuButton.getHeight() / 2);

			if (showMenuButton != null && !showMenuButton.isEmpty())
				indicatorButtonRects[0] = new Rect2(
						viewRect.right - showMenuButton.getWidth(),
						(viewRect.top + viewRect.bottom) / 2
								- showMenuButton.getHeight() / 2,
						viewRect.right,
						(viewRect.top + viewRect.bottom) / 2
								+ showMenuButton.getHeight() / 2);
		}

		if (crossVisible) {
			painter.setColor(axisColor);
			painter.fillRect(indicatorButtonRects[2].left, indicatorButtonRects[2].top,
					indicatorButtonRects[2].width(), indicatorButtonRects[2].height());

			if (indicatorButtonRects[2] != null) {
				disableAntiAlias();

				painter.drawRect(indicatorButtonRects[2].left,
						indicatorButtonRects[2].top + 3,
						indicatorButtonRects[2].right,
						indicatorButtonRects[2].bottom, 0xFF2B2B2B);

				if (selectedColumn == 0)
					drawDepthTable(g, indicatorButtonRects[2]);
				else if (selectedColumn == 1)
					drawOrderBookFive(g, indicatorButtonRects[2]);

				// 画隐藏按钮
				if (hideMenuButton != null && !hideMenuButton.isEmpty()
						&& indicatorButtonRects[1] != null) {
					switch (AppConfig.config.brokerId) {
					case 2103:
						break;
					default:
						if (pageInfo.action != 1603)
							g.drawImage(hideMenuButton, indicatorButtonRects[1].left,
									indicatorButtonRects[1].top, 0);
						break;
					}
				}
			}
		} else if (showMenuButton != null && !showMenuButton.isEmpty()
				&& indicatorButtonRects[0] != null) {
			// 画显示按钮
			switch (AppConfig.config.brokerId) {
			case 2103:
				break;
			default:
				if (pageInfo.action != 1603)
					g.drawImage(showMenuButton, indicatorButtonRects[0].left + 1,
							indicatorButtonRects[0].top, 0);
				break;
			}
		}
	}

	/**
	 * While no points have arrived, every key except back is swallowed, including the touch code
	 * 0. Once data exists nothing is swallowed.
	 */
	public boolean isKeyConsumed(int aAction) {
		return trendData == null
				&& (aAction == 0 || aAction != 0 && aAction != KeyEvent.KEYCODE_BACK);
	}

	/**
	 * Restarts the refresh timer if it is not running, under the same rules as the constructor,
	 * and then sends a new request.
	 */
	@Override
	public void createBackReq(boolean aSilent) {
		// 设置定时刷新任务
		if (refreshTask == null && pageInfo.action != 1603
				&& AppConfig.canUse(pageInfo.action))
			StartRefreshTimer(this, appContext.hqRefreshTime);

		super.createBackReq(aSilent);
		createReq(aSilent);
	}

	/**
	 * Sends the chart request, unless navigation takes over or no code is known. The first call
	 * for a code only adopts it and goes through onLoadComplete, which resets the data and calls
	 * back here. On that second pass a request 20109 is sent with enabled set, so the whole day is
	 * fetched.
	 */
	@Override
	public void createReq(boolean aSilent) {
		if (appContext.checkNavigation(pageInfo.action, aSilent,
				appContext.getViewGroup(parentView)))
			return;

		// On builds where isNotAndroidBuild is true, chart-type views set the screen orientation:
		// action 1603 is locked to portrait, and others follow the user setting.
		if (AppConfig.isNotAndroidBuild()) {
			PhoneViewGroup page = (PhoneViewGroup) appContext
					.getViewGroup(parentView);
			if (page.currentView instanceof StockSwitchForm
					|| page.currentView instanceof TabPageForm
					|| page.currentView instanceof StockTrendView
					|| page.currentView instanceof ChartView
					|| (AppConfig.config.getProvider() != null && AppConfig.config
							.getProvider().accepts(page))) {
				if (pageInfo.action == 1603) {
					AppConfig.applyPortraitOrientation(parentView);
				} else {
					AppConfig.applyUserOrientation(parentView);
				}
			}
		}

		// With no current code, the stored parameter is used. Without either, nothing is
		// requested.
		if (AppUtil.isEmpty(stockCode)) {
			stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
			if (stockCode.equals(""))
				return;
		}

		// 首次加载代码
		boolean firstLoad;
		if (AppUtil.isEmpty(shownStockCode) && !stockCode.equals("")) {
			shownStockCode = stockCode;
			firstLoad = true;
		} else {
			firstLoad = false;
		}

		// Once a code is shown, each later call sends a request.
		if (!firstLoad && (!AppUtil.isEmpty(shownStockCode)
				|| AppUtil.isEmpty(stockCode) || shownStockCode.equals(stockCode))) {
			requestPending = true;
			LinkRequest request = new LinkRequest(20109, 0, this);
			if (request != null) {
				request.silent = aSilent;
				request.send();
			}
		} else {
			shownStockCode = stockCode;
			onLoadComplete();
		}
	}

	/**
	 * Draws the depth panel as label/value rows. The label group and fields depend on the market
	 * type: group 5 for high-range codes, 3 or 4 for the other non-form codes, 1 for form and fund
	 * codes, and 2 for menu or system codes. Values and colours come from the shared quote result.
	 */
	public void drawDepthTable(Painter g, Rect2 aRect) {
		int labelGroup;
		String[] values;
		int[] colors;
		QuoteData quote = appContext.lastResult;
		if (!appContext.isMenuCode(FormBase.stockType)
				&& (!appContext.isSystemCode(FormBase.stockType) || appContext.isTradeCode(FormBase.stockType))) {
			if (!appContext.isFormCode(FormBase.stockType) && !appContext.isFundCode(FormBase.stockType)) {
				if (appContext.isHighRangeCode(FormBase.stockType)) {
					labelGroup = 5;
					values = new String[] { quote.getLastPriceText(), quote.getRiseText(),
							quote.getOpenText(), quote.getSettleText(), quote.getHighText(),
							quote.getLowText(), quote.getTotalVolumeText(), quote.getPositionText() };
					colors = new int[] { quote.getLastPriceColor(), quote.getRiseColor(),
							quote.getOpenColor(), quote.getSettleColor(), quote.getHighColor(),
							quote.getLowColor(), quote.getTotalVolumeColor(), quote.getPositionColor() };
				} else if (!appContext.isFuturesCode(FormBase.stockType)
						&& (!appContext.isOptionCode(FormBase.stockType) || appContext.isOptionIndexCode(FormBase.stockType))) {
					labelGroup = 3;
					values = new String[] { quote.getPriceText(), quote.getChangeText(),
							quote.getChangeRateText(), quote.getAmplitudeText(), quote.getVolumeText(),
							quote.getSellPrice1(), quote.getBuyPrice1() };
					colors = new int[] { quote.getPriceColor(), quote.getChangeColor(),
							quote.getChangeRateColor(), quote.getAmplitudeColor(), quote.getVolumeColor(),
							quote.getSellColor1(), quote.getBuyColor1() };
				} else {
					labelGroup = 4;
					values = new String[] { quote.getPriceText(), quote.getChangeText(),
							quote.getChangeRateText(), quote.getAmplitudeText(), quote.getHighText(),
							quote.getLowText(), quote.getSellPrice1(), quote.getBuyPrice1(),
							quote.getOpenText(), quote.getRiseText(), quote.getInnerVolumeText(),
							quote.getOuterVolumeText(), quote.getTotalVolumeText(), quote.getPositionText() };
					colors = new int[] { quote.getPriceColor(), quote.getChangeColor(),
							quote.getChangeRateColor(), quote.getAmplitudeColor(), quote.getHighColor(),
							quote.getLowColor(), quote.getSellColor1(), quote.getBuyColor1(),
							quote.getOpenColor(), quote.getRiseColor(), quote.getInnerVolumeColor(),
							quote.getOuterVolumeColor(), quote.getTotalVolumeColor(), quote.getPositionColor() };
				}
			} else {
				labelGroup = 1;
				values = new String[] { quote.getLastPriceText(), quote.getRiseText(),
						quote.getOpenText(), quote.getPreSettleText(), quote.getLimitUpText(),
						quote.getLimitDownText(), quote.getAveragePriceText(), quote.getTurnoverText(),
						quote.getSettleText(), quote.getHighText(), quote.getLowText(),
						quote.getTotalVolumeText(), quote.getPositionText() };
				colors = new int[] { quote.getLastPriceColor(), quote.getRiseColor(),
						quote.getOpenColor(), quote.getPreSettleColor(), quote.getLimitUpColor(),
						quote.getLimitDownColor(), quote.getAveragePriceColor(), quote.getTurnoverColor(),
						quote.getSettleColor(), quote.getHighColor(), quote.getLowColor(),
						quote.getTotalVolumeColor(), quote.getPositionColor() };
			}
		} else {
			labelGroup = 2;
			values = new String[] { quote.getPriceText(), quote.getChangeText(),
					quote.getVolumeText(), quote.getOpenText(), quote.getHighText(),
					quote.getLowText(), quote.getAmountText(), quote.getTurnoverRateText(),
					quote.getPeRatioText(), quote.getVolumeRatioText(), quote.getMarketValueText() };
			colors = new int[] { quote.getPriceColor(), quote.getChangeColor(),
					quote.getVolumeColor(), quote.getOpenColor(), quote.getHighColor(),
					quote.getLowColor(), quote.getAmountColor(), quote.getTurnoverRateColor(),
					quote.getPeRatioColor(), quote.getVolumeRatioColor(), quote.getMarketValueColor() };
		}

		// Labels come from the shared label table, row by group, so each values array must have as
		// many entries as its label row.
		String[][] aBSData = new String[][] { AppUtil.labelTable[labelGroup], values };

		if (aBSData == null || aBSData[0] == null || aBSData[1] == null)
			return;

		setTextPaint();

		// 顶部行高
		int topLineHeight;
		// With two panel modes, a tab strip two text lines high is drawn above the rows, and the
		// rows start below it.
		if (pendingCount == 2)
			topLineHeight = readFontHeight() * 2;
		else
			topLineHeight = 0;

		int left = aRect.left;
		int top = aRect.top + 3;
		int width = aRect.width() / 2;
		// Row pitch shares the height left after the margins and tabs, less one pixel per row.
		// With a height of 300, no tabs and 11 rows: (300-6-0-11)/11 = 25.
		int step = (aRect.height() - 6 - topLineHeight - aBSData[0].length) / aBSData[0].length;

		int wqHei;
		// Text height is the row pitch, capped one pixel under the app's row height.
		if (step >= appContext.getRowHeight()) // 最小高度大于行高
			wqHei = appContext.getRowHeight() - 1;
		else
			wqHei = step;

		if (pendingCount == 2) {
			if (newTabSelected == null)
				newTabSelected = new ScreenMetrics(AppConfig.activity,
						AppUtil.getDrawableId(getContext(), "tzt_newpkselected"),
						width, topLineHeight);

			if (newTabUnselected == null)
				newTabUnselected = new ScreenMetrics(AppConfig.activity,
						AppUtil.getDrawableId(getContext(), "tzt_newpkunselect"),
						width, topLineHeight);

			g.drawImage(newTabSelected, left, top, Paint.Align.LEFT);
			g.drawImage(newTabUnselected, left + width, top, Paint.Align.LEFT);
			g.setColor(whiteColor); // 文本颜色

			int a = aRect.top + (getTextLineHeight() + topLineHeight) / 2;
			g.drawTextAligned("盘口", width / 2 + left, a, Paint.Align.CENTER);
			g.drawTextAligned("五档", left + width + width / 2, a, Paint.Align.CENTER);
		}

		int right = aRect.right - 3;
		int middle = aRect.left + 3;
		int lineTop = topLineHeight + (aRect.top + 3);
		int a = (step + wqHei) / 2 + lineTop;

		g.setTextSize(wqHei);
		for (int i = 0; i < aBSData[0].length; i++) {
			g.setColor(whiteColor); // 文本颜色
			g.drawTextAligned(aBSData[0][i], middle, a, Paint.Align.LEFT);

			g.setColor(colors[i]);
			g.drawTextAligned(aBSData[1][i], right, a, Paint.Align.RIGHT);
			a += step + 1;
		}
	}

	/**
	 * Draws the five sell levels above the five buy levels, each with label, price and volume, and
	 * a divider after the fifth row. The tab images are swapped compared with the depth table, so
	 * the second tab shows as selected.
	 */
	public void drawOrderBookFive(Painter g, Rect2 aRect) {
		QuoteData quote = appContext.lastResult;
		String[][] aBSData = new String[][] {
				{ AppUtil.labelTable[0][0], quote.getSellPrice5(), formatVolumeText(quote.getSellVolume5()) },
				{ AppUtil.labelTable[0][1], quote.getSellPrice4(), formatVolumeText(quote.getSellVolume4()) },
				{ AppUtil.labelTable[0][2], quote.getSellPrice3(), formatVolumeText(quote.getSellVolume3()) },
				{ AppUtil.labelTable[0][3], quote.getSellPrice2(), formatVolumeText(quote.getSellVolume2()) },
				{ AppUtil.labelTable[0][4], quote.getSellPrice1(), formatVolumeText(quote.getSellVolume1()) },
				{ AppUtil.labelTable[0][5], quote.getBuyPrice1(), formatVolumeText(quote.getBuyVolume1()) },
				{ AppUtil.labelTable[0][6], quote.getBuyPrice2(), formatVolumeText(quote.getBuyVolume2()) },
				{ AppUtil.labelTable[0][7], quote.getBuyPrice3(), formatVolumeText(quote.getBuyVolume3()) },
				{ AppUtil.labelTable[0][8], quote.getBuyPrice4(), formatVolumeText(quote.getBuyVolume4()) },
				{ AppUtil.labelTable[0][9], quote.getBuyPrice5(), formatVolumeText(quote.getBuyVolume5()) } };
		int[] aColors = new int[] { quote.getSellColor5(), quote.getSellColor4(),
				quote.getSellColor3(), quote.getSellColor2(), quote.getSellColor1(),
				quote.getBuyColor1(), quote.getBuyColor2(), quote.getBuyColor3(),
				quote.getBuyColor4(), quote.getBuyColor5() };

		if (aBSData == null || aBSData[0] == null || aBSData[1] == null)
			return;

		setTextPaint();

		// 顶部行高
		int topLineHeight;
		if (pendingCount == 2)
			topLineHeight = readFontHeight() * 2;
		else
			topLineHeight = 0;

		int left = aRect.left;
		int top = aRect.top + 3;
		int width = aRect.width() / 2;
		int step = (aRect.height() - 6 - topLineHeight) / aBSData.length;
		// Text height divides the space by the length of the label table's second row, not by the
		// ten rows here. It is capped below the app row height.
		int wqHei = (aRect.height() - 6 - topLineHeight) / AppUtil.labelTable[1].length;
		if (wqHei >= appContext.getRowHeight())
			wqHei = appContext.getRowHeight() - 1;

		if (pendingCount == 2) {
			if (newTabSelected == null)
				newTabSelected = new ScreenMetrics(AppConfig.activity,
						AppUtil.getDrawableId(getContext(), "tzt_newpkselected"),
						width, topLineHeight);

			if (newTabUnselected == null)
				newTabUnselected = new ScreenMetrics(AppConfig.activity,
						AppUtil.getDrawableId(getContext(), "tzt_newpkunselect"),
						width, topLineHeight);

			g.drawImage(newTabSelected, left + width, top, Paint.Align.LEFT);
			g.drawImage(newTabUnselected, left, top, Paint.Align.LEFT);
			g.setColor(whiteColor); // 文本颜色
			int a = aRect.top + (getTextLineHeight() + topLineHeight) / 2;
			g.drawTextAligned("盘口", width / 2 + left, a, Paint.Align.CENTER);
			g.drawTextAligned("五档", left + width + width / 2, a, Paint.Align.CENTER);
		}

		int right = aRect.right - 3;
		int center = (aRect.right + aRect.left) / 2;
		int middle = aRect.left + 3;
		int a = topLineHeight + (aRect.top + 3) + (step + wqHei) / 2;

		g.setTextSize(wqHei);
		for (int i = 0; i < aBSData.length; i++) {
			g.setColor(whiteColor); // 文本颜色
			g.drawTextAligned(aBSData[i][0], middle, a, Paint.Align.LEFT);

			g.setColor(aColors[i]);
			g.drawTextAligned(aBSData[i][1], center, a, Paint.Align.CENTER);

			g.setColor(whiteColor); // 文本颜色
			g.drawTextAligned(aBSData[i][2], right, a, Paint.Align.RIGHT);

			// 买卖盘之间的分隔线
			if (i == 4) {
				// The divider is drawn between sell level 1 and buy level 1, half a row gap below
				// the fifth row's text.
				g.setColor(AppUtil.lineColor);
				painter.setAntiAlias(false);
				g.drawLine(aRect.left, (step - readFontHeight()) / 2 + a,
						aRect.right, (step - readFontHeight()) / 2 + a);
				painter.setAntiAlias(true);
			}

			a += step;
		}
	}

	/**
	 * Routes replies: action 10116 goes to the chart data handler. For the shown code, action 32
	 * only clears the pending flag, and other actions are parsed. A reply for a different code
	 * makes that code the shown one and reloads. A non-retry reply clears enabled, so later
	 * requests become incremental.
	 */
	@Override
	public synchronized void getData(LinkRequest aPackage) throws Exception {
		if (aPackage.action == 10116) {
			handleChartData(aPackage);
		} else if (!AppUtil.isEmpty(shownStockCode)
				&& (AppUtil.isEmpty(stockCode) || shownStockCode.equals(stockCode))) {
			if (aPackage.action == 32) {
				requestPending = false;
			} else {
				if (!aPackage.retry)
					enabled = false;

				parseResponse(aPackage);
				onDataReceived(aPackage);
				if (refreshTask == null && !AppConfig.config.isPhone
						&& pageInfo.action != 1603 && AppConfig.canUse(pageInfo.action))
					StartRefreshTimer(this, appContext.hqRefreshTime);
			}
		} else {
			shownStockCode = stockCode;
			onLoadComplete();
		}
	}

	/**
	 * Clears the pending flag and rebuilds derived state. The title is set again only when the
	 * page is allowed. Errors are logged so a bad state does not stop drawing.
	 */
	@Override
	public void initData() {
		requestPending = false;
		try {
			updateAll();
			if (appContext.isPageAllowed(pageInfo.action, request))
				setTitle();
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Full reload: clears the data, forces StartPos 0 and requests again.
	 */
	@Override
	public void onLoadComplete() {
		resetData();
		scrollOffsetX = 0;
		enabled = true;
		createReq(false);
	}

	/**
	 * For futures brokers with no stored code, every frame starts a reload. The chart is drawn
	 * clipped to the view. Action 1255 uses the compact layout, and drawing errors are swallowed
	 * so the clip is always restored.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		// 期货盘后未选代码时重新加载
		if (isFutureMarket() && AppUtil.getParam("PARAM_STOCKCODE", false).equals("")) {
			onLoadComplete();
		}
		painter.setCanvas(canvas);
		drawPageBackground(true);

		offsetX = 0;
		offsetY = 0;
		Canvas g = painter.getCanvas();
		g.save();
		g.clipRect(0, 0, getWidth(), getHeight());
		try {
			if (pageInfo.action == 1255) {
				drawChart(painter);
			} else
				drawContent(painter);
		} catch (Exception ex) {
		}
		g.restore();

		// pointCount2 cycles 0 to 5 across frames.
		pointCount2++;
		if (pointCount2 > 5)
			pointCount2 = 0;
	}

	/**
	 * Handles key-up only after the data guard. It repaints unless a request is pending, so the
	 * reply's own update does the next paint.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		if (!isKeyConsumed(keyCode)) {
			onKeyAction(keyCode);
			if (!requestPending)
				repaint();
		}

		return true;
	}

	/**
	 * Touch events go to the base class first. On futures action 1003 with no stored code, touches
	 * are ignored. Down moves the cursor or toggles the panel, up handles buttons, swipes and
	 * taps, and move drags the cursor in cross mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		if (!super.onTouchEvent(event)) {
			result = false;
		} else if (!isFutureMarket()
				|| !AppUtil.getParam("PARAM_STOCKCODE", false).equals("")
				|| pageInfo.action != 1003) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 手指按下
				if (!isKeyConsumed(0)) {
					// With a listener, a button hit toggles the panel visibility, mirrors it to a
					// Hong Kong trend layout and asks the listener to refresh. Without a listener,
					// the hit is left for the release to handle.
					if (hitTestButton((int) event.getX(), (int) event.getY()) >= 0) {
						if (dataListener != null) {
							setCrossVisible(!crossVisible);
							if (dataListener instanceof HkStockTrendLayout) {
								((HkStockTrendLayout) dataListener).showRight = crossVisible;
							}

							try {
								dataListener.dealAfterGetData(new LinkRequest());
							} catch (Exception ex) {
							}
							repaint();
						}
						break;
					}

					moveCursor((int) event.getX(), (int) event.getY(), event);
					updatePadView();
					// On tablets each press toggles cross mode. Phones toggle it on a tap release
					// instead.
					if (!AppConfig.config.isPhone) {
						crossMode = !crossMode;
						repaint();
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if (!isKeyConsumed(0)
						&& !handleMenuClick((int) event.getX(), (int) event.getY())) {
					if (dirty) {
						// A drag counts as vertical when it is over three times wider in Y than in
						// X. On action 1603, a mostly horizontal drag outside cross mode moves one
						// day back (to the right, deltaX < 0) or forward (to the left).
						if (Math.abs(deltaY) > Math.abs(deltaX) * 3) {
							if (pageInfo.action != 1255) {
								handleSwipeEnd();
							}
						} else if (pageInfo.action == 1603 && !crossMode
								&& Math.abs(deltaX) > Math.abs(deltaY) * 3) {
							if (deltaX < 0)
								showPrevDate();
							else
								showNextDate();
						}
					} else if (!isHorizontalSwipe() && AppConfig.config.isPhone
							&& (int) event.getX() >= leftRect.left
							&& (int) event.getX() <= leftRect.right) {
						// A release without a drag, on a phone and inside the main chart's x
						// range, toggles cross mode.
						crossMode = !crossMode;
						repaint();
					}
				}

				// The drag state is cleared on every release, so the next gesture starts fresh.
				dirty = false;
				deltaX = 0;
				break;

			case MotionEvent.ACTION_MOVE:
				dirty |= isHorizontalSwipe(); // a sideways drag too, which the release above takes as 1603's day step
				// A vertical drag marks the gesture as a drag, and on tablets it also enters cross
				// mode.
				if (isVerticalSwipe()) {
					dirty = true;
					if (!AppConfig.config.isPhone)
						crossMode = true;
				}
				// In cross mode a sideways drag moves the cursor with the finger.
				if (crossMode && isHorizontalSwipe() && !isKeyConsumed(0)) {
					moveCursor((int) event.getX(), (int) event.getY(), event);
				}
				break;

			default:
				break;
			}
		}

		return result;
	}

	/**
	 * Builds the outgoing request. Action 10116 uses the shared chart setup with "1004", and any
	 * other action is filled by appendRequestParams.
	 */
	@Override
	public byte[] setData(LinkRequest aPackage) throws Exception {
		return aPackage.action == 10116 ? setupForAction(aPackage, "1004")
				: appendRequestParams(aPackage);
	}
}
