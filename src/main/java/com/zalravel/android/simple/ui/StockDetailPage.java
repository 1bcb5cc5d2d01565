/*
 * Shows the live quote of the one stock held in the shared FormBase.stockCode, from request to
 * screen. createReq sends action 43 only once shownStockCode matches the shared code; otherwise it
 * adopts the new code and asks again through onLoadComplete. getData passes the reply to
 * parseQuoteData, which decodes a Base64 field into quoteValues, subType, isLevel2 and the shared
 * stockType. initData turns those numbers into three parallel rows of labels and colors, so
 * quoteValues must be parsed before it runs. onDraw then paints the rows as a five-column table on
 * phones or as an order-book list elsewhere, recording where the icon and the sell and buy areas
 * landed.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * 个股行情类。 实现行情数据分析处理。
 */
public class StockDetailPage extends FormBase {
    /**
     * Three parallel rows indexed by caption: [0] holds captions taken from AppUtil.quoteLabels,
     * [1] middle-column values (mostly order-book prices), [2] right-column values. initData fills
     * them; until then labels[0] is null and both draw methods and updateLayout return early.
     */
    protected String[][] labels = new String[3][];

    /**
     * Colors matching labels entry for entry, so each row must have the same length as its labels
     * row or drawing indexes past the end.
     */
    protected int[][] labelColors = new int[3][];

    /**
     * Set by parseQuoteData from the reply's "Level" field; it selects caption set 4 in initData,
     * adds rows 27 to 36 from extraQuoteValues and halves the row count in updateLayout.
     */
    protected boolean isLevel2 = false;

    /**
     * Default color that initData gives to every caption in labels[0].
     */
    public int textColor = AppUtil.labelColor;

    /**
     * Numbers parsed from the decoded reply: 37 slots for the full layout, 31 for the compact one.
     * Slots 28 to 36 of the full layout are partly derived, and slot 0 is the base price that most
     * colors compare against.
     */
    protected long[] quoteValues;

    /**
     * Byte read from the reply and passed to every formatPrice call in initData.
     */
    protected int subType;

    /**
     * Time text read by readTime right after subType in both reply layouts.
     */
    protected String label;

    /**
     * Read only in the default branch of initData when isLevel2 is true; even slots 0 to 18 give
     * prices and the odd slot after each gives its volume.
     */
    protected long[] extraQuoteValues;

    /**
     * 盘口显示档数
     */
    protected int level;

    /**
     * Multiplied by (level - 1) in both draw methods to locate the column row; with its initial 0
     * the start index is 2.
     */
    protected int rowsPerLevel;

    /**
     * Extra pixels added below each row in drawTable, accumulated in its running offset, and
     * counted twice in drawHeader's header height.
     */
    public int rowSpacing;

    /**
     * Add or remove icon, chosen in initIconImage by whether the current stock is already an entry
     * in appContext.
     */
    protected ScreenMetrics iconImage;

    /**
     * Area of the icon drawn by drawHeader; onDraw sets it to null first, so it stays null on
     * frames where no icon was drawn.
     */
    protected Rect2 iconBounds;

    /**
     * 显示单只股票代码
     */
    public String shownStockCode;

    /**
     * Baseline of the row drawn after the "卖一" row in drawTableRows.
     */
    private int sellY;

    /**
     * Baseline of the row drawn after the "买五" row in drawTableRows.
     */
    private int buyY;

    /**
     * Sell area above the separator and buy area below it, rebuilt on each frame. buyBounds starts
     * at sellBounds.bottom, so the sell row must be reached first in the same pass.
     */
    protected Rect2 sellBounds, buyBounds;

    /**
     * 构造方法。 设定页面编号，启动周期刷新并设置标题。
     */
    public StockDetailPage(Activity context, View parent, int pageId,
                           Rect2 viewRect) {
        // The final false is passed through unchanged to FormBase.
        super(context, parent, viewRect, pageId, false);
        pageInfo.pageType = pageId;
        // The refresh timer starts only when none exists yet and the page type is allowed;
        // createBackReq and getData repeat this guard, so later calls never start a second timer.
        if (refreshTask == null
                && AppConfig.canUse(pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
        // On phones this sets the fixed title and builds the quote title; elsewhere it does
        // nothing.
        setTitle();
    }

    private void resetPageCount() {
        // With one page, paging in handleKeyCode always wraps back to index 0: going up gives -1,
        // which becomes 0, and going down gives 1, which is not below 1 and so becomes 0.
        pageInfo.pageCount = 1;
    }

    @Override
    public void updateLayout() {
        // Until initData has supplied captions, the base layout is used.
        if (labels == null || labels[0] == null) {
            super.updateLayout();
            return;
        }
        int rowOffset = 1;
        // Same row height as the draw methods use: font height plus 6 pixels.
        int rowHeight = getFontHeight() + 6;
        // Rows are the captions plus one header row; in level-2 mode two captions share a row and
        // one more row is added. For example, 27 captions give 28 rows, while 37 level-2 captions
        // give 37 / 2 + 2 = 20 rows.
        int newHeight = (isLevel2 ? labels[0].length / 2 + rowOffset + rowOffset
                : labels[0].length + rowOffset)
                * rowHeight;
        // The content never gets shorter than the visible area, so a short table still fills the
        // view.
        if (newHeight < viewRect.height()) {
            newHeight = viewRect.height();
        }
        // pageBounds is the full scrollable content, anchored at the view's top-left corner, while
        // viewBounds stays the visible window.
        pageBounds = new Rect2(viewRect.left, viewRect.top, viewRect.right,
                newHeight + viewRect.top);
        viewBounds = viewRect;
        postRefresh();
    }

    /**
     * 初始化图标
     */
    public void initIconImage() {

        // The icon depends on whether appContext already holds an entry for the current name, code
        // and type. It is rebuilt after each initData, so adding or removing the entry changes the
        // icon on the next reply.
        iconImage = new ScreenMetrics(AppConfig.activity,
                appContext.isEntryValid(new StockCode(stockName, stockCode, stockType)) ? AppUtil.getDrawableId(getContext(),
                        "tzt_padquerydelstock") : AppUtil.getDrawableId(
                        getContext(), "tzt_padqueryaddstock"));
    }

    /**
     * 设置标题栏显示内容。
     */
    public void requestQuote() {
        // The title text comes from the view group that holds parentView, built with argument 1;
        // the other two title parts are left empty.
        setTitle(appContext.getViewGroup(parentView).buildStockTitle(1), "", "");
    }

    /**
     * 设置盘口显示档数。
     */
    protected void setLevelThree() {
        // getData calls this on every reply, so once data has arrived level is 3 and both draw
        // methods use their three-column branches.
        level = 3;
    }

    /**
     * 检查当前行情显示股票和全局股票是否一致。
     *
     * @return 不一致时返回true
     */
    public boolean resetStockIfDefault() {
        // Returns true while nothing is shown or the shared code differs. In that case it adopts
        // the shared code and calls onLoadComplete, which sends a new request only if that code is
        // nonempty. getData and parseQuoteData use true to drop a reply for the previous stock.
        // With both codes empty it returns true every time.
        boolean isDirty = false;

        if ((AppUtil.isEmpty(shownStockCode))
                || !shownStockCode.equals(FormBase.stockCode)) {
            shownStockCode = FormBase.stockCode;
            onLoadComplete();
            isDirty = true;
        }

        return isDirty;
    }

    /**
     * 重设当前显示页面大小，设定当前显示股票代码，刷新股票信息画面。
     *
     * @param pageRect
     * @param currTitle
     */
    @Override
    public void ResizePage(Rect2 pageRect, String currTitle) {
        // A null rect keeps the previous view area and only refreshes the stock and layout.
        if (pageRect != null) {
            viewRect = pageRect;
        }
        // 设置股票编码
        if ((AppUtil.isEmpty(shownStockCode))
                || !shownStockCode.equals(FormBase.stockCode)) {
            shownStockCode = FormBase.stockCode;
        }
        onLoadComplete();

        // 设定显示元素行
        updateLayout();
    }

    /**
     * 股票信息显示列表 绘制股票信息数据，初始化委托价格区域。
     */
    public synchronized void drawTable(Painter painter) {
        // Nothing is drawn before initData has built the caption row.
        if (labels == null || labels[0] == null) {
            return;
        }

        // Content moves up by the scroll offset, so rows scrolled past the top get negative
        // baselines.
        int y = 0 - getScrollOffset();

        // The width is split into five equal cells. For a width of 500: cellWidth 100, col3_1 100,
        // col2 200, col2_1 300, and with level above 2, col3 494, which is right-aligned 6 pixels
        // from the edge.
        int cellWidth = getAvailableWidth() / 5;

        int col2 = 0 + cellWidth * 2;

        int col2_1;

        int col3;

        int col3_1;

        // With three levels there are three value columns. The other branch sets col2_1 to -1,
        // which puts that column's text just off the left edge.
        if (level > 2) {
            col3 = getAvailableWidth() - 6 + 0;

            col2_1 = 0 + cellWidth * 3;

            col3_1 = 0 + cellWidth;
        } else {

            try {
                col2 = 0 + cellWidth * 2;

                col2_1 = -1;

                col3 = cellWidth * 3 + 0;

                col3_1 = 0 + cellWidth;
            } catch (Exception e) {
                return;
            }
        }

        int startIdx = rowsPerLevel * (level - 1) + 2;

        int endIdx = labels.length - 1;

        if (level == 3 && startIdx > endIdx) {
            startIdx = endIdx - 1;
        }

        // The caption count chooses the layout: more than 18 captions use fixed order-book indices
        // from 17 up, while 18 or fewer use the split computed from the count.
        int i = labels[0] != null ? labels[0].length : 0;

        resetFont();

        // Must match the rowHeight in updateLayout, or the scroll height and the drawn rows
        // disagree.
        int step = getFontHeight() + 6;

        // 累计的行间距
        int extra = 0;

        // The loop runs at most 100 times. It normally ends by a break once the indices run out,
        // and any exception, such as an index past the end of a row, also just stops drawing.
        for (int row2 = 0; row2 < 100; row2++) {

            try {

                // Row 0 has its baseline one step below the top, and each later row adds one step
                // plus the rowSpacing collected so far.
                int labelY = (row2 + 1) * step + y + extra;

                if (i > 18) {

                    // Row 0 draws the large price and icon across the two left cells (col2 is
                    // passed as the header width), then caption 17 and its two values beside it.
                    if (row2 == 0) {
                        drawHeader(painter, labelY, y, col2, step);
                        // drawHeader leaves a 32-point or smaller font on the painter, so the
                        // normal font is restored before the row text.
                        resetFont();

                        int titleY = y + step;

                        painter.setColor(labelColors[0][17 + row2]);
                        painter.drawTextAligned(labels[0][17 + row2],
                                col2, titleY, Paint.Align.LEFT);

                        painter.setColor(labelColors[1][17 + row2]);
                        painter.drawTextAligned(labels[1][17 + row2],
                                col2_1, titleY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][17 + row2]);
                        painter.drawTextAligned(labels[2][17 + row2],
                                col3, titleY, Paint.Align.RIGHT);
                    } else if (1 == row2) {
                        // Row 1 shows caption 18; rows 0 to 9 together show captions 17 to 26 on
                        // the right.
                        painter.setColor(labelColors[0][17 + row2]);
                        painter.drawTextAligned(labels[0][17 + row2],
                                col2, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[1][17 + row2]);
                        painter.drawTextAligned(labels[1][17 + row2],
                                col2_1, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][17 + row2]);
                        painter.drawTextAligned(labels[2][17 + row2],
                                col3, labelY, Paint.Align.RIGHT);
                    } else if (2 == row2) {
                        // Under the big price, row 2 puts the change (value 2) at the left and the
                        // percent (value 3) in the second cell, then caption 19 on the right.
                        painter.setColor(labelColors[2][2]);
                        painter.drawTextAligned(labels[2][2], 0 + 3,
                                labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][3]);
                        painter.drawTextAligned(labels[2][3], col3_1,
                                labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[0][17 + row2]);
                        painter.drawTextAligned(labels[0][17 + row2],
                                col2, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[1][17 + row2]);
                        painter.drawTextAligned(labels[1][17 + row2],
                                col2_1, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][17 + row2]);
                        painter.drawTextAligned(labels[2][17 + row2],
                                col3, labelY, Paint.Align.RIGHT);
                    } else if (row2 < 10) {

                        // Rows 3 to 9 show captions 4 to 10 with their values on the left and
                        // captions 20 to 26 on the right.
                        painter.setColor(labelColors[0][row2 + 1]);
                        painter.drawTextAligned(labels[0][row2 + 1],
                                0 + 3, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][row2 + 1]);
                        painter.drawTextAligned(labels[2][row2 + 1],
                                col3_1, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[0][17 + row2]);
                        painter.drawTextAligned(labels[0][17 + row2],
                                col2, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[1][17 + row2]);
                        painter.drawTextAligned(labels[1][17 + row2],
                                col2_1, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][17 + row2]);
                        painter.drawTextAligned(labels[2][17 + row2],
                                col3, labelY, Paint.Align.RIGHT);

                        // After row 4, which shows caption 21, a separator is drawn 6 pixels below
                        // the baseline. The sell area runs from the scrolled top down to this row.
                        if (row2 == 4) {
                            // 分隔线，并记录上区域
                            painter.setColor(-13948117);
                            painter.drawLine(col2, labelY + 6,
                                    col3, labelY + 6);

                            sellBounds = new Rect2(col2, 0 - getScrollOffset(),
                                    getAvailableWidth(), labelY);
                        } else if (row2 == 9) {
                            // 记录下区域
                            buyBounds = new Rect2(col2, sellBounds.bottom,
                                    getAvailableWidth(), labelY);
                        }
                    } else if (row2 < 17) {

                        int y3 = 10;
                        int y4 = 10;

                        // For row2 from 10 to 16, the left column draws index 2 * row2 - 9 and
                        // the right column draws the index after it, the ones after the upper
                        // rows' 4 to 10. For example, row2 = 10 gives indices 11 and 12. Drawing
                        // stops once the index reaches length - 10.
                        if ((row2 - y3) * 2 + y3 + 1 >= labels[0].length
                                - y4) {
                            break; // 绘图结束
                        }

                        painter.setColor(
                                labelColors[0][(row2 - y3) * 2 + y3 + 1]);
                        painter.drawTextAligned(
                                labels[0][(row2 - y3) * 2 + y3 + 1], 0 + 3,
                                labelY, Paint.Align.LEFT);

                        painter.setColor(
                                labelColors[2][(row2 - y3) * 2 + y3 + 1]);
                        painter.drawTextAligned(
                                labels[2][(row2 - y3) * 2 + y3 + 1], col3_1,
                                labelY, Paint.Align.LEFT);

                        // Worked example with 27 captions, where the limit is 27 - 10 = 17: rows
                        // 10 to 12 draw pairs 11/12, 13/14 and 15/16, and at row 13 the left index
                        // 17 reaches the limit and drawing stops. With 28 captions the right index
                        // 18 hits the limit instead, so the code row is drawn there.
                        int intTmp = (row2 - y3) * 2 + y3 + 2;

                        if (intTmp >= labels[0].length - y4) {

                            painter.setColor(labelColors[0][0]);
                            painter.drawTextAligned(labels[0][0], col2,
                                    labelY, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][0]);
                            painter.drawTextAligned(labels[2][0], col3,
                                    labelY, Paint.Align.RIGHT);

                            break; // 绘图结束
                        } else {

                            painter.setColor(
                                    labelColors[0][(row2 - y3) * 2 + y3 + 2]);
                            painter.drawTextAligned(
                                    labels[0][(row2 - y3) * 2 + y3 + 2], col2,
                                    labelY, Paint.Align.LEFT);

                            // The middle value is drawn only where initData filled labels[1],
                            // which happens only for price rows.
                            if (labels[1][(row2 - y3) * 2
                                    + y3 + 2] != null) {
                                painter.setColor(labelColors[1][(row2 - y3) * 2
                                        + y3 + 2]);
                                painter.drawTextAligned(labels[1][(row2 - y3) * 2
                                                + y3 + 2],
                                        col2_1, labelY, Paint.Align.LEFT);
                            }

                            painter.setColor(labelColors[2][(row2 - y3) * 2
                                    + y3 + 2]);
                            painter.drawTextAligned(labels[2][(row2 - y3) * 2
                                            + y3 + 2],
                                    col3, labelY, Paint.Align.RIGHT);
                        }
                    }
                } else {

                    // i5 is where the right-hand list starts: ceil((count - 1) / 2) + 1. For 17
                    // captions, 16 / 2 + 0 + 1 = 9; for 18, 17 / 2 + 1 + 1 = 10.
                    int i5 = (i - 1) / 2 + (((i - 1) % 2) > 0 ? 1 : 0)
                            + 1;

                    if (row2 == 0) {
                        drawHeader(painter, labelY, y, col2, step);
                        resetFont();

                        int titleY = y + step;

                        // Rows 0 to 2 put captions i5, i5 + 1 and i5 + 2 on the right, next to the
                        // header and the change/percent row.
                        painter.setColor(labelColors[0][i5]);
                        painter.drawTextAligned(labels[0][i5], col2,
                                titleY, Paint.Align.LEFT);

                        // In this layout labels[1] holds values only for some captions, so nulls
                        // are skipped.
                        if (labels[1][i5] != null) {
                            painter.setColor(labelColors[1][i5]);
                            painter.drawTextAligned(labels[1][i5], col2_1,
                                    titleY, Paint.Align.LEFT);
                        }

                        painter.setColor(labelColors[2][i5]);
                        painter.drawTextAligned(labels[2][i5], col3,
                                titleY, Paint.Align.RIGHT);
                    } else if (row2 == 1) {

                        painter.setColor(labelColors[0][row2 + i5]);
                        painter.drawTextAligned(labels[0][row2 + i5],
                                col2, labelY, Paint.Align.LEFT);

                        if (labels[1][row2 + i5] != null) {
                            painter.setColor(labelColors[1][row2 + i5]);
                            painter.drawTextAligned(labels[1][row2 + i5],
                                    col2_1, labelY, Paint.Align.LEFT);
                        }

                        painter.setColor(labelColors[2][row2 + i5]);
                        painter.drawTextAligned(labels[2][row2 + i5],
                                col3, labelY, Paint.Align.RIGHT);

                    } else if (row2 == 2) {

                        painter.setColor(labelColors[2][2]);
                        painter.drawTextAligned(labels[2][2], 0 + 3,
                                labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][3]);
                        painter.drawTextAligned(labels[2][3], col3_1,
                                labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[0][row2 + i5]);
                        painter.drawTextAligned(labels[0][row2 + i5],
                                col2, labelY, Paint.Align.LEFT);

                        if (labels[1][row2 + i5] != null) {
                            painter.setColor(labelColors[1][row2 + i5]);
                            painter.drawTextAligned(labels[1][row2 + i5],
                                    col2_1, labelY, Paint.Align.LEFT);
                        }

                        painter.setColor(labelColors[2][row2 + i5]);
                        painter.drawTextAligned(labels[2][row2 + i5],
                                col3, labelY, Paint.Align.RIGHT);

                    } else if (row2 + 1 < i5) {

                        // From row 3, the left shows caption row2 + 1 and the right shows row2 +
                        // i5. With 17 captions and i5 = 9, rows 3 to 7 pair 4/12 through 8/16;
                        // from row 8 on this branch no longer applies and the remaining rows draw
                        // nothing.
                        if (row2 + 1 >= labels[0].length) {
                            break; // 绘图结束
                        }

                        painter.setColor(labelColors[0][row2 + 1]);
                        painter.drawTextAligned(labels[0][row2 + 1],
                                0 + 3, labelY, Paint.Align.LEFT);

                        painter.setColor(labelColors[2][row2 + 1]);
                        painter.drawTextAligned(
                                labels[2][1 + row2],
                                col3_1, labelY, Paint.Align.LEFT);

                        int row = row2 + i5;
                        // Once the right index passes the captions, that cell shows the code row
                        // (caption 0 and the stock code) and drawing ends.
                        if (row >= labels[0].length) {
                            painter.setColor(labelColors[0][0]);
                            painter.drawTextAligned(labels[0][0], col2,
                                    labelY, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][0]);
                            painter.drawTextAligned(labels[2][0], col3,
                                    labelY, Paint.Align.RIGHT);

                            break; // 绘图结束
                        } else {
                            painter.setColor(labelColors[0][row2 + i5]);
                            painter.drawTextAligned(labels[0][row2 + i5],
                                    col2, labelY, Paint.Align.LEFT);

                            if (labels[1][row2 + i5] != null) {
                                painter.setColor(labelColors[1][row2
                                        + i5]);
                                painter.drawTextAligned(
                                        labels[1][row2 + i5], col2_1,
                                        labelY, Paint.Align.LEFT);
                            }

                            painter.setColor(labelColors[2][row2 + i5]);
                            painter.drawTextAligned(labels[2][row2 + i5],
                                    col3, labelY, Paint.Align.RIGHT);
                        }
                    }
                }

                // Added after every row that did not break, including rows that drew nothing, so
                // the spacing keeps growing down the page.
                extra += rowSpacing;

            } catch (Exception e2) {
                break;
            }
        }
    }

    /**
     * 绘制股票价格及自选股图标。
     *
     * @param painter
     * @param labelY
     * @param top
     * @param cellWidth
     * @param step
     */
    public void drawHeader(Painter painter, int labelY, int top,
                           int cellWidth, int step) {

        // Size and stroke are set on the field painter, while widths are measured through the
        // parameter; from onDraw via drawTable both are the same object.
        this.painter.swapTextSize(32);
        this.painter.swapStrokeWidth(2.0F);

        // The header is two rows tall including spacing, and the price baseline is centered in it.
        // For example, step 30, spacing 0 and font height 40 give a height of 60 and a baseline at
        // top + 60 - 10 = top + 50.
        int sz = (rowSpacing + step) * 2;
        sz = top + sz - (sz - readFontHeight()) / 2;

        // 根据实际显示要求，动态缩放字体。
        painter.setColor(labelColors[2][1]);
        int padding = 15;
        int stockNameWidth = (int) painter.paint
                .measureText(labels[2][1]);
        // If the price plus 30 pixels for the icon does not fit the header width, the font drops
        // one point at a time from 31. Each step is measured again until the total is below
        // cellWidth.
        if (stockNameWidth + padding * 2 > cellWidth) {
            int tempSize = 31;
            do {
                this.painter.swapTextSize(tempSize--);
                stockNameWidth = (int) painter.paint
                        .measureText(labels[2][1]);
            } while (stockNameWidth + padding * 2 >= cellWidth);
        }

        // Text and icon together are centered: the left edge is (cellWidth - textWidth - 30) / 2.
        // For a width of 200 and text of 120 this gives 25.
        painter.drawTextAligned(labels[2][1],
                (cellWidth - stockNameWidth - padding * 2) / 2, sz,
                Paint.Align.LEFT);

        if (iconImage != null) {
            sz = (rowSpacing + step) * 2;
            int iconTop = (sz - readFontHeight()) / 2 + top;

            // 图标紧跟在价格文字之后
            int iconLeft = (cellWidth + stockNameWidth - padding * 2) / 2;
            painter.drawImage(iconImage, iconLeft, iconTop, 0);

            // 记录图标的绘制区域
            iconBounds = new Rect2(iconLeft, top, iconLeft + padding * 2,
                    top + sz);
        }
    }

    /**
     * 判断是否处理键盘事件。
     *
     * @param keyCode 键盘事件键码值
     * @return 处理与否标记
     */
    @Override
    public boolean shouldHandleKey(int keyCode) {
        // Every key code is reported as handled.
        return true;
    }

    /**
     * 盘口左上角显示单只股票名称及两行附加信息，字体随可用宽度缩小。
     */
    public synchronized int[] drawInfoBlock(Painter painter, String label1,
                                            String subLabel1, String subLabel2, int stockNameColor, int col, int colDivisor,
                                            int rowCount) {

        resetFont();

        // Cell height for the info block: the app's font-size delta plus the current font height
        // plus 3.
        int cellHeight = appContext.getFontSizeDelta() + readFontHeight() + 3;

        int fontSize = cellHeight;
        int tWidth1;

        // Starting one point below the cell height, the font shrinks until the name plus the wider
        // of the two sub-labels fits within the available width minus 9. The sub-labels use half
        // the name's size minus 3.
        do {
            // 根据显示的宽度动态改变字体大小。
            fontSize--;
            painter.swapTextSize(fontSize);
            tWidth1 = measureText(label1, fontSize);
            painter.swapTextSize(fontSize / 2 - 3);
        } while ((tWidth1 + Math.max(measureText(subLabel1, fontSize / 2 - 3),
                measureText(subLabel2, fontSize / 2 - 3))) > getAvailableWidth() - 9);

        painter.swapTextSize(fontSize);

        painter.setColor(stockNameColor);

        // 绘制股票名称。
        painter.drawTextAt(label1, col, (cellHeight - readFontHeight()) / 2);

        // Sub-labels start at least at half the view width, plus 3 pixels past the name, so short
        // names still line up the second column.
        int nameWidth = measureText(label1, fontSize);
        if (nameWidth <= getWidth() / 2) {
            nameWidth = getWidth() / 2;
        }
        nameWidth += 3;
        int left = nameWidth + col;

        painter.swapTextSize(fontSize / 2 - 3);

        // Top offset that centers the two small lines in the cell; the second line sits one font
        // height plus the same offset below the first.
        int top = (cellHeight - readFontHeight() * 2)
                / 2;

        painter.drawTextAt(subLabel1, left, top);
        painter.drawTextAt(subLabel2, left, top
                + (readFontHeight() + top));

        resetFont();

        // Index [0] is the leftover height divided by rowCount, which must be nonzero. Index [1]
        // is the cell height, which drawTableRows uses as its first row position.
        return new int[]{(getTextLineHeight() - cellHeight - readFontHeight()) / rowCount, cellHeight};
    }

    /**
     * 处理按键：返回、翻页及切换页面。
     *
     * @param keyCode 键盘事件编码。
     */
    public void handleKeyCode(int keyCode) {
        // pageIndex wraps at both ends; with the single page set in initData it always returns to
        // 0.
        switch (keyCode) {
            case 4:
                BackPage();
                break;
            case 19:
            // 1100 and 1101 are the button ids that onbtnClicked also turns into these same paging
            // steps.
            case 1100:
                pageInfo.pageIndex--;
                if (pageInfo.pageIndex < 0) {
                    pageInfo.pageIndex = pageInfo.pageCount - 1;
                }
                break;
            case 20:
            case 1101:
                pageInfo.pageIndex++;
                if (pageInfo.pageIndex >= pageInfo.pageCount) {
                    pageInfo.pageIndex = 0;
                }
                break;
            case 23:
                // Moves to page 1600 with the false flag passed through unchanged.
                ChangePage(1600, false);
                break;
            default:
                break;
        }
    }

    /**
     * 行情数据返回。
     *
     * @param request Http请求返回对象。
     */
    @Override
    public void onDataReceived(LinkRequest request) {

        // On phones, when the top quote is visible and the reply is one of these four actions, the
        // top quote is repainted with 1600. The reply then goes to the base handling in every
        // case.
        if (AppConfig.config.isPhone
                && (request.action == 43 || request.action == 20119
                || request.action == 20115 || request.action == 20130)
                && appContext.topQuoteVisible) {
            appContext.repaintTopHq(1600);
        }
        super.onDataReceived(request);
    }

    /**
     * 盘口 绘制股票信息数据，盘口股票信息显示列表 初始化委托价格区域。
     */
    public synchronized void drawTableRows(Painter painter) {

        if (labels == null || labels[0] == null) {
            return;
        }

        int y = 0 - getScrollOffset();

        // drawTableRows is only reached from onDraw when not on a phone, so the separator is
        // always drawn on that path.
        if (!AppConfig.config.isPhone) {
            drawSeparator(painter, 3, 0);
        }

        // Right edge of the last value column, 3 pixels inside the available width.
        int right = getAvailableWidth() - 3;

        // With three levels the middle column's values end at half the width plus the width of
        // "卖"; otherwise they are right-aligned with the last column.
        int col1_1 = level > 2 ? getAvailableWidth() / 2 + measureText("卖") : right;

        // With level 3 and three label rows, order ends up 1 and endIdx 2 for any rowsPerLevel of
        // 0 or more. A value of 0 gives startIdx 2, which is not past 2, so endIdx = startIdx = 2
        // and order = 1. A larger value pushes startIdx past 2, so order = endIdx - 1 = 1.
        int order = rowsPerLevel * (level - 1) + 1;

        int startIdx = rowsPerLevel * (level - 1) + 2;

        int endIdx = labels.length - 1;

        if (level == 3 && startIdx > endIdx) {
            order = endIdx - 1;
        } else {
            endIdx = startIdx;
        }

        int step = getFontHeight() + 6;

        // 盘口各行对应的标签索引
        int[] b = {17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                0,
                4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16
        };

        int count;

        // At most one list row per caption, capped at the 24 entries of b.
        if (labels[0] != null) {
            if (b.length > labels[0].length) {
                count = labels[0].length;
            } else {
                count = b.length;
            }
        } else {
            count = 0;
        }

        // With endIdx 2, the info block shows price, change and percent, in the price's color.
        String gpmc1 = labels[endIdx][1];
        String gpmc2 = labels[endIdx][2];
        String gpmc3 = labels[endIdx][3];

        // 盘口左上角股票信息
        int[] rtn = drawInfoBlock(painter, gpmc1, gpmc2, gpmc3, labelColors[endIdx][1], 6, 9,
                count);

        int cellHeight = getFontHeight() + 6;

        // List rows start below the info block, with the first baseline one cell height lower.
        int rowY = rtn[1];

        painter.setColor(-13948117);
        painter.drawLine(6, rowY + 6, right, rowY + 6);

        for (int i = 0; i < count; i++) {

            try {

                // Where the list starts depends on the caption count. With 17 or fewer captions it
                // starts at entry 10 (the code row), skipping the order book. With exactly 18, the
                // first row shows entry 0 (caption 17) and the rest continue from entry 11. With
                // more captions all 24 entries appear in order.
                int k;
                if (count <= 17) {
                    k = i + 10;
                } else if (count <= 18 && i > 0) {
                    k = i + 10;
                } else {
                    k = i;
                }

                // Entries past b or past the captions are skipped without moving rowY, so drawn
                // rows stay packed.
                if (k < b.length && b[k] < labels[0].length) {
                    rowY += cellHeight;

                    if (labels[0][b[k]] != null) {
                        painter.setColor(labelColors[0][b[k]]);
                        painter.drawTextAligned(labels[0][b[k]], 6, rowY, Paint.Align.LEFT);
                    }

                    // The order column appears from level 2, and the endIdx column only from level
                    // 3.
                    if (level > 1) {

                        if (labels.length > 1
                                && labels[order][b[k]] != null) {
                            painter.setColor(labelColors[order][b[k]]);
                            painter.drawTextAligned(labels[order][b[k]],
                                    col1_1, rowY, Paint.Align.RIGHT);
                        }

                        if (level > 2 && labels.length > 1
                                && labels[endIdx][b[k]] != null) {
                            painter.setColor(labelColors[endIdx][b[k]]);
                            painter.drawTextAligned(labels[endIdx][b[k]],
                                    right, rowY, Paint.Align.RIGHT);
                        }
                    }

                    // The check uses the entry drawn just before this row. The line at rowY -
                    // cellHeight + 6 therefore falls under that earlier row. At i = 0, k is
                    // clamped and the row checks itself.
                    k--;

                    if (count > 17) {

                        if (k < 0) {
                            k = 0;
                        }
                        // 卖一、买五之后绘制分割线
                        if (labels[0][b[k]] == "卖一" || labels[0][b[k]] == "买五") {

                            painter.setColor(-13948117);
                            painter.drawLine(6, rowY - cellHeight + 6, right,
                                    rowY - cellHeight + 6);

                            if (labels[0][b[k]] == "卖一") {
                                // The sell area runs from the scrolled top to 3 pixels below the
                                // previous row's baseline.
                                sellBounds = new Rect2(0,
                                        0 - getScrollOffset(),
                                        getAvailableWidth(),
                                        rowY - step + 3);
                            } else if (labels[0][b[k]] == "买五") {
                                // The buy area continues from the sell area's bottom, which
                                // requires that the "卖一" row came earlier in the list.
                                buyBounds = new Rect2(0, sellBounds.bottom,
                                        getAvailableWidth(),
                                        rowY - step + 3);
                            }

                            if (labels[0][b[k]] == "卖一") {
                                sellY = rowY;
                            }

                            if (labels[0][b[k]] == "买五") {
                                buyY = rowY;
                            }
                        }
                    }
                }

            } catch (Exception e2) {
                // Any failure mid-list ends the drawing for this frame, leaving earlier rows on
                // screen.
                return;
            }
        }
    }

    @Override
    public void createBackReq(boolean isFast) {
        if (refreshTask == null
                && AppConfig.canUse(pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }

        // Base handling runs first, then this page's own quote request.
        super.createBackReq(isFast);

        createReq(isFast);
    }

    /**
     * 创建单只股票实时请求。
     *
     * @param isFast
     */
    @Override
    public void createReq(boolean isFast) {
        // Marks a request as outstanding; initData clears it, and onKeyUp skips repainting while
        // it is set.
        requestPending = true;

        // 检查股票是否发生变化。
        if (!(AppUtil.isEmpty(shownStockCode))
                && shownStockCode.equals(FormBase.stockCode)) {

            LinkRequest request = null;

            // Only page type 1002 builds a request (action 43); any other type sends nothing.
            switch (pageInfo.pageType) {
                // 行情请求
                case 1002:
                    request = new LinkRequest(43, 0,
                            this);
                    break;
                default:
                    break;
            }

            // 若能正确创建请求，则向服务器发送请求数据。
            if (request != null) {
                // isFast is passed to the request as its silent flag.
                request.silent = isFast;
                request.send();
            }
        } else {
            // The stock changed, so the new code is adopted and onLoadComplete calls createReq
            // again; on that second call the codes match and the request goes out.
            shownStockCode = FormBase.stockCode;
            onLoadComplete();
        }
    }

    /**
     * 填充股票代码、账号索引和市场类型参数。
     *
     * @param request Http请求对象。
     */
    protected byte[] fillRequestParams(LinkRequest request)
            throws Exception {
        // This checks stockCode but sends shownStockCode. Level is always sent empty. The method
        // always returns null, so parameters travel only through the request object.
        if (!AppUtil.isEmpty(stockCode)) {
            try {
                // The four parameters are set again on each call, starting from a cleared list.
                request.clearParams();
                request.addParam("StockCode", shownStockCode);
                request.addParam("Level", "");
                request.addParam("AccountIndex", appContext.getFlagString());
                request.addParam("NewMarketNo", "" + FormBase.stockType);
            } catch (Exception e) {
                // A failure is only logged, so the request goes out with whatever parameters were
                // added before it.
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
        return null;
    }

    /**
     * 接收服务器返回的信息。
     *
     * @param request Http请求对象。
     */
    protected boolean parseResponse(LinkRequest request) throws Exception {
        // The result is parseQuoteData's: false only when the reply was for a stock that is no
        // longer shown.
        return parseQuoteData(request);
    }

    /**
     * 处理请求返回的数据。
     *
     * @param request 请求包对象。
     */
    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        // A reply arriving after the stock changed is dropped; resetStockIfDefault has already
        // asked for the new stock.
        if (!resetStockIfDefault()) {
            switch (request.action) {
                // Only action 43 is parsed; the level and request are stored for any action.
                case 43:
                    parseResponse(request);
                    break;
                default:
                    break;
            }

            setLevelThree();

            setRequest(request);

            // Unlike the constructor, this guard also requires a non-phone device.
            if (refreshTask == null
                    && !AppConfig.config.isPhone
                    && AppConfig.canUse(pageInfo.pageType)) {
                StartRefreshTimer(this, appContext.hqRefreshTime);
            }
        }
    }

    /**
     * 解析服务器返回的行情数据，数据部分经Base64编码。
     *
     * @param request 返回请求对象。
     * @return 股票已变化时返回false
     */
    protected boolean parseQuoteData(LinkRequest request) throws Exception {

        try {

            byte[] Yunying = null;

            // Without a BinData field the length becomes -1, and the method returns true with no
            // state changed.
            Yunying = request.response.getBytes("BinData");

            int pos = -1;

            int rtnLen = Yunying == null ? pos : Yunying.length;

            if (rtnLen < 0) {
                return true;
            }

            // Each findSeparator result is taken as a field's end, and the next field starts one
            // past it. The first field is skipped, the second is the name and the third is the
            // Base64 payload.
            int offset = LinkRequest.findSeparator(Yunying, 0);
            int l1 = offset + 1;

            offset = LinkRequest.findSeparator(Yunying, l1);
            int length_StockName = offset - l1;
            stockName = new String(Yunying, l1, length_StockName).trim();

            l1 = offset + 1;
            offset = LinkRequest.findSeparator(Yunying, l1);

            int length_Yunying = offset - l1;
            // Flag 0 is Base64.DEFAULT; only the payload bytes between the separators are decoded.
            Yunying = Base64.decode(Yunying, l1, length_Yunying, 0);

            l1 = offset + 1;

            // The first decoded byte is the type byte: it picks the compact or full layout and is
            // the fallback for stockType.
            byte userType = Yunying[0];

            // Bytes 1 to 6 hold the code; an empty result keeps the current stockCode.
            String code = request.readString(Yunying, 1, 6, false);

            if (!AppUtil.isEmpty(code)) {
                stockCode = code;
            }

            // If the shown stock no longer matches, parsing stops here and returns false, before
            // any quote values change.
            if (resetStockIfDefault()) {
                return false;
            }

            // Values start after the type byte and the 6 code bytes.
            offset = 7;

            if (!appContext.isCompactType(userType)) {

                // The full layout reads 138 decoded bytes: 7, then 27 slots of 4 bytes, a skipped
                // 4, slot 27, one subType byte, 2 time bytes and slots 34 to 36.
                quoteValues = new long[37];

                for (int i = 0; i < 27; i++) {

                    if (i == 6) {
                        // Slot 6 is the only float in this block; the default branch of initData
                        // later divides it by 10.
                        quoteValues[i] = request.decodeFloat(
                                Yunying, offset);
                    } else {
                        quoteValues[i] = request.readInt(
                                Yunying, offset, 4);
                    }
                    offset += 4;
                }

                // 跳过4字节
                offset += 4;

                quoteValues[27] = request.readInt(Yunying, offset, 4);
                offset += 4;

                subType = Yunying[offset];
                offset += 1;

                label = request.readTime(Yunying, offset);
                offset += 2;

                quoteValues[34] = request.readInt(Yunying, offset, 4);
                offset += 4;

                quoteValues[35] = request.readInt(Yunying, offset, 4);
                offset += 4;

                quoteValues[36] = request.readInt(Yunying, offset, 4);
                offset += 4;

                quoteValues[28] = 0;

                // Slot 28 equals slot 6 divided by (slot 5 / 100), then multiplied by 10. For
                // example, with slot 6 = 500000 and slot 5 = 20000, the result is 500000 / 200 *
                // 10 = 25000. If slot 5 is between 1 and 99, the divisor would be 0 after integer
                // division, so slot 28 is left at 0.
                if (quoteValues[5] / 100 != 0) {
                    quoteValues[28] = quoteValues[6]
                            / (quoteValues[5] / 100);
                    quoteValues[28] *= 10;
                }

                // Slot 29 is the price change, slot 4 minus slot 0, and it is computed only when
                // both are nonzero. For example, 1050 against 1000 gives 50; a zero base leaves it
                // at 0.
                quoteValues[29] = 0;

                if (quoteValues[4] != 0) {
                    if (quoteValues[0] != 0) {
                        quoteValues[29] = quoteValues[4]
                                - quoteValues[0];
                    }

                } else {
                    quoteValues[29] = 0;
                }

                // Needs slots 1 and 0 (the divisor) nonzero. Slot 30 is ((slot4 - slot0) * 100000 /
                // slot0) rounded half up by one decimal digit. For example, 1050 against 1000
                // gives 5000, then 500 with a remainder of 0, so the result is 500. On a negative
                // change the remainder is also negative, so the rounding step never applies to it.
                if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                    long l1_tmp = AppUtil
                            .toLong(""
                                    + ((quoteValues[4] - quoteValues[0])
                                    * 1000 * 100)
                                    / quoteValues[0]);
                    // 四舍五入
                    long l3 = l1_tmp / 10;

                    int inttmpxx = (int) (l1_tmp % 10);

                    if (inttmpxx >= 5) {
                        l3++;
                    }

                    quoteValues[30] = l3;
                }

                // l4 sums the volumes shown in order-book rows 22 to 26, and l5 sums those in rows
                // 17 to 21. Slot 31 is (l4 - l5) scaled to 10000 per whole ratio.
                long l4 = quoteValues[8] + quoteValues[10]
                        + quoteValues[12] + quoteValues[20]
                        + quoteValues[22];
                long l5 = quoteValues[14] + quoteValues[16]
                        + quoteValues[18] + quoteValues[24]
                        + quoteValues[26];
                quoteValues[31] = 0;

                if (l4 + l5 != 0) {
                    // Both formulas give about the same result. For example, l4 = 30000 and l5 =
                    // 10000 give 100 * 20000 / 400 = 5000, and l4 = 300 and l5 = 100 give 10000 *
                    // 200 / 400 = 5000. Large differences divide the sum by 100 first instead of
                    // multiplying by 10000.
                    if (Math.abs(l4 - l5) > 10000) {
                        quoteValues[31] = (100 * (l4 - l5))
                                / ((l4 + l5) / 100);
                    } else {
                        quoteValues[31] = (1000 * 10 * (l4 - l5))
                                / (l4 + l5);

                    }
                }

                // Slot 32 keeps the raw difference; initData shows it divided by 100.
                quoteValues[32] = l4 - l5;

                quoteValues[33] = 0;

                // This also needs slot 1 and slot 0. Slot 33 is (slot2 - slot3) *
                // 10000 / slot0. For example, 1100 - 900 over 1000 gives 2000.
                if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                    quoteValues[33] = (1000 * 10 * (quoteValues[2] -
                            quoteValues[3]))
                            / quoteValues[0];
                }

            } else {

                // The compact layout puts subType at decoded offset 123 and the time at 124. It
                // reads 6 four-byte slots from 7 to 31, a float at 31, two 2-byte slots at 35 and
                // 37, skips 2, reads 4-byte slots at 41 and 45, skips 16, reads a 2-byte value at
                // 65, then skips 56.
                quoteValues = new long[31];
                for (int i = 0; i < 6; i++) {
                    quoteValues[i] = request.readInt(Yunying, offset, 4);
                    offset += 4;
                }
                // This layout stores the float multiplied by 10, while the full layout stores it
                // as read.
                quoteValues[6] = request.decodeFloat(Yunying, offset) * 10;
                offset += 4;
                quoteValues[7] = request.readInt(Yunying, offset, 2);
                offset += 2;
                quoteValues[8] = request.readInt(Yunying, offset, 2);
                offset += 2 + 2;
                quoteValues[9] = request.readInt(Yunying, offset, 4);
                offset += 4;
                quoteValues[10] = request.readInt(Yunying, offset, 4);
                offset += 4 + 16;
                int int1 = request.readInt(Yunying, offset, 2);
                offset += 2 + 56;

                subType = Yunying[offset];
                label = request.readTime(Yunying, offset + 1);

                // Slot 13 compares slots 9 and 10 on the same 10000 scale. For example, 300 and
                // 100 give 10000 * 200 / 400 = 5000; a zero sum leaves it at 0.
                if (quoteValues[9] + quoteValues[10] != 0) {
                    quoteValues[13] = 1000 * 10
                            * (quoteValues[9] - quoteValues[10])
                            / (quoteValues[9] + quoteValues[10]);
                }
                quoteValues[14] = quoteValues[9] - quoteValues[10];
                // Slot 15 is the 2-byte total minus slots 7 and 8. It can go negative, and
                // initData then shows "--".
                quoteValues[15] = int1 - quoteValues[7] - quoteValues[8];

                // Here the change is computed even when a price is zero.
                quoteValues[29] = quoteValues[4] - quoteValues[0];

                // Same 10000 scale as the full layout's slot 30, but without rounding. For
                // example, 1050 against 1000 gives 500.
                if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                    long lengthtmp = 1000 * 10
                            * (quoteValues[4] - quoteValues[0])
                            / quoteValues[0];

                    quoteValues[30] = lengthtmp;
                }

            }

            if (appContext.isCompactType(userType)) {
                isLevel2 = false;

            } else {
                // With quoteLevel below 1, a full-layout reply leaves isLevel2 as it was.
                if (AppConfig.config.quoteLevel >= 1) {

                    String level2 = request.response.getString("Level");
                    isLevel2 = level2 != null && level2.equals("2");
                }

            }

            // 本地股票类型
            int newMarketNo = request.response.getInt("NewMarketNo");

            // A positive NewMarketNo from the reply wins; otherwise the type byte is used, which
            // is signed and so may be negative.
            if (newMarketNo > 0) {
                FormBase.stockType = newMarketNo;
            } else {
                FormBase.stockType = userType;
            }

        } catch (Exception e) {
            // A failure here is only logged and the method still returns true. quoteValues may
            // then be a fresh array with only its leading slots filled.
            Logger.log("error", Logger.getStackTrace(e));
        }
        return true;
    }

    /**
     * 根据获取的股票信息，设定具体的标签信息。 按市场类型分别设定标签元素和颜色值。
     */
    @Override
    public void initData() {
        // Clearing the flag lets onKeyUp repaint again.
        requestPending = false;

        int type;

        // Caption sets: 4 for level 2, 1 for compact types, 2 or 3 for fund or other types above
        // 8192, and 0 otherwise. The "> 70" test adds nothing because "> 8192" already implies it.
        if (isLevel2) {
            type = 4;

        } else if (appContext.isCompactType(stockType)) {
            type = 1;
        } else if (stockType > 70
                && stockType > 8192) {
            if (appContext.isFundType(stockType)) {
                type = 2;
            } else {
                type = 3;
            }

        } else {
            type = 0;
        }

        // The caption row is AppUtil's table itself, so its length fixes the size of the other
        // five rows.
        labels[0] = AppUtil.quoteLabels[type];
        int labelSize = labels[0].length;
        labelColors[0] = new int[labelSize];
        for (int i = 0; i < labelSize; i++) {
            labelColors[0][i] = textColor;
        }
        // New rows start with null entries; labels[1] stays mostly null, and the draw methods
        // check those nulls.
        labels[1] = new String[labelSize];
        labelColors[1] = new int[labelSize];
        labels[2] = new String[labelSize];
        labelColors[2] = new int[labelSize];

        // 颜色比较的基准价
        long lastClosePrice = quoteValues[0];

        labels[2][0] = stockCode;
        labelColors[2][0] = -22016;

        // Value slots 1 to 7 hold price, change, percent and slots 0 to 3 as prices. Each compares
        // against slot 0, except the change and percent, which compare against zero.
        labels[2][1] = AppUtil.formatPrice(quoteValues[4],
                false, true, subType, stockType);
        labelColors[2][1] = AppUtil.compareColor(
                quoteValues[4], lastClosePrice);

        labels[2][2] = AppUtil.formatPrice(quoteValues[29],
                false, false, subType, stockType);
        labelColors[2][2] = AppUtil.compareColor(
                quoteValues[29], 0);

        // The percent shares the change's color, so rises and falls match.
        labels[2][3] = AppUtil.formatPercent(quoteValues[30],
                10000, false);
        labelColors[2][3] = labelColors[2][2];

        labels[2][4] = AppUtil.formatPrice(quoteValues[0],
                false, true, subType, stockType);
        labelColors[2][4] = AppUtil.compareColor(quoteValues[0],
                lastClosePrice);

        labels[2][5] = AppUtil.formatPrice(quoteValues[1],
                false, true, subType, stockType);
        labelColors[2][5] = AppUtil.compareColor(quoteValues[1],
                lastClosePrice);

        labels[2][6] = AppUtil.formatPrice(quoteValues[2],
                false, true, subType, stockType);
        labelColors[2][6] = AppUtil.compareColor(quoteValues[2],
                lastClosePrice);

        labels[2][7] = AppUtil.formatPrice(quoteValues[3],
                false, true, subType, stockType);
        labelColors[2][7] = AppUtil.compareColor(quoteValues[3],
                lastClosePrice);

        // Each branch writes fixed indices, up to 16, 17, 10 or 36. The caption set chosen above
        // must be at least that long, or initData throws at the first write past the end.
        switch (stockType) {
            case 16:
            case 32:
            case 4352:
            case 4608:
                // These four types always show without level-2 rows, whatever the reply said.
                isLevel2 = false;
                labels[2][8] = Long.toString(quoteValues[5]);
                labelColors[2][8] = -22016;

                labels[2][9] = AppUtil.formatPrice(quoteValues[6],
                        false, true, subType, stockType);
                labelColors[2][9] = -15597569;

                labels[2][10] = Long.toString(quoteValues[9]);
                labelColors[2][10] = AppUtil.upColor;

                labels[2][11] = Long.toString(quoteValues[10]);
                labelColors[2][11] = AppUtil.downColor;

                labels[2][12] = AppUtil.formatPercent(quoteValues[13],
                        10000, false);
                labelColors[2][12] = AppUtil.compareColor(quoteValues[13],
                        0);

                labels[2][13] = Long.toString(quoteValues[14]);
                labelColors[2][13] = labelColors[2][12];

                labels[2][14] = Long.toString(quoteValues[7]);
                labelColors[2][14] = AppUtil.upColor;
                // The negative remainder from the compact layout's slot 15 is shown as "--".
                labels[2][15] = quoteValues[15] < 0 ? "--" : Long
                        .toString(quoteValues[15]);
                labelColors[2][15] = AppUtil.normalColor;
                labels[2][16] = Long.toString(quoteValues[8]);
                labelColors[2][16] = AppUtil.downColor;

                break;
            case 81:
            case 82:
            case 83:
            case 33024:
            case 33280:
            case 33536:

                labels[2][8] = AppUtil.formatPercent(
                        quoteValues[33], 10000, false);
                labelColors[2][8] = AppUtil.compareColor(quoteValues[33],
                        0);

                labels[2][9] = AppUtil.formatPrice(quoteValues[13],
                        false, true, subType, stockType);
                labelColors[2][9] = AppUtil.compareColor(quoteValues[13],
                        lastClosePrice);

                labels[2][10] = AppUtil.formatPrice(quoteValues[7],
                        false, true, subType, stockType);
                labelColors[2][10] = AppUtil.compareColor(quoteValues[7],
                        lastClosePrice);
                break;

            default:

                // Same test as the type choice above, so this branch runs only for caption sets 2
                // and 3 and writes up to index 17.
                if (stockType > 70 && stockType > 8192) {
                    labels[2][8] = AppUtil.formatPercent(
                            quoteValues[31], 10000, false);
                    labelColors[2][8] = AppUtil.compareColor(quoteValues[31],
                            0);

                    // Volume-like slots are shown divided by 100 with the remainder dropped; for
                    // example, 12345 shows as 123.
                    labels[2][9] = Long.toString(quoteValues[32] / 100);
                    labelColors[2][9] = labelColors[2][8];

                    labels[1][10] = AppUtil.formatPrice(quoteValues[13],
                            false, true, subType, stockType);
                    labelColors[1][10] = AppUtil.compareColor(
                            quoteValues[13], lastClosePrice);

                    labels[2][10] = Long.toString(quoteValues[14] / 100);
                    labelColors[2][10] = -22016;

                    labels[1][11] = AppUtil.formatPrice(quoteValues[7],
                            false, true, subType, stockType);
                    labelColors[1][11] = AppUtil.compareColor(quoteValues[7],
                            lastClosePrice);

                    labels[2][11] = Long.toString(quoteValues[8] / 100);
                    labelColors[2][11] = -22016;

                    labels[2][12] = Long.toString(quoteValues[5] / 100);
                    labelColors[2][12] = -22016;

                    labels[2][13] = Long.toString(quoteValues[9] / 100);
                    labelColors[2][13] = -22016;

                    labels[2][14] = Long.toString(quoteValues[27] / 100);
                    labelColors[2][14] = -22016;

                    labels[2][15] = Long.toString(quoteValues[19] / 100);
                    labelColors[2][15] = AppUtil.compareColor(
                            quoteValues[19], 0);

                    labels[2][16] = Long.toString(quoteValues[15] / 100);
                    labelColors[2][16] = -22016;

                    labels[2][17] = Long.toString(quoteValues[17] / 100);
                    labelColors[2][17] = -22016;
                } else {

                    labels[2][8] = AppUtil.formatPrice(
                            quoteValues[28], false, true, subType, stockType);
                    labelColors[2][8] = AppUtil.compareColor(
                            quoteValues[28], lastClosePrice);

                    long stockNum = quoteValues[5] / 100;

                    labels[2][9] = Long.toString(stockNum);
                    labelColors[2][9] = -22016;

                    // Slot 6 is divided by 10 here before formatting.
                    labels[2][10] = AppUtil.formatPrice(quoteValues[6] / 10,
                            false, true, subType, stockType);
                    labelColors[2][10] = -15597569;

                    long l3 = quoteValues[27] / 100;

                    labels[2][11] = Long.toString(l3);
                    labelColors[2][11] = -22016;

                    labels[2][12] = AppUtil.formatPercent(quoteValues[34], 10000,
                            false);
                    labelColors[2][12] = -22016;

                    labels[2][13] = AppUtil.formatPercent(quoteValues[31],
                            10000, false);
                    labelColors[2][13] = AppUtil.compareColor(
                            quoteValues[31], 0);

                    labels[2][14] = Long.toString(quoteValues[32] / 100);
                    labelColors[2][14] = labelColors[2][13];

                    labels[2][15] = Long.toString(quoteValues[35] / 100);
                    labelColors[2][15] = AppUtil.downColor;

                    labels[2][16] = Long.toString(quoteValues[36] / 100);
                    labelColors[2][16] = AppUtil.upColor;

                    // Order-book rows 17 to 26 pair the prices of slots 25, 23, 17, 15, 13, 7, 9,
                    // 11, 19 and 21 in labels[1] with their volumes, from the next slot divided by
                    // 100, in labels[2].
                    labels[1][17] = AppUtil.formatPrice(
                            quoteValues[25], false, true, subType, stockType);
                    labelColors[1][17] = AppUtil.compareColor(
                            quoteValues[25], lastClosePrice);

                    labels[2][17] = Long.toString(quoteValues[26] / 100);
                    labelColors[2][17] = -22016;

                    labels[1][18] = AppUtil.formatPrice(
                            quoteValues[23], false, true, subType, stockType);
                    labelColors[1][18] = AppUtil.compareColor(
                            quoteValues[23], lastClosePrice);

                    labels[2][18] = Long.toString(quoteValues[24] / 100);
                    labelColors[2][18] = -22016;

                    labels[1][19] = AppUtil.formatPrice(
                            quoteValues[17], false, true, subType, stockType);
                    labelColors[1][19] = AppUtil.compareColor(
                            quoteValues[17], lastClosePrice);

                    labels[2][19] = Long.toString(quoteValues[18] / 100);
                    labelColors[2][19] = -22016;

                    labels[1][20] = AppUtil.formatPrice(
                            quoteValues[15], false, true, subType, stockType);
                    labelColors[1][20] = AppUtil.compareColor(
                            quoteValues[15], lastClosePrice);

                    labels[2][20] = Long.toString(quoteValues[16] / 100);
                    labelColors[2][20] = -22016;

                    labels[1][21] = AppUtil.formatPrice(
                            quoteValues[13], false, true, subType, stockType);
                    labelColors[1][21] = AppUtil.compareColor(
                            quoteValues[13], lastClosePrice);

                    labels[2][21] = Long.toString(quoteValues[14] / 100);
                    labelColors[2][21] = -22016;

                    labels[1][22] = AppUtil.formatPrice(quoteValues[7],
                            false, true, subType, stockType);
                    labelColors[1][22] = AppUtil.compareColor(quoteValues[7],
                            lastClosePrice);

                    labels[2][22] = Long.toString(quoteValues[8] / 100);
                    labelColors[2][22] = -22016;

                    labels[1][23] = AppUtil.formatPrice(quoteValues[9],
                            false, true, subType, stockType);
                    labelColors[1][23] = AppUtil.compareColor(quoteValues[9],
                            lastClosePrice);

                    labels[2][23] = Long.toString(quoteValues[10] / 100);
                    labelColors[2][23] = -22016;

                    labels[1][24] = AppUtil.formatPrice(
                            quoteValues[11], false, true, subType, stockType);
                    labelColors[1][24] = AppUtil.compareColor(
                            quoteValues[11], lastClosePrice);

                    labels[2][24] = Long.toString(quoteValues[12] / 100);
                    labelColors[2][24] = -22016;

                    labels[1][25] = AppUtil.formatPrice(
                            quoteValues[19], false, true, subType, stockType);
                    labelColors[1][25] = AppUtil.compareColor(
                            quoteValues[19], lastClosePrice);

                    labels[2][25] = Long.toString(quoteValues[20] / 100);
                    labelColors[2][25] = -22016;

                    labels[1][26] = AppUtil.formatPrice(
                            quoteValues[21], false, true, subType, stockType);
                    labelColors[1][26] = AppUtil.compareColor(
                            quoteValues[21], lastClosePrice);

                    labels[2][26] = Long.toString(quoteValues[22] / 100);
                    labelColors[2][26] = -22016;

                    // Level-2 rows 27 to 36 need extraQuoteValues with at least 20 slots and a
                    // caption set of at least 37 entries. Prices come from slots 18 down to 0,
                    // with volumes in the slot after each.
                    if (isLevel2) {
                        labels[1][27] = AppUtil.formatPrice(
                                extraQuoteValues[18], false, true, subType, stockType);
                        labelColors[1][27] = AppUtil
                                .compareColor(extraQuoteValues[18],
                                        lastClosePrice);

                        labels[2][27] = Long
                                .toString(extraQuoteValues[19] / 100);
                        labelColors[2][27] = -22016;

                        labels[1][28] = AppUtil.formatPrice(
                                extraQuoteValues[16], false, true, subType, stockType);
                        labelColors[1][28] = AppUtil
                                .compareColor(extraQuoteValues[16],
                                        lastClosePrice);

                        labels[2][28] = Long
                                .toString(extraQuoteValues[17] / 100);
                        labelColors[2][28] = -22016;

                        labels[1][29] = AppUtil.formatPrice(
                                extraQuoteValues[14], false, true, subType, stockType);
                        labelColors[1][29] = AppUtil
                                .compareColor(extraQuoteValues[14],
                                        lastClosePrice);

                        labels[2][29] = Long
                                .toString(extraQuoteValues[15] / 100);
                        labelColors[2][29] = -22016;

                        labels[1][30] = AppUtil.formatPrice(
                                extraQuoteValues[12], false, true, subType, stockType);
                        labelColors[1][30] = AppUtil
                                .compareColor(extraQuoteValues[12],
                                        lastClosePrice);

                        labels[2][30] = Long
                                .toString(extraQuoteValues[13] / 100);
                        labelColors[2][30] = -22016;

                        labels[1][31] = AppUtil.formatPrice(
                                extraQuoteValues[10], false, true, subType, stockType);
                        labelColors[1][31] = AppUtil
                                .compareColor(extraQuoteValues[10],
                                        lastClosePrice);

                        labels[2][31] = Long
                                .toString(extraQuoteValues[11] / 100);
                        labelColors[2][31] = -22016;

                        labels[1][32] = AppUtil.formatPrice(
                                extraQuoteValues[8], false, true, subType, stockType);
                        labelColors[1][32] = AppUtil
                                .compareColor(extraQuoteValues[8],
                                        lastClosePrice);

                        labels[2][32] = Long
                                .toString(extraQuoteValues[9] / 100);
                        labelColors[2][32] = -22016;

                        labels[1][33] = AppUtil.formatPrice(
                                extraQuoteValues[6], false, true, subType, stockType);
                        labelColors[1][33] = AppUtil
                                .compareColor(extraQuoteValues[6],
                                        lastClosePrice);

                        labels[2][33] = Long.toString(extraQuoteValues[7] / 100);
                        labelColors[2][33] = -22016;

                        labels[1][34] = AppUtil.formatPrice(
                                extraQuoteValues[4], false, true, subType, stockType);
                        labelColors[1][34] = AppUtil
                                .compareColor(extraQuoteValues[4],
                                        lastClosePrice);

                        labels[2][34] = Long.toString(extraQuoteValues[5] / 100);
                        labelColors[2][34] = -22016;

                        labels[1][35] = AppUtil.formatPrice(
                                extraQuoteValues[2], false, true, subType, stockType);
                        labelColors[1][35] = AppUtil
                                .compareColor(extraQuoteValues[2],
                                        lastClosePrice);

                        labels[2][35] = Long.toString(extraQuoteValues[3] / 100);
                        labelColors[2][35] = -22016;

                        labels[1][36] = AppUtil.formatPrice(
                                extraQuoteValues[0], false, true, subType, stockType);
                        labelColors[1][36] = AppUtil
                                .compareColor(extraQuoteValues[0],
                                        lastClosePrice);

                        labels[2][36] = Long.toString(extraQuoteValues[1] / 100);
                        labelColors[2][36] = -22016;
                    }
                }
                break;
        }

        visible = false;
        // Layout is recalculated because the caption count, and with it the scroll height, may
        // have changed.
        updateLayout();

        // Always one page, so paging keys and buttons just wrap to index 0.
        resetPageCount();

        // The icon is rebuilt because the code or entry status may differ from the last reply.
        initIconImage();

        // The title is updated only when appContext allows this page type for the current request.
        if (appContext.isPageAllowed(pageInfo.pageType, request)) {
            setTitle();
        }
    }

    @Override
    public void onLoadComplete() {
        // the shown stock changed: ask for its data (as the other quote pages do); with no stock
        // picked yet there is none to ask for, and createReq would come straight back here
        if (!AppUtil.isEmpty(FormBase.stockCode))
            createReq(false);
    }

    /**
     * 绘制股票行情内容。
     *
     * @param canvas 画布对象。
     */
    @Override
    public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);

        // The painter is reset so that font changes from the last frame's header do not carry
        // over.
        resetPainter();

        drawPageBackground(true);

        try {
            // Bounds are cleared so only areas drawn in this frame remain set.
            iconBounds = null;
            sellBounds = null;
            buyBounds = null;

            // Phones use the five-column table, and other devices use the order-book list.
            if (AppConfig.config.isPhone) {
                drawTable(painter);
            } else {
                drawTableRows(painter);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理按键抬起事件，无待处理请求时重绘页面。
     *
     * @param keyCode 键码值。
     */
    @Override
    public boolean onKeyUp(int keyCode) {
        // Paging or page changes happen first. While a request is outstanding the repaint waits,
        // because the reply leads to a new layout.
        handleKeyCode(keyCode);

        if (!requestPending) {
            repaint();
        }

        return true;
    }

    /**
     * 处理屏幕触屏事件。
     *
     * @param event 触摸事件对象。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only events that the base class accepts update the swipe state; all others return false.
        if (super.onTouchEvent(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 触屏结束
                    deltaX = 0;
                    deltaY = 0;
                    dirty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a vertical swipe marks the page dirty.
                    if (isVerticalSwipe()) {
                        dirty = true;
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        return false;
    }

    /**
     * 处理按钮单击事件。
     *
     * @param event 按钮事件对象。
     */
    @Override
    public void onbtnClicked(ButtonEvent event) {
        switch (event.buttonId) {
            case 1100:
                // 上一页
                handleKeyCode(19);
                break;
            case 1101:
                // 下一页
                handleKeyCode(20);
                break;
            default:
                // Any other button is handled by the base class.
                super.onbtnClicked(event);
                break;
        }
    }

    /**
     * 数据设置。
     *
     * @param request 行情请求对象。
     * @return 返回字节流。
     */
    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        // The request body comes back null; the parameters are carried by the request itself.
        return fillRequestParams(request);
    }

    /**
     * 页面标题设置。
     */
    @Override
    public void setTitle() {
        // Only phones get this title; on other devices the title is left as it was.
        if (AppConfig.config.isPhone) {
            pageInfo.title = "最新报价";
            requestQuote();
        }
    }
}
