/*
 * Shows stock quotes for either the user's holdings or a ranking list, chosen by
 * pageInfo.pageType, and can add a header of three default index quotes over a trend chart. The
 * constructor builds the views through onInit and then sets the sort state for the page type.
 * createReq sends tagged requests, and setData fills in their parameters by tag. getData parses
 * each reply by its tag, onDataParsed replaces stockItems, and doDealAfterGetData points the
 * adapter at the new list and redraws the index header. Sort state lives in pageInfo.sortType and
 * pageInfo.sortDirection, and title and cell clicks change it before sending a new request.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.StockTrendView;

import app.server.ResponseBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hosts the watch-list page and ranking pages chosen by pageInfo.pageType. In index mode it adds
 * a three-index header over a swipeable trend chart. Rows come from a request tagged in
 * LinkRequest.extra, so each response is routed by that tag.
 */
@SuppressLint("WrongCall")
public class UserStockBangView extends HkStockIndexPage {
	/**
	 * trendHeight is the full height of the expanded header area. The chart container gets
	 * trendHeight minus splitHeight, and the row of three index columns gets splitHeight.
	 */
	protected final int trendHeight = record.scaleDp(200);
	protected int splitHeight = record.scaleDp(50);
	/**
	 * Built once per instance from the stored preference table. Its first three codes feed
	 * indexCodes, the dp request and the matching of header columns.
	 */
	public DefaultStockList defaultStocks = new DefaultStockList();
	public LinearLayout indexContainer; // 指数走势窗口容器
	/**
	 * Filled by parseIndexData and read by doDealAfterGetData, which matches each entry to a
	 * header column by its code.
	 */
	public LinkedList<RankEntry> rankEntries = new LinkedList<RankEntry>();
	/**
	 * Codes the trend chart steps through. buildIndexLayout appends the first three default codes,
	 * and currentIndexPos indexes into this list.
	 */
	protected LinkedList<String> indexCodes = new LinkedList<String>();
	private TextView leftValue, centerValue, rightValue;
	private TextView leftChange, centerChange, rightChange;
	private StockTrendView indexView;
	/**
	 * Position of the chart being shown. showIndexPage resets it when the requested position falls
	 * outside indexCodes.
	 */
	int currentIndexPos = 0;
	/**
	 * These tags go into LinkRequest.extra. setData, getData and onDataParsed all branch on
	 * exact string equality with them.
	 */
	private final String userStockRequest = "USERSTOCK";
	private final String rankRequest = "PaiHangBang";
	private final String dpRequest = "DP";
	/**
	 * On the watch-list page both lists are handed to the pusher. stockItems is replaced, not
	 * refilled, on every parsed reply.
	 */
	public List<StockItem> indexItems = null;
	public List<StockItem> stockItems = null;
	public String nameHeader = "名称代码";
	public String priceHeader = "当前价";
	public String changeHeader = "涨幅";
	/**
	 * sortIndex picks one of these labels for the change column. On the watch-list page it also
	 * picks which value each row shows and the sortType sent when that column is sorted: 0, 10 and
	 * 4 in label order.
	 */
	public String[] sortLabels = new String[] { "涨幅", "涨跌值", "成交额" };
	/**
	 * Each column of sortIcons is indexed by pageInfo.sortDirection, which cycles 0,1,2. Row 0
	 * holds the direction code, row 1 the title suffix and row 2 the arrow drawable. Code "2" in
	 * column 0 marks the unsorted state.
	 */
	public String[][] sortIcons = new String[][] { { "2", "0", "1" }, { "", "↓", "↑" },
			{ "tzt_blank", "tztthirdpointdown", "tztthirdpointup" } };
	public int sortIndex = 0;
	private int hqMenuAction; // 行情列表类型
	private int rankStyle;
	/**
	 * When the constructor calls onInit, indexMode still holds its initial false, so the index
	 * layout appears only if onInit or buildIndexLayout runs again with it set.
	 */
	public boolean indexMode = false;
	public TextView nameTitle, priceTitle, changeTitle;
	public ImageView nameArrow, priceArrow, changeArrow;
	/**
	 * Decides whether the sorted title gets the arrow suffix from row 1 of sortIcons.
	 */
	public boolean showArrows = true;
	protected Button openCloseButton;
	public StockListAdapter listAdapter2;
	private View.OnClickListener headerClickListener = new TabSwitchClickListener(this);
	int touchDownX = 0;
	int touchDownY = 0;
	private View.OnTouchListener mSwipeTouch = new SwipeTouchListener(this);
	public View.OnClickListener sortClickListener = new ForwardingClickListener(this);

	/**
	 * Order matters here. super prepares pageInfo and the body rect, and onInit builds the views
	 * from the body size. Only after that are the sort defaults and ranking parameters set for the
	 * page type. The three ranking page types read their info string, row limit and request action
	 * from shared params. The watch-list page starts unsorted (type 9, direction 0), loads
	 * holdings if none are cached, and starts the refresh timer only when shouldAutoRefresh
	 * agrees.
	 */
	public UserStockBangView(Context context, View view, int x,
			Rect2 pageLocation) {
		super(context, view, pageLocation, x);
		// Outside MainActivity, and only when logged in, the body rect is recomputed without a
		// title bar.
		if (!(AppConfig.activity instanceof MainActivity) && AppConfig.isLoggedInFlag()) {
			m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
		}

		switch (AppConfig.config.brokerId) {
		// Case 3600 has no break, so it sets priceHeader and then falls into the shared showArrows
		// case.
		case 3600:
			priceHeader="当前价";
		case 1006:
		case 1202:
		case 1300:
		case 1400:
		case 2500:
		case 3300:
		case 3700:
			showArrows = true;
			break;

		default:
			break;
		}
		onInit();
		switch (pageInfo.pageType) {
		case 1516:
			pageInfo.sortType = 9;
			pageInfo.sortDirection = 0;
			break;
		case 1953:
			pageInfo.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			pageInfo.maxCount = AppUtil.toInt(AppUtil.getParam(
					"PARAM_LISTACCOUTN", true));
			hqMenuAction = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			pageInfo.sortType = 0;
			pageInfo.sortDirection = 1;
			break;
		case 1954:
			pageInfo.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			pageInfo.maxCount = AppUtil.toInt(AppUtil.getParam(
					"PARAM_LISTACCOUTN", true));
			hqMenuAction = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			pageInfo.sortType = 6;
			pageInfo.sortDirection = 1;
			break;
		case 1956:
			pageInfo.infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
			pageInfo.maxCount = AppUtil.toInt(AppUtil.getParam(
					"PARAM_LISTACCOUTN", true));
			hqMenuAction = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			pageInfo.sortType = 0;
			pageInfo.sortDirection = 0;
			break;
		default:
			break;
		}
		Logger.log("m_nSortType","htscStyleUserStocBang.m_nSortType="+pageInfo.sortType);
		if (AppUtil.isEmpty(AppConfig.holdingList) && pageInfo.pageType == 1516) {
			record.refreshSelfStocks();
		}
		if (pageInfo.pageType == 1516 && RefreshTimer == null
				&& shouldAutoRefresh()) {
			StartRefreshTimer(this, record.hqRefreshTime);
		}
		setTitle();
	}

	/**
	 * Runs the full constructor first, so rankStyle is still 0 while the views are built. Only
	 * rankStyle 1 on page 1954 overrides the sort, to type 2 and direction 1. rankStyle also
	 * decides what getView shows in the change column on page 1954.
	 */
	public UserStockBangView(Context context, View view, int x,
			Rect2 pageLocation, int rankStyle) {
		this(context, view, x, pageLocation);
		this.rankStyle = rankStyle;
		if (this.rankStyle == 1 && pageInfo.pageType == 1954) {
			pageInfo.sortType = 2;
			pageInfo.sortDirection = 1;
		}
	}

	/**
	 * The embedded chart's timer is cancelled before this page's own, so both stop together.
	 */
	@Override
	public void CancelRefreshTimer() {
		if (indexView != null && indexView instanceof PageView) {
			indexView.CancelRefreshTimer();
		}
		super.CancelRefreshTimer();
	}

	/**
	 * A pending send is finished through sendData before the error is handled. No message is shown
	 * for error code -1, an empty message or a silent request. A negative req.errorNo opens a
	 * dialog for this page type; any other value goes to showErrorMessage.
	 */
	@Override
	public void SetReqErrorMsg(String errorMsg, int errorCode, LinkRequest req) {
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (errorCode == -1 || AppUtil.isEmpty(errorMsg) || req.silent)
			return;
		if (req.errorNo < 0) {
			startDialog(pageInfo.pageType, "", errorMsg, 3);
		} else {
			showErrorMessage(errorMsg, errorCode);
		}
	}

	/**
	 * Picks the row badge drawable. For broker 3600, every page other than 1516 gets the default
	 * badge. On 1516 that broker loses the margin, net-value and delisting badges but keeps the
	 * market badges. Market checks come before property checks, so a stock that passes isHkStock
	 * gets the hk badge even if it is also a margin stock.
	 */
	@Override
	public int getStockListResId(StockItem stock) {
		boolean isUserStocks = true;
		if (AppConfig.config.brokerId == 3600) {
			if (pageInfo.pageType != 1516) {
				return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_default");
			}
			isUserStocks = false;
		}
		if (AppConfig.getInstance().isHkStock(stock.getMarketType())
				|| AppConfig.getInstance().isHkIndex(stock.getMarketType())) {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_hk");
		} else if (AppConfig.getInstance().isUsStock(stock.getMarketType())) {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_us");
		} else if (record.isMarginStock(stock.getStockProp()) && isUserStocks) {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_rzrq");
		} else if (record.isNetValueStock(stock.getStockProp()) && isUserStocks) {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_jing");
		} else if (record.isDelistingStock(stock.getStockProp()) && isUserStocks) {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_tui");
		} else {
			return AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_default");
		}
	}

	/**
	 * The split markers sit in trendBar under the index columns. The left one starts visible
	 * because showIndexPage(0) marks the first chart.
	 */
	protected View createLeftSplit(LinearLayout.LayoutParams params) {
		leftSplit = new TextView(getContext());
		leftSplit.setLayoutParams(params);
		leftSplit.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
		leftSplit.setVisibility(View.VISIBLE);
		return leftSplit;
	}

	View leftSplit, centerSplit, rightSplit;

	/**
	 * Each column stacks a price line over a name-plus-change line, both filled later by
	 * doDealAfterGetData. All three columns and the open/close control share headerClickListener
	 * and differ only by the tag set here.
	 */
	protected View createLeftColumn(LinearLayout.LayoutParams mainp,
			LinearLayout.LayoutParams subp) {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(mainp);
		container.setOrientation(LinearLayout.VERTICAL);

		leftValue = new TextView(container.getContext());
		leftValue.setLayoutParams(subp);
		leftValue.setGravity(Gravity.CENTER);
		leftValue.setText("");
		leftValue.setTextSize(record.textSize + 2);

		leftChange = new TextView(container.getContext());
		leftChange.setLayoutParams(subp);
		leftChange.setGravity(Gravity.CENTER);
		leftChange.setText("");
		leftChange.setSingleLine(true);

		container.setOnClickListener(headerClickListener);
		container.setTag("left");
		container.addView(leftValue);
		container.addView(leftChange);

		return container;
	}

	/**
	 * Only the watch-list page swaps between the list and the empty prompt. A null or empty
	 * holdingList shows the prompt.
	 */
	public void refreshEmptyView() {
		if (pageInfo.pageType == 1516) {
			if (AppConfig.holdingList == null
					|| AppConfig.holdingList.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
				m_ListView.setVisibility(View.GONE);
			} else {
				m_ListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each stored row is read as name, code and market type, with a negative market type clamped
	 * to 0. codes gets every code followed by a comma, so codes A, B and C give "A,B,C,", and
	 * codeList keeps the codes in row order.
	 */
	public class DefaultStockList {
		String codes = "";
		List<StockItem> stocks = null;
		LinkedList<String> codeList = null;

		public DefaultStockList() {
			String[][] stockinfos = AppUtil.splitTable(AppConfig.getPreferences()
					.getValue("defaulthushenstock", 0));
			stocks = new ArrayList<StockItem>();
			codeList = new LinkedList<String>();
			for (String[] info : stockinfos) {
				StockItem stockitem = new StockItem();
				stockitem.setCode(info[1]);
				stockitem.setName(info[0]);
				stockitem.setMarketType(Math.max(0, AppUtil.toInt(info[2])));
				stocks.add(stockitem);
				codes += info[1] + ",";
				codeList.add(info[1]);
			}
		}

		public String getCodes() {
			return codes;
		}

		/**
		 * An index outside the list gives an empty string instead of an exception. So with fewer
		 * than three stored rows, the missing header columns look up "".
		 */
		public String getCodeAt(int index) {
			if (index < 0 || index >= codeList.size())
				return "";
			return codeList.get(index);
		}

		public List<StockItem> getStockList() {
			return stocks;
		}
	};

	/**
	 * A tap with no tag does nothing. Otherwise sortDirection advances through 0, 1 and 2 before
	 * the tag is checked, so an unknown tag returns with the direction already moved. The tapped
	 * title gets the arrow from sortIcons, and the other titles go back to plain text and the
	 * neutral icon. Name sorts by type 7 and price by type 8. The change column uses 0 on ranking
	 * pages and, on the watch-list page, the type that matches sortIndex.
	 */
	public void onSortTitleClick(View titleButton) {
		if (titleButton.getTag() == null)
			return;
		pageInfo.sortDirection = (pageInfo.sortDirection + 1) % 3;
		String sortKey = titleButton.getTag().toString();
		if (sortKey.equals("tagname")) {
			priceTitle.setText(getDisplayText(priceHeader));
			changeTitle.setText(getDisplayText(changeHeader));
			nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortIcons[2][pageInfo.sortDirection]));
			priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			pageInfo.sortType = 7;
			nameTitle.setText(nameHeader
					+ (showArrows ? sortIcons[1][pageInfo.sortDirection] : ""));
		} else if (sortKey.equals("tagnewprice")) {
			priceTitle.setText(priceHeader
					+ (showArrows ? sortIcons[1][pageInfo.sortDirection] : ""));
			nameTitle.setText(getDisplayText(nameHeader));
			changeTitle.setText(getDisplayText(changeHeader));
			priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortIcons[2][pageInfo.sortDirection]));
			nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			pageInfo.sortType = 8;
		} else if (sortKey.equals("tagzhangdie")) {
			changeTitle.setText(sortLabels[sortIndex]
					+ (showArrows ? sortIcons[1][pageInfo.sortDirection] : ""));
			priceTitle.setText(getDisplayText(priceHeader));
			nameTitle.setText(getDisplayText(nameHeader));
			changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortIcons[2][pageInfo.sortDirection]));
			nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			if (pageInfo.pageType == 1516) {
				if (sortIndex == 0) {
					pageInfo.sortType = 0;
				} else if (sortIndex == 1) {
					pageInfo.sortType = 10;
				} else if (sortIndex == 2) {
					pageInfo.sortType = 4;
				}
			} else {
				pageInfo.sortType = 0;
			}
		} else {
			return;
		}
		// Direction 0 carries code 2, the unsorted state, so it overrides the column's type with
		// 9. For example, from direction 2 a click gives (2+1)%3 = 0: the title drops its arrow
		// suffix and the request goes out with sortType 9, direction 0.
		if(AppUtil.toInt(sortIcons[0][pageInfo.sortDirection])==2){
			pageInfo.sortType=9;
			pageInfo.sortDirection=0;
		}
		Logger.log("m_nSortType","htscStyleUserStocBang.onTitleClick.m_nSortType="+pageInfo.sortType);
		createReq(false);
	}

	/**
	 * A row whose price parses below 0.001 resets the code of the holding with the same symbol to
	 * 0 and triggers a new non-silent request. Only the first matching holding is looked at. A
	 * holding already at 0 does not trigger again, so one reload per stock is the most this
	 * causes.
	 */
	@Override
	public void onDataParsed(LinkRequest req, List<StockItem> list) {
		if (req.extra.equals(userStockRequest)) {
			// 没有价格的自选股将类型重置为0后重新请求
			boolean needReload = false;
			for (int index = 0; index < list.size(); index++) {
				if (AppUtil.toFloat(list.get(index).getPrice()) < 0.001F) {
					for (int pos = 0; pos < AppConfig.holdingList.size(); pos++) {
						if (list.get(index).getCode().equals(AppConfig.holdingList.get(pos).symbol)) {
							if (AppConfig.holdingList.get(pos).code != 0) {
								AppConfig.holdingList.get(pos).code = 0;
								needReload = true;
							}
							break;
						}
					}
				}
			}
			if (needReload) {
				createReq(true);
			}
			stockItems = list;
			// The blank item becomes the banner row that getView draws at the last position.
			if (needsPromoBanner()) {
				stockItems.add(new StockItem());
			}
		} else if (req.extra.equals(rankRequest)) {
			stockItems = list;
			// Ranking lists always end with a blank item. openStockDetail leaves out a trailing
			// item with an empty code when it builds its table.
			stockItems.add(new StockItem());
		}
	}

	/**
	 * Routes each reply by its tag. The dp reply fills rankEntries and sets refreshing. Action 117
	 * goes to dataHolder2 only when dataHolder2 exists. dealAfterGetData runs after every branch,
	 * including untagged replies.
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		if (req.extra.equals(dpRequest)) {
			parseIndexData(req);
			refreshing = true;
		} else if (req.extra.equals(userStockRequest)) {
			parseGridResponse(req);
		} else if (req.extra.equals(rankRequest)) {
			parseGridResponse(req);
		} else if (req.action == 117
				&& record.dataHolder2 != null) {
			record.dataHolder2.parseResponse(req);
		}
		dealAfterGetData(req);
	}

	/**
	 * Only a row with a code opens details. The whole list, minus a trailing blank item, is cached
	 * as a code, name and market table through setCachedTable; five items ending in a blank one
	 * give a four-row table. The tapped stock is then stored in the FormBase statics and in shared
	 * params before switching to page 1600.
	 */
	@Override
	public void openStockDetail(List<StockItem> stockList, int stockItemIndex) {
		if (!AppUtil.isEmpty(stockList.get(stockItemIndex).getCode())) {
			int size = 0;
			if (AppUtil.isEmpty(stockList.get(stockList.size() - 1).getCode())) {
				size = stockList.size() - 1;
			} else {
				size = stockList.size();
			}
			String[][] stocks = new String[size][3];
			int pos = 0;
			for (int index = 0; index < size; index++) {
				stocks[pos][0] = stockList.get(index).getCode();
				stocks[pos][1] = stockList.get(index).getName();
				stocks[pos][2] = "" + stockList.get(index).getMarketType();
				pos++;
			}
			record.setCachedTable(stocks);
			FormBase.stockCode = stockList.get(stockItemIndex).getCode();
			FormBase.stockName = stockList.get(stockItemIndex).getName();
			FormBase.stockType = stockList.get(stockItemIndex).getMarketType();
			AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
			AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
			AppUtil.setParam("PARAM_STOCKTYPE", ""
					+ FormBase.stockType);
			ChangePage(1600,true);
		}
	}

	public void refreshTitle() {
		if (!pageInfo.titleFixed) {
			setTitle(pageInfo.title, "", "");
		}
	}

	/**
	 * True only when this view is the current view of its view group and the page type is set to
	 * auto refresh.
	 */
	public boolean shouldAutoRefresh() {
		if (record.getViewGroup(m_pView).currentView instanceof UserStockBangView) {
			return AppConfig.isAutoRefreshPage(pageInfo.pageType);
		}
		return false;
	}

	/**
	 * The title row is tagged for sortClickListener but hidden on every page except 1516.
	 * stockItems starts as an empty list shared with the adapter until the first reply replaces
	 * it. emptyView is built once and reused if this method runs again.
	 */
	public void initTitleAndList(int height) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		titleRow = (LinearLayout) inflater.inflate(
				AppUtil.getLayoutId(getContext(), "tzt_htscstyle_tabletitle"), null);
		titleRow.setLayoutParams(new AbsListView.LayoutParams(-1,
				AppConfig.getHeight()));
		nameTitle = (TextView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeName"));
		priceTitle = (TextView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztCodePrice"));
		changeTitle = (TextView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchange"));
		nameArrow = (ImageView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodeNameImage"));
		priceArrow = (ImageView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztStockCodePriceImage"));
		changeArrow = (ImageView) titleRow.findViewById(AppUtil.getViewId(getContext(), "tztTextWillchangeImage"));
		nameTitle.setText(nameHeader);
		priceTitle.setText(getDisplayText(priceHeader));
		changeTitle.setText(getDisplayText(changeHeader));
		nameTitle.setTag("tagname");
		priceTitle.setTag("tagnewprice");
		changeTitle.setTag("tagzhangdie");
		nameTitle.setOnClickListener(sortClickListener);
		priceTitle.setOnClickListener(sortClickListener);
		changeTitle.setOnClickListener(sortClickListener);
		addView(titleRow);

		stockItems = new ArrayList<StockItem>();
		m_ListView = new DragListView(AppConfig.activity, this);
		m_ListView.setDividerHeight(0);
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));

		m_ListView.setVerticalFadingEdgeEnabled(false);
		m_ListView.setVerticalScrollBarEnabled(false);
		listAdapter2 = new StockListAdapter(AppConfig.activity,
				m_ListView, stockItems, pageInfo.pageType);
		m_ListView.setAdapter(listAdapter2);
		if (pageInfo.pageType != 1516) {
			titleRow.setVisibility(View.GONE);
		}
		addView(m_ListView);

		if (emptyView == null) {
			emptyView = new LinearLayout(getContext());
			emptyView.setOrientation(LinearLayout.VERTICAL);
			emptyView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));
			emptyView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			emptyView.setPadding(0, record.scaleDp(30), 0, 0);
			// The add button is a square 40% of the body width in integer pixels; a 1080 width
			// gives 432. Tapping it opens page 1107.
			Button addUserStockButton = new Button(getContext());
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					GetBodyWidth() * 4 / 10, GetBodyWidth() * 4 / 10);
			buttonParams.setMargins(0, record.scaleDp(60), 0,
					record.scaleDp(30));
			addUserStockButton.setLayoutParams(buttonParams);
			addUserStockButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_htsc_nouserstock_btn"));
			addUserStockButton.setOnClickListener(new ChangePageClickListener());
			emptyView.addView(addUserStockButton);
			TextView tips = newTextView(getContext());
			tips.setText("暂无股票，点击添加");
			tips.setTextColor(AppUtil.normalColor);
			tips.setGravity(Gravity.CENTER);
			tips.setTextSize(record.textSize + 4);
			emptyView.addView(tips);
		}
		addView(emptyView);
		refreshEmptyView();
	}

	class ChangePageClickListener implements View.OnClickListener {
		public void onClick(View v) {
			ChangePage(1107, true);
		}
	}

	protected View createCenterSplit(LinearLayout.LayoutParams params) {
		centerSplit = new TextView(getContext());
		centerSplit.setLayoutParams(params);
		centerSplit.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
		centerSplit.setVisibility(View.INVISIBLE);
		return centerSplit;
	}

	protected View createCenterColumn(LinearLayout.LayoutParams mainp,
			LinearLayout.LayoutParams subp) {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(mainp);
		container.setOrientation(LinearLayout.VERTICAL);

		centerValue = new TextView(container.getContext());
		centerValue.setLayoutParams(subp);
		centerValue.setGravity(Gravity.CENTER);
		centerValue.setText("");
		centerValue.setTextSize(record.textSize + 2);

		centerChange = new TextView(container.getContext());
		centerChange.setLayoutParams(subp);
		centerChange.setGravity(Gravity.CENTER);
		centerChange.setText("");
		centerChange.setSingleLine(true);

		container.setOnClickListener(headerClickListener);
		container.setTag("center");
		container.addView(centerValue);
		container.addView(centerChange);

		return container;
	}

	protected View createRightSplit(LinearLayout.LayoutParams params) {
		rightSplit = new TextView(getContext());
		rightSplit.setLayoutParams(params);
		rightSplit.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzthqreportsplitsreenkuohu"));
		rightSplit.setVisibility(View.INVISIBLE);
		return rightSplit;
	}

	protected View createRightColumn(LinearLayout.LayoutParams mainp,
			LinearLayout.LayoutParams subp) {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(mainp);
		container.setOrientation(LinearLayout.VERTICAL);

		rightValue = new TextView(container.getContext());
		rightValue.setLayoutParams(subp);
		rightValue.setGravity(Gravity.CENTER);
		rightValue.setText("");
		rightValue.setTextSize(record.textSize + 2);

		rightChange = new TextView(container.getContext());
		rightChange.setLayoutParams(subp);
		rightChange.setGravity(Gravity.CENTER);
		rightChange.setText("");
		rightChange.setSingleLine(true);

		container.setOnClickListener(headerClickListener);
		container.setTag("right");
		container.addView(rightValue);
		container.addView(rightChange);

		return container;
	}

	/**
	 * The saved row selection is restored, and any exception from the list is ignored. In index
	 * mode only the chart is asked again. Otherwise the page request goes out silently on every
	 * page but 1516. On 1516 an empty holdingList clears the adapter and shows the prompt, and a
	 * non-empty one sends a non-silent request. The refresh timer is restarted if missing, and
	 * both lists are registered with the pusher again.
	 */
	@Override
	public void createBackReq(boolean silent) {
		super.createBackReq(silent);
		try {
			if (m_ListView != null) {
				m_ListView.setSelection(pageInfo.selectedIndex);
			}
		} catch (Exception e) {
		}
		if (indexMode) {
			if (AppUtil.isEmpty(AppConfig.holdingList)) {
				record.refreshSelfStocks();
			}
			if (indexView != null) {
				// FormBase.stockCode is shared static state, so it is set to the shown index just
				// before the chart requests data.
				FormBase.stockCode = indexCodes.get(currentIndexPos);
				indexView.createBackReq(true);
			}
		} else {
			createReq(pageInfo.pageType != 1516);
		}
		if (pageInfo.pageType == 1516) {
			if (AppConfig.holdingList == null
					|| AppConfig.holdingList.size() <= 0) {
				stockItems = new ArrayList<StockItem>();
				listAdapter2.setItems(stockItems);
				listAdapter2.notifyDataSetChanged();
				emptyView.setVisibility(View.VISIBLE);
				m_ListView.setVisibility(View.GONE);
			} else {
				m_ListView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				createReq(pageInfo.pageType != 1516);
			}
		}
		if (pageInfo.pageType == 1516) {
			if (RefreshTimer == null && shouldAutoRefresh()) {
				StartRefreshTimer(this, record.hqRefreshTime);
			}
			record.connectionHelper.getPusher().pushLists(this,
					new List[] { indexItems, stockItems });
		}
	}

	/**
	 * Attached to the change cell of each watch-list row. The parity of the current direction
	 * picks the sort before the direction advances: even gives type 7 with sortIndex 2, odd gives
	 * type 10 with sortIndex 0. From direction 0, a tap sets type 7, sortIndex 2 and direction 1,
	 * so the title shows sortLabels[2] with the down arrow. No switch to type 9 happens here when
	 * the direction wraps to 0.
	 */
	public class PageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if((pageInfo.sortDirection%2)==0){
				pageInfo.sortType=7;
			}else{
				pageInfo.sortType=10;
			}
			if(pageInfo.sortType==7){
				sortIndex=2;
			}else{
				sortIndex=0;
			}
			pageInfo.sortDirection = (pageInfo.sortDirection + 1) % 3;
			changeTitle.setText(sortLabels[sortIndex]
					+ (showArrows ? sortIcons[1][pageInfo.sortDirection] : ""));
			priceTitle.setText(getDisplayText(priceHeader));
			nameTitle.setText(getDisplayText(nameHeader));
			priceArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			changeArrow.setImageResource(AppUtil.getDrawableId(getContext(), sortIcons[2][pageInfo.sortDirection]));
			nameArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
			createReq(false);
		}

	}

	/**
	 * One index quote from the dp reply, with both colors taken from the decoded color table.
	 */
	class RankEntry {
		public String name;
		public String code;
		public String price;
		public String change;
		public int priceColor;
		public int changeColor;
	}

	/**
	 * ErrorNo is used as the record count for splitRecords, so only a positive value is parsed. An
	 * empty Grid returns early and keeps the old entries. BinData is Base64-decoded and used only
	 * up to 20000 bytes. Two leading values are read and dropped, and byte length minus 2 further
	 * values become packed colors. Record 0 is skipped. Record i with f fields takes its price
	 * color from index i*f+1 and its change color from index i*f+2, so with 4 fields record 1 uses
	 * colors 5 and 6.
	 */
	public boolean parseIndexData(LinkRequest req) throws Exception {
		int n = req.responseData.getInt("ErrorNo");
		if (n > 0) {
			String data = req.responseData.getString("Grid");
			if (data != null && !data.equals("")) {
			} else {
				return true;
			}
			String[][] fields = LinkRequest.splitRecords(data, n);
			if (fields != null && fields.length > 0) {
				byte[] binData = req.responseData.getBytes("BinData");
				if (binData != null) {
					binData = Base64.decode(binData, 0, binData.length,
							Base64.DEFAULT);
				}
				n = binData == null ? -1 : binData.length;
				int P = 0;
				if (n >= 0 && n <= 20000) {
					req.readPackedInt(binData, P++, 1);
					req.readPackedInt(binData, P++, 1);
					int colorCount = n - 2;
					int[] colorValues = new int[colorCount];
					for (int i = 0; i < colorValues.length; i++) {
						colorValues[i] = req.readPackedInt(binData, P++, 1);
					}

					int[] colors = buildColors(colorValues);
					rankEntries.clear();
					for (int i = 1; i < fields.length; i++) {
						String[] fs = fields[i];
						RankEntry index = new RankEntry();
						index.name = fs[0];
						index.code = fs[fs.length - 1];
						index.price = fs[1];
						index.change = fs[2];
						index.priceColor = colors[(i * fs.length) + 1];
						index.changeColor = colors[(i * fs.length) + 2];
						// A dot after the first character keeps only the text after the first dot,
						// so "AB.Name" becomes "Name". A leading dot is left in place.
						if (index.name.indexOf(".") > 0) {
							index.name = index.name.substring(index.name.indexOf(".") + 1);
						}
						rankEntries.add(index);
					}
				}
			}
		}
		return true;
	}

	/**
	 * In index mode two requests go out first: the chart's own request for the current code, with
	 * market type forced to 0, and a silent dp request for the three header quotes. The page
	 * request then uses action 60 with the watch-list tag on page 1516, or hqMenuAction with the
	 * ranking tag on the ranking pages. setData fills in the parameters for each tag.
	 */
	@Override
	public void createReq(boolean silent) {
		if (indexMode) {
			FormBase.stockCode = indexCodes.get(currentIndexPos);
			FormBase.stockType = 0;
			indexView.createReq(silent);
			LinkRequest req = new LinkRequest(60, 0, this);
			req.extra = dpRequest;
			req.silent = true;
			req.finishRequest();
		}
		LinkRequest req = null;
		switch (pageInfo.pageType) {
		case 1516:
			req = new LinkRequest(60, 0, this);
			req.extra = userStockRequest;
			break;
		case 1953:
		case 1954:
		case 1956:
			req = new LinkRequest(hqMenuAction, 0, this);
			req.extra = rankRequest;
			break;
		default:
			break;
		}
		req.silent = silent;
		req.finishRequest();
	}

	/**
	 * The dp and watch-list requests both use action 60. So once at least three entries exist,
	 * either reply redraws the header from the last parsed rankEntries. Each entry goes to the
	 * column whose default code matches. The span colors from the first place the change text
	 * appears: "Idx" and "+1.2%" give "Idx  +1.2%" colored from 5 to 10. A null entry returns
	 * before the list is refreshed.
	 */
	@Override
	@SuppressLint("WrongCall")
	public void doDealAfterGetData(LinkRequest req) {
		if (req.action == 60 && rankEntries != null
				&& rankEntries.size() >= 3) {
			for (int pos = 0; pos < rankEntries.size(); pos++) {
				RankEntry index = rankEntries.get(pos);
				if (index == null)
					return;
				String content = index.name + "  " + index.change;
				SpannableString style = new SpannableString(content);
				style.setSpan(new ForegroundColorSpan(index.changeColor),
						content.indexOf(index.change), content.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (index.code.equals(defaultStocks.getCodeAt(0))) {
					leftValue.setText(index.price);
					leftValue.setTextColor(index.priceColor);
					leftChange.setText(style);
					leftChange.setTextSize(record.textSize - 4);
				} else if (index.code.equals(defaultStocks.getCodeAt(1))) {
					centerValue.setText(index.price);
					centerValue.setTextColor(index.priceColor);
					centerChange.setText(style);
					centerChange.setTextSize(record.textSize - 4);
				} else if (index.code.equals(defaultStocks.getCodeAt(2))) {
					rightValue.setText(index.price);
					rightValue.setTextColor(index.priceColor);
					rightChange.setText(style);
					rightChange.setTextSize(record.textSize - 4);
				}
			}
		}
		// The adapter is re-pointed at stockItems because onDataParsed replaces the list
		// object rather than filling the old one.
		listAdapter2.setItems(stockItems);
		listAdapter2.notifyDataSetChanged();
		// The lists are registered again after each reply so the pusher holds the new stockItems
		// object.
		if (pageInfo.pageType == 1516) {
			record.connectionHelper.getPusher().pushLists(this,
					new List[] { indexItems, stockItems });
		}
	}

	/**
	 * Views stack top to bottom: the chart container, the 2 dp trendBar with split markers, the
	 * row of three index columns plus the open/close control, then the title row and list from
	 * initTitleAndList. The chart container object is kept across rebuilds and only emptied. When
	 * record.trendExpanded is false, the chart and trendBar are hidden and the button shows the
	 * down arrow.
	 */
	public void buildIndexLayout() {
		removeAllViews();
		indexCodes.add(defaultStocks.getCodeAt(0));
		indexCodes.add(defaultStocks.getCodeAt(1));
		indexCodes.add(defaultStocks.getCodeAt(2));
		indexItems = defaultStocks.getStockList();
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout indexLayout = new LinearLayout(getContext());
		indexLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				splitHeight));
		indexLayout.setOrientation(LinearLayout.HORIZONTAL);
		indexLayout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_userstockbang_toptrend_bgcolor"));

		LinearLayout.LayoutParams mainp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainp.gravity = Gravity.CENTER;
		mainp.weight = 1;

		LinearLayout.LayoutParams subp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		subp.gravity = Gravity.CENTER;
		subp.weight = 1;

		int indexContainerHeight = trendHeight - splitHeight;
		if (indexContainer != null) {
			indexContainer.removeAllViews();
			addView(indexContainer);
		} else {
			indexContainer = new LinearLayout(getContext());
			indexContainer.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
					indexContainerHeight));
			indexContainer.setGravity(Gravity.CENTER);
			addView(indexContainer);
		}
		trendBar = new LinearLayout(getContext());
		trendBar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				record.scaleDp(2)));
		trendBar.setOrientation(LinearLayout.HORIZONTAL);
		trendBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_userstockbang_toptrend_bgcolor"));
		trendBar.addView(createLeftSplit(mainp));
		trendBar.addView(createCenterSplit(mainp));
		trendBar.addView(createRightSplit(mainp));
		trendBar.addView(createTrendSpacer());
		addView(trendBar);
		// 底部表头布局
		indexLayout.addView(createLeftColumn(mainp, subp));
		indexLayout.addView(createSplitView());
		indexLayout.addView(createCenterColumn(mainp, subp));
		indexLayout.addView(createSplitView());
		indexLayout.addView(createRightColumn(mainp, subp));
		indexLayout.addView(createOpenCloseLayout());
		addView(indexLayout);
		if (!record.trendExpanded) {
			indexContainer.setVisibility(View.GONE);
			trendBar.setVisibility(View.GONE);
			openCloseButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_downarrow"));
		}
		// showIndexPage needs the split markers and indexContainer created above.
		showIndexPage(0);
		// The list gets the remaining height. With a body of 800, trendHeight 200 and
		// scaleDp(moduleId + 5) of 45, an expanded header leaves 555. A collapsed header subtracts
		// splitHeight less scaleDp(2) instead of trendHeight.
		int listHeight = GetBodyHeight();
		if (indexContainer != null && indexContainer.getVisibility() != View.GONE) {
			listHeight -= trendHeight;
		} else {
			listHeight -= (splitHeight - record.scaleDp(2));
		}
		listHeight -= record.scaleDp(record.moduleId + 5);
		initTitleAndList(listHeight);
	}

	/**
	 * Takes up 20 dp at the right of trendBar so the three markers line up with the columns above,
	 * which leave the same 20 dp for the open/close control.
	 */
	protected View createTrendSpacer() {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(20), LinearLayout.LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		return container;
	}

	/**
	 * Plain header labels pass through here before display; this class returns them unchanged.
	 */
	public String getDisplayText(String text) {
		return text;
	}

	/**
	 * An out-of-range position wraps: past the end goes to 0, and below zero goes to the last
	 * code. currentIndexPos changes here only when wrapping. Only positions 0 to 2 have a split
	 * marker to show. The old chart's timer is cancelled before a new page 1627 is created with
	 * FormBase.stockCode set. The new page is sized to the body width less border padding and to
	 * trendHeight minus splitHeight, and it gets the swipe listener.
	 */
	protected void showIndexPage(int pos) {
		int indexContainerHeight = trendHeight - splitHeight;
		if (pos >= indexCodes.size()) {
			pos = currentIndexPos = 0;
		}
		if (pos < 0) {
			pos = currentIndexPos = indexCodes.size() - 1;
		}
		if (pos == 0) {
			leftSplit.setVisibility(View.VISIBLE);
			centerSplit.setVisibility(View.INVISIBLE);
			rightSplit.setVisibility(View.INVISIBLE);
		} else if (pos == 1) {
			leftSplit.setVisibility(View.INVISIBLE);
			centerSplit.setVisibility(View.VISIBLE);
			rightSplit.setVisibility(View.INVISIBLE);
		} else if (pos == 2) {
			leftSplit.setVisibility(View.INVISIBLE);
			centerSplit.setVisibility(View.INVISIBLE);
			rightSplit.setVisibility(View.VISIBLE);
		}
		FormBase.stockCode = indexCodes.get(pos);
		FormBase.stockType = 0;
		if (indexView != null) {
			indexView.CancelRefreshTimer();
			indexView = null;
		}
		indexView = (StockTrendView) record
				.getViewGroup(m_pView).actionDispatcher.createPage(AppConfig.activity, record.getViewGroup(m_pView),
						1627, new Rect2(0, 0,
								GetBodyWidth() - m_nBorderPadding,
								indexContainerHeight), false, false);
		indexView.setOnTouchListener(mSwipeTouch);
		indexContainer.removeAllViews();
		indexContainer.addView(indexView);
	}

	public LinearLayout titleRow, emptyView, trendBar;
	/**
	 * The 12 dp button and its 20 dp container carry the same tag and listener, so a tap anywhere
	 * in the container acts like a tap on the arrow.
	 */
	protected View createOpenCloseLayout() {
		LinearLayout container = new LinearLayout(getContext());
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(20), LinearLayout.LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);

		openCloseButton = new Button(container.getContext());
		openCloseButton.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(12), record.scaleDp(12)));
		openCloseButton.setPadding(0, 0, m_nBorderPadding, 0);
		openCloseButton.setGravity(Gravity.CENTER);
		openCloseButton.setText("");
		openCloseButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_uparrow"));
		openCloseButton.setOnClickListener(headerClickListener);
		openCloseButton.setTag("openclosebtn");

		container.setOnClickListener(headerClickListener);
		container.setTag("openclosebtn");
		container.addView(openCloseButton);

		return container;
	}

	/**
	 * Strips one trailing % and then sorts the text into a color. Placeholders starting with -- or
	 * -.-, a lone -, and exactly 0.00 get the normal color. Any other leading - gives the down
	 * color, and everything else the up color. So "-1.23%" is down and "0.00%" is normal, but
	 * "0.0" counts as up.
	 */
	public int getChangeColor2(String change) {
		int color = AppUtil.normalColor;
		if (AppUtil.isEmpty(change))
			return color;
		if (change.endsWith("%")) {
			change = change.substring(0, change.length() - 1);
		}
		if (change.startsWith("--") || change.startsWith("-.-")
				|| change.equals("-")) {
			color = AppUtil.normalColor;
		} else if (change.equals("0.00")) {
			color = AppUtil.normalColor;
		} else if (change.startsWith("-")) {
			color = AppUtil.downColor;
		} else {
			color = AppUtil.upColor;
		}
		return color;
	}

	/**
	 * A 2 dp gap between header columns, as tall as the header row.
	 */
	protected View createSplitView() {
		TextView splitView = new TextView(getContext());
		splitView.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(2), splitHeight));
		splitView.setTextColor(AppUtil.getColor(getContext(), "tzt_userstockbang_split_color"));
		return splitView;
	}

	// 将按3-3-2位打包的颜色值展开为RGB颜色
	public int[] buildColors(int[] colorValues) {
		// For non-negative values, red comes from bits 5 to 7 and green from bits 2 to 4, each
		// repeated into six bits. Blue comes from bits 0 to 1, repeated three times. Each channel
		// is then multiplied by 4. For 255, every channel is 7*8+7 or 3*16+3*4+3, which is 63,
		// giving rgb(252, 252, 252); 0 gives black. A null input returns null.
		if (colorValues == null)
			return null;
		int[] resultColors = new int[colorValues.length];
		for (int pos = 0; pos < colorValues.length; pos++) {
			int r = 8;
			int g = 8;
			int b = 4;
			int colorValue = colorValues[pos];
			r = (((colorValue >> 5) % r) << 3) + ((colorValue >> 5) % g);
			g = (((colorValue >> 2) % g) << 3) + ((colorValue >> 2) % g);
			b = ((colorValue % b) << 4) + ((colorValue % b) << 2)
					+ ((colorValue % b));
			resultColors[pos] = Color.rgb(r * 4, g * 4, b * 4);
		}
		return resultColors;
	}

	/**
	 * Clears every child before building, so a second call replaces the whole layout while reusing
	 * the emptyView and indexContainer objects.
	 */
	@Override
	public void onInit() {
		removeAllViews();
		if (indexMode) {
			buildIndexLayout();
		} else {
			initTitleAndList(GetBodyHeight()
					- record.scaleDp(record.moduleId));
		}
	}

	/**
	 * The parameters depend on the tag. The dp request asks for 3 rows of the default codes with
	 * fixed sort values. The watch-list request sends every holding code with a 300-row cap and
	 * the current sort. The ranking request sends the stored info string and row limit, and adds
	 * Lead except for action 20197. Exceptions are logged and swallowed. Only the action-117
	 * branch returns bytes; the tagged branches store their parameters on req and return null.
	 */
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		try {
			if (req.extra.equals(dpRequest)) {
				req.startRequest();
				req.putParam("StartPos", "0");
				req.putParam("MaxCount", "3");
				req.putParam("Grid", defaultStocks.getCodes());
				req.putParam("StockIndex", "1");
				req.putParam("DeviceType", "" + ResponseBuilder.getSkinIndex());
				req.putParam("AccountIndex", "9");
				req.putParam("Direction", "0");
				req.putParam("NewMarketNo", "1");
			} else if (req.extra.equals(userStockRequest)) {
				// With no holdings cached, a refresh is tried first, and the stored list is loaded
				// if that still leaves none.
				if (AppUtil.isEmpty(AppConfig.holdingList)) {
					record.refreshSelfStocks();
				}
				if (AppUtil.isEmpty(AppConfig.holdingList)) {
					record.loadSelfStockList();
				}
				String stockCodes = "";
				if (stockItems == null || listAdapter2 == null
						|| listAdapter2.getCount() <= 0 || !req.silent) {
					stockCodes = record.joinItems(AppConfig.holdingList);
				} else {
					stockCodes = record.joinItems(AppConfig.holdingList);
				}
				req.startRequest();
				req.putParam("StartPos", "" + pageInfo.startPos);
				req.putParam("MaxCount", "300");
				req.putParam("Grid", stockCodes);
				req.putParam("StockIndex", "1");
				req.putParam("DeviceType", "" + ResponseBuilder.getSkinIndex());
				Logger.log("m_nSortType","htscStyleUserStocBang.setData.m_nSortType="+pageInfo.sortType);
				req.putParam("AccountIndex", "" + pageInfo.sortType);
				// Directions 0 and 2 both go out as 0, and direction 1 as 1.
				req.putParam("Direction", "" + (pageInfo.sortDirection % 2));
				req.putParam("Lead", "1");
				req.putParam("NewMarketNo", "1");
				req.putParam("iPhoneKey", record.getLocalKey());
				Logger.log("stockList", stockCodes + "UserStockCanvas");
				Logger.log("m_nSortStartPos", pageInfo.startPos + "");
			} else if (req.extra.equals(rankRequest)) {
				req.startRequest();
				req.putParam("StartPos", "" + pageInfo.startPos);
				req.putParam("MaxCount", "" + pageInfo.maxCount);
				req.putParam("AccountIndex", "" + pageInfo.sortType);
				req.putParam("Direction", "" + (pageInfo.sortDirection % 2));
				req.putParam("StockCode", pageInfo.infoString);
				req.putParam("DeviceType", "" + ResponseBuilder.getSkinIndex());
				if (req.action != 20197) {
					req.putParam("Lead", "1");
				}
				req.putParam("NewMarketNo", "1");
				Logger.log("m_nSortStartPos", pageInfo.startPos + "");
			} else if (req.action == 117
					&& record.dataHolder2 != null) {
				return record.dataHolder2.buildRequest(req);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Used both by onDataParsed, to append a blank row, and by getView, to draw the last row as a
	 * banner. Because both read the same check, the banner only replaces the appended blank item.
	 */
	public boolean needsPromoBanner() {
		return (AppConfig.config.brokerId == 1202 || AppConfig.config.brokerId == 1300);
	}

	@Override
	public void setTitle() {
		if (!pageInfo.titleFixed) {
			pageInfo.title = "自选股";
			refreshTitle();
		}
	}

	/**
	 * Holds the list it is given rather than a copy. setItems swaps the reference, and
	 * notifyDataSetChanged must follow, as doDealAfterGetData does.
	 */
	public class StockListAdapter extends BaseAdapter {
		final UserStockBangView outer = UserStockBangView.this;
		private List<StockItem> items = null;
		private AppConfig dataManager = AppConfig
				.getInstance();
		private DragListView listView;
		private LayoutInflater inflater;
		private int rankType;

		public StockListAdapter(Context context, DragListView listView,
				List<StockItem> items, int rankType) {
			this.listView = listView;
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.rankType = rankType;
		}

		@Override
		public int getCount() {
			if (items != null)
				return items.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// With no list, returns a boxed 0 instead of null.
			return items != null ? items.get(position) : Integer.valueOf(0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Steps sortIndex through the labels and redraws the rows, which changes the value in each
		 * change cell without sending a request. The title is set without an arrow suffix.
		 */
		public void cycleSortMode() {
			sortIndex++;
			sortIndex %= sortLabels.length;
			changeTitle.setText(sortLabels[sortIndex]);
			listAdapter2.notifyDataSetChanged();
		}

		public void onItemClick(int index) {
			if (index >= 0 && index < items.size()) {
				openStockDetail(items, index);
			}
		}

		public void setItems(List<StockItem> items) {
			this.items = items;
		}

		/**
		 * Keeps the row position from bind time. onItemClick checks it against the current list
		 * again.
		 */
		class IndexedClickListener implements View.OnClickListener {
			int position;

			public IndexedClickListener(int position) {
				this.position = position;
			}

			public void onClick(View v) {
				onItemClick(position);
			}
		}

		/**
		 * On page 1516 with the banner on, the last position builds a new banner row every time
		 * and never uses RowHolder. Other rows reuse convertView when its tag holds a RowHolder. A
		 * banner container has no tag, so a fresh row is inflated in its place.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowHolder holder;
			if (pageInfo.pageType == 1516
					&& position == this.items.size() - 1
					&& needsPromoBanner()) {
				int height = AppConfig.getHeight();
				LinearLayout container = new LinearLayout(getContext());
				convertView = container;
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						GetBodyWidth(), height));
				container.setOrientation(LinearLayout.HORIZONTAL);
				applyStripeBackground(convertView, position);
				container.setGravity(Gravity.CENTER);
				switch (AppConfig.config.brokerId) {
				case 1300:
				case 1202:
					TextView lbl3;
					lbl3 = newLableTextView("宝宝为您提供沪深、港股、美股实时行情");
					lbl3.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					lbl3.setTextColor(AppUtil.getColor(getContext(),
							"tzt_whitepage_lablecolor"));
					lbl3.setTextSize(12);
					container.addView(lbl3);
					break;
				default:
					break;
				}
			} else {
				holder = convertView != null ? (RowHolder) convertView.getTag()
						: null;
				int itemheight = dataManager
						.scaleDp(dataManager.moduleId + 6);
				if (convertView == null || holder == null) {
					holder = new RowHolder();
					convertView = LayoutInflater
							.from(getContext()).inflate(
									AppUtil.getLayoutId(getContext(),
											"tzt_htscstyle_listitem_selfstock"),
									null);
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, itemheight));
					holder.container = (LinearLayout) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztStockCodeNameLayout"));
					holder.icon = (ImageView) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztStockCodeNameImage"));
					holder.nameText = (TextView) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztStockCodeName"));
					holder.codeText = (TextView) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztSotckCode"));
					holder.priceText = (TextView) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztCodePrice"));
					holder.changeText = (TextView) convertView
							.findViewById(AppUtil.getViewId(getContext(),
									"tztTextWillchange"));
					convertView.setTag(holder);
				}
				if (position < items.size()) {
					int changeColor = getChangeColor(items.get(
							position).getUpRange());
					int id = getStockListResId(items.get(position));
					if (id > 0 && holder.icon != null) {
						holder.icon.setBackgroundResource(id);
					}
					holder.nameText.setText(items.get(position).getName());
					holder.codeText.setText(items.get(position).getCode());
					holder.priceText.setText(items.get(position).getPrice());
					// Price color is a fixed resource for broker 1100 and is left as inflated for
					// 1300 and 1202. Every other broker uses the change color.
					if(AppConfig.config.brokerId==1100){
						holder.priceText.setTextColor(AppUtil.getColor(getContext(), "tzt_gjstylehq_selfstock_stockprice_color"));
					}else if(AppConfig.config.brokerId!=1300&&AppConfig.config.brokerId!=1202){
						holder.priceText.setTextColor(changeColor);
					}
					// densityDpi / 160 is integer division, so below 320 dpi the price and change
					// padding is cleared; 240 / 160 gives 1.
					if (dataManager.densityDpi
							/ 160 < 2) {
						holder.priceText.setPadding(0, 0, 0, 0);
						holder.changeText.setPadding(0, 0, 0, 0);
					}
					// sortIndex picks the change value. 2 shows getAmountText, 1 shows getChange
					// and 0 shows getUpRange, and the last two are prefixed with + unless they
					// start with -. The cell background comes from getChangeColor2 of getUpRange.
					// A tap on the cell runs PageClickListener.
					if (pageInfo.pageType == 1516) {
						if (sortIndex == 2) {
							holder.changeText.setText(items.get(
									position).getAmountText());
							holder.changeText.setPadding(0, 0,
									m_nBorderPadding, 0);
						} else if (sortIndex == 1) {
							holder.changeText
									.setText((!items
											.get(position).getChange()
											.startsWith("-") ? "+"
											: "")
											+ items.get(position)
													.getChange());
							holder.changeText.setPadding(0, 0,
									m_nBorderPadding * 4, 0);
						} else {
							holder.changeText
									.setText((!items
											.get(position).getUpRange()
											.startsWith("-") ? "+"
											: "")
											+ items.get(position)
													.getUpRange());
							holder.changeText.setPadding(0, 0,
									m_nBorderPadding * 4, 0);
						}
						try {
							holder.changeText
									.setBackgroundColor(getChangeColor2(items
											.get(position).getUpRange()));
						} catch (NumberFormatException ex) {
							holder.changeText
									.setBackgroundColor(AppUtil.backgroundColor);
						}
						holder.changeText
								.setOnClickListener(new PageClickListener());
					} else if (pageInfo.pageType == 1954) {
						// Page 1954 shows getChangeRate for rankStyle 0 and getSubtitle for any
						// other style, always in the normal color.
						String text = rankStyle == 0 ? items
								.get(position).getChangeRate() : items
								.get(position).getSubtitle();
						holder.changeText.setText(text);
						holder.changeText
								.setTextColor(AppUtil.normalColor);
					} else {
						holder.changeText.setText(items.get(
								position).getUpRange());
						holder.changeText.setTextColor(changeColor);
					}

					convertView
							.setOnClickListener(new IndexedClickListener(
									position));
					applyStripeBackground(convertView, position);
				}
			}
			return convertView;
		}
	}

	/**
	 * Kept as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	public class RowHolder {
		public LinearLayout container;
		public ImageView icon;
		public TextView nameText;
		public TextView codeText;
		public TextView priceText;
		public TextView changeText;
	}
}
