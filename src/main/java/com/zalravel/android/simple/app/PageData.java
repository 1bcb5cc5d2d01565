/*
 * Mutable holder of one page's state: paging counters, sort and selection settings, parallel code,
 * name and market lists, and many string grids for table content. Fields are public and read and
 * written directly by other classes; only titleType and mode have accessors. The constructor's
 * only logic copies the app-wide feature switch into featureSwitch.
 */
package com.zalravel.android.simple.app;

import java.util.ArrayList;

public class PageData {

    public String hint;

    public String[][] cells;

    public String[] titles;

    public int[] colors;

    public int selectedRow;

    public int selectedColumn;

    public int sortColumn;

    public String stockCode;

    public String stockName;

    public String market;

    public String extraParam;

    public String name = "";

    public String title = "";

    public int pageType;

    /**
     * Paging starts with startIndex and endIndex at 0 and pageIndex and pageCount at 1, so a new
     * page reads as the first of one page.
     */
    public int startIndex = 0;

    public int endIndex = 0;

    public int totalCount = 0;

    public int pageIndex = 1;

    public int pageCount = 1;

    public int rowCount;

    public int columnCount;

    public String statusText = "";
    public int sortType = 0;
    public short offset = 0;
    public short rowHeight = 56;
    public int fixedColumns = 0;
    public ArrayList<String> codes = new ArrayList();
    public ArrayList<String> names = new ArrayList();
    public ArrayList<String> markets = new ArrayList();

    /**
     * codeIndex, and keyIndex below, start at -1, which is not a valid index into their lists.
     */
    public int codeIndex = -1;

    public ArrayList<String> keys = new ArrayList();
    public ArrayList<String> values = new ArrayList();

    public int keyIndex = -1;

    public ArrayList<String> extras = new ArrayList();

    public boolean visible = true;

    public boolean featureSwitch;

    public boolean loaded;

    public boolean editable = true;

    // Page tables: grids of the server's answers (row 0 the header), menus and detail rows.
    public String[][] gridData, grid, rows, records, tableData, dataRows, gridRows, table, menuGrid, menuItems, menuData, level2Data;

    public String[] marketTypes, marketNos, deviceTypes;

    /**
     * These lists start null, unlike codes, names or keys above, and must be allocated before use.
     */
    public ArrayList<String> itemCodes, itemNames, itemFlags, customIds, prevCustomIds, items, stockItems;

    public int selectedIndex, firstRow, recordCount, startPos, maxCount, keyCode, action, displayMode, funcNo, direction,
            currentIndex, tabIndex, tabCount, accountIndex, actionCode, actionId, count, errorNo, functionId, listLevel, menuId,
            pageRows, indexCount, menuKind, pageNumber, refreshType, gridCount, requestIndex, sortField, positionRatio,
            prevActionCode;

    /**
     * savedActionCode starts at -1, while every action code in the group above defaults to 0.
     */
    public int savedActionCode = -1;

    public String[][] dataGrid, holdingGrid, favoriteRows;

    public int[] cellColors, levelColors;

    public String[] stockTypes;

    /**
     * Only headers is created here. resultItems, originItems, savedItems and prevHistory start
     * null.
     */
    public ArrayList<String> headers = new ArrayList<String>(), resultItems, originItems, savedItems, prevHistory;

    public int sortDirection, type, pageAction, upDown, currentPageId, rangeIndex, rangeStart, rangeEnd, pagingMode,
            reqMode, currentRow, sortStartPos, sortMode, itemCount, stockIndex, pageNo, pageMode, pageStart, displayType,
            titleHeightMode, sortPageIndex, titleType;

    public String indexInfo, extraIndexInfo, currentUrl, accountName, tradeCode, branch, subTitle, listName, caption, sbCd, binText,
            PaoMaDeng, LJQRDZ, selectedCode, paramKey;

    public String extraInfo;

    // A list page's rows and info text kept from its last load (LocalStockSyncPage clears them).
    public String[][] cachedRows;
    public String cachedInfo;

    public boolean skipBodyOffset, titleFixed;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String hsString, infoString, beginDate, endDate, currentMenuId, titleSuffix, nodeId;

    /**
     * scrollEnabled is the only flag in this group that defaults to true.
     */
    public boolean scrollEnabled = true, customTitle, titleAdded, toolBarHidden, embedded, fillScreen, needRefresh, refreshable,
            showToolbar, useSearchLayout, leftPanel, bottomPanel;

    public int mode = 0;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public PageData() {


        // The constructor can only turn featureSwitch on. When the app-wide switch is off, the
        // field keeps its default false.
        if (AppConfig.hasFeatureSwitch()) {
            this.featureSwitch = true;
        }


    }
}
