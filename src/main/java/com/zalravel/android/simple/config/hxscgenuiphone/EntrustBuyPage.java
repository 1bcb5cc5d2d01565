/*
 * Drives a buy-order page through a chain of numbered requests. On page types 2103 and 2151,
 * createReq sends 5600 while the status is not known to be OK; a zero status then chains 5205,
 * whose reply loads the customer risk level. A 5602 reply either opens a risk web page or shows
 * the order confirmation dialog. setData fills request parameters per action, and getData
 * dispatches the replies. A 110 trade error during a pending risk confirmation queues 5601 through
 * the static pendingRequest, and the 5601 reply resets the per-order state; statusOk and
 * pendingRequest are static, so all instances share them.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.RecordBase;

import java.text.DecimalFormat;

/**
 * 委托买入页面
 */
public class EntrustBuyPage extends com.zalravel.android.simple.layout.GjscStyleHq.BuySellTradeView {
    /**
     * Set true by a zero status in the 5600 reply and false by a 5600 error; while it is false,
     * createReq sends 5600 again.
     */
    public static boolean statusOk = false;
    /**
     * Action to send on the next createReq in place of the parent's request; 0 means none, and
     * createReq sets it back to 0 after sending.
     */
    public static int pendingRequest = 0;
    /**
     * Forces one 5600 query on the first createReq, even when the shared statusOk is already true.
     */
    protected boolean needQuery = true;
    /**
     * True once a 5602 reply has sent the user to the risk page; a later 110 trade error then
     * triggers 5601.
     */
    private boolean pendingConfirm = false;
    /**
     * Sent as ans with 5601; setAnswer replaces it and resetState restores N.
     */
    private String answer = "N";
    /**
     * Filled from the 5205 reply; holds a single space when that reply gives no usable column
     * index.
     */
    private String customerRiskLevel = " ";
    /**
     * Looked up by stock code when 5602 is built, and passed in the risk page url.
     */
    private String stockRiskLevel = " ";
    /**
     * Holds the last trade error number as text, which is sent as ordersno with 5601.
     */
    private String orderSeqNo = "";
    /**
     * Built by buildQueryParams from batchEntrust, read by buildOrderParams, then set back to null,
     * so a 5601 request built before a 5602 one meets a null record.
     */
    private RecordBase orderInfo = null;

    public EntrustBuyPage(Activity context, View parent, int ridgeAction, Rect2 rect) {
        super(context, parent, ridgeAction, rect);
    }

    /**
     * 加载风险等级数据
     */
    private void loadRiskLevel(LinkRequest request) {
        String gridData = request.responseData.getString("Grid");
        String rateIdx = request.responseData.getString("KHFXJBINDEX");
        String[][] rows = LinkRequest.parseGrid(gridData, LinkRequest.countRows(gridData, 13));
        // The value is read from row 1 of the parsed grid at the column named by KHFXJBINDEX; a
        // negative index stores a single space instead.
        int riskIdx = AppUtil.toInt(rateIdx);
        if (riskIdx > -1) {
            customerRiskLevel = rows[1][riskIdx];
        } else {
            customerRiskLevel = " ";
        }
    }

    /**
     * 重置所有状态
     */
    private void resetState() {
        // Called when the 5601 reply arrives; customerRiskLevel is left as loaded.
        pendingConfirm = false;
        pendingRequest = 0;
        answer = "N";
        stockRiskLevel = " ";
        orderSeqNo = "";
    }

    /**
     * 查询账户信息
     */
    public static void queryAccount(PageView page) {
        // Sends a visible 5204 request for the logged-in fund account, with the given page as the
        // request's owner.
        LinkRequest request = new LinkRequest(5204, 1, page);
        request.silent = false;
        request.clearParams();
        request.setParam("Account", AppConfig.accountSession.fundAccount);
        request.send();
    }

    @Override
    public void SetReqErrorMsg(String errorMsg, int sessionNo, LinkRequest request) {
        // A 5600 failure clears statusOk, so the next createReq queries again.
        if (request.action == 5600) {
            statusOk = false;
        } else if (request.action == 5602) {
            // When the 5602 check fails, no risk page is shown and the user goes straight to the
            // confirmation dialog built from the current form.
            pendingConfirm = false;
            // The account shown is column 0 of the accountList row selected by m_nSelectIndex1.
            int stockCodeIndex = m_nSelectIndex1;
            String confirmMsg = "委托账号：" + accountList[stockCodeIndex][0] + "\r\n"
                    + "证券代码：" + stockCode + "\r\n"
                    + "股票名称：" + stockName + "\r\n"
                    + "委托价格：" + priceText + "\r\n"
                    + "委托数量：" + volumeText + "\r\n";
            startDialog(pageInfo.pageType, "委托买入", confirmMsg, 0);
        } else if (request.action == 5601 || request.action == 5204 || request.action == 5204) {
            // 忽略这些请求的错误
        } else {
            // Every other action keeps the parent's error handling.
            super.SetReqErrorMsg(errorMsg, sessionNo, request);
        }
    }

    public void setAnswer(String ans) {
        // Stores the user's answer for the 5601 request, then reopens the same confirmation dialog
        // that a non-zero 5602 result shows.
        this.answer = ans;
        int stockCodeIndex = m_nSelectIndex1;
        String confirmMsg = "委托账号：" + accountList[stockCodeIndex][0] + "\r\n"
                + "证券代码：" + stockCode + "\r\n"
                + "股票名称：" + stockName + "\r\n"
                + "委托价格：" + priceText + "\r\n"
                + "委托数量：" + volumeText + "\r\n";
        startDialog(pageInfo.pageType, "委托买入", confirmMsg, 0);
    }

    @Override
    public int getArrowBackground(int pageId) {
        // pageId is ignored and the resource depends only on pageInfo.pageType; types in neither
        // list return 0.
        int resId = 0;
        switch (pageInfo.pageType) {
            case 2103:
            case 2151:
            case 16010:
            case 17610:
            case 17611:
            case 17614:
            case 17616:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                break;

            case 2104:
            case 2152:
            case 16011:
            case 17612:
            case 17613:
            case 17615:
            case 17617:
            case 17618:
            case 17619:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                break;
        }
        return resId;
    }

    @Override
    public int getSideArrowBackground(int pageId) {
        // Same page-type mapping as getArrowBackground.
        int resId = 0;
        switch (pageInfo.pageType) {
            case 2103:
            case 2151:
            case 16010:
            case 17610:
            case 17611:
            case 17614:
            case 17616:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                break;

            case 2104:
            case 2152:
            case 16011:
            case 17612:
            case 17613:
            case 17615:
            case 17617:
            case 17618:
            case 17619:
                resId = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                break;
        }
        return resId;
    }

    @Override
    public void createReq(boolean reset) {
        // needQuery is cleared only when 5600 is actually sent, so on other page types it stays
        // true.
        if (!statusOk || needQuery) {
            if (pageInfo.pageType == 2103 || pageInfo.pageType == 2151) {
                LinkRequest request = new LinkRequest(5600, 1, this);
                request.send();
                needQuery = false;
            }
        }
        // A queued action replaces the parent's request for this round and is then cleared, so it
        // is sent only once.
        if (pendingRequest != 0) {
            LinkRequest request = new LinkRequest(pendingRequest, 1, this);
            request.silent = false;
            request.send();
            pendingRequest = 0;
        } else {
            super.createReq(reset);
        }
    }

    @Override
    protected boolean handleTradeError(LinkRequest request) throws Exception {
        // The error number is kept as orderSeqNo and later sent as ordersno with 5601.
        orderSeqNo = "" + request.errorNo;
        if (request.action == 110) {
            // Only a 110 error during a pending risk confirmation queues 5601, which the createReq
            // call sends at once because pendingRequest is non-zero.
            if (pendingConfirm) {
                pendingRequest = 5601;
                createReq(false);
            }
        }
        orderSeqNo = "" + request.errorNo;
        return super.handleTradeError(request);
    }

    public byte[] loadAccountList(LinkRequest request) {
        // Dispatches parameter building by action. Each branch writes into the request itself and
        // returns null.
        switch (request.action) {
            case 5600:
                return sendOrder(request);
            case 5601:
                return buildOrderParams(request);
            case 5602:
                return buildQueryParams(request);
            default:
                return null;
        }
    }

    public byte[] sendOrder(LinkRequest request) {
        // 5600 is sent with no parameters.
        try {
            request.clearParams();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    public byte[] buildOrderParams(LinkRequest request) {
        try {
            request.clearParams();
            // 委托账号信息
            request.setParam("WTAccountType", orderInfo.getCode());
            request.setParam("WTAccount", orderInfo.getName());
            request.setParam("FUNDACCOUNT", AppConfig.accountSession.fundAccount);
            // RecordBase fields carry order values under other names: code is the account type,
            // name the account, market the stock code, status the volume, remark the direction and
            // type the price.
            request.setParam("StockCode", orderInfo.getMarket());
            request.setParam("STOCKNAME", stockName);
            request.setParam("volume", orderInfo.getStatus());
            request.setParam("direction", orderInfo.getRemark());
            request.setParam("price", orderInfo.getType());

            // 计算委托金额
            String entrustmentAmount = "";
            // Three decimals are used when the price text has three or more digits after the dot,
            // otherwise two. For example, price 10.5 and volume 200 give 2100.00, and price 1.234
            // and volume 1000 give 1234.000.
            int dotIndex = orderInfo.getType().indexOf(".");
            // A price with no dot, or with a dot as its first character, leaves amt empty.
            if (dotIndex > 0) {
                int decimalPlaces = orderInfo.getType().length() - dotIndex - 1;
                if (decimalPlaces >= 3) {
                    DecimalFormat threeDigit = new DecimalFormat("#.000");
                    entrustmentAmount = threeDigit.format(AppUtil.toInt(orderInfo.getStatus()) * Double.parseDouble(orderInfo.getType()));
                } else {
                    DecimalFormat twoDigit = new DecimalFormat("#.00");
                    entrustmentAmount = twoDigit.format(AppUtil.toInt(orderInfo.getStatus()) * Double.parseDouble(orderInfo.getType()));
                }
            }
            request.setParam("amt", entrustmentAmount);
            // 请求接口
            request.setParam("callfunc", "410411");
            request.setParam("ans", answer);
            request.setParam("riskkind", "1");
            request.setParam("custrisklevel", customerRiskLevel);
            request.setParam("stkrisklevel", stockRiskLevel);
            request.setParam("ordersno", orderSeqNo);
            request.setParam("clientsig", "Android" + AppConfig.getInstance().accountType2);

        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        // Cleared even when building threw, so each order record feeds at most one 5601.
        orderInfo = null;
        return null;
    }

    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        switch (request.action) {
            case 5600:
                onStatusResult(request);
                break;
            case 5601:
                onTraceResult(request);
                break;
            case 5602:
                onExistResult(request);
                break;
            case 5205:
                loadRiskLevel(request);
                break;
            default:
                super.getData(request);
                break;
        }
    }

    public byte[] buildQueryParams(LinkRequest request) {
        // Without a batch order that holds a stock code, the request keeps whatever parameters it
        // already had.
        if (batchEntrust != null && !AppUtil.isEmpty(batchEntrust.getStockCode())) {
            stockRiskLevel = AppConfig.cacheMapG.get(batchEntrust.getStockCode());
            // The record stays in orderInfo for buildOrderParams and onExistResult.
            orderInfo = new RecordBase();
            orderInfo.setName(batchEntrust.getAccount());
            orderInfo.setCode(batchEntrust.getAccountType());
            orderInfo.setMarket(batchEntrust.getStockCode());
            orderInfo.setDate(batchEntrust.getDate());
            orderInfo.setType(batchEntrust.getPrice());
            orderInfo.setStatus(batchEntrust.getVolume());
            orderInfo.setRemark(batchEntrust.getDirection());
            try {
                request.clearParams();
                // 委托账号信息
                request.setParam("WTAccountType", orderInfo.getCode());
                request.setParam("WTAccount", orderInfo.getName());
                request.setParam("FUNDACCOUNT", AppConfig.accountSession.fundAccount);
                request.setParam("StockCode", orderInfo.getMarket());
                request.setParam("riskkind", "1");
                request.setParam("custrisklevel", customerRiskLevel);
                request.setParam("stkrisklevel", stockRiskLevel);
            } catch (Exception e) {
                Logger.log("error", Logger.getStackTrace(e));
            }
        }
        return null;
    }

    public boolean onStatusResult(LinkRequest request) {
        String statusStr = request.responseData.getString("status");
        int status = AppUtil.toInt(statusStr);
        // Status 0 sets statusOk and chains the 5205 risk-level request; any other status leaves
        // statusOk unchanged.
        if (status == 0) {
            statusOk = true;
            LinkRequest riskRequest = new LinkRequest(5205, 1, this);
            riskRequest.silent = false;
            riskRequest.send();
        }
        return false;
    }

    public boolean onTraceResult(LinkRequest request) {
        String msgO = request.responseData.getString("msgok");
        // The 5601 reply ends the order flow and clears its state, whatever msgok says.
        resetState();
        Log.e("留痕结果", "------>" + msgO);
        return false;
    }

    public boolean onExistResult(LinkRequest request) {
        String existStr = request.responseData.getString("exist");
        // Requires orderInfo, which is set only when 5602 was built from a batch order.
        AppConfig.cacheMapG.get(orderInfo.getMarket());
        // An exist value of 0 opens the risk page; an empty value or any other value goes straight
        // to the confirmation dialog.
        if (!AppUtil.isEmpty(existStr) && AppUtil.toInt(existStr) == 0) {
            // 打开风险提示页面
            pendingConfirm = true;

            StringBuffer sbParam = new StringBuffer();
            // Builds the parameter string read by page 10061: full screen, with the stock risk
            // level in the url query.
            sbParam.append("type=9").append("&&fullscreen=1").append("&&url=");
            sbParam.append("fxcp/productResearch.htm?stkrisklevel=").append(stockRiskLevel);
            AppUtil.setParam("PARAM_HTTPSERVER_PARAM", sbParam.toString());
            ChangePage(10061, true);
        } else {
            // 直接弹出委托确认框
            pendingConfirm = false;
            int stockCodeIndex = m_nSelectIndex1;
            String confirmMsg = "委托账号：" + accountList[stockCodeIndex][0] + "\r\n"
                    + "证券代码：" + stockCode + "\r\n"
                    + "股票名称：" + stockName + "\r\n"
                    + "委托价格：" + priceText + "\r\n"
                    + "委托数量：" + volumeText + "\r\n";
            startDialog(pageInfo.pageType, "委托买入", confirmMsg, 0);
        }
        return false;
    }

    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        switch (request.action) {
            case 5600:
            case 5601:
            case 5602:
                return loadAccountList(request);
            // 5205 is sent with cleared parameters.
            case 5205:
                request.clearParams();
                return null;
            default:
                return super.setData(request);
        }
    }
}
