/*
 * Expandable market board with nine groups: an index group and eight stock groups. The constructor
 * fills detailRows with caption and code pairs, builds one item list per group and puts them in
 * groupLists in the same order, then calls onInit. createReq sends one LinkRequest per group, with
 * the group's code in extra. Each reply reaches doDealAfterGetData, which fills the index header,
 * rebuilds groupLists and redraws the list.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.hkstocktong.HkStockDashboardPage;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage;

import java.util.List;

public class MarketExpandableAdapter extends HkStockDashboardPage {
    /**
     * Each stock group is created with maxRows - 2 = 10 items.
     */
    final int maxRows = 12;

    public MarketExpandableAdapter(Context context, View parent, int pageType, Rect2 rect) {
        super(context, parent, pageType, rect);

        /* 初始化数据缓冲区 */
        this.detailRows = new String[][]{{"", "DP"}, {"港股通", "GGT_ZF"},
            {"国企股", "GQ"}, {"红筹股", "HC"}, {"蓝筹股", "LC"}, {"AH股", "AH"},
            {"香港主板", "ZB_ZF"}, {"创业板", "ZF"}, {"恒指成份", "HZCF"}};

        // The index group starts with one item. Every other group starts with
        // createEmptyItems(10).
        this.defaultStocks = createEmptyItems(1);
        this.ggtUpStocks = createEmptyItems(maxRows - 2);
        this.soeStocks = createEmptyItems(maxRows - 2);
        this.redChipStocks = createEmptyItems(maxRows - 2);
        this.blueChipStocks = createEmptyItems(maxRows - 2);
        this.ahStocks = createEmptyItems(maxRows - 2);
        this.mainUpStocks = createEmptyItems(maxRows - 2);
        this.gemUpStocks = createEmptyItems(maxRows - 2);
        this.hkIndexStocks = createEmptyItems(maxRows - 2);

        // Group position i in the expandable list reads element i here, so this order must match
        // detailRows and the request codes.
        this.groupLists = new List[]{
          this.defaultStocks, this.ggtUpStocks, this.soeStocks, this.redChipStocks,
          this.blueChipStocks, this.ahStocks, this.mainUpStocks, this.gemUpStocks, this.hkIndexStocks};

        // Called last, so the group data above is already in place when initialisation runs.
        onInit();
    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same sp sizes and fake-bold price as LargeTextListAdapter. A row without a
        // PanelViewHolder tag is passed through unchanged.
        View childView = super.createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        HkStockIndexPage.PanelViewHolder holder = (HkStockIndexPage.PanelViewHolder)childView.getTag();

        if (holder != null) {
            holder.nameView.setTextSize(17.0F);
            holder.changeView.setTextSize(14.0F);
            holder.priceView.setTextSize(20.0F);
            holder.priceView.getPaint().setFakeBoldText(true);
            holder.rangeView.setTextSize(17.0F);
            holder.extraView.setTextSize(17.0F);
        }
        return childView;
    }

    /**
     * Returns null, so this class builds no row container of its own.
     */
    @Override
    public LinearLayout newRowLayout(int backgroundColor, int width, int height) {
      return null;
    }

    /** 请求各分组数据 */
    @Override
    public void createReq(boolean isClick) {
        // The in-flight flag is set before the first of the nine requests goes out.
        this.m_bHaveSending = true;
        LinkRequest localLinkRequest = null;

        // Type 60 is used only for DP. Of the other groups, GGT_ZF, GQ, HC, LC and HZCF use 20192,
        // AH uses 20194, and ZB_ZF and ZF use 20191.
        localLinkRequest = new LinkRequest(60,0, this);
        localLinkRequest.extra = "DP";

        if (localLinkRequest != null){
            // Each request is marked non-silent before finishRequest sends it.
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20192,0, this);
        localLinkRequest.extra = "GGT_ZF";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20192,0, this);
        localLinkRequest.extra = "GQ";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20192,0, this);
        localLinkRequest.extra = "HC";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20192,0, this);
        localLinkRequest.extra = "LC";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20194,0, this);
        localLinkRequest.extra = "AH";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20191,0, this);
        localLinkRequest.extra = "ZB_ZF";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20191,0, this);
        localLinkRequest.extra = "ZF";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }

        localLinkRequest = new LinkRequest(20192,0, this);
        localLinkRequest.extra = "HZCF";

        if (localLinkRequest != null){
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest request) {
        // The request argument is not consulted, so every reply refreshes the header and all nine
        // groups together.
        fillPanel(dapanHeader, dpStocks);
        // groupLists is rebuilt from the current list fields, so a list object that reply handling
        // replaced is picked up. Otherwise the adapter would keep showing the old list objects.
        this.groupLists = new List[]{this.defaultStocks, this.ggtUpStocks, this.soeStocks,this. redChipStocks, this.blueChipStocks, this.ahStocks, this.mainUpStocks, this.gemUpStocks, this.hkIndexStocks};
        ((BaseExpandableListAdapter)this.listAdapter).notifyDataSetChanged();
        // RefreshLayout runs after the adapter is notified, so the page is re-laid out with the
        // new row counts.
        RefreshLayout();
    }
}
