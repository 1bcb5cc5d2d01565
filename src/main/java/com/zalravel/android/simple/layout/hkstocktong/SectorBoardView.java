/*
 * Shows four sector groups (industry, concept, style, region) in an expandable list, each filled
 * from its own sort request. createReq sends one request per group, tagged with a group key in
 * extra, and setData fills its parameters through buildSortRequest. After getData parses a reply
 * by action, onDataParsed stores a parsed list under the key in the request's extra, and
 * doDealAfterGetData rebuilds groupLists and refreshes the adapter. detailRows and groupLists
 * share one index order, so a group position picks both its title/key and its items. Taps go to
 * the two listener classes, which call back into openSectorList or openItemDetail.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
 * 板块
 */
@SuppressLint("NewApi")
public class SectorBoardView extends HkStockIndexPage {
    /**
     * Group keys: each is put in a request's extra and in column 1 of detailRows, and every branch
     * below compares against them to route requests, replies and taps to one group.
     */
    private final String industryKey = "RM";
    private final String conceptKey = "GN";
    private final String styleKey = "FG";
    private final String regionKey = "DY";

    /**
     * Codes sent as StockCode by buildSortRequest for the group whose key matches the request's
     * extra.
     */
    private final String industryInfo = "4661";
    private final String conceptInfo = "4662";
    private final String styleInfo = "4664";
    private final String regionInfo = "4663";

    public List<StockItem> stockList = null, extraList = null;
    public List<StockItem> industryItems = null, conceptItems = null, styleItems = null, regionItems = null;

    /**
     * Last touch x on the list, read by GroupClickListener3 to tell a tap on the header's right
     * part from a tap that toggles the group.
     */
    int touchX = 0;

    public SectorBoardView(Context context, View parent, int tid, Rect2 rect) {
        super(context, parent, rect, tid);
        setBackgroundColor(AppUtil.backgroundColor);

        // Row i holds the title and key of group i; this order must match groupLists here and in
        // doDealAfterGetData, since both arrays are indexed by the same group position.
        detailRows = new String[][] { //
                    {
                        "行业板块", //
                        industryKey }, //
                    {
                        "概念板块", //
                        conceptKey }, //
                    {
                        "风格板块", //
                        styleKey }, //
                    {
                        "地域板块", //
                        regionKey } };
        // Lists from createEmptyItems (6 rows for industry, 10 for the rest) fill the groups until
        // onDataParsed and doDealAfterGetData put parsed lists in their place.
        industryItems = createEmptyItems(6);
        conceptItems = createEmptyItems(10);
        styleItems = createEmptyItems(10);
        regionItems = createEmptyItems(10);
        groupLists = new List[] { industryItems, conceptItems, styleItems, regionItems };
        // Runs after detailRows and groupLists are set; onInit then builds the list and expands
        // each group.
        onInit();
    }

    /**
     * 创建网格请求
     */
    private byte[] buildGridRequest(LinkRequest ls) throws Exception {
        // Parameters go onto ls and b stays null, so the method returns null. Grid joins each
        // saved item as code|market with a trailing comma, e.g. items A/1 and B/2 give "A|1,B|2,",
        // and MaxCount is the item count; an empty list sends "" and "0".
        byte[] b = null;
        List<StockItem> items = loadStockItems("defaulusstock");
        String grid = "";
        for (int i = 0; i < items.size(); i++)
            grid += items.get(i).getCode() + "|" + items.get(i).getMarketType() + ",";
        // Exceptions while setting parameters are logged and swallowed, so the caller still gets
        // its null return.
        try {
            ls.startRequest();
            ls.setParam("StartPos", "0");
            ls.setParam("MaxCount", items.size() + "");
            ls.setParam("Grid", grid);
            ls.setParam("StockIndex", "1");
            ls.setParam("DeviceType", "0");
            ls.setParam("AccountIndex", "9");
            ls.setParam("Direction", 0 + "");
            ls.setParam("NewMarketNo", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        return b;
    }

    /**
     * 创建板块排序请求
     */
    private byte[] buildSortRequest(LinkRequest ls) throws Exception {
        byte[] b = null;
        // Each sort request restarts at the first page and position 0.
        pageInfo.pageIndex = 0;
        pageInfo.startPos = 0;

        // If extra matches none of the four keys, stockCode, sortDirection and sortType keep
        // whatever pageInfo held before.
        if (ls.extra.equals(industryKey)) {
            pageInfo.stockCode = industryInfo;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        } else if (ls.extra.equals(conceptKey)) {
            pageInfo.stockCode = conceptInfo;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        } else if (ls.extra.equals(styleKey)) {
            pageInfo.stockCode = styleInfo;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        } else if (ls.extra.equals(regionKey)) {
            pageInfo.stockCode = regionInfo;
            pageInfo.sortDirection = 1;
            pageInfo.sortType = 0;
        }

        ls.startRequest();
        ls.setParam("StartPos", pageInfo.startPos + "");
        // Asks for at most 10 rows per group.
        ls.setParam("MaxCount", 10 + "");
        // The sort type travels as AccountIndex and the direction (1 in every branch above) as
        // Direction.
        ls.setParam("AccountIndex", pageInfo.sortType + "");
        ls.setParam("Direction", pageInfo.sortDirection + "");
        ls.setParam("StockCode", pageInfo.stockCode);
        ls.setParam("DeviceType", "");
        // Lead is sent for every action except 20197; createReq uses 20196, so its requests carry
        // it.
        if (ls.action != 20197)
            ls.setParam("Lead", "1");
        ls.setParam("NewMarketNo", "1");

        Logger.log("m_nSortStartPos", "" + pageInfo.startPos);
        Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
        Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.sortDirection);

        return b;
    }

    @Override
    public void RefreshTradeStockInfo() {

    }

    @Override
    public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // Reuses a recycled row only if it carries a PanelViewHolder tag; otherwise a new row is
        // inflated and its views are looked up once and cached on the tag.
        PanelViewHolder item = (view != null) ? (PanelViewHolder) view.getTag() : null;
        if (view == null || item == null) {
            item = new PanelViewHolder();
            view = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem"),
                        null);
            // Row height is itemHeight plus 6, scaled through record.scaleDp.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        record.scaleDp(record.itemHeight + 6)));
            item.icon = (ImageView) view.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeNameImage"));
            item.nameView = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeName"));
            item.changeView = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztSotckCode"));

            item.priceView = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztCodePrice"));
            item.rangeView = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztCodeUpPrice"));

            item.extraView = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchange"));

            view.setTag(item);
        }

        // The color comes from the item's up-range and is applied to both the price text and the
        // optional extra text. The icon is set only when a positive resource id is found and the
        // icon view exists.
        int color = getChangeColor(groupLists[groupPosition].get(childPosition).getUpRange());
        int iconId = getStockListResId(groupLists[groupPosition].get(childPosition));
        if (iconId > 0 && item.icon != null)
            item.icon.setBackgroundResource(iconId);

        item.nameView.setText(groupLists[groupPosition].get(childPosition).getName());
        item.changeView.setText(groupLists[groupPosition].get(childPosition).getCode());
        // The code is written into changeView but the view is hidden, so the row shows name,
        // up-range, tag and change.
        item.changeView.setVisibility(View.GONE);
        item.priceView.setText(groupLists[groupPosition].get(childPosition).getUpRange());
        item.priceView.setTextColor(color);
        item.rangeView.setText(groupLists[groupPosition].get(childPosition).getTag());
        item.rangeView.setTextColor(AppUtil.upColor);
        item.rangeView.setTextSize(record.textSize);
        if (item.extraView != null) {
            item.extraView.setText(groupLists[groupPosition].get(childPosition).getChange());
            item.extraView.setTextColor(color);
        }

        bindLabel(view, String.valueOf(childPosition));

        return view;
    }

    @Override
    public View createGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Group headers reuse a recycled view only when its tag is set; a fresh header gets an
        // ItemViewHolder tag, which openSectorList checks before acting.
        ItemViewHolder item = (view != null && view.getTag() != null) ? (ItemViewHolder) view.getTag() : null;
        if (view == null || item == null) {
            item = new ItemViewHolder();
            view = LayoutInflater.from(getContext()).inflate(
                        AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem_title"), null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

            item.icon = (ImageView) view.findViewById(AppUtil.getViewId(getContext(), "tztCloseImage"));
            item.label = (TextView) view.findViewById(AppUtil.getViewId(getContext(), "tztTitle"));
            item.arrow = (ImageView) view.findViewById(AppUtil.getViewId(getContext(), "tztMoreImage"));
            view.setTag(item);
        }
        // The icon shows the close image while expanded and the open image while collapsed, and is
        // refreshed each time the header is bound.
        item.icon.setImageResource(AppUtil.getDrawableId(getContext(),
                    isExpanded ? "tzt_gjsc_closestocklist" : "tzt_gjsc_openstocklist"));
        item.label.setText(detailRows[groupPosition][0]);
        return view;
    }

    /**
     * 打开板块列表
     */
    public void openSectorList(View view, String code) {
        // Returns early for an untagged view or an empty code; callers pass column 1 of
        // detailRows, one of the four keys.
        if (view.getTag() == null)
            return;
        if (AppUtil.isEmpty(code))
            return;
        // Every branch passes the same menu action and sort value and opens page 1208; only the
        // info code and title differ. A code matching no key does nothing.
        if (code.equals(industryKey)) {
            AppUtil.setParam("PARAM_HQMENUACTION", "20196");
            AppUtil.setParam("PARAM_INFOSTRING", "4661"); // 所选板块代码
            AppUtil.setParam("PARAM_SORT", 1 + ""); // 排序方法
            AppUtil.setParam("PARAM_TITLE", "行业板块");
            ChangePage(1208, true); // 行业板块列表
        } else if (code.equals(conceptKey)) {
            AppUtil.setParam("PARAM_HQMENUACTION", "20196");
            AppUtil.setParam("PARAM_INFOSTRING", "4662"); // 所选板块代码
            AppUtil.setParam("PARAM_SORT", 1 + ""); // 排序方法
            AppUtil.setParam("PARAM_TITLE", "概念板块");
            ChangePage(1208, true); // 概念板块列表
        } else if (code.equals(regionKey)) {
            AppUtil.setParam("PARAM_HQMENUACTION", "20196");
            AppUtil.setParam("PARAM_INFOSTRING", "4663"); // 所选板块代码
            AppUtil.setParam("PARAM_SORT", 1 + ""); // 排序方法
            AppUtil.setParam("PARAM_TITLE", "地域板块");
            ChangePage(1208, true); // 地域板块列表
        } else if (code.equals(styleKey)) {
            AppUtil.setParam("PARAM_HQMENUACTION", "20196");
            AppUtil.setParam("PARAM_INFOSTRING", "4664"); // 所选板块代码
            AppUtil.setParam("PARAM_SORT", 1 + ""); // 排序方法
            AppUtil.setParam("PARAM_TITLE", "风格板块");
            ChangePage(1208, true); // 风格板块列表
        }
    }

    @Override
    public void onDataParsed(LinkRequest request, List<StockItem> items) {
        // Stores the list under the group named by the request's extra; an unknown extra is
        // ignored. groupLists keeps the old lists until doDealAfterGetData rebuilds it.
        if (request.extra.equals(industryKey)) {
            industryItems = items;
        } else if (request.extra.equals(conceptKey)) {
            conceptItems = items;
        } else if (request.extra.equals(styleKey)) {
            styleItems = items;
        } else if (request.extra.equals(regionKey)) {
            regionItems = items;
        }
    }

    /**
     * 打开条目详情
     */
    public void openItemDetail(List<StockItem> items, int childPosition) {
        // The title is the item's name and code on two lines.
        AppUtil.setParam("PARAM_TITLE", items.get(childPosition).getName() + "\n"
                    + items.get(childPosition).getCode());
        // When AppConfig.isRange20640 accepts selectedRow, the action is selectedRow plus ten, as
        // a string; otherwise it is fixed at 20199.
        if (AppConfig.isRange20640(selectedRow)) {
            AppUtil.setParam("PARAM_HQMENUACTION", (selectedRow + 10) + "");
        } else {
            AppUtil.setParam("PARAM_HQMENUACTION", "20199");
        }
        AppUtil.setParam("PARAM_INFOSTRING", items.get(childPosition).getCode());
        ChangePage(1505, true);
    }

    @Override
    public void createBackReq(boolean firstload) {
        // Runs the base page's back request first, then sends the four group requests.
        super.createBackReq(firstload);
        createReq(firstload);
    }

    @Override
    public void createReq(boolean firstload) {
        m_bHaveSending = true;
        // Sends one 20196 request per group, each tagged with its key in extra. Region is sent
        // before style, but replies are routed by key, so send order does not change which group
        // they fill.
        LinkRequest ls = new LinkRequest(20196, 0, this);
        ls.extra = industryKey;
        if (ls != null) {
            ls.silent = false;
            ls.finishRequest();
        }

        ls = new LinkRequest(20196, 0, this);
        ls.extra = conceptKey;
        if (ls != null) {
            ls.silent = false;
            ls.finishRequest();
        }

        ls = new LinkRequest(20196, 0, this);
        ls.extra = regionKey;
        if (ls != null) {
            ls.silent = false;
            ls.finishRequest();
        }

        ls = new LinkRequest(20196, 0, this);
        ls.extra = styleKey;
        if (ls != null) {
            ls.silent = false;
            ls.finishRequest();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest ls) {
        // Rebuilds groupLists in detailRows order from the lists onDataParsed may have replaced,
        // then notifies the adapter and lays the page out again.
        groupLists = new List[] { industryItems, conceptItems, styleItems, regionItems };
        ((BaseExpandableListAdapter) listAdapter).notifyDataSetChanged();
        RefreshLayout();
    }

    @Override
    public synchronized void getData(LinkRequest ls) throws Exception {
        // Actions 20191–20199 and 20600–20699 go to parseDirection; action 60 and any other action
        // are parsed as a grid reply. For example, 20196 and 20650 use parseDirection, while 20500
        // uses parseGridResponse.
        switch (ls.action) {
            case 60:
                parseGridResponse(ls);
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
                parseDirection(ls);
                break;
            default:
                if (ls.action >= 20600 && ls.action <= 20699)
                    parseDirection(ls);
                else
                    parseGridResponse(ls);
                break;
        }
        // Runs after either parser, for every action.
        dealAfterGetData(ls);
    }

    @TargetApi(11)
    @Override
    public void onInit() {
        // Clears existing children before the base setup; the list view is added back at the end.
        removeAllViews();
        super.onInit();
        // List height is the body height minus one scaled item height.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(GetBodyWidth(),
                    GetBodyHeight() - record.scaleDp(record.itemHeight));
        listView.setLayoutParams(layoutparams);
        listView.setOnChildClickListener(new ChildClickListener3(this));
        listView.setOnGroupClickListener(new GroupClickListener3(this));
        listView.setOnTouchListener(new TouchXListener(this));
        // Every group the adapter counts starts expanded.
        for (int position = 0; position < listAdapter.getGroupCount(); position++) {
            listView.expandGroup(position);
        }
        addView(listView);
    }

    @Override
    public synchronized byte[] setData(LinkRequest ls) throws Exception {
        byte[] data = null;
        // Only action 60 builds a grid request; every other action, including the 20196 requests
        // from createReq, builds a sort request. Both builders leave their parameters on ls and
        // return null.
        switch (ls.action) {
            case 60:
                data = buildGridRequest(ls);
                break;
            default:
                data = buildSortRequest(ls);
                break;
        }
        return data;
    }

    /**
     * The empty body means this page sets no title of its own.
     */
    @Override
    public void setTitle() {

    }

}
