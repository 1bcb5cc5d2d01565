package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.graphics.Color;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * Landscape chart view with an upper chart area (volumeRect) and a lower indicator area
 * (lowerRect); it overrides layout, drawing and touch callbacks of GjscHqTrendLandScapeForm.
 */
public class TrendLandscapeView2 extends GjscHqTrendLandScapeForm
{

    public TrendLandscapeView2(Activity activity, View parent, int cycleId, Rect2 bounds,
                               TrendLandScapeLayout base, TrendHeaderView2 configReader, StockCode stockCodeInfo)
    {
        super(activity, parent, cycleId, bounds, base, configReader, stockCodeInfo);

        // rowHeight is zeroed here, so layoutRects gives axisRect.right = left + 0 - scaleDp(5), a
        // strip narrower than zero unless rowHeight is set later.
        rowHeight = 0;
        // A long press turns on the detail box and opens it through the callback; see
        // LongPressHandler.
        setOnLongClickListener(new LongPressHandler(this));
	}

    /**
     * Splits the view height into three equal cells plus three margins of two font heights each.
     * For example, with height 600 and font height 20: margin 40, cells (600 - 120) / 3 = 160,
     * upper area 40..360, lower area 400..580.
     */
    @Override
    public void layoutRects()
    {
        // The value from getChartLeft is the left edge shared by both areas, whatever the local
        // name suggests.
        int orientation = getChartLeft();
        this.setTextPaint();

        int marginTop = readFontHeight() * 2;
        int totalheight = marginTop * 3;
        // Integer division drops any leftover pixels at the bottom; a view shorter than three
        // margins gives a negative cell height.
        int cellheight = (this.getViewHeight() - totalheight) / 3;

        int width = this.getAvailableWidth() - 1;
        int top, bottom;

        bottom = marginTop + (cellheight * 2);
        volumeRect = null;
        volumeRect = new Rect2(orientation, marginTop, width, bottom);

        axisRect = new Rect2();
        axisRect.left = width + appContext.scaleDp(5);
        axisRect.top = marginTop;
        axisRect.right = axisRect.left + rowHeight - appContext.scaleDp(5);

        top = bottom + marginTop;
        // The lower area is stretched by half a font height past its cell, into the bottom margin.
        bottom = top + cellheight + readFontHeight() / 2;

        lowerRect = null;
        lowerRect = new Rect2(orientation, top, width, bottom);

        // The axis strip spans from the top of the upper area to the bottom of the lower one.
        axisRect.bottom = lowerRect.bottom;
        // focusRect and lowerRect are the same object, so the optional focus line in drawFloatBox
        // falls on the lower area.
        focusRect = lowerRect;
    }

    /**
     * Pushes the current table texts to the callback while the cursor moves; does nothing with no
     * callback.
     */
    @Override
    public void onDragMove()
    {
        if (callback != null)
            callback.updateDetail(tableTexts, tableColors, showDetail);
    }

    /**
     * Opens the detail first, then fills it with the same data that drag updates send.
     */
    @Override
    public void onTapHandled()
    {
        if (callback != null)
        {
            callback.openDetail(tableTexts, tableColors, showDetail);
            onDragMove();
        }
    }

    @Override
    public void onDragEnd()
    {
        if (callback != null)
            callback.closeDetail();
    }

    /**
     * Builds the lower-area axis labels (slots 5..7 of axisLabels), then draws either the reduced
     * refresh-code layout or the full chart. upperValue and lowerValue stay 0 if the range step
     * fails, and later steps still use them.
     */
    @Override
    public synchronized void drawChart(Painter g)
    {
        int upperValue = 0, lowerValue = 0;

        try
        {
            // Fixed percentage labels; the identical condition further down this chain can never
            // be reached, because this branch takes it first.
            if (pending && percentAxis)
            {
                axisLabels[5] = "100%";
                axisLabels[6] = "50%";
                axisLabels[7] = "0%";
            }
            else if (this.pageIndex == 3)
            {
                axisLabels[5] = AppUtil.formatValue(this.timeStart, 0, 2);
                axisLabels[6] = AppUtil.formatValue(this.timeStart / 2, 0, 2);
                axisLabels[7] = "0";
            }
            else if (pageIndex == 5 || pageIndex == 6 || pageIndex == 7 || pageIndex == 8)
            {
                // Pages 5 to 8 use a fixed range from digitScales[digits] down to 0. The upper and
                // middle labels are scaled by 100 before formatting, but the lower one is not,
                // which only matters while it is 0.
                upperValue = (int) AppUtil.powers[digits];
                lowerValue = 0;

                axisLabels[5] = AppUtil.formatValue(upperValue * 100, digits, 2);
                int middle = (upperValue + lowerValue) / 2;
                axisLabels[6] = AppUtil.formatValue(middle * 100, digits, 2);
                axisLabels[7] = AppUtil.formatValue(lowerValue, digits, 2);
            }
            else if (pending && percentAxis)
            {
                // computeRange returns {upper, lower}; each is narrowed to int, so values beyond
                // the int range wrap.
                long temp[] = this.computeRange(indicatorValues);

                upperValue = (int) temp[0];
                lowerValue = (int) temp[1];

                axisLabels[5] = upperValue + "%";
                int middle = (upperValue + lowerValue) / 2;
                axisLabels[6] = ((upperValue + lowerValue) / 2) + "%";
                axisLabels[7] = lowerValue + "%";
            }
            else
            {
                // Default range, taken from the data. The middle label is the integer mean, so
                // upper 105 and lower 100 give 102.
                long temp[] = this.computeRange(indicatorValues);

                upperValue = (int) temp[0];
                lowerValue = (int) temp[1];

                axisLabels[5] = AppUtil.formatValue(upperValue, digits, 2);
                int middle = (upperValue + lowerValue) / 2;
                axisLabels[6] = AppUtil.formatValue(middle, digits, 2);
                axisLabels[7] = AppUtil.formatValue(lowerValue, digits, 2);
            }
        }
        catch (Exception e)
        {
            // A failure here leaves the labels as they were last set, and drawing goes on.
            Logger.log("error", Logger.stackTrace(e));
        }

        // Refresh-code markets get a reduced chart (borders, labels and lines, but no candles or
        // indicators) and return early.
        if (appContext.isRefreshCode(marketType))
        {
            disableAntiAlias();

            drawChartBorders(g);

            this.setTextPaint();
            drawAxisLabels(g, volumeRect, Paint.Align.RIGHT);
            drawSplitTexts(g, lowerRect, lowerRect.left);

            if (scaleStep > 0)
            {
                this.drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.avgLine, lineColor);

                if (appContext.isRetryCode(marketType))
                {
                    this.drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.priceLine, -22016);
                }

                drawInfoRows(g, volumeRect, tableTexts, "");
                if (showDetail)
                    drawFloatBox(g, volumeRect, lowerRect, tableTexts, cursorIndex - visibleStart <= visibleCount / 2);
            }

            return;
        }

        disableAntiAlias();
        drawGrid(g, false);

        this.setTextPaint();
        // Label for the adjustment mode: klineFuquan == 0 gives "不复权", otherwise "复权".
        periodNames[techType] = (appContext.klineFuquan == 0) ? "不复权" : "复权";
        drawPlaceholder(g, volumeRect, periodNames[techType]);

        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
            drawSecondaryGrid(g, false);

        // No scale step means there is nothing to plot, so only the labels are drawn.
        if (scaleStep <= 0)
        {
            this.setTextPaint();
            drawAxisLabels(g, volumeRect, Paint.Align.RIGHT);

            if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
                drawRightLabels(g, lowerRect, Paint.Align.LEFT);

            drawSplitTexts(g, lowerRect, lowerRect.left);
            return;
        }

        if (indicatorValues == null)
            return;

        // Passed to the candle drawers as the span between timeEnd and tickTime.
        long maxValue = timeEnd - tickTime;

        switch (pageInfo.pageType)
        {
            case 1607:
                drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.avgLine, blueColor);
                break;
            default:
                // With offsetC == 1, candles are drawn with chip lines and the klineMode overlay
                // lines are skipped.
                if (appContext.offsetC == 1)
                {
                    drawCandlesWithChips(g, volumeRect, indicatorValues, pixelCoords.xPoints, maxValue, visibleStart, periodSizes[periodIndex], upColor, downColor);
                }
                else
                {
                    drawCandles(g, volumeRect, indicatorValues, pixelCoords.xPoints, maxValue, visibleStart, periodSizes[periodIndex], upColor, downColor);
                }

                if (appContext.offsetC == 1)
                {
                    if (chipData != null && chipData.filledLine != null)
                        drawBitmap(g, volumeRect, pixelCoords.xPoints, chipData.filledLine, Color.rgb(0, 255, 100));

                    if (chipData != null && chipData.unfilledLine != null)
                        drawBitmap(g, volumeRect, pixelCoords.xPoints, chipData.unfilledLine, Color.rgb(255, 25, 0));
                    // Breaking here skips the klineMode branch below.
                    break;
                }
                else if (appContext.klineMode == 1)
                {
                    drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.upDownLine, fillColor);
                    drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.priceLine, purpleColor);
                    drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.avgLine, blueColor);
                    drawBitmap(g, volumeRect, pixelCoords.xPoints, pixelCoords.autoUpRateLine, downColor);
                }
                break;
        }


        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
        {
            // Any failure while drawing the lower area is swallowed, so the rest of the chart is
            // still drawn.
            try
            {
                if (pending && percentAxis)
                {
                    drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, 100, 0, lineColor);
                }
                else
                {
                    switch (pageIndex)
                    {
                        case 3:
                            drawMacdBars(g, lowerRect, pixelCoords.xPoints, pixelCoords.histogram, indicatorValues.barStart, indicatorValues.barEnd, visibleStart, periodSizes[periodIndex], upColor, downColor);
                            drawBitmap(g, lowerRect, pixelCoords.xPoints, pixelCoords.fastLine, blueColor);
                            drawBitmap(g, lowerRect, pixelCoords.xPoints, pixelCoords.slowLine, purpleColor);
                            drawBitmap(g, lowerRect, pixelCoords.xPoints, pixelCoords.signalLine, fillColor);
                            break;
                        case 4:
                            drawTwoColorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, AppUtil.normalColor, downColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.thirdSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 5:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.thirdSeries, upperValue, lowerValue, blueColor);
                            break;
                        case 6:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 7:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 8:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 9:
                            // Case 9 widens the range so that it covers timeEnd and tickTime; a
                            // lower value of 0 is treated as unset and replaced.
                            if (upperValue < timeEnd)
                                upperValue = (int) timeEnd;
                            if (lowerValue > tickTime || lowerValue == 0)
                                lowerValue = (int) tickTime;
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.thirdSeries, upperValue, lowerValue, greenColor);
                            drawDmaBars(g, lowerRect, pixelCoords.xPoints, indicatorValues, indicatorValues.barStart, indicatorValues.barEnd, periodSizes[periodIndex], visibleStart, upperValue, lowerValue, upColor, downColor);
                            break;
                        case 10:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 11:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 12:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 13:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 14:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.thirdSeries, upperValue, lowerValue, greenColor);
                            break;
                        case 15:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 16:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.thirdSeries, upperValue, lowerValue, greenColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.fourthSeries, upperValue, lowerValue, blueColor);
                            break;
                        case 17:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 18:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 19:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.secondSeries, upperValue, lowerValue, purpleColor);
                            break;
                        case 20:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        case 21:
                            drawIndicatorLine(g, lowerRect, pixelCoords.xPoints, indicatorValues.mainSeries, upperValue, lowerValue, fillColor);
                            break;
                        default:
                            // An unknown page falls back to page 3 and resets state; this frame
                            // draws no indicator.
                            pageIndex = 3;
                            resetState();
                    }
                }
            }
            catch (Exception ignored)
            {
            }
        }

        this.setTextPaint();
        drawAxisLabels(g, volumeRect, Paint.Align.RIGHT);
        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
        {
            drawRightLabels(g, lowerRect, Paint.Align.LEFT);
            drawSplitTexts(g, lowerRect, lowerRect.left);
        }
        else
        {
            drawSplitTexts(g, volumeRect, volumeRect.left);
        }
        drawRectBorder(g, volumeRect);

        // Page type 1606 always draws the float box and skips the info rows.
        if (pageInfo.pageType == 1606)
        {
            drawFloatBox(g, volumeRect, lowerRect, tableTexts, cursorIndex - visibleStart <= visibleCount / 2);
            return;
        }
        drawInfoRows(g, volumeRect, tableTexts, appContext.isRefreshCode(marketType) ? "" : periodNames[techType]);
        if (showDetail)
            drawFloatBox(g, volumeRect, lowerRect, tableTexts, cursorIndex - visibleStart <= visibleCount / 2);

        drawBackground(g, this.axisRect);
    }

    @Override
    public void drawBackground(Painter g, Rect2 rect)
    {
    }

    /**
     * Draws up to five labels (top, quarter, middle, three-quarter, bottom) from axisLabels[0..4].
     * The quarter labels are skipped unless the area is taller than eight font heights.
     */
    @Override
    public void drawAxisLabels(Painter g, Rect2 rect, Paint.Align align)
    {
        int len = 5;
        int orderHeight = this.readFontHeight();
        int cell = rect.height() / 4;
        boolean centered = (orderHeight * 2 * 4) < rect.height();
        int top = 0;

        for (int i = 0; i < len; i++)
        {
            if (i == 0)
            {
                top = rect.top + orderHeight - 1;
                g.setColor(AppUtil.normalColor);
            }
            else if (i == 1)
            {
                top = rect.top + cell - orderHeight / 2 + orderHeight;
                g.setColor(AppUtil.normalColor);
                if (!centered)
                    continue;
            }
            else if (i == 2)
            {
                // This is the vertical middle of the area, moved down by half a font height so the
                // text baseline sits on the midline.
                top = (rect.top + (rect.top + rect.height())) / 2 - orderHeight / 2 + orderHeight - 2;
                g.setColor(appContext.isRefreshCode(marketType) ? AppUtil.normalColor : AppUtil.colorMiddle);
            }
            else if (i == 3)
            {
                top = rect.top + cell * 3 - orderHeight / 2 + orderHeight;
                g.setColor(appContext.isRefreshCode(marketType) ? AppUtil.normalColor : AppUtil.colorLower);
                if (!centered)
                    continue;
            }
            else if (i == 4)
            {
                top = rect.top + (rect.height() - orderHeight) + orderHeight - 1;
                g.setColor(appContext.isRefreshCode(marketType) ? AppUtil.normalColor : AppUtil.colorLower);
            }

            if (axisLabels[i] != null)
            {
                String text = axisLabels[i];
                if (AppConfig.config.brokerId == 2900)
                    text += " ";
                g.drawTextAligned(text, rect.left + offsetX, (offsetY + top), align);
            }
        }
    }

    /**
     * Draws the period label above the upper area and the indicator name between the two areas,
     * with the indicator icon when it is shown. The myRect argument only sets the right edge; the
     * vertical position comes from volumeRect.
     */
    @Override
    public void drawPlaceholder(Painter g, Rect2 myRect, String period)
    {
        int border = 3;
        Rect2 rect = volumeRect;
        if (rect == null)
            return;

        setTextPaint();
        int orderHeight = readFontHeight();
        int top = rect.top - (rect.top - orderHeight) / 2;

        if (period.length() > 0)
        {
            if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 2103)
            {
                try
                {
                    if (!AppConfig.config.hideIndicatorIcon)
                    {
                        if (this.quoteHelper == null)
                        {
                            this.quoteHelper = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"));
                            int winHeight = this.quoteHelper.getHeight();
                            int winWidth = this.quoteHelper.getWidth();
                            this.leftWidth = orderHeight * 3 / 2;
                            this.rightWidth = winWidth * this.leftWidth / winHeight;
                            this.quoteHelper.scale(this.rightWidth, this.leftWidth);
                        }

                        border = myRect.right - this.quoteHelper.getWidth() - border;
                        this.chartRects[0] = new Rect2(border, 0, myRect.right, this.quoteHelper.getHeight());

                        g.drawImage(this.quoteHelper, border, (orderHeight * 2 - this.leftWidth) / 2, 0);
                    }

                    int color = AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_trendcycleico_fontcolor");
                    g.setColor(color);

                    // quoteHelper is null when the icon is hidden and was never loaded; the
                    // exception that follows is caught, and the fallback draws the plain label.
                    border = myRect.right - this.quoteHelper.getWidth() - 3;
                    int textWidth = (int) measureText(period);
                    if (textWidth >= this.rightWidth)
                    {
                        int left = border + offsetX;
                        left += (this.chartRects[0].width() * 2 / 3 - textWidth) / 2;
                        g.drawTextAligned(period, left, offsetY + top - 3, Paint.Align.LEFT);
                    }
                    else
                    {
                        g.drawTextAligned(period, border + offsetX + this.rightWidth / 2, offsetY + top - 3, Paint.Align.CENTER);
                    }
                }
                catch (Exception ignored)
                {
                    g.setColor(AppUtil.normalColor);
                    g.drawTextAligned(period, border + offsetX, (offsetY + top), Paint.Align.RIGHT);
                    border += measureText(period) + 3;
                }
            }
        }


        if (this.appContext.isRefreshCode(FormBase.stockType))
            return;

        // gridData[pageIndex][1] is used as the indicator name shown under the upper area.
        String cycle = this.appContext.gridData[this.pageIndex][1];
        border = lowerRect.left + 3;
        top = lowerRect.top - (lowerRect.top - rect.bottom - orderHeight) / 2;

        try
        {
            if (!AppConfig.config.hideIndicatorIcon)
            {
                if (this.quoteHelper == null)
                    this.quoteHelper = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"), this.rightWidth, this.leftWidth);
                this.chartRects[1] = new Rect2(border, rect.bottom, border + this.quoteHelper.getWidth(), lowerRect.top);
                g.drawImage(this.quoteHelper, border, (orderHeight * 2 - this.leftWidth) / 2 + rect.bottom, 0);
            }

            int color = AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_trendcycleico_fontcolor");
            g.setColor(color);
            if (this.pending && this.percentAxis)
                cycle = "指标";

            int textWidth = (int) measureText(cycle);
            if (textWidth >= this.rightWidth)
            {
                int left = border + offsetX;
                left += (this.chartRects[1].width() * 2 / 3 - textWidth) / 2;
                top -= 2;
                g.drawTextAligned(cycle, left, offsetY + top - 3, Paint.Align.LEFT);
            }
            else
            {
                g.drawTextAligned(cycle, border + offsetX + this.rightWidth / 2, offsetY + top - 3, Paint.Align.CENTER);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * The top row shows entries tableCounts[0] up to tableCounts[0]+[1]; the row between the areas
     * shows the next tableCounts[2] entries. Each entry is "name:value", and entries are laid out
     * left to right with a 3 px gap.
     */
    @Override
    public void drawInfoRows(Painter g, Rect2 rect, String[][] data, String appendStr)
    {
        if (data == null || data.length <= 0)
            return;

        int orderHeight = this.readFontHeight();
        int border = volumeRect.left;
        int top = volumeRect.top - (volumeRect.top - orderHeight) / 2;
        int[] infoTable = this.tableCounts;

        for (int i = infoTable[0]; i < infoTable[0] + infoTable[1]; i++)
        {
            if (data[0][i] == null)
                continue;

            if (!this.appContext.isRefreshCode(marketType) && data[0][i].equals(""))
                continue;

            String text = data[0][i];
            if (data[1][i] != null && !data[1][i].equals(""))
                text = text + ":" + data[1][i];

            g.setColor(tableColors[i]);
            g.drawTextAligned(text, border + offsetX, (offsetY + top), Paint.Align.LEFT);
            border += measureText(text) + 3;
        }

        if (this.appContext.isRefreshCode(marketType))
            return;

        border = volumeRect.left + rightWidth + 3;
        top = lowerRect.top - (lowerRect.top - volumeRect.bottom - orderHeight) / 2;
        for (int i = infoTable[0] + infoTable[1]; i < infoTable[0] + infoTable[1] + infoTable[2]; i++)
        {
            // Unlike the first loop, this loop has no null check, so a null name here throws.
            if (data[0][i].equals(""))
                continue;

            String text = data[0][i];
            if (appendStr.length() > 0 && i == infoTable[0] + infoTable[1])
            {
                if (!AppConfig.config.hideIndicatorIcon)
                    border = volumeRect.left + rightWidth + 3;
                else
                    border = volumeRect.left + readFontHeight();
            }

            if (data[1][i] != null && !data[1][i].equals(""))
                text = text + ":" + data[1][i];

            g.setColor(tableColors[i]);
            g.drawTextAligned(text, border + offsetX, (offsetY + top), Paint.Align.LEFT);

            border += measureText(text) + 3;
        }
    }

    /**
     * Draws the crosshair, a price tag at crossY on the left axis and a time tag under the lower
     * area. The box width is worked out but unused, and it ends with a detail update.
     */
    @Override
    public void drawFloatBox(Painter g, Rect2 upRect, Rect2 lowRect, String[][] data, boolean isLeft)
    {
        if (data == null || data.length <= 0)
            return;

        float titleWidth = 0;
        float dataWidth = 0;

        // Throws on division by zero when tableCounts[0] is 0.
        int len = upRect.height() / tableCounts[0];
        for (int ii = 0; ii < tableCounts[0]; ii++)
        {

            float ii_len = this.measureText(data[0][ii]);
            if (titleWidth < ii_len)
                titleWidth = ii_len;

            ii_len = measureText(data[1][ii]);
            if (dataWidth < ii_len)
                dataWidth = ii_len;
        }

        len = (int) (2 * appContext.scaleDp(5) + (titleWidth + dataWidth + 15));
        int left = upRect.height() + 1;

        if (isLeft)
        {
            left = upRect.right - len - 1;
        }
        this.disableAntiAlias();

        g.setColor(lineColor);
        if ((crossX + offsetX) >= upRect.left)
        {
            int orderHeight = this.readFontHeight();
            g.swapStrokeWidth(2);
            g.drawLine(crossX + offsetX, upRect.top + offsetY, crossX + offsetX, upRect.bottom + offsetY);

            if (!this.appContext.isRefreshCode(marketType))
            {
                if (lowRect != null)
                    g.drawLine(crossX + offsetX, lowRect.top + offsetY, crossX + offsetX, lowRect.bottom + offsetY);

                if (AppConfig.config.showFocusLine && focusRect != null)
                    g.drawLine(crossX + offsetX, focusRect.top + offsetY, crossX + offsetX, focusRect.bottom + offsetY);

                g.swapStrokeWidth(0);

                if (this.crossY >= 0)
                {
                    int top = this.crossY - orderHeight / 2 + 3;
                    // Keeps the price tag inside the upper area near its edges.
                    if (crossY < volumeRect.top + orderHeight / 2)
                        top = volumeRect.top + 3;
                    else if (crossY > volumeRect.bottom - orderHeight / 2 - 3)
                        top = volumeRect.bottom - orderHeight;

                    // value at the cross line, interpolated between the top and bottom of the volume area
                    String _value = AppUtil.formatPrice((long) (maxPrice - (maxPrice - minPrice) * ((float) (this.crossY - volumeRect.top) / volumeRect.height())), digits, precision);

                    int mlen = volumeRect.left;

                    g.fillRect(0, top - 3, volumeRect.left,
                            top + orderHeight, AppUtil.getColor(getContext(),
                                    "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
                    g.setColor(lineColor);

                    g.drawRect(0, top - 3, mlen, orderHeight + 3);

                    g.swapStrokeWidth(2);
                    g.drawLine(volumeRect.left, crossY, volumeRect.right, crossY);
                    g.swapStrokeWidth(0);

                    this.setTextPaint();
                    g.setColor(AppUtil.labelColor);
                    g.drawTextAligned(_value, volumeRect.left - 1, top + orderHeight - 3, Paint.Align.RIGHT);
                }
            }

            String tm = data[1][0];
            if (!AppUtil.isEmpty(tm))
            {
                int _dataWidth = (int) measureText(tm) + 3 + 3;
                int infoLeft = crossX + offsetX - _dataWidth / 2;
                int mlen = 0;
                int top = lowRect.bottom + mlen + 3;
                // Clamps the time tag so it stays inside the horizontal span of the upper area.
                if (crossX < volumeRect.left + _dataWidth / 2)
                    infoLeft = volumeRect.left + 3;
                else if (crossX > volumeRect.right - _dataWidth / 2 - 3)
                    infoLeft = volumeRect.right - _dataWidth;

                g.fillRect(infoLeft, top, (infoLeft + _dataWidth),
                        appContext.getBoxPadding() + (lowRect.bottom + mlen + 6 + orderHeight), AppUtil.getColor(getContext(),
                                "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));

                g.setColor(lineColor);
                g.drawRect(infoLeft, lowRect.bottom + mlen + 3, _dataWidth, orderHeight + 6);

                this.setTextPaint();
                g.setColor(AppUtil.labelColor);
                g.drawTextAligned(tm, infoLeft + 3, lowRect.bottom + mlen + orderHeight + 3, Paint.Align.LEFT);
            }
        }

        if (!this.appContext.isRefreshCode(marketType))
            onDragMove();
    }
}
