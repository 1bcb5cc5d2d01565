/*
 * Draws one chart pane on a Painter, lays out its rectangles and handles its touches. layoutRects
 * fills priceRect and volumeRect, which drawSurface and onTouchEvent both read; in the
 * two-rectangle layouts the upper rectangle gets two thirds of the height and the lower one third.
 * drawSurface first sets quoteValues[5..7] and a lowPixel/highPixel range for the lower pane from
 * selectedRow. It then draws either a line chart or candles with an indicator chosen by
 * selectedRow, followed by labels, frame and table. onTouchEvent keeps lastTapTime, touchMoved and
 * deltaY across down, move and up events to tell button taps, quick taps and swipes apart.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

public class TrendChartView extends TechTrendPage {

    /**
     * Colour of the three right-hand labels; it is 0 until the constructor loads the themed colour
     * resource.
     */
    public int labelColor = 0;

    public TrendChartView(Activity activity, View contentView, GjscHqBitmap bm,
                          int index, Rect2 rect, GjscHqTrendPage3 parent,
                          GjscTrendForm trendForm, StockCode stock) {
        super(activity, contentView, bm, index, rect, parent, trendForm, stock);
        // host must already be non-null here, since its context supplies the colour lookup.
        labelColor = AppUtil.getColor(host.getContext(), "tzt_gjstyletrend_right5dang_lablecolor");
    }

    /**
     * Synchronized, so it cannot run at the same time as other synchronized methods of this
     * object. The label values are computed first because the lower-pane range they produce is
     * reused by the step-line painters further down. A failure there is logged, and drawing still
     * goes on.
     */
    @Override
    public synchronized void drawSurface(Painter painter) {
        canvas = painter; // as TechTrendPage.drawSurface: the bar painters draw with it
        // lowPixel and highPixel stay 0 unless a label branch sets them; row 9 later clamps them
        // before use.
        int lowPixel = 0;
        int highPixel = 0;

        try {
            // Compact indicator mode shows a fixed percentage scale, matching the 100 to 0 range
            // its step line uses below.
            if (indicatorSelected && compactMode) {
                quoteValues[5] = "100%";
                quoteValues[6] = "50%";
                quoteValues[7] = "0%";
            } else if (selectedRow == 3) {
                quoteValues[5] = AppUtil.formatAmount(maxVolume, 0, 2);
                quoteValues[6] = AppUtil.formatAmount(maxVolume / 2, 0, 2);
                quoteValues[7] = "0";
            } else if (selectedRow == 5 || selectedRow == 6 || selectedRow == 7 || selectedRow == 8) {
                lowPixel = (int) AppUtil.powers[digits];
                highPixel = 0;
                quoteValues[5] = AppUtil.formatPrice(lowPixel * 100, digits, 2);
                quoteValues[6] = AppUtil.formatPrice((lowPixel + highPixel) / 2 * 100, digits, 2);
                quoteValues[7] = AppUtil.formatPrice(highPixel * 100, digits, 2);
            } else if (indicatorSelected && compactMode) {
                long[] range = computeRange(indicatorData);
                lowPixel = (int) range[0];
                highPixel = (int) range[1];
                quoteValues[5] = lowPixel + "%";
                quoteValues[6] = (lowPixel + highPixel) / 2 + "%";
                quoteValues[7] = highPixel + "%";
            } else {
                long[] range = computeRange(indicatorData);
                lowPixel = (int) range[0];
                highPixel = (int) range[1];
                quoteValues[5] = AppUtil.formatPrice(lowPixel, digits, 2);
                quoteValues[6] = AppUtil.formatPrice((lowPixel + highPixel) / 2, digits, 2);
                quoteValues[7] = AppUtil.formatPrice(highPixel, digits, 2);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        // Stock types for which isRefreshCode is true get a plain line layout; all others get
        // candles plus a lower indicator.
        if (appContext.isRefreshCode(stockType)) {
            disableAntiAlias();
            drawInfoLines(painter);
            beginDraw();

            drawLeftLabels(painter, priceRect, Paint.Align.RIGHT);
            drawLabelPairs(painter, volumeRect, volumeRect.left);

            // With no rows, only the labels are drawn.
            if (pageSize > 0) {
                drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, axisColor);
                // A second line, in a fixed colour, is added only for retry-code stock types.
                if(appContext.isRetryCode(stockType)){
                    drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma2Y, -22016);
                }
                drawDataTable(painter, priceRect, tableValues, "");

                // The final flag is true while the cursor sits in the left half of the visible
                // window. For example, startIndex 100, crossStart 120 and visibleCount 60 give 20
                // <= 30.
                if (cursorMode) {
                    drawInfoTable(painter, priceRect, volumeRect, tableValues, crossStart - startIndex <= visibleCount / 2);
                }
            }
        } else {
            disableAntiAlias();
            drawVolumePanel(painter, false);
            beginDraw();
            // The caption for the current techType is rewritten on every frame from klineFuquan,
            // with 0 selecting the first of the two texts.
            periodNames[techType] = appContext.klineFuquan == 0 ? "不复权" : "复权";
            drawIndicatorTitle(painter, priceRect, periodNames[techType]);

            // Page types 1604 and 1606 have no lower index panel; the same test later skips the
            // lower indicator and moves the label pairs to the upper rectangle.
            if(pageInfo.pageType != 1604 && pageInfo.pageType != 1606){
                drawIndexPanel(painter, false);
            }

            // Without data, only the labels are drawn and nothing else in this branch runs.
            if (pageSize <= 0) {
                beginDraw();
                drawLeftLabels(painter, priceRect, Paint.Align.RIGHT);
                drawLabelPairs(painter, volumeRect, volumeRect.left);
            } else if (indicatorData != null) {
                // The same rangeValue goes to whichever candle painter offsetC selects.
                long rangeValue = minVolume - maxPrice;
                switch (pageInfo.pageType) {
                    // Page type 1607 replaces the candles with a single line.
                    case 1607:
                        drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, blueColor);
                        break;
                    default:
                        // offsetC 1 pairs bar-style candles with the two signal lines, each drawn
                        // only if that series exists. Otherwise candlesticks get the four ma lines
                        // when klineMode is 1.
                        if (appContext.offsetC == 1) {
                            drawCandleBars(painter, priceRect, indicatorData, pixelData.xs,
                                    rangeValue, startIndex, indicatorWidths[zoomLevel], upColor, downColor);
                        } else {
                            drawCandlesticks(painter, priceRect, indicatorData, pixelData.xs,
                                    rangeValue, startIndex, indicatorWidths[zoomLevel], upColor, downColor);
                        }
                        if (appContext.offsetC == 1) {
                            if (signalSeries != null && signalSeries.downTrendY != null)
                                drawPolyline(painter, priceRect, pixelData.xs, signalSeries.downTrendY, Color.rgb(0, 255, 100));
                            if (signalSeries != null && signalSeries.upTrendY != null)
                                drawPolyline(painter, priceRect, pixelData.xs, signalSeries.upTrendY, Color.rgb(255, 25, 0));
                        } else {
                            if (appContext.klineMode == 1) {
                                drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma3Y, volumeFillColor);
                                drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma2Y, purpleColor);
                                drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma1Y, blueColor);
                                drawPolyline(painter, priceRect, pixelData.xs, pixelData.ma4Y, downColor);
                            }
                        }
                }
                if(pageInfo.pageType != 1604 && pageInfo.pageType != 1606){
                    // Because any exception in the lower indicator is swallowed here, the labels,
                    // frame and table below still draw.
                    try {
                        if (indicatorSelected && compactMode) {
                            drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, 100, 0, axisColor);
                        } else {
                            // Other modes widen the stroke to the minimum padding and turn
                            // anti-aliasing back on for the indicator lines, after
                            // disableAntiAlias ran earlier in the frame.
                            canvas.swapStrokeWidth((float) appContext.getMinPadding());
                            canvas.setAntiAlias(true);

                            // selectedRow picks which indicatorData series are drawn and in which
                            // colours, from one line up to four. Rows other than 3, 4, 9 and
                            // unknown ones draw only step lines scaled to lowPixel and highPixel.
                            switch (selectedRow) {
                                case 3:
                                    // Volume row: bars are coloured from each item's open and
                                    // close, then three volumeMa lines follow.
                                    drawBarStrips(painter, volumeRect, pixelData.xs, pixelData.volumeY,
                                            indicatorData.opens, indicatorData.closes, startIndex,
                                            indicatorWidths[zoomLevel], upColor, downColor);
                                    drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa1Y, blueColor);
                                    drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa2Y, purpleColor);
                                    drawPolyline(painter, volumeRect, pixelData.xs, pixelData.volumeMa3Y, volumeFillColor);
                                    break;
                                case 5:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, lowPixel, highPixel, purpleColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, lowPixel, highPixel, blueColor);
                                    break;
                                case 6:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, lowPixel, highPixel, purpleColor);
                                    break;
                                case 8:
                                case 7:
                                case 10:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    break;
                                case 12:
                                case 11:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    break;
                                case 13:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    break;
                                case 16:
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, lowPixel, highPixel,
                                            purpleColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, lowPixel, highPixel,
                                            greenColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.fourthLine, lowPixel, highPixel,
                                            blueColor);
                                    break;
                                case 4:
                                    // Row 4 draws mainLine with drawDiffLine in two colours, then
                                    // two step lines.
                                    drawDiffLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel, AppUtil.lineColor, downColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.secondLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.thirdLine, lowPixel, highPixel,
                                            purpleColor);
                                    break;
                                case 14:
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.mainLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.secondLine, lowPixel, highPixel,
                                            purpleColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.thirdLine, lowPixel, highPixel,
                                            greenColor);
                                    break;
                                // Row 9 narrows the range first: lowPixel is raised to at least
                                // minVolume, and highPixel is set to maxPrice when it is above it
                                // or still 0. For example, with minVolume 10, a low of 0 becomes
                                // 10.
                                case 9:
                                    if (lowPixel < minVolume) {
                                        lowPixel = (int) minVolume;
                                    }
                                    if (highPixel > maxPrice || highPixel == 0) {
                                        highPixel = (int) maxPrice;
                                    }

                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.secondLine, lowPixel, highPixel, purpleColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs, indicatorData.thirdLine, lowPixel, highPixel, greenColor);
                                    // Range lines use the open and close of each item and the same
                                    // zoom-dependent width as the candles.
                                    drawRangeLines(painter, volumeRect, pixelData.xs, indicatorData,
                                            indicatorData.opens, indicatorData.closes, indicatorWidths[zoomLevel], startIndex,
                                            lowPixel, highPixel, upColor, downColor);
                                    break;
                                case 15:
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.mainLine, lowPixel, highPixel,
                                            volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.secondLine, lowPixel, highPixel,
                                            purpleColor);
                                    break;
                                case 17:
                                case 18:
                                case 19:
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.secondLine, lowPixel, highPixel, purpleColor);
                                    break;
                                case 20:
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    break;
                                case 21:
                                    drawStepLine(painter, volumeRect, pixelData.xs,
                                            indicatorData.mainLine, lowPixel, highPixel, volumeFillColor);
                                    break;
                                // An unknown row falls back to row 3 and recomputes the
                                // indicators; this frame draws no lower indicator.
                                default:
                                    selectedRow = 3;
                                    refreshIndicators();
                                    break;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Labels are drawn after all lines, so they sit on top of them.
                beginDraw();

                drawLeftLabels(painter, priceRect, Paint.Align.LEFT);
                if(pageInfo.pageType == 1604 || pageInfo.pageType == 1606){
                    drawLabelPairs(painter, priceRect, priceRect.left);
                }else{
                    drawRightLabels(painter, volumeRect, Paint.Align.LEFT);
                    drawLabelPairs(painter, volumeRect, volumeRect.left);
                }

                drawFrame(painter, priceRect);

                // Page type 1606 always shows the info table, placed by the same left-half test as
                // the cursor table; other types show the data table with a caption.
                if (pageInfo.pageType == 1606) {
                    drawInfoTable(painter, priceRect, volumeRect, tableValues, crossStart - startIndex <= visibleCount / 2);
                } else {
                    // techType 7 and 8 build their caption by prefixing gridCols or itemHeight to
                    // stored names read from slots 0 and 9, so repeated frames do not make it
                    // grow.
                    if(techType == 7){
                        periodNames[techType] = appContext.gridCols + periodNames[0];
                    }else if(techType == 8){
                        periodNames[techType] = appContext.itemHeight + periodNames[9];
                    }
                    drawDataTable(painter, priceRect, tableValues, appContext.isRefreshCode(stockType) ? "" : periodNames[techType]);
                }
            }
        }
    }

    /**
     * 画右边三个值
     */
    @Override
    public void drawRightLabels(Painter painter, Rect2 rect, Paint.Align side) {
        // Labels 5, 6 and 7 sit at the top, middle and bottom of rect. For example, top 200,
        // height 100 and a 20-pixel line give y values of 220, 260 and 300 before offsetY.
        int offset = getTextLineHeight();
        // The middle label is shown only when four line heights fit in rect, for example 80 < 100
        // with a 20-pixel line.
        boolean is_fullLengthSperator = offset * 2 * 2 < rect.height();
        for (int i = 5; i < 8; i++) {
            int y;
            if (i == 5) {
                y = rect.top + offset;
                painter.setColor(labelColor);
            } else if (i == 6) {
                y = rect.top + rect.height() / 2 - offset / 2 + offset;
                painter.setColor(labelColor);
                if (!is_fullLengthSperator) {
                    continue;
                }
            } else {
                y = rect.top + rect.height() - offset + offset;
                painter.setColor(labelColor);
            }
            // Missing labels are skipped.
            if (quoteValues[i] != null) {

                // A label wider than quoteValues[0] is drawn at x 1 with the caller's alignment;
                // otherwise it is right-aligned at rect.left plus offsetX. brokerId 2900 gets a
                // trailing space.
                if (measureText(quoteValues[i]) > measureText(quoteValues[0])) {
                    painter.drawTextAligned(quoteValues[i] + (AppConfig.config.brokerId == 2900 ? " " : ""), 1, (y + offsetY), side);
                } else {
                    painter.drawTextAligned(quoteValues[i] + (AppConfig.config.brokerId == 2900 ? " " : ""), rect.left + offsetX, (y + offsetY), Paint.Align.RIGHT);
                }
            }
        }
    }

    /**
     * Consumes every event by returning true. A down event acts on buttonRects first. The up event
     * then decides between a quick tap, a swipe and a cursor toggle using lastTapTime, touchMoved
     * and deltaY.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While shouldSkipDraw(0) holds, a down event does nothing.
                if (shouldSkipDraw(0)){ break;}
                // Simple-touch mode reacts only to buttons 2 and 3, which send down and up key
                // codes. lastTapTime is not updated here, so quick-tap detection on release uses
                // its older value.
                if(AppConfig.config.simpleTouch){
                    for (int m = 0; m < buttonRects.length; m++) {
                        if (buttonRects[m] == null){
                            continue;
                        }
                        if (buttonRects[m].contains((int) event.getX(), (int) event.getY())) {
                            if(m == 2){
                                handleKeyCode(KeyEvent.KEYCODE_DPAD_DOWN, 1);
                                hqBitmap.redraw();
                            }else if(m == 3){
                                handleKeyCode(KeyEvent.KEYCODE_DPAD_UP, 1);
                                hqBitmap.redraw();
                            }
                            repaint();
                            // This break leaves only the button loop; the next break ends the down
                            // event.
                            break;
                        }
                    }
                    break;
                }else{
                    for (int m = 0; m < buttonRects.length; m++) {
                        if (buttonRects[m] == null){
                            continue;
                        }
                        if (buttonRects[m].contains((int) event.getX(), (int) event.getY())) {
                            // Button 0 flips klineFuquan between 0 and 1, resets state and sends a
                            // fresh request.
                            if(m == 0){
                                appContext.klineFuquan = (appContext.klineFuquan + 1) % 2;
                                resetState(); createReq(false);
                            }else if(m == 1){
                                // Button 1 cycles the indicator row; for example, with 10 gridData
                                // entries, row 9 wraps to 0.
                                selectedRow = (selectedRow + 1) % appContext.gridData.length;
                                refreshIndicators();
                                hqBitmap.redraw();
                            }else if(m == 2){
                                handleKeyCode(KeyEvent.KEYCODE_DPAD_DOWN, 1);
                                hqBitmap.redraw();
                            }else if(m == 3){
                                handleKeyCode(KeyEvent.KEYCODE_DPAD_UP, 1);
                                hqBitmap.redraw();
                            }else if(m == 4){
                                // Button 4 works only in cursor mode with data. Each date is
                                // followed by a '|' (a and b give a|b|), and the result is stored
                                // with the cursor index before switching to page 1603.
                                if (cursorMode && trendData != null) {
                                    String des = "";
                                    for(int i = 0; i < trendData.dates.length; i++){
                                        des = des + trendData.dates[i] + "|";
                                    }
                                    AppUtil.setParam("PARAM_HISTORYTREND_DATES", des);
                                    AppUtil.setParam("PARAM_INFO_SELEETED", "" + crossStart);
                                    appContext.getViewGroup(parentView).getPageView((View) null).ChangePage(1603, true);
                                }
                            }
                            repaint();
                            // Returning here skips the lower-area test and leaves lastTapTime
                            // unchanged.
                            return true;
                        }
                    }
                    // the area from the bottom of the upper panel to the bottom of the lower panel
                    Rect2 zdfRect = new Rect2(priceRect.left, priceRect.bottom, priceRect.right, volumeRect.bottom);
                    // A tap in that area cycles the indicator row, just like button 1.
                    if(zdfRect.contains((int) event.getX(), (int) event.getY())){
                        selectedRow = (selectedRow + 1) % appContext.gridData.length;
                        refreshIndicators();
                        hqBitmap.redraw();
                        break;
                    }
                    // Only a down event that hit no button and missed the lower area records the
                    // tap time used on release.
                    lastTapTime = System.currentTimeMillis();
                    break;
                }
            case MotionEvent.ACTION_UP:

                if (!shouldSkipDraw(0)) {
                    // A quick tap is a release within 500 ms of the recorded down, with touchMoved
                    // unset and a host present; it starts GjscHqTrendLandScapeActivity.
                    if (!this.touchMoved && System.currentTimeMillis() - this.lastTapTime < 500 && host != null) {
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode3);
                        int request = pageInfo.pageType;
                        // The listed page types pass a request code 100 times their type (1004
                        // gives 100400); others pass their own type.
                        switch (pageInfo.pageType) {
                            case 1004:
                            case 1236:
                            case 1237:
                            case 1239:
                            case 1240:
                            case 1241:
                            case 1242:
                            case 1238:
                                request = pageInfo.pageType * 100;
                                break;
                        }
                        // cursorPanel.quote must be non-null here, since its stock name is read
                        // next.
                        appContext.lastResult = cursorPanel.quote;

                        AppUtil.setParam("PARAM_PUSH_PageType", request + "");
                        AppUtil.setParam("PARAM_STOCKNAME", cursorPanel.quote.getStockName());
                        AppUtil.setParam("PARAM_STOCKCODE", stockCode3);
                        AppUtil.setParam("PARAM_STOCKTYPE", stockType + "");

                        Intent intent = new Intent();
                        intent.setClassName(AppConfig.activity.getPackageName(),
                                GjscHqTrendLandScapeActivity.class.getName());
                        AppConfig.activity.startActivity(intent);
                        ((PageView) ((PhoneViewGroup) appContext.getViewGroup(parentView)).currentView).CancelRefreshTimer();
                        break;
                    } else if (this.touchMoved) {
                        if (Math.abs(deltaX) > 3 * Math.abs(this.deltaY))
                            handleSwipeEnd();
                    } else if (!isHorizontalSwipe()) {
                        // outsideButtons stays 1 in simple-touch mode, where the button loop is
                        // not run.
                        int outsideButtons = 1;
                        if(AppConfig.config.simpleTouch){
                            // In simple-touch mode, page type 1004 outside cursor mode cycles the
                            // row on a tap inside the lower rectangle and ends here.
                            if (pageInfo.pageType == 1004 && !cursorMode) {
                                Rect2 jzmRect = volumeRect;
                                if (jzmRect.contains((int) event.getX(), (int) event.getY())) {
                                    selectedRow = (selectedRow + 1) % appContext.gridData.length;
                                    refreshIndicators();
                                    break;
                                }
                            }
                        }else{
                            for (int m = 0; m < buttonRects.length; m++) {
                                if (buttonRects[m] == null){
                                    continue;
                                }
                                if (buttonRects[m].contains((int) event.getX(), (int) event.getY())) {
                                    outsideButtons = 0;
                                }
                            }
                        }

                        // On phones, a tap outside all buttons within the upper rectangle's
                        // horizontal span toggles cursor mode; leaving it puts the cursor on the
                        // last date and refreshes the info panel.
                        if (AppConfig.config.isPhone && outsideButtons != 0 && trendData != null
                                && (int) event.getX() >= priceRect.left && (int) event.getX() <= priceRect.right) {
                            cursorMode = !cursorMode;
                            if (!cursorMode && trendData.dates != null && trendData.dates.length > 0) {
                                crossStart = trendData.dates.length - 1;
                                updateInfoPanel();
                            }
                            repaint();
                        }
                    }
                }
                // Clears gesture state for the next touch; up events that start the activity or
                // cycle the row in simple-touch mode break before reaching it.
                this.touchMoved = false;
                this.deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a vertical swipe marks the gesture as moved.
                if (isVerticalSwipe()) {
                    this.touchMoved = true;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Lays out the upper and lower panel rectangles for the current data type.
     */
    @Override
    public void layoutRects() {
        // Every layout uses the same left margin, and in each branch upMargin is two text lines.
        int leftB = getLeftMargin();
        // Page type 1255 uses one rectangle for price, volume and aux; for example, upMargin 30
        // and a height of 600 with no extra give 30 to 570.
        if (pageInfo.pageType == 1255) {
            beginDraw();
            int upMargin = getTextLineHeight() * 2;
            int totalWidth = (getViewHeight() + extraHeight) - upMargin;
            int rightBs = getAvailableWidth() - 1;
            priceRect = null;
            auxRect = null;
            auxRect = priceRect = new Rect2(leftB, upMargin, rightBs, upMargin + totalWidth - upMargin);
            volumeRect = auxRect;
        } else if (pageInfo.pageType == 1606) {
            beginDraw();
            int upMargin = getTextLineHeight() * 2;
            int totalWidth = (getViewHeight() + extraHeight - upMargin - 3) / 3 * 3;
            priceRect = null;
            priceRect = new Rect2(leftB, 3, getAvailableWidth() - 1, 3 + totalWidth);
            volumeRect = priceRect;
        } else if (pageInfo.pageType == 1604 || pageInfo.pageType == 1605 || pageInfo.pageType == 1627) {
            beginDraw();
            int upMargin = getTextLineHeight() * 2;
            int totalWidth = getViewHeight() + extraHeight - 2 * upMargin - 3;
            totalWidth /= 3;
            int x = upMargin + 3;
            int rightBs = getAvailableWidth() - 1;
            priceRect = null;
            priceRect = new Rect2(leftB, x, rightBs, x + totalWidth * 3);
            volumeRect = priceRect;
        } else {
            // Dual pane ignores extraHeight and splits the height into thirds: two for the upper
            // rectangle and one for the lower, with an upMargin gap between them.
            if (AppConfig.config.isDualPane) {
                beginDraw();
                int upMargin = getTextLineHeight() * 2;
                // Listed types start at y 3 and reserve two margins plus 3; others start at
                // upMargin and reserve three. For example, a height of 600 gives thirds of 170, an
                // upper rectangle from 30 to 370 and a lower one from 400 to 570.
                boolean gt = pageInfo.pageType == 1003 || pageInfo.pageType == 1605
                        || pageInfo.pageType == 1627 || pageInfo.pageType == 1587
                        || pageInfo.pageType == 1603;
                int totalWidth;
                int x;
                if (gt) {
                    totalWidth = (getViewHeight() - 2 * upMargin - 3);
                    totalWidth = totalWidth / 3;
                    x = 3;
                } else {
                    totalWidth = (getViewHeight() - 3 * upMargin);
                    totalWidth = totalWidth / 3;
                    x = upMargin;
                }
                int rightBs = getAvailableWidth() - 1;
                priceRect = null;
                priceRect = new Rect2(leftB, x, rightBs, x + totalWidth * 2);
                x += upMargin + totalWidth * 2;
                volumeRect = null;
                volumeRect = new Rect2(leftB, x, rightBs, x + totalWidth);
                auxRect = volumeRect;
            } else {
                // Single pane adds extraHeight; type 1003 starts at 0 and reserves two margins,
                // while others start at upMargin and reserve three.
                beginDraw();
                int upMargin = getTextLineHeight() * 2;
                int totalWidth = getViewHeight() + extraHeight - (pageInfo.pageType == 1003 ? 2 : 3) * upMargin;
                totalWidth = totalWidth / 3;
                int x = pageInfo.pageType == 1003 ? 0 : upMargin;
                int rightBs;
                // With a split active, the rectangles take two thirds of the width; for example,
                // 900 gives a right edge of 599.
                if (this.splitCount <= 0 || !this.hasSplit) {
                    rightBs = getAvailableWidth() - 1;
                } else {
                    rightBs = (this.getAvailableWidth() * 2 / 3) - 1;
                }
                priceRect = null;
                priceRect = new Rect2(leftB, x, rightBs, x + totalWidth * 2);
                x += upMargin + totalWidth * 2;
                volumeRect = null;
                volumeRect = new Rect2(leftB, x, rightBs, x + totalWidth);
                auxRect = volumeRect;
            }
        }
    }
}
