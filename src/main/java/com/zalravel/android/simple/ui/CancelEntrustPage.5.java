package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;

/**
 * Trading list page.
 *
 * Shows confirmation dialogs for cancel, terminate, repurchase, extension and
 * fund collection actions on the selected row, sends the list requests, and
 * switches to the related trade, quote, fund and detail pages.
 */
public class CancelEntrustPage extends ListTableView {

    ///< 股票代码
    public String starNum3 = "";
    ///< 股东账号下标
    public int accountIndex = -1;
    ///< 合同序号下标
    public int contactIndex = -1;
    ///< 资金归集信息第二项下标
    public int bankNameIndex = -1;
    ///< 委托日期下标
    public int dateIndex = -1;
    ///< 委托数量下标
    public int amountIndex = -1;
    public String starNum4 = "";
    ///< 基金代码下标
    public int fundCodeIndex2 = -1;
    ///< 基金名称下标
    public int fundNameIndex = -1;
    ///< 委托价格下标
    public int priceIndex = -1;
    public int sendSnIndex = -1;
    public int serialNoIndex = -1;
    public int bondIndex = -1;
    public int kgrqIndex = -1;
    ///< 开始日期下标
    public int startDateIndex = -1;
    ///< 结束日期下标
    public int endDateIndex = -1;
    public int optionIndex = -1;
    public int reserveIndex = -1;
    ///< 资产账户下标
    public int FdZhHao = -1;
    ///< 客户代码下标
    public int accountNumber = -1;

    /**
     * 显示撤单确认框
     */
    public void showCancelConfirm()
    {
    	// Column indexes are resolved lazily from the page's field config the first time they are
    	// needed. A value still below 0 afterwards means the column is absent, and that line is
    	// skipped.
    	if (revokeColumn < 0)
    	{
    		revokeColumn = dispatcher.getIndex(pageState.fieldConfig, "drawindex", revokeColumn);
    	}
        // selectedRow of -1 means no row is selected. It would otherwise index the header row
        // through selectedRow + 1.
        if (hasGridData() == false || pageState.selectedRow == -1)
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        // Grid row 0 holds column headers, so the selected data row is read at selectedRow + 1.
        // The null check on grid covers only the first comparison, because && binds tighter than
        // ||.
        if (revokeColumn >= 0 && (pageState.grid!=null && pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("不可撤") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("否") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }

        String mes = "";
        if (contactIndex < 0)
        {
        	contactIndex = dispatcher.getIndex(pageState.fieldConfig, "contactindex", contactIndex);
        }
        if (FdZhHao < 0)
        {
        	FdZhHao = dispatcher.getIndex(pageState.fieldConfig, "m_nFundAccountIndex", FdZhHao);
        }
        if (accountNumber < 0)
        {
        	accountNumber = dispatcher.getIndex(pageState.fieldConfig, "m_nUserCodeIndex", accountNumber);
        }
        // If a resolved index lies outside the selected row, the exception aborts with a
        // parameter-error dialog instead of a partial message.
        try
        {
            if (contactIndex >= 0)
            {
                // This assignment starts the message, so the title line appears only when a
                // contract column exists. The later lines append to it either way.
                mes = "撤单确认信息\r\n合同序号：" + pageState.grid[pageState.selectedRow+1][contactIndex] + "\r\n";
            }
            if (FdZhHao >= 0)
            {
                if (!AppUtil.isNullOrEmpty(pageState.grid[pageState.selectedRow + 1][FdZhHao]))
                {
                    mes += "资产账户：" + pageState.grid[pageState.selectedRow + 1][FdZhHao] + "\r\n";
                }
            }
            if (accountNumber >= 0)
            {
                if (!AppUtil.isNullOrEmpty(pageState.grid[pageState.selectedRow + 1][accountNumber]))
                {
                    mes += "客户代码：" + pageState.grid[pageState.selectedRow + 1][accountNumber] + "\r\n";
                }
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
     * 显示撤单确认信息
     */
    public void showWithdrawConfirm()
    {
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        // Each comparison is null-guarded, so a null cell falls through as cancellable. The cell
        // is read at selectedRow + 1 because row 0 is the header.
        if (revokeColumn >= 0 && (pageState.grid[pageState.selectedRow + 1][revokeColumn] != null && pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("不可撤") || pageState.grid[pageState.selectedRow + 1][revokeColumn] != null && pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("否") || pageState.grid[pageState.selectedRow + 1][revokeColumn] != null && pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }

        String mes = "";
        try
        {
            // accountIndex is not checked here. A value of -1 throws and ends up in the
            // parameter-error dialog.
            mes = "撤单确认信息\r\n股东账号：" + pageState.grid[pageState.selectedRow + 1][accountIndex] + "\r\n";
            if (fundCodeIndex2 >= 0)
            {
                mes += "基金代码：" + pageState.grid[pageState.selectedRow + 1][fundCodeIndex2] + "\r\n";
            }
            if (fundNameIndex >= 0)
            {
                mes += "基金名称：" + pageState.grid[pageState.selectedRow + 1][fundNameIndex] + "\r\n";
            }
            if (priceIndex >= 0)
            {
                mes += "委托价格：" + pageState.grid[pageState.selectedRow + 1][priceIndex] + "\r\n";
            }
            if (amountIndex >= 0)
            {
                mes += "委托数量：" + pageState.grid[pageState.selectedRow + 1][amountIndex] + "\r\n";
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
        // This only does something when both the contract and date columns are known. Otherwise
        // the call is silently ignored.
        if (contactIndex >= 0 && dateIndex >= 0)
        {
            if (!hasGridData())
            {
                startDialog(941, "", "没有可撤委托!", 1);
                return;
            }
            int listname = pageState.pageId;
            String mes = "您确定对所选证券进行终止处理吗？";
            String title = "终止确认信息";
            startDialog(listname, title, mes, 0);
        }
    }
    /**
     * 显示回购确认信息
     */
    public void showEarlyRepurchaseConfirm()
    {
        // Unlike terminate, this does not check for grid data before showing the dialog.
        if (contactIndex >= 0 && dateIndex >= 0)
        {
            int listname = pageState.pageId;
            String mes = "您确定对所选证券进行提前回购处理吗？";
            String title = "购回确认信息";
            startDialog(listname, title, mes, 0);
        }
    }

    /**
     * 显示撤单确认信息
     */
    public void showRevokeOrderConfirm()
    {
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 3);
            return;
        }

        if (revokeColumn >= 0 && (pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("不可撤") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("否") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }
        
        startDialog(pageState.pageId, "撤单确认信息", "您确定对所选证券进行撤单处理吗？", 0);
    }
    /**
     * 点击撤单刷新
     */
    public void requestRefresh()
    {
        // backPressed is set before createReq so the list reloads in place. Refresh, reload and
        // collect-refresh all take this same path.
        backPressed = true;
        createReq(false);
    }
    /**
     * 点击查询重新加载
     */
    public void requestReload()
    {
        backPressed = true;
        createReq(false);
    }
    /**
     * 显示撤单详细信息
     */
    public void showCancelDetailConfirm()
    {
        if (!hasGridData())
        {
            startDialog(941, "", "没有可撤委托!", 1);
            return;
        }

        if (revokeColumn >= 0 && (pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("不可撤") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("否") || pageState.grid[pageState.selectedRow + 1][revokeColumn].equals("0")))
        {
            startDialog(941, "", "该委托不可撤!", 1);
            return;
        }
        String mes = "";
        try
        {
            mes = "撤单确认信息" + "\r\n";

            if (contractIndex >= 0)
            {
                // This replaces the plain title with one that labels the contract value by its
                // column header from row 0. Later lines append to it, so this assignment must come
                // first.
                mes = "撤单确认信息" + "\r\n" + pageState.grid[0][contractIndex] + "：" + pageState.grid[pageState.selectedRow + 1][contractIndex] + "\r\n";
            }

            if (stockIndex >= 0)
            {
                mes += pageState.grid[0][stockIndex] + "：" + pageState.grid[pageState.selectedRow + 1][stockIndex] + "\r\n";
            }
            if (amountIndex >= 0)
            {
                mes += pageState.grid[0][amountIndex] + "：" + pageState.grid[pageState.selectedRow + 1][amountIndex] + "\r\n";
            }

            mes += "是否同意发出该笔委托?\r\n";
        }
        catch(Exception e)
        {
            startDialog(941, "", "撤单参数错误!", 1);
            return;
        }
        // The dialog id depends on the page. Several page ids share one dialog id: 2519, 4156 or
        // 4358. For client types 1600 and 1602, only page 3509 gets a dialog, and the 20051/20052
        // branch is never reached. Any other page shows no dialog at all.
        if (pageState.pageId == 2519 || pageState.pageId == 2522 || pageState.pageId == 4126 || pageState.pageId == 4124 || pageState.pageId == 4619 || pageState.pageId == 4616 || pageState.pageId == 13452)
        {
            startDialog(2519, "撤单确认信息", mes, 0);
        }
        else if (pageState.pageId == 4156 || pageState.pageId == 4155)
        {
            startDialog(4156, "撤单确认信息", mes, 0);
        }
        else if (pageState.pageId == 4358 || pageState.pageId == 4362)
        {
            startDialog(4358, "撤单确认信息", mes, 0);
        }
        else if (AppConfig.config.clientType == 1600 || AppConfig.config.clientType == 1602)
        {
            if (pageState.pageId == 3509)
            {
                startDialog(pageState.pageId, "撤单确认信息", mes, 0);
            }
        }
        else if (pageState.pageId == 20051 || pageState.pageId == 20052)
        {
            startDialog(pageState.pageId, "撤单确认信息", mes, 0);
        }
    }
    /**
     * 显示资金归集确认信息
     */
    public void showCollectConfirm()
    {
        // Collection needs data and an account column. It also needs a bank-name column unless the
        // client type is 1900, 3500 or 3800, and those types may show only the account line.
        if (!hasGridData() || accountIndex < 0 || !(bankNameIndex >= 0 || AppConfig.config.clientType == 1900 || AppConfig.config.clientType == 3500 || AppConfig.config.clientType == 3800))
        {
            startDialog(941, "", "资金归集参数错误!", 1);
            return;
        }
        String mes = "资金归集确认信息" + "\r\n";
        if (accountIndex >= 0)
        {
            // This always reads grid row 1, the first data row, rather than the selected row.
            mes = "资金归集确认信息" + "\r\n" + pageState.grid[0][accountIndex] + "：" + pageState.grid[1][accountIndex] + "\r\n";
        }
        if (bankNameIndex >= 0)
        {
            mes += pageState.grid[0][bankNameIndex] + "：" + pageState.grid[1][bankNameIndex] + "\r\n";
        }
        mes += "是否同意发出该笔资金归集委托?";
        startDialog(2139, "确认信息", mes, 0);
    }
    /**
     * 请求刷新
     */
    public void requestCollectRefresh()
    {
        backPressed = true;
        createReq(false);
    }
    /**
     * 页面切换 交易 
     */
    public void openTradePage()
    {
        loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        if (AppUtil.isAltMarket(pageState.pageId))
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
        loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);

        if (AppUtil.isAltMarket(pageState.pageId))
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
        // The bounds check compares selectedRow against grid.length, but the read uses selectedRow
        // + 1. So the last valid selectedRow is grid.length - 2.
        if (sortColumnB >= 0 && sortColumnB < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            AppUtil.setParam("PARAM_ACCOUNT_DEPART", pageState.grid[pageState.selectedRow + 1][sortColumnB]);
        }
        if (thirdFixedCol >= 0 && thirdFixedCol < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            AppUtil.setParam("PARAM_ACCOUNT_COMPANY", pageState.grid[pageState.selectedRow + 1][thirdFixedCol]);
        }
        if (AppConfig.config.isPhone)
        {
        	ChangePage(2527, true);
        }
        else
        {
        	PadViewGroup pg = (PadViewGroup)(dispatcher.findView(viewKey));
        	pg.openCompanyPage(starNum3, pageState.pageId);
        }
    }
    /**
     * 基金明细
     */
    public void openJijinDetail()
    {
        int lastpage = pageState.pageId;

        if (hasGridData())
        {
            // Bounds are checked against the selected row's own length, but the value is read from
            // the row after it.
            if (stockIndex >= 0 && pageState.selectedRow >= 0 && pageState.selectedRow < pageState.grid.length && stockIndex < pageState.grid[pageState.selectedRow].length)
            {
            	AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageState.grid[pageState.selectedRow + 1][stockIndex]);
            }
            if (sortColumnB >= 0 && pageState.selectedRow >= 0 && pageState.selectedRow < pageState.grid.length && sortColumnB < pageState.grid[pageState.selectedRow].length)
            {
                AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageState.grid[pageState.selectedRow + 1][sortColumnB]);
            }
        }
        else
        {
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
        }

        // A negative selection is clamped to the first data row before the detail content is
        // built.
        if (pageState.selectedRow < 0)
        {
            pageState.selectedRow = 0;
        }

        // At least one data row is needed below the header row.
        if (pageState.grid != null && pageState.grid.length >= 2)
        {
            String command = "";
            // The selected row is serialised as its cells joined by '|' across the header width,
            // then ended with CRLF. For example, cells A, B and C give "A|B|C|\r\n".
            for (int i = 0; i < pageState.grid[0].length; i++)
            {
                command = command + pageState.grid[pageState.selectedRow + 1][i] + "|";
            }
            command += "\r\n";
            // The action string is pipe-separated: list name, page id, row, record count, stock
            // column and contract column, followed by an empty trailing field.
            AppUtil.setParam("PARAM_STOCKDETAIL_ACTION", pageState.listName + "|" + pageState.pageId + "|" + pageState.selectedRow + "|" + pageState.recordCount + "|" + stockIndex + "|" + contactIndex + "||");
            AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", command);
            if(AppConfig.config.isPhone)
            {
            	ChangePage(2604, true);
            }
            else
            {
            	PadViewGroup pg = (PadViewGroup)(dispatcher.findView(viewKey));
            	pg.showStockDetail();
            }
        }
    }

    /**
     * 页面切换 基金信息
     */
    public void openFundPriceQuery()
    {
    	loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        //基金可用
        int fundCanUse = dispatcher.getIndex(pageState.fieldConfig, "jjkyindex", 0);

        //基金公司代码
        int jjkgsdm = dispatcher.getIndex(pageState.fieldConfig, "jjgsdm", 0);

        //基金名称
        int jjkMcIndex = dispatcher.getIndex(pageState.fieldConfig, "jjmcindex", 0);

        //价格
        int priceIdx = dispatcher.getIndex(pageState.fieldConfig, "priceindex", 0);

        String command = "";

        if (fundCanUse >= 0 && fundCanUse < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            AppUtil.setParam("PARAM_JIJIN_COUNT", pageState.grid[pageState.selectedRow + 1][fundCanUse]);
        }

        if (jjkgsdm >= 0 && jjkgsdm < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            command = "jjgsdmindex=" + pageState.grid[pageState.selectedRow + 1][jjkgsdm] + "\r\n";
            // PARAM_JIJIN_GONGSIDAIMA is set here to the company code, but it is overwritten below
            // with the combined key=value command string.
            AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", pageState.grid[pageState.selectedRow + 1][jjkgsdm]);
        }

        if (jjkMcIndex >= 0 && jjkMcIndex < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageState.grid[pageState.selectedRow + 1][jjkMcIndex]);
            command += "jjmcindex=" + pageState.grid[pageState.selectedRow + 1][jjkMcIndex] + "\r\n";
        }

        if (priceIdx >= 0 && priceIdx < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            command += "priceindex=" + pageState.grid[pageState.selectedRow + 1][priceIdx] + "\r\n";   
        }

        // The command holds CRLF-terminated key=value lines, for example
        // "jjgsdmindex=X\r\njjmcindex=Y\r\n". Only the phone build changes page afterwards.
        AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", command);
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
        requestPending = true;
        LinkRequest li;
        // Page 2614 uses request 623, and every other page uses 622.
        switch (pageState.pageId)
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
        if (!hasGridData())
        {
            startDialog(941, "", "没有可修改的基金!", 1);
            return;
        }
        String mes = "";
        // In info mode 0 the whole selected row is sent pipe-joined. In any other mode, a fixed
        // column order is used, ending with "|\r\n".
        if (AppConfig.config.infoMode == 0)
        {
            for (int i = 0; i < pageState.grid[pageState.selectedRow + 1].length; i++)
            {
                mes = mes + pageState.grid[pageState.selectedRow + 1][i] + "|";
            }
        }
        else
        {
            try
            {
                mes = pageState.grid[pageState.selectedRow + 1][sortColumnB] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][stockIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][bondIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][kgrqIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][startDateIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][endDateIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][optionIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][reserveIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][sendSnIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][serialNoIndex] + "|";
                mes += pageState.grid[pageState.selectedRow + 1][dateIndex] + "|\r\n";
            }
            catch(Exception e)
            {
                if (stockIndex > -1 && stockIndex < pageState.grid[0].length)
                {
                    mes = mes + "stockIndex=" + pageState.grid[pageState.selectedRow + 1][stockIndex] + "\r\n";
                }

                if (sortColumnB > -1 && sortColumnB < pageState.grid[0].length)
                {
                    mes = mes + "JJGSDMIndex=" + pageState.grid[pageState.selectedRow + 1][sortColumnB] + "\r\n";
                }
                if (startDateIndex > -1 && startDateIndex < pageState.grid[0].length)
                {
                    mes = mes + "StartDateIndex=" + pageState.grid[pageState.selectedRow + 1][startDateIndex] + "\r\n";
                }

                if (endDateIndex > -1 && endDateIndex < pageState.grid[0].length)
                {
                    mes = mes + "EndDateIndex=" + pageState.grid[pageState.selectedRow + 1][endDateIndex] + "\r\n";
                }
                if (bondIndex > -1 && bondIndex < pageState.grid[0].length)
                {
                    mes = mes + "KkzqIndex=" + pageState.grid[pageState.selectedRow + 1][bondIndex] + "\r\n";
                }
                if (kgrqIndex > -1 && kgrqIndex < pageState.grid[0].length)
                {
                    mes = mes + "KkDateIndex=" + pageState.grid[pageState.selectedRow + 1][kgrqIndex] + "\r\n";
                }
            }
        }
        AppUtil.setParam("PARAM_INFOSTRING", mes);
        // This is read outside the try block, so an invalid stockIndex here throws to the caller.
        AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageState.grid[pageState.selectedRow + 1][stockIndex]);
        if(AppConfig.config.isPhone)
        {
        	ChangePage(2605, true);
        }
        else
        {
        	PadViewGroup pg = (PadViewGroup)(dispatcher.findView(viewKey));
        	pg.showFundChange();
        }
    }
    /**
     * 页面切 个股信息
     */
    public void openStockInfo()
    {
    	loadSegmentInfo();
        AppUtil.setParam("PARAM_STOCKCODE", starNum3);
        
    	//基金可用
        int fundCanUse = dispatcher.getIndex(pageState.fieldConfig, "jjkyindex", 0);
        if (pageState.grid != null && fundCanUse >= 0 && fundCanUse < pageState.grid[0].length && pageState.selectedRow < pageState.grid.length)
        {
            AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", pageState.grid[pageState.selectedRow+1][fundCanUse]);
        }
    	
    	 if (AppUtil.isAltMarket(pageState.pageId))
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
                mes = "代理委托确认信息\r\n委托号：" + pageState.grid[pageState.selectedRow+1][contactIndex] + "\r\n";
            }
            if (dateIndex >= 0)
            {
                mes += "委托日期：" + pageState.grid[pageState.selectedRow+1][dateIndex] + "\r\n";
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
        // selectedRow is checked against the header width rather than the row count. The URL
        // preference is used as a format pattern with the stock code as its argument.
        if (pageState.grid != null && pageState.grid.length > 0 && pageState.selectedRow >= 0 && pageState.selectedRow < pageState.grid[0].length && stockIndex >= 0 && stockIndex < pageState.grid[0].length)
        {
            String url = AppConfig.getPreferences().getString("tztdgzqcftccinfourl", 1);
            AppUtil.setParam("PARAM_HTTPServer", String.format(url, pageState.grid[pageState.selectedRow+1][stockIndex]));
            ChangePage(1070, true);
        }
    }

    /**
     * 查找f10在tool的下标
     * @return 下标，找不到时为0
     */
    public int findF10TabIndex()
    {
        try
        {
            // Each row of the split table is a tab entry whose first cell is an id. The method
            // returns the position of entry "1021". If the entry is missing or parsing fails, it
            // returns 0, so that case looks the same as a match at position 0.
            String tab = AppConfig.getPreferences().getString("tzthqtopbarbtn_f10_all", 8);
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
        // The header needs at least two columns. selectedRow is bounded by the column count, as in
        // openWebPage.
        if (pageState.grid != null && pageState.grid.length > 0 && pageState.grid[0] != null && pageState.grid[0].length >= 2 && pageState.selectedRow >= 0 && pageState.selectedRow < pageState.grid[0].length && stockIndex >= 0 && stockIndex < pageState.grid[0].length)
        {
            AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", pageState.grid[pageState.selectedRow+1][stockIndex]);
            ChangePage(sourceBtn.linkPage, true);
        }
    }
    
    @Override
    public void onTitleChanged(String symbol)
    {
        // Changing the title switches the page id and restarts paging at 0. Pages that need a date
        // open the date dialog before any request, and all other pages reload fully now.
        pageState.pageId = AppUtil.toInt(symbol);
        pageState.pageStart = 0;
        listLoaded = false;

        ///< 需要日期
        if (AppConfig.needsDateCheck(pageState.pageId))
        {
            dispatcher.dispatch(2116, null, null, dispatcher.findView(viewKey));
        }
        else
        {
            reloadPending = true;
            fullRefresh = true;
            createReq(false);
        }
    }

    /**
     * 申请展期确认
     */
    public void showExtendConfirm(ButtonEvent sourceBtn)
    {
        //合同序号无效时退出
        if (contactIndex < 0 || pageState.grid == null || pageState.grid.length < 2)
        {
            return;
        }
        int listname = pageState.pageId;
        String title = "申请展期确认信息";
        String mes = "您确定对所选定项进行申请展期？";

        startDialog(listname, title, mes, 0);
    }

    /**
     *  释放回退
     * @param bPop
     */
    @Override
    public void createBackReq(boolean bPop)
    {
        // The base handling runs first, then state is cleared. Only the listed page ids issue a
        // fresh request on return.
        super.createBackReq(bPop);
        clearState();
        switch (pageState.pageId)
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
}
