/*
 * Renders a stock's market-depth pages and runs their request cycle. createReq picks a LinkRequest
 * action from pageInfo.pageType, setData fills that request's parameters through the build
 * helpers, and getData parses the reply into cells, labelColors, extraQuoteValues and
 * pageInfo.level2Data before measuring columnWidths and visibleColumnWidths. onDraw then calls one
 * drawing routine per page type, and the grid routines record sellBounds and buyBounds, which
 * onTouchEvent hit-tests for double taps that switch pages. The constructor calls onPageLoaded to
 * seed placeholder cells, so every grid has a shape before any reply arrives. Pages 1250 to 1252
 * draw nothing until getData has computed both width arrays.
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
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stock detail page that renders one of several views, chosen by pageInfo.pageType: 1250 buy/sell
 * queues, 1251 ten-level quote, 1252 big-order monitor, 1258 pie charts. Page 1251 without level-2
 * data falls back to the superclass for drawing, layout, keys and init.
 */
public class MarketQuotePage extends StockDetailPage {
    /**
     * Built by wrapText from the queue arrays when page 1250 loads, one entry per line that fits
     * the available width.
     */
    protected Vector<String> buyQueueLines;
    protected Vector<String> sellQueueLines;
    /**
     * Display text of the current page; its shape depends on who wrote it last: 5x4, 19x5 or 18x6
     * placeholders from onPageLoaded, 37x3 from resetPageCount, or the parsed grid from
     * parseGridResponse.
     */
    private String[][] cells;
    /**
     * Per-cell colours for cells on page 1250, all textColor from onPageLoaded; drawDepthTable and
     * drawQueues read rows 3 and 4 for the two queue headers.
     */
    private int[][] cellColors;
    /**
     * Widest measured text plus 6 px for each column of cells, recomputed by getData after every
     * reply that is used.
     */
    private int[] columnWidths;
    /**
     * Widths of columns firstColumn through lastColumn only, each widened by an equal share of the
     * leftover width; index 0 is firstColumn, not column 0.
     */
    private int[] visibleColumnWidths;
    /**
     * Queue entries drawn in fixed-width cells, perRow to a line; onPageLoaded starts each with a
     * single empty string.
     */
    private String[] buyQueue;
    private String[] sellQueue;
    /**
     * Four widths for the label/value pairs of rows 23 to 36 in drawGrid, set only on non-phone
     * layouts by resetPageCount.
     */
    private int[] sectionWidths;
    /**
     * Holds the down time of the previous tap that landed in sellBounds or buyBounds; both areas
     * share it, so a tap on one and then the other within 500 ms also counts as a double tap.
     */
    private long lastTapTime = 0;//判连击用
    private long downTime = 0;//按下时间
    /**
     * Inclusive range of grid columns currently shown; keys 21 and 22 move firstColumn and
     * computeVisibleColumns derives lastColumn from it.
     */
    private int firstColumn = 0;
    private int lastColumn = 0;
    /**
     * True when every column from firstColumn onwards fits the width; key 22 only scrolls while
     * this is false.
     */
    private boolean allColumnsVisible = false;
    /**
     * Set by resetPageCount when the paired summary columns would not fit; drawGrid then draws all
     * 37 rows in its single three-column table.
     */
    private boolean overflow;

    public MarketQuotePage(Activity activity, View parent, int mParentCode, Rect2 rect) {
        super(activity, parent, mParentCode, rect);
        // pageType must be set before onPageLoaded, which chooses the placeholder grid by it.
        this.pageInfo.pageType = mParentCode;
        onPageLoaded();

        // The same guard appears in createBackReq and getData, so a timer is started only when
        // refreshTask is still null and AppConfig.canUse allows this page type.
        if (refreshTask == null && AppConfig.canUse(this.pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
    }

    //行情十档
    private void resetPageCount() {
        // Rows 0 to 9 hold the sell levels from ten down to one, rows 10 to 19 the buy levels from
        // one to ten, rows 20 to 22 the info block, rows 23 to 35 the summary and row 36 stays
        // empty; column 0 is the label, 1 the price, 2 the volume or value.
        cells = new String[37][3];
        labelColors = new int[cells.length][cells[0].length];

        for (int i = 0; i < labelColors.length; i++) {
            for (int j = 0; j < labelColors[i].length; j++) {
                labelColors[i][j] = textColor;
                cells[i][j] = "";
            }
        }

        // Every price colour in this method is computed by AppUtil.compareColor against
        // quoteValues[0], which row 29 also displays.
        long ZuoShou = quoteValues[0];
        cells[0][0] = "卖十";
        cells[1][0] = "卖九";
        cells[2][0] = "卖八";
        cells[3][0] = "卖七";
        cells[4][0] = "卖六";
        cells[5][0] = "卖五";
        cells[6][0] = "卖四";
        cells[7][0] = "卖三";
        cells[8][0] = "卖二";
        cells[9][0] = "卖一";

        cells[19][0] = "买十";
        cells[18][0] = "买九";
        cells[17][0] = "买八";
        cells[16][0] = "买七";
        cells[15][0] = "买六";
        cells[14][0] = "买五";
        cells[13][0] = "买四";
        cells[12][0] = "买三";
        cells[11][0] = "买二";
        cells[10][0] = "买一";

        // i moves by two per pass (once in the body, once in the header), reading price/volume
        // pairs from extraQuoteValues[0..9]: pass 1 fills row 15 from [0] and [1], pass 5 fills
        // row 19 from [8] and [9].
        for (int i = 0, count = 15; i < 10; i++, count += 1) {

            cells[count][1] = AppUtil.formatPrice(extraQuoteValues[i], false, true, subType, stockType);
            // The i++ inside the argument steps i from the price to its paired volume, which the
            // next line reads.
            labelColors[count][1] = AppUtil.compareColor(extraQuoteValues[i++], ZuoShou);
            // Volumes are shown divided by 100 with integer truncation, so 12345 shows as "123".
            cells[count][2] = Long.toString(extraQuoteValues[i] / 100L);
            labelColors[count][2] = -22016;
        }

        // Same pairing over extraQuoteValues[10..19], but count runs downwards: [10]/[11] fill row
        // 4 and [18]/[19] fill row 0, the outermost sell level.
        for (int i = 10, count = 4; i < 20; i++, count -= 1) {
            cells[count][1] = AppUtil.formatPrice(extraQuoteValues[i], false, true, subType, stockType);
            labelColors[count][1] = AppUtil.compareColor(extraQuoteValues[i++], ZuoShou);
            cells[count][2] = Long.toString(extraQuoteValues[i] / 100L);
            labelColors[count][2] = -22016;
        }

        // Rows 5 to 14, the five levels on each side nearest the price, come from quoteValues with
        // the price at one index and its volume at the next: rows 5 to 9 use 25, 23, 17, 15, 13
        // and rows 10 to 14 use 7, 9, 11, 19, 21.
        cells[5][1] = AppUtil.formatPrice(quoteValues[25], false, true, subType, stockType);
        labelColors[5][1] = AppUtil.compareColor(quoteValues[25], ZuoShou);
        cells[5][2] = Long.toString(quoteValues[26] / 100L);
        labelColors[5][2] = -22016;
        cells[6][1] = AppUtil.formatPrice(quoteValues[23], false, true, subType, stockType);
        labelColors[6][1] = AppUtil.compareColor(quoteValues[23], ZuoShou);
        cells[6][2] = Long.toString(quoteValues[24] / 100L);
        labelColors[6][2] = -22016;
        cells[7][1] = AppUtil.formatPrice(quoteValues[17], false, true, subType, stockType);
        labelColors[7][1] = AppUtil.compareColor(quoteValues[17], ZuoShou);
        cells[7][2] = Long.toString(quoteValues[18] / 100L);
        labelColors[7][2] = -22016;
        cells[8][1] = AppUtil.formatPrice(quoteValues[15], false, true, subType, stockType);
        labelColors[8][1] = AppUtil.compareColor(quoteValues[15], ZuoShou);
        cells[8][2] = Long.toString(quoteValues[16] / 100L);
        labelColors[8][2] = -22016;
        cells[9][1] = AppUtil.formatPrice(quoteValues[13], false, true, subType, stockType);
        labelColors[9][1] = AppUtil.compareColor(quoteValues[13], ZuoShou);
        cells[9][2] = Long.toString(quoteValues[14] / 100L);
        labelColors[9][2] = -22016;
        cells[10][1] = AppUtil.formatPrice(quoteValues[7], false, true, subType, stockType);
        labelColors[10][1] = AppUtil.compareColor(quoteValues[7], ZuoShou);
        cells[10][2] = Long.toString(quoteValues[8] / 100L);
        labelColors[10][2] = -22016;
        cells[11][1] = AppUtil.formatPrice(quoteValues[9], false, true, subType, stockType);
        labelColors[11][1] = AppUtil.compareColor(quoteValues[9], ZuoShou);
        cells[11][2] = Long.toString(quoteValues[10] / 100L);
        labelColors[11][2] = -22016;
        cells[12][1] = AppUtil.formatPrice(quoteValues[11], false, true, subType, stockType);
        labelColors[12][1] = AppUtil.compareColor(quoteValues[11], ZuoShou);
        cells[12][2] = Long.toString(quoteValues[12] / 100L);
        labelColors[12][2] = -22016;
        cells[13][1] = AppUtil.formatPrice(quoteValues[19], false, true, subType, stockType);
        labelColors[13][1] = AppUtil.compareColor(quoteValues[19], ZuoShou);
        cells[13][2] = Long.toString(quoteValues[20] / 100L);
        labelColors[13][2] = -22016;
        cells[14][1] = AppUtil.formatPrice(quoteValues[21], false, true, subType, stockType);
        labelColors[14][1] = AppUtil.compareColor(quoteValues[21], ZuoShou);
        cells[14][2] = Long.toString(quoteValues[22] / 100L);
        labelColors[14][2] = -22016;

        // Rows 20 to 22 only fill column 2; drawGrid passes these three values to drawInfoBlock
        // and skips these rows in its table.
        cells[20][0] = "最新";
        labelColors[20][0] = textColor;
        cells[20][2] = AppUtil.formatPrice(quoteValues[4], false, true, subType, stockType);
        labelColors[20][2] = AppUtil.compareColor(quoteValues[4], ZuoShou);
        cells[21][0] = "涨跌";
        labelColors[21][0] = textColor;
        cells[21][2] = AppUtil.formatPrice(quoteValues[29], false, false, subType, stockType);
        // The change is compared against zero, so its sign alone picks the colour.
        labelColors[21][2] = AppUtil.compareColor(quoteValues[29], 0L);
        cells[22][0] = "幅度";
        labelColors[22][0] = textColor;
        cells[22][2] = AppUtil.formatPercent(quoteValues[30], 10000, false);
        // Column 1 of row 22 is never written after the fill loop, so this copies textColor.
        labelColors[22][2] = labelColors[22][1];
        cells[23][0] = "换手";
        labelColors[23][0] = textColor;
        cells[23][2] = AppUtil.formatPercent(quoteValues[34], 10000, false);
        labelColors[23][2] = -22016;
        cells[24][0] = "现手";
        labelColors[24][0] = textColor;
        cells[24][2] = Long.toString(quoteValues[27] / 100L);
        labelColors[24][2] = -22016;
        cells[25][0] = "总手";
        labelColors[25][0] = textColor;
        cells[25][2] = Long.toString(quoteValues[5] / 100L);
        labelColors[25][2] = -22016;
        cells[26][0] = "总额";
        labelColors[26][0] = textColor;
        // quoteValues[6] is divided by 10 before formatting as a price.
        cells[26][2] = AppUtil.formatPrice(quoteValues[6] / 10L, false, true, subType, stockType);
        labelColors[26][2] = -15597569;

        cells[27][0] = "均价";
        labelColors[27][0] = textColor;
        cells[27][2] = AppUtil.formatPrice(quoteValues[28], false, true, subType, stockType);
        labelColors[27][2] = AppUtil.compareColor(quoteValues[28], ZuoShou);
        cells[28][0] = "开盘";
        labelColors[28][0] = textColor;
        cells[28][2] = AppUtil.formatPrice(quoteValues[1], false, true, subType, stockType);
        labelColors[28][2] = AppUtil.compareColor(quoteValues[1], ZuoShou);
        cells[29][0] = "昨收";
        labelColors[29][0] = textColor;
        cells[29][2] = AppUtil.formatPrice(quoteValues[0], false, true, subType, stockType);
        labelColors[29][2] = AppUtil.compareColor(quoteValues[0], ZuoShou);
        cells[30][0] = "最高";
        labelColors[30][0] = textColor;
        cells[30][2] = AppUtil.formatPrice(quoteValues[2], false, true, subType, stockType);
        labelColors[30][2] = AppUtil.compareColor(quoteValues[2], ZuoShou);
        cells[31][0] = "最低";
        labelColors[31][0] = textColor;
        cells[31][2] = AppUtil.formatPrice(quoteValues[3], false, true, subType, stockType);
        labelColors[31][2] = AppUtil.compareColor(quoteValues[3], ZuoShou);

        // SellHand sums the volumes displayed in rows 10 to 19, and BuyHand those displayed in
        // rows 0 to 9.
        long SellHand = quoteValues[8] + quoteValues[10] + quoteValues[12] + quoteValues[20] + quoteValues[22] + extraQuoteValues[1] + extraQuoteValues[3] + extraQuoteValues[5] + extraQuoteValues[7] + extraQuoteValues[9];
        long BuyHand = quoteValues[14] + quoteValues[16] + quoteValues[18] + quoteValues[24] + quoteValues[26] + extraQuoteValues[11] + extraQuoteValues[13] + extraQuoteValues[15] + extraQuoteValues[17] + extraQuoteValues[19];
        // A zero total leaves quoteValues[31] as it was instead of dividing by zero.
        if ((SellHand + BuyHand) != 0) {
            // Both branches give the difference on a 10000 scale; the large branch divides the
            // total by 100 first to keep the product small. Example: 30000 against 10000 gives
            // 20000 * 100 / 400 = 5000, and 300 against 100 gives 200 * 10000 / 400 = 5000 too.
            if (Math.abs(SellHand - BuyHand) > 10000) {
                quoteValues[31] = (SellHand - BuyHand) * 100 / ((SellHand + BuyHand) / 100);
            } else {
                quoteValues[31] = (SellHand - BuyHand) * 1000 * 10 / (SellHand + BuyHand);
            }
        }
        // The raw difference is stored; row 33 shows it divided by 100.
        quoteValues[32] = SellHand - BuyHand;

        //振幅
        if (quoteValues[0] != 0) {
            // Range of high minus low on the same 10000 scale, skipped when quoteValues[0] is
            // zero; high 1100, low 1000 and quoteValues[0] 1000 give 1000.
            quoteValues[33] = (quoteValues[2] - quoteValues[3]) * 1000 * 10 / quoteValues[0];
        }

        cells[32][0] = "委比";
        labelColors[32][0] = textColor;
        cells[32][2] = AppUtil.formatPercent(quoteValues[31], 10000, false);
        labelColors[32][2] = AppUtil.compareColor(quoteValues[31], 0L);
        cells[33][0] = "委差";
        labelColors[33][0] = textColor;
        cells[33][2] = Long.toString(quoteValues[32] / 100L);
        // Row 34 column 1 is never written after the fill loop, so the value takes textColor.
        labelColors[33][2] = labelColors[34][1];
        cells[34][0] = "内盘";//卖盘
        labelColors[34][0] = textColor;
        cells[34][2] = Long.toString(quoteValues[35] / 100L);
        labelColors[34][2] = AppUtil.downColor;
        cells[35][0] = "外盘";//买盘
        labelColors[35][0] = textColor;
        cells[35][2] = Long.toString(quoteValues[36] / 100L);
        labelColors[35][2] = AppUtil.upColor;

        // Pad layouts size the summary pairs; phones draw through drawTickList and never use
        // sectionWidths.
        if (!AppConfig.config.isPhone) {
            sectionWidths = new int[4];
            Arrays.fill(sectionWidths, painter.measureWidth(cells[35][0]));

            // leftMax reserves twice the label width for the two label columns in the width budget
            // below.
            int leftMax = sectionWidths[0] * 2;

            for (int i = 23; i < cells.length; i++) {
                int w = painter.measureWidth(cells[35][2]);

                if ((i % 2 == 0) && w > sectionWidths[1]) {
                    sectionWidths[0] = w;
                } else if ((i % 2 > 0) && (w > sectionWidths[3])) {
                    sectionWidths[1] = w;
                }
            }

            // 6 * 3 reserves the three 6 px gaps; the rest is split four ways. If all four widths
            // end at 40 and the width is 600, extraTotal is 600 - 18 - 40 - 40 - 80 = 422 and each
            // width grows by 105.
            int extraTotal = (getAvailableWidth() - 6 * 3) - sectionWidths[1] - sectionWidths[3] - leftMax;
            int inc = extraTotal / 4;

            // A negative share means the pairs cannot fit, so widths stay unpadded and drawGrid
            // lists the summary in its table instead.
            overflow = inc < 0;

            if (!overflow) {
                for (int i = 0; i < sectionWidths.length; i++)
                    sectionWidths[i] += inc;
            }

        }
    }

    /**
     * Draws the pad ten-level quote and returns the baseline after the last row. drawInfoBlock
     * shows rows 20 to 22 first, the twenty book levels follow, and rows 23 to 36 come either in
     * the same three-column table when overflow is set or as label/value pairs using
     * sectionWidths.
     */
    private synchronized int drawGrid(Painter painter, int row, int column, int columnEnd, String[][] cells) {
        // onDraw calls this only on non-phone layouts, so the non-zero positions below always
        // apply there.
        int columnStart = 0;
        int priceColumn = 0;
        int columnEndsMarginRight = 0;
        if (!AppConfig.config.isPhone) {
            columnStart = 6;
            priceColumn = getAvailableWidth() * 3 / 5;
            columnEndsMarginRight = getAvailableWidth() - 6;
        }
        // Subtracting the scroll offset moves all content up as the page scrolls.
        int startY = row + (0 - getScrollOffset() + 0);

        if (!AppConfig.config.isPhone) {
            drawSeparator(painter, 3, 0);
        }
        int[] heights = drawInfoBlock(painter, cells[20][2], cells[21][2], cells[22][2], labelColors[20][2], 6, startY, 24);

        int spacing;
        if (heights[0] > 0) {
            // The gap added to each line is heights[0] capped at 6 px, or zero when heights[0] is
            // not positive.
            spacing = heights[0] > 6 ? 6 : heights[0];
        } else {
            spacing = 0;
        }

        int lineHeight = getTextLineHeight() + spacing;
        int y = heights[1] + lineHeight;
        painter.setColor(-13948117);
        painter.drawLine(columnStart, y - getTextLineHeight(), columnEndsMarginRight, y - getTextLineHeight());

        int x = 0;
        // Without overflow the loop stops at row 20; with overflow it runs through all rows,
        // jumping from 20 to 23 because drawInfoBlock already showed rows 20 to 22.
        for (int l = 0; l < (overflow ? cells.length : 20); l++) {
            if (l == 20) {
                l += 3;
            }
            int usedWidth = 0;

            // Column 0 is left-aligned at columnStart, column 1 right-aligned at three fifths of
            // the width and column 2 right-aligned at the right margin, so positions depend on the
            // column index rather than on the measured widths.
            for (int start = firstColumn; start <= lastColumn; start++) {
                painter.setColor(labelColors[l][start]);
                int w = visibleColumnWidths[start - firstColumn];

                if (start == 0) {
                    x = columnStart;
                } else if (start == 1) {
                    x = priceColumn;
                } else {
                    x = columnEndsMarginRight;
                }

                painter.drawTextAligned(cells[l][start], x, y, start != 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                usedWidth += w;

            }
            // After row 9 (the last sell level) the sell area spans from the top to this baseline;
            // after row 19 the buy area starts at sellBounds.bottom, which row 9 has set earlier
            // in the same pass. onTouchEvent hit-tests both.
            if (l == 9) {
                sellBounds = new Rect2(0, 0 - getScrollOffset() + 0, getAvailableWidth(), y);
                painter.setColor(-13948117);
                painter.drawLine(columnStart, y + spacing, columnEndsMarginRight, y + spacing);

            } else if (l == 19) {
                buyBounds = new Rect2(0, sellBounds.bottom, getAvailableWidth(), y);
                painter.setColor(-13948117);
                painter.drawLine(columnStart, y + spacing, columnEndsMarginRight, y + spacing);
            }
            y += lineHeight;

        }

        // Rows 23 to 36 are drawn two per line: an odd row starts at x = 6 and the following even
        // row continues from where it ended, after which y advances. So 23/24, 25/26 up to 35/36
        // share lines.
        if (!overflow) {
            for (int l = 23; l < cells.length; l++) {
                if (l % 2 != 0) {
                    x = 6;
                }

                // col steps 0 then 2, so only the label and value columns are drawn; each value is
                // right-aligned at the end of its section.
                for (int col = 0; col < 3; col += 2) {
                    painter.setColor(labelColors[l][col]);
                    painter.drawTextAligned(cells[l][col], x, y, col > 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);

                    if (col == 0) {
                        x += l % 2 != 0 ? sectionWidths[0] + sectionWidths[1] : sectionWidths[2] + sectionWidths[3];
                    }
                }

                x += 6;

                if (l % 2 == 0) {
                    y += lineHeight;
                }
            }
        }

        return y;
    }

    /**
     * Greedy word wrap: a word starts a new line when the current line plus the word, a space and
     * a 6 px margin would exceed the width. Null or empty input gives an empty Vector; the single
     * empty string from onPageLoaded gives one line holding a single space.
     */
    private Vector<String> wrapText(String[] words) {
        Vector<String> lines;
        if (words != null && words.length != 0) {
            lines = new Vector<String>();
            String line = "";
            for (int i = 0; i < words.length; i++) {
                // If the first word alone is too wide, the empty starting line is added before it.
                if (measureText(line + words[i] + " ") + 6.0F > getAvailableWidth()) {
                    lines.addElement(line);
                    line = "";
                }
                line = line + words[i] + " ";
            }

            if (!line.equals("")) {
                lines.addElement(line);
            }
        } else {
            lines = new Vector<String>();
        }
        return lines;
    }

    /**
     * Returns, per column, the widest measured text plus 6 px, counting null cells as 0; null
     * input returns null. The column count comes from rows[0], so rows must have at least one row
     * and no row may be shorter than the first.
     */
    private int[] computeColumnWidths(String[][] rows) {
        int[] widths = null;
        if (rows != null) {
            widths = new int[rows[0].length];
            int col = 0;
            while (col < widths.length) {
                widths[col] = 0;
                int row = 0;
                while (row < rows.length) {
                    int width = (rows[row][col] == null ? 0 : measureText(rows[row][col]) + 6);

                    if (width > widths[col]) {

                        widths[col] = width;
                    }
                    row++;
                }
                col++;
            }
        }
        return widths;
    }

    /**
     * Adds column widths from firstColumn until one would pass the available width, sets
     * lastColumn to the column before it, and spreads the unused width evenly minus 3 px. Example:
     * widths {100, 150, 120}, width 300, firstColumn 0: the sum reaches 370 at column 2, so
     * lastColumn is 1, the slack 50 gives (50 / 2) - 3 = 22, and the result is {122, 172}.
     */
    private int[] computeVisibleColumns(int[] mCpls) {
        allColumnsVisible = true;
        int i = firstColumn;
        int i2 = 0;
        while (i < mCpls.length) {
            i2 += mCpls[i];
            if (i2 > getAvailableWidth()) {
                lastColumn = i - 1;
                i2 -= mCpls[i];
                allColumnsVisible = false;
                break;
            }
            i++;
        }
        // When the loop ends without overflowing, every remaining column fits and lastColumn is
        // the last index.
        if (allColumnsVisible) {
            lastColumn = mCpls.length - 1;
        }
        int[] visible = new int[((lastColumn - firstColumn) + 1)];
        int inc = (getAvailableWidth() - i2) / visible.length - 3;
        for (int k = 0; k < visible.length; k++) {
            visible[k] = mCpls[firstColumn + k] + inc;
        }
        return visible;
    }

    /**
     * Shortens a digit string: more than 8 digits become hundred-millions with two decimals
     * ("1234567890" gives "12.34亿"), 6 to 8 digits drop the last four ("123456" gives "12万"), and
     * up to 5 digits are returned unchanged. The argument must not be null.
     */
    private String formatAmount(String mVol) {
        if (mVol.length() > 8) {
            mVol = mVol.substring(0, mVol.length() - 8) + "." + mVol.substring(mVol.length() - 8, mVol.length() - 6) + "亿";
        } else if (mVol.length() > 5) {
            mVol = mVol.substring(0, mVol.length() - 4) + "万";

        }
        return mVol;
    }

    /**
     * Phone layout of page 1250: the left half shows the sell and buy queues, each under its
     * header row, and the right half lists the twenty price levels from labels.
     */
    private synchronized void drawDepthTable(Painter painter) {
        int availableWidth = getAvailableWidth() / 2;
        // Cells are sized to fit five digits; availableWidth is already half the view.
        int cellWidth = measureText("88888");

        int perRow = availableWidth / cellWidth;

        // If the remainder is more than half a cell, one more cell is squeezed in and all cells
        // narrowed. Example: half width 200 and cell 55 give 3 cells with remainder 35 > 27, so 4
        // cells of 50 px.
        if (availableWidth % cellWidth > cellWidth / 2) {
            perRow++;
            cellWidth = availableWidth / perRow;
        }

        int textHeight = getTextLineHeight() + 3;
        disableAntiAlias();
        painter.setColor(-13948117);
        // Frame: a vertical divider at the half-width line, and horizontal lines at the top and at
        // the bottom of the 20-row table.
        painter.drawLine(viewRect.left + availableWidth - 1, 0, viewRect.left + availableWidth - 1, 20 * textHeight);
        painter.drawLine(0, 1, viewRect.getWidth(), 1);
        painter.drawLine(0, 20 * textHeight, viewRect.getWidth(), 20 * textHeight);
        setTextPaint();
        int sellHeaderX = 0;

        int sellY = 0 + textHeight;

        // Row 4 of the 1250 grid is the sell header; its cells are spaced by an equal share of the
        // width left after their text.
        if (cells != null && cells.length > 4) {
            String str = "";
            for (int i = 0; i < cells[4].length; i++) {
                str = str + cells[4][i];
            }

            int headerGap = (availableWidth - measureText(str)) / cells[4].length;

            for (int i = 0; i < cells[4].length; i++) {
                painter.setColor(cellColors[4][i]);
                painter.drawTextAligned(cells[4][i], sellHeaderX, sellY - 3, Paint.Align.LEFT);

                sellHeaderX += measureText(cells[4][i]) + headerGap;
            }
        }

        disableAntiAlias();
        painter.setColor(-13948117);
        painter.drawLine(0, sellY, availableWidth, sellY);
        setTextPaint();
        sellY += textHeight;
        painter.setColor(AppUtil.downColor);

        // The sell queue starts two rows down and is capped at nine rows, which keeps it above the
        // buy section fixed at row 10.
        if (this.sellQueue != null) {
            int x = 0;

            // Shows at most nine rows of the sell queue. Each entry is right-aligned at the end of
            // its cell, and the row wraps every perRow entries.
            for (int i = 0; i < Math.min(9 * perRow, this.sellQueue.length); i++) {
                x += cellWidth - 3;
                painter.drawTextAligned(this.sellQueue[i], x, sellY - 3, Paint.Align.RIGHT);
                // The i > 0 test keeps a row with a single entry per row (perRow == 1) from wrapping
                // after the first entry.
                if (i > 0 && (i + 1) % perRow == 0) {
                    sellY += textHeight;
                    x = 0;
                }
            }
        }

        disableAntiAlias();
        // The buy section always starts at row 10, however many sell rows were drawn.
        int buyY = textHeight * 10;
        painter.setColor(-13948117);
        painter.drawLine(0, buyY, availableWidth, buyY);
        setTextPaint();
        int buyHeaderX = 0;
        buyY += textHeight;
        painter.setColor(AppUtil.upColor);

        if (cells != null && cells.length > 4) {
            String str = "";
            for (int i = 0; i < cells[3].length; i++) {
                str = str + cells[3][i];
            }

            int headerGap = (availableWidth - measureText(str)) / cells[3].length;

            for (int i = 0; i < cells[3].length; i++) {
                painter.setColor(cellColors[3][i]);
                painter.drawTextAligned(cells[3][i], buyHeaderX, buyY - 3, Paint.Align.LEFT);

                buyHeaderX += measureText(cells[3][i]) + headerGap;
            }
        }

        disableAntiAlias();
        painter.setColor(-13948117);
        painter.drawLine(0, buyY, availableWidth, buyY);
        setTextPaint();
        buyY += textHeight;
        painter.setColor(AppUtil.upColor);
        if (this.buyQueue != null) {
            int x = 0;

            // The buy queue is capped at nine rows too, filling the space down to the bottom line
            // at row 20.
            for (int i = 0; i < Math.min(9 * perRow, this.buyQueue.length); i++) {
                x += cellWidth - 3;
                painter.drawTextAligned(this.buyQueue[i], x, buyY - 3, Paint.Align.RIGHT);
                if (i > 0 && (i + 1) % perRow == 0) {
                    buyY += textHeight;
                    x = 0;
                }
            }
        }

        disableAntiAlias();
        int dividerY = textHeight * 10;

        painter.setColor(-13948117);
        painter.drawLine(0, dividerY, availableWidth, dividerY);
        // Right half: labels[l][0] is the price and labels[l][1] the volume of level l, coloured
        // by labelColors row l; a value starting with "-" shows as "--" for the price and "0" for
        // the volume.
        if (this.labels != null) {
            setTextPaint();
            int columnWidth = availableWidth / 3;
            String[] levelNames = new String[]{"卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十"};
            int y = textHeight;
            for (int l = 0; l < 20; l++) {
                painter.setColor(this.labelColors[l][0]);

                painter.drawTextAligned(levelNames[l], availableWidth, y - 3, Paint.Align.LEFT);

                painter.setColor(this.labelColors[l][1]);
                String value = this.labels[l][0].startsWith("-") ? "--" : this.labels[l][0];

                painter.drawTextAligned(value, availableWidth + columnWidth, y - 3, Paint.Align.LEFT);

                painter.setColor(this.labelColors[l][2]);
                value = this.labels[l][1].startsWith("-") ? "0" : this.labels[l][1];

                // The volume is right-aligned 3 px inside the right edge, which is availableWidth
                // plus three columns.
                painter.drawTextAligned(value, (columnWidth * 3) + availableWidth - 3, y - 3, Paint.Align.RIGHT);

                // A separator under row 9 divides the sell levels from the buy levels.
                if (l == 9) {
                    disableAntiAlias();

                    painter.setColor(-13948117);

                    painter.drawLine(availableWidth, y, availableWidth * 2, y);
                    setTextPaint();
                }

                y += textHeight;
            }
        }
    }

    /**
     * Pad layout of page 1250: the sell queue in the left half and the buy queue in the right
     * half, each with a title and header row, over ruled lines.
     */
    private synchronized void drawQueues(Painter painter) {
        int buyIndex = 0;
        int cellWidth = measureText("88888");

        // perRow counts queue cells per half, since each half gets half the width.
        int perRow = getAvailableWidth() / (cellWidth * 2);

        // Rows is the larger queue's line count (integer division, at least 1) plus 2; with width
        // 800 and cells of 50 px, perRow is 8, a sell queue of 30 gives 3 and a buy queue of 5
        // gives 1, so rows is 5.
        int rows = Math.max(buyQueue == null ? 1 : Math.max(buyQueue.length / perRow, 1),
                sellQueue != null ? Math.max(sellQueue.length / perRow, 1) : 1) + 2;

        int textLineHeight = getTextLineHeight();

        int y = 3 - getScrollOffset();

        disableAntiAlias();
        painter.setColor(AppConfig.config.isPhone ? -13948117 : AppUtil.normalColor);
        painter.drawRect(0, y, viewRect.getWidth(), pageBounds.bottom - y);
        painter.drawLine(viewRect.getWidth() / 2, y, viewRect.getWidth() / 2, pageBounds.bottom);

        // The ruled lines run rows + 3 times below the top, one per text line.
        for (int i = 0; i < rows + 3; i++) {
            y += textLineHeight;
            painter.drawLine(0, y, viewRect.getWidth() - 3, y);
        }

        setTextPaint();
        // Both halves start one line down and move with the scroll offset.
        int sellY = textLineHeight - getScrollOffset();
        painter.setColor(-22016);
        painter.drawTextAligned("委卖队列", 3, sellY, Paint.Align.LEFT);
        sellY += textLineHeight;

        // Header cells on this layout are placed at fixed steps of an eighth of the view width.
        if (cells != null && cells.length > 4) {
            int step = viewRect.getWidth() / 8;
            int x = 3;

            for (int i = 0; i < cells[4].length; i++) {
                painter.setColor(cellColors[4][i]);
                painter.drawTextAligned(cells[4][i], x, sellY, Paint.Align.LEFT);

                x += step;
            }
        }

        sellY += textLineHeight;
        painter.setColor(AppUtil.downColor);

        // Unlike drawDepthTable, the pad queue has no row cap; it wraps every perRow entries and
        // continues down.
        if (sellQueue != null) {
            int x = 0;

            for (int i = 0; i < sellQueue.length; i++) {
                x += cellWidth - 3;
                painter.drawTextAligned(sellQueue[i], x, sellY, Paint.Align.RIGHT);
                if (i > 0 && (i + 1) % perRow == 0) {
                    sellY += textLineHeight;
                    x = 0;
                }
            }
        }

        // The buy side mirrors the sell side starting 3 px right of the centre line.
        int x = viewRect.getWidth() / 2 + 3;
        int buyY = textLineHeight - getScrollOffset();
        painter.setColor(-22016);
        painter.drawTextAligned("委买队列", x, buyY, Paint.Align.LEFT);
        buyY += textLineHeight;
        if (cells != null && cells.length > 4) {
            int step = viewRect.getWidth() / 8;

            for (int i = 0; i < cells[3].length; i++) {

                painter.setColor(cellColors[3][i]);
                painter.drawTextAligned(cells[3][i], x, buyY, Paint.Align.LEFT);

                x += step;
            }
        }

        // x2 restarts at the centre line after every wrap, so the buy cells stay in the right
        // half.
        int x2 = viewRect.getWidth() / 2;
        buyY += textLineHeight;
        painter.setColor(AppUtil.upColor);
        if (buyQueue != null) {
            for (; buyIndex < buyQueue.length; buyIndex++) {
                x2 += cellWidth - 3;
                painter.drawTextAligned(buyQueue[buyIndex], x2, buyY, Paint.Align.RIGHT);
                if (buyIndex > 0 && (buyIndex + 1) % perRow == 0) {
                    buyY += textLineHeight;
                    x2 = viewRect.getWidth() / 2;
                }
            }
        }
    }

    /**
     * Page 1252 layout: a pie of the eight order-size shares at the top left, the level-2 list
     * beside it, and below them a ruled table with buy totals in the left half (columns 0 to 2)
     * and sell totals in the right half (columns 3 to 5).
     */
    private synchronized void drawBigOrderMonitor(Painter painter) {
        if (cells != null) {
            disableAntiAlias();
            int width = viewRect.getWidth() / 6;
            int length = cells.length;

            int textLineHeight = getTextLineHeight() + 6;
            int rows;
            // rows is the level-2 row count, but never less than 5.
            if (pageInfo.level2Data != null) {
                if (pageInfo.level2Data.length < 5) {
                    rows = 5;
                } else {
                    rows = pageInfo.level2Data.length;
                }
            } else {
                rows = 5;
            }

            int interval = Math.min(textLineHeight * rows, getAvailableWidth() / 2);
            if (getViewHeight() - textLineHeight * length > interval) {
                interval = Math.min(getViewHeight() - textLineHeight * length, getAvailableWidth() * 2 / 5);
            }

            // The table begins just under the top area and scrolls with the page.
            int lineY = interval + 3 - getScrollOffset();
            disableAntiAlias();
            painter.setColor(AppConfig.config.isPhone ? -13948117 : AppUtil.normalColor);

            if (AppConfig.config.isPhone) {
                painter.drawLine(0, lineY, viewRect.getWidth(), lineY);
                painter.drawLine(viewRect.getWidth() / 2, lineY, viewRect.getWidth() / 2, (textLineHeight * 6) + lineY);

                // One ruled line per row of cells; the centre divider spans only the header plus
                // five total rows.
                for (int i = 0; i < length; i++) {
                    lineY += textLineHeight;
                    painter.drawLine(0, lineY, viewRect.getWidth() - 3, lineY);
                }
            } else {
                painter.drawRect(0, lineY, viewRect.getWidth(), pageBounds.bottom - lineY);
                painter.drawLine(viewRect.getWidth() / 2, lineY, viewRect.getWidth() / 2, (textLineHeight * 6) + lineY);

                for (int i = 0; i < length; i++) {
                    lineY += textLineHeight;
                    painter.drawLine(0, lineY, viewRect.getWidth() - 3, lineY);
                }
            }

            setTextPaint();
            int leftCenter = viewRect.getWidth() / 4;
            // Each half's title is centred over its half, one line below the top area.
            int i19 = interval + textLineHeight - getScrollOffset();
            painter.setColor(-22016);
            painter.drawTextAligned(this.cells[0][1], leftCenter, i19 - 3, Paint.Align.CENTER);
            int i2 = i19 + textLineHeight;

            // width2 and i21 are the x positions of the amount and percentage columns, a sixth of
            // the view apart.
            int width2 = 3 + width;
            int i21 = width2 + width;

            // Eight slice colours: 0 to 3 for left rows 2 to 5 and 4 to 7 for right rows 2 to 5,
            // shared by the swatches in the table and the pie below.
            int[] iArr = new int[]{5246762, 209787968, 11874408, 14173059, 537905, 1403494, 2205853, 3002042};

            if (this.cells != null) {
                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[1][0], 3, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[1][1]), width2, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[1][2], i21, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                // Rows 2 to 5 get a colour swatch before the label, which is shifted right by
                // textLineHeight to leave room for it; row 1 has no swatch.
                painter.fillRect(3, (i2 - textLineHeight) + 6, (3 + textLineHeight) - 3, i2, iArr[0]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[2][0], 3 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[2][1]), width2, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[2][2], i21, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(3, (i2 - textLineHeight) + 6, (3 + textLineHeight) - 3, i2, iArr[1]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[3][0], 3 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[3][1]), width2, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[3][2], i21, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(3, (i2 - textLineHeight) + 6, (3 + textLineHeight) - 3, i2, iArr[2]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[4][0], 3 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[4][1]), width2, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[4][2], i21, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(3, (i2 - textLineHeight) + 6, (3 + textLineHeight) - 3, i2, iArr[3]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[5][0], 3 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[5][1]), width2, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[5][2], i21, i2 - 3, Paint.Align.LEFT);
            }

            // The right half repeats the layout for columns 3 to 5 starting 3 px right of the
            // centre line.
            int i13 = (viewRect.getWidth() * 3) / 4;
            int i12 = interval + textLineHeight - getScrollOffset();
            painter.setColor(-22016);
            painter.drawTextAligned(this.cells[0][4], i13, i12 - 3, Paint.Align.CENTER);

            i2 = i12 + textLineHeight;
            int i26 = (viewRect.getWidth() / 2) + 3;
            int i27 = i26 + width;
            int i28 = width + i27;
            if (this.cells != null) {
                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[1][3], i26, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[1][4]), i27, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[1][5], i28, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(i26, (i2 - textLineHeight) + 6, (i26 + textLineHeight) - 3, i2, iArr[4]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[2][3], i26 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[2][4]), i27, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[2][5], i28, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(i26, (i2 - textLineHeight) + 6, (i26 + textLineHeight) - 3, i2, iArr[5]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[3][3], i26 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[3][4]), i27, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[3][5], i28, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(i26, (i2 - textLineHeight) + 6, (i26 + textLineHeight) - 3, i2, iArr[6]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[4][3], i26 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[4][4]), i27, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[4][5], i28, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
                painter.fillRect(i26, (i2 - textLineHeight) + 6, (i26 + textLineHeight) - 3, i2, iArr[7]);

                painter.setColor(textColor);
                painter.drawTextAligned(this.cells[5][3], i26 + textLineHeight, i2 - 3, Paint.Align.LEFT);

                painter.setColor(-22016);
                painter.drawTextAligned(formatAmount(this.cells[5][4]), i27, i2 - 3, Paint.Align.LEFT);

                painter.drawTextAligned(this.cells[5][5], i28, i2 - 3, Paint.Align.LEFT);

                i2 += textLineHeight;
            }

            // iArr2 holds the list's three column widths; a cell replaces the width only when it
            // is wider than the stored width, which already includes the 10 px pad.
            int[] iArr2 = new int[]{0, 0, 0};
            if (pageInfo.level2Data != null) {
                int listTop = textLineHeight + 3 - getScrollOffset();

                for (int col = 0; col < 3; col++) {
                    for (int r = 0; r < pageInfo.level2Data.length; r++) {
                        if (iArr2[col] < measureText(pageInfo.level2Data[r][col])) {
                            iArr2[col] = measureText(pageInfo.level2Data[r][col]) + 10;
                        }
                    }
                }

                int total = iArr2[0] + iArr2[1] + iArr2[2];
                int listLeft;
                // A narrow list is padded by a third of the slack per column and starts at the
                // centre; a wide one is placed so it ends at the right edge.
                if (total < getAvailableWidth() / 2) {
                    int extra = (getAvailableWidth() / 2 - total) / 3;
                    iArr2[0] += extra;
                    iArr2[1] += extra;
                    iArr2[2] = extra + iArr2[2];
                    listLeft = getAvailableWidth() / 2;
                } else {
                    listLeft = getAvailableWidth() - total;
                }

                int y = listTop - 3;
                // Only as many list rows as fit in the top area are drawn.
                int count = Math.min(interval / textLineHeight, pageInfo.level2Data.length);

                int i5 = 0;
                while (i5 < count) {
                    // Any exception, such as a short row or levelColors still null because BinData
                    // was absent, stops the list at that row.
                    try {
                        painter.setColor(textColor);
                        painter.drawTextAligned(pageInfo.level2Data[i5][0], listLeft + 3, y, Paint.Align.LEFT);

                        // Row colours come from pageInfo.levelColors, which parseGridResponse
                        // reads one byte per row from BinData.
                        painter.setColor(pageInfo.levelColors[i5]);
                        painter.drawTextAligned(pageInfo.level2Data[i5][1], iArr2[0] + listLeft + 3, y, Paint.Align.LEFT);

                        painter.drawTextAligned(pageInfo.level2Data[i5][2], viewRect.getWidth() - 6, y, Paint.Align.RIGHT);

                        y += textLineHeight;
                        i5++;
                    } catch (Exception ex) {
                        break;
                    }
                }
            }

            // The pie uses the same height rule as interval, then shrinks to the width left beside
            // the list columns.
            int pieTop = 3 - getScrollOffset();

            int pieSize = Math.min(textLineHeight * rows, getAvailableWidth() / 2);

            if (getViewHeight() - textLineHeight * length > pieSize) {
                pieSize = Math.min(getViewHeight() - textLineHeight * length, getAvailableWidth() * 2 / 5);
            }

            if (iArr2 != null) {
                pieSize = Math.min(pieSize, getAvailableWidth() - (iArr2[0] + iArr2[1] + iArr2[2]));
            }

            // allZero stays true only when every left and right percentage from row 2 on reads
            // "0.00%".
            boolean allZero = true;
            for (int i = 2; i < cells.length; i++) {
                if (!cells[i][2].equals("0.00%") || !cells[i][5].equals("0.00%")) {
                    allZero = false;
                    break;
                }
            }

            float[] fArr = new float[8];
            String[] strArr2 = new String[8];
            if (!allZero) {
                for (int i = 2; i < cells.length; i++) {
                    // Rows 2 to 5 fill left slices 0 to 3 and right slices 4 to 7, so cells may
                    // have at most six rows here. The percent sign is stripped and the value
                    // scaled to degrees: "12.34%" gives 44.42.
                    fArr[i - 2] = Float.parseFloat(cells[i][2].substring(0, cells[i][2].length() - 1)) * 360.0f / 100.0f;

                    fArr[i + 2] = Float.parseFloat(cells[i][5].substring(0, cells[i][5].length() - 1)) * 360.0f / 100.0f;

                    strArr2[i - 2] = cells[i][2];

                    strArr2[i + 2] = cells[i][5];
                }
            } else {
                for (int i = 2; i < cells.length; i++) {
                    fArr[i - 2] = (360.0f * 12.5f) / 100.0f;

                    fArr[i + 2] = (360.0f * 12.5f) / 100.0f;

                    strArr2[i - 2] = 12.5f + "";

                    strArr2[i + 2] = 12.5f + "";
                }
            }

            // Slices start at -90 degrees and each start adds the truncated sweep of the one
            // before, so truncation leaves no gaps.
            int startAngle = -90;
            for (int i = 0; i < 8; i++) {
                if (i >= 1) {
                    startAngle += (int) fArr[i - 1];
                }
                // The last slice sweeps to 270, closing the circle at 360 degrees past the start
                // whatever the truncation lost. With eight 45-degree slices, the last starts at
                // 225 and sweeps 45.
                int sweep = i < 7 ? (int) fArr[i] : 270 - startAngle;
                painter.setColor(iArr[i]);
                painter.drawArc(new Rect2(3, pieTop, 3 + pieSize, pieTop + pieSize), startAngle, sweep, true);
            }
        }
    }

    /**
     * Page 1258: level2Data must have five rows and a four-column header row; row 0 holds column
     * titles, row 1 a summary shown in three bands at the top left, rows 2 to 4 feed the pie at
     * the top right and the table in the bottom half.
     */
    private synchronized void drawPieCharts(Painter painter) {
        //画饼图
        if (pageInfo.level2Data != null && pageInfo.level2Data.length == 5 && pageInfo.level2Data[0].length == 4) {
            setTextPaint();
            painter.setColor(AppConfig.config.isPhone ? AppUtil.colorLimit : AppUtil.normalColor);
            painter.drawLine(0, 2, viewRect.getWidth(), 2);
            // The top half is split vertically at the centre, and its left half into three bands a
            // sixth of the view high.
            int height = viewRect.getHeight() / 2;
            painter.drawLine(0, height, viewRect.getWidth(), height);
            int middle = viewRect.getWidth() / 2;
            painter.drawDashedLine(middle, 2, middle, height);
            int row1 = viewRect.getHeight() / 6;
            painter.drawDashedLine(0, row1, viewRect.getWidth() / 2, row1);
            int row2 = row1 + row1;
            painter.drawDashedLine(0, row2, viewRect.getWidth() / 2, row2);
            int[] iArr = new int[]{10682882, 12256260, 16591407, 31235, 232198, 1956386};
            int textHeight = getTextLineHeight();
            int margin = appContext.scaleDp(5);
            int rowHeight = viewRect.getHeight() / 12;

            int y = rowHeight - (rowHeight - textHeight) / 2;
            painter.setColor(textColor);
            // Band 1 titles the summary with header column 1, shows swatches 0 and 1 and the value
            // in the up colour; band 2 uses header column 2, swatches 3 and 4 and the down colour.
            painter.drawTextAligned(pageInfo.level2Data[1][0] + pageInfo.level2Data[0][1], margin, y, Paint.Align.LEFT);
            int x = margin + margin;
            y += rowHeight;
            painter.fillRect(x, y - textHeight, x + textHeight, y, iArr[0]);
            x += textHeight + margin;
            painter.fillRect(x, y - textHeight, x + textHeight, y, iArr[1]);
            painter.setColor(AppUtil.upColor);
            painter.drawTextAligned(pageInfo.level2Data[1][1], textHeight + margin + x, y, Paint.Align.LEFT);

            y = rowHeight * 2 + rowHeight - (rowHeight - textHeight) / 2;
            painter.setColor(textColor);
            painter.drawTextAligned(pageInfo.level2Data[1][0] + pageInfo.level2Data[0][2], margin, y, Paint.Align.LEFT);
            x = margin + margin;
            y += rowHeight;
            painter.fillRect(x, y - textHeight, x + textHeight, y, iArr[3]);
            x += textHeight + margin;
            painter.fillRect(x, y - textHeight, x + textHeight, y, iArr[4]);
            painter.setColor(AppUtil.downColor);
            painter.drawTextAligned(pageInfo.level2Data[1][2], textHeight + margin + x, y, Paint.Align.LEFT);

            // Band 3 has no swatches; its value starts where the text after two swatches would,
            // coloured by its sign.
            y = rowHeight * 4 + rowHeight - (rowHeight - textHeight) / 2;
            painter.setColor(textColor);
            painter.drawTextAligned(pageInfo.level2Data[1][0] + pageInfo.level2Data[0][3], margin, y, Paint.Align.LEFT);
            y += rowHeight;
            x = margin + margin + (textHeight + margin) * 2;
            painter.setColor(AppUtil.toFloat(pageInfo.level2Data[1][3]) > 0.0f ? AppUtil.upColor : AppUtil.downColor);
            painter.drawTextAligned(pageInfo.level2Data[1][3], x, y, Paint.Align.LEFT);

            int pieLeft = margin + viewRect.getWidth() / 2;
            // The pie side is the smaller of half the height and half the width, less two margins.
            int pieSize = Math.min(viewRect.getHeight() / 2, getAvailableWidth() / 2) - margin * 2;
            int pieTop;
            // When the view is taller than wide, the pie is centred vertically in the top half;
            // otherwise it is centred horizontally in the right half at the top margin.
            if (getViewHeight() > getAvailableWidth()) {
                pieTop = (viewRect.getHeight() / 2 - pieSize) / 2;
            } else {
                pieLeft = viewRect.getWidth() / 2 + (getAvailableWidth() / 2 - pieSize) / 2;
                pieTop = margin;
            }

            // f sums the absolute values of columns 1 and 2 over rows 2 to 4; each value's slice
            // is its share of 360 degrees. Values 10, 20, 30 and 15, 15, 10 give f = 100 and a
            // first slice of 36 degrees.
            float f = 0.0f;
            for (int i = 2; i <= 4; i++) {
                f += Math.abs(AppUtil.toFloat(pageInfo.level2Data[i][1])) + Math.abs(AppUtil.toFloat(pageInfo.level2Data[i][2]));
            }

            float[] fArr2 = new float[6];
            if (f > 1.0f) {
                for (int i = 0; i < 3; i++) {
                    fArr2[i] = Math.abs(AppUtil.toFloat(pageInfo.level2Data[i + 2][1])) / f * 360.0f;

                    fArr2[i + 3] = Math.abs(AppUtil.toFloat(pageInfo.level2Data[i + 2][2])) / f * 360.0f;
                }
            } else {
                // A total of 1 or less gives six equal 60-degree slices.
                for (int i = 0; i < 3; i++) {
                    fArr2[i] = 60.0f;

                    fArr2[i + 3] = 60.0f;
                }
            }
            // Slices and colours are reordered together, so the column 2 values (rows 2 to 4) come
            // first and the column 1 values follow in reverse; each slice keeps the colour of its
            // swatch in the table below.
            float[] fArr3 = new float[]{fArr2[3], fArr2[4], fArr2[5], fArr2[2], fArr2[1], fArr2[0]};
            int[] iArr3 = new int[]{iArr[3], iArr[4], iArr[5], iArr[2], iArr[1], iArr[0]};
            int startAngle = -90;
            for (int i = 0; i < 6; i++) {
                if (i >= 1) {
                    startAngle += (int) fArr3[i - 1];
                }
                // As in drawBigOrderMonitor, the last slice ends at 270 so the pie closes.
                int sweep = i < 5 ? (int) fArr3[i] : 270 - startAngle;
                painter.setColor(iArr3[i]);
                painter.drawArc(new Rect2(pieLeft, pieTop, pieLeft + pieSize, pieTop + pieSize), startAngle, sweep, true);
            }

            resetPainter();

            // The bottom half holds four table lines of an eighth of the view each: the header row
            // and rows 2 to 4; row 1 is only shown above.
            int textHeight2 = viewRect.getHeight() / 8;

            int[] iArr4 = new int[4];
            int[] iArr5 = new int[4];
            int dataWidth = 0;
            // iArr4 is each column's widest value plus a margin; the loop stops before the last
            // row, so with five rows it measures rows 2 and 3.
            for (int col = 0; col < 4; col++) {
                int max = 0;
                int r = 2;
                while (r < pageInfo.level2Data.length - 1) {
                    int length3 = this.painter.measureTextSize(pageInfo.level2Data[r][col], appContext.textSize);
                    if (max >= length3) {
                        length3 = max;
                    }
                    r++;
                    max = length3;
                }
                iArr4[col] = max + margin;
                dataWidth += iArr4[col];
            }

            // iArr5 widens each column to its header, with room for a swatch in columns 1 and 2.
            int totalWidth = 0;
            for (int col = 0; col < 4; col++) {
                iArr5[col] = iArr4[col];

                int measureTextSize = this.painter.measureTextSize(pageInfo.level2Data[0][col], appContext.textSize);
                if (col == 1 || col == 2) {
                    measureTextSize += textHeight;
                }

                if (iArr5[col] < measureTextSize) {
                    iArr5[col] = measureTextSize;
                }
                totalWidth += iArr5[col];
            }

            // The scale is an integer percentage, so width 480 over a total of 400 gives 120 and
            // each column grows by 1.2, filling the view width.
            float scale = viewRect.getWidth() * 100 / totalWidth;
            for (int col = 0; col < 4; col++) {
                iArr5[col] = (int) (iArr5[col] * scale / 100.0F);
            }

            // Column 0 is centred in its width; columns 1 and 2 are right-aligned at their running
            // right edges, and column 3 at the view edge minus the margin.
            for (int r = 0; r < pageInfo.level2Data.length; r++) {
                if (r == 0) {
                    int rowY = viewRect.getHeight() / 2 + textHeight2 - (textHeight2 - textHeight) / 2;
                    painter.setColor(textColor);
                    painter.drawTextAligned(pageInfo.level2Data[0][0], iArr5[0] / 2 + 0, rowY, Paint.Align.CENTER);
                    int col1 = 0 + (iArr5[0] + iArr5[1]);
                    painter.drawTextAligned(pageInfo.level2Data[0][1], col1, rowY, Paint.Align.RIGHT);
                    int col2 = col1 + iArr5[2];
                    painter.drawTextAligned(pageInfo.level2Data[0][2], col2, rowY, Paint.Align.RIGHT);
                    int col3 = viewRect.getWidth() - margin;
                    painter.drawTextAligned(pageInfo.level2Data[0][3], col3, rowY, Paint.Align.RIGHT);
                } else if (r > 1) {
                    int rowY = viewRect.getHeight() / 2 + (r - 1) * textHeight2 + textHeight2 - (textHeight2 - textHeight) / 2;
                    painter.setColor(textColor);
                    painter.drawTextAligned(pageInfo.level2Data[r][0], iArr5[0] / 2 + 0, rowY, Paint.Align.CENTER);
                    int col1 = 0 + (iArr5[0] + iArr5[1]);
                    // The swatch sits left of the widest value in the column, so swatches line up
                    // whatever the value length.
                    painter.fillRect(col1 - iArr4[1] - textHeight - margin, rowY - textHeight, col1 - iArr4[1] - margin, rowY, iArr[r - 2]);
                    painter.setColor(AppUtil.upColor);
                    painter.drawTextAligned(pageInfo.level2Data[r][1], col1, rowY, Paint.Align.RIGHT);
                    int col2 = col1 + iArr5[2];
                    painter.fillRect(col2 - iArr4[2] - textHeight - margin, rowY - textHeight, col2 - iArr4[2] - margin, rowY, iArr[r - 2 + 3]);
                    painter.setColor(AppUtil.downColor);
                    painter.drawTextAligned(pageInfo.level2Data[r][2], col2, rowY, Paint.Align.RIGHT);
                    int col3 = viewRect.getWidth() - margin;
                    painter.setColor(AppUtil.toFloat(pageInfo.level2Data[r][3]) > 0.0f ? AppUtil.upColor : AppUtil.downColor);
                    painter.drawTextAligned(pageInfo.level2Data[r][3], col3, rowY, Paint.Align.RIGHT);
                }
            }
        }
    }

    /**
     * Reads the level-2 block of a 43 reply into extraQuoteValues, which resetPageCount uses for
     * the outer five levels on each side.
     */
    private boolean parseAccountData(LinkRequest request) throws Exception {
        boolean z = false;
        // A fresh array of 27 zeros on every call means a reply that fails a check below leaves
        // zeros, not the previous reply's values.
        extraQuoteValues = new long[27];
        // When AppConfig.bProtocol2013 is false nothing is read and the method returns true with
        // all zeros.
        if (AppConfig.bProtocol2013) {
            byte[] bytes = request.responseData.getBytes("AccountIndex");

            if (bytes != null) {
                bytes = Base64.decode(bytes, 0, bytes.length, 0);
            }
            // A missing field gives length -1 and a false return, which getData treats as an
            // unused reply.
            int length = bytes == null ? -1 : bytes.length;
            if (length < 0) {
                return z;
            }
            // Level-2 data must be exactly 108 bytes, 27 four-byte values; any other size clears
            // isLevel2 and returns false, so page 1251 falls back to the superclass.
            if (isLevel2) {
                if (length != 108) {
                    isLevel2 = false;
                    return z;
                }
                int offset = 0;
                int next;
                // Each pass reads two values and moves i by two; at i = 24 the next index is 25,
                // so a third read fills index 26 and next ends at 27. That is 13 pairs plus one,
                // at offsets 0 to 104.
                for (int i = 0; i < 27; i = next) {
                    next = i + 1;
                    extraQuoteValues[i] = request.readPackedInt(bytes, offset, 4);
                    offset += 4;
                    extraQuoteValues[next] = request.readPackedInt(bytes, offset, 4);
                    offset += 4;

                    if (next == 25) {
                        next++;
                        extraQuoteValues[next] = request.readPackedInt(bytes, offset, 4);
                        offset += 4;
                    }
                    next++;
                }
            }
        }
        return true;
    }

    /**
     * Parses a 20119 reply (page 1252): the Grid records become cells, and when MaxCount is
     * positive the Level2Bin records become pageInfo.level2Data with per-row colours from BinData.
     */
    private boolean parseGridResponse(LinkRequest request) throws Exception {
        int i = 0;
        pageInfo.errorNo = request.responseData.getInt("ErrorNo");
        // ErrorNo is passed to splitRecords as the record count and later halved into
        // pageInfo.errorNo.
        String[][] splitRecords = LinkRequest.splitRecords(request.responseData.getString("Grid"), pageInfo.errorNo);

        try {
            // cells gets half as many rows as records and twice the columns: record r of the first
            // half fills the left columns of row r and record r of the second half the right ones.
            // With 12 records of 3 fields, cells is 6x6 and record 7 lands in cells[1][3..5].
            cells = new String[(splitRecords.length / 2)][(splitRecords[0].length * 2)];
        } catch (Exception ex) {

        }
        labelColors = new int[(splitRecords.length / 2)][(splitRecords[0].length * 2)];
        for (int i3 = 0; i3 < (splitRecords.length / 2); i3++) {
            for (int i4 = 0; i4 < splitRecords[i3].length; i4++) {
                cells[i3][i4] = splitRecords[i3][i4];
                cells[i3][splitRecords[i3].length + i4] = splitRecords[(splitRecords.length / 2) + i3][i4];
                // Column 0 of each row after the first gets textColor; every other cell, including
                // the whole first row, gets -22016, and both halves of a row match.
                labelColors[i3][i4] = labelColors[i3][(splitRecords[i3].length + i4)] = (i4 == 0 && i3 != 0) ? textColor : -22016;
            }
        }
        // Each cells row combines two records, so the row count is half the record count.
        pageInfo.errorNo /= 2;

        int i5 = request.responseData.getInt("MaxCount");

        // totalCount accumulates MaxCount over replies rather than being replaced.
        if (i5 > 0) {
            pageInfo.totalCount += i5;
            String string = request.responseData.getString("Level2Bin");
            pageInfo.level2Data = LinkRequest.splitRecords(string, i5);
            int[] colors = new int[pageInfo.level2Data.length];
            for (int i6 = 0; i6 < colors.length; i6++) {
                colors[i6] = textColor;
            }
            byte[] bytes = request.responseData.getBytes("BinData");

            if (bytes != null) {
                bytes = Base64.decode(bytes, 0, bytes.length, 0);
            }
            // BinData begins with two header bytes; from offset 2 each byte is one list row's
            // colour, in row order.
            if ((bytes == null ? -1 : bytes.length) > 0) {
                if (request.readPackedInt(bytes, 0, 1) * 100 + request.readPackedInt(bytes, 1, 1) < 0) {

                }
                int offset = 2;
                for (; i < colors.length; i++) {
                    colors[i] = request.readPackedInt(bytes, offset, 1);
                    offset++;
                }
                pageInfo.levelColors = colors;
            }
        }

        // A positive AccountIndex with appContext.flagQ set hands the reply to loadQuery;
        // parseQuoteResponse and SetReqErrorMsg do the same.
        int i7 = request.responseData.getInt("AccountIndex");
        if (appContext.flagQ && i7 > 0) {

            appContext.loadQuery(request, stockType);
        }
        return true;
    }

    /**
     * Parses a 20130 reply (page 1258) into pageInfo.level2Data, which drawPieCharts draws only
     * when it is five rows with a four-column header.
     */
    private boolean parseQuoteResponse(LinkRequest request) throws Exception {
        pageInfo.errorNo = request.responseData.getInt("ErrorNo");

        String string = request.responseData.getString("Grid");

        pageInfo.level2Data = LinkRequest.splitRecords(string, pageInfo.errorNo);

        // stockType is updated from the reply before loadQuery receives it.
        stockType = request.responseData.getInt("NewMarketNo");

        int i = request.responseData.getInt("AccountIndex");
        if (appContext.flagQ && i > 0) {

            appContext.loadQuery(request, stockType);
        }
        return true;
    }

    /**
     * Fills the parameters for action 20115, which createReq issues for page 1250; any exception
     * is logged and not rethrown.
     */
    private byte[] buildQuoteRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();

            request.setParam("StockCode", shownStockCode);

            request.setParam("Level", "");

            request.setParam("AccountIndex", appContext.accountCode());

            request.setParam("NewMarketNo", FormBase.stockType + "");
        } catch (Exception e) {

            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Fills the parameters for action 20119 (page 1252); MaxCount asks for as many level-2 rows as
     * getVisibleRows reports.
     */
    private byte[] buildQueueRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();

            request.setParam("StockCode", shownStockCode);

            request.setParam("MaxCount", getVisibleRows() + "");

            request.setParam("DeviceType", "0");

            request.setParam("AccountIndex", appContext.accountCode());

            request.setParam("NewMarketNo", FormBase.stockType + "");
        } catch (Exception e) {

            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Fills the parameters for action 20130 (page 1258), the same as 20119 without MaxCount.
     */
    private byte[] buildOrderRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();

            request.setParam("StockCode", shownStockCode);

            request.setParam("DeviceType", "0");

            request.setParam("AccountIndex", appContext.accountCode());

            request.setParam("NewMarketNo", FormBase.stockType + "");
        } catch (Exception e) {

            Logger.log("error", Logger.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Sets pageBounds to the content height of the current page, never less than the view height,
     * then asks for a redraw; page 1251 without level-2 data leaves this to the superclass.
     */
    @Override
    public void updateLayout() {
        int topHeight = 1;
        int lineHeight = viewRect.getHeight();

        switch (pageInfo.pageType) {
            case 1250:
                if (this.labelColors != null && this.columnWidths != null && visibleColumnWidths != null) {
                    // On phones page 1250 uses the 20 rows of textHeight + 3 that drawDepthTable
                    // draws.
                    if (AppConfig.config.isPhone) {
                        setTextPaint();
                        lineHeight = 20 * (getTextLineHeight() + 3);
                        break;
                    }

                    int textWidth = measureText("88888");

                    int perRow = getAvailableWidth() / (textWidth * 2);

                    // On pads the height follows drawQueues: the longer queue's line count plus 2
                    // lines, plus 3 px.
                    lineHeight = (Math.max(buyQueue == null ? 1 : Math.max(buyQueue.length / perRow, 1),
                            sellQueue != null ? Math.max(sellQueue.length / perRow, 1) : topHeight) + 2) * getTextLineHeight() + 3;
                }
                break;

            case 1251:
                if (isLevel2) {
                    // Level-2 page 1251 reserves 21 rows on phones and 31 on pads, each text
                    // height plus 6 px.
                    int rows = AppConfig.config.isPhone ? 21 : 31;
                    lineHeight = rows * (getTextLineHeight() + 6);
                    break;
                }
                super.updateLayout();
                return;

            case 1252:
                // Page 1252 reserves 13 rows of text height plus 6 px.
                lineHeight = (getTextLineHeight() + 6) * 13;
                break;

            default:
                break;
        }
        if (lineHeight < viewRect.getHeight()) {
            lineHeight = viewRect.getHeight();
        }
        this.pageBounds = new Rect2(viewRect.left, viewRect.top, viewRect.right, lineHeight + viewRect.top);
        viewBounds = viewRect;
        postRefresh();
    }

    @Override
    public void requestQuote() {

        setTitle(appContext.getViewGroup(parentView).buildStockTitle(1), "", "");
    }

    @Override
    public void ResizePage(Rect2 rect, String str) {
        if (rect != null) {
            viewRect = rect;
        }

        if (AppUtil.isEmpty(shownStockCode) || !shownStockCode.equals(FormBase.stockCode)) {

            shownStockCode = FormBase.stockCode;
        }

        onLoadComplete();
        updateLayout();
    }

    @Override
    public void SetReqErrorMsg(String str, int i, LinkRequest linkRequest) {
        if (requestPending) sendData(false, true, 100);
        if (i == -1) {
            return;
        }
        if (linkRequest.action == 20119) {
            try {
                int i2 = linkRequest.responseData.getInt("AccountIndex");

                if (appContext.flagQ && i2 > 0) {
                    appContext.loadQuery(linkRequest, stockType);
                }
            } catch (Exception e) {
            }
        }
        if (!AppUtil.isEmpty(str)) {
            if (!linkRequest.silent) {

                // Negative error numbers open a dialog; others show a message, and silent requests
                // show neither.
                if (linkRequest.errorNo < 0) {

                    startDialog(pageInfo.pageType, "", str, 3);
                } else {
                    showMessage(str, i);
                }
            }
        }
    }

    @Override
    public void handleKeyCode(int mKeyCode) {
        if (!isLevel2 && pageInfo.pageType == 1251) {
            super.handleKeyCode(mKeyCode);
            return;
        }
        switch (mKeyCode) {
            case 4:
                BackPage();
                break;
            case 19:
                pageInfo.currentRow--;
                if (pageInfo.currentRow < 0) {
                    pageInfo.currentRow = pageInfo.rowCount - 1;
                }
                break;
            case 20:
                pageInfo.currentRow++;
                if (pageInfo.currentRow >= pageInfo.rowCount) {
                    pageInfo.currentRow = 0;
                }
                break;
            case 21:
                firstColumn--;
                if (firstColumn < 0) {
                    firstColumn = 0;
                }
                visibleColumnWidths = computeVisibleColumns(columnWidths);
                break;
            case 22:
                if (!allColumnsVisible) {
                    firstColumn++;
                    // Scrolling right wraps to the first column once the last column is already
                    // visible or firstColumn runs past the end.
                    if (lastColumn == columnWidths.length - 1 || firstColumn >= columnWidths.length) {
                        firstColumn = 0;
                    }
                    visibleColumnWidths = computeVisibleColumns(columnWidths);
                }
                break;
            default:
                break;
        }
    }

    public synchronized void drawTickList(Painter painter) {
        if (labels != null && labels[0] != null) {
            int startY = 0 - getScrollOffset();
            int columnWidth = getAvailableWidth() / 5;
            int column1 = 0 + columnWidth;
            int column2 = 0 + columnWidth * 2;
            int rightEdge = 0 + (getAvailableWidth() - 6);
            int column3 = 0 + columnWidth * 3;
            int lastRow = getVisibleRows() * (pageInfo.pageIndex - 1) + 2;
            int maxRow = labels.length - 1;
            if (pageInfo.pageIndex == 3 && lastRow > maxRow) {
            }
            int columnCount = labels[0] != null ? labels[0].length : 0;

            setTextPaint();
            int lineHeight = getTextLineHeight() + 6;
            int base = 0;
            int row = 0;
            int extra = 0;

            while (row < 100) {
                try {
                    int y = (row + 1) * lineHeight + startY + extra;
                    if (columnCount >= 37) {
                        if (row == 0) {
                            drawHeader(painter, y, startY, column2, lineHeight);
                            setTextPaint();
                            int headerY = startY + lineHeight;
                            painter.setColor(labelColors[0][row + 27]);
                            painter.drawTextAligned(labels[0][row + 27], column2, headerY, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][row + 27]);
                            painter.drawTextAligned(labels[1][row + 27], column3, headerY, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][row + 27]);
                            painter.drawTextAligned(labels[2][row + 27], rightEdge, headerY, Paint.Align.RIGHT);
                        } else if (row == 1) {
                            painter.setColor(labelColors[0][row + 27]);
                            painter.drawTextAligned(labels[0][row + 27], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][row + 27]);
                            painter.drawTextAligned(labels[1][row + 27], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][row + 27]);
                            painter.drawTextAligned(labels[2][row + 27], rightEdge, y, Paint.Align.RIGHT);
                        } else if (row == 2) {
                            painter.setColor(labelColors[2][2]);
                            painter.drawTextAligned(labels[2][2], 3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][3]);
                            painter.drawTextAligned(labels[2][3], column1, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[0][row + 27]);
                            painter.drawTextAligned(labels[0][row + 27], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][row + 27]);
                            painter.drawTextAligned(labels[1][row + 27], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][row + 27]);
                            painter.drawTextAligned(labels[2][row + 27], rightEdge, y, Paint.Align.RIGHT);
                        } else if (row < 5) {
                            if ((row + 1) < 17) {
                                painter.setColor(labelColors[0][row + 1]);
                                painter.drawTextAligned(labels[0][row + 1], 3, y, Paint.Align.LEFT);

                                painter.setColor(labelColors[2][row + 1]);
                                painter.drawTextAligned(labels[2][row + 1], column1, y, Paint.Align.LEFT);
                            }
                            painter.setColor(labelColors[0][row + 27]);
                            painter.drawTextAligned(labels[0][row + 27], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][row + 27]);
                            painter.drawTextAligned(labels[1][row + 27], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][row + 27]);
                            painter.drawTextAligned(labels[2][row + 27], rightEdge, y, Paint.Align.RIGHT);
                        } else if (row < 10) {
                            if ((row + 1) < 17) {
                                painter.setColor(labelColors[0][row + 1]);
                                painter.drawTextAligned(labels[0][row + 1], 3, y, Paint.Align.LEFT);

                                painter.setColor(labelColors[2][row + 1]);
                                painter.drawTextAligned(labels[2][row + 1], column1, y, Paint.Align.LEFT);
                            }
                            painter.setColor(labelColors[0][(row + 17) - 5]);
                            painter.drawTextAligned(labels[0][(row + 17) - 5], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][(row + 17) - 5]);
                            painter.drawTextAligned(labels[1][(row + 17) - 5], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][(row + 17) - 5]);
                            painter.drawTextAligned(labels[2][(row + 17) - 5], rightEdge, y, Paint.Align.RIGHT);
                            if (row == 9) {
                                sellBounds = new Rect2(column2, 0 - getScrollOffset(), getAvailableWidth(), y);
                                painter.setColor(-13948117);
                                int lineY = y + 6;
                                int lineEnd = getAvailableWidth() - 3;
                                y += 6;
                                painter.drawLine(column2, lineY, lineEnd, y);
                            }
                        } else if (row < 15) {
                            if ((row + 1) < 17) {
                                painter.setColor(labelColors[0][row + 1]);
                                painter.drawTextAligned(labels[0][row + 1], 3, y, Paint.Align.LEFT);

                                painter.setColor(labelColors[2][row + 1]);
                                painter.drawTextAligned(labels[2][row + 1], column1, y, Paint.Align.LEFT);
                            }
                            painter.setColor(labelColors[0][(row + 17) - 5]);
                            painter.drawTextAligned(labels[0][(row + 17) - 5], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][(row + 17) - 5]);
                            painter.drawTextAligned(labels[1][(row + 17) - 5], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][(row + 17) - 5]);
                            painter.drawTextAligned(labels[2][(row + 17) - 5], rightEdge, y, Paint.Align.RIGHT);
                        } else if (row < 20) {
                            if (row == 15) {
                                base = row;
                            }
                            if ((row + 1) < 17) {
                                painter.setColor(labelColors[0][row + 1]);
                                painter.drawTextAligned(labels[0][row + 1], 3, y, Paint.Align.LEFT);

                                painter.setColor(labelColors[2][row + 1]);
                                painter.drawTextAligned(labels[2][row + 1], column1, y, Paint.Align.LEFT);
                            }
                            painter.setColor(labelColors[0][(row + 36) - base]);
                            painter.drawTextAligned(labels[0][(row + 36) - base], column2, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[1][(row + 36) - base]);
                            painter.drawTextAligned(labels[1][(row + 36) - base], column3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][(row + 36) - base]);
                            painter.drawTextAligned(labels[2][(row + 36) - base], rightEdge, y, Paint.Align.RIGHT);
                            base += 2;
                            if (row == 19) {
                                buyBounds = new Rect2(column2, sellBounds.bottom, getAvailableWidth(), y);
                            }
                        } else if ((row + 1) < 17) {
                            painter.setColor(labelColors[0][row + 1]);
                            painter.drawTextAligned(labels[0][row + 1], 3, y, Paint.Align.LEFT);

                            painter.setColor(labelColors[2][row + 1]);
                            painter.drawTextAligned(labels[2][row + 1], column1, y, Paint.Align.LEFT);
                        }
                    }
                    // Each line also moves down by rowSpacing on top of the fixed line height.
                    extra = rowSpacing + extra;
                    row++;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    @Override
    public void createBackReq(boolean z) {
        if (refreshTask == null && AppConfig.canUse(this.pageInfo.pageType)) {
            StartRefreshTimer(this, appContext.hqRefreshTime);
        }
        super.createBackReq(z);
        createReq(z);
    }

    @Override
    public void createReq(boolean z) {
        if (!appContext.checkNavigation(pageInfo.pageType, z, appContext.getViewGroup(parentView))) {

            if (AppUtil.isEmpty(shownStockCode) || !shownStockCode.equals(FormBase.stockCode)) {

                shownStockCode = FormBase.stockCode;
                onLoadComplete();
                return;
            }

            // requestPending stays true until handleFailure or initData clears it; SetReqErrorMsg
            // checks it.
            requestPending = true;
            LinkRequest linkRequest = null;

            switch (pageInfo.pageType) {
                case 1250:
                    linkRequest = new LinkRequest(20115, 0, this);
                    break;
                case 1002:
                case 1251:
                    linkRequest = new LinkRequest(43, 0, this);

                    break;
                case 1252:
                    linkRequest = new LinkRequest(20119, 0, this);
                    break;
                case 1253:
                    CancelRefreshTimer();
                    BackPage();
                    return;
                case 1258:
                    linkRequest = new LinkRequest(20130, 0, this);
                    break;
                default:
                    break;
            }
            if (linkRequest != null) {

                // silent carries z, so SetReqErrorMsg shows no message for this request.
                linkRequest.silent = z;
                linkRequest.finishRequest();
            }
        }
    }

    // A 43 reply that is not used (stock changed, or no level-2 block) still ends the request; 1251 then
    // shows the superclass's quote, laid out as StockDetailPage.getData leaves it (three columns).
    private void handleFailure() {
        // Clearing the flag keeps SetReqErrorMsg from resending this request.
        requestPending = false;
        setLevelThree();
    }

    @Override
    public synchronized void getData(LinkRequest linkRequest) throws Exception {
        // Responses that arrive after the stock changed are dropped (as in StockDetailPage).
        if (!resetStockIfDefault()) {
            boolean parsed = true;
            // parseAccountData runs only after parseResponse succeeds with isLevel2 set, and may
            // itself clear isLevel2; phones then use the superclass init, pads rebuild the 37-row
            // grid.
            if (linkRequest.action == 43) {
                if (parseResponse(linkRequest) && isLevel2 && parseAccountData(linkRequest)) {
                    if (AppConfig.config.isPhone) {
                        super.initData();
                    } else {
                        resetPageCount();
                    }
                } else {
                    handleFailure();
                    parsed = false;
                }
            }

            if (linkRequest.action == 20130) {
                parseQuoteResponse(linkRequest);
            }

            if (linkRequest.action == 20119) {
                parseGridResponse(linkRequest);
            }

            // A failed 43 reply skips the width update, leaving the previous column widths in
            // place.
            if (parsed) {
                // On phones cells keeps its onPageLoaded placeholder, which still yields the
                // widths onDraw checks for.
                if (this.cells != null) {
                    this.columnWidths = computeColumnWidths(this.cells);
                }

                if (this.columnWidths != null) {
                    this.visibleColumnWidths = computeVisibleColumns(this.columnWidths);
                }
            }

            // Only pads start the refresh timer from here.
            if (refreshTask == null) {

                if (!AppConfig.config.isPhone && AppConfig.canUse(pageInfo.pageType)) {
                    StartRefreshTimer(this, appContext.hqRefreshTime);
                }
            }
            setRequest(linkRequest);
        }
    }

    @Override
    public void initData() {
        if (isLevel2 || pageInfo.pageType != 1251) {
            requestPending = false;
            updateLayout();

            if (appContext.isPageAllowed(pageInfo.pageType, request)) {
                setTitle();
            }
        } else {
            super.initData();
        }
    }

    @Override
    public void onPageLoaded() {
        switch (pageInfo.pageType) {
            case 1250:
                cells = new String[][]{new String[]{"总买:", "", "均价:", ""}, new String[]{"单差:", "", "", ""}, new String[]{"总卖:", "", "均价:", ""}, new String[]{"买一", "", "手", "笔"}, new String[]{"卖一", "", "手", "笔"}};
                cellColors = new int[cells.length][cells[0].length];
                for (int[] rowColors : cellColors) {
                    Arrays.fill(rowColors, textColor);
                }

                // Each queue starts as one empty entry, which wrapText turns into one blank line.
                buyQueue = new String[]{""};

                buyQueueLines = wrapText(this.buyQueue);
                sellQueue = new String[]{""};

                sellQueueLines = wrapText(this.sellQueue);
                return;
            case 1251:
                cells = new String[][]{new String[]{"", "买盘", "", "卖盘", ""}, new String[]{"-.-", "--", "一", "-.-", "--"}, new String[]{"-.-", "--", "二", "-.-", "--"}, new String[]{"-.-", "--", "三", "-.-", "--"}, new String[]{"-.-", "--", "四", "-.-", "--"}, new String[]{"-.-", "--", "五", "-.-", "--"}, new String[]{"-.-", "--", "六", "-.-", "--"}, new String[]{"-.-", "--", "七", "-.-", "--"}, new String[]{"-.-", "--", "八", "-.-", "--"}, new String[]{"-.-", "--", "九", "-.-", "--"}, new String[]{"-.-", "--", "十", "-.-", "--"}, new String[]{"最新", "--", "", "现手", "--"}, new String[]{"均价", "--", "", "总手", "--"}, new String[]{"涨跌", "--", "", "总额", "--"}, new String[]{"幅度", "--", "", "换手", "--"}, new String[]{"开盘", "--", "", "昨收", "-.-"}, new String[]{"最高", "--", "", "最低", "-.-"}, new String[]{"委比", "--", "", "委差", "--",}, new String[]{"内盘", "--", "", "外盘", "--"}};
                return;
            case 1252:
                cells = new String[][]{new String[]{"", "总买", "", "", "总卖", ""}, new String[]{"共", "--", "--%", "共", "--", "--%"}, new String[]{"特大", "--", "--%", "特大", "--", "--%"}, new String[]{"大单", "--", "--%", "大单", "--", "--%"}, new String[]{"中单", "--", "--%", "中单", "--", "--%"}, new String[]{"小单", "--", "--%", "小单", "--", "--%"}, new String[]{"大笔买入", "0", "", "", "特大被动买", "405手"}, new String[]{"大笔卖出", "0", "", "", "特大主动买", "405手"}, new String[]{"急速拉升", "0", "", "", "特大被动买", "405手"}, new String[]{"猛烈打压", "0", "", "", "特大主动卖", "405手"}, new String[]{"特大主动买", "0", "1553手", "", "特大被动买", "405手"}, new String[]{"特大主动卖", "0", "", "", "特大被动买", "405手"}, new String[]{"特大被动买", "0", "", "", "特大被动买", "405手"}, new String[]{"特大被动卖", "0", "", "", "特大被动卖", "405手"}, new String[]{"特大挂买", "0", "", "", "特大被动买", "405手"}, new String[]{"特大挂卖", "0", "", "", "特大挂卖", "405手"}, new String[]{"拖拉机挂买", "0", "", "", "特大挂卖", "405手"}, new String[]{"拖拉机挂卖", "0", "", "", "拖拉机挂卖", "405手"},};
                return;
            default:
                return;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        painter.setCanvas(canvas);
        resetPainter();
        drawPageBackground(true);

        if (isLevel2 || pageInfo.pageType != 1251) {

            try {
                switch (pageInfo.pageType) {
                    case 1250:
                        if (this.labelColors == null || this.columnWidths == null || visibleColumnWidths == null) {
                            return;
                        }
                        if (AppConfig.config.isPhone) {
                            drawDepthTable(this.painter);
                            return;
                        } else {
                            drawQueues(this.painter);
                            return;
                        }
                    case 1251:
                        if (this.labelColors == null || this.columnWidths == null || visibleColumnWidths == null) {
                            return;
                        }
                        if (!AppConfig.config.isPhone) {
                            drawPageBackground(true);
                        }
                        // Bounds are cleared before drawing so taps cannot hit stale areas;
                        // drawTickList and drawGrid set sellBounds and buyBounds again.
                        iconBounds = null;
                        sellBounds = null;
                        buyBounds = null;
                        if (AppConfig.config.isPhone) {
                            drawTickList(this.painter);
                            return;
                        } else {
                            drawGrid(this.painter, 0, 0, cells.length, cells);

                            return;
                        }
                    case 1252:
                        if (this.labelColors == null || this.columnWidths == null || visibleColumnWidths == null) {
                            return;
                        }
                        drawBigOrderMonitor(this.painter);
                        return;
                    // Page 1258 does not wait for column widths; drawPieCharts checks the shape of
                    // level2Data itself.
                    case 1258:
                        drawPieCharts(this.painter);
                        return;
                    default:
                        return;
                }
            } catch (Exception e) {

            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean z = false;
        if (super.onTouchEvent(motionEvent)) {
            switch (motionEvent.getAction()) {
                case 1:
                    deltaX = 0;
                    deltaY = 0;
                    downTime = motionEvent.getDownTime();
                    // dirty is set by a vertical swipe during the gesture, so a scroll's release
                    // is not taken as a tap; it is cleared on every up.
                    if (!this.dirty) {
                        if (iconBounds != null && iconBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            StockCode entry = new StockCode(stockName, stockCode, stockType);

                            boolean isEntryValid = appContext.isEntryValid(entry);
                            appContext.addEntry(isEntryValid, entry);

                            initIconImage();

                            repaint();
                        } else if (sellBounds != null && sellBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            // A double tap needs an earlier recorded tap, a different press, and
                            // less than 500 ms between the two presses; sell taps open the
                            // previous pad or page 2103, buy taps the next pad or page 2104.
                            if (lastTapTime != 0 && lastTapTime != downTime && motionEvent.getDownTime() - lastTapTime < 500) {
                                ViewGroupBase findPage = appContext.getViewGroup(parentView);

                                if (findPage instanceof PadViewGroup) {

                                    ((PadViewGroup) findPage).openPrevPad();
                                } else {
                                    ChangePage(2103, false);
                                }
                            }
                            lastTapTime = downTime;
                        } else if (buyBounds != null && buyBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                            if (lastTapTime != 0 && lastTapTime != downTime && motionEvent.getDownTime() - lastTapTime < 500) {
                                ViewGroupBase findPage2 = appContext.getViewGroup(parentView);

                                if (findPage2 instanceof PadViewGroup) {

                                    ((PadViewGroup) findPage2).openNextPad();
                                } else {
                                    ChangePage(2104, false);
                                }
                            }
                            lastTapTime = downTime;
                        }
                    }
                    this.dirty = false;
                    break;
                case 2:
                    if (isVerticalSwipe()) {

                        this.dirty = true;
                        break;
                    }
                    break;
                default:
                    break;
            }
            z = true;
        }
        return z;
    }

    @Override
    public void onbtnClicked(ButtonEvent buttonEvent2) {
        // Buttons 1100 and 1101 send key codes 19 and 20 to onKeyUp, the same codes handleKeyCode
        // uses to move the current row.
        switch (buttonEvent2.buttonId) {
            case 1002:
            case 1021:

                ChangePage(buttonEvent2.buttonId, false);
                return;
            case 1100:
                onKeyUp(19);
                return;
            case 1101:
                onKeyUp(20);
                return;
            default:

                super.onbtnClicked(buttonEvent2);
                return;
        }
    }

    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        switch (request.action) {
            case 43:
                return super.setData(request);
            case 20115:

                return buildQuoteRequest(request);
            case 20119:
                return buildQueueRequest(request);
            case 20130:
                return buildOrderRequest(request);
            default:
                return null;
        }
    }

    @Override
    public void setTitle() {
        if (AppConfig.config.isPhone) {

            switch (pageInfo.pageType) {
                case 1250:
                    pageInfo.title = (stockName + "-" + "买卖队列");

                    break;
                case 1251:
                    pageInfo.title = (stockName + "-" + "十档报价");
                    break;
                case 1252:
                    pageInfo.title = (stockName + "-" + "大单监控");

                    break;
                default:
                    super.setTitle();
                    break;
            }
            requestQuote();
        }
    }
}
