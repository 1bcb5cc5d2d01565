/*
 * Loads and draws one stock's bar chart with moving averages and a lower indicator panel, plus a
 * two-line chart form for markets that appContext.isRefreshCode accepts. Responses arrive in
 * getData, which routes them by action; the main one goes to parseTrendResponse, which decodes
 * 24-byte bar records into trendData and then calls layoutAndDraw. layoutAndDraw runs
 * rebuildChartData to pick the visible window (startIndex, visibleCount, pageIndex2) and copy it
 * into newly sized indicatorData and pixelData. It then lays out the rects, places bar slots,
 * fills the price-panel lines and calls refreshIndicators for the lower panel chosen by
 * selectedRow. drawSurface paints only from indicatorData, pixelData and signalSeries, so every
 * fill method must run after rebuildChartData has reallocated those arrays. Key and touch handlers
 * move the crossStart cursor, change zoomLevel or page, and call initData, which runs
 * layoutAndDraw again.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

import java.util.Vector;

public class TechTrendPage extends TrendChartView2 {
	/**
	 * When true, the left and right keys step crossStart bar by bar and the info table is drawn;
	 * the back key first clears it instead of leaving the page.
	 */
	public boolean cursorMode;
	/**
	 * Set from the eight bytes at offset 10 of the BinData header in parseTrendResponse.
	 */
	public long totalAmount;
	/**
	 * Per-date signal records from the 20181 response. parseGridWide fills it only while it is
	 * null, and rebuildChartData copies the records whose dates match the window into signalSeries
	 * when appContext.offsetC is 1.
	 */
	public KLineDataArrays gridSetWide;
	/**
	 * Three-int records from the 20182 response, filled once by parseGridNarrow; resetState drops
	 * it.
	 */
	public MinuteDataArrays gridSetNarrow;
	/**
	 * Signal values aligned slot for slot with the visible bars and rebuilt by rebuildChartData;
	 * drawSurface and drawCandleBars read it when appContext.offsetC is 1.
	 */
	public KLineDataArrays signalSeries;
	/**
	 * Every loaded bar, oldest first. calcStartIndex counts back from pageSize, so page 0 shows
	 * the tail of these arrays. It is null until the first response and again after resetState.
	 */
	public StockDataArrays trendData;
	/**
	 * Copy of the visible window, where index 0 is the bar at startIndex, plus the computed
	 * indicator lines. rebuildChartData replaces it with arrays of getVisibleCount() slots.
	 */
	public PriceDataArrays indicatorData;
	/**
	 * Pixel positions for the visible window: xs from layoutBarSlots and the y arrays from the
	 * fill methods, sized like indicatorData.
	 */
	public ChartCoords pixelData;
	/**
	 * Index into trendData of the first visible bar, set by calcStartIndex.
	 */
	public int startIndex;
	/**
	 * How many bar slots fit the width at the current zoomLevel. It can exceed pageSize, which
	 * getVisibleCount guards against.
	 */
	public int visibleCount;
	/**
	 * Pages counted back from the newest bars; 0 shows the most recent visibleCount bars.
	 */
	public int pageIndex2;
	/**
	 * Page limit from calcPageCount. Reaching it while dataFullyLoaded is false makes the left key
	 * ask the server for older bars.
	 */
	public int maxPageIndex;
	/**
	 * Set once a non-silent response brings fewer records than were asked for. calcPageCount and
	 * the left key then treat the loaded bars as the whole history.
	 */
	public boolean dataFullyLoaded;
	/**
	 * Sent unchanged as the Direction parameter of the main request.
	 */
	public int direction;
	/**
	 * Asked for a non-silent request when the first data for page 1606 arrives.
	 */
	public PageView pageView;
	/**
	 * Set by a vertical swipe so that the following ACTION_UP is not counted as a tap.
	 */
	public boolean touchMoved;
	// Chart bitmap this page draws into, and the painter of the frame being drawn.
	public GjscHqBitmap hqBitmap;
	public Painter canvas;
	public Rect2 bounds = viewBounds; // the page rect (FormBase keeps it as viewBounds); ResizePage replaces it
	/**
	 * Holds one entry: the number of bars shown, set by updateDateLabels.
	 */
	public int[] ticks;
	/**
	 * True when the last response carried an Account block of per-bar colors. Button 1119 can
	 * switch bar coloring on only while it is set.
	 */
	public boolean signalsAvailable;
	/**
	 * When set, rising volume bars are outlined instead of filled, and so are rising candles at a
	 * zoomLevel above 0.
	 */
	public boolean hollowCandles;
	/**
	 * Raised by createReq and requestTrendData, and cleared by initData or by an action-32
	 * response. onKeyUp skips its redraw while it is set.
	 */
	public boolean requesting;
	/**
	 * Cleared by initData once a layout pass has run.
	 */
	public boolean refreshPending;
	/**
	 * Time of the last plain tap. A second tap within 500 ms opens the landscape chart.
	 */
	public long lastTapTime;
	/**
	 * Largest absolute level-2 value passed to updateMaxAbs; it only grows.
	 */
	public long maxAbsValue = 0L;
	/**
	 * Indexed by techType, whose values here run up to 9, hence the ten entries. drawSurface
	 * blanks the entry for the current techType on each frame.
	 */
	public String[] periodNames = { "日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN" };
	/**
	 * Candle body widths, one per zoomLevel. A bar slot is width + scaleDp(1) + zoomLevel pixels,
	 * so if scaleDp(1) were 2 and scaleDp(7) were 14, zoomLevel 2 would give 14 + 2 + 2 = 18.
	 */
	public int[] indicatorWidths = { appContext.scaleDp(3), appContext.scaleDp(5), appContext.scaleDp(7), appContext.scaleDp(9), appContext.scaleDp(13), appContext.scaleDp(19) };
	/**
	 * Index into indicatorWidths; changeZoom keeps it within 0..5.
	 */
	public int zoomLevel = 1;
	/**
	 * Rebuilt on each candle draw of page 1606, with one entry per note marker holding the
	 * marker's rect and its bar's date.
	 */
	private Vector<LabelEntry> markerList = new Vector<LabelEntry>();
	/**
	 * Sent as StockIndex. The constructor derives it from the page id, and button 1119 sets it to
	 * 0.
	 */
	public int techType;
	/**
	 * MaxCount for non-silent requests; the left key raises it to cover older bars.
	 */
	public int requestCount;

	/**
	 * pageInfo.pageType selects techType; pages 1004, 1604 and 1606 read it from PARAM_TECH_TYPE
	 * instead.
	 */
	public TechTrendPage(Activity activity, View hqView, GjscHqBitmap hqCanvas, int pageId, Rect2 rect,
			GjscHqTrendPage3 delegate, GjscTrendForm panel, StockCode stock) {
		super(activity, hqView, pageId, rect, delegate);
		this.hqBitmap = hqCanvas;
		cursorPanel = panel;
		// pageType must be set before the switch below reads it.
		pageInfo.pageType = pageId;
		// Row 3 of appContext.gridData is the volume panel, so the lower panel starts on volume
		// bars and their averages.
		selectedRow = 3;

		switch (pageInfo.pageType) {
		case 1236:
			techType = 5;
			break;
		case 1237:
			techType = 6;
			break;
		case 1239:
			techType = 4;
			break;
		case 1240:
			techType = 1;
			break;
		case 1241:
			techType = 2;
			break;
		case 1242:
			techType = 3;
			break;
		case 1238:
			techType = 9;
			break;
		case 1004:
		case 1604:
		case 1606:
			// An empty value gives techType 0; any other value must parse as an integer.
			String techStr = AppUtil.getParam("PARAM_TECH_TYPE", false);
			if (!techStr.equals("")) {
				techType = Integer.parseInt(techStr);
			} else {
				techType = 0;
			}
			if (pageInfo.pageType == 1606) {
				// Page 1606 starts in the middle of the zoom range: 6 widths / 2 gives zoomLevel
				// 3.
				zoomLevel = indicatorWidths.length / 2;
			}
			break;
		default:
			techType = 0;
			break;
		}

		// Size of the first request: the bars that fit at the narrowest width, plus
		// appContext.gridRows extra bars of history.
		requestCount = calcItemsPerPage(0);
		buttonRects = new Rect2[6];

		// Line-chart markets use the narrowest zoom and a short column layout. In the bar layout,
		// rowCounts[0] is where the average columns start in the info table and rowCounts[1] is
		// how many follow, so the lower-panel columns begin at 7 + 4 = 11.
		if (appContext.isRefreshCode(marketType)) {
			zoomLevel = 0;
			if (appContext.isRetryCode(marketType)) {
				rowCounts = new int[] { 0, 3 };
			} else {
				rowCounts = new int[] { 0, 2 };
			}
		} else {
			rowCounts = new int[] { 7, 4, 3, 0 };
		}

		// Indicator settings come from the techsetindicate preference only when no earlier page
		// has loaded them. Each row is one indicator, with its parameters from column 2 on.
		if (appContext.gridData == null) {
			appContext.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
		}

		// Bar coloring from signals starts off; onbtnClicked sets this to 1 when it is switched
		// on.
		appContext.klineStep = 0;
		initTechSettings();
		stockCode3 = stock.symbol;
		marketType = stock.code;
		AppUtil.getParam("PARAM_STOCKCODE", true);
		setTitle();
	}

	/**
	 * Derives shared sizes from appContext.gridData. gridRows becomes the largest parameter of any
	 * indicator, which is the extra history requested so that averages and oscillators have
	 * warm-up bars; for example, MA periods 5, 10, 20 and 60 give 60.
	 */
	private void initTechSettings() {
		final AppConfig config = appContext;
		config.gridRows = 0;
		if (appContext.gridData == null) {
			appContext.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
		}

		for (int row = 0; row < config.gridData.length; row++) {
			for (int col = 2; col < config.gridData[row].length; col++) {
				int configIndex = AppUtil.toInt(config.gridData[row][col]);
				if (config.gridRows < configIndex) {
					config.gridRows = configIndex;
				}
			}
		}

		// An empty or all-zero table still requests 25 bars of warm-up.
		if (config.gridRows == 0) {
			config.gridRows = 25;
		}
		// gridCols and itemHeight are the first parameters of rows 0 and 1, later sent as Volume
		// for techType 7 and 8. A short table leaves their previous values in place.
		try {
			config.gridCols = AppUtil.toInt(config.gridData[0][2]);
		} catch (Exception ex) {
		}

		try {
			config.itemHeight = AppUtil.toInt(config.gridData[1][2]);
		} catch (Exception ex) {
		}
	}

	/**
	 * Recomputes the visible window and copies it out of trendData. It replaces indicatorData and
	 * pixelData, so anything filled into them earlier is lost and must be filled again afterwards.
	 */
	private void rebuildChartData() {
		if (trendData != null) {
			visibleCount = calcVisibleRows("");
			maxPageIndex = calcPageCount();
			// A zoom change can shrink the page count, so the page is clamped to the new maximum.
			if (pageIndex2 >= maxPageIndex) {
				pageIndex2 = maxPageIndex;
			}

			startIndex = calcStartIndex();

			try {
				// timeStamp takes the close just before the window, or the first close when the
				// window starts at bar 0.
				timeStamp = trendData.closes[startIndex - (startIndex > 0 ? 1 : 0)];
			} catch (Exception ex) {
				Logger.log("error", Logger.getStackTrace(ex));
			}

			indicatorData = null;
			indicatorData = new PriceDataArrays(getVisibleCount());

			pixelData = null;
			pixelData = new ChartCoords(getVisibleCount());

			updateDateLabels();

			// For markets that isRetryCode accepts, two lines (closes and volumes) share the price
			// panel, so both feed the range.
			boolean twoSidedChart = appContext.isRetryCode(marketType);
			// minVolume collects the window's highest value and maxPrice its lowest. A maxPrice of
			// 0 counts as not yet set, so the first value replaces it.
			minVolume = 0;
			maxPrice = 0;
			maxVolume = 0;

			int targetIndex = 0;
			if (trendData != null) {
				for (int sourceIndex = startIndex; sourceIndex < startIndex + getVisibleCount(); sourceIndex++) {
					if (twoSidedChart) {
						if (trendData.closes[sourceIndex] > minVolume) {
							minVolume = trendData.closes[sourceIndex];
						}

						if (trendData.volumes[sourceIndex] > minVolume) {
							minVolume = trendData.volumes[sourceIndex];
						}

						if (trendData.closes[sourceIndex] < maxPrice || maxPrice == 0) {
							maxPrice = trendData.closes[sourceIndex];
						}

						if (trendData.volumes[sourceIndex] < maxPrice || maxPrice == 0) {
							maxPrice = trendData.volumes[sourceIndex];
						}
					} else {
						if (trendData.highs[sourceIndex] > minVolume) {
							minVolume = trendData.highs[sourceIndex];
						}
						if (trendData.lows[sourceIndex] < maxPrice || maxPrice == 0) {
							maxPrice = trendData.lows[sourceIndex];
						}
					}

					// maxVolume scales the volume panel and its labels.
					if (trendData.volumes[sourceIndex] > maxVolume) {
						maxVolume = trendData.volumes[sourceIndex];
					}

					indicatorData.dates[targetIndex] = trendData.dates[sourceIndex];
					indicatorData.opens[targetIndex] = trendData.opens[sourceIndex];
					indicatorData.highs[targetIndex] = trendData.highs[sourceIndex];
					indicatorData.lows[targetIndex] = trendData.lows[sourceIndex];
					indicatorData.closes[targetIndex] = trendData.closes[sourceIndex];
					indicatorData.volumes[targetIndex] = trendData.volumes[sourceIndex];
					targetIndex++;
				}
			}

			// Keeps the top at least 4 above the bottom so the quarter steps in layoutAndDraw stay
			// at least 1: a highest value of 1000 and a lowest of 999 move the bottom to 996.
			if (minVolume < maxPrice + 4) {
				maxPrice = minVolume - 4;
			}

			// Signal mode: gridSetWide records are aligned to the visible dates.
			if (appContext.offsetC == 1) {
				signalSeries = null;
				signalSeries = new KLineDataArrays(getVisibleCount());

				if (gridSetWide != null) {
					int matchIndex = 0;
					// matchIndex ends at the last gridSetWide record whose date equals the first
					// visible date, or at 0 when none does.
					for (int wideIndex = 0; wideIndex < gridSetWide.dates.length; wideIndex++) {
						if (gridSetWide.dates[wideIndex] == indicatorData.dates[0]) {
							matchIndex = wideIndex;
						}
					}

					int localIndex = 0;
					try {
						// Walks the window. A matching date copies its record and advances
						// matchIndex. A gap zeroes the markers but repeats the previous trend
						// values, so the two trend polylines stay unbroken.
						for (localIndex = 0; localIndex < indicatorData.dates.length; localIndex++) {
							if (matchIndex < gridSetWide.dates.length && gridSetWide.dates[matchIndex] == indicatorData.dates[localIndex]) {
								signalSeries.dates[localIndex] = gridSetWide.dates[matchIndex];
								signalSeries.warmSignal[localIndex] = gridSetWide.warmSignal[matchIndex];
								signalSeries.coolSignal[localIndex] = gridSetWide.coolSignal[matchIndex];
								signalSeries.darkSignal[localIndex] = gridSetWide.darkSignal[matchIndex];
								signalSeries.downTrend[localIndex] = gridSetWide.downTrend[matchIndex];
								signalSeries.upTrend[localIndex] = gridSetWide.upTrend[matchIndex];
								signalSeries.reference[localIndex] = gridSetWide.reference[matchIndex];
								signalSeries.buyValueFlag[localIndex] = gridSetWide.buyValueFlag[matchIndex];
								signalSeries.buyAltFlag[localIndex] = gridSetWide.buyAltFlag[matchIndex];
								signalSeries.sellAltFlag[localIndex] = gridSetWide.sellAltFlag[matchIndex];
								signalSeries.sellValueFlag[localIndex] = gridSetWide.sellValueFlag[matchIndex];
								signalSeries.hollowStar[localIndex] = gridSetWide.hollowStar[matchIndex];
								signalSeries.solidStar[localIndex] = gridSetWide.solidStar[matchIndex];
								signalSeries.buyValue[localIndex] = gridSetWide.buyValue[matchIndex];
								signalSeries.buyValueAlt[localIndex] = gridSetWide.buyValueAlt[matchIndex];
								signalSeries.sellValueAlt[localIndex] = gridSetWide.sellValueAlt[matchIndex];
								signalSeries.sellValue[localIndex] = gridSetWide.sellValue[matchIndex];
								signalSeries.buyArrow[localIndex] = gridSetWide.buyArrow[matchIndex];
								signalSeries.sellArrow[localIndex] = gridSetWide.sellArrow[matchIndex];
								matchIndex++;
							} else {
								signalSeries.dates[localIndex] = 0;
								signalSeries.warmSignal[localIndex] = 0;
								signalSeries.coolSignal[localIndex] = 0;
								signalSeries.darkSignal[localIndex] = 0;
								signalSeries.downTrend[localIndex] = gridSetWide.downTrend[matchIndex - 1 >= 0 ? matchIndex - 1 : 0];
								signalSeries.upTrend[localIndex] = gridSetWide.upTrend[matchIndex - 1 >= 0 ? matchIndex - 1 : 0];
								signalSeries.reference[localIndex] = 0;
								signalSeries.buyValueFlag[localIndex] = 0;
								signalSeries.buyAltFlag[localIndex] = 0;
								signalSeries.sellAltFlag[localIndex] = 0;
								signalSeries.sellValueFlag[localIndex] = 0;
								signalSeries.hollowStar[localIndex] = 0;
								signalSeries.solidStar[localIndex] = 0;
								signalSeries.buyArrow[localIndex] = 0;
								signalSeries.sellArrow[localIndex] = 0;
								signalSeries.buyValue[localIndex] = 0;
								signalSeries.buyValueAlt[localIndex] = 0;
								signalSeries.sellValueAlt[localIndex] = 0;
								signalSeries.sellValue[localIndex] = 0;
							}
						}

						// Turns the aligned trend values into y positions inside priceRect, using
						// the range just found. Any exception here is swallowed, which can leave
						// signalSeries partly filled.
						fillTickAverage(signalSeries, priceRect, startIndex, getVisibleCount(), minVolume - maxPrice);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	/**
	 * Builds the two axis labels from the stamps of the first and last shown bars, fitted to 8
	 * characters. A 7-digit stamp gets one leading 0, and a longer one keeps its last 8 digits, so
	 * 123456789012 becomes 56789012. Only one 0 is added, so a 6-digit stamp ends up 7 characters
	 * long.
	 */
	private void updateDateLabels() {
		if (trendData != null && trendData.dates != null) {
			int shown;
			if (visibleCount > pageSize) {
				shown = pageSize;
			} else {
				shown = visibleCount;
			}

			ticks = new int[1];
			ticks[0] = shown;

			labelPairs = new String[2];
			labelPairs[0] = "" + trendData.dates[startIndex];
			if (labelPairs[0].length() < 8) {
				labelPairs[0] = "0" + labelPairs[0];
			} else if (labelPairs[0].length() > 8) {
				labelPairs[0] = labelPairs[0].substring(labelPairs[0].length() - 8, labelPairs[0].length());
			}

			labelPairs[1] = "" + trendData.dates[shown + startIndex - 1];
			if (labelPairs[1].length() < 8) {
				labelPairs[1] = "0" + labelPairs[1];
			} else if (labelPairs[1].length() > 8) {
				labelPairs[1] = labelPairs[1].substring(labelPairs[1].length() - 8, labelPairs[1].length());
			}
		}
	}

	/**
	 * The window never exceeds the loaded bars: with 40 bars and room for 60 slots, it returns 40.
	 */
	private int getVisibleCount() {
		return visibleCount > pageSize ? pageSize : visibleCount;
	}

	/**
	 * Counts pages of visibleCount bars. Until all history is loaded, the first gridRows bars are
	 * held back as warm-up and a partial page is dropped; once everything is loaded, the remainder
	 * gets its own page. With pageSize 300, gridRows 60 and visibleCount 50, an incomplete load
	 * gives 240 / 50 = 4 pages, and a complete one gives 6, or 7 for pageSize 310.
	 */
	private int calcPageCount() {
		int totalPages;
		if (pageSize <= appContext.gridRows) {
			totalPages = 1;
		} else {
			int availableRows = pageSize - (dataFullyLoaded ? 0 : appContext.gridRows);
			totalPages = availableRows / visibleCount;
			if (dataFullyLoaded && availableRows % visibleCount > 0) {
				totalPages++;
			}
			if (totalPages < 1) {
				totalPages = 1;
			}
		}
		return totalPages;
	}

	/**
	 * First bar of the current page, counting back from the newest. pageSize 300 and visibleCount
	 * 50 give 250 for page 0 and 200 for page 1. The oldest page is clamped to 0 and overlaps the
	 * page after it.
	 */
	private int calcStartIndex() {
		int value = pageSize - visibleCount * (pageIndex2 + 1);
		if (value < 0) {
			value = 0;
		}
		return value;
	}

	/**
	 * Maps a value's sign to the up, down or neutral color used for the level-2 values.
	 */
	private long colorForSign(long value) {
		return value > 0 ? AppUtil.upColor : (value < 0 ? AppUtil.downColor : AppUtil.normalColor);
	}

	/**
	 * Integer exponential average that gives the new value a weight of 2/(period+1): value 110,
	 * period 12 and previous 100 give (220 + 1100) / 13 = 101, truncated.
	 */
	private final long smoothEma(long value, long period, long previous) {
		return (2L * value + (period - 1L) * previous) / (period + 1L);
	}

	/**
	 * Weighted moving average that gives the new value alpha/period of the weight: value 90,
	 * period 3, alpha 1 and previous 60 give (90 + 120) / 3 = 70.
	 */
	private final long smoothWeighted(long value, long period, long alpha, long previous) {
		return (alpha * value + (period - alpha) * previous) / period;
	}

	/**
	 * Draws a note marker at (x, y): types 1 and 2 as three stacked circles, and type 3 as an
	 * outline only when appContext.flagDC is set. The returned rect spans radius around the center
	 * whatever the type, so a marker that draws nothing still gets a hit area.
	 */
	private Rect2 drawMarker(Painter painter, int type, int x, int y, int radius) {
		beginDraw();
		if (type == 1) {
			painter.setColor(-256);
			painter.fillCircle(x, y, radius + 2, 170);
			painter.setColor(16711731);
			painter.fillCircle(x, y, radius, 170);
			painter.setColor(16737894);
			painter.fillCircle(x, y, 2, 255);
		} else if (type == 2) {
			painter.setColor(-256);
			painter.fillCircle(x, y, radius + 2, 170);
			painter.setColor(39219);
			painter.fillCircle(x, y, radius, 170);
			painter.setColor(65382);
			painter.fillCircle(x, y, 2, 255);
		} else if (type == 3 && appContext.flagDC) {
			// The style is switched to stroke for the outline and back to fill afterwards, because
			// the paint is shared with later drawing.
			painter.paint.setStyle(Paint.Style.STROKE);
			painter.setColor(-256);
			painter.fillCircle(x, y, radius + 2, 170);
			painter.paint.setStyle(Paint.Style.FILL);
		}
		disableAntiAlias();
		return new Rect2(x - radius, y - radius, x + radius, y + radius);
	}

	/**
	 * Plots the signal ratios, read as 0..100, in the lower panel. The scale is whole pixels per
	 * unit, so a 250-pixel rect gives 2 per unit and a ratio of 100 reaches 200 pixels up rather
	 * than the top.
	 */
	private void fillBidSeries(StockDataArrays trend, Rect2 rect, int start, int count) {
		if (count == 0 || trend == null) {
			return;
		}

		int scale = rect.height() / 100;
		int baseY = rect.top + rect.height();
		int output = 0;

		for (int index = start; index < start + count; index++) {
			indicatorData.mainLine[output] = trend.ratios[index];
			pixelData.volumeY[output] = (int) (baseY - scale * trend.ratios[index]);
			output++;
		}
	}

	/**
	 * Fills the price-panel averages. Each active period in row 2 of gridData becomes a simple
	 * moving average of closes, written to ma1..ma4 in order; a fifth active period is computed
	 * but not stored.
	 */
	private void fillMaLines(StockDataArrays trend, Rect2 rect, int start, int count, long range) {
		if (range == 0 || trend == null) {
			return;
		}

		// Fixed-point scaling: scaledHeight is pixels per range unit times 10^scaleIndex, and each
		// y divides that back out. With height 200, range 400 and an index of 2, scaledHeight is
		// 50, and a value 200 above the bottom lands 50 * 200 / 100 = 100 pixels up.
		int scaleIndex = getVolumeUnit(rect.height(), range) + digits;
		int scaledHeight = (int) (rect.height() * AppUtil.powers[scaleIndex] / range);
		int maIndex = 0;
		int baseY = rect.top + rect.height();

		for (int k = 2; k <= appContext.gridData[2].length - 1; k++) {
			if (appContext.gridData[2][k].equals("-1")) {
				continue;
			}

			int period = AppUtil.toInt(appContext.gridData[2][k]);
			if (period < 1) {
				continue;
			}

			long sum = 0;
			int counted = 0;
			// Starts period - 1 bars before the window, so the first visible average has a full
			// window whenever that much history exists.
			int firstIndex = start - period >= 0 ? start - (period - 1) : 0;
			int output = 0;

			// output counts the bars read. No average is produced until period bars are in the
			// sum; after that, the oldest close is subtracted on each step.
			for (int index = firstIndex; index < start + count; index++) {
				output++;
				sum += trend.closes[index];

				long ma;
				if (output == period) {
					ma = sum / period;
				} else if (output > period) {
					sum -= trend.closes[index - period];
					ma = sum / period;
				} else if (index + start < period - 1) {
					counted++;
					continue;
				} else {
					continue;
				}

				int y = 0;
				// A y of 0 marks a point that drawPolyline skips. It is used both for this case
				// and for points outside the rect.
				if (ma <= maxPrice && ma >= minVolume) {
					y = 0;
				} else {
					y = (int) (baseY - scaledHeight * (ma - maxPrice) / AppUtil.powers[scaleIndex]);
				}

				if (y < rect.top) {
					y = 0;
				} else if (y > rect.bottom) {
					y = 0;
				}

				switch (maIndex) {
				case 0:
					indicatorData.ma1[counted] = ma;
					pixelData.ma1Y[counted] = y;
					break;
				case 1:
					indicatorData.ma2[counted] = ma;
					pixelData.ma2Y[counted] = y;
					break;
				case 2:
					indicatorData.ma3[counted] = ma;
					pixelData.ma3Y[counted] = y;
					break;
				case 3:
					indicatorData.ma4[counted] = ma;
					pixelData.ma4Y[counted] = y;
					break;
				}

				counted++;
			}

			maIndex++;
		}
	}

	/**
	 * Line-chart form: closes become the first line and volumes the second, both scaled into the
	 * shared price range of the window.
	 */
	private void fillLineSeries(StockDataArrays trend, Rect2 rect, int start, int count, long range, boolean quoteMode) {
		if (range == 0 || trend == null) {
			return;
		}

		int scaleIndex = getVolumeUnit(rect.height(), range) + digits;
		int scaledHeight = (int) (rect.height() * AppUtil.powers[scaleIndex] / range);
		int baseY = rect.top + rect.height();
		int y2 = 0;
		int output = 0;

		for (int index = start; index < start + count; index++) {
			long value1 = trend.closes[index];
			long value2 = trend.volumes[index];
			int y1;

			// the second line keeps its last position when the first value is skipped
			if (value1 <= maxPrice && value1 >= minVolume) {
				y1 = 0;
			} else {
				y1 = (int) (baseY - scaledHeight * (value1 - maxPrice) / AppUtil.powers[scaleIndex]);
				y2 = (int) (baseY - scaledHeight * (value2 - maxPrice) / AppUtil.powers[scaleIndex]);
			}

			indicatorData.ma1[output] = value1;
			indicatorData.ma2[output] = value2;
			pixelData.ma1Y[output] = y1;
			pixelData.ma2Y[output] = y2;
			output++;
		}
	}

	/**
	 * Converts every slot of the aligned trend values to y positions with the same fixed-point
	 * scaling as fillMaLines, measured from the window's lowest value in maxPrice.
	 */
	private void fillTickAverage(KLineDataArrays tick, Rect2 rect, int start, int count, long range) {
		if (range == 0 || tick == null || signalSeries == null) {
			return;
		}

		int scaleIndex = getVolumeUnit(rect.height(), range) + digits;
		int scaledHeight = (int) (rect.height() * AppUtil.powers[scaleIndex] / range);
		int top = rect.top;
		int baseY = rect.height() + top;

		for (int index = 0; index < tick.upTrend.length; index++) {
			int y1 = (int) (baseY - scaledHeight * (tick.upTrend[index] - maxPrice) / AppUtil.powers[scaleIndex]);
			int y2 = (int) (baseY - scaledHeight * (tick.downTrend[index] - maxPrice) / AppUtil.powers[scaleIndex]);
			tick.upTrendY[index] = y1;
			tick.downTrendY[index] = y2;
		}
	}

	/**
	 * Widens a {largest, smallest} pair over values, where a seed[1] of 0 counts as unset. Seeded
	 * with {0, 0} over {-5, 3, 8}, it returns {8, -5}. Because the first slot then starts at 0 and
	 * only grows, it is never below 0.
	 */
	private long[] rangeOf(long[] values, long[] seed) {
		long min = seed[0];
		long max = seed[1];

		if (values != null) {
			for (int index = 0; index < values.length; index++) {
				if (min < values[index]) {
					min = values[index];
				}
				if (max > values[index] || max == 0) {
					max = values[index];
				}
			}
		}
		return new long[] { min, max };
	}

	private void updateMaxAbs(long value) {
		long abs = Math.abs(value);
		if (maxAbsValue < abs) {
			maxAbsValue = abs;
		}
	}

	/**
	 * Lower-panel volume: first bar heights from each volume, then up to three simple moving
	 * averages of volume from row 3 of gridData (columns 2..5). The averages are stored in
	 * secondLine, thirdLine and fourthLine in the order the active periods appear.
	 */
	private void fillVolumeSeries(StockDataArrays trend, Rect2 rect, int start, int count, long range) {
		if (range == 0 || trend == null) {
			return;
		}

		int scaleIndex = getVolumeUnit(rect.height(), range) + digits;
		int scale = (int) (rect.height() * AppUtil.powers[scaleIndex] / range);
		int baseY = rect.top + rect.height();

		int output = 0;
		for (int index = start; index < start + count; index++) {
			indicatorData.mainLine[output] = trend.volumes[index];
			pixelData.volumeY[output] = (int) (baseY - scale * trend.volumes[index] / AppUtil.powers[scaleIndex]);
			output++;
		}

		int maIndex = 1;
		for (int row = 2; row <= 5; row++) {
			if (appContext.gridData[3][row].equals("-1")) {
				continue;
			}

			int period = AppUtil.toInt(appContext.gridData[3][row]);
			long sum = 0;
			int counter = 0;
			int output2 = 0;
			int firstIndex = start - period >= 0 ? start - (period - 1) : 0;

			for (int index = firstIndex; index < start + count; index++) {
				output2++;
				sum += trend.volumes[index];

				long ma;
				// A period of 0 matches neither averaging branch, so that column produces no
				// points.
				if (output2 == period && period > 0) {
					ma = sum / period;
				} else if (output2 > period && period > 0) {
					sum -= trend.volumes[index - period];
					ma = sum / period;
				} else if (index + start < period - 1) {
					counter++;
					continue;
				} else {
					continue;
				}

				int y = (int) (baseY - scale * ma / AppUtil.powers[scaleIndex]);

				switch (maIndex) {
				case 1:
					indicatorData.secondLine[counter] = ma;
					pixelData.volumeMa1Y[counter] = y;
					break;
				case 2:
					indicatorData.thirdLine[counter] = ma;
					pixelData.volumeMa2Y[counter] = y;
					break;
				case 3:
					indicatorData.fourthLine[counter] = ma;
					pixelData.volumeMa3Y[counter] = y;
					break;
				}

				counter++;
			}

			maIndex++;
		}
	}

	/**
	 * Fills the parameters for the signal-grid requests (20181, 20182). A silent request made
	 * after data has loaded, with enabled false, asks for calcItemsPerPage(2) records from
	 * position 0, which is one record. Otherwise it asks for requestCount records from touchX. The
	 * parameters stay on the request, and the method returns null.
	 */
	private byte[] requestTrendParams(LinkRequest request) throws Exception {
		if (!AppUtil.isEmpty(stockCode3)) {
			try {
				request.clearParams();
				request.addParam("StockCode", stockCode3);
				if (request.silent && pageSize > 0 && !enabled) {
					request.addParam("StartPos", "0");
					request.addParam("MaxCount", "" + calcItemsPerPage(2));
				} else {
					request.addParam("StartPos", "" + touchX);
					request.addParam("MaxCount", "" + requestCount);
				}
			} catch (Exception ex) {
				Logger.log("error", Logger.getStackTrace(ex));
			}
		}
		return null;
	}

	/**
	 * Uses the same start and count rule as requestTrendParams, and adds the indicator type,
	 * marketType, and the account and level flags the main request carries.
	 */
	private byte[] requestTrendFull(LinkRequest request) throws Exception {
		if (!AppUtil.isEmpty(stockCode3)) {
			try {
				request.clearParams();

				request.addParam("StockCode", stockCode3);

				if (request.silent && pageSize > 0 && !enabled) {
					request.addParam("StartPos", "0");
					request.addParam("MaxCount", "" + calcItemsPerPage(2));
				} else {
					request.addParam("StartPos", "" + touchX);
					request.addParam("MaxCount", "" + requestCount);
				}

				request.addParam("StockIndex", "" + techType);

				// Volume carries itemHeight for techType 8, gridCols for techType 7, and 0
				// otherwise.
				String volumeStr = (techType == 8 ? appContext.itemHeight :
					techType == 7 ? appContext.gridCols : 0) + "";
				request.addParam("Volume", volumeStr);
				request.addParam("Direction", "" + direction);
				request.addParam("BankDirection", "" + appContext.klineFuquan);
				request.addParam("level", "2");
				request.addParam("title", AppConfig.config.titleFlag ? "1" : "0");
				request.addParam("yybcode", AppConfig.config.titleFlag ? "1" : "0");
				request.addParam("AccountIndex", appContext.getFlagString());
				request.addParam("NewMarketNo", "" + marketType);

				Logger.log("TechCanvas", "StockCode=" + stockCode3);
				Logger.log("TechCanvas", "StartPos=" + touchX);
				Logger.log("TechCanvas", "MaxCount=" + requestCount);
				Logger.log("TechCanvas", "StockIndex=" + techType);
				Logger.log("TechCanvas", "volume=" + volumeStr);
				Logger.log("TechCanvas", "Direction=" + direction);
				Logger.log("TechCanvas", "BankDirection=" + appContext.klineFuquan);
				Logger.log("TechCanvas", "Level=2");
				Logger.log("TechCanvas", "title=" + (AppConfig.config.titleFlag ? "1" : "0"));
				Logger.log("TechCanvas", "yybcode=" + (AppConfig.config.titleFlag ? "1" : "0"));
			} catch (Exception ex) {
				Logger.log("error", Logger.getStackTrace(ex));
			}
		}
		return null;
	}

	/**
	 * Decodes the Base64 Grid block of a 20181 response into gridSetWide: MaxCount records of 34
	 * four-byte ints, 136 bytes each, in the field order below. A missing block changes nothing. A
	 * decoding error, such as more records than the pageSize slots, stops the loop and keeps what
	 * was already read. The method returns true in every case.
	 */
	private boolean parseGridWide(LinkRequest request) {
		int offset = 0;
		int itemCount = request.responseData.getInt("MaxCount");
		byte[] card = request.responseData.getBytes("Grid");

		if (card != null) {
			card = Base64.decode(card, 0, card.length, 0);
		}

		int cardLength = card == null ? -1 : card.length;
		if (cardLength < 0) {
			return true;
		}

		try {
			int index = 0;
			// only the first response fills the grid
			if (gridSetWide == null) {
				gridSetWide = new KLineDataArrays(pageSize);
			} else {
				itemCount = 0;
			}

			while (index < itemCount) {
				gridSetWide.dates[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.downTrend[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.upTrend[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reference[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.buyArrow[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.sellArrow[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.buyValueFlag[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.buyAltFlag[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.sellAltFlag[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.sellValueFlag[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.hollowStar[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.solidStar[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.buyValue[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.buyValueAlt[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.sellValueAlt[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.sellValue[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.warmSignal[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved1[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved2[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved3[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved4[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved5[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.coolSignal[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved6[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved7[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved8[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved9[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved10[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.darkSignal[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved11[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved12[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved13[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved14[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetWide.reserved15[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				index++;
			}
		} catch (Exception ex) {
		}

		return true;
	}

	/**
	 * Follows the same pattern for 20182: three ints per record, 12 bytes each, into
	 * gridSetNarrow, filled only while it is null.
	 */
	private boolean parseGridNarrow(LinkRequest request) {
		int offset = 0;
		int itemCount = request.responseData.getInt("MaxCount");
		byte[] card = request.responseData.getBytes("Grid");

		if (card != null) {
			card = Base64.decode(card, 0, card.length, 0);
		}

		int cardLength = card == null ? -1 : card.length;
		if (cardLength < 0) {
			return true;
		}

		try {
			int index = 0;
			if (gridSetNarrow == null) {
				gridSetNarrow = new MinuteDataArrays(pageSize);
			} else {
				itemCount = 0;
			}

			while (index < itemCount) {
				gridSetNarrow.dates[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetNarrow.primaryValues[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				gridSetNarrow.secondaryValues[index] = request.readPackedInt(card, offset, 4);
				offset += 4;

				index++;
			}
		} catch (Exception ex) {
		}

		return true;
	}

	/**
	 * Merges a main trend response into trendData, with errorNo carrying the record count; 0 or
	 * less returns false with nothing changed. A non-silent response starts over through
	 * resetState, so it is handled as a first load. A silent one appends after the last held bar.
	 * Responses that get past the count check end in layoutAndDraw, and any exception is logged
	 * with true still returned.
	 */
	private boolean parseTrendResponse(LinkRequest request) {
		try {
			Logger.log("TechCanvas", "===getTechData().j.errorNo=" + request.errorNo);
			if (request.errorNo <= 0) {
				return false;
			}
			if (!request.silent) {
				resetState();
			}

			// Fewer records than requestCount - touchX + 1 marks the history as fully loaded;
			// requestCount 120 and touchX 0 give a limit of 121.
			if (!dataFullyLoaded && !request.silent && request.errorNo < requestCount - touchX + 1) {
				dataFullyLoaded = true;
			}

			AppUtil.setParam("PARAM_DATE_BEGIN", request.responseData.getString("BeginDate"));
			AppUtil.setParam("PARAM_DATE_END", request.responseData.getString("EndDate"));

			// BinData holds a text name, a separator and a Base64 header. Byte 0 is precision
			// (used only if at most 4), byte 1 is digits, bytes 2..5 hold a value that can raise
			// minVolume, and bytes 10..17 hold totalAmount. Market-specific quote fields start at
			// byte 18.
			byte[] dataBlock = request.responseData.getBytes("BinData");
			if ((dataBlock == null ? -1 : dataBlock.length) > 0) {
				int nullIndex = LinkRequest.findSeparator(dataBlock, 0);
				subTitle = new String(dataBlock, 0, nullIndex - 0).trim();
				int pos = nullIndex + 1 + 0;

				byte[] binData = Base64.decode(dataBlock, pos, dataBlock.length - pos, 0);
				if (binData.length > 0) {
					int binType = request.readPackedInt(binData, 0, 1);
					if (binType <= 4) {
						precision = binType;
						digits = request.readPackedInt(binData, 1, 1);

						long tempVolume = request.readPackedInt(binData, 2, 4);
						if (minVolume < tempVolume) {
							minVolume = tempVolume;
						}

						// Bytes 6..9 are read and dropped.
						request.readPackedInt(binData, 6, 4);
						totalAmount = request.readPackedInt(binData, 10, 8);

						// Retry-code markets show the value at offset 26 with the stock's
						// precision and the one at offset 30 as a percent. Refresh-code markets
						// show the values at 18 and 22 as percents with two decimals, colored up
						// when positive.
						if (appContext.isRetryCode(marketType)) {
							cursorPanel.quote.setPriceText(AppUtil.formatValue(
									request.readPackedInt(binData, 26, 4), digits, precision));
							cursorPanel.quote.setRateText(AppUtil.formatValue(
									request.readPackedInt(binData, 30, 4), digits, 2) + "%");
						} else if (appContext.isRefreshCode(marketType)) {
							int changeValue = request.readPackedInt(binData, 18, 4);
							cursorPanel.quote.setChangeText(AppUtil.formatValue(changeValue, 2, 2) + "%");
							cursorPanel.quote.setChangeColor(changeValue > 0 ? AppUtil.upColor : AppUtil.downColor);

							int volumeValue = request.readPackedInt(binData, 22, 4);
							cursorPanel.quote.setVolumeText(AppUtil.formatValue(volumeValue, 2, 2) + "%");
							cursorPanel.quote.setRateColor(volumeValue > 0 ? AppUtil.upColor : AppUtil.downColor);
						}
					}
				}
			}

			int fromIndex = 0;
			int extraStart = 0;

			byte[] gridBlock = request.responseData.getBytes("Grid");
			if (gridBlock != null) {
				gridBlock = Base64.decode(gridBlock, 0, gridBlock.length, 0);
			}

			int dataLength = gridBlock == null ? -1 : gridBlock.length;
			int timeOffset = 0;
			if (dataLength < 0) {
				return true;
			}

			// Indexes of records whose stamp repeats the one before. They shrink pageSize and
			// shift later writes back by one slot.
			Vector<String> duplicateIndexes = new Vector<String>();
			int[] timeIndex = new int[request.errorNo];

			// each record is 24 bytes and starts with its time stamp
			for (int i = 0; i < request.errorNo; i++) {
				timeIndex[i] = request.readPackedInt(gridBlock, timeOffset, 4);
				timeOffset += 24;
			}

			int positionEnd;
			int positionStart;

			// First load: pageSize is touchX plus the new records minus the repeats. Dates a, b,
			// b, c, d give one repeat and pageSize 4 when touchX is 0.
			if (trendData == null) {
				pageSize = touchX + request.errorNo;
				positionEnd = request.errorNo;

				for (int i = 1; i < request.errorNo; i++) {
					if (timeIndex[i] > 0 && timeIndex[i - 1] == timeIndex[i]) {
						duplicateIndexes.add("" + i);
					}
				}

				pageSize -= duplicateIndexes.size();
				trendData = new StockDataArrays(pageSize);
				positionStart = 0;

				if (pageInfo.pageType == 1606) {
					pageView.createReq(false);
					fromIndex = 0;
					positionStart = 0;
				}
			} else {
				// A non-silent merge keeps only the records before the one whose stamp equals
				// trendData.dates[0], by cutting the count at that record.
				if (!request.silent) {
					for (int i = 0; i < request.errorNo; i++) {
						if (timeIndex[i] == trendData.dates[0]) {
							request.errorNo = i;
						}
					}

					pageSize += request.errorNo;
					extraStart = 0;
					positionEnd = request.errorNo;

					for (int i = 1; i < request.errorNo; i++) {
						if (timeIndex[i] > 0 && timeIndex[i - 1] == timeIndex[i]) {
							duplicateIndexes.add("" + i);
						}
					}

					pageSize -= duplicateIndexes.size();
					positionStart = 0;
					fromIndex = 0;
				} else {
					// Silent refresh: finds where the new records overlap the last held bar. With
					// 100 held bars and records C, D, E, where D has the last held stamp, errorNo
					// becomes 2, extraStart 99 and pageSize 101, so D rewrites slot 99 and E fills
					// slot 100.
					int firstDuplicateIndex = -1;
					for (int i = 0; i < request.errorNo; i++) {
						if (timeIndex[i] == trendData.dates[trendData.dates.length - 1]) {
							request.errorNo -= i;
							if (firstDuplicateIndex < 0) {
								firstDuplicateIndex = i;
							}
						}
					}

					if (firstDuplicateIndex < 0) {
						// No overlap: every record is new and goes after the last held bar.
						firstDuplicateIndex = 0;
						pageSize++;
					}
					// extraStart marks the first slot this response writes; the account, level-2
					// and color blocks below start there too.
					extraStart = pageSize - 1;
					pageSize += request.errorNo - 1;
					positionEnd = pageSize;

					// Unlike the other branches, a repeat here also counts stamps of 0.
					for (int i = 1; i < request.errorNo; i++) {
						if (timeIndex[i - 1] == timeIndex[i]) {
							duplicateIndexes.add("" + i);
						}
					}

					pageSize -= duplicateIndexes.size();
					// Reading starts at the overlapping record, at 24 bytes per record.
					positionStart = firstDuplicateIndex * 24;
					fromIndex = extraStart;
				}

				int shift;
				if (request.silent) {
					shift = 0;
				} else {
					shift = request.errorNo;
				}

				// When the appended bars no longer fit, each per-bar array listed below is copied
				// into an array of the new pageSize at the same positions (shift is 0 here). Each
				// old reference is dropped as soon as its copy is made.
				if (shift == 0 && trendData.dates.length < pageSize) {
					indicatorData = null;
					pixelData = null;

					StockDataArrays tempData = trendData;
					trendData = null;

					trendData = new StockDataArrays(pageSize);
					int length = tempData.dates.length;
					System.arraycopy(tempData.dates, 0, trendData.dates, shift, length);
					tempData.dates = null;
					System.arraycopy(tempData.opens, 0, trendData.opens, shift, length);
					tempData.opens = null;
					System.arraycopy(tempData.highs, 0, trendData.highs, shift, length);
					tempData.highs = null;
					System.arraycopy(tempData.lows, 0, trendData.lows, shift, length);
					tempData.lows = null;
					System.arraycopy(tempData.closes, 0, trendData.closes, shift, length);
					tempData.closes = null;
					System.arraycopy(tempData.volumes, 0, trendData.volumes, shift, length);
					tempData.volumes = null;
					System.arraycopy(tempData.ratios, 0, trendData.ratios, shift, length);
					tempData.ratios = null;
					System.arraycopy(tempData.accountValues, 0, trendData.accountValues, shift, length);
					tempData.accountValues = null;
					System.arraycopy(tempData.barColors, 0, trendData.barColors, shift, length);
					tempData.barColors = null;
					System.arraycopy(tempData.level2Second, 0, trendData.level2Second, shift, length);
					tempData.level2Second = null;
					System.arraycopy(tempData.level2Fourth, 0, trendData.level2Fourth, shift, length);
					tempData.level2Fourth = null;
					System.arraycopy(tempData.level2Third, 0, trendData.level2Third, shift, length);
					tempData.level2Third = null;
					System.arraycopy(tempData.level2First, 0, trendData.level2First, shift, length);
					tempData.level2First = null;
					System.arraycopy(tempData.level2Sum, 0, trendData.level2Sum, shift, length);
					tempData.level2Sum = null;
					System.arraycopy(tempData.level2SecondColor, 0, trendData.level2SecondColor, shift, length);
					tempData.level2SecondColor = null;
					System.arraycopy(tempData.level2FourthColor, 0, trendData.level2FourthColor, shift, length);
					tempData.level2FourthColor = null;
					System.arraycopy(tempData.level2ThirdColor, 0, trendData.level2ThirdColor, shift, length);
					tempData.level2ThirdColor = null;
					System.arraycopy(tempData.level2FirstColor, 0, trendData.level2FirstColor, shift, length);
					tempData.level2FirstColor = null;
					if (tempData.notes != null) {
						System.arraycopy(tempData.notes, 0, trendData.notes, shift, length);
					}
					tempData.notes = null;

					// The cursor moves to the newest bar of the current page.
					crossStart = pageSize - visibleCount * pageIndex2 - 1;
				}
			}

			// Volumes are multiplied by the response's Volume value, which is taken as 1 when it
			// is missing or below 1.
			int dataVolumeMultiplier = Math.max(1, request.responseData.getInt("Volume"));

			int dateStampIndex = 0;
			// Writes bar records at fromIndex minus the number of repeats passed. A repeated
			// record is written and then overwritten by the next one, so for a, b, b, c, d the
			// slots end as a, b, c, d.
			for (; fromIndex < positionEnd; fromIndex++) {
				trendData.dates[fromIndex - dateStampIndex] = request.readPackedInt(gridBlock, positionStart, 4);
				positionStart += 4;

				trendData.opens[fromIndex - dateStampIndex] = request.readPackedInt(gridBlock, positionStart, 4);
				if (fromIndex - dateStampIndex > 0 && trendData.opens[fromIndex - dateStampIndex] == 0) {
					trendData.opens[fromIndex - dateStampIndex] = trendData.closes[fromIndex - dateStampIndex];
				}
				positionStart += 4;

				trendData.highs[fromIndex - dateStampIndex] = request.readPackedInt(gridBlock, positionStart, 4);
				positionStart += 4;

				trendData.lows[fromIndex - dateStampIndex] = request.readPackedInt(gridBlock, positionStart, 4);
				positionStart += 4;

				trendData.closes[fromIndex - dateStampIndex] = request.readPackedInt(gridBlock, positionStart, 4);
				positionStart += 4;

				trendData.volumes[fromIndex - dateStampIndex] = request.readUnsignedInt(gridBlock, positionStart, 4) * dataVolumeMultiplier;
				positionStart += 4;

				// duplicated time stamps overwrite the previous record
				if (fromIndex > 0 && duplicateIndexes.size() > dateStampIndex && fromIndex == AppUtil.toInt(duplicateIndexes.elementAt(dateStampIndex))) {
					dateStampIndex++;
				}
			}

			// The blocks below are read only when this response wrote new slots, and each lines up
			// with slots extraStart..positionEnd-1.
			if (extraStart < positionEnd) {
				marketType = request.responseData.getInt("NewMarketNo");
				if (appContext.isRefreshCode(marketType)) {
					// Refresh-code markets switch to zoomLevel 2 once their market number is
					// known.
					zoomLevel = 2;
				}

				// AccountList holds one four-byte value per new bar; updateInfoPanel prefers these
				// over closes for the change figures.
				byte[] accountBlock = request.responseData.getBytes("AccountList");
				if (accountBlock != null) {
					accountBlock = Base64.decode(accountBlock, 0, accountBlock.length, 0);
				}

				if ((accountBlock == null ? -1 : accountBlock.length) > 0) {
					int offset = 0;
					for (int i = extraStart; i < positionEnd; i++) {
						trendData.accountValues[i] = request.readPackedInt(accountBlock, offset, 4);
						offset += 4;
					}
				}

				String levelStr = request.responseData.getString("level");
				byte[] levelBlock = request.responseData.getBytes("level2bin");
				if (levelBlock != null) {
					levelBlock = Base64.decode(levelBlock, 0, levelBlock.length, 0);
				}

				int levelLength = levelBlock == null ? -1 : levelBlock.length;
				int levelOffset = 0;
				// The level-2 block holds four four-byte values per new bar, 16 bytes each, and is
				// kept only when the response says level 2. Each value gets a sign color, and the
				// first two are summed.
				if ((levelStr != null && levelStr.equals("2")) && levelLength > 0) {
					// Starting at extraStart - 1 with a pre-increment covers slots
					// extraStart..positionEnd-1.
					for (int i = extraStart - 1; ++i < positionEnd;) {
						trendData.level2First[i] = request.readPackedInt(levelBlock, levelOffset, 4);
						levelOffset += 4;
						updateMaxAbs(trendData.level2First[i]);

						trendData.level2Second[i] = request.readPackedInt(levelBlock, levelOffset, 4);
						levelOffset += 4;
						updateMaxAbs(trendData.level2Second[i]);

						trendData.level2Third[i] = request.readPackedInt(levelBlock, levelOffset, 4);
						levelOffset += 4;
						updateMaxAbs(trendData.level2Third[i]);

						trendData.level2Fourth[i] = request.readPackedInt(levelBlock, levelOffset, 4);
						levelOffset += 4;
						updateMaxAbs(trendData.level2Fourth[i]);

						trendData.level2Sum[i] = trendData.level2First[i] + trendData.level2Second[i];
						trendData.level2FirstColor[i] = colorForSign(trendData.level2First[i]);
						trendData.level2SecondColor[i] = colorForSign(trendData.level2Second[i]);
						trendData.level2ThirdColor[i] = colorForSign(trendData.level2Third[i]);
						trendData.level2FourthColor[i] = colorForSign(trendData.level2Fourth[i]);
					}
				}

				// Account holds one byte per new bar that picks a bar color for the values 0, 1, 2
				// or anything else. When it is absent, signal coloring is turned off.
				byte[] signalBlock = request.responseData.getBytes("Account");
				if (signalBlock != null) {
					signalBlock = Base64.decode(signalBlock, 0, signalBlock.length, 0);
				}

				int signalLength = signalBlock == null ? -1 : signalBlock.length;
				int signalOffset = 0;
				if (signalLength > 0) {
					signalsAvailable = true;

					// This loop advances extraStart itself, so this is the last use of that value.
					for (; extraStart < positionEnd; extraStart++) {
						long value = request.readPackedInt(signalBlock, signalOffset, 1);
						signalOffset++;

						trendData.barColors[extraStart] = value == 0 ? axisColor :
							value == 1 ? AppUtil.upColor :
								value == 2 ? -22016 : AppUtil.downColor;
					}
				} else {
					signalsAvailable = false;
					indicatorSelected = false;
				}

				compactMode = false;

				int accountIndex = request.responseData.getInt("AccountIndex");
				// With flagQ set and a positive AccountIndex, the quote panel reads the same
				// response and is then given an empty request.
				if (appContext.flagQ && accountIndex > 0 && cursorPanel != null) {
					cursorPanel.loadQuote(request);
					cursorPanel.setRequest(new LinkRequest(0, 0, null));
				}
			}

			// Runs for every response that gets this far, so the frame is laid out again even when
			// no new slot was written.
			layoutAndDraw();
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return true;
	}

	/**
	 * MACD over all loaded bars from bar 0, with both averages seeded from the first close so
	 * every visible value has the full history behind it. DIF = EMA(params[0]) - EMA(params[1])
	 * goes to thirdLine, DEA = EMA(DIF, params[2]) goes to secondLine, and the bar value 2 * (DIF
	 * - DEA) goes to mainLine. Exactly three params are required.
	 */
	private void fillMacd(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null || params == null || params.length != 3) {
			return;
		}

		long ema12 = 0;
		long dea = 0;
		long ema26 = 0;

		int output = 0;
		// The loop runs over the loaded bars but returns once count window values are stored.
		for (int index = 0; index < pageSize; index++) {
			if (index > 0) {
				ema12 = smoothEma(trend.closes[index], params[0], ema12);
				ema26 = smoothEma(trend.closes[index], params[1], ema26);
				dea = smoothEma(ema12 - ema26, params[2], dea);
			} else {
				ema12 = smoothEma(trend.closes[index], params[0], trend.closes[index]);
				ema26 = smoothEma(trend.closes[index], params[1], trend.closes[index]);
				dea = smoothEma(ema12 - ema26, params[2], ema12 - ema26);
			}

			if (index >= start) {
				indicatorData.thirdLine[output] = ema12 - ema26;
				indicatorData.secondLine[output] = dea;
				indicatorData.mainLine[output] = 2 * (indicatorData.thirdLine[output] - indicatorData.secondLine[output]);
				output++;
				if (output >= count) {
					return;
				}
			}
		}
	}

	/**
	 * KDJ: RSV is where the close sits between the lowest low and the highest high of the last
	 * params[0] bars (fewer at the start), scaled to 10^digits. K and D come from smoothWeighted
	 * with weight 1 over params[1] and params[2], and J = 3K - 2D. With params 9, 3, 3, an RSV of
	 * 80 and a previous K of 50 give K = (80 + 100) / 3 = 60.
	 */
	private void fillStochastic(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		long k = 0;
		long minLow = 0;
		long maxHigh = 0;
		long d = 0;

		int output = 0;
		for (int index = 0; index < pageSize; index++) {
			long j;
			// Bar 0 uses its own high and low, and starts K and D from 0.
			if (index == 0) {
				k = smoothWeighted(trend.highs[index] != trend.lows[index]
						? (trend.closes[index] - trend.lows[index]) * AppUtil.powers[digits] / (trend.highs[index] - trend.lows[index])
						: 0, params[1], 1, 0);
				d = smoothWeighted(k, params[2], 1, 0);
				j = 3 * k - 2 * d;
			} else if (index <= params[0] - 1) {
				for (int p = 0; p <= index; p++) {
					if (p == 0) {
						maxHigh = trend.highs[p];
						minLow = trend.lows[p];
					} else {
						if (maxHigh < trend.highs[p]) {
							maxHigh = trend.highs[p];
						}
						if (minLow > trend.lows[p]) {
							minLow = trend.lows[p];
						}
					}
				}

				// A flat range gives an RSV of 0 instead of dividing by zero.
				k = smoothWeighted(maxHigh != minLow ? (trend.closes[index] - minLow) * AppUtil.powers[digits] / (maxHigh - minLow) : 0,
						params[1], 1, k);
				d = smoothWeighted(k, params[2], 1, d);
				j = 3 * k - 2 * d;
			} else {
				int lookback = index + 1 - params[0];
				for (int p = lookback; p <= index; p++) {
					if (p == lookback) {
						maxHigh = trend.highs[p];
						minLow = trend.lows[p];
					} else {
						if (maxHigh < trend.highs[p]) {
							maxHigh = trend.highs[p];
						}
						if (minLow > trend.lows[p]) {
							minLow = trend.lows[p];
						}
					}
				}

				k = smoothWeighted(maxHigh != minLow ? (trend.closes[index] - minLow) * AppUtil.powers[digits] / (maxHigh - minLow) : 0,
						params[1], 1, k);
				d = smoothWeighted(k, params[2], 1, d);
				j = 3 * k - 2 * d;
			}

			if (index >= start) {
				indicatorData.mainLine[output] = k;
				indicatorData.secondLine[output] = d;
				indicatorData.thirdLine[output] = j;
				output++;
				if (output >= count) {
					return;
				}
			}
		}
	}

	/**
	 * RSI for two periods, params[0] into mainLine and params[1] into secondLine, scaled so that
	 * 100 percent is 10^digits. Up and down moves are summed until the period is reached. After
	 * that, each average keeps (n-1)/n of its old value plus the new move, with values held ten
	 * times larger for precision.
	 */
	private void fillAdRatio(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		// scale is 10^(digits+1), and the + 5 followed by / 10 rounds to 10^digits units. With
		// digits 2, up 3 and down 1 give (1000 * 3 / 4 + 5) / 10 = 75, which is 0.75 at that
		// scale.
		int scale = (int) AppUtil.powers[digits + 1];
		int output = 0;
		long sum12 = 0;
		long sumDown12 = 0;
		long sum26 = 0;
		long sumDown26 = 0;
		long curUp12 = 0;
		long curDown12 = 0;
		long curUp26 = 0;
		long curDown26 = 0;

		for (int index = 0; index < pageSize; index++) {
			if (index == 0) {
				indicatorData.mainLine[output] = 0;
				indicatorData.secondLine[output] = 0;
			} else {
				if (index < params[0]) {
					if (trend.closes[index] > trend.closes[index - 1]) {
						sum12 += trend.closes[index] - trend.closes[index - 1];
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						sumDown12 += trend.closes[index - 1] - trend.closes[index];
					}
					indicatorData.mainLine[output] = 0;
				} else if (index == params[0]) {
					if (trend.closes[index] > trend.closes[index - 1]) {
						sum12 += trend.closes[index] - trend.closes[index - 1];
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						sumDown12 += trend.closes[index - 1] - trend.closes[index];
					}

					curUp12 = 10 * sum12 / params[0];
					curDown12 = 10 * sumDown12 / params[0];
					if (curUp12 + curDown12 != 0) {
						indicatorData.mainLine[output] = (scale * sum12 / (sum12 + sumDown12) + 5) / 10;
					} else {
						indicatorData.mainLine[output] = 0;
					}
				} else {
					long tempUp12;
					long tempDown12;
					if (trend.closes[index] > trend.closes[index - 1]) {
						tempUp12 = curUp12 * (params[0] - 1) + (trend.closes[index] - trend.closes[index - 1]) * 10;
						tempDown12 = curDown12 * (params[0] - 1);
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						tempUp12 = curUp12 * (params[0] - 1);
						tempDown12 = curDown12 * (params[0] - 1) + (trend.closes[index - 1] - trend.closes[index]) * 10;
					} else {
						tempUp12 = curUp12 * (params[0] - 1);
						tempDown12 = curDown12 * (params[0] - 1);
					}

					curUp12 = tempUp12 / params[0];
					curDown12 = tempDown12 / params[0];
					if (curUp12 + curDown12 != 0) {
						indicatorData.mainLine[output] = (scale * curUp12 / (curUp12 + curDown12) + 5) / 10;
					} else {
						indicatorData.mainLine[output] = 0;
					}
				}

				if (index < params[1]) {
					if (trend.closes[index] > trend.closes[index - 1]) {
						sum26 += trend.closes[index] - trend.closes[index - 1];
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						sumDown26 += trend.closes[index - 1] - trend.closes[index];
					}
					indicatorData.secondLine[output] = 0;
				} else if (index == params[1]) {
					if (trend.closes[index] > trend.closes[index - 1]) {
						sum26 += trend.closes[index] - trend.closes[index - 1];
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						sumDown26 += trend.closes[index - 1] - trend.closes[index];
					}

					curUp26 = 10 * sum26 / params[1];
					curDown26 = 10 * sumDown26 / params[1];
					if (curUp26 + curDown26 != 0) {
						indicatorData.secondLine[output] = (scale * sum26 / (sum26 + sumDown26) + 5) / 10;
					} else {
						indicatorData.secondLine[output] = 0;
					}
				} else {
					long tempUp26;
					long tempDown26;
					if (trend.closes[index] > trend.closes[index - 1]) {
						tempUp26 = curUp26 * (params[1] - 1) + (trend.closes[index] - trend.closes[index - 1]) * 10;
						tempDown26 = curDown26 * (params[1] - 1);
					} else if (trend.closes[index] < trend.closes[index - 1]) {
						tempUp26 = curUp26 * (params[1] - 1);
						tempDown26 = curDown26 * (params[1] - 1) + (trend.closes[index - 1] - trend.closes[index]) * 10;
					} else {
						tempUp26 = curUp26 * (params[1] - 1);
						tempDown26 = curDown26 * (params[1] - 1);
					}

					curUp26 = tempUp26 / params[1];
					curDown26 = tempDown26 / params[1];
					if (curUp26 + curDown26 != 0) {
						indicatorData.secondLine[output] = (scale * curUp26 / (curUp26 + curDown26) + 5) / 10;
					} else {
						indicatorData.secondLine[output] = 0;
					}
				}
			}

			// output advances only inside the window, so earlier bars keep rewriting slot 0 until
			// the window's first value overwrites it.
			if (index >= start && ++output >= count) {
				return;
			}
		}
	}

	/**
	 * Williams %R for params[0] only: (highest high - close) * 100 / (highest - lowest) over the
	 * last params[0] bars, then multiplied by 10^(digits-2) so that 100 maps to 10^digits. It
	 * needs digits of at least 2.
	 */
	private void fillWilliams(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null || digits < 2 || trend == null) {
			return;
		}

		int scale = (int) AppUtil.powers[digits - 2];
		int output = 0;
		long maxHigh = 0;
		long minLow = 0;

		for (int paramIdx = 0; paramIdx < 1; paramIdx++) {
			if (params[paramIdx] <= 0) {
				for (int index = 0; index < pageSize; index++) {
					indicatorData.mainLine[output] = 0;
				}
			} else {
				for (int index = 0; index < pageSize; index++) {
					if (index < params[paramIdx] - 1) {
						indicatorData.mainLine[output] = 0;
					} else {
						int lookback = index + 1 - params[paramIdx];
						for (int j = lookback; j <= index; j++) {
							if (j == lookback) {
								maxHigh = trend.highs[j];
								minLow = trend.lows[j];
							} else {
								if (maxHigh < trend.highs[j]) {
									maxHigh = trend.highs[j];
								}
								if (minLow > trend.lows[j]) {
									minLow = trend.lows[j];
								}
							}
						}

						if (maxHigh != minLow) {
							indicatorData.mainLine[output] = (maxHigh - trend.closes[index]) * 100 / (maxHigh - minLow);
						} else {
							indicatorData.mainLine[output] = 0;
						}
					}

					// Bars before the window also write slot 0, which the first window bar then
					// overwrites.
					if (index >= start) {
						indicatorData.mainLine[output] *= (long) scale;
						if (++output >= count) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * PSY: the share of up closes in the last params[0] bars, scaled so that all-up is 10^digits;
	 * 6 up days out of 12 at digits 2 give 600 / 12 = 50. The loop covers params[0] - 1 lead-in
	 * bars before the window plus the window itself. When the window starts too early for the full
	 * lead-in, the missing bars produce values over the first i + 1 bars instead.
	 */
	private void fillUpCount(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int scale = (int) AppUtil.powers[digits];
		int skip = params[0] - 1;
		int output = 0;
		int index = start - skip;

		for (int i = 0; i < skip + count && i < pageSize && output < indicatorData.mainLine.length; i++) {
			int upDays = 0;
			if (i >= skip) {
				for (int j = i - skip; j <= i; j++) {
					if (index + j > 0 && index + j < trend.closes.length && trend.closes[index + j] > trend.closes[index + j - 1]) {
						upDays++;
					}
				}

				indicatorData.mainLine[output] = upDays * scale / params[0];
				output++;
			} else if (index + i < 0) {
				if (i == 0) {
					upDays = 1;
				}

				for (int j = 1; j <= i; j++) {
					if (j < trend.closes.length && trend.closes[j] > trend.closes[j - 1]) {
						upDays++;
					}
				}

				indicatorData.mainLine[output] = upDays * scale / (i + 1);
				output++;
			}
		}
	}

	/**
	 * BOLL: the middle line is the simple average of the last params[0] closes, and the bands are
	 * the middle ± params[1] × the population standard deviation. Closes 10, 12, 14 with params 3
	 * and 2 give middle 12, squared deviations summing to 8, 8 / 3 = 2, sqrt 1, so bands of 14 and
	 * 10. Bars outside trendData add nothing to the sums, but the divisor stays params[0].
	 */
	private void fillBollinger(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int skip = params[0] - 1;
		int output = 0;
		int index = start - skip;

		for (int i = 0; i < skip + count && i < pageSize; i++) {
			// Lead-in bars write zeros to the current slot without advancing output.
			if (i < params[0] - 1) {
				indicatorData.mainLine[output] = 0;
				indicatorData.secondLine[output] = 0;
				indicatorData.thirdLine[output] = 0;
			} else {
				long sum = 0;
				for (int j = i - skip; j <= i; j++) {
					if (index + j >= 0 && index + j < trend.closes.length) {
						sum += trend.closes[index + j];
					}
				}
				indicatorData.mainLine[output] = sum / params[0];

				long sqSum = 0;
				for (int j = i - skip; j <= i; j++) {
					if (index + j >= 0 && index + j < trend.closes.length) {
						sqSum += (trend.closes[index + j] - indicatorData.mainLine[output]) * (trend.closes[index + j] - indicatorData.mainLine[output]);
					}
				}

				long stdDev = (long) Math.sqrt(sqSum / params[0]);
				indicatorData.secondLine[output] = indicatorData.mainLine[output] + params[1] * stdDev;
				indicatorData.thirdLine[output] = indicatorData.mainLine[output] - stdDev * params[1];
				output++;
			}
		}
	}

	/**
	 * Recomputes the lower panel for selectedRow into new mainLine, secondLine and thirdLine
	 * arrays sized to the window. Pages 1604 and 1606 have no lower panel and only refresh the
	 * info panel. An unknown row, or an exception in a fill method, switches to row 3 (volume) and
	 * recomputes once.
	 */
	public void refreshIndicators() {
		if (indicatorData == null) {
			return;
		} else {
			indicatorData.mainLine = null;
			indicatorData.secondLine = null;
			indicatorData.thirdLine = null;

			indicatorData.mainLine = new long[getVisibleCount()];
			indicatorData.secondLine = new long[getVisibleCount()];
			indicatorData.thirdLine = new long[getVisibleCount()];

			try {
				if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
					// With signal coloring on in compact mode, the panel shows the signal ratios
					// instead of the selected indicator.
					if (indicatorSelected && compactMode) {
						fillBidSeries(trendData, volumeRect, startIndex, getVisibleCount());
					} else {
						switch (selectedRow) {
						case 3:
							fillVolumeSeries(trendData, volumeRect, startIndex, getVisibleCount(), maxVolume);
							break;
						case 4:
							fillMacd(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 5:
							fillStochastic(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 8:
							fillUpCount(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 9:
							fillBollinger(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 6:
							fillAdRatio(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 7:
							fillWilliams(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 10:
							fillTypicalMa(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 11:
							fillRocSeries(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 12:
							fillAsi(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 13:
							fillTurnover(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 14:
							fillBias(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 15:
							fillVolumeMa(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 16:
							fillDmi(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 17:
							fillDiffEma(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 18:
							fillEma(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 19:
							fillMoneyFlow(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 20:
							fillVolumeRatio(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						case 21:
							fillObv(trendData, startIndex, getVisibleCount(), getIndicatorParams(selectedRow));
							break;
						default:
							selectedRow = 3;
							refreshIndicators();
							break;
						}
					}
				}

				updateInfoPanel();
			} catch (Exception ex) {
				if (selectedRow != 3) {
					selectedRow = 3;
					refreshIndicators();
				}
			}

			return;
		}
	}

	/**
	 * Full layout pass. With no bars it draws the empty frame. Otherwise it rebuilds the window,
	 * sets the axis labels, lays out the rects, rebuilds once more against them, places the bar
	 * slots, clamps the cursor, and fills the price-panel lines and the lower panel.
	 */
	public void layoutAndDraw() {
		if (pageSize <= 0) {
			// An empty page still gets its rects laid out and a frame drawn without data.
			if (appContext.isRefreshCode(marketType)) {
				computeCoords();
			} else {
				layoutRects();
			}
			drawSurface(null);
			if (appContext.isPageAllowed(pageInfo.pageType, request)) {
				setTitle();
			}
		} else {
			long delta;
			if (indicatorSelected && compactMode) {
				delta = 100;
			} else {
				delta = maxVolume;
			}

			// quoteValues[5..7] are the lower-panel labels (top, middle, bottom); they are set
			// again after the rebuild below, using the new maxVolume.
			quoteValues[5] = AppUtil.formatPercent(delta, 0, 2);
			if (indicatorSelected && compactMode) {
				delta = 50;
			} else {
				delta = maxVolume / 2;
			}
			quoteValues[6] = AppUtil.formatPercent(delta, 0, 2);

			quoteValues[7] = ((indicatorSelected && compactMode) ? "0" : "0");

			delta = (minVolume - maxPrice) / 4;

			rebuildChartData();

			if (indicatorSelected && compactMode) {
				delta = 100;
			} else {
				delta = maxVolume;
			}

			quoteValues[5] = AppUtil.formatPercent(delta, 0, 2);
			if (indicatorSelected && compactMode) {
				delta = 50;
			} else {
				delta = maxVolume / 2;
			}

			quoteValues[6] = AppUtil.formatPercent(delta, 0, 2);

			quoteValues[7] = ((indicatorSelected && compactMode) ? "0" : "0");

			// Five price labels in quarter steps from the top down: a lowest value of 1000 and a
			// highest of 1400 give 1400, 1300, 1200, 1100, 1000. With a range of 403 the step is
			// 100, so highPrice ends at 1400, 3 below the window's highest value.
			long range = minVolume - maxPrice;
			delta = range / 4;
			quoteValues[0] = AppUtil.formatValue(4 * delta + maxPrice, digits, precision);
			quoteValues[1] = AppUtil.formatValue(3 * delta + maxPrice, digits, precision);
			quoteValues[2] = AppUtil.formatValue(2 * delta + maxPrice, digits, precision);
			quoteValues[3] = AppUtil.formatValue(1 * delta + maxPrice, digits, precision);
			quoteValues[4] = AppUtil.formatValue(0 * delta + maxPrice, digits, precision);

			highPrice = 4 * delta + maxPrice;
			lowPrice = maxPrice;

			if (appContext.isRefreshCode(marketType)) {
				computeCoords();
			} else {
				layoutRects();
			}

			// Rebuilt again now that the rects exist, so fillTickAverage inside it scales against
			// the current priceRect.
			rebuildChartData();

			if (appContext.isRefreshCode(marketType)) {
				computeCoords();
			} else {
				layoutRects();
			}

			try {
				// Outside cursor mode the cursor follows the newest bar of the page. In cursor
				// mode it is pulled back into the window, jumping to the newest loaded bar if it
				// fell before the window.
				if (!cursorMode) {
					if (pageSize < visibleCount) {
						crossStart = pageSize - 1;
					} else {
						crossStart = pageSize - visibleCount * pageIndex2 - 1;
					}
				} else {
					if (crossStart < startIndex) {
						crossStart = pageSize - 1;
					} else if (crossStart > startIndex + getVisibleCount() - 1) {
						crossStart = startIndex + getVisibleCount() - 1;
					}
				}

				// The slot width matches calcVisibleRows: indicatorWidths[zoomLevel] + scaleDp(1)
				// + zoomLevel.
				layoutBarSlots(priceRect, startIndex, getVisibleCount(),
						indicatorWidths[zoomLevel] + appContext.scaleDp(1) + zoomLevel);

				// Bar markets get the moving averages and the indicator panel; line markets get
				// the two-line series and the info panel directly.
				if (!appContext.isRefreshCode(marketType)) {
					fillMaLines(trendData, priceRect, startIndex, getVisibleCount(), range);
					refreshIndicators();
				} else {
					fillLineSeries(trendData, priceRect, startIndex, getVisibleCount(), range, appContext.isRetryCode(marketType));
					updateInfoPanel();
				}
			} catch (Exception ex) {
				Logger.log("error", Logger.getStackTrace(ex));
			}
		}
	}

	/**
	 * Line-chart layout: one rect serves as both the price and the volume area, inset by twice the
	 * left margin at the top and the bottom.
	 */
	public void computeCoords() {
		int innerPadding = getLeftMargin() * 2;
		int chartHeight = getViewHeight() - innerPadding * 2;
		int leftMargin = getLeftMargin();
		int rightMargin = getAvailableWidth() - 1;

		priceRect = null;
		priceRect = new Rect2(leftMargin, innerPadding, rightMargin, chartHeight + innerPadding);
		volumeRect = priceRect;
	}

	/**
	 * Fills tableValues and textColors for the bar under crossStart, which is first raised to
	 * startIndex; the table columns are placed by rowCounts.
	 */
	public void updateInfoPanel() {
		if (trendData == null) {
			return;
		}

		try {
			if (crossStart < startIndex) {
				crossStart = startIndex;
			}

			// crossX is the cursor's pixel x, read from slot crossStart - startIndex.
			crossX = pixelData.xs[crossStart - startIndex];

			if (appContext.isRefreshCode(marketType)) {
				// The line-chart table is created once, with two or three columns depending on
				// isRetryCode.
				if (tableValues == null) {
					if (appContext.isRetryCode(marketType)) {
						tableValues = new String[][]
								{ { "时间", "万份", "七日" }, { "", "", "" } };
					} else {
						tableValues = new String[][]
								{ { "时间", "净值" }, { "", "" } };
					}

					textColors = new int[] { -22016, axisColor, -22016 };
				}

				tableValues[0][0] = "" + trendData.dates[crossStart];
				tableValues[1][0] = "";
				tableValues[1][1] = AppUtil.formatValue(trendData.closes[crossStart], digits, precision);

				if (appContext.isRetryCode(marketType)) {
					tableValues[1][2] = AppUtil.formatValue(trendData.volumes[crossStart], digits, 2) + "%";
				}
			} else {
				// The change against the previous bar uses accountValues when they exist and the
				// previous one is nonzero, and closes otherwise. -1000 × 10^digits marks that
				// there is no previous bar and is shown as -.-. A previous close of 1000 and a
				// close of 1050 at digits 2 give a change of 50 and a percent of 50 × 100 × 100 /
				// 1000 = 500, which is 5.00 at that scale.
				long change = 0;
				long changePct = 0;
				if (trendData.accountValues.length > 1 && crossStart > 0 && trendData.accountValues.length > crossStart
						&& trendData.accountValues[crossStart - 1] != 0) {
					change = crossStart >= 1 ? trendData.accountValues[crossStart] - trendData.accountValues[crossStart - 1]
							: AppUtil.powers[digits] * -1000;
					changePct = crossStart >= 1 ? (trendData.accountValues[crossStart] - trendData.accountValues[crossStart - 1]) * 100
							* AppUtil.powers[digits] / trendData.accountValues[crossStart - 1]
							: -1000 * AppUtil.powers[digits];
				} else if (trendData.closes.length > 1 && crossStart > 0 && trendData.closes[crossStart - 1] != 0) {
					change = crossStart >= 1 ? trendData.closes[crossStart] - trendData.closes[crossStart - 1]
							: AppUtil.powers[digits] * -1000;
					changePct = crossStart >= 1 ? (trendData.closes[crossStart] - trendData.closes[crossStart - 1]) * 100
							* AppUtil.powers[digits] / trendData.closes[crossStart - 1]
							: -1000 * AppUtil.powers[digits];
				} else {
					change = AppUtil.powers[digits] * -1000;
					changePct = -1000 * AppUtil.powers[digits];
				}

				// prevClose sets the colors of open, high, low and close; the first bar is
				// compared with itself.
				long prevClose = trendData.closes[crossStart - (trendData.closes.length == 1 || crossStart == 0 ? 0 : 1)];
				// The bar table has 14 columns: date, then the formatted open, high, low and
				// close, then change and percent. Averages start at rowCounts[0] and indicator
				// values at rowCounts[0] + rowCounts[1].
				if (tableValues == null) {
					tableValues = new String[2][14];
					tableValues[0] = new String[] { "时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", "" };
					tableValues[1] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
					textColors = new int[14];
				}

				tableValues[1][0] = "" + trendData.dates[crossStart];
				if (tableValues[1][0].length() < 8) {
					tableValues[1][0] = "0" + tableValues[1][0];
				} else if (tableValues[1][0].length() > 8) {
					tableValues[1][0] = tableValues[1][0].substring(tableValues[1][0].length() - 8, tableValues[1][0].length());
				}

				tableValues[1][1] = AppUtil.formatPrice(trendData.opens[crossStart], digits, precision);
				tableValues[1][2] = AppUtil.formatPrice(trendData.highs[crossStart], digits, precision);
				tableValues[1][3] = AppUtil.formatPrice(trendData.lows[crossStart], digits, precision);
				tableValues[1][4] = AppUtil.formatPrice(trendData.closes[crossStart], digits, precision);
				tableValues[1][5] = change > -1000 * AppUtil.powers[digits] ? AppUtil.formatPrice(change, digits, precision) : "-.-";
				tableValues[1][6] = changePct > -1000 * AppUtil.powers[digits] ?
						AppUtil.formatPrice(changePct, digits, precision) + "%" : "-.-%";

				textColors[0] = axisColor;
				textColors[1] = trendData.opens[crossStart] >= prevClose ? AppUtil.upColor : AppUtil.downColor;
				textColors[2] = trendData.highs[crossStart] >= prevClose ? AppUtil.upColor : AppUtil.downColor;
				textColors[3] = trendData.lows[crossStart] >= prevClose ? AppUtil.upColor : AppUtil.downColor;
				textColors[4] = trendData.closes[crossStart] >= prevClose ? AppUtil.upColor : AppUtil.downColor;
				textColors[5] = changePct > 0 ? AppUtil.upColor : AppUtil.downColor;
				textColors[6] = textColors[5];

				// An average's title appears only once the cursor has enough bars behind it, for
				// example MA5 from crossStart 4 on; an empty title leaves its value empty too.
				tableValues[0][rowCounts[0]] = crossStart >= AppUtil.toInt(appContext.gridData[2][2]) - 1 ? "MA" + appContext.gridData[2][2] : "";
				tableValues[0][rowCounts[0] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[2][3]) - 1 ? "MA" + appContext.gridData[2][3] : "";
				tableValues[0][rowCounts[0] + 2] = crossStart >= AppUtil.toInt(appContext.gridData[2][4]) - 1 ? "MA" + appContext.gridData[2][4] : "";
				if (appContext.gridData[2].length > 5) {
					tableValues[0][rowCounts[0] + 3] = crossStart >= AppUtil.toInt(appContext.gridData[2][5]) - 1 ? "MA" + appContext.gridData[2][5] : "";
				}

				tableValues[1][rowCounts[0]] = !tableValues[0][rowCounts[0]].equals("") ? AppUtil.formatPrice(indicatorData.ma1[crossStart - startIndex], digits, precision) : "";
				tableValues[1][rowCounts[0] + 1] = !tableValues[0][rowCounts[0] + 1].equals("") ? AppUtil.formatPrice(indicatorData.ma2[crossStart - startIndex], digits, precision) : "";
				tableValues[1][rowCounts[0] + 2] = !tableValues[0][rowCounts[0] + 2].equals("") ? AppUtil.formatPrice(indicatorData.ma3[crossStart - startIndex], digits, precision) : "";
				tableValues[1][rowCounts[0] + 3] = !tableValues[0][rowCounts[0] + 3].equals("") ? AppUtil.formatPrice(indicatorData.ma4[crossStart - startIndex], digits, precision) : "";

				textColors[rowCounts[0]] = blueColor;
				textColors[rowCounts[0] + 1] = purpleColor;
				textColors[rowCounts[0] + 2] = volumeFillColor;
				textColors[rowCounts[0] + 3] = downColor;

				// In signal mode the average columns show the aligned trend lines and the
				// reference value from signalSeries instead.
				if (appContext.offsetC == 1) {
					tableValues[0][rowCounts[0]] = crossStart >= AppUtil.toInt(appContext.gridData[2][2]) - 1 ? "下趋" : "";
					tableValues[0][rowCounts[0] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[2][3]) - 1 ? "上趋" : "";
					tableValues[0][rowCounts[0] + 2] = crossStart >= AppUtil.toInt(appContext.gridData[2][4]) - 1 ? "参考介入" : "";
					tableValues[0][rowCounts[0] + 3] = "";

					tableValues[1][rowCounts[0]] = !tableValues[0][rowCounts[0]].equals("") ? AppUtil.formatPrice(signalSeries.downTrend[crossStart - startIndex], digits, precision) : "";
					tableValues[1][rowCounts[0] + 1] = !tableValues[0][rowCounts[0] + 1].equals("") ? AppUtil.formatPrice(signalSeries.upTrend[crossStart - startIndex], digits, precision) : "";
					tableValues[1][rowCounts[0] + 2] = !tableValues[0][rowCounts[0] + 2].equals("") ? AppUtil.formatPrice(signalSeries.reference[crossStart - startIndex], digits, precision) : "";
					tableValues[1][rowCounts[0] + 3] = !tableValues[0][rowCounts[0] + 3].equals("") ? "" : "";

					textColors[rowCounts[0]] = greenColor;
					textColors[rowCounts[0] + 1] = upColor;
					textColors[rowCounts[0] + 2] = whiteColor;
					textColors[rowCounts[0] + 3] = downColor;
				}

				tableValues[0][rowCounts[0] + rowCounts[1]] = "";
				tableValues[0][rowCounts[0] + rowCounts[1] + 1] = "";
				tableValues[0][rowCounts[0] + rowCounts[1] + 2] = "";
				tableValues[1][rowCounts[0] + rowCounts[1]] = "";

				// Lower-panel columns start at rowCounts[0] + rowCounts[1]. Each case sets up to
				// four titled values for its indicator, and shows a title only once crossStart has
				// enough history for that line.
				if (indicatorSelected && compactMode) {
					tableValues[0][rowCounts[0] + rowCounts[1]] = " ";
					tableValues[1][rowCounts[0] + rowCounts[1]] = trendData.ratios[crossStart] + "%";
					textColors[rowCounts[0] + rowCounts[1] + 1] = textColors[rowCounts[0] + rowCounts[1]] = axisColor;
				} else {
					switch (selectedRow) {
					case 3:
						tableValues[0][rowCounts[0] + rowCounts[1]] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? "MA" + appContext.gridData[selectedRow][2] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1]].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatPercent(indicatorData.secondLine[crossStart - startIndex], 0, 2);
							textColors[rowCounts[0] + rowCounts[1]] = blueColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][3]) - 1 ? "MA" + appContext.gridData[selectedRow][3] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatPercent(indicatorData.thirdLine[crossStart - startIndex], 0, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 2] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][4]) - 1 ? "MA" + appContext.gridData[selectedRow][4] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 2].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatPercent(indicatorData.fourthLine[crossStart - startIndex], 0, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = volumeFillColor;
						}
						break;
					case 4:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "MACD" + formatIndicatorParams(selectedRow);
						if (crossStart >= 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = indicatorData.mainLine[crossStart - startIndex] >= 0 ? AppUtil.upColor : downColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= 1 ? "DIF" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.thirdLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 2] = crossStart >= 1 ? "DEA" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 2].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = volumeFillColor;
						}
						break;
					case 5:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "KDJ" + formatIndicatorParams(selectedRow);
						if (crossStart >= 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " K";
							// KDJ, RSI, WR, PSY and BRAR values are stored as fractions of
							// 10^digits, so they are multiplied by 100 for display.
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= 1 ? "D" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 2] = crossStart >= 1 ? "J" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 2].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatValue(indicatorData.thirdLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = blueColor;
						}
						break;
					case 6:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "RSI" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " RSI" + appContext.gridData[selectedRow][2];
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][3]) - 1 ? "RSI" + appContext.gridData[selectedRow][3] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}
						break;
					case 7:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "WR" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 8:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "PSY" + formatIndicatorParams(selectedRow);
						if (crossStart >= 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 9:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "BOLL" + formatIndicatorParams(selectedRow) + (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? (" MID") : (""));
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2])) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;

							tableValues[0][rowCounts[0] + rowCounts[1] + 1] = "UP";
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;

							tableValues[0][rowCounts[0] + rowCounts[1] + 2] = "LOW";
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatValue(indicatorData.thirdLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = greenColor;
						}

						break;
					case 10:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "CCI" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 11:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "ROC" + formatIndicatorParams(selectedRow);
						if (crossStart > AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 12:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "ASI";
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 13:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "WVAD" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 14: {
						String biasTitle = "BIAS" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " BIAS" + appContext.gridData[selectedRow][2];
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][3]) - 1 ? "BIAS" + appContext.gridData[selectedRow][3] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 2] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][4]) - 1 ? "BIAS" + appContext.gridData[selectedRow][4] : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 2].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatValue(indicatorData.thirdLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = greenColor;
						}
						break;
					}
					case 15:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "EMV" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " EMV";
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) + AppUtil.toInt(appContext.gridData[selectedRow][3]) - 2 ? "MAEMV" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}
						break;
					case 16:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "DMI" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " DI1";
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? "DI2" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 2] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? "ADX" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 2].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 2] = AppUtil.formatValue(indicatorData.thirdLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 2] = greenColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 3] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? "ADXR" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 3].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 3] = AppUtil.formatValue(indicatorData.fourthLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 3] = blueColor;
						}
						break;
					case 17:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "DMA" + formatIndicatorParams(selectedRow);
						if (crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][3]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " DMA";
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][2]) + AppUtil.toInt(appContext.gridData[selectedRow][3]) - 2 ? "AMA" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}
						break;
					case 18:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "TRIX" + formatIndicatorParams(selectedRow);
						if (crossStart >= 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " TRIX";
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart >= AppUtil.toInt(appContext.gridData[selectedRow][3]) - 1 ? "TRMA" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}
						break;
					case 19:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "BRAR" + formatIndicatorParams(selectedRow);
						if (crossStart > AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[0][rowCounts[0] + rowCounts[1]] += " AR";
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}

						tableValues[0][rowCounts[0] + rowCounts[1] + 1] = crossStart > AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1 ? "BR" : "";
						if (!tableValues[0][rowCounts[0] + rowCounts[1] + 1].equals("")) {
							tableValues[1][rowCounts[0] + rowCounts[1] + 1] = AppUtil.formatValue(indicatorData.secondLine[crossStart - startIndex] * 100, digits, 2);
							textColors[rowCounts[0] + rowCounts[1] + 1] = purpleColor;
						}
						break;
					case 20:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "VR" + formatIndicatorParams(selectedRow);
						if (crossStart > AppUtil.toInt(appContext.gridData[selectedRow][2]) - 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					case 21:
						tableValues[0][rowCounts[0] + rowCounts[1]] = "OBV";
						if (crossStart >= 1) {
							tableValues[1][rowCounts[0] + rowCounts[1]] = AppUtil.formatValue(indicatorData.mainLine[crossStart - startIndex], digits, 2);
							textColors[rowCounts[0] + rowCounts[1]] = volumeFillColor;
						}
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
	}

	/**
	 * With the same stock, the page is laid out again and redrawn from the held bars. With another
	 * stock, the new code is taken, the data is dropped and requested again.
	 */
	@Override
	public void ResizePage(Rect2 rect, String stockCode) {
		if (rect != null) {
			this.bounds = rect;
		}

		if (!AppUtil.isEmpty(stockCode3) && stockCode3.equals(stockCode) && stockCode3.equals(stockCode)) {
			layoutRects();
			initData();
			hqBitmap.redraw();
		} else {
			if (!stockCode3.equals(stockCode)) {
			}

			stockCode3 = stockCode;

			layoutRects();
			reloadData();
			updateLayout();
			hqBitmap.redraw();
		}
	}

	/**
	 * Prefers the quote panel's display name, which also overwrites subTitle.
	 */
	public StockCode getStockCode() {
		if (cursorPanel != null && cursorPanel.quote != null) {
			subTitle = cursorPanel.quote.getDisplayName();
		}

		return new StockCode(subTitle, stockCode3, marketType);
	}

	/**
	 * Key codes 4 and 19..23 are the values Android's KeyEvent uses for back and the D-pad; 1100
	 * and 1101 also change zoom. number is the cursor step.
	 */
	public void handleKeyCode(int keyCode, int number) {
		switch (keyCode) {
		case 4:
			if (cursorMode) {
				cursorMode = false;
				break;
			}
			BackPage();
			break;
		case 19:
		case 20:
		case 1100:
		case 1101:
			changeZoom(keyCode);
			break;
		case 21:
			// Left: the first press enters cursor mode on the newest bar of the page. Later
			// presses step left, and at the page's left edge they move to the older page.
			if (pageSize > 0) {
				if (cursorMode) {
					if (crossStart <= pageSize - visibleCount * (pageIndex2 + 1) && pageSize > visibleCount) {
						pageIndex2++;
						// past the loaded pages: ask the server for older data
						if (pageIndex2 >= maxPageIndex && !dataFullyLoaded) {
							pageIndex2 = maxPageIndex;
							// StartPos resumes after the held bars, and MaxCount adds one screen
							// at the current zoom. With 300 bars and room for 25 slots, that is
							// 301 and 301 + 26.
							touchX = pageSize + 1;
							requestCount = touchX + calcItemsPerPage(1);
							createReq(false);
							break;
						}
						startIndex = calcStartIndex();
						// On an older page the cursor goes to that page's newest bar.
						if (startIndex > 0) {
							crossStart = startIndex + visibleCount - 1;
						}
						initData();
						break;
					}
					crossStart -= number;
					if (crossStart < startIndex) {
						crossStart = startIndex;
					}
				} else {
					cursorMode = true;
					crossStart = pageSize - visibleCount * pageIndex2 - 1;
				}

				updateInfoPanel();
			}
			break;
		case 22:
			// Right: the first press enters cursor mode on the page's oldest bar. Later presses
			// step right, and at the right edge they move to the newer page with the cursor on its
			// first bar.
			if (pageSize > 0) {
				if (cursorMode) {
					if (crossStart < startIndex + getVisibleCount() - 1) {
						crossStart += number;

						if (crossStart > startIndex + getVisibleCount() - 1) {
							crossStart = startIndex + getVisibleCount() - 1;
						}
					} else if (pageIndex2 > 0) {
						pageIndex2--;

						startIndex = calcStartIndex();
						if (crossStart < startIndex || crossStart >= startIndex + getVisibleCount() - 1) {
							crossStart = startIndex;
						}

						initData();
						break;
					}
				} else {
					cursorMode = true;
					if (pageSize < visibleCount) {
						crossStart = 0;
					} else {
						crossStart = pageSize - visibleCount * (pageIndex2 + 1);
					}
				}

				updateInfoPanel();
			}
			break;
		case 23:
			// Center: line-chart markets go back, and bar markets open page 1002.
			if (appContext.isRefreshCode(marketType)) {
				BackPage();
				break;
			}
			ChangePage(1002, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Slot centers start half a slot plus 1 pixel in from the rect's left edge and are one slot
	 * apart. A left edge of 40 and a slot of 12 give 47, 59, 71 and so on; a 1-pixel slot starts
	 * at left + 1.
	 */
	public void layoutBarSlots(Rect2 rect, int from, int count, int barSep) {
		int item = 0;
		int baseX = rect.left;
		int x = (barSep == 1 ? 0 : barSep / 2) + baseX + 1;
		for (int index = from; index < from + count; index++) {
			if (index == from) {
				pixelData.xs[item] = x;
			} else {
				pixelData.xs[item] = pixelData.xs[item - 1] + barSep;
			}
			item++;
		}
	}

	/**
	 * CCI: (typical price - its params[0]-bar average) / (0.015 × mean deviation), computed as ×
	 * 1000 / (deviation × 15) and scaled by 10^digits. A typical price 30 above the average with a
	 * mean deviation of 20 gives 30 × 1000 / 300 = 100, times 10^digits. Bars without a full
	 * window, and a zero deviation, give 0.
	 */
	public void fillTypicalMa(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int output = 0;
		int index = start;
		try {
			for (; index < start + count && index < pageSize; index++) {
				if (index < params[0] - 1) {
					indicatorData.mainLine[output] = 0;
				} else {
					long sum = 0;
					for (int j = index + 1 - params[0]; j <= index; j++) {
						// Typical price of bar j: the mean of its close, open, high and low.
						sum += (trend.closes[j] + trend.opens[j] + trend.highs[j] + trend.lows[j]) / 4;
					}
					long avg = sum / params[0];
					long deviation = 0;
					for (int j = index + 1 - params[0]; j <= index; j++) {
						deviation = (long) (deviation
								+ Math.abs(((double) trend.closes[j] + trend.opens[j] + trend.highs[j] + trend.lows[j]) / 4.0 - avg));
					}
					long meanDeviation = deviation / params[0];

					if (meanDeviation > 0) {
						indicatorData.mainLine[output] = (int) ((((double) trend.closes[index] + trend.opens[index] + trend.highs[index] + trend.lows[index]) / 4.0 - avg)
								* 1000.0 * AppUtil.powers[digits] / (meanDeviation * 15L));
					} else {
						indicatorData.mainLine[output] = 0;
					}
				}

				output++;
			}
		} catch (NullPointerException ex) {
		}
	}

	/**
	 * Paints one frame from the data laid out earlier; helpers such as drawPolyline change stroke
	 * width through canvas. The first block picks the lower panel's scale and labels: volume uses
	 * maxVolume, rows 5 to 8 use a fixed 0..10^digits scale, and the other rows use the range of
	 * their three lines.
	 */
	@Override
	public synchronized void drawSurface(Painter painter) {
		canvas = painter;

		int max = 0;
		int min = 0;
		try {
			if (indicatorSelected && compactMode) {
				quoteValues[5] = "100%";
				quoteValues[6] = "50%";
				quoteValues[7] = "0%";
			} else if (selectedRow == 3) {
				long volumeTop = this.maxVolume;
				quoteValues[5] = AppUtil.formatPercent(volumeTop, 0, 2);
				long volumeMid = this.maxVolume / 2;
				quoteValues[6] = AppUtil.formatPercent(volumeMid, 0, 2);
				quoteValues[7] = "0";
			} else if (selectedRow != 5 && selectedRow != 6 && selectedRow != 7 && selectedRow != 8) {
				if (indicatorSelected && compactMode) {
					long[] minMax = computeRange(indicatorData);
					max = (int) minMax[0];
					min = (int) minMax[1];
					quoteValues[5] = max + "%";
					quoteValues[6] = (max + min) / 2 + "%";
					quoteValues[7] = min + "%";
				} else {
					long[] minMax = computeRange(indicatorData);
					max = (int) minMax[0];
					min = (int) minMax[1];
					quoteValues[5] = AppUtil.formatValue(max, digits, 2);
					int mid = (max + min) / 2;
					quoteValues[6] = AppUtil.formatValue(mid, digits, 2);
					quoteValues[7] = AppUtil.formatValue(min, digits, 2);
				}
			} else {
				max = (int) AppUtil.powers[digits];
				min = 0;
				quoteValues[5] = AppUtil.formatValue(max * 100, digits, 2);
				int mid = (max + 0) / 2;
				quoteValues[6] = AppUtil.formatValue(mid * 100, digits, 2);
				quoteValues[7] = AppUtil.formatValue(0, digits, 2);
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		// Line-chart markets get frames, labels, the close line, the second line for retry codes,
		// and the value table.
		if (appContext.isRefreshCode(marketType)) {
			disableAntiAlias();
			drawInfoLines(painter);
			beginDraw();
			drawLeftLabels(painter, priceRect, Paint.Align.RIGHT);
			drawLabelPairs(painter, volumeRect, volumeRect.left);

			if (pageSize > 0) {
				drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, axisColor);
				if (appContext.isRetryCode(marketType)) {
					drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma2Y, -22016);
				}

				drawDataTable(painter, priceRect, tableValues, "");

				if (cursorMode) {
					// The last argument is true while the cursor is in the left half of the
					// window.
					drawInfoTable(painter, priceRect, volumeRect, tableValues, crossStart - startIndex <= visibleCount / 2);
				}
			}
		} else {
			disableAntiAlias();
			drawVolumePanel(painter, false);
			beginDraw();
			periodNames[techType] = "";
			if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
				drawIndexPanel(painter, false);
			}

			if (pageSize <= 0) {
				beginDraw();
				drawLeftLabels(painter, priceRect, Paint.Align.RIGHT);
				drawLabelPairs(painter, volumeRect, volumeRect.left);
			} else if (indicatorData != null) {
				long range = minVolume - maxPrice;

				switch (pageInfo.pageType) {
				case 1607:
					drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, blueColor);
					break;
				default:
					// Signal mode draws outlined candles with their decorations and the two trend
					// lines, and skips the moving averages.
					if (appContext.offsetC == 1) {
						drawCandleBars(painter, priceRect, indicatorData, pixelData.xs, range, startIndex,
								indicatorWidths[zoomLevel], upColor, downColor);
					} else {
						drawCandlesticks(painter, priceRect, indicatorData, pixelData.xs, range, startIndex,
								indicatorWidths[zoomLevel], upColor, downColor);
					}

					if (appContext.offsetC == 1) {
						if (signalSeries != null && signalSeries.downTrendY != null) {
							drawPolyline(painter, priceRect, pixelData.xs, signalSeries.downTrendY, Color.rgb(0, 255, 100));
						}
						if (signalSeries != null && signalSeries.upTrendY != null) {
							drawPolyline(painter, priceRect, pixelData.xs, signalSeries.upTrendY, Color.rgb(255, 25, 0));
						}
						break;
					}

					// Moving averages are drawn only when appContext.klineMode is 1.
					if (appContext.klineMode == 1) {
						drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma3Y, volumeFillColor);
						drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma2Y, purpleColor);
						drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, blueColor);
						drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma4Y, downColor);
					}
					break;
				}

				if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
					try {
						if (indicatorSelected && compactMode) {
							drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, 100, 0, axisColor);
						} else {
							switch (selectedRow) {
							case 3:
								drawBarStrips(painter, volumeRect, pixelData.xs, pixelData.volumeY, indicatorData.opens, indicatorData.closes,
										startIndex, indicatorWidths[zoomLevel], upColor, downColor);
								drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa1Y, blueColor);
								drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa2Y, purpleColor);
								drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa3Y, volumeFillColor);
								break;
							case 4:
								drawDiffLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, AppUtil.upColor, downColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, max, min, purpleColor);
								break;
							case 5:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, max, min, blueColor);
								break;
							case 6:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								break;
							case 7:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 8:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 9:
								// BOLL shares the price scale: its range is widened to take in the
								// window's highest and lowest values before the bands and bars are
								// drawn.
								if (max < minVolume) {
									max = (int) minVolume;
								}
								if (min > maxPrice || min == 0) {
									min = (int) maxPrice;
								}

								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, max, min, greenColor);
								drawRangeLines(painter, volumeRect, pixelData.xs, indicatorData, indicatorData.opens, indicatorData.closes,
										indicatorWidths[zoomLevel], startIndex, max, min, upColor, downColor);
								break;
							case 10:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 11:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 12:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 13:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 14:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, max, min, greenColor);
								break;
							case 15:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								break;
							case 16:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, max, min, greenColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.fourthLine, max, min, blueColor);
								break;
							case 17:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								break;
							case 18:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								break;
							case 19:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, max, min, purpleColor);
								break;
							case 20:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							case 21:
								drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, max, min, volumeFillColor);
								break;
							default:
								selectedRow = 3;
								refreshIndicators();
								break;
							}
						}
					} catch (Exception ex) {
					}
				}

				beginDraw();
				drawLeftLabels(painter, priceRect, Paint.Align.LEFT);
				if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
					drawLabelPairs(painter, volumeRect, volumeRect.left);
				} else {
					drawLabelPairs(painter, priceRect, priceRect.left);
				}

				drawFrame(painter, priceRect);
				// Page 1606 shows the info table at all times; other pages show it only in cursor
				// mode.
				if (pageInfo.pageType == 1606) {
					drawInfoTable(painter, priceRect, volumeRect, tableValues,
							crossStart - startIndex <= visibleCount / 2);
				} else if (cursorMode) {
					drawInfoTable(painter, priceRect, volumeRect, tableValues,
							crossStart - startIndex <= visibleCount / 2);
				}
			}
		}
	}

	public void drawFrame(Painter painter, Rect2 rect) {
	}

	/**
	 * Draws one candle per slot with the same fixed-point scaling as fillMaLines. A rising bar's
	 * body runs from close to open, and any other bar's body from open to close. A body under 2
	 * pixels is drawn 2 pixels tall and moved one pixel up.
	 */
	public void drawCandlesticks(Painter painter, Rect2 r, PriceDataArrays stockData, int[] xPixel, long maxValue,
			int offset, int barWidth, int upColor, int downColor) {
		if (stockData == null || maxValue == 0) {
			return;
		}

		// maxValue here is the window's range from drawSurface, so the candles fill priceRect from
		// maxPrice at the bottom up to the top value.
		int digit = getVolumeUnit(r.height(), maxValue) + digits;
		int pixel = (int) (r.height() * AppUtil.powers[digit] / maxValue);

		int baseY = r.top + r.height();
		int halfWidth;

		if (barWidth == 1) {
			halfWidth = 0;
		} else {
			halfWidth = barWidth / 2;
		}
		disableAntiAlias();
		canvas.swapStrokeWidth(2.0F);

		if (pageInfo.pageType == 1606) {
			// Cleared on each draw so markerList holds only the markers of the current frame.
			markerList.clear();
		}
		for (int i = offset; i < xPixel.length + offset; i++) {
			int y1 = (int) (baseY - pixel * (stockData.opens[i - offset] - maxPrice)
					/ AppUtil.powers[digit]);
			int y2 = (int) (baseY - pixel * (stockData.highs[i - offset] - maxPrice)
					/ AppUtil.powers[digit]);
			int y3 = (int) (baseY - pixel * (stockData.lows[i - offset] - maxPrice)
					/ AppUtil.powers[digit]);
			int y4 = (int) (baseY - pixel * (stockData.closes[i - offset] - maxPrice)
					/ AppUtil.powers[digit]);
			int x = xPixel[i - offset];

			// With signal coloring on, the per-bar color from parseTrendResponse overrides the up
			// and down colors; it is indexed by trendData position, not by window slot.
			if (indicatorSelected) {
				painter.setColor(trendData.barColors[i]);
			}

			if (stockData.closes[i - offset] > stockData.opens[i - offset]) {
				int stickHeight;
				if (y1 - y4 < 2) {
					stickHeight = 2;
					y4--;
				} else {
					stickHeight = y1 - y4;
				}

				if (!indicatorSelected) {
					painter.setColor(upColor);
				}

				painter.drawLine(offsetX + x, y2 + offsetY, offsetX + x, offsetY + y4);
				painter.drawLine(offsetX + x, y1 + offsetY - 1, offsetX + x, y3 + offsetY);

				if (hollowCandles && zoomLevel > 0) {
					painter.drawRect(xPixel[i - offset] - halfWidth + offsetX - 1, y4 + offsetY, barWidth + 1, stickHeight);
				} else {
					painter.fillRect(xPixel[i - offset] - halfWidth + offsetX, y4 + offsetY, barWidth + 1, stickHeight);
				}
			} else {
				int stickHeight;
				if (y4 - y1 < 2) {
					stickHeight = 2;
					y1--;
				} else {
					stickHeight = y4 - y1;
				}

				if (!indicatorSelected) {
					// When open equals close, the color compares with the previous close from the
					// third slot on, and stays neutral for the first two slots.
					if (stockData.closes[i - offset] == stockData.opens[i - offset]) {
						if (i - offset > 1) {
							if (stockData.closes[i - offset] > stockData.closes[i - offset - 1]) {
								painter.setColor(upColor);
							} else if (stockData.closes[i - offset] < stockData.closes[i - offset - 1]) {
								painter.setColor(downColor);
							} else {
								painter.setColor(axisColor);
							}
						} else {
							painter.setColor(axisColor);
						}
					} else {
						painter.setColor(downColor);
					}
				}

				painter.drawLine(offsetX + x, y2 + offsetY, offsetX + x, y3 + offsetY);
				painter.fillRect(xPixel[i - offset] - halfWidth + offsetX - 1, y1 + offsetY, barWidth + 1, stickHeight);
			}

			// Page 1606 notes: a bar's text is split into records sized by its count of char 13
			// (carriage return), each with a marker type and a price. The price is scaled by
			// 10^digits to place the marker, and each marker's rect goes into markerList with the
			// bar's date.
			if (pageInfo.pageType == 1606 && trendData.notes != null) {
				String text = trendData.notes[i];
				int ns = LinkRequest.countChar(text, 13);

				if (!AppUtil.isEmpty(text) && ns > 0) {
					String[][] items = LinkRequest.splitRecords(text, ns);
					if (items != null) {
						for (int k = 0; k < items.length; k++) {
							int markY = (int) (baseY - pixel
									* (AppUtil.toFloat(items[k][1]) * AppUtil.powers[digits] - maxPrice)
									/ AppUtil.powers[digit]);
							markerList.add(new LabelEntry(trendData.dates[i],
									drawMarker(painter, AppUtil.toInt(items[k][0]), x, markY + offsetY,
											(barWidth + 6) / 2)));
						}
					}
				}
			}
		}
	}

	/**
	 * OHLC bars for BOLL in the lower panel: a high-low line, an open tick to the left and a close
	 * tick to the right, all scaled to max..min.
	 */
	public void drawRangeLines(Painter painter, Rect2 r, int[] xPixel,
			PriceDataArrays stockData, long[] openPrice, long[] closePrice, int barWidth, int startIndex, int max, int min,
			int upColor, int downColor) {
		if (max == min) {
			return;
		}

		int baseY = r.top + r.height();
		int delta = max - min;
		int scale = getVolumeUnit(r.height(), (long) delta);
		int digit = digits + scale;
		int pixel = (int) (r.height() * AppUtil.powers[digit] / delta);
		int tickWidth;
		if (barWidth == 1) {
			tickWidth = 0;
		} else {
			tickWidth = barWidth / 2 + 1;
		}
		for (int i = 0; i < xPixel.length; i++) {
			if (openPrice[i] <= closePrice[i]) {
				painter.setColor(upColor);
			} else {
				painter.setColor(downColor);
			}

			int y1 = (int) (baseY - (stockData.highs[i] - min) * pixel / AppUtil.powers[digit]);
			int y2 = (int) (baseY - (stockData.lows[i] - min) * pixel / AppUtil.powers[digit]);
			int y3 = (int) (baseY - (stockData.closes[i] - min) * pixel / AppUtil.powers[digit]);
			int y4 = (int) (baseY - (stockData.opens[i] - min) * pixel / AppUtil.powers[digit]);

			painter.drawLine(xPixel[i] + offsetX, y1 + offsetY, xPixel[i] + offsetX, y2 + offsetY);
			painter.drawLine(xPixel[i] - tickWidth + offsetX, offsetY + y4, xPixel[i] + offsetX, y4 + offsetY);
			painter.drawLine(xPixel[i] + offsetX, offsetY + y3, xPixel[i] + tickWidth + offsetX, y3 + offsetY);
		}
	}

	/**
	 * Joins consecutive points inside r. A segment is skipped when either end's y is 0, and y
	 * values above the rect are clamped to its top, which changes the caller's array. Stroke width
	 * and anti-aliasing are reset before returning.
	 */
	public void drawPolyline(Painter painter, Rect2 r, int[] xPixel, int[] yPixel,
			int color) {
		canvas.swapStrokeWidth((float) appContext.getMinPadding());
		canvas.setAntiAlias(true);
		int clipped = painter.getCanvas().save(); // the clip bounds this line only
		painter.clipRect(r.left, r.top, r.width(), r.height());

		painter.setColor(color);

		for (int i = 1; i < xPixel.length; i++) {
			if (yPixel[i - 1] != 0 && yPixel[i] != 0) {
				if (yPixel[i - 1] < r.top) {
					yPixel[i - 1] = r.top;
				}
				if (yPixel[i] < r.top) {
					yPixel[i] = r.top;
				}
				painter.drawLine(xPixel[i - 1] + offsetX, yPixel[i - 1]
						+ offsetY, xPixel[i] + offsetX, yPixel[i] + offsetY);
			}
		}
		painter.getCanvas().restoreToCount(clipped);
		canvas.swapStrokeWidth(0.0F);
		canvas.setAntiAlias(false);
	}

	/**
	 * Volume bars from the bottom of r up to each y, where a y of 0 means no bar. Rising bars are
	 * outlined when hollowCandles is set, and y values below the bottom are clamped in the
	 * caller's array.
	 */
	public void drawBarStrips(Painter painter, Rect2 r, int[] xPixel, int[] yPixel,
			long[] openPrice, long[] closePrice, int startIndex, int barWidth, int upColor,
			int downColor) {
		canvas.swapStrokeWidth(2.0F);

		int baseY = r.top + r.height();
		int halfWidth;
		if (barWidth == 1) {
			halfWidth = 0;
		} else {
			halfWidth = barWidth / 2;
		}
		for (int i = 0; i < xPixel.length; i++) {
			if (yPixel[i] == 0) {
				continue;
			}
			if (openPrice[i] < closePrice[i]) {
				painter.setColor(upColor);
				if (yPixel[i] >= baseY) {
					yPixel[i] = baseY;
				}
				if (hollowCandles) {
					painter.drawRect(xPixel[i] + offsetX - halfWidth - 1, yPixel[i] + offsetY,
							barWidth + 1, baseY + 1 - yPixel[i]);
				} else {
					painter.fillRect(xPixel[i] + offsetX - halfWidth, yPixel[i] + offsetY,
							barWidth + 1, baseY + 1 - yPixel[i]);
				}
			} else {
				painter.setColor(downColor);
				if (yPixel[i] > baseY) {
					yPixel[i] = baseY;
				}
				painter.fillRect(xPixel[i] + offsetX - halfWidth - 1, yPixel[i] + offsetY,
						barWidth + 1, baseY - yPixel[i]);
			}
		}
	}

	/**
	 * Joins the values with straight segments scaled to max..min and clamped into r. With height
	 * 100, max 200, min 0 and a unit index of 2, pixel is 50, and a value of 100 lands 50 pixels
	 * up.
	 */
	public void drawStepLine(Painter painter, Rect2 r, int[] xPixel, long[] fill, int max,
			int min, int color) {
		if (fill == null || max == min) {
			return;
		}

		int top = r.top;
		int baseY = r.height() + top;
		int delta = max - min;
		int digit = getVolumeUnit(r.height(), (long) delta) + digits;
		int pixel = (int) (r.height() * AppUtil.powers[digit] / delta);
		painter.setColor(color);

		int y = (int) (baseY - (fill[0] - min) * pixel / AppUtil.powers[digit]);
		if (y > baseY) {
			y = baseY;
		} else if (y < r.top) {
			y = r.top;
		}

		int i = 1;
		while (i < xPixel.length) {
			int y2 = (int) (baseY - (fill[i] - min) * pixel / AppUtil.powers[digit]);
			if (y2 > baseY) {
				y2 = baseY;
			} else if (y2 < r.top) {
				y2 = r.top;
			}

			painter.drawLine(xPixel[i - 1] + offsetX, y + offsetY, xPixel[i] + offsetX,
					offsetY + y2);
			i++;
			y = y2;
		}
	}

	/**
	 * MACD bars from the zero line to each value, colored by sign. zeroY is clamped to the bottom
	 * when the whole range is positive. With max 50, min -50 and height 100, the zero line sits 50
	 * pixels up.
	 */
	public void drawDiffLine(Painter painter, Rect2 r, int[] xPixel, long[] fill, int max,
			int min, int upColor, int downColor) {
		if (max == min) {
			return;
		}

		int top = r.top;
		int baseY = r.height() + top;
		int delta = max - min;
		getVolumeUnit(r.height(), (long) delta);

		// bars start from the zero line
		int zeroY = baseY - (0 - min) * r.height() / delta;
		if (zeroY > baseY) {
			zeroY = baseY;
		}

		for (int i = 0; i < xPixel.length; i++) {
			int y = (int) (baseY - (fill[i] - min) * r.height() / delta);
			if (fill[i] >= 0) {
				painter.setColor(upColor);
			} else {
				painter.setColor(downColor);
			}
			painter.drawLine(xPixel[i] + offsetX, offsetY + zeroY, xPixel[i] + offsetX, y
					+ offsetY);
		}
	}

	@Override
	public boolean shouldHandleKey(int keyCode) {
		return true;
	}

	/**
	 * Largest and smallest values over the three indicator lines, as {largest, smallest}; rangeOf
	 * explains how 0 is handled.
	 */
	public long[] computeRange(PriceDataArrays stockData) {
		long[] temp = rangeOf(stockData.mainLine, new long[] { 0, 0 });
		long[] temp2 = rangeOf(stockData.secondLine, temp);
		return rangeOf(stockData.thirdLine, temp2);
	}

	/**
	 * Slots that fit between the left margin and the available width, leaving half a slot: width
	 * 400, margin 40 and slot 12 give (400 - 40 - 6) / 12 = 29.
	 */
	public int calcVisibleRows(String title) {
		int x = getLeftMargin();
		return (getAvailableWidth() - x - (indicatorWidths[zoomLevel] + appContext.scaleDp(1) + zoomLevel) / 2)
				/ (indicatorWidths[zoomLevel] + appContext.scaleDp(1) + zoomLevel);
	}

	/**
	 * Codes 1101 and 20 widen the bars so fewer fit, and 1100 and 19 narrow them, within the
	 * indicatorWidths range; any other code only recomputes. With enough bars loaded it returns to
	 * the newest page and keeps the cursor within its last visibleCount bars, then initData lays
	 * the page out again.
	 */
	public void changeZoom(int keyCode) {
		if (keyCode != 1101 && keyCode != 20) {
			if (keyCode == 1100 || keyCode == 19) {
				if (zoomLevel <= 0) {
					return;
				}
				zoomLevel--;
			}
		} else {
			if (zoomLevel >= indicatorWidths.length - 1) {
				return;
			}
			zoomLevel++;
		}

		visibleCount = calcVisibleRows("");

		if (pageSize > visibleCount + appContext.gridRows) {
			maxPageIndex = calcPageCount();
			pageIndex2 = (pageSize - crossStart - 1) / visibleCount;
			pageIndex2 = 0;

			if (crossStart < pageSize - visibleCount) {
				crossStart = pageSize - visibleCount;
			}
		}

		initData();
	}

	/**
	 * ROC: the percent change from params[0] bars earlier, scaled by 10^digits. 1100 against 1000
	 * at digits 2 gives 100 × 100 × 100 / 1000 = 1000, which is 10.00 at that scale.
	 */
	public void fillRocSeries(StockDataArrays trend, int startIndex, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int output = 0;
		for (int index = startIndex; index < startIndex + count && index < pageSize; index++) {
			if (index < params[0]) {
				indicatorData.mainLine[output] = 0;
			} else {
				indicatorData.mainLine[output] = AppUtil.powers[digits] * 100 * (trend.closes[index] -
						trend.closes[index - params[0]]) / trend.closes[index - params[0]];
			}

			output++;
		}
	}

	/**
	 * Frames the price and volume rects and draws a line midway between their bottoms.
	 */
	public void drawInfoLines(Painter painter) {
		painter.setColor(AppUtil.lineColor);
		painter.drawRect(priceRect.left + offsetX, priceRect.top + offsetY, priceRect.width() + 1, priceRect.height() + 2);
		painter.drawRect(volumeRect.left + offsetX, volumeRect.top + offsetY, volumeRect.width() + 1, volumeRect.height() + 2);
		int midY = (priceRect.bottom + volumeRect.bottom) / 2 + 1;
		painter.drawLine(volumeRect.left + offsetX, offsetY + midY, volumeRect.left + offsetX + volumeRect.width(), midY + offsetY);
	}

	/**
	 * Signal-mode candles: like drawCandlesticks, but rising bodies are outlined. When
	 * appContext.offsetC is 1, each bar may also get colored strips, arrows and value labels from
	 * signalSeries.
	 */
	public void drawCandleBars(Painter painter, Rect2 r, PriceDataArrays stockData, int[] xPixel, long maxValue,
			int startIndex, int barWidth, int upColor, int downColor) {
		if (stockData == null || maxValue == 0) {
			return;
		}

		int digit = getVolumeUnit(r.height(), maxValue) + digits;
		int pixel = (int) (r.height() * AppUtil.powers[digit] / maxValue);

		int baseY = r.top + r.height();
		int offset = 0;

		if (barWidth == 1) {
			offset = 0;
		} else {
			offset = barWidth / 2;
		}
		disableAntiAlias();

		if (pageInfo.pageType == 1606) {
			markerList.clear();
		}
		for (int i = startIndex; i < xPixel.length + startIndex; i++) {
			int y1 = (int) (baseY - pixel * (stockData.opens[i - startIndex] - maxPrice)
					/ AppUtil.powers[digit]);
			int y2 = (int) (baseY - pixel * (stockData.highs[i - startIndex] - maxPrice)
					/ AppUtil.powers[digit]);
			int y3 = (int) (baseY - pixel * (stockData.lows[i - startIndex] - maxPrice)
					/ AppUtil.powers[digit]);
			int y4 = (int) (baseY - pixel * (stockData.closes[i - startIndex] - maxPrice)
					/ AppUtil.powers[digit]);
			int x = xPixel[i - startIndex];

			int stickHeight = 1;

			if (indicatorSelected) {
				painter.setColor(trendData.barColors[i]);
			}

			if (stockData.closes[i - startIndex] > stockData.opens[i - startIndex]) {
				if (y1 - y4 < 2) {
					stickHeight = 2;
					y4--;
				} else {
					stickHeight = y1 - y4;
				}

				if (!indicatorSelected) {
					painter.setColor(upColor);
				}

				painter.drawLine(offsetX + x, y2 + offsetY, offsetX + x, offsetY + y4);
				painter.drawLine(offsetX + x, offsetY + y1 - 1, offsetX + x, offsetY + y3);
				painter.drawRect(xPixel[i - startIndex] - offset + offsetX, offsetY + y4, barWidth + 1, stickHeight);

				int tmpX = xPixel[i - startIndex] - offset + offsetX;
				int tmpW = barWidth + 1;

				// Each strip is six stacked rects, each one narrower than the last and kept
				// centered, half the body tall.
				if (appContext.offsetC == 1) {
					if (signalSeries != null && signalSeries.warmSignal != null && signalSeries.warmSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(255, 51, 0));
						painter.fillRect(tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 102, 0));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 153, 0));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 187, 0));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 221, 0));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 255, 0));
						painter.fillRect(tmpW*6/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.coolSignal != null && signalSeries.coolSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(0, 68, 255));
						painter.fillRect(tmpX, offsetY + y4, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 119, 255));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y4, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(17, 153, 255));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y4, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(34, 187, 255));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y4, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(51, 221, 255));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y4, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(51, 255, 255));
						painter.fillRect(tmpW*6/20 + tmpX, y4 + offsetY, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.darkSignal != null && signalSeries.darkSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(0, 0, 85));
						painter.fillRect(tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 119));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 153));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 187));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 221));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 255));
						painter.fillRect(tmpW*6/20 + tmpX, offsetY + y1 - 1 - stickHeight/2, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.buyArrow != null && signalSeries.buyArrow[i - startIndex] > 0) {
						painter.setColor(Color.rgb(255, 25, 0));
						painter.drawText("↑", offsetX + x - measureText("↑")/2.0F, offsetY + y1 - 1 + 5);
					}
					if (signalSeries != null && signalSeries.buyValueFlag != null && signalSeries.buyValueFlag[i - startIndex] > 0
							&& signalSeries != null && signalSeries.buyValue != null) {
						painter.setColor(Color.rgb(255, 25, 0));
						String label = AppUtil.formatValue(signalSeries.buyValue[i - startIndex], digits, 2);
						float labelX = offsetX + x - measureText(AppUtil.formatValue(signalSeries.buyValue[i - startIndex], digits, 2))/2.0F;
						int labelY = y1 + offsetY - 1 + 5;
						painter.drawText(label, labelX, stickHeight/2 + labelY);
					}
				}
			} else {
				if (y4 - y1 < 2) {
					stickHeight = 2;
					y1--;
				} else {
					stickHeight = y4 - y1;
				}

				if (!indicatorSelected) {
					if (stockData.closes[i - startIndex] == stockData.opens[i - startIndex]) {
						if (i - startIndex > 1) {
							if (stockData.closes[i - startIndex] > stockData.closes[i
									- startIndex - 1]) {
								painter.setColor(upColor);
							} else if (stockData.closes[i - startIndex] < stockData.closes[i
									- startIndex - 1]) {
								painter.setColor(downColor);
							} else {
								painter.setColor(axisColor);
							}
						} else {
							painter.setColor(axisColor);
						}
					} else {
						painter.setColor(downColor);
					}
				}

				painter.drawLine(offsetX + x, offsetY + y2, offsetX + x, offsetY + y3);
				painter.fillRect(xPixel[i - startIndex] - offset + offsetX - 1, offsetY + y1, barWidth + 1,
						stickHeight);

				int tmpX = xPixel[i - startIndex] - offset + offsetX;
				int tmpW = barWidth + 1;

				if (appContext.offsetC == 1) {
					if (signalSeries != null && signalSeries.warmSignal != null && signalSeries.warmSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(255, 51, 0));
						painter.fillRect(tmpX, offsetY + y1 - 1, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 102, 0));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 153, 0));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 187, 0));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 221, 0));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(255, 255, 0));
						painter.fillRect(tmpW*6/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.coolSignal != null && signalSeries.coolSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(0, 68, 255));
						painter.fillRect(tmpX, offsetY + y4 - stickHeight/2, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 119, 255));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y4 - stickHeight/2, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(17, 153, 255));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y4 - stickHeight/2, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(34, 187, 255));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y4 - stickHeight/2, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(51, 221, 255));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y4 - stickHeight/2, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(51, 255, 255));
						painter.fillRect(tmpW*6/20 + tmpX, y4 + offsetY - stickHeight/2, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.darkSignal != null && signalSeries.darkSignal[i - startIndex] > 0) {
						painter.setColor(Color.rgb(0, 0, 85));
						painter.fillRect(tmpX, offsetY + y1 - 1, tmpW - tmpW/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 119));
						painter.fillRect(tmpW*2/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*2/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 153));
						painter.fillRect(tmpW*3/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*3/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 187));
						painter.fillRect(tmpW*4/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*4/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 221));
						painter.fillRect(tmpW*5/20 + tmpX, offsetY + y1 - 1, tmpW - tmpW*5/10, stickHeight/2);
						painter.setColor(Color.rgb(0, 0, 255));
						painter.fillRect(tmpW*6/20 + tmpX, y1 + offsetY - 1, tmpW - tmpW*6/10, stickHeight/2);
					}
					if (signalSeries != null && signalSeries.sellArrow != null && signalSeries.sellArrow[i - startIndex] > 0) {
						painter.setColor(Color.rgb(0, 255, 0));
						painter.drawText("↓", offsetX + x - measureText("↑")/2.0F, y2 - stickHeight / 2 + 5);
					}
					if (signalSeries != null && signalSeries.sellValueFlag != null && signalSeries.sellValueFlag[i - startIndex] > 0
							&& signalSeries != null && signalSeries.sellValue != null) {
						painter.setColor(Color.rgb(0, 255, 0));
						painter.drawText(AppUtil.formatValue(signalSeries.sellValue[i - startIndex], digits, 2),
								offsetX + x - measureText(AppUtil.formatValue(signalSeries.sellValue[i - startIndex], digits, 2))/2.0F,
								y2 + offsetY - 1 - stickHeight + 10);
					}
				}
			}

			// the last bar gets a star marker
			if (appContext.offsetC == 1 && i == xPixel.length + startIndex - 1) {
				painter.setColor(upColor);

				String star = "";
				// The star comes from the last entry of signalSeries, with hollow taking
				// precedence over solid.
				if (signalSeries != null && signalSeries.hollowStar != null && signalSeries.hollowStar[signalSeries.hollowStar.length-1] > 0) {
					star = "☆";
				} else if (signalSeries != null && signalSeries.solidStar != null && signalSeries.solidStar[signalSeries.solidStar.length-1] > 0) {
					star = "★";
				}
				painter.drawText(star, offsetX + x - measureText(star)/2.0F, offsetY + y3);
			}

			if (pageInfo.pageType == 1606 && trendData.notes != null) {
				String text = trendData.notes[i];
				int ns = LinkRequest.countChar(text, 13);

				if (!AppUtil.isEmpty(text) && ns > 0) {
					String[][] items = LinkRequest.splitRecords(text, ns);
					if (items != null) {
						for (int k = 0; k < items.length; k++) {
							int markY = (int) (baseY - pixel
									* (AppUtil.toFloat(items[k][1]) * AppUtil.powers[digits] - maxPrice)
									/ AppUtil.powers[digit]);
							markerList.add(new LabelEntry(trendData.dates[i],
									drawMarker(painter, AppUtil.toInt(items[k][0]),
											x, markY + offsetY, (barWidth + 6) / 2)));
						}
					}
				}
			}
		}
	}

	public void onRequestDone(LinkRequest request) {
	}

	/**
	 * DMI over a buffer that starts period + 2 × smooth bars before the window. +DM and -DM keep
	 * only the larger move, and both are 0 on a tie; true range is the largest of high - low and
	 * the gaps to the previous close. Sliding period sums give DI1 and DI2 as percents scaled by
	 * 10^digits. ADX is the smooth-entry average of DX, and ADXR averages ADX with its value
	 * smooth entries later.
	 */
	public void fillDmi(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int period = params[0];
		int smooth = params[1];
		long[] plusDm = new long[count + period + smooth + smooth];
		long[] minusDm = new long[count + period + smooth + smooth];
		long[] trueRange = new long[count + period + smooth + smooth];
		int index = start - period - smooth - smooth;
		int pos = 0;
		while (index < start + count) {
			// Bars before the start of the data count as no movement.
			if (index <= 0) {
				plusDm[pos] = 0;
				minusDm[pos] = 0;
				trueRange[pos] = 0;
			} else {
				plusDm[pos] = trend.highs[index] - trend.highs[index - 1] > 0 ? trend.highs[index] - trend.highs[index - 1] : 0;
				minusDm[pos] = trend.lows[index - 1] - trend.lows[index] > 0 ? trend.lows[index - 1] - trend.lows[index] : 0;
				if (plusDm[pos] > minusDm[pos]) {
					minusDm[pos] = 0;
				} else if (plusDm[pos] < minusDm[pos]) {
					plusDm[pos] = 0;
				} else {
					minusDm[pos] = 0;
					plusDm[pos] = 0;
				}
				long range = trend.highs[index] - trend.lows[index];
				long highGap = Math.abs(trend.highs[index] - trend.closes[index - 1]);
				long lowGap = Math.abs(trend.lows[index] - trend.closes[index - 1]);
				if (range >= highGap && range >= lowGap) {
					trueRange[pos] = range;
				} else if (highGap >= range && highGap >= lowGap) {
					trueRange[pos] = highGap;
				} else {
					trueRange[pos] = lowGap;
				}
			}
			index++;
			pos++;
		}

		long[] plusDi = new long[count + smooth + smooth];
		long[] minusDi = new long[count + smooth + smooth];
		long plusSum = 0;
		long minusSum = 0;
		long rangeSum = 0;
		for (int i = 0; i < period; i++) {
			plusSum += plusDm[i] > minusDm[i] ? plusDm[i] : 0;
			minusSum += minusDm[i] > plusDm[i] ? minusDm[i] : 0;
			rangeSum += trueRange[i];
		}
		// At step i, the sums cover buffer entries i + 1 through i + period.
		for (int i = 0; i < count + smooth + smooth; i++) {
			plusSum = plusSum + plusDm[i + period] - plusDm[i];
			minusSum = minusSum + minusDm[i + period] - minusDm[i];
			rangeSum = rangeSum + trueRange[i + period] - trueRange[i];
			plusDi[i] = rangeSum == 0 ? 0 : 100 * plusSum * AppUtil.powers[digits] / rangeSum;
			minusDi[i] = rangeSum == 0 ? 0 : 100 * minusSum * AppUtil.powers[digits] / rangeSum;
			if (i > smooth + smooth) {
				indicatorData.mainLine[i - smooth - smooth] = plusDi[i];
				indicatorData.secondLine[i - smooth - smooth] = minusDi[i];
			}
		}

		long[] adx = new long[count + smooth];
		long dxSum = 0;
		for (int i = 0; i < smooth; i++) {
			if (minusDi[i] + plusDi[i] != 0) {
				dxSum += Math.abs(minusDi[i] - plusDi[i]) * 100 * AppUtil.powers[digits] / (minusDi[i] + plusDi[i]);
			}
		}
		// The DX sum slides over smooth entries: the entry smooth places ahead is added and the
		// one at i removed.
		for (int i = 0; i < count + smooth; i++) {
			long newTotal = minusDi[i + smooth] + plusDi[i + smooth];
			long oldMinus = minusDi[i];
			long oldTotal = plusDi[i] + oldMinus;
			dxSum = (newTotal != 0
					? Math.abs(minusDi[i + smooth] - plusDi[i + smooth]) * 100 * AppUtil.powers[digits] / newTotal : 0)
					+ dxSum - (oldTotal != 0
					? Math.abs(minusDi[i] - plusDi[i]) * 100 * AppUtil.powers[digits] / oldTotal : 0);
			adx[i] = dxSum / smooth;
			if (i > smooth) {
				indicatorData.thirdLine[i - smooth] = adx[i];
			}
		}
		for (int i = 0; i < count; i++) {
			indicatorData.fourthLine[i] = (adx[i] + adx[i + smooth]) / 2;
		}
	}

	/**
	 * True when there is no indicator data and the key is not back, or for broker ids 1300 and
	 * 1202; onKeyUp then ignores the key.
	 */
	public boolean shouldSkipDraw(int keyCode) {
		return indicatorData == null && (keyCode == 0 || keyCode != 0 && keyCode != 4)
				|| AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 1202;
	}

	/**
	 * Releases the page held for parentView before the base sends the back request.
	 */
	@Override
	public void createBackReq(boolean back) {
		AppConfig.releasePage(parentView);
		super.createBackReq(back);
	}

	/**
	 * Main trend request (action 64). silent decides which start and count setData sends, and
	 * whether parseTrendResponse merges the data or starts over.
	 */
	@Override
	public void createReq(boolean silent) {
		requesting = true;
		LinkRequest request = new LinkRequest(64, 0, this);
		if (request != null) {
			request.silent = silent;
			request.finishRequest(); // sends it (startRequest only fills the common fields)
		}
	}

	/**
	 * Request sizes. Mode 0 is the bars that fit at the narrowest width plus gridRows of warm-up:
	 * 360 pixels after the margin with a first width of 6 give 360 / 7 = 51, plus 25 = 76. Mode 1
	 * is one screen at the current zoom plus 1, mode 2 is 1, and other modes are half the width.
	 */
	public final int calcItemsPerPage(int mode) {
		int count = 1;
		if (mode == 0) {
			count = (getAvailableWidth() - getLeftMargin()) / (indicatorWidths[0] + 1) + appContext.gridRows;
		} else if (mode == 1) {
			int width = getAvailableWidth() - getLeftMargin();
			int barWidth = indicatorWidths[zoomLevel];
			count = width / (appContext.scaleDp(1) + barWidth + zoomLevel) + 1;
		} else if (mode != 2) {
			count = (getAvailableWidth() - getLeftMargin()) / 2;
		}
		return count;
	}

	/**
	 * DMA: the short simple average minus the long simple average of closes goes into mainLine,
	 * and the shortPeriod average of that difference into secondLine. The sums are built once at
	 * the first bar with longPeriod history, then slid one bar at a time.
	 */
	public void fillDiffEma(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int shortPeriod = params[0];
		int longPeriod = params[1];
		long[] diff = new long[count + shortPeriod];
		int pos = 0;
		long shortSum = 0;
		int index = start - shortPeriod;
		long longSum = 0;
		while (index < start + count) {
			if (index < longPeriod - 1) {
				diff[pos] = 0;
			} else {
				if (shortSum == 0 && longSum == 0) {
					for (int i = 0; i < shortPeriod; i++) {
						shortSum += trend.closes[index - i];
					}
					longSum = shortSum;
					for (int i = 0; i < longPeriod - shortPeriod; i++) {
						longSum = trend.closes[index - shortPeriod - i] + longSum;
					}
				} else {
					shortSum = shortSum + trend.closes[index] - trend.closes[index - shortPeriod];
					longSum = longSum + trend.closes[index] - trend.closes[index - longPeriod];
				}
				diff[pos] = shortSum / shortPeriod - longSum / longPeriod;
			}
			index++;
			pos++;
		}

		for (int i = 0; i < count; i++) {
			indicatorData.mainLine[i] = diff[i + shortPeriod];
		}

		long avgSum = 0;
		for (int i = 0; i < shortPeriod; i++) {
			avgSum += diff[i];
		}
		for (int i = 0; i < count; i++) {
			avgSum = avgSum + diff[i + shortPeriod] - diff[i];
			// secondLine stays 0 until the window start has shortPeriod + longPeriod - 2 bars
			// behind it; start advances with each slot.
			if (start < shortPeriod + longPeriod - 2) {
				indicatorData.secondLine[i] = 0;
			} else {
				indicatorData.secondLine[i] = avgSum / shortPeriod;
			}
			start++;
		}
	}

	/**
	 * TRIX: the close is smoothed three times with smoothEma's weighting, from bar 0 to the
	 * window's end. TRIX is the percent change of that triple average, scaled by 10^digits, and
	 * its signalPeriod simple average goes to secondLine.
	 */
	public void fillEma(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int period = params[0];
		int signalPeriod = params[1];
		// The arrays reach from bar 0 to the window's end, so the smoothing has the whole history
		// before the window.
		long[] ema = new long[start + count];
		long[] ema2 = new long[start + count];

		// triple smoothing of the close
		ema[0] = trend.closes[0];
		for (int i = 1; i < start + count; i++) {
			ema[i] = (trend.closes[i] * 2 + ema[i - 1] * (period - 1)) / (period + 1);
		}
		ema2[0] = ema[0];
		for (int i = 1; i < start + count; i++) {
			ema2[i] = (ema[i] * 2 + ema2[i - 1] * (period - 1)) / (period + 1);
		}
		ema[0] = ema2[0];
		for (int i = 1; i < start + count; i++) {
			ema[i] = (ema2[i] * 2 + ema[i - 1] * (period - 1)) / (period + 1);
		}

		long[] trix = new long[count + signalPeriod];
		int pos = 0;
		// TRIX is also computed for signalPeriod bars before the window, so the first signal
		// average is complete.
		for (int index = start - signalPeriod; index < start + count; index++) {
			if (index > 0 && ema[index - 1] != 0) {
				trix[pos] = 100 * AppUtil.powers[digits] * (ema[index] - ema[index - 1]) / ema[index - 1];
			} else {
				trix[pos] = 0;
			}
			pos++;
		}

		long sum = 0;
		for (int i = 0; i < signalPeriod; i++) {
			sum += trix[i];
		}
		for (int i = 0; i < count; i++) {
			sum = sum + trix[i + signalPeriod] - trix[i];
			if (start + i >= signalPeriod) {
				indicatorData.secondLine[i] = sum / signalPeriod;
			} else {
				indicatorData.secondLine[i] = 0;
			}
		}
		for (int i = 0; i < count; i++) {
			indicatorData.mainLine[i] = trix[i + signalPeriod];
		}
	}

	/**
	 * Reads a row's parameters from column 2 up to the first "-1" or the end of the row. A row
	 * whose columns from 2 on are "12", "26", "9", "-1" gives {12, 26, 9}, and a row outside the
	 * table gives null.
	 */
	public int[] getIndicatorParams(int row) {
		int col = 2;
		int[] params;
		if (row >= 0 && row <= appContext.gridData.length - 1) {
			int end;
			// parameters run until the first "-1"
			for (end = 2; end < appContext.gridData[row].length && !appContext.gridData[row][end].equals("-1"); end++) {
			}
			end -= 2;
			params = new int[end];
			for (; col < params.length + 2; col++) {
				params[col - 2] = AppUtil.toInt(appContext.gridData[row][col]);
			}
		} else {
			params = null;
		}
		return params;
	}

	/**
	 * Formats a row's parameters for titles, such as "(12,26,9)".
	 */
	public String formatIndicatorParams(int row) {
		int[] params = getIndicatorParams(row);
		String text = "(";
		for (int i = 0; i < params.length; i++) {
			if (i == 0) {
				text = text + params[i];
			} else {
				text = text + "," + params[i];
			}
		}
		return text + ")";
	}

	/**
	 * BRAR over params[0] bars. AR = sum(high - open) / sum(open - low) goes into mainLine. BR =
	 * the sum of positive high - previous close over the sum of positive previous close - low goes
	 * into secondLine. Both are scaled by 10^digits and are 0 when the divisor is 0. The first
	 * params[0] + 1 bars only zero mainLine.
	 */
	public void fillMoneyFlow(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int index = start;
		int pos = 0;
		while (index < start + count && index < pageSize) {
			if (index < params[0] + 1) {
				indicatorData.mainLine[pos] = 0;
			} else {
				long highOpen = 0;
				long openLow = 0;
				long highPrev = 0;
				long prevLow = 0;
				for (int i = 0; i < params[0]; i++) {
					highOpen += trend.highs[index - i] - trend.opens[index - i];
					openLow += trend.opens[index - i] - trend.lows[index - i];
					highPrev += trend.highs[index - i] - trend.closes[index - i - 1] > 0 ? trend.highs[index - i] - trend.closes[index - i - 1] : 0;
					prevLow += trend.closes[index - i - 1] - trend.lows[index - i] > 0 ? trend.closes[index - i - 1] - trend.lows[index - i] : 0;
				}
				indicatorData.mainLine[pos] = openLow == 0 ? 0 : AppUtil.powers[digits] * highOpen / openLow;
				indicatorData.secondLine[pos] = prevLow == 0 ? 0 : AppUtil.powers[digits] * highPrev / prevLow;
			}
			index++;
			pos++;
		}
	}

	/**
	 * VR over params[0] bars: (up-day volume + half the flat volume) / (down-day volume + half the
	 * flat volume), times 100 × 10^digits. Up 300, down 100 and flat 200 give 400 / 200 = 2,
	 * stored as 200 × 10^digits.
	 */
	public void fillVolumeRatio(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int index = start;
		int pos = 0;
		while (index < start + count && index < pageSize) {
			if (index < params[0]) {
				indicatorData.mainLine[pos] = 0;
			} else {
				long upVolume = 0;
				long downVolume = 0;
				long flatVolume = 0;
				for (int i = 0; i < params[0]; i++) {
					if (trend.closes[index - i] > trend.closes[index - i - 1]) {
						upVolume += trend.volumes[index - i];
					} else if (trend.closes[index - i] < trend.closes[index - i - 1]) {
						downVolume += trend.volumes[index - i];
					} else {
						flatVolume += trend.volumes[index - i];
					}
				}
				long[] lines = indicatorData.mainLine;
				long scale = 100 * AppUtil.powers[digits];
				lines[pos] = (upVolume + flatVolume / 2) * scale / (flatVolume / 2 + downVolume);
			}
			index++;
			pos++;
		}
	}

	/**
	 * Routes responses by action: 10116 to handleChartData, 32 only clears requesting, 20181 and
	 * 20182 to the grid decoders, and anything else to parseTrendResponse. These last three kinds
	 * end with onDataReceived and a redraw.
	 */
	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		if (request.action == 10116) {
			handleChartData(request);
		} else if (request.action == 32) {
			requesting = false;
		} else {
			if (request.action == 20181) {
				parseGridWide(request);
			} else if (request.action == 20182) {
				parseGridNarrow(request);
			} else {
				Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
				// After a response that is not a retry, enabled goes false, so later silent
				// requests with bars loaded ask for one record from position 0.
				if (!request.retry) {
					enabled = false;
				}
				parseTrendResponse(request);
				// Signal mode chains a 20181 request for the signal grid after each main response.
				if (appContext.offsetC == 1) {
					requestTrendData();
				}
			}
			onDataReceived(request);
			hqBitmap.redraw(); // the page is drawn into the host's bitmap, not on its own
		}
	}

	/**
	 * OBV accumulated from bar 0: a rise adds the bar's volume, anything else subtracts it, and
	 * only the window's values are stored.
	 */
	public void fillObv(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		long obv = 0;
		for (int index = 0; index < start + count && index < pageSize; index++) {
			if (index == 0) {
				obv = 0;
			} else if (trend.closes[index] > trend.closes[index - 1]) {
				obv += trend.volumes[index];
			} else {
				obv -= trend.volumes[index];
			}
			if (index >= start && index < start + count) {
				indicatorData.mainLine[index - start] = obv;
			}
		}
	}

	/**
	 * ASI: each bar's swing value comes from the gaps between its high and low and the previous
	 * close and open, and the values are summed. mainLine[0] starts as the sum of the swings
	 * before the window, which relies on refreshIndicators having just allocated it as zeros.
	 */
	public void fillAsi(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		long[] swing = new long[start + count];
		swing[0] = 0;
		for (int i = 1; i < start + count; i++) {
			long highClose = Math.abs(trend.highs[i] - trend.closes[i - 1]);
			long lowClose = Math.abs(trend.lows[i] - trend.closes[i - 1]);
			long highLow = Math.abs(trend.highs[i] - trend.lows[i - 1]);
			long closeOpen = Math.abs(trend.closes[i - 1] - trend.opens[i - 1]);
			long range = highClose >= lowClose && highClose >= highLow ? lowClose / 2 + highClose + closeOpen / 4
					: lowClose >= highClose && lowClose >= highLow ? highClose / 2 + lowClose + closeOpen / 4 : highLow + closeOpen / 4;
			long closeChange = trend.closes[i] - trend.closes[i - 1];
			long bodyNow = trend.closes[i] - trend.opens[i];
			long bodyPrev = trend.closes[i - 1] - trend.opens[i - 1];
			long move = closeChange + bodyNow / 2 + bodyPrev;
			if (highClose <= lowClose) {
				highClose = lowClose;
			}
			swing[i] = highClose * (move * 50) / range / 3;
		}
		for (int i = 0; i < start; i++) {
			indicatorData.mainLine[0] += swing[i];
		}
		for (int i = 1; i < count; i++) {
			indicatorData.mainLine[i] = indicatorData.mainLine[i - 1] + swing[start + i - 1];
		}
	}

	/**
	 * Lays the page out again from the held data: it clears requesting, lets the base reset, runs
	 * layoutAndDraw and redraws the bitmap.
	 */
	@Override
	public void initData() {
		requesting = false;
		super.initData();
		try {
			layoutAndDraw();
			Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
			if (appContext.isPageAllowed(pageInfo.pageType, request)) {
				setTitle();
			}
		} catch (Exception ex) {
			Logger.log("showTime", "initData Error");
			Logger.log("error", Logger.getStackTrace(ex));
		}
		refreshPending = false;
		hqBitmap.redraw();
	}

	/**
	 * EMV: each bar's move is its midpoint change times 100 times its range, divided by its
	 * volume. EMV is the sum of the last period moves, and MAEMV is a maPeriod average of EMV.
	 */
	public void fillVolumeMa(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int period = params[0];
		int maPeriod = params[1];
		long[] move = new long[start + count];
		long[] emv = new long[start + count];
		long[] maEmv = new long[start + count];
		move[0] = 0;
		for (int i = 1; i < start + count; i++) {
			move[i] = ((trend.highs[i] + trend.lows[i]) / 2 - (trend.highs[i - 1] + trend.lows[i - 1]) / 2) * 100
					* (trend.highs[i] - trend.lows[i]) / trend.volumes[i];
		}
		long sum = 0;
		for (int i = 0; i < period && i < move.length; i++) {
			sum += move[i];
		}
		for (int i = 0; i < start + count; i++) {
			if (i >= period) {
				sum = sum + move[i] - move[i - period];
				emv[i] = sum;
			} else {
				emv[i] = 0;
			}
		}
		for (int i = 0; i < count; i++) {
			indicatorData.mainLine[i] = emv[i + start];
		}
		long maSum = 0;
		for (int i = 0; i < maPeriod && i < move.length; i++) {
			maSum = move[i] + maSum;
		}
		for (int i = maPeriod; i < start + count; i++) {
			maSum = maSum + emv[i] - emv[i - maPeriod];
			maEmv[i] = maSum / maPeriod;
		}
		for (int i = 0; i < count; i++) {
			indicatorData.secondLine[i] = maEmv[i + start];
		}
	}

	/**
	 * WVAD per bar: (close - open) × volume / (high - low), and 0 for a bar with no range.
	 */
	public void fillTurnover(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int pos = 0;
		for (int index = start; index < start + count && index < pageSize; index++) {
			if (trend.highs[index] - trend.lows[index] == 0) {
				indicatorData.mainLine[pos] = 0;
			} else {
				indicatorData.mainLine[pos] = (trend.closes[index] - trend.opens[index]) * trend.volumes[index] / (trend.highs[index] - trend.lows[index]);
			}
			pos++;
		}
	}

	/** Drops the loaded bars and asks again (as GjscHqTrendPage2.reloadData); the base's initQuoteValues stays the labels' init. */
	public void reloadData() {
		resetState();
		enabled = true;
		createReq(true);
	}

	/**
	 * BIAS for three periods: the percent distance of the close from its simple average, scaled by
	 * 10^digits. For periods 6, 12 and 24, the second sum adds the 6 closes before the first
	 * window, and the third adds the 12 before those.
	 */
	public void fillBias(StockDataArrays trend, int start, int count, int[] params) {
		if (trend == null) {
			return;
		}

		int index = start;
		int pos = 0;
		while (index < start + count && index < pageSize) {
			long sum = 0;
			if (index < params[0]) {
				indicatorData.mainLine[pos] = 0;
			} else {
				sum = 0;
				for (int i = 0; i < params[0]; i++) {
					sum += trend.closes[index - i];
				}
				long avg = sum / params[0];
				indicatorData.mainLine[pos] = (trend.closes[index] - avg) * 100 * AppUtil.powers[digits] / avg;
			}
			// longer averages extend the running sum of the shorter one
			if (index < params[1]) {
				indicatorData.secondLine[pos] = 0;
				sum = 0;
			} else {
				for (int i = 0; i < params[1] - params[0]; i++) {
					sum += trend.closes[index - i - params[0]];
				}
				long avg = sum / params[1];
				indicatorData.secondLine[pos] = (trend.closes[index] - avg) * 100 * AppUtil.powers[digits] / avg;
			}
			if (index < params[2]) {
				indicatorData.thirdLine[pos] = 0;
			} else {
				for (int i = 0; i < params[2] - params[1]; i++) {
					sum += trend.closes[index - i - params[1]];
				}
				long avg = sum / params[2];
				indicatorData.thirdLine[pos] = (trend.closes[index] - avg) * 100 * AppUtil.powers[digits] / avg;
			}
			index++;
			pos++;
		}
	}

	/**
	 * In landscape with rotation enabled on a non-Android build, it only asks for portrait.
	 * Otherwise it handles the key unless shouldSkipDraw says no, and redraws unless a request is
	 * pending. It returns true in every case.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		if (AppConfig.config.rotateEnabled && AppConfig.isNotAndroidBuild() && appContext.isLandscape()) {
			showMessage("请旋转手机到竖屏", 0);
		} else if (!shouldSkipDraw(keyCode)) {
			handleKeyCode(keyCode, 1);
			if (!requesting) {
				hqBitmap.redraw();
			}
		}
		return true;
	}

	/**
	 * A tap is an ACTION_UP with no vertical swipe since ACTION_DOWN. Two taps within 500 ms open
	 * the landscape chart activity for this stock.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMoved = false;
			break;

		case MotionEvent.ACTION_UP:
			if (!touchMoved) {
				// a double tap opens the landscape chart
				if (System.currentTimeMillis() - lastTapTime < 500) {
					if ((host != null)
							&& (cursorPanel.quote != null)
							&& (AppConfig.activity != null)) {
						AppUtil.setParam("PARAM_STOCKCODE", stockCode3);

						// The listed page ids are passed multiplied by 100; other ids are passed
						// unchanged.
						int pageType = pageInfo.pageType;
						switch (pageInfo.pageType) {
						case 1236:
						case 1237:
						case 1239:
						case 1240:
						case 1241:
						case 1242:
						case 1238:
						case 1004:
							pageType = pageInfo.pageType * 100;
							break;

						default:
							break;
						}

						appContext.lastResult = cursorPanel.quote;

						AppUtil.setParam("PARAM_PUSH_PageType", "" + pageType);
						AppUtil.setParam("PARAM_STOCKNAME", cursorPanel.quote.getDisplayName());
						AppUtil.setParam("PARAM_STOCKCODE", stockCode3);
						AppUtil.setParam("PARAM_STOCKTYPE", "" + marketType);

						Intent intent = new Intent();
						intent.setClassName(AppConfig.activity.getPackageName(),
								GjscHqTrendLandScapeActivity.class.getName());
						AppConfig.activity.startActivity(intent);
						// After the activity starts, the current view's refresh timer is
						// cancelled.
						if ((appContext.getViewGroup(parentView) != null) &&
								(((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView != null)) {
							((PageView) ((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView)
									.CancelRefreshTimer();
						}
					}
					break;
				}
				lastTapTime = System.currentTimeMillis();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isVerticalSwipe()) {
				touchMoved = true;
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Button 1119 toggles per-bar signal coloring. Switching it on resets techType to 0 and keeps
	 * it on only when the last response carried colors, recomputing the panels in that case;
	 * klineStep mirrors the result.
	 */
	@Override
	public void onbtnClicked(ButtonEvent event) {
		if (event.buttonId == 1119) {
			indicatorSelected = !indicatorSelected;

			if (indicatorSelected) {
				techType = 0;
				indicatorSelected = signalsAvailable;

				if (signalsAvailable) {
					refreshIndicators();
					updateInfoPanel();
				}
			}

			appContext.klineStep = (indicatorSelected) ? 1 : 0;
			hqBitmap.redraw();
		} else {
			super.onbtnClicked(event);
		}
	}

	/**
	 * Builds the request for each action: 10116 through setupForAction, the two grid actions with
	 * the short parameter set, and all others with the full set.
	 */
	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		byte[] resp;
		switch (request.action) {
		case 10116:
			resp = setupForAction(request, "1007");
			break;
		case 20181:
		case 20182:
			resp = requestTrendParams(request);
			break;
		default:
			resp = requestTrendFull(request);
			break;
		}

		return resp;
	}

	/**
	 * Sends a non-silent 20181 request for the signal grid.
	 */
	public void requestTrendData() {
		requesting = true;
		LinkRequest request = new LinkRequest(20181, 0, this);
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}
	}

	/**
	 * Drops all loaded bars, signal grids and paging state, and resets the quote panel, so the
	 * next response is handled as a first load. requestCount returns to the first-page size.
	 */
	public void resetState() {
		touchX = 0;

		maxVolume = 0;
		minVolume = 0;
		maxPrice = 0;

		pageInfo.title = "";

		gridSetWide = null;
		gridSetNarrow = null;
		trendData = null;
		cursorMode = false;
		pageIndex2 = 0;
		crossStart = 0;
		requestCount = calcItemsPerPage(0);
		indicatorData = null;

		resetScroll();
		pixelData = null;
		dataFullyLoaded = false;
		if (cursorPanel != null) {
			cursorPanel.quote = new QuoteData();
			cursorPanel.initData();
		}
	}

	/**
	 * A marker's hit rect together with its bar's date as text.
	 */
	private class LabelEntry {
		protected Rect2 rect;
		protected String text;

		public LabelEntry(long index, Rect2 rect) {
			this.rect = rect;
			text = "" + index;
		}
	}
}
