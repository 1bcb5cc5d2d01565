/*
 * Shows the account's fund figures in a full-body layout that, unlike the base panel, also shows
 * fund assets and market value. Requesting, filling the request and parsing the reply are all
 * inherited from MoneyInfoPanel. This class only changes how the views are built and filled.
 * onInit inflates its own layout and binds eight TextViews. doDealAfterGetData then copies row 1
 * of the parsed grid into each view whose column index arrived with the reply. onInit has to run
 * before a reply is handled, and the inherited createReq runs it whenever rootLayout is still
 * null.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;

public class AboveZjccPanel extends MoneyInfoPanel
{
    /**
     * AboveZjccPanel 唯一构造器。
     *
     * @param context 其所属上下文
     * @param owner 父节点引用
     * @param type 其标识
     * @param bounds 其所在区域
     */
    public AboveZjccPanel(Context context, View owner, int type, Rect2 bounds)
    {
        super(context, owner, type, bounds);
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
        // An empty or too small grid only raises dialog 941, and every view keeps its previous
        // text.
        if (!hasData())
        {
            startDialog(941, "", "查无数据!", 3);
        }
        else
        {
            // Row 1 holds the values, and a column index of -1 means the reply did not name that
            // column, so the view is skipped. For example, zjyeindex=3 puts table[1][3] into the
            // balance view.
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
            if (fundAssetsIndex >= 0) //资金总资产
            {
                fundAssetsView.setText(pageInfo.table[1][fundAssetsIndex]);
            }
            if (marginIndex >= 0) //占用保证金
            {
                marginView.setText(pageInfo.table[1][marginIndex]);
            }

            // Closed and floating profit come from separate reply fields rather than from the
            // grid, so they are set without an index check.
            closedProfitView.setText(closedProfit); //平仓盈亏

            // This field and fundAssetsView exist only in this layout. The base doDealAfterGetData
            // never touches them because the base onInit leaves them unbound.
            if (marketValueIndex >= 0) //市值
            {
                marketValueView.setText(pageInfo.table[1][marketValueIndex]);
            }
            floatingProfitView.setText(floatProfit); //浮动盈亏

            repaint();
        }
    }

    /**
     * 自定义页面布局初始化方法。
     */
    @Override
    public void onInit()
    {
        // Clearing first keeps a repeated onInit from stacking a second copy of the layout.
        removeAllViews();
        // A plain background colour replaces the bordered drawable and padding that the base
        // onInit applies.
        setBackgroundColor(AppUtil.backgroundColor);
        //根据XML布局文件来配置页面所有的节点对象。
        rootLayout = (LinearLayout)LayoutInflater.from(getContext())
            .inflate(AppUtil.getLayoutId(getContext(), "tzt_ggqq_abovezjcc_layout"), null);
        // The inflated root is sized to the full body area.
        rootLayout.setLayoutParams(
            new LayoutParams(this.GetBodyWidth(), this.GetBodyHeight()));
        balanceView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zjye"));
        availableFundsView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_kyzj"));
        totalAssetsView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zczz"));
        fundAssetsView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zjzc"));
        marginView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_zybzj"));
        closedProfitView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_pcyk"));
        marketValueView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_sz"));
        floatingProfitView = (TextView)rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_ggqq_abovezjcc_fdyk"));
        this.addView(rootLayout);
    }
}
