/*
 * Builds a collapsible menu list from a grid of string rows, where column 0 is an entry id, column
 * 1 its parent id ("0" for top level), column 2 its text and column 3 its action code. createReq
 * loads the menu text from stored data or preferences (and may send request 20190), parseMenuData
 * turns it into pageInfo.menuGrid plus the row-aligned visibleFlags, and doDealAfterGetData turns
 * the visible rows into mList for the list view. Clicks go through dealListViewClick to
 * handleItemClick on a phone or handleMenuClick on a pad, which either expand a group or open a
 * page through the dispatch methods. parentIds, selectedId, pageInfo.selectedIndex and
 * pendingPosition are shared across these steps, and parseMenuData must run before the list is
 * built because visibleFlags is sized from the grid.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.Vector;

public class HqMenuPage extends PageLayout {
    /**
     * Ids whose rows decide the first visible set: several ids show those top-level rows, a single
     * id on a phone shows that id's children. Filled from PARAM_HQMENUParentID in the constructor,
     * from page-specific defaults in createReq, or from the grid's top-level rows in parseMenuData
     * when still null.
     */
    public String[] parentIds;
    /**
     * Id of the selected entry; doDealAfterGetData sets it to row 0's id when it is still empty
     * and row 0 is visible.
     */
    public String selectedId;
    /**
     * Cleared when the constructor finds a parent id parameter.
     */
    public boolean useDefaultMenu;
    /**
     * One flag per grid row, with the same index as pageInfo.menuGrid; parseMenuData reallocates
     * it for every new grid, so code reading it relies on the two lengths matching.
     */
    private boolean[] visibleFlags;
    /**
     * Row count handed to LinkRequest.parseGrid; comes from the server response count, or is
     * counted from carriage returns when zero or below. loadMenuText sets it to 0 to force the
     * count.
     */
    private int requestType;
    /**
     * Action code held by ResizePage while the list is still empty; doDealAfterGetData applies it
     * once the list exists and then sets it to -1. Only values above 0 count as pending.
     */
    public int pendingPosition;

    /**
     * Sets defaults, applies phone-only settings from parameters, registers the page with its view
     * group, then builds the list view in onInit; setTitle runs only when the body already has a
     * height.
     */
    public HqMenuPage(Activity activity, View view, int i, Rect2 rect2) {
        super(activity, view, rect2, i, true);
        this.useDefaultMenu = true;
        this.pageInfo.pageType = i;
        this.selectedId = "";
        if (AppConfig.config.isPhone) {
            // For these broker ids a parameter value of "1" recomputes the body rect without the
            // toolbar.
            if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 2000 || AppConfig.config.brokerId == 2303 || AppConfig.config.brokerId == 3800) {
                String fullScreen = AppUtil.getParam("PARAM_NEEDFULLSCREEN_PARAM", true);
                if (fullScreen != null && fullScreen.equals("1")) {
                    this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
                }
            }
            // A non-empty parent id narrows the page to one entry's children; handleItemClick sets
            // this parameter before reopening the same page type, which is how a nested level is
            // shown on a phone.
            String parentId = AppUtil.getParam("PARAM_HQMENUParentID", true);
            if (!AppUtil.isEmpty(parentId)) {
                this.parentIds = new String[]{parentId};
                this.useDefaultMenu = false;
            }
        }
        if ((AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) && this.pageInfo.pageType == 1200) {
            AppUtil.getParam("PARAM_TITLE", true);
        }
        // Registration comes before onInit so the page is known to its view group before the list
        // view is built.
        AppConfig.getInstance().registerPage(record.getViewGroup(this.m_pView), this.pageInfo.pageType, this);
        onInit();
        if (GetBodyHeight() > 0) {
            setTitle();
        }
    }

    /**
     * Opens the page for a phone leaf entry. Top-level ids "1" and "2" are shortcuts to pages 1516
     * and 1009 (broker 2000 instead stores "-1516" and goes back); every other entry stores its
     * page type, action and sort parameters, then opens page 1208 for action 20196 or actions
     * accepted by AppConfig.isRange20640, else page 1505.
     */
    private void openByType(String menuId, String parentId, ListItem listItem) {
        boolean push = false;
        if (parentId.equals("0")) {
            if (menuId.equals("1")) {
                if (AppConfig.config.brokerId == 2000) {
                    AppUtil.setParam("PARAM_INFOSTRING", "-1516");
                    BackPage();
                    return;
                }
                ChangePage(1516, true);
                return;
            } else if (menuId.equals("2")) {
                ChangePage(1009, true);
                return;
            }
        }
        AppUtil.setParam("PARAM_HQMENU_PAGETYPE", "" + this.pageInfo.pageType);
        int action = AppUtil.toInt(this.pageInfo.menuGrid[listItem.index][3]);
        AppUtil.setParam("PARAM_HQMENUACTION", this.pageInfo.menuGrid[listItem.index][3]);
        // Column 5 holds the sort value and is read only when the row has more than five columns.
        if (this.pageInfo.menuGrid[listItem.index].length > 5) {
            AppUtil.setParam("PARAM_SORT", this.pageInfo.menuGrid[listItem.index][5]);
        }
        record.saveMenuAction(action, listItem.index, this.pageInfo.menuGrid);
        if (action == 20196 || AppConfig.isRange20640(action)) {
            ChangePage(1208, true);
            return;
        }
        this.pageInfo.currentMenuId = this.pageInfo.menuGrid[listItem.index][0];
        int i = 1505;
        // Page 1505 is pushed for every page type but 1194.
        if (this.pageInfo.pageType != 1194) {
            push = true;
        }
        ChangePage(i, push);
    }

    /**
     * Linear scan for any row other than row i whose parent column equals str, so a row whose id
     * equals its own parent does not count as its own child. Rows with a null parent are skipped
     * and a null grid gives false. Example: str "2" with row 5's parent "2" returns true.
     */
    private boolean hasChildWithId(String str, int i) {
        boolean z = false;
        if (this.pageInfo.menuGrid != null) {
            int i2 = 0;
            while (true) {
                if (i2 >= this.pageInfo.menuGrid.length) {
                    break;
                } else if (i2 != i && this.pageInfo.menuGrid[i2][1] != null && this.pageInfo.menuGrid[i2][1].equals("" + str)) {
                    z = true;
                    break;
                } else {
                    i2++;
                }
            }
        }
        return z;
    }

    /**
     * Pad counterpart of openByType. The two top-level shortcuts switch the pad view group to page
     * 1516 or 1009 with sort "19"; other entries store action and sort parameters and go through
     * dispatchAction with the entry text as the title.
     */
    private void openSubMenu(String menuId, String parentId, ListItem listItem) {
        if (parentId.equals("0")) {
            PadViewGroup padViewGroup = (PadViewGroup) record.getViewGroup(this.m_pView);
            if (menuId.equals("1")) {
                AppUtil.setParam("PARAM_SORT", "19");
                padViewGroup.switchPage(1516, false);
                return;
            } else if (menuId.equals("2")) {
                AppUtil.setParam("PARAM_SORT", "19");
                padViewGroup.switchPage(1009, false);
                return;
            }
        }
        int action = AppUtil.toInt(this.pageInfo.menuGrid[listItem.index][3]);
        AppUtil.setParam("PARAM_HQMENUACTION", this.pageInfo.menuGrid[listItem.index][3]);
        if (this.pageInfo.menuGrid[listItem.index].length > 5) {
            AppUtil.setParam("PARAM_SORT", this.pageInfo.menuGrid[listItem.index][5]);
        }
        record.saveMenuAction(action, listItem.index, this.pageInfo.menuGrid);
        dispatchAction(action, this.pageInfo.menuGrid[listItem.index][2]);
    }

    /**
     * Fills the parameters of request 20190 with the bank indent and volume that parseGridResponse
     * saved from the previous response; the values travel as request parameters and the method
     * returns null as the body.
     */
    private byte[] buildLoginParams(LinkRequest linkRequest) throws Exception {
        linkRequest.clearParams();
        linkRequest.addParam("BankIndent", record.bankIndent);
        linkRequest.addParam("Volume", record.volume);
        linkRequest.addParam("AccountType", "1");
        return null;
    }

    /**
     * Hides every listed descendant of str by recursing on each child's id. It walks mList, not
     * the grid, so only entries currently on screen are hidden; list indexes point into
     * visibleFlags through listItem.index.
     */
    private void collapseChildren(String str) {
        for (int i = 0; i < this.mList.size(); i++) {
            ListItem listItem = this.mList.get(i);
            if (listItem.parentId.equals(str)) {
                this.visibleFlags[listItem.index] = false;
                collapseChildren(listItem.id);
            }
        }
    }

    @Override
    public void DealDialogAction(int result, int choice, String value) {
        // Dialog 1515 is the re-activation confirmation started by dispatchPadAction or
        // handleItemClick; choice 23 resets the session and opens page 2001, as a pushed page on a
        // phone or as a popup on a pad.
        switch (result) {
            case 1515:
                if (choice == 23) {
                    record.resetSession(getContext());

                    if (AppConfig.config.isPhone) {
                        ChangePage(2001, true);
                    } else {
                        record.showPopup(2001, null, null, record.getViewGroup(this.m_pView));
                    }
                }
                break;

        }
        // The layout is refreshed for every dialog result, including ones that are not handled
        // above.
        RefreshLayout();
    }

    @Override
    public void OpenMarket(int page) {
        String gridKey;
        switch (page) {
            case -1:
                return;
            case 1009:
                gridKey = "2";
                break;
            case 1187:
                gridKey = "17";
                break;
            case 1188:
                gridKey = "14";
                break;
            case 1189:
                gridKey = "13";
                break;
            case 1190:
                gridKey = "405";
                break;
            case 1191:
                gridKey = "3";
                break;
            case 1193:
                gridKey = "11";
                break;
            case 1194:
                gridKey = "12";
                break;
            case 1195:
                gridKey = "3";
                break;
            case 1196:
                gridKey = "6";
                break;
            case 1197:
                gridKey = "7";
                break;
            case 1198:
                gridKey = "8";
                break;
            case 1199:
                gridKey = "10";
                break;
            case 1205:
                gridKey = "4";
                break;
            case 1207:
                gridKey = "9";
                break;
            default:
                gridKey = "1";
                break;
        }

        if (this.pageInfo.menuGrid == null) {
            return;
        }

        // Stops at the first row that is top level and has the wanted id.
        int findIndex = 0;
        while (findIndex < this.pageInfo.menuGrid.length &&
                (!this.pageInfo.menuGrid[findIndex][1].equals("0") ||
                        !this.pageInfo.menuGrid[findIndex][0].equals(gridKey))) {
            findIndex++;
        }

        if (findIndex >= this.pageInfo.menuGrid.length) {
            return;
        }

        // dealListViewClick ignores clicks while mList is empty, so the list is built first when
        // needed.
        if (this.mList == null || this.mList.size() <= 0) {
            doDealAfterGetData(new LinkRequest());
        }

        // When the row is the last one there is no following row, so the row itself is clicked as
        // the selection below.
        if (findIndex != this.pageInfo.menuGrid.length - 1) {
            boolean hasChild = hasChildWithId(this.pageInfo.menuGrid[findIndex][0], findIndex);

            // The group row is clicked only when it has no children or its next row is still
            // hidden, so a group already open is not clicked a second time.
            if (!hasChild || (hasChild && !this.visibleFlags[findIndex + 1])) {
                ListItem item = new ListItem();
                item.text = this.pageInfo.menuGrid[findIndex][2];
                item.id = this.pageInfo.menuGrid[findIndex][0];
                item.parentId = this.pageInfo.menuGrid[findIndex][1];
                item.index = findIndex;
                dealListViewClick(item);
            }

            // A leaf was already handled by the click above, so the method stops there.
            if (!hasChildWithId(this.pageInfo.menuGrid[findIndex][0], findIndex)) {
                return;
            }

            // Assumes the group's first child is stored directly after it in the grid.
            findIndex++;
        }

        ListItem item = new ListItem();
        item.text = this.pageInfo.menuGrid[findIndex][2];
        item.index = findIndex;
        item.id = this.pageInfo.menuGrid[findIndex][0];
        item.parentId = this.pageInfo.menuGrid[findIndex][1];
        this.selectedId = item.id;
        dealListViewClick(item);
    }

    @Override
    public void ResizePage(Rect2 rect, String code) {
        if (!AppConfig.config.isPhone && this.pageInfo.menuGrid != null && !AppUtil.isEmpty(code)) {
            switch (AppUtil.toInt(code)) {
                case 1009:
                    this.selectedId = "2";
                    if (visibleFlags == null) {
                        visibleFlags = new boolean[pageInfo.menuGrid.length];
                        markTopLevelVisible();
                    }
                    int i;
                    for (i = 0; i < pageInfo.menuGrid.length; i++) {
                        if (pageInfo.menuGrid[i][0].equals(selectedId)) {
                            pageInfo.selectedIndex = i;
                            break;
                        }
                    }
                    doDealAfterGetData(new LinkRequest());
                    break;

                case 1516:
                    selectedId = "1";
                    if (visibleFlags == null) {
                        visibleFlags = new boolean[pageInfo.menuGrid.length];
                        markTopLevelVisible();
                    }

                    for (i = 0; i < pageInfo.menuGrid.length; i++) {
                        if (pageInfo.menuGrid[i][0].equals(selectedId)) {
                            pageInfo.selectedIndex = i;
                            break;
                        }
                    }
                    doDealAfterGetData(new LinkRequest());
                    break;

                case 2103:
                case 2104:
                case 4001:
                    if (mList != null && mList.size() > 0) {
                        selectMenuById(code);
                    } else {
                        pendingPosition = AppUtil.toInt(code);
                    }
                    break;
            }
        }
    }

    @Override
    public void SetReqErrorMsg(String msg, int type, LinkRequest request) {
        AppConfig.hqMenuFetched = true;
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (this.pageInfo.menuGrid == null) {
            parseMenuData(request, AppConfig.loadDefaultHqMenu());
            try {
                dealAfterGetData(request);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Saves the bank indent and volume for the next request, takes the row count from the
     * response's errorNo, and returns the grid text. Grid text that is empty or 32 characters or
     * shorter is replaced by the stored menu; longer text is logged and stored for later loads.
     */
    public String parseGridResponse(LinkRequest request) throws Exception {
        String bankIndent = request.response.getString("BankIndent");
        record.bankIndent = bankIndent;
        String volume = request.response.getString("Volume");
        record.volume = volume;
        record.gridRecordCount = request.errorNo;
        this.requestType = record.gridRecordCount;
        String grid = request.response.getString("Grid");
        if (AppUtil.isEmpty(grid) || grid.length() <= 32) {
            grid = record.loadHqMenu();
        } else {
            Logger.log("getCommonHqMenu", grid);
            record.saveHqMenu(grid);
        }
        return grid;
    }

    /**
     * Reads a preference menu with its nested levels expanded and reshapes it into one line per
     * entry. Example: "a,b,c|d,e|" becomes "a,b,c,\r\nd,e,\r\n" after the first replace and
     * "a|b|c|\r\nd|e|\r\n" after the second. requestType is set to 0 so parseMenuData counts the
     * lines itself.
     */
    public String loadMenuText(String key) {
        String menu = expandMenuLevels(key);
        this.requestType = 0;
        return menu.replace("|", ",\r\n").replace(",", "|");
    }

    /**
     * Pad path used when parentIds is set: shortens the top-level ids in the grid and marks the
     * rows whose shortened id appears in parentIds as visible. Because the grid is changed in
     * place, a second call on the same grid would shorten the ids again; parseMenuData calls it
     * once right after building a fresh grid.
     */
    public void markParentsExpanded() {
        for (int idx = 0; idx < pageInfo.menuGrid.length; idx++) {
            if (pageInfo.menuGrid[idx][1].equals("0")) {
                if (!AppUtil.isEmpty(pageInfo.menuGrid[idx][0])) {
                    if (pageInfo.menuGrid[idx][0].length() >= 1) {
                        // This drops the first two characters of each top-level id, in place
                        // in the shared grid, once per row. For example, "0102" becomes "02".
                        pageInfo.menuGrid[idx][0] = pageInfo.menuGrid[idx][0].substring(1, pageInfo.menuGrid[idx][0].length());
                        if (!AppUtil.isEmpty(pageInfo.menuGrid[idx][0])) {
                            if (pageInfo.menuGrid[idx][0].length() >= 1) {
                                pageInfo.menuGrid[idx][0] = pageInfo.menuGrid[idx][0].substring(1, pageInfo.menuGrid[idx][0].length());
                            }
                        }
                    }
                }
                // The comparison uses the shortened id, so parentIds must hold ids in that
                // shortened form to match.
                for (int pid = 0; pid < parentIds.length; pid++) {
                    if (pageInfo.menuGrid[idx][0].equals(parentIds[pid])) {
                        visibleFlags[idx] = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a view group; otherwise routes the action by page type to one of the
     * dispatch methods, and page types without a route ignore it.
     */
    public void dispatchAction(int action, String title) {
        if (record.getViewGroup(m_pView) == null) {
            return;
        }

        PadViewGroup padView = (PadViewGroup) record.getViewGroup(m_pView);
        switch (pageInfo.pageType) {
            case 1201:
                dispatchDefaultKey(padView, action);
                break;
            case 1202:
                dispatchKeyRequest(padView, action);
                break;
            case 1203:
                dispatchCodeAction(padView, action);
                break;
            case 1204:
                dispatchPadAction(padView, action, title);
                break;
            case 1507:
                dispatchPadKey(padView, action);
                break;
            default:
                break;
        }
    }

    /**
     * The four page codes switch the pad page directly; any other action is passed on as a button
     * id string.
     */
    public void dispatchPadKey(PadViewGroup padView, int action) {
        switch (action) {
            case 1001:
            case 1008:
            case 1009:
            case 1516:
                padView.switchPage(action, false);
                break;
            default:
                padView.handleButton(action + "");
                break;
        }
    }

    /**
     * Action 1515 asks for confirmation first, and the answer arrives in DealDialogAction; other
     * actions open a pad page that receives the entry text.
     */
    public void dispatchPadAction(PadViewGroup padView, int action, String param) {
        if (action == 1515) {
            startDialog(1515, "重新激活确认", "您确定要重新激活吗？", 0);
        } else {
            record.openPadPage(padView, action, param, false);
        }
    }

    protected void parseMenuData(LinkRequest request, String menuText) {
        // skip everything before the first digit
        while (!AppUtil.isNumber(menuText.substring(0, 1))) {
            menuText = menuText.substring(1, menuText.length());
        }

        // A null result clears the stored menu and reloads whatever the store then returns.
        menuText = LinkRequest.stripInvalidPrefix(menuText);
        if (menuText == null) {
            record.saveHqMenu("");
            menuText = record.loadHqMenu();
        }

        // Without a known count, the rows are counted by carriage returns (character 13).
        if (requestType <= 0) {
            requestType = LinkRequest.countChar(menuText, 13);
        }

        if (requestType > 0) {
            try {
                pageInfo.menuGrid = LinkRequest.parseGrid(menuText, requestType);
            } catch (Exception ex) {
                // A parse failure is retried once with one more row.
                pageInfo.menuGrid = LinkRequest.parseGrid(menuText, requestType + 1);
            }

            int i, j;

            // When no parent ids were given, every top-level id becomes one; when rows have more
            // than eight columns (judged by row 0), rows whose column 8 is "F" are left out except
            // for broker 1602.
            if (parentIds == null) {
                if (pageInfo.menuGrid[0].length > 8) {
                    Vector<String> vector = new Vector<>();
                    for (i = 0; i < pageInfo.menuGrid.length; i++) {
                        if (pageInfo.menuGrid[i][1].equals("0") &&
                                (!pageInfo.menuGrid[i][8].equals("F") || AppConfig.config.brokerId == 1602)) {
                            vector.add(pageInfo.menuGrid[i][0]);
                        }
                    }
                    parentIds = new String[vector.size()];
                    for (i = 0; i < vector.size(); i++) {
                        parentIds[i] = vector.elementAt(i);
                    }
                } else if (parentIds == null) {
                    Vector<String> vec2 = new Vector<>();
                    for (i = 0; i < pageInfo.menuGrid.length; i++) {
                        if (pageInfo.menuGrid[i][1].equals("0")) {
                            vec2.add(pageInfo.menuGrid[i][0]);
                        }
                    }
                    parentIds = new String[vec2.size()];
                    for (i = 0; i < vec2.size(); i++) {
                        parentIds[i] = vec2.elementAt(i);
                    }
                }
            }

            visibleFlags = new boolean[pageInfo.menuGrid.length];

            try {
                // Phone rules: several parent ids show those top-level rows; a single id shows
                // that id's children, skipping "F" rows except for broker 1602; no ids show every
                // row. Example: parentIds {"6"} shows each row whose parent is "6", not row "6"
                // itself.
                if (AppConfig.config.isPhone) {
                    if (parentIds != null && parentIds.length > 1) {
                        for (i = 0; i < pageInfo.menuGrid.length; i++) {
                            if (pageInfo.menuGrid[i][1].equals("0")) {
                                for (j = 0; j < parentIds.length; j++) {
                                    if (pageInfo.menuGrid[i][0].equals(parentIds[j])) {
                                        visibleFlags[i] = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (parentIds != null && parentIds.length == 1) {
                        for (i = 0; i < pageInfo.menuGrid.length; i++) {
                            if (pageInfo.menuGrid[i][1].equals(parentIds[0])) {
                                if (pageInfo.menuGrid[i].length <= 8 ||
                                        !pageInfo.menuGrid[i][8].equals("F") ||
                                        AppConfig.config.brokerId == 1602) {
                                    visibleFlags[i] = true;
                                }
                            }
                        }
                    } else {
                        for (i = 0; i < pageInfo.menuGrid.length; i++) {
                            visibleFlags[i] = true;
                        }
                    }
                } else if (visibleFlags != null) {
                    if (parentIds == null) {
                        markTopLevelVisible();
                    } else {
                        markParentsExpanded();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    public void handleItemClick(ListItem item) {
        // Phone click handling. A leaf opens its page according to the page type, and types not
        // listed only get the title parameter. A group either reopens this page type one level
        // deeper, when it has no parent code, or opens a button page built from rows chosen by
        // columns 6 and 7.
        String childId = item.id;
        String menuType = item.parentId;
        boolean hasChild = hasChildWithId(childId, item.index);
        AppUtil.setParam("PARAM_TITLE", this.pageInfo.menuGrid[item.index][2]);

        if (!hasChild) {
            // Market page types go through openByType; types 1192 and 1200 open the action in
            // column 3 as a page, except 1515, which clears the title and asks for confirmation.
            switch (this.pageInfo.pageType) {
                case 1187:
                case 1188:
                case 1189:
                case 1190:
                case 1191:
                case 1193:
                case 1194:
                case 1196:
                case 1197:
                case 1198:
                case 1199:
                case 1205:
                case 1206:
                case 1207:
                case 1209:
                case 50523:
                    openByType(childId, menuType, item);
                    break;

                case 1192:
                case 1200:
                    AppUtil.setParam("PARAM_TITLE", this.pageInfo.menuGrid[item.index][2]);
                    int action = AppUtil.toInt(this.pageInfo.menuGrid[item.index][3]);
                    if (action == 1515) {
                        AppUtil.setParam("PARAM_TITLE", "");
                        startDialog(1515, "重新激活确认", "您确定要重新激活吗？", 0);
                    } else {
                        ChangePage(action, true);
                    }
                    break;
            }
        } else {
            String parentCode = "";
            // Column 6 is read only when the row has more than seven columns, which also
            // guarantees that column 7 exists for the lookup further down.
            if (this.pageInfo.menuGrid[item.index].length > 7) {
                parentCode = this.pageInfo.menuGrid[item.index][6];
            }

            // Without a usable parent code, the entry id becomes the parent id parameter and the
            // same page type is opened again; the new page's constructor then shows only this
            // entry's children.
            if (AppUtil.isEmpty(parentCode) || AppUtil.toInt(parentCode) <= 0) {
                AppUtil.setParam("PARAM_HQMENUParentID", this.pageInfo.menuGrid[item.index][0]);
                ChangePage(this.pageInfo.pageType, true);
                return;
            }

            this.pageInfo.currentMenuId = this.pageInfo.menuGrid[item.index][0];
            int action = 0;
            // If no row has the parent code as its id, action stays 0 and page 1505 opens.
            for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
                if (this.pageInfo.menuGrid[i][0].equals(parentCode)) {
                    action = AppUtil.toInt(this.pageInfo.menuGrid[i][3]);
                    AppUtil.setParam("PARAM_TITLE", this.pageInfo.menuGrid[i][2]);
                    AppUtil.setParam("PARAM_HQMENUACTION", action + "");
                    if (this.pageInfo.menuGrid[i].length > 5) {
                        AppUtil.setParam("PARAM_SORT", this.pageInfo.menuGrid[i][5]);
                    }
                    record.saveMenuAction(action, i, this.pageInfo.menuGrid);
                    break;
                }
            }

            // Each row whose parent equals column 7 is added as its fields, each followed by "|",
            // and ended with "\r\n"; example row {"5","3","X"} adds "5|3|X|\r\n". An exception
            // keeps what was collected before it.
            String payload = "";
            String targetParent = this.pageInfo.menuGrid[item.index][7];
            try {
                for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
                    if (this.pageInfo.menuGrid[i][1].equals(targetParent)) {
                        for (int j = 0; j < this.pageInfo.menuGrid[i].length; j++) {
                            payload = payload + this.pageInfo.menuGrid[i][j] + "|";
                        }
                        payload = payload + "\r\n";
                    }
                }
            } catch (Exception ex) {
            }

            AppUtil.setParam("PARAM_HQMENUBUTTONS", payload);
            ChangePage(action != 20196 && !AppConfig.isRange20640(action) ? 1505 : 1208, true);
        }
    }

    /**
     * ids[0] is the entry id and ids[1] its parent id. parentIds is set before parsing so the
     * stored menu is parsed with that entry as the only parent, and the entry is then clicked. A
     * blank item is added to mList so the non-empty check in dealListViewClick passes. Page 1008
     * opens when there is no stored menu, no grid, or no matching row.
     */
    public void openSubMenuByIds(String[] ids) {
        parentIds = new String[]{ids[0]};
        String menuText = record.loadHqMenu();
        boolean handled = false;
        if (!AppUtil.isEmpty(menuText)) {
            parseMenuData(new LinkRequest(0, 0, this), menuText);
            if (pageInfo.menuGrid != null) {
                ListItem dragItem = new ListItem();
                mList.add(dragItem);
                int targetPos = 0;
                while (targetPos < pageInfo.menuGrid.length) {
                    if (pageInfo.menuGrid[targetPos][1].equals(ids[1]) && pageInfo.menuGrid[targetPos][0].equals(ids[0])) {
                        break;
                    }
                    targetPos++;
                }
                if (targetPos < pageInfo.menuGrid.length) {
                    ListItem item2 = new ListItem();
                    item2.text = pageInfo.menuGrid[targetPos][2];
                    item2.id = pageInfo.menuGrid[targetPos][0];
                    item2.parentId = pageInfo.menuGrid[targetPos][1];
                    item2.index = targetPos;
                    dealListViewClick(item2);
                    handled = true;
                }
            }
        }
        if (!handled) {
            ChangePage(1008, false);
        }
    }

    /**
     * Opens the button page for the row at position without pushing it, filtering "F" rows except
     * for brokers 1602 and 3200. Returns true only when the row has a parent code above 0; for
     * broker 1602 on page type 1189 a row without one still opens page 1505 but returns false, so
     * createReq goes on to build the list.
     */
    public boolean openMenuItem(int position) {
        boolean opened = false;
        String parentId = "";

        if (this.pageInfo.menuGrid[position].length > 7) {
            parentId = this.pageInfo.menuGrid[position][6];
        }

        this.pageInfo.currentMenuId = this.pageInfo.menuGrid[position][0];

        // Column 6 counts as missing when the row has eight columns or fewer.
        if (AppUtil.isEmpty(parentId) || AppUtil.toInt(parentId) <= 0) {
            if (AppConfig.config.brokerId == 1602) {
                if (this.pageInfo.pageType == 1189) {
                    AppUtil.setParam("PARAM_MENU_PAGETYPE", this.pageInfo.pageType + "");
                    ChangePage(1505, false);
                }
            }
        } else {
            int action = 0;

            for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
                if (this.pageInfo.menuGrid[i][0].equals(parentId)) {
                    action = AppUtil.toInt(this.pageInfo.menuGrid[i][3]);
                    AppUtil.setParam("PARAM_TITLE", this.pageInfo.menuGrid[i][2]);
                    AppUtil.setParam("PARAM_HQMENUACTION", action + "");
                    if (this.pageInfo.menuGrid[i].length > 5) {
                        AppUtil.setParam("PARAM_SORT", this.pageInfo.menuGrid[i][5]);
                    }
                    record.saveMenuAction(action, i, this.pageInfo.menuGrid);
                    break;
                }
            }

            String childIds = "";
            // Safe to index column 7 here because a non-empty parent code requires more than seven
            // columns.
            String menuType = this.pageInfo.menuGrid[position][7];
            try {
                for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
                    if (this.pageInfo.menuGrid[i][1].equals(menuType)) {
                        if (this.pageInfo.menuGrid[i].length > 8) {
                            if (!this.pageInfo.menuGrid[i][8].equals("F") || AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 3200) {
                                for (int j = 0; j < this.pageInfo.menuGrid[i].length; j++) {
                                    childIds = childIds + this.pageInfo.menuGrid[i][j] + "|";
                                }
                                childIds = childIds + "\r\n";
                            }
                        } else {
                            for (int j = 0; j < this.pageInfo.menuGrid[i].length; j++) {
                                childIds = childIds + this.pageInfo.menuGrid[i][j] + "|";
                            }
                            childIds = childIds + "\r\n";
                        }
                    }
                }
            } catch (Exception ex) {
            }

            AppUtil.setParam("PARAM_MENU_PAGETYPE", this.pageInfo.pageType + "");
            AppUtil.setParam("PARAM_HQMENUBUTTONS", childIds);
            ChangePage(action == 20196 || AppConfig.isRange20640(action) ? 1208 : 1505, false);
            opened = true;
        }

        return opened;
    }

    /**
     * Reads a "|"-terminated list of comma-separated entries and inserts each nested level
     * directly after its entry. An entry whose last character before "|" is '1' names its level
     * key in comma field 3, and that level is expanded recursively. Example:
     * "A,x,y,7,1|B,x,y,8,0|" with level 7 holding "C,x,y,9,0|" gives
     * "A,x,y,7,1|C,x,y,9,0|B,x,y,8,0|".
     */
    public String expandMenuLevels(String key) {
        String menu = AppConfig.getPreferences().getValue(key, 2);

        // Counts "|" (character 124) in the text before any insertion, so the loop visits exactly
        // the original entries.
        int count = LinkRequest.countChar(menu, 124);

        if (count > 0) {
            int start = 0;
            for (int i = 0; i < count; i++) {
                int end = menu.indexOf("|", start);
                // entries flagged with '1' get their own sub menu inserted after them
                if (menu.charAt(end - 1) == '1') {
                    String parentKey = AppUtil.split(menu.substring(start, end), ",")[3];

                    AppConfig.getPreferences().getValue("tztLeftMenuLevel" + parentKey, 2);

                    String subMenu = expandMenuLevels("tztLeftMenuLevel" + parentKey);

                    menu = menu.substring(0, end + 1) + subMenu + menu.substring(end + 1, menu.length());

                    // Moving end past the inserted text makes the next entry start after it; the
                    // inserted entries were already expanded by the recursive call.
                    end += subMenu.length();
                }
                start = end + 1;
            }
        }
        return menu;
    }

    /**
     * Sets the flag of every top-level row without clearing the flags of the other rows.
     */
    public void markTopLevelVisible() {
        for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
            if (!AppUtil.isEmpty(this.pageInfo.menuGrid[i][1]) && this.pageInfo.menuGrid[i][1].equals("0")) {
                this.visibleFlags[i] = true;
            }
        }
    }

    /**
     * Same routing as dispatchPadKey: four page codes switch the page, other actions go to the
     * button handler.
     */
    public void dispatchKeyRequest(PadViewGroup padViewGroup, int i) {
        switch (i) {
            case 1001:
            case 1008:
            case 1009:
            case 1516:
                padViewGroup.switchPage(i, false);
                return;
            default:
                padViewGroup.handleButton(i + "");
                return;
        }
    }

    /**
     * Pad click handling. A group toggles: when none of its children are listed, its direct
     * children are made visible; when they are listed, collapseChildren hides them and their
     * listed descendants. Other top-level groups are closed in both cases. A leaf rebuilds the
     * list to move the selection background and is then dispatched by page type.
     */
    public void handleMenuClick(ListItem listItem) {
        boolean found;
        String menuId = listItem.id;
        String parentId = listItem.parentId;
        this.pageInfo.selectedIndex = listItem.index;
        this.selectedId = menuId;
        if (hasChildWithId(menuId, this.pageInfo.selectedIndex)) {
            // Ids longer than two characters keep the first two characters when their length is
            // even and the first one when it is odd: "0305" gives "03", "305" gives "3".
            if (parentId.length() > 2) {
                parentId = parentId.substring(0, 2 - (parentId.length() % 2));
            }
            boolean inGroup = false;
            // Every top-level row stays visible; inGroup is true from the top-level row matching
            // the shortened id up to the next top-level row, rows outside that group are hidden
            // and rows inside keep their flags.
            for (int i = 0; i < this.pageInfo.menuGrid.length; i++) {
                if (this.pageInfo.menuGrid[i][1].equals("0")) {
                    inGroup = this.pageInfo.menuGrid[i][0].equals(parentId);
                    this.visibleFlags[i] = true;
                } else if (!inGroup) {
                    this.visibleFlags[i] = inGroup;
                }
            }
            int i2 = 0;
            while (true) {
                if (i2 >= this.mList.size()) {
                    found = false;
                    break;
                } else if (this.mList.get(i2).parentId.equals(menuId)) {
                    found = true;
                    break;
                } else {
                    i2++;
                }
            }
            if (!found) {
                for (int i3 = 0; i3 < this.pageInfo.menuGrid.length; i3++) {
                    if (this.pageInfo.menuGrid[i3][1].equals("" + menuId)) {
                        this.visibleFlags[i3] = true;
                    }
                }
            }
            // After the children were just made visible they are not yet listed, so this only
            // hides entries when the group was already open.
            collapseChildren(menuId);
            doDealAfterGetData(new LinkRequest());
            return;
        }
        doDealAfterGetData(new LinkRequest());
        AppUtil.setParam("PARAM_TITLE", this.pageInfo.menuGrid[listItem.index][2]);
        switch (this.pageInfo.pageType) {
            case 1201:
            case 1203:
            case 1204:
                AppUtil.getParam("PARAM_STOCKCODE", true);
                dispatchAction(AppUtil.toInt(this.pageInfo.menuGrid[listItem.index][3]), this.pageInfo.menuGrid[listItem.index][2]);
                return;
            case 1202:
            case 1209:
                openSubMenu(menuId, parentId, listItem);
                return;
            default:
                return;
        }
    }

    /**
     * Clicks the first listed entry whose action column equals i, building the list first if it is
     * empty. Only entries on screen are searched; returns false when none matches or mList is
     * null.
     */
    public boolean openMenuByType(int i) {
        if (this.mList != null) {
            int size = this.mList.size();
            if (size <= 0) {
                doDealAfterGetData(new LinkRequest());
                size = this.mList.size();
            }
            int i2 = 0;
            while (true) {
                if (i2 >= size) {
                    break;
                }
                ListItem listItem = this.mList.get(i2);
                if (this.pageInfo.menuGrid[listItem.index][3].equals("" + i)) {
                    dealListViewClick(listItem);
                    return true;
                }
                i2++;
            }
        }
        return false;
    }

    public void refreshTitle() {
        setTitle(this.pageInfo.title, "", "");
    }

    /**
     * Routes pad actions: listed pages open at once, logout actions run record.logoutHandle2 and
     * send key code 4 (KeyEvent.KEYCODE_BACK) with no event, trade pages wait for the trade login,
     * and actions 4000 to 4100 are handed to dispatchDefaultKey.
     */
    public void dispatchCodeAction(PadViewGroup padViewGroup, int i) {
        switch (i) {
            case 2117:
            case 2130:
            case 2131:
            case 2133:
            case 2135:
            case 2136:
            case 2138:
            case 2140:
            case 4141:
            case 4142:
            case 20010:
            case 20011:
            case 20012:
                padViewGroup.showPage(i);
                return;
            case 2128:
                AppUtil.getParam("PARAM_TITLE", true);
                record.logoutHandle2(i, this, i, true);
                padViewGroup.onKeyUp(4, null);
                return;
            // Clears both login flags, sends the back key, then continues into the trade group as
            // action 2103; since the trade login flag was just cleared, this ends with 2103 held
            // pending and page 2050 shown.
            case 2147:
                AppConfig.tradeLoggedIn = false;
                AppConfig.rzrqLoggedIn = false;
                padViewGroup.onKeyUp(4, null);
                i = 2103;
            case 2103:
            case 2104:
            case 2110:
            case 2111:
            case 2119:
            case 2149:
            case 2150:
            case 2151:
            case 2152:
            case 2157:
            case 2158:
            case 2159:
            case 2160:
            case 2161:
            case 2501:
            case 2502:
            case 2503:
            case 2504:
            case 2505:
            case 2506:
            case 2516:
            case 2517:
            case 2527:
            case 2604:
            case 2605:
            case 2606:
            case 2608:
            case 2609:
            case 2621:
            case 2651:
            case 2652:
            case 2653:
            case 3005:
            case 3006:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
            case 3501:
            case 4075:
            case 4076:
            case 4077:
            case 4111:
            case 4112:
            case 4114:
            case 4121:
            case 4122:
            case 4123:
            case 4128:
            case 4135:
            case 4252:
            case 4253:
            case 4256:
            case 4257:
            case 4258:
            case 4261:
            case 4265:
            case 4266:
            case 4371:
            case 4373:
            case 4374:
            case 4378:
            case 4382:
            case 4672:
            case 4673:
            case 12319:
            case 12847:
            case 13016:
            case 13017:
            case 14014:
            case 14015:
            case 20013:
                // Trade pages open directly once the trade login is done. Otherwise the action
                // is held pending and page 2050 is shown first.
                if (AppConfig.tradeLoggedIn) {
                    padViewGroup.showPage(i);
                    return;
                }
                padViewGroup.setPendingAction(i);
                record.showPopup(2050, null, null, record.getViewGroup(this.m_pView));
                return;
            case 4043:
                record.logoutHandle2(i, this, i, true);
                padViewGroup.onKeyUp(4, null);
                return;
            default:
                // Actions that AppConfig.needsDateCheck accepts get their begin and end date
                // parameters cleared before the button handler sees them.
                if (i >= 4000 && i <= 4100) {
                    dispatchDefaultKey(padViewGroup, i);
                    return;
                } else if (AppConfig.needsDateCheck(i)) {
                    AppUtil.setParam("PARAM_DATE_BEGIN", "");
                    AppUtil.setParam("PARAM_DATE_END", "");
                    padViewGroup.handleButton("" + i);
                    return;
                } else {
                    padViewGroup.handleButton("" + i);
                    return;
                }
        }
    }

    /**
     * Selects the first row whose action column equals action. Returns when no row matches or the
     * row is top level (parent 0 or below). The list is rebuilt only when the selection changes;
     * if the row is still hidden, its parent entry is found in mList and clicked so the group
     * opens. Ids are compared as numbers, so an entry id "03" matches parent 3.
     */
    public void selectMenuById(String action) {
        int i = 0;
        int parentId = -1;
        if (this.pageInfo.menuGrid != null) {
            int pos;
            for (pos = 0; pos < this.pageInfo.menuGrid.length; pos++) {
                if (this.pageInfo.menuGrid[pos][3].equals(action)) {
                    parentId = AppUtil.toInt(this.pageInfo.menuGrid[pos][1]);
                    break;
                }
            }
            if (parentId <= 0) {
                return;
            }
            if (pos != this.pageInfo.selectedIndex) {
                this.pageInfo.selectedIndex = pos;
                try {
                    dealAfterGetData(new LinkRequest());
                } catch (Exception e) {
                }
            }
            if (this.visibleFlags[pos]) {
                return;
            }
            for (; i < this.mList.size(); i++) {
                ListItem listItem = this.mList.get(i);
                if (AppUtil.toInt(listItem.id) == parentId) {
                    handleMenuClick(listItem);
                    return;
                }
            }
        }
    }

    @Override
    public void createBackReq(boolean z) {
        super.createBackReq(z);
        this.m_ListView.setFocusable(false);
        this.m_ListView.setFocusableInTouchMode(true);
    }

    @Override
    public void createReq(boolean silent) {
        LinkRequest linkRequest;
        this.m_bHaveSending = true;
        String menuText = "";
        switch (this.pageInfo.pageType) {
            case 1187:
            case 1188:
            case 1189:
            case 1190:
            case 1191:
            case 1193:
            case 1196:
            case 1197:
            case 1198:
            case 1199:
            case 1205:
                this.requestType = record.gridRecordCount;
                if (this.parentIds == null) {
                    // Without given parent ids, the one parent comes from getPageType2HqMenu for
                    // this page type.
                    this.parentIds = new String[]{"" + getPageType2HqMenu(this.pageInfo.pageType, true)};
                }
                menuText = record.loadHqMenu();
                if (!AppConfig.hqMenuFetched) {
                    linkRequest = new LinkRequest(20190, 0, this);
                } else {
                    linkRequest = null;
                }
                break;
            case 1192:
                menuText = loadMenuText("gridkefu");
                linkRequest = null;
                break;
            case 1194: {
                String[] ids = null;
                switch (this.pageInfo.pageType) {
                    case 1194:
                        ids = new String[]{"12", "0"};
                        break;
                    default:
                        break;
                }
                openSubMenuByIds(ids);
                return;
            }
            case 1200:
                menuText = loadMenuText("gridsetting");
                linkRequest = null;
                break;
            case 1201:
                menuText = loadMenuText("tztLeftMenuLevel4000");
                linkRequest = null;
                break;
            case 1010:
            case 1202:
            case 1206:
            case 1209:
                this.requestType = record.gridRecordCount;
                menuText = AppUtil.isEmpty("") ? record.loadHqMenu() : "";
                if (!AppConfig.hqMenuFetched) {
                    linkRequest = new LinkRequest(20190, 0, this);
                } else {
                    linkRequest = null;
                }
                break;
            case 1203:
                menuText = loadMenuText("tztLeftMenuLevel2000");
                linkRequest = null;
                break;
            case 1204:
                menuText = loadMenuText("tztLeftMenuLevel1006");
                linkRequest = null;
                break;
            case 1207:
                this.requestType = record.gridRecordCount;
                if (this.parentIds == null) {
                    switch (AppConfig.config.brokerId) {
                        case 2800:
                        case 2801:
                            this.parentIds = new String[]{"6", "7", "11", "8", "9"};
                            break;
                        default:
                            this.parentIds = new String[]{"9"};
                            break;
                    }
                }
                menuText = record.loadHqMenu();
                if (!AppConfig.hqMenuFetched) {
                    linkRequest = new LinkRequest(20190, 0, this);
                } else {
                    linkRequest = null;
                }
                break;
            case 50523:
                this.requestType = record.gridRecordCount;
                if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 3100) {
                    if (this.parentIds == null || this.parentIds.length <= 0) {
                        this.parentIds = new String[]{"2", "10", "6", "14", "7", "9", "11", "8"};
                    }
                } else if (AppConfig.config.brokerId == 3500 && (this.parentIds == null || this.parentIds.length <= 0)) {
                    this.parentIds = new String[]{"6", "7", "9", "11"};
                }
                menuText = AppUtil.isEmpty("") ? record.loadHqMenu() : "";
                if (!AppConfig.hqMenuFetched) {
                    linkRequest = new LinkRequest(20190, 0, this);
                } else {
                    linkRequest = null;
                }
                break;
            default:
                linkRequest = null;
                break;
        }
        // A request with action 0 is made so parsing has a request object; the send check below
        // skips it.
        if (linkRequest == null) {
            linkRequest = new LinkRequest(0, 0, this);
        }
        if (!AppUtil.isEmpty(menuText)) {
            parseMenuData(linkRequest, menuText);
            // On a phone with a single parent id, the matching row is looked up: an id of up to
            // two characters must be a top-level row, a longer id may be any row. Row 0 is never
            // opened here, since i must be above 0, and a missing row becomes -1.
            if (AppConfig.config.isPhone && this.parentIds != null && this.parentIds.length == 1 && this.pageInfo.menuGrid != null) {
                int i = 0;
                while (i < this.pageInfo.menuGrid.length
                        && !((this.parentIds[0].length() <= 2 && this.pageInfo.menuGrid[i][1].equals("0") && this.pageInfo.menuGrid[i][0].equals(this.parentIds[0]))
                        || (this.parentIds[0].length() > 2 && this.pageInfo.menuGrid[i][0].equals(this.parentIds[0])))) {
                    i++;
                }
                if (i >= this.pageInfo.menuGrid.length) {
                    i = -1;
                }
                // When openMenuItem opens a page the method returns here, so neither the list
                // build nor the request send below happens.
                if (i > 0 && openMenuItem(i)) {
                    return;
                }
            }
            try {
                initData();
                dealAfterGetData(linkRequest);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // Only requests with a real action are sent, carrying the caller's silent flag.
        if (linkRequest.action > 0 && linkRequest != null) {
            linkRequest.silent = silent;
            linkRequest.send();
        }
    }

    /**
     * Handles credit-related actions: 4026 may first need the login popup 4058, listed credit
     * pages open only after the margin login, and 4043 runs record.logoutHandle2 and then sends
     * the back key.
     */
    public void dispatchDefaultKey(PadViewGroup padViewGroup, int i) {
        switch (i) {
            case 4026:
                // With trade mode 0, action 4026 is held pending and popup 4058 shown when trade
                // login is not done, or when it is done and the session account differs from the
                // cached account; otherwise it falls through to the credit group below.
                if (AppConfig.config.tradeMode == 0 && AppConfig.config.tradeMode == 0
                        && (!AppConfig.tradeLoggedIn || AppConfig.tradeLoggedIn
                        && AppConfig.accountSession != null && AppConfig.hkStockCache != null
                        && !AppConfig.accountSession.account.equals(AppConfig.hkStockCache.account))) {
                    padViewGroup.setPendingAction(i);
                    record.showPopup(4058, null, null, record.getViewGroup(this.m_pView));
                    return;
                }
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4015:
            case 4016:
            case 4017:
            case 4021:
            case 4022:
            case 4023:
            case 4024:
            case 4025:
            case 4027:
            case 4060:
            case 4075:
            case 4076:
            case 4077:
                // Credit pages open directly once the margin login is done. Otherwise the action
                // is held pending and page 4020 is shown.
                if (AppConfig.rzrqLoggedIn) {
                    padViewGroup.openCreditPage(i);
                    return;
                }
                padViewGroup.setPendingAction(i);
                record.showPopup(4020, null, null, record.getViewGroup(this.m_pView));
                return;
            case 4043:
                AppUtil.getParam("PARAM_TITLE", true);
                record.logoutHandle2(i, this, i, true);
                padViewGroup.onKeyUp(4, null);
                return;
            default:
                // Actions that AppConfig.needsDateCheck accepts get their date parameters cleared
                // before reaching the button handler.
                if (AppConfig.needsDateCheck(i)) {
                    AppUtil.setParam("PARAM_DATE_BEGIN", "");
                    AppUtil.setParam("PARAM_DATE_END", "");
                    padViewGroup.handleButton("" + i);
                    return;
                }
                padViewGroup.handleButton("" + i);
                return;
        }
    }

    @Override
    public synchronized void dealListViewClick(ListItem listItem) {
        if (this.mList != null && this.mList.size() > 0) {
            if (AppConfig.config.isPhone) {
                handleItemClick(listItem);
            } else {
                handleMenuClick(listItem);
                this.m_ListView.setFocusable(false);
                this.m_ListView.setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest linkRequest) {
        int i = 0;
        if (this.pageInfo.menuGrid != null) {
            this.mList = new ArrayList();
            int bodyWidth = GetBodyWidth();
            Vector vector = new Vector();
            int parentPos = this.pageInfo.selectedIndex;
            // collect the ancestors of the selected entry
            for (int length = this.pageInfo.menuGrid.length - 1; length >= 0; length--) {
                if (this.visibleFlags[length] && this.pageInfo.menuGrid[length][0] != null && this.pageInfo.menuGrid[length][0].equals(this.pageInfo.menuGrid[parentPos][1])) {
                    vector.add("" + length);
                    parentPos = length;
                }
            }
            int visibleCount = 0;
            for (int i4 = 0; i4 < this.visibleFlags.length; i4++) {
                if (this.visibleFlags[i4]) {
                    visibleCount++;
                }
            }
            // These pad page types take their icon from the action column instead of the id.
            boolean useActionIcon = this.pageInfo.pageType == 1204 || this.pageInfo.pageType == 1203 || this.pageInfo.pageType == 1201;
            while (i < this.pageInfo.menuGrid.length) {
                if (this.visibleFlags[i] && this.pageInfo.menuGrid[i][0] != null) {
                    if (i == 0 && AppUtil.isEmpty(this.selectedId)) {
                        this.selectedId = this.pageInfo.menuGrid[i][0];
                    }
                    ListItem listItem = new ListItem();
                    listItem.index = i;
                    StringBuilder builder = new StringBuilder();
                    if (AppConfig.config.isPhone) {
                    }
                    listItem.firstText = builder.append("").append(this.pageInfo.menuGrid[i][2]).toString();
                    listItem.firstWidth = bodyWidth;
                    listItem.firstColor = AppUtil.normalColor;
                    listItem.textSize = AppUtil.listFontSize;
                    listItem.id = this.pageInfo.menuGrid[i][0];
                    listItem.parentId = this.pageInfo.menuGrid[i][1];
                    if (!AppConfig.config.isPhone) {
                        String shownId = this.pageInfo.menuGrid[i][0];
                        if (useActionIcon) {
                            listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_" + this.pageInfo.menuGrid[i][3]);
                        } else if (this.pageInfo.menuGrid[i][1].equals("0")) {
                            if (!AppUtil.isEmpty(shownId)) {
                                if (shownId.length() >= 1) {
                                    // Top-level ids are shown without two leading characters on
                                    // a pad without action icons. The stored id is left as is.
                                    shownId = shownId.substring(1, shownId.length());
                                    if (!AppUtil.isEmpty(shownId)) {
                                        if (shownId.length() >= 1) {
                                            shownId = shownId.substring(1, shownId.length());
                                        }
                                    }
                                }
                            }
                            listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_hqmenu_" + shownId);
                            if (listItem.iconResId <= 0) {
                                listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_hqmenu_default");
                            }
                        } else {
                            listItem.iconResId = -1;
                        }
                        // Indent depends on the id length after shortening: up to 2 characters
                        // uses the border padding, up to 4 one scaled 32 dp step, up to 6 two
                        // steps, longer three. Example: top-level "0102" shows as "02" and gets
                        // the border padding, child "0305" gets one step.
                        if (shownId.length() <= 2) {
                            listItem.paddingLeft = this.m_nBorderPadding;
                        } else if (shownId.length() <= 4) {
                            listItem.paddingLeft = record.scaleDp(32);
                        } else if (shownId.length() <= 6) {
                            listItem.paddingLeft = record.scaleDp(32) * 2;
                        } else {
                            listItem.paddingLeft = record.scaleDp(32) * 3;
                        }
                        listItem.backgroundId = AppUtil.getResourceId(getContext(), this.pageInfo.selectedIndex == i ? "tzt_hqmenu_selectbg" : "tzt_hqmenu_bg");
                    } else {
                        listItem.paddingLeft = this.m_nBorderPadding;
                        listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_hqmenu_default");
                        // For page types 1206 and 50523, top-level rows on a phone try an icon
                        // named after their id and fall back to the default icon.
                        if (AppConfig.config.isPhone && (this.pageInfo.pageType == 1206 || this.pageInfo.pageType == 50523) && this.pageInfo.menuGrid[i][1].equals("0")) {
                            listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_hqmenu_" + this.pageInfo.menuGrid[i][0]);
                            if (listItem.iconResId > 0) {
                                listItem.firstText = this.pageInfo.menuGrid[i][2];
                            } else if (this.pageInfo.menuGrid[i][1].equals("0")) {
                                listItem.iconResId = AppUtil.getResourceId(getContext(), "tzt_hqmenu_default");
                            }
                        }
                    }
                    listItem.height = record.itemHeight;
                    boolean expanded = false;
                    if (this.pageInfo.selectedIndex == i) {
                        // The selected row shows an open arrow only when it has a child, is not
                        // the last row, and the next row is visible and is its child.
                        expanded = hasChildWithId(this.pageInfo.menuGrid[i][0], i) && i < this.visibleFlags.length + -1 && this.visibleFlags[i + 1] && this.pageInfo.menuGrid[i][0].equals(this.pageInfo.menuGrid[i + 1][1]);
                    } else {
                        int i5 = 0;
                        while (true) {
                            if (i5 >= vector.size()) {
                                break;
                            } else if (i == AppUtil.toInt(vector.elementAt(i5).toString())) {
                                expanded = true;
                                break;
                            } else {
                                i5++;
                            }
                        }
                    }
                    if (expanded) {
                        listItem.arrowResId = AppUtil.getResourceId(getContext(), "tzt_gridlistitem_arrow_down");
                    } else {
                        listItem.arrowResId = AppUtil.getResourceId(getContext(), "tzt_gridlistitem_arrow");
                    }
                    this.mList.add(listItem);
                }
                i++;
            }
            notifyListViewDataSetChanged();
            RefreshLayout();
            // A code left by ResizePage is applied now that the list exists, then cleared.
            if (this.pendingPosition > 0) {
                selectMenuById("" + this.pendingPosition);
                this.pendingPosition = -1;
            }
        }
    }

    @Override
    public synchronized void getData(LinkRequest linkRequest) throws Exception {
        AppConfig.hqMenuFetched = true;
        switch (linkRequest.action) {
            case 20190:
                parseMenuData(linkRequest, parseGridResponse(linkRequest));
                break;
        }
        dealAfterGetData(linkRequest);
        repaint();
    }

    @Override
    public void notifyListViewDataSetChanged() {
        // The list view uses the drag adapter, so the new list is handed to it directly; the base
        // refresh runs only when no such adapter exists.
        if (this.mDragAdapter != null) {
            this.mDragAdapter.setItems(this.mList);
            this.mDragAdapter.notifyDataSetChanged();
            return;
        }
        super.notifyListViewDataSetChanged();
    }

    @Override
    public void onInit() {
        // mList is created when missing so the adapter is given a list; a no-argument
        // ColorDrawable has color 0, so no selection highlight is drawn and no dividers are shown.
        removeAllViews();
        this.m_ListView = new DragListView(AppConfig.activity, this, true);
        this.m_ListView.setDragHandler(this.handler);
        if (this.mList == null) {
            this.mList = new ArrayList();
        }
        this.mDragAdapter = new StockListAdapter(AppConfig.activity, this.m_ListView, this.mList, this.pageInfo.pageType);
        this.m_ListView.setAdapter(this.mDragAdapter);
        this.m_ListView.setDividerHeight(0);
        this.m_ListView.setDivider(null);
        this.m_ListView.setSelector(new ColorDrawable());
        this.m_ListView.setVerticalFadingEdgeEnabled(false);
        addView(this.m_ListView);
    }

    @Override
    public void onbtnClicked(ButtonEvent buttonEvent) {
        switch (buttonEvent.buttonId) {
            // Button 1104 goes back, and the base handler still runs for every button.
            case 1104:
                BackPage();
                break;
        }
        super.onbtnClicked(buttonEvent);
    }

    @Override
    public byte[] setData(LinkRequest linkRequest) throws Exception {
        // Only request 20190 gets parameters; other actions send no body.
        switch (linkRequest.action) {
            case 20190:
                return buildLoginParams(linkRequest);
            default:
                return null;
        }
    }

    @Override
    public void setTitle() {
        if (AppConfig.config.isPhone) {
            if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
                this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
                if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
                    switch (this.pageInfo.pageType) {
                        case 1188:
                        case 1199:
                            this.pageInfo.title = "基金行情";
                            break;
                        case 1189:
                            this.pageInfo.title = "资金流向";
                            break;
                        case 1190:
                            this.pageInfo.title = "模型选股";
                            break;
                        case 1191:
                            if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                                this.pageInfo.title = "综合排名";
                                break;
                            } else {
                                this.pageInfo.title = "沪深股市";
                                break;
                            }
                        case 1192:
                            this.pageInfo.title = "客服中心";
                            break;
                        case 1193:
                            this.pageInfo.title = "黄金价格";
                            break;
                        case 1196:
                            this.pageInfo.title = "港股市场";
                            break;
                        case 1197:
                            this.pageInfo.title = "期货市场";
                            break;
                        case 1198:
                            this.pageInfo.title = "外盘行情";
                            break;
                        case 1200:
                            if (AppConfig.config.brokerId >= 1500 && AppConfig.config.brokerId < 1600) {
                                this.pageInfo.title = "系统设置";
                                break;
                            } else if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                                this.pageInfo.title = "系统设置";
                                break;
                            } else {
                                this.pageInfo.title = "服务中心";
                                break;
                            }
                        case 1205:
                            this.pageInfo.title = "热门关注";
                            break;
                        case 1206:
                        case 50523:
                            if (AppConfig.config.brokerId == 1600) {
                                this.pageInfo.title = "其它市场";
                                break;
                            } else if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1502 || AppConfig.config.brokerId == 3100) {
                                this.pageInfo.title = "市场选择";
                                break;
                            } else {
                                this.pageInfo.title = "综合排名";
                                break;
                            }
                        case 1207:
                            this.pageInfo.title = "全球市场";
                            break;
                        case 1209:
                            this.pageInfo.title = "统一菜单";
                            break;
                    }
                }
            }
            this.pageInfo.title.toUpperCase();
            refreshTitle();
        }
    }
}
