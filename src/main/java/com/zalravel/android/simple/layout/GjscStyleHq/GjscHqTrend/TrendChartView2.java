/*
 * Draws a stock trend chart panel and handles its request results. layoutRects divides the view
 * into a price area (priceRect) and a lower volume or indicator area (volumeRect, with auxRect
 * pointing at the same object). The drawing methods then paint frames, grid and column lines, axis
 * labels, legend text, a crosshair with a floating value box, and indicator buttons inside those
 * rectangles, shifting every point by offsetX and offsetY. The text comes from shared arrays such
 * as quoteValues, labelPairs, rowCounts and textColors, which callers must fill before drawing.
 * When data arrives, the view refreshes either the pad parent layout or the host page and then
 * flushes the app context.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import app.server.ResponseBuilder;
import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class TrendChartView2 extends FormBase {
    /**
     * When splitCount is above zero and hasSplit is true, layoutRects narrows the chart areas to
     * two thirds of the available width.
     */
    public int splitCount;
    public boolean hasSplit;
    public GjscHqTrendPage3 host;
    public GjscTrendForm cursorPanel;
    public String stockCode3;
    public int marketType;
    public int selectedRow;
    public String subTitle;
    public boolean compactMode;
    public boolean indicatorSelected;
    public boolean enabled;
    /**
     * touchX and touchY start at zero in the constructor and are not read by the methods below.
     */
    public int touchX;
    public int touchY;
    /**
     * Crosshair position relative to the chart, without offsetX and offsetY; drawInfoTable draws
     * the horizontal line and price tag only when crossY is zero or more.
     */
    public int crossX;
    public int crossY;
    public int pageSize;
    public long timeStamp;
    public int digits;
    public int precision;
    /**
     * Slots 0 and 4 are drawn by drawLeftLabels and slots 5 to 7 by drawRightLabels;
     * drawVolumePanel parses slot 0 as the last price and slot 2 as the previous close.
     */
    public String[] quoteValues;
    public String[][] tableValues;
    /**
     * Holds two entries per column: index 2i is the label drawn at the column's left edge and 2i+1
     * the label drawn at its right edge.
     */
    public String[] labelPairs;
    /**
     * Relative column widths; each column gets width times its weight divided by the sum of all
     * weights, so an all-zero array makes that division fail.
     */
    public int[] columnWeights;
    /**
     * In drawDataTable, slot 0 is the first legend index, slot 1 the count of upper legend items
     * and slot 2 the count of lower items; in drawInfoTable, slot 0 is the number of rows in the
     * floating box.
     */
    public int[] rowCounts;
    /**
     * Indexed by the same row index as the legend and table data, so it must be at least as long
     * as the highest index those loops reach.
     */
    public int[] textColors;
    public long maxVolume;
    public long minVolume;
    public long maxPrice;
    /**
     * Prices at the top and bottom edges of priceRect; drawInfoTable interpolates between them to
     * turn crossY into a price.
     */
    public long highPrice;
    public long lowPrice;
    /**
     * These three are laid out by layoutRects; on several page types two or all three refer to the
     * same Rect2 object.
     */
    public Rect2 priceRect;
    public Rect2 volumeRect;
    public Rect2 auxRect;
    public int volumeFillColor;
    public int volumeUnit;
    public int volumeColor;
    public int upColor;
    public int downColor;
    public int frameBorderColor;
    public int purpleColor;
    public int blueColor;
    public int greenColor;
    public int whiteColor;
    public long startTime;
    public long endTime;
    public boolean showMinuteLine;
    public final int baseSize;
    public int extraHeight;
    public int crossStart;
    public int touchMode;
    public int axisColor;
    public boolean isSpecialStock;
    /**
     * Translation added to drawn coordinates, so the whole chart can be painted at a shifted
     * position.
     */
    public int offsetX;
    public int offsetY;
    public ScreenMetrics indicateButton;
    /**
     * Slot 0 receives the hit area of the upper indicator button and slot 1 that of the lower one,
     * both written by drawIndicatorTitle.
     */
    public Rect2[] buttonRects;
    /**
     * These start as scaled 13 by 42 dp values and are recomputed from the image's aspect ratio
     * when the upper indicator image is first loaded.
     */
    int buttonHeight;
    int buttonWidth;

    public TrendChartView2(Activity activity, View view, int pageId, Rect2 pageBounds, GjscHqTrendPage3 parent) {
        super(activity, view, pageBounds, pageId, false);
        extraHeight = 0;
        stockCode3 = "";
        subTitle = "";
        showMinuteLine = false;
        compactMode = false;
        indicatorSelected = false;
        enabled = true;
        touchX = 0;
        touchY = 0;
        precision = 2;
        maxVolume = 0;
        minVolume = 0;
        maxPrice = 0;
        highPrice = 0;
        lowPrice = 0;
        // baseSize is final, so it can only be assigned here.
        baseSize = 8;
        crossStart = -1;
        startTime = 0;
        endTime = 0;
        touchMode = 0;
        buttonHeight = appContext.scaleDp(13);
        buttonWidth = appContext.scaleDp(42);
        axisColor = AppUtil.lineColor;
        // isSpecialStock is fixed for the life of the object because the broker id is read only
        // once, here.
        isSpecialStock = AppConfig.config.brokerId == 1300;
        // host has to be assigned before loadThemeColors runs, because every colour lookup reads
        // host.getContext().
        this.host = parent;
        initQuoteValues();
        loadThemeColors();
    }

    /**
     * Any pending send is handled first, so even errors filtered out by the early returns still
     * reach sendData.
     */
    @Override
    public void SetReqErrorMsg(String message, int errorCode, LinkRequest request) {
        if (this.m_bHaveSending) {
            this.sendData(false, true, 100);
        }
        // An error code of -1 or an empty message ends the method without showing any UI.
        if (errorCode == -1) {
            return;
        }
        if (AppUtil.isEmpty(message)) {
            return;
        }
        // Silent requests never show UI; otherwise a negative request errorNo opens a dialog of
        // kind 3, and any other value goes through showMessage with the error code.
        if(!request.silent) {
            if (request.errorNo < 0) {
                this.startDialog(this.pageInfo.pageType, "", message, 3);
            } else {
                this.showMessage(message, errorCode);
            }
        }
    }

    /**
     * 根据最大成交量确定量的显示单位
     */
    public int getVolumeUnit(int v, long y) {
        // The unit is picked from the quotient y / v. For example, v = 100 and y = 5,000,000 give
        // 50,000, which is over 10,000 and so returns 5. A v of zero throws ArithmeticException,
        // and a quotient beyond int range wraps when it is cast.
        int maxVolColumn = (int) (y / v);
        int volumeUnit = 0;
        if (maxVolColumn > 100000) {
            volumeUnit = 6;
        } else if (maxVolColumn > 10000) {
            volumeUnit = 5;
        } else if (maxVolColumn > 1000) {
            volumeUnit = 4;
        } else if (maxVolColumn > 100) {
            volumeUnit = 3;
        } else {
            volumeUnit = 2;
        }
        return volumeUnit;
    }

    /**
     * 绘制分栏竖线
     */
    public void drawColumnLines(Painter paint, int yPos, int xPos, int diffX, Rect2 toprect) {
        // yPos is used as the horizontal origin of the lines and xPos as their top, matching how
        // drawVolumePanel and drawIndexPanel pass left and top.
        if (this.columnWeights != null) {
            int[] posx;
            int fill;
            // With zero, one or two weights, only three lines are drawn (posx[3] is never used);
            // with more than two, a line is drawn at every cumulative column boundary, including
            // the last one at the right edge.
            if (this.columnWeights.length <= 2) {
                if (this.columnWeights.length == 2) {
                    // calculatedWidth1 and fill are each half of a column's width. With weights 3
                    // and 1 and diffX 400, they are 150 and 50, giving lines at 150 (middle of the
                    // first column), 300 (the boundary) and 350 (middle of the second column).
                    int calculatedWidth1 = this.columnWeights[0] * diffX * 2 / (this.columnWeights[0] + this.columnWeights[1]) / 4;
                    fill = this.columnWeights[1] * diffX * 2 / (this.columnWeights[0] + this.columnWeights[1]) / 4;
                    posx = new int[]{calculatedWidth1, 2 * calculatedWidth1, 2 * calculatedWidth1 + fill, 2 * calculatedWidth1 + 2 * fill};
                } else {
                    // With no weights or a single weight, the lines fall at the quarter points;
                    // for diffX 400 these are 100, 200 and 300.
                    posx = new int[]{diffX / 4, 2 * diffX / 4, 3 * diffX / 4, diffX};
                }

                paint.drawLine(posx[0] + yPos, xPos, posx[0] + yPos, toprect.bottom + this.offsetY + 1);
                paint.drawLine(posx[1] + yPos, xPos, posx[1] + yPos, toprect.bottom + this.offsetY + 1);
                paint.drawLine(posx[2] + yPos, xPos, posx[2] + yPos, toprect.bottom + this.offsetY + 1);
            } else {
                int total = 0;
                for (int weight : this.columnWeights) {
                    total += weight;
                }
                for (int i = 0; i < this.columnWeights.length; ++i) {
                    // yPos accumulates each column's share, so integer truncation can leave the
                    // final line a few pixels short of the right edge.
                    yPos += this.columnWeights[i] * diffX / total;
                    paint.drawLine(yPos, xPos, yPos, toprect.bottom + this.offsetY + 1);
                }
            }
        }
    }

    /**
     * 绘制左边的标签文字
     */
    public void drawLeftLabels(Painter g, Rect2 bounds, Paint.Align alignment) {
        // Only indices 0 and 4 of quoteValues are drawn; 1 to 3 are skipped. Index 0 goes at the
        // top in the up colour and index 4 at the bottom.
        int fontHeight = this.getTextLineHeight();

        int rowHeight = bounds.height() / 4;
        int textY = 0;

        for (int i = 0; i < 5; ++i) {
            if (i == 0) {
                textY = bounds.top + fontHeight - 1;
                g.setColor(AppUtil.upColor);
            } else if (i != 1 && i != 2 && i != 3) {
                if (i == 4) {
                    // The fontHeight terms cancel, so the bottom label's baseline sits one pixel
                    // above bounds.bottom.
                    textY = bounds.top + bounds.height() - fontHeight + fontHeight - 1;
                    // The bottom label uses the up colour when isRefreshCode accepts the market
                    // type and the down colour otherwise.
                    g.setColor(this.appContext.isRefreshCode(this.marketType) ? AppUtil.upColor : AppUtil.downColor);
                }
            } else {
                continue;
            }

            if (this.quoteValues[i] != null) {
                // Broker id 2900 gets one trailing space after the label text.
                String text = this.quoteValues[i] + (AppConfig.config.brokerId == 2900 ? " " : "");
                g.drawTextAligned(text, bounds.left + this.offsetX, this.offsetY + textY, alignment);
            }
        }
    }

    /**
     * 绘制数据表格
     */
    public void drawDataTable(Painter paint, Rect2 top, String[][] stockData, String yData) {
        if (stockData != null && stockData.length > 0) {
            int fontSize = this.getTextLineHeight();
            // Centres one line of text in the band above priceRect. For example, with
            // priceRect.top 40 and a line height of 20, the baseline is at 40 - 10 = 30.
            int center = this.priceRect.top - (this.priceRect.top - fontSize) / 2;
            int textX;
            try {
                textX = this.priceRect.left;
            } catch (Exception e) {
                paint.setColor(AppUtil.upColor);
                paint.drawTextAligned(yData, 3 + this.offsetX, this.offsetY + center, Paint.Align.LEFT);
                textX = (int) (3 + (this.measureText(yData) + 3.0F));
            }

            int[] counts = this.rowCounts;

            // Upper legend items run from index counts[0] for counts[1] entries and are laid out
            // left to right, each 3 pixels after the previous one's measured width.
            for (int i = counts[0]; i < counts[0] + counts[1]; ++i) {
                // A null label is always skipped; an empty label is skipped unless isRefreshCode
                // accepts the market type.
                if (stockData[0][i] != null && (this.appContext.isRefreshCode(this.marketType) || !stockData[0][i].equals(""))) {
                    String label = stockData[0][i];
                    if (stockData[1][i] != null && !stockData[1][i].equals("")) {
                        // A non-empty value is appended after a colon, so label "MA5" with value
                        // "10.20" is drawn as "MA5:10.20".
                        label = label + ":" + stockData[1][i];
                    }

                    paint.setColor(this.textColors[i]);
                    paint.drawTextAligned(label, textX + this.offsetX, this.offsetY + center, Paint.Align.LEFT);
                    textX = (int) (this.measureText(label) + 3.0F + textX);
                }
            }

            // Lower legend items are drawn only when isRefreshCode rejects the market type. Their
            // baseline is centred in the gap between priceRect.bottom and volumeRect.top.
            if (!this.appContext.isRefreshCode(this.marketType)) {
                int lowerX = 3;

                int lowerY = this.volumeRect.top -  (this.volumeRect.top - this.priceRect.bottom - fontSize) / 2;
                for (int i = counts[0] + counts[1]; i < counts[0] + counts[1] + counts[2]; ++i) {
                    if (!stockData[0][i].equals("")) {
                        String label = stockData[0][i];
                        // Only the first lower item moves right to make room for the indicator
                        // button, and only when yData is non-empty. If indicateButton is still
                        // null, the exception is caught and lowerX stays 3.
                        if (yData.length() > 0 && i == counts[0] + counts[1]) {
                            try {
                                if (!AppConfig.config.isStandalone) {
                                    lowerX += this.indicateButton.getWidth() + 3;
                                } else {
                                    lowerX = this.getTextLineHeight() + this.priceRect.left;
                                }
                            } catch (Exception e) {
                            }
                        }

                        if (stockData[1][i] != null && !stockData[1][i].equals("")) {
                            label = label + ":" + stockData[1][i];
                        }

                        paint.setColor(this.textColors[i]);
                        paint.drawTextAligned(label, this.offsetX + lowerX, this.offsetY + lowerY, Paint.Align.LEFT);
                        lowerX = (int) ((float) lowerX + (this.measureText(label) + 3.0F));
                    }
                }
            }

        }
    }

    /**
     * 绘制信息表
     */
    public void drawInfoTable(Painter g, Rect2 priceRect, Rect2 lowerRect, String[][] rows, boolean top) {
        if (rows != null && rows.length > 0) {
            float maxLabelWidth = 0.0F;
            float maxValueWidth = 0.0F;
            int rowHeight = getTextLineHeight() * 3 / 2;

            int size;
            // First pass: finds the widest label and the widest value over rowCounts[0] rows, so
            // that every row in the box lines up.
            for (size = 0; size < this.rowCounts[0]; ++size) {
                float val = this.measureText(rows[0][size]);
                if (maxLabelWidth < val) {
                    maxLabelWidth = val;
                }

                val = this.measureText(rows[1][size]);
                if (maxValueWidth < val) {
                    maxValueWidth = val;
                }
            }

            // The box is the two widest texts plus 15 pixels wide, and 1.5 line heights per row
            // plus 4 pixels tall.
            size = (int) (maxLabelWidth + maxValueWidth + 15.0F);
            int height = this.rowCounts[0] * rowHeight + 2 + 2;
            int x;
            // When top is false the box is pinned to the left edge; when true it is aligned 1
            // pixel inside the right edge of priceRect.
            if (!top) {
                x = 0;
            } else {
                x = priceRect.right - size - 1;
            }

            this.resetPainter();
            g.setColor(axisColor);

            // The parameter priceRect shadows the field. The vertical cross line and box position
            // use the parameter, while the price tag and its clamping use this.priceRect.
            if (this.crossX + this.offsetX >= priceRect.left) {
                int textSize = getTextLineHeight();
                g.drawLine(this.crossX + this.offsetX, priceRect.top + this.offsetY, this.crossX + this.offsetX, priceRect.bottom + this.offsetY);
                // Outside refresh-code markets, the vertical line is extended through lowerRect,
                // and on phones also through auxRect.
                if (!appContext.isRefreshCode(this.marketType)) {
                    if (lowerRect != null) {
                        g.drawLine(this.crossX + this.offsetX, lowerRect.top + this.offsetY, this.crossX + this.offsetX, lowerRect.bottom + this.offsetY);
                    }
                    if (AppConfig.config.isPhone && this.auxRect != null) {
                        g.drawLine(this.crossX + this.offsetX, this.auxRect.top + this.offsetY, this.crossX + this.offsetX, this.auxRect.bottom + this.offsetY);
                    }

                    if (this.crossY >= 0) {
                        int yPosition = this.crossY - textSize / 2 + 3;
                        // The price tag is centred on crossY but clamped: within half a line of
                        // the top it sits at top + 3, and near the bottom it sits at bottom -
                        // textSize.
                        if (this.crossY < this.priceRect.top + textSize / 2) {
                            yPosition = this.priceRect.top + 3;
                        } else if (this.crossY > this.priceRect.bottom - textSize / 2 - 3) {
                            yPosition = this.priceRect.bottom - textSize;
                        }

                        // Linear interpolation from highPrice at the top down to lowPrice at the
                        // bottom. With high 1050, low 950, top 0, height 200 and crossY 50, the
                        // price is 1050 - 100 × 0.25 = 1025.
                        String priceText = AppUtil.formatPrice((long) ((float) this.highPrice - (float) (this.highPrice - this.lowPrice) * ((float) (this.crossY - this.priceRect.top) / (float) this.priceRect.height())), this.digits, this.precision);
                        g.fillRect(0, yPosition - 3, this.priceRect.left, yPosition + textSize, AppUtil.secondaryBackgroundColor);
                        g.setColor(axisColor);
                        g.drawRect(0, yPosition - 3, this.priceRect.left, textSize + 3);
                        g.drawLine(this.priceRect.left, this.crossY, this.priceRect.right, this.crossY);
                        this.setTextPaint();
                        g.drawTextAligned(priceText, this.priceRect.left - 1, yPosition + textSize - 3, Paint.Align.RIGHT);
                    }
                }
                // rows[1][0] is shown as a tag under lowerRect, centred on crossX. It is clamped
                // so it starts at least 3 pixels inside priceRect.left and ends at
                // priceRect.right.
                String yText = rows[1][0];
                if (!AppUtil.isEmpty(yText)) {
                    int xPadding = (int) this.measureText(yText) + 6;
                    int labelX = this.crossX + this.offsetX - xPadding / 2;
                    if (this.crossX < this.priceRect.left + xPadding / 2) {
                        labelX = this.priceRect.left + 3;
                    } else if (this.crossX > this.priceRect.right - xPadding / 2 - 3) {
                        labelX = this.priceRect.right - xPadding;
                    }

                    int yPosition = textSize / 2 - 3;
                    g.fillRect(labelX, lowerRect.bottom + yPosition + 3, labelX + xPadding, lowerRect.bottom + yPosition + 6 + textSize, AppUtil.secondaryBackgroundColor);
                    g.setColor(axisColor);
                    g.drawRect(labelX, lowerRect.bottom + yPosition + 3, xPadding, textSize + 6);
                    this.setTextPaint();
                    g.drawTextAligned(yText, labelX + 3, lowerRect.bottom + yPosition + textSize + 3, Paint.Align.LEFT);
                }
            }

            // The floating value box is drawn only outside refresh-code markets. Each row has its
            // label left-aligned in a fixed resource colour and its value right-aligned in
            // textColors[i].
            if (!this.appContext.isRefreshCode(this.marketType)) {
                int boxTop = priceRect.top;
                this.drawFloatBoxBackground(g, new Rect2(x + 1 + this.offsetX, this.offsetY + boxTop, this.offsetX + x + size, this.offsetY + boxTop + height), AppUtil.backgroundColor, AppUtil.upColor);
                this.setTextPaint();
                int yPos = rowHeight - 2 + boxTop;

                for (int i = 0; i < this.rowCounts[0]; ++i) {
                    g.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_normal_fontcolor"));
                    if (rows[0][i] != null) {
                        g.drawTextAligned(rows[0][i], x + this.offsetX + 1, yPos + this.offsetY, Paint.Align.LEFT);
                    }

                    g.setColor(this.textColors[i]);
                    if (rows[1][i] != null) {
                        g.drawTextAligned(rows[1][i], x + this.offsetX + size, yPos + this.offsetY, Paint.Align.RIGHT);
                    }

                    yPos += rowHeight;
                }
            }
        }

    }


    /**
     * 绘制标签对（时间标签）
     */
    public void drawLabelPairs(Painter g, Rect2 rect, int x) {
        if (this.columnWeights != null) {
            // Page type 1627 takes the label colour from a resource; all others use axisColor.
            if (this.pageInfo.pageType == 1627) {
                g.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjsctrendbase_splitscreentimelable_color"));
            } else {
                g.setColor(axisColor);
            }

            // The labels sit one line height plus 2 pixels below the rectangle.
            int textY = this.getTextLineHeight() + rect.bottom + 2;
            int total = 0;
            for (int weight : this.columnWeights) {
                total += weight;
            }
            int showRight = 1;
            int showLeft = 1;
            int endX = x;

            int i;
            // First pass decides what fits. showLeft is cleared when a left label of a later
            // column, or the last column's left and right labels together, is wider than its
            // column. showRight is cleared when a non-last column's label pair is wider than that
            // column.
            for (i = 0; i < this.columnWeights.length; ++i) {
                if (this.labelPairs[i * 2] != null && (i > 0 && this.measureText(this.labelPairs[i * 2]) > (float) (rect.width() * this.columnWeights[i] / total) || i == this.columnWeights.length - 1 && this.measureText(this.labelPairs[i * 2] + this.labelPairs[i * 2 + 1]) > (float) (rect.width() * this.columnWeights[i] / total))) {
                    showLeft = 0;
                }

                endX += rect.width() * this.columnWeights[i] / total;
                if (this.labelPairs[i * 2 + 1] != null && i < this.columnWeights.length - 1 && this.measureText(this.labelPairs[i * 2] + this.labelPairs[i * 2 + 1]) > (float) (rect.width() * this.columnWeights[i] / total)) {
                    showRight = 0;
                }
            }

            // Hiding the left labels also hides the right ones, so a crowded axis keeps only its
            // two outer ends.
            if (showLeft == 0) {
                showRight = 0;
            }

            for (i = 0; i < this.columnWeights.length; ++i) {
                // The first column's left label and the last column's right label are always
                // drawn. For example, with two 150-pixel columns where "13:00" plus "15:00"
                // measures 160, only the outer labels appear.
                if (this.labelPairs[i * 2] != null && (showLeft != 0 || i == 0)) {
                    g.drawTextAligned(this.labelPairs[i * 2], 1 + x + this.offsetX, this.offsetY + textY, Paint.Align.LEFT);
                }

                x += rect.width() * this.columnWeights[i] / total;
                if (this.labelPairs[i * 2 + 1] != null && (showRight != 0 || i == this.columnWeights.length - 1)) {
                    g.drawTextAligned(this.labelPairs[i * 2 + 1], -1 + x + this.offsetX, this.offsetY + textY, Paint.Align.RIGHT);
                }
            }
        }

    }

    /**
     * 绘制周期按钮和指标按钮及其标题
     *
     * @param g     ：画布
     * @param rect  ：盒子
     * @param title ：标题
     */
    public void drawIndicatorTitle(Painter g, Rect2 rect, String title) {
        if (this.priceRect != null) {
            this.setTextPaint();
            int size = this.getTextLineHeight();
            // Centres the title baseline in the band above priceRect, the same way drawDataTable
            // does.
            int y = this.priceRect.top - (this.priceRect.top - size) / 2;
            // The upper title and button are skipped when the title is empty or for broker ids
            // 1602 and 2103.
            if (title.length() > 0 && AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 2103) {
                int buttonX = 3;
                try {
                    if (!AppConfig.config.isStandalone) {
                        // The button image is loaded once. Its height is set to 1.5 line heights
                        // and its width scaled to keep the aspect ratio; for an 84 by 26 image and
                        // a 20-pixel line, that gives 96 by 30.
                        if (this.indicateButton == null) {
                            this.indicateButton = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_indicatebtn"));
                            int buttonHeight2 = indicateButton.getHeight();
                            int buttonWidth2 = indicateButton.getWidth();
                            this.buttonHeight = size * 3 / 2;
                            this.buttonWidth = buttonWidth2 * this.buttonHeight / buttonHeight2;
                            this.indicateButton.scale(this.buttonWidth, this.buttonHeight);
                        }

                        // The upper button sits at the top right, and its hit area is stored in
                        // buttonRects[0].
                        buttonX = rect.right - this.indicateButton.getWidth() - 3;
                        this.buttonRects[0] = new Rect2(buttonX, 0, rect.right, this.indicateButton.getHeight());
                        g.drawImage(this.indicateButton, buttonX, (size * 2 - this.buttonHeight) / 2, 0);
                    } else {
                        buttonX = 3;
                    }

                    g.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_trendcycleico_fontcolor"));

                    // buttonX is recomputed from indicateButton even in standalone mode.
                    buttonX = rect.right - this.indicateButton.getWidth() - 3;
                    int textWidth = (int) measureText(title);
                    // A title at least as wide as the button is left-aligned and centred within
                    // two thirds of the button area; a narrower title is centred on the button.
                    if (textWidth >= buttonWidth){
                        int textX = buttonX + offsetX;
                        g.drawTextAligned(title, (buttonRects[0].width() * 2/3 - textWidth) / 2 + textX, y + offsetY - 3, Paint.Align.LEFT);
                    }else {
                        g.drawTextAligned(title, buttonX + offsetX + buttonWidth/2, y + offsetY - 3, Paint.Align.CENTER);
                    }
                } catch (Exception e) {
                    // Any exception in the block above, for instance when indicateButton was never
                    // created, falls back to drawing the title at buttonX in the up colour.
                    g.setColor(AppUtil.upColor);
                    g.drawTextAligned(title, buttonX + this.offsetX, y + this.offsetY, Paint.Align.LEFT);
                    int textEnd = (int) (buttonX + (this.measureText(title) + 3.0F));
                }
            }

            // The lower button checks the static FormBase.stockType rather than marketType.
            if (!this.appContext.isRefreshCode(FormBase.stockType)) {
                // Its label comes from column 1 of the selected grid row.
                String codeString = this.appContext.gridData[this.selectedRow][1];
                int yVB = this.volumeRect.top - (this.volumeRect.top - this.priceRect.bottom - size) / 2;

                try {
                    if (!AppConfig.config.isStandalone) {
                        if (this.indicateButton == null) {
                            this.indicateButton = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_indicatebtn"), this.buttonWidth, this.buttonHeight);
                        }

                        // The lower button sits at the left, between priceRect.bottom and
                        // volumeRect.top, and its hit area is stored in buttonRects[1].
                        this.buttonRects[1] = new Rect2(3, this.priceRect.bottom, this.indicateButton.getWidth() + 3, this.volumeRect.top);
                        g.drawImage(this.indicateButton, 0, (size * 2 - this.buttonHeight) / 2 + this.priceRect.bottom, 0);

                    }

                    // When the skin index is 1 the text is -1, which as an ARGB int is opaque
                    // white; otherwise it is axisColor.
                    g.setColor(ResponseBuilder.getSkinIndex() == 1 ? -1 : axisColor);
                    // In compact mode with the indicator selected, the grid label is replaced by a
                    // fixed constant string.
                    if (this.indicatorSelected && this.compactMode) {
                        codeString = "\u6307\u6807";
                    }

                    int width = (int) this.measureText(codeString);
                    if (width >= this.buttonWidth){
                        int xad = this.buttonRects[1].width() * 2/3;
                        xad = (xad - width) / 2;
                        xad += 3;
                        g.drawTextAligned(codeString, xad + this.offsetX, yVB + this.offsetY - 3 - 2, Paint.Align.LEFT);
                    }else {
                        g.drawTextAligned(codeString, 3 + this.offsetX + this.buttonWidth/2, yVB + this.offsetY - 3, Paint.Align.CENTER);
                    }

                } catch (Exception e) {
                }
            }

        }
    }


    /**
     * 绘制上方面板的边框与横线
     * @param g : 画布
     * @param showLineBetweenColumn ： 是否显示列之间的线
     */
    public void drawVolumePanel(Painter g, boolean showLineBetweenColumn) {
        // Lays out the rectangles on demand, so this method can run before any explicit layout.
        if (this.priceRect == null) {
            this.layoutRects();
        }

        // x is a quarter of the panel height and y is the panel width; the three grid lines fall
        // at one, two and three quarters.
        int x = this.priceRect.height() / 4 ;
        int y = this.priceRect.width();

        int xPos = this.priceRect.top + this.offsetY;
        int yPos = this.priceRect.left + this.offsetX;

        g.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
        //绘制边框
        g.drawRect(yPos, xPos, y + 1, this.priceRect.height()+ 2);
        //绘制三条横线
        g.drawLine(yPos, xPos + 2 * x + 1, yPos + y, xPos + 2 * x + 1);
        g.drawLine(yPos, xPos + 1 * x + 1, yPos + y, xPos + 1 * x + 1);
        g.drawLine(yPos, xPos + 3 * x + 1, yPos + y, xPos + 3 * x + 1);

        //绘制竖线（分栏）
        if (showLineBetweenColumn) {
            this.drawColumnLines(g, yPos, xPos, y, this.priceRect);
        }
        //涨幅部分
        if (this.pageInfo.pageType == 1003 || this.pageInfo.pageType == 1603 || this.pageInfo.pageType == 1587) {
            // For these page types, a percentage change is drawn at the top right in the up colour
            // and its negated text at the bottom right in the down colour.
            this.setTextPaint();
            String gains1 = "-.-%";
            String gains2 = "-.-%";

            double last_double = 0.0D;
            double prevClose = 0.0D;

            try {
                // A quoteValues[0] that cannot be parsed leaves the last price at 0.
                last_double = Double.parseDouble(this.quoteValues[0]);
            } catch (Exception e) {
            }

            try {
                prevClose = Double.parseDouble(this.quoteValues[2]);
                // Both texts stay "-.-%" unless the previous close parses to a positive number.
                if (prevClose > 0.0D) {

                    // The change ratio is scaled by 100000 before formatting. For example, a last
                    // price of 10.50 against a previous close of 10.00 gives 5000.
                    gains1 = AppUtil.formatValue((long) ((last_double - prevClose) * 100000.0D / prevClose), 3, 2) + "%";
                    gains2 = "-" + gains1;
                }
            } catch (Exception e) {
            }

            // The right edges of both texts are aligned with priceRect.right.
            int d = this.priceRect.right - g.measureWidth(gains1);
            g.setColor(AppUtil.upColor);
            g.drawTextAt(gains1, d, this.priceRect.top);
            d = this.priceRect.right - g.measureWidth(gains2);
            g.setColor(AppUtil.downColor);
            g.drawTextAt(gains2, d, this.priceRect.bottom - this.getTextLineHeight());
        }
    }

    @Override
    public void onDataReceived(LinkRequest request) {
        // The base class handles the data first; this method then only triggers layout and
        // refresh.
        super.onDataReceived(request);
        // On pads, only non-silent requests refresh the parent layout; the cast assumes parentView
        // is a PadViewGroup.
        if (!AppConfig.config.isPhone) {
            if (!request.silent) {
                PadViewGroup padView = (PadViewGroup) this.parentView;
                padView.refreshLayout();
            }
        } else {
            // Page types 1606 and 1627 keep the host quote; otherwise, when flagQ is set, the
            // quote is cleared and any exception is ignored.
            if (this.appContext.flagQ && this.pageInfo.pageType != 1606 && this.pageInfo.pageType != 1627) {
                try {
                    host.setQuote((QuoteData)null);
                } catch (Exception e) {
                }
            }

            if (!request.silent) {
                this.host.setStock(stockCode3, this.marketType);
            }

            // The host refreshes after every phone response, including silent ones, while setStock
            // runs only for non-silent ones.
            this.host.refresh();
        }

        // Both the pad branch and the phone branch end with this flush.
        appContext.flush();
    }

    /**
     * 绘制右方标签文字
     */
    public void drawRightLabels(Painter g, Rect2 rc, Paint.Align alignment) {
        int fontSize = this.getTextLineHeight();
        int halfHeight = rc.height() / 2;
        
        boolean hasThirdLabel = false;
        // The middle label (index 6) is shown only when four line heights fit inside rc. With a
        // line height of 20, a height of 100 shows it and a height of 80 does not.
        if (fontSize * 2 * 2 < rc.height()) {
            hasThirdLabel = true;
        }

        for (int i = 5; i < 8; ++i) {
            int textY;
            if (i == 5) {
                textY = rc.top + fontSize;
                g.setColor(AppUtil.upColor);
            } else if (i == 6) {
                textY = rc.top + halfHeight - fontSize / 2 + fontSize;
                g.setColor(AppUtil.upColor);
                if (!hasThirdLabel) {
                    continue;
                }
            } else {
                textY = rc.top + rc.height() - fontSize + fontSize;
                g.setColor(AppUtil.upColor);
            }

            if (this.quoteValues[i] != null) {
                // A label wider than quoteValues[0] is drawn at x = 1 with the given alignment,
                // without offsetX. Otherwise it is right-aligned at rc.left plus offsetX.
                if (measureText(this.quoteValues[i]) > measureText(this.quoteValues[0])) {
                    String text = this.quoteValues[i] + (AppConfig.config.brokerId == 2900 ? " " : "");
                    g.drawTextAligned(text, 1, textY + this.offsetY, alignment);
                } else {
                    String text = this.quoteValues[i] + (AppConfig.config.brokerId == 2900 ? " " : "");
                    g.drawTextAligned(text, rc.left + this.offsetX, textY + this.offsetY, Paint.Align.RIGHT);
                }
            }
        }

    }


    /**
     * 绘制指标面板（绘制盒子）
     * @param g : 画布
     * @param showLineBetweenColumns : 是否绘制分栏中的线
     */
    public void drawIndexPanel(Painter g, boolean showLineBetweenColumns) {
        // Like drawVolumePanel, this lays out the rectangles on demand. It draws a frame around
        // volumeRect with one horizontal line at half its height.
        if (this.volumeRect == null) {
            this.layoutRects();
        }

        int height = this.volumeRect.height() / 2;
        int width = this.volumeRect.width();

        int yPos = this.volumeRect.top + this.offsetY;
        int xPos = this.volumeRect.left + this.offsetX;

        g.setColor(AppUtil.frameBorderColor);
        // This resource colour replaces the one set on the previous line before anything is drawn.
        g.setColor(AppUtil.getColor(this.host.getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
        g.drawRect(xPos, yPos, width + 1,this.volumeRect.height() + 2);
        resetPainter();
        g.drawLine(xPos, yPos + height + 1, xPos + width, yPos + height + 1);

        //绘制分栏中的线
        if (showLineBetweenColumns) {
            drawColumnLines(g, xPos, yPos, width, this.volumeRect);
        }

        if (!AppConfig.config.isPhone) {
            // In single-pane mode, an extra frame runs from the bottom of volumeRect down to the
            // bottom of viewRect.
            g.drawRect(this.volumeRect.left + this.offsetX, this.volumeRect.bottom + this.offsetY, width + 1, this.viewRect.bottom - this.volumeRect.bottom);
        }

    }

    @Override
    public void updateLayout() {
        // Reset both bounds to viewRect so the next refresh lays out from scratch.
        this.pageBounds = this.viewRect;
        this.viewBounds = this.viewRect;
        this.postRefresh();
    }

    /**
     * The title is refreshed only on phones; on other layouts this does nothing.
     */
    @Override
    public void setTitle() {
        if (AppConfig.config.isPhone) {
            this.refreshTitle();
        }

    }

    /**
     * 读取颜色数据
     */
    public void loadThemeColors() {
        // Every colour is read through host.getContext(), so host must be set before this runs;
        // volumeFillColor simply copies volumeColor.
        this.volumeColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_volume_color");
        this.upColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_upcolor");
        this.downColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_downcolor");
        this.frameBorderColor = AppUtil.getColor(this.host.getContext(), "tzt_gjsctrendbase_frameboder_color");
        this.volumeFillColor = this.volumeColor;
        this.purpleColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_purple_color");
        this.blueColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_Blue_color");
        this.greenColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_Green_color");
        this.whiteColor = AppUtil.getColor(this.host.getContext(), "tzt_trendbase_White_color");
    }

    public void initQuoteValues() {
        // Fills 11 slots, which covers indices 0 to 7 read by the label methods.
        this.quoteValues = new String[]{"0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00"};
    }

    /**
     * 布局：计算 priceRect（上方图区）与 volumeRect（下方图区）
     */
    public void layoutRects() {
        // titleRows is used only on the non-phone path, where a page type other than 1003 reserves
        // three title heights.
        int titleRows = 3;
        int x = this.getLeftMargin();
        // For page type 1255, one rectangle runs from titleHeight down to titleHeight above the
        // view height plus extraHeight, and all three rectangle fields refer to it.
        if (this.pageInfo.pageType == 1255) {
            setTextPaint();
            int titleHeight = this.getTextLineHeight() * 2;
            int chartHeight = this.getViewHeight() + this.extraHeight - titleHeight;
            int right = this.getAvailableWidth() - 1;
            this.auxRect = null;
            this.auxRect = new Rect2(x, titleHeight, right, chartHeight + titleHeight - titleHeight);
            this.priceRect = this.auxRect;
            this.volumeRect = this.auxRect;
        } else if (this.pageInfo.pageType == 1606) {
            setTextPaint();
            int titleHeight = this.getTextLineHeight() * 2;
            // For page type 1606, the chart height is rounded down to a multiple of 3; with 355
            // pixels left, (355 / 3) × 3 = 354. auxRect is not changed on this path.
            int chartHeight = (this.getViewHeight() + this.extraHeight - titleHeight - 3) / 3 * 3;
            this.priceRect = null;
            this.priceRect = new Rect2(x, 3, this.getAvailableWidth() - 1, chartHeight + 3);
            this.volumeRect = this.priceRect;
        } else if (this.pageInfo.pageType != 1604 && this.pageInfo.pageType != 1605 && this.pageInfo.pageType != 1627) {
            if (AppConfig.config.isPhone) {
                setTextPaint();
                int titleHeight = this.getTextLineHeight() * 2;
                // On phones, two title heights are reserved. For example, viewHeight 460 with a
                // title height of 40 gives unit 126, price rows 0 to 252 and volume rows 292 to
                // 418.
                int unit = (this.getViewHeight() + this.extraHeight - titleHeight * 2) / 3;
                int right;
                if (this.splitCount > 0 && this.hasSplit) {
                    right = this.getAvailableWidth() * 2 / 3 - 1;
                } else {
                    right = this.getAvailableWidth() - 1;
                }

                int priceHeight = unit * 2;
                this.priceRect = null;
                this.priceRect = new Rect2(x, 0, right, priceHeight);
                int volumeTop = titleHeight + priceHeight;
                this.volumeRect = null;
                this.volumeRect = new Rect2(x, volumeTop, right, unit + volumeTop);
                this.auxRect = this.volumeRect;
            } else {
                setTextPaint();
                int titleHeight = this.getTextLineHeight() * 2;
                // On pads, page type 1003 reserves two title heights and starts at the top; other
                // types reserve three and start one title height down.
                int unit = (this.getViewHeight() + this.extraHeight - (this.pageInfo.pageType == 1003 ? 2 : titleRows) * titleHeight) / 3;
                int top;
                if (this.pageInfo.pageType == 1003) {
                    top = 0;
                } else {
                    top = titleHeight;
                }
                int right;
                if (this.splitCount > 0 && this.hasSplit) {
                    right = this.getAvailableWidth() * 2 / 3 - 1;
                } else {
                    right = this.getAvailableWidth() - 1;
                }

                int priceHeight = unit * 2;
                this.priceRect = null;
                this.priceRect = new Rect2(x, top, right, top + priceHeight);
                int volumeTop = top + (titleHeight + priceHeight);
                this.volumeRect = null;
                this.volumeRect = new Rect2(x, volumeTop, right, unit + volumeTop);
                this.auxRect = this.volumeRect;
            }
        } else {
            // Page types 1604, 1605 and 1627 get a single rectangle three units tall starting 3
            // pixels below the title band, shared by priceRect and volumeRect. auxRect is not
            // changed on this path.
            setTextPaint();
            int titleHeight = this.getTextLineHeight() * 2;
            int unit = (this.getViewHeight() + this.extraHeight - titleHeight * 2 - 3) / 3;
            int top = titleHeight + 3;
            this.priceRect = null;
            this.priceRect = new Rect2(x, top, this.getAvailableWidth() - 1, unit * 3 + top);
            this.volumeRect = this.priceRect;
        }

    }

    /**
     * 获取距离左边的距离（线偏移）
     */
    public int getLeftMargin() {
        // Sets up the text paint as a side effect; the margin returned is always 3.
        setTextPaint();

        return 3;
    }

    public void refreshTitle() {
        // Page types accepted by isCodeBetween1587And1588 refresh the current PageView's title; if
        // the view is not a PageView, the exception is ignored. All other types refresh the host.
        if (AppConfig.isCodeBetween1587And1588(this.pageInfo.pageType)) {
            ViewGroupBase viewGroup = appContext.getViewGroup(this.parentView);

            try {
                ((PageView) viewGroup.currentView).setTitle();
            } catch (Exception e) {
            }
        } else {
            this.host.refresh();
        }

    }
}
