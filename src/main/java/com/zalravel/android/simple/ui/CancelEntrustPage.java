/*
 * Drives a trading list page: createReq picks a LinkRequest action from pageInfo.pageType and the
 * initialized flag, setData fills that request's parameters, and getData hands each reply to a
 * parser that stores pageInfo.grid and the column index fields. Row 0 of pageInfo.grid is the
 * header, so every read of the selected record uses selectedRow + 1. Row taps and buttons lead to
 * confirmation dialogs through startDialog. When DealDialogAction gets a confirmation it calls
 * checkAndRequest, which sets initialized so the next createReq and setData pair sends the page's
 * follow-up action once and then clears the flag. Values for other pages and later requests travel
 * through AppUtil parameters and the key=value text kept in pageInfo.indexInfo.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PageNavigator;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

/**
 * Besides its own index fields, the class reads and writes inherited ListTableView fields such as
 * sortColumnA, sortColumnB, revokeColumn, fixedColumnIndex, hiddenSegmentIndex, hasHeader and
 * pageRowCount. Several parsers fill a field only while it is still -1, so a value located by an
 * earlier reply on the same page object can survive a later reply that carries a different index.
 */
public class CancelEntrustPage extends ListTableView {
    /**
     * Handles replies 620 and 621. It builds a "code,name;" list of fund companies from the grid
     * into PARAM_YIJIAN_FUNDGS or, when the reply has no usable rows, moves pages 2608 and 2609 on
     * to 2610 and 2611. It returns true on every path that does not throw, and getData ignores the
     * result.
     */
    private boolean parseFundCompanyList(LinkRequest request) throws Exception {
        int ColIndex = -1;
        AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
        //基金公司代码
        int codeIndex = request.responseData.getInt("JJGSDM", -1);
        // A JJGSDM index below 0 falls back to column 0. The value goes into the shared costIndex
        // field, which the loops below use as the code column, so the field keeps this reply's
        // value after the method returns.
        costIndex = codeIndex <= -1 ? 0 : codeIndex;

        // A JJGSMC index below 0 also falls back to column 0. With both lookups absent, every list
        // entry reads its code and its name from the same column, giving entries such as "x,x;".
        ColIndex = request.responseData.getInt("JJGSMC", -1);
        if (ColIndex <= -1) ColIndex = 0;

        int budgetIndex;
        // Only reply 621 filters rows. Its filter column comes from ContactIndex, which also
        // defaults to column 0 when absent, while reply 620 leaves budgetIndex at 0 unused.
        if (request.action == 621) {
            budgetIndex = request.responseData.getInt("ContactIndex", -1);
            if (budgetIndex <= -1) budgetIndex = 0;
        } else {
            budgetIndex = 0;
        }

        request.responseData.getInt("MaxCount");

        String szGridData = request.responseData.getString("Grid");
        // Three cases count as "no data" and take the same redirect: no Grid string, fewer than
        // two line breaks, or a grid that hasGridData rejects. In each one PARAM_YIJIAN_PAGETYPE
        // picks the page: 2608 goes to 2610, 2609 goes to 2611, and any other value leaves the
        // page as it is.
        if (szGridData == null) {
            int nPage = 0;
            try {
                // An empty or non-numeric parameter makes Integer.valueOf throw. The empty catch
                // leaves nPage at 0, which the switch ignores, so no page change happens.
                nPage = Integer.valueOf(AppUtil.getParam("PARAM_YIJIAN_PAGETYPE", true));
            } catch (Exception ex) {
            }
            switch (nPage) {
                case 2608:
                    ChangePage(2610, false);
                    break;
                case 2609:
                    ChangePage(2611, false);
                    break;
                default:
                    break;
            }
        } else {
            // Counts character 10, the newline, in the grid text and passes that count to
            // splitRecords. A count below 2 is handled like an absent grid, so a reply with only a
            // header line never reaches the list building below.
            int m_nCount = LinkRequest.countChar(szGridData, 10);
            if (m_nCount < 2) {
                int nPage = 0;
                try {
                    nPage = Integer.valueOf(AppUtil.getParam("PARAM_YIJIAN_PAGETYPE", true));
                } catch (Exception ex) {
                }
                switch (nPage) {
                    case 2608:
                        ChangePage(2610, false);
                        break;
                    case 2609:
                        ChangePage(2611, false);
                        break;
                    default:
                        break;
                }
            } else {
                // Row 0 of the records is the header, which is why the loops below start at 1 and
                // the request builders read selectedRow + 1 to reach the selected data row.
                pageInfo.grid = LinkRequest.splitRecords(szGridData, m_nCount);
                if (!hasGridData()) {
                    // The parsed grid is dropped when hasGridData rejects it (for example a grid
                    // whose header has a single column), so selection code and dialogs later see
                    // no grid rather than a header-only table.
                    pageInfo.grid = null;
                    int nPage = 0;
                    try {
                        nPage = Integer.valueOf(AppUtil.getParam("PARAM_YIJIAN_PAGETYPE", true));
                    } catch (Exception ex) {
                    }
                    switch (nPage) {
                        case 2608:
                            ChangePage(2610, false);
                            break;
                        case 2609:
                            ChangePage(2611, false);
                            break;
                        default:
                            break;
                    }
                } else {

                    // lastJJGSDM starts empty, so for reply 620 the first data row is added unless
                    // its code cell is itself the empty string.
                    String szContent = "";
                    String lastJJGSDM = "";
                    switch (request.action) {
                        case 620:
                            if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                                szContent = "";
                                for (int i = 1; i < pageInfo.grid.length; i++) {
                                    // Only adjacent repeats are skipped, because lastJJGSDM holds
                                    // the previous row's code. Codes A, A, B, A give
                                    // "A,nameA;B,nameB;A,nameA;": the second A is dropped and the
                                    // fourth row is kept.
                                    if (lastJJGSDM.equals(pageInfo.grid[i][costIndex])) continue;
                                    lastJJGSDM = pageInfo.grid[i][costIndex];
                                    String filterData = pageInfo.grid[i][costIndex] + "," + pageInfo.grid[i][ColIndex];
                                    szContent += filterData + ";";
                                }
                            }
                            break;
                        case 621:
                            if (pageInfo.grid != null && pageInfo.grid.length > 1) {
                                for (int i = 1; i < pageInfo.grid.length; i++) {
                                    // Reply 621 keeps a row only when its filter column holds
                                    // exactly "-1". The duplicate check then runs on the rows that
                                    // pass, so a skipped row does not reset lastJJGSDM.
                                    if (!pageInfo.grid[i][budgetIndex].equals("-1")) continue;
                                    if (lastJJGSDM.equals(pageInfo.grid[i][costIndex])) continue;
                                    lastJJGSDM = pageInfo.grid[i][costIndex];
                                    String filterData = pageInfo.grid[i][costIndex] + "," + pageInfo.grid[i][ColIndex];
                                    szContent += filterData + ";";
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The parameter is written even when no row qualified, so an earlier list is
                    // replaced by the empty string. buildBatchEntrustParams reads this same
                    // parameter when action 621 is sent.
                    AppUtil.setParam("PARAM_YIJIAN_FUNDGS", szContent);
                }
            }
        }
        return true;
    }

    /**
     * Reads the column indexes before parseGridResponse, because the records it fills are then
     * post-processed using revokeColumn.
     */
    private boolean parseCancelableEntrusts(LinkRequest request) throws Exception {
        int i = 0;
        // Replies 5412 and 5415 come here. Every field below is overwritten, with -1 when its key
        // is absent, before parseGridResponse fills pageInfo.grid.
        sortColumnA = request.responseData.getInt("stockindex", -1);
        accountIndex = request.responseData.getInt("accountindex", -1);
        marketIndex = request.responseData.getInt("marketindex", -1);
        revokeColumn = request.responseData.getInt("drawindex", -1);
        fundCodeIndex2 = request.responseData.getInt("jjdmindex", -1);
        fundNameIndex = request.responseData.getInt("jjmcindex", -1);
        priceIndex = request.responseData.getInt("priceindex", -1);
        amountIndex = request.responseData.getInt("stocknumindex", -1);
        parseGridResponse(request);
        // 把撤单标志 0/1 转成文字
        if (pageInfo.grid != null && pageInfo.grid[0] != null && revokeColumn > 0 && revokeColumn < pageInfo.grid[0].length) {
            // The loop starts at row 0, so the header cell is tested too. It is only rewritten if
            // the header text is literally "0" or "1". The guard needs revokeColumn above 0, so a
            // flag in column 0 is never converted.
            for (; i < pageInfo.grid.length; i++) {
                if (pageInfo.grid[i][revokeColumn].equals("0")) {
                    pageInfo.grid[i][revokeColumn] = "不可撤";
                } else if (pageInfo.grid[i][revokeColumn].equals("1")) {
                    pageInfo.grid[i][revokeColumn] = "可撤";
                }
            }
        }
        return true;
    }

    /**
     * Shared handler for the action replies listed in getData (120, 141, 343, 5405 and others). An
     * error text is shown in dialog 937. When that dialog is confirmed, DealDialogAction calls
     * requestRefresh except on pages 622, 623, 2613 and 2614. Without an error, the reply's grid
     * is loaded.
     */
    private boolean showResultOrRefresh(LinkRequest request) throws Exception {
        if (request.errorMessage != null && request.errorMessage.length() > 0) {
            // Only page 2139 at broker 3800 gets the extra line. The text is appended to
            // request.errorMessage itself, so the request object carries the longer message
            // afterwards.
            if (pageInfo.pageType == 2139 && AppConfig.config.brokerId == 3800) {
                request.errorMessage += "\r\n请前往调拨流水菜单查看";
            }
            startDialog(937, "", request.errorMessage, 1);
        } else {
            // Exceptions from parseGridResponse are swallowed, so this method returns true even when
            // parsing fails.
            try {
                parseGridResponse(request);

            } catch (Exception e) {
            }
        }
        return true;
    }
    /**
     * Column of the end date, set only by parseWithdrawGrid for reply 390. It is read by
     * buildContactDateRangeParams and openFundChangeInfo.
     */
    public int endDateIndex = -1;

    /**
     * Handles the option replies listed in getData (5410 to 5450). It locates the stock code and
     * entrust-account-type columns, records them in indexInfo, and then returns the result of
     * parseGridResponse.
     */
    private boolean parseStockCodeIndexes(LinkRequest request) throws Exception {

        // The inner lookup is the default of the outer one, so "stockcodeindex" wins when present,
        // then "stockcode", then -1.
        sortColumnA = request.responseData.getInt("stockcodeindex", request.responseData.getInt("stockcode", -1));

        secondFixedCol = request.responseData.getInt("wtaccounttypeindex", -1);
        // Replaces indexInfo as a whole, so keys written there by an earlier reply on this page
        // object are no longer available to IndexParser lookups.
        pageInfo.indexInfo = "\r\nstockIndex=" + sortColumnA
                + "\r\nwtaccounttypeindex=" + secondFixedCol;


        return parseGridResponse(request);
    }

    /**
     * Handles replies 413 and 420. It stores six column indexes, writes them into indexInfo, and
     * loads the grid.
     */
    private boolean parseOrderIndexes(LinkRequest request) throws Exception {
        contactIndex = request.responseData.getInt("ORDERID", -1);
        fundAccountIndex = request.responseData.getInt("fundaccount", -1);
        userCodeIndex = request.responseData.getInt("usercode", -1);
        branchIndex = request.responseData.getInt("khbranch", -1);
        accountIndex = request.responseData.getInt("account", -1);
        marketIndex = request.responseData.getInt("WTAccountType", -1);

        // showCancelConfirm reads the m_nFundAccountIndex and m_nUserCodeIndex keys back from this
        // text into FdZhHao and accountNumber, and reads contactindex into contactIndex when that
        // field is still negative. Renaming these keys breaks those lookups.
        pageInfo.indexInfo = "\r\ncontactindex=" + contactIndex
                + "\r\nm_nFundAccountIndex=" + fundAccountIndex
                + "\r\nm_nUserCodeIndex=" + userCodeIndex
                + "\r\naccountIndex=" + accountIndex
                + "\r\nm_nKHBranchIndex=" + branchIndex
                + "\r\naccountTypeIndex=" + marketIndex;
        return parseGridResponse(request);
    }


    /**
     * Follow-up parameters for the repurchase pages: page 3502 when initialized, pages 3503, 3509
     * and 3516 when initialized, and page 3510 for action 383. It also runs from the stockQuery
     * tail of setData for pages 3511 and 3512. Every branch starts with the selected row's contact
     * id.
     */
    private byte[] buildOrderQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // Requires a selected row, at selectedRow + 1 because of the header, and a valid
            // contactIndex.
            request.addParam("ContactID",
                    "" + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);

            // Each page adds its own fields on top of ContactID. Page 3502 adds the begin date
            // from dateIndex; the other branches follow below.
            if (pageInfo.pageType == 3502) {
                request.addParam("BEGINDATE",
                        "" + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);

            } else if (pageInfo.pageType == 3510) {
                request.addParam("WTACCOUNT", AppConfig.accountSession.account);
                request.addParam("WTACCOUNTTYPE", AppConfig.accountSession.accountType);
                // Under the 2013 protocol the date is a separate parameter. Otherwise it is
                // wrapped as "\r\nENTRUSTDATE=value\r\n" inside one HsString value.
                if (AppConfig.bProtocol2013) {
                    request.addParam("ENTRUSTDATE", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
                } else {
                    request.addParam("HsString",
                            "\r\nENTRUSTDATE=" + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]
                                    + "\r\n");
                }
            } else if (pageInfo.pageType == 3511 || pageInfo.pageType == 3512) {
                // Brokers 1602 and 1600 send Direction "0" for both pages 3511 and 3512. Other
                // brokers get "0" for 3511 and "1" for 3512.
                if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1600) {
                    request.addParam("Direction", "0");
                } else {
                    // Only 3511 and 3512 reach this line, so the final "0" of the nested choice is
                    // never selected. For example, page 3512 at broker 2200 sends "1".
                    request.addParam("Direction", pageInfo.pageType == 3511 ? "0" : pageInfo.pageType == 3512 ? "1" : "0");
                }


                request.addParam("BEGINDATE", ""
                        + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
            } else if (pageInfo.pageType == 3503
                            && (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1600)) {
                // Page 3503 adds Direction "1" only for brokers 1602 and 1600. At other brokers it
                // sends just the contact id.
                request.addParam("Direction", "1");
            }


        } catch (Exception e) {
            // An exception, for example a negative contactIndex or no selection, is logged. The
            // request keeps whatever parameters were added before the failure, and it is still
            // returned to the caller.
            Logger.log("error", Logger.getStackTrace(e));
        }
        // Like every builder in this class, it fills the passed request in place and returns null
        // rather than a byte array.
        return null;
    }




    /**
     * Follow-up for page 3510 when the action is 386. It sends the selected row's contact id,
     * Direction "1", and the row's begin and end dates. It depends on endDateIndex, which only
     * reply 390 sets.
     */
    private byte[] buildContactDateRangeParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("ContactID",
                    "" + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
            request.addParam("Direction", "1");
            request.addParam("BEGINDATE",
                    pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
            // The key is spelled "ENDNDATE", unlike "ENDDATE" in buildUpperCaseDateRangeParams.
            request.addParam("ENDNDATE",
                    pageInfo.grid[pageInfo.selectedRow + 1][endDateIndex]);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Page 3505 query. The date range comes from pageInfo.beginDate and pageInfo.endDate, and
     * paging from startPos and pageRowCount.
     */
    private byte[] buildUpperCaseDateRangeParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("BEGINDATE", pageInfo.beginDate);
            request.addParam("ENDDATE", pageInfo.endDate);
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Page 20053 query. MaxCount is fixed at 1000 with StartPos 0, so this list is fetched in one
     * request whatever pageRowCount holds.
     */
    private byte[] buildStockListParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // The three blank filters are added only when the request action is 671. The other
            // parameters are added for any action.
            if (request.action == 671) {
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
            request.addParam("STOCKCODE", "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * First request after confirmation on pages 17650 and 17652. It always starts at position 0
     * with a fixed MaxCount of 100, ignoring pageInfo.startPos.
     */
    private byte[] buildFirstPageParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Paged query for pages 4618, 4638 and 4674 to 4679. It adds the session's fund account and
     * entrust account only when the action is 605 or 606 and the broker is none of 2200, 2201,
     * 3000 or 3001.
     */
    private byte[] buildAccountPageParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount", "" + pageRowCount);
            // Example: page 4677 sends action 605. At broker 1600 it gets the three account
            // parameters; at broker 2200 it gets paging only.
            if ((request.action == 605 || request.action == 606) && AppConfig.config.brokerId != 2200
                    && AppConfig.config.brokerId != 2201 && AppConfig.config.brokerId != 3000
                    && AppConfig.config.brokerId != 3001 && (request.action == 606 || request.action == 605)) {
                request.addParam("fundaccount", AppConfig.accountSession.fundAccount);
                request.addParam("WTACCOUNT", AppConfig.accountSession.account);
                request.addParam("WTACCOUNTTYPE", AppConfig.accountSession.accountType);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Follow-up for page 3521 when initialized. Each field is sent only when its column was
     * located: the begin date from dateIndex and the contact id from serialNoIndex, both filled by
     * parseWithdrawGrid.
     */
    private byte[] buildDateAndContactParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            if (dateIndex >= 0) {
                request.addParam("BEGINDATE", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
            }
            if (serialNoIndex >= 0) {
                request.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][serialNoIndex]);
            }


        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Page 3521 list query. The stock, identity and account filters are blank, paging follows
     * pageInfo.startPos, and MaxCount is fixed at 100.
     */
    private byte[] buildStockQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StockCode", "");
            request.addParam("identity_type", "");
            request.addParam("WTAccount", "");
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount", "100");

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Fund list query for pages 2525, 2526, 2530, 2602 and 4161, with blank company and fund
     * filters. Unlike most builders it declares no checked exception.
     */
    private byte[] buildFundQueryParams(LinkRequest request) {
        try {
            request.startRequest();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount", "" + pageRowCount);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Query for pages 4267 to 4269, keyed on the selected row's date and contact columns.
     * parseCompanyStockGrid, which handles these pages' replies, does not set dateIndex or
     * contactIndex.
     */
    private byte[] buildSerialQueryParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("INITDATE", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
            request.addParam("SERIALNO",
                    pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);


            // Brokers 2200 and 2201 also send the company code from sortColumnB and the fund code
            // from sortColumnA of the same row.
            if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
                request.addParam("JJDJGSDM", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB]);
                request.addParam("FUNDCODE", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
            }



        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Used by page 4117 and by page 4375 when not initialized. Only page 4117 sends its date
     * range; every other caller sends empty BeginDate and EndDate.
     */
    private byte[] buildVolumeQueryParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            // The same pageType test chooses both dates, so BeginDate and EndDate are always both
            // set or both blank.
            request.addParam("BeginDate", pageInfo.pageType == 4117 ? pageInfo.beginDate : "");
            request.addParam("EndDate", pageInfo.pageType == 4117 ? pageInfo.endDate : "");
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);
            request.addParam("Volume", "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Page 4018 transfer list when AppConfig.config.transferMode is 0. It carries the login
     * account from addressLoader and a bank id.
     */
    private byte[] buildBankTransferParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("account",
                    AppConfig.addressLoader.account);
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount", "" + pageRowCount);
            request.addParam("BankPassword", "");
            // The bank id starts as "0" and takes the first bankIds entry when one exists.
            String bankNo = "0";
            if (appContext.bankIds != null && appContext.bankIds.length > 0) {
                bankNo = appContext.bankIds[0];
            }
            // Page 4018 then replaces that choice with the first altBankIds entry. It falls back
            // to "0" when that array is null or empty, even if bankIds had an entry.
            if (pageInfo.pageType == 4018) {
                bankNo = (appContext.altBankIds != null && appContext.altBankIds.length > 0 ? appContext.altBankIds[0] : "0");
            }
            request.addParam("BankIndent", bankNo);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }


    //组合代码查询
    private byte[] buildFundPfParams(LinkRequest request) throws Exception {
        // Action 611, the request sent by requestCancelList, goes here whatever the page. The
        // combination code comes from PARAM_YIJIAN_ZHUHEDAIMA and is read before the request is
        // started.
        String szGNTN = AppUtil.getParam("PARAM_YIJIAN_ZHUHEDAIMA", false);
        try {
            request.startRequest();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            request.addParam("fundpfcode",
                    szGNTN);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Batch entrust parameters for pages 2612 to 2614. The CommBatchEntrustInfo value comes from a
     * different shared parameter depending on the action being sent.
     */
    private byte[] buildBatchEntrustParams(LinkRequest request) throws Exception {
        String szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
        // 621 uses the fund-company list that parseFundCompanyList stores. 622 and 623 use the
        // combination data and also turn hasHeader off. 624 and 625 use the fund-code parameter.
        // Any other action, such as 620, keeps the fund-code value read before the switch.
        switch (request.action) {
            case 621:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
                break;
            case 622:
            case 623:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
                // hasHeader stays false until loadWeightGrid or saveCombinationAndRefresh sets it
                // back to true.
                hasHeader = false;
                break;
            case 624:
            case 625:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
                break;
            default:
                break;
        }

        // Unlike most builders here, a failure is printed with printStackTrace and not written
        // through Logger.
        try {
            request.startRequest();
            String temp = AppConfig.accountSession.account;
            request.addParam("FUNDACCOUNT",temp);
            request.addParam("CommBatchEntrustInfo",szGNTN);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Query for pages 2534, 2535, 4352 and 4353. It sends the selected row's account and contact
     * id with the account type fixed to "sbaccount".
     */
    private byte[] buildSbAccountParams(LinkRequest request) {
        try {
            request.startRequest();
            request.addParam("WTACCOUNT", pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            request.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Sell order sent once for page 4254 after confirmation. Account, account type, fund code,
     * price and volume all come from the selected row, and Direction is fixed to "S".
     */
    private byte[] buildSellOrderParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("WTAccount", pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]);
            request.addParam("WTAccountType", pageInfo.grid[pageInfo.selectedRow + 1][marketIndex]);
            request.addParam("FundCode", pageInfo.grid[pageInfo.selectedRow + 1][fundCodeIndex2]);
            // StockCode is sent only when the row's sortColumnA cell is non-empty and at least 6
            // characters long. For example "600" is left out and "600000" is sent.
            if (!AppUtil.isEmpty(pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]) && pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA].length() >= 6) {
                request.addParam("StockCode", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
            }
            request.addParam("Price", pageInfo.grid[pageInfo.selectedRow + 1][priceIndex]);
            request.addParam("Volume", pageInfo.grid[pageInfo.selectedRow + 1][amountIndex]);
            request.addParam("Direction", "S");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    //资金提现
    private byte[] buildCashOutParams(LinkRequest request) throws Exception {
        // Cash-out request sent once for pages 2139, 2141 and 2142 after confirmation.
        try {
            request.startRequest();
            // It reads the first data row, not the selected one, which matches showCollectConfirm,
            // whose dialog also shows row 1.
            String txt = pageInfo.grid[1][accountIndex];
            String coinType = pageInfo.grid[1][currencyCodeIndex];
            String pass = "";
            // CASHCHECK is always sent empty. Under the 2013 protocol each field is its own
            // parameter; otherwise all three are packed into one CRLF HsString value.
            if (AppConfig.bProtocol2013) {
                request.addParam("OUTFUNDACCOUNT", txt);
                // With protocolType 2 the money type is left out of the 2013-protocol form; the
                // older form always includes it.
                if (AppConfig.config.protocolType != 2) {
                    request.addParam("MONEYTYPE", coinType);
                }
                request.addParam("CASHCHECK", pass);
            } else {
                request.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + txt + "\r\nMONEYTYPE=" + coinType + "\r\nCASHCHECK=" + pass + "\r\n");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * First query for pages 2139 and 2142. It has fixed paging of 0 and 100, with blank money type
     * and direction in either protocol form.
     */
    private byte[] buildFirstPageMoneyTypeParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
            if (AppConfig.bProtocol2013) {
                request.addParam("MONEYTYPE", "");
                request.addParam("Direction", "");
            } else {
                request.addParam("HsString", "\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Query for pages 2106, 3517 to 3519, 3522 and 3523. The start position follows paging, but
     * MaxCount is fixed at 100 rather than pageRowCount.
     */
    private byte[] buildPagedStartPosParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", ""+pageInfo.startPos);
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Follow-up for page 4270 after confirmation. It sends the selected row's entrust date and
     * contact cell; the contact cell goes out under the key "ContactIndex".
     */
    private byte[] buildEntrustDateParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("EntrustDate", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
            request.addParam("ContactIndex", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));

        }
        return null;
    }

    /**
     * Follow-up for the many list pages that share the batch-info branch in setData (2105, 2108,
     * 2515 and others) when initialized. The selected row becomes one "market,account,contact;"
     * record.
     */
    private byte[] buildBatchInfoParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);
            String batchInfo = "";
            // Without a usable market column the market part is left empty. The record then starts
            // with a comma, for example ",A123,77;"; with market "1" it is "1,A123,77;".
            if (marketIndex < 0
                    || marketIndex >= pageInfo.grid[pageInfo.selectedRow + 1].length) {
                batchInfo += "," + pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]
                        + "," + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex] + ";";
            } else {
                batchInfo += pageInfo.grid[pageInfo.selectedRow + 1][marketIndex] + ","
                        + pageInfo.grid[pageInfo.selectedRow + 1][accountIndex] + ","
                        + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex] + ";";
            }

            // The 2013 protocol sends the record as CommBatchEntrustInfo. Otherwise it goes under
            // the key "Hsstring", spelled with a lowercase s.
            if (AppConfig.bProtocol2013) {
                request.addParam("CommBatchEntrustInfo", batchInfo);
            } else {
                request.addParam("Hsstring", batchInfo);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Adds paging and the selected row's contact cell as ORDER_ID, then passes the same request on
     * to buildFundParams.
     */
    private byte[] buildOrderIdParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + pageInfo.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);

            request.addParam("ORDER_ID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
            buildFundParams(request);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Follow-up for page 4694 after confirmation. It sends only the selected row's contact id.
     */
    private byte[] buildContactParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * selectedStockCode and fundName hold the selected row's code and name as picked by
     * pickSelectedValues. extraInfo is a page-specific filter sent as FUNDCODE or YXMMLB. priority
     * is the value typed into dialog 929 and sent as PRIOR.
     */
    public String selectedStockCode = ""
        ,fundName = ""
        ,extraInfo =""
        ,priority = "";
    public int fundCodeIndex = -1
        ,accountIndex = -1 //委托（成交）帐号、持仓帐号、资金帐号索引
        ,accountTypeIndex = -1
        ,contactIndex = -1
        ,blockIndex = -1
        ,bankNameIndex = -1
        ,currencyCodeIndex = -1
        ,currentSet = -1
        ,categoryIndex = -1
        ,entrustIndex = -1
        ,dateIndex = -1
        ,amountIndex = -1
        ,marketIndex = -1
        ,fundCodeIndex2 = -1
        ,fundNameIndex = -1
        ,stateIndex = -1
        ,costIndex = -1
        ,compNameIndex = -1
        ,balanceIndex = -1
        ,priceIndex = -1
        ,interPriceIndex = -1
        ,fundCompanyCodeIndex = -1
        ,sendSnIndex = -1
        ,serialNoIndex = -1
        ,productTypeIndex = -1
        ,entrustTypeIndex=-1
        ,exchangeTypeIndex=-1
        ,kgzqindex=-1
        ,kgrqindex=-1 //可购日期
        ,begindateindex=-1 //开始日期
        ,enddateindex=-1 //截至日期
        ,tzytindex=-1
        ,tzjeindex=-1 //投资金额
        ,jjkyIndex=-1
        ,offsetIndex = -1
        ,exchangeIndex = -1
        ;

    public int modeFlag = 0;

    public int contractNoIndex = -1
        ,seatNoIndex = -1
        ,stockNameIndex = -1
        ,fundCompanyNameIndex = -1
        ,profitIndex = -1
        ,availableIndex = -1
        ;

    public int fundAccountIndex = -1
        ,userCodeIndex = -1
        ,branchIndex = -1
        ;

    /**
     * Set to true when page 2603 builds its request in createReq.
     */
    boolean holdFlag;
    /**
     * Read by isRevocable for brokers 1600 and 1602 on pages 2107 and 4009. The constructor sets
     * it from PARAM_TRADETABLETWICECLICK.
     */
    private boolean doubleClickCancel = true;

    public CancelEntrustPage(Activity activity,View view,int pageType,Rect2 r)
    {
        super(activity, view, pageType,r);

        // -1 means no row is selected, which the confirmation methods test before reading
        // selectedRow + 1.
        pageInfo.selectedRow = -1;

        // 增加双击事件的通用控制
        String twiceClick = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", true);
        // An empty PARAM_TRADETABLETWICECLICK keeps doubleClickCancel true. Otherwise only the value
        // "0" keeps it true, and any other value turns it off.
        if (false == AppUtil.isEmpty(twiceClick))
            doubleClickCancel = twiceClick.equals("0") ? true : false;

        // setTitle runs before the page switch below, and before the five-argument constructor
        // assigns pageLayout.
        setTitle();
        // Page 3004 takes its stock code and board type from shared parameters. A type of "all"
        // becomes an empty filter, which addYxmmlbParams later sends as YXMMLB. Page 5014 takes
        // only the stock code.
        switch (pageType)
        {
            case 3004:
                selectedStockCode = AppUtil.getParam("PARAM_STOCKCODE",true);
                extraInfo = AppUtil.getParam("PARAM_SANBAN_TYPE", true);
                if (extraInfo.equals("all"))
                    extraInfo = "";
                break;
            case 5014:
                selectedStockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
        }
    }
    /**
     * Delegates to the four-argument constructor, so title setup and the page-specific parameters
     * run before pageLayout is set.
     */
    public CancelEntrustPage(Activity activity,View view,PageLayout pl,int pageType,Rect2 r)
    {
        this(activity,view,pageType,r);
        this.pageLayout = pl;
    }

    //设置周期类型请求参数
    private byte[] setupCycleRequest(LinkRequest q) throws Exception {
        // Used by pages 13450 and 13451, and by page 13452 when not initialized. Like the other
        // builders it returns null; bb is never assigned.
        byte[] bb = null;

        try {
            q.startRequest();
            q.addParam("StartPos", ""+pageInfo.startPos);
            q.addParam("MaxCount", pageRowCount+"");
            // Only page 13450 sends CycleType "1". Pages 13451 and 13452 both send "2".
            if (pageInfo.pageType == 13450)
                q.addParam("CycleType","1");
            else
                q.addParam("CycleType","2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
    }

    //设置操作类型请求参数
    private byte[] setupOperationRequest(LinkRequest q) throws Exception {
        // Used by pages 4622 to 4625.
        byte[] bb = null;

        try {
            q.startRequest();
            q.addParam("StartPos", ""+pageInfo.startPos);
            q.addParam("MaxCount", pageRowCount+"");
            // Only pages 4623 and 4624 get an OPERATION value, "0" and "1". Pages 4622 and 4625
            // send paging alone.
            if (pageInfo.pageType == 4623)
                    q.addParam("OPERATION","0");
            else if (pageInfo.pageType == 4624)
                    q.addParam("OPERATION","1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
    }

    //设置请求融通证券查询
     private byte[] setupStockQueryRequest(LinkRequest q) throws Exception {
         // Used by page 4090, and sent once by pages 2654 and 2656 after confirmation at most
         // brokers. The stock code, direction and term come from the PARAM_ZRT settings, the first
         // of which openLinkPage writes.
         byte[] bb = null;

        try {
            q.startRequest();
            // RefMode is fixed at "1" for every caller.
            q.addParam("StockCode", AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
            q.addParam("direction", AppUtil.getParam("PARAM_ZRT_YEWUSETTING", false));
            q.addParam("TermCode", AppUtil.getParam("PARAM_ZRT_QIXIANSETTING", false));
            q.addParam("StartPos", ""+pageInfo.startPos);
            q.addParam("MaxCount", pageRowCount+"");
            q.addParam("RefMode", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
     }




/**
 * Reply 194. It loads the grid and three column indexes only when the Grid string is non-empty.
 * Otherwise the previous grid and indexes stay and the method returns false, a value that getData
 * ignores.
 */
private boolean loadZjGridIndexes(LinkRequest q)throws Exception
{
     boolean isOk =false;

    q.responseData.getString("MaxCount");
    String s1 = q.responseData.getString("Grid");
    if(AppUtil.isEmpty(s1))
            ;
    else
        {
                // The newline count is passed to splitRecords just as in the other grid parsers.
                int iColCount = LinkRequest.countChar(s1,'\n');
            pageInfo.grid = LinkRequest.splitRecords(s1,iColCount);
            dateIndex = q.responseData.getInt("DateIndex",-1);
                serialNoIndex = q.responseData.getInt("SerialNoIndex",-1);
                accountIndex = q.responseData.getInt("ZJAccountIndex",-1);
             isOk = true;
            }

    return isOk;
}

/**
 * Reply 44332. It replaces the grid only when Grid is non-empty and returns whether it did; the
 * index lookups are read and not stored.
 */
private boolean loadPriceGridIndexes(LinkRequest q) throws Exception
{
            boolean isOk =false;
        String s1 = q.responseData.getString("Grid");
    if(AppUtil.isEmpty(s1))
            ;
    else
    {
        int iColCount = LinkRequest.countChar(s1,'\n');
            pageInfo.grid = LinkRequest.splitRecords(s1,iColCount);
            q.responseData.getInt("StockCodeIndex",-1);
            q.responseData.getInt("DateIndex",-1);
            q.responseData.getInt("PriceIndex",-1);
            isOk = true;
        }
    return isOk;
}


/**
 * Replies 664 and 665. loadGridData then assigns fundCodeIndex2 again from JJDMIndex or
 * FundCodeIndex, so the value that remains is the one it finds.
 */
private boolean loadJjdmIndex(LinkRequest req)throws Exception
{
    fundCodeIndex2 = req.responseData.getInt("jjdmindex",-1);
    return loadGridData(req);
}

/**
 * Replies 355, 530 and 539. It tries fundcodeindex and then jjdmindex for the fund code column,
 * and reads currentSet and jjkyIndex, before loadGridData assigns fundCodeIndex2 once more from
 * its own keys.
 */
private boolean loadFundCodeIndexes(LinkRequest req)throws Exception
{
    fundCodeIndex2 = req.responseData.getInt("fundcodeindex",-1);
    if(fundCodeIndex2<=-1)
    {
        fundCodeIndex2=req.responseData.getInt("jjdmindex",-1);
    }
    currentSet = req.responseData.getInt("CurrentSet",-1);
    jjkyIndex = req.responseData.getInt("JJKYIndex",-1);
    return loadGridData(req);
}

/**
 * Replies 353 and 354. It locates company, fund, date and serial columns for the fund pages and
 * then loads the grid.
 */
private boolean loadFundCompanyIndexes(LinkRequest req)throws Exception
{
    fundCompanyNameIndex = req.responseData.getInt("JJGSMC",-1);
    fundCompanyCodeIndex = req.responseData.getInt("JJGSDM",-1);
    // Falls back to the JJGSDMINDEX key only when JJGSDM is exactly -1.
    if(fundCompanyCodeIndex==-1)
        fundCompanyCodeIndex = req.responseData.getInt("JJGSDMINDEX",-1);
    sortColumnA = req.responseData.getInt("JJDMIndex",-1);
    stockNameIndex = req.responseData.getInt("JJMCIndex",-1);
    dateIndex=req.responseData.getInt("InitDateIndex",-1);
    contactIndex=req.responseData.getInt("SerialNoIndex",-1);
    return loadGridData(req);
}

/**
 * 载入股票Index
 */
private boolean loadStockYkIndexes(LinkRequest req)throws Exception
{
    // Replies 117 and 5017. clearState reads these keys back from indexInfo for pages 2000 to 2499
    // and 3000 to 3499, where ykindex becomes highlightCol.
    sortColumnA = req.responseData.getInt("StockIndex",-1);
    accountIndex = req.responseData.getInt("AccountIndex",-1);
    profitIndex = req.responseData.getInt("ykindex",-1);
    stockNameIndex = req.responseData.getInt("StockNameIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("stockindex=").append(sortColumnA).append("\r\n")
            .append("accountindex=").append(accountIndex).append("\r\n")
            .append("ykindex=").append(profitIndex).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * Replies 135, 136 and 652. clearState reads the jjdmindex key back into sortColumnA for pages
 * 2500 to 2999.
 */
private boolean loadStockIndexFromJjdm(LinkRequest req)throws Exception
{
    sortColumnA = req.responseData.getInt("jjdmindex",-1);
    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjdmindex=").append(sortColumnA).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * Writes the three bank-column keys that clearState reads back for pages 2139 and 2142.
 */
private boolean loadBankAccountIndexes(LinkRequest req)throws Exception
{
    accountIndex = req.responseData.getInt("fundaccountindex",-1);
    bankNameIndex = req.responseData.getInt("banknameindex",-1);
    currencyCodeIndex = req.responseData.getInt("currencycodeindex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("fundaccountindex=").append(accountIndex).append("\r\n")
            .append("banknameindex=").append(bankNameIndex).append("\r\n")
            .append("currencycodeindex=").append(currencyCodeIndex).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * 载入基金公司代码和名称的索引
 */
private boolean loadFundCompanyCodeName(LinkRequest req)throws Exception
{
    // Reply 154. The lowercase jjgsdm and jjgsmc keys fill the company code and name columns and
    // are recorded in indexInfo.
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);
    fundCompanyNameIndex = req.responseData.getInt("jjgsmc",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("jjgsmc=").append(fundCompanyNameIndex).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * Reply 616, the page 2603 list. It records the company code column and the fund code column,
 * which becomes sortColumnA.
 */
private boolean loadFundCompanyAndCode(LinkRequest req)throws Exception
{
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);
    sortColumnA = req.responseData.getInt("jjdmindex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("jjdmindex=").append(sortColumnA).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}
/**
 * Reply 553, page 2607 before confirmation. Unlike the other loaders it loads the grid first and
 * reads the indexes afterwards, then returns the grid result.
 */
private boolean loadShouyingIndexes(LinkRequest req)throws Exception
{
    boolean b = loadGridData(req);
    sendSnIndex = req.responseData.getInt("SendSnIndex",-1);
    serialNoIndex = req.responseData.getInt("SnoIndex",-1);
    sortColumnA = req.responseData.getInt("FundCodeIndex",-1);
    dateIndex = req.responseData.getInt("OrderDateIndex",-1);
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);

    kgzqindex= req.responseData.getInt("kgzqindex",-1);
    kgrqindex= req.responseData.getInt("kgrqindex",-1);
    begindateindex= req.responseData.getInt("begindateindex",-1);
    enddateindex= req.responseData.getInt("enddateindex",-1);
    tzytindex= req.responseData.getInt("tzytindex",-1);
    tzjeindex= req.responseData.getInt("tzjeindex",-1);
    productTypeIndex = req.responseData.getInt("producttypeindex",-1);

    // When FundCodeIndex is absent, the lowercase jjdmindex key is tried for the fund column.
    if (sortColumnA<0)
        sortColumnA = req.responseData.getInt("jjdmindex",-1);
    // indexInfo gets only the company and date-type keys, while the fuller list including send
    // serial, serial, stock and date columns is published as PARAM_TRADE_FUND_SHUOYING for other
    // pages.
    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("kgzqindex=").append(kgzqindex).append("\r\n")
            .append("kgrqindex=").append(kgrqindex).append("\r\n")
            .append("begindateindex=").append(begindateindex).append("\r\n")
            .append("enddateindex=").append(enddateindex).append("\r\n")
            .append("tzytindex=").append(tzytindex).append("\r\n")
            .append("tzjeindex=").append(tzjeindex).append("\r\n")
            ;
    pageInfo.indexInfo=sb.toString();
    StringBuilder sb2 = new StringBuilder();
    sb2.append("\r\n").append("sendsnindex=").append(sendSnIndex).append("\r\n")
            .append("snoindex=").append(serialNoIndex).append("\r\n")
            .append("stockindex=").append(sortColumnA).append("\r\n")
            .append("dateindex=").append(dateIndex).append("\r\n")
            .append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("kgzqindex=").append(kgzqindex).append("\r\n")
            .append("kgrqindex=").append(kgrqindex).append("\r\n")
            .append("begindateindex=").append(begindateindex).append("\r\n")
            .append("enddateindex=").append(enddateindex).append("\r\n")
            .append("tzytindex=").append(tzytindex).append("\r\n")
            .append("tzjeindex=").append(tzjeindex).append("\r\n")
            .append("producttypeindex=").append(productTypeIndex).append("\r\n")
            ;
    AppUtil.setParam("PARAM_TRADE_FUND_SHUOYING", sb2.toString());

    return b;
}
/**
 * Reply 536. It stores the contact column and records it under the contactindex key that the
 * confirmation methods read back.
 */
private boolean loadContactIndex(LinkRequest req)throws Exception
{
    contactIndex = req.responseData.getInt("ContactIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("contactindex=").append(contactIndex).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}


/**
 * Replies 668 and 5019. It stores contact and date columns; the date key is written as "DateIndex"
 * in indexInfo.
 */
private boolean loadContactDateIndexes(LinkRequest req)throws Exception
{
    contactIndex = req.responseData.getInt("ContactIndex",-1);
    dateIndex = req.responseData.getInt("DateIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("DateIndex=").append(dateIndex).append("\r\n")
            .append("contactindex=").append(contactIndex).append("\r\n");
    pageInfo.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * Shared loader for many query replies. It locates the stock, account, contact, revoke, date and
 * market columns, then adds page-group specific indexes and the indexInfo text before loading the
 * grid.
 */
private boolean loadCommonIndexes(LinkRequest req)throws Exception
{
    hiddenSegmentIndex = req.responseData.getInt("HideSegmentIndex", -1);//隐藏段索引号
    sortColumnA = req.responseData.getInt("StockIndex", -1);

    // At broker 1100 on page 2533 the fund code column replaces the StockIndex value.
    if(AppConfig.config.brokerId==1100&&pageInfo.pageType==2533)
        sortColumnA = req.responseData.getInt("JJDMIndex", -1);

    // When StockIndex is absent the code column is searched in order: JJDMIndex, then
    // stockcodeindex.
    if (sortColumnA == -1 ) {
        if(sortColumnA == -1)
        {
            sortColumnA = req.responseData.getInt("JJDMIndex", -1);
        }
        if(sortColumnA == -1)
        {
            sortColumnA = req.responseData.getInt("stockcodeindex", -1);
        }
    }
    // For reply 356, pages 4124 and 4126 before confirmation, accountIndex is not read and keeps
    // whatever an earlier reply left.
    if (req.action != 356) {
        if(sortColumnA == -1)
        {
            sortColumnA = req.responseData.getInt("JJDMIndex", -1);
        }
        if(sortColumnA == -1)
        {
            sortColumnA = req.responseData.getInt("stockcodeindex", -1);
        }
        accountIndex = req.responseData.getInt("AccountIndex", -1);
    }
    contactIndex = req.responseData.getInt("ContactIndex", -1);
    revokeColumn = req.responseData.getInt("DrawIndex", -1);
    dateIndex = req.responseData.getInt("DateIndex", -1);
    marketIndex = req.responseData.getInt("marketindex", -1);
    // The market column falls back to wtaccounttypeindex when marketindex is absent.
    if (marketIndex < 0)
        marketIndex = req.responseData.getInt("wtaccounttypeindex",-1);

    StringBuilder sb = new StringBuilder();
    // Pages 2000 to 2499 publish the stock, account, contact, revoke and market columns in
    // indexInfo, and the name, price, direction and amount columns in extraIndexInfo.
    if (pageInfo.pageType >= 2000 && pageInfo.pageType < 2500) {
        sb.append("\r\n").append("stockindex=").append(sortColumnA).append("\r\n")
                .append("accountindex=").append(accountIndex).append("\r\n")
                .append("contactindex=").append(contactIndex).append("\r\n")
                .append("drawindex=").append(revokeColumn).append("\r\n")
                .append("accountTypeIndex=").append(marketIndex).append("\r\n");
        pageInfo.indexInfo = sb.toString();

        sb = new StringBuilder();
        sb.append("\r\n").append("stocknameindex=").append(req.responseData.getInt("stocknameindex", -1)).append("\r\n")
                .append("priceindex=").append(req.responseData.getInt("priceindex", -1)).append("\r\n")
                .append("buydirectionindex=").append(req.responseData.getInt("buydirectionindex", -1)).append("\r\n")
                .append("amountindex=").append(req.responseData.getInt("amountindex", -1));
        pageInfo.extraIndexInfo = sb.toString();
    } else if ( (pageInfo.pageType >= 2500 && pageInfo.pageType < 3000) || AppUtil.isFundPage(pageInfo.pageType)
            || (pageInfo.pageType>=4354 && pageInfo.pageType<4371)
            || (pageInfo.pageType>=4611 && pageInfo.pageType<4630) ) {

        // For the fund page groups each field is filled only while it is still -1, so a column
        // found by an earlier reply is kept. Every value is appended as a "key=value" line whether
        // or not it was found.
        pageInfo.indexInfo ="";
        if(sortColumnA == -1)
            sortColumnA = req.responseData.getInt("jjdmindex",-1);
        pageInfo.indexInfo +="\r\n"+"jjdmindex="+sortColumnA+"\r\n";
        if(stockNameIndex==-1)
            stockNameIndex =req.responseData.getInt("jjmcindex",-1) ;
        pageInfo.indexInfo +="\r\n"+"jjmcindex="+stockNameIndex+"\r\n";
        if(fundCompanyCodeIndex==-1)
            fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1) ;
        pageInfo.indexInfo +="\r\n"+"jjgsdm="+fundCompanyCodeIndex+"\r\n";
        if(fundCompanyNameIndex==-1)
            fundCompanyNameIndex = req.responseData.getInt("jjgsmc",-1) ;
        pageInfo.indexInfo +="\r\n"+"jjgsmc="+fundCompanyNameIndex+"\r\n";
        if(accountIndex==-1)
            accountIndex = req.responseData.getInt("jjaccountindex",-1);
        pageInfo.indexInfo +="\r\n"+"jjaccountindex="+accountIndex+"\r\n";

        if(contactIndex==-1)
            contactIndex = req.responseData.getInt("contactindex",-1);
        pageInfo.indexInfo +="\r\n"+"contactindex="+contactIndex+"\r\n";

        if(revokeColumn==-1)
            revokeColumn = req.responseData.getInt("drawindex",-1);
        pageInfo.indexInfo +="\r\n"+"drawindex="+revokeColumn+"\r\n";

        if(dateIndex==-1)
            dateIndex = req.responseData.getInt("dateindex",-1);
        pageInfo.indexInfo +="\r\n"+"dateindex="+dateIndex+"\r\n";

        if(amountIndex==-1)
            amountIndex= req.responseData.getInt("amountindex",-1);
        pageInfo.indexInfo +="\r\n"+"amountindex="+amountIndex+"\r\n";

        if(currentSet==-1)
            currentSet= req.responseData.getInt("currentset",-1);
        pageInfo.indexInfo +="\r\n"+"currentset="+currentSet+"\r\n";

        if(jjkyIndex==-1)
            jjkyIndex= req.responseData.getInt("jjkyindex",-1);
        pageInfo.indexInfo +="\r\n"+"jjkyindex="+jjkyIndex+"\r\n";

        if(priceIndex==-1)
            priceIndex = req.responseData.getInt("PriceIndex",-1);

        pageInfo.indexInfo +="\r\n"+"priceindex="+priceIndex+"\r\n";

        // At brokers 1600 and 1602, pages 2654 and 2656 take MarketIndex unconditionally,
        // replacing the marketindex value found above.
        if ((pageInfo.pageType == 2656 || pageInfo.pageType == 2654)&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602))
        {
            marketIndex = req.responseData.getInt("MarketIndex",-1);
            pageInfo.indexInfo  += "\r\n"+"accountTypeIndex="+marketIndex+"\r\n";
        }

        // Elsewhere MarketIndex is only a fallback when neither marketindex nor wtaccounttypeindex
        // was present.
        if(marketIndex==-1)
            marketIndex = req.responseData.getInt("MarketIndex",-1);

    } else if (pageInfo.pageType > 3000 && pageInfo.pageType < 3500) {
        // Pages 3001 to 3499 try jjaccountindex and then AccountIndex when the account column is
        // still unknown. Page 3000 itself falls into none of these groups.
        if(accountIndex==-1){
            accountIndex = req.responseData.getInt("jjaccountindex",-1);
            if(accountIndex == -1)
                accountIndex = req.responseData.getInt("AccountIndex",-1);
        }

        // stockNameIndex is overwritten here, unlike the fields around it, which keep earlier
        // values.
        stockNameIndex =req.responseData.getInt("stocknameIndex",-1) ;

        if(amountIndex==-1)
            amountIndex= req.responseData.getInt("amountindex",-1);

        // 合同号、席位号索引
        if (contractNoIndex==-1)
            contractNoIndex = req.responseData.getInt("contractnoindex",-1);
        if (seatNoIndex==-1)
            seatNoIndex = req.responseData.getInt("seatnoindex",-1);
    }

    // loadGridData also reassigns fundCodeIndex2 and replaces the grid when Grid is non-empty.
    return loadGridData(req);
}

/**
 * Reply 611, sent by requestCancelList after saveCombinationAndRefresh has stored
 * "code,available;" pairs. It caps each fund's available amount at the saved value and stores the
 * capped pairs back.
 */
private boolean updateCombinationData(LinkRequest req)throws Exception
{
    fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
    rowOffset = req.responseData.getInt("KYIndex", -1);
    tempState = req.responseData.getInt("ExKeyIndex", -1);

    req.responseData.getString("MaxCount");
    String s3 = req.responseData.getString("Grid");
    // A reply without a grid, or with fewer than two line breaks, leaves both pageInfo.grid and
    // the saved combination data unchanged.
    if (s3 == null)
        return true;

    int iColCount = LinkRequest.countChar(s3, '\n');
    if (iColCount < 2)
        return true;
    pageInfo.grid = LinkRequest.splitRecords(s3, iColCount);

    int liveBaseFund = 0;

    // Saved data has the form "code,amount;code,amount;". When it is empty nothing is rewritten
    // and the parameter stays empty.
    String fundLists = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
    String mergefundLists = "";
    if (null == pageInfo.grid || pageInfo.grid.length<=1 || AppUtil.isEmpty(fundLists))
        ;
    else
    {
        // 同一基金取保存值与可用余额中的较小者
        for (liveBaseFund=1; liveBaseFund<pageInfo.grid.length; ++liveBaseFund)
        {
            // indexOf finds the first occurrence of the code text anywhere in the saved string;
            // start is -1 when the code is not there, and that row is skipped.
            int start = fundLists.indexOf(pageInfo.grid[liveBaseFund][fundCodeIndex]);
            // index points just past the code. The substring below starts one character later to
            // skip the comma, and ends at the next ';'.
            int index = start+pageInfo.grid[liveBaseFund][fundCodeIndex].length();
            int lastIndex = fundLists.indexOf(";", index);
            float liveKy = 0.0f; // 保存的金额
            float liveBaseKy = 0; // 可用余额

            try {
                if (start>=0)
                {
                    // Example: saved "000001,500;" with the row's available cell "300" gives
                    // liveKy 500 and liveBaseKy 300.
                    liveKy = Float.valueOf(fundLists.substring(index+1,lastIndex));
                    liveBaseKy = Float.valueOf(pageInfo.grid[liveBaseFund][rowOffset]);

                    // A zero on either side skips the row, so that fund is left out of the
                    // rewritten list.
                    if (liveKy==0 || liveBaseKy==0)
                        continue;
                    // The smaller value is written back as a float string, so the example stores
                    // "300.0" in the grid.
                    pageInfo.grid[liveBaseFund][rowOffset] = ""+(liveKy>liveBaseKy?liveBaseKy:liveKy);

                    // The example appends "000001,300.0;". A number that fails to parse throws,
                    // and the empty catch skips just that row.
                    mergefundLists = mergefundLists + pageInfo.grid[liveBaseFund][fundCodeIndex]+","+pageInfo.grid[liveBaseFund][rowOffset]+";";
                }
            }
            catch (Exception e)
            {

            }
        }
        // Only the capped pairs are kept; rows that were skipped drop out of
        // PARAM_YIJIAN_ZHUHESHUJU.
        AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", mergefundLists);
    }


    return true;
}

/**
 * Reply 624, page 2613. It copies the grid into a table two columns wider and fills the new
 * columns with the weight and amount pairs saved in PARAM_YIJIAN_QUANZHONGJINE.
 */
private boolean loadWeightGrid(LinkRequest req)throws Exception
{
    fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);

    req.responseData.getString("MaxCount");
    String s3 = req.responseData.getString("Grid");
    if (s3 != null)
    {
        int iColCount = LinkRequest.countChar(s3, '\n');

        String[][] s3Array =  LinkRequest.splitRecords(s3, iColCount);

        // A grid whose header has fewer than two columns is treated as no grid.
        if (s3Array != null && s3Array.length > 0 && s3Array[0].length < 2)
            s3Array = null;

        String xspz = AppUtil.getParam("PARAM_YIJIAN_QUANZHONGJINE", false);
        // The saved text holds one "weight,amount" pair per data row, separated by ';'. Data row i
        // uses pair i-1, so "0.5,1000;0.5,2000" gives row 1 the values 0.5 and 1000.
        String[] array2 = AppUtil.split(xspz, ';');

        // With no data rows the grid is stored without the extra columns.
        if (null==s3Array || s3Array.length<=1 )
            pageInfo.grid = s3Array;
        else
        {
            int iColCount2 = 2;
            // The header labels for the two new columns are set before the copy, and the copy loop
            // only writes the original column range, so they are kept. Row 0 is also copied,
            // giving the full header.
            String[][] array21 = new String[s3Array.length][s3Array[0].length + iColCount2];

            // 添加表头
            array21[0][array21[0].length-2] = "基金权重";
            array21[0][array21[0].length-1] = "基金金额";

            // 赋值
            for(int i=0; i<s3Array.length; ++i)
            {
                for(int j=0; j<s3Array[0].length; ++j)
                {
                    array21[i][j] = s3Array[i][j];
                }

                // 每行最后两个插入权重、金额
                if (i==0);//表头
                else
                {
                    String[] split1 = AppUtil.split(array2[i-1], ',');

                    array21[i][array21[i].length-2] = split1[0];
                    array21[i][array21[i].length-1] = split1[1];
                }
            }
            pageInfo.grid = array21;
        }

        // The header is enabled unless PARAM_YIJIAN_XIANSHI is "1120", the same value that makes
        // setTitle name page 2613 differently.
        if (!AppUtil.getParam("PARAM_YIJIAN_XIANSHI", true).equals("1120"))
            hasHeader = true;
    }

    return true;
}

/**
 * Replies 622 and 623, the combination requests sent by requestCancelByType. It reports the
 * reply's error text, or lists every returned row whose contact column holds "-1", and does not
 * store the grid.
 */
private boolean checkContactErrors(LinkRequest req)throws Exception
{
    req.responseData.getInt("JJDMIndex", -1);
    int contactColumn = req.responseData.getInt("ContactIndex", -1);
    req.responseData.getString("MaxCount");
    String s3 = req.responseData.getString("Grid");
    // A reply without a grid shows dialog 937 only when there is error text; otherwise nothing is
    // shown.
    if (null==s3)
    {
        if (!AppUtil.isEmpty(req.errorMessage)) {
            startDialog(937, "", req.errorMessage,
                    1);
        }
    }
    else
    {
        int iColCount = LinkRequest.countChar(s3, '\n');

        String[][] s3Array =  LinkRequest.splitRecords(s3, iColCount);
        // A one-column grid is treated the same way as no grid.
        if (s3Array != null && s3Array.length > 0 && s3Array[0].length < 2)
        {
            if (!AppUtil.isEmpty(req.errorMessage)) {
                startDialog(937, "", req.errorMessage,
                        1);
            }
        }
        else if (s3Array.length>1)
        {
            String xspz = "";
            for(int i=1; i<s3Array.length; ++i)
            {
                for(int j=0; j<s3Array[0].length; ++j)
                {
                    // The "-1" test uses the row's contact column and does not depend on j. Each
                    // flagged row therefore contributes one "header：value" line for every column,
                    // so a flagged row in a three-column grid adds three lines.
                    if (s3Array[i][contactColumn].equals("-1"))
                    {
                        xspz+=s3Array[0][j]+"：";
                        xspz+=s3Array[i][j]+"\r\n";
                    }
                }
            }
            if (!AppUtil.isEmpty(xspz))
            {
                // Dialog 941 needs no follow-up, since DealDialogAction ignores that code.
                startDialog(941, "", xspz,
                        1);
            }
        }
    }

    return true;
}

/**
 * Reply 625, page 2614. After an error it shows dialog 937. Otherwise it saves each fund's code
 * and available amount and then sends request 611, whose reply updateCombinationData caps against
 * these saved amounts.
 */
private boolean saveCombinationAndRefresh(LinkRequest req)throws Exception
{
    if (!AppUtil.isEmpty(req.errorMessage)) {
        startDialog(937, "", req.errorMessage,
                1);
    }
    else
    {
        fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
        availableIndex = req.responseData.getInt("KYIndex", -1);

        req.responseData.getString("MaxCount");
        String s3 = req.responseData.getString("Grid");

        int iColCount = LinkRequest.countChar(s3, '\n');
        String[][] s3Array =  LinkRequest.splitRecords(s3, iColCount);

        // Fewer than two records clears the grid and skips the follow-up request.
        if (s3Array.length<2)
            pageInfo.grid = null;
        else
        {
            // 保存基金代码与可用余额
            if (null!=s3Array && s3Array.length>1)
            {
                String fundlist = "";
                for (int i=1; i<s3Array.length; ++i)
                {
                    // Builds "code,available;" for every data row. For example codes 000001 and
                    // 000002 with amounts 500 and 800 give "000001,500;000002,800;".
                    fundlist = fundlist + s3Array[i][fundCodeIndex] + ","+s3Array[i][availableIndex] + ";";

                }

                AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", fundlist);
            }
            // The header is enabled before requestCancelList so the next reply's grid is shown
            // with its header row.
            hasHeader = true;
            requestCancelList();
        }
    }

    return true;
    }

    // Request builders, reply index lookups and confirmation dialogs for entrust cancellation.
	public int spareIndex = -1;
	public int reserveIndex = -1;
	public int backupIndex = -1;
	public int auxIndex = -1;
	public int optionalIndex = -1;
	public String extraText = "";
	public int extraIndex = -1;
	/**
	 * limitIndex is written into indexInfo by loadCancelIndexes under the key jysindex.
	 */
	public int limitIndex = -1;
	/**
	 * commissionIndex is located by loadSortableHeaders and sent as PARAM_RZRQ_YONGXIANJI for page
	 * 4095. bargainIndex, indexP1, indexP6 and channelIndex are filled by loadIndexIds.
	 */
	public int commissionIndex = -1;
	public int bargainIndex = -1;
	public int indexP1 = -1;
	public int indexP6 = -1;
	public int channelIndex = -1;

	// 撤单请求 Hsstring 构建
	private byte[] buildCancelRequest(LinkRequest linkrequest) throws Exception {
		// Sent once after confirmation by pages 2519, 2522, 4124, 4126, 4155, 4156, 4358, 4362,
		// 4616, 4619 and 13452.
		try {
			linkrequest.startRequest();
			if (AppConfig.bProtocol2013) {
				linkrequest.setParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
				linkrequest.setParam("ENTRUSTDATE", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
				linkrequest.setParam("FUNDCODE", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
				// The account type and account are added only when their columns lie inside the
				// selected row, so a missing market column leaves WTACCOUNTTYPE out instead of
				// failing.
				if (marketIndex >= 0 && marketIndex < pageInfo.grid[pageInfo.selectedRow + 1].length) {
					linkrequest.setParam("WTACCOUNTTYPE", pageInfo.grid[pageInfo.selectedRow + 1][marketIndex]);
				}
				if (accountIndex >= 0 && accountIndex < pageInfo.grid[pageInfo.selectedRow + 1].length) {
					linkrequest.setParam("WTACCOUNT", pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]);
				}
			} else {
				// The older protocol packs everything into one CRLF block with an empty
				// FundAccount line and the company code from sortColumnB.
				linkrequest.setParam("Hsstring",
						"\r\n" + "ContactID=" + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex] + "\r\n" + "FundAccount="
								+ "\r\n" + "ENTRUSTDATE=" + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex] + "\r\n"
								+ "FUNDCODE=" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "\r\n" + "JJDJGSDM="
								+ pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB] + "\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Reached by page 2132, and by page 4018 when transferMode is not 0. Page 4018 takes branch
	 * code, account, type and password from addressLoader; other pages take them from
	 * accountSession.
	 */
	private byte[] buildBankRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("YybCode", pageInfo.pageType == 4018 ? AppConfig.addressLoader.branchCode : AppConfig.accountSession.branchCode);
			linkrequest.setParam("account", pageInfo.pageType == 4018 ? AppConfig.addressLoader.account : AppConfig.accountSession.account);
			linkrequest.setParam("accounttype", pageInfo.pageType == 4018 ? AppConfig.addressLoader.accountType : AppConfig.accountSession.accountType);
			linkrequest.setParam("password", pageInfo.pageType == 4018 ? AppConfig.addressLoader.password : AppConfig.accountSession.password);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
			// Bank choice follows the same rule as buildBankTransferParams: the first bankIds
			// entry for other pages, the first altBankIds entry for page 4018, and "0" when the
			// chosen array is null or empty.
			String bankId = appContext.bankIds != null && appContext.bankIds.length > 0 ? appContext.bankIds[0] : "0";
			linkrequest.setParam("BankIndent", pageInfo.pageType == 4018
					? (appContext.altBankIds != null && appContext.altBankIds.length > 0 ? appContext.altBankIds[0] : "0")
					: bankId);
			linkrequest.setParam("BankPassword", "");
			linkrequest.setParam("FetchPassword", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Reply 7106, sent by page 4095 after a priority change. Only an error text shows dialog 937;
	 * when it is confirmed, DealDialogAction reloads the list.
	 */
	private boolean showReplyMessage(LinkRequest f) throws Exception {
		if (f.errorMessage != null && !f.errorMessage.equals("")) {
			startDialog(937, "", f.errorMessage, 1);
		}
		return true;
	}

	/**
	 * Only the listed action ids re-issue the page request with reloadPending
	 * set. Any other action does nothing here.
	 */
	private void checkAndRequest() {
		// This flag must be cleared first, because createReq sends nothing while it is still true
		// from the last query.
		requestPending = false;
		// The switch is on the page id, not on the dialog code that DealDialogAction received, so
		// any confirmed dialog on a listed page re-sends.
		switch(pageInfo.pageType)
		{
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 2519:
			case 13665:
			case 2522:
			case 2654:
			case 4694:
			case 2606:
			case 2607:
			case 2656:
			case 20051:
			case 20052:
			case 4095:
			case 4010:
			case 4156:
			case 4028:
			case 4050:
			case 4654:
			case 4655:
			case 4124:
			case 17650:
			case 17652:
			case 3001:
			case 3002:
			case 3521:
			case 3522:
			case 3523:
			case 3503:
			case 3509:
			case 3510:
			case 3511:
			case 3512:
			case 4007:
			case 4270:
			case 4085:
			case 4616:	
			case 4358:
			case 4375:
			case 3502:
			case 4254:
			case 2139:
			case 4126:
			case 4155:
			case 4362:
			case 4619:
			case 13452:
				// initialized makes createReq and setData send the confirmed action, not the query
				initialized = true;
				reloadPending = true;
				createReq(false);
				break;
		}
	}

	/**
	 * Reply 7105, page 4095 before confirmation. Once the grid is loaded it builds three sortable
	 * header entries, each holding header text, column index and sort id.
	 */
	private boolean loadSortableHeaders(LinkRequest f) throws Exception {
		contactIndex = f.responseData.getInt("ContactIndex", -1);
		dateIndex = f.responseData.getInt("DateIndex", -1);
		commissionIndex = f.responseData.getInt("PriorIndex", -1);
		parseGridResponse(f);
		// Example: PriorIndex 4, ContactIndex 1 and DateIndex 2 give {grid[0][4], "4", "1"},
		// {grid[0][1], "1", "2"} and {grid[0][2], "2", "3"}. If any index is absent,
		// sortableHeaders is left as it was.
		if (pageInfo.grid != null && contactIndex > -1 && dateIndex > -1 && commissionIndex > -1) {
			sortableHeaders = (new String[][] {
					new String[] { pageInfo.grid[0][commissionIndex], commissionIndex + "", "1" },
					new String[] { pageInfo.grid[0][contactIndex], contactIndex + "", "2" },
					new String[] { pageInfo.grid[0][dateIndex], dateIndex + "", "3" } });
		}
		return true;
	}

	/**
	 * Cancel confirmation used by clearState for pages 2105, 2108, 13665, 2624 and others. Each
	 * check that fails shows dialog 941 and stops; when all pass, dialog 2105 asks for
	 * confirmation, and DealDialogAction then calls checkAndRequest.
	 */
	private void confirmCancel() {
		// A revoke column unknown here is recovered from the drawindex key that loadCancelIndexes
		// and loadCommonIndexes write into indexInfo.
		if (revokeColumn < 0) {
			revokeColumn = IndexParser.getIndex(pageInfo.indexInfo, "drawindex", revokeColumn);
		}
		if (!hasGridData() || pageInfo.selectedRow == -1) {
			startDialog(941, "", "没有可撤委托!", 3);
			return;
		}
		// Any of the three labels blocks the cancel: the text the parsers turn a "0" flag into,
		// "否", or a raw "0".
		if (revokeColumn >= 0
				&& (pageInfo.grid != null
						&& pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("不可撤")
						|| pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("否") || (pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn]
						.equals("0")))) {
			startDialog(941, "", "该委托不可撤!", 1);
			return;
		}
		// Account and contact columns are also recovered from indexInfo when still negative.
		// sortColumnA and marketIndex are not recovered.
		if (accountIndex < 0) {
			accountIndex = IndexParser.getIndex(pageInfo.indexInfo, "accountindex", accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = IndexParser.getIndex(pageInfo.indexInfo, "contactindex", contactIndex);
		}
		// All four columns must be located and inside the selected row. Example: a row of 8 cells
		// with the largest index 7 passes (7 + 1 = 8), while a largest index of 8 shows the
		// parameter error.
		if (accountIndex < 0 || sortColumnA < 0 || marketIndex < 0 || contactIndex < 0
				|| Math.max(accountIndex, Math.max(sortColumnA, Math.max(marketIndex, contactIndex)))
						+ 1 > pageInfo.grid[pageInfo.selectedRow + 1].length) {
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		
		String s = "";
		try {
			s += "是否同意发出该笔撤单?" + "\r\n" ;
		} catch (Exception e) {
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		// Dialog code 2105 is what DealDialogAction answers with checkAndRequest. For page 2105
		// that leads to action 120 with buildBatchInfoParams.
		startDialog(2105, "撤单确认信息", s, 0);

	}

	/**
	 * Shared grid loader for most index loaders. It sets fundCodeIndex2 from JJDMIndex, or
	 * FundCodeIndex when that is -1, then parses the grid using the reply's MaxCount.
	 */
	private boolean loadGridData(LinkRequest f) throws Exception {
		fundCodeIndex2 = f.responseData.getInt("JJDMIndex", -1);
		if (fundCodeIndex2 == -1)
			fundCodeIndex2 = f.responseData.getInt("FundCodeIndex", -1);
		int maxCount = f.responseData.getInt("MaxCount");
		String s = f.responseData.getString("Grid");

		// An empty Grid leaves the previous grid in place, and the method still returns true.
		if (!AppUtil.isEmpty(s)) {
			pageInfo.grid = LinkRequest.parseGrid(s, maxCount);
		}
		return true;
	}

	/**
	 * Account-cancel confirmation for page 2607. It lists each located column as "header：value"
	 * and then shows dialog 2606, whose confirmation makes the page send action 552 with
	 * buildPagedAccountRequest.
	 */
	private void confirmAccountCancel() {
		if (!hasGridData()) {
			startDialog(941, "", "没有可销户委托!", 1);
			return;
		}
		String s = "销户确认信息" + "\r\n";
		try {
			// Each line appears only when its column is known. An index outside the row throws,
			// and the catch shows the parameter-error dialog instead.
			if (fixedColumnIndex >= 0)
				s += pageInfo.grid[0][fixedColumnIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][fixedColumnIndex] + "\r\n";
			if (sortColumnA >= 0)
				s += pageInfo.grid[0][sortColumnA] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "\r\n";
			if (sendSnIndex >= 0)
				s += pageInfo.grid[0][sendSnIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][sendSnIndex] + "\r\n";
			if (serialNoIndex >= 0)
				s += pageInfo.grid[0][serialNoIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][serialNoIndex] + "\r\n";
			if (dateIndex >= 0)
				s += pageInfo.grid[0][dateIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]
						+ "\r\n";
			s += "是否同意发出请求?" + "\r\n";
		} catch (Exception e) {
			startDialog(941, "", "销户参数错误!", 1);
			return;
		}
		startDialog(2606, "销户确认信息", s, 0);
	}

	/**
	 * Reply 5216, page 20050. dateIndex here is the end-date column and interPriceIndex the yield
	 * column, which dispatchAction later copies into shared parameters.
	 */
	private boolean loadFundIndexes(LinkRequest f) throws Exception {
		fundCodeIndex2 = f.responseData.getInt("JJDMIndex", -1);
		fundNameIndex = f.responseData.getInt("JJMCIndex", -1);
		dateIndex = f.responseData.getInt("EndDateIndex", -1);
		interPriceIndex = f.responseData.getInt("YieldIndex", -1);
		priceIndex = f.responseData.getInt("PriceIndex", -1);
		int maxCount = f.responseData.getInt("MaxCount");
		// The grid is loaded only when MaxCount is above 0. Its column count comes from character
		// 13, the carriage return.
		if (maxCount > 0) {
			String indexs = f.responseData.getString("Grid");
			if (indexs != null) {
				int colCount = LinkRequest.getColumnCount(indexs, 13);
				pageInfo.grid = LinkRequest.parseGrid(indexs, colCount);
			} else {
				return true;
			}
		}
		return true;

	}

	/**
	 * Used by pages 3508 and 3510 before confirmation, and by the stockQuery tail of setData. The
	 * action argument receives pageInfo.pageType.
	 */
	private byte[] buildStockRequest(LinkRequest linkrequest, int action) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("StockCode", "");
			// Page 3508 omits the identity type and account filters; every other page sends them
			// blank.
			if (action != 3508) {
				linkrequest.setParam("identity_type", "");
				linkrequest.setParam("WTAccount", "");
			}
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Follow-up for page 4085 after confirmation. It sends the login account and the selected
	 * row's contact id.
	 */
	private byte[] buildContactIdRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex] + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Page 4085 list query. Direction comes from PARAM_ZRT_ZANQIHEYUESETTING, and an empty value
	 * is sent as it is.
	 */
	private byte[] buildBalanceRequest(LinkRequest linkrequest) throws Exception {
		String direct = "";
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			direct = AppUtil.getParam("PARAM_ZRT_ZANQIHEYUESETTING", false);
			linkrequest.setParam("Direction", direct);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Page 4084 query. The stock code comes from PARAM_ZRT_STOCKCODESETTING, the parameter
	 * openLinkPage fills.
	 */
	private byte[] buildStockCodeRequest(LinkRequest linkrequest) throws Exception {
		String stockCode = "";
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			stockCode = AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false);
			linkrequest.setParam("StockCode", stockCode);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Paged query shared by pages 4010 before confirmation, 4008, 4009, 4011, 4013, 4014, 4033,
	 * 4035 to 4038, 4050, 4051 to 4054, 4056, 4087, 4088, 4092, 4096 and 12365.
	 */
	private byte[] buildPagedRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// Action 7113, sent by page 4033 at broker 1300, leaves the account out.
			if (linkrequest.action != 7113) {
				linkrequest.setParam("account", AppConfig.addressLoader.account);
			}
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Page 4007 before confirmation. It is the same paged query with direction fixed at "1".
	 */
	private byte[] buildBuyDirectionRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
			linkrequest.setParam("direction", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Page 4028 before confirmation. It always includes the login account.
	 */
	private byte[] buildPagedRequestWithAccount(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Reply 404, pages 4007 and 4010 before confirmation. It locates the cancel columns, publishes
	 * them in indexInfo and extraIndexInfo, then converts the revoke flags.
	 */
	private boolean loadCancelIndexes(LinkRequest f) throws Exception {
		accountIndex = f.responseData.getInt("AccountIndex", -1);
		contactIndex = f.responseData.getInt("ContactIndex", -1);
		revokeColumn = f.responseData.getInt("DrawIndex", -1);
		accountTypeIndex  = f.responseData.getInt("wtaccounttypeIndex", -1);
		// This CRLF "key=value" text is what confirmCancel later reads back with IndexParser.getIndex. The
		// key names must stay lowercase as written. contactindex appears twice with the same
		// value.
		pageInfo.indexInfo = "\r\n" + "stockindex=" + sortColumnA 
				+ "\r\n" + "accountindex=" + accountIndex 
				+ "\r\n" + "contactindex=" + contactIndex
				+ "\r\n" + "drawindex=" + revokeColumn 
				+ "\r\n" + "contactindex=" + contactIndex
				+ "\r\n" + "jysindex=" + limitIndex
				+ "\r\n" + "wtaccounttypeIndex=" + accountTypeIndex
				+ "\r\n";

		// extraIndexInfo repeats the reply's name, price, direction, amount, exchange and
		// account-type columns without storing them in fields.
		pageInfo.extraIndexInfo = "\r\n" + "stocknameindex=" + f.responseData.getInt("stocknameindex", -1) 
				+ "\r\n" + "priceindex=" + f.responseData.getInt("priceindex", -1) 
				+ "\r\n" + "buydirectionindex=" + f.responseData.getInt("buydirectionindex", -1)
				+ "\r\n" + "amountindex=" + f.responseData.getInt("amountindex", -1) 
				+ "\r\n" + "jysindex=" + f.responseData.getInt("jysindex", -1)
				+ "\r\n" + "wtaccounttypeIndex=" + f.responseData.getInt("wtaccounttypeIndex", -1);
		boolean bRet = parseGridResponse(f);
		// The conversion starts at row 0 and needs a revoke column above 0, like
		// parseCancelableEntrusts.
		if (pageInfo.grid != null && pageInfo.grid[0] != null && revokeColumn > 0 && revokeColumn < pageInfo.grid[0].length) {
			for (int i = 0; i < pageInfo.grid.length; i++) {
				if (pageInfo.grid[i][revokeColumn].equals("0")) {
					pageInfo.grid[i][revokeColumn] = "不可撤";
				}else if(pageInfo.grid[i][revokeColumn].equals("1")) {
					pageInfo.grid[i][revokeColumn] = "可撤";
				}
			}
			
		}
		
		return bRet;
	}

	/**
	 * Replies 191, 352, 522, 635, 650, 661 and 670. It stores the revoke, contact, account, amount
	 * and entrust-type columns and loads the grid; the price and market lookups are read and not
	 * stored.
	 */
	private boolean loadEntrustIndexes(LinkRequest f) throws Exception {
		revokeColumn = f.responseData.getInt("DrawIndex", -1);
		contactIndex = f.responseData.getInt("ContactIndex", -1);
		accountIndex = f.responseData.getInt("AccountIndex", -1);
		f.responseData.getInt("PriceIndex", -1);
		amountIndex = f.responseData.getInt("AmountIndex", -1);
		f.responseData.getInt("MarketIndex", -1);
		entrustTypeIndex = f.responseData.getInt("WTACCOUNTTYPEINDEX", -1);
		return parseGridResponse(f);
	}

	private boolean loadDebitIndexes(LinkRequest f) throws Exception {
		try {
			// Replies for the margin debt queries (402 to 463 and 7113 in getData). Several values
			// go into inherited layout fields, which showRecordDetail later publishes for broker
			// 2100 on page 4053.
			sortColumnA = f.responseData.getInt("stockcodeindex", -1);
			if (sortColumnA < 0) {
				sortColumnA = f.responseData.getInt("stockindex", -1);
			}
			// Stock and amount columns each have a fallback key tried when the first is absent.
			amountIndex = f.responseData.getInt("kyindex", -1);
			if (amountIndex < 0) {
				amountIndex = f.responseData.getInt("debitamountindex", -1);

			}
			serialNoIndex = f.responseData.getInt("SerialNoIndex", -1);// 合同编号
			fixedColumnIndex = f.responseData.getInt("stocknameindex", -1);// 证券名称
			selectedIndex = f.responseData.getInt("backdateindex", -1);// 到期日期
			lastRowIndex = f.responseData.getInt("debitbalanceindex", -1);// 负债余额
			firstFixedCol = f.responseData.getInt("debitinterestindex", -1);// 应计息金额
			headerRowIndex = f.responseData.getInt("debittypeindex", -1);// 负债类别
			lastColIndex = f.responseData.getInt("needreturnbalanceindex", -1);// 需还余额
			exchangeTypeIndex = f.responseData.getInt("exchangetypeindex", -1); // 交易类别
			dateIndex = f.responseData.getInt("initdateindex", -1);
		} catch (Exception e) {
		}
		// A lookup failure is swallowed by the empty catch, and the grid is parsed anyway with
		// whatever indexes were found.
		return parseGridResponse(f);
	}


	/**
	 * Paged query with the login account for pages 4012 and 4059.
	 */
	private byte[] buildAccountPageRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Replies 406, 442 and 462. Each collateral column is filled only while still -1, except
	 * extraColumnC, which is re-read every time from AssureEnbuyBalance and then zjhkindex.
	 */
	private boolean loadAssureIndexes(LinkRequest f) throws Exception {
		if (codeColumn == -1)
			codeColumn = f.responseData.getInt("dbblindex", -1);
		if (nameColumn == -1)
			nameColumn = f.responseData.getInt("dbzcindex", -1);
		if (priceColumn == -1)
			priceColumn = f.responseData.getInt("gsindex", -1);
		if (volumeColumn == -1)
			volumeColumn = f.responseData.getInt("fzzjeindex", -1);
		if (extraColumnA == -1)
			extraColumnA = f.responseData.getInt("fzjeindex", -1);
		if (extraColumnB == -1)
			extraColumnB = f.responseData.getInt("fzlxindex", -1);
		extraColumnC = f.responseData.getInt("AssureEnbuyBalance", -1);
		if (extraColumnC == -1)
			extraColumnC = f.responseData.getInt("zjhkindex", -1);
		if (extraColumnD == -1)
			extraColumnD = f.responseData.getInt("rzrqindex", -1);
		return parseGridResponse(f);
	}

	/**
	 * Follow-up for pages 4007 and 4010 after confirmation, and for page 4028 when the action is
	 * not 431.
	 */
	private byte[] buildBatchEntrustRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// Brokers 1600 and 1602 take the account from the selected row and also send a
			// ",account,contact;\r\n" batch record. Other brokers send the login account.
			if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
				linkrequest.setParam("account", pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]);
			} else {
				linkrequest.setParam("account", AppConfig.addressLoader.account);
			}
			linkrequest.setParam("contactid", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
			if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
				String strcontact = pageInfo.grid[pageInfo.selectedRow + 1][contactIndex];
				linkrequest.setParam("CommBatchEntrustInfo", "," + pageInfo.grid[pageInfo.selectedRow + 1][accountIndex] 
						+ "," + strcontact + ";\r\n");
			}
			// The entrust account pair is sent only when both columns are known. accountTypeIndex
			// is set only by loadCancelIndexes, so it needs a reply 404 first.
			if (accountTypeIndex >= 0 && accountIndex >= 0) {
				linkrequest.setParam("Wtaccount", pageInfo.grid[pageInfo.selectedRow + 1][accountIndex]);
				linkrequest.setParam("Wtaccounttype", pageInfo.grid[pageInfo.selectedRow + 1][accountTypeIndex]);
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	/**
	 * Pages 4061 to 4063. Paging is fixed at 0 and 100, and the session account is sent.
	 */
	private byte[] buildHistoryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("StartPos", "0");
			linkrequest.setParam("MaxCount", "100");
			linkrequest.setParam("Account", AppConfig.accountSession.account);
			// Only action 456 (page 4063) adds the three blank filters.
			if(linkrequest.action == 456){
				linkrequest.setParam("StockCode", "");
				linkrequest.setParam("WTACCOUNT", "");
				linkrequest.setParam("WTACCOUNTTYPE", "");				
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	/**
	 * Reply 20271, page 10422. It stores the id and p1, p2, p3, p6 columns and loads the grid.
	 */
	private void loadIndexIds(LinkRequest f) throws Exception {
		bargainIndex = f.responseData.getInt("index_id", -1);
		indexP6 = f.responseData.getInt("index_p6", -1);
		indexP1 = f.responseData.getInt("index_p1", -1);
		channelIndex = f.responseData.getInt("index_p2", -1);
		exchangeIndex = f.responseData.getInt("index_p3", -1);
		parseGridResponse(f);
	}

	// Takes the selected row's values: the first column given, and the second one or else the
	// part of column 0 after its '.'.
	private void pickSelectedValues(int valueColumn, int altColumn) {
		// valueColumn must be below the last column index, so the last column of the table is
		// never accepted. An out-of-range value column leaves both fields untouched.
		if (valueColumn < pageInfo.grid[0].length - 1 && valueColumn >= 0) {
			String s = pageInfo.grid[pageInfo.selectedRow + 1][valueColumn];
			// Without a second column the name falls back to the part of column 0 after its first
			// '.', such as "cd" from "ab.cd". With no '.', indexOf gives -1, the offset becomes 0,
			// and the whole cell is used.
			int offset = pageInfo.grid[pageInfo.selectedRow + 1][0].indexOf(".") + 1;
			String s1 = pageInfo.grid[pageInfo.selectedRow + 1][0].substring(offset,
					pageInfo.grid[pageInfo.selectedRow + 1][0].length());
			// The same last-column limit applies to the second column.
			if (altColumn >= 0 && altColumn < pageInfo.grid[0].length - 1) {
				s1 = pageInfo.grid[pageInfo.selectedRow + 1][altColumn];
			}
			if (!AppUtil.isEmpty(s) && AppUtil.isEmpty(s1)) {
			}
			// An empty value leaves selectedStockCode as it was. fundName is cleared only when the second
			// value is empty too.
			if (!AppUtil.isEmpty(s)) {
				selectedStockCode = s.trim();
				if (AppUtil.isEmpty(s1)) {
					fundName = "";
				}
			}
			if (!AppUtil.isEmpty(s1)) {
				fundName = s1.trim();
			}
		}
	}

	/**
	 * Page query used by page 3502 before confirmation, pages 3503, 3509 and 3516 before
	 * confirmation, and page 3507. The action argument receives pageInfo.pageType.
	 */
	private byte[] buildOrderRequest(LinkRequest linkrequest, int action) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");

			// Page 3516 adds blank account filters. Page 3503 adds Direction "0" at brokers 1600
			// and 1602. Page 3509 adds Direction "1" at broker 1600 only. Other pages send paging
			// alone.
			switch (action) {
			case 3516:
				linkrequest.setParam("WTACCOUNT", "");
				linkrequest.setParam("WTACCOUNTTYPE", "");
				break;
			case 3503:
			{
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
					linkrequest.setParam("Direction", "0");
			}
				break;
			case 3509:
			{
				if (AppConfig.config.brokerId == 1600)
					linkrequest.setParam("Direction", "1");
			}
				break;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}

	
	/**
	 * Page 2656 list query before confirmation, with blank filters and Direction "0".
	 */
	public byte[] buildEntrustQueryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("WTAccountType", "");
			linkrequest.setParam("WTAccount", "");
			linkrequest.setParam("StockCode", "");
			linkrequest.setParam("Direction", "0");
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Page 2654 list query before confirmation. It sends the same parameters as
	 * buildEntrustQueryRequest.
	 */
	public byte[] buildEntrustHistoryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("WTAccountType", "");
			linkrequest.setParam("WTAccount", "");
			linkrequest.setParam("StockCode", "");
			linkrequest.setParam("Direction", "0");
			linkrequest.setParam("StartPos", pageInfo.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Pages that need a date range clear both saved dates before leaving, so the next visit asks
	 * for a range again.
	 */
	@Override
	public void BackPage() {
		if(AppConfig.needsDateCheck(pageInfo.pageType)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.BackPage();
	}
    /**
     * daysIndex is set by parseStockPriceGrid. countIndex is set by parseStockGrid from JJKYIndex
     * and copied to PARAM_JIJIN_COUNT by dispatchAction and revokeEntrust.
     */
    public int daysIndex = -1;
    public int countIndex = -1;

    /**
     * Follow-up sent once for page 2654 at brokers 1600 and 1602. It takes the contact, account,
     * fund code and market of the selected row, and any negative index throws into the logging
     * catch.
     */
    public byte[] buildContactRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][this.contactIndex]);
            request.setValue("FundAccount", pageInfo.grid[pageInfo.selectedRow + 1][this.accountIndex]);
            request.setValue("FundCode", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA]);
            request.setValue("WTAccountType", pageInfo.grid[pageInfo.selectedRow + 1][this.marketIndex]);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Follow-up for page 2607 after the account-cancel dialog 2606 is confirmed.
     */
    public byte[] buildPagedAccountRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            // Paging starts at pageInfo.startPos and asks for at most pageRowCount rows. Stock
            // and entrust-account filters are sent blank.
            request.setValue("StartPos", "" + pageInfo.startPos);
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

    /**
     * Answers dialogs only when the code is not 941 and msg_id equals 23. Error dialogs (937)
     * reload the list, and the listed confirmation codes re-send through checkAndRequest.
     */
    @Override
    public void DealDialogAction(int code, int msg_id, String msg_str) {
        if (code != 941 && msg_id == 23) {
            switch (code) {
            // For 937 the switch is on the page id. Pages 622, 623, 2613 and 2614 do not reload
            // after an error.
            case 937:
                switch (pageInfo.pageType) {
                case 622:
                case 623:
                case 2613:
                case 2614:
                    break;
                default:
                    requestRefresh();
                    break;
                }

                break;
            // These codes come from the confirmation methods (2105, 2606, 2139, 2519, 4156, 4358,
            // 4375 and the page-numbered dialogs). Every group does the same thing, and
            // checkAndRequest then decides by page id whether anything is sent.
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
                checkAndRequest();
                break;
            case 2139:
                checkAndRequest();
                break;
            case 2519:
            case 4156:
            case 4358:
            case 4616:
            case 4694:
                checkAndRequest();
                break;
            case 2606:
                checkAndRequest();
                break;
            default:
                break;
            }
        }

    }

    /**
     * Follow-up for pages 2622, 2624, 2625, 3504 and 4654 to 4656 after confirmation. It sends the
     * session account, blank filters and the selected row's contact id.
     */
    public byte[] buildContactPagedRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + pageInfo.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            request.setValue("Account", AppConfig.accountSession.account);
            request.setValue("WTAccountType", "");
            request.setValue("StockCode", "");
            request.setValue("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][this.contactIndex]);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Query for pages 2623 and 2626. The date range comes from pageInfo.PaoMaDeng and
     * pageInfo.LJQRDZ, and is sent even when empty.
     */
    public byte[] buildDateRangeRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + pageInfo.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            // Only action 2626 leaves out the account.
            if (request.action != 2626) {
                request.setValue("Account", AppConfig.accountSession.account);
            }
            request.setValue("WTAccountType", "");
            request.setValue("WTAccount", "");
            request.setValue("StockCode", "");
            request.setValue("BeginDate", pageInfo.PaoMaDeng);
            request.setValue("EndDate", pageInfo.LJQRDZ);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Dated query for pages 4029 to 4032, 4039, 4040, 4055, 4057 and 4093. The account is left out
     * for action 445.
     */
    public byte[] buildDatedPageRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            if (request.action != 445) {
                request.setValue("account", AppConfig.addressLoader.account);
            }
            request.setValue("StartPos", "" + pageInfo.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            // Unlike buildDateRangeRequest, each date is sent only when it is non-empty.
            if (!AppUtil.isEmpty(pageInfo.PaoMaDeng)) {
                request.setValue("BeginDate", pageInfo.PaoMaDeng);
            }
            if (!AppUtil.isEmpty(pageInfo.LJQRDZ)) {
                request.setValue("EndDate", pageInfo.LJQRDZ);
            }
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Sends blank fund and company filters. Paging is added only for actions 570 and 571.
     */
    public byte[] buildFundCodeRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            switch (request.action) {
            case 570:
            case 571:
                request.setValue("StartPos", "" + pageInfo.startPos);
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
        // The selection must leave selectedRow + 1 inside the grid. Example: with a header and two
        // data rows (length 3), selectedRow 1 passes and selectedRow 2 is ignored.
        if (pageInfo.grid != null && pageInfo.grid.length > 1 && pageInfo.selectedRow < pageInfo.grid.length - 1) {
            // Listed fund and product pages take the code and name from the fund columns. All
            // other pages use sortColumnA and fixedColumnIndex.
            if (pageInfo.pageType != 4127 && pageInfo.pageType != 2534 && pageInfo.pageType != 2535
                    && pageInfo.pageType != 4125 && pageInfo.pageType != 4267 && pageInfo.pageType != 4268
                    && pageInfo.pageType != 4269 && pageInfo.pageType != 4113 && pageInfo.pageType != 2670
                    && pageInfo.pageType != 4131 && pageInfo.pageType != 4132 && pageInfo.pageType != 4383
                    && pageInfo.pageType != 4384 && pageInfo.pageType != 20050 && pageInfo.pageType != 20053) {
                pickSelectedValues(sortColumnA, fixedColumnIndex);
            }
            else {
                pickSelectedValues(fundCodeIndex2, fundNameIndex);
            }
        }
        return true;
    }

    /**
     * Page 2607 list query before confirmation. Every fund filter is blank, and paging follows
     * startPos and pageRowCount.
     */
    public byte[] buildFundAccountRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("FUNDACCOUNT", "");
            request.setValue("FUNDCODE", "");
            request.setValue("JJDJGSDM", "");
            request.setValue("JJTADM", "");
            request.setValue("StartPos", "" + pageInfo.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Builds a fund order request from the selected row.
     */
    public byte[] buildOrderRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("FUNDACCOUNT", AppConfig.accountSession.account);
            // tradeMode 0 sends empty date and serial fields plus the product type column. Other
            // modes send the row's date and serial columns and no product type.
            if (AppConfig.config.tradeMode == 0) {
                request.setValue("JJDJGSDM", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnB]);
                request.setValue("SENDSN", pageInfo.grid[pageInfo.selectedRow + 1][this.sendSnIndex]);
                request.setValue("FUNDCODE", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA]);
                request.setValue("ENTRUSTDATE", ""); // 空
                request.setValue("SNO", ""); // 空
                request.setValue("ProductType", pageInfo.grid[pageInfo.selectedRow + 1][productTypeIndex]);
            }
            else {
                request.setValue("JJDJGSDM", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnB]);
                request.setValue("SENDSN", pageInfo.grid[pageInfo.selectedRow + 1][this.sendSnIndex]);
                request.setValue("FUNDCODE", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA]);
                request.setValue("ENTRUSTDATE", pageInfo.grid[pageInfo.selectedRow + 1][this.dateIndex]);
                request.setValue("SNO", pageInfo.grid[pageInfo.selectedRow + 1][this.serialNoIndex]);
            }
        }
        catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return btSend;
    }

    /**
     * Runs after the base createBackReq. It restores column indexes from indexInfo for the current
     * page group, then replays a row selection saved in PARAM_ORDERCANCLE_SELECT.
     */
    @Override
    public void clearState() {
        // m_bHaveSending is also tested by SetReqErrorMsg before it shows an error.
        m_bHaveSending = false;
        // The first group is pages 2000 to 2499 and 3000 to 3499. Pages 2139 and 2142 restore bank
        // columns; the rest restore stock, account, contact, revoke and highlight columns.
        if (pageInfo.pageType >= 2000 && pageInfo.pageType < 2500 || pageInfo.pageType >= 3000 && pageInfo.pageType < 3500) {
            if (pageInfo.pageType == 2139 || pageInfo.pageType == 2142) {

                accountIndex = IndexParser.getIndex(pageInfo.indexInfo, "fundaccountindex", accountIndex);
                bankNameIndex = IndexParser.getIndex(pageInfo.indexInfo, "banknameindex", bankNameIndex);
                currencyCodeIndex = IndexParser.getIndex(pageInfo.indexInfo, "currencycodeindex", currencyCodeIndex);
            }
            else {
                sortColumnA = IndexParser.getIndex(pageInfo.indexInfo, "stockindex", sortColumnA);
                accountIndex = IndexParser.getIndex(pageInfo.indexInfo, "accountindex", accountIndex);
                contactIndex = IndexParser.getIndex(pageInfo.indexInfo, "contactindex", contactIndex);
                revokeColumn = IndexParser.getIndex(pageInfo.indexInfo, "drawindex", revokeColumn);
                highlightCol = IndexParser.getIndex(pageInfo.indexInfo, "ykindex", highlightCol);
            }
        }
        else if (pageInfo.pageType >= 2500 && pageInfo.pageType < 3000) {
            // Pages 2500 to 2999 restore the fund columns, using the lowercase keys that
            // loadCommonIndexes writes. Each lookup passes the current value as its fallback.
            sortColumnA = IndexParser.getIndex(pageInfo.indexInfo, "jjdmindex", sortColumnA);
            fixedColumnIndex = IndexParser.getIndex(pageInfo.indexInfo, "jjmcindex", fixedColumnIndex);
            accountIndex = IndexParser.getIndex(pageInfo.indexInfo, "jjaccountindex", accountIndex);
            contactIndex = IndexParser.getIndex(pageInfo.indexInfo, "contactindex", contactIndex);
            revokeColumn = IndexParser.getIndex(pageInfo.indexInfo, "drawindex", revokeColumn);
            sortColumnB = IndexParser.getIndex(pageInfo.indexInfo, "jjgsdm", sortColumnB);
            dateIndex = IndexParser.getIndex(pageInfo.indexInfo, "dateindex", dateIndex);
            amountIndex = IndexParser.getIndex(pageInfo.indexInfo, "amountindex", amountIndex);
            currentSet = IndexParser.getIndex(pageInfo.indexInfo, "currentset", currentSet);
        }
        // An empty value means there is no saved selection, and nothing further happens.
        String selString = AppUtil.getParam("PARAM_ORDERCANCLE_SELECT", true);
        if (selString.length() > 0) {
            // The saved row replaces the current selection before any confirmation runs, so the
            // dialogs below read that row.
            pageInfo.selectedRow = AppUtil.toInt(selString);
            String pageTypeTT = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
            // The page id chooses the action. For the shared fund and repurchase group,
            // PARAM_MENU_PAGETYPE picks between the cancel detail dialog, the trade page and the
            // stock page.
            switch (pageInfo.pageType) {
            case 2105:
            case 2108:
            case 13665:
                confirmCancel();
                break;
            case 2139:
                showCollectConfirm();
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
                openJijinDetail();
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
                openFundPriceQuery();
                break;
            case 2526:
            case 4161:
                openCompanyDetail();
                break;
            case 2603:
            case 2604:
                openSetFundPage();
                break;
            case 2607:
                // Page 2607 uses the menu value to choose between the fund change page ("2605")
                // and the account cancel dialog ("2606").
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
                confirmCancel();
                break;
            case 4095:
                startDialog(929, "设置优先级", "", 0);
                break;
            case 4375:
                showEarlyRepurchaseConfirm();
                break;
            default:
                // Other pages replay the menu value as a button press, so a value of "2516" would
                // run the same branch as tapping button 2516.
                if (!AppUtil.isEmpty(pageTypeTT)) {
                    onbtnClicked(new ButtonEvent("", pageTypeTT, null, 0));
                }
                break;
            }
        }

    }

    /**
     * Query for page 2137, and page 2141 before confirmation.
     */
    public byte[] buildDateRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("StartPos", "" + pageInfo.startPos);
            request.setValue("MaxCount", "" + pageRowCount);
            // tradeMode 2 sends the PaoMaDeng and LJQRDZ range. Otherwise only brokers 1400, 2000
            // and 2001 (a one-space fundaccount) and 2800 and 2801 (the same plus both dates as
            // "0") add fields.
            if (AppConfig.config.tradeMode == 2) {
                request.setValue("BeginDate", pageInfo.PaoMaDeng);
                request.setValue("EndDate", pageInfo.LJQRDZ);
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

    /**
     * Replies 671 to 673, pages 4267 to 4269. It uses MaxCount directly as the record count and
     * reads column indexes only after a non-empty grid is parsed.
     */
    public boolean parseCompanyStockGrid(LinkRequest request) throws Exception {
        String strGrid;
        boolean ret = false;
        // A MaxCount of 0 or less returns false without touching the grid or the indexes.
        int count = request.response.getInt("MaxCount");
        if (count > 0) {
            strGrid = request.response.getString("Grid");
            if (!AppUtil.isEmpty(strGrid)) {
                pageInfo.grid = LinkRequest.splitRecords(strGrid, count);
                if (pageInfo.grid != null && pageInfo.grid.length > 0) {
                    // balanceIndex receives the company code column and entrustTypeIndex the
                    // market column. dispatchAction copies both into shared parameters for these
                    // pages.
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

    /**
     * Reply 541. Fund code columns are found as in loadGridData, and stateIndex gives the column
     * that dispatchAction publishes as PARAM_TRADE_FUND_TYPE.
     */
    public boolean parseStateGrid(LinkRequest request) throws Exception {
        String gridString;
        fundCodeIndex2 = request.response.getInt("JJDMIndex", -1);
        if (fundCodeIndex2 == -1) {
            fundCodeIndex2 = request.response.getInt("FundCodeIndex", -1);
        }
        fundNameIndex = request.response.getInt("JJMCIndex", -1);
        stateIndex = request.response.getInt("StateIndex", -1);
        request.response.getInt("MaxCount");
        if ((gridString = request.response.getString("Grid")) != null) {
            // The carriage-return count (character 13) is passed to splitRecords as the record
            // count.
            int count = LinkRequest.countChar(gridString, 13);
            pageInfo.grid = LinkRequest.splitRecords(gridString, count);
        }
        return true;
    }

    /**
     * Reply 5218. The grid is replaced only when MaxCount is positive and a Grid string is
     * present.
     */
    public boolean parseMaxCountGrid(LinkRequest request) throws Exception {
        String gridString;
        if (request.response.getInt("MaxCount") > 0) {
            if ((gridString = request.response.getString("Grid")) != null) {
                pageInfo.grid = LinkRequest.splitRecords(gridString, LinkRequest.countChar(gridString, 13));
            }
        }
        return true;
    }

    @Override
    public boolean isRevocable() {
        boolean ret = true;
        // Except for brokers 1600 and 1602, the base class decides. For those two brokers every
        // row is revocable, except on menus 2107 and 4009 when doubleClickCancel is false.
        if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
            ret = super.isRevocable();
        }
        else if ((pageInfo.pageType == 2107 || pageInfo.pageType == 4009) && !doubleClickCancel) {
            ret = false;
        }
        return ret;
    }

    public boolean parseContactGrid(LinkRequest request) throws Exception {
        // Reply 5215, pages 20051 and 20052 before confirmation. fixedColumnIndex takes the fund
        // code column and sortColumnA the fund name column, so confirmation dialogs that show
        // sortColumnA show the name column.
        fixedColumnIndex = request.response.getInt("JJDMIndex", -1);
        sortColumnA = request.response.getInt("JJMCIndex", -1);
        contactIndex = request.response.getInt("ContactIndex", -1);
        dateIndex = request.response.getInt("DateIndex", -1);
        if (request.response.getInt("MaxCount") > 0) { // MaxCount>0如果有数据就分行
            String strGrid;
            if ((strGrid = request.response.getString("Grid")) != null) {
                pageInfo.grid = LinkRequest.splitRecords(strGrid, LinkRequest.countChar(strGrid, 13));
            }
        }
        return true;
    }

    /**
     * Reply 5214, page 20053. Besides code, name and amount, it records the JJKYIndex column in
     * countIndex.
     */
    public boolean parseStockGrid(LinkRequest request) throws Exception {
        fundCodeIndex2 = request.response.getInt("JJDMIndex", -1);
        fundNameIndex = request.response.getInt("JJMCIndex", -1);
        amountIndex = request.response.getInt("StockNumIndex", -1);
        // An empty grid string is also skipped here, unlike parseContactGrid.
        countIndex = request.response.getInt("JJKYIndex", -1);
        if (request.response.getInt("MaxCount") > 0) { // MaxCount>0如果有数据就分行

            String strGrid;
            if ((strGrid = request.response.getString("Grid")) != null && strGrid.length() > 0) {
                int count = LinkRequest.countChar(strGrid, 13);
                pageInfo.grid = LinkRequest.splitRecords(strGrid, count);
            }
        }
        return true;
    }

    /**
     * Reply 380, page 3508. The grid is parsed first, then the columns are located; the amount
     * column is read from the key "AmonutIndex" as written.
     */
    protected boolean parseStockPriceGrid(LinkRequest request) throws Exception {
        boolean ret = parseSegmentResponse(request);
        sortColumnA = request.response.getInt("stockcodeindex", -1);
        fixedColumnIndex = request.response.getInt("stocknameindex", -1);
        priceIndex = request.response.getInt("PriceIndex", -1);
        interPriceIndex = request.response.getInt("InterPriceIndex", -1);
        amountIndex = request.response.getInt("AmonutIndex", -1);
        daysIndex = request.response.getInt("DaysIndex", -1);
        return ret;
    }

    /**
     * Shared loader for the withdraw and history replies. After parsing, it reads the contact
     * column and a reply-specific set of columns, then converts the revoke flags on pages 3503,
     * 3509 and 3510.
     */
    protected boolean parseWithdrawGrid(LinkRequest request) throws Exception {
        boolean ret = parseSegmentResponse(request);
        // Brokers 1200 and 1201 read the hidden segment for reply 122, which limits the columns
        // that showRecordDetail copies.
        if ((AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 1201) && request.action == 122) {
            hiddenSegmentIndex = request.response.getInt("HideSegmentIndex", -1);
        }
        // Both contactIndex and the revoke column in the final branch are read without a -1
        // default, unlike the other lookups here.
        contactIndex = request.response.getInt("contactIndex");
        // Reply 390 is the only one that sets endDateIndex, serialNoIndex and accountIndex. The
        // serial column falls back to CONTACTINDEX when SerialNoIndex is absent.
        if (request.action == 388) {
            dateIndex = request.response.getInt("dateindex", -1);
        }
        else if (request.action == 390) {
            revokeColumn = request.response.getInt("drawindex");
            dateIndex = request.response.getInt("dateindex", -1);
            endDateIndex = request.response.getInt("enddateindex", -1);
            serialNoIndex = request.response.getInt("SerialNoIndex", -1);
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
        if (pageInfo.grid != null&&pageInfo.grid[0]!=null&& (pageInfo.pageType == 3509
                || pageInfo.pageType == 3503 || pageInfo.pageType == 3510)) {
            if(revokeColumn>0&&revokeColumn<pageInfo.grid[0].length){
            for (int i = 0; i < pageInfo.grid.length; i++) {
                if (pageInfo.grid[i][revokeColumn].equals("0")) {
                    pageInfo.grid[i][revokeColumn] = "不可撤";
                }
                else if (pageInfo.grid[i][revokeColumn].equals("1")) {
                    pageInfo.grid[i][revokeColumn] = "可撤";
                }
            }}
        }
        return ret;
    }

    public void loadAccountInfo() {
        // With no account name, the default account is loaded first. loadAccount is always called
        // afterwards with pageInfo.accountName.
        if (AppUtil.isEmpty(pageInfo.accountName)) {
            loadDefaultAccount();
        }
        loadAccount(pageInfo.accountName, "", "");
    }

    /**
     * Follow-up for page 4028 with action 431, and for pages 4050 and 4056 after confirmation.
     */
    public byte[] buildAccountPasswordRequest(LinkRequest request) throws Exception {
        byte btSend[] = null;
        try {
            request.startRequest();
            request.setValue("account", AppConfig.addressLoader.account);
            request.setValue("password", AppConfig.addressLoader.password);
            request.setValue("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][this.contactIndex]);
            // tradeMode 2 sends the selected row's entrust account and type (entrustTypeIndex must
            // be located first); other modes send the login account type.
            if (AppConfig.config.tradeMode == 2) {
                request.setValue("WTACCOUNT", pageInfo.grid[pageInfo.selectedRow + 1][this.accountIndex]);
                request.setValue("WTACCOUNTTYPE", pageInfo.grid[pageInfo.selectedRow + 1][this.entrustTypeIndex]);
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

    /**
     * Called with the reply's error text for action 128. A pending send is flushed first through
     * sendData, and then the error is shown.
     */
    @Override
    public void SetReqErrorMsg(String title, int errorNo, LinkRequest request) {
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(title)) {
            // A negative errorNo on the request shows dialog 941. Otherwise showMessage receives
            // the errorNo argument passed in, which is 3 from getData.
            if (request.errorNo < 0) {
                startDialog(941, "", title, 3);
            }
            else {
                showMessage(title, errorNo);
            }
        }
    }

    /**
     * The grid needs at least a header and one data row, and at least two header columns. The
     * middle condition adds nothing beyond that. Example: two rows of two cells pass, and any
     * one-column grid fails.
     */
    public boolean hasGridData() {
        return pageInfo.grid != null && (pageInfo.grid.length > 2 || pageInfo.grid[0].length > 1)
                && pageInfo.grid.length > 1 && pageInfo.grid[0].length > 1;
    }

    /**
     * Page 2529 sends a request with no parameters.
     */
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

    /**
     * List page for entrust and fund records. pageInfo.grid[0] is the header row and data rows start
     * at index 1, so the selected record is always read as rows[selectedRow + 1]. Column index fields
     * start at -1, meaning "not located yet".
     */

	public void showRecordDetail() {
		// A grid without data rows shows dialog 941 and nothing is published.
		if (!this.hasGridData() || pageInfo.grid[0].length <= 1 && pageInfo.grid[0][0].length() < 6) {
			this.startDialog(941, "", "无可显示的记录!", 3);
		} else {
			int iColCount;//判断有没有隐藏列
			if (this.hiddenSegmentIndex >= 0) {
				iColCount = this.hiddenSegmentIndex;
			} else {
				iColCount = pageInfo.grid[0].length;
			}

			String allCell = "";//拼接所有行各列的值

			// Every row, header included, becomes "cell|cell|...|\r\n". Example:
			// [["A","B"],["1","2"]] with no hidden segment gives "A|B|\r\n1|2|\r\n".
			for (int row = 0; row < pageInfo.grid.length; ++row) {
				for (int col = 0; col < iColCount; ++col) {
					allCell = allCell + pageInfo.grid[row][col] + "|";
				}

				allCell = allCell + "\r\n";
			}

			// With no selection the first data row is used.
			if (pageInfo.selectedRow < 0) {
				pageInfo.selectedRow = 0;
			}

			// The detail page receives
			// "tradeCode|pageType|selectedRow|branch|stockColumn|contactColumn|nameColumn||" so it
			// can pick out the selected record and its key columns.
			AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", pageInfo.tradeCode + "|" + pageInfo.pageType + "|" + pageInfo.selectedRow + "|" + pageInfo.branch + "|" + this.sortColumnA + "|" + this.contactIndex + "|" + this.fixedColumnIndex + "||");
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", allCell);
			// Broker 2100 on page 4053 also publishes the debt layout columns ("fromH") or a
			// comma-joined record ("fromM"), and the selected stock code. In the "fromM" case
			// missing columns give ",,,,,".
			if (AppConfig.config.brokerId == 2100 && pageInfo.pageType == 4053 && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH")) {
				AppUtil.setParam("PARAM_STOCKDETAILSHOWINDEX", this.serialNoIndex + "," + this.sortColumnA + "," + this.fixedColumnIndex + "," + this.selectedIndex + "," + this.lastRowIndex + "," + this.firstFixedCol + "," + this.lastRowIndex + "," + this.lastColIndex + "," + this.headerRowIndex);
				this.selectedStockCode = pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA];
				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
			} else if (AppConfig.config.brokerId == 2100 && pageInfo.pageType == 4053 && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")) {
				if (this.serialNoIndex > -1 && this.lastColIndex > -1 && this.dateIndex > -1 && this.exchangeTypeIndex > -1 && this.headerRowIndex > -1 && this.headerRowIndex < pageInfo.grid[0].length) {
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", pageInfo.grid[pageInfo.selectedRow + 1][this.serialNoIndex] + "," + pageInfo.grid[pageInfo.selectedRow + 1][this.lastColIndex] + "," + pageInfo.grid[pageInfo.selectedRow + 1][this.dateIndex] + "," + pageInfo.grid[pageInfo.selectedRow + 1][this.exchangeTypeIndex] + "," + pageInfo.grid[pageInfo.selectedRow + 1][this.serialNoIndex] + "," + pageInfo.grid[pageInfo.selectedRow + 1][this.headerRowIndex]);
				} else {
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", ",,,,,");
				}

				this.selectedStockCode = pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA];
				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
			}

			// The detail page is 2115, or 4042 for quote pages, or 17996 for ids in the configured
			// code range.
			int nextPage = 2115;
			if (AppConfig.isHqPage(pageInfo.pageType)) {
				nextPage = 4042;
			} else if (AppConfig.isCodeInRange(pageInfo.pageType)) {
				nextPage = 17996;
			}

			this.ChangePage(nextPage, true);
		}
	}

	/**
	 * Used by pages 2622, 2624, 2625, 3504 and 4654 to 4656 before confirmation. It sends
	 * extraInfo as the fund code filter in either protocol form.
	 */
	public byte[] fillFundDetailRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + pageInfo.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
			if (AppConfig.bProtocol2013) {
				request.putParam("FUNDCODE", extraInfo);
			} else {
				request.putParam("HsString", "\r\nFUNDCODE=" + this.extraInfo + "\r\n");
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}

	public void showSimpleDetail() {
		// Lighter detail view used for page 2126 at broker 1200. It has no broker-specific
		// parameters and no 17996 destination.
		if (!this.hasGridData() || pageInfo.grid[0].length <= 1 && pageInfo.grid[0][0].length() < 6) {
			this.startDialog(941, "", "无可显示的记录!", 3);
		} else {
			String allCell = "";
			int i;
			for (i = 0; i < pageInfo.grid.length; ++i) {
				// With no hidden segment each row uses its own length, so rows of unequal width
				// keep all their cells.
				for (int i1 = 0; i1 < (this.hiddenSegmentIndex == -1 ? pageInfo.grid[i].length : this.hiddenSegmentIndex); ++i1) {
					allCell = allCell + pageInfo.grid[i][i1] + "|";
				}

				allCell = allCell + "\r\n";
			}

			if (pageInfo.selectedRow < 0) {
				pageInfo.selectedRow = 0;
			}

			AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", pageInfo.tradeCode + "|" + pageInfo.pageType + "|" + pageInfo.selectedRow + "|" + pageInfo.branch + "|" + this.sortColumnA + "|" + this.contactIndex + "|" + this.fixedColumnIndex + "||");
			AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", allCell);
			i = 2115;
			if (AppConfig.isHqPage(pageInfo.pageType)) {
				i = 4042;
			}

			this.ChangePage(i, true);
		}
	}

	/**
	 * Paging-only query for page 4127.
	 */
	public byte[] fillPagingRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + pageInfo.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
		} catch (Exception excpt) {
			Logger.log("error", Logger.stackTrace(excpt));
		}

		return null;
	}

	/**
	 * Publishes the selected fund's name, alert text and company column for the fund setting page;
	 * phones then open page 2516.
	 */
	public void openSetFundPage() {
		this.loadSegmentInfo();
		String selected = "";
		String alertString = "";
		if (pageInfo.grid != null && pageInfo.grid.length > 1 && pageInfo.grid[0].length > 1) {
			// The name column must lie inside the header width. An empty name stops with "no fund
			// to set" instead of changing pages.
			if (this.fixedColumnIndex <= pageInfo.grid[0].length - 1 && this.fixedColumnIndex >= 0) {
				selected = pageInfo.grid[pageInfo.selectedRow + 1][this.fixedColumnIndex];
			}

			if (this.currentSet <= pageInfo.grid[0].length - 1 && this.currentSet >= 0) {
				alertString = pageInfo.grid[pageInfo.selectedRow + 1][this.currentSet];
			}

			if (AppUtil.isEmpty(selected)) {
				this.startDialog(941, "", "无可设置的基金!", 3);
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				AppUtil.setParam("PARAM_ACCOUNT_COMPANY", selected);
				AppUtil.setParam("PARAM_INFOSTRING", alertString);
				// PARAM_ACCOUNT_DEPART receives the company column index itself as a number, not a
				// cell value.
				AppUtil.setParam("PARAM_ACCOUNT_DEPART", this.sortColumnB + "");
				if (AppConfig.config.isPhone) {
					this.ChangePage(2516, true);
				}
			}
		} else {
			this.startDialog(941, "", "无可设置的基金!", 3);
		}
	}

	/**
	 * Action 20271 request. The phone, unique id and mobile code fields all carry
	 * AppConfig.hqContent.
	 */
	public byte[] fillMobileRequest(LinkRequest request) throws Exception {
		request.startRequest();
		request.putParam("Mobile_tel", AppConfig.hqContent);
		request.putParam("Uniqueid", AppConfig.hqContent);
		request.putParam("MobileCode", AppConfig.hqContent);
		request.putParam("StartPos", "" + pageInfo.startPos);
		request.putParam("MaxCount", "" + super.pageRowCount);
		return null;
	}

	/**
	 * Row-tap handler called from onRowSelected. It chooses by page id between the detail page, a
	 * confirmation dialog, and a tablet panel switch with shared parameters filled from the
	 * selected row.
	 */
	public void dispatchAction() {
		switch (pageInfo.pageType) {
		// Pages 541 and 4113 act only on tablets. Page 541 then overrides the code and name with
		// the fund columns and adds the fund type.
		case 541:
		case 4113:
			if (!AppConfig.config.isPhone) {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				AppUtil.setParam("PARAM_TRADE_FUND_NAME", this.fundName);
				if (pageInfo.pageType == 541) {
					if (pageInfo.grid != null && pageInfo.grid[0].length > this.stateIndex && this.stateIndex >= 0) {
						AppUtil.setParam("PARAM_TRADE_FUND_TYPE", pageInfo.grid[pageInfo.selectedRow + 1][this.stateIndex]);
					}

					if (pageInfo.grid != null && pageInfo.grid.length > 1 && pageInfo.grid[0].length > this.fundCodeIndex2) {
						this.selectedStockCode = pageInfo.grid[pageInfo.selectedRow + 1][this.fundCodeIndex2];
						AppUtil.setParam("PARAM_STOCKCODE", pageInfo.grid[pageInfo.selectedRow + 1][this.fundCodeIndex2]);
					}

					if (pageInfo.grid != null && pageInfo.grid.length > 1 && pageInfo.grid[0].length > this.fundNameIndex) {
						this.fundName = pageInfo.grid[pageInfo.selectedRow + 1][this.fundNameIndex];
						AppUtil.setParam("PARAM_TRADE_FUND_NAME", this.fundName);
					}
				}

				if (pageInfo.grid != null && pageInfo.grid[0].length > this.compNameIndex && this.compNameIndex >= 0) {
					AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][this.compNameIndex]);
				}

				if (pageInfo.grid != null && pageInfo.grid[0].length > this.amountIndex && this.amountIndex >= 0) {
					AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][this.amountIndex]);
				}

				if (pageInfo.grid != null && pageInfo.grid[0].length > this.priceIndex && this.priceIndex >= 0) {
					AppUtil.setParam("PARAM_TRADE_FUND_CFJE", pageInfo.grid[pageInfo.selectedRow + 1][this.priceIndex]);
				}

				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		// Cancel pages show the detail page on phones and the cancel dialog on tablets.
		case 2105:
		case 2108:
		case 3001:
		case 3002:
		case 4270:
		case 13665:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 2107:
		case 4159:
		case 12367:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				PadViewGroup group = (PadViewGroup) PageNavigator.findView(this.parentView);
				if (group != null) {
					// Tablets switch to this page's panel only when a child with code 4026 exists;
					// otherwise the default page opens for the selected code.
					boolean foundExpPage = group.findChildByCode(4026) != null;
					if (foundExpPage) {
						group.switchPage(pageInfo.pageType, true);
					} else {
						group.openDefaultPage(this.selectedStockCode);
					}
				}
			}
			break;
		case 2126:
			if (AppConfig.config.brokerId == 1200) {
				this.showSimpleDetail();
			} else {
				this.showRecordDetail();
			}
			break;
		case 2139:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCollectConfirm();
			}
			break;
		case 2142:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.requestCollectRefresh();
			}
			break;
		// Page 2146 returns without the shared break. On tablets nothing happens.
		case 2146:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			}

			return;
		case 2515:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.openSetFundPage();
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 2519:
		case 2522:
		case 4124:
		case 4126:
		case 4358:
		case 4362:
		case 4616:
		case 4619:
		case 4694:
		case 13452:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 2524:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.openCompanyDetail();
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 2526:
		case 4161:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.openFundPriceQuery();
			}
			break;
		case 2533:
		case 2534:
		case 2535:
		case 2670:
		case 4617:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 2602:
		case 2603:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.openJijinDetail();
			}
			break;
		case 2607:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				PadViewGroup group = (PadViewGroup) PageNavigator.findView(this.parentView);
				// On tablets page 2607 opens the fund change page if a child 2605 is present;
				// otherwise it asks to confirm account cancellation.
				if (group.findChildByCode(2605) != null) {
					this.openFundChangeInfo();
				} else {
					this.confirmAccountCancel();
				}
			}
			break;
		case 2613:
		case 2614:
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
		case 20051:
		case 20052:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 2654:
		case 2656:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else if (AppConfig.config.brokerId != 2502) {
				this.showCancelDialog();
			}
			break;
		// Page 3004 passes the quantity, contract number and offset columns to the default page on
		// tablets, each only when located.
		case 3004:
			if (!AppConfig.config.isPhone) {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				if (pageInfo.grid[0].length > this.amountIndex && this.amountIndex > -1) {
					AppUtil.setParam("PARAM_SANBAN_SHULIANG", pageInfo.grid[pageInfo.selectedRow + 1][this.amountIndex]);
				}

				if (pageInfo.grid[0].length > this.contractNoIndex && this.contractNoIndex > -1) {
					AppUtil.setParam("PARAM_SANBAN_YUEDINGXUHAO", pageInfo.grid[pageInfo.selectedRow + 1][this.contractNoIndex]);
				}

				if (pageInfo.grid[0].length > this.offsetIndex && this.offsetIndex > -1) {
					AppUtil.setParam("PARAM_SANBAN_DUISHIOXIWEI", pageInfo.grid[pageInfo.selectedRow + 1][this.offsetIndex]);
				}

				PadViewGroup pg3004 = null;
				pg3004 = (PadViewGroup) PageNavigator.findView(this.parentView);
				if (pg3004 != null) {
					pg3004.openDefaultPage(this.selectedStockCode);
				}
			}
			break;
		// Page 3502 shows the buyback dialog on every device.
		case 3502:
			this.showBuybackConfirm();
			break;
		case 3503:
		case 3509:
			if (AppConfig.config.brokerId == 2200) {
				this.showRecordDetail();
			} else {
				this.showRevokeOrderConfirm();
			}
			break;
		// PARAM_BJHGSTOCKCODE is set before loadSegmentInfo runs, and it is set on phones too.
		case 3508:
			AppUtil.setParam("PARAM_BJHGSTOCKCODE", this.selectedStockCode);
			if (!AppConfig.config.isPhone) {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				AppUtil.setParam("PARAM_TRADE_FUND_NAME", this.fundName);
				((PadViewGroup) PageNavigator.findView(this.parentView)).openBjhgPage(this.selectedStockCode);
			}
			break;
		// Broker 2200 shows the detail page; other brokers ask to confirm the terminate action.
		case 3510:
		case 3511:
		case 3512:
			if (AppConfig.config.brokerId == 2200) {
				this.showRecordDetail();
			} else {
				this.showTerminateConfirm();
			}
			break;
		case 4007:
		case 4010:
		case 4028:
		case 4050:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 4009:
		case 4014:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 4051:
		case 4052:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		// Page 4095 publishes the contact, date and priority column indexes as numbers, then opens
		// the priority dialog 929 on tablets.
		case 4095:
			AppUtil.setParam("PARAM_RZRQ_CONTACTID", "" + this.contactIndex);
			AppUtil.setParam("PARAM_DATE", "" + this.dateIndex);
			AppUtil.setParam("PARAM_RZRQ_YONGXIANJI", "" + this.commissionIndex);
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.startDialog(929, "设置优先级", "", 0);
			}
			break;
		case 4125:
		case 4127:
		case 4131:
		case 4132:
		case 4383:
		case 4384:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				if (pageInfo.grid != null && this.countIndex > -1 && pageInfo.grid[0].length > this.countIndex && this.countIndex >= 0) {
					AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][this.countIndex]);
				}

				if (pageInfo.grid != null && this.currentSet > -1 && pageInfo.grid[0].length > this.currentSet && this.currentSet >= 0) {
					AppUtil.setParam("PARAM_TRADE_FUND_STATE", pageInfo.grid[pageInfo.selectedRow + 1][this.currentSet]);
				}

				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 4155:
		case 4156:
		case 4160:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 4361:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", this.selectedStockCode);
				((PadViewGroup) PageNavigator.findView(this.parentView)).openDetailPage(this.selectedStockCode);
			}
			break;
		case 4267:
		case 4268:
		case 4269:
			// Pages 4267 to 4269 act only on tablets with at least one data row, publishing fund,
			// account, amount, company and trade type columns that parseCompanyStockGrid located.
			if (AppConfig.config.isPhone || pageInfo.grid == null || pageInfo.grid.length <= 1) {
				return;
			}

			//外部页面参数
			this.loadSegmentInfo();

			if (pageInfo.grid[0].length > this.fundNameIndex && this.fundNameIndex > -1) {
				AppUtil.setParam("PARAM_TRADE_FUND_NAME", pageInfo.grid[pageInfo.selectedRow + 1][this.fundNameIndex]);
			}

			if (pageInfo.grid[0].length > this.accountIndex && this.accountIndex > -1) {
				AppUtil.setParam("PARAM_JIJIN_GUDONDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][this.accountIndex]);
			}

			if (pageInfo.grid[0].length > this.amountIndex && this.amountIndex > -1) {
				AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][this.amountIndex]);
			}

			if (pageInfo.grid[0].length > this.balanceIndex && this.balanceIndex > -1) {
				AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][this.balanceIndex]);
			}

			if (pageInfo.grid[0].length > this.compNameIndex && this.compNameIndex > -1) {
				AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][this.compNameIndex]);
			}

			if (pageInfo.grid[0].length > this.entrustTypeIndex && this.entrustTypeIndex > -1) {
				AppUtil.setParam("PARAM_JIJIN_JIAOYILEBEI", pageInfo.grid[pageInfo.selectedRow + 1][this.entrustTypeIndex]);
			}

			((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			break;
		case 4375:
			if (AppConfig.config.isPhone) {
				this.showRecordDetail();
			} else {
				this.showEarlyRepurchaseConfirm();
			}
			break;
		// When the scroller implements TradeCallback, the selected code is published and its
		// onConnected is called; otherwise the detail page is shown.
		case 17654:
		case 17658:
			if (this.hScroller != null && this.hScroller instanceof TradeCallback) {
				AppUtil.setParam("PARAM_STOCKCODE", pageInfo.grid[pageInfo.selectedRow + 1][this.sortColumnA]);
				((TradeCallback) this.hScroller).onConnected();
			} else {
				this.showRecordDetail();
				this.showRecordDetail();
			}
			break;
		case 20050:
			if (!AppConfig.config.isPhone) {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][this.fundCodeIndex2]);
				AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][this.fundNameIndex]);
				AppUtil.setParam("PARAM_DATE", pageInfo.grid[pageInfo.selectedRow + 1][this.dateIndex]);
				AppUtil.setParam("PARAM_JIJIN_SOUYILU", pageInfo.grid[pageInfo.selectedRow + 1][this.interPriceIndex]);
				AppUtil.setParam("PARAM_JIJIN_JINZHI", pageInfo.grid[pageInfo.selectedRow + 1][this.priceIndex]);
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		case 20053:
			if (!AppConfig.config.isPhone) {
				this.loadSegmentInfo();

				AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][this.fundCodeIndex2]);
				AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][this.fundNameIndex]);
				AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][this.countIndex]);
				((PadViewGroup) PageNavigator.findView(this.parentView)).switchPage(pageInfo.pageType, true);
			}
			break;
		// Pages not listed open the detail page.
		default:
			this.showRecordDetail();
		}

	}

	/**
	 * Cancel-appointment confirmation for page 4375. Once confirmed, the page sends action 537
	 * with addCancelParams.
	 */
	public void showEarlyRepurchaseConfirm() {
		if (this.hasGridData() && pageInfo.selectedRow != -1) {
			// If the date or contact column is outside the selected row, it returns without any
			// dialog.
			if (this.dateIndex < 0 || this.dateIndex >= pageInfo.grid[pageInfo.selectedRow + 1].length || this.contactIndex < 0 || this.contactIndex >= pageInfo.grid[pageInfo.selectedRow + 1].length) {
				return;
			}

			String alertString = String.format("流水号：%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?", pageInfo.grid[pageInfo.selectedRow + 1][this.contactIndex], pageInfo.grid[pageInfo.selectedRow + 1][this.dateIndex]);
			this.startDialog(4375, "确认信息", alertString, 0);
		} else {
			this.startDialog(941, "", "没有可撤委托!", 3);
		}
	}

    /**
     * 提前购回确认 (page 3502). Unlike terminate, this does not check for grid data before
     * showing the dialog.
     */
    public void showBuybackConfirm()
    {
        // Shows nothing unless both the contact and date columns are known. The dialog id is the
        // page id, which DealDialogAction passes to checkAndRequest.
        if (contactIndex >= 0 && dateIndex >= 0)
        {
            int dialogId = pageInfo.pageType;
            String mes = "您确定对所选证券进行提前回购处理吗？";
            String title = "购回确认信息";
            startDialog(dialogId, title, mes, 0);
        }
    }

	/**
	 * Generic cancel confirmation. Its dialog 2105 leads DealDialogAction to checkAndRequest,
	 * which sends the page's cancel action.
	 */
	public void showCancelDialog() {
		String alertString = "";
		// Brokers 2700 and 2702 skip both the no-selection check and the revocability check.
		if (!(AppConfig.config.brokerId == 2700 | AppConfig.config.brokerId == 2702)) {
			if (super.revokeColumn < 0) {
				super.revokeColumn = IndexParser.getIndex(pageInfo.indexInfo, "drawindex", this.revokeColumn);
			}

			if (!this.hasGridData() || pageInfo.selectedRow == -1) {
				this.startDialog(941, "", "没有可撤委托!", 3);
				return;
			}

			if (super.revokeColumn >= 0 && (pageInfo.grid != null && pageInfo.grid[pageInfo.selectedRow + 1][super.revokeColumn].equals("不可撤") || pageInfo.grid[pageInfo.selectedRow + 1][super.revokeColumn].equals("否") || pageInfo.grid[pageInfo.selectedRow + 1][super.revokeColumn].equals("0"))) {
				this.startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
		}

		// Missing account or contact columns are recovered from indexInfo before the message is
		// built.
		if (this.accountIndex < 0) {
			this.accountIndex = IndexParser.getIndex(pageInfo.indexInfo, "accountindex", this.accountIndex);
		}

		if (this.contactIndex < 0) {
			this.contactIndex = IndexParser.getIndex(pageInfo.indexInfo, "contactindex", this.contactIndex);
		}

		// The message lists the account and the stock code when their columns are known; a column
		// outside the row shows the parameter-error dialog.
		try {
			if (this.accountIndex >= 0) {
				alertString = "撤单确认信息\r\n股东账号：" + pageInfo.grid[pageInfo.selectedRow + 1][this.accountIndex] + "\r\n";
			} else {
				alertString = "";
			}

			if (super.sortColumnA >= 0) {
				alertString = alertString + "股票代码：" + pageInfo.grid[pageInfo.selectedRow + 1][super.sortColumnA] + "\r\n";
			}

			alertString = alertString + "是否同意发出该笔委托?\r\n";
		} catch (Exception ex) {
			this.startDialog(941, "", "撤单参数错误!", 1);
			return;
		}

		this.startDialog(2105, "撤单确认信息", alertString, 0);
	}

	@Override
	public void drawClipRect(Painter g, int x, int y, int width, int height, int colIndex) {
		// Fills the clip area with the row background colour, starting one pixel above y, with
		// anti-aliasing off during the fill and the painter reset afterwards.
		this.disableAntiAlias();
		g.setColor(this.rowBgColor);
		g.fillRect(x, y - 1, width, height);
		this.resetPainter();
	}

	/**
	 * Query for pages 3001 (flag 0) and 3002 (flag 1) before confirmation. The flag is sent as
	 * action_in, as its own parameter under the 2013 protocol or inside HsString otherwise.
	 */
	public byte[] fillActionRequest(LinkRequest request, int nAction) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + pageInfo.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
			request.putParam("WTAccountType", "sbaccount");
			request.putParam("StockCode", "");
			if (AppConfig.bProtocol2013) {
				request.putParam("action_in", "" + nAction);
			} else {
				request.putParam("HsString", "\r\naction_in=" + nAction + "\r\n");
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}

    /**
     * Trading list page.
     *
     * Shows confirmation dialogs for cancel, terminate, repurchase, extension and
     * fund collection actions on the selected row, sends the list requests, and
     * switches to the related trade, quote, fund and detail pages.
     */

    ///< 股票代码
    public String starNum3 = "";
    public String starNum4 = "";
    public int bondIndex = -1;
    /**
     * FdZhHao and accountNumber are filled only by showCancelConfirm, from the m_nFundAccountIndex
     * and m_nUserCodeIndex keys that parseOrderIndexes writes into indexInfo.
     */
    public int kgrqIndex = -1;
    ///< 开始日期下标
    public int startDateIndex = -1;
    public int optionIndex = -1;
    ///< 资产账户下标
    public int FdZhHao = -1;
    ///< 客户代码下标
    public int accountNumber = -1;

    /**
     * 显示撤单确认框
     */
    public void showCancelConfirm()
    {
    	// Cancel confirmation for pages 17650 and 17652. Unknown columns are recovered from
    	// indexInfo before use.
    	if (revokeColumn < 0)
    	{
    		revokeColumn = IndexParser.getIndex(pageInfo.indexInfo, "drawindex", revokeColumn);
    	}
        if (hasGridData() == false || pageInfo.selectedRow == -1)
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        if (revokeColumn >= 0 && (pageInfo.grid!=null && pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("不可撤") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("否") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }

        String mes = "";
        if (contactIndex < 0)
        {
        	contactIndex = IndexParser.getIndex(pageInfo.indexInfo, "contactindex", contactIndex);
        }
        if (FdZhHao < 0)
        {
        	FdZhHao = IndexParser.getIndex(pageInfo.indexInfo, "m_nFundAccountIndex", FdZhHao);
        }
        if (accountNumber < 0)
        {
        	accountNumber = IndexParser.getIndex(pageInfo.indexInfo, "m_nUserCodeIndex", accountNumber);
        }
        try
        {
            // Contact, fund account and user code lines are added when known; the account and user
            // code lines only when the cell is non-empty.
            if (contactIndex >= 0)
            {
                mes = "撤单确认信息\r\n合同序号：" + pageInfo.grid[pageInfo.selectedRow+1][contactIndex] + "\r\n";
            }
            if (FdZhHao >= 0)
            {
                if (!AppUtil.isEmpty(pageInfo.grid[pageInfo.selectedRow + 1][FdZhHao]))
                {
                    mes += "资产账户：" + pageInfo.grid[pageInfo.selectedRow + 1][FdZhHao] + "\r\n";
                }
            }
            if (accountNumber >= 0)
            {
                if (!AppUtil.isEmpty(pageInfo.grid[pageInfo.selectedRow + 1][accountNumber]))
                {
                    mes += "客户代码：" + pageInfo.grid[pageInfo.selectedRow + 1][accountNumber] + "\r\n";
                }
            }
            mes += "是否同意发出该笔委托?\r\n";

        }
        catch(Exception e)
        {
            startDialog(941, "", "撤单参数错误!", 1);
            return;
        }
        // Dialog 2105 leads DealDialogAction to checkAndRequest, which sends 5405 for these pages.
        startDialog(2105, "撤单确认信息", mes, 0);
    }

    /**
     * 显示撤单确认信息
     */
    public void showWithdrawConfirm()
    {
        // Used by pages 4254 and 4270. It does not test for a missing selection.
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        if (revokeColumn >= 0 && (pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn] != null && pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("不可撤") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn] != null && pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("否") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn] != null && pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }

        String mes = "";
        try
        {
            // accountIndex is read unchecked: a value of -1 throws, and the catch shows the
            // parameter-error dialog.
            mes = "撤单确认信息\r\n股东账号：" + pageInfo.grid[pageInfo.selectedRow + 1][accountIndex] + "\r\n";
            if (fundCodeIndex2 >= 0)
            {
                mes += "基金代码：" + pageInfo.grid[pageInfo.selectedRow + 1][fundCodeIndex2] + "\r\n";
            }
            if (fundNameIndex >= 0)
            {
                mes += "基金名称：" + pageInfo.grid[pageInfo.selectedRow + 1][fundNameIndex] + "\r\n";
            }
            if (priceIndex >= 0)
            {
                mes += "委托价格：" + pageInfo.grid[pageInfo.selectedRow + 1][priceIndex] + "\r\n";
            }
            if (amountIndex >= 0)
            {
                mes += "委托数量：" + pageInfo.grid[pageInfo.selectedRow + 1][amountIndex] + "\r\n";
            }
            mes += "是否同意发出该笔委托?\r\n";
        }
        catch(Exception e)
        {
            startDialog(941, "", "撤单参数错误!", 1);
            return;
        }
        startDialog(2105, "撤单确认信息", mes, 0);
    }

    /**
     * 显示终止确认信息
     */
    public void showTerminateConfirm()
    {
        // Terminate confirmation for pages 3510 to 3512 and buttons 3502 and 3512. Nothing is
        // shown unless both contact and date columns are known.
        if (contactIndex >= 0 && dateIndex >= 0)
        {
            if (!hasGridData())
            {
                startDialog(941, "", "没有可撤委托!", 1);
                return;
            }
            // The dialog id is the page id, so checkAndRequest re-sends the page with initialized
            // set, for example action 385 for page 3511.
            int dialogId = pageInfo.pageType;
            String mes = "您确定对所选证券进行终止处理吗？";
            String title = "终止确认信息";
            startDialog(dialogId, title, mes, 0);
        }
    }

    /**
     * 显示撤单确认信息
     */
    public void showRevokeOrderConfirm()
    {
        // Repurchase cancel confirmation for pages 3503 and 3509; the dialog id is the page id.
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        if (revokeColumn >= 0 && (pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("不可撤") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("否") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }
        
        startDialog(pageInfo.pageType, "撤单确认信息", "您确定对所选证券进行撤单处理吗？", 0);
    }
    /**
     * 点击撤单刷新
     */
    public void requestRefresh()
    {
        // reloadPending is set before createReq so the list reloads in place. Refresh, reload and
        // collect-refresh all take this same path.
        reloadPending = true;
        createReq(false);
    }
    /**
     * 点击查询重新加载
     */
    public void requestReload()
    {
        // Same sequence as requestRefresh: reload in place without resetting initialized.
        reloadPending = true;
        createReq(false);
    }
    /**
     * 显示撤单详细信息
     */
    public void showCancelDetailConfirm()
    {
        // Detailed cancel confirmation. Each line shows the header text beside the selected cell
        // for the contact, code and amount columns.
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 1);
            return;
        }

        if (revokeColumn >= 0 && (pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("不可撤") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("否") || pageInfo.grid[pageInfo.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }
        String mes = "";
        try
        {
            mes = "撤单确认信息" + "\r\n";

            if (contactIndex >= 0)
            {
                // A known contact column restarts the message rather than appending to it.
                mes = "撤单确认信息" + "\r\n" + pageInfo.grid[0][contactIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][contactIndex] + "\r\n";
            }

            if (sortColumnA >= 0)
            {
                mes += pageInfo.grid[0][sortColumnA] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "\r\n";
            }
            if (amountIndex >= 0)
            {
                mes += pageInfo.grid[0][amountIndex] + "：" + pageInfo.grid[pageInfo.selectedRow + 1][amountIndex] + "\r\n";
            }

            mes += "是否同意发出该笔委托?\r\n";
        }
        catch(Exception e)
        {
            startDialog(941, "", "撤单参数错误!", 1);
            return;
        }
        // The dialog code depends on the page group, and the branches are tested in this order. At
        // brokers 1600 and 1602 only page 3509 gets a dialog, so pages such as 20051 reach that
        // branch and show nothing; other unlisted pages also show nothing.
        if (pageInfo.pageType == 2519 || pageInfo.pageType == 2522 || pageInfo.pageType == 4126 || pageInfo.pageType == 4124 || pageInfo.pageType == 4619 || pageInfo.pageType == 4616 || pageInfo.pageType == 13452)
        {
            startDialog(2519, "撤单确认信息", mes, 0);
        }
        else if (pageInfo.pageType == 4156 || pageInfo.pageType == 4155)
        {
            startDialog(4156, "撤单确认信息", mes, 0);
        }
        else if (pageInfo.pageType == 4358 || pageInfo.pageType == 4362)
        {
            startDialog(4358, "撤单确认信息", mes, 0);
        }
        else if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
        {
            if (pageInfo.pageType == 3509)
            {
                startDialog(pageInfo.pageType, "撤单确认信息", mes, 0);
            }
        }
        else if (pageInfo.pageType == 20051 || pageInfo.pageType == 20052)
        {
            startDialog(pageInfo.pageType, "撤单确认信息", mes, 0);
        }
    }
    /**
     * 显示资金归集确认信息
     */
    public void showCollectConfirm()
    {
        // Needs a grid and an account column, plus a bank name column unless the broker is 1900,
        // 3500 or 3800.
        if (!hasGridData() || accountIndex < 0 || !(bankNameIndex >= 0 || AppConfig.config.brokerId == 1900 || AppConfig.config.brokerId == 3500 || AppConfig.config.brokerId == 3800))
        {
            startDialog(941, "", "资金归集参数错误!", 1);
            return;
        }
        String mes = "资金归集确认信息" + "\r\n";
        // The message uses row 1, the first data row, just as buildCashOutParams does.
        if (accountIndex >= 0)
        {
            mes = "资金归集确认信息" + "\r\n" + pageInfo.grid[0][accountIndex] + "：" + pageInfo.grid[1][accountIndex] + "\r\n";
        }
        if (bankNameIndex >= 0)
        {
            mes += pageInfo.grid[0][bankNameIndex] + "：" + pageInfo.grid[1][bankNameIndex] + "\r\n";
        }
        mes += "是否同意发出该笔资金归集委托?";
        // Dialog 2139 is answered through checkAndRequest, so page 2139 then sends action 343 with
        // buildCashOutParams.
        startDialog(2139, "确认信息", mes, 0);
    }
    /**
     * 请求刷新
     */
    public void requestCollectRefresh()
    {
        // Same sequence as requestRefresh.
        reloadPending = true;
        createReq(false);
    }
    /**
     * 页面切换 交易 
     */
    public void openTradePage()
    {
        // loadSegmentInfo runs first, but the code published is starNum3.
        loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        // Pages flagged as alternate market go to 4153; others go to 2502.
        if (AppUtil.isAltMarket(pageInfo.pageType))
        {
            ChangePage(4153, true);
        }
        else
        {
            ChangePage(2502, true);
        }

    }
    /**
     * 页面切换 行情
     */
    public void openQuotePage()
    {
        // Quote page: 4152 for alternate markets, 2501 otherwise.
        loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);

        if (AppUtil.isAltMarket(pageInfo.pageType))
        {
            ChangePage(4152, true);
        }
        else
        {
            ChangePage(2501, true);
        }
    }

    /**
     * 公司明细
     */
    public void openCompanyDetail()
    {
        // Publishes the company column as PARAM_ACCOUNT_DEPART and the thirdFixedCol cell as
        // PARAM_ACCOUNT_COMPANY, each only when the column is inside the header.
        if (sortColumnB >= 0 && sortColumnB < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            AppUtil.setParam("PARAM_ACCOUNT_DEPART", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB]);
        }
        if (thirdFixedCol >= 0 && thirdFixedCol < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            AppUtil.setParam("PARAM_ACCOUNT_COMPANY", pageInfo.grid[pageInfo.selectedRow + 1][thirdFixedCol]);
        }
        // Phones open page 2527; tablets switch this page's panel.
        if (AppConfig.config.isPhone)
        {
        	ChangePage(2527, true);
        }
        else
        {
        	PadViewGroup pg = (PadViewGroup)(PageNavigator.findView(parentView));
        	pg.switchPage(pageInfo.pageType, true);
        }
    }
    /**
     * 基金明细
     */
    public void openJijinDetail()
    {
        int lastpage = pageInfo.pageType;

        // Fund and company codes are published only with a grid. Without one the company code is
        // cleared.
        if (hasGridData())
        {
            if (sortColumnA >= 0 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid.length && sortColumnA < pageInfo.grid[pageInfo.selectedRow].length)
            {
            	AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
            }
            if (sortColumnB >= 0 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid.length && sortColumnB < pageInfo.grid[pageInfo.selectedRow].length)
            {
                AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB]);
            }
        }
        else
        {
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
        }

        // No selection is treated as the first data row from here on.
        if (pageInfo.selectedRow < 0)
        {
            pageInfo.selectedRow = 0;
        }

        // The selected row becomes one "|"-joined line. The action text here carries listName and
        // recordCount, unlike showRecordDetail.
        if (pageInfo.grid != null && pageInfo.grid.length >= 2)
        {
            String command = "";
            for (int i = 0; i < pageInfo.grid[0].length; i++)
            {
                command = command + pageInfo.grid[pageInfo.selectedRow + 1][i] + "|";
            }
            command += "\r\n";
            AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", pageInfo.listName + "|" + pageInfo.pageType + "|" + pageInfo.selectedRow + "|" + pageInfo.recordCount + "|" + sortColumnA + "|" + contactIndex + "||");
            AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", command);
            if(AppConfig.config.isPhone)
            {
            	ChangePage(2604, true);
            }
            else
            {
            	PadViewGroup pg = (PadViewGroup)(PageNavigator.findView(parentView));
            	pg.openStock();
            }
        }
    }

    /**
     * 页面切换 基金信息
     */
    public void openFundPriceQuery()
    {
    	// Column positions come from indexInfo with 0 as the fallback, so a key that is absent
    	// reads column 0.
    	loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        //基金可用
        int fundCanUse = IndexParser.getIndex(pageInfo.indexInfo, "jjkyindex", 0);

        //基金公司代码
        int jjkgsdm = IndexParser.getIndex(pageInfo.indexInfo, "jjgsdm", 0);

        //基金名称
        int jjkMcIndex = IndexParser.getIndex(pageInfo.indexInfo, "jjmcindex", 0);

        //价格
        int priceIdx = IndexParser.getIndex(pageInfo.indexInfo, "priceindex", 0);

        // command collects "key=value" lines for the company, name and price cells.
        String command = "";

        if (fundCanUse >= 0 && fundCanUse < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][fundCanUse]);
        }

        if (jjkgsdm >= 0 && jjkgsdm < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            command = "jjgsdmindex=" + pageInfo.grid[pageInfo.selectedRow + 1][jjkgsdm] + "\r\n";
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][jjkgsdm]);
        }

        if (jjkMcIndex >= 0 && jjkMcIndex < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][jjkMcIndex]);
            command += "jjmcindex=" + pageInfo.grid[pageInfo.selectedRow + 1][jjkMcIndex] + "\r\n";
        }

        if (priceIdx >= 0 && priceIdx < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            command += "priceindex=" + pageInfo.grid[pageInfo.selectedRow + 1][priceIdx] + "\r\n";   
        }

        // This write replaces the company code published above, so PARAM_JIJIN_GONGSIDAIMA ends up
        // holding the collected command text.
        AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", command);
        // Only phones change page; tablets just publish the parameters.
        if(AppConfig.config.isPhone)
        {
        	ChangePage(2517, true);
        }
    }

    /**
     * 请求查询可撤委托
     */
    public void requestCancelList()
    {
        // Sends action 611, whose setData branch reads PARAM_YIJIAN_ZHUHEDAIMA and whose reply is
        // handled by updateCombinationData. requestPending is set first so createReq does not send
        // a list query at the same time.
        requestPending = true;

        LinkRequest li = new LinkRequest(611, 1, this);
        if (li != null)
        {
            li.silent = false;
            li.finishRequest(); ///< 链接请求
        }
    }
    /**
     * 请求撤单栏目数据
     */
    public void requestCancelByType()
    {
        // Button 1121 sends 623 on page 2614 and 622 everywhere else. checkContactErrors handles
        // both replies.
        requestPending = true;
        LinkRequest li;
        switch (pageInfo.pageType)
        {
            case 2614:
                li = new LinkRequest(623, 1, this);
                break;
            default:
                li = new LinkRequest(622, 1, this);
                break;
        }
        if (li != null)
        {
            li.silent = false;
            li.finishRequest(); ///< 链接请求
        }
    }
    /**
     * 请求当日可撤委托信息
     */
    public void requestCancelNow()
    {
        // Button 1122 sends 621. The request carries PARAM_YIJIAN_FUNDGS, and its reply is handled
        // by parseFundCompanyList, which writes that parameter again.
        requestPending = true;
        LinkRequest li = new LinkRequest(621, 1, this);
        if (li != null)
        {
            li.silent = false;
            li.finishRequest(); ///< 链接请求
        }
    }
    /**
     * 页面切 基金修改信息
     */
    public void openFundChangeInfo()
    {
        // Builds the record for the fund change page from the selected row.
        if (!hasGridData())
        {
            startDialog(941, "", "没有可修改的基金!", 1);
            return;
        }
        String mes = "";
        // infoMode 0 sends every cell joined by "|". Otherwise eleven columns go in a fixed order.
        if (AppConfig.config.infoMode == 0)
        {
            for (int i = 0; i < pageInfo.grid[pageInfo.selectedRow + 1].length; i++)
            {
                mes = mes + pageInfo.grid[pageInfo.selectedRow + 1][i] + "|";
            }
        }
        else
        {
            // Any unknown column in the fixed order throws. The catch then appends "key=value"
            // lines for the columns that are known, after whatever had been concatenated before
            // the failing column.
            try
            {
                mes = pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][bondIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][kgrqIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][startDateIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][endDateIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][optionIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][reserveIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][sendSnIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][serialNoIndex] + "|";
                mes += pageInfo.grid[pageInfo.selectedRow + 1][dateIndex] + "|\r\n";
            }
            catch(Exception e)
            {
                if (sortColumnA > -1 && sortColumnA < pageInfo.grid[0].length)
                {
                    mes = mes + "stockIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "\r\n";
                }

                if (sortColumnB > -1 && sortColumnB < pageInfo.grid[0].length)
                {
                    mes = mes + "JJGSDMIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnB] + "\r\n";
                }
                if (startDateIndex > -1 && startDateIndex < pageInfo.grid[0].length)
                {
                    mes = mes + "StartDateIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][startDateIndex] + "\r\n";
                }

                if (endDateIndex > -1 && endDateIndex < pageInfo.grid[0].length)
                {
                    mes = mes + "EndDateIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][endDateIndex] + "\r\n";
                }
                if (bondIndex > -1 && bondIndex < pageInfo.grid[0].length)
                {
                    mes = mes + "KkzqIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][bondIndex] + "\r\n";
                }
                if (kgrqIndex > -1 && kgrqIndex < pageInfo.grid[0].length)
                {
                    mes = mes + "KkDateIndex=" + pageInfo.grid[pageInfo.selectedRow + 1][kgrqIndex] + "\r\n";
                }
            }
        }
        AppUtil.setParam("PARAM_INFOSTRING", mes);
        // This is read outside the try block, so an invalid sortColumnA here throws to the caller.
        AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
        if(AppConfig.config.isPhone)
        {
        	ChangePage(2605, true);
        }
        else
        {
        	PadViewGroup pg = (PadViewGroup)(PageNavigator.findView(parentView));
        	pg.showFundChange();
        }
    }
    /**
     * 页面切 个股信息
     */
    public void openStockInfo()
    {
    	// Publishes starNum3 and the jjkyindex cell (column 0 when the key is absent), then opens
    	// 4154 for alternate markets or 2503 otherwise.
    	loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        
    	//基金可用
        int fundCanUse = IndexParser.getIndex(pageInfo.indexInfo, "jjkyindex", 0);
        if (pageInfo.grid != null && fundCanUse >= 0 && fundCanUse < pageInfo.grid[0].length && pageInfo.selectedRow < pageInfo.grid.length)
        {
            AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", pageInfo.grid[pageInfo.selectedRow+1][fundCanUse]);
        }
    	
    	 if (AppUtil.isAltMarket(pageInfo.pageType))
         {
             ChangePage(4154, true);
         }
         else
         {
            ChangePage(2503, true);
         }
    }
    
    /**
     * 代理委托撤单确认
     */
    public void showProxyCancelConfirm()
    {
        // Proxy entrust cancel confirmation for page 3524, using dialog 2105.
        if (!hasGridData())
        {
            startDialog(941, "", "请选择代理委托!", 3);
            return;
        }
        String mes = "";
        try
        {
            if (contactIndex >= 0)
            {
                mes = "代理委托确认信息\r\n委托号：" + pageInfo.grid[pageInfo.selectedRow+1][contactIndex] + "\r\n";
            }
            if (dateIndex >= 0)
            {
                mes += "委托日期：" + pageInfo.grid[pageInfo.selectedRow+1][dateIndex] + "\r\n";
            }
            mes += "是否同意发出该笔委托?\r\n";
        }
        catch(Exception e)
        {
            startDialog(941, "", "代理委托参数错误!", 1);
            return;
        }
        startDialog(2105, "代理委托撤单确认信息", mes, 0);
    }

    /**
     * 打开网页信息
     */
    public void openWebPage()
    {
        // The stock code cell is substituted into the preference's format string, and the result
        // is published as PARAM_HTTPServer before page 1070 opens.
        if (pageInfo.grid != null && pageInfo.grid.length > 0 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid[0].length && sortColumnA >= 0 && sortColumnA < pageInfo.grid[0].length)
        {
            String url = AppConfig.getPreferences().getValue("tztdgzqcftccinfourl", 1);
            AppUtil.setParam("PARAM_HTTPServer", String.format(url, pageInfo.grid[pageInfo.selectedRow+1][sortColumnA]));
            ChangePage(1070, true);
        }
    }

    /**
     * 查找f10在tool的下标
     * @return 下标，找不到时为0
     */
    public int findF10TabIndex()
    {
        // Returns the position of the first table row whose first cell is "1021", the same id that
        // onbtnClicked handles for this tab. A missing entry or any parsing failure gives 0.
        try
        {
            String tab = AppConfig.getPreferences().getValue("tzthqtopbarbtn_f10_all", 8);
            String[][] command = AppUtil.splitTable(tab);

            for (int i = 0; i < command.length; i++)
            {
                if (command[i][0].equals("1021"))
                {
                    return i;
                }
            }
        }
        catch(Exception e)
        {}
        return 0;
    }
    /**
     * 打开联动业务
     * @param sourceBtn
     */
    public void openLinkPage(ButtonEvent sourceBtn)
    {
        // Publishes the selected stock code as PARAM_ZRT_STOCKCODESETTING, the value that
        // setupStockQueryRequest and buildStockCodeRequest send, and then opens the button's page.
        if (pageInfo.grid != null && pageInfo.grid.length > 0 && pageInfo.grid[0] != null && pageInfo.grid[0].length >= 2 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid[0].length && sortColumnA >= 0 && sortColumnA < pageInfo.grid[0].length)
        {
            AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", pageInfo.grid[pageInfo.selectedRow+1][sortColumnA]);
            ChangePage(sourceBtn.buttonId, true);
        }
    }
    
    /**
     * Switches this list to another page id taken from the title symbol. Paging restarts at 0 and
     * dataLoaded is cleared.
     */
    @Override
    public void onTitleChanged(String symbol)
    {
        pageInfo.pageType = AppUtil.toInt(symbol);
        pageInfo.pageStart = 0;
        dataLoaded = false;

        ///< 需要日期
        if (AppConfig.needsDateCheck(pageInfo.pageType))
        {
            // Date-range pages open popup 2116 instead of loading; the other pages reload at once
            // with scrolling reset.
            appContext.showPopup(2116, null, null, PageNavigator.findView(parentView));
        }
        else
        {
            reloadPending = true;
            scrollPending = true;
            createReq(false);
        }
    }

    /**
     * 申请展期确认
     */
    public void showExtendConfirm(ButtonEvent sourceBtn)
    {
        //合同序号无效时退出
        if (contactIndex < 0 || pageInfo.grid == null || pageInfo.grid.length < 2)
        {
            // Without a contact column or a data row, nothing is shown.
            return;
        }
        // The dialog id is the page id, so for page 4085 the confirmation sends action 7017 with
        // buildContactIdRequest.
        int dialogId = pageInfo.pageType;
        String title = "申请展期确认信息";
        String mes = "您确定对所选定项进行申请展期？";

        startDialog(dialogId, title, mes, 0);
    }

    /**
     *  释放回退
     * @param bPop
     */
    @Override
    public void createBackReq(boolean bPop)
    {
        // clearState runs after the base call, so restored indexes and any replayed selection
        // dialog come before the reload below.
        super.createBackReq(bPop);
        clearState();
        // Only the listed pages reload when coming back. requestPending is cleared first so
        // createReq is not blocked.
        switch (pageInfo.pageType)
        {
            case 1071:
            case 2105:
            case 2107:
            case 2515:
            case 2607:
            case 4160:
            case 12367:
                requestPending = false;
                reloadPending = true;
                createReq(bPop);
                break;
            default:
                break;
        }
    }

    /**
     * Picks one list query per page id and sends it. Subclasses ListTableView and relies on its
     * requestPending, initialized and hiddenSegmentIndex fields.
     */

	// 按当前页面编号选择并发送查询请求
	@Override
	public void createReq(boolean noCache) {
		LinkRequest request = null;
		// Reset on every call, before the early returns, so no stale hidden-column limit survives
		// into the next reply.
		hiddenSegmentIndex = -1;
		if (!AppConfig.config.skipPageChecks) {
			// A true result means the page was handled elsewhere. Nothing is sent and requestPending
			// is left as it was.
			if (appContext.checkNavigation(pageInfo.pageType, noCache,
					PageNavigator.findView(parentView)))
				return;
			// The checks run in a fixed order: special dispatch, then 2050, then 4020, then 4691.
			// Only the first one that applies opens its page. The current page id is saved before
			// each redirect, and the method returns without touching requestPending, so a later call
			// can build the request once the prompt is done.
			if (!AppConfig.tradeLoggedIn
					&& AppConfig.isFeatureVisible(pageInfo.pageType, 0)) {
				AppConfig.setSavedOrientation(pageInfo.pageType);
				appContext.showPopup(2050, null, null,
						PageNavigator.findView(parentView));
				return;
			}
			if (!AppConfig.rzrqLoggedIn
					&& AppConfig.isHqPage(pageInfo.pageType)) {
				AppConfig.setSavedOrientation(pageInfo.pageType);
				appContext.showPopup(4020, null, null,
						PageNavigator.findView(parentView));
				return;
			}
			if (!AppConfig.optionLoggedIn
					&& AppConfig.isMarketPage(pageInfo.pageType)) {
				AppConfig.setSavedOrientation(pageInfo.pageType);
				appContext.showPopup(4691, null, null,
						PageNavigator.findView(parentView));
				return;
			}
		}

		// requestPending is set before the request is built, so a second call does nothing until
		// something clears the flag. This holds even when no case matches and nothing is sent.
		// Page 2100 never sends a request from here.
		if (!requestPending && pageInfo.pageType != 2100) {
			requestPending = true;
			// pageMode 1 is reset to 0 whenever a request is about to be built.
			if (pageInfo.pageMode == 1)
				pageInfo.pageMode = 0;
			// Pages with a confirmation step pick the query action while initialized is false and
			// the follow-up action once checkAndRequest has set it; setData then clears the flag.
			switch (pageInfo.pageType) {
			case 541:
				request = new LinkRequest(541, 1, this);
				break;
			case 1071:
			case 2107:
				request = new LinkRequest(117, 1, this);
				break;
			// Example: page 2105 first sends 152, whose reply goes to loadCommonIndexes. After
			// confirmation it sends 120, whose reply goes to showResultOrRefresh.
			case 2105:
			case 13665:
				if (!initialized)
					request = new LinkRequest(152, 1, this);
				else
					request = new LinkRequest(120, 1, this);
				break;
			case 2106:
				request = new LinkRequest(116, 1, this);
				break;
			case 2108:
				if (!initialized)
					request = new LinkRequest(113, 1, this);
				else
					request = new LinkRequest(120, 1, this);
				break;
			case 2109:
				request = new LinkRequest(114, 1, this);
				break;
			case 2120:
				request = new LinkRequest(631, 1, this);
				break;
			case 2121:
				loadDateRange();
				request = new LinkRequest(115, 1, this);
				break;
			case 2123:
				loadDateRange();
				request = new LinkRequest(125, 1, this);
				break;
			case 2124:
				loadDateRange();
				request = new LinkRequest(121, 1, this);
				break;
			case 2125:
				loadDateRange();
				request = new LinkRequest(123, 1, this);
				break;
			case 2126:
				request = new LinkRequest(122, 1, this);
				break;
			case 2132:
				request = new LinkRequest(127, 1, this);
				break;
			case 2137:
				request = new LinkRequest(341, 1, this);
				break;
			// Pages 2139 and 2142 test the flag the other way round. 194 is the query, while 343
			// or 195 follows confirmation.
			case 2139:
				if (initialized)
					request = new LinkRequest(343, 1, this);
				else
					request = new LinkRequest(194, 1, this);
				break;
			case 2141:
				loadDateRange();
				request = new LinkRequest(197, 1, this);
				break;
			case 2142:
				if (initialized)
					request = new LinkRequest(195, 1, this);
				else
					request = new LinkRequest(194, 1, this);
				break;
			case 2146:
				request = new LinkRequest(117, 1, this);
				break;
			case 2153:
				loadDateRange();
				request = new LinkRequest(630, 1, this);
				break;
			case 2154:
				loadDateRange();
				request = new LinkRequest(511, 1, this);
				break;
			case 2155:
				loadDateRange();
				request = new LinkRequest(651, 1, this);
				break;
			case 2515:
			case 2524:
			case 4160:
				request = new LinkRequest(137, 1, this);
				break;
			case 2519:
			case 4156:
			case 4358:
			case 4616:
				if (!initialized)
					request = new LinkRequest(157, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2520:
			case 4158:
			case 4620:
				loadDateRange();
				request = new LinkRequest(135, 1, this);
				break;
			case 2521:
			case 4157:
			case 4621:
				loadDateRange();
				request = new LinkRequest(136, 1, this);
				break;
			case 2522:
			case 4155:
			case 4362:
			case 4619:
				if (!initialized)
					request = new LinkRequest(134, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2523:
				request = new LinkRequest(639, 1, this);
				break;
			case 2525:
				extraInfo = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
				request = new LinkRequest(145, 1, this);
				break;
			case 2526:
			case 2530:
			case 4161:
				extraInfo = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
				request = new LinkRequest(154, 1, this);
				break;
			case 2528:
				request = new LinkRequest(149, 1, this);
				break;
			case 2529:
				request = new LinkRequest(189, 1, this);
				break;
			case 2533:
			case 4159:
			case 4361:
			case 4617:
				if (!initialized)
					request = new LinkRequest(137, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 2534:
				request = new LinkRequest(664, 1, this);
				break;
			case 2535:
				request = new LinkRequest(665, 1, this);
				break;
			case 2602:
				request = new LinkRequest(145, 1, this);
				break;
			case 2603:
				// holdFlag is set for page 2603 before its query is created.
				holdFlag = true;
				request = new LinkRequest(616, 1, this);
				break;
			case 2607:
				if (initialized)
					request = new LinkRequest(552, 1, this);
				else
					request = new LinkRequest(553, 1, this);
				break;
			case 2612:
				request = new LinkRequest(620, 1, this);
				break;
			case 2613:
				request = new LinkRequest(624, 1, this);
				break;
			case 2614:
				request = new LinkRequest(625, 1, this);
				break;
			case 2622:
			case 4656:
				request = new LinkRequest(635, 1, this);
				break;
			case 2623:
				loadDateRange();
				request = new LinkRequest(636, 1, this);
				break;
			case 2624:
			case 2625:
			case 4654:
			case 4655:
				if (!initialized)
					request = new LinkRequest(637, 1, this);
				else
					request = new LinkRequest(638, 1, this);
				break;
			case 2626:
				request = new LinkRequest(634, 1, this);
				break;
			// Brokers 1600 and 1602 use the pair 593 and 592; the others use 643 and 640.
			case 2654:
			case 2656:
				if (AppConfig.config.brokerId != 1600
						&& AppConfig.config.brokerId != 1602) {
					if (!initialized)
						request = new LinkRequest(643, 1, this);
					else
						request = new LinkRequest(640, 1, this);
				} else {
					if (!initialized)
						request = new LinkRequest(593, 1, this);
					else
						request = new LinkRequest(592, 1, this);
				}
				break;
			case 2655:
				loadDateRange();
				request = new LinkRequest(652, 1, this);
				break;
			case 2670:
				request = new LinkRequest(191, 1, this);
				break;
			case 3001:
			case 3002:
				if (!initialized)
					request = new LinkRequest(179, 1, this);
				else
					request = new LinkRequest(198, 1, this);
				break;
			case 3004:
				request = new LinkRequest(199, 1, this);
				break;
			case 3013:
				request = new LinkRequest(347, 1, this);
				break;
			case 3502:
			case 3507:
				// 3507 always sends 388. Page 3502 sends 384 only after confirmation.
				if (pageInfo.pageType == 3502 && initialized)
					request = new LinkRequest(384, 1, this);
				else
					request = new LinkRequest(388, 1, this);
				break;
			// After confirmation page 3503 sends 385 at brokers 1600 and 1602 and 383 elsewhere.
			case 3503:
				if (!initialized)
					request = new LinkRequest(387, 1, this);
				else if (AppConfig.config.brokerId != 1600
						&& AppConfig.config.brokerId != 1602)
					request = new LinkRequest(383, 1, this);
				else
					request = new LinkRequest(385, 1, this);
				break;
			case 3504:
				request = new LinkRequest(650, 1, this);
				break;
			case 3505:
				loadDateRange();
				request = new LinkRequest(389, 1, this);
				break;
			case 3508:
				request = new LinkRequest(380, 1, this);
				break;
			// Before confirmation brokers 1600 and 1602 use 387 instead of 393.
			case 3509:
				if (!initialized) {
					if (AppConfig.config.brokerId != 1600
							&& AppConfig.config.brokerId != 1602)
						request = new LinkRequest(393, 1, this);
					else
						request = new LinkRequest(387, 1, this);
				} else
					request = new LinkRequest(383, 1, this);
				break;
			case 3510:
				if (initialized) {
					if (AppConfig.config.brokerId != 2200
							&& AppConfig.config.brokerId != 2201)
						request = new LinkRequest(383, 1, this);
					else
						request = new LinkRequest(386, 1, this);
				} else
					request = new LinkRequest(390, 1, this);
				break;
			case 3511:
				if (initialized)
					request = new LinkRequest(385, 1, this);
				else
					request = new LinkRequest(391, 1, this);
				break;
			case 3512:
				if (initialized)
					request = new LinkRequest(385, 1, this);
				else if (AppConfig.config.brokerId != 1600
						&& AppConfig.config.brokerId != 1602)
					request = new LinkRequest(392, 1, this);
				else
					request = new LinkRequest(388, 1, this);
				break;
			case 3516:
				request = new LinkRequest(394, 1, this);
				break;
			case 3517:
				request = new LinkRequest(372, 1, this);
				break;
			case 3518:
				request = new LinkRequest(373, 1, this);
				break;
			case 3519:
				request = new LinkRequest(374, 1, this);
				break;
			case 3521:
				if (!initialized)
					request = new LinkRequest(390, 1, this);
				else
					request = new LinkRequest(375, 1, this);
				break;
			case 3522:
				if (!initialized)
					request = new LinkRequest(370, 1, this);
				else
					request = new LinkRequest(384, 1, this);
				break;
			case 3523:
				if (!initialized)
					request = new LinkRequest(371, 1, this);
				else
					request = new LinkRequest(385, 1, this);
				break;
			// The four-argument constructor is used for the margin pages; its last argument
			// differs by page family (1, 2, 8 or 0).
			case 4007:
			case 4010:
				if (!initialized)
					request = new LinkRequest(404, 1, this, 1);
				else
					request = new LinkRequest(401, 1, this, 1);
				break;
			case 4008:
				request = new LinkRequest(402, 1, this, 1);
				break;
			case 4009:
				request = new LinkRequest(403, 1, this, 1);
				break;
			case 4011:
				request = new LinkRequest(405, 1, this, 1);
				break;
			case 4012:
				request = new LinkRequest(406, 1, this, 1);
				break;
			case 4013:
				request = new LinkRequest(407, 1, this, 1);
				break;
			case 4014:
				request = new LinkRequest(408, 1, this, 1);
				break;
			case 4018:
				request = new LinkRequest(426, 1, this, 1);
				break;
			case 4028:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4029:
				loadDateRange();
				request = new LinkRequest(433, 1, this, 1);
				break;
			case 4030:
				loadDateRange();
				request = new LinkRequest(446, 1, this, 1);
				break;
			case 4031:
				loadDateRange();
				if (AppConfig.config.brokerId != 3001
						&& AppConfig.config.brokerId != 3000
						&& AppConfig.config.brokerId != 3600)
					request = new LinkRequest(411, 1, this, 1);
				else
					request = new LinkRequest(7109, 1, this, 1);
				break;
			case 4032:
				request = new LinkRequest(437, 1, this, 1);
				break;
			// Page 4033 picks its action by broker: 7113 at 1300, 445 at 3800, 407 elsewhere.
			case 4033:
				if (AppConfig.config.brokerId == 1300)
					request = new LinkRequest(7113, 1, this, 1);
				else if (AppConfig.config.brokerId == 3800)
					request = new LinkRequest(445, 1, this, 1);
				else
					request = new LinkRequest(407, 1, this, 1);
				break;
			case 4034:
				loadDateRange();
				request = new LinkRequest(445, 1, this, 1);
				break;
			case 4035:
				request = new LinkRequest(442, 1, this, 1);
				break;
			case 4036:
				request = new LinkRequest(462, 1, this, 1);
				break;
			case 4037:
				request = new LinkRequest(448, 1, this, 1);
				break;
			case 4038:
				request = new LinkRequest(414, 1, this, 1);
				break;
			case 4039:
				loadDateRange();
				request = new LinkRequest(412, 1, this, 1);
				break;
			case 4040:
				loadDateRange();
				request = new LinkRequest(463, 1, this, 1);
				break;
			case 4050:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4051:
				request = new LinkRequest(415, 1, this, 1);
				break;
			case 4052:
				request = new LinkRequest(416, 1, this, 1);
				break;
			case 4053:
				request = new LinkRequest(417, 1, this, 1);
				break;
			case 4054:
				request = new LinkRequest(418, 1, this, 1);
				break;
			case 4055:
				loadDateRange();
				request = new LinkRequest(419, 1, this, 1);
				break;
			case 4056:
				if (initialized)
					request = new LinkRequest(431, 1, this, 1);
				else {
					loadDateRange();
					request = new LinkRequest(420, 1, this, 1);
				}
				break;
			case 4057:
				loadDateRange();
				request = new LinkRequest(434, 1, this, 1);
				break;
			case 4059:
				request = new LinkRequest(472, 1, this, 1);
				break;
			case 4061:
				request = new LinkRequest(454, 1, this, 1);
				break;
			case 4062:
				request = new LinkRequest(455, 1, this, 1);
				break;
			case 4063:
				request = new LinkRequest(456, 1, this, 1);
				break;
			case 4070:
				request = new LinkRequest(469, 1, this);
				break;
			case 4071:
				request = new LinkRequest(470, 1, this);
				break;
			case 4078:
				request = new LinkRequest(441, 1, this, 1);
				break;
			case 4079:
				loadDateRange();
				request = new LinkRequest(474, 1, this, 1);
				break;
			case 4080:
				loadDateRange();
				request = new LinkRequest(475, 1, this, 1);
				break;
			case 4081:
				loadDateRange();
				if (AppConfig.config.brokerId != 3000
						&& AppConfig.config.brokerId != 3001)
					request = new LinkRequest(465, 1, this, 1);
				else
					request = new LinkRequest(413, 1, this, 1);
				break;
			case 4084:
				request = new LinkRequest(7000, 1, this, 1);
				break;
			case 4085:
				if (!initialized)
					request = new LinkRequest(7004, 1, this, 1);
				else
					request = new LinkRequest(7017, 1, this, 1);
				break;
			case 4087:
				request = new LinkRequest(7008, 1, this, 1);
				break;
			case 4088:
				request = new LinkRequest(7009, 1, this, 1);
				break;
			case 4090:
				request = new LinkRequest(7001, 1, this, 1);
				break;
			case 4092:
				request = new LinkRequest(7101, 1, this, 1);
				break;
			case 4093:
				loadDateRange();
				request = new LinkRequest(7102, 1, this, 1);
				break;
			case 4094:
				loadDateRange();
				request = new LinkRequest(7103, 1, this, 1);
				break;
			case 4095:
				if (!initialized)
					request = new LinkRequest(7105, 1, this, 1);
				else
					request = new LinkRequest(7106, 1, this, 1);
				break;
			case 4096:
				request = new LinkRequest(7107, 1, this, 1);
				break;
			case 4102:
				request = new LinkRequest(571, 1, this);
				break;
			case 4106:
				request = new LinkRequest(134, 1, this);
				break;
			case 4113:
				request = new LinkRequest(530, 1, this);
				break;
			case 4117:
				loadDateRange();
				request = new LinkRequest(536, 1, this);
				break;
			case 4124:
			case 4126:
				if (!initialized)
					request = new LinkRequest(356, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 4125:
				if (!initialized)
					request = new LinkRequest(355, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 4127:
				request = new LinkRequest(352, 1, this);
				break;
			case 4131:
				request = new LinkRequest(353, 1, this);
				break;
			case 4132:
				request = new LinkRequest(354, 1, this);
				break;
			case 4162:
				request = new LinkRequest(10, 1, this);
				break;
			case 4254:
				if (!initialized)
					request = new LinkRequest(522, 1, this);
				else
					request = new LinkRequest(521, 1, this);
				break;
			case 4255:
				request = new LinkRequest(668, 1, this);
				break;
			case 4260:
			case 4264:
				request = new LinkRequest(670, 1, this);
				break;
			case 4262:
				request = new LinkRequest(661, 1, this);
				break;
			case 20013:
				request = new LinkRequest(5218, 1, this);
				break;
			case 4267:
				request = new LinkRequest(671, 1, this);
				break;
			case 4268:
				request = new LinkRequest(672, 1, this);
				break;
			case 4269:
				request = new LinkRequest(673, 1, this);
				break;
			case 4270:
				if (!initialized)
					request = new LinkRequest(668, 1, this);
				else
					request = new LinkRequest(5019, 1, this);
				break;
			case 4352:
				request = new LinkRequest(647, 1, this);
				break;
			case 4353:
				request = new LinkRequest(648, 1, this);
				break;
			case 4363:
				request = new LinkRequest(357, 1, this);
				break;
			case 4375:
				if (initialized)
					request = new LinkRequest(537, 1, this);
				else
					request = new LinkRequest(536, 1, this);
				break;
			case 4383:
				if (AppConfig.config.brokerId != 2200
						&& AppConfig.config.brokerId != 2201)
					request = new LinkRequest(539, 1, this);
				else
					request = new LinkRequest(530, 1, this);
				break;
			case 4384:
				request = new LinkRequest(530, 1, this);
				break;
			case 4618:
				request = new LinkRequest(674, 1, this);
				break;
			case 4622:
				request = new LinkRequest(6016, 1, this);
				break;
			case 4623:
			case 4624:
				request = new LinkRequest(6015, 1, this);
				break;
			case 4625:
				request = new LinkRequest(6017, 1, this);
				break;
			case 4638:
				request = new LinkRequest(5001, 1, this);
				break;
			case 4674:
				request = new LinkRequest(604, 1, this);
				break;
			case 4677:
				request = new LinkRequest(605, 1, this);
				break;
			case 4678:
				request = new LinkRequest(606, 1, this);
				break;
			case 4679:
				request = new LinkRequest(608, 1, this);
				break;
			case 4694:
				if (!initialized)
					request = new LinkRequest(166, 1, this, 2);
				else
					request = new LinkRequest(366, 1, this, 2);
				break;
			case 4695:
				request = new LinkRequest(165, 1, this, 2);
				break;
			case 4696:
				request = new LinkRequest(166, 1, this, 2);
				break;
			case 4697:
				request = new LinkRequest(164, 1, this, 2);
				break;
			case 4698:
				request = new LinkRequest(170, 1, this, 2);
				break;
			case 4699:
				loadDateRange();
				request = new LinkRequest(368, 1, this, 2);
				break;
			case 4704:
				request = new LinkRequest(163, 1, this, 2);
				break;
			// Page 10422 passes 0 as the second constructor argument, unlike every other page
			// here.
			case 10422:
				request = new LinkRequest(20271, 0, this);
				break;
			case 12335:
				request = new LinkRequest(5016, 1, this);
				break;
			case 12336:
				request = new LinkRequest(5014, 1, this, 0);
				break;
			case 12365:
				request = new LinkRequest(7006, 1, this);
				break;
			case 12366:
				request = new LinkRequest(5013, 1, this, 0);
				break;
			case 12367:
				request = new LinkRequest(5017, 1, this);
				break;
			case 12384:
				loadDateRange();
				request = new LinkRequest(349, 1, this);
				break;
			case 12385:
				loadDateRange();
				request = new LinkRequest(5018, 1, this);
				break;
			case 12850:
				loadDateRange();
				request = new LinkRequest(636, 1, this);
				break;
			case 12851:
				loadDateRange();
				request = new LinkRequest(634, 1, this);
				break;
			case 13450:
			case 13451:
				request = new LinkRequest(677, 1, this);
				break;
			case 13452:
				if (!initialized)
					request = new LinkRequest(678, 1, this);
				else
					request = new LinkRequest(141, 1, this);
				break;
			case 17620:
				request = new LinkRequest(5411, 1, this, 8);
				break;
			case 17621:
				request = new LinkRequest(5450, 1, this, 8);
				break;
			case 17622:
				request = new LinkRequest(5418, 1, this, 8);
				break;
			case 17623:
				request = new LinkRequest(5421, 1, this, 8);
				break;
			case 17624:
				request = new LinkRequest(5422, 1, this, 8);
				break;
			case 17625:
			case 17627:
				loadDateRange();
				request = new LinkRequest(5450, 1, this, 8);
				break;
			case 17626:
				loadDateRange();
				request = new LinkRequest(5425, 1, this, 8);
				break;
			case 17650:
				if (!initialized)
					request = new LinkRequest(5415, 1, this, 8);
				else
					request = new LinkRequest(5405, 1, this, 8);
				break;
			case 17652:
				if (!initialized)
					request = new LinkRequest(5412, 1, this, 8);
				else
					request = new LinkRequest(5405, 1, this, 8);
				break;
			case 17653:
				request = new LinkRequest(5411, 1, this, 8);
				break;
			case 17654:
				request = new LinkRequest(5410, 1, this, 8);
				break;
			case 17655:
				loadDateRange();
				request = new LinkRequest(5424, 1, this, 8);
				break;
			case 17658:
				request = new LinkRequest(5417, 1, this, 8);
				break;
			case 17659:
				request = new LinkRequest(5420, 1, this, 8);
				break;
			case 17660:
				loadDateRange();
				request = new LinkRequest(5423, 1, this, 8);
				break;
			case 17661:
				request = new LinkRequest(5436, 1, this, 8);
				break;
			case 17662:
				request = new LinkRequest(5438, 1, this, 8);
				break;
			case 17663:
				request = new LinkRequest(5437, 1, this, 8);
				break;
			case 17664:
				request = new LinkRequest(5414, 1, this, 8);
				break;
			case 20050:
				request = new LinkRequest(5216, 1, this);
				break;
			case 20051:
			case 20052:
				if (!initialized)
					request = new LinkRequest(5215, 1, this);
				else
					request = new LinkRequest(5213, 1, this);
				break;
			case 20053:
				request = new LinkRequest(5214, 1, this);
				break;
			default:
				break;
			}
			// request stays null for the default case and for unlisted ids. In that case nothing
			// is sent, but requestPending is already true.
			if (request != null) {
				// The noCache argument becomes the request's silent flag before it is sent.
				request.silent = noCache;
				request.finishRequest();
			}
		}
	}

	public void revokeEntrust(ButtonEvent event) {
		if (pageInfo.grid != null && pageInfo.grid.length > 0 && pageInfo.grid[0] != null && pageInfo.grid[0].length >= 2) {
			// Needs a selection and located fund code and name columns. countIndex is read
			// unchecked when the other fields are published.
			if (pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid[0].length && fundCodeIndex2 >= 0 && fundCodeIndex2 < pageInfo.grid[0].length && fundNameIndex >= 0 && fundNameIndex < pageInfo.grid[0].length) {
				AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.grid[pageInfo.selectedRow + 1][fundCodeIndex2]);
				AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.grid[pageInfo.selectedRow + 1][fundNameIndex]);
				// The destination page is the pressed button's id.
				AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.grid[pageInfo.selectedRow + 1][countIndex]);
				ChangePage(event.buttonId, true);
			}
		} else {
			startDialog(941, "", "没有可撤委托!", 3);
		}
	}

	@Override
	public void onRowSelected(int idx) {
		// The idx argument is not used; the current selectedRow decides. Page 10422 ignores taps.
		if (pageInfo.grid != null && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid.length) {
			if (pageInfo.pageType != 10422) {
				dispatchAction();
			}
		}
	}

	/**
	 * Publishes the selected code as PARAM_BJHGSTOCKCODE and opens the button's page, only when
	 * the selection and code column pass the checks.
	 */
	public void openStockDetail(ButtonEvent event) {
		if (pageInfo.grid != null && pageInfo.grid.length > 0 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid[0].length && sortColumnA >= 0 && sortColumnA < pageInfo.grid[0].length) {
			AppUtil.setParam("PARAM_BJHGSTOCKCODE", pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA]);
			ChangePage(event.buttonId, true);
		}
	}

	/**
	 * Activating a row goes back to the previous page.
	 */
	@Override
	public void onRowAction(int idx) {
		BackPage();
	}

	/**
	 * Highlighting a column sorts the list by it and reloads from the first page.
	 */
	@Override
	public void onRowHighlight(int col) {
		sortAndReload(col);
	}

	@Override
	public synchronized void getData(LinkRequest rs) throws Exception {
		// 错误返回消息
		if (rs.action == 128 && rs.errorMessage != null && !rs.errorMessage.equals("")) {
			// Action 128 errors are reported through SetReqErrorMsg and skip onDataReceived.
			SetReqErrorMsg(rs.errorMessage, 3, rs);
		} else {
			// Each reply action picks the parser for its grid layout; unknown actions do nothing
			// here but still reach onDataReceived.
			switch (rs.action) {
			case 10:
			case 347:
			case 639:
				parseGridResponse(rs);
				break;
			// Follow-up action replies only report errors or reload the grid.
			case 111:
			case 120:
			case 141:
			case 195:
			case 198:
			case 343:
			case 383:
			case 384:
			case 385:
			case 386:
			case 401:
			case 431:
			case 521:
			case 537:
			case 552:
			case 5405:
				showResultOrRefresh(rs);
				break;
			case 113:
			case 134:
			case 137:
			case 145:
			case 157:
			case 179:
			case 199:
			case 357:
			case 472:
			case 593:
			case 637:
			case 643:
			case 677:
			case 678:
			case 4695:
			case 4696:
			case 4697:
			case 4698:
			case 7000:
			case 7001:
			case 7004:
			case 7005:
			case 7006:
			case 7008:
			case 7009:
				loadCommonIndexes(rs);
				break;
			case 114:
				loadCommonIndexes(rs);
				break;
			case 115:
			case 116:
			case 121:
			case 122:
			case 123:
			case 125:
			case 127:
			case 149:
			case 197:
			case 341:
			case 387:
			case 388:
			case 390:
			case 391:
			case 392:
			case 393:
			case 394:
			case 426:
			case 441:
			case 465:
			case 474:
			case 475:
			case 511:
			case 630:
			case 634:
			case 636:
			case 651:
			case 5018:
				parseWithdrawGrid(rs);
				break;
			case 117:
			case 5017:
				loadStockYkIndexes(rs);
				break;
			case 135:
			case 136:
			case 652:
				loadStockIndexFromJjdm(rs);
				break;
			case 152:
				loadCommonIndexes(rs);
				break;
			case 154:
				loadFundCompanyCodeName(rs);
				break;
			case 189:
				parseGridResponse(rs);
				break;
			case 191:
			case 352:
			case 635:
			case 650:
			case 661:
			case 670:
				loadEntrustIndexes(rs);
				break;
			case 194:
				loadZjGridIndexes(rs);
				break;
			case 349:
			case 5013:
			case 5014:
			case 5016:
			case 6015:
			case 6016:
			case 6017:
			case 7101:
			case 7103:
			case 7107:
				parseGridResponse(rs);
				break;
			case 353:
			case 354:
				loadFundCompanyIndexes(rs);
				break;
			case 355:
			case 530:
			case 539:
				loadFundCodeIndexes(rs);
				break;
			case 356:
				loadCommonIndexes(rs);
				break;
			case 370:
			case 371:
				parseWithdrawGrid(rs);
				break;
			case 372:
			case 373:
			case 374:
				parseGridResponse(rs);
				break;
			case 380:
				parseStockPriceGrid(rs);
				break;
			case 389:
			case 411:
			case 433:
			case 437:
			case 445:
			case 446:
			case 647:
			case 648:
			case 7109:
				parseGridResponse(rs);
				break;
			case 402:
			case 403:
			case 405:
			case 407:
			case 408:
			case 412:
			case 414:
			case 415:
			case 416:
			case 417:
			case 418:
			case 419:
			case 434:
			case 448:
			case 454:
			case 455:
			case 456:
			case 463:
			case 7113:
				loadDebitIndexes(rs);
				break;
			case 404:
				loadCancelIndexes(rs);
				break;
			case 406:
			case 442:
			case 462:
				loadAssureIndexes(rs);
				break;
			case 413:
			case 420:
				parseOrderIndexes(rs);
				break;
			case 469:
			case 470:
			case 20011:
			case 20014:
				parseGridResponse(rs);
				break;
			case 522:
				loadEntrustIndexes(rs);
				break;
			case 536:
				loadContactIndex(rs);
				break;
			case 541:
				parseStateGrid(rs);
				break;
			case 553:
				loadShouyingIndexes(rs);
				break;
			case 571:
				parseGridResponse(rs);
				break;
			case 604:
			case 605:
			case 606:
			case 608:
			case 674:
			case 5001:
				parseGridResponse(rs);
				break;
			// Reply 611 caps the combination amounts saved by reply 625.
			case 611:
				updateCombinationData(rs);
				break;
			case 616:
				loadFundCompanyAndCode(rs);
				break;
			// 620 and 621 rebuild PARAM_YIJIAN_FUNDGS or redirect the page.
			case 620:
			case 621:
				parseFundCompanyList(rs);
				break;
			case 622:
			case 623:
				checkContactErrors(rs);
				break;
			// 624 adds the weight and amount columns; 625 saves the combination and sends 611.
			case 624:
				loadWeightGrid(rs);
				break;
			case 625:
				saveCombinationAndRefresh(rs);
				break;
			case 631:
				parseGridResponse(rs);
				break;
			case 664:
			case 665:
				loadJjdmIndex(rs);
				break;
			case 668:
				loadContactDateIndexes(rs);
				break;
			case 671:
			case 672:
			case 673:
				parseCompanyStockGrid(rs);
				break;
			case 5019:
				loadContactDateIndexes(rs);
				break;
			case 5213:
				showResultOrRefresh(rs);
				break;
			case 5214:
				parseStockGrid(rs);
				break;
			case 5215:
				parseContactGrid(rs);
				break;
			case 5216:
				loadFundIndexes(rs);
				break;
			case 5218:
				parseMaxCountGrid(rs);
				break;
			case 5410:
			case 5411:
			case 5414:
			case 5417:
			case 5418:
			case 5420:
			case 5421:
			case 5422:
			case 5423:
			case 5424:
			case 5425:
			case 5436:
			case 5437:
			case 5438:
			case 5450:
				parseStockCodeIndexes(rs);
				break;
			case 5412:
			case 5415:
				parseCancelableEntrusts(rs);
				break;
			case 7102:
				parseGridResponse(rs);
				break;
			case 7105:
				loadSortableHeaders(rs);
				break;
			case 7106:
				showReplyMessage(rs);
				break;
			case 20271:
				loadIndexIds(rs);
				break;
			case 44332:
				loadPriceGridIndexes(rs);
				break;
			default:
				break;
			}
			// Every action except the 128 error path reaches the base notification, including
			// actions with no parser.
			onDataReceived(rs);
		}
	}

	public void openDetailPage(int action) {
		// selectedStockCode is filled by loadSegmentInfo from the current selection, so it must run
		// before the param is set.
		loadSegmentInfo();
		AppUtil.setParam("PARAM_STOCKCODE", selectedStockCode);
		ChangePage(action, true);
	}

	/**
	 * Confirmation for the repurchase buttons. The action id labels the dialog, serves as its
	 * code, and then leads DealDialogAction to checkAndRequest.
	 */
	public void confirmEntrust(int action) {
		String buttonName = "";
		switch (action) {
		case 3502:
			buttonName = "提前终止";
			break;
		case 3503:
			buttonName = "委托查询";
			break;
		case 3510:
			buttonName = "续作终止";
			break;
		case 3511:
			buttonName = "大额预约终止";
			break;
		case 3512:
			buttonName = "预约终止撤单";
			break;
		case 3521:
			buttonName = "不在续做";
			break;
		case 3522:
			buttonName = "提前回购";
			break;
		case 3523:
			buttonName = "提前回购预约";
			break;
		default:
			break;
		}
		// Without data rows the message asks the user to pick an entry for that action.
		if (!hasGridData()) {
			startDialog(941, "", "请选择" + buttonName + "的委托!", 3);
			return;
		}
		String content = "";
		try {
			// The title line is written only when the account column is known; otherwise the text
			// starts with the stock code line.
			if (accountIndex >= 0)
				content = buttonName + "确认信息\r\n" + "账号：" + pageInfo.grid[pageInfo.selectedRow + 1][accountIndex] + "\r\n";
			if (sortColumnA >= 0)
				content += "股票代码：" + pageInfo.grid[pageInfo.selectedRow + 1][sortColumnA] + "\r\n";
			if (serialNoIndex >= 0)
				content += "流水号：" + pageInfo.grid[pageInfo.selectedRow + 1][serialNoIndex] + "\r\n";
			if (dateIndex >= 0)
				content += "委托日期：" + pageInfo.grid[pageInfo.selectedRow + 1][dateIndex] + "\r\n";
			content += "是否同意发出该笔委托?\r\n";
		} catch (Exception e) {
			startDialog(941, "", buttonName + "参数错误!", 1);
			return;
		}
		startDialog(action, buttonName + "确认信息", content, 0);
	}

	// 按栏位排序并重新请求
	public void sortAndReload(int col) {
		// Column numbers are stored as short. Paging restarts at position 1, page 1.
		pageInfo.sortColumn = (short) col;
		pageInfo.startPos = 1;
		pageInfo.pageNo = 1;
		reloadPending = true;
		scrollPending = true;
		createReq(false);
	}

	protected byte[] addSortParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", pageInfo.startPos + "");
			rs.addParam("MaxCount", pageRowCount + "");
			// Column 0 is sent as sort column "1", so the first column cannot be requested by
			// number 0. The direction is sent as stored.
			rs.addParam("SortCol", pageInfo.sortColumn == 0 ? "1" : (pageInfo.sortColumn + ""));
			rs.addParam("SortDirection", pageInfo.sortDirection + "");
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		// A missing selection becomes the first data row before any button handler reads
		// selectedRow + 1.
		if (pageInfo.selectedRow < 0)
			pageInfo.selectedRow = 0;
		switch (event.buttonId) {
		case 1021: {
			loadSegmentInfo();
			if (!AppUtil.isEmpty(selectedStockCode)) {
				setStockInfo(selectedStockCode, fundName, 0);
				AppUtil.setParam("PARAM_STOCKCODE", selectedStockCode);
				AppUtil.setParam("PARAM_INFO_SELEETED", "" + findF10TabIndex());
				ChangePage(event.buttonId, true);
			}
			break;
		}
		// Button 1070 opens the web page for the selected code.
		case 1070:
			openWebPage();
			break;
		case 1108:// 手动刷新
			// Manual refresh clears initialized so createReq sends the page's query action, not
			// its follow-up.
			initialized = false;
			reloadPending = true;
			createReq(false);
			break;
		case 1121:
			// Redemption of a combination needs data rows; on page 2614 it also needs saved
			// combination data, and it needs at least two header columns before
			// requestCancelByType runs.
			if (pageInfo.grid != null && pageInfo.grid.length > 1) {
				if (pageInfo.pageType == 2614
						&& AppUtil.isEmpty(AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false))) {
					startDialog(941, "", "该组合持有份额为零不能赎回", 1);
					break;
				}
				if (pageInfo.grid[0].length < 2) {
					startDialog(941, "", "无可赎回组合基金！", 1);
					break;
				}
				requestCancelByType();
				break;
			}
			startDialog(941, "", "该组合策略的股票代码为空", 1);
			break;
		case 1122:
			requestCancelNow();
			break;
		case 1600: {
			loadSegmentInfo();
			if (!AppUtil.isEmpty(selectedStockCode)) {
				AppUtil.setParam("PARAM_STOCKCODE", selectedStockCode);
				setStockInfo(selectedStockCode, fundName, 0);
				AppUtil.setParam("PARAM_INFO_SELEETED", "1");
				ChangePage(event.buttonId, true);
			}
			break;
		}
		case 2104:
		case 2152:
		case 12319:
			openDetailPage(event.buttonId);
			break;
		case 2105:
		case 13665:
			// Cancel buttons pick the dialog for the page family; unlisted pages use
			// showCancelDialog.
			switch (pageInfo.pageType) {
			case 2654:
			case 2656:
				if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
					showCancelDialog();
				} else {
					openStockInfo();
				}
				break;
			case 3524:
				showProxyCancelConfirm();
				break;
			case 4254:
			case 4270:
				showWithdrawConfirm();
				break;
			case 4375:
				showEarlyRepurchaseConfirm();
				break;
			case 17650:
			case 17652:
				showCancelConfirm();
				break;
			default:
				showCancelDialog();
				break;
			}
			break;
		case 2106:
		case 2107:
		case 12367:
			ChangePage(event.buttonId, false);
			break;
		case 2115:
		case 4042:
		case 17996:
			// Page 4095 also publishes its contact, date and priority column numbers before the
			// detail page opens.
			if (pageInfo.pageType == 4095) {
				AppUtil.setParam("PARAM_RZRQ_CONTACTID", "" + contactIndex);
				AppUtil.setParam("PARAM_DATE", "" + dateIndex);
				AppUtil.setParam("PARAM_RZRQ_YONGXIANJI", "" + commissionIndex);
			}
			// Only broker 1200 or 1201 on page 2126 pressing 2115 gets the simple detail; every
			// other combination gets the full detail.
			if ((AppConfig.config.brokerId != 1200 && AppConfig.config.brokerId != 1201)
					|| pageInfo.pageType != 2126 || event.buttonId != 2115) {
				showRecordDetail();
			} else {
				showSimpleDetail();
			}
			break;
		case 2139:
			showCollectConfirm();
			break;
		case 2142:
			requestCollectRefresh();
			break;
		case 2501:
			openQuotePage();
			break;
		case 2502:
			openTradePage();
			break;
		case 2503:
			openStockInfo();
			break;
		case 2516:
			openSetFundPage();
			break;
		case 2517:
			openFundPriceQuery();
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
		case 4694:
		case 13452:
		case 20051:
		case 20052:
			showCancelDetailConfirm();
			break;
		case 2527:
		case 2537:
		case 4161:
			openCompanyDetail();
			break;
		case 2604:
			openJijinDetail();
			break;
		case 2605:
			openFundChangeInfo();
			break;
		case 2606:
			confirmAccountCancel();
			break;
		case 3009:
		case 3010:
			// Buttons 3009 and 3010 publish columns 6 and 2 of the selected row joined by "&",
			// when the header has more than six columns.
			if (pageInfo.grid != null && pageInfo.grid.length > 1 && pageInfo.grid[0].length > 6) {
				AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", pageInfo.grid[pageInfo.selectedRow + 1][6] + "&" + pageInfo.grid[pageInfo.selectedRow + 1][2]);
			}
			openDetailPage(event.buttonId);
			break;
		case 3501:
			openStockDetail(event);
			break;
		case 3502:
		case 3512:
			showTerminateConfirm();
			break;
		case 3503:
		case 3510:
		case 3511:
		case 3521:
		case 3522:
		case 3523:
			confirmEntrust(event.buttonId);
			break;
		// Button 4002 publishes the selected code and opens that page.
		case 4002: {
			loadSegmentInfo();
			AppUtil.setParam("PARAM_STOCKCODE", selectedStockCode);
			ChangePage(event.buttonId, true);
			break;
		}
		case 4007:
		case 4010:
			showCancelDialog();
			break;
		case 4008:
		case 4009:
			ChangePage(event.buttonId, false);
			break;
		case 4082:
			openLinkPage(event);
			break;
		case 4085:
			showExtendConfirm(event);
			break;
		case 4095:// 设置优先级
			startDialog(929, "设置优先级", "", 0);
			break;
		case 20012:
			revokeEntrust(event);
			break;
		default:
			// Unhandled buttons go to the base class.
			super.onbtnClicked(event);
			break;
		}
	}

	// 添加合同号、成交日期和优先级参数
	protected byte[] addCancelParams(LinkRequest rs)
			throws Exception {
		// Follow-up for pages 4095 and 4375. PRIOR is whatever setValueFormDialog last stored, and
		// it is empty when no priority was entered. Failures are ignored without logging.
		try {
			rs.startRequest();
			rs.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow + 1][contactIndex]);
			rs.addParam("DEALDATE", pageInfo.grid[pageInfo.selectedRow + 1][dateIndex]);
			rs.addParam("PRIOR", priority);
		} catch (Exception e) {

		}
		return null;
	}

	// 添加基金代码参数
	protected byte[] addFundCodeParams(LinkRequest rs) throws Exception {
		// Page 541 query. It sends selectedStockCode as the fund code.
		try {
			rs.startRequest();
			rs.addParam("FUNDCODE", selectedStockCode);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Page 20013 query. Each paging key is added twice, first with 0 and 100 and then with
	 * pageInfo.startPos and pageRowCount.
	 */
	protected byte[] addFirstPageParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", "0");
			rs.addParam("MaxCount", "100");
			rs.addParam("StartPos", pageInfo.startPos + "");
			rs.addParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Shared paging-only builder used by many list pages, with startPos and pageRowCount as they
	 * stand.
	 */
	public byte[] addPageParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", "" + pageInfo.startPos);
			rs.addParam("MaxCount", "" + pageRowCount);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

    /**
     * Fills the outgoing request for this page from the current request type and pageInfo.pageType;
     * the index fields below start at -1 and the extra text starts empty until set.
     */

    @Override
    public byte[] setData(LinkRequest state) throws Exception {
        // Full-list pages raise pageRowCount to 1000 before any builder reads it, and the value
        // stays raised afterwards.
        if (AppUtil.isFullListPage(pageInfo.pageType)) {
            pageRowCount = 1000;
        }
        // actionFlag becomes the action_in value sent by fillActionRequest: 0 for page 3001, 1
        // otherwise.
        int actionFlag = 1;
        // Actions 611 and 20271 choose their builder whatever the page. Every other action is
        // handled by page id.
        switch (state.action) {
            case 611:
                return buildFundPfParams(state);
            case 20271:
                return fillMobileRequest(state);
            default:
                // Cases that do not return directly fall through to one of the shared request builders below.
                fallbackQuery: {
                    // A break out of a labelled block runs the code after that block: stockQuery
                    // continues with the order query or stock request, actionQuery with the table
                    // or action request, and fallbackQuery with buildBankRequest.
                    actionQuery: {
                        stockQuery: {
                            switch (pageInfo.pageType) {
                                case 541:
                                    return addFundCodeParams(state);
                                case 1071:
                                case 2105:
                                case 2107:
                                case 2108:
                                case 2109:
                                case 2126:
                                case 2146:
                                case 2515:
                                case 2524:
                                case 2533:
                                case 4078:
                                case 4125:
                                case 4131:
                                case 4132:
                                case 4159:
                                case 4160:
                                case 4361:
                                case 4363:
                                case 4383:
                                case 4384:
                                case 4617:
                                case 12367:
                                case 13665:
                                    // The one-shot pattern: after confirmation the follow-up
                                    // builder runs once and clears initialized; any later request
                                    // for the page uses the query builder.
                                    if (initialized) {
                                        initialized = false;
                                        return buildBatchInfoParams(state);
                                    }
                                    return addPageParams(state);
                                case 2106:
                                    return buildPagedStartPosParams(state);
                                case 2120:
                                    return addPageParams(state);
                                case 2121:
                                case 2123:
                                case 2124:
                                case 2125:
                                case 2154:
                                case 2155:
                                case 2520:
                                case 2521:
                                case 2655:
                                case 4034:
                                case 4079:
                                case 4080:
                                case 4081:
                                case 4094:
                                case 4157:
                                case 4158:
                                case 4620:
                                case 4621:
                                case 12384:
                                case 12385:
                                case 12850:
                                case 12851:
                                    return buildDateRangeParams(state);
                                case 2132:
                                    // Skips both inner tails and goes straight to
                                    // buildBankRequest.
                                    break fallbackQuery;
                                case 2137:
                                    return buildDateRequest(state);
                                case 2139:
                                case 2142:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCashOutParams(state);
                                    }
                                    return buildFirstPageMoneyTypeParams(state);
                                case 2141:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCashOutParams(state);
                                    }
                                    return buildDateRequest(state);
                                case 2153:
                                    return buildMoneyTypeParams(state);
                                case 2519:
                                case 2522:
                                case 4124:
                                case 4126:
                                case 4155:
                                case 4156:
                                case 4358:
                                case 4362:
                                case 4616:
                                case 4619:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCancelRequest(state);
                                    }
                                    return addPageParams(state);
                                case 2523:
                                case 4255:
                                case 4260:
                                case 4262:
                                case 4264:
                                    return addPageParams(state);
                                case 2525:
                                case 2526:
                                case 2530:
                                case 2602:
                                case 4161:
                                    return buildFundQueryParams(state);
                                case 2528:
                                    return addPageParams(state);
                                case 2529:
                                    return buildEmptyRequest(state);
                                case 2534:
                                case 2535:
                                case 4352:
                                case 4353:
                                    return buildSbAccountParams(state);
                                case 2603:
                                    return addFundParams(state);
                                case 2607:
                                    if (initialized) {
                                        initialized = false;
                                        return buildPagedAccountRequest(state);
                                    }
                                    return buildFundAccountRequest(state);
                                case 2612:
                                case 2613:
                                case 2614:
                                    return buildBatchEntrustParams(state);
                                case 2622:
                                case 2624:
                                case 2625:
                                case 3504:
                                case 4654:
                                case 4655:
                                case 4656:
                                    // Like the other one-shot branches, the contact paged request
                                    // is sent once and initialized is cleared.
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactPagedRequest(state);
                                    }
                                    return fillFundDetailRequest(state);
                                case 2623:
                                    return buildDateRangeRequest(state);
                                case 2626:
                                    return buildDateRangeRequest(state);
                                case 2654:
                                    // Two broker types, 1600 and 1602, send buildContactRequest
                                    // once instead. All other brokers send setupStockQueryRequest
                                    // once. Then initialized is cleared and the history request
                                    // goes out.
                                    if (AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602) {
                                        if (initialized) {
                                            initialized = false;
                                            return setupStockQueryRequest(state);
                                        }
                                        return buildEntrustHistoryRequest(state);
                                    }
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactRequest(state);
                                    }
                                    return buildEntrustHistoryRequest(state);
                                case 2656:
                                    if (initialized) {
                                        initialized = false;
                                        return setupStockQueryRequest(state);
                                    }
                                    return buildEntrustQueryRequest(state);
                                case 2670:
                                    return addPageParams(state);
                                case 3001:
                                    // Pages 3001 and 3002 go to the actionQuery tail:
                                    // addTableParams after confirmation, fillActionRequest
                                    // otherwise.
                                    actionFlag = 0;
                                    break actionQuery;
                                case 3002:
                                    break actionQuery;
                                case 3004:
                                    return addYxmmlbParams(state);
                                case 3013:
                                    return addAccountPagingParams(state);
                                case 3502:
                                    // Page 3502 clears initialized on both paths.
                                    if (pageInfo.pageType == 3502 && initialized) {
                                        initialized = false;
                                        return buildOrderQueryParams(state);
                                    }
                                    initialized = false;
                                    return buildOrderRequest(state, pageInfo.pageType);
                                case 3503:
                                case 3509:
                                case 3516:
                                    // Before confirmation the page query is sent; afterwards
                                    // initialized is cleared and the follow-up goes out once.
                                    if (!initialized) {
                                        return buildOrderRequest(state, pageInfo.pageType);
                                    }
                                    initialized = false;
                                    return buildOrderQueryParams(state);
                                case 3505:
                                    return buildUpperCaseDateRangeParams(state);
                                case 3507:
                                    return buildOrderRequest(state, pageInfo.pageType);
                                case 3508:
                                    return buildStockRequest(state, pageInfo.pageType);
                                case 3510:
                                    // Page 3510 before confirmation sends the stock request.
                                    if (!initialized) {
                                        return buildStockRequest(state, pageInfo.pageType);
                                    }
                                    initialized = false;
                                    // initialized is already cleared here, so an action other than
                                    // 383 or 386 reaches the stockQuery tail with the flag false
                                    // and sends buildStockRequest.
                                    switch (state.action) {
                                        case 383:
                                            return buildOrderQueryParams(state);
                                        case 386:
                                            return buildContactDateRangeParams(state);
                                        default:
                                            break stockQuery;
                                    }
                                case 3511:
                                case 3512:
                                    // Pages 3511 and 3512 use the stockQuery tail, which sends
                                    // buildOrderQueryParams once after confirmation and the stock
                                    // request otherwise.
                                    break stockQuery;
                                case 3517:
                                case 3518:
                                case 3519:
                                case 3522:
                                case 3523:
                                    return buildPagedStartPosParams(state);
                                case 3521:
                                    if (initialized) {
                                        initialized = false;
                                        return buildDateAndContactParams(state);
                                    }
                                    return buildStockQueryParams(state);
                                case 4007:
                                case 4010:
                                    if (initialized) {
                                        initialized = false;
                                        return buildBatchEntrustRequest(state);
                                    }
                                    return pageInfo.pageType == 4007 ? buildBuyDirectionRequest(state) : buildPagedRequest(state);
                                case 4008:
                                case 4009:
                                case 4011:
                                case 4013:
                                case 4014:
                                case 4033:
                                case 4035:
                                case 4036:
                                case 4037:
                                case 4038:
                                case 4051:
                                case 4052:
                                case 4053:
                                case 4054:
                                case 4087:
                                case 4088:
                                case 12365:
                                    initialized = false;
                                    return buildPagedRequest(state);
                                case 4012:
                                case 4059:
                                    return buildAccountPageRequest(state);
                                case 4018:
                                    initialized = false;
                                    // Page 4018 clears initialized and uses
                                    // buildBankTransferParams only in transfer mode 0; other modes
                                    // fall through to buildBankRequest.
                                    if (AppConfig.config.transferMode == 0) {
                                        return buildBankTransferParams(state);
                                    }
                                    break fallbackQuery;
                                case 4028:
                                    if (initialized) {
                                        initialized = false;
                                        return state.action == 431 ? buildAccountPasswordRequest(state) : buildBatchEntrustRequest(state);
                                    }
                                    return buildPagedRequestWithAccount(state);
                                case 4029:
                                case 4030:
                                case 4031:
                                case 4032:
                                case 4039:
                                case 4040:
                                case 4055:
                                case 4057:
                                case 4093:
                                    return buildDatedPageRequest(state);
                                case 4050:
                                case 4056:
                                    if (initialized) {
                                        initialized = false;
                                        return buildAccountPasswordRequest(state);
                                    }
                                    return buildPagedRequest(state);
                                case 4061:
                                case 4062:
                                case 4063:
                                    return buildHistoryRequest(state);
                                case 4070:
                                case 4071:
                                    return addPageParams(state);
                                case 4084:
                                    return buildStockCodeRequest(state);
                                case 4085:
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactIdRequest(state);
                                    }
                                    return buildBalanceRequest(state);
                                case 4090:
                                    return setupStockQueryRequest(state);
                                case 4092:
                                case 4096:
                                    return buildPagedRequest(state);
                                case 4095:
                                    if (initialized) {
                                        initialized = false;
                                        return addCancelParams(state);
                                    }
                                    return addSortParams(state);
                                case 4102:
                                    return buildPageParams(state);
                                case 4106:
                                    return addPageParams(state);
                                case 4113:
                                    return addPageParams(state);
                                case 4117:
                                    return buildVolumeQueryParams(state);
                                case 4127:
                                    return fillPagingRequest(state);
                                case 4162:
                                    return addPageParams(state);
                                case 4254:
                                    if (initialized) {
                                        initialized = false;
                                        return buildSellOrderParams(state);
                                    }
                                    return addPageParams(state);
                                case 4267:
                                case 4268:
                                case 4269:
                                    return buildSerialQueryParams(state);
                                case 4270:
                                    if (initialized) {
                                        initialized = false;
                                        return buildEntrustDateParams(state);
                                    }
                                    return addPageParams(state);
                                case 4375:
                                    if (initialized) {
                                        initialized = false;
                                        return addCancelParams(state);
                                    }
                                    return buildVolumeQueryParams(state);
                                case 4618:
                                case 4638:
                                case 4674:
                                case 4677:
                                case 4678:
                                case 4679:
                                    return buildAccountPageParams(state);
                                case 4622:
                                case 4623:
                                case 4624:
                                case 4625:
                                    return setupOperationRequest(state);
                                case 4694:
                                    if (initialized) {
                                        initialized = false;
                                        return buildContactParams(state);
                                    }
                                    return buildFuturesParams(state);
                                case 4695:
                                case 4697:
                                case 4698:
                                    return buildFuturesParams(state);
                                case 4696:
                                    return buildFuturesParams(state);
                                case 4699:
                                    return buildFuturesParams(state);
                                case 4704:
                                    return buildFuturesParams(state);
                                case 12335:
                                case 12336:
                                case 12366:
                                    return addPageParams(state);
                                case 13450:
                                case 13451:
                                    return setupCycleRequest(state);
                                case 13452:
                                    if (initialized) {
                                        initialized = false;
                                        return buildCancelRequest(state);
                                    }
                                    return setupCycleRequest(state);
                                case 17620:
                                case 17621:
                                case 17622:
                                case 17623:
                                case 17624:
                                case 17653:
                                case 17654:
                                case 17658:
                                case 17659:
                                case 17661:
                                case 17662:
                                case 17663:
                                case 17664:
                                    // For this group and the next two, the builder's return value
                                    // is dropped. buildFundParams runs after it, and control then
                                    // breaks out of the inner switch to the "return null" below,
                                    // so the caller gets null.
                                    addPageParams(state);
                                    buildFundParams(state);
                                    break;
                                case 17625:
                                case 17626:
                                case 17627:
                                case 17655:
                                case 17660:
                                    buildDateRangeParams(state);
                                    buildFundParams(state);
                                    break;
                                case 17650:
                                case 17652:
                                    if (initialized) {
                                        initialized = false;
                                        return buildFirstPageParams(state);
                                    }
                                    addPageParams(state);
                                    buildFundParams(state);
                                    break;
                                case 20013:
                                    return addFirstPageParams(state);
                                case 20050:
                                    return addPagingStockParams(state);
                                case 20051:
                                case 20052:
                                    if (initialized) {
                                        initialized = false;
                                        return addContactParams(state);
                                    }
                                    return addPagingParams(state);
                                case 20053:
                                    return buildStockListParams(state);
                                default:
                                    break;
                            }
                            // Reached by the option pages that build parameters without returning,
                            // and by unlisted pages, so the caller gets null.
                            return null;
                        }
                        // stockQuery tail for pages 3510, 3511 and 3512.
                        if (initialized) {
                            initialized = false;
                            return buildOrderQueryParams(state);
                        }
                        return buildStockRequest(state, pageInfo.pageType);
                    }
                    // actionQuery tail for pages 3001 and 3002.
                    if (initialized) {
                        initialized = false;
                        return addTableParams(state);
                    }
                    return fillActionRequest(state, actionFlag);
                }
                // fallbackQuery tail for page 2132 and for page 4018 outside transfer mode 0.
                return buildBankRequest(state);
        }
    }


	/**
	 * Titles are set only on phones or large-screen tablet groups. The PARAM_TITLE value comes
	 * first, then a default per page id, then PARAM_TITLE again for pages not listed.
	 */
	@Override
	public void setTitle() {
		// 标题为空时，按功能号取默认标题
		if (AppConfig.config.isPhone
				|| ((PadViewGroup) appContext
				.getViewGroup(parentView)).isLargeScreen()) {
			// A title that is already set and non-empty is never overwritten, so a caller can
			// override every default below by setting pageInfo.title before this runs.
			if (pageInfo.title == null || pageInfo.title.equals("")) {
				pageInfo.title = AppUtil.getParam("PARAM_TITLE",
						true);
				if (pageInfo.title == null || pageInfo.title.equals("")) {
					switch (pageInfo.pageType) {
					case 1071:
						pageInfo.title = "持仓消息";
						break;
					case 2105:
						pageInfo.title = "查撤委托";
						break;
					case 2106:
						pageInfo.title = "查询资金";
						break;
					case 2107:
						if (AppConfig.config.brokerId != 1602
								&& AppConfig.config.brokerId != 3800) {
							pageInfo.title = "查询股票";
						} else {
							pageInfo.title = "我的持仓";
						}
						break;
					case 2108:
						pageInfo.title = "当日委托";
						break;
					case 2109:
						pageInfo.title = "当日成交";
						break;
					case 2120:
						pageInfo.title = "资产总值";
						break;
					case 2121:
						pageInfo.title = "历史成交";
						break;
					case 2123:
						pageInfo.title = "资金流水";
						break;
					case 2124:
						pageInfo.title = "交割单查询";
						break;
					case 2125:
						pageInfo.title = "查询配号";
						break;
					case 2126:
						pageInfo.title = "股东资料";
						break;
					case 2132:
						pageInfo.title = "转账流水";
						break;
					case 2137:
						pageInfo.title = "转账流水";
						break;
					case 2139:
						pageInfo.title = "资金归集";
						break;
					case 2141:
						pageInfo.title = "调拨流水";
						break;
					case 2146:
						pageInfo.title = "持仓产品";
						break;
					case 2153:
						pageInfo.title = "对账单查询";
						break;
					case 2154:
						pageInfo.title = "计划转账查询";
						break;
					case 2155:
						pageInfo.title = "历史内转查询";
						break;
					case 2515:
					case 4160:
						pageInfo.title = "分红设置";
						break;
					case 2519:
						pageInfo.title = "撤销委托";
						break;
					case 2520:
					case 2655:
					case 4158:
					case 4620:
					case 12385:
						pageInfo.title = "历史委托";
						break;
					case 2521:
					case 4157:
					case 4621:
					case 4699:
						pageInfo.title = "历史成交";
						break;
					case 2522:
						pageInfo.title = "当日委托";
						break;
					case 2524:
						pageInfo.title = "基金转换";
						break;
					case 2525:
						pageInfo.title = "基金净值";
						break;
					case 2526:
					case 4161:
						pageInfo.title = "基金开户";
						break;
					case 2528:
						pageInfo.title = "基金账户";
						break;
					case 2530:
						pageInfo.title = "基金公司";
						break;
					case 2533:
					case 4125:
					case 4361:
					case 4617:
						pageInfo.title = "持仓基金";
						break;
					case 2534:
						pageInfo.title = "可认购基金";
						break;
					case 2535:
						pageInfo.title = "可申购基金";
						break;
					case 2603:
						pageInfo.title = "可定投基金";
						break;
					case 2607:
						switch (AppConfig.config.brokerId) {
						case 3300:
							pageInfo.title = "基金定投";
							break;
						default:
							pageInfo.title = "已定投基金";
							break;
						}
						break;
					case 2612:
						pageInfo.title = "一键式开户";
						break;
					case 2613:
						if (AppUtil.getParam(
								"PARAM_YIJIAN_XIANSHI",
								false).equals("1120")) {
							pageInfo.title = "组合基金";
						} else {
							pageInfo.title = "组合申购";
						}
						break;
					case 2614:
						pageInfo.title = "组合赎回";
						break;
					case 2623:
						pageInfo.title = "LOF历史委托";
						break;
					case 2626:
						pageInfo.title = "LOF历史成交";
						break;
					case 2656:
						pageInfo.title = "查撤委托";
						break;
					case 3001:
						pageInfo.title = "委托查询";
						break;
					case 3002:
						pageInfo.title = "三板撤单";
						break;
					case 3004:
						pageInfo.title = "三板行情";
						break;
					case 3502:
						pageInfo.title = "提前购回";
						break;
					case 3503:
						pageInfo.title = "委托查询";
						break;
					case 3505:
						pageInfo.title = "历史委托查询";
						break;
					case 3507:
						pageInfo.title = "未到期查询";
						break;
					case 3509:
						pageInfo.title = "续作终止";
						break;
					case 3510:
						pageInfo.title = "续作终止";
						break;
					case 3512:
						pageInfo.title = "预约提前购回";
						break;
					case 3516:
						pageInfo.title = "质押明细查询";
						break;
					case 4007:
						pageInfo.title = "委托撤单";
						break;
					case 4008:
						pageInfo.title = "资金查询";
						break;
					case 4009:
						pageInfo.title = "股票查询";
						break;
					case 4010:
						pageInfo.title = "查询委托";
						break;
					case 4011:
						pageInfo.title = "当日成交";
						break;
					case 4012:
						pageInfo.title = "查询资产";
						break;
					case 4013:
						if (AppConfig.config.brokerId == 1300) {
							pageInfo.title = "融资负债";
						} else if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融资负债查询";
						} else {
							pageInfo.title = "融资合约";
						}
						break;
					case 4014:
						if (AppConfig.config.brokerId == 1300) {
							pageInfo.title = "融券负债";
						} else if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融券负债查询";
						} else {
							pageInfo.title = "融券合约";
						}
						break;
					case 4018:
						pageInfo.title = "转账流水";
						break;
					case 4028:
						pageInfo.title = "划转撤单";
						break;
					case 4029:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageInfo.title = "融资融券历史成交查询";
						} else {
							pageInfo.title = "历史成交";
						}
						break;
					case 4030:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageInfo.title = "融资融券历史委托查询";
						} else {
							pageInfo.title = "历史委托";
						}
						break;
					case 4031:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageInfo.title = "融资融券资金流水";
						} else {
							pageInfo.title = "资金流水";
						}
						break;
					case 4033:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							if (AppConfig.config.brokerId != 1300
									&& AppConfig.config.brokerId != 3300) {
								pageInfo.title = "融资融券信用合约未平仓查询";
							} else {
								pageInfo.title = "合约查询";
							}
						} else {
							pageInfo.title = "信用合约未平仓查询";
						}
						break;
					case 4034:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							if (AppConfig.config.brokerId != 3001
									&& AppConfig.config.brokerId != 3000) {
								pageInfo.title = "融资融券信用合约已平仓查询";
							} else {
								pageInfo.title = "已了结合约查询";
							}
						} else {
							pageInfo.title = "信用合约已平仓查询";
						}
						break;
					case 4038:
						pageInfo.title = "查询担保品";
						break;
					case 4039:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageInfo.title = "融资融券交割单查询";
						} else {
							pageInfo.title = "交割单查询";
						}
						break;
					case 4040:
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							pageInfo.title = "融资融券对账单查询";
						} else {
							pageInfo.title = "对账单查询";
						}
						break;
					case 4050:
						pageInfo.title = "划转流水";
						break;
					case 4051:
						if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融资标的";
						} else {
							pageInfo.title = "标的券查询";
						}
						break;
					case 4052:
						if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融券券源查询";
						} else {
							pageInfo.title = "可融证券";
						}
						break;
					case 4053:
						if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融资负债明细";
						} else {
							pageInfo.title = "融资债细";
						}
						break;
					case 4054:
						if (AppConfig.config.brokerId == 3300) {
							pageInfo.title = "融券负债明细";
						} else {
							pageInfo.title = "融券债细";
						}
						break;
					case 4055:
						pageInfo.title = "负债变动流水";
						break;
					case 4056:
						pageInfo.title = "非交易委托过户";
						break;
					case 4057:
						pageInfo.title = "资金历史";
						break;
					case 4070:
						pageInfo.title = "专项股票头寸";
						break;
					case 4071:
						pageInfo.title = "专项资金头寸";
						break;
					case 4079:
						pageInfo.title = "已偿还融资负债";
						break;
					case 4080:
						pageInfo.title = "已偿还融券负债";
						break;
					case 4081:
						pageInfo.title = "历史非交易划转查询";
						break;
					case 4084:
						pageInfo.title = "转融通预约标的信息查询";
						break;
					case 4085:
						pageInfo.title = "预约合约查询";
						break;
					case 4087:
						pageInfo.title = "查询专项头寸标的券";
						break;
					case 4088:
						pageInfo.title = "查询专项证券申报委托";
						break;
					case 4090:
						pageInfo.title = "转融券预约期限费率查询";
						break;
					case 4092:
					case 12366:
						pageInfo.title = "新股申购额度查询";
						break;
					case 4093:
						pageInfo.title = "新股配号查询";
						break;
					case 4094:
					case 12384:
						pageInfo.title = "新股中签查询";
						break;
					case 4096:
					case 12335:
						pageInfo.title = "委托查询";
						break;
					case 4111:
						pageInfo.title = "服务策略";
						break;
					case 4117:
						pageInfo.title = "预约取款";
						break;
					case 4131:
						pageInfo.title = "可认购产品";
						break;
					case 4132:
						pageInfo.title = "可申购产品";
						break;
					case 4155:
						pageInfo.title = "当日委托";
						break;
					case 4156:
						pageInfo.title = "撤销委托";
						break;
					case 4159:
						pageInfo.title = "持仓产品";
						break;
					case 4162:
						pageInfo.title = "紫金账户查询";
						break;
					case 4254:
						pageInfo.title = "ETF委托撤单";
						break;
					case 4255:
						pageInfo.title = "现金认购查询";
						break;
					case 4260:
					case 4264:
						pageInfo.title = "股票认购查询";
						break;
					case 4262:
						pageInfo.title = "深市认购查询";
						break;
					case 4616:
						pageInfo.title = "委托撤单";
						break;
					case 4622:
						pageInfo.title = "本期多空比";
						break;
					case 4623:
						pageInfo.title = "本期委托查询";
						break;
					case 4624:
						pageInfo.title = "下期委托查询";
						break;
					case 4625:
						pageInfo.title = "本期委托盈亏预估";
						break;
					case 4638:
						pageInfo.title = "行情查询";
						break;
					case 4654:
						pageInfo.title = "基金撤单";
						break;
					case 4655:
						pageInfo.title = "查询委托";
						break;
					case 4656:
						pageInfo.title = "查询成交";
						break;
					case 4674:
						pageInfo.title = "质押明细查询";
						break;
					case 4677:
						pageInfo.title = "未到期回购查询";
						break;
					case 4678:
						pageInfo.title = "标准券明细查询";
						break;
					case 12336:
						pageInfo.title = "查询可申购新股";
						break;
					case 12365:
						pageInfo.title = "证券出借合约查询";
						break;
					case 12367:
						pageInfo.title = "历史成交汇总";
						break;
					case 12850:
						pageInfo.title = "基金盘后历史委托";
						break;
					case 12851:
						pageInfo.title = "基金盘后历史成交";
						break;
					case 13450:
						pageInfo.title = "日版综合查询";
						break;
					case 13451:
						pageInfo.title = "周版综合查询";
						break;
					case 13452:
						pageInfo.title = "周版撤单查询";
						break;
					case 13665:
						pageInfo.title = "债券撤单";
						break;
					case 17620:
						pageInfo.title = "可行权持仓";
						break;
					case 17621:
						pageInfo.title = "当日行权交割明细";
						break;
					case 17622:
						pageInfo.title = "当日义务仓被指派";
						break;
					case 17623:
						pageInfo.title = "行权指派欠资查询";
						break;
					case 17624:
						pageInfo.title = "行权指派欠券查";
						break;
					case 17625:
						pageInfo.title = "历史行权交割明细";
						break;
					case 17626:
						pageInfo.title = "历史义务仓被指派";
						break;
					case 17627:
						pageInfo.title = "行权交割流水";
						break;
					case 17650:
						pageInfo.title = "可撤委托";
						break;
					case 17652:
						pageInfo.title = "当日委托";
						break;
					case 17653:
						pageInfo.title = "资金持仓";
						break;
					case 17654:
						pageInfo.title = "备兑股份";
						break;
					case 17655:
						pageInfo.title = "历史成交";
						break;
					case 17659:
						pageInfo.title = "备兑股份不足";
						break;
					case 17660:
						pageInfo.title = "历史委托";
						break;
					case 17661:
						pageInfo.title = "对账单资金资产";
						break;
					case 17662:
						pageInfo.title = "对账单合约资产";
						break;
					case 17663:
						pageInfo.title = "对账单资金流水";
						break;
					case 17664:
						pageInfo.title = "账号查询";
						break;
					case 20013:
						pageInfo.title = "OTC电子合同查询";
						pageInfo.title = "转融券预约期限费率查询";
						break;
					case 20050:
						pageInfo.title = "OTC产品查询";
						break;
					case 20051:
						pageInfo.title = "OTC当日委托";
						break;
					case 20052:
						pageInfo.title = "OTC委托撤单";
						break;
					case 20053:
						pageInfo.title = "OTC份额查询";
						break;
					default:
						pageInfo.title = AppUtil
								.getParam("PARAM_TITLE", true);
						break;
					}
				}
			}
			// Account details are loaded after the title unless the page is marked dirty; the
			// large-screen check gates this too.
			if (!dirty) {
				loadAccountInfo();
			}
		}
	}

    /**
     * 该页面显示为一个列表，为各类查询请求填写参数。
     */

	@Override
	public void setValueFormDialog(int ractionID , String number_result , int selectStatus){ 
		// Answers the priority dialog 929. Only selectStatus 23 is handled.
		if (ractionID == 929){
			if(23 == selectStatus){
				// The value must be numeric and at most 6 characters long; anything else shows
				// dialog 941 and keeps the old priority.
				if(number_result.length() > 6 || AppUtil.isNumber(number_result) == false){
					this.startDialog( 941, "",	"请输入正确的优先级序号" , 1);
				}
				else{
					// initialized and reloadPending are set before createReq(false), so the rebuilt
					// request picks up the new priority.
					priority = number_result;
					initialized = true;
					reloadPending = true ;
					createReq(false);
				}
			}
		}
	}
	// 第 0 行为表头，选中的数据行位于 selectedIndex + 1
	protected byte[] addContactParams(LinkRequest linkRequest) throws Exception{
		try{
			// Follow-up for pages 20051 and 20052. It sends the selected row's contact id and
			// entrust date, and ignores failures without logging.
			linkRequest.resetParams();
			linkRequest.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow+1][contactIndex]);
			linkRequest.addParam("ENTRUSTDATE", pageInfo.grid[pageInfo.selectedRow+1][dateIndex]);
		}catch(Exception ex){
		}
		return null ;
	}
	protected byte[] addPagingParams(LinkRequest linkRequest) throws Exception{
		// Pages 20051 and 20052 before confirmation, with fixed paging of 0 and 100.
		try{
			linkRequest.resetParams();
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "100");

		}catch(Exception ex){
		}
		return null ;
	}
	protected byte[] addPagingStockParams(LinkRequest linkRequest) throws Exception{
		try{
			// Page 20050 query, with fixed paging and a blank stock code.
			linkRequest.resetParams();
			linkRequest.addParam("StartPos", "0");
			linkRequest.addParam("MaxCount", "100");
			linkRequest.addParam("StockCode", "");

		}catch(Exception ex){
		}
		return null ;
	}
	/**
	 * Page 3013 query. It sends paging with the account type fixed to "sbaccount".
	 */
	public byte[] addAccountPagingParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams();
			linkRequest.addParam("StartPos", "" + pageInfo.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
			linkRequest.addParam("WTACCOUNTTYPE", "sbaccount");
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	/**
	 * Page 3004 query. The stock code and the board type in extraInfo come from the constructor's
	 * shared parameters.
	 */
	public byte[] addYxmmlbParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams(); 
			linkRequest.addParam("StartPos", "" + pageInfo.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
			linkRequest.addParam("WTACCOUNTTYPE", "sbaccount");
			linkRequest.addParam("StockCode",selectedStockCode);
			// With sendDirectFields the board type is its own YXMMLB parameter.
			if(AppConfig.sendDirectFields){
				linkRequest.addParam("YXMMLB", this.extraInfo); 
			}else{
				// 否则通过 HsString 透传该字段
				linkRequest.addParam("HsString", "\r\nYXMMLB=" + this.extraInfo+ "\r\n");
			}
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	/**
	 * Page 2603 query with blank fund filters and paging.
	 */
	public byte[] addFundParams(LinkRequest linkRequest) throws Exception{
		try{ 
			linkRequest.resetParams(); 
			linkRequest.addParam("JJDJGSDM", ""); 
			linkRequest.addParam("FUNDCODE", "");
			linkRequest.addParam("StartPos", "" + pageInfo.startPos);
			linkRequest.addParam("MaxCount", "" + pageRowCount);
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
	/**
	 * Follow-up for pages 3001 and 3002. It sends the selected row's stock code, contact id and
	 * account type, each only when its column lies inside the header width.
	 */
	public byte[] addTableParams(LinkRequest linkRequest) throws Exception{
		try{
			linkRequest.resetParams();
			// Without a grid the request goes out after resetParams with no fields.
			if(pageInfo.grid ==null){
				return null;
			}
			if(pageInfo.grid.length>0){
				if(pageInfo.grid[0].length>sortColumnA && sortColumnA>-1){
					linkRequest.addParam("StockCode", pageInfo.grid[pageInfo.selectedRow+1][sortColumnA]);
				}
				if(pageInfo.grid[0].length>contactIndex && contactIndex>-1){
					linkRequest.addParam("ContactID", pageInfo.grid[pageInfo.selectedRow+1][contactIndex]);
				}
				if(pageInfo.grid[0].length>marketIndex && marketIndex>-1){
				    linkRequest.addParam("WTACCOUNTTYPE", pageInfo.grid[pageInfo.selectedRow+1][marketIndex]);
				}
			}
		}catch(Exception ex){
			Logger.log("error", Logger.getStackTrace(ex)); 
		}
		return null ;
	}
}
