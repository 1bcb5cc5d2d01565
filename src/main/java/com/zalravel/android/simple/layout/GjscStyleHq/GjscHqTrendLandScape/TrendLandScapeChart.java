/*
 * Draws the landscape intraday chart. layoutRects sizes trendRect, volumeRect and lowerRect for
 * the page type. drawPage paints the grid, the price area or line, a second series from value1,
 * volume bars, the holdings line and axis labels into those rects. drawInfoBox draws the crosshair
 * with its price and time tags, and drawStockParams draws the volume caption row. The touch
 * callbacks forward tableData and textColors to the controller, which shows the realtime panel
 * while the finger is down and returns to the chart on release.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Paint.Align;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Painter;

/**
 * Landscape trend chart that lays out and draws the price, volume and lower panels according to
 * pageInfo.pageType.
 */
public class TrendLandScapeChart extends HqTrendLandScapeView
{
    /**
     * Colour shared by all three volume-axis labels in drawVolumeLabels.
     */
    public int leftVolumeLabelColor = AppUtil.getColor(getContext(), "tzt_zssctrend_leftvolume_lablecolor");

    public TrendLandScapeChart(Activity activity, View view, int nPageType, Rect2 rt, TrendLandScapeLayout2 layout, TrendHeaderView2 header, StockCode stkCode)
    {
        super(activity, view, nPageType, rt, layout, header, stkCode);
        setOnLongClickListener(new VolumeLongClickListener(this));
    }

    @Override
    public void layoutRects()
    {
        // nLeftX is the width of the label column, so every rect starts to the right of the price
        // labels.
        int nLeftX = computeLabelWidth();
        // In 1255, one rect serves as the trend, volume and lower area, with a margin of two font
        // heights at the top and bottom. For example, a view 400 high with font 20 gives top 40
        // and bottom 360.
        if(pageInfo.pageType == 1255)
        {
            setTextPaint();
            int nPadding = readFontHeight() * 2;
            int nMainHeight = getViewHeight() - nPadding * 1;
            int nMainWidth = getAvailableWidth() - 1;
            lowerRect = null;
            lowerRect = new Rect2(nLeftX, nPadding, nMainWidth, nPadding + (nMainHeight - nPadding));
            trendRect = lowerRect;
            volumeRect = lowerRect;
        } else
        if(pageInfo.pageType == 1606)
        {
            setTextPaint();
            int nPadding = readFontHeight() * 2;
            int nMainHeight = getViewHeight() - nPadding * 1 - 3;
            nMainHeight = (nMainHeight / 3) * 3;
            trendRect = null;
            trendRect = new Rect2(nLeftX, 3, getAvailableWidth() - 1, 3 + nMainHeight);
            volumeRect = trendRect;
        } else
        if(pageInfo.pageType == 1604 || pageInfo.pageType == 1605)
        {
            setTextPaint();
            int nPadding = readFontHeight() * 2;
            int nMainHeight = getViewHeight() - nPadding * 2 - 3;
            nMainHeight = (nMainHeight / 3) * 3;
            trendRect = null;
            trendRect = new Rect2(nLeftX, 3 + nPadding, getAvailableWidth() - 1, 3 + nPadding + nMainHeight);
            volumeRect = trendRect;
        } else
        if(AppConfig.config.useLowerPanel)
        {
            setTextPaint();
            int nPadding = readFontHeight() * 2;
            int nGap = appContext.scaleDp(5);
            int nAvalidHeight = getViewHeight() - nPadding * 2;
            int nMainHeight = nAvalidHeight / 3;
            int nMainWidth;
            // When there is data and isDirty is set, the chart width shrinks to two thirds, so a
            // width of 900 gives 599.
            if(m_nCount > 0 && isDirty)
            {
                nMainWidth = (getAvailableWidth() * 2) / 3 - 1;
            } else
            {
                nMainWidth = getAvailableWidth() - 1;
            }
            trendRect = null;
            trendRect = new Rect2(nLeftX, nGap, nMainWidth, nGap + nMainHeight * 2);
            int nTop = nPadding + nMainHeight * 2 + nGap;
            int nBottom = nMainHeight;
            volumeRect = null;
            volumeRect = new Rect2(nLeftX, nTop, nMainWidth, nTop + nBottom);
            lowerRect = volumeRect;
        } else
        {
            setTextPaint();
            int nPadding = readFontHeight() * 2;
            // Page 1003 reserves two margins and starts at the top; other pages reserve three and
            // start one margin down. Trend takes two thirds of the remainder, and volume takes one
            // third below a one-margin gap. For example, view 400, font 20 and a page other than
            // 1003 give a remainder of 280, a third of 93, trend 40..226 and volume 266..359.
            int nAvalidHeight = getViewHeight() - nPadding * (pageInfo.pageType != 1003 ? 3 : 2);
            int nMainHeight = nAvalidHeight / 3;
            int nTop;
            if(pageInfo.pageType == 1003)
                nTop = 0;
            else
                nTop = nPadding;
            int nMainWidth;
            if(m_nCount > 0 && isDirty)
            {
                nMainWidth = (getAvailableWidth() * 2) / 3 - 1;
            } else
            {
                nMainWidth = getAvailableWidth() - 1;
            }
            trendRect = null;
            trendRect = new Rect2(nLeftX, nTop, nMainWidth, nTop + nMainHeight * 2);
            nTop = nTop + (nPadding + nMainHeight * 2);
            volumeRect = null;
            volumeRect = new Rect2(nLeftX, nTop, nMainWidth, nTop + nMainHeight);
            lowerRect = volumeRect;
        }
    }

    @Override
    public void onTouchMove()
    {
        // Sends the current crosshair values and their colours to the controller; drawInfoBox
        // calls this on each draw.
        if(controller != null)
            controller.updateRealtimeQuote(tableData, textColors, isLandscape);
    }

    @Override
    public void onTouchDown()
    {
        if(controller != null)
        {
            // Shows the panel first, then fills it with the current values.
            controller.showRealtimePanel(isLandscape);
            onTouchMove();
        }
    }

    @Override
    public void onTouchUp()
    {
        if(controller != null)
            controller.showTrendChart();
    }

    @Override
    public void drawInfoBox(Painter painter, Rect2 rt1, Rect2 rt2, String timePrice[][], boolean nTouchingLeft)
    {
    	int nTextX = 0;

        // timePrice[0] holds labels and timePrice[1] holds values, one per row; this loop measures
        // the first rowCounts[0] rows.
        if(timePrice == null || timePrice.length <= 0)
            return;
        float fHMaxWidth1 = 0.0F;
        float fHMaxWidth2 = 0.0F;
        int nInter = rt1.height() / rowCounts[0];
        float temp;
        for(int i = 0; i < rowCounts[0]; i++)
        {
            temp = measureText(timePrice[0][i]);
            if(fHMaxWidth1 < temp)
                fHMaxWidth1 = temp;
            temp = measureText(timePrice[1][i]);
            if(fHMaxWidth2 < temp)
                fHMaxWidth2 = temp;
        }

        int nHbaonWidth = (int)((float)(appContext.scaleDp(5) * 2) + (fHMaxWidth2 + fHMaxWidth1 + 15F));
        int nInfoLeft = rt1.height() - nHbaonWidth - 1;
        if(nTouchingLeft)
            nInfoLeft = rt1.right - nHbaonWidth - 1;
        disableAntiAlias();
        painter.setColor(textColor);
        // The crosshair is drawn only when its x, shifted by offsetX, is at or to the right of the
        // chart's left edge.
        if(crosshairX + offsetX >= rt1.left)
        {
            int nHeight = readFontHeight();
            painter.swapStrokeWidth(2.0F);
            painter.drawLine(crosshairX + offsetX, rt1.top + offsetY, crosshairX + offsetX, rt1.bottom + offsetY);
            // When isRefreshCode is true, only the vertical line over rt1 and the time tag are
            // drawn. Otherwise the line continues through rt2 and through lowerRect when enabled,
            // and the horizontal line and price tag follow.
            if(!appContext.isRefreshCode(marketType))
            {
                if(rt2 != null)
                    painter.drawLine(crosshairX + offsetX, rt2.top + offsetY, crosshairX + offsetX, rt2.bottom + offsetY);
                if(AppConfig.config.useLowerPanel)
                {
                    if(lowerRect != null)
                        painter.drawLine(crosshairX + offsetX, lowerRect.top + offsetY, crosshairX + offsetX, lowerRect.bottom + offsetY);
                }
                painter.swapStrokeWidth(0.0F);
                // A negative crosshairY means there is no vertical position, so the horizontal line
                // and price tag are skipped.
                if(crosshairY >= 0)
                {
                    // The tag top sits half a font height above crosshairY, plus 3px; crosshairY
                    // 200 with font 20 gives 193.
                    int nTop = crosshairY - nHeight / 2 + 3;
                    // Clamps the price tag inside trendRect: 3px below the top near the top edge,
                    // and flush with the bottom near the bottom edge.
                    if(crosshairY < trendRect.top + nHeight / 2)
                    {
                        nTop = trendRect.top;
                        int i = 3;
						nTop += i;
                    } else
                    if(crosshairY > trendRect.bottom - nHeight / 2 - 3)
                    {
                        nTop = trendRect.bottom - nHeight;
                    }
                    // timePrice[1][1] is the price shown in the left tag, right-aligned against
                    // trendRect.left.
                    String s = timePrice[1][1];
                    painter.fillRect(0, nTop - 3, trendRect.left, nTop + nHeight, AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
                    painter.setColor(textColor);
                    painter.drawRect(0, nTop - 3, trendRect.left, nHeight + 3);
                    painter.swapStrokeWidth(2.0F);
                    painter.drawLine(trendRect.left, crosshairY, trendRect.right, crosshairY);
                    painter.swapStrokeWidth(0.0F);
                    setTextPaint();
                    painter.setColor(AppUtil.normalColor);
                    painter.drawTextAligned(s, trendRect.left - 1, nTop + nHeight - 3, Align.RIGHT);
                }
            }
            // timePrice[1][0] is the time text; an empty time draws no tag.
            String time = timePrice[1][0];
            if(!AppUtil.isEmpty(time))
            {
                // The time tag hangs 3px below rt2's bottom, is 6px wider than its text and is
                // centred on the crosshair. For example, crosshairX 300, offsetX 0 and text width
                // 40 give width 46 and left 277.
                int nTopTime = rt2.bottom + 0 + 3;
                int nBottom = (rt2.bottom + 0 + 6) + nHeight;
                int nWidth = (int)measureText(time) + 6;
                nTextX = crosshairX + offsetX - nWidth / 2;
                // Clamps the time tag horizontally so it stays within trendRect's left and right
                // edges.
                if(crosshairX < trendRect.left + nWidth / 2)
                {
                    nTextX = trendRect.left;
                    int i = 3;
					nTextX += i;
                } else
                if(crosshairX > trendRect.right - nWidth / 2 - 3)
                {
                    nTextX = trendRect.right - nWidth;
                }
                int nButtom = nBottom + appContext.getMinPadding();
                painter.fillRect(nTextX, nTopTime, nTextX + nWidth, nButtom, AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
                painter.setColor(textColor);
                painter.drawRect(nTextX, rt2.bottom + 0 + 3, nWidth, nHeight + 6);
                setTextPaint();
                painter.setColor(AppUtil.normalColor);
                painter.drawTextAligned(time, nTextX + 3, rt2.bottom + 0 + nHeight + 3, Align.LEFT);
            }
        }
        // The crosshair values go to the controller on every call that gets past the empty-data
        // check.
        onTouchMove();
        if(appContext.isRefreshCode(marketType))
            ;
    }

    @Override
    public void drawStockParams(Painter painter, Rect2 rt, String timePrice[][], String prefix)
    {
        int x = 0;
        if(timePrice == null || timePrice.length <= 0)
            return;
        int nHeight = readFontHeight();
        // Centres a text line in the space above trendRect; top 40 with font 20 gives 30.
        int nInfoTop = trendRect.top - (trendRect.top - nHeight) / 2;
        try
        {
            // x starts after the metrics width with 3px on each side, or one font height into the
            // chart when infoFromLeft is set.
            if(!AppConfig.config.infoFromLeft)
                x = 3 + (metrics.getWidth() + 3);
            else
                x = trendRect.left + readFontHeight();
        }
        catch(Exception e)
        {
            // the prefix is drawn only when the text painter is not available
            painter.setColor(AppUtil.upColor);
            painter.drawTextAligned(prefix, offsetX + 3, nInfoTop + offsetY, Align.LEFT);
            x = (int)(3 + (measureText(prefix) + 3F));
        }
        // rowCounts splits the timePrice rows into three groups; only the third group is drawn
        // here as the volume caption.
        int nRowInter[] = rowCounts;
        if(!appContext.isRefreshCode(marketType))
        {
            // The caption box is as wide as the 分时量 label measured at toolbar height, plus 3px. It
            // is filled between trendRect's bottom plus 5dp and volumeRect's top minus 3dp.
            int nInfoLeft = volumeRect.left + 3;
            String barFrame = "分时量　";
            float barWidth = Painter.measureTextSize(barFrame, appContext.getToolBarHeight());
            int nBarWidth = (int)barWidth;
            nInfoLeft += nBarWidth;
            painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_trendcycleico_bgcolor"));
            painter.fillRectAlpha(volumeRect.left, appContext.scaleDp(5) + trendRect.bottom, nInfoLeft, volumeRect.top - appContext.scaleDp(3), 255);
            // Centres the label text vertically in the gap between trendRect's bottom and
            // volumeRect's top.
            int nPos = (volumeRect.top - trendRect.bottom - nHeight) / 2;
            // For example, trendRect bottom 226, volumeRect top 266 and font 20 give nPos 10 and a
            // baseline of 256.
            nInfoTop = volumeRect.top - nPos;
            painter.setColor(AppUtil.normalColor);
            painter.drawTextAligned("分时量", volumeRect.left + appContext.scaleDp(5), nInfoTop + offsetY, Align.LEFT);
            painter.setColor(AppUtil.normalColor);
            x = nInfoLeft + appContext.scaleDp(3);
            for(int i = nRowInter[0] + nRowInter[1]; i < nRowInter[0] + nRowInter[1] + nRowInter[2]; i++)
            {
                if(timePrice[0][i].equals(""))
                    continue;
                String csTemp = timePrice[0][i];
                // On the first item of the group, when prefix is non-empty, x moves right by the
                // metrics width plus 3, or resets to one font height into the chart; if that
                // throws, x stays unchanged.
                if(prefix.length() > 0 && i == nRowInter[0] + nRowInter[1])
                    try
                    {
                        if(!AppConfig.config.infoFromLeft)
                            x += metrics.getWidth() + 3;
                        else
                            x = trendRect.left + readFontHeight();
                    }
                    catch(Exception ex) { }
                // Non-empty values are joined as label:value, and each item moves x right by its
                // width plus 3px.
                if(timePrice[1][i] != null && !timePrice[1][i].equals(""))
                    csTemp = csTemp + ":" + timePrice[1][i];
                painter.setColor(textColors[i]);
                painter.drawTextAligned(csTemp, x + offsetX, nInfoTop + offsetY, Align.LEFT);
                x = (int)((float)x + (measureText(csTemp) + 3F));
            }

        }
    }

    @Override
    public synchronized void drawPage(Painter painter)
    {
        disableAntiAlias();
        drawGridLines(painter, true);
        // Page 1605 has no volume grid, bars, holdings line or volume labels; its time labels go
        // under trendRect instead.
        if(pageInfo.pageType != 1605)
            drawVolumeGrid(painter, true);
        if(m_nCount > 0)
        {
            if(m_QuoteData != null)
            {
            	// Page 1627 draws the price as a plain line in the neutral colour instead of a
            	// gradient area. The grid is drawn again after the area so its lines stay visible
            	// on top.
            	if(pageInfo.pageType != 1627){
	                int nXAxisColor = AppUtil.getColor(getContext(), "tzt_zssctrend_line_bgcolor");
	                int nYAxisColor = AppUtil.getColor(getContext(), "tzt_zssctrend_from_bgcolor");
	                int nYAxisColor2 = AppUtil.getColor(getContext(), "tzt_zssctrend_to_bgcolor");
	                drawGradientArea(painter, trendRect, m_QuoteData.value, cur_LinePos.values, nRatio, nXAxisColor, nYAxisColor, nYAxisColor2);
	                drawGridLines(painter, true);
            	}else{
            		drawLineSeries(painter, trendRect, m_QuoteData.value, cur_LinePos.values, nRatio, AppUtil.normalColor);
            	}
                // The value1 series is drawn over trendRect in volumeColor only when hasAmounts()
                // is true.
                if(hasAmounts())
                    drawLineSeries(painter, trendRect, m_QuoteData.value1, cur_LinePos.values, nRatio, volumeColor);
                
                // Block index 0 draws the volume bars and the holdings line. Other indexes draw
                // only labels, and they use the lower-panel amount labels when useLowerPanel is
                // set.
                if(m_nBlockIndex == 0){
                	 if(pageInfo.pageType != 1605){
	                    drawVolumeBars(painter, volumeRect, m_QuoteData.value, m_QuoteData.value2, cur_LinePos.values, nMin2, upColor, downColor);
	                    // The holdings line is scaled by the current range between m_nMaxChicang and
	                    // m_nMinChicang.
	                    nRatio2 = m_nMaxChicang - m_nMinChicang;
	                    drawHoldLine(painter, volumeRect, m_QuoteData.highHoldNum, cur_LinePos.values, nRatio2, purpleColor);
                	 }
                    setTextPaint();
                    drawPriceLabels(painter, trendRect, Align.RIGHT);
                    if(pageInfo.pageType != 1605){
                        drawVolumeLabels(painter, volumeRect, Align.LEFT);
                        drawTimeLabels(painter, volumeRect, volumeRect.left);
                    } else
                    {
                        drawTimeLabels(painter, trendRect, trendRect.left);
                    }
                } else
                {
                    setTextPaint();
                    drawPriceLabels(painter, trendRect, Align.RIGHT);
                    if(AppConfig.config.useLowerPanel)
                    {
                        drawAmountLabels(painter, lowerRect, Align.LEFT);
                        drawTimeLabels(painter, lowerRect, lowerRect.left);
                    } else
                    {
                        drawVolumeLabels(painter, volumeRect, Align.LEFT);
                        drawTimeLabels(painter, volumeRect, volumeRect.left);
                    }
                }
            }
        } else
        {
            // With no data, only the axis labels are drawn, with price labels left-aligned; pages
            // 1605 and 1627 omit the volume labels.
            setTextPaint();
            drawPriceLabels(painter, trendRect, Align.LEFT);
            if(pageInfo.pageType != 1605)
                if(pageInfo.pageType != 1627) {
            	       drawVolumeLabels(painter, volumeRect, Align.LEFT);
            	}
        }
    }

    @Override
    public void drawVolumeLabels(Painter painter, Rect2 rect, Align align)
    {
        // Draws priceLabels[5..7] as the top, middle and bottom volume labels. The middle one is
        // skipped unless the rect is taller than four font heights; for example, a rect 100 high
        // with font 20 shows it because 80 < 100.
        int nItemHeight = readFontHeight();
        int nInter = rect.height() / 2;
        boolean bShowMid = (4 * nItemHeight) < rect.height();
        for(int i = 5; i < 8; i++)
        {
            int nLabelY;
            if(i == 5)
            {
                nLabelY = rect.top + nItemHeight;
                painter.setColor(leftVolumeLabelColor);
            } else
            if(i == 6)
            {
                // The middle baseline is half a font height below the rect's midpoint; top 266,
                // height 93 and font 20 give 266+46-10+20=322.
                nLabelY = (rect.top + nInter) - nItemHeight / 2 + nItemHeight;
                painter.setColor(leftVolumeLabelColor);
                if(!bShowMid)
                    continue;
            } else
            {
                nLabelY = (rect.top + rect.height()) - nItemHeight + nItemHeight;
                painter.setColor(leftVolumeLabelColor);
            }
            if(priceLabels[i] == null)
                continue;
            // A label wider than priceLabels[0] is drawn at x=1 with the caller's align; others
            // are right-aligned against rect.left.
            if(measureText(priceLabels[i]) > measureText(priceLabels[0]))
            {
            	String s = priceLabels[i];
	            // Broker 2900 gets a trailing space on each label.
	            if(AppConfig.config.brokerId==2900)
	            	s = s+" ";
	
                painter.drawTextAligned(s, 1, nLabelY + offsetY, align);
            } 
            else
            {
            	String s = priceLabels[i];
	            if(AppConfig.config.brokerId==2900)
	            	s = s+" ";
            	
                painter.drawTextAligned(s, rect.left + offsetX, nLabelY + offsetY, Align.RIGHT);
            }
        }

    }

}
