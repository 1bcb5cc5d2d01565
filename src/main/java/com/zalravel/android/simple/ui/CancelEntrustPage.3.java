package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

public class CancelEntrustPage extends ListTableView {
    /**
     * Every column index starts at -1, meaning the column has not been located yet. The parse
     * methods reset an index to -1 when its key is missing from the response.
     */
    public int accountIndex = -1; // 账号索引
    public int contactIndex = -1; // 合同号索引
    public int bankNameIndex = -1; // 银行名称索引
    public int currencyCodeIndex = -1; // 币种代码索引
    public int currentSet = -1;
    public int dateIndex = -1; // 日期索引
    public int amountIndex = -1; // 数量索引
    public String extraInfo = "";
    public int marketIndex = -1;
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1; // 基金名称索引
    public int stateIndex = -1; // 状态索引
    public int compNameIndex = -1;
    public int balanceIndex = -1;
    public int priceIndex = -1; // 价格索引
    public int interPriceIndex = -1; // 中间价格索引
    public int daysIndex = -1;
    public int sendSnIndex = -1;// 发送编号索引
    public int serialNoIndex = -1; // 序号索引
    public int productTypeIndex = -1;
    public int entrustTypeIndex = -1;
    public int endDateIndex = -1;
    public int countIndex = -1;
    private boolean autoRefresh3 = true;

    public byte[] buildContactRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            // Grid row 0 is the header, so the selected data row is read at selectedRow + 1. The
            // column for FundCode is sortColumnA, not a separate fund index.
            request.setValue("ContactID", PageState.grid[PageState.selectedRow + 1][this.contactIndex]);
            request.setValue("FundAccount", PageState.grid[PageState.selectedRow + 1][this.accountIndex]);
            request.setValue("FundCode", PageState.grid[PageState.selectedRow + 1][this.sortColumnA]);
            request.setValue("WTAccountType", PageState.grid[PageState.selectedRow + 1][this.marketIndex]);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public byte[] buildPagedAccountRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            // Paging starts at PageState.startPos and asks for at most pageRowCount rows. Stock
            // and entrust-account filters are sent blank.
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            request.setValue("Account", AppConfig.accountSession.account);
            request.setValue("WTAccountType", "");
            request.setValue("WTAccount", "");
            request.setValue("StockCode", "");
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;

    }

    @Override
    public void DealDialogAction(int code, int msg_id, String msg_str) {
        // Dialog 941 is the one SetReqErrorMsg opens for negative error numbers, so it is never
        // treated as a confirmation. Only message id 23 triggers a submit.
        if (code != 941 && msg_id == 23) {
            switch (code) {
            case 937:
                // For menus 622, 623, 2613 and 2614, dialog 937 is confirmed without sending a
                // cancel.
                switch (PageState.menuId) {
                case 622:
                case 623:
                case 2613:
                case 2614:
                    break;
                default:
                    submitEntrustCancel();
                    break;
                }

                break;
            case 2105:
            case 2108:
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 3502:
            case 3503:
            case 3509:
            case 3510:
            case 3511:
            case 3512:
            case 3521:
            case 3522:
            case 3523:
            case 4007:
            case 4010:
            case 4028:
            case 4050:
            case 4085:
            case 4254:
            case 4270:
            case 4375:
            case 4654:
            case 4655:
            case 5412:
            case 5415:
            case 13665:
            case 20051:
            case 20052:
                submitWithdraw();
                break;
            case 2139:
                submitCancel();
                break;
            case 2519:
            case 4156:
            case 4358:
            case 4616:
            case 4694:
                submitCancel();
                break;
            case 2606:
                submitAccountCancel();
                break;
            default:
                break;
            }
        }

    }

    public byte[] buildContactPagedRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            request.setValue("Account", AppConfig.accountSession.account);
            request.setValue("WTAccountType", "");
            request.setValue("StockCode", "");
            // The contract id comes from the selected data row, which is one below the header.
            request.setValue("ContactID", PageState.grid[PageState.selectedRow + 1][this.contactIndex]);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public byte[] buildDateRangeRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            // Action 2626 is sent without the Account field. The date range is always taken from
            // PaoMaDeng and LJQRDZ.
            if (request.action != 2626) {
                request.setValue("Account", AppConfig.accountSession.account);
            }
            request.setValue("WTAccountType", "");
            request.setValue("WTAccount", "");
            request.setValue("StockCode", "");
            request.setValue("BeginDate", PageState.PaoMaDeng);
            request.setValue("EndDate", PageState.LJQRDZ);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public byte[] buildDatedPageRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            // Action 445 is sent without the account. Begin and end dates are added only when they
            // are non-empty, so an empty date leaves that bound out of the request.
            if (request.action != 445) {
                request.setValue("account", AppConfig.addressLoader.account);
            }
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            if (!AppUtil.isEmpty(PageState.PaoMaDeng)) {
                request.setValue("BeginDate", PageState.PaoMaDeng);
            }
            if (!AppUtil.isEmpty(PageState.LJQRDZ)) {
                request.setValue("EndDate", PageState.LJQRDZ);
            }
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public byte[] buildFundCodeRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            // Paging fields are sent only for actions 570 and 571. The blank fund code and company
            // fields are sent for every action.
            switch (request.action) {
            case 570:
            case 571:
                request.setValue("StartPos", "" + PageState.startPos);
                request.setValue("MaxCount", "" + pageRowCount);
                break;
            default:
                break;
            }
            request.setValue("FUNDCODE", "");
            request.setValue("JJDJGSDM", "");
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    @Override
    public boolean loadSegmentInfo() {
        // The selection must point at a data row. Row 0 of the grid is the header, so selectedRow
        // + 1 must stay below grid.length. An empty or header-only grid leaves the selected
        // columns unchanged.
        if (PageState.grid != null && PageState.grid.length > 1 && PageState.selectedRow < PageState.grid.length - 1) {
            // For the listed menus, the key and name columns come from the fund code and fund name
            // indexes read from the response. All other menus use sortColumnA and
            // fixedColumnIndex.
            if (PageState.menuId != 4127 && PageState.menuId != 2534 && PageState.menuId != 2535
                    && PageState.menuId != 4125 && PageState.menuId != 4267 && PageState.menuId != 4268
                    && PageState.menuId != 4269 && PageState.menuId != 4113 && PageState.menuId != 2670
                    && PageState.menuId != 4131 && PageState.menuId != 4132 && PageState.menuId != 4383
                    && PageState.menuId != 4384 && PageState.menuId != 20050 && PageState.menuId != 20053) {
                setSelectedColumns(sortColumnA, fixedColumnIndex);
            }
            else {
                setSelectedColumns(fundCodeIndex2, fundNameIndex);
            }
        }
        return true;
    }

    public byte[] buildFundAccountRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("FUNDACCOUNT", "");
            request.setValue("FUNDCODE", "");
            request.setValue("JJDJGSDM", "");
            request.setValue("JJTADM", "");
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public byte[] buildOrderRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("FUNDACCOUNT", AppConfig.accountSession.account);
            // When tradeType is 0, entrust date and SNO are sent blank and ProductType is added.
            // Other trade types send the date and serial columns from the selected row instead.
            if (AppConfig.config.tradeType == 0) {
                request.setValue("JJDJGSDM", PageState.grid[PageState.selectedRow + 1][this.sortColumnB]);
                request.setValue("SENDSN", PageState.grid[PageState.selectedRow + 1][this.sendSnIndex]);
                request.setValue("FUNDCODE", PageState.grid[PageState.selectedRow + 1][this.sortColumnA]);
                request.setValue("ENTRUSTDATE", ""); // 空
                request.setValue("SNO", ""); // 空
                request.setValue("ProductType", PageState.grid[PageState.selectedRow + 1][productTypeIndex]);
            }
            else {
                request.setValue("JJDJGSDM", PageState.grid[PageState.selectedRow + 1][this.sortColumnB]);
                request.setValue("SENDSN", PageState.grid[PageState.selectedRow + 1][this.sendSnIndex]);
                request.setValue("FUNDCODE", PageState.grid[PageState.selectedRow + 1][this.sortColumnA]);
                request.setValue("ENTRUSTDATE", PageState.grid[PageState.selectedRow + 1][this.dateIndex]);
                request.setValue("SNO", PageState.grid[PageState.selectedRow + 1][this.serialNoIndex]);
            }
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    @Override
    public void clearState() {
        resendOnError = false;
        // The index keys read depend on the menu range: 2000–2499 and 3000–3499 read stock keys,
        // and 2500–2999 reads fund keys. Menus outside these ranges keep the indexes they already
        // had.
        if (PageState.menuId >= 2000 && PageState.menuId < 2500 || PageState.menuId >= 3000 && PageState.menuId < 3500) {
            // Menus 2139 and 2142 need only the account, bank name and currency columns.
            if (PageState.menuId == 2139 || PageState.menuId == 2142) {

                accountIndex = IndexParser.getIndex(PageState.indexConfig, "fundaccountindex", accountIndex);
                bankNameIndex = IndexParser.getIndex(PageState.indexConfig, "banknameindex", bankNameIndex);
                currencyCodeIndex = IndexParser.getIndex(PageState.indexConfig, "currencycodeindex", currencyCodeIndex);
            }
            else {
                sortColumnA = IndexParser.getIndex(PageState.indexConfig, "stockindex", sortColumnA);
                accountIndex = IndexParser.getIndex(PageState.indexConfig, "accountindex", accountIndex);
                contactIndex = IndexParser.getIndex(PageState.indexConfig, "contactindex", contactIndex);
                revokeColumn = IndexParser.getIndex(PageState.indexConfig, "drawindex", revokeColumn);
                highlightCol = IndexParser.getIndex(PageState.indexConfig, "ykindex", highlightCol);
            }
        }
        else if (PageState.menuId >= 2500 && PageState.menuId < 3000) {
            sortColumnA = IndexParser.getIndex(PageState.indexConfig, "jjdmindex", sortColumnA);
            fixedColumnIndex = IndexParser.getIndex(PageState.indexConfig, "jjmcindex", fixedColumnIndex);
            accountIndex = IndexParser.getIndex(PageState.indexConfig, "jjaccountindex", accountIndex);
            contactIndex = IndexParser.getIndex(PageState.indexConfig, "contactindex", contactIndex);
            revokeColumn = IndexParser.getIndex(PageState.indexConfig, "drawindex", revokeColumn);
            sortColumnB = IndexParser.getIndex(PageState.indexConfig, "jjgsdm", sortColumnB);
            dateIndex = IndexParser.getIndex(PageState.indexConfig, "dateindex", dateIndex);
            amountIndex = IndexParser.getIndex(PageState.indexConfig, "amountindex", amountIndex);
            currentSet = IndexParser.getIndex(PageState.indexConfig, "currentset", currentSet);
        }
        // A non-empty preset selection replaces selectedRow before any action runs. The action
        // then works on that row without the user picking it.
        String selString = AppUtil.getParam("PARAM_ORDERCANCLE_SELECT", true);
        if (selString.length() > 0) {
            // The preset value is a data-row number, so the grid lookups elsewhere add 1 to skip
            // the header.
            PageState.selectedRow = AppUtil.toInt(selString);
            String pageTypeTT = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
            switch (PageState.menuId) {
            case 2105:
            case 2108:
            case 13665:
                confirmWithdraw();
                break;
            case 2139:
                confirmTransferCancel();
                break;
            case 2146:
                break;
            case 2502:
                openTradePage();
                break;
            case 2503:
                openStockInfo();
                break;
            case 2515:
            case 4160:
                openFundDetail();
                break;
            case 2519:
            case 2522:
            case 2533:
            case 3503:
            case 3509:
            case 4124:
            case 4125:
            case 4126:
            case 4131:
            case 4132:
            case 4155:
            case 4156:
            case 4159:
            case 4358:
            case 4361:
            case 4362:
            case 4383:
            case 4384:
            case 4616:
            case 4617:
            case 4619:
            case 4694:
            case 13452:
            case 20051:
            case 20052:
                // In this group, the page type passed with the menu decides the action. It can
                // show the cancel confirmation, open the trade page or open stock info. Any other
                // page type does nothing.
                if ("2522".equals(pageTypeTT) || "2519".equals(pageTypeTT) || "4156".equals(pageTypeTT)
                        || "4358".equals(pageTypeTT) || "4362".equals(pageTypeTT) || "4124".equals(pageTypeTT)
                        || "4126".equals(pageTypeTT) || "4619".equals(pageTypeTT) || "4616".equals(pageTypeTT)
                        || "4617".equals(pageTypeTT) || "3509".equals(pageTypeTT) || "3503".equals(pageTypeTT)
                        || "4155".equals(pageTypeTT) || "4694".equals(pageTypeTT) || "20051".equals(pageTypeTT)
                        || "13452".equals(pageTypeTT) || "20052".equals(pageTypeTT)) {
                    showCancelDetailConfirm();
                }
                else if ("2502".equals(pageTypeTT)) {
                    openTradePage();
                }
                else if ("2503".equals(pageTypeTT)) {
                    openStockInfo();
                }
                break;
            case 2524:
                openPriceQuery();
                break;
            case 2526:
            case 4161:
                openFundInfo();
                break;
            case 2603:
            case 2604:
                openSetFundPage();
                break;
            case 2607:
                if ("2605".equals(pageTypeTT)) {
                    openFundChangeInfo();
                }
                else if ("2606".equals(pageTypeTT)) {
                    confirmAccountCancel();
                }
                break;
            case 2624:
            case 2625:
            case 2654:
            case 2656:
            case 3001:
            case 3002:
            case 4007:
            case 4010:
            case 4028:
            case 4254:
            case 4654:
            case 4655:
                confirmWithdraw();
                break;
            case 4095:
                startDialog(929, "设置优先级", "", 0);
                break;
            case 4375:
                confirmCustodyCancel();
                break;
            default:
                // Any other menu forwards a non-empty page type as a button event. An empty page
                // type does nothing.
                if (!AppUtil.isEmpty(pageTypeTT)) {
                    onbtnClicked(new ButtonEvent("", pageTypeTT, null, 0));
                }
                break;
            }
        }

    }

    public byte[] buildDateRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + PageState.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            // When tradeType is 2, the stored date range is sent. Otherwise, brokers 1400, 2000
            // and 2001 send a single-space fund account, and brokers 2800 and 2801 also send "0"
            // for both dates. Other brokers add nothing beyond paging.
            if (AppConfig.config.tradeType == 2) {
                request.setValue("BeginDate", PageState.PaoMaDeng);
                request.setValue("EndDate", PageState.LJQRDZ);
            }
            else {
                switch (AppConfig.config.brokerId) {
                case 1400:
                case 2000:
                case 2001:
                    request.setValue("fundaccount", " ");
                    break;
                case 2800:
                case 2801:
                    request.setValue("fundaccount", " ");
                    request.setValue("BeginDate", "0");
                    request.setValue("EndDate", "0");
                    break;
                default:
                    break;
                }
            }
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    public boolean parseGridResponse2(LinkRequest request) throws Exception {
        String strGrid;
        boolean ret = false;
        // MaxCount is the record count handed to splitRecords. If it is zero or negative, the
        // previous grid and all indexes are left untouched.
        int count = request.response.getInt("MaxCount");
        if (count > 0) {
            strGrid = request.response.getString("Grid");
            if (!AppUtil.isEmpty(strGrid)) {
                PageState.grid = LinkRequest.splitRecords(strGrid, count);
                if (PageState.grid != null && PageState.grid.length > 0) {
                    // The indexes are reread only when a non-empty grid was built. A key missing
                    // from the response resets its field to -1.
                    accountIndex = request.response.getInt("AccountIndex", -1);
                    entrustTypeIndex = request.response.getInt("marketindex", -1);
                    fundCodeIndex2 = request.response.getInt("stockcodeindex", -1);
                    fundNameIndex = request.response.getInt("stocknameindex", -1);
                    balanceIndex = request.response.getInt("compcodeindex", -1);
                    compNameIndex = request.response.getInt("compnameindex", -1);
                    amountIndex = request.response.getInt("proamountindex", -1);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public boolean parseStateGrid(LinkRequest request) throws Exception {
        String gridString;
        fundCodeIndex2 = request.response.getInt("JJDMIndex", -1);
        // JJDMIndex is preferred, and FundCodeIndex is the fallback when it is absent.
        if (fundCodeIndex2 == -1) {
            fundCodeIndex2 = request.response.getInt("FundCodeIndex", -1);
        }
        fundNameIndex = request.response.getInt("JJMCIndex", -1);
        stateIndex = request.response.getInt("StateIndex", -1);
        request.response.getInt("MaxCount");
        if ((gridString = request.response.getString("Grid")) != null) {
            // The record count is the number of character-13 separators in the grid text, not the
            // MaxCount field. MaxCount is read here but its value is not used.
            int count = LinkRequest.countChar(gridString, 13);
            PageState.grid = LinkRequest.splitRecords(gridString, count);
        }
        return true;
    }

    public boolean parseMaxCountGrid(LinkRequest request) throws Exception {
        String gridString;
        if (request.response.getInt("MaxCount") > 0) {
            if ((gridString = request.response.getString("Grid")) != null) {
                // The grid is replaced only when MaxCount is positive and a Grid string is
                // present. Otherwise the previous grid stays.
                PageState.grid = LinkRequest.splitRecords(gridString, LinkRequest.countChar(gridString, 13));
            }
        }
        return true;
    }

    @Override
    public boolean isRevocable() {
        boolean ret = true;
        // Except for brokers 1600 and 1602, the base class decides. For those two brokers every
        // row is revocable, except on menus 2107 and 4009 when autoRefresh3 is false.
        if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
            ret = super.isRevocable();
        }
        else if ((PageState.menuId == 2107 || PageState.menuId == 4009) && !autoRefresh3) {
            ret = false;
        }
        return ret;
    }

    public boolean parseContactGrid(LinkRequest request) throws Exception {
        // In this response, the fund code index goes to fixedColumnIndex and the fund name index
        // goes to sortColumnA.
        fixedColumnIndex = request.response.getInt("JJDMIndex", -1);
        sortColumnA = request.response.getInt("JJMCIndex", -1);
        contactIndex = request.response.getInt("ContactIndex", -1);
        dateIndex = request.response.getInt("DateIndex", -1);
        if (request.response.getInt("MaxCount") > 0) { // MaxCount>0如果有数据就分行
            String strGrid;
            if ((strGrid = request.response.getString("Grid")) != null) {
                PageState.grid = LinkRequest.splitRecords(strGrid, LinkRequest.countChar(strGrid, 13));
            }
        }
        return true;
    }

    public boolean parseStockGrid(LinkRequest request) throws Exception {
        fundCodeIndex2 = request.response.getInt("JJDMIndex", -1);
        fundNameIndex = request.response.getInt("JJMCIndex", -1);
        amountIndex = request.response.getInt("StockNumIndex", -1);
        countIndex = request.response.getInt("JJKYIndex", -1);
        if (request.response.getInt("MaxCount") > 0) { // MaxCount>0如果有数据就分行

            String strGrid;
            // An empty Grid string is skipped as well as a null one, so the previous grid is kept.
            if ((strGrid = request.response.getString("Grid")) != null && strGrid.length() > 0) {
                int count = LinkRequest.countChar(strGrid, 13);
                PageState.grid = LinkRequest.splitRecords(strGrid, count);
            }
        }
        return true;
    }

    protected boolean parseStockPriceGrid(LinkRequest request) throws Exception {
        // The segment is parsed before the stock and price columns are read. The returned flag
        // comes only from that parse.
        boolean ret = parseSegmentResponse(request);
        sortColumnA = request.response.getInt("stockcodeindex", -1);
        fixedColumnIndex = request.response.getInt("stocknameindex", -1);
        priceIndex = request.response.getInt("PriceIndex", -1);
        interPriceIndex = request.response.getInt("InterPriceIndex", -1);
        amountIndex = request.response.getInt("AmonutIndex", -1);
        daysIndex = request.response.getInt("DaysIndex", -1);
        return ret;
    }

    protected boolean parseWithdrawGrid(LinkRequest request) throws Exception {
        // The base class parses the segment first. Its result is returned unchanged, whatever the
        // index reads below find.
        boolean ret = parseSegmentResponse(request);
        // The hidden segment index is read only for brokers 1200 and 1201 with action 122.
        // Otherwise hiddenSegmentIndex keeps its earlier value.
        if ((AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 1201) && request.action == 122) {
            hiddenSegmentIndex = request.response.getInt("HideSegmentIndex", -1);
        }
        contactIndex = request.response.getInt("contactIndex");
        if (request.action == 388) {
            dateIndex = request.response.getInt("dateindex", -1);
        }
        else if (request.action == 390) {
            revokeColumn = request.response.getInt("drawindex");
            dateIndex = request.response.getInt("dateindex", -1);
            endDateIndex = request.response.getInt("enddateindex", -1);
            serialNoIndex = request.response.getInt("SerialNoIndex", -1);
            // If SerialNoIndex is missing or negative, the contract-number column is used as the
            // serial number.
            if (serialNoIndex < 0) {
                serialNoIndex = request.response.getInt("CONTACTINDEX", -1);
            }
            accountIndex = request.response.getInt("ZJAccountIndex", -1);
        }
        else if (request.action == 391 || request.action == 392) {
            dateIndex = request.response.getInt("dateindex", -1);
        }
        else {
            revokeColumn = request.response.getInt("drawindex");
            dateIndex = request.response.getInt("dateindex", -1);
        }
        // 将撤单标志列的 0/1 换成可读文字
        if (PageState.grid != null&&PageState.grid[0]!=null&& (PageState.menuId == 3509
                || PageState.menuId == 3503 || PageState.menuId == 3510)) {
            // The check starts at 1, so column 0 is never rewritten, and it must be below the
            // width of the header row. Every row is assumed to be at least as wide as row 0.
            if(revokeColumn>0&&revokeColumn<PageState.grid[0].length){
            // The loop starts at row 0, so the header row is included. Only cells that are exactly
            // "0" or "1" are replaced; any other text is left as received.
            for (int i = 0; i < PageState.grid.length; i++) {
                if (PageState.grid[i][revokeColumn].equals("0")) {
                    PageState.grid[i][revokeColumn] = "不可撤";
                }
                else if (PageState.grid[i][revokeColumn].equals("1")) {
                    PageState.grid[i][revokeColumn] = "可撤";
                }
            }}
        }
        return ret;
    }

    public void loadAccountInfo() {
        // With no account name, the default account is loaded first. loadAccount is always called
        // afterwards with PageState.accountName.
        if (AppUtil.isEmpty(PageState.accountName)) {
            loadDefaultAccount();
        }
        loadAccount(PageState.accountName, "", "");
    }

    public byte[] buildAccountPasswordRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("account", AppConfig.addressLoader.account);
            request.setValue("password", AppConfig.addressLoader.password);
            request.setValue("ContactID", PageState.grid[PageState.selectedRow + 1][this.contactIndex]);
            // When tradeType is 2, the entrust account and its type are taken from the selected
            // row. Otherwise the type comes from the loaded session account.
            if (AppConfig.config.tradeType == 2) {
                request.setValue("WTACCOUNT", PageState.grid[PageState.selectedRow + 1][this.accountIndex]);
                request.setValue("WTACCOUNTTYPE", PageState.grid[PageState.selectedRow + 1][this.entrustTypeIndex]);
            }
            else {
                request.setValue("WTACCOUNTTYPE", AppConfig.addressLoader.accountType);
            }

        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    @Override
    public void SetReqErrorMsg(String title, int errorNo, LinkRequest request) {
        // The resend is issued before any error dialog is shown, so it happens even when title is
        // empty.
        if (resendOnError) {
            sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(title)) {
            // A negative request error number opens dialog 941, which DealDialogAction ignores.
            // Non-negative errors go through the shared error display with the given errorNo.
            if (request.errorNo < 0) {
                startDialog(941, "", title, 3);
            }
            else {
                showErrorMessage(title, errorNo);
            }
        }
    }

    /**
     * This is true only when there is a header row plus at least one data row, and both rows 0 and
     * 1 have at least two columns. A null grid returns false before row 0 is read.
     */
    public boolean hasGridData() {
        return PageState.grid != null && (PageState.grid.length > 2 || PageState.grid[0].length > 1)
                && PageState.grid.length > 1 && PageState.grid[0].length > 1;
    }

    public byte[] buildEmptyRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

}
