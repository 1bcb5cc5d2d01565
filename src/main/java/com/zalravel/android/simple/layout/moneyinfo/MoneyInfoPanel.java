/*
 * Requests and shows an account's fund summary, handling request action 5409. createReq first
 * builds the views if needed, then sends the request. setData routes action 5409 to fillRequest,
 * which adds account parameters from AppConfig.pendingRequestD. On reply, getData runs parseGrid,
 * which stores the grid in pageInfo.table and records the per-column indices and profit strings in
 * fields. doDealAfterGetData reads those fields to fill the TextViews. The index fields and view
 * fields are protected so subclasses can reuse parsing and supply their own layout.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

public class MoneyInfoPanel extends PageLayout
{
    /**
     * MoneyInfoPanel 唯一构造器。
     *
     * @param context 其所属上下文
     * @param owner 父节点引用
     * @param type 其标识
     * @param bounds 其所在区域
     */
    public MoneyInfoPanel(Context context, View owner, int type, Rect2 bounds)
    {
        super(context, owner, bounds, type, false);
    }

    /**
     * 判断数据是否有效的方法。
     *
     * @return 数据是否有效
     */
    public boolean hasData()
    {
        // The test passes only when the table has at least two rows and row 0 has at least two
        // columns. A 2x5 table passes, and a single header row fails. doDealAfterGetData needs
        // this because it reads table[1].
        return (null != pageInfo.table) &&
            ((pageInfo.table.length > 2) || (pageInfo.table[0].length > 1)) &&
            (pageInfo.table.length > 1) &&
            (pageInfo.table[0].length > 1);
    }

    /**
     * 填充请求的参数到请求对象中。
     *
     * @param link 准备发送的POST请求
     * @return 始终返回空
     * @exception Exception 异常
     */
    protected byte[] fillRequest(LinkRequest link)
        throws Exception
    {
        try
        {
            // Parameters are added only after startRequest.
            link.startRequest();
            //一般可以借助AppConfig.pendingRequestD来传递预设的通讯参数。
            link.addParam("Account", AppConfig.pendingRequestD.account);
            link.addParam("KHBranch", AppConfig.pendingRequestD.branch);
            link.addParam("UserCode", AppConfig.pendingRequestD.userCode);
            // The encrypted account is added only in secure mode and only when the record has an
            // encryptor. Otherwise WTAccount is left out.
            if (AppConfig.config.settings.security.isSecureMode() && (null != record.encryptor))
            {
                link.addParam("WTAccount", record.encryptor.encrypt(AppConfig.pendingRequestD.account));
            }
            link.addParam("wtaccounttype", AppConfig.pendingRequestD.wtAccountType);
            link.addParam("Value_Falg", "15");
            link.addParam("fundcode", AppConfig.pendingRequestD.fundCode);
        }
        catch (Exception ex)
        {
            // A failure while adding parameters is logged and not rethrown, so the caller still
            // gets null with whatever parameters were added before the failure.
            Logger.log("error", Logger.stackTrace(ex));
        }
        return null;
    }

    protected boolean parseGrid(LinkRequest alink)
        throws Exception
    {
        String grid = alink.responseData.getString("Grid");
        // Without a Grid field, the previous table, indices and profit strings are all kept. The
        // method returns true either way.
        if (grid != null)
        {
            // The grid is split into records, using the count of carriage-return characters (code
            // 13) as the record count.
            pageInfo.table = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
            // Each index defaults to -1 when the reply lacks that key, and doDealAfterGetData
            // skips any view whose index is -1.
            fundAssetsIndex = alink.responseData.getInt("zzcindex", -1);
            marketValueIndex = alink.responseData.getInt("szindex", -1);
            availableIndex = alink.responseData.getInt("zjkyindex", -1);
            totalAssetsIndex = alink.responseData.getInt("zczzindex", -1);
            marginIndex = alink.responseData.getInt("zybzjindex", -1);
            balanceIndex = alink.responseData.getInt("zjyeindex", -1);
            floatProfit = alink.responseData.getString("FloatProfit");
            closedProfit = alink.responseData.getString("ClsProfit");
        }
        return true;
    }

    /**
     * 发送获取数据的请求，必要时先初始化界面。
     *
     * @param invalid 传给请求的标志
     */
    @Override
    public void createReq(boolean invalid)
    {
        // The views are built lazily, so the first request guarantees they exist before the reply
        // fills them.
        if (null == this.rootLayout)
        {
            this.onInit();
        }

        m_bHaveSending = true;
        LinkRequest link = new LinkRequest(5409, 1, this, 8);
        if (null != link)
        {
            // The caller's flag becomes the request's silent setting.
            link.silent = invalid;
            link.finishRequest();
        }
    }

    /**
     * 响应服务器返回的数据。
     *
     * @param alink 最近执行的请求
     */
    @Override
    public void doDealAfterGetData(LinkRequest alink)
    {
        int action = alink.action;
        if (!hasData())
        {
            startDialog(941, "", "查无数据!", 3);
        }
        else
        {
            // The base layout binds no fund-assets or market-value views, so only these six are
            // filled here.
            if (balanceIndex >= 0) //资金余额
            {
                balanceView.setText(pageInfo.table[1][balanceIndex]);
            }
            if (availableIndex >= 0) //可用资金
            {
                availableFundsView.setText(pageInfo.table[1][availableIndex]);
            }
            if (totalAssetsIndex >= 0) //总资产
            {
                totalAssetsView.setText(pageInfo.table[1][totalAssetsIndex]);
            }
            if (marginIndex >= 0) //占用保证金
            {
                marginView.setText(pageInfo.table[1][marginIndex]);
            }
            closedProfitView.setText(closedProfit); //平仓盈亏
            floatingProfitView.setText(floatProfit); //浮动盈亏

            repaint();
        }
    }

    /**
     * 处理服务器返回数据的入口。
     *
     * @param link 执行中的POST请求
     */
    @Override
    public synchronized void getData(LinkRequest link)
        throws Exception
    {
        // Only action 5409 is parsed. Any other action still goes through dealAfterGetData,
        // initData and repaint.
        switch (link.action)
        {
        case 5409: //账户资金信息
            parseGrid(link);
            break;
        default:
            break;
        }
        //调用该方法最主要的目的是跳转加工数据的方法。
        dealAfterGetData(link);
        //调用initData方法，在子类中可覆盖该方法。
        try
        {
            // A failure in initData, which subclasses may override, is logged so the repaint below
            // still runs.
            initData();
        }
        catch (Exception ex)
        {
            Logger.warn("", "initData Error");
            Logger.log("error", Logger.stackTrace(ex));
        }
        repaint();
    }

    /**
     * 自定义页面布局初始化方法。
     */
    @Override
    public void onInit()
    {
        removeAllViews();
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_ggqq_moneyinfo_bg_border"));
        setLayoutParams(new LayoutParams(this.GetBodyWidth(), this.GetBodyHeight()));
        // The padding is four border units on every side. For example, an m_nBorderPadding of 2
        // gives 8 px.
        int padding = m_nBorderPadding * 4;
        setPadding(padding, padding, padding, padding);
        //根据XML布局文件来配置页面所有的节点对象。
        rootLayout = (LinearLayout)LayoutInflater.from(getContext())
                .inflate(AppUtil.getLayoutId(getContext(), "tzt_ggqq_moneyinfo_layout"), null);
        // These view ids carry the abovezjcc prefix, the same ids the AboveZjccPanel layout uses.
        balanceView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zjye"));
        availableFundsView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_kyzj"));
        totalAssetsView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zczz"));
        marginView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zybzj"));
        closedProfitView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_pcyk"));
        floatingProfitView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_fdyk"));
        this.addView(rootLayout);
        //配置按钮监听事件
        Button confirm = (Button)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_confirm"));
        // The confirm button closes the popup through the record.
        confirm.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 填充请求参数的入口。
     */
    @Override
    public byte[] setData(LinkRequest link)
        throws Exception
    {
        // Only action 5409 has request parameters, and every other action gets null.
        switch (link.action)
        {
        case 5409: //账户资金信息
            return fillRequest(link);
        default:
            break;
        }
        return null;
    }

    protected LinearLayout rootLayout;
    protected TextView balanceView;
    protected TextView availableFundsView;
    protected TextView totalAssetsView;
    protected TextView marginView;
    protected TextView closedProfitView;
    protected TextView floatingProfitView;
    protected TextView fundAssetsView;
    protected TextView marketValueView;

    /**
     * Column indices into row 1 of pageInfo.table, where -1 means the reply did not supply the
     * column.
     */
    protected int fundAssetsIndex = -1; //资金总资产
    protected int marketValueIndex = -1; //持仓市值
    protected int availableIndex = -1; //可用资金
    protected int totalAssetsIndex = -1; //总资产
    protected int marginIndex = -1; //占用保证金
    protected int balanceIndex = -1; //资金余额
    /**
     * Displayed as received and not taken from the grid, and empty until a reply with a Grid field
     * arrives.
     */
    protected String floatProfit = "";
    protected String closedProfit = "";
}
