/*
 * Shows a market overview as an expandable list: an index panel, a hot-industry panel of six
 * cells, and four ranking groups (rise, fall, turnover, amplitude). createReq builds the group
 * table and the empty-item lists once and lays the page out through onInit. It then sends one grid
 * request (action 60) and five ranking requests, each tagged through request.extra with a key such
 * as riseRankKey. setData fills each request's parameters, and getData routes the reply to a
 * parser by action. onDataParsed stores parsed items in the field matching the extra, and
 * doDealAfterGetData rebuilds groupLists from those fields and refreshes the views.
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
 * 行情Grid
 */
@SuppressLint({ "NewApi", "NewApi" })
public class HkStockListView extends HkStockIndexPage {
	// Pixel heights passed through record.scaleDp from fixed values of 80 and 100.
	public final int titleRowHeight = record.scaleDp(80);
	public final int indexRowHeight = record.scaleDp(100);

	// Each key is the tag carried in request.extra and in detailRows. buildRankRequest,
	// onDataParsed, createChildView and bindLabel all compare against these strings, so a key
	// value must stay identical everywhere it is used.
	public final String hotIndustryKey = "RM"; // 热门行业
	public final String riseRankKey = "ZF"; // 涨幅榜
	public final String fallRankKey = "DF"; // 跌幅榜
	public final String turnoverRankKey = "HSL"; // 换手榜
	public final String indexKey = "DP"; // 大盘
	public final String amplitudeRankKey = "ZhenFu"; // 振幅榜
	public final String moneyInflowKey = "ZJLX";// 资金流向
	public final String indexListKey = "DPList";// 大盘指数
	public final String moneyOutflowKey = "ZJLC";// 资金流出
	public final String totalAmountKey = "ZongJInE";// 总金额

	// Comma-separated market type list. It is sent as StockCode for the rise, fall and turnover
	// rankings, and as PARAM_INFOSTRING when a ranking page is opened.
	public final String defaultStockTypes = "1101,1201,1206,120B";
	// Same value as the literal StockCode that buildRankRequest sends for the hot-industry
	// request.
	public final String industryInfoCode = "4661";
	public final String indexName = "大盘指数";
	// The default type list with two more codes appended; used for the money inflow and outflow
	// rankings.
	public final String flowStockTypes = "1101,1201,1206,120B,110C,120C";

	// These flags decide whether onInit adds the spacer row and panels. They also decide which
	// group positions createGroupView and createChildView treat as panels instead of stock rows.
	public boolean showIndex = true;
	public boolean showIndustry = true;

	// onDataParsed replaces each list whole when its reply arrives. Groups read the lists only
	// through groupLists, which doDealAfterGetData rebuilds.
	public List<StockItem> indexList = null; // 大盘
	public List<StockItem> indexGroupItems = null; // 指数
	public List<StockItem> hotIndustryItems = null; // 热门行业
	// Like indexGroupItems, this keeps the one-item list from createReq because onDataParsed never
	// assigns it, so its group has exactly one child: the panel view.
	public List<StockItem> hotIndustryGroupItems = null;
	public List<StockItem> riseItems = null; // 涨幅榜
	public List<StockItem> fallItems = null; // 跌幅榜
	public List<StockItem> turnoverItems = null; // 换手榜单
	public List<StockItem> amplitudeItems = null; // 振幅榜
	public List<StockItem> inflowItems = null; // 资金流入
	public List<StockItem> indexListItems = null; // 大盘指数
	public List<StockItem> outflowItems = null; // 资金流出
	public List<StockItem> totalAmountItems = null; // 总金额

	int mode = 0;
	int touchX = 0;

	// Inflated by initIndexView and initHotIndustryView and returned as the child view of their
	// groups, so one instance is shared instead of recycled.
	public LinearLayout indexLayout;
	public LinearLayout hotIndustryLayout;

	public HkStockListView(Context context, View viewWindow, int id, Rect2 d) {
		super(context, viewWindow, d, id);
		setBackgroundColor(AppUtil.backgroundColor);
	}

	@Override
	public void onInit() {
		// Clearing first lets createReq run onInit again without stacking duplicate rows.
		removeAllViews();

		// The spacer row is needed only when a panel group heads the list.
		if (showIndustry || showIndex) {
			LinearLayout layout = newRowLayout(topSpaceBgColor, ViewGroup.LayoutParams.MATCH_PARENT, m_nBorderPadding);
			if (layout != null)
				this.addView(layout);
		}
		if (showIndex) {
			initIndexView();
			// initIndexView reloads indexList from the stored default list, replacing the three
			// empty items that createReq made.
			fillPanel(indexLayout, indexList);
		}

		if (showIndustry) {
			initHotIndustryView();
			bindHotIndustry();
		}

		// listView and listAdapter are used only after super.onInit() has run.
		super.onInit();

		// With a panel header, the list is made headerHeight taller and pulled up by the same
		// amount, so its bottom edge stays put. With body 1000, item 90 and header 60, the height
		// is 970 at margin -60 and ends at 910; without panels it is 910 at margin 0, also ending
		// at 910.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(),
				GetBodyHeight() - (record.scaleDp(record.itemHeight) - ((!showIndustry && !showIndex) ? 0 : headerHeight)));
		params.setMargins(0, (!showIndustry && !showIndex) ? 0 : -headerHeight, 0, 0);
		listView.setLayoutParams(params);
		listView.setOnChildClickListener(new ChildClickListener2(this));
		listView.setOnGroupClickListener(new GroupClickListener2(this));
		listView.setOnTouchListener(new TouchPositionListener2(this));
		// Every group is expanded at once, so panels and ranking rows show without a tap.
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		this.addView(listView);
	}

	public void initIndexView() {
		// Only the stored list is loaded here; fillPanel fills the inflated layout later.
		indexList = loadStockItems("defaulthushenstock");
		indexLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_dapan"), null);
	}

	public void initHotIndustryView() {
		hotIndustryLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_remenhangye"), null);
	}

	private byte[] buildGridRequest(LinkRequest request) throws Exception {
		// The grid lists every stored default item as code|marketType followed by a comma. For
		// example, items A/1 and B/2 give "A|1,B|2,", with the trailing comma kept.
		List<StockItem> items = loadStockItems("defaulthushenstock");
		String grid = "";
		for (int i = 0; i < items.size(); i++) {
			grid += items.get(i).getCode() + "|" + items.get(i).getMarketType() + ",";
		}

		try {
			request.startRequest();
			request.addParam("StartPos", "0");
			// MaxCount comes from the indexList field, not from the items loaded above, so the two
			// sizes can differ.
			request.addParam("MaxCount", "" + indexList.size());
			request.addParam("Grid", grid);
			request.addParam("StockIndex", "1");
			request.addParam("DeviceType", "0");
			request.addParam("AccountIndex", "9");
			request.addParam("Direction", "0");
			request.addParam("NewMarketNo", "1");

		} catch (Exception e) {
			// Failures while adding parameters are only logged. A null indexList, for example,
			// throws before Grid is added, and the request keeps only the params set up to that
			// point.
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Both builders return null; their output is the set of parameters stored on the request
		// object.
		return null;
	}

	private byte[] buildRankRequest(LinkRequest request) throws Exception {
		// Ten rows per ranking, except six for the hot-industry panel. The sort page and start
		// position are reset so that every request asks for the first page.
		int maxCount=10;
		pageInfo.sortPageIndex = 0;
		pageInfo.sortStartPos = 0;

		// request.extra picks the market filter, the sort column and the direction. An extra that
		// matches no branch leaves the previous pageInfo values in place.
		if (request.extra.equals(moneyInflowKey)) {
			pageInfo.stockCode = flowStockTypes;
			pageInfo.upDown = 1;
			pageInfo.sortType = 41;
		} else if (request.extra.equals(moneyOutflowKey)) {
			pageInfo.stockCode = flowStockTypes;
			pageInfo.upDown = 0;
			pageInfo.sortType = 41;
		} else if (request.extra.equals(indexListKey)) {
			pageInfo.stockCode = "INFOSTRING_DPList";
			pageInfo.upDown = 1;
			pageInfo.sortType = 7;
		} else if (request.extra.equals(amplitudeRankKey)) {
			pageInfo.stockCode = "1101,1201,1206,120B";
			pageInfo.upDown = 1;
			pageInfo.sortType = 1;
		} else if (request.extra.equals(totalAmountKey)) {
			pageInfo.stockCode = "1101,1201,1206,120B";
			pageInfo.upDown = 1;
			pageInfo.sortType = 4;
		} else if (request.extra.equals(indexKey)) {
			pageInfo.stockCode = "";
			pageInfo.upDown = 1;
			pageInfo.sortType = 7;
		} else if (request.extra.equals(hotIndustryKey)) {
			pageInfo.stockCode = "4661";
			pageInfo.upDown = 1;
			pageInfo.sortType = 0;
			maxCount = 6;
		} else if (request.extra.equals(riseRankKey)) {
			pageInfo.stockCode = defaultStockTypes;
			pageInfo.upDown = 1;
			pageInfo.sortType = 0;
		} else if (request.extra.equals(fallRankKey)) {
			pageInfo.stockCode = defaultStockTypes;
			pageInfo.upDown = 0;
			pageInfo.sortType = 0;
		} else if (request.extra.equals(turnoverRankKey)) {
			pageInfo.stockCode = defaultStockTypes;
			pageInfo.upDown = 1;
			pageInfo.sortType = 6;
		}

		request.startRequest();
		request.addParam("StartPos", "" + pageInfo.sortStartPos);
		request.addParam("MaxCount",""+ maxCount);
		request.addParam("AccountIndex", "" + pageInfo.sortType);
		request.addParam("Direction", "" + pageInfo.upDown);
		request.addParam("StockCode", pageInfo.stockCode);
		request.addParam("DeviceType", "");
		// Both actions createReq sends here, 20191 and 20196, therefore carry Lead.
		if (request.action != 20197)
			request.addParam("Lead", "1"); // 20197 请求不带 Lead 字段
		request.addParam("NewMarketNo", "1");
		// Logs the paging and sort values that were just sent.
		Logger.log("m_nSortStartPos", "" + pageInfo.sortStartPos);
		Logger.log("TableSort", "d.m_nSortType=" + pageInfo.sortType);
		Logger.log("TableSort", "d.m_nUpDown=" + pageInfo.upDown);

		return null;
	}

	// setData and getData are both synchronized on this page, so building one request never
	// interleaves with parsing another.
	@Override
	public synchronized byte[] setData(LinkRequest request) throws Exception {
		// Action 60 is the grid request for the index panel; every other action is built as a
		// ranking request keyed by request.extra.
		byte[] data;
		switch (request.action) {
		case 60:
			data = buildGridRequest(request);
			break;
		default:
			data = buildRankRequest(request);
			break;
		}
		return data;
	}

	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		// Actions 20191 to 20199 and 20600 to 20699 go to parseDirection; 60 and all others go to
		// parseGridResponse. For example, 20650 goes to parseDirection and 20700 to
		// parseGridResponse.
		switch (request.action) {
		case 60:
			parseGridResponse(request);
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
			parseDirection(request);
			break;
		default:
			// 206xx 为资金流向类排行
			if (request.action >= 20600 && request.action <= 20699) {
				parseDirection(request);
				break;
			}
			parseGridResponse(request);
			break;
		}
		// Runs for every action, after whichever parser was chosen.
		dealAfterGetData(request);
	}

	@Override
	public void createReq(boolean isClick) {
		this.m_bHaveSending = true;
		// The group table, the placeholder lists and the layout are built only on the first call,
		// or again if detailRows was cleared. Later calls only send requests again.
		if (detailRows == null || detailRows.length <= 0) {
			detailRows = new String[][] {
					{ indexName, indexKey },
					{ "热门行业", hotIndustryKey },
					{ "涨幅榜", riseRankKey }, 
					{ "跌幅榜", fallRankKey },
					{ "换手榜", turnoverRankKey }, 
					{ "振幅榜", amplitudeRankKey },
			};
			// The list sizes match what the views read. The index gets three entries. The industry
			// list gets six, the minimum bindHotIndustry needs before it binds. Each ranking gets
			// ten, the same as the MaxCount that buildRankRequest sends.
			indexList = createEmptyItems(3);
			indexGroupItems = createEmptyItems(1);
			hotIndustryItems = createEmptyItems(6);
			hotIndustryGroupItems = createEmptyItems(1);
			riseItems = createEmptyItems(10);
			fallItems = createEmptyItems(10);
			turnoverItems = createEmptyItems(10);
			amplitudeItems = createEmptyItems(10);
			// The order here must match detailRows row for row, because the adapter finds a group's
			// list by its position.
			groupLists = new List[] { indexGroupItems, hotIndustryGroupItems, riseItems, fallItems, turnoverItems, amplitudeItems };

			// Runs after the table and lists are set. Its initIndexView call replaces indexList
			// with the stored default list when showIndex is on.
			onInit();
		}

		LinkRequest request = null;
		// Each request is tagged with its extra before finishRequest, because buildRankRequest and
		// onDataParsed both choose their branch from that tag. The four 20191 requests below
		// differ only in that tag.
		request = new LinkRequest(60, 0, this);
		request.extra = indexKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}
		request = new LinkRequest(20196, 0, this);
		request.extra = hotIndustryKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}

		request = new LinkRequest(20191, 0, this);
		request.extra = riseRankKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}

		request = new LinkRequest(20191, 0, this);
		request.extra = fallRankKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}

		request = new LinkRequest(20191, 0, this);
		request.extra = turnoverRankKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}
		request = new LinkRequest(20191, 0, this);
		request.extra = amplitudeRankKey;
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}

	}

	@Override
	public void createBackReq(boolean back) {
		// Runs the base handling first, then resends all six requests, passing the flag on as
		// isClick.
		super.createBackReq(back);
		createReq(back);
	}

	@Override
	public void doDealAfterGetData(LinkRequest request) {
		// The panels are rebound so they show the newly stored lists.
		fillPanel(indexLayout, indexList);
		bindHotIndustry();

		// onDataParsed assigns new list objects to the fields, so this array must be rebuilt or
		// the adapter would keep reading the old lists. Its order matches detailRows row for row.
		groupLists = new List[] { indexGroupItems, hotIndustryGroupItems, riseItems, fallItems, turnoverItems, amplitudeItems };
		((BaseExpandableListAdapter) listAdapter).notifyDataSetChanged();

		RefreshLayout();
	}

	@Override
	public void onDataParsed(LinkRequest request, List<StockItem> items) {
		// The reply is matched to its field by request.extra; an extra with no branch is dropped.
		// Inflow, outflow, index list and total amount items are stored, but none of them is among
		// the six lists in groupLists.
		if (request.extra.equals(moneyInflowKey)) {
			inflowItems = items;
		} else if (request.extra.equals(moneyOutflowKey)) {
			outflowItems = items;
		} else if (request.extra.equals(indexListKey)) {
			indexListItems = items;
		} else if (request.extra.equals(amplitudeRankKey)) {
			amplitudeItems = items;
		} else if (request.extra.equals(totalAmountKey)) {
			totalAmountItems = items;
		} else if (request.extra.equals(indexKey)) {
			indexList = items;
		} else if (request.extra.equals(hotIndustryKey)) {
			hotIndustryItems = items;
		} else if (request.extra.equals(riseRankKey)) {
			riseItems = items;
		} else if (request.extra.equals(fallRankKey)) {
			fallItems = items;
		} else if (request.extra.equals(turnoverRankKey)) {
			turnoverItems = items;
		}
	}

	@Override
	public View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// When a panel is shown, the first group header becomes a blank, untagged strip of
		// headerHeight. It fills the height the list is pulled up by in onInit.
		if ((showIndustry || showIndex) && groupPosition == 0) {
			convertView = new LinearLayout(getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
			convertView.setBackgroundColor(AppUtil.backgroundColor);
		} else {
			ItemViewHolder holder = null;
			// A recycled view from group 0 carries no tag, so a null tag forces a fresh inflate
			// instead of a cast.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ItemViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem_title"),
						null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
				holder.icon = (ImageView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztCloseImage"));
				holder.label = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztTitle"));
				holder.arrow = (ImageView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztMoreImage"));
				convertView.setTag(holder);
			} else
				holder = (ItemViewHolder) convertView.getTag();

			// The icon switches between the two drawables according to the expanded state.
			holder.icon.setImageResource(AppUtil
					.getDrawableId(getContext(), isExpanded ? "tzt_gjsc_closestocklist" : "tzt_gjsc_openstocklist"));
			holder.label.setText(detailRows[groupPosition][0]);
			// The arrow carries the group's key as its tag.
			holder.arrow.setTag(detailRows[groupPosition][1]);
		}
		return convertView;
	}

	@Override
	public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Panel groups return the shared layouts: the index at group 0, and the industry at group
		// 1, or at group 0 when the index is hidden.
		if (showIndex && groupPosition == 0) {
			convertView = indexLayout;
		} else if (showIndustry && ((groupPosition == 1 && showIndex) || (!showIndex && groupPosition == 0))) {
			convertView = hotIndustryLayout;
		} else {
			// Only stock rows are tagged with a PanelViewHolder; an untagged convertView is
			// replaced by a fresh inflate.
			PanelViewHolder holder = convertView != null ? (PanelViewHolder) convertView.getTag() : null;
			if (convertView == null || holder == null) {
				holder = new PanelViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_htscstyle_listitem"), null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, record.scaleDp(record.itemHeight + 6)));
				holder.icon = (ImageView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeNameImage"));
				holder.nameView = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeName"));
				holder.changeView = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztSotckCode"));
				holder.priceView = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztCodePrice"));
				holder.rangeView = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztCodeUpPrice"));
				holder.extraView = (TextView) convertView.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchange"));
				convertView.setTag(holder);
			} else {
				holder = (PanelViewHolder) convertView.getTag();
			}

			// groupLists and detailRows are indexed by the same group position, so a row's data
			// and its key must line up.
			StockItem item = groupLists[groupPosition].get(childPosition);
			// The change color comes from the up range and also colors the range and extra texts
			// on most rows.
			int colorIndex = getChangeColor(item.getUpRange());

			int resId = getStockListResId(item);
			// The icon is set only when a drawable id above zero is found and the layout has the
			// view.
			if (resId > 0 && holder.icon != null)
				holder.icon.setBackgroundResource(resId);

			holder.nameView.setText(item.getName());
			holder.changeView.setText(item.getCode());
			holder.priceView.setText(item.getPrice());

			// A plain-price config shows every price in normalColor; otherwise the price takes the
			// change color.
			if (AppConfig.config.display.isPlainPriceColor()) {
				holder.priceView.setTextColor(AppUtil.normalColor);
			} else {
				holder.priceView.setTextColor(colorIndex);
			}

			// The range column depends on the group key. It shows the change rate for turnover,
			// the tag for amplitude, and the amount for total amount. The money flow keys show the
			// extra text in its own color, and all other keys show the up range.
			if (detailRows[groupPosition][1].equals(turnoverRankKey)) {
				holder.rangeView.setText(item.getChangeRate());
				holder.rangeView.setTextColor(AppUtil.normalColor);
			} else if (detailRows[groupPosition][1].equals(amplitudeRankKey)) {
				holder.rangeView.setText(item.getTag());
				holder.rangeView.setTextColor(AppUtil.normalColor);
			} else if (detailRows[groupPosition][1].equals(totalAmountKey)) {
				holder.rangeView.setText(item.getAmountText());
				holder.rangeView.setTextColor(AppConfig.config.display.isPlainPriceColor() ? colorIndex : AppUtil.normalColor);
			} else if (detailRows[groupPosition][1].equals(moneyInflowKey) || detailRows[groupPosition][1].equals(moneyOutflowKey)) {
				holder.rangeView.setText(item.getExtra());
				holder.rangeView.setTextColor(item.getExtraColor());
			} else {
				holder.rangeView.setText(item.getUpRange());
				holder.rangeView.setTextColor(colorIndex);
			}

			// The extra column is optional in the layout. Flow groups show the up range there, and
			// all other groups show the change.
			if (holder.extraView != null) {
				if (detailRows[groupPosition][1].equals(moneyInflowKey) || detailRows[groupPosition][1].equals(moneyOutflowKey)) {
					holder.extraView.setText(item.getUpRange());
				} else {
					holder.extraView.setText(item.getChange());
				}
				holder.extraView.setTextColor(colorIndex);
			}

			// Recycled rows get their background set again from their new childPosition.
			applyStripeBackground(convertView, childPosition);
		}
		return convertView;
	}

	// 绑定热门行业
	public void bindHotIndustry() {
		// Nothing is bound unless at least six items and the inflated layout exist. Six items are
		// then read.
		if (hotIndustryItems == null || hotIndustryItems.size() < 6){
			return;}
		// The layout is null until initHotIndustryView has run, for example when showIndustry is
		// off.
		if (hotIndustryLayout == null)
			return;

		{
			// Six cells each take a third of the body width (1080 px gives 360 px). Each shows one
			// item's name and up range in its change color, and gets a listener built with this
			// page.
			int colorIndex = getChangeColor(hotIndustryItems.get(0).getUpRange());
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye0"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));

			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye0_name"));
			TextView upRange = (TextView) hotIndustryLayout
					.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye0_upranger"));
			name.setText(hotIndustryItems.get(0).getName());
			upRange.setText(hotIndustryItems.get(0).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new TabClickListener0(this));
		}

		{
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye1"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye1_name"));
			TextView upRange = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye1_upranger"));
			int colorIndex = getChangeColor(hotIndustryItems.get(1).getUpRange());
			name.setText(hotIndustryItems.get(1).getName());
			upRange.setText(hotIndustryItems.get(1).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new TabClickListener1(this));
		}

		{
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye2"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye2_name"));
			TextView upRange = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye2_upranger"));
			int colorIndex = getChangeColor(hotIndustryItems.get(2).getUpRange());
			name.setText(hotIndustryItems.get(2).getName());
			upRange.setText(hotIndustryItems.get(2).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new TabClickListener2(this));
		}

		{
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye3"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye3_name"));
			TextView upRange = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye3_upranger"));
			int colorIndex = getChangeColor(hotIndustryItems.get(3).getUpRange());
			name.setText(hotIndustryItems.get(3).getName());
			upRange.setText(hotIndustryItems.get(3).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new TabClickListener3(this));
		}

		{
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye4"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye4_name"));
			TextView upRange = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye4_upranger"));
			int colorIndex = getChangeColor(hotIndustryItems.get(4).getUpRange());
			name.setText(hotIndustryItems.get(4).getName());
			upRange.setText(hotIndustryItems.get(4).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new FirstTabClickListener(this));
		}

		{
			LinearLayout layout = (LinearLayout) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye5"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() / 3, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView name = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye5_name"));
			TextView upRange = (TextView) hotIndustryLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_remenhangye5_upranger"));
			int colorIndex = getChangeColor(hotIndustryItems.get(5).getUpRange());
			name.setText(hotIndustryItems.get(5).getName());
			upRange.setText(hotIndustryItems.get(5).getUpRange());
			upRange.setTextColor(colorIndex);

			layout.setOnClickListener(new SecondTabClickListener(this));
		}

	}
	
	// Both overrides are empty, so this page does nothing on those calls.
	@Override
	public void RefreshTradeStockInfo() {
		
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void bindLabel(View view, String key) {
		// Nothing happens for an untagged view or an empty key, and a key that matches no branch
		// also changes nothing.
		if (view.getTag() == null)
			return;
		if (AppUtil.isEmpty(key))
			return;

		// Each branch writes the menu action, sort, info string and title params, then switches
		// page. Hot industry opens page 1208; every other key opens page 1505.
		if (key.equals(hotIndustryKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20196");
			AppUtil.setParam("PARAM_INFOSTRING", industryInfoCode);
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_TITLE", "行业");

			// The selected tab index is found in the labels from buildRowsText, using a name and a
			// code.
			String labels = buildRowsText("4");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "行业", "413"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1208, true);

		} else if (key.equals(riseRankKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", defaultStockTypes);
			// Broker 3300 gets a title naming the ranking; every other broker gets the generic
			// Shanghai-Shenzhen A-share title.
			switch (AppConfig.config.brokerId) {
			case 3300:
				AppUtil.setParam("PARAM_TITLE", "涨幅榜");
				break;
			default:
				AppUtil.setParam("PARAM_TITLE", "沪深A股");
				break;
			}
			String labels = buildRowsText("3");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "302"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(fallRankKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			// The sorts "1" for rise and "0" for fall match the upDown values buildRankRequest
			// sends for those keys.
			AppUtil.setParam("PARAM_SORT", "0");
			AppUtil.setParam("PARAM_INFOSTRING", defaultStockTypes);
			switch (AppConfig.config.brokerId) {
			case 3300:
				AppUtil.setParam("PARAM_TITLE", "跌幅榜");
				break;
			default:
				AppUtil.setParam("PARAM_TITLE", "沪深A股");
				break;
			}
			String labels = buildRowsText("3");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "302"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(turnoverRankKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "130000");
			AppUtil.setParam("PARAM_INFOSTRING", defaultStockTypes);
			switch (AppConfig.config.brokerId) {
			case 3300:
				AppUtil.setParam("PARAM_TITLE", "换手率");
				break;
			default:
				AppUtil.setParam("PARAM_TITLE", "沪深A股");
				break;
			}
			String labels = buildRowsText("3");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "302"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(amplitudeRankKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "20001");
			AppUtil.setParam("PARAM_INFOSTRING", defaultStockTypes);
			switch (AppConfig.config.brokerId) {
			case 3300:
				AppUtil.setParam("PARAM_TITLE", "振幅榜");
				break;
			default:
				AppUtil.setParam("PARAM_TITLE", "沪深A股");
				break;
			}

			String labels = buildRowsText("13");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "1352"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(totalAmountKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20191");
			AppUtil.setParam("PARAM_SORT", "80001");
			AppUtil.setParam("PARAM_INFOSTRING", defaultStockTypes);
			AppUtil.setParam("PARAM_TITLE", "沪深A股");

			String labels = buildRowsText("13");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "1352"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(moneyInflowKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20620");
			AppUtil.setParam("PARAM_SORT", "83");
			AppUtil.setParam("PARAM_INFOSTRING", flowStockTypes);
			// The title reads as money flow while outflowItems is still null, and as money inflow
			// once outflow data has been stored.
			AppUtil.setParam("PARAM_TITLE", outflowItems == null ? "资金流向" : "资金流入");

			String labels = buildRowsText("13");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "1352"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(moneyOutflowKey)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20620");
			AppUtil.setParam("PARAM_SORT", "82");
			AppUtil.setParam("PARAM_INFOSTRING", flowStockTypes);
			AppUtil.setParam("PARAM_TITLE", "资金流出");

			String labels = buildRowsText("13");
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + findRowIndex(labels, "沪深A股", "1352"));
			AppUtil.setParam("PARAM_HQMENUBUTTONS", labels);
			ChangePage(1505, true);
		} else if (key.equals(indexListKey)) {
			// The index list has no menu buttons, so the buttons param is cleared and tab 0 is
			// selected.
			AppUtil.setParam("PARAM_HQMENUACTION", "20198");
			AppUtil.setParam("PARAM_SORT", "15");
			AppUtil.setParam("PARAM_INFOSTRING", "");
			AppUtil.setParam("PARAM_HQMENUBUTTONS", "");
			AppUtil.setParam("PARAM_TITLE", indexName);
			AppUtil.setParam("PARAM_INFO_SELEETED", "0");

			ChangePage(1505, true);
		}
	}

	public void openStockItem(List<StockItem> items, int position) {
		// The title puts the name and the code on two lines, joined by a newline.
		AppUtil.setParam("PARAM_TITLE", items.get(position).getName() + "\n" + items.get(position).getCode());// 名称+\n+代码

		// For rows that AppConfig.isRange20640 accepts, the action is selectedRow plus ten (20641
		// becomes 20651). Any other row opens the 20199 list.
		if (AppConfig.isRange20640(selectedRow)) {
			AppUtil.setParam("PARAM_HQMENUACTION", "" + (selectedRow + 10));
		} else {
			AppUtil.setParam("PARAM_HQMENUACTION", "20199");
		}

		AppUtil.setParam("PARAM_INFOSTRING", items.get(position).getCode());// 代码

		ChangePage(1505, true);
	}

}
