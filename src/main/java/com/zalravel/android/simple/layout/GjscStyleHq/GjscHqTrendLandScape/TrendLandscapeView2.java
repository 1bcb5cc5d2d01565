/*
 * Lays out and draws a landscape price chart with an upper candle area and a lower indicator area,
 * and pushes cursor data to a TrendLandScapeLayout. layoutRects builds leftRect, topRectMobile and
 * axisRect from the view height and font height, and drawChart reads leftRect and topRectMobile as
 * layoutRects leaves them. drawChart first fills priceTexts[5..7], then draws either a reduced
 * layout for refresh-code stocks or the candles, moving averages and the selected indicator, and
 * finally the labels, the titles, the detail row and the cross box. In cross mode, drawFloatBox
 * calls onDragMove on each draw, so the callback receives tableData, rowColors and crossMode on
 * every repaint. A long press reaches the callback through onTapHandled.
 */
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
import com.zalravel.android.simple.ui.TechCanvas;

/**
 * Landscape chart view with an upper chart area (leftRect) and a lower indicator area
 * (topRectMobile); it overrides layout and drawing of TechCanvas, and reports the cursor to callback.
 */
public class TrendLandscapeView2 extends TechCanvas
{
    /**
     * Receives the cursor data from onDragMove, onTapHandled and onDragEnd; each of them does
     * nothing while this is null.
     */
    public TrendLandScapeLayout callback;
    /**
     * Strip to the right of both chart areas, rebuilt by every layoutRects call; it runs from the
     * upper area's top to the lower area's bottom.
     */
    public Rect2 axisRect;
    /**
     * Extra width given to axisRect in layoutRects; the constructor sets it to 0.
     */
    public int rowHeight;

    public TrendLandscapeView2(Activity activity, View parent, int cycleId, Rect2 bounds,
                               TrendLandScapeLayout base, TrendHeaderView2 configReader, StockCode stockCodeInfo)
    {
        super(activity, parent, cycleId, bounds);
        callback = base;

        rowHeight = 0;
        // The long-press handler turns crossMode on and pushes data through onTapHandled.
        setOnLongClickListener(new LongPressHandler(this));
	}

    /**
     * Splits the height into three equal cells after reserving three margins of two font heights
     * each; the upper area takes two cells and the lower area takes one. Example: font height 10
     * and view height 300 give marginTop 20 and cellheight (300 - 60) / 3 = 80, so leftRect spans
     * y 20..180 and topRectMobile spans y 200..285, including the extra half font height.
     */
    @Override
    public void layoutRects()
    {
        // The returned value is used as the shared left edge of both areas, leaving room on the
        // left for the price labels.
        int orientation = measureIndicatorWidth();
        this.setTextPaint();

        int marginTop = readFontHeight() * 2;
        int totalheight = marginTop * 3;
        int cellheight = (this.getViewHeight() - totalheight) / 3;

        // Both areas share this right edge, and axisRect starts 5 dp to the right of it.
        int width = this.getAvailableWidth() - 1;
        int top, bottom;

        bottom = marginTop + (cellheight * 2);
        leftRect = null;
        leftRect = new Rect2(orientation, marginTop, width, bottom);

        axisRect = new Rect2();
        axisRect.left = width + appContext.scaleDp(5);
        axisRect.top = marginTop;
        axisRect.right = axisRect.left + rowHeight - appContext.scaleDp(5);

        // The lower area starts one margin below the upper area, which leaves room for the
        // indicator title and the detail row between them.
        top = bottom + marginTop;
        bottom = top + cellheight + readFontHeight() / 2;

        topRectMobile = null;
        topRectMobile = new Rect2(orientation, top, width, bottom);

        // axisRect's bottom is set only once the lower area exists, so the strip covers both
        // areas.
        axisRect.bottom = topRectMobile.bottom;
        // bottomRect and topRectMobile are the same object, so the optional focus line in drawFloatBox
        // falls on the lower area.
        bottomRect = topRectMobile;
    }

    /**
     * Passes the current table row, its colours and crossMode to the callback without asking it to
     * refresh; drawFloatBox and onTapHandled call it.
     */
    public void onDragMove()
    {
        if (callback != null)
            callback.forwardData(tableData, rowColors, crossMode);
    }

    /**
     * Called after a long press: the callback first gets the data with a refresh request, then
     * gets it again through onDragMove.
     */
    public void onTapHandled()
    {
        if (callback != null)
        {
            callback.forwardDataAndRefresh(tableData, rowColors, crossMode);
            onDragMove();
        }
    }

    /**
     * Tells the callback to refresh without passing any data.
     */
    public void onDragEnd()
    {
        if (callback != null)
            callback.forwardRefresh();
    }

    /**
     * Builds the lower-area axis labels (slots 5..7 of priceTexts), then draws either the reduced
     * refresh-code layout or the full chart. upperValue and lowerValue stay 0 if the range step
     * fails, and later steps still use them.
     */
    @Override
    public synchronized void drawChart(Painter g)
    {
        // The first two branches below leave both at 0. The later drawing for those cases does not
        // read them: the default indicator uses a fixed 100..0 range and the volume page uses
        // volumeY.
        int upperValue = 0, lowerValue = 0;

        try
        {
            // The default indicator has fixed percent labels for the top, middle and bottom of the
            // lower area.
            if (showIndicator && useDefaultIndicator)
            {
                priceTexts[5] = "100%";
                priceTexts[6] = "50%";
                priceTexts[7] = "0%";
            }
            else if (this.selectedIndex == 3)
            {
                // The volume page labels run from amountTotal through half of it down to 0,
                // formatted with no decimal scale.
                priceTexts[5] = AppUtil.formatValue(this.amountTotal, 0, 2);
                priceTexts[6] = AppUtil.formatValue(this.amountTotal / 2, 0, 2);
                priceTexts[7] = "0";
            }
            else if (selectedIndex == 5 || selectedIndex == 6 || selectedIndex == 7 || selectedIndex == 8)
            {
                // Pages 5 to 8 use a fixed range from digitScales[valueScale] down to 0. The upper and
                // middle labels are scaled by 100 before formatting, but the lower one is not,
                // which only matters while it is 0.
                upperValue = (int) AppUtil.powers[valueScale];
                lowerValue = 0;

                priceTexts[5] = AppUtil.formatValue(upperValue * 100, valueScale, 2);
                int middle = (upperValue + lowerValue) / 2;
                priceTexts[6] = AppUtil.formatValue(middle * 100, valueScale, 2);
                priceTexts[7] = AppUtil.formatValue(lowerValue, valueScale, 2);
            }
            else if (showIndicator && useDefaultIndicator)
            {
                long temp[] = this.computeRangeOf(drawData);

                upperValue = (int) temp[0];
                lowerValue = (int) temp[1];

                priceTexts[5] = upperValue + "%";
                int middle = (upperValue + lowerValue) / 2;
                priceTexts[6] = ((upperValue + lowerValue) / 2) + "%";
                priceTexts[7] = lowerValue + "%";
            }
            else
            {
                // computeRangeOf gives the upper bound in slot 0 and the lower bound in slot 1.
                // The middle label is their integer mean, so 1050 and 980 give 1015. The drawing
                // further down reuses these same values, so the indicator lines match the labels.
                long temp[] = this.computeRangeOf(drawData);

                upperValue = (int) temp[0];
                lowerValue = (int) temp[1];

                priceTexts[5] = AppUtil.formatValue(upperValue, valueScale, 2);
                int middle = (upperValue + lowerValue) / 2;
                priceTexts[6] = AppUtil.formatValue(middle, valueScale, 2);
                priceTexts[7] = AppUtil.formatValue(lowerValue, valueScale, 2);
            }
        }
        catch (Exception e)
        {
            // A failure here is logged and drawing goes on with whichever labels and bounds were
            // already set.
            Logger.log("error", Logger.stackTrace(e));
        }

        // Refresh-code stocks get a reduced layout: frame, labels, a single average line (two for
        // retry codes), the detail row and the cross box. No candles or indicator are drawn, and
        // the method returns early.
        if (appContext.isRefreshCode(stockType))
        {
            disableAntiAlias();

            drawFrame(g);

            this.setTextPaint();
            drawPriceLabels(g, leftRect, Paint.Align.RIGHT);
            drawSplitLabels(g, topRectMobile, topRectMobile.left);

            // Series are drawn only when lineWidth is positive, which is also the test used by the
            // full layout below.
            if (lineWidth > 0)
            {
                this.drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma1Y, axisColor);

                if (appContext.isRetryCode(stockType))
                {
                    this.drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma2Y, -22016);
                }

                drawDetailColumns(g, leftRect, tableData, "");
                if (crossMode)
                    drawFloatBox(g, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);
            }

            return;
        }

        // Full layout: the boxes come first, so the data and labels drawn later sit on top of
        // them.
        disableAntiAlias();
        drawVolumeBox(g, false);

        this.setTextPaint();
        // The label depends on klineFuquan. It is stored in periodNames so that the title drawn
        // here and the detail row drawn near the end show the same text.
        periodNames[stockIndex] = (appContext.klineFuquan == 0) ? "不复权" : "复权";
        drawIndicatorTitles(g, leftRect, periodNames[stockIndex]);

        // Page types 1604 and 1606 have no lower indicator box; the same test guards the
        // lower-area drawing and labels further down.
        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
            drawIndicatorBox(g, false);

        // With no series width, only the axis labels are drawn, and the method returns before any
        // data is drawn.
        if (lineWidth <= 0)
        {
            this.setTextPaint();
            drawPriceLabels(g, leftRect, Paint.Align.RIGHT);

            if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
                drawRightAxisLabels(g, topRectMobile, Paint.Align.LEFT);

            drawSplitLabels(g, topRectMobile, topRectMobile.left);
            return;
        }

        // Without data the method returns after the boxes and titles, so no price labels or detail
        // row are drawn.
        if (drawData == null)
            return;

        // Passed to the candle drawers as the span between maxValue and minValue.
        long range = maxValue - minValue;

        switch (pageInfo.pageType)
        {
            // This page type draws only the first average line and no candles.
            case 1607:
                drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma1Y, blueColor);
                break;
            default:
                // With offsetC == 1, the extended candles are drawn with two optional trend lines
                // from techExtra, and the break then skips the moving averages.
                if (appContext.offsetC == 1)
                {
                    drawCandlesExtended(g, leftRect, drawData, layoutRects3.xs, range, startIndex, periodSizes[periodIndex], upColor, downColor);
                }
                else
                {
                    drawCandles(g, leftRect, drawData, layoutRects3.xs, range, startIndex, periodSizes[periodIndex], upColor, downColor);
                }

                if (appContext.offsetC == 1)
                {
                    if (techExtra != null && techExtra.lowerTrendYs != null)
                        drawPolyline(g, leftRect, layoutRects3.xs, techExtra.lowerTrendYs, Color.rgb(0, 255, 100));

                    if (techExtra != null && techExtra.upperTrendYs != null)
                        drawPolyline(g, leftRect, layoutRects3.xs, techExtra.upperTrendYs, Color.rgb(255, 25, 0));
                    break;
                }
                else if (appContext.klineMode == 1)
                {
                    drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma3Y, yellowColor);
                    drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma2Y, purpleColor);
                    drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma1Y, blueColor);
                    drawPolyline(g, leftRect, layoutRects3.xs, layoutRects3.ma4Y, downColor);
                }
                break;
        }


        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
        {
            // An exception from any draw below, for example a missing line array, ends the
            // indicator drawing for this pass without being logged.
            try
            {
                if (showIndicator && useDefaultIndicator)
                {
                    // The fixed 100..0 range matches the 100%, 50% and 0% labels set at the start.
                    drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, 100, 0, axisColor);
                }
                else
                {
                    switch (selectedIndex)
                    {
                        case 3:
                            // The volume page draws bars coloured from the opens and closes, plus
                            // three volume averages, and ignores the label bounds.
                            drawVolumeBars(g, topRectMobile, layoutRects3.xs, layoutRects3.volumeY, drawData.opens, drawData.closes, startIndex, periodSizes[periodIndex], upColor, downColor);
                            drawPolyline(g, topRectMobile, layoutRects3.xs, layoutRects3.volumeMa3Y, blueColor);
                            drawPolyline(g, topRectMobile, layoutRects3.xs, layoutRects3.volumeMa1Y, purpleColor);
                            drawPolyline(g, topRectMobile, layoutRects3.xs, layoutRects3.volumeMa2Y, yellowColor);
                            break;
                        case 4:
                            drawHistogram(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, AppUtil.normalColor, downColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line3, upperValue, lowerValue, purpleColor);
                            break;
                        case 5:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line3, upperValue, lowerValue, blueColor);
                            break;
                        case 6:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            break;
                        case 7:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 8:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 9:
                            // Case 9 widens the range so that it covers maxValue and minValue; a
                            // lower value of 0 is treated as unset and replaced.
                            if (upperValue < maxValue)
                                upperValue = (int) maxValue;
                            // Example: with upperValue 500, lowerValue 0, maxValue 620 and
                            // minValue 300, the range becomes 620..300 before the three lines and
                            // the OHLC ticks are drawn.
                            if (lowerValue > minValue || lowerValue == 0)
                                lowerValue = (int) minValue;
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line3, upperValue, lowerValue, greenColor);
                            drawOhlcTicks(g, topRectMobile, layoutRects3.xs, drawData, drawData.opens, drawData.closes, periodSizes[periodIndex], startIndex, upperValue, lowerValue, upColor, downColor);
                            break;
                        case 10:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 11:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 12:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 13:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 14:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line3, upperValue, lowerValue, greenColor);
                            break;
                        case 15:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            break;
                        case 16:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line3, upperValue, lowerValue, greenColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line4, upperValue, lowerValue, blueColor);
                            break;
                        case 17:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            break;
                        case 18:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            break;
                        case 19:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line2, upperValue, lowerValue, purpleColor);
                            break;
                        case 20:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        case 21:
                            drawIndicatorLine(g, topRectMobile, layoutRects3.xs, drawData.line1, upperValue, lowerValue, yellowColor);
                            break;
                        default:
                            // An index with no case is reset to the volume page and the indicator
                            // is recomputed; nothing is drawn in the lower area in this pass.
                            selectedIndex = 3;
                            updateIndicator();
                    }
                }
            }
            catch (Exception ignored)
            {
            }
        }

        // The labels are drawn after the data so that they stay readable over the lines.
        this.setTextPaint();
        drawPriceLabels(g, leftRect, Paint.Align.RIGHT);
        if (pageInfo.pageType != 1604 && pageInfo.pageType != 1606)
        {
            drawRightAxisLabels(g, topRectMobile, Paint.Align.LEFT);
            drawSplitLabels(g, topRectMobile, topRectMobile.left);
        }
        else
        {
            // Pages without a lower area put the split labels along the upper area instead.
            drawSplitLabels(g, leftRect, leftRect.left);
        }
        drawZoomButtons(g, leftRect);

        // Page type 1606 always draws the cross box, whether or not crossMode is on, and returns
        // before the detail row and drawBackground.
        if (pageInfo.pageType == 1606)
        {
            drawFloatBox(g, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);
            return;
        }
        drawDetailColumns(g, leftRect, tableData, appContext.isRefreshCode(stockType) ? "" : periodNames[stockIndex]);
        if (crossMode)
            drawFloatBox(g, leftRect, topRectMobile, tableData, cursorIndex - startIndex <= pageSize / 2);

        // drawBackground has an empty body here, so this call draws nothing for axisRect.
        drawBackground(g, this.axisRect);
    }

    public void drawBackground(Painter g, Rect2 rect)
    {
    }

    /**
     * Draws up to five labels (top, quarter, middle, three-quarter, bottom) from priceTexts[0..4].
     * The quarter labels are skipped unless the area is taller than eight font heights.
     */
    @Override
    public void drawPriceLabels(Painter g, Rect2 rect, Paint.Align align)
    {
        int len = 5;
        int orderHeight = this.readFontHeight();
        // The quarter labels sit at one and three quarters of the area height.
        int cell = rect.height() / 4;
        // Example: with a font height of 10, the quarter labels appear only when the area is
        // taller than 80 px.
        boolean centered = (orderHeight * 2 * 4) < rect.height();
        int top = 0;

        for (int i = 0; i < len; i++)
        {
            if (i == 0)
            {
                // The y values are text baselines: the top label sits one font height below the
                // top edge.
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
                // Example: top 20, height 160 and font height 10 give (20 + 180) / 2 - 5 + 10 - 2
                // = 103.
                top = (rect.top + (rect.top + rect.height())) / 2 - orderHeight / 2 + orderHeight - 2;
                g.setColor(appContext.isRefreshCode(stockType) ? AppUtil.normalColor : AppUtil.colorMiddle);
            }
            else if (i == 3)
            {
                top = rect.top + cell * 3 - orderHeight / 2 + orderHeight;
                g.setColor(appContext.isRefreshCode(stockType) ? AppUtil.normalColor : AppUtil.colorLower);
                if (!centered)
                    continue;
            }
            else if (i == 4)
            {
                // This reduces to rect.top + height - 1, so the bottom label's baseline lies just
                // inside the lower edge.
                top = rect.top + (rect.height() - orderHeight) + orderHeight - 1;
                g.setColor(appContext.isRefreshCode(stockType) ? AppUtil.normalColor : AppUtil.colorLower);
            }

            if (priceTexts[i] != null)
            {
                String text = priceTexts[i];
                // For this broker id, a trailing space moves right-aligned labels slightly away
                // from the area's edge.
                if (AppConfig.config.brokerId == 2900)
                    text += " ";
                g.drawTextAligned(text, rect.left + offsetX, (offsetY + top), align);
            }
        }
    }

    /**
     * Draws the period label above the upper area and the indicator name between the two areas,
     * with the indicator icon when it is shown. The myRect argument only sets the right edge; the
     * vertical position comes from leftRect.
     */
    @Override
    public void drawIndicatorTitles(Painter g, Rect2 myRect, String period)
    {
        int border = 3;
        Rect2 rect = leftRect;
        if (rect == null)
            return;

        setTextPaint();
        int orderHeight = readFontHeight();
        // Centres the text vertically in the margin above the area. Example: top 20 and font
        // height 10 give 20 - 5 = 15.
        int top = rect.top - (rect.top - orderHeight) / 2;

        if (period.length() > 0)
        {
            // These two broker ids get no period label at all.
            if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 2103)
            {
                try
                {
                    if (!AppConfig.config.simpleMode)
                    {
                        // The icon is loaded once and scaled to keep its aspect ratio.
                        // indicatorWidth gets 1.5 font heights, and indicatorHeight gets the image
                        // width times that, divided by the image height. Example: font height 10
                        // and a 40 x 20 image give 15 and 30.
                        if (this.indicatorImage == null)
                        {
                            this.indicatorImage = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"));
                            int winHeight = this.indicatorImage.getHeight();
                            int winWidth = this.indicatorImage.getWidth();
                            this.indicatorWidth = orderHeight * 3 / 2;
                            this.indicatorHeight = winWidth * this.indicatorWidth / winHeight;
                            this.indicatorImage.scale(this.indicatorHeight, this.indicatorWidth);
                        }

                        // Right-aligns the icon 3 px inside myRect. Its full-height box is stored
                        // as the first button's hit area.
                        border = myRect.right - this.indicatorImage.getWidth() - border;
                        this.indicatorButtonRects[0] = new Rect2(border, 0, myRect.right, this.indicatorImage.getHeight());

                        // Centres the icon vertically within two font heights.
                        g.drawImage(this.indicatorImage, border, (orderHeight * 2 - this.indicatorWidth) / 2, 0);
                    }

                    int color = AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_trendcycleico_fontcolor");
                    g.setColor(color);

                    // indicatorImage is null when the icon is hidden and was never loaded; the
                    // exception that follows is caught, and the fallback draws the plain label.
                    border = myRect.right - this.indicatorImage.getWidth() - 3;
                    int textWidth = (int) measureText(period);
                    // A label at least as wide as indicatorHeight is left-aligned and centred
                    // within two thirds of the button; a narrower one is centred on half of
                    // indicatorHeight.
                    if (textWidth >= this.indicatorHeight)
                    {
                        int left = border + offsetX;
                        left += (this.indicatorButtonRects[0].width() * 2 / 3 - textWidth) / 2;
                        g.drawTextAligned(period, left, offsetY + top - 3, Paint.Align.LEFT);
                    }
                    else
                    {
                        g.drawTextAligned(period, border + offsetX + this.indicatorHeight / 2, offsetY + top - 3, Paint.Align.CENTER);
                    }
                }
                catch (Exception ignored)
                {
                    // The fallback draws the period right-aligned at the current border, using the
                    // default colour.
                    g.setColor(AppUtil.normalColor);
                    g.drawTextAligned(period, border + offsetX, (offsetY + top), Paint.Align.RIGHT);
                    border += measureText(period) + 3;
                }
            }
        }


        // Refresh-code stocks have no indicator title.
        if (this.appContext.isRefreshCode(FormBase.stockType))
            return;

        // gridData[selectedIndex][1] is used as the indicator name shown under the upper area.
        String cycle = this.appContext.gridData[this.selectedIndex][1];
        border = topRectMobile.left + 3;
        // Centres the text in the gap between the areas. Example: upper bottom 180, lower top 200
        // and font height 10 give 200 - 5 = 195.
        top = topRectMobile.top - (topRectMobile.top - rect.bottom - orderHeight) / 2;

        try
        {
            if (!AppConfig.config.simpleMode)
            {
                // When the icon was not loaded above, it is loaded here at the size recorded
                // earlier.
                if (this.indicatorImage == null)
                    this.indicatorImage = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"), this.indicatorHeight, this.indicatorWidth);
                // The second button's hit area spans the whole gap between the two areas.
                this.indicatorButtonRects[1] = new Rect2(border, rect.bottom, border + this.indicatorImage.getWidth(), topRectMobile.top);
                g.drawImage(this.indicatorImage, border, (orderHeight * 2 - this.indicatorWidth) / 2 + rect.bottom, 0);
            }

            int color = AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_trendcycleico_fontcolor");
            g.setColor(color);
            // With the default indicator shown, the grid name is replaced by a fixed label.
            if (this.showIndicator && this.useDefaultIndicator)
                cycle = "指标";

            int textWidth = (int) measureText(cycle);
            if (textWidth >= this.indicatorHeight)
            {
                int left = border + offsetX;
                left += (this.indicatorButtonRects[1].width() * 2 / 3 - textWidth) / 2;
                // Only the left-aligned branch is raised by 2 more px.
                top -= 2;
                g.drawTextAligned(cycle, left, offsetY + top - 3, Paint.Align.LEFT);
            }
            else
            {
                g.drawTextAligned(cycle, border + offsetX + this.indicatorHeight / 2, offsetY + top - 3, Paint.Align.CENTER);
            }
        }
        catch (Exception ignored)
        {

        }
    }

    /**
     * The top row shows entries rowCounts[0] up to rowCounts[0]+[1]; the row between the areas
     * shows the next rowCounts[2] entries. Each entry is "name:value", and entries are laid out
     * left to right with a 3 px gap.
     */
    @Override
    public void drawDetailColumns(Painter g, Rect2 rect, String[][] data, String appendStr)
    {
        // Nothing is drawn without data. The loops below index data[0], data[1] and rowColors with
        // the same i, so all three must be long enough for the rowCounts ranges.
        if (data == null || data.length <= 0)
            return;

        int orderHeight = this.readFontHeight();
        int border = leftRect.left;
        // Uses the same baseline as the period label in drawIndicatorTitles, so both appear on one
        // row.
        int top = leftRect.top - (leftRect.top - orderHeight) / 2;
        int[] infoTable = this.rowCounts;

        for (int i = infoTable[0]; i < infoTable[0] + infoTable[1]; i++)
        {
            if (data[0][i] == null)
                continue;

            // Refresh-code stocks also show entries whose name is empty.
            if (!this.appContext.isRefreshCode(stockType) && data[0][i].equals(""))
                continue;

            String text = data[0][i];
            // When the value is null or empty, only the name is shown, without a colon.
            if (data[1][i] != null && !data[1][i].equals(""))
                text = text + ":" + data[1][i];

            g.setColor(rowColors[i]);
            g.drawTextAligned(text, border + offsetX, (offsetY + top), Paint.Align.LEFT);
            border += measureText(text) + 3;
        }

        // Refresh-code stocks show only the top row.
        if (this.appContext.isRefreshCode(stockType))
            return;

        // The lower row starts past the indicator icon, using the same baseline as the indicator
        // title.
        border = leftRect.left + indicatorHeight + 3;
        top = topRectMobile.top - (topRectMobile.top - leftRect.bottom - orderHeight) / 2;
        for (int i = infoTable[0] + infoTable[1]; i < infoTable[0] + infoTable[1] + infoTable[2]; i++)
        {
            // As in the first loop, a null or empty name is skipped.
            if (data[0][i] == null || data[0][i].equals(""))
                continue;

            String text = data[0][i];
            // When appendStr is non-empty, the first lower entry resets the start position; in
            // simple mode it starts one font height in instead.
            if (appendStr.length() > 0 && i == infoTable[0] + infoTable[1])
            {
                if (!AppConfig.config.simpleMode)
                    border = leftRect.left + indicatorHeight + 3;
                else
                    border = leftRect.left + readFontHeight();
            }

            if (data[1][i] != null && !data[1][i].equals(""))
                text = text + ":" + data[1][i];

            g.setColor(rowColors[i]);
            g.drawTextAligned(text, border + offsetX, (offsetY + top), Paint.Align.LEFT);

            border += measureText(text) + 3;
        }
    }

    @Override
    public void drawFloatBox(Painter g, Rect2 upRect, Rect2 lowRect, String[][] data, boolean isLeft)
    {
        if (data == null || data.length <= 0)
            return;

        float titleWidth = 0;
        float dataWidth = 0;

        // A row count of 0 gives 0; the value is replaced below in any case.
        int len = rowCounts[0] != 0 ? upRect.height() / rowCounts[0] : 0;
        // Finds the widest title and the widest value among those rows.
        for (int ii = 0; ii < rowCounts[0]; ii++)
        {

            float ii_len = this.measureText(data[0][ii]);
            if (titleWidth < ii_len)
                titleWidth = ii_len;

            ii_len = measureText(data[1][ii]);
            if (dataWidth < ii_len)
                dataWidth = ii_len;
        }

        // Example: if scaleDp(5) returns 10, titles 40 px and values 60 px give 20 + 40 + 60 + 15
        // = 135.
        len = (int) (2 * appContext.scaleDp(5) + (titleWidth + dataWidth + 15));
        int left = upRect.height() + 1;

        if (isLeft)
        {
            left = upRect.right - len - 1;
        }
        this.disableAntiAlias();

        g.setColor(axisColor);
        // The cursor lines and labels are drawn only when the cursor x lies at or right of the
        // upper area's left edge.
        if ((lineX + offsetX) >= upRect.left)
        {
            int orderHeight = this.readFontHeight();
            g.swapStrokeWidth(2);
            g.drawLine(lineX + offsetX, upRect.top + offsetY, lineX + offsetX, upRect.bottom + offsetY);

            // Non-refresh codes also get the line through the lower area and the horizontal price
            // cursor.
            if (!this.appContext.isRefreshCode(stockType))
            {
                if (lowRect != null)
                    g.drawLine(lineX + offsetX, lowRect.top + offsetY, lineX + offsetX, lowRect.bottom + offsetY);

                if (AppConfig.config.showFocusLine && bottomRect != null)
                    g.drawLine(lineX + offsetX, bottomRect.top + offsetY, lineX + offsetX, bottomRect.bottom + offsetY);

                g.swapStrokeWidth(0);

                // A negative crossY means there is no horizontal cursor, so only the vertical
                // lines and the time label are drawn.
                if (this.crossY >= 0)
                {
                    // Keeps the price label inside the upper area. Example: top 20 and font height
                    // 10 give crossY 22 < 25, so the label top becomes 23.
                    int top = this.crossY - orderHeight / 2 + 3;
                    if (crossY < leftRect.top + orderHeight / 2)
                        top = leftRect.top + 3;
                    else if (crossY > leftRect.bottom - orderHeight / 2 - 3)
                        top = leftRect.bottom - orderHeight;

                    // value at the cross line, interpolated between the top and bottom of the volume area
                    String _value = AppUtil.formatPrice((long) (maxValue - (maxValue - minValue) * ((float) (this.crossY - leftRect.top) / leftRect.height())), valueScale, precision);

                    int mlen = leftRect.left;

                    // The price label box fills the left margin from x 0 to the area's left edge,
                    // and the text is right-aligned against that edge.
                    g.fillRect(0, top - 3, leftRect.left,
                            top + orderHeight, AppUtil.getColor(getContext(),
                                    "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
                    g.setColor(axisColor);

                    g.drawRect(0, top - 3, mlen, orderHeight + 3);

                    g.swapStrokeWidth(2);
                    g.drawLine(leftRect.left, crossY, leftRect.right, crossY);
                    g.swapStrokeWidth(0);

                    this.setTextPaint();
                    g.setColor(AppUtil.labelColor);
                    g.drawTextAligned(_value, leftRect.left - 1, top + orderHeight - 3, Paint.Align.RIGHT);
                }
            }

            // The first value cell is drawn in a box below the lower area, centred on the cursor
            // and clamped to the upper area's horizontal span. Example: left edge 50, a box 40 px
            // wide and lineX 60 give 60 < 70, so the box starts at 53.
            String tm = data[1][0];
            if (!AppUtil.isEmpty(tm))
            {
                int _dataWidth = (int) measureText(tm) + 3 + 3;
                int infoLeft = lineX + offsetX - _dataWidth / 2;
                int mlen = 0;
                int top = lowRect.bottom + mlen + 3;
                if (lineX < leftRect.left + _dataWidth / 2)
                    infoLeft = leftRect.left + 3;
                else if (lineX > leftRect.right - _dataWidth / 2 - 3)
                    infoLeft = leftRect.right - _dataWidth;

                // The fill ends getMinPadding further down than the outline drawn next.
                g.fillRect(infoLeft, top, (infoLeft + _dataWidth),
                        appContext.getMinPadding() + (lowRect.bottom + mlen + 6 + orderHeight), AppUtil.getColor(getContext(),
                                "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));

                g.setColor(axisColor);
                g.drawRect(infoLeft, lowRect.bottom + mlen + 3, _dataWidth, orderHeight + 6);

                this.setTextPaint();
                g.setColor(AppUtil.labelColor);
                g.drawTextAligned(tm, infoLeft + 3, lowRect.bottom + mlen + orderHeight + 3, Paint.Align.LEFT);
            }
        }

        // Pushes the cursor data to the callback on every draw of the cross box, except for
        // refresh-code stocks.
        if (!this.appContext.isRefreshCode(stockType))
            onDragMove();
    }
}
