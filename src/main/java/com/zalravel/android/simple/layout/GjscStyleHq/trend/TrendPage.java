/*
 * Shows an intraday price chart for one stock: it requests chart data, decodes the reply's Base64
 * sections into per-point arrays and label strings, and paints a price area, an average line,
 * volume bars or a Level2 indicator line, an info table and a side panel of quote tables.
 * createReq posts an action-20109 request. setData sends it to buildTrendRequest for its
 * parameters. The reply reaches getData, which runs parseTrendResponse and then posts an action-44
 * request, whose reply parseDetailResponse turns into recent-trade rows. parseTrendResponse ends
 * in updateStatistics, which lays out the rectangles, computes each point's x position and fills
 * the info table that the draw methods read. onDraw picks the detail view or the trend view by
 * page type, key presses move a cursor point, and a double tap opens the landscape activity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.trend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.ChartCoords;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscTrendForm;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.detail.HistoryTrendPage;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * Extends the GjscTrendForm in this package; trendForm is the one imported from GjscHqTrend, a
 * separate class that holds the quote shown in the side panels.
 */
public class TrendPage extends com.zalravel.android.simple.layout.GjscStyleHq.trend.GjscTrendForm {

	// 行情报价表单
	public GjscTrendForm		trendForm;
	/**
	 * True while key navigation pins the cursor to one point. rowCount then stays where the keys
	 * put it; while false, updateStatistics moves rowCount to the newest point.
	 */
	public boolean			trendSelected;
	public long				totalVolume;
	/**
	 * Divisor for the turnover cell in updateInfoTable; zero makes that cell show "-.-%".
	 */
	public long				totalAmount;
	/**
	 * With minHolding, bounds of the "ChiCangL" series over the points in the latest reply only,
	 * not the whole day; updateStatistics stores their difference in holdingRange.
	 */
	public long				maxHolding;
	public long				minHolding;
	/**
	 * Per-point buffer sized to lineWidth. opens holds the price line, closes the second line
	 * drawn when isTradable is true, highs each point's volume and lows the running volume total;
	 * flags, volumes and valid exist only when their reply sections are present.
	 */
	public TrendBuffer		trendData;
	/**
	 * Screen x of each point, filled by updateXPositions; the draw loops skip points whose x is
	 * not positive.
	 */
	public ChartCoords			xPositions;
	public long				holdingRange;
	/**
	 * Baseline copied from minTime in updateStatistics; the price lines put this value at the
	 * vertical middle of the chart.
	 */
	public long				preClose;
	public int				decimalPlaces;
	public ScreenMetrics	showMenuButton;
	public ScreenMetrics	hideMenuButton;
	public String			endDate;
	HistoryTrendPage		historyPage;
	// 大单追踪
	public int[][]			detailRows;
	public int[][]			detailColors;
	/**
	 * Set once a touch has moved past the touch slop, so lifting that finger does not count toward
	 * a double tap.
	 */
	public boolean			moved;
	/**
	 * When true, buildTrendRequest asks from position 0 again. getData clears it on a non-retry
	 * reply before parsing, so a gap found during parsing can set it again.
	 */
	public boolean			forceReload;
	/**
	 * 0 draws volume bars under the price chart; any other value draws the Level2 indicator line
	 * instead. parseTrendResponse puts it back to 0 when a reply has no Level2 data.
	 */
	public int				indicatorMode;
	public int				switchType;
	/**
	 * Time of the last tap-up that did not move; a second one within 500 ms opens the landscape
	 * chart.
	 */
	public long				lastClickTime;
	/**
	 * Resolved once, when the instance is built, from a color resource name; used for the closes
	 * line.
	 */
	public int				averageLineColor	= AppUtil.getColor(getContext(), "tzt_trendbase_volume_color");
	/**
	 * True only when the reply's "level" is "2" and its "level2bin" section is not empty.
	 */
	private boolean			level2Enabled;
	/**
	 * Seven longs per point. Index 0 is the record's lead value, 2 to 6 the five values read after
	 * it, and index 1 the sum of indexes 2 and 3.
	 */
	private long[][]		level2Data;
	/**
	 * Copy of each point's level2Data[i][1]; drawIndicatorLine plots this series.
	 */
	private long[]			volumeData;
	public int				frameCounter		= 0;
	public int				panelState			= 0;
	/**
	 * Twice the larger distance of the day's high or low from the baseline, so both extremes fit
	 * once the baseline sits in the middle.
	 */
	public long				priceRange			= 0L;
	/**
	 * Largest per-point volume seen so far, copied from volumeMin; drawVolumeBars scales bar
	 * heights against it.
	 */
	public long				volumeBase			= 0L;
	int						detailCount			= 0;
	/**
	 * Three columns (time, price, volume) by as many rows as fit on screen; parseDetailResponse
	 * replaces both arrays with each detail reply.
	 */
	public String[][]		detailTexts			= new String[3][];
	public int[][]			detailStyles		= new int[3][];
	/**
	 * Dates for the history page type, split on "|" from a stored parameter; selectedDateIndex
	 * picks the one sent as BeginDate.
	 */
	public String[]			historyDates;
	public int				selectedDateIndex;
	public String			beginDate;

	/**
	 * Takes the stock from sc when given, sets up page-type options, then runs onPageLoaded and
	 * setTitle.
	 */
	public TrendPage(Activity act, View viewParent, int pageType, Rect2 rect2, GjscHqTrendPage3 glp, GjscTrendForm trendForm, StockCode sc) {
		super(act, viewParent, pageType, rect2, glp);
		this.trendForm = trendForm;

		// 初始化的变量
		this.pageInfo.pageType = pageType;
		indicatorMode = 0;
		// Shared with the base class; the shown code sets these counts here and does not read
		// them.
		columnCounts = new int[] { 8, 3, 2, 5 };
		// On a phone that is not in compact mode, the side panel starts shown, except for page
		// types 1587 and 1603.
		if (AppConfig.config.isPhone) {
			if (!AppConfig.config.compact && this.pageInfo.pageType != 1587 && this.pageInfo.pageType != 1603) {
				subPanelShown = true;
			}
		}
		if (this.pageInfo.pageType == 1603) {
			historyDates = AppUtil.split(AppUtil.getParam("PARAM_HISTORYTREND_DATES", true), "|");
			selectedDateIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
			if (historyDates != null) {
				// An index past the end of the date list is clamped to the last date.
				if (selectedDateIndex >= historyDates.length) {
					selectedDateIndex = historyDates.length - 1;
				}
				beginDate = historyDates[selectedDateIndex];
			}
		} else if (this.pageInfo.pageType == 1023) {
			// For page type 1023 this BeginDate is kept for every request; for other types
			// buildTrendRequest clears beginDate after sending it once.
			beginDate = "-5";
		}

		if (sc != null) {
			stockCode = sc.symbol;
			stockType = sc.code;
		}
		AppUtil.getParam("PARAM_STOCKCODE", true);
		this.onPageLoaded();
		setTitle();
	}

	/**
	 * Turns columnLabels, read as start/end pairs of "HH:MM" text, into the minutes in each
	 * session. For example, "09:30" and "11:30" give (11-9)*60 + (30-30) = 120. Each label needs
	 * at least five characters, and an odd last label is ignored.
	 */
	private void buildTimeSegments() {
		int n = columnLabels.length / 2;
		columnWeights = new int[n];
		for (int i = 0; i < n; i++) {
			// Characters 0-1 are taken as hours and 3-4 as minutes; character 2 is skipped as the
			// separator.
			int h1 = AppUtil.toInt(columnLabels[i * 2].substring(0, 2));
			int m1 = AppUtil.toInt(columnLabels[i * 2].substring(3, 5));
			int h2 = AppUtil.toInt(columnLabels[i * 2 + 1].substring(0, 2));
			int m2 = AppUtil.toInt(columnLabels[i * 2 + 1].substring(3, 5));
			columnWeights[i] = (h2 - h1) * 60 + (m2 - m1);
		}
	}

	/**
	 * Plots vol between endPrice at the bottom of rect and beginPrice at the top, connecting
	 * consecutive points. Callers pass the max and min from findMinMax in that order.
	 */
	private void drawIndicatorLine(Painter p, Rect2 rect, int[] pos, long[] vol, int beginPrice, int endPrice) {
		if (vol != null && beginPrice != endPrice) {
			int bottom = rect.bottom;
			int dif = beginPrice - endPrice;
			// Fixed-point scale: h is pixels per value unit times AppUtil.powers[i], so the
			// integer division happens last. For example, if AppUtil.powers[i] is 100, a height of
			// 100 and a range of 200 give h = 50, and a value 100 above the minimum lands
			// 100*50/100 = 50 pixels above the bottom.
			int i = getVolumeScale(rect.height(), dif) + decimalPlaces;
			int h = (int) (rect.height() * AppUtil.powers[i] / dif);
			int y1 = (int) (bottom - (vol[0] - endPrice) * h / AppUtil.powers[i]);

			p.setColor(-22016);

			int n = pointCount;
			if (pointCount == lineWidth) {
				n = pointCount;
			}
			painter.setAntiAlias(true);
			// The loop stops at the first point with no positive x, so points not yet laid out end
			// the line.
			for (int j = 1; j < n && pos[j] > 0; j++) {
				int y2;
				if (pos[j] <= 0) {
					y2 = y1;
				} else {
					y2 = (int) (bottom - (vol[j] - endPrice) * h / AppUtil.powers[i]);
					// Values outside the min-max range are clamped to the rectangle's edges.
					if (y2 > bottom) {
						y2 = bottom;
					} else if (y2 < rect.top) {
						y2 = rect.top;
					}
					p.drawLine(pos[j - 1], y1, pos[j], y2);
				}
				y1 = y2;
			}
			painter.setAntiAlias(false);
		}
	}

	/**
	 * Scans column 1 of each row and returns {max, min}. An empty array throws on data[0]; the
	 * drawing callers catch and ignore that.
	 */
	private long[] findMinMax(long[][] data) {
		long max = data[0][1];
		long min = data[0][1];
		for (int i = 1; i < data.length; i++) {
			if (max < data[i][1]) {
				max = data[i][1];
			}
			if (min > data[i][1]) {
				min = data[i][1];
			}
		}
		return new long[] { max, min };
	}

	/**
	 * Values up to 9999 are read as HHMM and larger ones as HHMMSS. For example, 930 gives "09:30"
	 * and 93005 gives "09:30:05"; each part is zero-padded to two digits.
	 */
	private String formatTime(int hhmmss) {
		String h = Integer.toString(hhmmss / 100);
		String m = Integer.toString(hhmmss % 100);
		String s = null;

		if (hhmmss > 9999) {
			h = Integer.toString(hhmmss / 10000);
			m = Integer.toString(hhmmss / 100 % 100);
			s = Integer.toString(hhmmss % 100);
		}

		if (h.length() < 2) {
			h = "0" + h;
		}
		if (m.length() < 2) {
			m = "0" + m;
		}
		if (s != null && s.length() < 2) {
			s = "0" + s;
		}
		return h + ":" + m + (s != null ? ":" + s : "");
	}

	// 大单追踪请求
	private byte[] buildDetailRequest(LinkRequest req) throws Exception {
		// Asks for up to 50 trade records from position 0; a failure while adding parameters is
		// only logged.
		try {
			req.startRequest();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "50");
			req.addParam("StockCode", stockCode);
			req.addParam("Level", "");
			req.addParam("AccountIndex", appContext.getFlagString());
			req.addParam("NewMarketNo", "" + stockType);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * With no stock code, no parameters are added.
	 */
	private byte[] buildTrendRequest(LinkRequest req) throws Exception {
		if (!AppUtil.isEmpty(stockCode)) {
			// StartPos is normally the index of the last point already held, so a reply carries
			// only that point and the newer ones. It goes back to 0 when the index is past the
			// held points or a full reload is forced.
			if (selectedIndex >= pointCount || forceReload) {
				selectedIndex = 0;
			}
			try {
				req.startRequest();
				req.addParam("StockCode", stockCode);
				req.addParam("StartPos", "" + selectedIndex);

				// The "Level" parameter is sent only when the context flag is "1"; otherwise the
				// parameter is left out.
				if ("1".equals(appContext.ggt10Flag)) {
					req.addParam("Level", "2");
				}

				req.addParam("AccountIndex", appContext.getFlagString());
				req.addParam("NewMarketNo", "" + stockType);
				req.addParam("BeginDate", beginDate);
				req.addParam("EndDate", endDate);
				// Other page types send their begin date only once, so later requests carry an
				// empty BeginDate.
				beginDate = this.pageInfo.pageType == 1023 ? beginDate : "";

				Logger.log("StockType", stockCode + ":" + stockType);
			} catch (Exception e) {
				Logger.log("error", Logger.stackTrace(e));
			}
		}
		return null;
	}

	/**
	 * Rebuilds the trade list from a detail reply, capped at the rows that fit on screen.
	 */
	private boolean parseDetailResponse(LinkRequest req) throws Exception {
		int stockTypeValue = req.responseData.getInt("stocktype");
		int newMarketNo = req.responseData.getInt("NewMarketNo");
		// A positive NewMarketNo wins over the reply's "stocktype" field.
		if (newMarketNo > 0) {
			stockType = newMarketNo;
		} else {
			stockType = stockTypeValue;
		}

		int accountIndex = req.responseData.getInt("AccountIndex");
		if (appContext.flagQ && accountIndex > 0) {
			appContext.loadQuery(req, stockType);
		}

		byte[] buffer = req.responseData.getBytes("BinData");
		// This holds for any non-null buffer; only a missing BinData section skips the parse.
		if ((buffer == null ? -1 : buffer.length) >= 0) {
			int index = LinkRequest.findSeperator(buffer, 0);
			new String(buffer, 0, index - 0).trim();
			int offset = index + 1;
			// BinData is text up to the first separator and then Base64 up to the next; only the
			// Base64 part is decoded here.
			byte[] retData = Base64.decode(buffer, offset, LinkRequest.findSeperator(buffer, offset) - offset, Base64.DEFAULT);
			// Header: a 4-byte previous close at offset 0 and a 1-byte decimal count at offset 4,
			// used to format and color the price column.
			int preClosePrice = req.readPackedInt(retData, 0, 4);
			int decimals = req.readPackedInt(retData, 4, 1);

			byte[] gridData = req.responseData.getBytes("Grid");
			if (gridData != null) {
				gridData = Base64.decode(gridData, 0, gridData.length, Base64.DEFAULT);
			}
			int bufLen = gridData == null ? -1 : gridData.length;
			if (bufLen >= 0) {
				offset = 0;
				// The grid is used only when it is between 1 and 99999 bytes; bytes past the last
				// full 11-byte record are ignored.
				if (bufLen > 0 && bufLen < 100000) {
					// 每条明细11字节
					detailCount = bufLen / 11;
					if (detailCount > 0) {
						detailRows = new int[detailCount][];
						for (int i = 0; i < detailCount; i++) {
							detailRows[i] = new int[4];
							// Record layout: a 2-byte time, a 4-byte price, a 4-byte volume and a
							// 1-byte flag.
							detailRows[i][0] = req.readTwoDigitInt(gridData, offset);
							offset += 2;
							detailRows[i][1] = req.readPackedInt(gridData, offset, 4);
							offset += 4;
							detailRows[i][2] = req.readPackedInt(gridData, offset, 4);
							offset += 4;
							// Maps the flag byte as raw*2 mod 3: 0 gives 0, 1 gives 2, 2 gives 1
							// and 3 gives 0.
							detailRows[i][3] = req.readPackedInt(gridData, offset, 1) * 2 % 3;
							offset += 1;
						}
					}

					if (detailRows != null && detailCount > 0) {
						// Shows only as many rows as fit in the view: the height divided by 1.5
						// text lines, minus 3 for the header rows. For example, a height of 600
						// with a line of 20 gives 600/30 - 3 = 17 rows; a view too short for the
						// header rows gets none.
						int rows = Math.max(0, getViewHeight() / (appContext.scaleDp(appContext.hqOffset) * 3 / 2) - 3);
						detailTexts = new String[3][rows];
						detailStyles = new int[3][rows];
						// Slots past count stay null when fewer trades arrive than rows fit.
						int count = detailCount > rows ? rows : detailCount;

						for (int i = 0; i < count; i++) {
							detailTexts[0][i] = formatTime(detailRows[i][0]);
							detailStyles[0][i] = AppUtil.normalColor;

							detailTexts[1][i] = AppUtil.formatPrice(detailRows[i][1], false, true, decimals, stockType);
							// The price is colored by comparing it with the header's previous
							// close.
							detailStyles[1][i] = AppUtil.compareColor(detailRows[i][1], preClosePrice);

							detailTexts[2][i] = "" + appContext.formatVolume(detailRows[i][2], stockType);
							detailStyles[2][i] = detailRows[i][3];
						}
						try {
							detailColors[0][0] = AppUtil.getDrawableId(getContext(), "tzt_detailnone");
							detailColors[0][1] = AppUtil.getDrawableId(getContext(), "tzt_detaildown");
							detailColors[0][2] = AppUtil.getDrawableId(getContext(), "tzt_detailup");
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Merges one chart reply into the page state. It returns false on a negative errorNo or a
	 * position gap. Exceptions are logged, and in that case and on success it returns true and
	 * moves selectedIndex to the newest point.
	 */
	private synchronized boolean parseTrendResponse(LinkRequest req) {
		try {
			// A non-negative errorNo is taken further down as the number of points in this reply.
			if (req.errorNo < 0) {
				return false;
			}

			// The server started later than the points held, which would leave a gap, so
			// everything is requested again from 0.
			int startpos = req.responseData.getInt("StartPos");
			if (this.selectedIndex < startpos) {
				this.selectedIndex = 0;
				forceReload = true;
				createReq(true);
				return false;
			}

			if (this.pageInfo.pageType != 1603 && startpos == 0 && !req.retry && !req.silent) {
				setRequestAndPost(req);
			}

			// A reply from position 0 clears all state, except on page type 1023, which keeps what
			// it already holds.
			if (startpos == 0 && this.pageInfo.pageType != 1023) {
				resetData();
			}

			// The first row of the EndDate table becomes volumeLabels; entries that do not parse
			// as a positive number stay null.
			String[][] endDates = AppUtil.splitTable(req.responseData.getString("EndDate"), "|");
			volumeLabels = new String[endDates[0].length];
			for (int i = 0; i < volumeLabels.length; i++) {
				if (AppUtil.toInt(endDates[0][i]) > 0) {
					volumeLabels[i] = endDates[0][i];
				}
			}
			String str1 = req.responseData.getString("BeginDate");
			String[][] beginDates = AppUtil.splitTable(str1.endsWith("|") ? str1 + "\r\n" : str1, "|");
			columnLabels = new String[beginDates[0].length];
			for (int i = 0; i < columnLabels.length; i++) {
				columnLabels[i] = beginDates[0][i];
			}
			// Session minutes are rebuilt on a load from 0 and reused for later partial replies.
			if (this.selectedIndex == 0) {
				columnWeights = null;
			}
			if (columnWeights == null) {
				buildTimeSegments();
			}

			// MaxCount sizes every per-point array and is the point count that counts as a full
			// day.
			lineWidth = req.responseData.getInt("MaxCount");

			long high = 0L;
			long low = 0L;
			byte[] buffer = req.responseData.getBytes("BinData");
			// BinData holds the stock name as text before the first separator, then Base64 to the
			// end of the buffer.
			if ((buffer == null ? -1 : buffer.length) > 0) {
				boolean isNoneName = AppUtil.isEmpty(stockName);
				int index = LinkRequest.findSeperator(buffer, 0);
				stockName = new String(buffer, 0, index - 0).trim();
				int offset = index + 1;
				byte[] retData = Base64.decode(buffer, offset, buffer.length - offset, Base64.DEFAULT);
				// 名称为空,重绘标题栏
				if (isNoneName && AppConfig.config.brokerId != 1202 && AppConfig.config.brokerId != 1300 && this.pageInfo.pageType != 1003) {
					appContext.setViewTitle(this.parentView, appContext.getViewGroup(this.parentView).buildStockTitle(1), "", "", this);
				}

				// Decoded header: minTime at offset 0 (4 bytes), maxTime at 4 (4), decimals at 8
				// (1), dataStart at 9 (1), low at 10 (4), totalAmount at 14 (8), high at 22 (4), a
				// reset flag at 26 (1) and totalVolume at 27 (4).
				minTime = req.readPackedInt(retData, 0, 4);
				maxTime = req.readPackedInt(retData, 4, 4);
				decimals = req.readPackedInt(retData, 8, 1);
				dataStart = req.readPackedInt(retData, 9, 1);
				low = req.readPackedInt(retData, 10, 4);
				// amountMin takes the header low only while it is still zero, which happens after
				// resetData.
				if (amountMin == 0L) {
					amountMin = low;
				}
				totalAmount = req.readPackedInt(retData, 14, 8);
				high = req.readPackedInt(retData, 22, 4);
				// A reset flag of 1 drops the buffer and sets selectedIndex to 0, so the arrays
				// are rebuilt just below.
				if (req.readPackedInt(retData, 26, 1) == 1L) {
					trendData = null;
					this.selectedIndex = 0;
					trendSelected = false;
					rowCount = 0;
				}
				totalVolume = req.readPackedInt(retData, 27, 4) / 100;
			}

			// The arrays are rebuilt on each reply that starts from position 0. Their size is
			// lineWidth, so a point index at or past it throws, and the outer catch ends the
			// parse.
			if (trendData == null || this.selectedIndex == 0) {
				trendData = new TrendBuffer(lineWidth);
				xPositions = new ChartCoords(lineWidth);
				level2Data = new long[lineWidth][7];
				volumeData = new long[lineWidth];
			}

			// Example: holding points up to index 120 and receiving 5 gives 125 points, since the
			// reply starts at the last held index.
			pointCount = this.selectedIndex + req.errorNo;

			byte[] gridData = req.responseData.getBytes("Grid");
			if (gridData != null) {
				gridData = Base64.decode(gridData, 0, gridData.length, Base64.DEFAULT);
			}
			int bufLen = gridData == null ? -1 : gridData.length;
			long maxVolume = 0L;
			// Grid is 12 bytes per point: a price and an average, each stored as an offset from
			// the header low, then a volume. Negative volumes count as zero.
			if (bufLen > 0) {
				int offset = 0;
				for (int i = this.selectedIndex; i < pointCount; i++) {
					trendData.opens[i] = req.readPackedInt(gridData, offset, 4) + low;
					offset += 4;
					trendData.closes[i] = req.readPackedInt(gridData, offset, 4) + low;
					offset += 4;
					long volume = req.readPackedInt(gridData, offset, 4);
					offset += 4;
					if (volume < 0L) {
						volume = 0L;
					}
					maxVolume = maxVolume < volume ? volume : maxVolume;
					trendData.highs[i] = volume;
					// Running total of volume that carries on from the previous point across
					// partial replies. For example, volumes 10, 20 and 5 give 10, 30 and 35.
					trendData.lows[i] = (i > 0 ? trendData.lows[i - 1] : 0L) + volume;
				}
			}

			// A zero maxTime, amountMin or high falls back to minTime so the label ranges below
			// have a value.
			if (maxTime == 0L) {
				maxTime = minTime;
			}

			if (amountMin == 0L) {
				low = amountMin = minTime;
			}

			if (high == 0L) {
				high = minTime;
			}

			// Optional 4-byte value per point; a reply without the section drops the earlier
			// array.
			byte[] leadData = req.responseData.getBytes("Lead");
			if (leadData != null) {
				leadData = Base64.decode(leadData, 0, leadData.length, Base64.DEFAULT);
			}
			bufLen = leadData == null ? -1 : leadData.length;
			if (bufLen > 0) {
				if (trendData.flags == null) {
					trendData.flags = new int[lineWidth];
				}
				int offset = 0;
				for (int i = this.selectedIndex; i < pointCount; i++) {
					trendData.flags[i] = req.readPackedInt(leadData, offset, 4);
					offset += 4;
				}
			} else if (trendData.flags != null) {
				trendData.flags = null;
			}

			// Optional 4-byte series per point; the bounds below restart on the first point of
			// this reply.
			byte[] holdingData = req.responseData.getBytes("ChiCangL");
			if (holdingData != null) {
				holdingData = Base64.decode(holdingData, 0, holdingData.length, Base64.DEFAULT);
			}
			bufLen = holdingData == null ? -1 : holdingData.length;
			if (bufLen > 0) {
				if (trendData.volumes == null) {
					trendData.volumes = new long[lineWidth];
				}

				int offset = 0;
				maxHolding = 0L;
				minHolding = 0L;

				for (int i = this.selectedIndex; i < pointCount; i++) {
					trendData.volumes[i] = req.readPackedInt(holdingData, offset, 4);
					offset += 4;

					if (maxHolding < trendData.volumes[i]) {
						maxHolding = trendData.volumes[i];
					}

					// The first point of the reply seeds the minimum, so it does not stay stuck at
					// the zero set above.
					if (minHolding > trendData.volumes[i] || i == this.selectedIndex) {
						minHolding = trendData.volumes[i];
					}
				}
			} else {
				maxHolding = 0L;
				minHolding = 0L;

				if (trendData.volumes != null) {
					trendData.volumes = null;
				}
			}

			// Optional list: a 4-byte count, then 2-byte point offsets from selectedIndex, each
			// marking one point as valid.
			byte[] titleData = req.responseData.getBytes("Title");
			if (titleData != null) {
				titleData = Base64.decode(titleData, 0, titleData.length, Base64.DEFAULT);
			}
			if ((titleData == null ? -1 : titleData.length) > 0) {
				if (trendData.valid == null) {
					trendData.valid = new boolean[lineWidth];
				}

				// An offset at or past lineWidth throws, and the outer catch ends the parse.
				int itemCount = req.readPackedInt(titleData, 0, 4);
				int offset = 4;
				while (itemCount-- > 0) {
					int index = req.readPackedInt(titleData, offset, 2) + this.selectedIndex;
					trendData.valid[index] = true;
					offset += 2;
				}
			}

			// The reply's market number decides whether the side panel has two sub panels and
			// starts shown.
			stockType = req.responseData.getInt("NewMarketNo");
			if (isSpecialMarket()) {
				subPanelCount = 2;
				subPanelShown = true;
			} else {
				subPanelCount = 0;
				subPanelShown = false;
			}
			// resetData leaves selectedPos at -1; markPendingRefresh moves it to 1, which
			// drawMenuButtons reads as "show the right-hand quote table".
			if (selectedPos == -1) {
				markPendingRefresh();
			}

			// Level2数据
			String level2 = req.responseData.getString("level");
			// level2bin starts with a 4-byte unitScale. Each point then has 24 bytes: a 4-byte
			// lead value and five 4-byte values.
			level2Enabled = level2 != null && level2.equals("2");
			byte[] level2Bin = req.responseData.getBytes("level2bin");
			if (level2Bin != null) {
				level2Bin = Base64.decode(level2Bin, 0, level2Bin.length, Base64.DEFAULT);
			}
			bufLen = level2Bin == null ? -1 : level2Bin.length;
			level2Enabled = bufLen > 0 & level2Enabled;
			if (!level2Enabled) {
				indicatorMode = 0;
			}
			if (level2Enabled) {
				unitScale = req.readPackedInt(level2Bin, 0, 4);
				if (bufLen > 0) {
					int byteTotal = 4;
					for (int i = this.selectedIndex; i < pointCount; i++) {
						if (byteTotal >= bufLen) {
							// 没有更多数据时沿用前一点
							System.arraycopy(level2Data[i - 1], 0, level2Data[i], 0, level2Data[i].length);
							volumeData[i] = 0L;
						} else {
							level2Data[i][0] = req.readPackedInt(level2Bin, byteTotal, 4);
							byteTotal += 4;
							// A zero lead value after the first point skips the point's 20 value
							// bytes and repeats the previous point's values.
							if (i != 0 && level2Data[i][0] == 0L) {
								System.arraycopy(level2Data[i - 1], 1, level2Data[i], 1, level2Data[i].length - 1);
								byteTotal += 20;
								volumeData[i] = volumeData[i - 1];
							} else {
								// 下标1累加前两项
								level2Data[i][1] = 0L;
								for (int k = 2; k < level2Data[i].length; k++) {
									level2Data[i][k] = req.readPackedInt(level2Bin, byteTotal, 4);
									byteTotal += 4;
									if (k < 4) {
										level2Data[i][1] += level2Data[i][k];
									}
								}
								// A point whose four values are all zero takes the previous
								// point's values instead.
								if (i != 0 && level2Data[i][2] == 0L && level2Data[i][3] == 0L && level2Data[i][4] == 0L
										&& level2Data[i][5] == 0L) {
									System.arraycopy(level2Data[i - 1], 1, level2Data[i], 1, level2Data[i].length - 1);
								}
								volumeData[i] = level2Data[i][1];
							}
						}
					}
				}
				// Level2 labels 8 to 10 are the max, midpoint and min of column 1 across all rows,
				// including rows not yet filled, which are zero.
				long[] items = findMinMax(level2Data);
				priceLabels[8] = toUnitString(AppUtil.formatValue(items[0], 0, 2));
				priceLabels[9] = toUnitString(AppUtil.formatValue((items[0] + items[1]) / 2L, 0, 2));
				priceLabels[10] = toUnitString(AppUtil.formatValue(items[1], 0, 2));
			}

			int accountIndex = req.responseData.getInt("AccountIndex");
			if (appContext.flagQ && accountIndex > 0) {
				FormBase.stockType = stockType;
				FormBase.stockName = stockName;
				FormBase.stockCode = stockCode;
				if (trendForm != null) {
					trendForm.loadQuote(req);
					trendForm.setRequest(new LinkRequest(0, 0, null));
				} else {
					quoteData = appContext.parseResponse(req, stockType);
				}
			}

			// Volume labels run from the largest volume in this reply down through half to zero.
			if (volumeMin <= maxVolume || maxVolume == 0L) {
				priceLabels[5] = AppUtil.formatValue(maxVolume, 0, 2);
				priceLabels[6] = AppUtil.formatValue(maxVolume / 2L, 0, 2);
				priceLabels[7] = "0";
			}

			// Builds five price labels spaced evenly around minTime, which sits in the middle.
			// Values are held at ten times scale with one extra decimal, so the quarter steps keep
			// their precision.
			if (volumeMax <= high || amountMin >= low || low == 0L || high == 0L) {
				long highDif = Math.abs(minTime - high) * 10L;
				long lowDif = Math.abs(minTime - low) * 10L;
				// Example: minTime 1000, high 1050 and low 980 give distances 500 and 200 at ten
				// times scale, so half is 250. amountMax becomes (10000+500)/10 = 1050, turnover
				// (10000-500)/10 = 950, and the labels are 10500, 10250, 1000, 9750 and 9500 at
				// scale.
				long half = (highDif < lowDif ? lowDif : highDif) / 2L;
				amountMax = (minTime * 10L + 2L * half) / 10L;
				turnover = (minTime * 10L - 2L * half) / 10L;

				// 区间
				priceLabels[0] = AppUtil.formatPrice(minTime * 10L + 2L * half, dataStart + 1, decimals);
				priceLabels[1] = AppUtil.formatPrice(minTime * 10L + half, dataStart + 1, decimals);
				priceLabels[2] = AppUtil.formatPrice(minTime, dataStart, decimals);
				priceLabels[3] = AppUtil.formatPrice(minTime * 10L - half, dataStart + 1, decimals);
				priceLabels[4] = AppUtil.formatPrice(minTime * 10L - half * 2L, dataStart + 1, decimals);

				// A quarter label that formats the same as a neighbor is blanked, which happens
				// when the range is too small to show distinct prices.
				if (priceLabels[1].equals(priceLabels[0]) || priceLabels[1].equals(priceLabels[2])) {
					priceLabels[1] = "";
				}
				if (priceLabels[3].equals(priceLabels[4]) || priceLabels[3].equals(priceLabels[2])) {
					priceLabels[3] = "";
				}
			}

			// The extremes only grow across partial replies, so the scales never shrink within a
			// day.
			if (volumeMin < maxVolume) {
				volumeMin = maxVolume;
			}
			if (volumeMax < high) {
				volumeMax = high;
			}
			if (amountMin > low) {
				amountMin = low;
			}

			// Runs only when the parse got this far; an exception above skips the recalculation.
			updateStatistics();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		// Newest point, which becomes the next request's StartPos, so that point is fetched again
		// and overwritten.
		if (pointCount > 0) {
			this.selectedIndex = this.pointCount - 1;
		}

		return true;
	}

	/**
	 * Clears the chart state for a new stock or a full reload. The arrays are sized to the
	 * lineWidth of the last reply.
	 */
	public void resetData() {
		// -1 makes the next parse call markPendingRefresh.
		selectedPos = -1;
		subPanelCount = 0;
		selectedIndex = 0;
		volumeMin = 0L;
		volumeMax = 0L;
		amountMin = 0L;
		trendSelected = false;
		pageInfo.title = "";
		pointCount = 0;
		rowCount = 0;
		trendData = new TrendBuffer(lineWidth);
		xPositions = new ChartCoords(lineWidth);
		quoteData = new QuoteData();
		initPriceLabels();
		level2Data = new long[lineWidth][7];
		volumeData = new long[lineWidth];
		if (trendForm != null) {
			trendForm.quote = new QuoteData();
			trendForm.initData();
		}
	}

	/**
	 * && binds tighter than ||, so a high-range code counts only when it is not also a trade code;
	 * form, back and order codes count on their own.
	 */
	public boolean isSpecialMarket() {
		return appContext.isFormCode(stockType) || appContext.isHighRangeCode(stockType) && !appContext.isTradeCode(stockType)
				|| appContext.isBackCode(stockType) || appContext.isOrderCode(stockType);
	}

	public void markPendingRefresh() {
		selectedPos = 1;
	}

	/**
	 * The average line is drawn only when this is true: for codes that are neither system nor menu
	 * codes, and for the two named codes even when they are.
	 */
	public boolean isTradable() {
		String str = stockCode.toUpperCase();
		// 上证指数,深圳成指
		return !AppUtil.isEmpty(stockCode)
				&& (!appContext.isSystemCode(stockType) && !appContext.isMenuCode(stockType) || str.equals("1A0001") || str.equals("2A01"));
	}

	/**
	 * Recomputes the derived scales and layout after a parse or initData. layoutRects must run
	 * before updateXPositions because the x positions depend on priceRect.
	 */
	public void updateStatistics() {
		// Example: minTime 1000, volumeMax 1050 and amountMin 980 give distances 50 and 20, so
		// priceRange is 100.
		long maxRange = Math.abs(minTime - volumeMax);
		long minRange = Math.abs(minTime - amountMin);
		priceRange = (maxRange < minRange ? minRange : maxRange) * 2L;
		this.layoutRects();
		if (!trendSelected && pointCount > 0) {
			rowCount = pointCount - 1;
		}

		preClose = minTime;
		decimalPlaces = dataStart;
		this.updateXPositions(priceRect);
		updateInfoTable();
		volumeBase = volumeMin;
		holdingRange = maxHolding - minHolding;
	}

	/**
	 * Fills row 1 of tableData for the point at rowCount; row 0 holds fixed labels created once.
	 * Any exception, such as rowCount past the arrays, is logged and leaves the row partly
	 * updated.
	 */
	public void updateInfoTable() {
		int defaultPlaces = 2;
		if (trendData != null) {
			if (decimalPlaces <= 0) {
				decimalPlaces = dataStart;
			}
			try {
				// Change from the previous close for this point; its sign picks the up or down
				// color for the change cells.
				int i = (int) (trendData.opens[rowCount] - preClose);// 涨跌
				if (tableData == null) {
					tableData = new String[2][18];
					tableData[0] = new String[] { "时", "新", "昨", "涨", "幅", "高", "低", "换", "", "", "", "", "", "净", "主", "大", "中", "散" };
				}
				tableData[1][0] = getTimeText(rowCount);
				tableData[1][1] = AppUtil.formatPrice(trendData.opens[rowCount], decimalPlaces, decimals);
				tableData[1][2] = AppUtil.formatPrice(preClose, decimalPlaces, decimals);
				tableData[1][3] = AppUtil.formatPrice(i, decimalPlaces, decimals);

				// The percent change is change times powers over the previous close, with the
				// digit count p picked by the stored decimals and decimalPlaces, then formatted
				// with p + decimalPlaces places and a "%" sign.
				if (decimals < 2) {
					int p = 2 - decimals + (decimalPlaces != 0 ? 1 : defaultPlaces) + 1;
					long mmm = preClose > 0L ? i * AppUtil.powers[p + 2] * AppUtil.powers[decimalPlaces] / preClose : 0L;
					tableData[1][4] = AppUtil.formatPrice(mmm, p + decimalPlaces, 2) + "%";
				} else {
					int p;
					if (decimalPlaces == 0) {
						p = 2;
					} else {
						p = 1;
					}
					long mmm = preClose > 0L ? i * AppUtil.powers[p + 2] * AppUtil.powers[decimalPlaces] / preClose : 0L;
					tableData[1][4] = AppUtil.formatPrice(mmm, p + decimalPlaces, 2) + "%";
				}
				tableData[1][5] = AppUtil.formatPrice(volumeMax, decimalPlaces, decimals);
				tableData[1][6] = AppUtil.formatPrice(amountMin, decimalPlaces, decimals);
				// Turnover is the running volume total over the stored total, in units of 0.01%.
				// For example, 2500 out of 100000 gives 250, scaled down by 2 places to 2.50%.
				tableData[1][7] = totalAmount > 0L ? AppUtil.formatPrice(trendData.lows[rowCount] * 10000L / totalAmount, 2, decimals) + "%" : "-.-%";// 换手
				tableData[1][8] = "";
				tableData[1][9] = "";
				tableData[1][10] = "";
				// Per-point volume; cells 8 to 10 are left blank.
				tableData[1][11] = AppUtil.formatValue(trendData.highs[rowCount], 0, 2);

				// One color per table column, 18 in all, matching the labels in row 0; price cells
				// are colored by comparing them with the previous close.
				columnColors = new int[] { gridColor, trendData.opens[rowCount] >= preClose ? AppUtil.upColor : AppUtil.downColor, gridColor,
						i > 0 ? AppUtil.upColor : AppUtil.downColor, i > 0 ? AppUtil.upColor : AppUtil.downColor,
						volumeMax >= preClose ? AppUtil.upColor : AppUtil.downColor, amountMin >= preClose ? AppUtil.upColor : AppUtil.downColor,
						gridColor, trendData.opens[rowCount] >= preClose ? AppUtil.upColor : AppUtil.downColor,
						trendData.closes[rowCount] >= preClose ? AppUtil.upColor : AppUtil.downColor, gridColor, gridColor, purpleColor,
						defaultColor, purpleColor, defaultColor, blueColor, defaultColor };

				if (pointCount == lineWidth) {
				}
				// Level2
				for (i = 13; i < 18; i++) {
					// Cells 13 to 17 show level2Data columns 1 to 5 for the cursor point, with a
					// "-" in front of negative values; cells that stay empty show "-.-".
					if (1 != 0 && level2Data != null) {
						tableData[1][i] = (level2Data[rowCount][i - 12] < 0L ? "-" : "")
								+ toUnitString(AppUtil.formatValue(Math.abs(level2Data[rowCount][i - 12]), 0, 2));
					}

					if (AppUtil.isEmpty(tableData[1][i]) || 1 == 0) {
						tableData[1][i] = "-.-";
					}
				}
			} catch (Exception e) {
				Logger.log("error", Logger.stackTrace(e));
			}
		}
	}

	/**
	 * A non-null rect replaces the view area and drops panelRects, so drawMenuButtons rebuilds the
	 * side panel for the new size.
	 */
	@Override
	public void ResizePage(Rect2 rect, String code) {
		if (rect != null) {
			this.viewRect = rect;
			this.panelRects = null;
		}

		// A new or empty code triggers a full reload through onLoadComplete; the same code only
		// re-lays out and recomputes from the data already held.
		if (!(!AppUtil.isEmpty(stockCode) && stockCode.equals(code) && stockCode.equals(code))) {
			if (!stockCode.equals(code)) {
				stockCode = code;
			}
			stockCode = code;
			this.layoutRects();
			this.onLoadComplete();
			this.updateLayout();
			this.repaint();
		} else {
			this.layoutRects();
			this.initData();
			this.repaint();
		}
	}

	@Override
	public void SetReqErrorMsg(String message, int errorNo, LinkRequest request) {
		// With a request still pending, sendData is called before any message is shown.
		if (this.requestPending) {
			sendData(false, true, 100);
		}

		// No message is shown for errorNo -1, an empty message, a silent request or any
		// trade-detail (action 44) request. A request with a negative errorNo gets a dialog, and
		// any other a message.
		if (errorNo != -1 && !AppUtil.isEmpty(message) && !request.silent && request.action != 44) {
			if (request.errorNo < 0) {
				startDialog(this.pageInfo.pageType, "", message, 3);
			} else {
				showMessage(message, errorNo);
			}
		}
	}

	/**
	 * Returns the widest measured string at the given text height, skipping empty entries; 0 when
	 * all are empty.
	 */
	public int maxTextWidth(String[] text, boolean isText, int height) {
		int width = 0;
		for (int i = 0, j = text.length; i < j; i++) {
			if (AppUtil.isEmpty(text[i])) {
				continue;
			}

			int len = (int) painter.measureTextSize(text[i], height);
			if (width < len) {
				width = len;
			}
		}

		return width;
	}

	/**
	 * Collects column columnIndex from every row and measures it; 0 when the table or its first
	 * cell is missing.
	 */
	public int maxColumnWidth(String[][] text, int columnIndex, int height) {
		if (text != null && text.length > 0 && text[0] != null && text[0].length > 0 && text[0][0] != null) {
			String[] texts = new String[text.length];
			for (int i = 0; i < text.length; i++) {
				texts[i] = text[i][columnIndex];
			}
			return maxTextWidth(texts, true, height);
		} else {
			return 0;
		}
	}

	/**
	 * Places point j at rect.left plus j times priceRect's width over lineWidth, rounded to the
	 * nearest pixel with fixed-point arithmetic.
	 */
	public void updateXPositions(Rect2 rect) {
		if (xPositions == null || lineWidth <= 0 || rect == null) {
			return;
		}

		// Example: a width of 300, lineWidth 240 and a base of 100 give w = 125. Point 3 gets 375,
		// which is 3 remainder 75; 75 is at least 50, so x = left + 4.
		int i = this.getVolumeScale(rect.height(), lineWidth);
		int w = (int) (priceRect.width() * AppUtil.powers[i] / lineWidth);
		long total = 0;
		int leftOffset = rect.left;
		int base = (int) (AppUtil.powers[i]);
		int mid = (int) (AppUtil.powers[i] / 2L);
		try {
			// Only points received so far are placed; an index past xs throws, and the handler
			// logs it.
			for (int j = 0; j < pointCount; j++) {
				int offset = w * j;

				total = offset / base;
				// 四舍五入
				if ((long) (offset % base) >= mid) {
					total++;
				}

				xPositions.xs[j] = (int) (leftOffset + total);
			}
		} catch (Exception e) {
			Logger.debug("", "m_pXYPos=" + xPositions + "m_pXYPos.m_x=" + xPositions.xs.length + "m_pXYPos=" + xPositions);
		}
	}

	public void onPageChange(StockCode sc, int type) {
		switchType = type;

		// A null stock clears the page; a different symbol reloads it fully; the same symbol only
		// sends a silent request for new points.
		if (sc == null) {
			stockCode = "";
			stockType = 0;
			this.resetData();
			selectedIndex = 0;
			onDataChanged();
			this.repaint();
		} else if (!sc.symbol.equals(stockCode)) {
			stockCode = sc.symbol;
			stockType = sc.code;
			this.onLoadComplete();
		} else {
			stockCode = sc.symbol;
			stockType = sc.code;
			createReq(true);
		}
	}

	/**
	 * Chart for page type 1255: the price box with the Level2 indicator line, ratio labels, the
	 * info line and the cursor.
	 */
	public synchronized void drawDetailView(Painter p) {
		this.disableAntiAlias();
		drawPriceBox(p, true);

		try {
			long[] items = findMinMax(level2Data);
			// findMinMax throws on empty Level2 data; the catch skips the indicator line for that
			// frame.
			drawIndicatorLine(p, activeRect, xPositions.xs, volumeData, (int) items[0], (int) items[1]);
		} catch (Exception e) {
		}
		setTextPaint();
		drawRatioLabels(p, activeRect, Paint.Align.LEFT);
		drawInfoLine(p, volumeRect, tableData);
		drawLabelRow(p, activeRect, activeRect.left);

		if (trendSelected) {
			drawCursorLine(p, activeRect);
		}
	}

	/**
	 * Draws a line with the baseline at the rectangle's middle, scaled so that half of
	 * maxPriceRange reaches the top or bottom edge.
	 */
	public void drawPriceLine(Painter p, Rect2 rect, long[] volume, int[] xPositions, long maxPriceRange, int defaultColor) {
		if (volume == null || xPositions == null) {
			return;
		}

		painter.setStrokeWidth((float) appContext.getMinPadding());
		painter.setAntiAlias(true);

		int scale = getVolumeScale(rect.height(), maxPriceRange);
		// Example: a height of 200 and a range of 100 give h = 2 times the scale factor. A value
		// 50 above preClose then lands 2*50 = 100 pixels above the middle, which is the top edge.
		int h = maxPriceRange == 0L ? 0 : (int) (rect.height() * AppUtil.powers[decimalPlaces + scale] / maxPriceRange);

		p.setColor(defaultColor);

		int y1 = 0, y2 = 0, middle = rect.top + rect.height() / 2;
		// Points with a zero value or no positive x are skipped, so the line bridges straight over
		// them.
		for (int j = 0; j < pointCount; j++) {
			if (volume[j] == 0L || xPositions[j] <= 0) {
				continue;
			}

			y2 = (int) (middle - h * (volume[j] - preClose) / AppUtil.powers[decimalPlaces + scale]);

			if (j > 0) {
				p.drawLine(xPositions[j - 1] + offsetX, y1 + offsetY, xPositions[j] + offsetX, offsetY + y2);
			}
			y1 = y2;
		}

		painter.setStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	/** 画出带有渐变色的分时图 */
	public synchronized void drawPriceArea(Painter p, Rect2 rect, long[] volume, int[] xPositions, long maxPriceRange, int defaultColor, int finalColor, int startColor) {
		// Needs pointCount above 0 because right reads the last point's x; drawTrendView calls it
		// only then. It paints a gradient, covers the part above the line with the background
		// color, then draws the line and a dot at its end.
		if (volume == null || xPositions == null) {
			return;
		}

		int penWidth;
		if (this.pageInfo.pageType == 1023) {
			penWidth = appContext.scaleDp(1);
			painter.setStrokeWidth((float) penWidth);
			painter.setAntiAlias(true);
		} else {
			penWidth = appContext.scaleDp(1);
			painter.setStrokeWidth((float) penWidth);
			painter.setAntiAlias(true);
		}

		// Uses the same vertical scale as drawPriceLine.
		int scale = getVolumeScale(rect.height(), maxPriceRange), h;
		if (maxPriceRange == 0L) {
			h = 0;
		} else {
			h = (int) (rect.height() * AppUtil.powers[decimalPlaces + scale] / maxPriceRange);
		}

		int y1 = 0, y2 = 0, middle = rect.top + rect.height() / 2;
		// Once every point of the day is in, the gradient fills the whole width; before that it
		// stops at the newest point.
		boolean full = this.lineWidth == this.pointCount;
		int right = full ? rect.right : xPositions[this.pointCount - 1];

		// 绘制渐变色的背景色
		Canvas canvas = painter.getCanvas();
		canvas.save();
		// The clip keeps the gradient inside the chart up to right; save and restore undo the clip
		// before the lines are drawn.
		canvas.clipRect(rect.left, rect.top, right, rect.bottom);

		// Top-to-bottom gradient between the two colors, drawn at alpha 178 of 255.
		GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { finalColor, startColor });
		grad.setBounds(rect.left, rect.top, right, rect.bottom);
		grad.setAlpha(178);
		grad.draw(canvas);

		canvas.restore();

		float rateY = 0.0f;
		// First pass: for each pixel column between two points, a vertical line of background
		// color runs from the top down to the price line, so the gradient stays visible only under
		// it.
		for (int j = 0; j < pointCount; j++) {
			if (volume[j] == 0L) {
				continue;
			}

			if (xPositions[j] <= 0) {
				continue;
			}

			y2 = (int) (middle - h * (volume[j] - preClose) / AppUtil.powers[decimalPlaces + scale]);

			if (j > 0 && xPositions[j - 1] != xPositions[j]) {
				// 用背景色覆盖价格线以上的区域
				p.setColor(AppUtil.backgroundColor);
				if ((xPositions[j - 1] - xPositions[j]) != 0) {
					rateY = (y1 - y2) / (xPositions[j - 1] - xPositions[j]);
				}
				int incr = j == pointCount - 1 && full ? right : (xPositions[j] - xPositions[j - 1]);

				for (int k = 0; k < incr; k++) {
					p.drawLine(xPositions[j - 1] + k + offsetX, rect.top, xPositions[j - 1] + k + offsetX, (int) (y1 - penWidth + offsetY + k * rateY));
				}
			}

			y1 = y2;
		}
		painter.setStrokeWidth((float) penWidth);

		int j;
		// Second pass draws the price line itself over the cleared area, using the same skip
		// rules.
		for (j = 0; j < pointCount; j++) {
			if (volume[j] == 0L) {
				continue;
			}

			if (xPositions[j] <= 0) {
				continue;
			}

			y2 = (int) (middle - h * (volume[j] - preClose) / AppUtil.powers[decimalPlaces + scale]);

			if (j > 0) {
				p.setColor(defaultColor);
				p.drawLine(xPositions[j - 1] + offsetX, y1 + offsetY, xPositions[j] + offsetX, offsetY + y2);
			}
			y1 = y2;
		}

		// 价格线终点的光晕
		int endX = full ? rect.right - penWidth * 3 : xPositions[j - 1] + offsetX;
		// Two filled circles at the line's end: a wider one with 85 as its last argument, then a
		// smaller one with 255.
		p.fillCircle(endX, offsetY + y2, penWidth * 3, 85);
		p.fillCircle(endX, y2 + offsetY, penWidth * 2, 255);
		painter.setStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	/**
	 * Draws one vertical bar per point from the bottom of rect up to its value in holdings. The
	 * color compares volume[j] with volume[j - 1]; drawTrendView passes the price series as volume
	 * and the per-point volumes as holdings.
	 */
	public void drawVolumeBars(Painter p, Rect2 rect, long[] volume, long[] holdings, int[] xPositions, long maxPriceRange, int defaultColor, int finalColor) {
		if (maxPriceRange == 0L || volume == null || holdings == null || xPositions == null) {
			return;
		}

		painter.setStrokeWidth((float) appContext.getMinPadding());
		painter.setAntiAlias(true);

		// Example: a height of 100, a max of 1000 and a value of 500 put the bar top about 50
		// pixels above the bottom. Bars never go below y1.
		int scale = getVolumeScale(rect.height(), maxPriceRange) + decimalPlaces;
		int h = (int) (rect.height() * AppUtil.powers[scale] / maxPriceRange);
		int y1 = rect.bottom - 1;
		long middle = AppUtil.powers[scale] * y1;

		for (int j = 0; j < pointCount; j++) {
			if (holdings[j] == 0L || xPositions[j] <= 0) {
				continue;
			}

			int y2 = (int) ((middle - h * holdings[j]) / AppUtil.powers[scale]) + 1;
			if (y2 >= y1) {
				y2 = y1;
			}

			// The first bar, and any bar whose series value did not fall, gets defaultColor; a
			// fall gets finalColor.
			if (j == 0) {
				p.setColor(defaultColor);
			} else if (volume[j] >= volume[j - 1]) {
				p.setColor(defaultColor);
			} else {
				p.setColor(finalColor);
			}

			p.drawLine(xPositions[j] + offsetX, y2 + offsetY, xPositions[j] + offsetX, offsetY + y1 + 1);
		}

		painter.setStrokeWidth(0.0F);
		painter.setAntiAlias(false);
	}

	/**
	 * Key handling is always on; onKeyUp filters keys through shouldIgnoreKey instead.
	 */
	@Override
	public boolean shouldHandleKey(int keyCode) {
		return true;
	}

	/**
	 * Key codes match Android's KeyEvent values: 4 is back and 19 to 23 the d-pad.
	 */
	public void handleKeyCode(int keyCode) {
		switch (keyCode) {
		// Back first unpins the cursor; only a second back clears the stored stock code and leaves
		// the page.
		case 4: {
			if (trendSelected) {
				trendSelected = false;
				break;
			}
			AppUtil.setParam("PARAM_STOCKCODE", "");
			this.BackPage();
			break;
		}
		// Up, down and the two custom codes change nothing here.
		case 19:
		case 20:
		case 1100:
		case 1101: {
			if (this.requestPending) {
			}
			break;
		}
		// The first left press pins the cursor on the newest point; later presses step back to
		// index 0 and stop there.
		case 21: {
			if (pointCount > 0) {
				if (trendSelected) {
					if (rowCount > 0) {
						rowCount--;
					}
				} else {
					trendSelected = true;
					rowCount = pointCount - 1;
				}
				// leftPad follows the cursor's x, and the info table is refilled for the new
				// point.
				leftPad = xPositions.xs[rowCount];
				this.updateInfoTable();
			}
			break;
		}
		// The first right press pins the cursor on the first point; later presses step forward to
		// the newest point and stop there.
		case 22: {
			if (pointCount > 0) {
				if (trendSelected) {
					if (rowCount < pointCount - 1) {
						rowCount++;
					}
				} else {
					trendSelected = true;
					rowCount = 0;
				}

				leftPad = xPositions.xs[rowCount];
				this.updateInfoTable();
			}
			break;
		}
		// The center key switches to page type 1004.
		case 23: {
			this.ChangePage(1004, false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Chart for every page type except 1255. Drawing order matters: frames, then the price series,
	 * then the volume or indicator area, then labels, table and tooltip, then the side panel on
	 * top.
	 */
	public synchronized void drawTrendView(Painter p) {
		this.disableAntiAlias();
		this.drawVolumeBox(p, true);
		if (this.pageInfo.pageType != 1605) {
			this.drawAmountBox(p, true);
		}

		// The title bar is drawn only when no trendPage is attached.
		if (this.trendPage == null) {
			drawTitleBar(painter);
		}

		// With no points yet, only the frames and price labels are drawn.
		if (pointCount <= 0) {
			setTextPaint();
			drawPriceLabels(p, priceRect, Paint.Align.LEFT);
		} else if (trendData != null) {
			// Page type 1627 gets a plain line; others get the gradient area, after which the
			// volume frame is drawn again.
			if (this.pageInfo.pageType != 1627) {
				int colorLine = AppUtil.getColor(getContext(), "tzt_zssctrend_line_bgcolor");
				int colorFrom = AppUtil.getColor(getContext(), "tzt_zssctrend_from_bgcolor");
				int colorTo = AppUtil.getColor(getContext(), "tzt_zssctrend_to_bgcolor");
				drawPriceArea(p, priceRect, trendData.opens, xPositions.xs, priceRange, colorLine, colorFrom, colorTo);
				drawVolumeBox(p, true);
			} else {
				drawPriceLine(p, priceRect, trendData.opens, xPositions.xs, priceRange, AppUtil.normalColor);
			}

			// The second series is drawn in the average-line color only for tradable codes.
			if (isTradable()) {
				drawPriceLine(p, priceRect, trendData.closes, xPositions.xs, priceRange, averageLineColor);
			}

			// Mode 0 draws volume bars, which page type 1605 leaves out; other modes draw the
			// Level2 line, on phones only.
			if (indicatorMode == 0) {
				if (this.pageInfo.pageType != 1605) {
					drawVolumeBars(p, volumeRect, trendData.opens, trendData.highs, xPositions.xs, volumeBase, upColor, downColor);
				}

				setTextPaint();
				drawPriceLabels(p, priceRect, Paint.Align.LEFT);
				if (this.pageInfo.pageType != 1605) {
					drawLabelRow(p, volumeRect, volumeRect.left);
				} else {
					drawLabelRow(p, priceRect, priceRect.left);
				}
			} else {
				try {
					if (AppConfig.config.isPhone) {
						long[] items = findMinMax(level2Data);
						drawIndicatorLine(p, activeRect, xPositions.xs, volumeData, (int) items[0], (int) items[1]);
					}
				} catch (Exception e) {
				}
				setTextPaint();
				drawPriceLabels(p, priceRect, Paint.Align.LEFT);

				if (AppConfig.config.isPhone) {
					drawRatioLabels(p, activeRect, Paint.Align.LEFT);
					drawLabelRow(p, activeRect, activeRect.left);
				} else {
					drawLabelRow(p, volumeRect, volumeRect.left);
				}
			}

			if (this.pageInfo.pageType != 1627) {
				drawInfoColumns(painter, priceRect, tableData, "");
				if (trendSelected) {
					// The tooltip side depends on whether the cursor is in the left or right half
					// of the day's points.
					drawTooltipBox(painter, priceRect, volumeRect, tableData, rowCount < lineWidth / 2);
				}
			}

			if (AppConfig.config.isPhone) {
				// The side panel is drawn on phones outside compact mode and never for page types
				// 1627, 1023 or 1603.
				if (!AppConfig.config.compact && this.pageInfo.pageType != 1627 && this.pageInfo.pageType != 1023) {
					// 历史分时不显示右侧面板
					if (this.pageInfo.pageType != 1603) {
						drawMenuButtons(p, viewRect);
					}
					frameCounter = 0;
				}
			}
		}
	}

	/**
	 * Draws the right-hand panel, which needs an attached trendPage and subPanelCount above 0;
	 * parseTrendResponse sets 2 for special markets.
	 */
	public void drawMenuButtons(Painter p, Rect2 rect) {
		if (trendPage != null && subPanelCount > 0) {
			// The button images and panel rectangles are built once and reused until ResizePage
			// drops panelRects.
			if (panelRects == null) {
				// 初始化
				showMenuButton = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_showmenu"),
						(int) (getViewHeight() / (4.0F * 2.75F)), getViewHeight() / 4);
				hideMenuButton = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_hidemenu"),
						(int) (getViewHeight() / (2.75F * 4.0F)), getViewHeight() / 4);
				panelRects = new Rect2[3];

				// The panel covers the right third of the view down to the bottom of the volume
				// area. For example, a view 900 wide puts its left edge at 600.
				panelRects[2] = new Rect2(viewRect.left + viewRect.width() * 2 / 3, viewRect.top, viewRect.right, volumeRect.bottom - 1);

				if (hideMenuButton != null && !hideMenuButton.isEmpty()) {
					panelRects[1] = new Rect2(panelRects[2].left - hideMenuButton.getWidth(),
							(viewRect.top + viewRect.bottom) / 2 - hideMenuButton.getHeight() / 2, panelRects[2].left,
							(viewRect.top + viewRect.bottom) / 2 + hideMenuButton.getHeight() / 2);
				}

				if (showMenuButton != null && !showMenuButton.isEmpty()) {
					panelRects[0] = new Rect2(viewRect.right - showMenuButton.getWidth(),
							(viewRect.top + viewRect.bottom) / 2 - showMenuButton.getHeight() / 2, viewRect.right,
							(viewRect.top + viewRect.bottom) / 2 + showMenuButton.getHeight() / 2);
				}
			}

			// Order codes always get the buy/sell table; otherwise selectedPos picks it: 0 is the
			// left quote table, 1 the order book, anything else draws nothing.
			int menu;
			if (appContext.isOrderCode(stockType)) {
				menu = 2;
			} else {
				menu = this.selectedPos;
			}

			// 显示右侧面板
			if (subPanelShown) {
				painter.setColor(AppUtil.backgroundColor);
				painter.fillRect(panelRects[2].left, panelRects[2].top, panelRects[2].width(), panelRects[2].height());
				if (panelRects[2] != null) {
					this.disableAntiAlias();
					if (menu == 2) {
						drawBuySellTable(p, panelRects[2]);
					} else if (menu == 0) {
						drawLeftTable(p, panelRects[2]);
					} else if (menu == 1) {
						drawRightTable(p, panelRects[2]);
					}
				}
			}
		}
	}

	public void onRequestCanceled(LinkRequest req) {
	}

	/**
	 * Draws a strip above the chart: a market tag, name, price, change, change rate and time,
	 * spread across the width.
	 */
	public void drawTitleBar(Painter p) {
		this.resetPainter();
		int offset = appContext.scaleDp(2);
		int fontHeight = this.readFontHeight() * 3 / 2;
		// The strip ends just above priceRect, less the spacing offset.
		Rect2 rect = new Rect2(0, 0, getAvailableWidth(), priceRect.top - offset - 9);

		p.setColor(AppUtil.getColor(this.getContext(), "tzt_gjsctrend_buysell_splittrendtitle_bgcolor"));
		p.fillRect(rect.left, rect.top, rect.width(), rect.bottom);
		p.setColor(AppUtil.getColor(this.getContext(), "tzt_gjsctrend_buysell_splittrendtitle_linecolor"));
		p.drawLine(0, offset / 2, getAvailableWidth(), offset / 2);
		p.drawLine(0, priceRect.top - 12, getAvailableWidth(), priceRect.top - 12);

		if (quoteData != null) {
			String title = "";
			int market = quoteData.getMarketType();
			// The tag comes from the market type range; other markets get no tag, and no tag box
			// is drawn for them.
			if (market >= 0x1101 && market <= 0x110F) {
				title = "沪";
			} else if (market >= 0x1201 && market <= 0x120F) {
				title = "深";
			} else if (appContext.isHighRangeCode(market)) {
				title = "港";
			}

			int[] w = { (int) painter.measureTextSize(title, appContext.getToolBarHeight()),
					(int) painter.measureTextSize(quoteData.getStockName(), appContext.getToolBarHeight()),
					(int) painter.measureTextSize(quoteData.getPriceText(), appContext.getToolBarHeight()),
					(int) painter.measureTextSize(quoteData.getChangeText(), appContext.getToolBarHeight()),
					(int) painter.measureTextSize(quoteData.getChangeRateText(), appContext.getToolBarHeight()),
					(int) painter.measureTextSize(quoteData.getTimeText(), appContext.getToolBarHeight()) };

			// Spare width is shared evenly across the six columns. For example, 600 available and
			// 420 measured adds 30 to each; text wider than the strip gets no spacing.
			int wTotal = 0;
			for (int i = 0; i < w.length; i++) {
				wTotal += w[i];
			}
			// 剩余宽度平均分给各列
			if (wTotal < this.getAvailableWidth()) {
				wTotal = (this.getAvailableWidth() - wTotal) / w.length;
				for (int i = 0; i < w.length; i++) {
					w[i] += wTotal;
				}
			}

			int marginBlock = appContext.scaleDp(3);
			// Puts the text baseline so the font is centered vertically in the strip.
			int offsetY = readFontHeight() + (priceRect.top - offset - 6 - readFontHeight()) / 2;
			if (!AppUtil.isEmpty(title)) {
				p.setColor(AppUtil.getColor(this.getContext(), "tzt_buttonbar_trade_buybtn_bgcolor_1"));
				p.fillRect(marginBlock, marginBlock * 2, w[0] - marginBlock * 2, rect.height() - marginBlock * 3);
				p.setColor(AppUtil.backgroundColor);
				p.drawTextAligned(title, w[0] / 2, offsetY, Paint.Align.CENTER);
			}
			int x = w[0] + marginBlock;
			p.setColor(AppUtil.normalColor);
			p.drawTextAligned(quoteData.getStockName(), x, offsetY, Paint.Align.LEFT);
			x += w[1];
			p.setColor(quoteData.getPriceColor());
			p.drawTextAligned(quoteData.getPriceText(), x, offsetY, Paint.Align.LEFT);
			x += w[2];
			p.drawTextAligned(quoteData.getChangeText(), x, offsetY, Paint.Align.LEFT);
			x += w[3];
			p.drawTextAligned(quoteData.getChangeRateText(), x, offsetY, Paint.Align.LEFT);
			x += w[4];
			p.setColor(AppUtil.normalColor);
			p.drawTextAligned(quoteData.getTimeText(), getAvailableWidth() - 3, offsetY, Paint.Align.RIGHT);
		}
	}

	/**
	 * Lists the first sell and buy levels, a header row, then the recent trades. It relies on
	 * detailTexts having been sized by parseDetailResponse.
	 */
	public void drawBuySellTable(Painter out, Rect2 panelRect) {
		String[][] buysell = new String[detailTexts[0].length + 3][3];
		buysell[0] = new String[] { AppUtil.labelTable[7][0], trendForm.quote.getSellPrice1(), formatVolume(trendForm.quote.getSellVolume1()) };
		buysell[1] = new String[] { AppUtil.labelTable[7][1], trendForm.quote.getBuyPrice1(), formatVolume(trendForm.quote.getBuyVolume1()) };
		buysell[2] = new String[] { "时", "价", !appContext.isHighRangeCode(stockType) && !appContext.isOrderCode(stockType) ? "手" : "量" };

		for (int i = 0; i < detailTexts[0].length; i++) {
			buysell[i + 3] = new String[] { detailTexts[0][i], detailTexts[1][i], detailTexts[2][i] };
		}

		int[][] buysellColor = new int[detailTexts[0].length + 3][3];
		buysellColor[0] = new int[] { AppUtil.normalColor, trendForm.quote.getSellColor1(), AppUtil.normalColor };
		buysellColor[1] = new int[] { AppUtil.normalColor, trendForm.quote.getBuyColor1(), AppUtil.normalColor };
		buysellColor[2] = new int[] { AppUtil.normalColor, AppUtil.normalColor, AppUtil.normalColor };

		for (int i = 0; i < detailStyles[0].length; i++) {
			buysellColor[i + 3] = new int[] { detailStyles[0][i], detailStyles[1][i], detailStyles[0][i] };
		}

		if (buysell == null || buysellColor[1] == null) {
			return;
		}
		this.setTextPaint();

		int left = panelRect.left;
		int top = panelRect.top + 3;
		int width = panelRect.width() / 2;
		int height = (panelRect.height() - 3) / buysell.length;
		// The font size comes from the row count in labelTable[7], not from the table's own rows.
		// It is capped to the toolbar height minus 1 once it reaches the scaled hqOffset.
		int minHeight = (panelRect.height() - 3) / AppUtil.labelTable[7].length;
		// 字体不能超过行高
		if (minHeight >= appContext.scaleDp(appContext.hqOffset)) {
			minHeight = appContext.getToolBarHeight() - 1;
		}

		out.setTextSize(minHeight);

		int[] w = new int[3];
		for (int i = 0; i < w.length; i++) {
			w[i] = maxColumnWidth(buysell, i, minHeight);
		}

		int offset = 6;
		int x = panelRect.left + offset;
		int right = panelRect.right - offset - appContext.scaleDp(1);
		int center = w[0] + x + (panelRect.width() - w[0] - w[1] - w[2]) / 2 + w[1] / 2;

		// Text is drawn centered in each row of height height; the price column is centered
		// between the widest first and third columns.
		int y = panelRect.top + 3 + (minHeight + height) / 2;
		for (int i = 0; i < buysell.length; i++) {
			out.setColor(buysellColor[i][0]);
			out.drawTextAligned(buysell[i][0], x, y, Paint.Align.LEFT);

			out.setColor(buysellColor[i][1]);
			out.drawTextAligned(buysell[i][1], center, y, Paint.Align.CENTER);

			out.setColor(buysellColor[i][2]);
			out.drawTextAligned(buysell[i][2], right, y, Paint.Align.RIGHT);

			// A divider goes under the buy row to set the quote rows apart from the trades, except
			// for one broker id.
			if (i == 1) {
				out.setColor(AppUtil.getColor(this.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
				painter.setStrokeWidth(1.0F);
				painter.setAntiAlias(false);

				if (AppConfig.config.brokerId != 3600) {
					out.drawLine(x, ((height - readFontHeight()) / 2) + y, right, ((height - readFontHeight()) / 2) + y);
				}
				painter.setAntiAlias(true);
			}
			y += height;
		}
	}

	/**
	 * With no trend data, every key except back (4) is ignored.
	 */
	public boolean shouldIgnoreKey(int keyCode) {
		return this.trendData == null && (keyCode == 0 || keyCode != 0 && keyCode != 4);
	}

	/**
	 * Forces portrait orientation before the base class builds its back request.
	 */
	@Override
	public void createBackReq(boolean isAutoReq) {
		AppConfig.applyPortraitOrientation(parentView);
		super.createBackReq(isAutoReq);
	}

	/**
	 * When checkNavigation reports it handled the page, no request is sent.
	 */
	@Override
	public void createReq(boolean silent) {
		if (appContext.checkNavigation(this.pageInfo.pageType, silent, appContext.getViewGroup(this.parentView))) {
			return;
		}

		// While one of the listed views is current, page type 1603 is held in portrait and other
		// pages follow the user's orientation.
		if (AppConfig.isNotAndroidBuild()) {
			PhoneViewGroup manage = (PhoneViewGroup) appContext.getViewGroup(this.parentView);
			if (manage.currentView instanceof com.zalravel.android.simple.flow.TabPageForm
					|| manage.currentView instanceof com.zalravel.android.simple.flow.StockSwitchForm || manage.currentView instanceof TrendPage
					|| manage.currentView instanceof TrendPage
					|| AppConfig.config.getProvider() != null && AppConfig.config.getProvider().accepts(manage)) {
				if (this.pageInfo.pageType == 1603) {
					AppConfig.applyPortraitOrientation(parentView);
				} else {
					AppConfig.applyUserOrientation(parentView);
				}
			}
		}

		// requestPending stays set until an action-32 reply or initData clears it; onKeyUp holds
		// back repaints until then.
		requestPending = true;
		LinkRequest req = new LinkRequest(20109, 0, this);
		if (req != null) {
			req.silent = silent;
			req.finishRequest();
		}
	}

	/**
	 * Converts a point index into a clock time by walking the sessions and adding the minutes left
	 * over to the start of the session the index falls in; returns "" when the index is past every
	 * session.
	 */
	public String getTimeText(int x) {
		if (columnWeights == null) {
			buildTimeSegments();
		}
		String r = "";
		// a2 is the running end of the sessions so far, and b the total of all sessions before the
		// current one.
		for (int a1 = 0, b = 0, a2 = 0; a1 < columnWeights.length; a1++) {
			a2 += columnWeights[a1];
			if (a1 - 1 > 0) {
				b += columnWeights[a1 - 1];
			} else {
				b = columnWeights[0];
			}

			// Page type 1023 takes the index modulo the running total first.
			x = this.pageInfo.pageType == 1023 ? x % a2 : x;
			if (a2 < x) {
				continue;
			}
			// Example: sessions of 120 and 90 minutes starting "09:30" and "13:00". Index 150
			// skips the first, since 120 < 150, and becomes 150 - 120 = 30 in the second, giving
			// "13:30".
			if (a1 > 0) {
				x -= b;
			}
			int h3 = AppUtil.toInt(columnLabels[a1 * 2].substring(0, 2));
			int m3 = AppUtil.toInt(columnLabels[a1 * 2].substring(3, 5));

			// Minutes past 59 carry into the hour.
			h3 += (x / 60);
			m3 += (x % 60);
			if (m3 >= 60) {
				h3++;
				m3 -= 60;
			} else if (m3 < 0) {
				h3--;
				m3 += 60;
			}
			r = (h3 < 10 ? "0" + h3 : h3 + "") + ":" + (m3 < 10 ? "0" + m3 : m3 + "");
			break;
		}
		return r;
	}

	/**
	 * Reformats numeric text; anything Long.parseLong rejects, null included, is returned
	 * unchanged.
	 */
	public String formatVolume(String text) {
		try {
			text = AppUtil.formatValue(Long.parseLong(text), 0, 0);
		} catch (Exception e) {
		}
		return text;
	}

	/**
	 * Picks labels and values by code class: index-style codes (type 2), codes with settle and
	 * open-interest fields (type 1), high-range codes (type 5), and two stock layouts (types 3 and
	 * 4).
	 */
	public void drawLeftTable(Painter out, Rect2 panelRect) {
		String[] content;
		int[] color;
		int type;
		QuoteData q = trendForm.quote;
		if (!appContext.isMenuCode(stockType) && (!appContext.isSystemCode(stockType) || appContext.isTradeCode(stockType))) {
			if (!appContext.isFormCode(stockType) && !appContext.isDeleteCode(stockType)) {
				if (appContext.isHighRangeCode(stockType)) {
					type = 5;
					content = new String[] { q.getNewPrice(), q.getHigh(), q.getAmount(), q.getAveragePrice(), q.getOpen(), q.getPreClose(),
							q.getLow(), q.getTurnoverRate() };
					color = new int[] { q.getNewPriceColor(), q.getHighColor(), q.getAmountColor(), q.getAveragePriceColor(), q.getOpenColor(),
							q.getPreCloseColor(), q.getLowColor(), q.getTurnoverRateColor() };
				} else if (!appContext.isMaskedCode(stockType) && (!appContext.isLoginCode(stockType) || appContext.isDialogCode(stockType))) {
					content = new String[] { q.getLastPrice(), q.getChange(), q.getChangeRate(), q.getAmplitude(), q.getVolume(),
							q.getSellPrice1(), q.getBuyPrice1() };
					color = new int[] { q.getLastPriceColor(), q.getChangeColor(), q.getChangeRateColor(), q.getAmplitudeColor(),
							q.getVolumeColor(), q.getSellColor1(), q.getBuyColor1() };
					type = 3;
				} else {
					content = new String[] { q.getLastPrice(), q.getChange(), q.getChangeRate(), q.getAmplitude(), q.getOpen(),
							q.getPreClose(), q.getSellPrice1(), q.getBuyPrice1(), q.getAmount(), q.getHigh(), q.getInnerVolume(),
							q.getOuterVolume(), q.getLow(), q.getTurnoverRate() };
					color = new int[] { q.getLastPriceColor(), q.getChangeColor(), q.getChangeRateColor(), q.getAmplitudeColor(),
							q.getOpenColor(), q.getPreCloseColor(), q.getSellColor1(), q.getBuyColor1(), q.getAmountColor(), q.getHighColor(),
							q.getInnerVolumeColor(), q.getOuterVolumeColor(), q.getLowColor(), q.getTurnoverRateColor() };
					type = 4;
				}
			} else {
				content = new String[] { q.getNewPrice(), q.getHigh(), q.getAmount(), q.getChangeRate(), q.getOpenInterest(),
						q.getPositionChange(), q.getSettlePrice(), q.getPreSettlePrice(), q.getAveragePrice(), q.getOpen(), q.getPreClose(),
						q.getLow(), q.getTurnoverRate() };
				color = new int[] { q.getNewPriceColor(), q.getHighColor(), q.getAmountColor(), q.getRiseRateColor(),
						q.getOpenInterestColor(), q.getPositionChangeColor(), q.getSettlePriceColor(), q.getPreSettlePriceColor(),
						q.getAveragePriceColor(), q.getOpenColor(), q.getPreCloseColor(), q.getLowColor(), q.getTurnoverRateColor() };
				type = 1;
			}
		} else {
			content = new String[] { q.getLastPrice(), q.getChange(), q.getVolume(), q.getAmount(), q.getOpen(), q.getPreClose(),
					q.getRiseCount(), q.getFallCount(), q.getFlatCount(), q.getLeadIndex(), q.getIndexRatio() };
			color = new int[] { q.getLastPriceColor(), q.getChangeColor(), q.getVolumeColor(), q.getAmountColor(), q.getOpenColor(),
					q.getPreCloseColor(), q.getRiseCountColor(), q.getFallCountColor(), q.getFlatCountColor(), q.getLeadIndexColor(),
					q.getIndexRatioColor() };
			type = 2;
		}

		// labelTable[type] must have at least as many entries as content and color, since the loop
		// runs over the labels.
		String[][] tableData = { AppUtil.labelTable[type], content };

		if (tableData != null && tableData[0] != null && tableData[1] != null) {
			this.setTextPaint();
			if (subPanelCount == 2) {
				int fontHeight = readFontHeight() * 2;
			}
			int left = panelRect.left;
			int top = panelRect.top + 3;
			int width = panelRect.width() / 2;
			// Each row also reserves one pixel of gap, which is why the step below is height + 1.
			int height = (panelRect.height() - 6 - tableData[0].length) / tableData[0].length;

			int minHeight;
			// Text height is the row height, capped to the toolbar height minus 1.
			if (height >= appContext.getToolBarHeight()) {
				minHeight = appContext.getToolBarHeight() - 1;
			} else {
				minHeight = height;
			}
			int right = panelRect.right - 3;
			int x = panelRect.left + 3;
			int y = panelRect.top + 3 + (height + minHeight) / 2;
			out.setTextSize(minHeight);
			for (int j = 0; j < tableData[0].length; j++) {
				out.setColor(gridColor);
				out.drawTextAligned(tableData[0][j], x, y, Paint.Align.LEFT);

				out.setColor(color[j]);
				out.drawTextAligned(tableData[1][j], right, y, Paint.Align.RIGHT);
				y += height + 1;
			}
		}
	}

	/**
	 * Draws the order book: ten levels per side when the quote has them, otherwise five, with
	 * sells listed top down to level 1 and then buys.
	 */
	public void drawRightTable(Painter out, Rect2 rect) {
		String[][] content;
		int[] color;
		int type;
		QuoteData q = trendForm.quote;
		if (q.hasTenLevels()) {
			content = new String[][] {
					{ AppUtil.labelTable[6][0], q.getSellPrice10(), formatVolume(q.getSellVolume10()) },
					{ AppUtil.labelTable[6][1], q.getSellPrice9(), formatVolume(q.getSellVolume9()) },
					{ AppUtil.labelTable[6][2], q.getSellPrice8(), formatVolume(q.getSellVolume8()) },
					{ AppUtil.labelTable[6][3], q.getSellPrice7(), formatVolume(q.getSellVolume7()) },
					{ AppUtil.labelTable[6][4], q.getSellPrice6(), formatVolume(q.getSellVolume6()) },
					{ AppUtil.labelTable[6][5], q.getSellPrice5(), formatVolume(q.getSellVolume5()) },
					{ AppUtil.labelTable[6][6], q.getSellPrice4(), formatVolume(q.getSellVolume4()) },
					{ AppUtil.labelTable[6][7], q.getSellPrice3(), formatVolume(q.getSellVolume3()) },
					{ AppUtil.labelTable[6][8], q.getSellPrice2(), formatVolume(q.getSellVolume2()) },
					{ AppUtil.labelTable[6][9], q.getSellPrice1(), formatVolume(q.getSellVolume1()) },
					{ AppUtil.labelTable[6][10], q.getBuyPrice1(), formatVolume(q.getBuyVolume1()) },
					{ AppUtil.labelTable[6][11], q.getBuyPrice2(), formatVolume(q.getBuyVolume2()) },
					{ AppUtil.labelTable[6][12], q.getBuyPrice3(), formatVolume(q.getBuyVolume3()) },
					{ AppUtil.labelTable[6][13], q.getBuyPrice4(), formatVolume(q.getBuyVolume4()) },
					{ AppUtil.labelTable[6][14], q.getBuyPrice5(), formatVolume(q.getBuyVolume5()) },
					{ AppUtil.labelTable[6][15], q.getBuyPrice6(), formatVolume(q.getBuyVolume6()) },
					{ AppUtil.labelTable[6][16], q.getBuyPrice7(), formatVolume(q.getBuyVolume7()) },
					{ AppUtil.labelTable[6][17], q.getBuyPrice8(), formatVolume(q.getBuyVolume8()) },
					{ AppUtil.labelTable[6][18], q.getBuyPrice9(), formatVolume(q.getBuyVolume9()) },
					{ AppUtil.labelTable[6][19], q.getBuyPrice10(), formatVolume(q.getBuyVolume10()) } };
			color = new int[] { q.getSellColor10(), q.getSellColor9(), q.getSellColor9(), q.getSellColor7(), q.getSellColor6(),
					q.getSellColor5(), q.getSellColor4(), q.getSellColor3(), q.getSellColor2(), q.getSellColor1(), q.getBuyColor1(),
					q.getBuyColor2(), q.getBuyColor3(), q.getBuyColor4(), q.getBuyColor5(), q.getBuyColor6(), q.getBuyColor7(),
					q.getBuyColor8(), q.getBuyColor8(), q.getBuyColor10() };
			type = 6;
		} else {
			content = new String[][] { { AppUtil.labelTable[0][0], q.getSellPrice5(), formatVolume(q.getSellVolume5()) },
					{ AppUtil.labelTable[0][1], q.getSellPrice4(), formatVolume(q.getSellVolume4()) },
					{ AppUtil.labelTable[0][2], q.getSellPrice3(), formatVolume(q.getSellVolume3()) },
					{ AppUtil.labelTable[0][3], q.getSellPrice2(), formatVolume(q.getSellVolume2()) },
					{ AppUtil.labelTable[0][4], q.getSellPrice1(), formatVolume(q.getSellVolume1()) },
					{ AppUtil.labelTable[0][5], q.getBuyPrice1(), formatVolume(q.getBuyVolume1()) },
					{ AppUtil.labelTable[0][6], q.getBuyPrice2(), formatVolume(q.getBuyVolume2()) },
					{ AppUtil.labelTable[0][7], q.getBuyPrice3(), formatVolume(q.getBuyVolume3()) },
					{ AppUtil.labelTable[0][8], q.getBuyPrice4(), formatVolume(q.getBuyVolume4()) },
					{ AppUtil.labelTable[0][9], q.getBuyPrice5(), formatVolume(q.getBuyVolume5()) } };
			color = new int[] { q.getSellColor5(), q.getSellColor4(), q.getSellColor3(), q.getSellColor2(), q.getSellColor1(),
					q.getBuyColor1(), q.getBuyColor2(), q.getBuyColor3(), q.getBuyColor4(), q.getBuyColor5() };
			type = 0;
		}

		if (content != null && content[0] != null && content[1] != null) {
			this.setTextPaint();
			if (subPanelCount == 2) {
				int fontHeight = readFontHeight() * 2;
			}
			int left = rect.left;
			int top = rect.top + 3;
			int width = rect.width() / 2;
			// The font size is derived from the label count of the chosen type, capped like the
			// other tables and then reduced by one.
			int height = (rect.height() - 3) / content.length;
			int maxTextSize = (rect.height() - 3) / AppUtil.labelTable[type].length;

			maxTextSize = (maxTextSize >= appContext.scaleDp(appContext.hqOffset) ? appContext.getToolBarHeight() - 1 : maxTextSize) - 1;
			out.setTextSize(maxTextSize);

			int[] w = new int[3];
			for (int i = 0; i < w.length; i++) {
				w[i] = maxColumnWidth(content, i, maxTextSize);
			}
			int x = rect.left + 6;
			int right = rect.right;
			// The price column is centered between the widest label and volume columns.
			int center = w[0] + x + (rect.width() - w[0] - w[1] - w[2]) / 2 + w[1] / 2;

			int y = rect.top + 3 + (maxTextSize + height) / 2;
			for (int j = 0; j < content.length; j++) {
				out.setColor(AppUtil.getColor(this.getContext(), "tzt_gjstyletrend_right5dang_lablecolor"));
				out.drawTextAligned(content[j][0], x, y, Paint.Align.LEFT);

				// A price whose color equals the background is drawn in the grid color so it stays
				// visible.
				out.setColor(color[j] != AppUtil.backgroundColor ? color[j] : gridColor);
				out.drawTextAligned(content[j][1], center, y, Paint.Align.CENTER);

				out.setColor(AppUtil.getColor(this.getContext(), "tzt_gjstyletrend_right5dang_lablecolor"));
				out.drawTextAligned(content[j][2], right, y, Paint.Align.RIGHT);

				// 买卖盘之间的分隔线
				if (j == content.length / 2 - 1) {
					out.setColor(AppUtil.getColor(this.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
					painter.setStrokeWidth(1.0F);
					painter.setAntiAlias(false);
					out.drawLine(x, ((height - readFontHeight()) / 2) + y, right, ((height - readFontHeight()) / 2) + y);
					painter.setAntiAlias(true);
				}
				y += height;
			}
		}
	}

	/**
	 * Dispatches replies by action: 10116 chart data, 32 clears the pending flag, 20109 the chart,
	 * 44 the trade detail. The last two then run onDataReceived.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		if (req.action == 10116) {
			handleChartData(req);
		} else if (req.action == 32) {
			requestPending = false;
		} else {
			if (req.action == 20109) {
				// forceReload is cleared before parsing, so a gap found during the parse can set
				// it again.
				if (!req.retry) {
					forceReload = false;
				}
				parseTrendResponse(req);
				// 分时数据返回后再请求大单明细
				LinkRequest detailReq = new LinkRequest(44, 0, this);
				// Each chart reply is followed by a trade-detail request with the same silent
				// flag.
				if (detailReq != null) {
					detailReq.silent = req.silent;
					detailReq.finishRequest();
				}
			} else if (req.action == 44) {
				parseDetailResponse(req);
			}
			onDataReceived(req);
		}
	}

	/**
	 * Recomputes the derived values from the data already held, without a request, and sets the
	 * title when the page is allowed.
	 */
	@Override
	public void initData() {
		requestPending = false;
		try {
			this.updateStatistics();
			if (appContext.isPageAllowed(pageInfo.pageType, request)) {
				this.setTitle();
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		visible = false;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * A full reload: clear the state, ask from position 0 and force the restart.
	 */
	@Override
	public void onLoadComplete() {
		resetData();
		selectedIndex = 0;
		forceReload = true;
		createReq(true);
	}

	/**
	 * Each frame sets the painter's canvas, clears the draw offsets and clips to the view; an
	 * exception while drawing is printed and the canvas is still restored.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		painter.setCanvas(canvas);
		prepareDraw(true);
		offsetX = 0;
		offsetY = 0;
		Canvas drawCanvas = painter.getCanvas();
		drawCanvas.save();
		drawCanvas.clipRect(0, 0, getWidth(), getHeight());
		try {
			// Page type 1255 shows the detail view; every other type shows the trend view.
			if (pageInfo.pageType == 1255) {
				drawDetailView(painter);
			} else {
				drawTrendView(painter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawCanvas.restore();
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		if (!shouldIgnoreKey(keyCode)) {
			handleKeyCode(keyCode);
			// A repaint waits while a request is pending; the reply's handling repaints instead.
			if (!requestPending) {
				repaint();
			}
		}
		return true;
	}

	/**
	 * Action codes are MotionEvent's ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE (2); the event
	 * is always consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case 0:
			moved = false;
			touchDownX = (int) event.getX();
			touchDownY = (int) event.getY();
			break;
		case 1:
			if (!moved) {
				// 双击进入横屏分时
				if (System.currentTimeMillis() - lastClickTime < 500L) {
					// Only with an attached trendPage does it store the stock and quote as
					// parameters, open the landscape activity and cancel the current view's
					// refresh timer.
					if (trendPage != null) {
						AppUtil.setParam("PARAM_STOCKCODE", stockCode);
						appContext.lastResult = trendForm.quote;
						int pageType = pageInfo.pageType;
						// Page type 1003 is handed on as 1587; other types pass through unchanged.
						switch (pageInfo.pageType) {
						case 1003:
							pageType = 1587;
							break;
						default:
							break;
						}
						AppUtil.setParam("PARAM_PUSH_PageType", "" + pageType);
						AppUtil.setParam("PARAM_STOCKNAME", trendForm.quote.getStockName());
						AppUtil.setParam("PARAM_STOCKCODE", stockCode);
						AppUtil.setParam("PARAM_STOCKTYPE", "" + stockType);
						Intent intent = new Intent();
						intent.setClassName(AppConfig.activity.getPackageName(), GjscHqTrendLandScapeActivity.class.getName());
						AppConfig.activity.startActivity(intent);
						((PageView) ((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView).CancelRefreshTimer();
					}
					// A double tap leaves lastClickTime as it was, so another quick tap also
					// counts as a double tap.
					break;
				}
				// A first tap only records its time.
				lastClickTime = System.currentTimeMillis();
			}
			break;
		// Once a move passes the slop, the rest of the gesture counts as moved.
		case 2:
			if (hasMoved(event)) {
				moved = true;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** The finger has left the touch-down point by more than the platform's touch slop. */
	private boolean hasMoved(MotionEvent event) {
		// Compared with the point stored when the finger went down.
		int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return Math.abs(event.getX() - touchDownX) > slop || Math.abs(event.getY() - touchDownY) > slop;
	}

	/**
	 * Builds the outgoing request by action: 10116 chart setup, 44 trade detail, and any other
	 * action the chart request.
	 */
	@Override
	public byte[] setData(LinkRequest req1) throws Exception {
		if (req1.action == 10116) {
			return setupForAction(req1, "1004");
		} else if (req1.action == 44) {
			return buildDetailRequest(req1);
		} else {
			return buildTrendRequest(req1);
		}
	}

	/**
	 * Only phones set a title here; the history page type shows the selected date when historyPage
	 * is set.
	 */
	@Override
	public void setTitle() {
		if (AppConfig.config.isPhone) {
			if (this.pageInfo.pageType == 1603) {
				if (historyPage != null) {
					beginDate = historyDates[selectedDateIndex];
					historyPage.setHistoryTitle(beginDate);
				}
			} else {
				super.setTitle();
			}
		}
	}
}
