/*
 * Shows list data from the server as a scrollable table, with a pinned header row and a pinned
 * first column, and turns taps, drags and keys into row selection, sort changes and paging.
 * parseGridResponse or parseSegmentResponse parses a response into dataHolder. onScrollStep then
 * moves that data into pageInfo (grid, counts, stock types), can filter and cut a page locally,
 * and calls initData. initData rebuilds headerText and columnWidths, and through updateLayout sets
 * the scroll bounds. drawTable paints from pageInfo.grid and columnWidths on each onDraw. Paging
 * moves pageInfo.startPos by a third of pageRowCount before createReq, and sorting changes
 * sortedColumn and pageInfo.direction and reports through onRowHighlight.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.server.ResponseBuilder;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.ColumnIndex;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.ui.PanelListener;
import com.zalravel.android.simple.ui.RequestHandler;

import java.lang.reflect.Array;
import java.util.Arrays;

public class ListTableView extends FormBase {
    public ListExtension listExtension;
    /**
     * Icon beside sortable headers that are not sorted; sortIconDesc marks the sorted column for
     * direction 1 and sortIconUp for other directions, and sortIconDesc's height is used to centre
     * either of them.
     */
    public ScreenMetrics sortIconAsc;
    public ScreenMetrics sortIconDesc;
    public ScreenMetrics sortIconUp;
    /**
     * Set by requestDateRange; the next parsed response is then applied at once instead of waiting
     * in dataHolder, after which the flag is cleared and that request is marked silent.
     */
    public boolean reloadPending;
    /**
     * Fill for the selected row; drawTable sets it to AppUtil.highlightColor on every pass and
     * hands it to drawRowBackground.
     */
    public int rowBgColor;
    /**
     * Column whose sign picks the up or down colour for data cells in drawTable; zero or below
     * turns this colouring off.
     */
    public int highlightCol;
    /**
     * Column widths taken from dataHolder in onScrollStep; initData lays them over the computed
     * widths once, through applyRowFlags, and then clears this.
     */
    public int[] dataFlags;
    /**
     * Pixel width of each drawn column, index 0 being the pinned first column; null makes
     * drawTable recompute them before painting, and their sum sets the horizontal scroll range in
     * updateLayout.
     */
    public int[] columnWidths;
    /**
     * Pairs of {start, end} stepped through by prevPage and nextPage; pageInfo.rangeIndex selects
     * the active pair.
     */
    public int[][] pageRanges;
    /**
     * Rebuilt from each grid response; drawTable points its valueColumn at the extra stock-type
     * cell it appends to the row handed to the request handler.
     */
    public ColumnIndex sortRequest;
    /**
     * True after paging back (1100) and false after paging forward (1101); it picks the value
     * computeContentHeight returns and lets onDataReceived scroll even when startPos is 1.
     */
    public boolean forwardPaging;
    public boolean dataLoaded;
    /**
     * Time of the last accepted key in onKeyUp, in milliseconds, used to drop keys that come
     * within 100 ms of it.
     */
    public long lastKeyTime;
    /**
     * From the HideSegmentIndex response field, -1 when absent; on page types above 2000, columns
     * from this index on are left out of width computing and drawing.
     */
    public int hiddenSegmentIndex;
    /**
     * Compared against 20199 and 20650-20653 to decide whether the first data row is pinned or
     * handed over; -1 matches neither.
     */
    public int pageCode;
    /**
     * Grid column tested by AppUtil.matchesFilter during onScrollStep's local filtering;
     * sortColumnB takes its place for responses to action 154, and -1 in both turns the filter
     * off.
     */
    public int sortColumnA;
    public int fixedColumnIndex;
    public int selectedIndex;
    public int lastRowIndex;
    public int headerRowIndex;
    public int lastColIndex;
    public int firstFixedCol;
    public int secondFixedCol;
    public int sortColumnB;
    public int thirdFixedCol;
    /**
     * Column whose 0 and 1 values parseSegmentResponse replaces with text labels on multi-column
     * pages; it is used only when above 0 and inside the row.
     */
    public int revokeColumn;
    public int spareColumnA;
    public int spareColumnB;
    public int defaultPageSize;
    /**
     * Grid column currently sorted, set by a header tap in onTouchEvent; -1 means none, so no
     * header shows the sorted icon or arrow.
     */
    public int sortedColumn;
    /**
     * The header row joined with '|' and ended by CRLF, built once by initData and put in front of
     * later windows' grid text so that parseGrid gets a header row again.
     */
    public String headerText;
    public boolean initialized;
    /**
     * Cleared by the first onScrollStep; on devices that are not phones the position hint is held
     * back until then.
     */
    public boolean firstLoad;
    public boolean dirty2;
    public int rowOffset;
    public int tempState;
    public int fixedColumnWidth;
    /**
     * clipLeft and clipRight bound, in scrolled x, where a row tap opens the row on page types
     * 2613 and 2614 for broker 2700.
     */
    public int clipLeft;
    public int clipRight;
    public boolean hasHeader;
    public ScreenMetrics modifyImage;
    /**
     * codeColumn, nameColumn, volumeColumn and priceColumn pick the four columns kept for page
     * type 4059 in parseSegmentResponse; while any is -1 the copy throws and the full parsed rows
     * are kept.
     */
    public int codeColumn;
    public int nameColumn;
    public int priceColumn;
    public int volumeColumn;
    public int extraColumnA;
    public int extraColumnB;
    public int extraColumnC;
    public int extraColumnD;
    public final int defaultPadding;
    public boolean scrollPending;
    private int pendingSelectIndex;
    /**
     * Gates the position hint and the first-page and last-page messages; the constructor turns it
     * off for broker 1602.
     */
    public boolean showFooterHint;
    public String sortDirection;
    /**
     * Rows asked for per request (sent as MaxCount) and the page size used when cutting local
     * pages; paging steps by a third of it.
     */
    public int pageRowCount;
    /**
     * For each entry, [0] is a header label that can be sorted and [2] the number passed to
     * onRowHighlight; null turns sorting and the sort icons off.
     */
    public String[][] sortableHeaders;
    /**
     * Must be true for drawRowBackground to paint the selected row's highlight.
     */
    public boolean drawHeaderRow;
    /**
     * Holds the latest parsed response until onScrollStep moves it into pageInfo and resets it;
     * when the holder is empty, onScrollStep does nothing.
     */
    public TableData dataHolder;
    /**
     * Tile for the header background, built as tall as the header row.
     */
    public ScreenMetrics headerBg;

    /**
     * Sets every column index and the selection to -1 (none) and sizes requests at three screens
     * of rows. The header tile falls back to a second drawable when the first yields no bitmap.
     * Two broker ids switch on the modify image or turn off the footer hint.
     */
    public ListTableView(Activity activity, View view, int pageType, Rect2 viewRect) {
        super(activity, view, viewRect, pageType, false);
        this.hiddenSegmentIndex = -1;
        this.pageCode = -1;
        this.sortColumnA = -1;
        this.fixedColumnIndex = -1;
        this.selectedIndex = -1;
        this.lastRowIndex = -1;
        this.headerRowIndex = -1;
        this.lastColIndex = -1;
        this.firstFixedCol = -1;
        this.secondFixedCol = -1;
        this.sortColumnB = -1;
        this.thirdFixedCol = -1;
        this.revokeColumn = -1;
        this.spareColumnA = -1;
        this.spareColumnB = -1;
        this.defaultPageSize = 20;
        this.sortedColumn = -1;
        this.headerText = "";
        this.initialized = false;
        this.firstLoad = true;
        this.dirty2 = false;
        this.rowOffset = 0;
        this.tempState = 0;
        this.fixedColumnWidth = 0;
        this.clipLeft = 0;
        this.clipRight = 0;
        this.hasHeader = false;
        this.modifyImage = null;
        this.codeColumn = -1;
        this.nameColumn = -1;
        this.priceColumn = -1;
        this.volumeColumn = -1;
        this.extraColumnA = -1;
        this.extraColumnB = -1;
        this.extraColumnC = -1;
        this.extraColumnD = -1;
        this.defaultPadding = 3;
        this.scrollPending = false;
        this.pendingSelectIndex = -1;
        this.showFooterHint = true;
        this.sortDirection = "1";
        // With steps of a third, consecutive requests share two screens of rows; e.g. 10 visible
        // rows give 30 rows per request and paging steps of 10.
        this.pageRowCount = getVisibleRows() * 3;
        this.headerView = null;
        this.footerView = null;
        // Full-list pages fetch up to 1000 rows at once, which onScrollStep can then filter and
        // cut into pages locally.
        if (AppUtil.isFullListPage(pageType))
            this.pageRowCount = 1000;
        this.pageInfo.pageType = pageType;
        this.sortableHeaders = null;
        this.drawHeaderRow = true;
        this.dataHolder = new TableData();
        this.headerBg = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_tableheadbg"), 100, this.getCellHeight());
        if (this.headerBg.bitmap == null)
            this.headerBg = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_tablehqheadbg"), 100, this.getCellHeight());
        if (AppConfig.config.brokerId == 2700)
            if (this.modifyImage == null)
                this.modifyImage = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tzt_modifyimage"));
        if (AppConfig.config.brokerId == 1602)
            this.showFooterHint = false;
    }

    /**
     * Paints the header band: the headerBg tile repeated rightwards from left, or a solid fill of
     * color when there is no tile. The tile count covers the visible width plus the part scrolled
     * off to the left; e.g. left 200, an available width of 1080 and a 100 px tile give
     * (200+1080)/100+1 = 13 tiles. Returns the x just past the last tile.
     */
    private int drawRowCells(Painter painter, int left, int top, int fixedLeft, int color) {
        if (this.headerBg != null) {
            int cnt = ((left >= 0 ? left : 0) + getAvailableWidth()) / this.headerBg.getWidth() + 1;
            for (int i = 0; i < cnt; i++) {
                painter.drawImage(this.headerBg, left, top, 0);
                left += this.headerBg.getWidth();
            }
        } else {
            painter.setColor(color);
            painter.fillRect(this.viewRect.left + fixedLeft, top, getAvailableWidth(),
                    this.getCellWidth());
        }

        return left;
    }

    /**
     * Draws left-aligned text in one colour and skips null text; drawTable uses it for the first
     * column of page types above 2000.
     */
    private void drawCellText(Painter painter, String text, int color, int x, int y, int column) {
        if (text != null) {
            painter.setColor(color);
            painter.drawTextAligned(text, x, y, Paint.Align.LEFT);
        }

    }

    /**
     * Draws a cell right-aligned at x, which drawTable passes as the column's right edge. On the
     * header row (row 0), sortable labels take defaultColor, the sorted column shows its direction
     * as an icon or an arrow character, and other sortable labels get the ascending icon, with the
     * text moved left to make room for it.
     */
    private void drawRightCell(Painter painter, String text, int textColor, int x, int y, int row, int defaultColor, boolean highlighted) {
        if (row == 0) {
            if (AppConfig.config.brokerId == 1602) {
                textColor = Color.rgb(123, 123, 123);
                defaultColor = Color.rgb(123, 123, 123);
            }

            // Matching is by exact label text against each entry's first field, so two columns
            // with the same label both count as sortable.
            if (this.sortableHeaders != null && this.sortableHeaders.length > 0)
                for (int i = 0; i < this.sortableHeaders.length; ++i) {
                    if (text.equals(this.sortableHeaders[i][0])) {
                        textColor = defaultColor;
                        break;
                    }
                }
        }

        painter.setColor(textColor);
        if (row == 0) {
            // leave room for the sort icon to the right of the text
            int l = (this.sortIconAsc != null ? -this.sortIconAsc.getWidth() : 0) - appContext.scaleDp(3);
            // Example: a 24 px icon and a 3dp step of 9 px give l = -33, so the text ends 33 px
            // left of x and the icon is drawn from x-24 to x, flush with the column edge.
            if (this.sortableHeaders != null && this.sortedColumn >= 0 && this.sortedColumn < this.sortableHeaders.length && this.pageInfo.grid[0][this.sortedColumn].equals(text)) {
                if (this.sortIconDesc != null && !this.sortIconDesc.isEmpty()) {
                    painter.drawTextAligned(text, x + l, y, Paint.Align.RIGHT);
                    painter.drawImage(this.pageInfo.direction == 1 ? this.sortIconDesc : this.sortIconUp, appContext.scaleDp(3) + x + l, this.getScrollY() + (this.getCellWidth() - this.sortIconDesc.getHeight()) / 2, 255);
                    return;
                }
                // Without a descending icon image, the direction is shown as a down arrow appended
                // to the label for direction 1 and an up arrow otherwise.
                String suffix = "\u2193";
                if (this.pageInfo.direction != 1)
                    suffix = "\u2191";
                painter.drawTextAligned(text + suffix, x, y, Paint.Align.RIGHT);
                return;
            }

            // Sortable but not sorted: the label is shifted left and the ascending icon, when
            // present, sits at the right edge, centred in the header height.
            if (this.sortableHeaders != null)
                for (int i = 0; i < this.sortableHeaders.length; ++i) {
                    if (this.sortableHeaders[i][0].equals(text)) {
                        painter.drawTextAligned(text, x + l, y, Paint.Align.RIGHT);
                        if (this.sortIconAsc != null)
                            painter.drawImage(this.sortIconAsc, appContext.scaleDp(3) + x + l, this.getScrollY() + (this.getCellHeight() - this.sortIconAsc.getHeight()) / 2, 255);

                        return;
                    }
                }
        }

        painter.drawTextAligned(text, x, y, Paint.Align.RIGHT);
    }

    /**
     * Draws the first column. The header cell is left-aligned, with the sort icon or arrow placed
     * after the measured text plus a 3dp gap. A data cell has two lines: text above the row centre
     * in the normal size, and below it iconUrl, which drawTable fills with the row's last column,
     * in the small font and a resource colour.
     */
    private void drawLeftCell(Painter painter, String text, String iconUrl, int textColor, int x, int y, int row, int defaultColor) {
        boolean equals = false;
        if (text != null)
            if (row == 0) {
                painter.setColor(defaultColor);
                if (AppConfig.config.brokerId == 1602)
                    defaultColor = Color.rgb(123, 123, 123);

                if (this.sortableHeaders != null && this.sortableHeaders.length > 0) {
                    for (int j = 0; j < this.sortableHeaders.length; ++j) {
                        if (text.equals(this.sortableHeaders[j][0])) {
                            painter.setColor(defaultColor);
                            break;
                        }
                    }
                }

                if (this.sortedColumn >= 0)
                    equals = this.pageInfo.grid[0][this.sortedColumn].equals(text);

                // Without row icons the header label is indented by four spaces; the spaces are
                // part of the measured width, so the icon still follows the visible text.
                if (!AppConfig.showsRowIcon())
                    text = "    " + text;
                int gap = appContext.scaleDp(3);
                int textWidth = this.painter.measureTextSize(text, appContext.textSize) + gap;
                if (this.sortableHeaders != null && this.sortedColumn >= 0 && this.sortedColumn < this.sortableHeaders.length && equals) {
                    if (this.sortIconDesc != null && !this.sortIconDesc.isEmpty()) {
                        painter.drawTextAligned(text, x, y, Paint.Align.LEFT);
                        painter.drawImage(this.pageInfo.direction == 1 ? this.sortIconDesc : this.sortIconUp, x + textWidth, this.getScrollY() + (this.getCellWidth() - this.sortIconDesc.getHeight()) / 2, 255);
                    } else {
                        String up = "\u2193";
                        if (this.pageInfo.direction != 1)
                            up = "\u2191";

                        painter.drawTextAligned(text + up, x, y, Paint.Align.LEFT);
                    }
                } else {
                    painter.drawTextAligned(text, x, y, Paint.Align.LEFT);
                    if (this.sortIconAsc != null)
                        painter.drawImage(this.sortIconAsc, x + textWidth, this.getScrollY() + (this.getCellHeight() - this.sortIconAsc.getHeight()) / 2, 255);
                }
            } else {
                // The two lines sit half a font height plus margin above and below y; the lower
                // one is placed with readFontHeight rather than getFontHeight.
                int j = y - this.getFontHeight() / 2 - this.margin;
                painter.setTextSize(appContext.textSize);
                painter.setColor(textColor);
                painter.drawTextAligned(text, appContext.scaleDp(2) + x, j, Paint.Align.LEFT);
                j = this.readFontHeight() / 2 + y + this.margin;
                painter.setTextSize(appContext.getSmallFontSize());
                painter.setColor(AppUtil.getColor(this.getContext(), "tzt_gjstylehq_paiming_stockcode_color"));
                painter.drawTextAligned(iconUrl, appContext.scaleDp(2) + x, j, Paint.Align.LEFT);
            }

    }


    /**
     * row is the grid row, so the selected data row (selectedRow, counted from 0 after the header)
     * is grid row selectedRow+1, and that row is filled with defaultColor. Other data rows get
     * zebra stripes only when the two table row colours differ, drawn through drawClipRectIfDue.
     */
    private void drawRowBackground(Painter painter, int y, int x, int row, int configColor, int defaultColor) {
        if (this.pageInfo.selectedRow >= 0 && this.pageInfo.selectedRow == row - 1 && this.drawHeaderRow) {
            int top = y - this.getCenterOffset() - this.margin;
            this.drawClipRect(painter, this.viewRect.left + x, top, this.getAvailableWidth(), this.getCellWidth(), defaultColor);
        } else if (row != 0 && AppUtil.tableRowColor0 != AppUtil.tableRowColor1) {
            // Even rows take tableRowColor0 and odd rows tableRowColor1; e.g. grid row 3, the
            // third data row, gets tableRowColor1.
            int color = row % 2 == 0 ? AppUtil.tableRowColor0 : AppUtil.tableRowColor1;
            int top = y - this.getCenterOffset() - 2;
            this.drawClipRectIfDue(painter, this.viewRect.left + x, top, this.getAvailableWidth(), this.getCellWidth(), color);
        }

    }

    /**
     * Without a grid, defers to the superclass. With widths, it derives pageBounds (the whole
     * table) and viewBounds (the visible area right of the pinned column), both starting one row
     * height below the top. Nothing happens while a grid exists but widths do not.
     */
    @Override
    public void updateLayout() {
        if (this.pageInfo.grid == null) {
            super.updateLayout();
        } else if (this.columnWidths != null) {
            int left = this.viewRect.left;
            // w becomes the table's right edge: viewRect.left plus every column width, with 5 px
            // of slack added below.
            int w = this.columnWidths[0] + left;
            for (int v = 1; v < this.columnWidths.length; ++v)
                w += this.columnWidths[v];

            // getCellWidth() is the data-row height here; content shorter than the view is
            // stretched to the view height, so short tables still fill the view.
            int contentHeight = this.pageInfo.grid.length * this.getCellWidth();
            int height = contentHeight < this.viewRect.height() ? this.viewRect.height() : contentHeight;
            // extra is what is left below the last whole visible row, added to the bottom bound;
            // e.g. a 500 px view with 45 px rows and 10 visible rows gives 50 px.
            int extra = this.viewRect.height() - this.getCellWidth() * this.getVisibleRows();
            w += 5;
            this.pageBounds = new Rect2(this.viewRect.left + this.columnWidths[0], this.viewRect.top + this.getCellWidth(), w, height + this.viewRect.top + extra);
            this.viewBounds = new Rect2(this.viewRect.left + this.columnWidths[0], this.viewRect.top + this.getCellWidth(), this.viewRect.right, this.viewRect.bottom);
            // The scroll stays within the new bounds, as a drag's does; the scroller (where the next drag and a sort's
            // answer start from) is moved there at once.
            int maxX = Math.max(0, this.pageBounds.right - this.viewBounds.right), maxY = Math.max(0, this.pageBounds.bottom - this.viewBounds.bottom);
            if (this.getScrollX() > maxX || this.getScrollY() > maxY) {
                this.scrollTo(Math.min(this.getScrollX(), maxX), Math.min(this.getScrollY(), maxY));
                this.updateScroll();
                this.scroller.abortAnimation();
            }
            this.postRefresh();
            this.repaint();
        }

    }

    /**
     * True for page code 20199 and for 20650-20653; on these pages loadSegmentInfo reads stock
     * types with an offset of one.
     */
    public boolean hasSegmentSplit() {
        return this.pageCode == 20199 || (this.pageCode >= 20650 && this.pageCode <= 20653);
    }

    /**
     * Segmented mode pins data row 1 under the header and lasts while moveEnabled is false;
     * drawTable sets moveEnabled from the request handler's answer when it hands that row over.
     */
    public boolean isSegmentedMode() {
        return !this.moveEnabled && (this.pageCode == 20199 || (this.pageCode >= 20650 && this.pageCode <= 20653));
    }

    /**
     * Fills the date range from the stored PARAM_DATE_BEGIN and PARAM_DATE_END parameters only
     * when no begin date is set yet, then writes them back.
     */
    public void loadDateRange() {
        if (this.pageInfo.beginDate == null || this.pageInfo.beginDate.length() <= 0) {
            this.pageInfo.beginDate = AppUtil.getParam("PARAM_DATE_BEGIN", false);
            this.pageInfo.endDate = AppUtil.getParam("PARAM_DATE_END", false);
            AppUtil.setParam("PARAM_DATE_BEGIN", this.pageInfo.beginDate);
            AppUtil.setParam("PARAM_DATE_END", this.pageInfo.endDate);
        }

    }

    /**
     * Makes the selected row current: stockCode from its last column, stockName from its first
     * column after the first dot, and stockType from pageInfo.stockTypes. Returns false when there
     * is no data row or selectedRow is past the last one; e.g. a grid of a header plus 4 rows
     * accepts selectedRow 0 to 3.
     */
    public boolean loadSegmentInfo() {
        boolean b = true;
        if (this.pageInfo == null || this.pageInfo.grid == null || this.pageInfo.grid.length <= 1 || this.pageInfo.selectedRow >= this.pageInfo.grid.length - 1)
            return false;

        try {
            // Grid row selectedRow+1 because row 0 is the header; a failure here leaves the
            // previous code and name in place.
            this.stockCode = this.pageInfo.grid[this.pageInfo.selectedRow + 1][this.pageInfo.grid[0].length - 1];
            // With no dot, indexOf gives -1 and pos becomes 0, so the whole text is the name;
            // "12.ABC" yields "ABC".
            int pos = this.pageInfo.grid[this.pageInfo.selectedRow + 1][0].indexOf(".") + 1;
            this.stockName = this.pageInfo.grid[this.pageInfo.selectedRow + 1][0].substring(pos, this.pageInfo.grid[this.pageInfo.selectedRow + 1][0].length());
        } catch (Exception e) {
        }

        try {
            // On split pages stockTypes starts with the entry for the row drawTable hands to the
            // request handler, hence the offset of one; any failure falls back to type 0.
            if (this.pageInfo.stockTypes != null) {
                int sb = 0;
                if (this.hasSegmentSplit())
                    sb = 1;

                this.stockType = AppUtil.toInt(this.pageInfo.stockTypes[sb + this.pageInfo.selectedRow]);
            } else {
                this.stockType = 0;
            }
        } catch (Exception e) {
            this.stockType = 0;
        }

        return b;
    }

    /**
     * Recomputes widths from the current grid, then rebuilds the bounds; initData calls this
     * before applyRowFlags, so stored widths take precedence.
     */
    public void reloadColumns() {
        this.computeColumnWidths(this.pageInfo.grid);
        this.updateLayout();
    }

    /** Puts back the column widths kept with the last data set (dataHolder), so columns keep their size. */
    public void applyRowFlags(int[] widths) {
        if (widths != null && this.columnWidths != null) {
            // Only the overlapping length is copied; e.g. 3 stored widths over 5 columns replace
            // columns 0 to 2 and leave 3 and 4 as computed.
            System.arraycopy(widths, 0, this.columnWidths, 0, Math.min(widths.length, this.columnWidths.length));
            this.updateLayout();
        }
    }

    public void clearState() {
    }

    /**
     * Steps rangeIndex back one pair of pageRanges, staying at 0 at the start, and repaints either
     * way; nextPage mirrors this at the far end.
     */
    public void prevPage() {
        if (this.pageRanges != null) {
            if (this.pageInfo.rangeIndex > 0) {
                --this.pageInfo.rangeIndex;
                this.pageInfo.rangeStart = this.pageRanges[this.pageInfo.rangeIndex][0];
                this.pageInfo.rangeEnd = this.pageRanges[this.pageInfo.rangeIndex][1];
            }

            this.repaint();
        }
    }

    public void nextPage() {
        if (this.pageRanges != null) {
            if (this.pageInfo.rangeIndex < this.pageRanges.length - 1) {
                ++this.pageInfo.rangeIndex;
                this.pageInfo.rangeStart = this.pageRanges[this.pageInfo.rangeIndex][0];
                this.pageInfo.rangeEnd = this.pageRanges[this.pageInfo.rangeIndex][1];
            }

            this.repaint();
        }
    }

    /**
     * The y that onDataReceived scrolls to after a paged load: visibleRows row heights after
     * paging back and one more after paging forward; e.g. 10 rows of 45 px give 450 or 495.
     */
    public int computeContentHeight() {
        return this.forwardPaging ? this.getVisibleRows() * this.getCellWidth() : (this.getVisibleRows() + 1) * this.getCellWidth();
    }

    public boolean isRevocable() {
        if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId == 1602) {
        }
        return false;
    }

    /**
     * Page types on which parseSegmentResponse turns a set revoke column into text labels.
     */
    public boolean isMultiColumnPage() {
        boolean b;
        switch (this.pageInfo.pageType) {
            case 2105:
            case 2108:
            case 2519:
            case 2522:
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 4007:
            case 4010:
            case 4050:
            case 4124:
            case 4126:
            case 4155:
            case 4156:
            case 4358:
            case 4362:
            case 4694:
            case 13665:
            case 20051:
            case 20052:
                b = true;
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    /**
     * headerView and footerView start null in the constructor, and the footer is set through
     * setPopupView.
     */
    public PanelListener getMenuView() {
        return this.headerView;
    }

    public RequestHandler getRequestHandler() {
        return this.footerView;
    }

    /**
     * Returns the widest non-empty entry in pixels at the app text size, or 0 when all entries are
     * empty.
     */
    public int measureMaxWidth(String[] line, boolean flag) {
        int len = 0;
        int i = 0;
        while (i < line.length) {
            if (!AppUtil.isEmpty(line[i])) {
                int t = this.painter.measureTextSize(line[i], appContext.textSize);
                if (len < t)
                    len = t;
            }
            ++i;
        }
        return len;
    }

    /**
     * Width for column col: the widest cell of that column times 1.1, so 100 px of text gives 110.
     * Returns 0 when the grid, its header or that header column is missing.
     */
    public int computeColumnWidth(String[][] array, int col) {
        int i = 0;
        if (array != null && array.length > 0 && array[0] != null && array[0].length > 0 && array[0][0] != null && array[0].length - 1 >= col) {
            String[] arrays = new String[array.length];
            for (; i < array.length; ++i)
                if (array[i].length - 1 >= col) {
                    arrays[i] = array[i][col];
                } else {
                    // Rows too short for this column are measured as the text "200" instead.
                    arrays[i] = "200";
                }
            i = this.measureMaxWidth(arrays, true);
        }
        return (int) ((float) i * 1.1f);
    }

    /**
     * Refreshes the selected stock, runs the key's action, and repaints only when no request is
     * pending afterwards.
     */
    public void onOptionChanged(int keyCode, int flag) {
        this.loadSegmentInfo();
        this.onKeyAction(keyCode);
        if (!this.requestPending) {
            this.repaint();
        }
    }

    /**
     * Stores the range as decimal strings and sets reloadPending, so the response to the following
     * createReq is applied at once, with fresh column widths.
     */
    public void requestDateRange(long startTime, long endTime) {
        AppUtil.getParam("PARAM_DATE_BEGIN", false);
        AppUtil.getParam("PARAM_DATE_END", false);
        this.reloadPending = true;
        this.pageInfo.beginDate = "" + startTime;
        this.pageInfo.endDate = "" + endTime;
        this.createReq(false);
    }

    public void onClickEvent(ButtonEvent buttonEvent) {
    }

    /**
     * Paints the header, rows and cells. Pinned parts (header band, first column, segmented row)
     * add scrollX or scrollY and so stay fixed, while the other columns and rows are placed in
     * content coordinates and move with the scroll. Rows outside the visible window are skipped
     * but still advance y, and columns right of the first are clipped to viewBounds.
     */
    public synchronized void drawTable(Painter canvas) {
        if (this.pageInfo != null && this.pageInfo.grid != null && this.pageInfo.grid[0] != null) {
            if (this.columnWidths == null)
                this.computeColumnWidths(this.pageInfo.grid);

            if (this.columnWidths != null) {
                for (int t = 0; t > this.columnWidths.length; ++t) {
                    if (this.columnWidths[t] <= 0)
                        return;
                }

                // let the handler take over the first data row and drop it from the grid
                if (this.hasSegmentSplit() && (this.pageCode < 20650 || this.pageCode > 20653) && this.getRequestHandler() != null && (this.lastKey == 0 || this.pageInfo.grid.length - 1 == this.lastKey)) {
                    // The handed-over row is a copy of grid row 1 with stockTypes[0] appended, and
                    // sortRequest.valueColumn points at that extra cell.
                    String[] datas2 = new String[this.pageInfo.grid[1].length + 1];
                    System.arraycopy(this.pageInfo.grid[1], 0, datas2, 0, this.pageInfo.grid[1].length);
                    datas2[datas2.length - 1] = this.pageInfo.stockTypes[0];
                    this.sortRequest.valueColumn = datas2.length - 1;
                    this.moveEnabled = this.getRequestHandler().handle(datas2, this.pageInfo.cellColors, this.sortRequest, 1, this.pageInfo.extraInfo);
                    if (this.moveEnabled) {
                        String[][] rows = new String[this.pageInfo.grid.length - 1][];
                        System.arraycopy(this.pageInfo.grid, 0, rows, 0, 1);
                        System.arraycopy(this.pageInfo.grid, 2, rows, 1, this.pageInfo.grid.length - 2);
                        // cellColors holds one colour per cell, row after row, with grid[0].length
                        // per row; the copy keeps the header block and everything after row 1's
                        // block. E.g. 3 columns and 4 rows: 12 colours become 9 (indices 0-2 and
                        // 6-11).
                        int[] rowColors = new int[this.pageInfo.cellColors.length - this.pageInfo.grid[0].length];
                        System.arraycopy(this.pageInfo.cellColors, 0, rowColors, 0, this.pageInfo.grid[0].length);
                        System.arraycopy(this.pageInfo.cellColors, this.pageInfo.grid[0].length * 2, rowColors, this.pageInfo.grid[0].length, this.pageInfo.cellColors.length - this.pageInfo.grid[0].length * 2);
                        this.pageInfo.grid = null;
                        this.pageInfo.grid = rows;
                        // lastKey becomes the shortened length, so on the next draw grid.length-1
                        // no longer equals it and the same grid is not handed over again.
                        this.lastKey = this.pageInfo.grid.length;
                        this.pageInfo.cellColors = null;
                        this.pageInfo.cellColors = rowColors;
                    }
                }

                String[][] datas = this.pageInfo.grid;
                int[] widths = this.columnWidths;
                int[] colors = this.pageInfo.cellColors;
                if (this.pageInfo.selectedRow >= datas.length)
                    this.pageInfo.selectedRow = datas.length;

                int scrollY = this.getScrollY();
                int scrollX = this.getScrollX();
                int separatorColor = AppUtil.backgroundColor;
                // The header band colour depends on the skin: skin 0 uses the secondary background
                // colour.
                int headerColor = ResponseBuilder.getSkinIndex() == 0 ? AppUtil.secondaryBackgroundColor : AppUtil.headerBgColorAlt;
                int textColor = AppUtil.normalColor;
                this.rowBgColor = AppUtil.highlightColor;
                int bgColor = AppUtil.tableRowColor0;
                int defaultColor = AppUtil.normalColor;
                // Page types above 2000 draw the first column as plain text and keep the last
                // column as a normal cell; lower types show the last column under the first as a
                // second line.
                boolean isLandscape = this.pageInfo.pageType > 2000;
                if (AppConfig.config.brokerId == 1602)
                    separatorColor = AppUtil.secondaryBackgroundColor;
                else if (AppConfig.config.brokerId == 1602)
                    defaultColor = Color.rgb(34, 34, 34);

                // The header band is drawn at scrollY, and its tiles from scrollX, so it stays at
                // the top while the content scrolls.
                this.drawSeparator(canvas, scrollY, separatorColor);
                this.drawRowCells(canvas, scrollX, scrollY, scrollY, headerColor);
                int y = 0;
                Canvas drawCanvas = canvas.getCanvas();

                // y carries each row's text baseline; every path, drawn or skipped, adds one row
                // height.
                for (int row = 0; row < datas.length && row < datas.length; ++row) {
                    canvas.paint.setFakeBoldText(false);
                    if (row == 0) {
                        // Header baseline: e.g. a 60 px header, a 30 px font, margin 4 and scrollY
                        // 100 give (60+30)/2+100-4 = 141.
                        y = (this.getCellHeight() + this.getFontHeight()) / 2 + scrollY - this.margin;
                    } else if (row == 1 && this.isSegmentedMode()) {
                        y = this.getCellHeight() + scrollY + this.getCenterOffset();
                        if (this.pageCode == 20199) {
                            canvas.paint.setFakeBoldText(true);
                            canvas.setTextSize(appContext.textSize + 2);
                        }
                    } else if (row == 2 && this.isSegmentedMode()) {
                        int top = this.getCellHeight() + this.getCellWidth();
                        if (this.moveEnabled)
                            top = this.getCellWidth();
                        y = this.getCenterOffset() + top - this.getScrollOffset();
                        if (this.viewBounds != null) {
                            // The clip saved here and at the non-segmented row 1 covers everything
                            // below the pinned rows; it stays in force for all later rows and is
                            // restored once after the loop.
                            drawCanvas.save();
                            drawCanvas.clipRect(this.viewRect.left + scrollX, top + scrollY, this.viewBounds.right + scrollX, this.viewBounds.bottom + scrollY);
                        }
                    } else if (row == 1 && !this.isSegmentedMode()) {
                        y = this.getCellHeight() + this.getCenterOffset() - this.getScrollOffset();
                        if (this.viewBounds != null) {
                            drawCanvas.save();
                            drawCanvas.clipRect(this.viewRect.left + scrollX, this.getCellHeight() + scrollY, this.viewBounds.right + scrollX, this.viewBounds.bottom + scrollY);
                        }
                    } else {
                        // skip rows outside the visible window
                        float firstVisible = ((float) scrollY - this.getCellHeight()) / this.getCellWidth() + 1.0F;
                        // Example: scrollY 500, a 60 px header and 45 px rows give (500-60)/45+1 =
                        // 10.78, so rows up to 10 and rows beyond 10.78+visibleRows+2 are skipped.
                        if (firstVisible < 0.0F)
                            firstVisible = 0.0F;
                        if (row <= firstVisible || row > firstVisible + this.getVisibleRows() + 2.0F) {
                            // A skipped row still moves y down one row height, so rows further
                            // down keep their positions.
                            y = this.getCellWidth() + y;
                            continue;
                        }
                    }

                    // Cells are drawn only once updateLayout has set viewBounds.
                    if (this.viewBounds != null) {
                        this.painter.setTextSize(appContext.textSize + 2);
                        this.drawRowBackground(canvas, y, scrollX, row, bgColor, this.rowBgColor);
                        int x = this.viewRect.left + 3 + scrollX;
                        // bias is the colour index of this row's first cell; the header row and
                        // indices out of range use the plain text colour.
                        int bias = datas[0].length * row;
                        int cellColor;
                        if (colors != null && row != 0 && bias >= 0 && bias < colors.length)
                            cellColor = colors[bias];
                        else
                            cellColor = textColor;

                        if (!isLandscape) {
                            // With row icons shown the first column starts 15dp further right, the
                            // same amount computeColumnWidths adds to column 0.
                            this.drawLeftCell(canvas, datas[row][0], datas[row][datas[row].length - 1], cellColor, x + (AppConfig.showsRowIcon() ? appContext.scaleDp(15) : 0), y, row, defaultColor);
                        } else {
                            int firstColor = row == 0 && AppConfig.config.brokerId == 1602 ? Color.rgb(123, 123, 123) : cellColor;
                            this.drawCellText(canvas, datas[row][0], firstColor, x, y, row);
                        }

                        // A second clip, from the pinned column's edge to the view's right in
                        // scrolled coordinates, saved and restored for each row.
                        Canvas clipCanvas = canvas.getCanvas();
                        clipCanvas.save();
                        clipCanvas.clipRect(this.viewBounds.left + scrollX, scrollY, this.viewBounds.right + scrollX, this.viewBounds.bottom + scrollY);
                        // No scrollX here, so these columns scroll. x starts at column 0's right
                        // edge and is advanced by each column's width before drawing, which makes
                        // it the right edge that drawRightCell aligns to.
                        x = this.viewRect.left + 3 + widths[0];
                        // A positive hiddenSegmentIndex caps the columns; for types of 2000 and
                        // below the last column is dropped because drawLeftCell shows it.
                        int columnsToShow = this.hiddenSegmentIndex > 0 ? this.hiddenSegmentIndex : datas[0].length;
                        if (!isLandscape)
                            --columnsToShow;
                        // Example: 8 columns, no hiding and type 1500 give columnsToShow 7, so
                        // columns 1 to 6 are drawn.
                        int lastColumn = this.isHiddenColumn(-1) ? this.hiddenSegmentIndex : columnsToShow;

                        this.painter.setTextSize(appContext.textSize + 2);
                        for (int col = 1; col < lastColumn; ++col) {
                            if (!this.isHiddenColumn(col)) {
                                int index = datas[0].length * row + col;
                                x += widths[col];
                                int color = row > 0 && colors != null && index >= 0 && index < colors.length ? colors[index] : textColor;
                                // When highlightCol is set, the highlighted column, or every
                                // column for brokers 1600 and 1602, takes downColor if the row's
                                // highlightCol cell starts with '-' and upColor otherwise; e.g.
                                // "-1.25" gives downColor and "0.80" upColor.
                                if (row > 0 && this.highlightCol > 0 && (this.highlightCol == col || AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
                                    color = datas[row][this.highlightCol].length() > 0 && datas[row][this.highlightCol].charAt(0) == '-' ? AppUtil.downColor : AppUtil.upColor;
                                }

                                // Cells missing from a short row are skipped.
                                if (datas[row].length > col)
                                    this.drawRightCell(canvas, datas[row][col], color, x, y, row, defaultColor, isLandscape);
                            }
                        }

                        clipCanvas.restore();
                    }

                    // Row lines are drawn only without row icons or when the two zebra colours are
                    // equal; lineY falls at the row's lower edge.
                    if (!AppConfig.showsRowIcon() || AppUtil.tableRowColor1 == AppUtil.tableRowColor0) {
                        int lineY = (this.getCellWidth() - this.getFontHeight()) / 2 + y;
                        if (row > 0) {
                            // In segmented mode the pinned row 1 gets a 2 px line in the highlight
                            // colour instead of the normal row line, which separates it from the
                            // scrolling rows.
                            if (row == 1 && this.isSegmentedMode()) {
                                canvas.setColor(AppUtil.lineColor);
                                this.disableAntiAlias();
                                canvas.setStrokeWidth(2.0F);
                                canvas.setColor(AppUtil.highlightColor);
                                canvas.drawLine(scrollX, lineY, this.viewRect.right + scrollX, lineY);
                                this.resetPainter();
                            } else {
                                this.drawRowLine(canvas, lineY, scrollX, this.viewRect.right + scrollX);
                            }
                        }
                    }

                    y = this.getCellWidth() + y;
                }

                drawCanvas.restore();
            }
        }
    }

    public void setPopupView(RequestHandler view) {
        this.footerView = view;
    }

    /**
     * Rebuilds columnWidths from the text of arrays. On phones this happens only when there are no
     * widths yet, the column count changed or the page type has dynamic columns; on other devices
     * every call with data rebuilds them. Column 0 gets 15dp extra, later columns get at least two
     * row heights, and leftover width is then spread out.
     */
    public synchronized void computeColumnWidths(String[][] arrays) {
        int index = 0;
        if (arrays != null && (!AppConfig.config.isPhone || this.columnWidths == null || this.columnWidths.length <= 0 || (this.pageInfo.grid != null && this.pageInfo.grid.length > 0 && (this.columnWidths.length != this.pageInfo.grid[0].length || appContext.isDynamicColumnPage(this.pageInfo.pageType))))) {
            if (this.pageInfo.pageType > 2000) {
            }

            int columnCount;
            // Column count: every column for types of 2000 and up, one fewer below that (the last
            // column is drawn under the first), or hiddenSegmentIndex when hiding is set on types
            // above 2000; e.g. 8 header cells at type 1500 give 7.
            if (!this.isHiddenColumn(-1))
                columnCount = this.pageInfo.pageType >= 2000 ? arrays[0].length : arrays[0].length - 1;
            else if (this.pageInfo.pageType < 2000)
                columnCount = arrays[0].length - 1;
            else
                columnCount = this.hiddenSegmentIndex;

            this.columnWidths = null;
            this.columnWidths = new int[columnCount];
            // Minimum for columns after the first; e.g. 45 px rows give 90 px.
            int minWidth = this.getCellWidth() * 2;
            this.resetPainter();
            for (int i = 0; i < this.columnWidths.length; ++i) {
                this.columnWidths[i] = this.computeColumnWidth(arrays, i);
                if (i > 0 && minWidth > 0 && this.columnWidths[i] < minWidth)
                    this.columnWidths[i] = minWidth;

                if (i != 0)
                    continue;

                this.columnWidths[i] += appContext.scaleDp(15);
            }

            int total = 0;
            for (int i = 0; i < this.columnWidths.length; ++i)
                total += this.columnWidths[i];

            // spread the remaining width over all columns
            if (total < this.getAvailableWidth() && (this.pageInfo.pageType >= 2000 || (this.pageInfo.pageType < 2000 && (AppConfig.config.isPhone || (!AppConfig.config.isPhone && ((PadViewGroup) appContext.getViewGroup(this.parentView)).displayMode == 0))))) {
                // Example: available width 1000, total 700 and 5 columns: 300/5-2 = 58 is added to
                // each, leaving the table 10 px short of the full width.
                int extra = (this.getAvailableWidth() - total) / this.columnWidths.length - 2;
                while (index < this.columnWidths.length) {
                    this.columnWidths[index] += extra;
                    ++index;
                }

            } else {
                // Otherwise each column gets a fifth of a row height more, e.g. 9 px for 45 px
                // rows, even when the table then exceeds the view.
                for (int i = 0; i < this.columnWidths.length; i++) {
                    this.columnWidths[i] = this.columnWidths[i] + (this.getCellWidth() / 5);
                }

            }

            // On tablets in display mode 1, the first three columns are widened evenly to fill the
            // side panel's leftWidth; e.g. a leftWidth of 600 with 450 in use gives 150/3-3 = 47
            // each.
            if (!AppConfig.config.isPhone && this.pageInfo.pageType < 2000 && columnCount >= 3 && ((PadViewGroup) appContext.getViewGroup(this.parentView)).displayMode == 1) {
                int sideWidth = ((PadViewGroup) appContext.getViewGroup(this.parentView)).leftWidth;
                if (this.columnWidths[0] + this.columnWidths[1] + this.columnWidths[2] < sideWidth) {
                    int extra = (sideWidth - (this.columnWidths[0] + this.columnWidths[1] + this.columnWidths[2])) / 3 - 3;
                    this.columnWidths[0] += extra;
                    this.columnWidths[1] += extra;
                    this.columnWidths[2] += extra;
                }
            }
        }
    }

    @Override
    public boolean shouldHandleKey(int keyCode) {
        return true;
    }

    /**
     * Finds the row under a tap in view coordinates by walking rows down from -scrollY, using the
     * header height for row 0 and one row height for every other row, and selects it. Taps on the
     * header do nothing here. Each row passed without a hit resets selectedRow to -1 while
     * isRevocable() is false, so a tap below all rows clears the selection.
     */
    public void handleTapAt(int x, int y) {
        if (this.pageInfo != null && this.pageInfo.grid != null) {
            int drawY = -this.getScrollY();
            for (int k = 0; k < this.pageInfo.grid.length; k++) {
                if (k == 0) {
                    // The header band runs from 0 to the header height and is not scrolled.
                    if (y >= 0 && y <= this.getCellHeight() + 0)
                        return;
                } else if (k == 1 && this.isSegmentedMode()) {
                    // The pinned row in segmented mode is tested at its fixed place just under the
                    // header, ignoring the scroll.
                    if (this.isSegmentedMode()
                            && y >= this.getCellHeight()
                            && y <= this.getCellHeight()
                            + this.getCellWidth()) {
                        this.pageInfo.selectedRow = k - 1;
                        this.loadSegmentInfo();
                        this.setTitle();
                        this.repaint();
                        return;
                    }
                } else {
                    // Hit test against the row's scrolled position; the first data row starts at
                    // the header height minus scrollY.
                    if (y >= drawY && y <= this.getCellWidth() + drawY) {
                        if (this.pageInfo.selectedRow == k - 1 && this.isRevocable()) {
                            this.deltaX = 0;
                            this.deltaY = 0;
                            if (!this.shouldBlockLoad(0) && (y < 0 || y > this.getCellHeight() + 0)) {
                                if (!this.dirty && !this.isRevocable()) {
                                    this.onRowSelected(23);
                                    return;
                                }
                                this.dirty = false;
                            }
                            return;
                        }

                        // On phones, tapping the row that is already selected changes nothing.
                        if (this.pageInfo.selectedRow == k - 1 && AppConfig.config.isPhone)
                            return;

                        this.pageInfo.selectedRow = k - 1;
                        this.loadSegmentInfo();
                        this.setTitle();
                        this.repaint();
                        return;
                    }

                    if (!this.isRevocable())
                        this.pageInfo.selectedRow = -1;
                }

                if (k == 0)
                    drawY += this.getCellHeight();
                else
                    drawY += this.getCellWidth();
            }
        }
    }

    /**
     * After a response, re-initialises when action is positive and repaints, then moves the
     * scroll. A pending scroll request goes back to the top at the current x. A non-silent paged
     * load (startPos past 1, or a backwards step) scrolls down by computeContentHeight().
     */
    @Override
    public void onDataReceived(LinkRequest request) {
        try {
            if (request.action > 0) {
                initData();
            }
            repaint();
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        if (request.action >= 0) {
            if (this.scrollPending) {
                this.scrollPending = false;
                super.scrollTo(this.scroller.getCurrX(), 0);
                this.startScroll(this.scroller.getCurrX(), 0, 0, 1, 1);
            } else if (!request.silent && (this.pageInfo.startPos > 1 || (this.pageInfo.startPos <= 1 && this.forwardPaging))) {
                try {
                    Logger.log("doDealAfterGetData", "doDealAfterGetData");
                    if (request.action > 0) {
                        this.dataLoaded = true;
                    }
                    // Example: 10 visible rows of 45 px after a forward step scroll to y 495.
                    super.scrollTo(0, computeContentHeight());
                    startScroll(this.scroller.getCurrX(), getScrollY(), 0, 0, 1);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Scroll-end callback: reaching the top asks for the previous window (1100) and the bottom for
     * the next (1101), both through onKeyUp and its 100 ms guard; nothing happens while a request
     * is pending.
     */
    @Override
    public void onFlagChanged(boolean atTop) {
        if (!this.requestPending) {
            if (atTop) {
                onKeyUp(1100);
                return;
            }
            onKeyUp(1101);
        }
    }

    /**
     * Only page types above 2000 hide columns. With x of 0 or more it tells whether column x is at
     * or past hiddenSegmentIndex; with a negative x, whether any hiding is set. E.g. with
     * hiddenSegmentIndex 4, column 5 is hidden and column 3 is not.
     */
    public boolean isHiddenColumn(int x) {
        boolean hidden = false;
        boolean wide = this.pageInfo.pageType > 2000;
        boolean start = x >= 0;

        if (!wide) {
            return hidden;
        } else if (start) {
            if (x >= this.hiddenSegmentIndex && this.hiddenSegmentIndex >= 0) {
                hidden = true;
            }

            return hidden;
        } else if (this.hiddenSegmentIndex >= 0) {
            hidden = true;
        }

        return hidden;
    }

    /**
     * Moves the response waiting in dataHolder into pageInfo, shows the position hint, filters and
     * pages full lists locally when that applies, then resets the holder and runs initData. The
     * two parsers call it when their data can be shown at once.
     */
    @Override
    public void onScrollStep() {
        int source = 1;
        if (this.dataHolder != null && !this.dataHolder.isEmpty()) {
            // totalCount takes the holder's cursor column and rowCount its cursor row, while
            // dataFlags takes its widths.
            this.pageInfo.totalCount = this.dataHolder.getCursorCol();
            this.pageInfo.rowCount = this.dataHolder.getCursorRow();
            this.dataFlags = this.dataHolder.getWidths();
            this.pageInfo.stockTypes = this.dataHolder.getTitles();
            LinkRequest req = this.dataHolder.getListener();
            this.pageInfo.grid = this.dataHolder.getData();
            this.pageInfo.extraInfo = this.dataHolder.getTag();
            // The position hint is shown only for non-silent requests with hints enabled, a known
            // total, more than one column and actions other than 20400 and 20401; on devices that
            // are not phones it is not shown for the first load.
            if (this.request != null && !this.request.silent && !AppConfig.getInstance().hintsDisabled && this.request.action != 20400 && this.request.action != 20401 && this.pageInfo.totalCount > 0 && this.pageInfo.grid[0].length > 1 && ((!AppConfig.config.isPhone && !this.firstLoad) || AppConfig.config.isPhone)) {
                // Example: startPos 31, 30 rows per request and a total of 50: 31+30 exceeds 50,
                // so the hint covers 31 to 50 of 50.
                int last = this.pageInfo.startPos + this.pageRowCount - 1;
                if (this.pageInfo.startPos + this.pageRowCount > this.pageInfo.totalCount)
                    last = this.pageInfo.totalCount;

                if (this.showFooterHint) {
                    this.showMessage("当前:" + this.pageInfo.startPos + "~" + last + ",总共:" + this.pageInfo.totalCount, 0);
                }
            }

            if (this.firstLoad) {
                this.firstLoad = false;
            }

            // filter rows locally and cut out the requested page
            if (req != null && this.dataHolder.isSorted() && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) && AppUtil.isFullListPage(this.pageInfo.pageType) && (this.sortColumnA >= 0 || (this.sortColumnB >= 0 && req.action == 154))) {
                // Action 154 filters on sortColumnB with isCombined false, and other actions on
                // sortColumnA with true. Rows that do not match are nulled in place, and matched
                // counts the header as 1.
                int col = req.action == 154 ? this.sortColumnB : this.sortColumnA;
                boolean isCombined = req.action != 154;
                int matched = 1;
                for (int row = 1; row < this.pageInfo.grid.length; row++) {
                    if (AppUtil.matchesFilter(this.pageInfo.grid[row][col], isCombined)) {
                        ++matched;
                    } else {
                        this.pageInfo.grid[row] = null;
                    }
                }

                // When nothing matches, only the header row is left in the grid.
                if (matched <= 1) {
                    String[] header = this.pageInfo.grid[0].clone();
                    this.pageInfo.grid = (String[][]) Array.newInstance(String.class, new int[]{1, header.length});
                    this.pageInfo.grid[0] = header;
                }

                // A start beyond the matches, or 0, restarts at the first match.
                if (this.pageInfo.startPos > matched || this.pageInfo.startPos == 0)
                    this.pageInfo.startPos = 1;

                int pageRows;
                // pageRows includes the header. E.g. 25 matches (matched 26) with startPos 1 and
                // 30 rows: 26-1 < 30 gives 26, the header plus all 25; with 99 matches and
                // startPos 11 it is 31.
                if (matched - this.pageInfo.startPos < this.pageRowCount) {
                    pageRows = matched - this.pageInfo.startPos + 1;
                } else {
                    pageRows = this.pageRowCount + 1;
                }

                String[][] arr1 = this.pageInfo.grid;
                this.pageInfo.grid = (String[][]) Array.newInstance(String.class, new int[]{pageRows, this.pageInfo.grid[0].length});
                this.pageInfo.grid[0] = arr1[0];
                int skipped = 1;
                int target = 1;
                // Copies surviving rows in order, skipping the first startPos-1 matches and
                // stopping when the page is full; source starts at 1 to step over the header.
                for (; source < arr1.length; source++) {
                    if (arr1[source] != null) {
                        if (skipped < this.pageInfo.startPos) {
                            ++skipped;
                        } else {
                            if (this.pageInfo.grid.length <= target)
                                break;
                            this.pageInfo.grid[target] = arr1[source];
                            ++target;
                        }
                    }
                }

                // Both counts exclude the header row.
                this.pageInfo.rowCount = pageRows - 1;
                this.pageInfo.totalCount = matched - 1;
            }

            // Resetting the holder keeps a later call from applying the same data again.
            this.dataHolder.reset();
            this.initData();
            this.repaint();
        }
    }

    /**
     * True while there is no grid, for every key except 4; e.g. with no grid, key 0 (used for
     * touches) and key 19 are blocked and key 4 is not.
     */
    public boolean shouldBlockLoad(int keyCode) {
        boolean res = false;
        if (this.pageInfo.grid == null && (keyCode == 0 || (keyCode != 0 && keyCode != 4))) {
            res = true;
        }
        return res;
    }

    @Override
    public void createReq(boolean flag) {
    }

    /**
     * Dispatches keys and paging buttons: 19 and 20 move the selection one data row and open it,
     * 21 and 22 step through pageRanges, 23 opens the selected row, 4 goes to onRowAction, and
     * 1100 and 1101 move the server window back or forward.
     */
    public void onKeyAction(int keyCode) {
        switch (keyCode) {
            case 4:
                this.onRowAction(keyCode);
                break;
            case 19:
                if (this.pageInfo.selectedRow > 0) {
                    --this.pageInfo.selectedRow;
                    this.repaint();
                    this.onRowSelected(23);
                } else {
                    this.showMessage("第一条", 0);
                }
                break;
            case 20:
                // The last row that can be selected is rowCount-1; at either end a message is
                // shown instead of moving.
                if (this.pageInfo.selectedRow < this.pageInfo.rowCount - 1) {
                    ++this.pageInfo.selectedRow;
                    this.repaint();
                    this.onRowSelected(23);
                } else {
                    this.showMessage("最后一条", 0);
                }
                break;
            case 21:
                this.prevPage();
                break;
            case 22:
                this.nextPage();
                break;
            case 23:
                this.onRowSelected(keyCode);
                break;
            case 1100:
                // Paging works only in paging modes 0, 1 and 3; at the first window it shows a
                // first-page hint and hides the menu view.
                if (this.pageInfo.pagingMode == 0 || this.pageInfo.pagingMode == 1 || this.pageInfo.pagingMode == 3) {
                    if (this.pageInfo.totalCount <= this.pageRowCount || this.pageInfo.startPos <= 1) {
                        if (this.showFooterHint) {
                            this.showMessage("第一页", 0);
                        }

                        if (this.getMenuView() != null) {
                            this.getMenuView().onHide();
                        }
                    } else {
                        if (this.pageInfo.startPos > 1) {
                            // Back one third: e.g. startPos 21 with 30 rows per request gives 11;
                            // forwardPaging is then read by computeContentHeight and
                            // onDataReceived.
                            this.pageInfo.startPos -= this.pageRowCount / 3;
                        } else {
                            this.pageInfo.selectedRow = 0;
                            this.pageInfo.startPos = 1;
                        }

                        this.forwardPaging = true;
                        this.createReq(false);
                    }
                }
                break;
            case 1101:
                if (this.pageInfo.pagingMode == 0 || this.pageInfo.pagingMode == 1 || this.pageInfo.pagingMode == 3) {
                    // The last window is reached when the total fits in one request or the window
                    // already reaches the end; e.g. startPos 81, 30 rows and a total of 100: 111
                    // exceeds 100.
                    if (this.pageInfo.totalCount <= this.pageRowCount || this.pageInfo.startPos + this.pageRowCount > this.pageInfo.totalCount) {
                        if (this.showFooterHint) {
                            this.showMessage("最后一页", 0);
                        }

                        if (this.getMenuView() != null) {
                            this.getMenuView().onShow();
                        }
                    } else {
                        // Forward one third: e.g. startPos 1 with 30 rows gives 11; a start past
                        // the total wraps to 1.
                        this.pageInfo.startPos = this.pageInfo.startPos + this.pageRowCount / 3;
                        if (this.pageInfo.startPos - 1 >= this.pageInfo.totalCount) {
                            this.pageInfo.startPos = 1;
                        }

                        this.forwardPaging = false;
                        this.createReq(false);
                    }
                }
                break;
            default:
                break;
        }

    }

    public void onRowSelected(int keyCode) {
    }

    public void onRowAction(int keyCode) {
    }

    /**
     * Starts the request with the paging fields StartPos and MaxCount (pageRowCount); the builders
     * below follow the same pattern, and failures are logged, not thrown.
     */
    public byte[] buildPageParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    public void onRowHighlight(int columnIndex) {
    }

    /**
     * The same paging fields, with direction fixed at 1.
     */
    public byte[] buildSortedParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
            request.addParam("direction", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Adds page-specific empty fields before the paging fields: account, stock and company codes
     * for 4262 and fund fields for 4121, 4122 and 4125; 4124 also sends direction 1.
     */
    public byte[] buildAccountParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            if (this.pageInfo.pageType == 4262) {
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }

            if (this.pageInfo.pageType == 4125 || this.pageInfo.pageType == 4121 || this.pageInfo.pageType == 4122) {
                request.addParam("JJDJGSDM", "");
                request.addParam("FUNDCODE", "");
            }

            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
            if (this.pageInfo.pageType == 4124) {
                request.addParam("direction", "1");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * The stock code comes from the PARAM_QH_FUTURESCODE parameter, and the dates from pageInfo as
     * set by loadDateRange or requestDateRange.
     */
    public byte[] buildFuturesParams(LinkRequest request)
            throws Exception {
        String str = AppUtil.getParam("PARAM_QH_FUTURESCODE", true);
        try {
            request.startRequest();
            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
            request.addParam("StockCode", str);
            request.addParam("BeginDate", this.pageInfo.beginDate);
            request.addParam("EndDate", this.pageInfo.endDate);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Applies pageInfo.grid: builds headerText once from the header row, recomputes widths and
     * layout, lays the stored widths over them and then drops them, and sets the title when the
     * page is allowed. visible ends up false.
     */
    @Override
    public synchronized void initData() {
        this.requestPending = false;
        if (!this.requestPending) {
            clearState();
            if (this.pageInfo.grid != null) {
                // Example: a header of Code, Name and Price gives "Code|Name|Price|" plus CRLF,
                // which parseSegmentResponse puts in front of later windows.
                if (this.headerText.equals("")) {
                    int i = 0;
                    for (; i < this.pageInfo.grid[0].length; ++i) {
                        headerText = headerText + this.pageInfo.grid[0][i] + "|";
                    }
                    headerText = headerText + "\r\n";
                }

                reloadColumns();
                applyRowFlags(this.dataFlags);
                this.dataFlags = null;
            }

            if (appContext.isPageAllowed(this.pageInfo.pageType, this.request)) {
                setTitle();
            }
        }

        this.visible = false;
    }

    /**
     * A date-range query with the paging fields; broker 3800 with action 445 also sends zt=3.
     */
    public byte[] buildDateRangeParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
            request.addParam("BeginDate", this.pageInfo.beginDate);
            request.addParam("EndDate", this.pageInfo.endDate);
            if ((AppConfig.config.brokerId == 3800) && (request.action == 445)) {
                request.addParam("zt", "3");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * The same as the date-range builder, plus MONEYTYPE fixed at 0.
     */
    public byte[] buildMoneyTypeParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + this.pageInfo.startPos);
            request.addParam("MaxCount", "" + this.pageRowCount);
            request.addParam("MONEYTYPE", "0");
            request.addParam("BeginDate", this.pageInfo.beginDate);
            request.addParam("EndDate", this.pageInfo.endDate);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Loads a stored table from preferences into dataRows and lays it out; the key is selfstockbar
     * for pages 1001 and 1516 outside brokers 1600 and 1602, and coml2 otherwise.
     */
    @Override
    public void onBackReqCreated() {
        String s;
        switch (this.pageInfo.pageType) {
            case 1001:
            case 1516:
                if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
                    s = "selfstockbar";
                } else {
                    s = "coml2";
                }
                break;
            default:
                s = "coml2";
                break;
        }
        dataRows = AppUtil.splitTable(AppConfig.getPreferences().getValue(s, 9));
        refreshLayout(null, dataRows);
    }

    /**
     * Adds the fund account, user code and branch from AppConfig.pendingRequestD; unlike the other
     * builders it does not call startRequest first.
     */
    public byte[] buildFundParams(LinkRequest request) throws Exception {
        try {
            request.addParam("FundAccount", AppConfig.pendingRequestD.fundAccount);
            request.addParam("UserCode", AppConfig.pendingRequestD.userCode);
            request.addParam("KHBranch", AppConfig.pendingRequestD.branch);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Parses a grid response. The number in ErrorNo is used as the row count with the header
     * included, the Grid text gives the rows, and BinData gives one colour per cell. The result
     * goes into dataHolder and is applied at once only in the cases checked at the end. A missing
     * colour block, or one over 20000 bytes, asks for a new request instead.
     */
    protected boolean parseGridResponse(LinkRequest request)
            throws Exception {
        boolean success = false;
        int maxCount = request.responseData.getInt("MaxCount");
        int errorNo = request.responseData.getInt("ErrorNo");
        // A row count of zero or below leaves nothing to parse and is reported as success.
        if (errorNo <= 0) {
            success = true;
        } else {
            String gridData = request.responseData.getString("Grid");
            if (gridData != null && !gridData.equals("")) {
                String[][] dataRows = LinkRequest.parseGrid(gridData, errorNo);

                // strip the numeric prefix before the dot in the first column
                for (int i = 0; i < dataRows.length; ++i) {
                    if (dataRows[i][0].indexOf(".") >= 0 && AppUtil.toInt(dataRows[i][0].substring(0, dataRows[i][0].indexOf("."))) >= 0) {
                        dataRows[i][0] = dataRows[i][0].substring(dataRows[i][0].indexOf(".") + 1, dataRows[i][0].length());
                    }
                }

                if (AppConfig.config.isPhone && !request.silent) {
                    this.loadSegmentInfo();
                }

                // count is the number of data rows, without the header.
                int count = errorNo - 1;

                byte[] bData = request.responseData.getBytes("BinData");

                if (bData != null) {
                    // BinData arrives Base64-encoded; flag 0 selects the default decoding.
                    bData = Base64.decode(bData, 0, bData.length, 0);
                }

                int len = bData == null ? -1 : bData.length;
                if (len >= 0 && len <= 20000) {
                    if (request.readInt(bData, 0, 1) * 100 + request.readInt(bData, 1, 1) > 0) {
                    }
                    // The first two bytes are a header and each byte after them is one cell
                    // colour; e.g. 38 bytes give 36 colours, enough for 6 rows of 6 columns.
                    int dataLen = len - 2;

                    int[] colors;
                    try {
                        colors = new int[dataLen];
                    } catch (Exception e) {
                        // A block under 2 bytes makes dataLen negative and the allocation throw;
                        // colours then fall back to one per cell, and reading then runs off the
                        // block and ends in the catch below.
                        colors = new int[dataRows.length * dataRows[0].length];
                    }

                    // one colour byte per cell after the two-byte header
                    try {
                        int pos = 2;
                        for (int i = 0; i < colors.length; ++i) {
                            colors[i] = request.readInt(bData, pos, 1);
                            ++pos;
                        }
                    } catch (Exception e) {
                        // A read past the block sets every colour to -1, asks for a new request
                        // and returns false.
                        Arrays.fill(colors, -1);
                        this.createReq(true);
                        return success;
                    }

                    String[] deviceTypeValues;
                    // DeviceType gives one value per data row, separated by '|'; without it every
                    // row gets "0".
                    String deviceTypes = request.responseData.getString("DeviceType");
                    if (deviceTypes != null && !deviceTypes.equals("")) {
                        deviceTypeValues = AppUtil.split(deviceTypes, '|');
                    } else {
                        deviceTypeValues = new String[count];
                        Arrays.fill(deviceTypeValues, "0");
                    }

                    String centerTypes = request.responseData.getString("NewMarketNo");
                    // NewMarketNo, when present, replaces the DeviceType values.
                    String[] marketValues = deviceTypeValues;
                    if (centerTypes != null && !centerTypes.equals("")) {
                        marketValues = AppUtil.split(centerTypes, '|');
                    }

                    // Rebuilt for each response; drawTable uses it when it hands over the first
                    // data row.
                    this.sortRequest = new ColumnIndex(dataRows, request);

                    // Price, Volume and ContactID from the response are kept with the rows as
                    // CRLF-separated key=value lines.
                    String tag = "Price=" + request.responseData.getString("Price") + "\r\n" + "Volume=" + request.responseData.getString("Volume") + "\r\n" + "ContactID=" + request.responseData.getString("ContactID") + "\r\n";

                    this.dataHolder.setDataWithTag(maxCount, count, dataRows, colors, marketValues, false, tag);

                    // Applied now only when nothing is shown and no scroll is running, for silent
                    // requests, or after requestDateRange; otherwise the data stays in dataHolder.
                    if ((this.scroller.isFinished() && this.pageInfo.grid == null) || request.silent || this.reloadPending) {
                        this.onScrollStep();
                        if (this.reloadPending) {
                            // After a date-range reload the widths are dropped so drawTable
                            // recomputes them, and marking the request silent keeps onDataReceived
                            // from scrolling to a paged position.
                            this.columnWidths = null;
                            request.silent = true;
                            this.reloadPending = false;
                        }
                    }
                    success = true;
                } else {
                    Arrays.fill(new int[dataRows.length * dataRows[0].length], 0);
                    this.createReq(true);
                    success = true;
                }

            } else {
                success = true;
            }
        }
        return success;
    }

    /**
     * Parses a text grid response into at most pageRowCount data rows plus a header and stores it
     * in dataHolder, applying it at once under the same rule as parseGridResponse. startPos 0
     * means the text starts with its header; for later windows the kept headerText is put in
     * front. It also reads HideSegmentIndex, reshapes page types 4059 and 4054 and labels revoke
     * values, and returns true in every case it reaches.
     */
    public boolean parseSegmentResponse(LinkRequest request)
            throws Exception {
        this.hiddenSegmentIndex = request.responseData.getIntOrDefault("HideSegmentIndex", -1);

        String gridData = request.responseData.getString("Grid");
        if (gridData != null) {
            int maxCount = request.responseData.getInt("MaxCount");
            // Without MaxCount the total is taken from the parsed rows; when there are none,
            // dialog 941 is shown with the request's error message.
            if (maxCount <= 0) {
                maxCount = LinkRequest.parseGrid(gridData, 0).length;
                if (maxCount <= 0) {
                    if (request.errorMessage != null && !request.errorMessage.equals("")) {
                        startDialog(941, "", request.errorMessage, 1);
                        return true;
                    }
                    startDialog(941, "", request.errorMessage, 1);
                    return true;
                }
            }
            int lineCount = LinkRequest.countRows(gridData, 10);
            // With startPos 0 one line is the header, so there is one fewer data line.
            if (this.pageInfo.startPos == 0) {
                lineCount--;
            }
            int sheetHeaderCount = this.pageInfo.startPos == 0 ? this.pageInfo.startPos + 1 : this.pageInfo.startPos;

            int sheetDataCount;
            // Example: 30 rows per request, startPos 1 and 12 lines give 12 data rows; with 50
            // lines it is capped at 30.
            if (this.pageRowCount + sheetHeaderCount - 1 >= lineCount) {
                sheetDataCount = lineCount - sheetHeaderCount + 1;
            } else {
                sheetDataCount = this.pageRowCount;
            }

            int rowsToParse;
            // One more row is parsed when the header is part of the text.
            if (this.pageInfo.startPos == 0) {
                rowsToParse = sheetDataCount + 1;
            } else {
                rowsToParse = sheetDataCount;
            }
            String[][] rows;
            // Later windows of a paged list: the text lacks a header, so headerText is put in
            // front and one more row is parsed.
            if (this.pageInfo.startPos > 0 && !AppUtil.isFullListPage(this.pageInfo.pageType)) {
                int j = rowsToParse + 1;
                // Type 4059 keeps four columns, code, name, volume and price, picked by the column
                // fields; if any index fails, the full rows are kept.
                if (this.pageInfo.pageType == 4059) {
                    String[][] parsed = LinkRequest.parseGrid(this.headerText + gridData, j);
                    rows = new String[parsed.length][4];
                    try {
                        for (int m = 0; m < rows.length; m++) {
                            rows[m][0] = parsed[m][this.codeColumn];
                            rows[m][1] = parsed[m][this.nameColumn];
                            rows[m][2] = parsed[m][this.volumeColumn];
                            rows[m][3] = parsed[m][this.priceColumn];
                        }
                    } catch (Exception e) {
                        rows = parsed;
                    }
                } else {
                    rows = LinkRequest.parseGrid(this.headerText + gridData, j);
                }
            } else if (this.pageInfo.pageType == 4059) {
                String[][] parsed = LinkRequest.parseGrid(gridData, rowsToParse);
                this.headerText = request.joinFields(parsed[0]);
                try {
                    rows = new String[parsed.length][4];
                    for (int k = 0; k < parsed.length; k++) {
                        rows[k][0] = parsed[k][this.codeColumn];
                        rows[k][1] = parsed[k][this.nameColumn];
                        rows[k][2] = parsed[k][this.volumeColumn];
                        rows[k][3] = parsed[k][this.priceColumn];
                    }
                } catch (Exception e) {
                    rows = parsed;
                }
                this.pageInfo.startPos = 1;
            } else {
                // First window: the header comes from the text. Full lists parse every line, and
                // other lists restart at startPos 1.
                this.headerText = request.getGridHeader(gridData);
                if (AppUtil.isFullListPage(this.pageInfo.pageType)) {
                    rowsToParse = LinkRequest.countRows(gridData, 10);
                } else {
                    this.pageInfo.startPos = 1;
                }
                rows = LinkRequest.parseGrid(gridData, rowsToParse);
            }

            // For type 4054, cells that are blank after trimming become "0".
            if (this.pageInfo.pageType == 4054) {
                for (int row = 0; row < rows.length; row++) {
                    for (int col = 0; col < rows[0].length; col++) {
                        if (rows[row][col].trim().length() <= 0) {
                            rows[row][col] = "0";
                        }
                    }
                }
            }
            // A 2x1 grid is left alone; otherwise the selection is clamped to the last data row.
            // rows is dereferenced here even when it is null.
            if (rows == null || rows.length != 2 || rows[0].length != 1) {
                if (this.pageInfo.selectedRow > rows.length - 2) {
                    this.pageInfo.selectedRow = rows.length - 2;
                }
                if (!request.silent) {
                    loadSegmentInfo();
                }
            }
            // On multi-column pages, the values 0 and 1 in revokeColumn become the labels for not
            // revocable and revocable; empty and other values stay as they are.
            if ((rows != null) && (rows[0] != null) && (isMultiColumnPage()) && (this.revokeColumn > 0) && (this.revokeColumn < rows[0].length)) {
                for (int i2 = 0; i2 < rows.length; i2++) {
                    if (AppUtil.isEmpty(rows[i2][this.revokeColumn])) {
                        continue;
                    }
                    if (rows[i2][this.revokeColumn].equals("0")) {
                        rows[i2][this.revokeColumn] = "不可撤";
                    } else if (rows[i2][this.revokeColumn].equals("1")) {
                        rows[i2][this.revokeColumn] = "可撤";
                    }
                }
            }
            // No colours or stock types come with this kind of response; request is stored as the
            // holder's listener, which onScrollStep's local filtering reads.
            this.dataHolder.setData(maxCount, sheetDataCount, rows, null, null, true);
            this.dataHolder.setListener(request);
            // The same apply rule as in parseGridResponse, except that the widths are kept.
            if (((this.scroller.isFinished()) && (this.pageInfo.grid == null)) || (request.silent) || (this.reloadPending)) {
                onScrollStep();
                if (this.reloadPending) {
                    request.silent = true;
                    this.reloadPending = false;
                }
            }
        }
        return true;
    }

    /**
     * Binds the painter to this frame's canvas before drawing; an exception while drawing asks for
     * a new request and is logged instead of propagating.
     */
    @Override
    public void onDraw(Canvas canvas) {
        this.painter.setCanvas(canvas);
        this.resetPainter();
        this.prepareDraw(false);
        try {
            this.drawTable(this.painter);
        } catch (Exception e) {
            this.createReq(true);
            Logger.log("", Logger.stackTrace(e));
        }
    }

    /**
     * Returns true for blocked keys without acting on them, and false for a key within 100 ms of
     * the last accepted one; otherwise it records the time and handles the key. E.g. keys at 0, 60
     * and 150 ms: the second is dropped and the third accepted.
     */
    @Override
    public boolean onKeyUp(int keyCode) {
        boolean res = true;
        if (!this.shouldBlockLoad(keyCode)) {
            if (System.currentTimeMillis() - this.lastKeyTime < 100L) {
                res = false;
            } else {
                this.lastKeyTime = System.currentTimeMillis();
                this.onOptionChanged(keyCode, 3);
            }
        }
        return res;
    }

    /**
     * Any touch first stops a running fling. Only events the superclass accepted are handled: down
     * selects the row under the finger, move picks and locks a scroll direction, and up finishes
     * the scroll, sorts by a tapped header or opens the selected row. Returns true when the event
     * is handled, and false for moves still below the swipe threshold.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = false;
        if (this.requestPending) {
        }

        if (this.scroller.computeScrollOffset()) {
            this.scroller.abortAnimation();
        }

        if (super.onTouchEvent(e)) {
            switch (e.getAction()) {
                // Action 0 is MotionEvent.ACTION_DOWN; a negative scrollMode is left as it is, and
                // any other value is reset to idle.
                case 0:
                    if (this.scrollMode >= 0) {
                        this.scrollMode = 0;
                    }

                    if (!this.shouldBlockLoad(0)) {
                        this.handleTapAt((int) e.getX(), (int) e.getY());
                    }
                    break;
                // ACTION_UP: a vertical drag (mode 1) on a list that fits on one screen goes to
                // the menu view, where a downward drag hides it and an upward one refreshes it;
                // other drags settle through updateScroll.
                case 1:
                    if (this.scrollMode > 0) {
                        if (this.scrollMode == 1 && this.pageInfo.totalCount <= this.getVisibleRows() - 1) {
                            if (this.getMenuView() != null && (this.pageInfo.totalCount <= this.pageRowCount || this.pageInfo.startPos <= 1) && this.scrollMode == 1) {
                                if (this.touchDownY < e.getY()) {
                                    this.getMenuView().onHide();
                                } else {
                                    this.getMenuView().onRefresh();
                                }
                            }
                        } else {
                            this.updateScroll();
                        }

                        this.scrollMode = 0;
                    }

                    // A tap with no drag or swipe sorts when it lands in the header band and opens
                    // the selected row elsewhere.
                    if (!this.shouldBlockLoad(0)) {
                        if (!this.dirty && !this.isVerticalSwipe() && !this.isHorizontalSwipe()) {
                            int y = (int) e.getY();
                            if (y >= 0 && y <= this.getCellHeight() + 0) {
                                int x = (int) e.getX();
                                // a tap on a sortable header toggles the sort order
                                if (this.sortableHeaders != null && this.columnWidths != null && this.columnWidths.length > 2) {
                                    // Column 0 stays pinned; the columns right of it are drawn scrolled.
                                    if (x > this.columnWidths[0])
                                        x += this.getScrollX();
                                    int textSize = 0;

                                    // Walks the columns by accumulated width to find the tapped
                                    // one; e.g. widths 120, 100 and 100 with scrollX 50: a tap at
                                    // 150 becomes 200 and falls in column 1 (120 to 220).
                                    for (int i = 0; i < this.columnWidths.length; i++) {
                                        if (x >= textSize && x <= this.columnWidths[i] + textSize) {
                                            for (int j = 0; j < this.sortableHeaders.length; j++) {
                                                if (this.sortableHeaders[j][0].equals(this.pageInfo.grid[0][i])) {
                                                    // Tapping the sorted column again flips direction
                                                    // between 0 and 1; moving to another column sets
                                                    // direction 1 when a column was sorted before and
                                                    // flips it when none was.
                                                    if (this.sortedColumn == i) {
                                                        this.pageInfo.direction = (this.pageInfo.direction + 1) % 2;
                                                    } else {
                                                        if (this.sortedColumn >= 0) {
                                                            this.pageInfo.direction = 1;
                                                        } else {
                                                            this.pageInfo.direction = (this.pageInfo.direction + 1) % 2;
                                                        }

                                                        this.sortedColumn = i;
                                                        this.sortDirection = "1";
                                                    }

                                                    // The third field of the matching sortableHeaders
                                                    // entry is passed on, and the tap is consumed here.
                                                    this.onRowHighlight(AppUtil.toInt(this.sortableHeaders[j][2]));
                                                    this.repaint();
                                                    return true;
                                                }
                                            }
                                            break;

                                        }
                                        textSize += this.columnWidths[i];
                                    }
                                }
                                break;
                            }

                            // Broker 2700 on pages 2613 and 2614 opens the row only when the
                            // scrolled x lies between clipLeft and clipRight.
                            if (this.pageInfo.selectedRow >= 0) {
                                if (this.isRevocable()) {
                                    if (this.pendingSelectIndex >= 0 && this.pendingSelectIndex == this.pageInfo.selectedRow) {
                                        this.pendingSelectIndex = -1;
                                        this.onRowSelected(23);
                                    } else {
                                        this.pendingSelectIndex = this.pageInfo.selectedRow;
                                    }
                                } else if (AppConfig.config.brokerId == 2700) {
                                    int x = (int) e.getX() + this.getScrollX();
                                    switch (this.pageInfo.pageType) {
                                        case 2613:
                                        case 2614:
                                            if (x > this.clipLeft && x < this.clipRight) {
                                                this.onRowSelected(23);
                                            }
                                            break;
                                        default:
                                            this.onRowSelected(23);
                                            break;
                                    }
                                } else {
                                    this.onRowSelected(23);
                                }
                            }
                        } else {
                            // A drag ended here: clearing dirty lets the next tap count as a tap.
                            this.dirty = false;
                        }
                    }

                    this.deltaX = 0;
                    this.deltaY = 0;
                    break;
                // ACTION_MOVE: touchDown values of zero mean no origin has been set yet, so the
                // first move only records it.
                case 2: {
                    boolean doInit;
                    if (this.touchDownX == 0 && this.touchDownY == 0) {
                        if (this.scrollMode >= 0) {
                            this.scrollMode = 0;
                        }
                        doInit = true;
                    } else {
                        doInit = false;
                    }

                    if (this.touchDownX == 0) {
                        this.touchDownX = (int) e.getX();
                    }

                    if (this.touchDownY == 0) {
                        this.touchDownY = (int) e.getY();
                    }

                    if (!doInit) {
                        this.deltaX = this.touchDownX - (int) e.getX();
                        this.deltaY = this.touchDownY - (int) e.getY();
                        if (this.scrollMode == 0) {
                            if (!this.isVerticalSwipe() && !this.isHorizontalSwipe()) {
                                return ret;
                            }

                            this.dirty = true;
                            // The direction is fixed once the move passes the swipe threshold:
                            // wider than tall gives horizontal (2), otherwise vertical (1).
                            if (Math.abs(this.deltaX) > Math.abs(this.deltaY)) {
                                this.scrollMode = 2;
                            } else {
                                this.scrollMode = 1;
                            }
                        }

                        // Vertical scrolling happens only when the total exceeds visibleRows-1;
                        // drags that are not horizontal also refresh the menu view.
                        if (this.scrollMode > 0 && (this.scrollMode != 1 || this.pageInfo.totalCount > this.getVisibleRows() - 1)) {
                            this.scrollTo(-1, -1);
                            if (this.getMenuView() != null && e.getX() > 0.0F && this.scrollMode != 2) {
                                this.getMenuView().onRefresh();
                            }
                        }
                        break;
                    }
                    return ret;
                }
                default:
                    break;
            }

            ret = true;
        }
        return ret;
    }

    /**
     * The paging buttons run the paging keys, the listed ids go to onClickEvent, and all other ids
     * go to the superclass.
     */
    @Override
    public void onbtnClicked(ButtonEvent buttonEvent) {
        switch (buttonEvent.buttonId) {
            case 1100:
            case 1101:
                this.onKeyAction(buttonEvent.buttonId);
                break;
            case 2104:
            case 2105:
            case 2115:
            case 2139:
            case 2142:
            case 2502:
            case 2503:
            case 2516:
            case 2519:
            case 2538:
            case 4042:
            case 4156:
            case 4358:
            case 4375:
            case 4616:
            case 4694:
            case 12319:
            case 13665:
            case 17996:
            case 20013:
            case 20050:
            case 20051:
            case 20052:
            case 20053:
                this.onClickEvent(buttonEvent);
                break;
            default:
                super.onbtnClicked(buttonEvent);
                break;
        }
    }

    /** A quote-menu button (PARAM_HQMENUACTION set): the list reloads for that menu action. */
    public void requestMenuAction(String action) {
        onTitleChanged(action);
    }

    /** 1027 adds the current stock to the self-stock list, 1028 (add false) deletes it. */
    public void showStockDetail(boolean add) {
        appContext.addEntry(!add, new StockCode(stockName, stockCode, stockType));
    }

    /** The selected row's stock (made current by loadSegmentInfo) opens on the trend page 1600. */
    public void openSelectedStock() {
        appContext.addRecentStock(new StockCode(stockName, stockCode, stockType));
        ChangePage(1600, true);
    }

    /** With no account chosen, the list's account is the session's trade account. */
    public void loadDefaultAccount() {
        if (AppConfig.accountSession != null) {
            pageInfo.accountName = AppConfig.accountSession.account;
        }
    }

    /** The account the list's requests are for. */
    public void loadAccount(String account, String type, String branch) {
        pageInfo.accountName = account;
    }
}
