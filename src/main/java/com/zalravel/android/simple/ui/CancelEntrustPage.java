package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

public class CancelEntrustPage extends ListTableView {
    /**
     * Builds the fund company filter list "code,name;..." from the response grid and stores it in
     * PARAM_YIJIAN_FUNDGS. When there are no data rows, it switches page 2608 to 2610 and 2609 to
     * 2611. It always returns true.
     */
    private boolean parseFundCompanyList(LinkRequest request) throws Exception {
        int ColIndex = -1;
        // The return value is discarded.
        AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
        //基金公司代码
        int codeIndex = request.responseData.getInt("JJGSDM", -1);
        // A missing column index falls back to column 0, so the code column is never negative when
        // records are indexed below.
        costIndex = codeIndex <= -1 ? 0 : codeIndex;

        ColIndex = request.responseData.getInt("JJGSMC", -1);
        if (ColIndex <= -1) ColIndex = 0;

        int budgetIndex;
        if (request.action == 621) {
            budgetIndex = request.responseData.getInt("ContactIndex", -1);
            if (budgetIndex <= -1) budgetIndex = 0;
        } else {
            budgetIndex = 0;
        }

        // The return value is discarded.
        request.responseData.getInt("MaxCount");

        String szGridData = request.responseData.getString("Grid");
        if (szGridData == null) {
            // A parameter that is not numeric, or that is null, ends up in the catch and leaves
            // nPage at 0. Then no page change happens.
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
            // Each record in the grid is one newline-terminated line, so fewer than two newlines
            // means there is a header and no data row. That empty result is handled like a missing
            // grid.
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
                // the request builders read firstRow + 1 to reach the selected data row.
                PageState.records = LinkRequest.splitRecords(szGridData, m_nCount);
                // If the split yields no usable data, records is reset to null so later code does
                // not work with a grid that has only a header.
                if (!hasGridData()) {
                    PageState.records = null;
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

                    String szContent = "";
                    String lastJJGSDM = "";
                    switch (request.action) {
                        case 620:
                            if (PageState.records != null && PageState.records.length > 1) {
                                szContent = "";
                                for (int i = 1; i < PageState.records.length; i++) {
                                    // Only consecutive duplicates are skipped. This removes
                                    // repeats only when rows of the same company code are
                                    // adjacent; if the same code shows up again further down, it
                                    // is emitted again.
                                    if (lastJJGSDM.equals(PageState.records[i][costIndex])) continue;
                                    lastJJGSDM = PageState.records[i][costIndex];
                                    // Each entry is "code,name;". For example, two companies
                                    // A01/Alpha and B02/Beta produce "A01,Alpha;B02,Beta;".
                                    String filterData = PageState.records[i][costIndex] + "," + PageState.records[i][ColIndex];
                                    szContent += filterData + ";";
                                }
                            }
                            break;
                        case 621:
                            if (PageState.records != null && PageState.records.length > 1) {
                                for (int i = 1; i < PageState.records.length; i++) {
                                    // For action 621, only rows whose ContactIndex column holds
                                    // exactly "-1" are kept. A null cell here throws.
                                    if (!PageState.records[i][budgetIndex].equals("-1")) continue;
                                    if (lastJJGSDM.equals(PageState.records[i][costIndex])) continue;
                                    lastJJGSDM = PageState.records[i][costIndex];
                                    String filterData = PageState.records[i][costIndex] + "," + PageState.records[i][ColIndex];
                                    szContent += filterData + ";";
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The list is written even when it is empty, so an earlier list is overwritten
                    // with "". Action 621 reads this parameter back in buildBatchEntrustParams.
                    AppUtil.setParam("PARAM_YIJIAN_FUNDGS", szContent);
                }
            }
        }
        return true;
    }

    /**
     * Reads the column indexes before processResponse, because the records it fills are then
     * post-processed using revokeColumn.
     */
    private boolean parseCancelableEntrusts(LinkRequest request) throws Exception {
        int i = 0;
        sortColumnA = request.responseData.getInt("stockindex", -1);
        accountIndex = request.responseData.getInt("accountindex", -1);
        marketIndex = request.responseData.getInt("marketindex", -1);
        revokeColumn = request.responseData.getInt("drawindex", -1);
        fundCodeIndex2 = request.responseData.getInt("jjdmindex", -1);
        fundNameIndex = request.responseData.getInt("jjmcindex", -1);
        priceIndex = request.responseData.getInt("priceindex", -1);
        amountIndex = request.responseData.getInt("stocknumindex", -1);
        processResponse(request);
        // 把撤单标志 0/1 转成文字
        if (PageState.records != null && PageState.records[0] != null && revokeColumn > 0 && revokeColumn < PageState.records[0].length) {
            for (; i < PageState.records.length; i++) {
                // Only the exact values "0" and "1" are replaced. Any other value is shown as it
                // is.
                if (PageState.records[i][revokeColumn].equals("0")) {
                    PageState.records[i][revokeColumn] = "不可撤";
                } else if (PageState.records[i][revokeColumn].equals("1")) {
                    PageState.records[i][revokeColumn] = "可撤";
                }
            }
        }
        return true;
    }

    private boolean showResultOrRefresh(LinkRequest request) throws Exception {
        if (request.errorMessage != null && request.errorMessage.length() > 0) {
            // The extra hint is added only for this page and client type combination.
            if (PageState.pageId == 2139 && AppConfig.config.clientType == 3800) {
                request.errorMessage += "\r\n请前往调拨流水菜单查看";
            }
            startDialog(937, "", request.errorMessage, 1);
        } else {
            // Exceptions from processResponse are swallowed, so this method returns true even when
            // parsing fails.
            try {
                processResponse(request);

            } catch (Exception e) {
            }
        }
        return true;
    }

    public String stockCode4 = "";
    public String fundName = "";
    public int fundCodeIndex = -1;
    public int accountIndex = -1;
    public int accountTypeIndex = -1;
    public int contactIndex = -1; // 委托编号成员变量
    public int currencyCodeIndex = -1;
    public int dateIndex = -1;
    public int amountIndex = -1; // 委托数量成员变量
    public String extraInfo = "";
    public int marketIndex = -1;
    public int fundCodeIndex2 = -1;
    public int fundNameIndex = -1;
    // 基金公司代码列
    public int costIndex = -1;
    public int priceIndex = -1;
    public int serialNoIndex = -1;
    public int endDateIndex = -1;

    private boolean autoRefresh3 = true;

    // 基金账户列
    public int fundAccountIndex = -1;
    public int userCodeIndex = -1;
    public int branchIndex = -1;

    private boolean parseStockCodeIndexes(LinkRequest request) throws Exception {

        // "stockcodeindex" takes precedence, then "stockcode" is tried, then -1.
        sortColumnA = request.responseData.getInt("stockcodeindex", request.responseData.getInt("stockcode", -1));

        secondFixedCol = request.responseData.getInt("wtaccounttypeindex", -1);
        // Kept as a readable dump of the resolved column indexes.
        PageState.indexInfo = "\r\nstockIndex=" + sortColumnA
                + "\r\nwtaccounttypeindex=" + secondFixedCol;


        return processResponse(request);
    }

    private boolean parseOrderIndexes(LinkRequest request) throws Exception {
        contactIndex = request.responseData.getInt("ORDERID", -1);
        fundAccountIndex = request.responseData.getInt("fundaccount", -1);
        userCodeIndex = request.responseData.getInt("usercode", -1);
        branchIndex = request.responseData.getInt("khbranch", -1);
        accountIndex = request.responseData.getInt("account", -1);
        // The WTAccountType column is stored in marketIndex, and the dump below labels it
        // accountTypeIndex.
        marketIndex = request.responseData.getInt("WTAccountType", -1);

        PageState.indexInfo = "\r\ncontactindex=" + contactIndex
                + "\r\nm_nFundAccountIndex=" + fundAccountIndex
                + "\r\nm_nUserCodeIndex=" + userCodeIndex
                + "\r\naccountIndex=" + accountIndex
                + "\r\nm_nKHBranchIndex=" + branchIndex
                + "\r\naccountTypeIndex=" + marketIndex;
        return processResponse(request);
    }


    /**
     * All builders in this class fill the request through startRequest and addParam and return
     * null. Any exception, including an index out of range for an unset column (-1), is logged and
     * not rethrown, which can leave the request only partly filled.
     */
    private byte[] buildOrderQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // Requires a selected row, at firstRow + 1 because of the header, and a valid
            // contactIndex.
            request.addParam("ContactID",
                    "" + PageState.records[PageState.firstRow + 1][contactIndex]);

            if (PageState.pageId == 3502) {
                request.addParam("BEGINDATE",
                        "" + PageState.records[PageState.firstRow + 1][dateIndex]);

            } else if (PageState.pageId == 3510) {
                request.addParam("WTACCOUNT", AppConfig.accountSession.account);
                request.addParam("WTACCOUNTTYPE", AppConfig.accountSession.accountType);
                if (AppConfig.bProtocol2013) {
                    request.addParam("ENTRUSTDATE", PageState.records[PageState.firstRow + 1][dateIndex]);
                } else {
                    // The older protocol carries the fields packed in one HsString with CRLF
                    // separators, not as separate parameters.
                    request.addParam("HsString",
                            "\r\nENTRUSTDATE=" + PageState.records[PageState.firstRow + 1][dateIndex]
                                    + "\r\n");
                }
            } else if (PageState.pageId == 3511 || PageState.pageId == 3512) {
                if (AppConfig.config.clientType == 1602 || AppConfig.config.clientType == 1600) {
                    request.addParam("Direction", "0");
                } else {
                    // For 1600 and 1602 the direction is always "0". For other clients, 3511 maps
                    // to "0" and 3512 to "1"; the final "0" branch can never be reached here.
                    request.addParam("Direction", PageState.pageId == 3511 ? "0" : PageState.pageId == 3512 ? "1" : "0");
                }


                request.addParam("BEGINDATE", ""
                        + PageState.records[PageState.firstRow + 1][dateIndex]);
            } else if (PageState.pageId == 3503
                            && (AppConfig.config.clientType == 1602 || AppConfig.config.clientType == 1600)) {
                request.addParam("Direction", "1");
            }


        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }




    private byte[] buildContactDateRangeParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("ContactID",
                    "" + PageState.records[PageState.firstRow + 1][contactIndex]);
            request.addParam("Direction", "1");
            request.addParam("BEGINDATE",
                    PageState.records[PageState.firstRow + 1][dateIndex]);
            // The key is spelled "ENDNDATE", unlike "ENDDATE" in buildDateRangeParams2.
            request.addParam("ENDNDATE",
                    PageState.records[PageState.firstRow + 1][endDateIndex]);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildDateRangeParams2(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("BEGINDATE", PageState.beginDate);
            request.addParam("ENDDATE", PageState.endDate);
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildStockListParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            if (request.action == 671) {
                // Action 671 sends these filter fields as empty strings in addition to the common
                // ones below.
                request.addParam("WTAccount", "");
                request.addParam("StockCode", "");
                request.addParam("CompCode", "");
            }
            request.addParam("StartPos", "0");
            // This page asks for up to 1000 rows from position 0, not pageRowCount.
            request.addParam("MaxCount", "1000");
            request.addParam("STOCKCODE", "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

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

    private byte[] buildAccountPageParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount", "" + pageRowCount);
            // The action test appears twice and is redundant. Account fields are sent only for 605
            // and 606 and only when the client type is none of 2200, 2201, 3000 and 3001.
            if ((request.action == 605 || request.action == 606) && AppConfig.config.clientType != 2200
                    && AppConfig.config.clientType != 2201 && AppConfig.config.clientType != 3000
                    && AppConfig.config.clientType != 3001 && (request.action == 606 || request.action == 605)) {
                request.addParam("fundaccount", AppConfig.accountSession.fundAccount);
                request.addParam("WTACCOUNT", AppConfig.accountSession.account);
                request.addParam("WTACCOUNTTYPE", AppConfig.accountSession.accountType);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildDateAndContactParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // Indexes below 0 mean the column was not reported, so that parameter is left out and
            // indexing with -1 is avoided.
            if (dateIndex >= 0) {
                request.addParam("BEGINDATE", PageState.records[PageState.firstRow + 1][dateIndex]);
            }
            if (serialNoIndex >= 0) {
                request.addParam("ContactID", PageState.records[PageState.firstRow + 1][serialNoIndex]);
            }


        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildStockQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StockCode", "");
            request.addParam("identity_type", "");
            request.addParam("WTAccount", "");
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount", "100");

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildFundQueryParams(LinkRequest request) {
        try {
            request.startRequest();
            request.addParam("JJDJGSDM", "");
            request.addParam("FUNDCODE", "");
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount", "" + pageRowCount);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildSerialQueryParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("INITDATE", PageState.records[PageState.firstRow + 1][dateIndex]);
            request.addParam("SERIALNO",
                    PageState.records[PageState.firstRow + 1][contactIndex]);


            if (AppConfig.config.clientType == 2200 || AppConfig.config.clientType == 2201) {
                // These two clients also send the fund company and fund code taken from the sort
                // columns of the selected row.
                request.addParam("JJDJGSDM", PageState.records[PageState.firstRow + 1][sortColumnB]);
                request.addParam("FUNDCODE", PageState.records[PageState.firstRow + 1][sortColumnA]);
            }



        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildVolumeQueryParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            // Only page 4117 sends its date range. Every other page sends empty dates.
            request.addParam("BeginDate", PageState.pageId == 4117 ? PageState.beginDate : "");
            request.addParam("EndDate", PageState.pageId == 4117 ? PageState.endDate : "");
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);
            request.addParam("Volume", "");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildBankTransferParams(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.addParam("account",
                    AppConfig.addressLoader.account);
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount", "" + pageRowCount);
            request.addParam("BankPassword", "");
            String bankNo = "0";
            // Uses the first bank entry, or "0" when the list is empty or null. Page 4018 takes
            // its value from the other-bank list instead.
            if (ActionDispatcher.bankIndents != null && ActionDispatcher.bankIndents.length > 0) {
                bankNo = ActionDispatcher.bankIndents[0];
            }
            if (PageState.pageId == 4018) {
                bankNo = (ActionDispatcher.otherBankIndents != null && ActionDispatcher.otherBankIndents.length > 0 ? ActionDispatcher.otherBankIndents[0] : "0");
            }
            request.addParam("BankIndent", bankNo);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }


    //组合代码查询
    private byte[] buildFundPfParams(LinkRequest request) throws Exception {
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

    private byte[] buildBatchEntrustParams(LinkRequest request) throws Exception {
        String szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
        // The default source is PARAM_YIJIAN_FUNDCODE. Action 621 uses the company list written by
        // parseFundCompanyList, and 622 and 623 also turn off hasHeader.
        switch (request.action) {
            case 621:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDGS", true);
                break;
            case 622:
            case 623:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
                hasHeader = false;
                break;
            case 624:
            case 625:
                szGNTN = AppUtil.getParam("PARAM_YIJIAN_FUNDCODE", false);
                break;
            default:
                break;
        }

        try {
            request.startRequest();
            String temp = AppConfig.accountSession.account;
            request.addParam("FUNDACCOUNT",temp);
            request.addParam("CommBatchEntrustInfo",szGNTN);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            // Unlike the other builders, this one prints the stack trace instead of sending it to
            // Logger.
            e.printStackTrace();
        }

        return null;
    }

    private byte[] buildSbAccountParams(LinkRequest request) {
        try {
            request.startRequest();
            request.addParam("WTACCOUNT", PageState.records[PageState.firstRow + 1][accountIndex]);
            request.addParam("WTACCOUNTTYPE", "sbaccount");
            request.addParam("ContactID", PageState.records[PageState.firstRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildSellOrderParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("WTAccount", PageState.records[PageState.firstRow + 1][accountIndex]);
            request.addParam("WTAccountType", PageState.records[PageState.firstRow + 1][marketIndex]);
            request.addParam("FundCode", PageState.records[PageState.firstRow + 1][fundCodeIndex2]);
            // A stock code is sent only when it is non-blank and at least 6 characters long.
            if (!AppUtil.isBlank(PageState.records[PageState.firstRow + 1][sortColumnA]) && PageState.records[PageState.firstRow + 1][sortColumnA].length() >= 6) {
                request.addParam("StockCode", PageState.records[PageState.firstRow + 1][sortColumnA]);
            }
            request.addParam("Price", PageState.records[PageState.firstRow + 1][priceIndex]);
            request.addParam("Volume", PageState.records[PageState.firstRow + 1][amountIndex]);
            request.addParam("Direction", "S");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    //资金提现
    private byte[] buildCashOutParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // Always reads data row 1, which is the first row after the header, and not the
            // selected row.
            String txt = PageState.records[1][accountIndex];
            String coinType = PageState.records[1][currencyCodeIndex];
            String pass = "";
            if (AppConfig.bProtocol2013) {
                request.addParam("OUTFUNDACCOUNT", txt);
                // Under protocol type 2 the currency field is left out.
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

    private byte[] buildMoneyTypeParams2(LinkRequest request)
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

    private byte[] buildPagedStartPosParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", ""+PageState.startPos);
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildEntrustDateParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("EntrustDate", PageState.records[PageState.firstRow + 1][dateIndex]);
            request.addParam("ContactIndex", PageState.records[PageState.firstRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));

        }
        return null;
    }

    private byte[] buildBatchInfoParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);
            String batchInfo = "";
            // When the market column is absent or out of range, the entry starts with an empty
            // field, for example ",ACC,123;" in place of "SH,ACC,123;".
            if (marketIndex < 0
                    || marketIndex >= PageState.records[PageState.firstRow + 1].length) {
                batchInfo += "," + PageState.records[PageState.firstRow + 1][accountIndex]
                        + "," + PageState.records[PageState.firstRow + 1][contactIndex] + ";";
            } else {
                batchInfo += PageState.records[PageState.firstRow + 1][marketIndex] + ","
                        + PageState.records[PageState.firstRow + 1][accountIndex] + ","
                        + PageState.records[PageState.firstRow + 1][contactIndex] + ";";
            }

            if (AppConfig.bProtocol2013) {
                request.addParam("CommBatchEntrustInfo", batchInfo);
            } else {
                // The key here is spelled "Hsstring", with different casing from "HsString" used
                // elsewhere.
                request.addParam("Hsstring", batchInfo);
            }

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildOrderIdParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "" + PageState.startPos);
            request.addParam("MaxCount",
                    "" + pageRowCount);

            request.addParam("ORDER_ID", PageState.records[PageState.firstRow + 1][contactIndex]);
            // Extra parameters are appended after the order id.
            appendExtraParams(request);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private byte[] buildContactParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("ContactID", PageState.records[PageState.firstRow + 1][contactIndex]);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

}
