/*
 * Builds a Hong Kong market dashboard as an expandable list. Group 0 holds an inflated index
 * header, and each further group lists the top rows of one ranking, such as main-board or
 * growth-board gainers and losers. createReq builds the group titles and placeholder lists on
 * first use, then sends one index request (action 60) and several ranking requests, each tagged in
 * LinkRequest.extra with a group code. setData fills each outgoing request, getData parses
 * replies, onDataParsed stores each list by tag, and doDealAfterGetData rebuilds groupLists and
 * redraws.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.util.List;

/**
 * Relies on listView, listAdapter, groupLists, detailRows, pageInfo and record from
 * HkStockIndexPage, which this class reads and replaces but does not declare.
 */
@SuppressLint("NewApi")
public class HkStockDashboardPage extends HkStockIndexPage {

    /**
     * Group codes travel both in LinkRequest.extra and in column 1 of detailRows; bindLabel,
     * fillQuoteRequest and onDataParsed all branch on them with equals.
     */
    public final String codeDp    = "DP";         // 分组标识：大盘
    public final String codeZf    = "ZF";         // 分组标识：创业板涨幅
    public final String codeDf    = "DF";         // 分组标识：创业板跌幅
    public final String codeZbZf  = "ZB_ZF";      // 分组标识：主板涨幅
    public final String codeZbDf  = "ZB_DF";      // 分组标识：主板跌幅
    public final String codeHc    = "HC";         // 分组标识：红筹股
    public final String codeLc    = "LC";         // 分组标识：蓝筹股
    public final String codeGq    = "GQ";         // 分组标识：国企股
    public final String codeAh    = "AH";         // 分组标识：AH股
    public final String codeHzcf  = "HZCF";       // 分组标识：恒指成份
    public final String codeRz    = "RZ";         // 分组标识：认证股
    public final String codeGgtZf = "GGT_ZF";     // 分组标识：港股通涨幅
    public final String codeGgtDf = "GGT_DF";     // 分组标识：港股通跌幅

    /**
     * These values are sent as-is, as StockCode in fillQuoteRequest and as PARAM_INFOSTRING in
     * bindLabel; some are list names and some are numeric board codes.
     */
    public final String nameHkIndex         = "香港指数";        // 行情请求名称：香港指数
    public final String codeChiNext         = "210A";           // 行情请求代码：创业板
    /**
     * Each Alt field holds the same value as its pair; both bindLabel and fillQuoteRequest read
     * the Alt board codes, while fillQuoteRequest uses nameGgt and bindLabel uses nameGgtAlt.
     */
    public final String codeChiNextAlt      = "210A";
    public final String nameGgt             = "港股通";          // 行情请求名称：港股通
    public final String nameGgtAlt          = "港股通";
    public final String codeMain            = "2104";           // 行情请求代码：主板
    public final String codeMainAlt         = "2104";
    public final String nameRedChip         = "红筹股";          // 行情请求名称：红筹股
    public final String nameBlueChip        = "蓝筹股";          // 行情请求名称：蓝筹股
    public final String nameSoe             = "国企股";          // 行情请求名称：国企股
    public final String nameAh              = "AH股";           // 行情请求名称：AH股
    public final String nameHkIndexConstituent = "恒指成份";    // 行情请求名称：恒指成份
    public final String codeRzAlt           = "2103";           // 行情请求代码：认证股

    /**
     * Inflated by initHeader, returned as the only child of group 0 by createChildView, and
     * refilled from dpStocks in onInit and doDealAfterGetData.
     */
    public LinearLayout dapanHeader;                                  // 头部大盘布局

    /**
     * When true, group 0 is the index header; it also sets the list height and negative top margin
     * in onInit.
     */
    public boolean hasHeader = true;

    /**
     * Each parsed reply replaces a whole list reference rather than editing it, which is why
     * groupLists has to be rebuilt after data arrives.
     */
    public List<StockItem> dpStocks      = null;   // 大盘股票列表
    public List<StockItem> defaultStocks = null;   // 首个分组列表
    public List<StockItem> gemUpStocks   = null;   // 创业板涨幅列表
    public List<StockItem> gemDownStocks = null;   // 创业板跌幅列表
    public List<StockItem> mainUpStocks   = null;   // 主板涨幅列表
    public List<StockItem> mainDownStocks = null;   // 主板跌幅列表
    public List<StockItem> redChipStocks    = null;   // 红筹股列表
    public List<StockItem> blueChipStocks = null;   // 蓝筹股列表
    public List<StockItem> soeStocks    = null;   // 国企股列表
    public List<StockItem> ahStocks   = null;  // AH股列表
    public List<StockItem> hkIndexStocks  = null;   // 恒指成份列表
    public List<StockItem> rzStocks      = null;   // 认证股列表
    public List<StockItem> ggtUpStocks   = null; // 港股通涨幅列表
    public List<StockItem> ggtDownStocks  = null; // 港股通跌幅列表

    public final int itemHeight2 = record.scaleDp(80);

    /**
     * Passes the rect before the page number to the base constructor, the reverse of this
     * constructor's own order, then paints the page background.
     */
    public HkStockDashboardPage(Context context, View father, int page,
                                Rect2 r) {
        super(context, father, r, page);
        sortIndex = 0;
        this.setBackgroundColor(AppUtil.backgroundColor);
    }

    /**
     * Empty override, so this page sets no title.
     */
    @Override
    public void setTitle() {

    }

    /**
     * Reloads dpStocks from stored items under defaulganggustock, overwriting any list
     * onDataParsed stored, and inflates a fresh header with no parent, so each onInit call gives
     * createChildView a new header view.
     */
    public void initHeader() {
        dpStocks = loadStockItems("defaulganggustock");
        dapanHeader = (LinearLayout) LayoutInflater.from(this.getContext())
                .inflate(
                        AppUtil.getLayoutId(this.getContext(), "tzt_htscstyle_dapan"),
                        null);
    }

    /**
     * Empty override, so this refresh call has no effect on this page.
     */
    @Override
    public void RefreshTradeStockInfo() {

    }
    /**
     * With hasHeader, group 0 gets a new blank LinearLayout of headerHeight each time, never a
     * recycled view, so the real header content appears only as that group's child. Other groups
     * reuse convertView when it carries an ItemViewHolder tag; otherwise they inflate the title
     * layout and cache its three views in a new holder.
     */
    @Override
    public View createGroupView(int groupPosition, boolean isExpanded,
                                View convertView, ViewGroup parent) {
        if (hasHeader && groupPosition == 0) {
            // 分组0，需要显示大盘的布局
            convertView = new LinearLayout(this.getContext());
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, this.headerHeight));

            convertView.setBackgroundColor(AppUtil.backgroundColor);

        } else {
            // 大分组
            ItemViewHolder holder;

            if (convertView != null && (convertView.getTag() != null)) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(this.getContext())
                        .inflate(AppUtil.getLayoutId(this.getContext(),
                                "tzt_htscstyle_listitem_title"), null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        this.headerHeight));

                holder.icon = (ImageView) convertView
                        .findViewById(AppUtil.getViewId(
                                this.getContext(), "tztCloseImage"));
                holder.label = (TextView) convertView
                        .findViewById(AppUtil.getViewId(
                                this.getContext(), "tztTitle"));

                holder.arrow = (ImageView) convertView
                        .findViewById(AppUtil.getViewId(
                                this.getContext(), "tztMoreImage"));

                convertView.setTag(holder);
            }

            // Reset on every bind because recycled views keep their last image: the close drawable
            // shows while the group is expanded and the open drawable while it is collapsed.
            holder.icon
                    .setImageResource(AppUtil
                            .getDrawableId(getContext(),
                                    isExpanded ? "tzt_gjsc_closestocklist"
                                            : "tzt_gjsc_openstocklist"));
            // Column 0 of detailRows is the visible title and column 1 the group code; for
            // example, group 1 shows 主板涨幅榜 and its arrow view carries ZB_ZF in its tag.
            holder.label.setText(this.detailRows[groupPosition][0]);
            holder.arrow.setTag(this.detailRows[groupPosition][1]);
        }

        return convertView;
    }

    /**
     * With hasHeader, the child of group 0 is always the single dapanHeader instance, so that
     * group must hold exactly one item, which createReq gives defaultStocks. Other children reuse
     * convertView only when its tag is non-null; otherwise they inflate a quote row of
     * record.scaleDp(itemHeight + 6).
     */
    @Override
    public View createChildView(int groupPosition, int childPosition,
                                boolean isLastChild, View convertView, ViewGroup parent) {
        if (hasHeader && groupPosition == 0) {
            // 第一项是大盘头部布局
            convertView = dapanHeader;
        } else {

            PanelViewHolder tholder1 = convertView != null ? (PanelViewHolder) convertView
                    .getTag() : null;

            PanelViewHolder holder;

            if (convertView != null && tholder1 != null) {
                holder = (PanelViewHolder) convertView.getTag();
            } else {
                holder = new PanelViewHolder();

                convertView = LayoutInflater.from(this.getContext()).inflate(
                        AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem"), null);

                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        record.scaleDp(record.itemHeight + 6)));

                holder.icon = (ImageView) convertView.findViewById(AppUtil.getViewId(
                        this.getContext(), "tztStockCodeNameImage"));
                holder.nameView = (TextView) convertView.findViewById(AppUtil
                        .getViewId(this.getContext(), "tztStockCodeName"));
                holder.changeView = (TextView) convertView.findViewById(AppUtil
                        .getViewId(this.getContext(), "tztSotckCode"));
                holder.priceView = (TextView) convertView.findViewById(AppUtil
                        .getViewId(this.getContext(), "tztCodePrice"));
                holder.rangeView = (TextView) convertView.findViewById(AppUtil
                        .getViewId(this.getContext(), "tztCodeUpPrice"));

                holder.extraView = (TextView) convertView.findViewById(AppUtil.getViewId(
                        this.getContext(), "tztTextWillchange"));

                convertView.setTag(holder);
            }

            // A single colour, derived from the up-range text by getChangeColor, is shared by the
            // range, the optional change text and, unless plain price colour is configured, the
            // price.
            int fcolor = this.getChangeColor(this.groupLists[groupPosition]
                    .get(childPosition).getUpRange());

            // The background is set only when a resource id above zero is found and the layout has
            // the icon view; otherwise a recycled row keeps its earlier background.
            int resId = getStockListResId(this.groupLists[groupPosition]
                    .get(childPosition));
            if (resId > 0&&holder.icon!=null) {
                holder.icon
                        .setBackgroundResource(resId);
            }
            holder.nameView.setText(this.groupLists[groupPosition]
                    .get(childPosition).getName());
            // The view held as changeView shows the stock code, not a change value.
            holder.changeView.setText(this.groupLists[groupPosition]
                    .get(childPosition).getCode());
            holder.priceView.setText(this.groupLists[groupPosition]
                    .get(childPosition).getPrice());
            holder.rangeView.setText(this.groupLists[groupPosition]
                    .get(childPosition).getUpRange());

            if (AppConfig.config.quoteStyle.usePlainPriceColor()) {
                holder.priceView.setTextColor(AppUtil.normalColor);
            } else {
                holder.priceView.setTextColor(fcolor);
            }
            holder.rangeView.setTextColor(fcolor);

            // extraView comes from an id the row layout may lack, so the change value is shown
            // only when that view was found.
            if (holder.extraView != null) {
                holder.extraView
                        .setText(this.groupLists[groupPosition]
                                .get(childPosition).getChange());

                holder.extraView.setTextColor(fcolor);
            }

            // 对应列表的背景色
            this.applyStripeBackground(convertView, childPosition);

        }

        return convertView;
    }

    /**
     * Does nothing when the view has no tag or the tag is empty, and an unknown code matches no
     * branch and changes nothing. Each known group code writes PARAM_HQMENUACTION, PARAM_SORT,
     * PARAM_INFOSTRING and PARAM_TITLE first, so they are in place when ChangePage(1505, true)
     * runs.
     */
    @Override
    public void bindLabel(View view, String tag) {
        if (view.getTag() == null) {
            return;
        }

        if (AppUtil.isEmpty(tag)) {
            return;
        }

        if (tag.equals(codeDp)) {                      // 大盘
            // Name-based lists use menu action 20192 with a list name as info string; the board
            // rankings below use 20191 with a numeric board code, and AH uses 20194.
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameHkIndex);
            AppUtil.setParam("PARAM_TITLE", nameHkIndex);
            ChangePage(1505, true);
        } else if (tag.equals(codeZbDf)) {             // 主板跌幅榜
            AppUtil.setParam("PARAM_HQMENUACTION", "20191");
            // Sort 0 goes with the falling list and 1 with the rising list for the board rankings,
            // matching the Direction that fillQuoteRequest sends for the same codes.
            AppUtil.setParam("PARAM_SORT", "0");
            AppUtil.setParam("PARAM_INFOSTRING", codeMainAlt);
            // Broker 3300 gets the full ranking name as title; every other broker id gets only the
            // board name, so its rising and falling lists share one title.
            switch (AppConfig.config.brokerId) {
                case 3300:
                    AppUtil.setParam("PARAM_TITLE", "主板跌幅榜");
                    break;
                default:
                    AppUtil.setParam("PARAM_TITLE", "香港主板");
                    break;
            }
            ChangePage(1505, true);
        } else if (tag.equals(codeZbZf)) {             // 主板涨幅榜
            AppUtil.setParam("PARAM_HQMENUACTION", "20191");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", codeMainAlt);
            switch (AppConfig.config.brokerId) {
                case 3300:
                    AppUtil.setParam("PARAM_TITLE", "主板涨幅榜");
                    break;
                default:
                    AppUtil.setParam("PARAM_TITLE", "香港主板");
                    break;
            }
            ChangePage(1505, true);
        } else if (tag.equals(codeZf)) {             // 创业板涨幅榜
            AppUtil.setParam("PARAM_HQMENUACTION", "20191");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", codeChiNextAlt);
            switch (AppConfig.config.brokerId) {
                case 3300:
                    AppUtil.setParam("PARAM_TITLE", "创业板涨幅榜");
                    break;
                default:
                    AppUtil.setParam("PARAM_TITLE", "创业板");
                    break;
            }
            ChangePage(1505, true);
        } else if (tag.equals(codeDf)) {             // 创业板跌幅榜
            AppUtil.setParam("PARAM_HQMENUACTION", "20191");
            AppUtil.setParam("PARAM_SORT", "0");
            AppUtil.setParam("PARAM_INFOSTRING", codeChiNextAlt);
            switch (AppConfig.config.brokerId) {
                case 3300:
                    AppUtil.setParam("PARAM_TITLE", "创业板跌幅榜");
                    break;
                default:
                    AppUtil.setParam("PARAM_TITLE", "创业板");
                    break;
            }
            ChangePage(1505, true);
        } else if (tag.equals(codeHc)) {             // 红筹股
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameRedChip);
            AppUtil.setParam("PARAM_TITLE", nameRedChip);
            ChangePage(1505, true);
        } else if (tag.equals(codeLc)) {             // 蓝筹股
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameBlueChip);
            AppUtil.setParam("PARAM_TITLE", nameBlueChip);
            ChangePage(1505, true);
        }else if (tag.equals(codeGgtZf)) {             // 港股通涨幅榜

            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameGgtAlt);
            // With short titles enabled, the ranking suffix is dropped and only 港股通 is shown.
            if(AppConfig.config.options.useShortTitles()){
                AppUtil.setParam("PARAM_TITLE", "港股通");
            }else{
                AppUtil.setParam("PARAM_TITLE", "港股通涨幅榜");
            }
            ChangePage(1505, true);
        }
        else if (tag.equals(codeGgtDf)) {             // 港股通跌幅榜
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameGgtAlt);
            if(AppConfig.config.options.useShortTitles()){
                AppUtil.setParam("PARAM_TITLE", "港股通");
            }else{
                AppUtil.setParam("PARAM_TITLE", "港股通跌幅榜");
            }
            ChangePage(1505, true);
        }else if (tag.equals(codeGq)) {              // 国企股
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameSoe);
            AppUtil.setParam("PARAM_TITLE", nameSoe);
            ChangePage(1505, true);
        } else if (tag.equals(codeAh)) {             // AH股
            AppUtil.setParam("PARAM_HQMENUACTION", "20194");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameAh);
            AppUtil.setParam("PARAM_TITLE", nameAh);
            ChangePage(1505, true);
        } else if (tag.equals(codeHzcf)) {            // 恒指成份
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameHkIndexConstituent);
            AppUtil.setParam("PARAM_TITLE", nameHkIndexConstituent);
            ChangePage(1505, true);
        } else if (tag.equals(codeRz)) {             // 认证股
            AppUtil.setParam("PARAM_HQMENUACTION", "20191");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", codeRzAlt);
            AppUtil.setParam("PARAM_TITLE", "认证股");
            ChangePage(1505, true);
        } else if (tag.equals(codeGgtZf)) {             // 港股通
            AppUtil.setParam("PARAM_HQMENUACTION", "20192");
            AppUtil.setParam("PARAM_SORT", "1");
            AppUtil.setParam("PARAM_INFOSTRING", nameGgtAlt);
            AppUtil.setParam("PARAM_TITLE", "港股通");
            ChangePage(1505, true);
        }
    }

    /**
     * Fills request parameters only; both helpers return null, so this method returns null
     * whenever it returns normally. Action 60 is the index snapshot, and any other action is
     * treated as a ranking query keyed by request.extra. Being synchronized, it does not overlap
     * getData on this page, which matters because fillQuoteRequest writes shared pageInfo fields.
     */
    @Override
    public synchronized byte[] setData(LinkRequest request) throws Exception {

        switch (request.action) {
            case 60:
                return fillDpRequest(request);

            default:
                return fillQuoteRequest(request);
        }
    }

    /**
     * Builds Grid by joining every stored header item as code|marketType with a trailing comma;
     * for example, codes A and B with market types 1 and 2 give A|1,B|2,. MaxCount is taken from
     * the dpStocks field, as initHeader or onDataParsed last set it.
     */
    private byte[] fillDpRequest(LinkRequest request) throws Exception {
        String Grid = "";
        List<StockItem> dpL = loadStockItems("defaulganggustock");
        for (int j = 0; j < dpL.size(); j++) {
            Grid += dpL.get(j).getCode() + "|" + dpL.get(j).getMarketType() + ",";
        }

        // Any exception here, such as a null dpStocks, is logged and swallowed. For example, a
        // null dpStocks leaves the request holding only StartPos, since parameters were cleared
        // and the failure stops the rest.
        try {
            request.clearParams();

            request.addParam("StartPos", "0");
            request.addParam("MaxCount", this.dpStocks.size() + "");
            request.addParam("Grid", Grid);
            request.addParam("StockIndex", "1");
            request.addParam("DeviceType", "0");
            request.addParam("AccountIndex", "9");
            request.addParam("Direction", "0");
            request.addParam("NewMarketNo", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Maps request.extra onto the shared pageInfo. stockCode picks the board or list, sortType is
     * 0, and sortDirection is 0 for the main and growth board falling lists and 1 for the rest.
     * Start position and page index are reset to 0 first, so every query asks for the first page.
     * An extra matching no branch, such as codeDp, keeps the stockCode, direction and type from
     * the previous call.
     */
    private byte[] fillQuoteRequest(LinkRequest request) throws Exception {

        pageInfo.sortPageIndex = 0;
        pageInfo.sortStartPos = 0;
        if (request.extra.equals(codeZbDf)) {         // 主板跌幅榜
            pageInfo.stockCode = codeMainAlt;
            pageInfo.sortDirection = 0;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeZbZf)) {         // 主板涨幅榜
            pageInfo.stockCode = codeMainAlt;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeZf)) {          // 创业板涨幅榜
            pageInfo.stockCode = codeChiNextAlt;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeDf)) {          // 创业板跌幅榜
            pageInfo.stockCode = codeChiNextAlt;
            pageInfo.sortDirection = 0;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeHc)) {          // 红筹股
            pageInfo.stockCode = nameRedChip;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeLc)) {          // 蓝筹股
            pageInfo.stockCode = nameBlueChip;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        }else if (request.extra.equals(codeGgtZf)) {       // 港股通涨幅榜
            pageInfo.stockCode = nameGgt;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        }
        else if (request.extra.equals(codeGgtDf)) {         // 港股通跌幅榜
            pageInfo.stockCode = nameGgt;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        } else if (request.extra.equals(codeGq)) {          // 国企股
            pageInfo.stockCode = nameSoe;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeAh)) {          // AH股
            pageInfo.stockCode = nameAh;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeHzcf)) {       // 恒指成份股
            pageInfo.stockCode = nameHkIndexConstituent;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;

        } else if (request.extra.equals(codeRz)) {          // 认证股
            pageInfo.stockCode = codeRzAlt;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        }

        // After clearing, MaxCount is fixed at 10, the same count of placeholder rows createReq
        // makes for each ranking group.
        request.clearParams();

        request.addParam("StartPos", pageInfo.sortStartPos + "");
        request.addParam("MaxCount", 10 + "");
        request.addParam("AccountIndex", pageInfo.sortType + "");
        request.addParam("Direction", pageInfo.sortDirection + "");
        request.addParam("StockCode", pageInfo.stockCode);
        request.addParam("DeviceType", "");
        // Lead is added for every action except 20197; the ranking requests this page sends use
        // 20191 and 20192, so they carry it.
        if (request.action != 20197) {
            request.addParam("Lead", "1");
        }
        request.addParam("NewMarketNo", "1");

        Logger.log("m_nSortStartPos", pageInfo.sortStartPos + "");
        Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
        Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.sortDirection);

        return null;
    }

    /**
     * Rebuilds the page from scratch. It removes every child and, with hasHeader, adds a spacer
     * row, inflates the header and fills it before the base class builds the list. It then sizes
     * and offsets the list, attaches listeners, expands all groups and adds the list last.
     */
    @Override
    public void onInit() {
        this.removeAllViews();
        if (hasHeader) {

            LinearLayout line = newRowLayout(
                    this.topSpaceBgColor,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    this.m_nBorderPadding);
            // newRowLayout may return null, in which case no spacer row is added.
            if (line != null) {
                this.addView(line);
            }

            this.initHeader();
            this.fillPanel(dapanHeader, dpStocks);
        }
        super.onInit();
        // With a header the height is body minus (scaled item height minus headerHeight), and the
        // top margin is -headerHeight. For example, body 1000, item 90 and header 120 give 1000 -
        // (90 - 120) = 1030 with margin -120; without a header it is 1000 - 90 = 910 with margin
        // 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                this.GetBodyWidth(), this.GetBodyHeight()
                - (record.scaleDp(record.itemHeight) - ((!hasHeader) ? 0 : this.headerHeight))
        );

        params.setMargins(0, (!hasHeader) ? 0 : -this.headerHeight, 0, 0);
        this.listView.setLayoutParams(params);

        this.listView.setOnChildClickListener(new ChildClickListener(this));
        this.listView.setOnGroupClickListener(new GroupClickListener(this));
        this.listView.setOnTouchListener(new TouchPositionListener(this));

        // All groups are expanded up front so every ranking and the header child show without a
        // tap; this uses whatever group count listAdapter reports from groupLists at this point.
        for (int i = 0; i < this.listAdapter.getGroupCount(); i++) {
            this.listView.expandGroup(i);
        }

        this.addView(this.listView);
    }

    /**
     * Routes each reply by action. Actions 20191 to 20199 and 20600 to 20699 go to parseDirection,
     * and 60 or any other action goes to parseGridResponse; for example, 20650 is parsed by
     * direction and 20700 as a grid. After either parser returns, dealAfterGetData runs.
     */
    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        switch (request.action) {
            case 60:
                this.parseGridResponse(request);
                break;

            case 20191:
            case 20192:
            case 20193:
            case 20194:
            case 20195:
            case 20196:
            case 20197:
            case 20198:
            case 20199:
                this.parseDirection(request);
                break;

            default:
                if ((request.action >= 20600) && (request.action <= 20699)) {
                    this.parseDirection(request);
                } else {
                    this.parseGridResponse(request);
                }
                break;
        }

        this.dealAfterGetData(request);
    }

    /**
     * Replaces the list field whose group code equals request.extra, which must be non-null; an
     * extra with no match is ignored. Because references are swapped, groupLists keeps pointing at
     * the old lists until doDealAfterGetData rebuilds it, and codeDp results land in dpStocks, the
     * header's source.
     */
    @Override
    public void onDataParsed(LinkRequest request, List<StockItem> llist) {

        if (request.extra.equals(codeZf)) {             // 创业板涨幅榜

            this.gemUpStocks = llist;

        } else if (request.extra.equals(codeZbZf)) {             // 主板涨幅榜
            this.mainUpStocks = llist;
        } else if (request.extra.equals(codeZbDf)) {             // 主板跌幅榜
            this.mainDownStocks = llist;

        } else if (request.extra.equals(codeDp)) {             // 大盘

            this.dpStocks = llist;

        } else if (request.extra.equals(codeDf)) {             // 创业板跌幅榜

            this.gemDownStocks = llist;

        } else if (request.extra.equals(codeHc)) {             // 红筹股

            this.redChipStocks = llist;

        } else if (request.extra.equals(codeLc)) {             // 蓝筹股

            this.blueChipStocks = llist;

        } else if (request.extra.equals(codeGq)) {             // 国企股

            this.soeStocks = llist;

        }else if (request.extra.equals(codeAh)) {             // AH股

            this.ahStocks = llist;

        }else if (request.extra.equals(codeHzcf)) {             // 恒指成份

            this.hkIndexStocks = llist;

        }else if (request.extra.equals(codeRz)) {             // 认证股

            this.rzStocks = llist;

        }else if (request.extra.equals(codeGgtZf)) {             // 港股通涨幅

            this.ggtUpStocks = llist;

        }else if (request.extra.equals(codeGgtDf)) {             // 港股通跌幅

            this.ggtDownStocks = llist;

        }
    }

    /**
     * Runs the base refresh first, then resends the full set of dashboard requests through
     * createReq.
     */
    @Override
    public void createBackReq(boolean m_bTimerStart) {
        super.createBackReq(m_bTimerStart);

        this.createReq(m_bTimerStart);

    }

    int sortIndex;

    /**
     * Marks a send in progress and builds the groups on first use. It then starts one index
     * request and eight ranking requests, each tagged by extra so that onDataParsed can route its
     * reply.
     */
    @Override
    public void createReq(boolean m_bTimerStart) {
        this.m_bHaveSending = true;

        // On the first call only, detailRows and groupLists are filled in the same order, since
        // createGroupView reads titles and createChildView reads rows by the same group index. Row
        // 0, with an empty title and the codeDp tag, stands for the header.
        if ((this.detailRows == null) || this.detailRows.length <= 0) {
            this.detailRows = new String[][] { { "", codeDp },
                    { "主板涨幅榜", codeZbZf }, { "主板跌幅榜", codeZbDf },
                    { "创业板涨幅榜", codeZf }, { "创业板跌幅榜", codeDf },
                    { "红筹股", codeHc }, { "蓝筹股", codeLc }
            };

            // Placeholders give every group rows before replies arrive: one for the header group
            // so it yields a single child, and ten for each ranking, the same count as the
            // MaxCount fillQuoteRequest asks for.
            this.defaultStocks = createEmptyItems(1);

            this.gemUpStocks = createEmptyItems(10);
            this.gemDownStocks = createEmptyItems(10);

            this.redChipStocks = createEmptyItems(10);
            this.blueChipStocks = createEmptyItems(10);

            this.mainUpStocks = createEmptyItems(10);
            this.mainDownStocks = createEmptyItems(10);

            this.groupLists = new List[] { this.defaultStocks, this.mainUpStocks,this.mainDownStocks,
                    this.gemUpStocks, this.gemDownStocks, this.redChipStocks, this.blueChipStocks};
            // onInit runs only once groupLists exists, since it expands every adapter group and
            // fills the header.
            this.onInit();
        }

        // Action 60 goes through fillDpRequest in setData and parseGridResponse in getData.
        LinkRequest request = new LinkRequest(60, 0, this);
        request.extra = codeDp;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

        request = new LinkRequest(20191, 0, this);
        request.extra = codeZbZf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

        request = new LinkRequest(20191, 0, this);
        request.extra = codeZbDf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

        request = new LinkRequest(20191, 0, this);
        request.extra = codeZf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

        request = new LinkRequest(20191, 0, this);
        request.extra = codeDf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

       request = new LinkRequest(20192, 0, this);
       request.extra = codeHc;

       if (request != null) {
           request.silent = false;
           request.startRequest();
       }

       request = new LinkRequest(20192, 0, this);
       request.extra = codeLc;

       if (request != null) {
           request.silent = false;
           request.startRequest();
       }

        // Replies for these two codes are stored in ggtUpStocks and ggtDownStocks, which are not
        // among the seven lists placed in groupLists.
        request = new LinkRequest(20192, 0, this);
        request.extra = codeGgtZf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }

        request = new LinkRequest(20192, 0, this);
        request.extra = codeGgtDf;

        if (request != null) {
            request.silent = false;
            request.startRequest();
        }
    }

    /**
     * Refills the header and rebuilds groupLists from the current list fields in detailRows order,
     * so references replaced by onDataParsed reach the adapter. defaultStocks is never replaced,
     * which keeps group 0 at one child. The adapter is then notified and the layout refreshed.
     */
    @Override
    public void doDealAfterGetData(LinkRequest request) {

        this.fillPanel(dapanHeader, dpStocks);
        this.groupLists = new List[]{this.defaultStocks, this.mainUpStocks,this.mainDownStocks,
                this.gemUpStocks, this.gemDownStocks, this.redChipStocks,
                this.blueChipStocks};
        ((BaseExpandableListAdapter) this.listAdapter).notifyDataSetChanged();

        this.RefreshLayout();

    }
}
