/*
 * Draws a candlestick chart with moving averages and one selectable lower-pane indicator, and
 * keeps a crosshair cursor over it. Requests leave through setData, where buildTechRequest or
 * buildGridRequest fill the parameters. Replies come back to getData, and parseTechResponse
 * decodes Base64 binary records into priceData, either loading them fresh or merging them, then
 * calls refreshData. refreshData picks the visible window from pageSize and pageOffset and copies
 * it into drawData through refreshPageData. It then spaces the bars in layoutRects3 and computes
 * the moving averages and the indicator chosen by selectedIndex, and drawChart paints only from
 * drawData and layoutRects3. Because refreshPageData reallocates both of those, every coordinate
 * and indicator pass must run after it, and updateTipValues, which reads them at cursorIndex -
 * startIndex, runs last.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.app.TrendChartForm;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.ChartCoords;
import com.zalravel.android.simple.layout.detail.RequestDataCache;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.tool.ColoredTextPaint;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;

import java.util.Vector;

/**
 * Many inherited members are read and written here without being declared here, among them
 * leftRect, topRectMobile, tableData, rowColors, maxValue, minValue, cursorIndex, valueScale,
 * precision and selectedIndex. Loop variables named i usually index priceData, while j indexes the
 * visible copies in drawData and layoutRects3.
 */
public class TechCanvas extends TrendChartForm {

    //十字线模式
    public boolean crossMode;
    /**
     * Filled from the eight-byte field at offset 10 of the decoded BinData block in
     * parseTechResponse.
     */
    public long totalAmount;
    // Number of bars held in priceData.
    public int lineWidth;
    // Largest volume among the visible bars; scales the volume area.
    public long amountTotal;
    //参考介入的原始数据
    public SeriesArrays gridData;
    //资金指数数据
    public TripleValueArrays indicatorData;
    //参考介入的显示数据
    public QuoteArrays techExtra;
    //K线原始数据
    public QuoteSnapshot priceData;
    /**
     * Index in priceData of the first visible bar, from getStartIndex; slot j of drawData and
     * layoutRects3 always belongs to priceData bar startIndex + j.
     */
    public int startIndex;
    /**
     * Number of bars that fit the chart at the current bar spacing, from calcPageSize; it has to
     * be recomputed whenever periodIndex changes.
     */
    public int pageSize;
    //显示K线的翻页偏移
    public int pageOffset;
    /**
     * Page count from getPageCount; pageOffset is held at or below it, and the left key asks the
     * server for older bars once the offset reaches it.
     */
    public int maxPageOffset;
    /**
     * Set by parseTechResponse when a non-silent reply brings fewer records than pageLoadCount -
     * scrollOffsetX + 1, and cleared by resetState; getPageCount and the left key branch on it.
     */
    public boolean hasMoreHistory;
    /** Whether the last K-line reply carried per-bar account flags (colored-bar mode needs them). */
    public boolean hasAccountFlags;
    /** Close of the bar before the first visible one. */
    public long dateIndex;
    /**
     * Sent unchanged as the Direction request parameter; nothing in this class assigns it.
     */
    public int direction;
    //放大缩小按钮图标
    protected ScreenMetrics bigButtonImage;
    /**
     * Loaded lazily in drawZoomButtons together with bigButtonImage, both sized to four font
     * heights.
     */
    protected ScreenMetrics smallButtonImage;
    /**
     * Page that owns this chart; on page type 1606 the first reply and a tap on a trade marker
     * both call its createReq, so it must be set before either can happen.
     */
    public PageView ownerPage;
    /**
     * Visible-window copy of the prices plus the moving-average and indicator arrays;
     * refreshPageData replaces the whole object on every rebuild and updateIndicator replaces its
     * three line arrays.
     */
    protected VisibleBars drawData;
    /**
     * Pixel positions for the visible bars: x centres from layoutBars and y values for the moving
     * averages and volume; like drawData it is rebuilt in refreshPageData and sized by
     * getVisibleCount.
     */
    protected ChartCoords layoutRects3;
    //MACD柱值的最大绝对值
    private long maxAbsValue = 0L;
    /**
     * Cycle labels indexed by stockIndex; entries 7 and 8 are rebuilt at draw time from
     * appContext.gridCols plus entry 0 and appContext.itemHeight plus entry 9, the same numbers
     * buildTechRequest sends as Volume.
     */
    public String[] periodNames = {"日线", "5MIN", "15MIN", "30MIN", "60MIN", "周线", "月线", "", "", "MIN"};
    //K线柱的宽度
    public int[] periodSizes = {3, appContext.scaleDp(3), appContext.scaleDp(5), appContext.scaleDp(7), appContext.scaleDp(9), appContext.scaleDp(13), appContext.scaleDp(19)};
    /**
     * Index into periodSizes; the bar spacing used by calcPageSize and layoutBars is
     * periodSizes[periodIndex] + scaleDp(1) + periodIndex, so each step changes both the bar width
     * and the gap.
     */
    public int periodIndex = 2;
    /**
     * Hit boxes of trade markers drawn on page type 1606; drawCandles and drawCandlesExtended
     * clear and refill it on every paint, and handleMarkerTap searches a clone of it.
     */
    private Vector<MarkItem> markers = new Vector<>();
    //当前周期类型
    public int stockIndex;
    /**
     * MaxCount sent by non-silent requests; it starts at calcLoadCount(0) and grows when the left
     * key pages past the loaded history.
     */
    public int pageLoadCount;
    /**
     * Stock code whose data is held now; getData and createReq compare it with stockCode and
     * reload from scratch when they differ.
     */
    private String shownStockCode;

    /**
     * Picks the starting cycle (stockIndex) from the page type, reads the account type and
     * indicator settings, chooses the tip-table layout by fund kind and starts the refresh timer;
     * no data is requested here.
     */
    public TechCanvas(Activity context, View parentView, int pageCode, Rect2 viewRect) {
        super(context, parentView, pageCode, viewRect);
        pageInfo.pageType = pageCode;
        selectedIndex = 3;
        // Page types 1004, 1604 and 1606 take the cycle from PARAM_TECH_TYPE, three other page
        // types force a fixed cycle, and any other type starts at cycle 0.
        switch (pageInfo.pageType) {
            case 1004:
            case 1604:
            case 1606:
                {
                    String temp = AppUtil.getParam("PARAM_TECH_TYPE", false);
                    if (!temp.equals("")) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric
                        // parameter, and nothing here catches it.
                        stockIndex = Integer.parseInt(temp);
                    } else {
                        stockIndex = 0;
                    }
                    if (pageInfo.pageType == 1606) {
                        // periodSizes has seven entries, so 7 / 2 gives index 3, a middle bar
                        // width.
                        periodIndex = periodSizes.length / 2;
                    }
                    break;
                }
            case 1236:
                stockIndex = 5;
                break;
            case 1237:
                stockIndex = 6;
                break;
            case 1242:
                stockIndex = 3;
                break;
            default:
                stockIndex = 0;
                break;
        }
        // The first request asks for as many bars as fit at the narrowest width plus
        // appContext.gridRows extra bars.
        pageLoadCount = calcLoadCount(0);
        // Five tap boxes: 0 and 1 open the cycle and indicator menus, 2 and 3 are the zoom buttons
        // placed by drawZoomButtons, and 4 is the button drawn under the crosshair in drawChart.
        indicatorButtonRects = new Rect2[5];
        // The code read here becomes shownStockCode, so createReq treats a matching stockCode as
        // already shown and sends directly.
        shownStockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        String stockTypeTemp = AppUtil.getParam("PARAM_ACCOUNT_TYPE", false);
        if (!stockTypeTemp.equals("")) {
            // If AppUtil.toInt throws, the exception is ignored and stockType keeps its previous
            // value.
            try {
                stockType = AppUtil.toInt(stockTypeTemp);
            } catch (Exception e) {
            }
        }
        // Fund kinds get the narrowest bars and a short tip table; rowCounts[1] is 3 for the kind
        // that shows a second column and 2 otherwise.
        if (appContext.isRefreshCode(FormBase.stockType)) {
            periodIndex = 0;
            if (appContext.isRetryCode(FormBase.stockType)) {
                rowCounts = new int[]{0, 3};
            } else {
                rowCounts = new int[]{0, 2};
            }
        } else {
            // For stocks rowCounts[0] = 7 is the first tip column holding moving averages, and
            // rowCounts[0] + rowCounts[1] = 11 is the first indicator column, which fits the
            // 14-column table built in updateTipValues.
            rowCounts = new int[]{7, 4, 3, 0};
        }
        // Indicator settings are parsed once into the shared appContext.gridData, so every chart
        // instance reads the same table until it is replaced.
        if (appContext.gridData == null) {
            appContext.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
        }
        appContext.klineStep = 0;
        initGridMetrics();
        // Only one refresh timer is started per instance, and only for page types that
        // AppConfig.canUse accepts.
        if (refreshTask == null && AppConfig.canUse(pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
        setTitle();
    }

    /**
     * Derives gridRows as the largest number found from column 2 onward in any settings row,
     * falling back to 25 when none is positive. It then reads gridCols from row 0 and itemHeight
     * from row 1. Example: rows {x, y, 5, 10} and {x, y, 20, -1} give gridRows 20. gridRows later
     * adds extra bars in calcLoadCount(0) and is subtracted in getPageCount.
     */
    private void initGridMetrics() {
        appContext.gridRows = 0;
        if (appContext.gridData == null) {
            appContext.gridData = AppUtil.splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
        }
        for (int i = 0; i < appContext.gridData.length; i++) {
            for (int j = 2; j < appContext.gridData[i].length; j++) {
                int n = AppUtil.toInt(appContext.gridData[i][j]);
                if (appContext.gridRows < n) {
                    appContext.gridRows = n;
                }
            }
        }
        if (appContext.gridRows == 0) {
            appContext.gridRows = 25;
        }
        // A row that is too short makes the access throw, and the empty catch keeps the previous
        // gridCols; the same holds for itemHeight below.
        try {
            appContext.gridCols = AppUtil.toInt(appContext.gridData[0][2]);
        } catch (Exception e) {
        }
        try {
            appContext.itemHeight = AppUtil.toInt(appContext.gridData[1][2]);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the visible window: page size and offset, the start index, a fresh drawData and
     * layoutRects3, the two date labels, the price range minValue..maxValue and the largest
     * visible volume. With the reference overlay on, it also aligns the overlay records with the
     * visible dates. Anything that filled the old drawData or layoutRects3 has to run again
     * afterwards.
     */
    private void refreshPageData() {
        if (priceData != null) {
            pageSize = calcPageSize("");
            maxPageOffset = getPageCount();
            // Keeps pageOffset within the page count after the width or the data shrinks; it may
            // equal maxPageOffset, which getStartIndex then floors at index 0.
            if (pageOffset >= maxPageOffset) {
                pageOffset = maxPageOffset;
            }
            startIndex = getStartIndex();
            try {
                // Takes the close just before the window, or bar 0's own close when the window
                // starts at 0; an index error is only logged.
                dateIndex = priceData.closes[startIndex - (startIndex > 0 ? 1 : 0)];
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
            drawData = null;
            drawData = new VisibleBars(getVisibleCount());
            layoutRects3 = null;
            layoutRects3 = new ChartCoords(getVisibleCount());
            fillDateLabels();
            // For the fund kind that has two series, the range must span both closes and volumes,
            // because computeFundCoords maps both on the same scale.
            boolean isMoneyFund = appContext.isRetryCode(FormBase.stockType);
            maxValue = 0L;
            minValue = 0L;
            amountTotal = 0L;
            int j = 0;
            if (priceData != null) {
                for (int i = startIndex; i < startIndex + getVisibleCount(); i++) {
                    if (isMoneyFund) {
                        if (priceData.closes[i] > maxValue) {
                            maxValue = priceData.closes[i];
                        }
                        if (priceData.volumes[i] > maxValue) {
                            maxValue = priceData.volumes[i];
                        }
                        // minValue starts at 0 and 0 counts as no minimum yet, so the first bar
                        // always sets it; the same test is used for the volume and low checks.
                        if (priceData.closes[i] < minValue || minValue == 0L) {
                            minValue = priceData.closes[i];
                        }
                        if (priceData.volumes[i] < minValue || minValue == 0L) {
                            minValue = priceData.volumes[i];
                        }
                    } else {
                        if (priceData.highs[i] > maxValue) {
                            maxValue = priceData.highs[i];
                        }
                        if (priceData.lows[i] < minValue || minValue == 0L) {
                            minValue = priceData.lows[i];
                        }
                    }
                    // amountTotal becomes the largest visible volume and scales the volume pane
                    // and its labels.
                    if (priceData.volumes[i] > amountTotal) {
                        amountTotal = priceData.volumes[i];
                    }
                    // Copies bar i into slot j, keeping the rule that slot j holds bar startIndex
                    // + j.
                    drawData.dates[j] = priceData.dates[i];
                    drawData.opens[j] = priceData.opens[i];
                    drawData.highs[j] = priceData.highs[i];
                    drawData.lows[j] = priceData.lows[i];
                    drawData.closes[j] = priceData.closes[i];
                    drawData.volumes[j] = priceData.volumes[i];
                    j++;
                }
            }
            // Forces a range of at least 4 units so later divisions by the range, and the quarter
            // steps of the price labels, stay nonzero. Example: max = min = 1000 makes minValue
            // 996, a range of 4 and a quarter step of 1.
            if (maxValue < minValue + 4L) {
                minValue = maxValue - 4L;
            }
            if (appContext.offsetC == 1) {
                techExtra = null;
                techExtra = new QuoteArrays(getVisibleCount());
                if (gridData != null) {
                    int index = 0;
                    // Looks for the overlay record whose date equals the first visible date; if
                    // several match, the last one wins, and if none matches the walk starts from
                    // record 0.
                    for (int i = 0; i < gridData.seriesA.length; i++) {
                        if (gridData.seriesA[i] == drawData.dates[0]) {
                            index = i;
                        }
                    }
                    int i = 0;
                    try {
                        // Walks the visible bars and the overlay records together. When the next
                        // record has this bar's date, its values are copied and the record pointer
                        // moves on. Otherwise the markers are zeroed and the two trend values
                        // repeat the previous record, so the trend lines stay unbroken.
                        for (; i < drawData.dates.length; i++) {
                            if (index < gridData.seriesA.length && gridData.seriesA[index] == drawData.dates[i]) {
                                techExtra.dates[i] = gridData.seriesA[index];
                                techExtra.yellowBalls[i] = gridData.seriesQ[index];
                                techExtra.blueBalls[i] = gridData.seriesW[index];
                                techExtra.purpleBalls[i] = gridData.seriesUpperC[index];
                                techExtra.lowerTrend[i] = gridData.seriesB[index];
                                techExtra.upperTrend[i] = gridData.seriesC[index];
                                techExtra.entryPrices[i] = gridData.seriesD[index];
                                techExtra.markFlag1[i] = gridData.seriesG[index];
                                techExtra.markFlag2[i] = gridData.seriesH[index];
                                techExtra.markFlag3[i] = gridData.seriesI[index];
                                techExtra.markFlag4[i] = gridData.seriesJ[index];
                                techExtra.hollowStars[i] = gridData.seriesK[index];
                                techExtra.solidStars[i] = gridData.seriesL[index];
                                techExtra.markValue1[i] = gridData.seriesM[index];
                                techExtra.markValue2[i] = gridData.seriesN[index];
                                techExtra.markValue3[i] = gridData.seriesO[index];
                                techExtra.markValue4[i] = gridData.seriesP[index];
                                techExtra.upArrows[i] = gridData.seriesE[index];
                                techExtra.downArrows[i] = gridData.seriesF[index];
                                index++;
                            } else {
                                techExtra.dates[i] = 0L;
                                techExtra.yellowBalls[i] = 0L;
                                techExtra.blueBalls[i] = 0L;
                                techExtra.purpleBalls[i] = 0L;
                                // index - 1 is clamped at 0, so a gap before the first matching
                                // record repeats record 0.
                                techExtra.lowerTrend[i] = gridData.seriesB[index - 1 >= 0 ? index - 1 : 0];
                                techExtra.upperTrend[i] = gridData.seriesC[index - 1 >= 0 ? index - 1 : 0];
                                techExtra.entryPrices[i] = 0L;
                                techExtra.markFlag1[i] = 0L;
                                techExtra.markFlag2[i] = 0L;
                                techExtra.markFlag3[i] = 0L;
                                techExtra.markFlag4[i] = 0L;
                                techExtra.hollowStars[i] = 0L;
                                techExtra.solidStars[i] = 0L;
                                techExtra.upArrows[i] = 0L;
                                techExtra.downArrows[i] = 0L;
                                techExtra.markValue1[i] = 0L;
                                techExtra.markValue2[i] = 0L;
                                techExtra.markValue3[i] = 0L;
                                techExtra.markValue4[i] = 0L;
                            }
                        }
                        // Turns the copied trend prices into y pixels; the surrounding empty catch
                        // drops any index error and leaves the overlay partly filled.
                        computeTrendCoords(techExtra, leftRect, startIndex, getVisibleCount(), maxValue - minValue);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Sets the bottom-axis labels to the first and last visible dates, each forced to eight
     * characters: a shorter value gets one leading 0 and a longer one keeps its last eight.
     * Example: 1234567 becomes 01234567 and 9876543210 becomes 76543210; a six-digit value only
     * grows to seven.
     */
    private void fillDateLabels() {
        if (priceData != null && priceData.dates != null) {
            int n;
            if (pageSize > lineWidth) {
                n = lineWidth;
            } else {
                n = pageSize;
            }
            // splitRatios carries the visible bar count to the inherited axis-drawing code.
            splitRatios = new int[1];
            splitRatios[0] = n;
            labelTexts = new String[2];
            labelTexts[0] = "" + priceData.dates[startIndex];
            if (labelTexts[0].length() < 8) {
                labelTexts[0] = "0" + labelTexts[0];
            } else if (labelTexts[0].length() > 8) {
                labelTexts[0] = labelTexts[0].substring(labelTexts[0].length() - 8, labelTexts[0].length());
            }
            labelTexts[1] = "" + priceData.dates[n + startIndex - 1];
            if (labelTexts[1].length() < 8) {
                labelTexts[1] = "0" + labelTexts[1];
            } else if (labelTexts[1].length() > 8) {
                labelTexts[1] = labelTexts[1].substring(labelTexts[1].length() - 8, labelTexts[1].length());
            }
        }
    }

    /**
     * Bars drawn at once: the page size, or all loaded bars when there are fewer.
     */
    private int getVisibleCount() {
        return pageSize > lineWidth ? lineWidth : pageSize;
    }

    /**
     * Counts pages of pageSize bars. Unless hasMoreHistory is set, gridRows bars are held back and
     * a partial page is dropped; with it set, a partial page counts. Example: 300 bars, gridRows
     * 25 and pageSize 50 give 275 / 50 = 5 pages, or 6 when hasMoreHistory is set (300 / 50, no
     * remainder). The result is at least 1.
     */
    private int getPageCount() {
        int pages;
        if (lineWidth <= appContext.gridRows) {
            pages = 1;
        } else {
            int count = lineWidth - (hasMoreHistory ? 0 : appContext.gridRows);
            pages = count / pageSize;
            if (hasMoreHistory && count % pageSize > 0) {
                pages++;
            }
            if (pages < 1) {
                pages = 1;
            }
        }
        return pages;
    }

    /**
     * Counts back from the newest bar by whole pages. Example: 300 bars with pageSize 50: offset 0
     * gives 250, offset 2 gives 150, and offset 6 would give -50, which is floored to 0, so the
     * oldest page can overlap the next one.
     */
    private int getStartIndex() {
        int n = lineWidth - pageSize * (pageOffset + 1);
        return n < 0 ? 0 : n;
    }

    //更新十字线对应的各项数值
    private void updateTipValues() {
        // Fills tableData (row 0 headers, row 1 values) and rowColors for the bar at cursorIndex.
        // It reads the moving-average and indicator values from drawData at cursorIndex -
        // startIndex, so it must run after those arrays are computed. Any index error is logged,
        // and the table keeps whatever was set before the failure.
        if (priceData != null) {
            try {
                // A cursor left of the window is pulled to the window's first bar; one to the
                // right is not clamped here.
                if (cursorIndex < startIndex) {
                    cursorIndex = startIndex;
                }
                // lineX is the crosshair x for the chosen bar, read later when the button under
                // the crosshair is placed.
                lineX = layoutRects3.xs[cursorIndex - startIndex];
                if (appContext.isRefreshCode(FormBase.stockType)) {
                    // Fund tables are built once: three columns when a second series exists, two
                    // otherwise.
                    if (tableData == null) {
                        if (appContext.isRetryCode(FormBase.stockType)) {
                            tableData = new String[][]{{"时间", "万份", "七日"}, {"", "", ""}};
                        } else {
                            tableData = new String[][]{{"时间", "净值"}, {"", ""}};
                        }
                        rowColors = new int[]{-22016, axisColor, -22016};
                    }
                    // Here the date goes into the header row and the value row's first cell is
                    // blanked, unlike in the stock table below.
                    tableData[0][0] = "" + priceData.dates[cursorIndex];
                    tableData[1][0] = "";
                    tableData[1][1] = AppUtil.formatValue(priceData.closes[cursorIndex], valueScale, precision);
                    if (appContext.isRetryCode(FormBase.stockType)) {
                        // The second fund series is the bar's volume field, shown with two
                        // decimals and a percent sign.
                        tableData[1][2] = AppUtil.formatValue(priceData.volumes[cursorIndex], valueScale, 2) + "%";
                    }
                } else {
                    long range; //涨跌
                    long rate; //涨幅
                    // Change and percent change against the previous bar use settlement prices
                    // when that array reaches the cursor and its previous value is nonzero, and
                    // closes otherwise. If neither applies, a sentinel of -1000 times
                    // powers[valueScale] marks both as unknown, and they print as -.-. Example:
                    // previous 1000 and current 1100 give a range of 100 and a rate of 100 * 100 *
                    // P / 1000 = 10P, with P = powers[valueScale].
                    if (priceData.settlePrices.length > 1 && cursorIndex > 0 && priceData.settlePrices.length > cursorIndex && priceData.settlePrices[cursorIndex - 1] != 0L) {
                        range = cursorIndex >= 1 ? priceData.settlePrices[cursorIndex] - priceData.settlePrices[cursorIndex - 1] : AppUtil.powers[valueScale] * -1000L;
                        rate = cursorIndex >= 1 ? (priceData.settlePrices[cursorIndex] - priceData.settlePrices[cursorIndex - 1]) * 100L * AppUtil.powers[valueScale] / priceData.settlePrices[cursorIndex - 1] : -1000L * AppUtil.powers[valueScale];
                    } else if (priceData.closes.length > 1 && cursorIndex > 0 && priceData.closes[cursorIndex - 1] != 0L) {
                        range = cursorIndex >= 1 ? priceData.closes[cursorIndex] - priceData.closes[cursorIndex - 1] : AppUtil.powers[valueScale] * -1000L;
                        rate = cursorIndex >= 1 ? (priceData.closes[cursorIndex] - priceData.closes[cursorIndex - 1]) * 100L * AppUtil.powers[valueScale] / priceData.closes[cursorIndex - 1] : -1000L * AppUtil.powers[valueScale];
                    } else {
                        range = AppUtil.powers[valueScale] * -1000L;
                        rate = -1000L * AppUtil.powers[valueScale];
                    }
                    //上一个收盘价
                    long previous = priceData.closes[cursorIndex - (priceData.closes.length != 1 && cursorIndex != 0 ? 1 : 0)];
                    if (tableData == null) {
                        // Stock table: 14 columns. The first seven hold time, OHLC, change and
                        // percent; the moving averages start at rowCounts[0] and the indicator at
                        // rowCounts[0] + rowCounts[1].
                        tableData = new String[2][14];
                        tableData[0] = new String[]{"时", "开", "高", "低", "收", "涨", "幅", "", "", "", "", "", "", ""};
                        tableData[1] = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                        rowColors = new int[14];
                    }
                    tableData[1][0] = "" + priceData.dates[cursorIndex];
                    if (tableData[1][0].length() < 8) {
                        tableData[1][0] = "0" + tableData[1][0];
                    } else if (tableData[1][0].length() > 8) {
                        tableData[1][0] = tableData[1][0].substring(tableData[1][0].length() - 8, tableData[1][0].length());
                    }
                    tableData[1][1] = AppUtil.formatPrice(priceData.opens[cursorIndex], valueScale, precision);
                    tableData[1][2] = AppUtil.formatPrice(priceData.highs[cursorIndex], valueScale, precision);
                    tableData[1][3] = AppUtil.formatPrice(priceData.lows[cursorIndex], valueScale, precision);
                    tableData[1][4] = AppUtil.formatPrice(priceData.closes[cursorIndex], valueScale, precision);
                    tableData[1][5] = range > -1000L * AppUtil.powers[valueScale] ? AppUtil.formatPrice(range, valueScale, precision) : "-.-";
                    tableData[1][6] = rate > -1000L * AppUtil.powers[valueScale] ? AppUtil.formatPrice(rate, valueScale, precision) + "%" : "-.-%";
                    rowColors[0] = axisColor;
                    // previous is the prior bar's close, or the bar's own close for bar 0 or a
                    // single-bar series, so in that case the close always colors as rising. Each
                    // price colors up when at or above previous and down when below it.
                    rowColors[1] = priceData.opens[cursorIndex] >= previous ? AppUtil.upColor : AppUtil.downColor;
                    rowColors[2] = priceData.highs[cursorIndex] >= previous ? AppUtil.upColor : AppUtil.downColor;
                    rowColors[3] = priceData.lows[cursorIndex] >= previous ? AppUtil.upColor : AppUtil.downColor;
                    rowColors[4] = priceData.closes[cursorIndex] >= previous ? AppUtil.upColor : AppUtil.downColor;
                    rowColors[5] = rate > 0L ? AppUtil.upColor : AppUtil.downColor;
                    rowColors[6] = rowColors[5];
                    //均线
                    tableData[0][rowCounts[0]] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][2]) - 1 ? appContext.gridData[2][2] : "";
                    // Each moving-average header, this one and the one above, appears only once
                    // the cursor has enough bars for its period; period 5 shows from bar index 4.
                    // The periods come from settings row 2, columns 2 to 5, and an empty header
                    // also blanks its value below.
                    tableData[0][rowCounts[0] + 1] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][3]) - 1 ? appContext.gridData[2][3] : "";
                    tableData[0][rowCounts[0] + 2] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][4]) - 1 ? appContext.gridData[2][4] : "";
                    // The fourth header is filled only when row 2 has a sixth column; otherwise it
                    // keeps what an earlier call left, which starts as an empty string.
                    if (appContext.gridData[2].length > 5) {
                        tableData[0][rowCounts[0] + 3] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][5]) - 1 ? appContext.gridData[2][5] : "";
                    }
                    // Values come from drawData.ma1..ma4, which computeMaCoords filled for the
                    // current window.
                    tableData[1][rowCounts[0]] = !tableData[0][rowCounts[0]].equals("") ? AppUtil.formatPrice(drawData.ma1[cursorIndex - startIndex], valueScale, precision) : "";
                    tableData[1][rowCounts[0] + 1] = !tableData[0][rowCounts[0] + 1].equals("") ? AppUtil.formatPrice(drawData.ma2[cursorIndex - startIndex], valueScale, precision) : "";
                    tableData[1][rowCounts[0] + 2] = !tableData[0][rowCounts[0] + 2].equals("") ? AppUtil.formatPrice(drawData.ma3[cursorIndex - startIndex], valueScale, precision) : "";
                    tableData[1][rowCounts[0] + 3] = !tableData[0][rowCounts[0] + 3].equals("") ? AppUtil.formatPrice(drawData.ma4[cursorIndex - startIndex], valueScale, precision) : "";
                    rowColors[rowCounts[0]] = blueColor;
                    rowColors[rowCounts[0] + 1] = purpleColor;
                    rowColors[rowCounts[0] + 2] = yellowColor;
                    rowColors[rowCounts[0] + 3] = downColor;
                    // With the reference overlay on, the four columns instead show the lower
                    // trend, upper trend and entry price from techExtra under the same period
                    // gates, and the fourth column is blank.
                    if (appContext.offsetC == 1) { //参考介入
                        tableData[0][rowCounts[0]] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][2]) - 1 ? "下趋" : "";
                        tableData[0][rowCounts[0] + 1] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][3]) - 1 ? "上趋" : "";
                        tableData[0][rowCounts[0] + 2] = cursorIndex >= AppUtil.toInt(appContext.gridData[2][4]) - 1 ? "参考介入" : "";
                        tableData[0][rowCounts[0] + 3] = "";
                        tableData[1][rowCounts[0]] = !tableData[0][rowCounts[0]].equals("") ? AppUtil.formatPrice(techExtra.lowerTrend[cursorIndex - startIndex], valueScale, precision) : "";
                        tableData[1][rowCounts[0] + 1] = !tableData[0][rowCounts[0] + 1].equals("") ? AppUtil.formatPrice(techExtra.upperTrend[cursorIndex - startIndex], valueScale, precision) : "";
                        tableData[1][rowCounts[0] + 2] = !tableData[0][rowCounts[0] + 2].equals("") ? AppUtil.formatPrice(techExtra.entryPrices[cursorIndex - startIndex], valueScale, precision) : "";
                        tableData[1][rowCounts[0] + 3] = "";
                        rowColors[rowCounts[0]] = greenColor;
                        rowColors[rowCounts[0] + 1] = upColor;
                        rowColors[rowCounts[0] + 2] = whiteColor;
                        rowColors[rowCounts[0] + 3] = downColor;
                    }
                    //指标区的起始列
                    int base = rowCounts[0];
                    // Indicator cells start at index 11 in the stock layout; three header cells
                    // and the first value cell are blanked first, so an indicator with fewer lines
                    // leaves no stale header text.
                    int index = rowCounts[1] + base;
                    tableData[0][index] = "";
                    tableData[0][index + 1] = "";
                    tableData[0][index + 2] = "";
                    tableData[1][index] = "";
                    // In colored-bar mode with the default indicator, the pane shows the big-order
                    // ratio as a percent under a blank header.
                    if (showIndicator && useDefaultIndicator) {
                        tableData[0][index] = " ";
                        tableData[1][index] = priceData.bigOrderRatios[cursorIndex] + "%";
                        rowColors[index + 1] = axisColor;
                        rowColors[index] = axisColor;
                    } else {
                        // selectedIndex picks both the indicator and its settings row:
                        // gridData[selectedIndex][1] is the name and columns 2 onward are the
                        // parameters, the same row that getIndicatorParams reads.
                        switch (selectedIndex) {
                            case 3: //VOL
                                tableData[0][index] = cursorIndex >= 0 ? appContext.gridData[selectedIndex][1] : "";
                                if (!tableData[0][index].equals("")) {
                                    // Volume and its two averages come from line1..line3 as filled
                                    // by computeVolumeCoords; the volume value is colored by the
                                    // bar's close against the previous close.
                                    tableData[1][index] = AppUtil.formatAmount(drawData.line1[cursorIndex - startIndex], 0, 2);
                                    rowColors[index] = priceData.closes[cursorIndex] >= previous ? upColor : downColor;
                                }
                                tableData[0][index + 1] = cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2]) - 1 ? appContext.gridData[selectedIndex][2] : "";
                                if (!tableData[0][index + 1].equals("")) {
                                    tableData[1][index + 1] = AppUtil.formatAmount(drawData.line2[cursorIndex - startIndex], 0, 2);
                                    rowColors[index + 1] = purpleColor;
                                }
                                tableData[0][index + 2] = cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][3]) - 1 ? appContext.gridData[selectedIndex][3] : "";
                                if (!tableData[0][index + 2].equals("")) {
                                    tableData[1][index + 2] = AppUtil.formatAmount(drawData.line3[cursorIndex - startIndex], 0, 2);
                                    rowColors[index + 2] = yellowColor;
                                }
                                break;
                            case 4: //MACD
                                tableData[0][index] = "MACD" + formatParams(selectedIndex);
                                if (cursorIndex >= 1) {
                                    // For MACD, line1 is the histogram, line3 the DIF and line2
                                    // the DEA, matching calcMacd; the histogram value is colored
                                    // by its sign.
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index] = drawData.line1[cursorIndex - startIndex] >= 0L ? AppUtil.upColor : downColor;
                                }
                                tableData[0][index + 1] = cursorIndex >= 1 ? "DIF" : "";
                                if (!tableData[0][index + 1].equals("")) {
                                    tableData[1][index + 1] = AppUtil.formatValue(drawData.line3[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 1] = purpleColor;
                                }
                                tableData[0][index + 2] = cursorIndex >= 1 ? "DEA" : "";
                                if (!tableData[0][index + 2].equals("")) {
                                    tableData[1][index + 2] = AppUtil.formatValue(drawData.line2[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 2] = yellowColor;
                                }
                                break;
                            case 5: //KDJ
                                tableData[0][index] = "KDJ" + formatParams(selectedIndex);
                                if (cursorIndex >= 1) {
                                    tableData[0][index] = tableData[0][index] + " K";
                                    // KDJ, RSI, WR and PSY values are multiplied by 100 before
                                    // they are formatted with valueScale, matching the fixed
                                    // 0-to-100 axis labels in drawChart.
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index] = yellowColor;
                                }
                                tableData[0][index + 1] = cursorIndex >= 1 ? "D" : "";
                                if (!tableData[0][index + 1].equals("")) {
                                    tableData[1][index + 1] = AppUtil.formatValue(drawData.line2[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index + 1] = purpleColor;
                                }
                                tableData[0][index + 2] = cursorIndex >= 1 ? "J" : "";
                                if (!tableData[0][index + 2].equals("")) {
                                    tableData[1][index + 2] = AppUtil.formatValue(drawData.line3[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index + 2] = blueColor;
                                }
                                break;
                            case 6: //RSI
                                tableData[0][index] = "RSI" + formatParams(selectedIndex);
                                if (cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2]) - 1) {
                                    // The RSI header gains the first period, for example RSI6,
                                    // once the cursor reaches that period.
                                    tableData[0][index] = tableData[0][index] + " RSI" + appContext.gridData[selectedIndex][2];
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index] = yellowColor;
                                }
                                tableData[0][index + 1] = cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][3]) - 1 ? "RSI" + appContext.gridData[selectedIndex][3] : "";
                                if (!tableData[0][index + 1].equals("")) {
                                    tableData[1][index + 1] = AppUtil.formatValue(drawData.line2[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index + 1] = purpleColor;
                                }
                                break;
                            case 7: //WR
                                tableData[0][index] = "WR" + formatParams(selectedIndex);
                                if (cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2]) - 1) {
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index] = yellowColor;
                                }
                                break;
                            case 8: //PSY
                                tableData[0][index] = "PSY" + formatParams(selectedIndex);
                                if (cursorIndex >= 1) {
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex] * 100L, valueScale, 2);
                                    rowColors[index] = yellowColor;
                                }
                                break;
                            case 9: //BOLL
                                tableData[0][index] = "BOLL" + formatParams(selectedIndex)
                                        + (cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2]) - 1 ? " MID" : "");
                                // The MID header appears from bar period - 1, but the three band
                                // values only appear from bar period.
                                if (cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2])) {
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index] = yellowColor;
                                    tableData[0][index + 1] = "UP";
                                    tableData[1][index + 1] = AppUtil.formatValue(drawData.line2[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 1] = purpleColor;
                                    tableData[0][index + 2] = "LOW";
                                    tableData[1][index + 2] = AppUtil.formatValue(drawData.line3[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 2] = greenColor;
                                }
                                break;
                            case 10: //CCI
                                tableData[0][index] = "CCI" + formatParams(selectedIndex);
                                if (cursorIndex >= AppUtil.toInt(appContext.gridData[selectedIndex][2]) - 1) {
                                    tableData[1][index] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index] = yellowColor;
                                }
                                break;
                            case 11: //资金指数
                                // Fund flow shows main and retail values from line1 and line2, as
                                // filled by fillFundFlow.
                                tableData[0][index] = "资金指数";
                                rowColors[index] = whiteColor;
                                tableData[0][index + 1] = cursorIndex >= 1 ? "主力" : "";
                                if (!tableData[0][index + 1].equals("")) {
                                    tableData[1][index + 1] = AppUtil.formatValue(drawData.line1[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 1] = upColor;
                                }
                                tableData[0][index + 2] = cursorIndex >= 1 ? "散户" : "";
                                if (!tableData[0][index + 2].equals("")) {
                                    tableData[1][index + 2] = AppUtil.formatValue(drawData.line2[cursorIndex - startIndex], valueScale, 2);
                                    rowColors[index + 2] = greenColor;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
    }

    /**
     * Color for a signed level-2 value: positive gives up, negative gives down and zero gives
     * normal. The result is a long, and parseTechResponse stores it in the level-2 color arrays.
     */
    private long pickColorBySign(long amount) {
        return amount > 0L ? AppUtil.upColor : amount < 0L ? AppUtil.downColor : AppUtil.normalColor;
    }

    /**
     * Integer EMA step: (2n + (period - 1) * lastEma) / (period + 1), truncated. Example: n 110,
     * period 12 and lastEma 100 give (220 + 1100) / 13 = 101.
     */
    private final long calcEma(long n, long period, long lastEma) {
        return (2L * n + (period - 1L) * lastEma) / (period + 1L);
    }

    /**
     * Weighted smoothing: (weight * n + (period - weight) * last) / period, truncated. Example: n
     * 90, period 3, weight 1 and last 60 give (90 + 120) / 3 = 70. A period of 0 makes the
     * division throw.
     */
    private final long calcSmooth(long n, long period, long weight, long last) {
        return (weight * n + (period - weight) * last) / period;
    }

    //画交易标记
    private Rect2 drawMarkerIcon(Painter painter, int markType, int x, int y, int radius) {
        // Draws one trade marker at (x, y) and returns its square hit box of the given radius.
        // Types 1 and 2 draw an outer ring, a colored disc and a small centre dot, with colors
        // looked up by resource name. Type 3 draws only a stroked ring, and only when
        // appContext.flagDC is set. Other types draw nothing but still get a hit box.
        setTextPaint();
        if (markType == 1) {
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.setColor(AppUtil.getColor(getContext(), "tzt_tech_chaogen_type1out_color"));
            painter.fillCircle(x, y, radius, 170);
            painter.setColor(AppUtil.getColor(getContext(), "tzt_tech_chaogen_type1in_color"));
            painter.fillCircle(x, y, 2, 255);
        } else if (markType == 2) {
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.setColor(AppUtil.getColor(getContext(), "tzt_tech_chaogen_type2out_color"));
            painter.fillCircle(x, y, radius, 170);
            painter.setColor(AppUtil.getColor(getContext(), "tzt_tech_chaogen_type2in_color"));
            painter.fillCircle(x, y, 2, 255);
        } else if (markType == 3 && appContext.flagDC) {
            // The style is switched to STROKE for the ring and back to FILL afterwards, so later
            // fills on the shared paint are not drawn as outlines.
            painter.paint.setStyle(Paint.Style.STROKE);
            painter.setColor(-256);
            painter.fillCircle(x, y, radius + 2, 170);
            painter.paint.setStyle(Paint.Style.FILL);
        }
        disableAntiAlias();
        return new Rect2(x - radius, y - radius, x + radius, y + radius);
    }

    /**
     * Draws candles for the visible bars. A price v maps to y = bottom - pixels * (v - minValue) /
     * F, where F = powers[scale] and pixels = height * F / range, so fractions of a pixel per
     * price unit survive integer math. Example with F = 100, height 200 and range 400: pixels is
     * 50, and a price 200 above minValue lands 200 * 50 / 100 = 100 px above the bottom. Nothing
     * is drawn for null bars or a zero range.
     */
    protected void drawCandles(Painter painter, Rect2 area, VisibleBars bars, int[] xPoints, long range,
            int startIndex, int barWidth, int riseColor, int fallColor) {
        if (bars != null && range != 0L) {
            int scale = calcScale(area.height(), range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int bottomY = area.top + area.height();
            int half;
            // Bars one pixel wide get no half-width offset, so the body and the wick share one
            // column.
            if (barWidth == 1) {
                half = 0;
            } else {
                half = barWidth / 2;
            }
            disableAntiAlias();
            // Markers are rebuilt on every paint, so taps always test the boxes of the last drawn
            // frame.
            if (pageInfo.pageType == 1606) {
                markers.clear();
            }
            // i runs over priceData indexes, while bars and xPoints use i - startIndex; barColors
            // and tradeMarks are read at i.
            for (int i = startIndex; i < xPoints.length + startIndex; i++) {
                int openY = (int) (bottomY - pixels * (bars.opens[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int highY = (int) (bottomY - pixels * (bars.highs[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int lowY = (int) (bottomY - pixels * (bars.lows[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int closeY = (int) (bottomY - pixels * (bars.closes[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int x = xPoints[i - startIndex];
                // In colored-bar mode each bar takes its color from the account flags, and the
                // rise and fall colors below are skipped.
                if (showIndicator) {
                    painter.setColor(priceData.barColors[i]);
                }
                if (bars.closes[i - startIndex] > bars.opens[i - startIndex]) { //阳线
                    int h;
                    // A body shorter than 2 px is drawn 2 px tall and moved up one pixel, so flat
                    // bars stay visible.
                    if (openY - closeY < 2) {
                        h = 2;
                        closeY--;
                    } else {
                        h = openY - closeY;
                    }
                    if (!showIndicator) {
                        painter.setColor(riseColor);
                    }
                    // The upper and lower wicks are drawn separately, each stopping at the body
                    // edge, and then the body is filled.
                    painter.drawLine(offsetX + x, highY + offsetY, offsetX + x, offsetY + closeY + 1);
                    painter.drawLine(offsetX + x, openY + offsetY - 1, offsetX + x, lowY + offsetY);
                    painter.fillRect(xPoints[i - startIndex] - half + offsetX - 1, closeY + offsetY, barWidth + 1, h);
                } else {
                    int h;
                    if (closeY - openY < 2) {
                        h = 2;
                        openY--;
                    } else {
                        h = closeY - openY;
                    }
                    if (!showIndicator) {
                        // A bar with equal open and close takes its color from the previous close;
                        // the first two visible bars are not compared and use the axis color.
                        if (bars.closes[i - startIndex] == bars.opens[i - startIndex]) { //十字星
                            if (i - startIndex > 1) {
                                if (bars.closes[i - startIndex] > bars.closes[i - startIndex - 1]) {
                                    painter.setColor(riseColor);
                                } else if (bars.closes[i - startIndex] < bars.closes[i - startIndex - 1]) {
                                    painter.setColor(fallColor);
                                } else {
                                    painter.setColor(axisColor);
                                }
                            } else {
                                painter.setColor(axisColor);
                            }
                        } else {
                            painter.setColor(fallColor);
                        }
                    }
                    painter.drawLine(offsetX + x, highY + offsetY, offsetX + x, lowY + offsetY);
                    painter.fillRect(xPoints[i - startIndex] - half + offsetX - 1, openY + offsetY, barWidth + 1, h);
                }
                //交易标记
                if (pageInfo.pageType == 1606 && priceData.tradeMarks != null) {
                    // On page type 1606 each bar's tradeMarks entry holds rows of marker data.
                    // Column 0 is the marker type and column 1 a price, which is scaled by
                    // powers[valueScale] and mapped to y like the candle prices. Each marker's
                    // radius is (barWidth + 6) / 2.
                    String marks = priceData.tradeMarks[i];
                    int rowCount = LinkRequest.countOf(marks, 13);
                    if (!AppUtil.isEmpty(marks) && rowCount > 0) {
                        String[][] markInfos = LinkRequest.splitRows(marks, rowCount);
                        if (markInfos != null) {
                            for (int k = 0; k < markInfos.length; k++) {
                                int markY = (int) (bottomY - pixels * (AppUtil.toFloat(markInfos[k][1]) * AppUtil.powers[valueScale] - minValue) / AppUtil.powers[scale]);
                                markers.add(new MarkItem(priceData.dates[i], drawMarkerIcon(painter, AppUtil.toInt(markInfos[k][0]), x, markY + offsetY, (barWidth + 6) / 2)));
                            }
                        }
                    }
                }
            }
        }
    }

    //BOLL指标区的美国线
    protected void drawOhlcTicks(Painter painter, Rect2 area, int[] xPoints, VisibleBars bars, long[] opens,
            long[] closes, int barWidth, int startIndex, int maxLine, int minLine, int riseColor, int fallColor) {
        // Draws OHLC ticks for the BOLL pane within minLine..maxLine: a high-low line, an open
        // tick to the left and a close tick to the right, each barWidth / 2 + 1 wide. The color
        // compares the opens and closes arrays passed in, and bars are indexed from 0, not from
        // startIndex.
        if (maxLine != minLine) {
            int bottomY = area.top + area.height();
            int range = maxLine - minLine;
            int level = calcScale(area.height(), range);
            int scale = valueScale + level;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int tick;
            if (barWidth == 1) {
                tick = 0;
            } else {
                tick = barWidth / 2 + 1;
            }
            for (int i = 0; i < xPoints.length; i++) {
                if (opens[i] <= closes[i]) {
                    painter.setColor(riseColor);
                } else {
                    painter.setColor(fallColor);
                }
                int highY = (int) (bottomY - (bars.highs[i] - minLine) * pixels / AppUtil.powers[scale]);
                int lowY = (int) (bottomY - (bars.lows[i] - minLine) * pixels / AppUtil.powers[scale]);
                int closeY = (int) (bottomY - (bars.closes[i] - minLine) * pixels / AppUtil.powers[scale]);
                int openY = (int) (bottomY - (bars.opens[i] - minLine) * pixels / AppUtil.powers[scale]);
                painter.drawLine(xPoints[i] + offsetX, highY + offsetY, xPoints[i] + offsetX, lowY + offsetY);
                painter.drawLine(xPoints[i] - tick + offsetX, offsetY + openY, xPoints[i] + offsetX, openY + offsetY);
                painter.drawLine(xPoints[i] + offsetX, offsetY + closeY, xPoints[i] + tick + offsetX, closeY + offsetY);
            }
        }
    }

    //以0轴为基准的柱线
    protected void drawHistogram(Painter painter, Rect2 area, int[] xPoints, long[] values, int maxLine, int minLine,
            int positiveColor, int negativeColor) {
        // Draws a vertical line per bar from the zero level to the value. zeroY = bottom + minLine
        // * height / range, clamped at the bottom when minLine is positive. Example: height 100,
        // maxLine 300 and minLine -100 put zero 25 px above the bottom, and a value of 200 reaches
        // 75 px above it. Nothing is drawn when maxLine equals minLine.
        if (maxLine != minLine) {
            int top = area.top;
            int bottomY = area.height() + top;
            int range = maxLine - minLine;
            calcScale(area.height(), range);
            int zeroY = bottomY - (0 - minLine) * area.height() / range;
            if (zeroY > bottomY) {
                zeroY = bottomY;
            }
            for (int i = 0; i < xPoints.length; i++) {
                int y = (int) (bottomY - (values[i] - minLine) * area.height() / range);
                if (values[i] >= 0L) {
                    painter.setColor(positiveColor);
                } else {
                    painter.setColor(negativeColor);
                }
                painter.drawLine(xPoints[i] + offsetX, offsetY + zeroY, xPoints[i] + offsetX, y + offsetY);
            }
        }
    }

    /**
     * Converts the overlay's upper and lower trend prices to y pixels with the candle mapping,
     * filling upperTrendYs and lowerTrendYs for drawChart's trend lines; it relies on the minValue
     * left by refreshPageData.
     */
    private void computeTrendCoords(QuoteArrays extra, Rect2 area, int startIndex, int count, long range) {
        if (range != 0L && extra != null && techExtra != null) {
            int level = calcScale(area.height(), range);
            int scale = valueScale + level;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int top = area.top;
            int bottomY = area.height() + top;
            for (int i = 0; i < extra.upperTrend.length; i++) {
                int upperY = (int) (bottomY - pixels * (extra.upperTrend[i] - minValue) / AppUtil.powers[scale]);
                int lowerY = (int) (bottomY - pixels * (extra.lowerTrend[i] - minValue) / AppUtil.powers[scale]);
                extra.upperTrendYs[i] = upperY;
                extra.lowerTrendYs[i] = lowerY;
            }
        }
    }

    //资金指数
    private void fillFundFlow(TripleValueArrays indicators, int startIndex, int count, int[] params) {
        // Copies the server's main and retail fund-flow values into line1 and line2. It starts
        // with the record after startIndex and stops after count values or at the end of
        // indicatorData. An index error is caught per bar, and the loop goes on.
        int i = 0;
        if (indicators != null) {
            int j = 0;
            for (; i < lineWidth; i++) {
                try {
                    if (i > startIndex && i < indicators.mainValues.length) {
                        drawData.line1[j] = indicators.mainValues[i];
                        drawData.line2[j] = indicators.retailValues[i];
                        if (++j >= count) {
                            return;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    //大单比例
    private void computeBigOrder(QuoteSnapshot snapshot, Rect2 area, int startIndex, int count) {
        // Big-order ratios are percentages, and unit is the truncated number of pixels per
        // percent. Example: a 250 px pane gives unit 2, so a ratio of 40 sits 80 px above the
        // bottom.
        if (count != 0 && snapshot != null) {
            int unit = area.height() / 100;
            int bottomY = area.top + area.height();
            int j = 0;
            for (int i = startIndex; i < startIndex + count; i++) {
                drawData.line1[j] = snapshot.bigOrderRatios[i];
                layoutRects3.volumeY[j] = (int) (bottomY - unit * snapshot.bigOrderRatios[i]);
                j++;
            }
        }
    }

    //计算均线的值及坐标
    private void computeMaCoords(QuoteSnapshot snapshot, Rect2 area, int startIndex, int count, long range) {
        // Computes each moving average whose period is in settings row 2 from column 2 on,
        // skipping -1 and periods below 1; the n-th accepted period fills ma(n) and its y values,
        // up to four. Each uses a running sum that starts period - 1 bars before the window, so
        // the first visible bar already has a full average.
        if (range != 0L && snapshot != null) {
            int scale = calcScale(area.height(), range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int line = 0;
            int bottomY = area.top + area.height();
            for (int m = 2; m <= appContext.gridData[2].length - 1; m++) {
                if (!appContext.gridData[2][m].equals("-1")) {
                    int period = AppUtil.toInt(appContext.gridData[2][m]);
                    if (period >= 1) {
                        long total = 0L;
                        int j = 0;
                        int n = 0;
                        // The sum starts period - 1 bars before the window, or at bar 0 when there
                        // are not that many earlier bars.
                        for (int i = startIndex - period >= 0 ? startIndex - (period - 1) : 0; i < startIndex + count; i++) {
                            n++;
                            total += snapshot.closes[i];
                            long ma;
                            if (n == period) {
                                ma = total / period;
                            } else {
                                // While the sum is still filling, j advances only for bars inside
                                // the window, so each average lands in its bar's slot. Example:
                                // startIndex 3 and period 5 start the loop at bar 0; j moves to 1
                                // only at bar 0, and the first average, for bar 4, goes to slot 1
                                // = 4 - 3.
                                if (n <= period) {
                                    j = i + startIndex < period - 1 ? j + 1 : j;
                                    continue;
                                }
                                // Past the first full window, the oldest close leaves the sum, so
                                // each step costs constant time.
                                total -= snapshot.closes[i - period];
                                ma = total / period;
                            }
                            int y;
                            if (ma <= minValue && ma >= maxValue) {
                                y = 0;
                            } else {
                                y = (int) (bottomY - pixels * (ma - minValue) / AppUtil.powers[scale]);
                            }
                            // A y above or below the pane is replaced by 0, which drawPolyline
                            // treats as a gap, so the line breaks instead of leaving the pane.
                            if (y < area.top) {
                                y = 0;
                            } else if (y > area.bottom) {
                                y = 0;
                            }
                            switch (line) {
                                case 0:
                                    drawData.ma1[j] = ma;
                                    layoutRects3.ma1Y[j] = y;
                                    break;
                                case 1:
                                    drawData.ma2[j] = ma;
                                    layoutRects3.ma2Y[j] = y;
                                    break;
                                case 2:
                                    drawData.ma3[j] = ma;
                                    layoutRects3.ma3Y[j] = y;
                                    break;
                                case 3:
                                    drawData.ma4[j] = ma;
                                    layoutRects3.ma4Y[j] = y;
                                    break;
                                default:
                                    break;
                            }
                            j++;
                        }
                        line++;
                    }
                }
            }
        }
    }

    //基金走势线的坐标
    private void computeFundCoords(QuoteSnapshot snapshot, Rect2 area, int startIndex, int count, long range, boolean isMoneyFund) {
        // Fund mode: ma1 holds the closes and ma2 the volume field as a second series, both mapped
        // on the same scale. When a value takes the y = 0 branch, the previous secondY is kept.
        if (range != 0L && snapshot != null) {
            int scale = calcScale(area.height(), range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int bottomY = area.top + area.height();
            int secondY = 0;
            int j = 0;
            for (int i = startIndex; i < startIndex + count; i++) {
                long value = snapshot.closes[i];
                long second = snapshot.volumes[i];
                int y;
                if (value <= minValue && value >= maxValue) {
                    y = 0;
                } else {
                    y = (int) (bottomY - pixels * (value - minValue) / AppUtil.powers[scale]);
                    secondY = (int) (bottomY - pixels * (second - minValue) / AppUtil.powers[scale]);
                }
                drawData.ma1[j] = value;
                drawData.ma2[j] = second;
                layoutRects3.ma1Y[j] = y;
                layoutRects3.ma2Y[j] = secondY;
                j++;
            }
        }
    }

    /**
     * Returns {max, min} over line1, line2 and line3 for the indicator axis; starting from {0, 0}
     * keeps max at or above 0.
     */
    protected long[] computeRangeOf(VisibleBars bars) {
        long[] range = mergeRange(bars.line1, new long[]{0L, 0L});
        long[] range2 = mergeRange(bars.line2, range);
        return mergeRange(bars.line3, range2);
    }

    /**
     * Widens the {max, min} pair with one array, where a min of 0 counts as unset and is replaced
     * by the next value. Example: values {5, -3, 8} on {0, 0} give {8, -3}. Values {0, 4} give min
     * 4, because the 0 is overwritten.
     */
    private long[] mergeRange(long[] values, long[] range) {
        long max = range[0];
        long min = range[1];
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (max < values[i]) {
                    max = values[i];
                }
                if (min > values[i] || min == 0L) {
                    min = values[i];
                }
            }
        }
        return new long[]{max, min};
    }

    /**
     * Finds the marker drawn on the cursor's bar whose box spans x, stores its date in PARAM_DATE
     * and asks ownerPage for a new request. It iterates over a clone because painting clears and
     * refills the list.
     */
    private void handleMarkerTap(int x, int y, int candleIndex) {
        MarkItem item = null;
        Vector marks = (Vector) markers.clone();
        boolean found = false;
        for (int i = 0; i < marks.size(); i++) {
            item = (MarkItem) marks.elementAt(i);
            if (item.text.equals("" + priceData.dates[candleIndex]) && x >= item.rect.left && x <= item.rect.right) {
                found = true;
                break;
            }
        }
        if (found) {
            if (item != null) {
                AppUtil.setParam("PARAM_DATE", item.text);
            }
            ownerPage.createReq(false);
        }
    }

    /**
     * Keeps the largest absolute level-2 value seen so far; the value only grows.
     */
    private void trackMaxAbs(long num) {
        long absNum = Math.abs(num);
        if (maxAbsValue < absNum) {
            maxAbsValue = absNum;
        }
    }

    //带参考介入标记的K线
    protected void drawCandlesExtended(Painter painter, Rect2 area, VisibleBars bars, int[] xPoints, long range,
            int startIndex, int barWidth, int riseColor, int fallColor) {
        // Candle drawing used when the reference overlay is on. Prices map as in drawCandles, but
        // rising bodies are outlined instead of filled. The overlay adds colored bands, arrows,
        // numbers and a star on the last bar.
        if (bars != null && range != 0L) {
            int scale = calcScale(area.height(), range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int bottomY = area.top + area.height();
            int half;
            if (barWidth == 1) {
                half = 0;
            } else {
                half = barWidth / 2;
            }
            disableAntiAlias();
            if (pageInfo.pageType == 1606) {
                markers.clear();
            }
            for (int i = startIndex; i < xPoints.length + startIndex; i++) {
                int openY = (int) (bottomY - pixels * (bars.opens[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int highY = (int) (bottomY - pixels * (bars.highs[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int lowY = (int) (bottomY - pixels * (bars.lows[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int closeY = (int) (bottomY - pixels * (bars.closes[i - startIndex] - minValue) / AppUtil.powers[scale]);
                int x = xPoints[i - startIndex];
                if (showIndicator) {
                    painter.setColor(priceData.barColors[i]);
                }
                if (bars.closes[i - startIndex] > bars.opens[i - startIndex]) { //阳线
                    int h;
                    if (openY - closeY < 2) {
                        h = 2;
                        closeY--;
                    } else {
                        h = openY - closeY;
                    }
                    if (!showIndicator) {
                        painter.setColor(riseColor);
                    }
                    painter.drawLine(offsetX + x, highY + offsetY, offsetX + x, offsetY + closeY);
                    painter.drawLine(offsetX + x, offsetY + openY - 1, offsetX + x, offsetY + lowY);
                    // Rising bodies are outlined with drawRect, starting one pixel to the right of
                    // where the filled falling bodies start.
                    painter.drawRect(xPoints[i - startIndex] - half + offsetX, offsetY + closeY, barWidth + 1, h);
                    int left = xPoints[i - startIndex] - half + offsetX;
                    int w = barWidth + 1;
                    // Each band is six stacked fills from a dark shade to a light one, each
                    // narrower than the last and kept centred: fill k is w - w * k / 10 wide and
                    // starts w * k / 20 in, the first one at the left edge. Example: w = 10 gives
                    // widths 9, 8, 7, 6, 5, 4 and offsets 0, 1, 1, 2, 2, 3.
                    if (appContext.offsetC == 1) {
                        //黄色球
                        if (techExtra != null && techExtra.yellowBalls != null && techExtra.yellowBalls[i - startIndex] > 0L) {
                            // On a rising bar the yellow and purple bands fill half a body just
                            // above the open, and the blue band fills half a body down from the
                            // close.
                            painter.setColor(Color.rgb(255, 51, 0));
                            painter.fillRect(left, offsetY + openY - 1 - h / 2, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(255, 102, 0));
                            painter.fillRect(w * 2 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 153, 0));
                            painter.fillRect(w * 3 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 187, 0));
                            painter.fillRect(w * 4 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 221, 0));
                            painter.fillRect(w * 5 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 255, 0));
                            painter.fillRect(w * 6 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 6 / 10, h / 2);
                        }
                        //蓝色球
                        if (techExtra != null && techExtra.blueBalls != null && techExtra.blueBalls[i - startIndex] > 0L) {
                            painter.setColor(Color.rgb(0, 68, 255));
                            painter.fillRect(left, offsetY + closeY, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(0, 119, 255));
                            painter.fillRect(w * 2 / 20 + left, offsetY + closeY, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(17, 153, 255));
                            painter.fillRect(w * 3 / 20 + left, offsetY + closeY, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(34, 187, 255));
                            painter.fillRect(w * 4 / 20 + left, offsetY + closeY, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(51, 221, 255));
                            painter.fillRect(w * 5 / 20 + left, offsetY + closeY, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(51, 255, 255));
                            painter.fillRect(w * 6 / 20 + left, closeY + offsetY, w - w * 6 / 10, h / 2);
                        }
                        //紫色球
                        if (techExtra != null && techExtra.purpleBalls != null && techExtra.purpleBalls[i - startIndex] > 0L) {
                            painter.setColor(Color.rgb(0, 0, 85));
                            painter.fillRect(left, offsetY + openY - 1 - h / 2, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 119));
                            painter.fillRect(w * 2 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 153));
                            painter.fillRect(w * 3 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 187));
                            painter.fillRect(w * 4 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 221));
                            painter.fillRect(w * 5 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 255));
                            painter.fillRect(w * 6 / 20 + left, offsetY + openY - 1 - h / 2, w - w * 6 / 10, h / 2);
                        }
                        //红色箭头
                        if (techExtra != null && techExtra.upArrows != null && techExtra.upArrows[i - startIndex] > 0L) {
                            // The up arrow is centred on x, a few pixels below the open.
                            painter.setColor(Color.rgb(255, 25, 0));
                            painter.drawText("↑", offsetX + x - measureText("↑") / 2.0F, offsetY + openY - 1 + 5);
                        }
                        //红色箭头上的数字
                        if (techExtra != null && techExtra.markFlag1 != null && techExtra.markFlag1[i - startIndex] > 0L && techExtra != null && techExtra.markValue1 != null) {
                            // The number from markValue1 is drawn half a body lower than the up
                            // arrow.
                            painter.setColor(Color.rgb(255, 25, 0));
                            String text = AppUtil.formatValue(techExtra.markValue1[i - startIndex], valueScale, 2);
                            float textX = offsetX + x - measureText(AppUtil.formatValue(techExtra.markValue1[i - startIndex], valueScale, 2)) / 2.0F;
                            int textY = openY + offsetY - 1 + 5;
                            painter.drawText(text, textX, h / 2 + textY);
                        }
                    }
                } else {
                    int h;
                    if (closeY - openY < 2) {
                        h = 2;
                        openY--;
                    } else {
                        h = closeY - openY;
                    }
                    if (!showIndicator) {
                        if (bars.closes[i - startIndex] == bars.opens[i - startIndex]) { //十字星
                            if (i - startIndex > 1) {
                                if (bars.closes[i - startIndex] > bars.closes[i - startIndex - 1]) {
                                    painter.setColor(riseColor);
                                } else if (bars.closes[i - startIndex] < bars.closes[i - startIndex - 1]) {
                                    painter.setColor(fallColor);
                                } else {
                                    painter.setColor(axisColor);
                                }
                            } else {
                                painter.setColor(axisColor);
                            }
                        } else {
                            painter.setColor(fallColor);
                        }
                    }
                    painter.drawLine(offsetX + x, offsetY + highY, offsetX + x, offsetY + lowY);
                    painter.fillRect(xPoints[i - startIndex] - half + offsetX - 1, offsetY + openY, barWidth + 1, h);
                    int left = xPoints[i - startIndex] - half + offsetX;
                    int w = barWidth + 1;
                    if (appContext.offsetC == 1) {
                        //黄色球
                        if (techExtra != null && techExtra.yellowBalls != null && techExtra.yellowBalls[i - startIndex] > 0L) {
                            // On a falling bar the open is on top, so the yellow and purple bands
                            // start at the open and the blue band ends at the close.
                            painter.setColor(Color.rgb(255, 51, 0));
                            painter.fillRect(left, offsetY + openY - 1, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(255, 102, 0));
                            painter.fillRect(w * 2 / 20 + left, offsetY + openY - 1, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 153, 0));
                            painter.fillRect(w * 3 / 20 + left, offsetY + openY - 1, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 187, 0));
                            painter.fillRect(w * 4 / 20 + left, offsetY + openY - 1, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 221, 0));
                            painter.fillRect(w * 5 / 20 + left, offsetY + openY - 1, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(255, 255, 0));
                            painter.fillRect(w * 6 / 20 + left, offsetY + openY - 1, w - w * 6 / 10, h / 2);
                        }
                        //蓝色球
                        if (techExtra != null && techExtra.blueBalls != null && techExtra.blueBalls[i - startIndex] > 0L) {
                            painter.setColor(Color.rgb(0, 68, 255));
                            painter.fillRect(left, offsetY + closeY - h / 2, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(0, 119, 255));
                            painter.fillRect(w * 2 / 20 + left, offsetY + closeY - h / 2, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(17, 153, 255));
                            painter.fillRect(w * 3 / 20 + left, offsetY + closeY - h / 2, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(34, 187, 255));
                            painter.fillRect(w * 4 / 20 + left, offsetY + closeY - h / 2, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(51, 221, 255));
                            painter.fillRect(w * 5 / 20 + left, offsetY + closeY - h / 2, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(51, 255, 255));
                            painter.fillRect(w * 6 / 20 + left, closeY + offsetY - h / 2, w - w * 6 / 10, h / 2);
                        }
                        //紫色球
                        if (techExtra != null && techExtra.purpleBalls != null && techExtra.purpleBalls[i - startIndex] > 0L) {
                            painter.setColor(Color.rgb(0, 0, 85));
                            painter.fillRect(left, offsetY + openY - 1, w - w / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 119));
                            painter.fillRect(w * 2 / 20 + left, offsetY + openY - 1, w - w * 2 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 153));
                            painter.fillRect(w * 3 / 20 + left, offsetY + openY - 1, w - w * 3 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 187));
                            painter.fillRect(w * 4 / 20 + left, offsetY + openY - 1, w - w * 4 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 221));
                            painter.fillRect(w * 5 / 20 + left, offsetY + openY - 1, w - w * 5 / 10, h / 2);
                            painter.setColor(Color.rgb(0, 0, 255));
                            painter.fillRect(w * 6 / 20 + left, openY + offsetY - 1, w - w * 6 / 10, h / 2);
                        }
                        //绿色箭头
                        if (techExtra != null && techExtra.downArrows != null && techExtra.downArrows[i - startIndex] > 0L) {
                            painter.setColor(Color.rgb(0, 255, 0));
                            // The down arrow is placed from highY and the body height, and is
                            // centred using the width of the up-arrow glyph.
                            painter.drawText("↓", offsetX + x - measureText("↑") / 2.0F, highY - h / 2 + 5);
                        }
                        //绿色箭头上的数字
                        if (techExtra != null && techExtra.markFlag4 != null && techExtra.markFlag4[i - startIndex] > 0L && techExtra != null && techExtra.markValue4 != null) {
                            painter.setColor(Color.rgb(0, 255, 0));
                            painter.drawText(AppUtil.formatValue(techExtra.markValue4[i - startIndex], valueScale, 2),
                                    offsetX + x - measureText(AppUtil.formatValue(techExtra.markValue4[i - startIndex], valueScale, 2)) / 2.0F,
                                    highY + offsetY - 1 - h + 10);
                        }
                    }
                }
                //最后一根K线的星标
                if (appContext.offsetC == 1 && i == xPoints.length + startIndex - 1) {
                    // Only the last visible bar gets a star, chosen from the last entries of the
                    // overlay arrays: hollow wins over solid, and with neither an empty string is
                    // drawn.
                    painter.setColor(riseColor);
                    String star = "";
                    if (techExtra != null && techExtra.hollowStars != null && techExtra.hollowStars[techExtra.hollowStars.length - 1] > 0L) {
                        star = "☆";
                    } else if (techExtra != null && techExtra.solidStars != null && techExtra.solidStars[techExtra.solidStars.length - 1] > 0L) {
                        star = "★";
                    }
                    painter.drawText(star, offsetX + x - measureText(star) / 2.0F, offsetY + lowY);
                }
                //交易标记
                if (pageInfo.pageType == 1606 && priceData.tradeMarks != null) {
                    String marks = priceData.tradeMarks[i];
                    int rowCount = LinkRequest.countOf(marks, 13);
                    if (!AppUtil.isEmpty(marks) && rowCount > 0) {
                        String[][] markInfos = LinkRequest.splitRows(marks, rowCount);
                        if (markInfos != null) {
                            for (int k = 0; k < markInfos.length; k++) {
                                int markY = (int) (bottomY - pixels * (AppUtil.toFloat(markInfos[k][1]) * AppUtil.powers[valueScale] - minValue) / AppUtil.powers[scale]);
                                markers.add(new MarkItem(priceData.dates[i], drawMarkerIcon(painter, AppUtil.toInt(markInfos[k][0]), x, markY + offsetY, (barWidth + 6) / 2)));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Computes MACD over all loaded bars so the averages are warmed up, but stores only bars from
     * startIndex, up to count of them. Bar 0 seeds each EMA with its own close. line3 gets DIF =
     * short - long, line2 gets DEA (an EMA of DIF) and line1 the histogram 2 * (DIF - DEA).
     * Example with params 12, 26, 9 and closes 100, 110: bar 1 has short 101, long 100, DIF 1, DEA
     * 0 and histogram 2. Nothing is computed unless exactly three parameters are given.
     */
    private void calcMacd(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null && params != null && params.length == 3) {
            long shortEma = 0L;
            long dea = 0L;
            long longEma = 0L;
            int j = 0;
            for (int i = 0; i < lineWidth; i++) {
                if (i > 0) {
                    shortEma = calcEma(snapshot.closes[i], params[0], shortEma);
                    longEma = calcEma(snapshot.closes[i], params[1], longEma);
                    dea = calcEma(shortEma - longEma, params[2], dea);
                } else {
                    shortEma = calcEma(snapshot.closes[i], params[0], snapshot.closes[i]);
                    longEma = calcEma(snapshot.closes[i], params[1], snapshot.closes[i]);
                    dea = calcEma(shortEma - longEma, params[2], shortEma - longEma);
                }
                if (i >= startIndex) {
                    drawData.line3[j] = shortEma - longEma;
                    drawData.line2[j] = dea;
                    drawData.line1[j] = 2L * (drawData.line3[j] - drawData.line2[j]);
                    j++;
                    if (j >= count) {
                        return;
                    }
                }
            }
        }
    }

    //成交量及量均线
    private void computeVolumeCoords(QuoteSnapshot snapshot, Rect2 area, int startIndex, int count, long range) {
        // Volume bars rest on a zero baseline: y = bottom - pixels * volume / F, where the range
        // is the largest visible volume. The averages use periods from settings row 3, columns 2
        // to 4; the first fills line2 and volumeMa1Y, and the second fills line3 and volumeMa2Y.
        // The warm-up and slot rules match computeMaCoords, and a period of 0 or less only
        // advances the loop.
        if (range != 0L && snapshot != null) {
            int scale = calcScale(area.height(), range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            int bottomY = area.top + area.height();
            int j = 0;
            for (int i = startIndex; i < startIndex + count; i++) {
                drawData.line1[j] = snapshot.volumes[i];
                layoutRects3.volumeY[j] = (int) (bottomY - pixels * snapshot.volumes[i] / AppUtil.powers[scale]);
                j++;
            }
            int line = 1;
            for (int m = 2; m <= 4; m++) {
                if (!appContext.gridData[3][m].equals("-1")) {
                    int period = AppUtil.toInt(appContext.gridData[3][m]);
                    long total = 0L;
                    int k = 0;
                    int n = 0;
                    for (int i = startIndex - period >= 0 ? startIndex - (period - 1) : 0; i < startIndex + count; i++) {
                        n++;
                        total += snapshot.volumes[i];
                        long ma;
                        if (n == period && period > 0) {
                            ma = total / period;
                        } else {
                            if (n <= period || period <= 0) {
                                k = i + startIndex < period - 1 ? k + 1 : k;
                                continue;
                            }
                            total -= snapshot.volumes[i - period];
                            ma = total / period;
                        }
                        int y = (int) (bottomY - pixels * ma / AppUtil.powers[scale]);
                        switch (line) {
                            case 1:
                                drawData.line2[k] = ma;
                                layoutRects3.volumeMa1Y[k] = y;
                                break;
                            case 2:
                                drawData.line3[k] = ma;
                                layoutRects3.volumeMa2Y[k] = y;
                                break;
                            default:
                                break;
                        }
                        k++;
                    }
                    line++;
                }
            }
        }
    }

    /**
     * Computes KDJ over all loaded bars and stores from startIndex. RSV = (close - lowest low) * F
     * / (highest high - lowest low) over the last params[0] bars (fewer at the start), or 0 when
     * high equals low. K smooths RSV over params[1], D smooths K over params[2], and J = 3K - 2D.
     * Example with F = 100: high 120, low 100 and close 115 give RSV 75; with params[1] = 3 and a
     * previous K of 50, K = (75 + 100) / 3 = 58.
     */
    private void calcKdj(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null) {
            long k = 0L;
            long low = 0L;
            long high = 0L;
            long d = 0L;
            int j = 0;
            for (int i = 0; i < lineWidth; i++) {
                long jValue;
                // Bar 0 uses only its own range and seeds both K and D from 0.
                if (i == 0) {
                    k = calcSmooth(snapshot.highs[i] != snapshot.lows[i] ? (snapshot.closes[i] - snapshot.lows[i]) * AppUtil.powers[valueScale] / (snapshot.highs[i] - snapshot.lows[i]) : 0L, params[1],
                            1L, 0L);
                    d = calcSmooth(k, params[2], 1L, 0L);
                    jValue = 3L * k - 2L * d;
                } else if (i <= params[0] - 1) {
                    for (int m = 0; m <= i; m++) {
                        if (m == 0) {
                            high = snapshot.highs[m];
                            low = snapshot.lows[m];
                        } else {
                            if (high < snapshot.highs[m]) {
                                high = snapshot.highs[m];
                            }
                            if (low > snapshot.lows[m]) {
                                low = snapshot.lows[m];
                            }
                        }
                    }
                    k = calcSmooth(high != low ? (snapshot.closes[i] - low) * AppUtil.powers[valueScale] / (high - low) : 0L, params[1], 1L, k);
                    d = calcSmooth(k, params[2], 1L, d);
                    jValue = 3L * k - 2L * d;
                } else {
                    for (int m = i + 1 - params[0]; m <= i; m++) {
                        if (m == i + 1 - params[0]) {
                            high = snapshot.highs[m];
                            low = snapshot.lows[m];
                        } else {
                            if (high < snapshot.highs[m]) {
                                high = snapshot.highs[m];
                            }
                            if (low > snapshot.lows[m]) {
                                low = snapshot.lows[m];
                            }
                        }
                    }
                    k = calcSmooth(high != low ? (snapshot.closes[i] - low) * AppUtil.powers[valueScale] / (high - low) : 0L, params[1], 1L, k);
                    d = calcSmooth(k, params[2], 1L, d);
                    jValue = 3L * k - 2L * d;
                }
                if (i >= startIndex) {
                    drawData.line1[j] = k;
                    drawData.line2[j] = d;
                    drawData.line3[j] = jValue;
                    j++;
                    if (j >= count) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Computes two RSI lines, for params[0] and params[1]. Until a period is reached, gains and
     * losses are summed. At the period, the first value comes from the sums and the averages are
     * seeded at ten times their size for an extra digit. After that each average moves by (avg *
     * (p - 1) + change * 10) / p. The output (S * up / (up + down) + 5) / 10, with S =
     * powers[valueScale + 1], rounds to the nearest unit.
     */
    private void calcRsi(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null) {
            int scale = (int) AppUtil.powers[valueScale + 1];
            int j = 0;
            long upSum1 = 0L;
            long downSum1 = 0L;
            long upSum2 = 0L;
            long downSum2 = 0L;
            long upAvg1 = 0L;
            long downAvg1 = 0L;
            long upAvg2 = 0L;
            long downAvg2 = 0L;
            for (int i = 0; i < lineWidth; i++) {
                if (i == 0) {
                    drawData.line1[j] = 0L;
                    drawData.line2[j] = 0L;
                } else {
                    if (i < params[0]) {
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            upSum1 += snapshot.closes[i] - snapshot.closes[i - 1];
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            downSum1 += snapshot.closes[i - 1] - snapshot.closes[i];
                        }
                        drawData.line1[j] = 0L;
                    } else if (i == params[0]) {
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            upSum1 += snapshot.closes[i] - snapshot.closes[i - 1];
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            downSum1 += snapshot.closes[i - 1] - snapshot.closes[i];
                        }
                        upAvg1 = 10L * upSum1 / params[0];
                        downAvg1 = 10L * downSum1 / params[0];
                        if (upAvg1 + downAvg1 != 0L) {
                            drawData.line1[j] = (scale * upSum1 / (upSum1 + downSum1) + 5L) / 10L;
                        } else {
                            drawData.line1[j] = 0L;
                        }
                    } else {
                        long up;
                        long down;
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            up = upAvg1 * (params[0] - 1) + (snapshot.closes[i] - snapshot.closes[i - 1]) * 10L;
                            down = downAvg1 * (params[0] - 1);
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            up = upAvg1 * (params[0] - 1);
                            down = downAvg1 * (params[0] - 1) + (snapshot.closes[i - 1] - snapshot.closes[i]) * 10L;
                        } else {
                            up = upAvg1 * (params[0] - 1);
                            down = downAvg1 * (params[0] - 1);
                        }
                        upAvg1 = up / params[0];
                        downAvg1 = down / params[0];
                        if (upAvg1 + downAvg1 != 0L) {
                            drawData.line1[j] = (scale * upAvg1 / (upAvg1 + downAvg1) + 5L) / 10L;
                        } else {
                            drawData.line1[j] = 0L;
                        }
                    }
                    if (i < params[1]) {
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            upSum2 += snapshot.closes[i] - snapshot.closes[i - 1];
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            downSum2 += snapshot.closes[i - 1] - snapshot.closes[i];
                        }
                        drawData.line2[j] = 0L;
                    } else if (i == params[1]) {
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            upSum2 += snapshot.closes[i] - snapshot.closes[i - 1];
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            downSum2 += snapshot.closes[i - 1] - snapshot.closes[i];
                        }
                        upAvg2 = 10L * upSum2 / params[1];
                        downAvg2 = 10L * downSum2 / params[1];
                        if (upAvg2 + downAvg2 != 0L) {
                            drawData.line2[j] = (scale * upSum2 / (upSum2 + downSum2) + 5L) / 10L;
                        } else {
                            drawData.line2[j] = 0L;
                        }
                    } else {
                        long up;
                        long down;
                        if (snapshot.closes[i] > snapshot.closes[i - 1]) {
                            up = upAvg2 * (params[1] - 1) + (snapshot.closes[i] - snapshot.closes[i - 1]) * 10L;
                            down = downAvg2 * (params[1] - 1);
                        } else if (snapshot.closes[i] < snapshot.closes[i - 1]) {
                            up = upAvg2 * (params[1] - 1);
                            down = downAvg2 * (params[1] - 1) + (snapshot.closes[i - 1] - snapshot.closes[i]) * 10L;
                        } else {
                            up = upAvg2 * (params[1] - 1);
                            down = downAvg2 * (params[1] - 1);
                        }
                        upAvg2 = up / params[1];
                        downAvg2 = down / params[1];
                        if (upAvg2 + downAvg2 != 0L) {
                            drawData.line2[j] = (scale * upAvg2 / (upAvg2 + downAvg2) + 5L) / 10L;
                        } else {
                            drawData.line2[j] = 0L;
                        }
                    }
                }
                // Until startIndex, j stays 0, so every earlier bar writes slot 0 and is
                // overwritten; from startIndex on each bar gets its own slot, until count slots
                // are filled.
                if (i >= startIndex && ++j >= count) {
                    return;
                }
            }
            return;
        }
    }

    /**
     * Williams %R for a single period (the n loop runs once), computed only when valueScale is at
     * least 2. The value is (highest high - close) * 100 / (highest high - lowest low) over
     * params[0] bars. It is 0 for flat windows and before the first full window, then scaled by
     * powers[valueScale - 2] for visible bars. Example: high 120, low 100 and close 105 give 75.
     */
    private void calcWr(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null && valueScale >= 2 && snapshot != null) {
            int scale = (int) AppUtil.powers[valueScale - 2];
            int j = 0;
            long high = 0L;
            long low = 0L;
            for (int n = 0; n < 1; n++) {
                if (params[n] <= 0) {
                    for (int i = 0; i < lineWidth; i++) {
                        drawData.line1[j] = 0L;
                    }
                } else {
                    for (int i = 0; i < lineWidth; i++) {
                        if (i < params[n] - 1) {
                            drawData.line1[j] = 0L;
                        } else {
                            for (int m = i + 1 - params[n]; m <= i; m++) {
                                if (m == i + 1 - params[n]) {
                                    high = snapshot.highs[m];
                                    low = snapshot.lows[m];
                                } else {
                                    if (high < snapshot.highs[m]) {
                                        high = snapshot.highs[m];
                                    }
                                    if (low > snapshot.lows[m]) {
                                        low = snapshot.lows[m];
                                    }
                                }
                            }
                            if (high != low) {
                                drawData.line1[j] = (high - snapshot.closes[i]) * 100L / (high - low);
                            } else {
                                drawData.line1[j] = 0L;
                            }
                        }
                        if (i >= startIndex) {
                            drawData.line1[j] *= scale;
                            if (++j >= count) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts rising closes in windows of params[0] bars. i is an offset from base = startIndex -
     * span, so bar base + i ends the window, and only bars above index 0 can count. A full window
     * writes ups * S / params[0] with S = powers[valueScale]; four rises in six bars give 4S / 6.
     * When the window would start before bar 0, a running ratio over bars 0..i is written instead,
     * with bar 0 counted as a rise when i is 0.
     */
    private void calcPsy(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null) {
            int scale = (int) AppUtil.powers[valueScale];
            int span = params[0] - 1;
            int j = 0;
            int base = startIndex - span;
            for (int i = 0; i < span + count && i < lineWidth && j < drawData.line1.length; i++) {
                int ups = 0;
                if (i >= span) {
                    for (int m = i - span; m <= i; m++) {
                        if (base + m > 0 && base + m < snapshot.closes.length && snapshot.closes[base + m] > snapshot.closes[base + m - 1]) {
                            ups++;
                        }
                    }
                    drawData.line1[j] = ups * scale / params[0];
                    j++;
                } else if (base + i < 0) {
                    if (i == 0) {
                        ups = 1;
                    }
                    for (int m = 1; m <= i; m++) {
                        if (m < snapshot.closes.length && snapshot.closes[m] > snapshot.closes[m - 1]) {
                            ups++;
                        }
                    }
                    drawData.line1[j] = ups * scale / (i + 1);
                    j++;
                }
            }
        }
    }

    /**
     * Sets StockCode, StartPos and MaxCount for the overlay and fund-flow requests and returns
     * null, leaving the parameters on req. Once a tech reply has cleared enabled, a silent request
     * for already loaded data asks from position 0 for calcLoadCount(2), which is 1. Otherwise it
     * uses scrollOffsetX and pageLoadCount.
     */
    private byte[] buildGridRequest(LinkRequest req) throws Exception {
        if (!AppUtil.isEmpty(shownStockCode)) {
            try {
                req.clearParams();
                req.addParam("StockCode", shownStockCode);
                if (req.silent && lineWidth > 0 && !enabled) {
                    req.addParam("StartPos", "0");
                    req.addParam("MaxCount", "" + calcLoadCount(2));
                } else {
                    req.addParam("StartPos", "" + scrollOffsetX);
                    req.addParam("MaxCount", "" + pageLoadCount);
                }
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
        return null;
    }

    /**
     * Bollinger bands: MID is the mean of the last params[0] closes, the deviation is the
     * truncated square root of the mean squared difference, and UP and LOW are MID plus and minus
     * params[1] deviations. Closes before bar 0 are left out of the sums, but the divisor stays
     * params[0]. Example: closes 10, 12, 14 with params 3 and 2 give MID 12, squares 8, 8 / 3 = 2,
     * root 1, UP 14 and LOW 10.
     */
    private void calcBoll(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null) {
            int span = params[0] - 1;
            int j = 0;
            int base = startIndex - span;
            for (int i = 0; i < span + count && i < lineWidth; i++) {
                // Warm-up offsets write zeros to slot 0, and the first full window overwrites it,
                // so slot j ends up with the bands for bar startIndex + j.
                if (i < params[0] - 1) {
                    drawData.line1[j] = 0L;
                    drawData.line2[j] = 0L;
                    drawData.line3[j] = 0L;
                } else {
                    long sum = 0L;
                    for (int m = i - span; m <= i; m++) {
                        if (base + m >= 0 && base + m < snapshot.closes.length) {
                            sum += snapshot.closes[base + m];
                        }
                    }
                    drawData.line1[j] = sum / params[0];
                    //标准差
                    long squares = 0L;
                    for (int m = i - span; m <= i; m++) {
                        if (base + m >= 0 && base + m < snapshot.closes.length) {
                            squares += (snapshot.closes[base + m] - drawData.line1[j]) * (snapshot.closes[base + m] - drawData.line1[j]);
                        }
                    }
                    long std = (long) Math.sqrt(squares / params[0]);
                    drawData.line2[j] = drawData.line1[j] + params[1] * std;
                    drawData.line3[j] = drawData.line1[j] - std * params[1];
                    j++;
                }
            }
        }
    }

    /**
     * Builds the K-line request parameters and returns null, leaving them on req. Besides the
     * range fields it sends the cycle as StockIndex and the custom count as Volume (itemHeight for
     * cycle 8, gridCols for cycle 7, else 0). It also sends the klineFuquan flag as BankDirection,
     * the account flag string and the market number.
     */
    private byte[] buildTechRequest(LinkRequest req) throws Exception {
        if (!AppUtil.isEmpty(shownStockCode)) {
            try {
                req.clearParams();
                req.addParam("StockCode", shownStockCode);
                if (req.silent && lineWidth > 0 && !enabled) {
                    req.addParam("StartPos", "0");
                    req.addParam("MaxCount", "" + calcLoadCount(2));
                } else {
                    req.addParam("StartPos", "" + scrollOffsetX);
                    req.addParam("MaxCount", "" + pageLoadCount);
                }
                req.addParam("StockIndex", "" + stockIndex);
                String volume = "" + (stockIndex == 8 ? appContext.itemHeight : stockIndex == 7 ? appContext.gridCols : 0);
                req.addParam("Volume", volume);
                req.addParam("Direction", "" + direction);
                req.addParam("BankDirection", "" + appContext.klineFuquan);
                req.addParam("level", "");
                req.addParam("title", AppConfig.config.showBranch ? "1" : "0");
                req.addParam("yybcode", AppConfig.config.showBranch ? "1" : "0");
                req.addParam("AccountIndex", appContext.getFlagString());
                req.addParam("NewMarketNo", "" + FormBase.stockType);
                // Each sent value is logged under the tag TechCanvas; the logged Level=2 is fixed
                // text, while the level parameter actually sent is empty.
                Logger.log("TechCanvas", "StockCode=" + shownStockCode);
                Logger.log("TechCanvas", "StartPos=" + scrollOffsetX);
                Logger.log("TechCanvas", "MaxCount=" + pageLoadCount);
                Logger.log("TechCanvas", "StockIndex=" + stockIndex);
                Logger.log("TechCanvas", "volume=" + volume);
                Logger.log("TechCanvas", "Direction=" + direction);
                Logger.log("TechCanvas", "BankDirection=" + appContext.klineFuquan);
                Logger.log("TechCanvas", "Level=2");
                Logger.log("TechCanvas", "title=" + (AppConfig.config.showBranch ? "1" : "0"));
                Logger.log("TechCanvas", "yybcode=" + (AppConfig.config.showBranch ? "1" : "0"));
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
        return null;
    }

    /**
     * Decodes the Base64 Grid into overlay records of 34 four-byte integers (136 bytes each),
     * mapped to seriesA..seriesZ and seriesUpperA..seriesUpperH. Records are read only while
     * gridData is still null; later replies set the count to 0 and change nothing until resetState
     * clears it. The arrays hold lineWidth entries, so a larger MaxCount ends the loop in the
     * empty catch and drops the rest. The method always returns true.
     */
    private boolean parseGridResponse(LinkRequest req) {
        int offset = 0;
        int recordCount = req.response.getInt("MaxCount");
        byte[] packData = req.response.getBytes("Grid");
        if (packData != null) {
            packData = Base64.decode(packData, 0, packData.length, Base64.DEFAULT);
        }
        // A missing Grid gives a length of -1 and skips the parse.
        if ((packData == null ? -1 : packData.length) >= 0) {
            try {
                int j;
                if (gridData == null) {
                    gridData = new SeriesArrays(lineWidth);
                    j = 0;
                } else {
                    recordCount = 0;
                    j = 0;
                }
                for (; j < recordCount; j++) {
                    gridData.seriesA[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesB[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesC[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesD[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesE[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesF[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesG[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesH[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesI[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesJ[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesK[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesL[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesM[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesN[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesO[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesP[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesQ[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesR[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesS[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesT[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesU[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesV[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesW[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesX[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesY[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesZ[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperA[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperB[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperC[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperD[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperE[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperF[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperG[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    gridData.seriesUpperH[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Same pattern for fund-flow data: 12-byte records of date, main value and retail value, read
     * only into a newly created indicatorData of lineWidth entries.
     */
    private boolean parseIndicatorResponse(LinkRequest req) {
        int offset = 0;
        int recordCount = req.response.getInt("MaxCount");
        byte[] packData = req.response.getBytes("Grid");
        if (packData != null) {
            packData = Base64.decode(packData, 0, packData.length, Base64.DEFAULT);
        }
        if ((packData == null ? -1 : packData.length) >= 0) {
            try {
                int j;
                if (indicatorData == null) {
                    indicatorData = new TripleValueArrays(lineWidth);
                    j = 0;
                } else {
                    recordCount = 0;
                    j = 0;
                }
                for (; j < recordCount; j++) {
                    indicatorData.dates[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    indicatorData.mainValues[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                    indicatorData.retailValues[j] = req.readInt(packData, offset, 4);
                    offset += 4;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Decodes a K-line reply, using errorNo as the number of records; zero or less returns false.
     * A non-silent reply resets all state and loads the bars fresh. A silent one merges into
     * priceData, overwriting the stored last bar, appending newer ones and growing the arrays when
     * needed. It then reads settlement prices, level-2 values and account flags for the new rows
     * and calls refreshData.
     */
    private boolean parseTechResponse(LinkRequest req) {
        try {
            Logger.log("TechCanvas", "===getTechData().j.errorNo=" + req.errorNo);
            if (req.errorNo <= 0) {
                return false;
            }
            // Only a first, non-retry load of cycle 0 is cached, the same rule onResponse uses.
            if (!req.retry && !req.silent && stockIndex == 0) {
                handleRequestCache(req);
            }
            if (!req.silent) {
                resetState();
            }
            // A reply shorter than requested sets hasMoreHistory, which changes how getPageCount
            // counts pages.
            if (!hasMoreHistory && !req.silent && req.errorNo < pageLoadCount - scrollOffsetX + 1) {
                hasMoreHistory = true;
            }
            AppUtil.setParam("PARAM_DATE_BEGIN", req.response.getString("BeginDate"));
            AppUtil.setParam("PARAM_DATE_END", req.response.getString("EndDate"));
            byte[] binData = req.response.getBytes("BinData");
            if ((binData == null ? -1 : binData.length) > 0) {
                // BinData holds the stock name up to a separator, followed by a Base64 block: byte
                // 0 is the decimals, byte 1 valueScale, bytes 2 to 5 the up limit, which may raise
                // maxValue, bytes 6 to 9 are read and dropped, and bytes 10 to 17 go to
                // totalAmount. Fund fields start at byte 18.
                int nameEnd = LinkRequest.findSeparator(binData, 0);
                stockName = new String(binData, 0, nameEnd).trim();
                int infoStart = nameEnd + 1;
                byte[] info = Base64.decode(binData, infoStart, binData.length - infoStart, Base64.DEFAULT);
                if (info.length > 0) {
                    int decimals = req.readInt(info, 0, 1); //小数位
                    // Only a decimals value of 4 or less is taken; otherwise the whole block,
                    // including valueScale, is ignored.
                    if (decimals <= 4) {
                        precision = decimals;
                        valueScale = req.readInt(info, 1, 1);
                        long upLimit = req.readInt(info, 2, 4); //涨停价
                        if (maxValue < upLimit) {
                            maxValue = upLimit;
                        }
                        req.readInt(info, 6, 4); //跌停价
                        totalAmount = req.readInt(info, 10, 8); //总量
                        // The fund kind with a second series reads two four-byte values at offsets
                        // 26 and 30; the other fund kind reads two rates at 18 and 22 and colors
                        // each by its sign.
                        if (appContext.isRetryCode(FormBase.stockType)) {
                            appContext.lastResult.setIncomePer10k(AppUtil.formatValue(req.readInt(info, 26, 4), valueScale, precision));
                            appContext.lastResult.setYield7d(AppUtil.formatValue(req.readInt(info, 30, 4), valueScale, 2) + "%");
                        } else if (appContext.isRefreshCode(FormBase.stockType)) {
                            int todayRate = req.readInt(info, 18, 4); //今日涨跌幅
                            appContext.lastResult.setTodayRate(AppUtil.formatValue(todayRate, 2, 2) + "%");
                            appContext.lastResult.setTodayRateColor(todayRate > 0 ? AppUtil.upColor : AppUtil.downColor);
                            int weekRate = req.readInt(info, 22, 4); //七日年化
                            appContext.lastResult.setWeekRate(AppUtil.formatValue(weekRate, 2, 2) + "%");
                            appContext.lastResult.setWeekRateColor(weekRate > 0 ? AppUtil.upColor : AppUtil.downColor);
                        }
                    }
                }
            }
            int row = 0;
            int firstRow = 0;
            byte[] packData = req.response.getBytes("Grid");
            if (packData != null) {
                packData = Base64.decode(packData, 0, packData.length, Base64.DEFAULT);
            }
            int packLen = packData == null ? -1 : packData.length;
            int offset = 0;
            if (packLen < 0) {
                return true;
            }
            //重复日期的序号
            Vector<String> dupIndexData = new Vector<>();
            // Records are 24 bytes long (date, open, high, low, close and volume as four-byte
            // ints); this pass reads only the dates, to find consecutive duplicates.
            int[] dates = new int[req.errorNo];
            for (int m = 0; m < req.errorNo; m++) {
                dates[m] = req.readInt(packData, offset, 4);
                offset += 24;
            }
            int recordCount;
            int readPos;
            if (priceData == null) {
                // First load: lineWidth is scrollOffsetX plus the records minus the duplicates.
                // Example: dates a, b, b, c, d give duplicate index 2 and a lineWidth of 4 when
                // scrollOffsetX is 0.
                lineWidth = scrollOffsetX + req.errorNo;
                recordCount = req.errorNo;
                for (int m = 1; m < req.errorNo; m++) {
                    if (dates[m] > 0 && dates[m - 1] == dates[m]) {
                        dupIndexData.add("" + m);
                    }
                }
                lineWidth -= dupIndexData.size();
                priceData = new QuoteSnapshot(lineWidth);
                readPos = 0;
                // On page type 1606 the owner page is also asked for its own request once the
                // first bars arrive.
                if (pageInfo.pageType == 1606) {
                    ownerPage.createReq(false);
                    row = 0;
                    readPos = 0;
                }
            } else {
                if (!req.silent) {
                    for (int m = 0; m < req.errorNo; m++) {
                        if (dates[m] == priceData.dates[0]) {
                            req.errorNo = m;
                        }
                    }
                    lineWidth += req.errorNo;
                    firstRow = 0;
                    recordCount = req.errorNo;
                    for (int m = 1; m < req.errorNo; m++) {
                        if (dates[m] > 0 && dates[m - 1] == dates[m]) {
                            dupIndexData.add("" + m);
                        }
                    }
                    lineWidth -= dupIndexData.size();
                    readPos = 0;
                    row = 0;
                } else {
                    // Silent refresh: errorNo is reduced by m for each record m whose date equals
                    // the stored last date, and reading starts at the first such record. The
                    // stored last bar is therefore overwritten with fresh values, and later
                    // records are appended. Example: 100 bars and reply dates c, d, e with d
                    // stored last give errorNo 2, firstRow 99 and lineWidth 101, and rows 99 and
                    // 100 get d and e.
                    int matchIndex = -1;
                    for (int m = 0; m < req.errorNo; m++) {
                        if (dates[m] == priceData.dates[priceData.dates.length - 1]) {
                            req.errorNo -= m;
                            if (matchIndex < 0) {
                                matchIndex = m;
                            }
                        }
                    }
                    if (matchIndex < 0) {
                        // No overlap: every record is new and goes after the last stored bar.
                        matchIndex = 0;
                        // With no overlap, lineWidth is increased first so firstRow lands one past
                        // the last stored bar. Example: 100 bars and a reply e, f give firstRow
                        // 100 and lineWidth 102, and rows 100 and 101 get e and f.
                        lineWidth++;
                    }
                    firstRow = lineWidth - 1;
                    lineWidth += req.errorNo - 1;
                    recordCount = lineWidth;
                    for (int m = 1; m < req.errorNo; m++) {
                        if (dates[m - 1] == dates[m]) {
                            dupIndexData.add("" + m);
                        }
                    }
                    lineWidth -= dupIndexData.size();
                    readPos = matchIndex * 24;
                    row = firstRow;
                }
                int shift;
                if (req.silent) {
                    shift = 0;
                } else {
                    shift = req.errorNo;
                }
                //数组扩容
                if (shift == 0 && priceData.dates.length < lineWidth) {
                    // Growth happens only for silent merges (shift 0) when the arrays are too
                    // short. A new snapshot of lineWidth entries receives the old arrays at the
                    // same positions, and the old arrays are released. The drawn window is
                    // dropped, and the cursor moves to the last bar of the current page.
                    drawData = null;
                    layoutRects3 = null;
                    QuoteSnapshot snapshot = priceData;
                    priceData = null;
                    priceData = new QuoteSnapshot(lineWidth);
                    int length = snapshot.dates.length;
                    System.arraycopy(snapshot.dates, 0, priceData.dates, shift, length);
                    snapshot.dates = null;
                    System.arraycopy(snapshot.opens, 0, priceData.opens, shift, length);
                    snapshot.opens = null;
                    System.arraycopy(snapshot.highs, 0, priceData.highs, shift, length);
                    snapshot.highs = null;
                    System.arraycopy(snapshot.lows, 0, priceData.lows, shift, length);
                    snapshot.lows = null;
                    System.arraycopy(snapshot.closes, 0, priceData.closes, shift, length);
                    snapshot.closes = null;
                    System.arraycopy(snapshot.volumes, 0, priceData.volumes, shift, length);
                    snapshot.volumes = null;
                    System.arraycopy(snapshot.bigOrderRatios, 0, priceData.bigOrderRatios, shift, length);
                    snapshot.bigOrderRatios = null;
                    System.arraycopy(snapshot.settlePrices, 0, priceData.settlePrices, shift, length);
                    snapshot.settlePrices = null;
                    System.arraycopy(snapshot.barColors, 0, priceData.barColors, shift, length);
                    snapshot.barColors = null;
                    System.arraycopy(snapshot.level2B, 0, priceData.level2B, shift, length);
                    snapshot.level2B = null;
                    System.arraycopy(snapshot.level2D, 0, priceData.level2D, shift, length);
                    snapshot.level2D = null;
                    System.arraycopy(snapshot.level2C, 0, priceData.level2C, shift, length);
                    snapshot.level2C = null;
                    System.arraycopy(snapshot.level2A, 0, priceData.level2A, shift, length);
                    snapshot.level2A = null;
                    System.arraycopy(snapshot.level2Sum, 0, priceData.level2Sum, shift, length);
                    snapshot.level2Sum = null;
                    System.arraycopy(snapshot.level2ColorB, 0, priceData.level2ColorB, shift, length);
                    snapshot.level2ColorB = null;
                    System.arraycopy(snapshot.level2ColorD, 0, priceData.level2ColorD, shift, length);
                    snapshot.level2ColorD = null;
                    System.arraycopy(snapshot.level2ColorC, 0, priceData.level2ColorC, shift, length);
                    snapshot.level2ColorC = null;
                    System.arraycopy(snapshot.level2ColorA, 0, priceData.level2ColorA, shift, length);
                    snapshot.level2ColorA = null;
                    if (snapshot.tradeMarks != null) {
                        System.arraycopy(snapshot.tradeMarks, 0, priceData.tradeMarks, shift, length);
                    }
                    snapshot.tradeMarks = null;
                    cursorIndex = lineWidth - pageSize * pageOffset - 1;
                }
            }
            // The reply's Volume multiplier scales every volume; values below 1 are raised to 1.
            int volumeRate = Math.max(1, req.response.getInt("Volume")); //量的倍率
            int skipped = 0;
            // row starts at firstRow for silent merges and at 0 otherwise, and readPos starts at
            // the first overlapping record.
            for (; row < recordCount; row++) {
                priceData.dates[row - skipped] = req.readInt(packData, readPos, 4);
                readPos += 4;
                priceData.opens[row - skipped] = req.readInt(packData, readPos, 4);
                readPos += 4;
                priceData.highs[row - skipped] = req.readInt(packData, readPos, 4);
                readPos += 4;
                priceData.lows[row - skipped] = req.readInt(packData, readPos, 4);
                readPos += 4;
                priceData.closes[row - skipped] = req.readInt(packData, readPos, 4);
                readPos += 4;
                priceData.volumes[row - skipped] = req.readUInt(packData, readPos, 4) * volumeRate;
                readPos += 4;
                // After a row listed as a duplicate is written, skipped grows, so the next record
                // overwrites it and the first of two equal dates is kept. Example: dates a, b, b,
                // c fill slots with a and b, then the second b is replaced by c.
                skipped = row > 0 && dupIndexData.size() > skipped && row == AppUtil.toInt(dupIndexData.elementAt(skipped)) ? skipped + 1 : skipped;
            }
            // The extra data is read only when new rows were written, from firstRow up to
            // recordCount.
            if (firstRow < recordCount) {
                // stocktype is used instead when NewMarketNo is negative.
                stockType = req.response.getInt("NewMarketNo");
                if (stockType < 0) {
                    stockType = req.response.getInt("stocktype");
                }
                if (appContext.isRefreshCode(FormBase.stockType)) {
                    periodIndex = 2;
                }
                byte[] accountList = req.response.getBytes("AccountList");
                if (accountList != null) {
                    accountList = Base64.decode(accountList, 0, accountList.length, Base64.DEFAULT);
                }
                if ((accountList == null ? -1 : accountList.length) > 0) {
                    int pos = 0;
                    // Settlement prices take four bytes per new row and feed the change figures in
                    // updateTipValues.
                    for (int m = firstRow; m < recordCount; m++) {
                        priceData.settlePrices[m] = req.readInt(accountList, pos, 4);
                        pos += 4;
                    }
                }
                String level = req.response.getString("level");
                byte[] level2Data = req.response.getBytes("level2bin");
                if (level2Data != null) {
                    level2Data = Base64.decode(level2Data, 0, level2Data.length, Base64.DEFAULT);
                }
                int level2Len = level2Data == null ? -1 : level2Data.length;
                int pos = 0;
                // Level-2 data is used only when the reply's level is 2. Each row has four ints;
                // each is tracked for the largest absolute value, A + B is stored as the sum, and
                // every value gets a sign color.
                if (level != null && level.equals("2") && level2Len > 0) {
                    for (int m = firstRow; m < recordCount; m++) {
                        priceData.level2A[m] = req.readInt(level2Data, pos, 4);
                        pos += 4;
                        trackMaxAbs(priceData.level2A[m]);
                        priceData.level2B[m] = req.readInt(level2Data, pos, 4);
                        pos += 4;
                        trackMaxAbs(priceData.level2B[m]);
                        priceData.level2C[m] = req.readInt(level2Data, pos, 4);
                        pos += 4;
                        trackMaxAbs(priceData.level2C[m]);
                        priceData.level2D[m] = req.readInt(level2Data, pos, 4);
                        pos += 4;
                        trackMaxAbs(priceData.level2D[m]);
                        priceData.level2Sum[m] = priceData.level2A[m] + priceData.level2B[m];
                        priceData.level2ColorA[m] = pickColorBySign(priceData.level2A[m]);
                        priceData.level2ColorB[m] = pickColorBySign(priceData.level2B[m]);
                        priceData.level2ColorC[m] = pickColorBySign(priceData.level2C[m]);
                        priceData.level2ColorD[m] = pickColorBySign(priceData.level2D[m]);
                    }
                }
                //开启关闭标记
                byte[] accountData = req.response.getBytes("Account");
                if (accountData != null) {
                    accountData = Base64.decode(accountData, 0, accountData.length, Base64.DEFAULT);
                }
                int accountLen = accountData == null ? -1 : accountData.length;
                int flagPos = 0;
                // Account flags take one byte per new row and become bar colors: 0 gives the axis
                // color, 1 up, 2 a fixed color and anything else down. Without them, colored-bar
                // mode is switched off.
                if (accountLen > 0) {
                    hasAccountFlags = true;
                    // firstRow advances in this loop, so after it firstRow no longer marks the
                    // first new row.
                    for (; firstRow < recordCount; firstRow++) {
                        long flag = req.readInt(accountData, flagPos, 1);
                        flagPos++;
                        priceData.barColors[firstRow] = flag == 0L ? axisColor : flag == 1L ? AppUtil.upColor : flag == 2L ? -22016 : AppUtil.downColor;
                    }
                } else {
                    hasAccountFlags = false;
                    showIndicator = false;
                }
                useDefaultIndicator = false;
                int accountIndex = req.response.getInt("AccountIndex");
                // Account details are updated only when flagQ is set and the reply names a
                // positive AccountIndex.
                if (appContext.flagQ && accountIndex > 0) {
                    appContext.updateAccount(req, stockType);
                }
            }
            refreshData();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return true;
    }

    /**
     * Sends the non-silent overlay request (action 20181); its reply reaches parseGridResponse
     * through getData, and requestPending stays set until initData clears it.
     */
    public void requestReferenceData() {
        requestPending = true;
        LinkRequest req = new LinkRequest(20181, 0, this);
        if (req != null) {
            req.silent = false;
            req.send();
        }
    }

    /**
     * Clears all loaded data and view state so the next reply starts a fresh first load. This
     * covers offsets, ranges, the title, the three data sets, the cursor, the page position, the
     * history flag and the drawn window; pageLoadCount returns to the first-load size. The shared
     * quote result is replaced only when TechCycleLayout has a quote view.
     */
    public void resetState() {
        scrollOffsetX = 0;
        amountTotal = 0L;
        maxValue = 0L;
        minValue = 0L;
        pageInfo.title = "";
        gridData = null;
        indicatorData = null;
        priceData = null;
        crossMode = false;
        pageOffset = 0;
        cursorIndex = 0;
        pageLoadCount = calcLoadCount(0);
        drawData = null;
        resetScroll();
        layoutRects3 = null;
        hasMoreHistory = false;
        if (TechCycleLayout.quoteView != null) {
            appContext.lastResult = new QuoteData();
            TechCycleLayout.quoteView.initData();
        }
    }

    /**
     * Returns the dates array itself, not a copy. Growth replaces priceData, so a held reference
     * stops following new bars, and the call throws when nothing is loaded.
     */
    public long[] getDateKeys() {
        return priceData.dates;
    }

    /**
     * Reallocates line1..line3 to the visible count, recomputes the selected lower-pane indicator
     * and then the tip table. drawData must exist, so refreshPageData has to have run. Page types
     * 1604 and 1606 skip the indicator, and an unknown selection falls back to VOL and calls this
     * method once more.
     */
    public void updateIndicator() {
        drawData.line1 = null;
        drawData.line2 = null;
        drawData.line3 = null;
        drawData.line1 = new long[getVisibleCount()];
        drawData.line2 = new long[getVisibleCount()];
        drawData.line3 = new long[getVisibleCount()];
        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
            if (showIndicator && useDefaultIndicator) {
                computeBigOrder(priceData, topRectMobile, startIndex, getVisibleCount());
            } else {
                switch (selectedIndex) {
                    case 3: //VOL
                        computeVolumeCoords(priceData, topRectMobile, startIndex, getVisibleCount(), amountTotal);
                        break;
                    case 4: //MACD
                        calcMacd(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 5: //KDJ
                        calcKdj(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 6: //RSI
                        calcRsi(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 7: //WR
                        calcWr(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 8: //PSY
                        calcPsy(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 9: //BOLL
                        calcBoll(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 10: //CCI
                        calcCci(priceData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    case 11: //资金指数
                        fillFundFlow(indicatorData, startIndex, getVisibleCount(), getIndicatorParams(selectedIndex));
                        break;
                    default:
                        selectedIndex = 3;
                        updateIndicator();
                        break;
                }
            }
        }
        updateTipValues();
    }

    /**
     * Full recompute after a change in data or size. With no bars it only lays out and paints an
     * empty chart. Otherwise it rebuilds the window, fills the price labels, lays out, rebuilds
     * the window again with that layout, then places the cursor, spaces the bars and computes the
     * averages and the indicator, or the fund lines.
     */
    public void refreshData() {
        if (lineWidth <= 0) {
            if (appContext.isRefreshCode(FormBase.stockType)) {
                computeLayout();
            } else {
                layoutRects();
            }
            drawChart(null);
            // The title is refreshed only when the page is allowed for the current request.
            if (appContext.isPageAllowed(pageInfo.pageType, request)) {
                setTitle();
            }
        } else {
            // Volume labels are set before and after the window rebuild, the second time from the
            // new amountTotal; in colored-bar mode with the default indicator they read 100 and
            // 50.
            long volumeTop = showIndicator && useDefaultIndicator ? 100L : amountTotal;
            priceTexts[5] = AppUtil.formatAmount(volumeTop, 0, 2);
            long volumeMid = showIndicator && useDefaultIndicator ? 50L : amountTotal / 2L;
            priceTexts[6] = AppUtil.formatAmount(volumeMid, 0, 2);
            priceTexts[7] = "0";
            long quarter = (maxValue - minValue) / 4L;
            refreshPageData();
            long volumeTop2 = showIndicator && useDefaultIndicator ? 100L : amountTotal;
            priceTexts[5] = AppUtil.formatAmount(volumeTop2, 0, 2);
            long volumeMid2 = showIndicator && useDefaultIndicator ? 50L : amountTotal / 2L;
            priceTexts[6] = AppUtil.formatAmount(volumeMid2, 0, 2);
            priceTexts[7] = "0";
            long priceSpread = maxValue - minValue;
            long eachPriceSpread = priceSpread / 4L;
            // Labels step by a truncated quarter of the range, so the top label can sit slightly
            // below maxValue. Example: min 100 and max 203 give a step of 25 and labels 200, 175,
            // 150, 125, 100, and maxValue3 becomes 200.
            priceTexts[0] = AppUtil.formatValue(minValue + 4L * eachPriceSpread, valueScale, precision);
            priceTexts[1] = AppUtil.formatValue(minValue + 3L * eachPriceSpread, valueScale, precision);
            priceTexts[2] = AppUtil.formatValue(minValue + 2L * eachPriceSpread, valueScale, precision);
            priceTexts[3] = AppUtil.formatValue(minValue + eachPriceSpread, valueScale, precision);
            priceTexts[4] = AppUtil.formatValue(minValue, valueScale, precision);
            maxValue3 = eachPriceSpread * 4L + minValue;
            minValue3 = minValue;
            if (appContext.isRefreshCode(FormBase.stockType)) {
                computeLayout();
            } else {
                layoutRects();
            }
            refreshPageData();
            if (appContext.isRefreshCode(FormBase.stockType)) {
                computeLayout();
            } else {
                layoutRects();
            }
            try {
                // Outside cross mode the cursor follows the last bar of the current page. Example:
                // 300 bars, pageSize 50 and pageOffset 1 give 249, the last bar of the window
                // 200..249. In cross mode a cursor left of the window jumps to the newest bar, and
                // one right of the window is pulled to its last bar.
                if (!crossMode) {
                    if (lineWidth < pageSize) {
                        cursorIndex = lineWidth - 1;
                    } else {
                        cursorIndex = lineWidth - pageSize * pageOffset - 1;
                    }
                } else if (cursorIndex < startIndex) {
                    cursorIndex = lineWidth - 1;
                } else if (cursorIndex > startIndex + getVisibleCount() - 1) {
                    cursorIndex = startIndex + getVisibleCount() - 1;
                }
                //各柱的中心坐标
                layoutBars(leftRect, startIndex, getVisibleCount(), periodSizes[periodIndex] + appContext.scaleDp(1) + periodIndex);
                if (!appContext.isRefreshCode(FormBase.stockType)) {
                    computeMaCoords(priceData, leftRect, startIndex, getVisibleCount(), priceSpread);
                    updateIndicator();
                } else {
                    computeFundCoords(priceData, leftRect, startIndex, getVisibleCount(), priceSpread, appContext.isRetryCode(FormBase.stockType));
                    updateTipValues();
                }
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
    }

    /**
     * Fund layout: one rectangle, two font heights in from the top and the bottom and right of the
     * indicator labels, used as both leftRect and topRectMobile so the two panes share it.
     */
    public void computeLayout() {
        int top = readFontHeight() * 2;
        int height = getViewHeight() - top * 2;
        int left = measureIndicatorWidth();
        int right = getAvailableWidth() - 1;
        leftRect = null;
        leftRect = new Rect2(left, top, right, height + top);
        topRectMobile = leftRect;
    }

    /**
     * Lays out for the new rectangle and, when the stock code has changed, drops the data,
     * requests again and restarts the refresh timer.
     */
    @Override
    public void ResizePage(Rect2 rect, String title) {
        if (rect != null) {
            this.viewRect = rect;
        }
        layoutRects();
        if (AppUtil.isEmpty(shownStockCode) || !shownStockCode.equals(stockCode)) {
            shownStockCode = stockCode;
            reloadData();
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
    }

    /**
     * Back first leaves cross mode and only then leaves the page; keys 19, 20, 1100 and 1101 zoom;
     * 21 and 22 move the cursor and page through the bars; 23 opens page 1002, or goes back for
     * fund kinds.
     */
    public void handleKey(int keyCode, int repeat) {
        switch (keyCode) {
            case 4: //返回
                if (crossMode) {
                    crossMode = false;
                    break;
                }
                BackPage();
                break;
            case 19:
            case 20:
            case 1100:
            case 1101:
                changePeriod(keyCode);
                break;
            case 21: //左
                if (lineWidth > 0) {
                    if (crossMode) {
                        // The cursor is on the window's first bar and there are more bars than one
                        // page, so the chart pages one step older.
                        if (cursorIndex <= lineWidth - pageSize * (pageOffset + 1) && lineWidth > pageSize) {
                            pageOffset++;
                            // Past the last page without hasMoreHistory, older data is requested:
                            // scrollOffsetX becomes lineWidth + 1, pageLoadCount becomes that plus
                            // one page of bars, and handling stops there.
                            if (pageOffset >= maxPageOffset && !hasMoreHistory) {
                                pageOffset = maxPageOffset;
                                scrollOffsetX = lineWidth + 1;
                                pageLoadCount = scrollOffsetX + calcLoadCount(1);
                                createReq(false);
                                break;
                            }
                            startIndex = getStartIndex();
                            if (startIndex > 0) {
                                // The cursor goes to the last bar of the new page, unless that
                                // page starts at index 0.
                                cursorIndex = startIndex + pageSize - 1;
                            }
                            initData();
                            break;
                        }
                        // repeat is the key's repeat count, so a held key moves several bars; the
                        // cursor stops at the window's first bar.
                        cursorIndex -= repeat;
                        if (cursorIndex < startIndex) {
                            cursorIndex = startIndex;
                        }
                    } else {
                        crossMode = true;
                        // Entering cross mode with the left key puts the cursor on the newest
                        // visible bar.
                        cursorIndex = lineWidth - pageSize * pageOffset - 1;
                    }
                    updateTipValues();
                }
                break;
            case 22: //右
                if (lineWidth > 0) {
                    if (crossMode) {
                        // Moves right within the window and stops at its last bar. At the last bar
                        // it pages one step newer, if a newer page exists, and resets the cursor
                        // to that page's first bar when it falls outside.
                        if (cursorIndex < startIndex + getVisibleCount() - 1) {
                            cursorIndex += repeat;
                            if (cursorIndex > startIndex + getVisibleCount() - 1) {
                                cursorIndex = startIndex + getVisibleCount() - 1;
                            }
                        } else if (pageOffset > 0) {
                            pageOffset--;
                            startIndex = getStartIndex();
                            if (cursorIndex < startIndex || cursorIndex >= startIndex + getVisibleCount() - 1) {
                                cursorIndex = startIndex;
                            }
                            initData();
                            break;
                        }
                    } else {
                        crossMode = true;
                        // Entering cross mode with the right key puts the cursor on the oldest
                        // visible bar.
                        if (lineWidth < pageSize) {
                            cursorIndex = 0;
                        } else {
                            cursorIndex = lineWidth - pageSize * (pageOffset + 1);
                        }
                    }
                    updateTipValues();
                }
                break;
            case 23:
                if (appContext.isRefreshCode(FormBase.stockType)) {
                    BackPage();
                    break;
                }
                ChangePage(1002, false);
                break;
            default:
                break;
        }
    }

    //根据触摸位置移动十字线
    public void moveCursor(int x, int y, MotionEvent event) {
        // Maps a touch x to a bar: bar i owns x from xs[i] - half to xs[i + 1] - half, and
        // anything at or right of the last bar's left edge picks the last bar. Example: xs 10, 20,
        // 30 with half 2 put x = 19 in 18..28, which picks the second bar. y is kept for the
        // horizontal crosshair only inside the price pane, and otherwise set to -1.
        int i = 0;
        if (lineWidth > 0 && (pageInfo.pageType != 1004 || topRectMobile != null)) {
            int half;
            if (periodSizes[periodIndex] == 1) {
                half = 0;
            } else {
                half = periodSizes[periodIndex] / 2;
            }
            if (x < layoutRects3.xs[getVisibleCount() - 1] - half) {
                for (; i < getVisibleCount() - 1; i++) {
                    if (x >= layoutRects3.xs[i] - half && x <= layoutRects3.xs[i + 1] - half) {
                        cursorIndex = startIndex + i;
                        break;
                    }
                }
            } else {
                cursorIndex = getVisibleCount() - 1 + startIndex;
            }
            if (y >= leftRect.top && y <= leftRect.bottom) {
                this.crossY = y;
            } else {
                this.crossY = -1;
            }
            updateTipValues();
            // On page type 1606 a tap also tests the trade markers of the chosen bar.
            if (pageInfo.pageType == 1606) {
                handleMarkerTap(x, y, cursorIndex);
            }
            repaint();
        }
    }

    /**
     * Places bar centres: the first at left + 1 + spacing / 2 (without the half when spacing is
     * 1), and each next one spacing further. Example: left 40 and spacing 8 give 45, 53, 61. The
     * spacing passed in by refreshData is the same one calcPageSize divides by, so pageSize bars
     * fit the width.
     */
    public void layoutBars(Rect2 area, int startIndex, int count, int spacing) {
        int j = 0;
        int left = area.left;
        int x = (spacing == 1 ? 0 : spacing / 2) + left + 1;
        for (int i = startIndex; i < startIndex + count; i++) {
            if (i == startIndex) {
                layoutRects3.xs[j] = x;
            } else {
                layoutRects3.xs[j] = layoutRects3.xs[j - 1] + spacing;
            }
            j++;
        }
    }

    /**
     * Paints the whole chart from drawData and layoutRects3. It first sets the indicator axis
     * labels; MACD, BOLL, CCI and fund flow take maxLine..minLine from the data, while KDJ, RSI,
     * WR and PSY use a fixed 0..powers[valueScale] shown times 100. Fund kinds draw one or two
     * lines in a single pane. Stocks draw candles with averages or overlay trend lines, then the
     * lower pane, axis labels, zoom buttons and the tip table. getData holds the same lock, so a
     * reply is never parsed while this runs.
     */
    public synchronized void drawChart(Painter painter) {
        int maxLine = 0;
        int minLine = 0;
        try {
            //指标区的刻度
            if (showIndicator && useDefaultIndicator) {
                priceTexts[5] = "100%";
                priceTexts[6] = "50%";
                priceTexts[7] = "0%";
            } else if (selectedIndex == 3) {
                long volume = amountTotal;
                priceTexts[5] = AppUtil.formatAmount(volume, 0, 2);
                long halfVolume = amountTotal / 2L;
                priceTexts[6] = AppUtil.formatAmount(halfVolume, 0, 2);
                priceTexts[7] = "0";
            } else if (selectedIndex != 5 && selectedIndex != 6 && selectedIndex != 7 && selectedIndex != 8) {
                if (showIndicator && useDefaultIndicator) {
                    long[] range = computeRangeOf(drawData);
                    maxLine = (int) range[0];
                    minLine = (int) range[1];
                    priceTexts[5] = maxLine + "%";
                    int mid = (maxLine + minLine) / 2;
                    priceTexts[6] = (maxLine + minLine) / 2 + "%";
                    priceTexts[7] = minLine + "%";
                } else {
                    long[] range = computeRangeOf(drawData);
                    maxLine = (int) range[0];
                    minLine = (int) range[1];
                    priceTexts[5] = AppUtil.formatValue(maxLine, valueScale, 2);
                    int mid = (maxLine + minLine) / 2;
                    priceTexts[6] = AppUtil.formatValue(mid, valueScale, 2);
                    priceTexts[7] = AppUtil.formatValue(minLine, valueScale, 2);
                }
            } else {
                // These four indicators are bounded, so the axis runs from 0 to the scale factor
                // and its labels are multiplied by 100, like the tip values.
                maxLine = (int) AppUtil.powers[valueScale];
                minLine = 0;
                priceTexts[5] = AppUtil.formatValue(maxLine * 100, valueScale, 2);
                int mid = (maxLine + 0) / 2;
                priceTexts[6] = AppUtil.formatValue(mid * 100, valueScale, 2);
                priceTexts[7] = AppUtil.formatValue(0, valueScale, 2);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        if (appContext.isRefreshCode(FormBase.stockType)) {
            disableAntiAlias();
            drawFrame(painter);
            setTextPaint();
            drawPriceLabels(painter, leftRect, Paint.Align.RIGHT);
            drawSplitLabels(painter, topRectMobile, topRectMobile.left);
            if (lineWidth > 0) {
                // In fund mode ma1Y holds the close line from computeFundCoords, and ma2Y holds
                // the second series.
                drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma1Y, axisColor);
                if (appContext.isRetryCode(FormBase.stockType)) {
                    drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma2Y, -22016);
                }
                drawDetailColumns(painter, leftRect, tableData, "");
                if (crossMode) {
                    drawFloatBox(painter, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);
                }
            }
        } else {
            disableAntiAlias();
            drawVolumeBox(painter, false);
            setTextPaint();
            if (pageInfo.pageType != 1606 && pageInfo.pageType != 1604) {
                // Custom-count cycles label themselves with their count followed by the label of
                // entry 0 or entry 9.
                if (stockIndex == 7) {
                    periodNames[stockIndex] = appContext.gridCols + periodNames[0];
                } else if (stockIndex == 8) {
                    periodNames[stockIndex] = appContext.itemHeight + periodNames[9];
                }
                drawIndicatorTitles(painter, leftRect, periodNames[stockIndex]);
            }
            if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
                drawIndicatorBox(painter, false);
            }
            if (lineWidth <= 0) {
                setTextPaint();
                drawPriceLabels(painter, leftRect, Paint.Align.RIGHT);
                if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
                    drawRightAxisLabels(painter, topRectMobile, Paint.Align.LEFT);
                }
                drawSplitLabels(painter, topRectMobile, topRectMobile.left);
            } else if (drawData != null) {
                long range = maxValue - minValue;
                switch (pageInfo.pageType) {
                    case 1607:
                        // Page type 1607 draws only the first moving-average line, without
                        // candles.
                        drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma1Y, blueColor);
                        break;
                    default: //K线图
                        if (appContext.offsetC == 1) {
                            drawCandlesExtended(painter, leftRect, drawData, layoutRects3.xs, range, startIndex, periodSizes[periodIndex], upColor, downColor);
                        } else {
                            drawCandles(painter, leftRect, drawData, layoutRects3.xs, range, startIndex, periodSizes[periodIndex], upColor, downColor);
                        }
                        // With the overlay on, its trend lines take the place of the moving
                        // averages, and the break skips the averages.
                        if (appContext.offsetC == 1) { //参考介入
                            if (techExtra != null && techExtra.lowerTrendYs != null) {
                                drawPolyline(painter, leftRect, layoutRects3.xs, techExtra.lowerTrendYs, Color.rgb(0, 255, 100));
                            }
                            if (techExtra != null && techExtra.upperTrendYs != null) {
                                drawPolyline(painter, leftRect, layoutRects3.xs, techExtra.upperTrendYs, Color.rgb(255, 25, 0));
                            }
                            break;
                        }
                        //均线
                        if (appContext.klineMode == 1) {
                            // Averages are drawn only when klineMode is 1; menu code 10201 toggles
                            // it.
                            drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma3Y, yellowColor);
                            drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma2Y, purpleColor);
                            drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma1Y, blueColor);
                            drawPolyline(painter, leftRect, layoutRects3.xs, layoutRects3.ma4Y, downColor);
                        }
                        break;
                }
                if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
                    try {
                        if (showIndicator && useDefaultIndicator) {
                            // Colored-bar mode plots the big-order ratio on a fixed 0-to-100
                            // range.
                            drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, 100, 0, axisColor);
                        } else {
                            switch (selectedIndex) {
                                case 3: //VOL
                                    // Volume bars use the y values from computeVolumeCoords and
                                    // are colored by each bar's open against its close.
                                    drawVolumeBars(painter, topRectMobile, layoutRects3.xs, layoutRects3.volumeY, drawData.opens, drawData.closes, startIndex, periodSizes[periodIndex], upColor, downColor);
                                    drawPolyline(painter, topRectMobile, layoutRects3.xs, layoutRects3.volumeMa1Y, purpleColor);
                                    drawPolyline(painter, topRectMobile, layoutRects3.xs, layoutRects3.volumeMa2Y, yellowColor);
                                    break;
                                case 4: //MACD
                                    // MACD draws the histogram around zero, then DEA and DIF over
                                    // the same range.
                                    drawHistogram(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, AppUtil.upColor, downColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line2, maxLine, minLine, yellowColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line3, maxLine, minLine, purpleColor);
                                    break;
                                case 5: //KDJ
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line2, maxLine, minLine, purpleColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line3, maxLine, minLine, blueColor);
                                    break;
                                case 6: //RSI
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line2, maxLine, minLine, purpleColor);
                                    break;
                                case 7: //WR
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    break;
                                case 8: //PSY
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    break;
                                case 9: //BOLL
                                    // BOLL widens its range to the price range so the OHLC ticks
                                    // fit with the bands; a minLine of 0 counts as unset.
                                    if (maxLine < maxValue) {
                                        maxLine = (int) maxValue;
                                    }
                                    if (minLine > minValue || minLine == 0) {
                                        minLine = (int) minValue;
                                    }
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line2, maxLine, minLine, purpleColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line3, maxLine, minLine, greenColor);
                                    drawOhlcTicks(painter, topRectMobile, layoutRects3.xs, drawData, drawData.opens, drawData.closes, periodSizes[periodIndex], startIndex, maxLine, minLine, upColor, downColor);
                                    break;
                                case 10: //CCI
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, yellowColor);
                                    break;
                                case 11: //资金指数
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line1, maxLine, minLine, upColor);
                                    drawIndicatorLine(painter, topRectMobile, layoutRects3.xs, drawData.line2, maxLine, minLine, greenColor);
                                    break;
                                default:
                                    selectedIndex = 3;
                                    updateIndicator();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                setTextPaint();
                drawPriceLabels(painter, leftRect, Paint.Align.RIGHT);
                if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606) {
                    drawRightAxisLabels(painter, topRectMobile, Paint.Align.LEFT);
                    drawSplitLabels(painter, topRectMobile, topRectMobile.left);
                } else {
                    drawSplitLabels(painter, leftRect, leftRect.left);
                }
                // The zoom buttons also create tap boxes 2 and 3 on their first paint.
                drawZoomButtons(painter, leftRect);
                if (pageInfo.pageType == 1606) {
                    // Page type 1606 always shows the floating tip box; the last argument tells
                    // whether the cursor is in the left half of the page.
                    drawFloatBox(painter, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);
                } else {
                    if (stockIndex == 7) {
                        periodNames[stockIndex] = appContext.gridCols + periodNames[0];
                    } else if (stockIndex == 8) {
                        periodNames[stockIndex] = appContext.itemHeight + periodNames[9];
                    }
                    drawDetailColumns(painter, leftRect, tableData, appContext.isRefreshCode(FormBase.stockType) ? "" : periodNames[stockIndex]);
                    if (crossMode) {
                        drawFloatBox(painter, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);
                        //十字线下方的分时按钮
                        if (AppConfig.config.isPhone && pageInfo.pageType == 1004 && stockIndex == 0 && this.lineX + offsetX >= leftRect.left) {
                            // The button width is the text width plus 6 pixels. Its box becomes
                            // indicatorButtonRects[4], which a tap checks before opening the history
                            // trend.
                            int w = measureText("分时", (int) ColoredTextPaint.defaultTextSize) + 6; // the size setTextPaint draws it at
                            indicatorButtonRects[4] = new Rect2(this.lineX - w / 2, topRectMobile.top, w / 2 + this.lineX, topRectMobile.top + readFontHeight() + 6);
                            drawFloatBoxBackground(painter, indicatorButtonRects[4], AppUtil.upColor, AppUtil.upColor);
                            painter.setColor(axisColor);
                            setTextPaint();
                            painter.drawTextAligned("分时", this.lineX, topRectMobile.top + readFontHeight(), Paint.Align.CENTER);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a polyline clipped to the pane. Segments with a 0 endpoint are skipped as gaps, and
     * points above the pane are raised to its top by writing into the caller's ys array.
     */
    public void drawPolyline(Painter painter, Rect2 area, int[] xs, int[] ys, int color) {
        int clipped = painter.getCanvas().save(); // the clip bounds this line only
        painter.clipRect(area.left, area.top, area.width(), area.height());
        painter.setColor(color);
        setTextPaint();
        for (int j = 1; j < xs.length; j++) {
            if (ys[j - 1] != 0 && ys[j] != 0) {
                if (ys[j - 1] < area.top) {
                    ys[j - 1] = area.top;
                }
                if (ys[j] < area.top) {
                    ys[j] = area.top;
                }
                painter.drawLine(xs[j - 1] + offsetX, ys[j - 1] + offsetY, xs[j] + offsetX, ys[j] + offsetY);
            }
        }
        painter.getCanvas().restoreToCount(clipped);
    }

    //成交量柱
    public void drawVolumeBars(Painter painter, Rect2 area, int[] xs, int[] ys, long[] opens, long[] closes,
            int startIndex, int barWidth, int riseColor, int fallColor) {
        // Fills each volume bar from its y down to the bottom. Rising bars (open < close) are kept
        // at least one pixel above the bottom so they show, and falling bars start one pixel
        // further left. A y of 0 means no bar, and the clamps are written back into ys.
        int bottomY = area.top + area.height();
        int half;
        if (barWidth == 1) {
            half = 0;
        } else {
            half = barWidth / 2;
        }
        for (int j = 0; j < xs.length; j++) {
            if (ys[j] != 0) {
                if (opens[j] < closes[j]) {
                    painter.setColor(riseColor);
                    if (ys[j] >= bottomY) {
                        ys[j] = bottomY - 1;
                    }
                    painter.fillRect(xs[j] + offsetX - half, ys[j] + offsetY, barWidth + 1, bottomY + 1 - ys[j]);
                } else {
                    painter.setColor(fallColor);
                    if (ys[j] > bottomY) {
                        ys[j] = bottomY;
                    }
                    painter.fillRect(xs[j] + offsetX - half - 1, ys[j] + offsetY, barWidth + 1, bottomY - ys[j]);
                }
            }
        }
    }

    /**
     * Draws one indicator line through every slot, mapping values with the same scaled formula as
     * the candles between minLine and maxLine and clamping each point into the pane; values must
     * have at least as many entries as xs.
     */
    public void drawIndicatorLine(Painter painter, Rect2 area, int[] xs, long[] values, int maxLine,
            int minLine, int color) {
        if (values != null && maxLine != minLine) {
            int top = area.top;
            int bottomY = area.height() + top;
            int range = maxLine - minLine;
            int scale = calcScale(area.height(), (long) range) + valueScale;
            int pixels = (int) (area.height() * AppUtil.powers[scale] / range);
            painter.setColor(color);
            int startY = (int) (bottomY - (values[0] - minLine) * pixels / AppUtil.powers[scale]);
            if (startY > bottomY) {
                startY = bottomY;
            } else if (startY < area.top) {
                startY = area.top;
            }
            int j = 1;
            while (j < xs.length) {
                int y = (int) (bottomY - (values[j] - minLine) * pixels / AppUtil.powers[scale]);
                if (y > bottomY) {
                    y = bottomY;
                } else if (y < area.top) {
                    y = area.top;
                }
                painter.drawLine(xs[j - 1] + offsetX, startY + offsetY, xs[j] + offsetX, offsetY + y);
                j++;
                startY = y;
            }
        }
    }

    /**
     * CCI for the visible bars. The typical price is (close + open + high + low) / 4; its mean is
     * taken over params[0] bars, along with the mean absolute deviation. The result is (typical -
     * mean) * 1000 * F / (15 * deviation), with F = powers[valueScale]. Example: typical 110, mean
     * 100 and deviation 5 give 10 * 1000 / 75, about 133 times F. Bars before a full window and
     * flat windows give 0.
     */
    public void calcCci(QuoteSnapshot snapshot, int startIndex, int count, int[] params) {
        if (snapshot != null) {
            int j = 0;
            int i = startIndex;
            try {
                for (; i < startIndex + count && i < lineWidth; i++) {
                    if (i < params[0] - 1) {
                        drawData.line1[j] = 0L;
                    } else {
                        long sum = 0L;
                        for (int m = i + 1 - params[0]; m <= i; m++) {
                            // Typical price of bar m: the mean of its close, open, high and low.
                            sum += (snapshot.closes[m] + snapshot.opens[m] + snapshot.highs[m] + snapshot.lows[m]) / 4L;
                        }
                        long ma = sum / params[0];
                        long deviation = 0L;
                        for (int m = i + 1 - params[0]; m <= i; m++) {
                            deviation = (long) (deviation + Math.abs(((double) snapshot.closes[m] + snapshot.opens[m] + snapshot.highs[m] + snapshot.lows[m]) / 4.0 - ma));
                        }
                        long meanDeviation = deviation / params[0];
                        if (meanDeviation > 0L) {
                            drawData.line1[j] = (int) ((((double) snapshot.closes[i] + snapshot.opens[i] + snapshot.highs[i] + snapshot.lows[i]) / 4.0 - ma) * 1000.0
                                    * AppUtil.powers[valueScale] / (meanDeviation * 15L));
                        } else {
                            drawData.line1[j] = 0L;
                        }
                    }
                    j++;
                }
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Sets the trade-mark strings; drawCandles reads them by priceData index, so entry i must
     * belong to bar i. The call throws when no bars are loaded.
     */
    public void setDateData(String[] marks) {
        priceData.tradeMarks = marks;
    }

    @Override
    public boolean shouldHandleKey(int keyCode) {
        return true;
    }

    //放大缩小K线
    public void changePeriod(int keyCode) {
        // Steps the bar width: 1101 and 20 widen it, 1100 and 19 narrow it, and either end of
        // periodSizes returns without a redraw. It then recomputes the page size. When there are
        // more bars than a page plus gridRows, it also recounts the pages, returns to the newest
        // page and pulls the cursor into it, then rebuilds through initData. Any other key code
        // changes no width but still rebuilds.
        if (keyCode != 1101 && keyCode != 20) {
            if (keyCode == 1100 || keyCode == 19) {
                if (periodIndex <= 0) {
                    return;
                }
                periodIndex--;
            }
        } else {
            if (periodIndex >= periodSizes.length - 1) {
                return;
            }
            periodIndex++;
        }
        pageSize = calcPageSize("");
        if (lineWidth > pageSize + appContext.gridRows) {
            maxPageOffset = getPageCount();
            pageOffset = (lineWidth - cursorIndex - 1) / pageSize;
            pageOffset = 0;
            if (cursorIndex < lineWidth - pageSize) {
                cursorIndex = lineWidth - pageSize;
            }
        }
        initData();
    }

    //画界面上的分隔线
    public void drawFrame(Painter painter) {
        // Outlines both panes and draws a line halfway between their bottoms.
        painter.setColor(AppUtil.lineColor);
        painter.drawRect(leftRect.left + offsetX, leftRect.top + offsetY, leftRect.width() + 1, leftRect.height() + 2);
        painter.drawRect(topRectMobile.left + offsetX, topRectMobile.top + offsetY, topRectMobile.width() + 1, topRectMobile.height() + 2);
        int h = (leftRect.bottom + topRectMobile.bottom) / 2 + 1;
        painter.drawLine(topRectMobile.left + offsetX, offsetY + h, topRectMobile.left + offsetX + topRectMobile.width(), h + offsetY);
    }

    /**
     * Draws the zoom-out and zoom-in images, four font heights square, just left and right of the
     * pane's centre near its bottom. Each is dimmed to alpha 85 at its limit. Tap boxes 2 and 3
     * are created only while they are null, so they keep the positions of the first paint.
     */
    public void drawZoomButtons(Painter painter, Rect2 area) {
        int buttonSize = readFontHeight() * 4;
        if (bigButtonImage == null) {
            bigButtonImage = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_tech2big"), buttonSize, buttonSize);
        }
        if (smallButtonImage == null) {
            smallButtonImage = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_tech2small"), buttonSize, buttonSize);
        }
        int x = area.left + area.width() / 2 - buttonSize;
        int left = area.left;
        int x2 = area.width() / 2 + left;
        int y = area.bottom - bigButtonImage.getHeight() * 3 / 4;
        if (indicatorButtonRects[2] == null) {
            indicatorButtonRects[2] = new Rect2(x2, y, x2 + buttonSize, area.bottom);
        }
        if (indicatorButtonRects[3] == null) {
            indicatorButtonRects[3] = new Rect2(x, y, buttonSize + x, area.bottom);
        }
        int bigAlpha = periodIndex == periodSizes.length - 1 ? 85 : 255;
        painter.drawImage(bigButtonImage, x2, y, bigAlpha, 255);
        int smallAlpha = periodIndex == 0 ? 85 : 255;
        painter.drawImage(smallButtonImage, x, y, smallAlpha, 255);
    }

    /**
     * Applies a menu code. Codes 0 to 99 select the cycle and reload. 111 selects indicator 11 and
     * reloads. Other codes below 10000 select indicator code % 100 (104 gives 4) and only
     * recompute. 10001 toggles the price adjustment, 10101 toggles colored-bar mode, 10201 the
     * averages and 10301 the reference overlay, each followed by a reload. Negative codes do
     * nothing.
     */
    public void setTechType(int typeCode) {
        if (typeCode >= 0) {
            if (typeCode < 100) {
                this.stockIndex = typeCode;
                int current = this.stockIndex;
                appContext.klineStep = 0;
                // Changing the cycle also leaves colored-bar mode.
                showIndicator = false;
                reloadData();
            } else if (typeCode == 111) {
                selectedIndex = typeCode % 100;
                reloadData();
            } else if (typeCode < 10000) {
                selectedIndex = typeCode % 100;
                updateIndicator();
            } else if (typeCode == 10001) { //复权
                appContext.klineFuquan = (appContext.klineFuquan + 1) % 2;
                reloadData();
            } else if (typeCode == 10101) {
                onbtnClicked(new ButtonEvent("", "1119", null, 0));
                reloadData();
            } else if (typeCode == 10201) { //均线开关
                appContext.klineMode = (appContext.klineMode + 1) % 2;
                reloadData();
            } else if (typeCode == 10301) { //参考介入开关
                appContext.offsetC = (appContext.offsetC + 1) % 2;
                reloadData();
            }
            repaint();
        }
    }

    // The tech-cycle buttons (TechCycleLayout) and the 1538/1539 cycle menu send the same menu keys.
    public void handleMenuCommand(int typeCode) { setTechType(typeCode); }

    public void selectCycle(int typeCode) { setTechType(typeCode); }

    /**
     * Stores a first, non-retry, non-silent reply for cycle 0 in the cache under page 1004, where
     * reloadData loads it again. extraCode is zeroed before saving, and any failure is ignored.
     */
    @Override
    public void onResponse(LinkRequest r) {
        try {
            if (!r.retry && !r.silent && stockIndex == 0) {
                r.extraCode = 0;
                RequestDataCache cache = new RequestDataCache(this, 1004);
                if (cache != null) {
                    cache.saveRecord(r, "", "");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes sure the refresh timer runs, lets the base class act, then sends this chart's own
     * request.
     */
    @Override
    public void createBackReq(boolean append) {
        if (refreshTask == null && AppConfig.canUse(pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
        super.createBackReq(append);
        createReq(append);
    }

    /**
     * Sends the K-line request (action 64) unless the navigation check stops it. Without a stock
     * code it takes PARAM_STOCKCODE and stops when that is empty. The first time a code is seen,
     * it goes through reloadData, which resets and calls back here to send. After that every call
     * sends, silently when append is true.
     */
    @Override
    public void createReq(boolean append) {
        if (!appContext.checkNavigation(pageInfo.pageType, append, appContext.getViewGroup(parentView))) {
            if (AppConfig.isNotAndroidBuild()) {
                PhoneViewGroup group = (PhoneViewGroup) appContext.getViewGroup(parentView);
                if (group.currentView instanceof StockSwitchForm
                        || group.currentView instanceof TabPageForm || group.currentView instanceof StockTrendView
                        || group.currentView instanceof TechCanvas || AppConfig.config.getProvider() != null && AppConfig.config.getProvider().accepts(group)) {
                    AppConfig.applyUserOrientation(parentView);
                }
            }
            if (AppUtil.isEmpty(stockCode)) {
                stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
                if (stockCode.equals("")) {
                    return;
                }
            }
            boolean newCode;
            if (AppUtil.isEmpty(shownStockCode)) {
                shownStockCode = stockCode;
                newCode = true;
            } else {
                newCode = false;
            }
            if (!newCode && (!AppUtil.isEmpty(shownStockCode) || AppUtil.isEmpty(stockCode) || shownStockCode.equals(stockCode))) {
                requestPending = true;
                LinkRequest req = new LinkRequest(64, 0, this);
                if (req != null) {
                    req.silent = append;
                    req.send();
                }
            } else {
                shownStockCode = stockCode;
                reloadData();
            }
        }
    }

    /**
     * Bars per page: (available width - indicator label width - spacing / 2) / spacing, using the
     * same spacing as layoutBars. Example: width 400, labels 40 and spacing 10 give (400 - 40 - 5)
     * / 10 = 35.
     */
    public int calcPageSize(String text) {
        int left = measureIndicatorWidth();
        return (getAvailableWidth() - left - (periodSizes[periodIndex] + appContext.scaleDp(1) + periodIndex) / 2) / (periodSizes[periodIndex] + appContext.scaleDp(1) + periodIndex);
    }

    /**
     * Blocks keys and touches (code 0) while nothing has been drawn, except Back, and blocks
     * everything for brokerId 1300, 3300, 1202 or 2500.
     */
    public boolean isBlocked(int keyCode) {
        return drawData == null && (keyCode == 0 || keyCode != 0 && keyCode != 4) || AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 3300 || AppConfig.config.brokerId == 1202
                || AppConfig.config.brokerId == 2500;
    }

    /**
     * Bars to request. Mode 0 counts the bars that fit at the narrowest width plus gridRows: a
     * width of 360 and periodSizes[0] of 3 give 360 / 4 = 90, plus 25 = 115. Mode 1 gives one page
     * at the current spacing plus one, mode 2 gives 1, and any other mode half the width.
     */
    public final int calcLoadCount(int mode) {
        int count = 1;
        if (mode == 0) {
            count = (getAvailableWidth() - measureIndicatorWidth()) / (periodSizes[0] + 1) + appContext.gridRows;
        } else if (mode == 1) {
            int width = getAvailableWidth() - measureIndicatorWidth();
            int barWidth = periodSizes[periodIndex];
            count = width / (appContext.scaleDp(1) + barWidth + periodIndex) + 1;
        } else if (mode != 2) {
            count = (getAvailableWidth() - measureIndicatorWidth()) / 2;
        }
        return count;
    }

    //取指标参数，从第三列开始，遇-1结束
    public int[] getIndicatorParams(int index) {
        // Example: the row {5, MACD, 12, 26, 9, -1} gives {12, 26, 9}; an index outside the table
        // gives null.
        int j = 2;
        int[] result;
        if (index >= 0 && index <= appContext.gridData.length - 1) {
            int end;
            for (end = 2; end < appContext.gridData[index].length && !appContext.gridData[index][end].equals("-1"); end++) {
            }
            end -= 2;
            result = new int[end];
            for (; j < result.length + 2; j++) {
                result[j - 2] = AppUtil.toInt(appContext.gridData[index][j]);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Formats the parameters as (12,26,9), or as () when there are none.
     */
    public String formatParams(int index) {
        int[] params = getIndicatorParams(index);
        String str = "(";
        for (int j = 0; j < params.length; j++) {
            if (j == 0) {
                str = str + params[j];
            } else {
                str = str + "," + params[j];
            }
        }
        return str + ")";
    }

    /**
     * Routes replies by action: 10116 goes to handleChartData. Other actions are handled only
     * while shownStockCode matches stockCode; otherwise the chart reloads for the new code. Action
     * 32 only clears requestPending, and 20181 and 20182 fill the overlay and fund-flow data. Any
     * other action is a K-line reply, after which the overlay is requested when it is on. A
     * non-retry K-line reply clears enabled, so later silent requests use the short range in the
     * build methods.
     */
    @Override
    public synchronized void getData(LinkRequest r) throws Exception {
        if (r.action == 10116) {
            handleChartData(r);
        } else if (!AppUtil.isEmpty(shownStockCode) && (AppUtil.isEmpty(stockCode) || shownStockCode.equals(stockCode))) {
            if (r.action == 32) {
                requestPending = false;
            } else {
                if (r.action == 20181) {
                    parseGridResponse(r);
                } else if (r.action == 20182) {
                    parseIndicatorResponse(r);
                } else {
                    Logger.log("showTime", "getData(),t=" + System.currentTimeMillis());
                    if (!r.retry) {
                        enabled = false;
                    }
                    parseTechResponse(r);
                    if (appContext.offsetC == 1) {
                        requestReferenceData();
                    }
                }
                onDataReceived(r);
                if (refreshTask == null && !AppConfig.config.isPhone && AppConfig.canUse(pageInfo.pageType)) {
                    StartRefreshTimer(this, appContext.hqRefreshTime);
                }
            }
        } else { //股票代码不同，以新代码为准
            shownStockCode = stockCode;
            reloadData();
        }
    }

    /**
     * Clears requestPending, recomputes and retitles, then posts an invalidate, which Android
     * allows from any thread. A failure is logged, and the view is invalidated anyway.
     */
    @Override
    public void initData() {
        requestPending = false;
        super.initData();
        try {
            refreshData();
            Logger.log("showTime", "iniData(),t=" + System.currentTimeMillis());
            if (appContext.isPageAllowed(pageInfo.pageType, request)) {
                setTitle();
            }
        } catch (Exception e) {
            Logger.log("showTime", "initData Error");
            Logger.log("error", Logger.getStackTrace(e));
        }
        visible = false;
        postInvalidate();
    }

    /**
     * Starts over: clears all state and sets enabled, so the next request uses scrollOffsetX and
     * pageLoadCount. It then sends that request and, for cycle 0, loads the cached reply saved by
     * onResponse.
     */
    @Override
    public void reloadData() {
        resetState();
        enabled = true;
        createReq(false);
        if (stockIndex == 0) {
            RequestDataCache cache = new RequestDataCache(this, 1004);
            if (cache != null) {
                cache.loadRecord();
            }
        }
    }

    /**
     * Zeroes the drawing offsets before painting, and any exception from drawChart is dropped.
     * pointCount2 cycles from 0 to 5.
     */
    @Override
    public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        drawPageBackground(true);
        offsetX = 0;
        offsetY = 0;
        try {
            drawChart(painter);
        } catch (Exception e) {
        }
        pointCount2++;
        if (pointCount2 > 5) {
            pointCount2 = 0;
        }
    }

    /**
     * On a non-Android phone build in landscape, only a rotate message is shown. Otherwise
     * unblocked keys go to handleKey, and the view repaints unless a request is pending. The key
     * is always reported as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode) {
        if (AppConfig.config.isPhone && AppConfig.isNotAndroidBuild() && appContext.isLandscape()) {
            showMessage("请旋转手机到竖屏", 0);
        } else if (!isBlocked(keyCode)) {
            handleKey(keyCode, 1);
            if (!requestPending) {
                repaint();
            }
        }
        return true;
    }

    /**
     * Touch handling runs only when the base class accepts the event. Down hits a button or moves
     * the cursor, up ends a swipe or toggles cross mode, and move tracks the cursor in cross mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int index = 0;
        if (!super.onTouchEvent(event)) {
            handled = false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isBlocked(0)) {
                        if (!AppConfig.config.simpleTouch) {
                            boolean hit = false;
                            // Boxes 0 and 1 open the cycle or indicator menu, 2 and 3 zoom, and 4
                            // opens the history trend when cross mode is on and data exists.
                            for (int i = 0; i < indicatorButtonRects.length; i++) {
                                if (indicatorButtonRects[i] != null && indicatorButtonRects[i].contains((int) event.getX(), (int) event.getY())) {
                                    if (i < 2) {
                                        //弹出周期或指标菜单
                                        crossMode = false;
                                        // The menu is told its current choice: stockIndex for
                                        // cycles and selectedIndex + 100 for indicators, matching
                                        // the codes setTechType accepts.
                                        AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + (i == 1 ? selectedIndex + 100 : stockIndex));
                                        Rect2 anchor;
                                        if (AppConfig.config.isPhone) {
                                            anchor = appContext.getViewGroup(parentView).menuRect;
                                        } else {
                                            anchor = ((PadViewGroup) appContext.getViewGroup(parentView)).padMenuRect;
                                        }
                                        String key = i == 0 ? "techcycle" : "techindicate";
                                        String[][] items = AppUtil.splitTable(AppConfig.getPreferences().getValue(key, 8));
                                        setTextPaint();
                                        // The menu is two font heights plus scaleDp(3) tall per
                                        // item, and as wide as the text 自定义分钟线 plus 20.
                                        int height = items.length * FormBase.readFontHeight() * 2 + appContext.scaleDp(items.length * 3);
                                        int width = measureText("自定义分钟线") + 20;
                                        int left;
                                        int top;
                                        if (AppConfig.config.isPhone) {
                                            // On phones, a menu that does not fit below the button
                                            // is raised so that its bottom sits near getMarginB.
                                            if (height > AppConfig.getMarginB() - appContext.getVisibleTop() - viewRect.top - indicatorButtonRects[i].bottom) {
                                                int anchorRight = anchor.left + anchor.rectWidth;
                                                left = indicatorButtonRects[i].width() + anchorRight;
                                                top = AppConfig.getMarginB() - height + indicatorButtonRects[i].height() - 3;
                                            } else {
                                                int anchorLeft = anchor.left;
                                                left = anchor.rectWidth + anchorLeft;
                                                top = appContext.getVisibleTop() + viewRect.top + AppConfig.getHeight() + indicatorButtonRects[i].bottom;
                                            }
                                        } else {
                                            int anchorLeft = anchor.left;
                                            left = anchor.rectWidth + anchorLeft;
                                            top = appContext.getVisibleTop() + anchor.rectHeight + indicatorButtonRects[i].bottom;
                                        }
                                        Rect2 menuRect = new Rect2(left, top, width + left, height + top);
                                        appContext.showPopup(i == 0 ? 1538 : 1539, this, menuRect, appContext.getViewGroup(parentView));
                                    } else if (i == 2) {
                                        changePeriod(20); //放大
                                    } else if (i == 3) {
                                        changePeriod(19); //缩小
                                    } else if (i == 4 && crossMode && priceData != null) {
                                        //进入历史分时
                                        String dates = "";
                                        // All loaded dates are joined with | and passed, together
                                        // with the selected index, to the history trend page.
                                        for (; index < priceData.dates.length; index++) {
                                            dates = dates + priceData.dates[index] + "|";
                                        }
                                        AppUtil.setParam("PARAM_HISTORYTREND_DATES", dates);
                                        AppUtil.setParam("PARAM_INFO_SELEETED", "" + cursorIndex);
                                        // The landscape trend's K-line sits in its own activity over the main window,
                                        // where 1603 opens: that activity closes to show it.
                                        View window = getRootView().findViewById(android.R.id.content);
                                        appContext.getViewGroup(parentView).getPageView(null).ChangePage(1603, true);
                                        if (window != null && window.getContext() instanceof Activity && window.getContext() != AppConfig.activity) {
                                            ((Activity) window.getContext()).finish();
                                        }
                                    }
                                    repaint();
                                    hit = true;
                                    break;
                                }
                            }
                            if (!hit) {
                                moveCursor((int) event.getX(), (int) event.getY(), event);
                                if (!AppConfig.config.isPhone) {
                                    // index is still 0 here, so on pads a tap outside the buttons
                                    // turns cross mode on when it is off and off when it is on.
                                    crossMode = !crossMode ? true : index != 0;
                                    repaint();
                                }
                            }
                            break;
                        }
                        // Simple-touch mode only checks the zoom boxes.
                        boolean hit = false;
                        for (; index < indicatorButtonRects.length; index++) {
                            if (indicatorButtonRects[index] != null && indicatorButtonRects[index].contains((int) event.getX(), (int) event.getY())) {
                                if (index == 2) {
                                    changePeriod(20);
                                } else if (index == 3) {
                                    changePeriod(19);
                                }
                                repaint();
                                hit = true;
                                break;
                            }
                        }
                        if (!hit) {
                            moveCursor((int) event.getX(), (int) event.getY(), event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isBlocked(0)) {
                        if (dirty) {
                            // A mostly vertical swipe, with |deltaY| more than three times
                            // |deltaX|, ends through handleSwipeEnd.
                            if (Math.abs(this.deltaY) > Math.abs(deltaX) * 3) {
                                handleSwipeEnd();
                            }
                        } else if (!isHorizontalSwipe()) {
                            boolean outsideButtons;
                            if (AppConfig.config.simpleTouch) {
                                // In simple-touch mode, a tap in the lower pane of page 1004
                                // outside cross mode steps selectedIndex, and values above 109
                                // wrap to 103.
                                if (pageInfo.pageType == 1004 && !crossMode && topRectMobile.contains((int) event.getX(), (int) event.getY())) {
                                    //轮换指标
                                    selectedIndex++;
                                    if (selectedIndex > 109) {
                                        selectedIndex = 103;
                                    }
                                    updateIndicator();
                                    break;
                                }
                                outsideButtons = true;
                            } else {
                                outsideButtons = true;
                                for (int i = 0; i < indicatorButtonRects.length; i++) {
                                    if (indicatorButtonRects[i] != null && indicatorButtonRects[i].contains((int) event.getX(), (int) event.getY())) {
                                        outsideButtons = false;
                                    }
                                }
                            }
                            if (AppConfig.config.isPhone && outsideButtons && priceData != null && (int) event.getX() >= leftRect.left
                                    && (int) event.getX() <= leftRect.right) {
                                // On phones, a tap over the price pane outside the buttons toggles
                                // cross mode; leaving cross mode moves the cursor to the newest
                                // bar and refreshes the tips.
                                crossMode = !crossMode;
                                if (!crossMode && priceData.dates != null && priceData.dates.length > 0) {
                                    cursorIndex = priceData.dates.length - 1;
                                    updateTipValues();
                                }
                                repaint();
                            }
                        }
                    }
                    dirty = false;
                    deltaX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A vertical swipe marks the gesture dirty and, on pads, turns cross mode on;
                    // horizontal drags in cross mode move the cursor.
                    if (isVerticalSwipe()) {
                        dirty = true;
                        if (!AppConfig.config.isPhone) {
                            crossMode = true;
                        }
                    }
                    if (crossMode && isHorizontalSwipe() && !isBlocked(0)) {
                        moveCursor((int) event.getX(), (int) event.getY(), event);
                    }
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * Button 1119 toggles colored-bar mode. Turning it on switches to cycle 0, and the mode stays
     * on only when the last reply carried account flags; klineStep records the result as 1 or 0.
     * Other buttons go to the base class.
     */
    @Override
    public void onbtnClicked(ButtonEvent evt) {
        int on = 1;
        if (evt.buttonId == 1119) {
            showIndicator = !showIndicator;
            if (showIndicator) {
                stockIndex = 0;
                showIndicator = hasAccountFlags;
                if (hasAccountFlags) {
                    updateIndicator();
                    updateTipValues();
                }
            }
            appContext.klineStep = !showIndicator ? 0 : on;
            repaint();
        } else {
            super.onbtnClicked(evt);
        }
    }

    /**
     * Builds request parameters by action: 10116 through setupForAction with the code 1007, 20181
     * and 20182 through buildGridRequest, and all other actions through buildTechRequest.
     */
    @Override
    public byte[] setData(LinkRequest r) throws Exception {
        byte[] data;
        switch (r.action) {
            case 10116:
                data = setupForAction(r, "1007");
                break;
            case 20181:
            case 20182:
                data = buildGridRequest(r);
                break;
            default:
                data = buildTechRequest(r);
                break;
        }
        return data;
    }

    /**
     * A drawn trade marker: its hit box plus its bar's date as text, which handleMarkerTap
     * compares with the cursor bar's date.
     */
    private class MarkItem {
        protected Rect2 rect;
        protected String text;

        public MarkItem(long num, Rect2 rect) {
            this.rect = rect;
            this.text = "" + num;
        }
    }
}
