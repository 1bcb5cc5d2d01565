/*
 * Shows capital-flow data for the current stock on one of four page types, 1996 to 1999. createReq
 * sends one request action per page type (44330 to 44333) and setData fills its parameters.
 * getData parses the reply's newline-separated Grid text into pageInfo.grid and records which
 * column holds each field. onDraw then draws that grid as a pie chart with a legend, a bar chart
 * over a table, or two kinds of bar chart. The column index fields are state shared by the
 * parsers, the draw methods and buildList, and several draw methods overwrite them when they merge
 * a short reply into a placeholder grid. For actions 44332 and 44333, onDataReceived (also reached
 * from SetReqErrorMsg) rebuilds a header row and a ListView inside chartContainer.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits pageInfo, painter, stockCode and the request plumbing from MarketQuotePage. Each page
 * type reads only the index fields that its own parser sets.
 */
public class ChartView extends MarketQuotePage {
    /**
     * Column of the amount value. parseGridResponse and buildQuoteRequest set it from the reply,
     * and drawBigOrderMonitor and buildList force it to 2 when a short reply is merged into their
     * placeholder.
     */
    int priceIndex;
    /**
     * Column of the buy value. It is set by parseQuoteResponse and buildQueueRequest, and forced
     * to 2 by drawQueues when there is no usable grid and by drawPieCharts and buildList on a
     * short reply.
     */
    private int buyIndex;
    /**
     * Column of the time-period label. Only parseQuoteResponse sets it from a reply; drawQueues
     * sets it to 1 when it falls back to its placeholder.
     */
    private int timeIndex;
    /**
     * Column of the sell value, handled in the same way as buyIndex, with 3 as the placeholder
     * value.
     */
    private int sellIndex;
    /**
     * Column of the date. buildQuoteRequest and buildQueueRequest set it, and buildList reads it
     * for both of its actions. Until a reply sets it, it keeps the field default 0.
     */
    int dateIndex;
    /**
     * Read from every reply, but only parseGridResponse tests it.
     */
    private int stockCodeIndex;
    /**
     * Column holding a slot number from 1 to 8. drawDepthTable uses it to place each row's amount
     * in items, colors and strFlags, so a value outside 1 to 8 makes the draw throw.
     */
    private int flagIndex;
    /**
     * Column of the legend caption that drawDepthTable writes into strFlags.
     */
    private int captionIndex;
    private int directionIndex;
    /**
     * Created by the public constructor. buildList clears it and adds the header view and the
     * ListView.
     */
    public LinearLayout chartContainer;
    /**
     * Replaced by buildList on each call with one map per data row, keyed by the view names that
     * createItemView reads.
     */
    List<Map<String, Object>> dataList;

    /**
     * onDataReceived acts only on actions 44332 and 44333, so for the other pages only the
     * inherited error handling happens.
     */
    @Override
    public void SetReqErrorMsg(String errorMsg, int action, LinkRequest request) {
        // The error is shown as on the other quote pages; the list is rebuilt only from a grid
        // that an earlier reply left.
        super.SetReqErrorMsg(errorMsg, action, request);
        // pageInfo.grid is kept across requests, so the rebuilt list shows the rows of the last
        // reply that parsed.
        if (pageInfo.grid != null) {
            onDataReceived(request);
        }
    }

    /**
     * setData calls this for all four capital-flow actions. It starts the request and adds the
     * stock code, a fixed account index of "1" and FormBase.stockType as the market number.
     * Exceptions from these calls are logged and not rethrown. The byte result stays null, so
     * setData returns null for these actions.
     */
    private byte[] parseAccountData(LinkRequest request) throws Exception {
        byte[] result = null;
        try {
            request.startRequest();
            request.putParam("StockCode", stockCode);
            request.putParam("AccountIndex", "1");
            // Concatenating with an empty string turns the market type into the text form that
            // putParam receives.
            request.putParam("NewMarketNo", "" + FormBase.stockType);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
        return result;
    }

    /**
     * Every parse method returns false and leaves pageInfo.grid and the column indexes unchanged
     * when the Grid text is empty. Indexes missing from the reply become -1.
     */
    private boolean parseGridResponse(LinkRequest request) throws Exception {
        boolean result = false;
        // The Grid text holds one record per line; its first record is the header row that the
        // draw methods and createItemView read as row 0.
        String gridData = request.responseData.getString("Grid");
        if (AppUtil.isEmpty(gridData)) {
            result = false;
        } else {
            // The number of newline characters (character code 10) is passed to splitRecords as
            // the record count. For example, "a,b\nc,d\n" gives 2.
            int lineCount = LinkRequest.countChar(gridData, 10);
            pageInfo.grid = LinkRequest.splitRecords(gridData, lineCount);
            // getInt with a default of -1 marks a column the reply did not name. A draw method
            // that reads such an index throws ArrayIndexOutOfBoundsException, which onDraw
            // catches.
            stockCodeIndex = request.responseData.getInt("StockCodeIndex", -1);
            captionIndex = request.responseData.getInt("CaptionIndex", -1);
            directionIndex = request.responseData.getInt("DirectionIndex", -1);
            priceIndex = request.responseData.getInt("PriceIndex", -1);
            flagIndex = request.responseData.getInt("FlagIndex", -1);
            if (stockCodeIndex >= 0) {
                if (directionIndex < 0) {
                }
            }
            // Only when appContext.flagQ is set and the reply's AccountIndex is positive does
            // loadQuery receive the reply together with this page's stockType. The same step ends
            // each of the four parsers.
            int accountIndex = request.responseData.getInt("AccountIndex");
            if (appContext.flagQ) {
                if (accountIndex > 0) {
                    appContext.loadQuery(request, stockType);
                }
            }
            // getData ignores this return value, so an empty Grid only means that the previous
            // grid and indexes stay in place.
            result = true;
        }
        return result;
    }

    /**
     * Parses the reply to action 44331 for page 1997. It records the time, buy and sell columns
     * that drawQueues reads.
     */
    private boolean parseQuoteResponse(LinkRequest request) throws Exception {
        boolean result = false;
        String gridData = request.responseData.getString("Grid");
        if (AppUtil.isEmpty(gridData)) {
            result = false;
        } else {
            int lineCount = LinkRequest.countChar(gridData, 10);
            pageInfo.grid = LinkRequest.splitRecords(gridData, lineCount);
            stockCodeIndex = request.responseData.getInt("StockCodeIndex", -1);
            timeIndex = request.responseData.getInt("TimeIndex", -1);
            buyIndex = request.responseData.getInt("BuyIndex", -1);
            sellIndex = request.responseData.getInt("SellIndex", -1);
            int accountIndex = request.responseData.getInt("AccountIndex");
            if (appContext.flagQ) {
                if (accountIndex > 0) {
                    appContext.loadQuery(request, stockType);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Parses the reply to action 44332 for page 1998. It records the date and amount columns that
     * drawBigOrderMonitor and buildList read.
     */
    private boolean buildQuoteRequest(LinkRequest request) throws Exception {
        boolean result = false;
        String gridData = request.responseData.getString("Grid");
        if (AppUtil.isEmpty(gridData)) {
            result = false;
        } else {
            int lineCount = LinkRequest.countChar(gridData, 10);
            pageInfo.grid = LinkRequest.splitRecords(gridData, lineCount);
            stockCodeIndex = request.responseData.getInt("StockCodeIndex", -1);
            dateIndex = request.responseData.getInt("DateIndex", -1);
            priceIndex = request.responseData.getInt("PriceIndex", -1);
            int accountIndex = request.responseData.getInt("AccountIndex");
            if (appContext.flagQ) {
                if (accountIndex > 0) {
                    appContext.loadQuery(request, stockType);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Parses the reply to action 44333 for page 1999. It records the date, buy and sell columns
     * that drawPieCharts and buildList read.
     */
    private boolean buildQueueRequest(LinkRequest request) throws Exception {
        boolean result = false;
        String gridData = request.responseData.getString("Grid");
        if (AppUtil.isEmpty(gridData)) {
            result = false;
        } else {
            int lineCount = LinkRequest.countChar(gridData, 10);
            pageInfo.grid = LinkRequest.splitRecords(gridData, lineCount);
            stockCodeIndex = request.responseData.getInt("StockCodeIndex", -1);
            dateIndex = request.responseData.getInt("DateIndex", -1);
            buyIndex = request.responseData.getInt("BuyIndex", -1);
            sellIndex = request.responseData.getInt("SellIndex", -1);
            int accountIndex = request.responseData.getInt("AccountIndex");
            if (appContext.flagQ) {
                if (accountIndex > 0) {
                    appContext.loadQuery(request, stockType);
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Draws page 1996. The rows are summed into a buy side and a sell side, then an eight-slice
     * pie is drawn with one slice per slot number. Below the pie goes a two-column legend with
     * totals, percentages and a caption for each slot. It is synchronized with getData, so a reply
     * cannot replace the grid part-way through a draw.
     */
    private synchronized void drawDepthTable(Painter painter) {
        String gridData[][] = pageInfo.grid;
        // The length test can never be true, so the placeholder grid is used only when
        // pageInfo.grid is null. The placeholder's column order matches the indexes parsed from
        // the response, but those indexes are still -1 if no response has arrived.
        if (gridData == null || gridData.length < 0) {
            gridData = new String[9][5];
            gridData[0] = new String[]{"股票代码", "说明", "买卖方向", "金额", "标识"};
            gridData[1] = new String[]{"000000", "买入50-200万", "B", "0", "2"};
            gridData[2] = new String[]{"000000", "卖出50-200万", "S", "0", "6"};
            gridData[3] = new String[]{"000000", "买入50万以下", "B", "0", "1"};
            gridData[4] = new String[]{"000000", "卖出50万以下", "S", "0", "5"};
            gridData[5] = new String[]{"000000", "买入200-500万", "B", "0", "3"};
            gridData[6] = new String[]{"000000", "买入500万以上", "S", "0", "4"};
            gridData[7] = new String[]{"000000", "卖出200-500万", "S", "0", "7"};
            gridData[8] = new String[]{"000000", "卖出500万以上", "S", "0", "8"};
        }
        disableAntiAlias();
        // Adds 6 pixels of padding to the text line height; the legend rows are spaced by this
        // value.
        final int lineHeight = getTextLineHeight() + 6;
        final int chartWidth = Math.min(lineHeight * 5, getAvailableWidth() / 2);
        // Subtracting the scroll offset moves every drawn item up as the page scrolls.
        final int top = 3 - getScrollOffset();
        // The pie diameter leaves room for eight lines of legend under it.
        int chartSize = getViewHeight() - lineHeight * 8;
        final int[] insets = new int[]{0, 0, 0};
        final int[] colors = {16744319, 16072511, 14950689, 10292236, 7859576, 3132208, 956431, 619786};
        if (insets != null) {
            // With all three insets zero, this caps the diameter at the available width. For
            // example, a view height of 900 with lineHeight 40 gives 580, and a width of 480 then
            // reduces it to 480.
            chartSize = Math.min(chartSize, getAvailableWidth() - (insets[2] + (insets[0] + insets[1])));
        }
        // Centres the pie horizontally.
        final int left = getAvailableWidth() / 2 - chartSize / 2;
        float displayFrom = 0f, displayTo = 0f;
        float[] items = new float[8];
        for (int i = 0; i < items.length; i++) {
            items[i] = 0f;
        }
        float buyAmount = 0f;
        // Adds every row's amount to buyAmount. Slots 1 to 4 are summed into displayFrom, shown in
        // the left column, and slots 5 to 8 into displayTo, shown in the right.
        for (int i = 1; i < gridData.length; i++) {
            buyAmount += Float.parseFloat(gridData[i][priceIndex]);
            if (Integer.parseInt(gridData[i][flagIndex]) < 5) {
                displayFrom += Float.parseFloat(gridData[i][priceIndex]);
            } else {
                displayTo += Float.parseFloat(gridData[i][priceIndex]);
            }
        }
        // Divides by 10000 and keeps two decimals, matching the ten-thousand-yuan suffix drawn
        // later. For example, 1234567 gives 12345.67, which rounds to 12346 and becomes 123.46.
        displayFrom = (float) Math.round(displayFrom / 100f) / 100f;
        displayTo = (float) Math.round(displayTo / 100f) / 100f;
        float fValue = (float) Math.round(buyAmount / 100f) / 100f;
        // Stores each row's whole-number percentage of the total in its slot. With the
        // placeholder's zero amounts, 0/0 gives NaN and Math.round(NaN) is 0, so the slots stay 0.
        for (int i = 1; i < gridData.length; i++) {
            int index2 = Integer.parseInt(gridData[i][flagIndex]) - 1;
            items[index2] = Math.round(Float.parseFloat(gridData[i][priceIndex]) / buyAmount * 100f);
        }
        float sum = 0;
        for (int i = 0; i < items.length; i++) {
            // Turns percentages into degrees; 25 percent becomes 90.
            items[i] = 360f * items[i] / 100f;
            sum = items[i] + sum;
        }
        // If every slot is zero, each of the eight slices is given 60 degrees.
        if (sum == 0) {
            for (int i = 0; i < items.length; i++) {
                items[i] = 60f;
            }
        }
        // The first slice starts at -90. Each later slice starts where the previous one ended,
        // truncated to an int. The last slice sweeps 270 minus its start, so it closes at -90 plus
        // 360 and absorbs any rounding in the other slices.
        int beginning = -90;
        for (int i = 0; i < items.length; i++) {
            if (i >= 1) {
                beginning += (int) items[i - 1];
            }
            int sweep = 270 - beginning;
            if (i < items.length - 1) {
                sweep = (int) items[i];
            }
            painter.setColor(colors[i]);
            painter.drawArc(new Rect2(left, top, left + chartSize, top + chartSize), beginning, sweep, true);
        }
        // Slots that no row names keep "--" as their legend caption.
        String strFlags[] = new String[8];
        for (int i = 0; i < strFlags.length; i++) {
            strFlags[i] = "--";
        }
        for (int i = 1; i < gridData.length; i++) {
            strFlags[Integer.parseInt(gridData[i][flagIndex]) - 1] = gridData[i][captionIndex];
        }
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        // One quarter of the width is the centre of the left half, where the buy title is centred;
        // three times that is the centre of the right half.
        x = getAvailableWidth() / 4;
        y = top + chartSize;
        h = lineHeight;
        painter.setColor(AppUtil.lineColor);
        // A box six lines tall plus 10 pixels sits under the pie, and a vertical line splits it
        // into the buy and sell halves.
        painter.drawRect(0, y + 5, getAvailableWidth(), lineHeight * 6 + 10);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(getAvailableWidth() / 2, y + 5, getAvailableWidth() / 2, y + 5 + lineHeight * 6 + 10);
        // The gap from a row's baseline to its separator line. For example, lineHeight 40 gives
        // (240 + 10) / 5 - 40 = 10.
        int size = ((lineHeight * 6) + 10) / 5 - h;
        y = top + chartSize + h;
        String title = "买入";
        // Both titles are two characters long, so one measured width centres both of them.
        w = painter.getFontHelper().measureWidth(title);
        painter.setColor(AppUtil.lineColor);
        painter.drawTextAligned(title, x - w / 2, y, Paint.Align.LEFT);
        String title2 = "卖出";
        painter.drawTextAligned(title2, x * 3 - w / 2, y, Paint.Align.LEFT);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(0, y + size, getAvailableWidth() - 1, y + size);
        y = top + chartSize + h * 2;
        x = 3;
        painter.setColor(AppUtil.lineColor);
        // The total character and the amount text are drawn at the same x; the five leading spaces
        // in the amount text leave room for that character.
        painter.drawTextAligned("共", x, y, Paint.Align.LEFT);
        painter.drawTextAligned("共", getAvailableWidth() / 2 + x, y, Paint.Align.LEFT);
        painter.setColor(-256);
        float percent = 0f;
        // The side's share of the total with two decimals. For example, 30.5 of 122 gives 0.25,
        // which becomes 2500 and then 25.0. With zero totals, NaN rounds to 0, so 0.0% is shown.
        percent = (float) Math.round(displayFrom / fValue * 10000) / (float) 100;
        painter.drawTextAligned("     " + displayFrom + "万元 " + percent + "%", x, y, Paint.Align.LEFT);
        percent = (float) Math.round(displayTo / fValue * 10000) / (float) 100;
        painter.drawTextAligned("     " + displayTo + "万元 " + percent + "%", getAvailableWidth() / 2 + x, y, Paint.Align.LEFT);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(0, y + size, getAvailableWidth() - 1, y + size);
        // Each of the four legend rows pairs a buy slot with the sell slot four higher, from slots
        // 4 and 8 down to slots 1 and 5. Each swatch uses the same colors entry as its pie slice.
        y = top + chartSize + h * 3;
        painter.setColor(colors[3]);
        painter.fillRect(x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(colors[7]);
        painter.fillRect(getAvailableWidth() / 2 + x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(AppUtil.lineColor);
        painter.drawTextAligned(strFlags[3], x + h, y, Paint.Align.LEFT);
        painter.drawTextAligned(strFlags[7], x + getAvailableWidth() / 2 + h, y, Paint.Align.LEFT);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(0, y + size, getAvailableWidth() - 1, y + size);
        y = top + chartSize + h * 4;
        painter.setColor(colors[2]);
        painter.fillRect(x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(colors[6]);
        painter.fillRect(getAvailableWidth() / 2 + x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(AppUtil.lineColor);
        painter.drawTextAligned(strFlags[2], x + h, y, Paint.Align.LEFT);
        painter.drawTextAligned(strFlags[6], x + getAvailableWidth() / 2 + h, y, Paint.Align.LEFT);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(0, y + size, getAvailableWidth() - 1, y + size);
        y = top + chartSize + h * 5;
        painter.setColor(colors[1]);
        painter.fillRect(x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(colors[5]);
        painter.fillRect(getAvailableWidth() / 2 + x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(AppUtil.lineColor);
        painter.drawTextAligned(strFlags[1], x + h, y, Paint.Align.LEFT);
        painter.drawTextAligned(strFlags[5], x + getAvailableWidth() / 2 + h, y, Paint.Align.LEFT);
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(0, y + size, getAvailableWidth() - 1, y + size);
        y = top + chartSize + h * 6;
        painter.setColor(colors[0]);
        painter.fillRect(x, y - h + size + 1, h - 5, h - 5);
        painter.setColor(colors[4]);
        painter.fillRect(getAvailableWidth() / 2 + x, size + (y - h) + 1, h - 5, h - 5);
        painter.setColor(AppUtil.lineColor);
        painter.drawTextAligned(strFlags[0], x + h, y, Paint.Align.LEFT);
        painter.drawTextAligned(strFlags[4], x + getAvailableWidth() / 2 + h, y, Paint.Align.LEFT);
    }

    /**
     * Draws page 1997 as a buy and sell bar pair for each of four time periods, scaled to the
     * largest value, with a three-column table underneath. A reply grid with at least two rows is
     * copied over the five-row placeholder from row 0. The copy moves row references only, and a
     * grid longer than five rows makes arraycopy throw, which onDraw catches. Without such a grid,
     * the indexes are set to the placeholder's columns.
     */
    private synchronized void drawQueues(Painter painter) {
        String gridData[][] = null;
        if (gridData == null || gridData.length < 0) {
            gridData = new String[5][4];
            gridData[0] = new String[]{"股票代码", "时间段", "买入金额(万)", "卖出金额(万)"};
            gridData[1] = new String[]{"000000", "9:30-10:30", "0", "0"};
            gridData[2] = new String[]{"000000", "10:30-11:30", "0", "0"};
            gridData[3] = new String[]{"000000", "13:00-14:00", "0", "0"};
            gridData[4] = new String[]{"000000", "14:00-15:00", "0", "0"};
            if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                System.arraycopy(pageInfo.grid, 0, gridData, 0, pageInfo.grid.length);
            } else {
                timeIndex = 1;
                buyIndex = 2;
                sellIndex = 3;
            }
        }
        disableAntiAlias();
        final int lineHeight = getTextLineHeight() + 6;
        final int top = 3 - getScrollOffset();
        int wa2 = 0;
        int wc2 = 0;
        // The plot starts 10 dp below the top. chartHeight is the step between the five horizontal
        // gridlines.
        final int chartTop = top + appContext.scaleDp(10);
        final int chartHeight = getViewHeight() / 8 - chartTop;
        int w2;
        float fzs2 = 0;
        // wa2 ends as the widest buy or sell text and wc2 as the widest time text. fzs2 ends as
        // the largest buy or sell value, or 0. For example, rows (3, 5) and (7, 2) give b = 3 and
        // fzs2 = 5, then b = 7 and fzs2 = 7.
        for (int i = 1; i < gridData.length; i++) {
            w2 = painter.getFontHelper().measureWidth(gridData[i][buyIndex]);
            float b = Float.parseFloat(gridData[i][buyIndex]);
            wa2 = wa2 > w2 ? wa2 : w2;
            b = fzs2 > b ? fzs2 : b;
            w2 = painter.getFontHelper().measureWidth(gridData[i][sellIndex]);
            fzs2 = Float.parseFloat(gridData[i][sellIndex]);
            wa2 = wa2 > w2 ? wa2 : w2;
            fzs2 = b > fzs2 ? b : fzs2;
            w2 = painter.getFontHelper().measureWidth(gridData[i][timeIndex]);
            wc2 = wc2 > w2 ? wc2 : w2;
        }
        // The vertical axis sits after the widest value label plus one and a half character
        // heights.
        int x = wa2 + Painter.getDefaultCharHeight() / 2 * 3;
        // off is a quarter of the width left over after four time labels, used as the gap between
        // period columns.
        int cha = getAvailableWidth() - x - (wc2 * 4);
        int off = cha / 4;
        painter.setColor(AppUtil.lineColor);
        // Five gridlines are labelled from the maximum down to 0 in quarters, with one decimal.
        // For example, 7 gives 7.0, 5.3, 3.5, 1.8 and 0.0.
        for (int i = 0; i < 5; i++) {
            int Y = i * chartHeight + chartTop;
            painter.drawLine(x, Y + 2 - Painter.getDefaultCharHeight() / 2, getAvailableWidth(), Y + 2 - Painter.getDefaultCharHeight() / 2);
            painter.drawTextAligned("" + Math.round((fzs2 - fzs2 / 4f * i) * 10f) / 10f, x, Y + 2, Paint.Align.RIGHT);
        }
        int textSize = painter.getTextSize();
        // The time labels use text two sizes smaller; the original size is restored after the axis
        // labels are drawn.
        painter.swapTextSize(textSize - 2);
        painter.drawLine(x, chartTop - 2, x, chartHeight * 4 + chartTop - 4);
        // Draws one vertical line at each period's centre and labels it with that period's time
        // from rows 1 to 4.
        for (int i = 0; i < 4; i++) {
            painter.drawLine(x + wc2 / 2 + (off * i) + wc2 * i, chartTop - 2, x + wc2 / 2 + (off * i) + wc2 * i, chartHeight * 4 + chartTop - 4);
            int xx = x + (off * i) + wc2 * i;
            int xy = chartHeight * 4 + chartTop + 2 + Painter.getDefaultCharHeight() / 2;
            painter.drawTextAligned(gridData[i + 1][timeIndex], xx, xy, Paint.Align.LEFT);
        }
        painter.drawLine(getAvailableWidth(), chartTop - 4, getAvailableWidth(), chartHeight * 4 + chartTop - 4);
        painter.swapTextSize(textSize);
        int chartCount = gridData.length - 1;
        int max = chartHeight * 4;
        int dh[] = new int[chartCount * 2];
        int chaD = 0;
        for (int i = 1; i < gridData.length; i++) {
            // Bar height is the value's share of fzs2 times four chart steps. When fzs2 is 0, the
            // NaN from 0/0 casts to int 0.
            dh[chaD] = (int) (max * (Float.parseFloat(gridData[i][buyIndex]) / fzs2));
            chaD++;
            dh[chaD] = (int) (max * (Float.parseFloat(gridData[i][sellIndex]) / fzs2));
            chaD++;
        }
        chaD = 0;
        for (int i = 1; i < gridData.length; i++) {
            int xx1, xy1;
            // The buy bar spans from a quarter of wc2 left of the period's centre line up to that
            // line, in upColor; the sell bar spans from the line a quarter of wc2 to the right, in
            // downColor.
            xx1 = x + wc2 / 2 + ((i - 1) * off) + (i - 1) * wc2 - wc2 / 4;
            xy1 = chartHeight * 4 + chartTop + 2 - Painter.getDefaultCharHeight() / 2 - dh[chaD];
            painter.fillRect(xx1, xy1, (x + wc2 / 2 + ((i - 1) * off) + (i - 1) * wc2), chartHeight * 4 + chartTop + 2 - Painter.getDefaultCharHeight() / 2, AppUtil.upColor);
            chaD++;
            xx1 = (x + wc2 / 2 + ((i - 1) * off) + (i - 1) * wc2);
            xy1 = chartHeight * 4 + chartTop + 2 - Painter.getDefaultCharHeight() / 2 - dh[chaD];
            painter.fillRect(xx1, xy1, (x + wc2 / 2 + ((i - 1) * off) + (i - 1) * wc2) + wc2 / 4, chartHeight * 4 + chartTop + 2 - Painter.getDefaultCharHeight() / 2, AppUtil.downColor);
            chaD++;
        }
        // The table starts one chart step below the plot and splits the width into thirds for
        // time, buy and sell.
        int tableTop = chartTop + chartHeight * 5;
        // bm1 lifts each baseline by a third of the space that the font height leaves in a row.
        int bm1 = (chartHeight - readFontHeight()) / 3;
        painter.setColor(AppUtil.lineColor);
        painter.drawRect(0, tableTop, getAvailableWidth(), chartHeight * 5 + 10);
        painter.drawLine(getAvailableWidth() / 3, tableTop, getAvailableWidth() / 3, chartHeight * 5 + tableTop + 10);
        painter.drawLine(getAvailableWidth() / 3 * 2, tableTop, getAvailableWidth() / 3 * 2, chartHeight * 5 + tableTop + 10);
        painter.drawLine(0, tableTop + chartHeight + 4, getAvailableWidth(), tableTop + chartHeight + 4);
        painter.setColor(AppUtil.lineColor);
        String timeTitle = "时间";
        int au = painter.getFontHelper().measureWidth(timeTitle) / 2;
        painter.drawTextAligned(timeTitle, getAvailableWidth() / 6 - au, tableTop + chartHeight - bm1, Paint.Align.LEFT);
        // The buy and sell headers come from the grid's row 0, each with a colour swatch to its
        // left that matches its bars.
        painter.drawTextAligned(gridData[0][buyIndex], getAvailableWidth() / 3 + 3 + chartHeight, tableTop + chartHeight - bm1, Paint.Align.LEFT);
        painter.drawTextAligned(gridData[0][sellIndex], getAvailableWidth() / 3 * 2 + 3 + chartHeight, tableTop + chartHeight - bm1, Paint.Align.LEFT);
        painter.fillRect(getAvailableWidth() / 3 + 3, tableTop + chartHeight / 2 - 2 - bm1, getAvailableWidth() / 3 + chartHeight, tableTop + chartHeight + 2 - bm1, AppUtil.upColor);
        painter.fillRect(getAvailableWidth() / 3 * 2 + 3, tableTop + chartHeight / 2 - 2 - bm1, getAvailableWidth() / 3 * 2 + chartHeight, tableTop + chartHeight + 2 - bm1, AppUtil.downColor);
        // Each row's texts are centred in their thirds. A separator is drawn under every row
        // except the last.
        for (int i = 1; i < gridData.length; i++) {
            painter.setColor(AppUtil.lineColor);
            painter.drawTextAligned(gridData[i][timeIndex], getAvailableWidth() / 6 - painter.getFontHelper().measureWidth(gridData[i][timeIndex]) / 2, tableTop + i * chartHeight + chartHeight - bm1, Paint.Align.LEFT);
            painter.drawTextAligned(gridData[i][buyIndex], getAvailableWidth() / 3 + 3 + getAvailableWidth() / 6 - painter.getFontHelper().measureWidth(gridData[i][buyIndex]) / 2, tableTop + i * chartHeight + chartHeight - bm1, Paint.Align.LEFT);
            painter.drawTextAligned(gridData[i][sellIndex], getAvailableWidth() / 3 * 2 + 3 + getAvailableWidth() / 6 - painter.getFontHelper().measureWidth(gridData[i][sellIndex]) / 2, tableTop + i * chartHeight + chartHeight - bm1, Paint.Align.LEFT);
            if (i == gridData.length - 1) {
                continue;
            }
            painter.setColor(AppUtil.lineColor);
            painter.drawLine(0, tableTop + i * chartHeight + chartHeight + 4, getAvailableWidth(), tableTop + i * chartHeight + chartHeight + 4);
        }
    }

    /**
     * Draws page 1998 as one bar per date around a middle zero line. Rows with a positive value
     * rise and the others hang down. A reply shorter than ten rows is merged into the ten-row
     * placeholder and priceIndex is set to 2. A reply of ten or more rows replaces it and keeps
     * the parsed priceIndex.
     */
    private synchronized void drawBigOrderMonitor(Painter painter) {
        String gridData[][] = null;
        if (gridData == null || gridData.length < 0) {
            gridData = new String[10][3];
            gridData[0] = new String[]{"股票代码", "日期", "金额净值"};
            gridData[1] = new String[]{"000000", "--", "0"};
            gridData[2] = new String[]{"000000", "--", "0"};
            gridData[3] = new String[]{"000000", "--", "0"};
            gridData[4] = new String[]{"000000", "--", "0"};
            gridData[5] = new String[]{"000000", "--", "0"};
            gridData[6] = new String[]{"000000", "--", "0"};
            gridData[7] = new String[]{"000000", "--", "0"};
            gridData[8] = new String[]{"000000", "--", "0"};
            gridData[9] = new String[]{"000000", "--", "0"};
            if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                if (pageInfo.grid.length < gridData.length) {
                    // A shorter response is copied over the placeholder from row 0, so the
                    // rows it lacks stay as placeholder rows.
                    System.arraycopy(pageInfo.grid, 0, gridData, 0, pageInfo.grid.length);
                    priceIndex = 2;
                } else {
                    gridData = pageInfo.grid;
                }
            }
        }
        disableAntiAlias();
        final int lineHeight = getTextLineHeight() + 6;
        final int top = 3 - getScrollOffset() + appContext.scaleDp(10);
        final int chartHeight = getViewHeight() / 8 - top;
        int w2;
        float fzs2 = 0, fzs3 = 0;
        w2 = 0;
        // w2 is the widest amount text. Only the part before the decimal point is parsed, so
        // "-12.7" counts as -12. fzs2 ends as the largest of 0 and all values, and fzs3 as the
        // smallest.
        for (int i = 1; i < gridData.length; i++) {
            int w = painter.getFontHelper().measureWidth(gridData[i][priceIndex]);
            w2 = w2 > w ? w2 : w;
            float fzs;
            if (gridData[i][priceIndex].indexOf(".") >= 0) {
                String s = gridData[i][priceIndex].substring(0, gridData[i][priceIndex].indexOf("."));
                fzs = AppUtil.toFloat(s);
            } else {
                fzs = AppUtil.toFloat(gridData[i][priceIndex]);
            }
            fzs2 = fzs2 > fzs ? fzs2 : fzs;
            if (!(fzs3 < fzs)) {
                fzs3 = fzs;
            }
        }
        int x = (w2 + Painter.getDefaultCharHeight() / 2);
        // Columns share the width after the axis, one per grid row including the header, plus one
        // pixel. For example, width 480 and x 60 give 420 / 10 + 1 = 43.
        int chaW = (getAvailableWidth() - x) / gridData.length + 1;
        painter.setColor(AppUtil.lineColor);
        final int mX = x - chaW / 2;
        // Snaps the gridline end to a whole number of columns from mX. For example, mX 39 and chaW
        // 43 give 10 columns, ending at 469.
        final int mMax = (getAvailableWidth() - mX) / chaW * chaW + mX;
        for (int i = 0; i < 6; i++) {
            // Six labels step from the maximum down to the minimum in fifths, each truncated to a
            // whole number and multiplied by 100 before formatting. For example, 50 and -20 give
            // 50, 36, 22, 8, -6 and -20.
            long fzsData = (long) (fzs2 - (fzs2 - fzs3) / 5f * i);
            fzsData = fzsData * 100;
            String strFZS = "" + AppUtil.formatValue(fzsData, 2, 2);
            painter.drawTextAligned(strFZS, x - chaW / 2, i * chartHeight + top, Paint.Align.RIGHT);
            painter.drawLine(mX, i * chartHeight + top - Painter.getDefaultCharHeight() / 2, mMax, i * chartHeight + top - Painter.getDefaultCharHeight() / 2);
        }
        painter.setColor(AppUtil.lineColor);
        painter.drawLine(mX, top - Painter.getDefaultCharHeight() / 2, mX, chartHeight * 5 + top - Painter.getDefaultCharHeight() / 2);
        // Draws one vertical line per grid row at each column's centre.
        for (int i = 0; i < gridData.length; i++) {
            painter.drawLine(x + chaW / 2 + (i * chaW), top - Painter.getDefaultCharHeight() / 2, x + chaW / 2 + (i * chaW), chartHeight * 5 + top - Painter.getDefaultCharHeight() / 2);
        }
        int chartCount = gridData.length - 1;
        // The zero line sits half of the five gridline steps below the top, so positive and
        // negative bars each have that height to use.
        int max = chartHeight * 5 / 2;
        int dh[] = new int[chartCount];
        painter.setColor(8028128);
        for (int i = 0; i < dh.length; i++) {
            float fzs = 0;
            if (gridData[i + 1][priceIndex].indexOf(".") >= 0) {
                String s = gridData[i + 1][priceIndex].substring(0, gridData[i + 1][priceIndex].indexOf("."));
                fzs = AppUtil.toFloat(s);
            } else {
                fzs = AppUtil.toFloat(gridData[i + 1][priceIndex]);
            }
            // Positive values are scaled against the maximum and all others against the minimum.
            // For example, 25 against a maximum of 50 with max 150 gives 75. A value of 0 with a
            // minimum of 0 gives NaN, which casts to 0.
            if (fzs > 0) {
                dh[i] = (int) (Math.abs(fzs) * 100f / Math.abs(fzs2) * max / 100f);
                painter.fillRect(x + (chaW * i), top - Painter.getDefaultCharHeight() / 2 + max - dh[i], chaW, dh[i]);
            } else {
                dh[i] = (int) (Math.abs(fzs) * 100f / Math.abs(fzs3) * max / 100f);
                painter.fillRect(x + (chaW * i), top - Painter.getDefaultCharHeight() / 2 + max, chaW, dh[i]);
            }
        }
    }

    /**
     * Draws page 1999 as a buy and sell bar pair for each date, scaled to the largest value. A
     * reply shorter than ten rows is merged into the ten-row placeholder with buy and sell columns
     * 2 and 3; a longer reply replaces it.
     */
    private synchronized void drawPieCharts(Painter painter) {
        String gridData[][] = null;
        if (gridData == null || gridData.length < 0) {
            gridData = new String[10][4];
            gridData[0] = new String[]{"股票代码", "成交日期", "大单净买值(万元)", "大单净卖值(万元)"};
            gridData[1] = new String[]{"000000", "0", "0", "0"};
            gridData[2] = new String[]{"000000", "0", "0", "0"};
            gridData[3] = new String[]{"000000", "0", "0", "0"};
            gridData[4] = new String[]{"000000", "0", "0", "0"};
            gridData[5] = new String[]{"000000", "0", "0", "0"};
            gridData[6] = new String[]{"000000", "0", "0", "0"};
            gridData[7] = new String[]{"000000", "0", "0", "0"};
            gridData[8] = new String[]{"000000", "0", "0", "0"};
            gridData[9] = new String[]{"000000", "0", "0", "0"};
            if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                if (pageInfo.grid.length < gridData.length) {
                    // Same as drawBigOrderMonitor: a response shorter than ten rows is copied
                    // over the placeholder, and the rows it lacks stay zero.
                    System.arraycopy(pageInfo.grid, 0, gridData, 0, pageInfo.grid.length);
                    buyIndex = 2;
                    sellIndex = 3;
                } else {
                    gridData = pageInfo.grid;
                }
            }
        }
        disableAntiAlias();
        final int lineHeight = getTextLineHeight() + 6;
        final int top = 3 - getScrollOffset() + appContext.scaleDp(10);
        final int chartHeight = getViewHeight() / 8 - top;
        int wa2;
        long fzs2 = 0;
        wa2 = 0;
        // Values are parsed with Long.parseLong, so a decimal text throws NumberFormatException,
        // which onDraw logs. fzs2 ends as the largest of 0 and all buy and sell values.
        for (int i = 1; i < gridData.length; i++) {
            int w = painter.getFontHelper().measureWidth(gridData[i][buyIndex]);
            long fzs = Long.parseLong(gridData[i][buyIndex]);
            wa2 = wa2 > w ? wa2 : w;
            fzs2 = fzs2 > fzs ? fzs2 : fzs;
            w = painter.getFontHelper().measureWidth(gridData[i][sellIndex]);
            fzs = Long.parseLong(gridData[i][sellIndex]);
            wa2 = wa2 > w ? wa2 : w;
            fzs2 = fzs2 > fzs ? fzs2 : fzs;
        }
        int x = (wa2 + Painter.getDefaultCharHeight() / 2);
        painter.setColor(AppUtil.lineColor);
        for (int i = 0; i < 6; i++) {
            int Y = i * chartHeight + top;
            painter.drawLine(x, Y + 2 - Painter.getDefaultCharHeight() / 2, getAvailableWidth(), Y + 2 - Painter.getDefaultCharHeight() / 2);
            // Labels use integer steps. For example, 1234 gives a step of 246 and the labels 1234,
            // 988, 742, 496, 250 and 4.
            painter.drawTextAligned("" + (fzs2 - fzs2 / 5L * i), x, i * chartHeight + top + 2, Paint.Align.RIGHT);
        }
        painter.drawLine(x, top - 2, x, chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2);
        // Each date gets an equal share of the width after the axis, counting the header row.
        int chaW = (getAvailableWidth() - x) / gridData.length;
        painter.setColor(AppUtil.lineColor);
        for (int i = 0; i < gridData.length - 1; i++) {
            painter.drawLine(x + chaW + (i * chaW), top - 2, x + chaW + (i * chaW), chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2);
        }
        painter.drawLine(getAvailableWidth(), top - 2, getAvailableWidth(), chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2);
        int chartCount = gridData.length - 1;
        int max = chartHeight * 5;
        int dh[] = new int[chartCount * 2];
        int chaD1 = 0;
        for (int i = 1; i < gridData.length; i++) {
            long fzs = Long.parseLong(gridData[i][buyIndex]);
            // The percentage is truncated to a whole number before it is scaled; for example, 333
            // of 1000 gives 33, and with max 500 that is 165. When fzs2 is 0, the long division
            // throws ArithmeticException, which onDraw logs, so no bars are drawn.
            int chaH = (int) (max * (fzs * 100L / fzs2) / 100L);
            dh[chaD1] = chaH;
            chaD1++;
            fzs = Long.parseLong(gridData[i][sellIndex]);
            chaH = (int) (max * (fzs * 100L / fzs2) / 100L);
            dh[chaD1] = chaH;
            chaD1++;
        }
        chaD1 = 0;
        for (int i = 1; i < gridData.length; i++) {
            // The buy bar fills half a column to the left of the date's grid line, and the sell
            // bar fills half a column to its right.
            int xx1 = x + (i * chaW);
            int xx2 = x + (i * chaW);
            int xy0 = chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2;
            int xy1 = chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2 - dh[chaD1];
            painter.fillRect(xx1, xy1, xx2 - chaW / 2, xy0, AppUtil.upColor);
            chaD1++;
            xx1 = x + (i * chaW);
            xy1 = chartHeight * 5 + top + 2 - Painter.getDefaultCharHeight() / 2 - dh[chaD1];
            painter.fillRect(xx1, xy1, xx2 + chaW / 2, xy0, AppUtil.downColor);
            chaD1++;
        }
    }

    /**
     * @param layout         含有ListView Item选项的布局名
     * @param list           ListView调用的list
     * @param timetb         内列一
     * @param captiontb      内列二
     * @param selltb         内列三
     * @param drawmode       绘制的模式，为2时隐藏卖出列
     * @param row            取list数据的行号
     * @param iconRow        与行号相同时设置gtja_imageView2的可见性
     * @param iconVisibility gtja_imageView2的可见性
     */
    public View createItemView(String layout, List<Map<String, Object>> list, int timetb, int captiontb, int selltb, int drawmode, int row, int iconRow, int iconVisibility) {
        // Builds the header row. The list argument is null from buildList, so the captions come
        // from pageInfo.grid row 0, which must exist or this throws.
        View view = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(AppConfig.activity, layout), null);
        TextView tx;
        // View ids are looked up by name at run time through AppUtil.getResourceId against
        // AppConfig.activity, so the layout must contain every name used here.
        tx = ((TextView) view.findViewById(AppUtil.getResourceId(AppConfig.activity, "gtja_textTime")));
        // The size test can never be true, so a non-null list always reads row row and
        // must contain it.
        if (list == null || list.size() < 0) {
            tx.setText(pageInfo.grid[0][timetb]);
        } else {
            tx.setText((String) list.get(row).get("gtja_textTime"));
        }
        tx = ((TextView) view.findViewById(AppUtil.getResourceId(AppConfig.activity, "gtja_textbug")));
        if (list == null || list.size() < 0) {
            tx.setText(pageInfo.grid[0][captiontb]);
        } else {
            tx.setText((String) list.get(row).get("gtja_textbug"));
        }
        ImageView img = ((ImageView) view.findViewById(AppUtil.getResourceId(AppConfig.activity, "gtja_imageView4")));
        // drawmode 2 hides the sell icon and sell text; buildList passes 2 for action 44332 and 3
        // for action 44333. The hidden text is still filled.
        if (drawmode == 2) {
            img.setVisibility(View.GONE);
        }
        tx = ((TextView) view.findViewById(AppUtil.getResourceId(AppConfig.activity, "gtja_textsell")));
        if (drawmode == 2) {
            tx.setVisibility(View.GONE);
        }
        if (list == null || list.size() < 0) {
            tx.setText(pageInfo.grid[0][selltb]);
        } else {
            tx.setText((String) list.get(row).get("gtja_textsell"));
        }
        img = ((ImageView) view.findViewById(AppUtil.getResourceId(AppConfig.activity, "gtja_imageView2")));
        // The icon is changed only when the row number equals iconRow; iconVisibility must
        // be a View visibility constant.
        if (row == iconRow) {
            img.setVisibility(iconVisibility);
        }
        // buildList casts the result to LinearLayout, so the layout's root must be one.
        return view;
    }

    /**
     * Only actions 44332 and 44333 rebuild the list; any other action leaves chartContainer
     * unchanged. When flagQ is set, the top quote area is repainted with 1995.
     */
    @Override
    public void onDataReceived(LinkRequest request) {
        if (appContext.flagQ) {
            appContext.repaintTopHq(1995);
        }
        switch (request.action) {
            case 44332:
            case 44333:
                buildList(request.action);
                break;
            default:
                break;
        }
    }

    /**
     * Fills chartContainer with a header view and a ListView built from the current grid. It
     * merges placeholder rows the same way the matching draw method does, so the list and the
     * chart show the same rows.
     */
    public void buildList(int refreshAction) {
        // Clearing first stops repeated replies from stacking extra headers and lists.
        chartContainer.removeAllViews();
        dataList = new ArrayList<Map<String, Object>>();
        LinearLayout layout = null;
        if (refreshAction == 44332) {
            String gridData[][] = null;
            if (gridData == null || gridData.length < 0) {
                gridData = new String[10][3];
                gridData[0] = new String[]{"股票代码", "日期", "金额净值"};
                gridData[1] = new String[]{"000000", "--", "0"};
                gridData[2] = new String[]{"000000", "--", "0"};
                gridData[3] = new String[]{"000000", "--", "0"};
                gridData[4] = new String[]{"000000", "--", "0"};
                gridData[5] = new String[]{"000000", "--", "0"};
                gridData[6] = new String[]{"000000", "--", "0"};
                gridData[7] = new String[]{"000000", "--", "0"};
                gridData[8] = new String[]{"000000", "--", "0"};
                gridData[9] = new String[]{"000000", "--", "0"};
                if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                    if (pageInfo.grid.length < gridData.length) {
                        // As in the draw methods, a short response is copied over the placeholder,
                        // and the rows it lacks stay as placeholder rows.
                        System.arraycopy(pageInfo.grid, 0, gridData, 0, pageInfo.grid.length);
                        priceIndex = 2;
                    } else {
                        gridData = pageInfo.grid;
                    }
                }
            }
            // The header reads pageInfo.grid row 0, not the local gridData, so a null
            // pageInfo.grid throws here even though the rows have a placeholder.
            layout = (LinearLayout) createItemView("tzt_gtja_zhijinliuxiang", null, dateIndex, priceIndex, 0, 2, 0, 0, 0);
            // One map per data row, skipping the header. The keys match the view names that
            // createItemView fills.
            for (int i = 1; i < gridData.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("gtja_textTime", gridData[i][dateIndex]);
                map.put("gtja_textbug", gridData[i][priceIndex]);
                dataList.add(map);
            }
        } else if (refreshAction == 44333) {
            String gridData[][] = null;
            if (gridData == null || gridData.length < 0) {
                gridData = new String[10][4];
                gridData[0] = new String[]{"股票代码", "成交日期", "大单净买值(万元)", "大单净卖值(万元)"};
                gridData[1] = new String[]{"000000", "0", "0", "0"};
                gridData[2] = new String[]{"000000", "0", "0", "0"};
                gridData[3] = new String[]{"000000", "0", "0", "0"};
                gridData[4] = new String[]{"000000", "0", "0", "0"};
                gridData[5] = new String[]{"000000", "0", "0", "0"};
                gridData[6] = new String[]{"000000", "0", "0", "0"};
                gridData[7] = new String[]{"000000", "0", "0", "0"};
                gridData[8] = new String[]{"000000", "0", "0", "0"};
                gridData[9] = new String[]{"000000", "0", "0", "0"};
                if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                    if (pageInfo.grid.length < gridData.length) {
                        System.arraycopy(pageInfo.grid, 0, gridData, 0, pageInfo.grid.length);
                        buyIndex = 2;
                        sellIndex = 3;
                    } else {
                        gridData = pageInfo.grid;
                    }
                }
            }
            // drawmode 3 keeps the sell column visible.
            layout = (LinearLayout) createItemView("tzt_gtja_zhijinliuxiang", null, dateIndex, buyIndex, sellIndex, 3, 0, 0, 0);
            for (int i = 1; i < gridData.length; i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("gtja_textTime", gridData[i][dateIndex]);
                map.put("gtja_textbug", gridData[i][buyIndex]);
                map.put("gtja_textsell", gridData[i][sellIndex]);
                dataList.add(map);
            }
        }
        ListView listView = new ListView(getContext());
        // The adapter receives this page and the action.
        StockListAdapter adapter = new StockListAdapter(this, refreshAction);
        listView.setAdapter(adapter);
        // The container is made vertical so the header sits above the list.
        chartContainer.setOrientation(LinearLayout.VERTICAL);
        chartContainer.addView(layout);
        chartContainer.addView(listView);
    }

    @Override
    public void createBackReq(boolean bHqPage) {
        super.createBackReq(bHqPage);
    }

    @Override
    public void createReq(boolean bHqPage) {
        // Nothing is sent when checkNavigation returns true.
        if (!appContext.checkNavigation(pageInfo.pageType, bHqPage, appContext.getViewGroup(parentView))) {
            // After a stock switch, the first call only adopts FormBase.stockCode and calls
            // onLoadComplete. A request is made only on a later call with a matching code.
            if (AppUtil.isEmpty(stockCode) || !stockCode.equals(FormBase.stockCode)) {
                stockCode = FormBase.stockCode;
                onLoadComplete();
                return;
            }
            // Set before sending; initData clears it.
            requestPending = true;
            LinkRequest request = null;
            // Page types 1996 to 1999 map to actions 44330 to 44333; any other page type makes no
            // request.
            switch (pageInfo.pageType) {
                case 1996:
                    request = new LinkRequest(44330, 0, this);
                    break;
                case 1997:
                    request = new LinkRequest(44331, 0, this);
                    break;
                case 1998:
                    request = new LinkRequest(44332, 0, this);
                    break;
                case 1999:
                    request = new LinkRequest(44333, 0, this);
                    break;
                default:
                    break;
            }
            if (request != null) {
                // The request's silent flag takes the value of bHqPage.
                request.silent = bHqPage;
                request.finishRequest();
            }
        }
    }

    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        // Replies that arrive after the stock changed are ignored entirely, including the
        // refresh scheduling and setRequest below.
        if (resetStockIfDefault()) {
            return;
        }
        // Each capital-flow action has its own parser; other actions go to the superclass. The
        // parsers' return values are not used.
        switch (request.action) {
            case 44330:
                parseGridResponse(request);
                break;
            case 44331:
                parseQuoteResponse(request);
                break;
            case 44332:
                buildQuoteRequest(request);
                break;
            case 44333:
                buildQueueRequest(request);
                break;
            default: {
                super.getData(request);
                break;
            }
        }
        // The refresh timer is started only once, while refreshTask is null, and only on a
        // non-phone configuration for a page type that AppConfig.canUse allows, at
        // appContext.hqRefreshTime.
        if (refreshTask == null) {
            if (!AppConfig.config.isPhone) {
                if (AppConfig.canUse(pageInfo.pageType)) {
                    StartRefreshTimer(this, appContext.hqRefreshTime);
                }
            }
        }
        setRequest(request);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The painter is bound to the canvas of every frame and reset before the background and
        // the page's chart are drawn.
        painter.setCanvas(canvas);
        resetPainter();
        drawPageBackground(true);
        try {
            // A parse or index exception thrown by any draw method is logged here. Whatever was
            // drawn before the throw stays on screen.
            switch (pageInfo.pageType) {
                case 1996:
                    drawDepthTable(painter);
                    break;
                case 1997:
                    drawQueues(painter);
                    break;
                case 1998:
                    drawBigOrderMonitor(painter);
                    break;
                case 1999:
                    drawPieCharts(painter);
                    break;
                default:
                    super.onDraw(canvas);
                    break;
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTraceOf(e));
        }
    }

    @Override
    public byte[] setData(LinkRequest linkRequest) throws Exception {
        byte[] result = null;
        // All four capital-flow actions share parseAccountData. For any other action the
        // superclass fills the request and null is returned.
        switch (linkRequest.action) {
            case 44330:
                result = parseAccountData(linkRequest);
                break;
            case 44331:
                result = parseAccountData(linkRequest);
                break;
            case 44332:
                result = parseAccountData(linkRequest);
                break;
            case 44333:
                result = parseAccountData(linkRequest);
                break;
            default:
                super.setData(linkRequest);
                result = null;
                break;
        }
        return result;
    }

    /**
     * Passes null and 0 to the superclass; the painter and chartContainer used above
     * must be set before any draw or reply.
     */
    protected ChartView() {
        super(null, null, 0, null);
    }

    /** Capital-flow page 1996-1999 (requests 44330-44333); its table rows go in chartContainer. */
    public ChartView(Activity activity, View parent, int pageType, Rect2 rect) {
        super(activity, parent, pageType, rect);
        // The container starts empty; buildList adds its children once a reply to 44332 or 44333
        // arrives.
        chartContainer = new LinearLayout(activity);
    }
}
