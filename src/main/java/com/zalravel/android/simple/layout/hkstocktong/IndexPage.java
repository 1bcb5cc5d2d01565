/*
 * Shows index quotes as an expandable list of two groups, each group a list of StockItem rows,
 * built on HkStockIndexPage. The constructor fills both groups with placeholder items and builds
 * the list in onInit. createReq then sends one LinkRequest per group and tags each with a key in
 * extra. setData writes a request's paging and code parameters, and getData routes a reply to a
 * parser by its action code. onDataParsed stores the parsed list under the key in extra, and
 * doDealAfterGetData rebuilds groupLists from the stored lists and refreshes the adapter. Group
 * taps either toggle a group or, through bindLabel, open the full list page for it.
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

@SuppressLint("NewApi")
public class IndexPage extends HkStockIndexPage {

    /**
     * These keys go into LinkRequest.extra and into column 1 of detailRows. setData, onDataParsed
     * and bindLabel branch on them to tell the groups apart.
     */
    public final String vipIndexKey = "VIPIndex";
    public final String indexKey = "Index";
    public final String productKey = "Product";
    public final String productTitle = "国际商品";
    public final String importantIndexTitle = "全球重要指数";
    /**
     * This code list is sent as StockCode for the indexKey request, and as PARAM_INFOSTRING when
     * that group's full list is opened.
     */
    public String indexCodes = "5110,5181";
    public List<StockItem> vipIndexItems = null;
    public List<StockItem> indexItems = null;
    /**
     * productItems is not one of the groups in groupLists; it is set only when a reply carries
     * productKey.
     */
    public List<StockItem> productItems = null;
    /**
     * The last touch X on the list, written by IndexTouchListener and read by
     * IndexGroupClickListener to tell a right-edge tap from a toggle tap.
     */
    int touchX = 0;

    public IndexPage(final Context context, View parent, final int cur_step, Rect2 lpPanel) {
        super(context, parent, lpPanel, cur_step);
        setBackgroundColor(AppUtil.backgroundColor);

        // Row i describes group i: [0] is the header text from createGroupView and [1] is the key
        // passed to bindLabel. The order must match groupLists.
        detailRows = new String[][]{{importantIndexTitle, vipIndexKey},
                {"全球指数", indexKey}};
        // Placeholder lists of 6 and 10 items let the list show rows before any reply arrives.
        vipIndexItems = createEmptyItems(6);
        indexItems = createEmptyItems(10);
        // groupLists is set before onInit because onInit asks the adapter for the group count to
        // expand every group.
        groupLists = new List[]{vipIndexItems, indexItems};

        onInit();
    }

    @Override
    public void onInit() {
        // Old children are removed first, because addView at the end would fail if listView were
        // still attached from an earlier call.
        this.removeAllViews();
        super.onInit();
        // The list height leaves out one scaled itemHeight; for example, a body height of 1000 and
        // a scaled item height of 80 give 920.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                GetBodyWidth(), GetBodyHeight() - record.scaleDp(record.itemHeight));
        listView.setLayoutParams(lp);

        listView.setOnChildClickListener(new IndexChildClickListener(this));
        listView.setOnGroupClickListener(new IndexGroupClickListener(this));
        listView.setOnTouchListener(new IndexTouchListener(this));

        // Every group starts expanded, so all rows show without a tap.
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        addView(listView);
    }

    @Override
    public View createChildView(int groupPosititon, final int childPosition, boolean isLastChild, View v,
                                ViewGroup parent) {
        // A recycled row is reused only when its tag holds a holder; otherwise the row layout is
        // inflated again and its views are looked up once.
        PanelViewHolder holder = null;
        if (v != null) {
            holder = (PanelViewHolder) v.getTag();
        }
        if (v == null || holder == null) {
            holder = new PanelViewHolder();
            v = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem"), null);
            v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, record.scaleDp(record.itemHeight + 6)));
            holder.icon = (ImageView) v.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeNameImage"));
            holder.nameView = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeName"));
            holder.changeView = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztSotckCode"));
            holder.priceView = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztCodePrice"));
            holder.rangeView = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztCodeUpPrice"));
            holder.extraView = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchange"));
            v.setTag(holder);
        } else {
            holder = (PanelViewHolder) v.getTag();
        }
        // One colour, taken from the item's up range, is used for the range, the change and, when
        // offline, the price.
        final int changeColor = getChangeColor(this.groupLists[groupPosititon].get(childPosition).getUpRange());
        int iconId = getStockListResId(this.groupLists[groupPosititon].get(childPosition));
        // The icon is set only for a positive resource id and only when the layout has that view.
        if (iconId > 0 && holder.icon != null) {
            holder.icon.setBackgroundResource(iconId);
        }
        holder.nameView.setText(this.groupLists[groupPosititon].get(childPosition).getName());
        holder.changeView.setText(this.groupLists[groupPosititon].get(childPosition).getCode());
        holder.priceView.setText(this.groupLists[groupPosititon].get(childPosition).getPrice());
        holder.rangeView.setText(this.groupLists[groupPosititon].get(childPosition).getUpRange());
        // While the network is connected the price uses AppUtil.upColor; only when disconnected
        // does it follow the change colour.
        if (AppConfig.config.network.isConnected()) {
            holder.priceView.setTextColor(AppUtil.upColor);
        } else {
            holder.priceView.setTextColor(changeColor);
        }
        holder.rangeView.setTextColor(changeColor);
        // extraView may be absent from the layout, so it is checked before use.
        if (holder.extraView != null) {
            holder.extraView.setText(this.groupLists[groupPosititon].get(childPosition).getChange());
            holder.extraView.setTextColor(changeColor);
        }
        applyStripeBackground(v, childPosition);
        return v;
    }

    @Override
    public View createGroupView(final int groupPosititon, boolean isExpanded, View v, ViewGroup parent) {
        ItemViewHolder holder = null;
        // A header row is reused only when it carries a tag. New rows take their height from
        // headerHeight.
        if ((v == null) || (v.getTag() == null)) {
            v = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem_title"), null);
            holder = new ItemViewHolder();
            v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            holder.icon = (ImageView) v.findViewById(AppUtil.getViewId(getContext(), "tztCloseImage"));
            holder.label = (TextView) v.findViewById(AppUtil.getViewId(getContext(), "tztTitle"));
            holder.arrow = (ImageView) v.findViewById(AppUtil.getViewId(getContext(), "tztMoreImage"));
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }
        // A collapsed group shows the open icon and an expanded group the close icon.
        holder.icon.setImageResource(AppUtil.getDrawableId(getContext(),
                !isExpanded ? "tzt_gjsc_openstocklist" : "tzt_gjsc_closestocklist"));
        // The header text is column 0 of detailRows, so groupPosition must stay below
        // detailRows.length.
        holder.label.setText(detailRows[groupPosititon][0]);
        return v;
    }

    @Override
    public void bindLabel(View v, String s) {
        // This needs a tagged view and a non-empty key, and an unknown key does nothing. Each
        // branch sets the menu action, sort, info string and title params before calling
        // ChangePage(1505, true).
        if (v.getTag() != null && !AppUtil.isEmpty(s)) {
            if (s.equals(vipIndexKey)) {
                AppUtil.setParam("PARAM_HQMENUACTION", "" + 20192);
                AppUtil.setParam("PARAM_SORT", "1");
                AppUtil.setParam("PARAM_INFOSTRING", importantIndexTitle);
                AppUtil.setParam("PARAM_TITLE", importantIndexTitle);
                ChangePage(1505, true);
            } else if (s.equals(indexKey)) {
                // indexKey passes the code list indexCodes as the info string, while the other
                // keys pass their titles.
                AppUtil.setParam("PARAM_HQMENUACTION", "" + 20191);
                AppUtil.setParam("PARAM_SORT", "1");
                AppUtil.setParam("PARAM_INFOSTRING", indexCodes);
                AppUtil.setParam("PARAM_TITLE", "全球指数");
                ChangePage(1505, true);
            } else if (s.equals(productKey)) {
                AppUtil.setParam("PARAM_HQMENUACTION", "" + 20192);
                AppUtil.setParam("PARAM_SORT", "1");
                AppUtil.setParam("PARAM_INFOSTRING", productTitle);
                AppUtil.setParam("PARAM_TITLE", "商品");
                ChangePage(1505, true);
            }

        }
    }

    @Override
    public void createReq(boolean showLoading) {
        m_bHaveSending = true;
        // Two requests are sent, action 20192 tagged vipIndexKey and action 20191 tagged indexKey.
        // The extra tag is what setData and onDataParsed use to tell them apart.
        final LinkRequest req = new LinkRequest(20192, 0, this);
        req.extra = vipIndexKey;
        if (req != null) {
            // showLoading is copied into silent unchanged.
            req.silent = showLoading;
            req.finishRequest();
        }

        final LinkRequest req4 = new LinkRequest(20191, 0, this);
        req4.extra = indexKey;
        if (req4 != null) {
            req4.silent = showLoading;
            req4.finishRequest();
        }
    }

    @Override
    public void createBackReq(boolean showLoading) {
        // The superclass back request runs first, then both group requests are sent again.
        super.createBackReq(showLoading);
        createReq(showLoading);
    }

    @Override
    public void RefreshTradeStockInfo() {
    }

    /**
     * This is synchronized with setData on the same page, so handling a reply and building a
     * request never interleave.
     */
    @Override
    public synchronized void getData(final LinkRequest req) throws Exception {
        // Action 60, and any action outside 20191–20199 and 20600–20699, goes to
        // parseGridResponse. Actions in those ranges go to parseDirection, e.g. 20195 and 20650,
        // whereas 20700 goes to the grid parser. dealAfterGetData runs after either parser.
        switch (req.action) {
            case 60:
                parseGridResponse(req);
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
                parseDirection(req);
                break;
            default:
                if (req.action >= 20600 && req.action <= 20699) {
                    parseDirection(req);
                } else {
                    parseGridResponse(req);
                }
                break;
        }
        dealAfterGetData(req);
    }

    @Override
    public void onDataParsed(LinkRequest req, List<StockItem> items) {
        // req.extra must be non-null because equals is called on it, and an unknown key is
        // ignored. Replacing a list here does not change groupLists until doDealAfterGetData
        // rebuilds it.
        if (req.extra.equals(vipIndexKey)) {
            vipIndexItems = items;
        } else if (req.extra.equals(indexKey)) {
            indexItems = items;
        } else if (req.extra.equals(productKey)) {
            productItems = items;
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest req) {
        // The array is rebuilt because onDataParsed replaced the list objects, and the old array
        // still points at the earlier lists. The adapter is then notified so it re-reads them.
        groupLists = new List[]{vipIndexItems, indexItems};
        ((BaseExpandableListAdapter) listAdapter).notifyDataSetChanged();
        RefreshLayout();
    }

    @Override
    public void setTitle() {
    }

    @Override
    public synchronized byte[] setData(final LinkRequest post) throws Exception {
        // Every request starts at position 0 with sort field 0; the three keys differ only in
        // StockCode.
        pageInfo.sortField = 0;
        pageInfo.startPos = 0;
        if (post.extra.equals(vipIndexKey)) {
            pageInfo.stockCode = importantIndexTitle;
            pageInfo.direction = 1;
            pageInfo.accountIndex = 0;
        } else if (post.extra.equals(indexKey)) {
            pageInfo.stockCode = indexCodes;
            pageInfo.direction = 1;
            pageInfo.accountIndex = 0;
        } else if (post.extra.equals(productKey)) {
            pageInfo.stockCode = productTitle;
            pageInfo.direction = 1;
            pageInfo.accountIndex = 0;
        }

        post.startRequest();
        // Parameters are added after startRequest, and MaxCount is fixed at 10.
        post.addParam("StartPos", pageInfo.startPos + "");
        post.addParam("MaxCount", 10 + "");
        post.addParam("AccountIndex", pageInfo.accountIndex + "");
        post.addParam("Direction", pageInfo.direction + "");
        post.addParam("StockCode", pageInfo.stockCode);
        post.addParam("DeviceType", "");
        // Lead=1 is added for every action except 20197, so both requests from createReq (20191
        // and 20192) carry it.
        if (post.action != 20197) {
            post.addParam("Lead", "1");
        }
        post.addParam("NewMarketNo", "1");
        Logger.log("m_nSortStartPos", pageInfo.startPos + "");
        Logger.log("TableSort", "d.m_nSortType=" + pageInfo.accountIndex);
        Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.direction);
        return null;
    }
}
