/*
 * Draws a one-day (or one history-date) intraday trend chart for one stock and keeps it current
 * from paged replies to request 20109. createReq sends the request, and setData routes it to
 * buildRequest, which fills in the parameters. The reply comes back through getData to
 * parseResponse, which decodes the Base64 blocks into a QuoteBuffer from m_nCurrentRecvPos onward
 * and widens the stored price and volume ranges. parseResponse then calls refresh, which lays out
 * the x positions and rebuilds the detail table. afterLoad paints the static chart (area, lines,
 * bars, labels) through drawPage or drawAll, and onDraw then overlays the table, crosshair and
 * info box. Touch and key handlers move m_nCurrentPos, which fillTable and the crosshair both
 * read. Parsing and drawing are synchronized on the instance so a reply cannot change the buffers
 * in the middle of a paint.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.detail.HistoryTrendPage;
import com.zalravel.android.simple.layout.detail.RequestDataCache;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

/**
 * m_nCurrentPos is the selected point and stays below m_nCount; m_nCount is the number of filled
 * points and never exceeds m_nPacketSize or the buffer length.
 */
public class HqTrendLandScapeView extends TrendLandScapeForm {
	public long m_lReqCjjg0;
	public long m_lReqCjsl0;
	public long m_nMaxChicang;
	public long m_nMinChicang;
	public QuoteBuffer m_QuoteData;
	/**
	 * Pixel x of each point, written by layoutPoints and read by every draw method and by
	 * onPointer to map a touch back to an index.
	 */
	public IntBuffer cur_LinePos;
	// Reply state of the 20109 intraday data: packet size, received/current positions, prices.
	public int m_nPacketSize;
	public int m_nCount;
	public int m_nCurrentPos;
	/**
	 * Index the next request starts from; after each parse it is set to m_nCount-1, so the last
	 * point is requested again and overwritten with its updated values.
	 */
	public int m_nCurrentRecvPos;
	/**
	 * When true, buildRequest restarts at position 0; getData clears it once a non-retry reply
	 * arrives.
	 */
	public boolean m_bNewRequest;
	/**
	 * Reference close read from header bytes 0-3; it is the baseline for colours, percent change
	 * and the vertical centre of the price chart.
	 */
	public int m_nReqClose;
	public long m_lReqClose0;
	public int m_nRemainEnum;
	public int m_nLevelLong;
	/**
	 * Highest and lowest price seen across all packets; resetState sets them to 0, and
	 * parseResponse treats 0 as not yet known.
	 */
	public long m_nMaxRange;
	public long m_nMinRange;
	/**
	 * Largest volume seen so far, used as the volume axis span (copied to nMin2 in refresh).
	 */
	public long m_nRange;
	public long m_nTopValue;
	public long m_nBottomValue;
	public boolean m_bHasQ;
	public String m_sStockName;
	public String[] m_astSplitPen;
	// Blocks (split screens), buttons and cursor.
	public int m_nBlockIndex;
	/**
	 * Number of blocks nextBlock cycles through; it only cycles when this is 2 and isSpecialMarket
	 * holds.
	 */
	public int m_nBlockNum;
	public int m_nSelectedBlock;
	public Rect2[] m_aButtonRects;
	public Rect2 level2Rect;
	public Rect2 pageRect;
	public boolean m_bVisible;
	public int curretnSourDegree;
	/**
	 * Assigned here but not read by any code shown.
	 */
	public int[] columnWidths;
	public int[] gridColors;
	public int gridColor = AppUtil.normalColor;
	/**
	 * Colour of the value1 line, which drawPage draws only when hasAmounts is true.
	 */
	public int m_nAvgLineColor = AppUtil.getColor(getContext(), "tzt_trendbase_volume_color");
	/**
	 * Per point, 7 columns: column 0 is the record's leading value, columns 2-6 are read from the
	 * level-2 block, and column 1 is column 2 plus column 3.
	 */
	public long[][] m_nLevel2Data;
	/**
	 * Column 1 of m_nLevel2Data per point, kept separately so drawPriceLine can plot it as a
	 * series.
	 */
	public long[] m_nLevel2SumData;
	public long nRatio2;
	public long prevClose;
	/**
	 * Decimal power passed to formatValue and used in the y-scale arithmetic; refresh copies it
	 * from m_nLevelLong.
	 */
	public int m_nLevelPower;
	public String endDate;
	HistoryTrendPage titleView;

	/**
	 * The page type chooses the start date: 1603 takes the selected entry of the history date list
	 * from params, and 1023 uses "-5". onPageLoaded and setTitle run last, so the date and code
	 * must be set before them.
	 */
	public HqTrendLandScapeView(Activity activity, View view, int id, Rect2 r,
			TrendLandScapeLayout2 t, TrendHeaderView2 config, StockCode c) {
		super(activity, view, id, r, t);

		this.trendConfig = config;
		pageInfo.pageType = id;
		this.m_nBlockIndex = 0;
		this.columnWidths = new int[] { 8, 3, 2, 5 };
		if(pageInfo.pageType == 1603){
			m_sStrHistoryDates=AppUtil.split(AppUtil.getParam("PARAM_HISTORYTREND_DATES",true),"|");
			dateIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED",true));
			if (m_sStrHistoryDates != null) {
				// Clamps an index past the end to the last date; for example 3 dates and a stored
				// index of 5 give index 2.
				if(dateIndex >= m_sStrHistoryDates.length){
					dateIndex = m_sStrHistoryDates.length-1;
				}
				myDate = m_sStrHistoryDates[dateIndex];
			}
		}else if(pageInfo.pageType == 1023){
			myDate = "-5";
		}
		
		this.stockCode = c.symbol;
		this.marketType = c.code;
		AppUtil.getParam("PARAM_STOCKCODE",true);
		onPageLoaded();
		setTitle();
	}

	private boolean isLevel2;
	public int m_nRecvIndex = 0;
	public int nMove = 0;

	public long nRatio = 0L;

	public long nMin2 = 0L;

	public String[] m_sStrHistoryDates;
	public int dateIndex;
	public String myDate;


	/**
	 * True when the market code passes any of these appContext checks; only then does nextBlock
	 * cycle between two blocks.
	 */
	private boolean isSpecialMarket() {
		return appContext.isFormCode(marketType)
				|| (appContext.isHighRangeCode(marketType) && !appContext.isTradeCode(marketType))
				|| appContext.isBackCode(marketType);
	}

	/**
	 * Builds row 1 of tableData for the point at m_nCurrentPos. Row 0 holds the captions, and
	 * gridColors runs parallel to the columns. Does nothing until a reply has created m_QuoteData.
	 */
	private void fillTable() {
		if (m_QuoteData == null)
			return;

		if (m_nLevelPower <= 0) {
			m_nLevelPower = m_nLevelLong;
		}

		try {
			// Change from the previous close in raw price units; its sign picks the colour of
			// columns 3 and 4.
			int nChange = (int) (m_QuoteData.value[m_nCurrentPos] - this.prevClose);

			if (tableData == null) {
				tableData = new String[2][18];
				tableData[0] = new String[] { "时", "新", "昨", "涨", "幅", "高", "低",
						"现", "", "", "", "分时量", "", "", "", "", "", "" };
			}

			this.tableData[1][0] = getCurrentTime(m_nCurrentPos);
			this.tableData[1][1] = AppUtil.formatValue(
					m_QuoteData.value[m_nCurrentPos], m_nLevelPower, m_nRemainEnum);
			this.tableData[1][2] = AppUtil.formatValue(prevClose, m_nLevelPower, m_nRemainEnum);
			this.tableData[1][3] = AppUtil.formatValue(nChange, m_nLevelPower, m_nRemainEnum);

			// The percent value is nChange * powers[d+2] * powers[power] / prevClose, formatted
			// with d+power decimals, so the extra two powers scale the ratio into a percentage.
			// For m_nRemainEnum 0 and m_nLevelPower 2, d = 2-0+1+1 = 4.
			if (m_nRemainEnum < 2) {
				int nDecimalBits = 2 - m_nRemainEnum + (m_nLevelPower != 0 ? 1 : 2) + 1;
				// A zero or negative previous close shows 0 rather than dividing by it.
				long lRate = prevClose > 0 ? nChange * AppUtil.powers[nDecimalBits + 2]
						* AppUtil.powers[m_nLevelPower] / prevClose : 0L;
				this.tableData[1][4] = AppUtil.formatValue(lRate, nDecimalBits + m_nLevelPower, 2) + "%";
			} else {
				int nDecimalBits = (m_nLevelPower == 0 ? 2 : 1);
				long lRate = prevClose > 0 ? nChange * AppUtil.powers[nDecimalBits + 2]
						* AppUtil.powers[m_nLevelPower] / prevClose : 0L;
				this.tableData[1][4] = AppUtil.formatValue(lRate, nDecimalBits + m_nLevelPower, 2) + "%";
			}
			this.tableData[1][5] = AppUtil.formatValue(m_nMaxRange, m_nLevelPower, m_nRemainEnum);
			this.tableData[1][6] = AppUtil.formatValue(m_nMinRange, m_nLevelPower, m_nRemainEnum);
			this.tableData[1][7] = AppUtil.formatValue(
					m_QuoteData.value2[m_nCurrentPos], 0, 2);
			// Column 8 always shows the latest received price, wherever the cursor is.
			this.tableData[1][8] = AppUtil.formatValue(m_QuoteData.value[m_nCount-1], m_nLevelPower, m_nRemainEnum);
			// A zero or negative value1 shows the placeholder "-.-" instead of a number.
			this.tableData[1][9] = m_QuoteData.value1[m_nCurrentPos] > 0 ? AppUtil.formatValue(m_QuoteData.value1[m_nCurrentPos],
							m_nLevelPower, m_nRemainEnum) : "-.-";
			this.tableData[1][10] = AppUtil.formatValue(m_lReqCjjg0, 0, 0);
			this.tableData[1][11] = AppUtil.formatValue(
					m_QuoteData.value2[m_nCurrentPos], 0, 2);
			// A price column turns to the up colour when its value is at or above prevClose;
			// change and percent use the up colour only when strictly positive.
			this.gridColors = new int[] {
					this.gridColor,
					m_QuoteData.value[m_nCurrentPos] >= prevClose ? AppUtil.upColor : AppUtil.downColor,
					this.gridColor,
					nChange > 0 ? AppUtil.upColor : AppUtil.downColor,
					nChange > 0 ? AppUtil.upColor : AppUtil.downColor,
					m_nMaxRange >= prevClose ? AppUtil.upColor : AppUtil.downColor,
					m_nMinRange >= prevClose ? AppUtil.upColor : AppUtil.downColor,
					this.gridColor,
					m_QuoteData.value[m_nCurrentPos] >= prevClose ? AppUtil.upColor : AppUtil.downColor,
					m_QuoteData.value1[m_nCurrentPos] >= prevClose ? AppUtil.upColor : AppUtil.downColor,
					this.gridColor,
					this.gridColor,
					this.purpleColor, this.defaultColor,
					this.purpleColor, this.defaultColor,
					this.blueColor, this.defaultColor };

			this.tableData[0][11] = "量";
			this.tableData[1][11] = AppUtil.formatValue(
					m_QuoteData.value2[m_nCurrentPos], 0, 2);

			for (int i = 13; i < 18; i++) {
				// Columns 13-17 show level-2 columns 1-5 (i-12). The sign is kept as a prefix, the
				// absolute value is formatted and then unit-converted, and empty results fall back
				// to "-.-".
				if (m_nLevel2Data != null)
					tableData[1][i] = (m_nLevel2Data[m_nCurrentPos][i - 12] < 0 ? "-"
							: "")
							+ toUnitText(AppUtil.formatValue(Math
									.abs(m_nLevel2Data[m_nCurrentPos][i - 12]), 0, 2));
				if (AppUtil.isEmpty(tableData[1][i]))
					tableData[1][i] = "-.-";
			}
		} catch (Exception err) {
			Logger.log("error", Logger.stackTrace(err));
		}
	}

	// minutes covered by each trading session, from the "hh:mm" start/end pairs
	private void getSplitPen() {
		// splitLabels must hold start/end pairs in "hh:mm" form, since the digits are cut out at
		// fixed offsets 0-2 and 3-5.
		int nSessions = splitLabels.length / 2;
		splitRatios = new int[nSessions];
		for (int i = 0; i < nSessions; i++) {
			int startHour = AppUtil.toInt(splitLabels[i * 2].substring(0, 2));
			int startMinute = AppUtil.toInt(splitLabels[i * 2].substring(3, 5));
			int endHour = AppUtil.toInt(splitLabels[i * 2 + 1].substring(0, 2));
			int endMinute = AppUtil.toInt(splitLabels[i * 2 + 1].substring(3, 5));
			// For example "09:30" to "11:30" gives 2*60 + 0 = 120, and "13:00" to "14:45" gives
			// 1*60 + 45 = 105.
			splitRatios[i] = (endHour - startHour) * 60 + (endMinute - startMinute);
		}
	}

	/**
	 * Plots dueValue so that minVal sits at the bottom of rcDraw and maxVal at its top. It returns
	 * when the series is flat, because maxLevel would then divide by zero.
	 */
	private void drawPriceLine(Painter px, Rect2 rcDraw, int[] xCoord,
			long[] dueValue, int maxVal, int minVal) {
		if (dueValue == null || maxVal == minVal) {
			return;
		}
		int bottom = rcDraw.bottom;
		int maxLevel = maxVal - minVal;
		// Adding m_nLevelPower to the volumeUnitLevel result keeps the integer scale w large
		// enough that dividing by maxLevel loses little precision.
		int level = this.volumeUnitLevel(rcDraw.height(), (long) maxLevel) + m_nLevelPower;
		int w = (int) (rcDraw.height() * AppUtil.powers[level] / maxLevel);
		int yOld = (int) (bottom - (dueValue[0] - minVal) * w / AppUtil.powers[level]);

		px.setColor(0xffffaa00);

		painter.setAntiAlias(true);
		int k = 1;
		// Stops at the first point without a laid-out x, so only received points are drawn.
		while (k < m_nCount && xCoord[k] > 0) {
			int y;
			if (xCoord[k] <= 0) {
				y = yOld;
			} else {
				y = (int) (bottom - (dueValue[k] - minVal) * w / AppUtil.powers[level]);
				// Values outside [minVal, maxVal] are pinned to the rectangle edges.
				if (y > bottom) {
					y = bottom;
				} else if (y < rcDraw.top) {
					y = rcDraw.top;
				}
				px.drawLine(xCoord[k - 1], yOld, xCoord[k], y);
			}
			k++;
			yOld = y;
		}
		painter.setAntiAlias(false);
	}

	// returns { max, min } of column 1
	private long[] rangeOf(long[][] data) {
		// Scans every allocated row, not just the first m_nCount. An empty array throws at row 0,
		// and every caller runs it inside a try.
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
	 * Converts a point index into a clock time by walking the sessions until their running minute
	 * total reaches nPos, then adding the remainder to that session's start. With sessions
	 * {120,120} from 09:30-11:30 and 13:00-15:00, index 150 passes session 0 (total 120), then
	 * subtracts 120 and gives 13:00 + 30 = "13:30".
	 */
	private String getCurrentTime(int nPos) {
		if (splitRatios == null) {
			getSplitPen();
		}
		int i = 0;
		int nPrev = 0;
		int nTotal = 0;
		while (i < splitRatios.length) {
			nTotal += splitRatios[i];
			// The i-1 > 0 test keeps nPrev at splitRatios[0] for the first two sessions and only
			// starts accumulating from the third.
			if (i - 1 > 0) {
				nPrev += splitRatios[i - 1];
			} else {
				nPrev = splitRatios[0];
			}
			// Page type 1023 wraps the index by the minutes before the current session, so an
			// index past that span maps back into the session range.
			if (pageInfo.pageType == 1023) {
				nPos %= nPrev;
			}
			if (nTotal < nPos) {
				i++;
				continue;
			}
			if (i > 0) {
				nPos -= nPrev;
			}
			int startHour = AppUtil.toInt(splitLabels[i * 2].substring(0, 2));
			int startMinute = AppUtil.toInt(splitLabels[i * 2].substring(3, 5));
			int hour = startHour + nPos / 60;
			int minute = startMinute + nPos % 60;
			// Carries a minute overflow or underflow into the hour so the result stays within
			// 00-59.
			if (minute >= 60) {
				hour++;
				minute -= 60;
			} else if (minute < 0) {
				hour--;
				minute += 60;
			}
			return (hour < 10 ? "0" + hour : "" + hour) + ":"
					+ (minute < 10 ? "0" + minute : "" + minute);
		}
		// An index beyond every session gives an empty label.
		return "";
	}

	/**
	 * Fills the 20109 request parameters; nothing is added when stockCode is empty. The start
	 * position falls back to 0 when every point is already held or a fresh request was asked for.
	 */
	private byte[] buildRequest(LinkRequest pack) throws Exception {
		if (!AppUtil.isEmpty(stockCode)) {
			if (m_nCurrentRecvPos >= m_nCount || m_bNewRequest) {
				m_nCurrentRecvPos = 0;
			}
			try {
				pack.startRequest();
				pack.putParam("StockCode", stockCode);
				pack.putParam("StartPos", "" + m_nCurrentRecvPos);
				if ("1".equals(appContext.ggt10Flag)) {
					pack.putParam("Level", "2");
				}
				pack.putParam("AccountIndex", appContext.getFlagString());
				pack.putParam("NewMarketNo", "" + marketType);
				pack.putParam("BeginDate", myDate);
				pack.putParam("EndDate", endDate);
				// After the first request only page type 1023 keeps its BeginDate; the others send
				// an empty one on later polls.
				myDate = (pageInfo.pageType == 1023?myDate:"");
				Logger.log("StockType", stockCode+":"+marketType);
			} catch (Exception e) {
				Logger.log("error", Logger.stackTrace(e));
			}
		}
		return null;
	}

	/**
	 * Decodes one 20109 reply. A negative errorNo is a failure; otherwise errorNo is the number of
	 * records, which are appended from m_nCurrentRecvPos. Returns false when the reply is dropped
	 * and a fresh request has been sent.
	 */
	private synchronized boolean parseResponse(LinkRequest res) {
		try {
			if (res.errorNo < 0){
				return false;
			}
			int StartPos = res.responseData.getInt("StartPos");
			// A reply starting beyond the points already held would leave a gap, so it is
			// discarded and a full reload from 0 is requested.
			if (this.m_nCurrentRecvPos < StartPos){
				this.m_nCurrentRecvPos = 0;
				m_bNewRequest = true;
				createReq(false);
				return false;
			}
			// Only a first page that was neither retried nor silent is handed to
			// setRequestAndPost, and never for page type 1603.
			boolean b = StartPos == 0 && !res.retry
					&& !res.silent;
			if (pageInfo.pageType != 1603 && b){
				setRequestAndPost(res);
			}
			
			// A reply from position 0 clears all ranges and buffers, except on page type 1023.
			if (StartPos == 0 && pageInfo.pageType != 1023) {
				resetState();
			}
			
			String[][] ss = AppUtil.splitTable(res.responseData.getString("EndDate"), "|");
			m_astSplitPen = new String[ss[0].length];
			for (int i = 0; i < m_astSplitPen.length; i++) {
				m_astSplitPen[i] = ss[0][i];
			}

			String sBeginDate = res.responseData.getString("BeginDate");
			// A BeginDate ending in "|" gets a line break appended before splitting.
			String[][] ss1 = AppUtil.splitTable(sBeginDate.endsWith("|") ? sBeginDate + "\r\n" : sBeginDate, "|");
			splitLabels = new String[ss1[0].length];
			for (int i = 0; i < splitLabels.length; i++) {
				splitLabels[i] = ss1[0][i];
			}
			
			// Session lengths are recomputed from the new labels whenever the data restarts at 0.
			if (this.m_nCurrentRecvPos == 0) {
				splitRatios = null;
			}
			if (splitRatios == null) {
				getSplitPen();
			}
			
			m_nPacketSize = res.responseData.getInt("MaxCount");
			
			long lMaxPrice = 0;
			long lMinPrice = 0;
			// BinData holds the stock name up to a separator and then a Base64 header. Header
			// layout: bytes 0-3 close, 4-7 m_lReqClose0, 8 and 9 the two format values, 10-13
			// minimum price, 14-21 m_lReqCjsl0, 22-25 maximum price, 26 a reset flag, 27-30
			// m_lReqCjjg0 (divided by 100).
			byte[] buffer = res.responseData.getBytes("BinData");
			if ((buffer == null ? -1 : buffer.length) > 0) {
				boolean bNoName = AppUtil.isEmpty(m_sStockName);
				int nLen = LinkRequest.findSeparator(buffer, 0);
				m_sStockName = new String(buffer, 0, nLen - 0).trim();
				int nOldPos = nLen + 1;
				byte[] header = Base64.decode(buffer, nOldPos, buffer.length - nOldPos, 0);
				// The view title is set only when no name was known before this reply and the
				// broker id and page type are not the excluded values.
				if (bNoName && AppConfig.config.brokerId != 1202 && AppConfig.config.brokerId != 1300
						&& pageInfo.pageType != 1003) {
					appContext.setViewTitle(parentView, appContext.getViewGroup(parentView).buildStockTitle(1), "", "", this);
				}
				
				m_nReqClose = res.readInt(header, 0, 4);
				m_lReqClose0 = res.readInt(header, 4, 4);
				m_nRemainEnum = res.readInt(header, 8, 1);
				m_nLevelLong = res.readInt(header, 9, 1);
				lMinPrice = res.readInt(header, 10, 4);

				if (this.m_nMinRange == 0L)
					this.m_nMinRange = lMinPrice;

				this.m_lReqCjsl0 = res.readInt(header, 14, 8);
				lMaxPrice = res.readInt(header, 22, 4);

				// A reset flag of 1 drops all buffered points so this reply repopulates them from
				// index 0.
				if (res.readInt(header, 26, 1) == 1L) {
					m_QuoteData = null;
					this.m_nCurrentRecvPos = 0;
					this.m_nCurrentPos = 0;
				}
				this.m_lReqCjjg0 = res.readInt(header, 27, 4) / 100;
			}
			
			// Buffers are sized by the MaxCount of this reply, and only when none exist or the
			// data restarts at 0.
			if (this.m_QuoteData == null || this.m_nCurrentRecvPos == 0) {
				this.m_QuoteData = new QuoteBuffer(m_nPacketSize);
				this.cur_LinePos = new IntBuffer(m_nPacketSize);
				m_nLevel2Data = new long[m_nPacketSize][7];
				m_nLevel2SumData = new long[m_nPacketSize];
			}
			
			// For example, holding 100 points and receiving 20 records gives 120, then capped by
			// packet size and buffer length.
			m_nCount = this.m_nCurrentRecvPos + res.errorNo;
			m_nCount = Math.min(m_nCount, Math.min(m_nPacketSize, m_QuoteData.value.length));
			
			byte[] data = res.responseData.getBytes("Grid");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			int idata = data == null ? -1 : data.length;
			long lMaxVolume;

			// Each Grid record is 12 bytes: a price offset and a value1 offset, both added to
			// lMinPrice, then a volume. For example, a base of 1000 with offsets 25 and 20 gives
			// 1025 and 1020. Negative volumes count as 0, and totalVolume keeps a running sum.
			if (idata > 0) {
				lMaxVolume = 0;
				int OldPos = 0;
				for (int i = this.m_nCurrentRecvPos; i < m_nCount; i++) {
					m_QuoteData.value[i] = res.readInt(data, OldPos, 4) + lMinPrice;
					OldPos += 4;
					m_QuoteData.value1[i] = res.readInt(data, OldPos, 4) + lMinPrice;
					OldPos += 4;
					long volume = res.readInt(data, OldPos, 4);
					OldPos += 4;
					if (volume < 0)
						volume = 0;

					lMaxVolume = lMaxVolume < volume ? volume : lMaxVolume;
					m_QuoteData.value2[i] = volume;
					m_QuoteData.totalVolume[i] = (i > 0 ? m_QuoteData.totalVolume[i - 1]
							: 0)
							+ volume;
				}
			} else {
				lMaxVolume = 0;
			}

			// Missing header values fall back to the close, so the range arithmetic below never
			// starts from 0.
			if (m_lReqClose0 == 0)
				m_lReqClose0 = m_nReqClose;

			if (m_nMinRange == 0)
				lMinPrice = m_nMinRange = m_nReqClose;

			if (lMaxPrice == 0)
				lMaxPrice = m_nReqClose;

			// Lead holds one 4-byte value per point; a reply without it removes the array, so
			// stale values are not drawn.
			data = res.responseData.getBytes("Lead");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			idata = (data == null ? -1 : data.length);
			int OldPos = 0;
			if (idata > 0) {
				if(m_QuoteData.leadValues == null)
					m_QuoteData.leadValues = new int[m_nPacketSize];
				for (int i = this.m_nCurrentRecvPos; i < m_nCount; i++) {
					m_QuoteData.leadValues[i] = res.readInt(data, OldPos, 4);
					OldPos += 4;
				}
			}else if(m_QuoteData.leadValues != null){
				m_QuoteData.leadValues = null;
			}

			// The holding block gives one 4-byte value per point. Its min and max cover only this
			// reply's points, with the min seeded from the first of them.
			data = res.responseData.getBytes("ChiCangL");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			idata = (data == null ? -1 : data.length);
			OldPos = 0;
			if (idata > 0) {
				if (m_QuoteData.highHoldNum == null)
					m_QuoteData.highHoldNum = new long[m_nPacketSize];
				m_nMaxChicang = 0;
				m_nMinChicang = 0;
				for (int i = this.m_nCurrentRecvPos; i < m_nCount; i++) {
					m_QuoteData.highHoldNum[i] = res.readInt(data, OldPos, 4);
					OldPos += 4;
					if (m_nMaxChicang < m_QuoteData.highHoldNum[i]) {
						m_nMaxChicang = m_QuoteData.highHoldNum[i];
					}
					if (m_nMinChicang > m_QuoteData.highHoldNum[i] || i == this.m_nCurrentRecvPos) {
						m_nMinChicang = m_QuoteData.highHoldNum[i];
					}
				}
			} else {
				m_nMaxChicang = 0;
				m_nMinChicang = 0;
				if(m_QuoteData.highHoldNum != null)
					m_QuoteData.highHoldNum = null;
			}

			// Title holds a count and then 2-byte indices relative to m_nCurrentRecvPos. Each
			// in-range index flags its point in astHostQuote, which onPointer uses to open page
			// 1511; out-of-range indices are ignored.
			data = res.responseData.getBytes("Title");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			idata = (data == null ? -1 : data.length);

			if (idata > 0) {
				if (m_QuoteData.astHostQuote == null)
					m_QuoteData.astHostQuote = new boolean[this.m_nPacketSize];
				int iNumber = res.readInt(data, 0, 4);
				OldPos = 4;
				while (iNumber-- > 0) {
					int i = res.readInt(data, OldPos, 2) + this.m_nCurrentRecvPos;
					if (i >= 0 && i < m_QuoteData.astHostQuote.length) {
						m_QuoteData.astHostQuote[i] = true;
					}
					OldPos += 2;
				}
			}

			marketType = res.responseData.getInt("NewMarketNo");
			if (FormBase.stockType < 0) {
				FormBase.stockType = res.responseData.getInt("stocktype");
			}
			this.m_bHasQ = false;
			String sLevel = res.responseData.getString("level");
			this.isLevel2 = sLevel != null && sLevel.equals("2");
			data = res.responseData.getBytes("level2bin");
			if (data != null) {
				data = Base64.decode(data, 0, data.length, 0);
			}
			int len = (data == null ? -1 : data.length);
			// Level-2 mode needs both "level" equal to "2" and a non-empty level2bin block;
			// without it the view falls back to block 0.
			this.isLevel2 = len > 0 & this.isLevel2;
			
			if(!this.isLevel2){  
				this.m_nBlockIndex = 0;
			}
			if(this.isLevel2){
				// The first 4 bytes give unitScale and records follow from offset 4. A record's
				// leading value is read first, and a zero there (after the first point) repeats
				// the previous row.
				this.unitScale = res.readInt(data, 0, 4);
				if(len > 0){
					OldPos = 4;
					for (int i = this.m_nCurrentRecvPos; i < m_nCount; i++) {
						if(OldPos >= len){
							// 拷贝上一值
							System.arraycopy(m_nLevel2Data[i-1], 0, m_nLevel2Data[i], 0, m_nLevel2Data[i].length);
							m_nLevel2SumData[i]=0;
						}else{
							m_nLevel2Data[i][0] = res.readInt(data, OldPos, 4);
							OldPos += 4;
							if(i != 0 && m_nLevel2Data[i][0] == 0){
								// 拷贝上一值
								System.arraycopy(m_nLevel2Data[i-1], 1, m_nLevel2Data[i], 1, m_nLevel2Data[i].length-1);
								// Skips the 20 bytes of the repeated record, which is the five
								// 4-byte values the other branch reads into columns 2-6.
								OldPos += 20;
								m_nLevel2SumData[i]=m_nLevel2SumData[i-1];
							}else{
								m_nLevel2Data[i][1] = 0;
								for(int pos = 2; pos < m_nLevel2Data[i].length; pos++){
									m_nLevel2Data[i][pos] = res.readInt(data, OldPos, 4);
									OldPos += 4;
									if(pos < 4){
										m_nLevel2Data[i][1] += m_nLevel2Data[i][pos];
									}
								}
								// A record whose columns 2-5 are all zero is treated as empty and
								// takes the previous row's values.
								if(i!=0 && m_nLevel2Data[i][2] == 0 && m_nLevel2Data[i][3] == 0 && m_nLevel2Data[i][4] == 0 && m_nLevel2Data[i][5] == 0){
									System.arraycopy(m_nLevel2Data[i-1], 1, m_nLevel2Data[i], 1, m_nLevel2Data[i].length-1);
								}
								m_nLevel2SumData[i]=m_nLevel2Data[i][1];
							}
						}
					}
				}
				// Labels 8-10 show the level-2 maximum, midpoint and minimum of column 1.
				long[] minmax_level2 = rangeOf(m_nLevel2Data);
				this.priceLabels[8] = toUnitText(AppUtil.formatValue(minmax_level2[0], 0, 2));
				this.priceLabels[9] = toUnitText(AppUtil.formatValue((minmax_level2[0] + minmax_level2[1])/2L, 0, 2));
				this.priceLabels[10] = toUnitText(AppUtil.formatValue(minmax_level2[1], 0, 2));
			}
			int q = res.responseData.getInt("AccountIndex");
			// A positive AccountIndex with flagQ set passes the same reply to the header view,
			// which parses it as a quote.
			if(appContext.flagQ && q > 0 && trendConfig != null){
				trendConfig.parseQuote(res);
				trendConfig.dealAfterGetData(new LinkRequest(0, 0, null));
			}
			
			// The volume axis labels (max, half, 0) are rebuilt from this reply's maximum when it
			// reaches the stored range or is zero.
			if (m_nRange <= lMaxVolume || lMaxVolume == 0) {
				this.priceLabels[5] = AppUtil.formatValue(lMaxVolume, 0, 2);
				this.priceLabels[6] = AppUtil.formatValue(lMaxVolume / 2L, 0, 2);
				this.priceLabels[7] = "0";
			}
			// The price axis is symmetric around the close: lStep is half the larger distance,
			// times 10, and labels sit at close ±1 and ±2 steps with one extra decimal. For close
			// 1000, max 1030 and min 980: lUp 300, lDown 200, lStep 150, so top (10000+300)/10 =
			// 1030 and bottom 970.
			if (m_nMaxRange <= lMaxPrice || m_nMinRange >= lMinPrice || lMinPrice == 0 || lMaxPrice == 0) {
				long lUp = Math.abs(m_nReqClose - lMaxPrice) * 10L;
				long lDown = Math.abs(m_nReqClose - lMinPrice) * 10L;
				long lStep = (lUp < lDown ? lDown : lUp) / 2L;
				m_nTopValue = (m_nReqClose * 10L + 2L * lStep) / 10L;
				m_nBottomValue = (m_nReqClose * 10L - 2L * lStep) / 10L;
				this.priceLabels[0] = AppUtil.formatValue(m_nReqClose * 10L + 2L * lStep, m_nLevelLong + 1, m_nRemainEnum);
				this.priceLabels[1] = AppUtil.formatValue(m_nReqClose * 10L + lStep, m_nLevelLong + 1, m_nRemainEnum);
				this.priceLabels[2] = AppUtil.formatValue(m_nReqClose, m_nLevelLong, m_nRemainEnum);
				this.priceLabels[3] = AppUtil.formatValue(m_nReqClose * 10L - lStep, m_nLevelLong + 1, m_nRemainEnum);
				this.priceLabels[4] = AppUtil.formatValue(m_nReqClose * 10L - lStep * 2L, m_nLevelLong + 1, m_nRemainEnum);
				// Intermediate labels that would print the same text as a neighbour are blanked to
				// avoid duplicates.
				if (priceLabels[1].equals(priceLabels[0]) || priceLabels[1].equals(priceLabels[2])) {
					priceLabels[1] = "";
				}
				if (priceLabels[3].equals(priceLabels[4]) || priceLabels[3].equals(priceLabels[2])) {
					priceLabels[3] = "";
				}
			}

			// The stored ranges only widen after the labels are built, so the comparisons above
			// use the previous ranges.
			if (this.m_nRange < lMaxVolume) {
				this.m_nRange = lMaxVolume;
			}

			if (this.m_nMaxRange < lMaxPrice) {
				this.m_nMaxRange = lMaxPrice;
			}

			if (this.m_nMinRange > lMinPrice) {
				this.m_nMinRange = lMinPrice;
			}
			refresh();
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		// Runs even after a parse error, so the next poll re-requests the last point held.
		if(this.m_nCount > 0){
			this.m_nCurrentRecvPos = this.m_nCount-1;
		}
		return true;
	}

	/**
	 * Paints the static chart into the view's canvas, clipped to the view. Page type 1255 draws
	 * the level-2 panel only. Drawing errors are swallowed so that restore always runs.
	 */
	@Override
	public void afterLoad() {
		initCanvas();
		painter.setCanvas(canvas);
		drawPageBackground(true);
		
		this.offsetX = 0;
		this.offsetY = 0;
		Canvas c = canvas;
		c.save();
		c.clipRect(0, 0, this.getWidth(), this.getHeight());
		try {
			if(pageInfo.pageType == 1255){
				this.drawAll(painter);
			}else{
				this.drawPage(painter);
			}
		} catch (Exception ex) {
		}
		c.restore();
	}

	/**
	 * Clears ranges, cursor and buffers before data restarts. The buffers use the packet size of
	 * the previous reply; parseResponse reallocates them after reading MaxCount whenever the
	 * position is 0.
	 */
	public void resetState() {
		m_nSelectedBlock = -1;
		m_nBlockNum = 0;
		m_nCurrentRecvPos = 0;
		m_nRange = 0L;
		m_nMaxRange = 0L;
		m_nMinRange = 0L;
		isLandscape = false;
		pageInfo.title = "";
		m_nCurrentPos = 0;
		m_QuoteData = new QuoteBuffer(m_nPacketSize);
		cur_LinePos = new IntBuffer(m_nPacketSize);

		initLabels();

		m_nLevel2Data = new long[m_nPacketSize][7];
		m_nLevel2SumData = new long[m_nPacketSize];
		if (trendConfig != null) {
			trendConfig.quote = new QuoteData();
			trendConfig.initData();
		}
	}


	public void onTouchMove() {
	}

	public void onTouchDown() {
	}

	public void onTouchUp() {
	}

	/**
	 * For special markets with two blocks this alternates the selected block (0, 1, 0 and so on);
	 * otherwise it selects block 0. It then rebuilds the table and repaints.
	 */
	public void nextBlock() {
		if (isSpecialMarket() && m_nBlockNum == 2) {
			m_nSelectedBlock = (m_nSelectedBlock + 1) % m_nBlockNum;
		} else {
			m_nSelectedBlock = 0;
		}
		m_bHasQ = true;
		initData();
		repaint();
	}

	/**
	 * Passes the cursor position to the parent, which must be a PadViewGroup outside detail mode.
	 */
	public void notifyPadView() {
		if (!AppConfig.config.detailMode)
			((PadViewGroup) parentView).updateCursor(pageInfo.pageType == 1003,
					m_nCurrentPos, isLandscape);
	}

	/**
	 * A new rectangle drops the cached button rectangles so they are laid out again. A different
	 * or empty stock code triggers a full reset and reload.
	 */
	@Override
	public void ResizePage(Rect2 r, String code) {
		if (r != null) {
			this.pageRect = r;
			m_aButtonRects = null;
		}
		reloadData();
		if (AppUtil.isEmpty(this.stockCode)
				|| !this.stockCode.equals(code)) {
			this.stockCode = code;
			onLoadComplete();
			updateLayout();
		}
	}

	/**
	 * Steps to the earlier history date and reloads from 0; at the first date a message is shown
	 * instead. Only in detail mode with a date list.
	 */
	public void prevDay(){
		if(AppConfig.config.detailMode && m_sStrHistoryDates!=null){
			if(dateIndex>0){
				dateIndex--;
				m_bNewRequest = true;
				myDate = m_sStrHistoryDates[dateIndex];
				titleView.setHistoryTitle(myDate);
				createReq(false);
			}else{
				showMessage("第一日",0);
			}
		}
	}
	
	/**
	 * Same as prevDay, moving to the later date and stopping at the last one.
	 */
	public void nextDay(){
		if(AppConfig.config.detailMode && m_sStrHistoryDates!=null){
			if(dateIndex<m_sStrHistoryDates.length-1){
				dateIndex++;
				m_bNewRequest = true;
				myDate = m_sStrHistoryDates[dateIndex];
				titleView.setHistoryTitle(myDate);
				createReq(false);
			}else{
				showMessage("最后一日",0);
			}
		}
	}

	/**
	 * Decides whether the value1 line is drawn. It requires a stock code and a page type other
	 * than 1627, and accepts either non-system, non-menu codes or the two listed codes.
	 */
	public boolean hasAmounts() {
		return  (!AppUtil.isEmpty(stockCode))
				&& pageInfo.pageType != 1627
				&& (!appContext.isSystemCode(marketType) && !appContext.isMenuCode(marketType) || stockCode
						.equals("1A0001") || stockCode.equals("2A01"));
	}

	/**
	 * While isLandscape is false the cursor follows the newest point. nRatio becomes twice the
	 * larger distance of the range ends from the close, so the close sits at mid-height: close
	 * 1000, max 1030, min 980 gives 60.
	 */
	public void refresh() {
		updateLayout();
		if (!isLandscape && m_nCount > 0) {
			m_nCurrentPos = m_nCount - 1;
		}

		if (trendRect == null) {
			layoutRects(); // data before the first draw: lay the areas out as the grids do
		}
		layoutPoints(trendRect);

		prevClose = m_nReqClose;
		m_nLevelPower = m_nLevelLong;
		fillTable();

		long r = Math.abs(m_nReqClose - m_nMaxRange);
		long m = Math.abs(m_nReqClose - m_nMinRange);
		nRatio = (r < m ? m : r) * 2;
		nMin2 = m_nRange;
		nRatio2 = m_nMaxChicang - m_nMinChicang;
	}

	/**
	 * Returns 0 or 1 for the two mode buttons, 2 for the block buttons and -1 otherwise. -1 lets
	 * the touch handler treat the touch as a chart gesture. With m_bHasQ, anything inside button
	 * 1, or outside buttons 2 and 3, stays 1 or becomes -1.
	 */
	public int hitTest(int x, int y) {
		int nHit = 1;
		if (m_nBlockNum > 0 && m_aButtonRects != null) {
			if (m_bHasQ) {
				if (m_aButtonRects[1] == null || !m_aButtonRects[1].contains(x, y)) {
					nHit = m_aButtonRects[2] != null && m_aButtonRects[2].contains(x, y) ? 2
							: m_aButtonRects[3] != null && m_aButtonRects[3].contains(x, y) ? 2 : -1;
				}
			} else {
				nHit = m_aButtonRects[0] != null && m_aButtonRects[0].contains(x, y) ? 0 : -1;
			}
		} else {
			nHit = -1;
		}
		return nHit;
	}

	/**
	 * Finds the laid-out segment containing x and selects its left point; an x past the last point
	 * selects the last one. A touch outside the chart's vertical band also selects the last point.
	 */
	public void onPointer(int x, int y, MotionEvent event) {
		if (m_QuoteData != null && cur_LinePos != null && cur_LinePos.values != null && trendRect != null
				&& (pageInfo.pageType != 1003 || lowerRect != null) && m_nCount > 0) {
			if (x > 0 && y >= trendRect.top && y <= (level2Rect != null ? level2Rect : trendRect).bottom) {
				if (x < cur_LinePos.values[m_nCount - 1]) {
					for (int i = 1; i < m_nCount; i++) {
						if (x >= cur_LinePos.values[i - 1] && x <= cur_LinePos.values[i]) {
							if (m_nCurrentPos != i - 1) {
								i--;
								m_nCurrentPos = i;
							}
							// In detail mode, a touch within one font height of the chart top on a
							// point flagged by the Title block opens page 1511 and stops here.
							if (AppConfig.config.detailMode && y < readFontHeight() + trendRect.top
									&& m_QuoteData.astHostQuote != null && m_QuoteData.astHostQuote[m_nCurrentPos]) {
								ChangePage(1511, true);
								return;
							}
							break;
						}
					}
				} else {
					m_nCurrentPos = m_nCount - 1;
				}
				// Uses the same mapping as drawLineSeries, so the crosshair sits on the drawn
				// price line.
				if (y >= trendRect.top && y <= trendRect.bottom && nRatio != 0L) {
					int level = volumeUnitLevel(trendRect.height(), nRatio);
					int w = (int) (trendRect.height() * AppUtil.powers[m_nLevelPower + level] / nRatio);
					crosshairY = (int) (trendRect.top + trendRect.height() / 2 - w
							* (m_QuoteData.value[m_nCurrentPos] - prevClose) / AppUtil.powers[level + m_nLevelPower]);
				} else {
					crosshairY = -1;
				}
				crosshairX = cur_LinePos.values[m_nCurrentPos];
				// For the listed broker ids in detail mode, a non-move touch inside the level-2
				// area toggles m_nBlockIndex between 0 and 1.
				if (AppConfig.config.detailMode && isLevel2
						&& (AppConfig.config.brokerId == 1000 || AppConfig.config.brokerId == 1001 || AppConfig.config.brokerId == 1002)
						&& event.getAction() != MotionEvent.ACTION_MOVE
						&& y >= level2Rect.top && y <= level2Rect.top + level2Rect.height()) {
					m_nBlockIndex = (m_nBlockIndex + 1) % 2;
				}
				fillTable();
			} else {
				m_nCurrentPos = m_nCount - 1;
				fillTable();
			}
			notifyPadView();
			repaint();
		}
	}

	// spreads the packet's points evenly over the chart width, rounding to the nearest pixel
	public void layoutPoints(Rect2 rect) {
		// Tracing with P = powers[level], width 600 and 240 points: nStep is 2.5P; point 1 gives 2
		// with a remainder of 0.5P, which reaches the half, so x = left + 3.
		if (cur_LinePos != null && m_nPacketSize > 0) {
			int level = volumeUnitLevel(rect.height(), (long) m_nPacketSize);
			// The level comes from the given rectangle's height, but the width always comes from
			// trendRect.
			int nStep = (int) (trendRect.width() * AppUtil.powers[level] / m_nPacketSize);
			int left = rect.left;
			int nPower = (int) AppUtil.powers[level];
			int nHalf = (int) (AppUtil.powers[level] / 2L);
			int i = 0;
			try {
				for (; i < m_nCount; i++) {
					int nPos = nStep * i;
					long x = nPos / nPower;
					if ((long) (nPos % nPower) >= nHalf) {
						x += 1L;
					}
					cur_LinePos.values[i] = (int) (x + left);
				}
			} catch (Exception e) {
				Logger.debug("",
						"m_pXYPos=" + cur_LinePos + "m_pXYPos.m_x=" + cur_LinePos.values.length + "m_pXYPos=" + cur_LinePos);
			}
		}
	}
	
	/**
	 * Level-2 page: amount grid, then the column-1 sums scaled between their own max and min, then
	 * labels; a failure in the line is swallowed so the labels still draw.
	 */
	public synchronized void drawAll(Painter px) {
		disableAntiAlias();
		drawAmountGrid(px, true);
		try{
			long[] minmax_level2 = rangeOf(m_nLevel2Data);
			this.drawPriceLine(px, level2Rect, cur_LinePos.values, this.m_nLevel2SumData, (int) minmax_level2[0], (int) minmax_level2[1]);
		}catch(Exception e){}
		setTextPaint();
		this.drawAmountLabels(px, level2Rect,
				Paint.Align.RIGHT);
		this.drawTimeLabels(px, level2Rect,
				level2Rect.left);
	}

	/**
	 * Maps each value around the vertical centre: y = mid - w*(v-prevClose)/powers[power+level].
	 * With height 200, range 60 and a deviation of +30, y = mid - 100, which is the top edge. Zero
	 * values and points not yet laid out are skipped.
	 */
	public void drawLineSeries(Painter px, Rect2 rect,
			long[] value, int[] yCoord, long maxmin_range, int contentColor) {
        if (value != null && yCoord != null) {
        	painter.setStrokeWidth((float) appContext.getMinPadding());
			painter.setAntiAlias(true);
			
			int level = this.volumeUnitLevel(rect.height(),maxmin_range);
			int w = maxmin_range == 0 ? 0 : (int) ((rect.height() * AppUtil.powers[this.m_nLevelPower
							+ level]) / maxmin_range);

			px.setColor(contentColor);

			int mid = rect.top + rect.height() / 2; // vertical center
			int k, yOld = 0;
			for (k = 0; k < this.m_nCount; k++) {
				if(value[k]==0 || yCoord[k] <= 0){
					continue;
				}
				int y = (int) (mid - w * (value[k] - this.prevClose) / AppUtil.powers[this.m_nLevelPower
				        						+ level]);

				if (k > 0) {
					// After a skipped point the segment starts from the skipped point's x at the
					// last drawn height.
					px.drawLine(yCoord[k - 1] + offsetX,
							yOld + offsetY, yCoord[k] + offsetX, offsetY
									+ y);
				}
				yOld = y;
			}
			painter.setStrokeWidth(0.0F);
			painter.setAntiAlias(false);
		}
	}
	
	/**
	 * Fills the area under the price series with a vertical gradient, redraws the grid over the
	 * fill, draws the line on top and marks the latest point with two circles. The path runs from
	 * the bottom-left corner along the points, down to the bottom under the last point, and
	 * closes.
	 */
	public synchronized void drawGradientArea(Painter px, Rect2 rect,
			long[] value, int yCoord[], long maxmin_range, int lineColor, int fromColor, int toColor){
        if (value != null && yCoord != null) {
        	int nWidth = appContext.scaleDp(1);
        	px.setStrokeWidth((float) nWidth);
        	px.setAntiAlias(true);
        	
			int level = this.volumeUnitLevel(rect.height(),maxmin_range);
			int w = maxmin_range == 0 ? 0 : (int) ((rect.height() * AppUtil.powers[this.m_nLevelPower
							+ level]) / maxmin_range);

			int mid = rect.top + rect.height() / 2; // vertical center
			int y = rect.bottom;
			boolean m_bHasVaue = (this.m_nPacketSize == this.m_nCount);
				
		    LinearGradient mLinearGradient = new LinearGradient(0.0F, 0.0F, 0.0F,
		    		rect.bottom, new int[] { fromColor, toColor }, null, Shader.TileMode.MIRROR); 
		    px.paint.setShader(mLinearGradient);
		    Path mPath = new Path();
		    mPath.moveTo(rect.left, rect.bottom);
		    mPath.lineTo(rect.left, rect.top + rect.height()/2);
		    int k;
			for (k = 0; k < m_nCount; k++) {
				if(value[k] != 0 && yCoord[k] > 0){
					y = (int) (mid - w * (value[k] - this.prevClose) / AppUtil.powers[m_nLevelPower
								+ level]);
					if (k > 0) {
						if (yCoord[k] <= 0) {
							yCoord[k] = yCoord[k - 1];
						}
						mPath.lineTo(yCoord[k], y);
					} else {
						mPath.lineTo(rect.left, y);
					}
				}else{
					mPath.lineTo(yCoord[k], y);
				}
			}
			// Needs at least one point; drawPage returns before calling this when m_nCount is 0.
			mPath.lineTo(yCoord[k - 1], rect.bottom);
			mPath.lineTo(rect.left, rect.bottom);
			mPath.close();
			px.getCanvas().drawPath(mPath, px.paint);
			px.paint.setShader(null);
			
			this.disableAntiAlias();
			drawGridLines(px, true);
			
			px.setStrokeWidth((float) nWidth);
			this.drawLineSeries(px, rect, value, yCoord, maxmin_range, lineColor);

			// marker on the latest point
			int x;
			// With a full day of points the marker sits inside the right edge; otherwise it sits
			// at the last point's x.
			if (m_bHasVaue) {
				x = rect.right - nWidth * 3 - 1;
			} else {
				k--;
				x = yCoord[k] + offsetX;
			}
			px.fillCircle(x, offsetY + y, nWidth * 3, 85);
			px.fillCircle(x, y + offsetY, nWidth * 2, 255);
			px.setStrokeWidth(0.0F);
			px.setAntiAlias(false);
        }
	}

	/**
	 * Draws one vertical line per point from its scaled volume down to the bottom, in upColor when
	 * the price did not fall from the previous point. For height 100, maximum 5000 and volume
	 * 2500, the line starts about 50 pixels above the bottom.
	 */
	public void drawVolumeBars(Painter px, Rect2 rcVolume,long[] value,long[] volume,int[] yCoord, long maxmin_volume,int upColor,int downColor) {
		if (maxmin_volume == 0 || value == null
				|| volume == null || yCoord == null) {
			return;
		}
		
		painter.setStrokeWidth((float) appContext.getMinPadding());
		painter.setAntiAlias(true);
		int level = this.volumeUnitLevel(rcVolume.height(),maxmin_volume)+this.m_nLevelPower;
		int w = (int) (rcVolume.height() * AppUtil.powers[level] / maxmin_volume);
		int bottom = rcVolume.bottom - 1; // vertical bottom

		long base = AppUtil.powers[level] * bottom;
		for (int k = 0; k < m_nCount; k++) {
			if (volume[k] == 0 || yCoord[k] <= 0){
				continue;
			}
			int y = (int) ((base - (w * volume[k])) / AppUtil.powers[level]) + 1;
			if (y >= bottom) {
				y = bottom;
			}

			if (k == 0) {
				px.setColor(upColor);
			} else {
				if (value[k] >= value[k - 1]){
					px.setColor(upColor);
				} else{
					px.setColor(downColor);
				}
			}
			px.drawLine(yCoord[k] + offsetX, y
							+ offsetY, yCoord[k] + offsetX, offsetY + bottom + 1);
		}
		painter.setStrokeWidth(0F);
		painter.setAntiAlias(false);
	}

	/**
	 * Every key is offered to onKey.
	 */
	@Override
	public boolean shouldHandleKey(int key) {
		return true;
	}

	/**
	 * Key 21 steps the cursor left and 22 right. The first press of either enters cursor mode at
	 * the last or first point, and both refresh the table and crosshair. Key 4 leaves cursor mode
	 * or, outside it, clears the stored code and goes back.
	 */
	public void onKey(int key) {
		switch (key) {
		case 23:
			ChangePage(1004, false);
			break;
		case 19:
		case 20:
		case 1100:
		case 1101:
			break;
		case 4:
		{
			if (this.isLandscape) {
				isLandscape = false;
			} else {
				AppUtil.setParam("PARAM_STOCKCODE","");
				BackPage();
			}
		}
			break;
		case 21:
		{
			if (this.m_nCount > 0) {
				if (this.isLandscape) {
					if (this.m_nCurrentPos > 0) {
						this.m_nCurrentPos--;
					}
				} else {
					this.isLandscape = true;
					this.m_nCurrentPos = this.m_nCount - 1;
				}
				this.crosshairX = this.cur_LinePos.values[m_nCurrentPos];
				this.fillTable();
			}
			break;
		}
		case 22:
		{
			if (this.m_nCount > 0) {
				if (this.isLandscape) {
					if (this.m_nCurrentPos < this.m_nCount - 1) {
						this.m_nCurrentPos++;
					}
				} else {
					this.isLandscape = true;
					this.m_nCurrentPos = 0;
				}
				this.crosshairX = this.cur_LinePos.values[m_nCurrentPos];
				this.fillTable();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Paint order matters: frame and grid, the gradient area, the frame again, value1, then the
	 * volume bars and holding line (block 0) or the level-2 line, and labels last so they stay on
	 * top. Page types 1605 and 1627 have no lower volume panel. Without data only the axis labels
	 * are drawn.
	 */
	public synchronized void drawPage(Painter px) 
	{
		disableAntiAlias();
		drawGridLines(px, true);// 画整体边框
		if(pageInfo.pageType != 1605 && pageInfo.pageType != 1627){
			// 画内含网格
			this.drawVolumeGrid(px, true);
		}
		
		if(m_nCount<=0){
			setTextPaint();
			this.drawPriceLabels(px, trendRect,Paint.Align.RIGHT);
			if(pageInfo.pageType != 1605 && pageInfo.pageType != 1627){
				this.drawVolumeLabels(px, lowerRect,
						Paint.Align.RIGHT);
			}
			return;
		}else if (m_QuoteData == null) {
			return;
		}
		
		int m_nColor = AppUtil.getColor(getContext(), "tzt_zssctrend_line_bgcolor");
		int m_nColor_from = AppUtil.getColor(getContext(), "tzt_zssctrend_from_bgcolor");
		int m_nColor_to = AppUtil.getColor(getContext(), "tzt_zssctrend_to_bgcolor");
		this.drawGradientArea(px,trendRect,m_QuoteData.value, cur_LinePos.values, this.nRatio,m_nColor, m_nColor_from, m_nColor_to);
		
		drawGridLines(px, true);// 画整体边框
		if(this.hasAmounts()){
			drawLineSeries(px,trendRect,m_QuoteData.value1, cur_LinePos.values, this.nRatio,m_nAvgLineColor);
		}
		if(this.m_nBlockIndex == 0){
			if(pageInfo.pageType != 1605 && pageInfo.pageType != 1627){
				// 画分时量
				drawVolumeBars(px,lowerRect,m_QuoteData.value, m_QuoteData.value2, cur_LinePos.values, this.nMin2,this.upColor, this.downColor);
				this.nRatio2 = m_nMaxChicang - m_nMinChicang;
				// 画持仓
				drawHoldLine(px,lowerRect,m_QuoteData.highHoldNum, cur_LinePos.values, this.nRatio2,purpleColor);
			}
			
			setTextPaint();
		}else{
			try{
				if(AppConfig.config.detailMode){
					long[] minmax_level2 = rangeOf(m_nLevel2Data);
					this.drawPriceLine(px,level2Rect,cur_LinePos.values, this.m_nLevel2SumData, (int) minmax_level2[0],(int) minmax_level2[1]);
				}
			}catch(Exception e){}
		}
		
		setTextPaint();
		this.drawPriceLabels(px, trendRect,
				Paint.Align.RIGHT);
		if(pageInfo.pageType != 1605 && pageInfo.pageType != 1627){
			this.drawVolumeLabels(px, lowerRect,Paint.Align.RIGHT);
			this.drawTimeLabels(px, lowerRect,
				lowerRect.left);
		}else{
			this.drawTimeLabels(px, trendRect,
					trendRect.left);
		}
	}

	/**在posRect区域，相应的yCoord上画数据，取值区间为最大值、最小值
	 * */
	public void drawHoldLine(Painter px, Rect2 posRect,
			long[] value, int yCoord[], long maxmin_range, int contentColor) {
		// The holding line scales value minus m_nMinChicang over the holding span, with two extra
		// powers of precision. A zero value repeats the previous height, or the bottom at the
		// first point.
		if (maxmin_range == 0 || value == null
				|| yCoord == null) {
			return;
		}
		int level = this.volumeUnitLevel(posRect.height(), maxmin_range);
		int w = (int) (posRect.height() * AppUtil.powers[this.m_nLevelPower + 2
				+ level]
				/ maxmin_range);
		px.setColor(contentColor);

		int bottom = posRect.top + posRect.height();// vertical bottom
		int k, yOld, y = 0;
		for (k = yOld = 0; k < m_nCount; k++) {
			if(value[k]==0 ){
				y = k > 0 ? yOld : bottom;
			}else{
				y = (int) (bottom - w * (value[k]-this.m_nMinChicang)/ AppUtil.powers[this.m_nLevelPower+2
				                          		        						+ level]);
			}

			if (k > 0) {
				px.drawLine(yCoord[k - 1] + offsetX, yOld
						+ offsetY, yCoord[k] + offsetX, offsetY
						+ y);
			}
			yOld = y;
		}
	}

	/**
	 * Returns true whenever a button is hit, even when the broker check skips the action, so the
	 * touch handler then ignores the tap as a chart gesture.
	 */
	public boolean handleClick(int x, int y) {
		boolean bRepaint = false;
		switch (hitTest(x,y)) {
		case 0:
			if(AppConfig.config.brokerId==1602){
				break;
			}
			this.m_bHasQ = true;
			this.initData();
			this.repaint();
			break;
		case 1:
			if(AppConfig.config.brokerId!=1602){
				this.m_bHasQ = false;
				this.initData();
				this.repaint();
			}
			break;
		case 2:
			// On button 3 the left half selects block 0 and the right half block 1 before
			// nextBlock runs.
			if(m_aButtonRects[3] != null && m_aButtonRects[3].contains(x, y)){
				if(x <  m_aButtonRects[3].left + m_aButtonRects[3].width()/2){
					this.m_nSelectedBlock = 0;
				}else{
					this.m_nSelectedBlock = 1;
				}
			}
			this.nextBlock();
			break;
		default:
			return bRepaint;
		}
		return true;
	}

	/**
	 * Caches the first page of a non-retry, non-silent reply under 1003; onLoadComplete reloads it
	 * so a chart can show before the live reply arrives.
	 */
	@Override
	public void onResponse(LinkRequest req) {
		try{
			boolean b = req.responseData.getInt("StartPos") == 0 && !req.retry
					&& !req.silent;
			if (b){
				req.extraCode = 0;
				RequestDataCache osrdc = new RequestDataCache(this,1003);
				if (osrdc != null) {
					osrdc.saveRecord(req, "", "");
				}
			}
		}catch(Exception err ){}
	}

	/**
	 * With no data yet, every key except 4 is swallowed; touch handlers pass 0, so touches are
	 * ignored until data arrives.
	 */
	public boolean needClearState(int keyCode) {
		if(m_QuoteData == null&&(keyCode==0 || (keyCode!=0 &&keyCode!=4))){
			return true;
		}
		return false;
	}

	/**
	 * Applies the landscape orientation before the superclass handling and the new request.
	 */
	@Override
	public void createBackReq(boolean silent) {
		AppConfig.applyLandscapeOrientation(this.parentView);
		super.createBackReq(silent);
		createReq(silent);
	}

	/**
	 * checkNavigation can cancel the request. requestPending stays set until initData runs or an
	 * action-32 reply arrives, and onKeyUp skips repainting meanwhile.
	 */
	@Override
	public void createReq(boolean silent) {
		if(appContext.checkNavigation(pageInfo.pageType, silent, appContext.getViewGroup(parentView))){
			return;
		}
		if(AppConfig.isNotAndroidBuild()){
			PhoneViewGroup p = (PhoneViewGroup)appContext.getViewGroup(parentView);
			if(p.currentView instanceof TabPageForm || p.currentView instanceof StockSwitchForm ||
					p.currentView instanceof HqTrendLandScapeView ||
					p.currentView instanceof HqTrendLandScapeView ||
					(AppConfig.config.getProvider() != null &&
					AppConfig.config.getProvider().accepts(p))){
				AppConfig.applyLandscapeOrientation(parentView);
			}
		}
		this.requestPending = true;
		LinkRequest pack = new LinkRequest(20109,0,this);
		if (pack != null) {
			pack.silent = silent;
			pack.finishRequest();
		}
	}

	/**
	 * Action 10116 goes to handleChartData and 32 only clears the pending flag. Anything else is
	 * intraday data, and a non-retry reply lets the next request continue from the stored
	 * position.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		if(req.action == 10116){
			handleChartData(req);
			return;
		}else if(req.action == 32){
			this.requestPending = false;
			return;
		}
		if(!req.retry){
			m_bNewRequest = false;
		}
		parseResponse(req);
		setRequest(req);
	}

	@Override
	public void initData() {
		requestPending = false;
		try {
			refresh();
			if(appContext.isPageAllowed(pageInfo.pageType,this.request)){
				setTitle();
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		m_bVisible = false;
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * Resets, requests from position 0, then loads the cached first page (except on page type
	 * 1603) so earlier data can show while waiting.
	 */
	@Override
	public void onLoadComplete() {
		resetState();
		this.m_nCurrentRecvPos = 0;
		m_bNewRequest = true;
		createReq(false);
		if(pageInfo.pageType != 1603){
			RequestDataCache osrdc = new RequestDataCache(this,1003);
			if (osrdc != null) {
				osrdc.loadRecord();
			}
		}
	}

	/**
	 * autoRefresh2 rebuilds the chart bitmap once; the bitmap is then drawn and the text overlays
	 * go on top. The info box goes on the side away from the cursor, using the cursor's half of
	 * the packet.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		canvas = canvas;
		painter.setCanvas(canvas);
		drawPageBackground(true);
		if(this.autoRefresh2){
			this.autoRefresh2 = false;
			this.initData();
			this.afterLoad();
		}
		canvas.drawBitmap(this.chartBitmap, 0.0F, 0.0F, new Paint());
		
		if (m_nCount > 0) {
			setTextPaint();
			
			try{
				if(pageInfo.pageType == 1255){
					drawTableRows(painter, lowerRect, tableData);
					if(this.isLandscape)
						this.drawCrosshairLine(painter, this.level2Rect);
				}else
				{
					drawStockParams(painter, trendRect, tableData,"");
					if(isLandscape){
						drawInfoBox(painter, trendRect, lowerRect, tableData, m_nCurrentPos >= m_nPacketSize/2?false:true);
					}
				}
			}catch(Exception e){}
		}
		// Requests garbage collection every sixth draw.
		curretnSourDegree++;
		if(curretnSourDegree>5){
        	System.gc();
        	curretnSourDegree = 0;
	    }
	}

	/**
	 * With no data the key is consumed without action; otherwise it is handled and repainted
	 * unless a request is still pending.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		if(this.needClearState(keyCode)){
            return true;
        }
        onKey(keyCode);
		if(requestPending == false){
			repaint();
		}
		return true;
	}

	/**
	 * Only acts when the superclass accepts the event. A press outside the buttons enters cursor
	 * mode at the touch. Moves either mark a vertical drag or, in cursor mode during a horizontal
	 * swipe, move the cursor.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		if(super.onTouchEvent(event)){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(this.needClearState(0)){
				}else{
					if (hitTest((int) event.getX(),(int) event.getY()) >= 0) {
					} else {
						isLandscape = true;
						onPointer((int) event.getX(),(int) event.getY(),event);
						notifyPadView();
						if (isLandscape) {
							onTouchDown();
						}
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(isVerticalSwipe()){
					dirty = true;
					if(!AppConfig.config.detailMode){
						isLandscape = true;
					}
				}
				if (isLandscape && isHorizontalSwipe()) {
					if(this.needClearState(0)){
					}else{
						onPointer((int) event.getX(),(int) event.getY(),event);
					}
				}
				onTouchMove();
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp();
				if(this.needClearState(0)){
				}else{
					boolean bClicked = handleClick((int) event.getX(),(int) event.getY());
					if(!bClicked){
						if (dirty) {
							// A drag at least three times taller than wide ends a vertical swipe
							// (not on page 1255). On page 1603, outside cursor mode, a drag three
							// times wider than tall changes the date: leftward to the previous
							// day, rightward to the next.
							if (Math.abs(deltaY) > Math.abs(deltaX) * 3) {
								if(pageInfo.pageType != 1255){
									handleSwipeEnd();
								}
							} else if(pageInfo.pageType == 1603){
								if (!isLandscape && Math.abs(deltaX) > Math.abs(deltaY) * 3) {
									if (deltaX < 0) {
										prevDay();
									} else {
										nextDay();
									}
								} 
							}
						}else{
							if(!isHorizontalSwipe() && AppConfig.config.detailMode){
								if (((int) event.getX()) >= this.trendRect.left && ((int) event.getX()) <= this.trendRect.right){
									isLandscape = !isLandscape;
									repaint();
								}
							}
						}
					}
					// Cursor mode always ends when the finger lifts, so the chart returns to
					// following the newest point.
					isLandscape = false;
					repaint();
				}
				dirty = false;
				deltaX = 0;
				break;
			default:
				break;
			}
			b = true;
		}
		
		return b;
	}

	/**
	 * Action 10116 is built by setupForAction with "1004"; every other action goes through
	 * buildRequest.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		if (req.action == 10116)
			return setupForAction(req, "1004");
		return buildRequest(req);
	}

	/**
	 * Titles are only set in detail mode; page type 1603 shows the selected history date once
	 * titleView exists.
	 */
	@Override
	public void setTitle() {
		if (AppConfig.config.detailMode) {
			if (pageInfo.pageType == 1603) {
				if (titleView != null) {
					myDate = m_sStrHistoryDates[dateIndex];
					titleView.setHistoryTitle(myDate);
				}
			} else {
				super.setTitle();
			}
		}
	}
}
