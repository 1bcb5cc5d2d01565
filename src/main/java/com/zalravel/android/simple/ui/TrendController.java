package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

public class TrendController extends ListTableView {
    public String stockCode4 = ""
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
        ,jjgsdm = -1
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
        ,auxColumnIndex = -1
        ,extraColumnIndex = -1
        ,spareColumnIndex = -1
        ,optionalColumnIndex = -1
        ,reserveColumnIndex = -1
        ;

    public int fundAccountIndex = -1
        ,userCodeIndex = -1
        ,branchIndex = -1
        ;

    boolean holdFlag;
    private boolean autoRefresh3 = true;

    /**
     * Builds the table and reads the page-specific request parameters once, before any request is
     * sent.
     */
    public TrendController(Activity activity,View view,int title,Rect2 r)
    {
        super(activity, view, title,r);

        gridState.selectRow = -1;

        // 增加双击事件的通用控制
        String sb3 = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", true);
        // An empty PARAM_TRADETABLETWICECLICK keeps autoRefresh3 true. Otherwise only the value
        // "0" keeps it true, and any other value turns it off.
        if (false == AppUtil.isEmpty(sb3))
            autoRefresh3 = sb3.equals("0") ? true : false;

        setTitle();
        switch (title)
        {
            case 3004:
                stockCode4 = AppUtil.getParam("PARAM_STOCKCODE",true);
                extraInfo = AppUtil.getParam("PARAM_SANBAN_TYPE", true);
                // The value "all" is cleared to an empty string, so that filter is sent with no
                // value.
                if (extraInfo.equals("all"))
                    extraInfo = "";
                break;
            case 5014:
                stockCode4 = AppUtil.getParam("PARAM_STOCKCODE", true);
        }
    }
    /**
     * Same as the main constructor, but pageLayout is set after the base setup has run.
     */
    public TrendController(Activity activity,View view,PageLayout pl,int title,Rect2 r)
    {
        this(activity,view,title,r);
        this.pageLayout = pl;
    }

    //设置周期类型请求参数
    private byte[] setupCycleRequest(LinkRequest q) throws Exception {
        byte[] bb = null;

        try {
            q.startRequest();
            q.addParam("StartPos", ""+gridState.startPos);
            q.addParam("MaxCount", maxCount+"");
            if (gridState.pageId == 13450)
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
        byte[] bb = null;

        try {
            q.startRequest();
            q.addParam("StartPos", ""+gridState.startPos);
            q.addParam("MaxCount", maxCount+"");
            if (gridState.pageId == 4623)
                    q.addParam("OPERATION","0");
            else if (gridState.pageId == 4624)
                    q.addParam("OPERATION","1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
    }

    //设置请求融通证券查询
     private byte[] setupStockQueryRequest(LinkRequest q) throws Exception {
         byte[] bb = null;

        try {
            q.startRequest();
            q.addParam("StockCode", AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false));
            q.addParam("direction", AppUtil.getParam("PARAM_ZRT_YEWUSETTING", false));
            q.addParam("TermCode", AppUtil.getParam("PARAM_ZRT_QIXIANSETTING", false));
            q.addParam("StartPos", ""+gridState.startPos);
            q.addParam("MaxCount", maxCount+"");
            q.addParam("RefMode", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bb;
     }




/**
 * Returns false and leaves gridData unchanged when the response has no Grid. The three column
 * indexes are also updated only when a grid is present.
 */
private boolean loadZjGridIndexes(LinkRequest q)throws Exception
{
     boolean isOk =false;

    q.responseData.getValue("MaxCount");
    String s1 = q.responseData.getString("Grid");
    if(AppUtil.isEmpty(s1))
            ;
    else
        {
                int iColCount = LinkRequest.countChar(s1,'\n');
            gridState.gridData = LinkRequest.splitRecords(s1,iColCount);
            dateIndex = q.responseData.getInt("DateIndex",-1);
                serialNoIndex = q.responseData.getInt("SerialNoIndex",-1);
                accountIndex = q.responseData.getInt("ZJAccountIndex",-1);
             isOk = true;
            }

    return isOk;
}

/**
 * Reads the grid only. The index lookups here do not change any field.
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
            gridState.gridData = LinkRequest.splitRecords(s1,iColCount);
            q.responseData.getInt("StockCodeIndex",-1);
            q.responseData.getInt("DateIndex",-1);
            q.responseData.getInt("PriceIndex",-1);
            isOk = true;
        }
    return isOk;
}


private boolean loadJjdmIndex(LinkRequest req)throws Exception
{
    fundCodeIndex2 = req.responseData.getInt("jjdmindex",-1);
    return loadGridData(req);
}

/**
 * fundcodeindex wins over jjdmindex. Any value of -1 or less counts as missing, so the code falls
 * back to jjdmindex.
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

private boolean loadFundCompanyIndexes(LinkRequest req)throws Exception
{
    fundCompanyNameIndex = req.responseData.getInt("JJGSMC",-1);
    fundCompanyCodeIndex = req.responseData.getInt("JJGSDM",-1);
    // JJGSDMINDEX is tried only when JJGSDM gives exactly -1.
    if(fundCompanyCodeIndex==-1)
        fundCompanyCodeIndex = req.responseData.getInt("JJGSDMINDEX",-1);
    stockIndex = req.responseData.getInt("JJDMIndex",-1);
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
    stockIndex = req.responseData.getInt("StockIndex",-1);
    accountIndex = req.responseData.getInt("AccountIndex",-1);
    profitIndex = req.responseData.getInt("ykindex",-1);
    stockNameIndex = req.responseData.getInt("StockNameIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("stockindex=").append(stockIndex).append("\r\n")
            .append("accountindex=").append(accountIndex).append("\r\n")
            .append("ykindex=").append(profitIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}

private boolean loadStockIndexFromJjdm(LinkRequest req)throws Exception
{
    stockIndex = req.responseData.getInt("jjdmindex",-1);
    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjdmindex=").append(stockIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}

private boolean loadBankAccountIndexes(LinkRequest req)throws Exception
{
    accountIndex = req.responseData.getInt("fundaccountindex",-1);
    bankNameIndex = req.responseData.getInt("banknameindex",-1);
    currencyCodeIndex = req.responseData.getInt("currencycodeindex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("fundaccountindex=").append(accountIndex).append("\r\n")
            .append("banknameindex=").append(bankNameIndex).append("\r\n")
            .append("currencycodeindex=").append(currencyCodeIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * 载入基金公司代码和名称的索引
 */
private boolean loadFundCompanyCodeName(LinkRequest req)throws Exception
{
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);
    fundCompanyNameIndex = req.responseData.getInt("jjgsmc",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("jjgsmc=").append(fundCompanyNameIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}

private boolean loadFundCompanyAndCode(LinkRequest req)throws Exception
{
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);
    stockIndex = req.responseData.getInt("jjdmindex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("jjdmindex=").append(stockIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}
/**
 * The grid is loaded before the indexes are read, so the return value reflects only the grid load.
 * The full index set is also stored in PARAM_TRADE_FUND_SHUOYING, where the next screen reads it
 * back.
 */
private boolean loadShouyingIndexes(LinkRequest req)throws Exception
{
    boolean b = loadGridData(req);
    sendSnIndex = req.responseData.getInt("SendSnIndex",-1);
    serialNoIndex = req.responseData.getInt("SnoIndex",-1);
    stockIndex = req.responseData.getInt("FundCodeIndex",-1);
    dateIndex = req.responseData.getInt("OrderDateIndex",-1);
    fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1);

    kgzqindex= req.responseData.getInt("kgzqindex",-1);
    kgrqindex= req.responseData.getInt("kgrqindex",-1);
    begindateindex= req.responseData.getInt("begindateindex",-1);
    enddateindex= req.responseData.getInt("enddateindex",-1);
    tzytindex= req.responseData.getInt("tzytindex",-1);
    tzjeindex= req.responseData.getInt("tzjeindex",-1);
    productTypeIndex = req.responseData.getInt("producttypeindex",-1);

    // FundCodeIndex wins. jjdmindex is used only when that value is negative.
    if (stockIndex<0)
        stockIndex = req.responseData.getInt("jjdmindex",-1);
    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("jjgsdm=").append(fundCompanyCodeIndex).append("\r\n")
            .append("kgzqindex=").append(kgzqindex).append("\r\n")
            .append("kgrqindex=").append(kgrqindex).append("\r\n")
            .append("begindateindex=").append(begindateindex).append("\r\n")
            .append("enddateindex=").append(enddateindex).append("\r\n")
            .append("tzytindex=").append(tzytindex).append("\r\n")
            .append("tzjeindex=").append(tzjeindex).append("\r\n")
            ;
    gridState.indexInfo=sb.toString();
    StringBuilder sb2 = new StringBuilder();
    sb2.append("\r\n").append("sendsnindex=").append(sendSnIndex).append("\r\n")
            .append("snoindex=").append(serialNoIndex).append("\r\n")
            .append("stockindex=").append(stockIndex).append("\r\n")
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
private boolean loadContactIndex(LinkRequest req)throws Exception
{
    contactIndex = req.responseData.getInt("ContactIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("contactindex=").append(contactIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}


private boolean loadContactDateIndexes(LinkRequest req)throws Exception
{
    contactIndex = req.responseData.getInt("ContactIndex",-1);
    dateIndex = req.responseData.getInt("DateIndex",-1);

    StringBuilder sb = new StringBuilder();
    sb.append("\r\n").append("DateIndex=").append(dateIndex).append("\r\n")
            .append("contactindex=").append(contactIndex).append("\r\n");
    gridState.indexInfo=sb.toString();
    return loadGridData(req);
}

/**
 * Resolves column indexes from the response. Each index falls back through other key names, and
 * the page-range branches decide which extra indexes are read and shown in indexInfo.
 */
private boolean loadCommonIndexes(LinkRequest req)throws Exception
{
    hideSegmentIndex = req.responseData.getInt("HideSegmentIndex", -1);//隐藏段索引号
    stockIndex = req.responseData.getInt("StockIndex", -1);

    // For broker 1100 on page 2533, JJDMIndex replaces StockIndex even when StockIndex was found.
    if(AppConfig.netConfig.brokerId==1100&&gridState.pageId==2533)
        stockIndex = req.responseData.getInt("JJDMIndex", -1);

    if (stockIndex == -1 ) {
        if(stockIndex == -1)
        {
            stockIndex = req.responseData.getInt("JJDMIndex", -1);
        }
        if(stockIndex == -1)
        {
            stockIndex = req.responseData.getInt("stockcodeindex", -1);
        }
    }
    // Action 356 never sets accountIndex, so it keeps its earlier value.
    if (req.action != 356) {
        if(stockIndex == -1)
        {
            stockIndex = req.responseData.getInt("JJDMIndex", -1);
        }
        if(stockIndex == -1)
        {
            stockIndex = req.responseData.getInt("stockcodeindex", -1);
        }
        accountIndex = req.responseData.getInt("AccountIndex", -1);
    }
    contactIndex = req.responseData.getInt("ContactIndex", -1);
    revokeColumn = req.responseData.getInt("DrawIndex", -1);
    dateIndex = req.responseData.getInt("DateIndex", -1);
    marketIndex = req.responseData.getInt("marketindex", -1);
    // wtaccounttypeindex is read only when marketindex is negative.
    if (marketIndex < 0)
        marketIndex = req.responseData.getInt("wtaccounttypeindex",-1);

    StringBuilder sb = new StringBuilder();
    // Pages 2000 to 2499 record their indexes in indexInfo. A second set of indexes (name, price,
    // direction, amount) goes to extraIndexInfo.
    if (gridState.pageId >= 2000 && gridState.pageId < 2500) {
        sb.append("\r\n").append("stockindex=").append(stockIndex).append("\r\n")
                .append("accountindex=").append(accountIndex).append("\r\n")
                .append("contactindex=").append(contactIndex).append("\r\n")
                .append("drawindex=").append(revokeColumn).append("\r\n")
                .append("accountTypeIndex=").append(marketIndex).append("\r\n");
        gridState.indexInfo = sb.toString();

        sb = new StringBuilder();
        sb.append("\r\n").append("stocknameindex=").append(req.responseData.getInt("stocknameindex", -1)).append("\r\n")
                .append("priceindex=").append(req.responseData.getInt("priceindex", -1)).append("\r\n")
                .append("buydirectionindex=").append(req.responseData.getInt("buydirectionindex", -1)).append("\r\n")
                .append("amountindex=").append(req.responseData.getInt("amountindex", -1));
        gridState.extraIndexInfo = sb.toString();
    } else if ( (gridState.pageId >= 2500 && gridState.pageId < 3000) || AppUtil.isFundPage(gridState.pageId)
            || (gridState.pageId>=4354 && gridState.pageId<4371)
            || (gridState.pageId>=4611 && gridState.pageId<4630) ) {

        // In the fund-page branch, each index is looked up only while it is still -1, so a value
        // found earlier or kept from a previous response is not overwritten.
        gridState.indexInfo ="";
        if(stockIndex == -1)
            stockIndex = req.responseData.getInt("jjdmindex",-1);
        gridState.indexInfo +="\r\n"+"jjdmindex="+stockIndex+"\r\n";
        if(stockNameIndex==-1)
            stockNameIndex =req.responseData.getInt("jjmcindex",-1) ;
        gridState.indexInfo +="\r\n"+"jjmcindex="+stockNameIndex+"\r\n";
        if(fundCompanyCodeIndex==-1)
            fundCompanyCodeIndex = req.responseData.getInt("jjgsdm",-1) ;
        gridState.indexInfo +="\r\n"+"jjgsdm="+fundCompanyCodeIndex+"\r\n";
        if(fundCompanyNameIndex==-1)
            fundCompanyNameIndex = req.responseData.getInt("jjgsmc",-1) ;
        gridState.indexInfo +="\r\n"+"jjgsmc="+fundCompanyNameIndex+"\r\n";
        if(accountIndex==-1)
            accountIndex = req.responseData.getInt("jjaccountindex",-1);
        gridState.indexInfo +="\r\n"+"jjaccountindex="+accountIndex+"\r\n";

        if(contactIndex==-1)
            contactIndex = req.responseData.getInt("contactindex",-1);
        gridState.indexInfo +="\r\n"+"contactindex="+contactIndex+"\r\n";

        if(revokeColumn==-1)
            revokeColumn = req.responseData.getInt("drawindex",-1);
        gridState.indexInfo +="\r\n"+"drawindex="+revokeColumn+"\r\n";

        if(dateIndex==-1)
            dateIndex = req.responseData.getInt("dateindex",-1);
        gridState.indexInfo +="\r\n"+"dateindex="+dateIndex+"\r\n";

        if(amountIndex==-1)
            amountIndex= req.responseData.getInt("amountindex",-1);
        gridState.indexInfo +="\r\n"+"amountindex="+amountIndex+"\r\n";

        if(currentSet==-1)
            currentSet= req.responseData.getInt("currentset",-1);
        gridState.indexInfo +="\r\n"+"currentset="+currentSet+"\r\n";

        if(jjkyIndex==-1)
            jjkyIndex= req.responseData.getInt("jjkyindex",-1);
        gridState.indexInfo +="\r\n"+"jjkyindex="+jjkyIndex+"\r\n";

        if(priceIndex==-1)
            priceIndex = req.responseData.getInt("PriceIndex",-1);

        gridState.indexInfo +="\r\n"+"priceindex="+priceIndex+"\r\n";

        // For pages 2654 and 2656 with broker 1600 or 1602, MarketIndex always replaces the
        // earlier market index, and the value is also written to indexInfo.
        if ((gridState.pageId == 2656 || gridState.pageId == 2654)&& (AppConfig.netConfig.brokerId == 1600 || AppConfig.netConfig.brokerId == 1602))
        {
            marketIndex = req.responseData.getInt("MarketIndex",-1);
            gridState.indexInfo  += "\r\n"+"accountTypeIndex="+marketIndex+"\r\n";
        }

        if(marketIndex==-1)
            marketIndex = req.responseData.getInt("MarketIndex",-1);

    } else if (gridState.pageId > 3000 && gridState.pageId < 3500) {
        if(accountIndex==-1){
            accountIndex = req.responseData.getInt("jjaccountindex",-1);
            if(accountIndex == -1)
                accountIndex = req.responseData.getInt("AccountIndex",-1);
        }

        stockNameIndex =req.responseData.getInt("stocknameIndex",-1) ;

        if(amountIndex==-1)
            amountIndex= req.responseData.getInt("amountindex",-1);

        // 合同号、席位号索引
        if (contractNoIndex==-1)
            contractNoIndex = req.responseData.getInt("contractnoindex",-1);
        if (seatNoIndex==-1)
            seatNoIndex = req.responseData.getInt("seatnoindex",-1);
    }

    return loadGridData(req);
}

/**
 * Caps the available amount of each fund row at the amount saved in PARAM_YIJIAN_ZHUHESHUJU, then
 * rewrites that parameter with the capped values. Returns true even when there is no grid.
 */
private boolean updateCombinationData(LinkRequest req)throws Exception
{
    fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
    rowOffset = req.responseData.getInt("KYIndex", -1);
    tempState = req.responseData.getInt("ExKeyIndex", -1);

    req.responseData.getValue("MaxCount");
    String s3 = req.responseData.getString("Grid");
    if (s3 == null)
        return true;

    int iColCount = LinkRequest.countChar(s3, '\n');
    // A Grid with fewer than two line breaks is treated as having no data rows, and gridData is
    // left unchanged.
    if (iColCount < 2)
        return true;
    gridState.gridData = LinkRequest.splitRecords(s3, iColCount);

    int liveBaseFund = 0;

    String fundLists = AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false);
    String mergefundLists = "";
    // Row 0 is the header, so a grid with one row or less, or an empty saved list, skips the
    // merge.
    if (null == gridState.gridData || gridState.gridData.length<=1 || AppUtil.isEmpty(fundLists))
        ;
    else
    {
        // 同一基金取保存值与可用余额中的较小者
        for (liveBaseFund=1; liveBaseFund<gridState.gridData.length; ++liveBaseFund)
        {
            // The saved list has the form "code,amount;". index+1 skips the comma after the code.
            // For example, with "000001,500;" and 300 available, the cell becomes 300.0.
            int start = fundLists.indexOf(gridState.gridData[liveBaseFund][fundCodeIndex]);
            int index = start+gridState.gridData[liveBaseFund][fundCodeIndex].length();
            int lastIndex = fundLists.indexOf(";", index);
            float liveKy = 0.0f; // 保存的金额
            float liveBaseKy = 0; // 可用余额

            try {
                if (start>=0)
                {
                    liveKy = Float.valueOf(fundLists.substring(index+1,lastIndex));
                    liveBaseKy = Float.valueOf(gridState.gridData[liveBaseFund][rowOffset]);

                    // When either amount is zero, the row keeps its cell value and is left out of
                    // the merged list.
                    if (liveKy==0 || liveBaseKy==0)
                        continue;
                    gridState.gridData[liveBaseFund][rowOffset] = ""+(liveKy>liveBaseKy?liveBaseKy:liveKy);

                    // Only rows that were capped are kept. Saved codes missing from the grid are
                    // dropped when the parameter is rewritten.
                    mergefundLists = mergefundLists + gridState.gridData[liveBaseFund][fundCodeIndex]+","+gridState.gridData[liveBaseFund][rowOffset]+";";
                }
            }
            catch (Exception e)
            {

            }
        }
        // Any parse error for a row is swallowed, so that fund is dropped from the rewritten list.
        AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", mergefundLists);
    }


    return true;
}

/**
 * Adds a weight column and an amount column to every row. The values come from
 * PARAM_YIJIAN_QUANZHONGJINE, in the form "weight,amount;" per fund.
 */
private boolean loadWeightGrid(LinkRequest req)throws Exception
{
    fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);

    req.responseData.getValue("MaxCount");
    String s3 = req.responseData.getString("Grid");
    if (s3 != null)
    {
        int iColCount = LinkRequest.countChar(s3, '\n');

        String[][] s3Array =  LinkRequest.splitRecords(s3, iColCount);

        // A first row with fewer than two columns means the response has no real table, and
        // gridData becomes null.
        if (s3Array != null && s3Array.length > 0 && s3Array[0].length < 2)
            s3Array = null;

        String xspz = AppUtil.getParam("PARAM_YIJIAN_QUANZHONGJINE", false);
        String[] array2 = AppUtil.split(xspz, ';');

        if (null==s3Array || s3Array.length<=1 )
            gridState.gridData = s3Array;
        else
        {
            int iColCount2 = 2;
            // The header cells of the two new columns are set here. All other header cells are
            // copied from the response.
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
                    // Data row i uses entry i-1 of the saved list, so the list order must match
                    // the grid row order.
                    String[] split1 = AppUtil.split(array2[i-1], ',');

                    array21[i][array21[i].length-2] = split1[0];
                    array21[i][array21[i].length-1] = split1[1];
                }
            }
            gridState.gridData = array21;
        }

        // Only the display setting "1120" leaves hasHeader untouched.
        if (!AppUtil.getParam("PARAM_YIJIAN_XIANSHI", true).equals("1120"))
            hasHeader = true;
    }

    return true;
}

/**
 * Shows the response error text when no usable grid comes back. Otherwise it lists every row whose
 * contact column equals "-1", with each cell shown as "header：value". Always returns true.
 */
private boolean checkContactErrors(LinkRequest req)throws Exception
{
    req.responseData.getInt("JJDMIndex", -1);
    int contactColumn = req.responseData.getInt("ContactIndex", -1);
    req.responseData.getValue("MaxCount");
    String s3 = req.responseData.getString("Grid");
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
                    // The check runs once for each column, but it tests the same contact cell each
                    // time, so a matching row adds all its columns.
                    if (s3Array[i][contactColumn].equals("-1"))
                    {
                        xspz+=s3Array[0][j]+"：";
                        xspz+=s3Array[i][j]+"\r\n";
                    }
                }
            }
            if (!AppUtil.isEmpty(xspz))
            {
                startDialog(941, "", xspz,
                        1);
            }
        }
    }

    return true;
}

/**
 * On success, saves "code,available;" for every fund row to PARAM_YIJIAN_ZHUHESHUJU.
 * updateCombinationData later reads this list and caps it. The cancel list is then requested
 * again.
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

        req.responseData.getValue("MaxCount");
        String s3 = req.responseData.getString("Grid");

        int iColCount = LinkRequest.countChar(s3, '\n');
        String[][] s3Array =  LinkRequest.splitRecords(s3, iColCount);

        // A grid with only a header row clears gridData, and no refresh request is made.
        if (s3Array.length<2)
            gridState.gridData = null;
        else
        {
            // 保存基金代码与可用余额
            if (null!=s3Array && s3Array.length>1)
            {
                String fundlist = "";
                for (int i=1; i<s3Array.length; ++i)
                {
                    fundlist = fundlist + s3Array[i][fundCodeIndex] + ","+s3Array[i][availableIndex] + ";";

                }

                AppUtil.setParam("PARAM_YIJIAN_ZHUHESHUJU", fundlist);
            }
            hasHeader = true;
            requestCancelList();
        }
    }

    return true;
    }
}
