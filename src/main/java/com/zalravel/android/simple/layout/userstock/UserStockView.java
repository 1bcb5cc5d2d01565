/*
 * Shows the user's saved stocks as a draggable list between a title bar and a bottom bar, and
 * keeps that list in step with a server. createReq copies the shared AppConfig.holdingList into
 * pageInfo, then picks a request action from pageType and pendingAction. setData builds that
 * request's body, and getData parses the reply and rebuilds holdingList and the visible rows.
 * Upload, download and sync start only after their confirmation dialog returns code 23 to
 * DealDialogAction. Moves and deletes edit holdingList and mList together and push the list
 * through record.sendEntries.
 */
package com.zalravel.android.simple.layout.userstock;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class UserStockView extends PageLayout {
    /**
     * The standard bar height plus border padding above and below; onInit also subtracts it from
     * the list's height.
     */
    int bottomBarHeight = AppConfig.getHeight() + m_nBorderPadding * 2;
    /**
     * True only after the sync dialog (id 3) is confirmed. It makes buildSaveRequest send grid
     * index 1000, sends an action 55 reply through parseRecentResponse, and makes
     * doDealAfterGetData rebuild holdingList from scratch.
     */
    public boolean overwriteLocal;
    /**
     * Chooses what the next createReq sends on page 1518: 0 is the initial action 60, 1 is action
     * 56, 2 and 3 are action 55 saves, and 4 is a single-item action 55. createReq resets it to 0
     * after reading it.
     */
    public int pendingAction;
    PopupWindow popupWindow;
    /**
     * Code and market number of the last row moved or removed; setData reads both when requestMode
     * is 3 to send only that item.
     */
    public String stockCode;
    /**
     * Title bar height, 80 dp scaled.
     */
    int topBarHeight = record.scaleDp(80);

    /**
     * Popup menu and its button listener; SyncMenuClickListener rebuilds the menu on each tap,
     * while the listener is created once in the constructor.
     */
    PopupButtonBar.ButtonClickListener menuListener;
    PopupButtonBar menuView;
    public String marketNo;
    /**
     * Passed as the list-mode argument of record.buildRequestBody; createReq sets it from
     * pendingAction.
     */
    public int listMode;
    /**
     * Chooses both the body setData builds for action 55 and how getData handles that reply.
     * createReq sets it only for pendingAction 2, 3 and 4, so other paths keep the previous value.
     */
    public int requestMode;
    /**
     * The body rect onInit last produced, kept so that a later onInit can tell whether m_pBodyRect
     * was replaced and must be measured again.
     */
    private Rect2 adjustedBodyRect;
    /**
     * Body height before the title and bottom bars are subtracted.
     */
    private int fullBodyHeight;

    /**
     * Static forwarders that take the view as their first argument, letting other classes reach
     * saveHomePageIndex and the three confirm methods.
     */
    static void access$1600(UserStockView view, int index) {
        view.saveHomePageIndex(index);
    }

    static void access$1800(UserStockView view, int code) {
        view.confirmUpload(code);
    }

    static void access$2000(UserStockView view, int code) {
        view.confirmDownload(code);
    }

    static void access$2200(UserStockView view, int code) {
        view.confirmSync(code);
    }

    /**
     * Reloads the saved stocks through record, drops the current rows and rebuilds every child
     * view; onInit reuses mList when it is non-null, so the new adapter gets this empty list.
     */
    private void resetList() {
        this.record.reloadSelfStocks();
        this.mList = new ArrayList<>();
        this.onInit();
    }

    /**
     * Opens confirmation dialog 1, which DealDialogAction turns into an action 56 request; nothing
     * opens when canProceed fails or when record.checkNavigation returns true.
     */
    void confirmDownload(int code) {
        if (this.canProceed(code)) {
            if (!this.record.checkNavigation(this.pageInfo.pageType, false, this.record.getViewGroup(this.m_pView))) {
                this.startDialog(1, "", "确定要将服务器自选股列表下载至本地且覆盖本地自选股?", 0);
            }
        }
    }

    /**
     * Reads the saved home page index from file slot 44 and parses it as an int. A negative value
     * becomes 0, and any exception also gives 0, including the one new String throws when the read
     * yields null. onInit compares the result with 2.
     */
    final int readHomePageIndex() {
        int loadedIndex = 0;

        try {
            FileLoader fileLoader = new FileLoader(44, false);
            byte[] fileContent = fileLoader.read();
            if (fileContent != null && fileContent.length <= 0) {
                ;
            }

            String content = new String(fileContent);
            if (content != null && content.length() <= 0) {
                ;
            }

            int num = AppUtil.toInt(content);
            if (num < 0) {
                num = 0;
            }

            loadedIndex = num;
        } catch (Exception e) {
            ;
        }

        return loadedIndex;
    }

    /**
     * Opens dialog 2, which leads to an action 55 request with requestMode 1 whose body comes from
     * buildSaveRequest.
     */
    void confirmUpload(int code) {
        if (this.canProceed(code)) {
            if (!this.record.checkNavigation(this.pageInfo.pageType, false, this.record.getViewGroup(this.m_pView))) {
                this.startDialog(2, "", "确定要将本地自选股列表上传至服务器且覆盖服务器原有列表?", 0);
            }
        }
    }

    /**
     * Opens dialog 3, which sets overwriteLocal and leads to an action 55 request with requestMode
     * 2.
     */
    void confirmSync(int code) {
        if (this.canProceed(code)) {
            if (!this.record.checkNavigation(this.pageInfo.pageType, false, this.record.getViewGroup(this.m_pView))) {
                this.startDialog(3, "", "确定要将此账户在其他客户端上的自选股进行同步?", 0);
            }
        }
    }

    /**
     * Writes the index as decimal text into file slot 44, the slot readHomePageIndex reads; errors
     * are swallowed, so the caller cannot tell whether the write happened.
     */
    void saveHomePageIndex(int index) {
        try {
            FileLoader exc = new FileLoader(44, true);
            exc.write("" + index);
            exc.close();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Fills the action 60 request that createReq sends when pendingAction is 0. It loads
     * holdingList first if it is empty, resets startPos to 0, and sends the whole joined list with
     * MaxCount set to its size. Parameters go onto the request object, the method returns null,
     * and an exception is only logged.
     */
    private byte[] buildUploadRequest(LinkRequest request) throws Exception {
        if (AppUtil.isEmpty(AppConfig.holdingList)) {
            this.record.loadSelfStockList();
        }

        Vector<StockCode> userStocks = AppConfig.holdingList;
        String stockListString = this.record.joinItems(userStocks);

        try {
            request.startRequest();
            this.pageInfo.startPos = 0;
            request.putParam("StartPos", this.pageInfo.startPos + "");
            request.putParam("MaxCount", "" + AppConfig.holdingList.size());
            request.putParam("Grid", stockListString);
            request.putParam("StockIndex", "1");
            request.putParam("DeviceType", "1");
            request.putParam("AccountIndex", "9");
            request.putParam("Direction", "0");
            request.putParam("NewMarketNo", "1");
            Logger.log("stockList", stockListString + "====setRecentStock()");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Fills the action 56 request: up to 1000 entries from pageInfo.startPos, plus the customer
     * number as Account only for broker ids 1600 and 1602; it returns null.
     */
    private byte[] buildQueryRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.putParam("StartPos", "" + this.pageInfo.startPos);
            request.putParam("MaxCount", "1000");
            request.putParam("ErrorNo", "0");
            request.putParam("AccountType", "10");
            if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                request.putParam("Account", this.record.customerNo);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Only result code 23 starts work: dialogs 1, 2 and 3 map to pendingAction 1, 2 and 3 and send
     * a non-silent request at once. Only sync (3) sets overwriteLocal, and any other code clears
     * pendingAction.
     */
    public void DealDialogAction(int dialogId, int errorCode, String errorMsg) {
        if (errorCode == 23) {
            switch (dialogId) {
                case 1:
                    this.pendingAction = 1;
                    this.overwriteLocal = false;
                    this.createReq(false);
                    break;
                case 2:
                    this.pendingAction = 2;
                    this.overwriteLocal = false;
                    this.createReq(false);
                    break;
                case 3:
                    this.pendingAction = 3;
                    this.overwriteLocal = true;
                    this.createReq(false);
            }
        } else {
            this.pendingAction = 0;
        }

    }

    /**
     * Ends the sending state through sendData if a send is still flagged. Nothing is shown when
     * code is -1 or the title is empty. A negative errorNo shows a dialog keyed by pageType;
     * otherwise showErrorMessage gets the title and code.
     */
    public void SetReqErrorMsg(String title, int code, LinkRequest request) {
        if (this.m_bHaveSending) {
            this.sendData(false, true, 100);
        }

        if (code != -1) {
            if (!AppUtil.isEmpty(title)) {
                if (request.errorNo < 0) {
                    this.startDialog(this.pageInfo.pageType, "", title, 3);
                } else {
                    this.showErrorMessage(title, code);
                }
            }
        }
    }

    public void applyTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    /**
     * Moves the tapped row to the top of both holdingList and mList and sends the new order.
     * position must index the same stock in both lists; the size check covers mList only.
     */
    public void moveToTop(ListItem listItem, int position) {
        if (this.mList != null && AppConfig.holdingList != null && this.mList.size() > position) {
            this.stockCode = listItem.code;
            this.marketNo = listItem.marketNo;
            StockCode stockCode = new StockCode(listItem.name, this.stockCode, this.marketNo);
            AppConfig.holdingList.remove(position);
            AppConfig.holdingList.add(0, stockCode);
            this.record.sendEntries(AppConfig.holdingList, 25, false);
            this.mList.remove(position);
            this.mList.add(0, listItem);
            this.mDragAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Gate for the three confirm methods; here it allows every operation.
     */
    public boolean canProceed(int code) {
        return true;
    }

    /**
     * Action 55 body: the joined holdingList, the current listMode, and grid index 1000 for sync
     * (overwriteLocal) or 0 for upload.
     */
    public byte[] buildSaveRequest(LinkRequest request) {
        String stockListString = this.record.joinItems(AppConfig.holdingList);
        int gridIndex = this.overwriteLocal ? 1000 : 0;
        return this.record.buildRequestBody(request, stockListString, this.listMode, gridIndex);
    }

    /**
     * Opens detail page 1527 for the tapped row, passing its code through the static
     * FormBase.stockCode.
     */
    public void openStockDetail(ListItem listItem, int position) {
        if (this.mList != null && AppConfig.holdingList != null && this.mList.size() > position) {
            this.stockCode = listItem.code;
            FormBase.stockCode = this.stockCode;
            this.ChangePage(1527, true);
        }

    }

    /**
     * Parses the action 60 reply. The record count comes from ErrorNo, and the grid is split into
     * that many rows. Market types come from NewMarketNo if present, else DeviceType, else
     * recordCount zeros, and their count sizes gridData. Split row 0 is skipped, so split row i
     * fills gridData[i-1] with its first and last columns: with 4 split rows and 3 market types,
     * rows 1 to 3 fill gridData[0] to gridData[2].
     */
    protected boolean parseSyncResponse(LinkRequest responseData) throws Exception {
        this.pageInfo.maxCount = responseData.responseData.getInt("MaxCount");
        this.pageInfo.recordCount = responseData.responseData.getInt("ErrorNo");
        if (this.pageInfo.recordCount > 0) {
            String grid = responseData.responseData.getString("Grid");
            if (grid != null && !grid.equals("")) {
                String[][] gridData = LinkRequest.splitRecords(grid, this.pageInfo.recordCount);
                String deviceType = responseData.responseData.getString("DeviceType");
                if (deviceType != null && !deviceType.equals("")) {
                    this.pageInfo.marketTypes = AppUtil.split(deviceType, '|');
                } else {
                    this.pageInfo.marketTypes = new String[this.pageInfo.recordCount];
                    Arrays.fill(this.pageInfo.marketTypes, "0");
                }

                String newMarketNo = responseData.responseData.getString("NewMarketNo");
                if (newMarketNo != null && !newMarketNo.equals("")) {
                    this.pageInfo.marketTypes = AppUtil.split(newMarketNo, '|');
                }

                this.pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[]{this.pageInfo.marketTypes.length, 2});

                for (int i = 1; i < gridData.length; ++i) {
                    this.pageInfo.gridData[i - 1][0] = gridData[i][0];
                    this.pageInfo.gridData[i - 1][1] = gridData[i][gridData[i].length - 1];
                }
            }
        }

        return true;
    }

    /**
     * Parses the action 56 reply, taking name, code and market from columns 0, 1 and 2; a null row
     * leaves its slots null. With a zero count or an empty grid, gridData keeps the rows createReq
     * put there.
     */
    protected boolean parseListResponse(LinkRequest responseData) throws Exception {
        this.pageInfo.maxCount = responseData.responseData.getInt("MaxCount");
        this.pageInfo.recordCount = responseData.responseData.getInt("ErrorNo");
        if (this.pageInfo.recordCount > 0) {
            String grid = responseData.responseData.getString("Grid");
            if (grid != null && !grid.equals("")) {
                String[][] gridData = LinkRequest.splitRecords(grid, this.pageInfo.recordCount);
                if (gridData != null) {
                    this.pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[]{gridData.length, 2});
                    this.pageInfo.marketTypes = new String[gridData.length];

                    for (int i = 0; i < gridData.length; ++i) {
                        if (gridData[i] != null) {
                            this.pageInfo.gridData[i][0] = gridData[i][0];
                            this.pageInfo.gridData[i][1] = gridData[i][1];
                            this.pageInfo.marketTypes[i] = gridData[i][2];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Runs the superclass back request, then this page's own request with the same silent flag.
     */
    public void createBackReq(boolean isSilent) {
        super.createBackReq(isSilent);
        this.createReq(isSilent);
    }

    /**
     * Copies holdingList into pageInfo as rows of label and symbol, with each stock's code as
     * market type, so the local list can be shown before any reply. Only pageType 1001 (action 89)
     * and 1518 build a request.
     */
    public void createReq(boolean isSilent) {
        if (AppUtil.isEmpty(AppConfig.holdingList)) {
            this.record.loadSelfStockList();
        }

        StockCode stockCode;
        if (!AppUtil.isEmpty(AppConfig.holdingList)) {
            this.pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[]{AppConfig.holdingList.size(), 2});
            this.pageInfo.marketTypes = new String[AppConfig.holdingList.size()];

            for (int i = 0; i < AppConfig.holdingList.size(); ++i) {
                stockCode = AppConfig.holdingList.elementAt(i);
                this.pageInfo.gridData[i][0] = stockCode.label;
                this.pageInfo.gridData[i][1] = stockCode.symbol;
                this.pageInfo.marketTypes[i] = "" + stockCode.code;
            }
        } else {
            this.pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[]{0, 2});
            this.pageInfo.marketTypes = new String[0];
        }

        // getData clears this flag, and SetReqErrorMsg checks it to end the sending state.
        this.m_bHaveSending = true;
        LinkRequest request = null;
        switch (this.pageInfo.pageType) {
            case 1001:
                request = new LinkRequest(89, 0, this);
                break;
            case 1518:
                // With no pending operation, sends action 60 and at once renders the local rows
                // just copied, through a dummy action 0 request that doDealAfterGetData treats as
                // neither a download nor a replace.
                if (this.pendingAction == 0) {
                    this.listMode = 0;
                    request = new LinkRequest(60, 0, this);
                    try {
                        this.dealAfterGetData(new LinkRequest(0, 0, this));
                    } catch (Exception e) {
                        ;
                    }
                } else if (this.pendingAction == 1) {
                    this.listMode = 0;
                    request = new LinkRequest(56, this.record.columnCount, this);
                } else if (this.pendingAction == 2) {
                    this.listMode = 2;
                    this.requestMode = 1;
                    request = new LinkRequest(55, this.record.columnCount, this);
                } else if (this.pendingAction == 3) {
                    this.listMode = 3;
                    this.requestMode = 2;
                    request = new LinkRequest(55, this.record.columnCount, this);
                } else if (this.pendingAction == 4) {
                    this.listMode = 0;
                    this.requestMode = 3;
                    request = new LinkRequest(55, this.record.columnCount, this);
                }

                // Each pending operation is used once, so a later refresh goes back to action 60.
                this.pendingAction = 0;
                break;
        }

        if (request != null) {
            // Set before finishRequest so the flag applies to this send.
            request.silent = isSilent;
            request.finishRequest();
        }

    }

    /**
     * Parses the sync reply into holdingList. The record count is recounted from carriage returns
     * (char 13) in the grid. Each split row becomes a StockCode from columns 0, 1 and 2, and
     * column 2 is also used as the market type. holdingList is cleared only when at least one row
     * came back; record.loadSelfStocks runs after that.
     */
    protected boolean parseRecentResponse(LinkRequest responseData) throws Exception {
        this.pageInfo.maxCount = responseData.responseData.getInt("MaxCount");
        this.pageInfo.recordCount = responseData.responseData.getInt("ErrorNo");
        String grid = responseData.responseData.getString("Grid");
        if (grid != null && !grid.equals("")) {
            this.pageInfo.recordCount = LinkRequest.countChar(grid, 13);
            this.pageInfo.gridData = LinkRequest.splitRecords(grid, this.pageInfo.recordCount);
            this.pageInfo.marketTypes = new String[this.pageInfo.gridData.length];
            Arrays.fill(this.pageInfo.marketTypes, "0");
            if (this.pageInfo.gridData.length > 0) {
                AppConfig.holdingList.clear();

                for (int i = 0; i < this.pageInfo.gridData.length; ++i) {
                    StockCode stock = new StockCode(this.pageInfo.gridData[i][0], this.pageInfo.gridData[i][1], this.pageInfo.gridData[i][2]);
                    this.pageInfo.marketTypes[i] = this.pageInfo.gridData[i][2];
                    AppConfig.holdingList.add(stock);
                }

                this.record.loadSelfStocks();
            }
        }

        return true;
    }

    /**
     * Deletes the tapped row from holdingList (by equality), saves the list and drops the row from
     * mList. A non-empty code then queues pendingAction 4, a silent action 55 with requestMode 3
     * that sends only this code and market.
     */
    public void dealListViewClick(ListItem listItem) {
        if (this.mList != null) {
            this.stockCode = listItem.code;
            this.marketNo = listItem.marketNo;
            StockCode removeSelectCode = new StockCode(listItem.name, this.stockCode, this.marketNo);
            removeSelectCode.removeFrom(AppConfig.holdingList);
            this.record.sendEntries(AppConfig.holdingList, 25, false);
            this.mList.remove(listItem);
            this.mDragAdapter.notifyDataSetChanged();
            if (!AppUtil.isEmpty(this.stockCode)) {
                this.pendingAction = 4;
                this.overwriteLocal = false;
                this.createReq(true);
            }
        }

    }

    /**
     * Rebuilds mList from pageInfo.gridData after a reply or the local dummy request. Action 89
     * and sync start holdingList empty. Actions 56, 89 and sync re-add each row after removing any
     * equal entry, so duplicates collapse; 56 and sync then save the list.
     */
    public void doDealAfterGetData(LinkRequest responseData) {
        int requestAction = responseData.action;
        if (requestAction == 89 || this.overwriteLocal) {
            AppConfig.holdingList = new Vector<>();
        }

        if (this.pageInfo.gridData != null) {
            this.mList = new ArrayList<>();
            // A 1000 px body gives 200 px sub items and 300 px items.
            int subWidth = GetBodyWidth() * 2 / 10;
            int secWidth = GetBodyWidth() * 3 / 10;

            for (int i = 0; i < this.pageInfo.gridData.length; ++i) {
                ListItem listItem = new ListItem();
                // Strips full-width spaces (U+3000). For action 60 it also drops everything up to
                // the first dot, so "1.ABC" becomes "ABC"; a label without a dot stays whole
                // because indexOf returns -1.
                String label = this.pageInfo.gridData[i][0].replace("　", "");
                if (requestAction == 60) {
                    label = label.substring(label.indexOf(".") + 1, label.length());
                }

                listItem.name = label;
                listItem.itemWidth = secWidth;
                // The code is the last column, measured on row 0 for every row; sync takes column
                // 1 because parseRecentResponse keeps every split column.
                String code = this.pageInfo.gridData[i][this.pageInfo.gridData[0].length - 1];
                if (this.overwriteLocal) {
                    code = this.pageInfo.gridData[i][1];
                }

                listItem.code = code;
                listItem.itemWidth = secWidth;
                listItem.textSize = this.record.textSize;
                listItem.subItemWidth = subWidth;
                listItem.itemHeight = this.record.scaleDp(this.record.moduleId + 6);
                int index = 0;

                // marketTypes needs an entry for every grid row.
                listItem.marketNo = this.pageInfo.marketTypes[this.overwriteLocal ? i : i - index];
                if (requestAction == 56 || requestAction == 89 || this.overwriteLocal) {
                    StockCode selectCode = new StockCode(listItem.name, listItem.code, listItem.marketNo);
                    selectCode.removeFrom(AppConfig.holdingList);
                    AppConfig.holdingList.add(selectCode);
                }

                // Brokers 2000 and 1400 give rows a configured background colour.
                if (AppConfig.config.brokerId == 2000 || AppConfig.config.brokerId == 1400) {
                    listItem.backgroundColor = AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_bgcolor");
                }

                this.mList.add(listItem);
            }

            if (requestAction == 56 || this.overwriteLocal) {
                this.record.sendEntries(AppConfig.holdingList, 25, false);
            }

            this.notifyListViewDataSetChanged();
            RefreshLayout();
        }

    }

    /**
     * Clears the sending flag, sends the reply to the parser for its action, then rebuilds the
     * list, sets the title when record allows the page, and repaints.
     */
    public synchronized void getData(LinkRequest request) throws Exception {
        this.m_bHaveSending = false;
        switch (request.action) {
            case 55:
                // Sync: holdingList is replaced from the reply and the server message is shown in
                // dialog 941, then the list is rebuilt below.
                if (this.overwriteLocal) {
                    this.parseRecentResponse(request);
                    this.m_bHaveSending = false;
                    this.startDialog(941, "", request.errorMessage, 1);
                    break;
                } else if (this.requestMode == 3) {
                    this.m_bHaveSending = false;
                    this.record.runRequest(request, this);
                    return;
                } else if (this.requestMode == 1) {
                    this.m_bHaveSending = false;
                    this.startDialog(941, "", request.errorMessage, 1);
                    return;
                }
                break;
            case 56:
                this.parseListResponse(request);
                // Emptied after parsing so that doDealAfterGetData refills it from the downloaded
                // rows alone, replacing the local list instead of merging with it.
                AppConfig.holdingList = new Vector();
                if (!this.overwriteLocal && (request.action == 89 || request.action == 56)) {
                    this.startDialog(request.action, "", "自选股下载成功.", 3);
                }
                break;
            case 60:
                this.parseSyncResponse(request);
        }

        this.dealAfterGetData(request);

        if (this.record.isPageAllowed(this.pageInfo.pageType, request)) {
            this.setTitle();
        }

        this.repaint();
    }

    /**
     * Builds the page from scratch: a title bar with add and sync icons, the draggable list sized
     * to what remains of the body, then the bottom bar. It runs from the constructor and again
     * from resetList.
     */
    public void onInit() {
        this.removeAllViews();
        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater1 = LayoutInflater.from(this.getContext());
        int layoutImgResId = AppUtil.getLayoutId(this.getContext(), "tzt_tomanageuserstock_htsccft");
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topBarHeight);
        LinearLayout titleView = (LinearLayout) inflater1.inflate(layoutImgResId, null);
        titleView.setLayoutParams(layoutParams1);
        //further setting for the add btn
        int btnIconERR = AppUtil.getViewId(this.getContext(), "tzt_add_userstock_icon");
        View addStockView = titleView.findViewById(btnIconERR);
        addStockView.setOnClickListener(new AddStockClickListener(this));
        //further setting for the sync btn
        int menuBtnErr = AppUtil.getViewId(this.getContext(), "tzt_sync_userstock_icon");
        View synStockView = titleView.findViewById(menuBtnErr);
        synStockView.setOnClickListener(new SyncMenuClickListener(this));
        //add into layout
        this.addView(titleView);

        //reset drawing area
        if (this.m_pBodyRect != this.adjustedBodyRect) {
            // Only a rect that onInit did not produce is measured, so repeated calls subtract the
            // bars once: with a 1000 px body, a 160 px top bar and a 100 px bottom bar, every call
            // gives 740, not 740 and then 480.
            this.fullBodyHeight = this.m_pBodyRect.getHeight();
        }
        this.m_pBodyRect = new Rect2(this.m_pBodyRect.x, 0, this.m_pBodyRect.width,
                this.fullBodyHeight - topBarHeight - bottomBarHeight);
        this.adjustedBodyRect = this.m_pBodyRect;

        //show user stock list
        this.m_ListView = new DragListView(AppConfig.activity, this);
        this.m_ListView.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.m_pBodyRect.getHeight()));
        this.m_ListView.setDragHandler(this.handler);
        // Kept when non-null so rows survive a rebuild.
        if (this.mList == null) {
            this.mList = new ArrayList();
        }

        this.mDragAdapter = new StockListAdapter(AppConfig.activity, this.m_ListView, this.mList, this.pageInfo.pageType);
        this.m_ListView.setAdapter(this.mDragAdapter);
        this.m_ListView.setVerticalFadingEdgeEnabled(false);
        this.addView(this.m_ListView);

        //bottom bar section
        LinearLayout bottomBarWrapper = new LinearLayout(this.getContext());
        bottomBarWrapper.setBackgroundColor(AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_setrootpage_bgcolor"));
        LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(this.GetBodyWidth(), bottomBarHeight);
        bottomBarWrapper.setLayoutParams(bottomBarParams);
        // The 1 dp top padding leaves a strip of the wrapper colour above the inner row.
        bottomBarWrapper.setPadding(0, record.scaleDp(1), 0, 0);

        //bottom area item - set to homepage button
        LinearLayout homePageSetting = new LinearLayout(this.getContext());
        homePageSetting.setBackgroundColor(AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_bgcolor"));
        homePageSetting.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), -1));
        // Gravity 19 is CENTER_VERTICAL | LEFT.
        homePageSetting.setGravity(19);
        homePageSetting.setOrientation(LinearLayout.HORIZONTAL);
        homePageSetting.setPadding(m_nBorderPadding * 3, 0, 0, 0);

        TextView homePageSettingBtnText = new TextView(this.getContext());
        homePageSettingBtnText.setText(" 将自选股设为首页");

        // Index 2 switches the label colour, and below it the icon, to their selected forms; the
        // file is read once for each.
        int labelColor = this.readHomePageIndex() == 2
                ? AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_setrootpage_select_color")
                : AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_setrootpage_color");
        homePageSettingBtnText.setTextColor(labelColor);
        homePageSettingBtnText.setTextSize(record.textSize + 2);
        Button setHomePageBtn = new Button(this.getContext());
        LinearLayout.LayoutParams defaultLayoutParamBtn = new LinearLayout.LayoutParams(record.scaleDp(30), record.scaleDp(30));
        setHomePageBtn.setLayoutParams(defaultLayoutParamBtn);
        setHomePageBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), this.readHomePageIndex() == 2 ? "tzt_htsc_setuserstockindex_selected" : "tzt_htsc_setuserstockindex_default"));
        StockIndexClickListener stockIndexClickListener = new StockIndexClickListener(this, setHomePageBtn, homePageSettingBtnText);

        homePageSetting.setOnClickListener(stockIndexClickListener);
        homePageSetting.addView(setHomePageBtn);
        homePageSetting.addView(homePageSettingBtnText);
        //pack to the section
        if (AppConfig.config.brokerId != 1400) {
            bottomBarWrapper.addView(homePageSetting);
        }
        //add the section
        this.addView(bottomBarWrapper);
    }

    /**
     * 1519, 1520 and 1521 open the upload, download and sync confirmations; 1517 rebuilds the
     * list, and other ids go to the superclass.
     */
    public void onbtnClicked(ButtonEvent action) {
        switch (action.buttonId) {
            case 1517:
                this.resetList();
                break;
            case 1519:
                this.confirmUpload(action.buttonId);
                break;
            case 1520:
                this.confirmDownload(action.buttonId);
                break;
            case 1521:
                this.confirmSync(action.buttonId);
                break;
            default:
                super.onbtnClicked(action);
        }

    }

    /**
     * Action 55 is built by requestMode: 1 and 2 send the whole list, and 3 sends one item as
     * "code|market," with list mode 1. Actions 56 and 60 use their builders, and anything else
     * returns null.
     */
    public byte[] setData(LinkRequest request) throws Exception {
        byte[] bytes = null;
        switch (request.action) {
            case 55:
                if (this.requestMode == 1) {
                    bytes = this.buildSaveRequest(request);
                } else if (this.requestMode == 3) {
                    String stockListString = this.stockCode.trim() + "|" + this.marketNo + ",";
                    bytes = this.record.buildRequestBody(request, stockListString, 1, 0);
                } else if (this.requestMode == 2) {
                    bytes = this.buildSaveRequest(request);
                }
                break;
            case 56:
                bytes = this.buildQueryRequest(request);
                break;
            case 60:
                bytes = this.buildUploadRequest(request);
                break;
        }

        return bytes;
    }

    /**
     * The title text is set only when titles are enabled in the config.
     */
    public void setTitle() {
        if (AppConfig.config.titleEnabled) {
            this.pageInfo.title = "自选股";
            this.applyTitle();
        }

    }

    /**
     * Field initialisers run after super, so record and m_nBorderPadding already exist when the
     * bar heights are computed; pageType is set before onInit, which passes it to the adapter.
     */
    public UserStockView(Activity activity, View view, int pageId, Rect2 bodyRect) {
        super(activity, view, bodyRect, pageId, true);
        this.pendingAction = 0;
        this.listMode = 0;
        this.menuListener = new BottomButtonClickListener(this);
        this.pageInfo.pageType = pageId;
        this.setPadding(0, record.scaleDp(1), 0, 0);
        this.setBackgroundColor(AppUtil.getColor(this.getContext(), "tzt_Htsccft_SetLocalUserStock_bgcolor"));
        this.onInit();
        this.setTitle();
    }
}
