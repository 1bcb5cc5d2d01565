/*
 * Shows and edits the user's own stock list, kept in the shared AppConfig.holdingList, and syncs
 * it with the server by download, upload and sync requests. Button and list events set the fields
 * action, syncMode, sendMode and requestType. createReq turns them into a request code, setData
 * builds that request's body, and getData parses the reply into pageInfo.gridData and
 * pageInfo.marketNos. doDealAfterGetData then rebuilds the ListItem rows in mList, which the drag
 * adapter shows. Local edits (remove, move to top, delete selected) change holdingList and mList
 * at the same positions and then push the list through record.sendEntries.
 */
package com.zalravel.android.simple.layout.detail;

import app.server.ResponseBuilder;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Only page types 1001, 1518 and 2118 send anything from createReq. The last request's kind is
 * carried in instance fields between createReq, setData and getData, so a later request overwrites
 * what an earlier one left.
 */
public class UserStockPage extends PageLayout {

    /**
     * Selects the request in createReq for the edit page types: 0 rebuilds the list locally, 1
     * downloads (code 56), 2 and 3 send code 55 with different modes, 4 sends a single-stock code
     * 55. createReq sets it back to 0 after each call.
     */
    public int action = 0;

    /**
     * Mode argument passed to record.buildRequestBody for downloads and list uploads; createReq
     * sets it to 0, 2 or 3 by action.
     */
    public int sendMode = 0;

    /**
     * Set to the row height by createHeaderRow.
     */
    private int rowHeight = 0;
    /**
     * Body rectangle as it was at the first onInit, so each later layout pass shrinks from the
     * same starting size.
     */
    private Rect2 baseBodyRect;
    /**
     * True only for the sync flow (dialog state 3); it makes getData parse code 55 replies as full
     * lists and doDealAfterGetData read the code from column 1.
     */
    public boolean syncMode;
    /**
     * Chooses both the body setData builds for code 55 and how getData treats its reply: 1 list
     * upload, 2 list upload in sync mode, 3 single stock.
     */
    public int requestType;
    /**
     * Code and market number of the last list item removed, moved or opened; setData uses them for
     * the single-stock request.
     */
    public String stockCode;
    public String marketNo;

    /**
     * The page type equals businessId, so the createReq switch runs on that id. initData fills
     * gridData from holdingList before onInit builds the views.
     */
    public UserStockPage(Activity activity, View parentView, int businessId,
                         Rect2 bodyRect) {
        super(activity, parentView, bodyRect, businessId, true);

        // Later switches in createReq and the busy and title checks all read this page type, not
        // the constructor argument.
        pageInfo.pageType = businessId;

        m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);

        // The title bar area is dropped only when the page runs outside the main activity and a
        // user is logged in.
        if (!(AppConfig.activity instanceof MainActivity)
                && AppConfig.isLoggedInFlag()) {
            m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
        }
        setBackgroundColor(AppUtil.backgroundColor);
        initData();
        setToolBar();
        onInit();
        setTitle();
    }

    /**
     * Reloads the stock list from record and rebuilds every view with an empty mList. The list
     * fills again only after the next data pass.
     */
    private void resetList() {
        record.reloadSelfStocks();
        mList = new ArrayList<ListItem>();
        onInit();
    }

    /**
     * A tap on a row removes that stock locally at once, then, if trading login is active, tells
     * the server with a silent single-stock request (action 4).
     */
    @Override
    public void dealListViewClick(ListItem pItem) {
        if (mList == null) {
            return;
        }
        stockCode = pItem.code;
        marketNo = pItem.marketNo;
        // removeStock also sets stockCode and marketNo, which setData reads when it builds the
        // action 4 request.
        removeStock(pItem);
        if (AppConfig.tradeLoggedIn && !AppUtil.isEmpty(stockCode)) {
            action = 4;
            syncMode = false;
            createReq(true);
        }
    }

    /**
     * confirmSync, confirmDownload and confirmUpload share one gate: checkCanProceed must pass and
     * record must not be busy for this page before the confirm dialog opens. The chosen action is
     * sent later from DealDialogAction.
     */
    public void confirmSync(int id) {
        if (!checkCanProceed(id)) {
            return;
        }

        // While a request for this page is still running, the tap is ignored without any message.
        if (record.isBusy(pageInfo.pageType, false, record.getViewGroup(m_pView)))
            return;
        // 确定要将此账户在其他客户端上的自选进行同步？
        startDialog(3, "", "确定要将此账户在其他客户端上的自选股进行同步?",
                0);
    }

    /**
     * Download replaces the local list with the server copy once the user confirms.
     */
    public void confirmDownload(int id) {
        if (!checkCanProceed(id)) {
            return;
        }

        if (record.isBusy(pageInfo.pageType, false, record.getViewGroup(m_pView)))
            return;
        startDialog(1, "", "确定要将服务器自选股列表下载至本地且覆盖本地自选股?",
                0);

    }

    /**
     * Upload replaces the server list with the local one; deleteSelected also reaches this after
     * local deletions.
     */
    public void confirmUpload(int id) {
        if (!checkCanProceed(id)) {
            return;
        }
        if (record.isBusy(pageInfo.pageType, false, record.getViewGroup(m_pView)))
            return;
        // 确定要讲自选上传到服务器吗？
        startDialog(2, "", "确定要将本地自选股列表上传至服务器且覆盖服务器原有列表?",
                0);
    }

    /**
     * Resends with whatever action is current; since createReq resets action to 0, this normally
     * only rebuilds the list locally for the edit pages.
     */
    @Override
    public void createBackReq(boolean silent) {
        super.createBackReq(silent);
        createReq(silent);
    }

    /**
     * Maps pageInfo.pageType and action to a LinkRequest and sends it with the given silent flag.
     * Its body is produced later by setData and its reply handled by getData. Example: action 3
     * gives sendMode 3, requestType 2 and request code 55 carrying record.stockSyncFlag.
     */
    @Override
    public void createReq(boolean silent) {
        m_bHaveSending = true;
        LinkRequest pReq = null;
        switch (pageInfo.pageType) {
            // Page 1001 always sends code 89, whatever action holds.
            case 1001:
                pReq = new LinkRequest(89, 0, this);
                break;
            case 1518:// 编辑自选
            case 2118:// 编辑自选

                // Action 0 sends nothing; it passes a code-0 request straight to dealAfterGetData
                // so the rows are rebuilt from the current gridData. Any exception from that
                // rebuild is swallowed.
                if (action == 0) {
                    sendMode = 0;
                    try {
                        this.dealAfterGetData(new LinkRequest(0, 0, this));
                    } catch (Exception e) {
                    }
                } else if (action == 1) {
                    sendMode = 0;
                    pReq = new LinkRequest(56, record.stockSyncFlag, this);
                    pReq.extra = "showdialog";
                } else if (action == 2) {
                    sendMode = 2;
                    requestType = 1;
                    pReq = new LinkRequest(55, record.stockSyncFlag, this);
                    pReq.extra = "showdialog";
                } else if (action == 3) {
                    sendMode = 3;
                    requestType = 2;
                    pReq = new LinkRequest(55, record.stockSyncFlag, this);
                    pReq.extra = "showdialog";
                } else if (action == 4) {
                    sendMode = 0;
                    requestType = 3;
                    pReq = new LinkRequest(55, record.stockSyncFlag, this);
                    pReq.extra = "showdialog";
                }

                // Resetting here means one confirm or tap drives exactly one request; the next
                // createReq without a new action only rebuilds locally.
                action = 0;

                break;
            default:
                break;
        }
        if (pReq != null) {
            pReq.silent = silent;
            pReq.send();
        }
    }

    /**
     * Uses pageInfo.title as it stands, with empty second and third parts.
     */
    public void updateTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * Builds pageInfo.gridData (label, symbol) and pageInfo.marketNos from holdingList, loading
     * the list from record first if it is empty. If it is still empty, gridData keeps its previous
     * value.
     */
    @Override
    public void initData() {
        if (AppUtil.isEmpty(AppConfig.holdingList)) {
            record.refreshSelfStocks();
        }
        if (!AppUtil.isEmpty(AppConfig.holdingList)) {
            // 清除已删除的自选股
            AppConfig.holdingList.add(new StockCode("1", "=s", ""));
            AppConfig.holdingList.add(new StockCode("2", "=t", ""));
            int size = AppConfig.holdingList.size();
            String[][] r_list = new String[size][2];
            String[] aMarketNo = new String[size];

            // j is both the write row and the read index. Each pass either keeps element j and
            // advances j, or removes element j so the next element moves into it. After size
            // passes every element has been checked and j equals the kept count. Example: 4
            // entries where the second fails give j = 3 and a list of 3.
            int j = 0;
            for (int i = 0; i < size; i++) {
                StockCode e = AppConfig.holdingList.elementAt(j);
                if (AppUtil.isValidCode(e.symbol)) {
                    r_list[j][0] = e.label;
                    r_list[j][1] = e.symbol;
                    aMarketNo[j] = "" + e.code;
                    j++;
                } else {
                    // Removing from holdingList here edits the shared list, so entries that fail
                    // the check are gone for every other user of AppConfig.holdingList.
                    AppConfig.holdingList.remove(j);
                }
            }
            // The work arrays were sized for all entries; only the first j rows are copied, so
            // both arrays hold exactly the kept entries. System.arraycopy copies the row
            // references, not the row strings.
            pageInfo.gridData = new String[j][2];
            pageInfo.marketNos = new String[j];
            if (j > 0) {
                System.arraycopy(r_list, 0, pageInfo.gridData, 0, j);
                System.arraycopy(aMarketNo, 0, pageInfo.marketNos, 0, j);
            }
        }
    }

    /**
     * Upload body: all of holdingList joined by record.joinItems, sent with the current sendMode;
     * the last argument is 1000 in sync mode and 0 otherwise.
     */
    public byte[] buildGridData(LinkRequest pReq) {
        String grid = "";
        grid = record.joinItems(AppConfig.holdingList);
        return record.buildRequestBody(pReq, grid, sendMode, syncMode ? 1000 : 0);
    }

    /**
     * Rebuilds the whole view tree: an optional title or header row, the drag list, an optional
     * hidden progress bar and the button bar. In compact mode that bar is three buttons, and full
     * mode adds the bottom bar instead. It runs from the constructor and from resetList, and
     * m_pBodyRect is first reset to baseBodyRect so the height cuts never stack.
     */
    @Override
    public void onInit() {
        removeAllViews();
        // Captured only on the first call; later calls restore this size before cutting it again.
        if (baseBodyRect == null)
            baseBodyRect = m_pBodyRect;
        m_pBodyRect = baseBodyRect;

        // In the compact mode the body height loses two rows, the button bar's padding and the
        // two 2-px splits, plus the toolbar height (colWidth), to make room for the title and the
        // button bar. The rectangle is shrunk from its size at the first call, so repeated onInit
        // calls give the same size.
        if (!AppConfig.config.isFullMode) {
            m_pBodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                    m_pBodyRect.right,
                    m_pBodyRect.bottom - (AppConfig.getHeight() * 2) - (AppConfig.getWidth()) - m_nBorderPadding * 2 - 4);

            LinearLayout pToolTabLayout =
                    new LinearLayout(this.getContext());

            pToolTabLayout.setLayoutParams(new LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
            pToolTabLayout.setGravity(Gravity.CENTER);
            pToolTabLayout.setOrientation(LinearLayout.HORIZONTAL);
            pToolTabLayout.setPadding(0, m_nBorderPadding, 0, 0);
            int width = GetBodyWidth() - m_nBorderPadding * 2;

            m_PopWindowTitleTextView = newTextView("编辑自选",
                    LayoutParams.FILL_PARENT, record.textSize,
                    (width), 3);
            m_PopWindowTitleTextView.setTextColor(Color.YELLOW);
            m_PopWindowTitleTextView.setTextSize(22);
            m_PopWindowTitleTextView.setGravity(Gravity.CENTER);
            pToolTabLayout.addView(m_PopWindowTitleTextView);
            addView(pToolTabLayout);
            PopTitleSplitLayout = newPopTitleSplit();
            PopTitleSplitLayout.setPadding(0, m_nBorderPadding,
                    0, m_nBorderPadding);
            if (PopTitleSplitLayout != null)
                addView(PopTitleSplitLayout);
        } else {

            // 两种表头：0 为带置顶列的表头，1 为普通表头
            int type = 0;
            setOrientation(LinearLayout.VERTICAL);

            // Only the listed broker ids use the header with a pin column (type 0); all others get
            // type 1.
            switch (AppConfig.config.brokerId) {
                case 1202:
                case 1300:
                case 2103:
                case 2500:
                case 3300:
                case 3600:
                case 3700:
                case 3800:
                    type = 0;
                    break;
                default:
                    type = 1;
                    break;
            }
            switch(type){
                case 0:
                    addView(createTableHeader());
                    // Each full-mode header takes two row heights off the body, one for the header
                    // and one for the bottom button bar, so the list fits above the bar.
                    m_pBodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                            m_pBodyRect.right,
                            m_pBodyRect.bottom - (AppConfig.getHeight() * 1)
                                    - (AppConfig.getHeight()));
                    break;
                case 1:
                    if (AppConfig.config.options.useListTitleBar()) {
                        LinearLayout pToolTabLayout = (LinearLayout) LayoutInflater.from(getContext())
                                .inflate(AppUtil.getLayoutId(getContext(), "tzt_userstock_listview_titlebar"), null);
                        pToolTabLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, AppConfig.getHeight()));
                        addView(pToolTabLayout);
                        m_pBodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                                m_pBodyRect.right,
                                m_pBodyRect.bottom - (AppConfig.getHeight() * 1)
                                        - (AppConfig.getHeight()));

                    } else {
                        addView(createHeaderRow());

                        m_pBodyRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                                m_pBodyRect.right,
                                m_pBodyRect.bottom - (AppConfig.getHeight() * 1)
                                        - (AppConfig.getHeight()));
                    }
                    break;
            }
        }

        // The last constructor argument is true only when the skin index is 0. The drag events go
        // to this page's handler.
        m_ListView = new DragListView(AppConfig.activity,
                this, ResponseBuilder.getSkinIndex() == 0);
        m_ListView.setLayoutParams(new LayoutParams(m_pBodyRect.getWidth(), m_pBodyRect.getHeight()));
        m_ListView.setDragHandler(handler);
        // mList is kept if it already holds rows, so a rebuild shows the same items; the adapter
        // holds this same list object.
        if (mList == null) {
            mList = new ArrayList<ListItem>();
        }
        mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList, pageInfo.pageType);
        m_ListView.setAdapter(mDragAdapter);
        m_ListView.setVerticalFadingEdgeEnabled(false);

        m_ListView.setAnimation(null);
        this.addView(m_ListView);

        // The progress bar is added hidden and only for an empty list in compact mode with a view
        // group present; other code must make it visible.
        if (mList.size() <= 0 && !AppConfig.config.isFullMode && record.getViewGroup(m_pView) != null) {
            ProgressLayout = this
                    .newLinearLayout(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            0);
            ProgressBar mProgressBar = new ProgressBar(getContext());
            mProgressBar.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
            mProgressBar.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
            ProgressLayout.addView(mProgressBar);
            addView(ProgressLayout);
            ProgressLayout.setVisibility(View.GONE);
        }
        if (AppConfig.config.isFullMode)
            addBotomBtnBar(AppUtil.getColor(getContext(), "tzt_SetLocalUserStock_3toolbar_bgcolor"), 0);

        // Broker 1501 gets no button row in compact mode.
        if (!AppConfig.config.isFullMode
                && AppConfig.config.brokerId != 1501) {
            LinearLayout pConfirmLayout = new LinearLayout(
                    this.getContext());

            pConfirmLayout.setLayoutParams(new LayoutParams(GetBodyWidth(),
                    AppConfig.getHeight() + m_nBorderPadding * 2));
            pConfirmLayout.setGravity(Gravity.CENTER);
            pConfirmLayout.setOrientation(LinearLayout.HORIZONTAL);
            pConfirmLayout.setPadding(0, m_nBorderPadding * 2, 0, 0);

            // All three buttons share one width: body width less six paddings, split in three.
            // Example: body 480 and padding 5 give (480 - 30) / 3 = 150 each.
            LinearLayout.LayoutParams pPitchOnParams = new LinearLayout.LayoutParams(
                    (GetBodyWidth() - m_nBorderPadding * 6) / 3,
                    LayoutParams.WRAP_CONTENT);

            m_btnBack = new Button(getContext());
            m_btnBack.setLayoutParams(pPitchOnParams);
            m_btnBack.setGravity(Gravity.CENTER);
            m_btnBack.setBackgroundResource(AppUtil.getDrawableId(
                    getContext(), "tzt_buttondownbg"));
            m_btnBack.setTextSize(record.textSize + 2);
            m_btnBack.setText("下载");
            m_btnBack.setTextColor(AppUtil.getColor(
                    getContext(), "tzt_buttonbar_trade_normal_color"));

            m_btnBack
                    .setOnClickListener(new DownloadClickListener(this));

            m_btnConfim = new Button(getContext());
            m_btnConfim
                    .setLayoutParams(pPitchOnParams);
            m_btnConfim.setGravity(Gravity.CENTER);
            m_btnConfim.setBackgroundResource(AppUtil.getDrawableId(
                    getContext(), "tzt_buttondownbg"));
            m_btnConfim.setTextSize(record.textSize + 2);
            m_btnConfim.setText("上传");
            m_btnConfim.setTextColor(AppUtil.getColor(
                    getContext(), "tzt_buttonbar_trade_normal_color"));
            m_btnConfim
                    .setOnClickListener(new UploadClickListener(this));

            Button btnMergeStockConfirm = new Button(getContext());
            btnMergeStockConfirm.setLayoutParams(pPitchOnParams);
            btnMergeStockConfirm.setGravity(Gravity.CENTER);
            btnMergeStockConfirm.setBackgroundResource(AppUtil.getDrawableId(
                    getContext(), "tzt_buttondownbg"));
            btnMergeStockConfirm.setTextSize(record.textSize + 2);
            btnMergeStockConfirm.setText("合并");
            btnMergeStockConfirm.setTextColor(AppUtil.getColor(
                    getContext(), "tzt_buttonbar_trade_normal_color"));
            btnMergeStockConfirm
                    .setOnClickListener(new MergeClickListener(this));


            LinearLayout pSplit = newPopTitleSplit();
            pSplit.setPadding(0, m_nBorderPadding,
                    0, m_nBorderPadding);
            if (pSplit != null)
                addView(pSplit);
            pConfirmLayout.addView(m_btnBack);
            pConfirmLayout.addView(m_btnConfim);
            // Brokers 2001 and 2502 show only download and upload; the merge button is built but
            // not added.
            if (AppConfig.config.brokerId != 2001 && AppConfig.config.brokerId != 2502)
                pConfirmLayout.addView(btnMergeStockConfirm);

            addView(pConfirmLayout);

        }
    }

    /**
     * Reports a failed request. Small error codes go to a dialog keyed on the page type, others to
     * showErrorMessage.
     */
    @Override
    public void SetReqErrorMsg(String error_msg, int ErrorCode, LinkRequest link) {
        // Only runs while a request is marked as still sending; getData clears that mark on
        // success.
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }

        // Error code -1 or an empty message ends here without telling the user.
        if (ErrorCode == -1 || AppUtil.isEmpty(error_msg))
            return;

        if (link.errorNo < 0)
            startDialog(pageInfo.pageType, "", error_msg,
                    3);
        else
            showErrorMessage(error_msg, ErrorCode);
    }

    /**
     * Parses a code 60 reply into gridData and replaces holdingList with it. The reply's row count
     * comes from the ErrorNo field, so nothing changes when it is 0 or less, or when Grid is
     * empty.
     */
    protected boolean parseRecentStocks(LinkRequest rq) throws Exception {
        pageInfo.maxCount = rq.response.getInt("MaxCount");
        // ErrorNo carries the row count here, not an error state.
        pageInfo.rowCount = rq.response.getInt("ErrorNo");
        if (pageInfo.rowCount > 0) {
            String grid = rq.response.getString("Grid");
            if (grid == null || grid.equals("")) {
                return true;

            }
            String[][] rows = LinkRequest.parseGrid(grid, pageInfo.rowCount);

            // Market numbers default to "0" for each counted row. A non-empty NewMarketNo
            // overrides DeviceType as the market source, so the array name no longer matches its
            // contents.
            String deviceTypes = rq.response.getString("DeviceType");
            String[] sDeviceTypes = null;
            if (deviceTypes != null && !deviceTypes.equals("")) {
                sDeviceTypes = AppUtil.split(deviceTypes, '|');
            } else {
                sDeviceTypes = new String[pageInfo.rowCount];
                Arrays.fill(sDeviceTypes, "0");
            }

            // When NewMarketNo is present its split values become the market numbers for each row,
            // indexed from 0 alongside the data rows.
            String marketNos = rq.response.getString("NewMarketNo");
            if (marketNos != null && !marketNos.equals("")) {
                sDeviceTypes = AppUtil.split(marketNos, '|');
            }

            AppConfig.holdingList.removeAllElements();
            // Row 0 of the parsed grid is skipped, so n grid rows give n - 1 entries. Example: 3
            // rows make 2 stocks, with market numbers from positions 0 and 1.
            pageInfo.gridData = new String[rows.length - 1][2];
            pageInfo.marketNos = sDeviceTypes;
            // the first grid row is the header
            for (int i = 1; i < rows.length; i++) {
                pageInfo.gridData[i - 1][0] = rows[i][0];
                // The code is taken from the last column, whatever the row's width.
                pageInfo.gridData[i - 1][1] = rows[i][rows[i].length - 1];
                StockCode stock = new StockCode(pageInfo.gridData[i - 1][0],
                        pageInfo.gridData[i - 1][1], pageInfo.marketNos[i - 1]);
                AppConfig.holdingList.add(stock);
            }
        }
        return true;
    }

    /**
     * Parses a download (code 56) reply. Each row gives name, code and market from columns 0, 1
     * and 2, and these replace holdingList.
     */
    protected boolean parseDownloadResponse(LinkRequest rq) throws Exception {
        pageInfo.maxCount = rq.response.getInt("MaxCount");
        pageInfo.rowCount = rq.response.getInt("ErrorNo");
        if (pageInfo.rowCount > 0) {
            String grid = rq.response.getString("Grid");
            if (grid == null || grid.equals("")) {
                return true;

            }

            String[][] rows = LinkRequest.parseGrid(grid, pageInfo.rowCount);
            // holdingList is emptied before the null check, so a grid that parses to null leaves
            // an empty local list and the old gridData.
            AppConfig.holdingList = new Vector<StockCode>();
            if (rows == null) {
                return true;
            }
            // Rows that parse to null are skipped, leaving null slots in gridData and marketNos at
            // those positions.
            pageInfo.gridData = new String[rows.length][2];
            pageInfo.marketNos = new String[rows.length];

            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == null) {
                    continue;
                }
                pageInfo.gridData[i][0] = rows[i][0];
                pageInfo.gridData[i][1] = rows[i][1];
                pageInfo.marketNos[i] = rows[i][2];
                StockCode stock = new StockCode(pageInfo.gridData[i][0],
                        pageInfo.gridData[i][1], pageInfo.marketNos[i]);
                AppConfig.holdingList.add(stock);
            }
        }
        return true;
    }

    /**
     * Parses a sync-mode code 55 reply. The server returns the merged list, which replaces
     * gridData, marketNos and, if it has rows, holdingList. An empty Grid leaves everything
     * unchanged.
     */
    protected boolean parseUploadResponse(LinkRequest rq) throws Exception {
        pageInfo.maxCount = rq.response.getInt("MaxCount");
        pageInfo.rowCount = rq.response.getInt("ErrorNo");
        String grid = rq.response.getString("Grid");
        if (grid == null || grid.equals("")) {
            return true;

        }

        // The row count from ErrorNo is overwritten by counting rows in the Grid text itself.
        pageInfo.rowCount = LinkRequest.countRows(grid, 13);
        pageInfo.gridData = LinkRequest.parseGrid(grid, pageInfo.rowCount);
        pageInfo.marketNos = new String[pageInfo.gridData.length];
        Arrays.fill(pageInfo.marketNos, "0");

        // Column 2 of each row is the market number, so each row must have at least three columns.
        // With zero rows holdingList is left as it was.
        if (pageInfo.gridData.length > 0) {
            AppConfig.holdingList.clear();
            for (int i = 0; i < pageInfo.gridData.length; i++) {
                StockCode stock = new StockCode(pageInfo.gridData[i][0],
                        pageInfo.gridData[i][1], pageInfo.gridData[i][2]);
                pageInfo.marketNos[i] = pageInfo.gridData[i][2];
                AppConfig.holdingList.add(stock);
            }
            // After the list is rebuilt, record reloads its own stock set from it.
            record.loadSelfStocks();
        }

        return true;
    }

    /**
     * For dialog 23, the confirm state chooses the action: 1 download, 2 upload, 3 sync (which
     * also turns on syncMode), 2050 opens page 2050. Any other dialog id clears action so no stale
     * choice is sent later.
     */
    @Override
    public void DealDialogAction(int state, int nDialogID, String m_strMessage) {
        if (nDialogID == 23) {
            switch (state) {
                case 1:
                    action = 1;
                    createReq(false);
                    break;
                case 2:
                    action = 2;
                    createReq(false);
                    break;
                case 3:
                    action = 3;
                    syncMode = true;
                    createReq(false);
                    break;
                case 2050:
                    ChangePage(state, false);
                    break;
                default:
                    break;
            }

        } else {
            // Closing any other dialog drops a pending action.
            action = 0;
        }
    }

    /**
     * Handles every reply for this page. It parses by request code, may chain a silent code 60
     * request, then rebuilds rows, title and drawing. It is synchronized, so two replies never
     * parse into the shared pageInfo arrays at once.
     */
    @Override
    public synchronized void getData(LinkRequest pReq) throws Exception {
        m_bHaveSending = false;
        switch (pReq.action) {
            case 55:
                // In sync mode the reply is the merged list. It is parsed, its message is shown if
                // the request asked for a dialog, and when record.stockSyncFlag is non-zero a
                // silent code 60 request follows before the rows are rebuilt.
                if (syncMode) {
                    parseUploadResponse(pReq);
                    m_bHaveSending = false;
                    if ("showdialog".equals(pReq.extra)) {
                        startDialog(941, "", pReq.errorMessage, 1);
                    }
                    if (record.stockSyncFlag != 0) {
                        LinkRequest nextReq = new LinkRequest(60, 0, this);
                        if (nextReq != null) {
                            nextReq.silent = true;
                            nextReq.send();
                        }
                    }
                    break;
                }
                // A single-stock removal ends here: removeStock has already updated the local
                // list, so no rebuild is needed.
                if (requestType == 3) {
                    m_bHaveSending = false;
                    return;
                }
                // A plain upload ends without a rebuild; the server's message is shown only for
                // dialog requests, so the silent upload from moveStockToTop stays quiet.
                if (requestType == 1) {
                    m_bHaveSending = false;
                    if ("showdialog".equals(pReq.extra)) {
                        startDialog(941, "", pReq.errorMessage, 1);
                    }
                    return;
                }
                break;
            case 56:
                parseDownloadResponse(pReq);
                // The success dialog appears only outside sync mode and only for requests marked
                // "showdialog".
                if (!syncMode && (pReq.action == 89 || pReq.action == 56) && "showdialog".equals(pReq.extra)) {
                    startDialog(pReq.action, "", "自选股下载成功.", 3);
                }
                if (record.stockSyncFlag != 0) {
                    LinkRequest nextReq = new LinkRequest(60, 0, this);
                    if (nextReq != null) {
                        nextReq.silent = true;
                        nextReq.send();
                    }
                }
                break;
            case 60:
                parseRecentStocks(pReq);
                break;
            default:
                break;
        }
        // Code 55 replies outside the early returns, and all 56 and 60 replies, reach the row
        // rebuild below.
        dealAfterGetData(pReq);
        if (record.isPageAllowed(pageInfo.pageType, pReq)) {
            setTitle();
        }
        repaint();
    }

    /**
     * Turns pageInfo.gridData and marketNos into ListItem rows in a new mList. In sync mode or for
     * code 89 it also rebuilds holdingList from those rows, and it pushes the list to record after
     * downloads and syncs. It does nothing while gridData is null.
     */
    @Override
    public void doDealAfterGetData(LinkRequest pReq) {
        if (pageInfo.gridData == null)
            return;

        // For code 89 replies and in sync mode the rows become the new local list, so holdingList
        // is rebuilt from them in this loop.
        boolean isUpload = pReq.action == 89
                || syncMode;

        if (isUpload) {
            AppConfig.holdingList = new Vector<StockCode>();
        }
        mList = new ArrayList<ListItem>();

        // Example: a 480 px body gives 96 px for the last column and 144 px for the name.
        int nLastW = GetBodyWidth() * 2 / 10;
        int nStockW = GetBodyWidth() * 3 / 10;
        for (int i = 0; i < pageInfo.gridData.length; i++) {
            ListItem item = new ListItem();
            String cqCode = pageInfo.gridData[i][0];
            // Code 60 names carry a prefix before the first dot, which is cut off; a name without
            // a dot stays whole because indexOf gives -1 and the cut starts at 0.
            if (pReq.action == 60) {
                cqCode = cqCode.substring(cqCode.indexOf(".") + 1, cqCode
                        .length());
            }
            item.name = cqCode;
            item.nameWidth = nStockW;
            // The code is the last column, with the width read from row 0. For the two-column rows
            // from initData and downloads that is column 1. Sync rows have a market column after
            // the code, so sync mode reads column 1 directly.
            String dm = pageInfo.gridData[i][pageInfo.gridData[0].length - 1];
            if (syncMode) {
                dm = pageInfo.gridData[i][1];
            }
            item.code = dm;
            item.nameWidth = nStockW;
            item.textSize = record.textSize;
            item.lastWidth = nLastW;
            item.height = record.getRowHeight();
            item.textColor = AppUtil.normalColor;
            item.subTextColor = AppUtil.normalColor;
            item.selected = false;
            // marketNos must have at least as many entries as gridData has rows, or this index
            // goes out of range.
            item.marketType = AppUtil.getMarketType(pageInfo.marketNos[i]);
            item.itemColor = AppUtil.itemColor;

            item.marketNo = pageInfo.marketNos[syncMode ? i : i - 0];
            mList.add(item);

            if (isUpload)
                AppConfig.holdingList.add(new StockCode(item.name, item.code, item.marketNo));
        }
        // Downloads and syncs push the fresh list to record with the same arguments that the local
        // edits use.
        if (pReq.action == 56 || syncMode)
            record.sendEntries(AppConfig.holdingList, 25, false);
        this.notifyListViewDataSetChanged();

        setToolBar();

        RefreshLayout();
    }

    /**
     * Only full mode shows a title; compact mode uses the title text view built in onInit.
     */
    @Override
    public void setTitle() {
        if (AppConfig.config.isFullMode) {
            pageInfo.title = "编辑自选";
            updateTitle();
        }
    }

    /**
     * For broker 1100 without a mobile number every button first leads to page 2050. Otherwise
     * 1517 reloads, 1519 and 1520 confirm upload or download with syncMode off, 1521 confirms
     * sync, and all other ids go to the base class.
     */
    @Override
    public void onbtnClicked(ButtonEvent event) {
        if (AppConfig.config.brokerId == 1100
                && AppConfig.mobileCode.equals("")) {
            // 弹出身份验证
            ChangePage(2050, false);
            return;
        }

        switch (event.buttonId) {
            case 1517:
                resetList();
                break;
            case 1519:
                syncMode = false;
                confirmUpload(event.buttonId);
                break;
            case 1520:
                syncMode = false;
                confirmDownload(event.buttonId);
                break;
            // syncMode is not set here; it turns on only when the sync dialog is confirmed with
            // state 3.
            case 1521: // 进行同步
                confirmSync(event.buttonId);
                break;
            default:
                super.onbtnClicked(event);
                break;
        }
    }

    /**
     * Builds the body for the request just created. Code 56 sends an empty grid, code 60 fills
     * parameters on the request itself and returns null, and code 55 depends on requestType. Any
     * other code, or requestType 0, gives null.
     */
    @Override
    public byte[] setData(LinkRequest pReq) throws Exception {
        byte[] data = null;
        switch (pReq.action) {
            case 56:
                data = record.buildRequestBody(pReq, "", sendMode, 100);
                break;
            case 60:
                data = buildRecentStockRequest(pReq);
                break;
            case 55:
                if (requestType == 1) // 自选股上传
                    data = buildGridData(pReq);
                else if (requestType == 3) {
                    // Single-stock body: trimmed code, a bar, the market number and a trailing
                    // comma, sent with mode 1. Example: code "ABC" and market "7" give "ABC|7,".
                    // stockCode must not be null here.
                    String params = stockCode.trim() + "|" + marketNo + ",";
                    data = record.buildRequestBody(pReq, params, 1, 0);
                } else if (requestType == 2)
                    data = buildGridData(pReq);
                break;
            default:
                break;
        }
        return data;
    }

    // Writes the parameters into the request; no body is returned.
    private byte[] buildRecentStockRequest(LinkRequest request)
            throws Exception {
        // Loads the list from record first if it is empty, so MaxCount and Grid describe the same
        // list.
        if (AppUtil.isEmpty(AppConfig.holdingList)) {
            record.refreshSelfStocks();
        }
        Vector<StockCode> pCodeList = AppConfig.holdingList;

        String grid = "";

        grid = record.joinItems(pCodeList);

        try {
            request.startRequest();

            // Resets the request index before the parameters are written; the remaining fields are
            // fixed values apart from MaxCount and Grid.
            pageInfo.requestIndex = 0;
            request.addParam("StartPos", "1");
            // MaxCount is the current holdingList size, matching the items joined into Grid.
            request.addParam("MaxCount", "" + AppConfig.holdingList.size());
            request.addParam("Grid", grid);

            request.addParam("StockIndex", "1");
            request.addParam("DeviceType", "1");
            request.addParam("AccountIndex", "9");
            request.addParam("Direction", "0");
            request.addParam("NewMarketNo", "1");

            Logger.log("stockList", grid + "====setRecentStock()");

        } catch (Exception ex) {
            // A failure while adding parameters is only logged; the method still returns null and
            // the caller carries on.
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * The toolbar buttons come from the "editselfstockbar" preference and are split into
     * m_arrButton.
     */
    @Override
    public void setToolBar() {
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(
                "editselfstockbar", 3));

    }


    /************************
     * 编辑自选 -> Title ***********************
     */

    private LinearLayout createTableHeader() {
        // Header with four weighted columns 1 : 3 : 1 : 1: blank, name and code, pin, and drag.
        // Example: 600 px left after padding gives 100, 300, 100 and 100 px.
        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, AppConfig.getHeight()));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_tableheadbg"));

        LinearLayout subLayout = new LinearLayout(getContext());
        subLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, record.scaleDp(40)));
        subLayout.setOrientation(LinearLayout.HORIZONTAL);

        subLayout.setPadding(record.scaleDp(32), 0, 0, 0);
        subLayout.setGravity(Gravity.CENTER);

        // A zero width with a weight lets LinearLayout share the space by weight alone.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        TextView tv0 = newTextView("", LayoutParams.FILL_PARENT,
                record.textSize, 0, 0, AppUtil.normalColor);
        tv0.setLayoutParams(params);

        LayoutParams params2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        TextView tv1 = newTextView("名称代码", LayoutParams.FILL_PARENT,
                record.textSize, 0, 0, AppUtil.normalColor);
        params2.weight = 3.0f;
        tv1.setLayoutParams(params2);
        tv1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv1.setPadding(record.scaleDp(30), 0, 0, 0);

        TextView tv2 = newTextView("置顶", LayoutParams.FILL_PARENT,
                record.textSize, 0, 0, AppUtil.normalColor);
        tv2.setGravity(Gravity.CENTER);
        LayoutParams params3 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params3.weight = 1.0f;
        tv2.setLayoutParams(params3);

        TextView tv3 = newTextView("拖动", LayoutParams.FILL_PARENT,
                record.textSize, 0, 0, AppUtil.normalColor);
        tv3.setGravity(Gravity.CENTER);
        LayoutParams params4 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params4.weight = 1.0f;
        tv3.setLayoutParams(params4);


        subLayout.addView(tv0);
        subLayout.addView(tv1);
        subLayout.addView(tv2);
        subLayout.addView(tv3);
        headerLayout.addView(subLayout);

        return headerLayout;
    }

    /**
     * Header for brokers without the pin column: blank, name, code and drag columns at 20%, 30%,
     * 30% and 20% of the body width. Example: 480 px gives 96, 144, 144 and 96, which sum to the
     * full width.
     */
    private LinearLayout createHeaderRow() {

        int lastW = GetBodyWidth() * 2 / 10;
        int stockW = GetBodyWidth() * 3 / 10;

        // Also stores the row height in the field for later use.
        rowHeight = AppConfig.getHeight();
        LinearLayout row_layout = new LinearLayout(getContext());
        row_layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, rowHeight));
        row_layout.setOrientation(LinearLayout.HORIZONTAL);

        row_layout.setPadding(record.scaleDp(8), record.scaleDp(5), record.scaleDp(8), record.scaleDp(5));

        row_layout.setGravity(Gravity.CENTER);

        TextView timeTitle = newTextView("", LayoutParams.FILL_PARENT,
                record.textSize, (lastW), 0, AppUtil.normalColor);
        TextView nameTitle = newTextView("名称", LayoutParams.FILL_PARENT,
                record.textSize, (stockW), 0, AppUtil.normalColor);
        nameTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        TextView codeTitle = newTextView("代码", LayoutParams.FILL_PARENT,
                record.textSize, (stockW), 0, AppUtil.normalColor);
        codeTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        TextView priceTitle = newTextView("拖动", LayoutParams.FILL_PARENT,
                record.textSize, (lastW), 0, AppUtil.normalColor);
        priceTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        row_layout.addView(timeTitle);
        row_layout.addView(nameTitle);
        row_layout.addView(codeTitle);
        row_layout.addView(priceTitle);

        return row_layout;
    }

    /**
     * Removes one stock from both holdingList and mList and pushes the list to record.
     * mDragAdapter must already exist, which onInit ensures.
     */
    public void removeStock(ListItem pItem) {
        if (mList == null) {
            return;

        }
        stockCode = pItem.code;
        marketNo = pItem.marketNo;
        // The match against holdingList is done by StockCode.removeFrom with a new StockCode built
        // from the item's name, code and market.
        StockCode stock = new StockCode(pItem.name, stockCode, marketNo);
        stock.removeFrom(AppConfig.holdingList);

        record.sendEntries(
                AppConfig.holdingList, 25, false);
        // The item is removed from mList after holdingList, and the adapter is told so the row
        // disappears.
        mList.remove(pItem);

        mDragAdapter.notifyDataSetChanged();
    }


    /**
     * Moves the item at index to the top of both lists, then silently uploads the new order with
     * the same settings as a confirmed upload (sendMode 2, requestType 1).
     */
    public void moveStockToTop(ListItem pItem, int index) {
        if (mList == null || AppConfig.holdingList == null) {
            return;
        }
        // Only mList is bounds-checked; holdingList is expected to hold the same stocks in the
        // same order, because both are edited at index.
        if (!(mList.size() > index)) {
            return;
        }
        stockCode = pItem.code;
        marketNo = pItem.marketNo;
        StockCode stock = new StockCode(pItem.name, stockCode, marketNo);

        // Removing at index and inserting at 0 keeps the two lists in the same order. Example:
        // index 3 in a list of 5 moves that stock to position 0 and shifts positions 0 to 2 down
        // by one.
        AppConfig.holdingList.remove(index);
        AppConfig.holdingList.add(0,
                stock);
        record.sendEntries(
                AppConfig.holdingList, 25, false);
        mList.remove(index);
        mList.add(0, pItem);
        mDragAdapter.notifyDataSetChanged();

        // The upload is skipped when the item has no code; the local reorder is kept either way.
        if (!AppUtil.isEmpty(stockCode)) {
            action = 2;
            syncMode = false;
            sendMode = 2;
            requestType = 1;

            LinkRequest pReq = new LinkRequest(55,
                    record.stockSyncFlag, this);
            if (pReq != null) {
                pReq.silent = true;
                pReq.send();
            }
        }
    }

    /**
     * Opens page 1527 for the tapped stock. The code is passed through the static
     * FormBase.stockCode, not through the page change.
     */
    public void openEditPage(ListItem pItem, int index) {
        if (mList == null || AppConfig.holdingList == null) {
            return;
        }
        if (!(mList.size() > index)) {
            return;
        }
        stockCode = pItem.code;
        // The static field is global, so the target page must read it before another page sets it.
        FormBase.stockCode = stockCode;
        ChangePage(1527, true);
    }

    /**
     * Flips the selected flag of the row at index; deleteSelected later reads these flags.
     */
    public void toggleSelect(ListItem pItem, int index) {
        if (mList == null || AppConfig.holdingList == null) {
            return;
        }
        if (!(mList.size() > index)) {
            return;
        }
        ListItem Item = mList.get(index);
        Item.selected = !Item.selected;
    }

    /**
     * Deletes all selected rows from mList and holdingList, pushes the list to record and then
     * asks to upload it. If nothing is selected a prompt is shown instead.
     */
    public void deleteSelected() {
        if (mDragAdapter != null && mDragAdapter.getItems() != null) {
            boolean flag = false;
            // The adapter's items are taken as mList, so a drag-changed order is what the loop
            // walks.
            mList = mDragAdapter.getItems();
            // The loop removes the selected items from the local lists. The server copy is then
            // replaced through the upload confirmation.
            for (int index = mList.size() - 1; index >= 0; index--) {
                ListItem listItem = mList.get(index);

                if (listItem.selected) {
                    flag = true;
                    new StockCode(listItem.name, listItem.code, listItem.marketNo)
                            .removeFrom(AppConfig.holdingList);
                    mList.remove(index);
                }
            }
            if (flag) {
                record.sendEntries(AppConfig.holdingList, 25, false);
                mDragAdapter.notifyDataSetChanged();
                // The upload still needs the same checks and confirmation as the upload button.
                confirmUpload(1519);
            } else {
                startDialog(941, "", "请选择要删除的自选股!",
                        2);
            }
        }
    }

    /**
     * Returns true only when AppConfig.canChangePage returns false and trading login is active.
     */
    public boolean checkCanProceed(int nMenuID) {
        // A true result from canChangePage stops the action at once, before any login check.
        if (AppConfig.canChangePage(nMenuID, this))
            return false;

        // Without trading login the method saves the page type as the return orientation and opens
        // the login flow. It always returns false, so the caller's dialog does not open.
        if (AppConfig.tradeLoggedIn)
            return true;

        AppConfig.setSavedOrientation(pageInfo.pageType);

        // Full mode changes page, compact mode shows a popup; each opens 2050 once the login check
        // is done and 2001 before it.
        if (AppConfig.config.isFullMode) {
            if (AppConfig.isLoginCheckDone)
                ChangePage(2050,
                        true);
            else
                ChangePage(2001, true);
        } else {
            if (AppConfig.isLoginCheckDone)
                record.showPopup(2050,
                        null, null, record.getViewGroup(m_pView));
            else
                record.showPopup(2001,
                        null, null, record.getViewGroup(m_pView));

        }
        return false;
    }

}
