/*
 * Shows a scrollable list of information items for one page type. Rows come from the server page
 * by page or, for the inbox (1154) and favorites (1155), from text that record keeps locally.
 * createReq calls prepareMenuId to choose pageInfo.hsString and picks a request id per page type,
 * setData adds that page type's parameters, and getData parses the reply through a parse*Response
 * helper into per-row lists that doDealAfterGetData turns into ListItem rows for mDragAdapter. The
 * pageInfo lists (itemCodes, itemNames, itemFlags, customIds) and the fields titles through
 * urlTypes are indexed by row, so they must be filled, cleared and trimmed together; later pages
 * are mostly appended after earlier ones by mergeLists. Taps go to dealListViewClick, which stores
 * the tapped index in AppConfig.actionCode and the row codes in record.historyA so that the next
 * page's prepareMenuId can look up its menu id, and createBackReq restores them on return.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表页面
 */
public class InfoListPage extends PageLayout {

	/**
	 * Per-row columns for the subscription layout (displayMode 1), filled by mergeGridData from
	 * record fields 0, 3, 5 and 6; index i here belongs to the same row as index i in
	 * pageInfo.itemCodes and itemNames.
	 */
	public ArrayList<String> titles;
	public ArrayList<String> subtitles;
	public ArrayList<String> selectedFlags;
	public ArrayList<String> moreFlags;
	/**
	 * Per-row columns for the other record layout, filled by mergeGridData from fields 1, 3, 4 and
	 * 5 to 7. summaries is also rebuilt by parseResultText and mergeSelectedRows, and all of these
	 * lose an entry together when a row is deleted in DealDialogAction.
	 */
	public ArrayList<String> typeCodes;
	public ArrayList<String> kindCodes;
	public ArrayList<String> idList;
	public ArrayList<String> summaries;
	public ArrayList<String> urls;
	public ArrayList<String> urlTypes;
	/**
	 * Set from urls and urlTypes when an inbox or favorites row is tapped, and sent by
	 * buildSocRequest as socid and type for request 41048.
	 */
	private String socId;
	private String type;

	private boolean firstLoad; // 是否为首次加载数据
	private boolean autoSelectFirst; // 是否自动打开第1行
	private String gridContent; // 接口返回的表格数据
	private int[] columnWidths; // 可使用本地缓存数据的页面类型
	private String stockCode;
	
	/**
	 * Appended to pageInfo.hsString for page type 1530, either alone at the top level or after the
	 * menu id taken from record.historyA.
	 */
	private String menuKindSuffix = "\r\nmenu_kind=3";
	private String defaultMenuId = "S";
	public String deviceType;
	/**
	 * Reset to "0" at every createReq and switched to "1" for the page types grouped with 1214;
	 * buildMenuRequest sends it as op_type.
	 */
	private String opType;
	/**
	 * Menu id and custom id of the row whose subscription is being changed, captured when dialog
	 * 41033 is confirmed. While pendingMenuId is non-empty, createReq for 1150/1151 sends 41033
	 * instead of 41035; buildDeleteRequest sends both and empties them.
	 */
	private String pendingMenuId;
	private String pendingCustomId;
	/**
	 * Sent as custom_id by buildMenuRequest; info pages take it from PARAM_ACCOUNT_COMPANY, which
	 * dealListViewClick sets before opening page 1151.
	 */
	private String customId;
	private int textColor;
	/**
	 * Number of rows asked for per request and the step that dealListViewScrollStateChanged adds
	 * to startPos.
	 */
	private int pageSize;
	/**
	 * Number of rows in the list after the last rebuild, or -1 before any; the scroll handler
	 * compares it with the last visible position and with pageInfo.totalCount.
	 */
	private int listCount;

	/**
	 * Sets up the parallel row lists, works out the page size, loads local text for the inbox and
	 * favorites, reads the cache page-type table, then builds the view in onInit and the title in
	 * setTitle.
	 */
	public InfoListPage(Activity context, View detailView, int pageType, Rect2 bodyRect) {
		
		super(context, detailView, bodyRect, pageType, false);
		
		deviceType = "0";
		customId = "";
		listCount = -1;
		pageSize = 10;
		pendingMenuId = "";
		pendingCustomId = "";
		defaultMenuId = "S";
		menuKindSuffix = "\r\nmenu_kind=3";
		
		textColor = AppUtil.getColor(getContext(), "tzt_info_color");

		titles = new ArrayList<String>();
		subtitles = new ArrayList<String>();
		selectedFlags = new ArrayList<String>();
		moreFlags = new ArrayList<String>();
		typeCodes = new ArrayList<String>();
		kindCodes = new ArrayList<String>();
		idList = new ArrayList<String>();
		summaries = new ArrayList<String>();
		urls = new ArrayList<String>();
		urlTypes = new ArrayList<String>();
		firstLoad = true;
		autoSelectFirst = true;

		pageInfo.displayMode = 1;
		pageInfo.pageType = pageType;

		// 每次请求的条数
		pageSize = m_pBodyRect.getHeight() / record.getRowHeight() * 2;
		// Integer division is done before the doubling, with a floor of 10: a 600 px body and 40
		// px rows give 600/40*2 = 30 rows, while a 100 px body gives 100/40*2 = 4, which is raised
		// to 10.
		if (pageSize < 10) {
			pageSize = 10;
		}

		// 资讯游览背景颜色
		if (isInfoPage()) {
			this.setBackgroundColor(textColor);

			// Read here so that a page opened from a subscription row sends that row's custom id
			// with its first buildMenuRequest.
			customId = AppUtil.getParam("PARAM_ACCOUNT_COMPANY", true);
			// The inbox starts from the text held by record, and firstLoad, which later opens row
			// 0 automatically, stays true only when a push title is present.
			if (pageInfo.pageType == 1154) {
				String title = AppUtil.getParam("PARAM_PUSH_TITLE", true);
				gridContent = record.loadIndicatorText();
				firstLoad = !AppUtil.isEmpty(title);
			} else if (pageInfo.pageType == 1155) {
				AppUtil.setParam("PARAM_TITLE", "我的收藏");
				gridContent = record.loadExtraText();
			} else if (pageInfo.pageType == 1150 && AppConfig.actionCode == -1) {
				record.historyA = new ArrayList<String>();
			}
		}

		if (!AppConfig.config.sceneMode && pageInfo.pageType == 1511) {
			// Only outside scene mode and only for 1511; the flag is true just when the preference
			// value equals "3". doDealAfterGetData reads it for page type 1215.
			autoSelectFirst = "3".equals(AppConfig.getPreferences().getValue("tztinfohsstring", 0));
		}

		if (firstLoad) {
			int titleColumnDefault = 3;
			// The preference holds a table; the second column of each row, parsed to int, gives
			// the page types whose first page is cached locally. When splitTable returns null,
			// columnWidths stays null.
			String config = AppConfig.getPreferences().getValue("comminfotitle", titleColumnDefault);
			
			String[][] columns = AppUtil.splitTable(config);

			if (columns != null) {
				columnWidths = new int[columns.length];
				for (int i = 0; i < columns.length; i++) {
					columnWidths[i] = AppUtil.toInt(columns[i][1]);
				}
			}
		}

		// onInit uses the page size and the toolbar set up here, so it runs before setTitle, which
		// may pull the title from parameters.
		onInit();

		setTitle();
	}
	
	/**
	 * Appends newItems to the end of oldItems and returns that same old list, or a fresh list
	 * holding newItems when oldItems is null. When newItems is null or empty it returns null,
	 * discarding the old rows too: new [c, d] with old [a, b] gives [a, b, c, d].
	 */
	private List<String> mergeLists(List<String> newItems,List<String> oldItems){
		
		List<String> mergeList;
		
		if(newItems != null && newItems.size() > 0) {
			if(oldItems == null) {
				mergeList = new ArrayList<String>();
			}
			else {
				mergeList = oldItems;
			}
			
			mergeList.addAll(newItems);
		}
		else {
			mergeList = null;
		}
		
		return mergeList;
	}
	
	private int getFlagImage(int row) {

		// The "on" image marks a row whose selectedFlags entry is exactly "1"; any other value,
		// including an empty one, gets the "off" image.
		return "1".equals(selectedFlags.get(row)) ? AppUtil.getDrawableId(getContext(), "tzt_imageselecton")
				: AppUtil.getDrawableId(getContext(), "tzt_imageselectoff");
	}
	
	/**
	 * Builds the parameters for the older list protocol, using pageSize for both MaxCount and
	 * Volume and sending no stock code. The hsString sent here is set by setData just before the
	 * call. An exception is logged and swallowed, so the caller sees no failure.
	 */
	private byte[] buildListRequest(LinkRequest action) {

		try {
			action.startRequest();
			action.addParam("StartPos", "" + pageInfo.startPos);
			action.addParam("MaxCount", "" + pageSize);
			action.addParam("Volume", "" + pageSize);
			action.addParam("StockCode", "");
			action.addParam("DeviceType", deviceType);
			action.addParam("HsString", pageInfo.hsString);

		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}
	
	/**
	 * Asks for a single row from position 1 with DeviceType fixed at "0", whatever deviceType
	 * holds.
	 */
	private byte[] buildSingleRequest(LinkRequest action) {

		try {
			action.startRequest();
			action.addParam("StartPos", "1");
			action.addParam("MaxCount", "1");
			action.addParam("Volume", "" + pageSize);
			action.addParam("StockCode", "");
			action.addParam("DeviceType", "0");
			action.addParam("HsString", pageInfo.hsString);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}
	
	private void hideEmptyHint() {
	}
	
	private void showEmptyData(LinkRequest action) {

		// Replaces the lists with one placeholder row ("no information content") and no codes.
		// Because itemCodes stays empty, dealListViewClick's size check stops the placeholder from
		// being opened.
		pageInfo.itemCodes = new ArrayList<String>();
		pageInfo.itemNames = new ArrayList<String>();
		pageInfo.itemFlags = new ArrayList<String>();
		summaries = new ArrayList<String>();
		pageInfo.itemNames.add("暂无资讯内容");

		try {
			dealAfterGetData(action);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Used when the reply is a list of entries. A MaxCount of zero or below shows the placeholder
	 * with a default message and returns false; otherwise the Grid text goes through
	 * parseResultText and recordCount becomes the number of codes now held, earlier pages
	 * included.
	 */
	private boolean parseListResponse(LinkRequest action) throws Exception {
		
		boolean resultCallDone = true;
		
		pageInfo.totalCount = action.responseData.getInt("MaxCount");

		if (pageInfo.totalCount <= 0) {
			if (AppUtil.isEmpty(action.errorMessage)) {
				action.errorMessage = "该资讯栏目下没有资讯信息!";
			}
			showEmptyData(action);
			resultCallDone = false;
		}
		else {
			gridContent = action.responseData.getString("Grid");
			parseResultText(gridContent, action);
			pageInfo.displayMode = 1;
			if (pageInfo.itemCodes != null) {
				pageInfo.recordCount = pageInfo.itemCodes.size();
			}
		}
		
		return resultCallDone;
	}
	
	/**
	 * Used when the reply is one block of text: the whole Grid becomes a single itemNames entry in
	 * displayMode 2, and the text before the first CRLF becomes the page title, so "Title\r\nbody"
	 * sets the title to "Title". A Grid starting with CRLF leaves the title unchanged.
	 */
	private boolean parseGridResponse(LinkRequest action) throws Exception {
		
		boolean resultCallDone;
		
		pageInfo.totalCount = action.responseData.getInt("MaxCount");
		
		String grid = action.responseData.getString("Grid");
		resultCallDone = true;
		pageInfo.displayMode = 2;
		pageInfo.itemNames = new ArrayList<String>();
		pageInfo.itemNames.add(grid);
		
		if (grid != null && !grid.equals("")) {
			
			int pos = grid.indexOf("\r\n");
			
			if (pos > 0 && pos < grid.length()) {
				pageInfo.title = grid.substring(0, pos);
			}
		}
		
		return resultCallDone;
	}
	
	private boolean parseDirectionResponse(LinkRequest action) throws Exception {
		
		// Direction 1 maps to displayMode 1, 2 maps to 3, and any other value maps to 2. Only mode
		// 1 parses rows; the other modes leave the lists and totals as they were.
		int direction = action.responseData.getInt("Direction");
		if (direction == 1) {
			pageInfo.displayMode = 1;
		} else if (direction == 2) {
			pageInfo.displayMode = 3;
		} else {
			pageInfo.displayMode = 2;
		}
		if (pageInfo.displayMode == 1) {
			pageInfo.totalCount = action.responseData.getInt("MaxCount");
			gridContent = action.responseData.getString("Grid");
			parseResultText(gridContent, action);
			if (pageInfo.itemCodes != null) {
				pageInfo.recordCount = pageInfo.itemCodes.size();
			}
			else {
				pageInfo.recordCount = 0;
			}
		}
		return true;
	}
	
	private boolean parseBatchedResponse(LinkRequest action) throws Exception {
		
		boolean resultCallDone;
		// The new protocol carries the display mode in bmenu and the number of records in ErrorNo,
		// which splitRecords needs in order to cut Grid into rows.
		pageInfo.displayMode = action.responseData.getInt("bmenu");
		pageInfo.totalCount = action.responseData.getInt("MaxCount");
		pageInfo.recordCount = action.responseData.getInt("ErrorNo");

		// Both counts must be positive; otherwise no rows change and only a dialog with the error
		// message is shown. The method returns true on either branch.
		if (pageInfo.totalCount > 0 && pageInfo.recordCount > 0) {
			gridContent = action.responseData.getString("Grid");
			pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
			// mergeSelectedRows either appends these rows to the earlier page or replaces it,
			// depending on field 4 of the first record.
			mergeSelectedRows();
			if (pageInfo.itemCodes != null) {
				pageInfo.recordCount = pageInfo.itemCodes.size();
			}
			else {
				pageInfo.recordCount = 0;
			}
			resultCallDone = true;
		}
		else {
			resultCallDone = true;
			startDialog(action.action, "", action.errorMessage, 3);
		}
		
		return resultCallDone;
	}
	
	/**
	 * Same steps as parseBatchedResponse, except that rows are merged through mergeGridData, which
	 * also fills the subscription and link columns used by pages 1150 and 1151.
	 */
	private boolean parseRecordResponse(LinkRequest action) throws Exception {
		
		boolean resultCallDone;
		pageInfo.displayMode = action.responseData.getInt("bmenu");
		pageInfo.totalCount = action.responseData.getInt("MaxCount");
		pageInfo.recordCount = action.responseData.getInt("ErrorNo");
		if (pageInfo.totalCount > 0 && pageInfo.recordCount > 0) {
			gridContent = action.responseData.getString("Grid");
			pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
			mergeGridData();
			if (pageInfo.itemCodes != null) {
				pageInfo.recordCount = pageInfo.itemCodes.size();
			}
			else {
				pageInfo.recordCount = 0;
			}
			resultCallDone = true;
		}
		else {
			resultCallDone = true;
			startDialog(action.action, "", action.errorMessage, 3);
		}
		
		return resultCallDone;
	}

	@Override
	public void DealDialogAction(int reqno, int buttonIndex, String param) {
		
		if (buttonIndex == 23) {
			switch (reqno) {
			// 收藏夹/收件箱清空
			case 1112:
				if (pageInfo.pageType == 1155) {
					// Clearing favorites saves an empty string; clearing the inbox calls
					// record.refreshDefault. Both reload the same page type so that the list is
					// rebuilt from the now empty local text.
					record.saveFavorites("");
					showErrorMessage("清空收藏夹成功", 0);
				} else if (pageInfo.pageType == 1154) {
					record.refreshDefault();
					showErrorMessage("清空收件箱成功", 0);
				}
				ChangePage(pageInfo.pageType, false);
				break;
				// 收藏夹删除
			case 1156:
				// The row text is rebuilt exactly as it was stored and cut out of gridContent: a
				// six-field row a..f becomes "a|b|c|d|e|f|||\r\n". The shortened text is saved,
				// and the records are split again with one fewer row.
				String recordS = buildRowText(pageInfo.selectedIndex);
				int pos = gridContent.indexOf(recordS);
				if (pos >= 0) {
					gridContent = gridContent.substring(0, pos) + gridContent.substring(pos + recordS.length(), gridContent.length());
					record.saveFavorites(gridContent);
					pageInfo.totalCount--;
					pageInfo.recordCount--;
					pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
				}
				// Every parallel list drops the same index so that later rows stay aligned with
				// their codes, ids and links. itemFlags is checked first because it can be shorter
				// than the other lists.
				pageInfo.itemNames.remove(pageInfo.selectedIndex);
				urls.remove(pageInfo.selectedIndex);
				urlTypes.remove(pageInfo.selectedIndex);
				if (pageInfo.itemFlags != null && pageInfo.itemFlags.size() > pageInfo.selectedIndex) {
					pageInfo.itemFlags.remove(pageInfo.selectedIndex);
				}
				typeCodes.remove(pageInfo.selectedIndex);
				pageInfo.itemCodes.remove(pageInfo.selectedIndex);
				kindCodes.remove(pageInfo.selectedIndex);
				idList.remove(pageInfo.selectedIndex);
				summaries.remove(pageInfo.selectedIndex);
				mList.remove(pageInfo.selectedIndex);
				mDragAdapter.setItems(mList);
				mDragAdapter.notifyDataSetChanged();
				
				break;
				// 收件箱删除
			case 1157:
				// Same removal as for favorites, but the shortened inbox text is written back
				// through record.sendText.
				String recordS1 = buildRowText(pageInfo.selectedIndex);
				int pos1 = gridContent.indexOf(recordS1);
				if (pos1 >= 0) {
					gridContent = gridContent.substring(0, pos1) + gridContent.substring(pos1 + recordS1.length(), gridContent.length());
					record.sendText(gridContent, true);
					pageInfo.totalCount--;
					pageInfo.recordCount--;
					pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
				}
				pageInfo.itemNames.remove(pageInfo.selectedIndex);
				urls.remove(pageInfo.selectedIndex);
				urlTypes.remove(pageInfo.selectedIndex);
				if (pageInfo.itemFlags != null && pageInfo.itemFlags.size() > pageInfo.selectedIndex) {
					pageInfo.itemFlags.remove(pageInfo.selectedIndex);
				}
				typeCodes.remove(pageInfo.selectedIndex);
				pageInfo.itemCodes.remove(pageInfo.selectedIndex);
				kindCodes.remove(pageInfo.selectedIndex);
				idList.remove(pageInfo.selectedIndex);
				summaries.remove(pageInfo.selectedIndex);
				mList.remove(pageInfo.selectedIndex);
				mDragAdapter.setItems(mList);
				mDragAdapter.notifyDataSetChanged();
				break;
			case 1158:
				mDragAdapter.setItems(mList);
				mDragAdapter.notifyDataSetChanged();
				break;
			case 41033:
				// The ids are kept in fields because the request is built later in
				// buildDeleteRequest, which reads them and then clears them.
				pendingMenuId = pageInfo.itemCodes.get(pageInfo.selectedIndex);
				pendingCustomId = pageInfo.customIds.get(pageInfo.selectedIndex);
				LinkRequest action = new LinkRequest(41033, 2, this);
				if (action != null) {
					action.silent = false;
					action.finishRequest();
				}
				break;
			default:
				super.DealDialogAction(reqno, buttonIndex, "");
				break;
			}
		} else if (buttonIndex == 4){
			switch (reqno) {
			case 1158:
				mDragAdapter.setItems(mList);
				mDragAdapter.notifyDataSetChanged();
				break;
			default:
				super.DealDialogAction(reqno, buttonIndex, "");
				break;
			}
		} 
	}

	// 返回时恢复点击前保存的页面信息
	@Override
	public synchronized void createBackReq(boolean animated) {

		// savedActionCode, not prevActionCode, is restored: it is the index this page was opened
		// with, captured by prepareMenuId. The history and custom ids are the ones stored by
		// dealListViewClick before it navigated away.
		AppConfig.actionCode = pageInfo.savedActionCode;
		record.historyA = pageInfo.prevHistory;
		record.historyCustomIds = pageInfo.prevCustomIds;
		if (pageInfo.pageType == 1154) {
			addBotomBtnBar(isInfoPage() ? textColor : AppUtil.backgroundColor, 0);
		}
		super.createBackReq(animated);
	}

	// 发送数据请求
	@Override
	public void createReq(boolean showError) {

		// A request is built only when record.checkNavigation returns false.
		if (!record.checkNavigation(pageInfo.pageType, showError, record.getViewGroup(m_pView))) {
			// For stock pages, the first call records the current stock code. If the global code
			// has changed since then, the list is cleared and RefreshTradeStockInfo calls
			// createReq again, which finds the codes equal and goes on to send.
			if (pageInfo.pageType == 1511 || pageInfo.pageType == 1021) {
				if (AppUtil.isEmpty(stockCode)) {
					stockCode = FormBase.stockCode;
				}
				if (!AppUtil.isEmpty(stockCode) && !stockCode.equals(FormBase.stockCode)) {
					stockCode = FormBase.stockCode;
					RefreshTradeStockInfo();
					return;
				}
			}
			LinkRequest action = null;
			// Marks that a request was started; SetReqErrorMsg checks this flag.
			m_bHaveSending = true;
			
			// Must run before the switch: it sets pageInfo.savedActionCode and hsString, which the
			// 1021/1216 and 1215/1217/1219 cases test.
			prepareMenuId();

			opType = "0";

			switch (pageInfo.pageType) {
			case 1012:
			case 1218:
			case 1530:
				if (AppConfig.config.newProtocol) {
					action = new LinkRequest(40130, 2, this);
				}
				else {
					action = new LinkRequest(80, 2, this);
				}
				break;
			case 1013:
			case 1210:
				// A non-empty PARAM_INFOSTRING replaces the menu string, and "-1" is used when
				// none is known.
				String infoString = AppUtil.getParam("PARAM_INFOSTRING", true);
				if (infoString.length() > 0) {
					pageInfo.hsString = infoString;
				}
				if (pageInfo.hsString == null || pageInfo.hsString.equals("")) {
					pageInfo.hsString = "-1";
				}
				action = new LinkRequest(80, 2, this);
				break;
			case 1021:
			case 1216:
				// At the top level (saved code -1) request 81 is used; a page opened from a row
				// uses 82.
				if (pageInfo.savedActionCode == -1) {
					action = new LinkRequest(81, 0, this);
				} else {
					action = new LinkRequest(82, 0, this);
				}
				break;
			case 1150:
			case 1151:
				// An empty pendingMenuId means a normal list load (41035); a pending subscription
				// change sends 41033 instead.
				if (AppUtil.isEmpty(pendingMenuId)) {
					action = new LinkRequest(41035, 2, this);
				}
				else {
					action = new LinkRequest(41033, 2, this);
				}
				break;
			// 收件箱、收藏夹使用本地数据
			case 1154:
			case 1155:
				pageInfo.displayMode = 0;
				// Inbox and favorites never go to the network. The record count is the number of
				// '\r' characters in the local text, so "r1\r\nr2\r\n" gives 2 rows.
				action = new LinkRequest(pageInfo.pageType, 2, this);
				pageInfo.recordCount = LinkRequest.countChar(gridContent, '\r');
				pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
				// A first record with one field or fewer is taken as no data, so the records are
				// dropped and gridContent is emptied before rendering, which then shows the "no
				// records" message.
				if (pageInfo.records != null && pageInfo.records.length >= 1 && pageInfo.records[0].length <= 1) {
					pageInfo.records = null;
					gridContent = "";
				}
				mergeGridData();
				try {
					dealAfterGetData(action);
				} catch (Exception e) {
				}
				if (AppUtil.isEmpty(gridContent)) {
					showErrorMessage("查无记录", 0);
				}
				// createReqWithoutLink runs instead of finishRequest, and the method returns so
				// that the shared send at the end is skipped.
				createReqWithoutLink();
				return;
			case 1214:
			case 1508:
			case 1529:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1554:
			case 1555:
			case 1556:
			case 1557:
			case 1558:
			case 1559:
			case 1560:
			case 1561:
			case 1562:
			case 1563:
			case 1944:
				opType = "1";
				if (AppConfig.config.newProtocol) {
					action = new LinkRequest(40130, 2, this);
				}
				else {
					action = new LinkRequest(80, 2, this);
				}
				break;
			case 1215:
			case 1219:
				// Without a menu string, no request can be formed, so the page finishes without a
				// network call and action stays null.
				if (AppUtil.isEmpty(pageInfo.hsString)) {
					createReqWithoutLink();
					action = null;
				} else {
					opType = "1";
					if (AppConfig.config.newProtocol) {
						action = new LinkRequest(40130, 2, this);
					}
					else { 
						action = new LinkRequest(80, 2, this);
					}
				}
				break;
			case 1217:
				if (AppUtil.isEmpty(pageInfo.hsString)) {
					createReqWithoutLink();
					action = null;
				} else {
					action = new LinkRequest(82, 0, this);
				}
				break;
			case 1511:
				// Two broker ids use request 80 on this page; all others use 82. prepareMenuId
				// sets a matching menu string for each of the two.
				if (AppConfig.config.brokerId == 1201
						|| AppConfig.config.brokerId == 2502) {
					action = new LinkRequest(80, 2, this);
				} else {
					action = new LinkRequest(82, 0, this);
				}
				break;
			case 1528:
				action = new LinkRequest(82, 0, this);
				break;
			default:
				action = null;
				break;
			}

			// 首次加载时先显示本地缓存的数据
			if (firstLoad && AppConfig.config.sceneMode && AppUtil.contains(columnWidths, pageInfo.pageType)
					&& AppUtil.isEmpty(gridContent)) {
				// The cached text was saved by getData for the first page only. totalCount is set
				// to twice the page size so that the scroll handler can still ask for more rows.
				// The network request below is still sent, and getData clears these cached rows
				// before parsing its reply.
				gridContent = record.getSectionValue(pageInfo.pageType);
				if (!AppUtil.isEmpty(gridContent) && (pageInfo.itemCodes == null || pageInfo.itemCodes.size() <= 0)) {
					pageInfo.recordCount = LinkRequest.countChar(gridContent, '\r');
					pageInfo.totalCount = pageSize * 2;
					pageInfo.displayMode = 0;
					try {
						pageInfo.records = LinkRequest.splitRecords(gridContent, pageInfo.recordCount);
						ArrayList<String> tContents = pageInfo.itemCodes;
						ArrayList<String> TNames = pageInfo.itemNames;
						ArrayList<String> tSummaries = summaries;
						ArrayList<String> tBottomFlags = pageInfo.itemFlags;
						pageInfo.itemCodes = new ArrayList<String>();
						pageInfo.itemNames = new ArrayList<String>();
						summaries = new ArrayList<String>();
						pageInfo.itemFlags = new ArrayList<String>();
						// Cached records use field 0 as the code and field 1 as the name, and
						// field 6 as the summary only when a record has at least seven fields.
						for (int n = 0; n < pageInfo.records.length; n++) {
							pageInfo.itemCodes.add(pageInfo.records[n][0]);
							pageInfo.itemNames.add(pageInfo.records[n][1]);
							if (pageInfo.records[n].length >= 7) {
								summaries.add(pageInfo.records[n][6]);
							}
						}
						pageInfo.itemCodes =  (ArrayList<String>)mergeLists(pageInfo.itemCodes, tContents);
						pageInfo.itemNames =  (ArrayList<String>)mergeLists(pageInfo.itemNames, TNames);
						if (summaries.size() > 0) {
							summaries =  (ArrayList<String>)mergeLists(summaries, tSummaries);
						}
						pageInfo.itemFlags =  (ArrayList<String>)mergeLists(pageInfo.itemFlags, tBottomFlags);
						dealAfterGetData(action);
					} catch (Exception e) {
					}
				}
			}

			if (action != null) {
				// The request's silent flag takes the caller's showError argument, and
				// finishRequest is called only when a case above created a request.
				action.silent = showError;
				action.finishRequest();
			}
		}
	}

	// 请求出错时的处理
	@Override
	public void SetReqErrorMsg(String errorMessage, int errorNo, LinkRequest action) {
		// The sendData call runs only when createReq has started a request. A negative error
		// number shows the empty-list placeholder instead of the base class error handling.
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}

		if (action.errorNo < 0) {

			showEmptyData(action);
		} else {
			super.SetReqErrorMsg(errorMessage, errorNo, action);
		}
	}
	
	public void onPageChange(int id) {
	}
	
	// 将后台返回的字符串分割成数组
	public void parseResultText(String content, LinkRequest action) {

		if (content != null) {
			
			// The '\r' count is taken before any CRLF is appended, so it counts only the
			// terminated records in the reply.
			int recordNumber = LinkRequest.countChar(content, '\r');
			
			if (content.indexOf("\r\n") < 0) {
				content += "\r\n";
			}
			
			String[] recordList = content.split("\r\n");

			int len = recordList.length;
			
			// When splitting finds more pieces than terminators, the last record has no CRLF. One
			// is appended so that indexOf can find its end: "a\nb\nc\r\nd\ne\nf" counts 1
			// terminator and splits into 2 pieces, so 2 rows are read.
			if (len > recordNumber) {
				content += "\r\n";
			}
			else {
				len = recordNumber;
			}
			
			ArrayList<String> tContents = pageInfo.itemCodes;
			ArrayList<String> TNames = pageInfo.itemNames;
			ArrayList<String> tFlags = pageInfo.itemFlags;
			ArrayList<String> tSummaries = summaries;
			pageInfo.itemCodes = new ArrayList<String>();
			pageInfo.itemNames = new ArrayList<String>();
			pageInfo.itemFlags = new ArrayList<String>();
			summaries = new ArrayList<String>();

			String[][] result = new String[len][];

			int start = 0;
			int pStart = 0;
			for (int i = 0; i < len; i++) {

				pStart = content.indexOf("\r\n", start);
				String line = content.substring(start, pStart);

				result[i] = LinkRequest.splitFields(line, '\n');
				// A title shaped "[Tag] Headline" is split at the first "] " after position 0: the
				// summary keeps "[Tag]" and the title becomes "Headline". Titles without that
				// pattern give an empty summary.
				int pos = result[i][1].indexOf("] ");
				String summary = "";
				if (pos > 0) {
					summary = result[i][1].substring(0, pos + 1);
				}
				summaries.add(summary);
				if (pos > 0) {
					result[i][1] = result[i][1].substring(pos + 2, result[i][1].length());
				}
				
				// For this broker at the top level, only the first and third records become rows,
				// numbered startPos and startPos+1.
				if (pageInfo.savedActionCode == -1 && AppConfig.config.brokerId == 2700) {
					// 只取第1行和第3行
					if (i == 0 || i == 2) {
						if (AppConfig.config.listStyle.getMode() == 0) {
							pageInfo.itemNames.add("■" + result[i][1]);
						} else {
							int index = i == 0 ?  0 : 1;
							pageInfo.itemNames.add((index + pageInfo.startPos) + "." + result[i][1]);
						}
						pageInfo.itemCodes.add(result[i][0]);
						pageInfo.itemFlags.add(result[i][2]);
					}
					
				} else {
					if (AppConfig.config.listStyle.getMode() == 0) {
						pageInfo.itemNames.add("■" + result[i][1]);
					} else {
						// In numbered mode a row shows its absolute position: with startPos 11,
						// the first row of the page reads "11.Headline".
						pageInfo.itemNames.add((pageInfo.startPos + i) + "." + result[i][1]);
					}
					pageInfo.itemCodes.add(result[i][0]);
					pageInfo.itemFlags.add(result[i][2]);
				}
				start = pStart + 2;
			}
			
			// Page 1021 keeps only the newest reply, while every other page type puts the earlier
			// rows first and the new rows after them.
			if (pageInfo.pageType != 1021) {
				pageInfo.itemCodes = (ArrayList<String>)mergeLists(pageInfo.itemCodes, tContents);
				pageInfo.itemNames = (ArrayList<String>)mergeLists(pageInfo.itemNames, TNames);
				pageInfo.itemFlags = (ArrayList<String>)mergeLists(pageInfo.itemFlags, tFlags);
				summaries = (ArrayList<String>)mergeLists(summaries, tSummaries);
			}
		}
	}
	
	public boolean isInfoPage() {
		
		boolean infoPage = pageInfo.pageType == 1150 || pageInfo.pageType == 1151
				|| pageInfo.pageType == 1154 || pageInfo.pageType == 1155;
		
		return infoPage;
	}
	
	/**
	 * Used by the new protocol: the menu id travels as menu_id, paging uses lower-case maxcount,
	 * and custom_id and op_type come from the fields set by the constructor and createReq.
	 */
	public byte[] buildMenuRequest(LinkRequest action) throws Exception {

		try {
			action.startRequest();

			action.addParam("StartPos", "" + pageInfo.startPos);
			action.addParam("maxcount", "" + pageSize);
			action.addParam("menu_id", pageInfo.hsString);
			action.addParam("custom_id", customId);
			action.addParam("op_type", opType);
			action.addParam("iphonekey", record.getLocalKey());
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * Rebuilds the stored text of one record by ending each field with '|'. A six-field record
	 * gets two more '|' and every record ends with CRLF, matching the layout that DealDialogAction
	 * searches for in gridContent.
	 */
	public String buildRowText(int row) {
		
		int len = pageInfo.records[row].length;
    	String line = "";
		for(int i = 0; i < len; i++) {
    		line += pageInfo.records[row][i] + "|";
    	}

		if (len == 6) {
			line += "||";
		}
    	
    	line += "\r\n";
    	
    	return line;
	}
	
	public void reloadList() {
		
		// Empties the row lists and calls doDealAfterGetData with a request id chosen by page type
		// (81 for 1021, 82 for 1511, 0 otherwise). With itemNames empty, that method skips its
		// body, so the next reply fills the list from scratch.
		pageInfo.itemCodes = new ArrayList<String>();
		pageInfo.itemNames = new ArrayList<String>();
		summaries = new ArrayList<String>();
		pageInfo.itemFlags = new ArrayList<String>();
		
		int id = 0;
		
		switch(pageInfo.pageType) {
		case 1021:
			id = 81;
			break;
		case 1511:
			id = 82;
			break;
		}
			
		LinkRequest action = new LinkRequest(id, 0, this);
			
		doDealAfterGetData(action);
	}
	
	public byte[] buildSocRequest(LinkRequest action) throws Exception {

		try {
			action.startRequest();

			action.addParam("socid", socId);
			action.addParam("type", type);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * Opens the selected row outside scene mode; it does nothing when there are no codes. Pages
	 * 1021 and 1210 send the user to login first when AppConfig.isSpecialLogin() is false, and
	 * otherwise fall through to the common popup 1513 like the default case.
	 */
	public void onItemOpen() {
		
		if (pageInfo.itemCodes != null && pageInfo.itemCodes.size() > 0) {
			switch (pageInfo.pageType) {
			case 1021:
			case 1210:
				if (!AppConfig.isSpecialLogin()) {
					record.navigateToLoginPage((PageView) this);
					return;
				}
				break;
			case 1214:
			case 1216:
				AppUtil.setParam("PARAM_INFO_HSSTRING", pageInfo.itemCodes.get(pageInfo.selectedIndex));
				onPageChange(pageInfo.pageType);
				return;
			case 1215:
				String infoString = pageInfo.itemCodes.get(pageInfo.selectedIndex);
				// A code containing "title" names a submenu, which opens page 1513 with the code
				// as its menu string; any other code is stored in PARAM_INFO_HSSTRING for
				// onPageChange.
				if (infoString.indexOf("title") >= 0) {
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
					AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
					pageInfo.hsString = infoString;
					onPageChange(1513);
				} else {
					AppUtil.setParam("PARAM_INFO_HSSTRING", infoString);
					onPageChange(pageInfo.pageType);

				}
				return;
			case 1508:
				infoString = pageInfo.itemCodes.get(pageInfo.selectedIndex);
				if (infoString.indexOf("title") >= 0) {
					AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
					AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
					pageInfo.hsString = infoString;
					onPageChange(1513);
				}
				return;
			default:
				break;
			}
			AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
			AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
			record.showPopup(1513, null, null,
					record.getViewGroup(m_pView));
		}
	}
	
	/**
	 * The ids are cleared as soon as they are sent, so the next createReq for 1150/1151 goes back
	 * to the 41035 list request.
	 */
	public byte[] buildDeleteRequest(LinkRequest action) throws Exception {
		
		try {
			action.startRequest();
			action.addParam("menu_id", pendingMenuId);
			action.addParam("custom_id", pendingCustomId);
			pendingMenuId = "";
			pendingCustomId = "";

		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}
	
	public String getMenuId() {
		String menuId = pageInfo.hsString;
		return menuId;
	}

	/**
	 * Page 1217 always asks for 25 rows. With bProtocol2013 the local key is its own parameter;
	 * otherwise it is appended to HsString after a CRLF as "iphonekey=...".
	 */
	public byte[] buildPageRequest(LinkRequest action) throws Exception {

		try {
			action.startRequest();
			action.addParam("StartPos", "" + pageInfo.startPos);
			action.addParam("MaxCount", "25");
			action.addParam("Volume", "" + pageSize);
			action.addParam("StockCode", FormBase.stockCode);
			action.addParam("DeviceType", deviceType);
			if (AppConfig.bProtocol2013) {
				action.addParam("HsString", pageInfo.hsString);
				action.addParam("iphonekey", record.getLocalKey());
			} else {
				action.addParam("HsString", pageInfo.hsString + "\r\n" + "iphonekey=" + record.getLocalKey());
			}
			action.addParam("title", "0");
		
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	@Override
	public synchronized void dealListViewClick(ListItem arg) {
		
		// The tapped item's index is first parsed as the selection and then replaced by the list
		// position of the row carrying that index; rows built in doDealAfterGetData carry their
		// own position, so both normally agree.
		record.closePopupWindow();
		
		pageInfo.selectedIndex = AppUtil.toInt("" + arg.index);
		
		for(int i = 0; i < mList.size(); i++) {
			if(mList.get(i).index == arg.index) {
				pageInfo.selectedIndex = i;
			}
		}
		
		if (pageInfo.selectedIndex >= 0) {
			// When no codes are loaded yet, they are rebuilt from pageInfo.records before the
			// bounds check below.
			if (pageInfo.itemCodes == null) {
				mergeSelectedRows();
			}
			if (pageInfo.itemCodes != null && pageInfo.itemCodes.size() > pageInfo.selectedIndex) {
				if (pageInfo.pageType == 1150) {
					// A tap on the subscription icon asks for confirmation instead of opening the
					// row. The word "unsubscribe" is chosen when the row shows the "on" image.
					// clickTag is cleared so that the next plain tap on that row opens it.
					if ("41033".equals(arg.clickTag)) {
						arg.clickTag = "";
						String message;
						
						message = "确认要" + (AppUtil.getDrawableId(getContext(), "tzt_imageselecton") == arg.iconResId ? "退订" : "订阅") + "“" + arg.subText
									+ "”的消息推送服务么？";
						startDialog(41033, "", message, 0);
						return;
					}
				} else if (pageInfo.pageType == 1155) {
					if ("1156".equals(arg.clickTag)) {
						arg.clickTag = "";
						startDialog(1156, "", "确认要删除对“" + arg.mainText + "”的收藏么？", 0);
						return;
					}
				} else if (pageInfo.pageType == 1154) {
					if ("1157".equals(arg.clickTag)) {
						arg.clickTag = "";
						startDialog(1157, "", "确认要删除“" + arg.mainText + "”么？", 0);
						return;
					}
				}

				try {
					// The tapped row's name becomes record.currentCode, which dialog 932 and, in
					// scene mode, the title parameter use. An index error here is ignored.
					record.currentCode = pageInfo.itemNames.get(pageInfo.selectedIndex);
					if (AppConfig.config.sceneMode) {
						AppUtil.setParam("PARAM_TITLE", record.currentCode);
					}
				} catch (Exception e) {

				}

				// 保存点击前页面信息
				pageInfo.prevHistory = record.historyA;
				// prevActionCode and prevHistory keep this page's state before the tap changes
				// AppConfig.actionCode and record.historyA.
				pageInfo.prevActionCode = AppConfig.actionCode;
				// 保存点击后页面信息
				record.historyA = pageInfo.itemCodes;
				
				if (pageInfo.pageType == 1150) {
					pageInfo.prevCustomIds = pageInfo.customIds;
					
					// On 1150 a row whose moreFlags entry is "0" opens its content: a code equal
					// to "yj", ignoring case, goes to page 1527 and any other code to 1151. Other
					// rows reopen 1150 one level deeper.
					boolean selected = "0".equals(moreFlags.get(pageInfo.selectedIndex));
					AppConfig.actionCode = pageInfo.selectedIndex;
					String offer = pageInfo.itemCodes.get(pageInfo.selectedIndex);
					if (selected) {
						if (offer.toLowerCase().equals("yj")) {
							AppUtil.setParam("PARAM_INFOSTRING", pageInfo.customIds.get(pageInfo.selectedIndex));
							ChangeInfoPage(1527, "", true);
						} else {
							AppUtil.setParam("PARAM_ACCOUNT_COMPANY", pageInfo.customIds.get(pageInfo.selectedIndex));
							ChangeInfoPage(1151, offer, true);
						}
					} else {
						AppUtil.setParam("PARAM_ACCOUNT_COMPANY", pageInfo.customIds.get(pageInfo.selectedIndex));
						ChangeInfoPage(pageInfo.pageType, offer, true);
					}
				} else if (pageInfo.pageType != 1151
						&& pageInfo.pageType != 1154
						&& pageInfo.pageType != 1155) {

					String selectedValue = pageInfo.itemCodes.get(pageInfo.selectedIndex);

					if (pageInfo.pageType == 1013) {
						AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", gridContent);
						AppUtil.setParam("PARAM_INFOSTRING", pageInfo.itemCodes.get(pageInfo.selectedIndex));
						AppConfig.actionCode = pageInfo.selectedIndex;
						ChangePage(1210, true);
					} else if (pageInfo.pageType == 1210) {
						
						AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", gridContent);
						AppUtil.setParam("PARAM_INFOSTRING", pageInfo.itemCodes.get(pageInfo.selectedIndex));
						AppConfig.actionCode = pageInfo.selectedIndex;
						
						int res;
						res = 0;
						// An itemFlags value of "0" opens page 1211. Otherwise the code is
						// searched for two markers to pick 1212 or 1213, and res stays 0 when
						// neither is found.
						if (pageInfo.itemFlags.get(pageInfo.selectedIndex).equals("0")) {
							AppUtil.setParam("PARAM_MENU_PAGETYPE", "1211");
							AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
							ChangeInfoPage(1211, pageInfo.hsString, true);
						} else {
							selectedValue = pageInfo.itemCodes.get(pageInfo.selectedIndex);
							if (selectedValue != null) {
								if (selectedValue.indexOf("sj_dealeasyown") >= 0) {
									res = 1212;
								} else if (selectedValue.indexOf("sj_dealcard") >= 0) {
									res = 1213;
								}
							}
						}

						ChangePage(res, true);
					} else {
						if (AppConfig.config.sceneMode) {
							// In scene mode, page types outside this list whose code does not
							// contain "title" reopen the same page type one level deeper. The
							// listed types, and codes that contain "title", open page 1513 using
							// the code just stored in record.historyA.
							if (pageInfo.pageType != 1537 && pageInfo.pageType != 1542
									&& pageInfo.pageType != 1529 && pageInfo.pageType != 1550
									&& pageInfo.pageType != 1511 && pageInfo.pageType != 1528
									&& pageInfo.pageType != 1021 && pageInfo.pageType != 1551
									&& pageInfo.pageType != 1553 && pageInfo.pageType != 1552
									&& pageInfo.pageType != 1555 && pageInfo.pageType != 1554
									&& pageInfo.pageType != 1556 && pageInfo.pageType != 1557
									&& pageInfo.pageType != 1558 && pageInfo.pageType != 1559
									&& pageInfo.pageType != 1560 && pageInfo.pageType != 1562
									&& pageInfo.pageType != 1563 && pageInfo.pageType != 1561
									&& selectedValue != null && selectedValue.indexOf("title") < 0) {
								AppConfig.actionCode = pageInfo.selectedIndex;
								ChangeInfoPage(pageInfo.pageType, pageInfo.hsString, true);
							} else {
								AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
								AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
								pageInfo.hsString = record.historyA.get(pageInfo.selectedIndex);
								ChangeInfoPage(1513, pageInfo.hsString, true);
							}
						} else {
							onItemOpen();
						}
					}
				} else {
					
					// Rows on 1151, 1154 and 1155 pass their full stored text on as the detail
					// content, and the type code picks how the item is shown.
					AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", buildRowText(pageInfo.selectedIndex));
					int menuKind = AppUtil.toInt(typeCodes.get(pageInfo.selectedIndex));

					try {
						socId = urls.get(pageInfo.selectedIndex);
						type = urlTypes.get(pageInfo.selectedIndex).toUpperCase();
					} catch (Exception e) {

					}
					// A row with both a link id and a link type fetches details with request
					// 41048, whose parameters come from buildSocRequest; otherwise the type code
					// chooses among the pages below.
					if (!AppUtil.isEmpty(socId) && !AppUtil.isEmpty(type)) {
						LinkRequest action = new LinkRequest(41048, 2, this);
						if (action != null) {
							action.silent = false;
							action.finishRequest();
						}
					} else {
						if (menuKind == 4) {
							// Type 4 opens a web page whose address is a configured base URL with
							// the row's code as menu_id and its type code as type_id.
							AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue("tzttouzikuaidicontenturl", 1) + "?havenotitle=1&menu_id=" + record.historyA.get(pageInfo.selectedIndex) + "&type_id=" + typeCodes.get(pageInfo.selectedIndex));
							if (AppConfig.config.sceneMode) {
								AppUtil.setParam("PARAM_TITLE", pageInfo.title);
								ChangeInfoPage(1634, pageInfo.hsString, true);
							} else {
								record.showPopup(1634, null, null, record.getViewGroup(m_pView));
							}
						} else {
							if (menuKind == 3) {
								startDialog(932, record.currentCode, pageInfo.itemCodes.get(pageInfo.selectedIndex), kindCodes.get(pageInfo.selectedIndex), 3);
							} else if (menuKind == 2) {
								AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
								AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
								if (AppConfig.config.sceneMode) {
									AppUtil.setParam("PARAM_TITLE", pageInfo.title);
									ChangeInfoPage(1153, pageInfo.hsString, true);
								} else {
									record.showPopup(1153, null, null, record.getViewGroup(m_pView));
								}
							} else if (menuKind == 1) {
								AppUtil.setParam("PARAM_INFOSTRING", pageInfo.itemCodes.get(pageInfo.selectedIndex));
								if (AppConfig.config.sceneMode) {
									AppUtil.setParam("PARAM_TITLE", pageInfo.title);
									ChangeInfoPage(1152, pageInfo.hsString, true);
								} else {
									record.showPopup(1152, null, null, record.getViewGroup(m_pView));
								}
							}
						}

						// 标记为已读
						try {
							// The row's id is saved through record and the row is repainted in a
							// fixed color that marks it as read. Any index error is ignored, so a
							// row missing from a list opens without being marked.
							record.saveSelfStockCode(idList.get(pageInfo.selectedIndex));
							if (mList != null) {
								ListItem list = mList.get(pageInfo.selectedIndex);
								list.textColor = -9013642;
								mList.set(pageInfo.selectedIndex, list);
								mDragAdapter.setItems(mList);
								mDragAdapter.notifyDataSetChanged();
								RefreshLayout();
							}

						} catch (Exception e) {
						}
					}
				}
			}
		}
	}
	
	// 滚动到底部时请求下一页
	@Override
	public void dealListViewScrollStateChanged(AbsListView view, int scrollState) {

		// Acts only when rows are loaded. Leaving the top returns at once; reaching the last of
		// listCount rows either reports the last page or asks for the next one.
		if (pageInfo.recordCount > 0) {
			if (view.getFirstVisiblePosition() == 0 && firstVisibleItem == 0) {
				return;
			}
			
			if (view.getLastVisiblePosition() == (listCount - 1) && firstVisibleItem + visibleItemCount >= totalItemCount) {
				if (pageInfo.totalCount <= listCount) {
					showErrorMessage("最后一页", 0);
				} else {
					
					// With pageSize 10, total 25 and startPos 1, the next requests start at 11 and
					// then 21. After the third reply listCount is 25, which is not below the
					// total, so "last page" is shown. If startPos ever passes the total, it wraps
					// back to 1.
					int page = pageSize;
					
					// The first visible row is kept as the selection so that doDealAfterGetData
					// scrolls back to it after rebuilding the list.
					pageInfo.selectedIndex = view.getFirstVisiblePosition();
					pageInfo.startPos = pageInfo.startPos + page;
					
					if (pageInfo.startPos - 1 >= pageInfo.totalCount) {
						pageInfo.startPos = 1;
					}
					createReq(false);
				}
			}
		}
	}

	// 将后台返回的数据填入列表
	@Override
	public void doDealAfterGetData(LinkRequest action) {
		
		int request = action.action;
		
		// Rebuilds mList only when there is at least one row name. Requests outside 41035, 1150,
		// 1151, 1154 and 1155 use the simple text layouts; inside that set, displayMode 1 uses the
		// subscription layout and any other mode the inbox-style layout with icons.
		if (pageInfo.itemNames != null && pageInfo.itemNames.size() > 0) {
			mList = new ArrayList<ListItem>();
			if (request != 41035 && request != 1150 && request != 1151 
					&& request != 1154
					&& request != 1155) {
				if (request == 41035) {
					createReq(false);
					return;
				}
				// A 41033 reply resets the adapter with the new, still empty list and returns
				// before listCount or the selection is touched.
				if (request == 41033) {
					mDragAdapter.setItems(mList);
					mDragAdapter.notifyDataSetChanged();
					return;
				}
				if (request == 41048) {
					PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
					group.dispatchPadAction(group, group.currentView, 1636, "", false);
					return;
				}
				// The new protocol in displayMode 0 gets boxed rows with a summary line, spanning
				// the full body width.
				if (request == 40130 && pageInfo.displayMode == 0) {
					int h = record.scaleDp(40);
					int width = GetBodyWidth() - h;
					
					for (int i = 0; pageInfo.itemNames != null
							&& i < pageInfo.itemNames.size(); i++) {
						ListItem m = new ListItem();
						m.mainText = "■" + pageInfo.itemNames.get(i);
						m.mainWidth = width + h;
						m.mainFontSize = record.textSize;
						m.subText = summaries != null && summaries.size() > i ? summaries.get(i) : "";
						m.subFontSize = record.hqOffset;
						m.backgroundColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.normalColor
								: AppUtil.backgroundColor);
						m.textColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.backgroundColor
								: AppUtil.normalColor);
						m.index = i;
						m.code = "" + pageInfo.pageType; // the key DragListView needs to pass a tap on
						m.marked = true;
						mList.add(m);
					}
					
					hideEmptyHint();
				} else {
					int width = GetBodyWidth();
					
					for (int i = 0; pageInfo.itemNames != null && i < pageInfo.itemNames.size(); i++) {
						ListItem m = new ListItem(); // the row the adapter draws: firstText, secondText, firstColor ...
						m.firstText = pageInfo.itemNames.get(i);
						// 显示副标题
						if (summaries != null && summaries.size() > i) {
							m.secondText = summaries.get(i);
						}
						if (request == 40130) {
							m.firstText = "■" + pageInfo.itemNames.get(i);
						}
						
						m.firstWidth = width + 20;
						
						// 行距参数
						if (!AppConfig.config.sceneMode && pageInfo.pageType != 1214 && pageInfo.pageType != 1216
								&& pageInfo.pageType != 1508) {
							m.textSize = record.textSize;
							m.height = FormBase.getFontHeight() * 3;
						} else {
							m.textSize = record.textSize;
							m.height = -1;
						}
						
						m.backgroundColor = (AppUtil.backgroundColor);
						m.firstColor = (AppUtil.normalColor);

						m.index = i;
						m.code = "" + pageInfo.pageType; // the key DragListView needs to pass a tap on
						mList.add(m);
					}
					
					hideEmptyHint();
				}
			} else if (pageInfo.displayMode == 1) {
				int width = record.scaleDp(45);
				int width1 = record.scaleDp(42);
				// The middle column takes what remains of the body after the 45 dp and 42 dp
				// columns, 32 dp more and the border padding on both sides.
				int width2 = GetBodyWidth() - width - width1 - record.scaleDp(32) - m_nBorderPadding * 2;

				for (int i = 0; pageInfo.itemNames != null && i < pageInfo.itemNames.size(); i++) {

					ListItem m = new ListItem();
					boolean selected = "0".equals(moreFlags.get(i));
					m.mainText = titles.get(i);
					m.mainWidth = width;
					m.subText = pageInfo.itemNames.get(i);
					m.mainFontSize = record.textSize;
					m.extraText = subtitles.get(i);
					m.extraWidth = width2;
					m.subFontSize = record.hqOffset;
					String offer = "";
					if (pageInfo.itemCodes.size() > i) {
						offer = pageInfo.itemCodes.get(i);
					}
					// A "yj" code gets no icon. Any other row whose moreFlags entry is "0" shows
					// its subscribe state from getFlagImage, and the remaining rows show a "more"
					// image.
					if (!offer.toLowerCase().equals("yj")) {
						m.iconResId = selected ? getFlagImage(i) : AppUtil.getDrawableId(getContext(), "tzt_infomenulist_more");
					}
					m.imageWidth = width1;
					m.backgroundColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.normalColor
							: AppUtil.backgroundColor);
					m.textColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.backgroundColor
							: AppUtil.normalColor);

					m.index = i;
					m.code = "" + pageInfo.pageType; // the key DragListView needs to pass a tap on
					mList.add(m);
				}
			} else {
				String t = record.getNetworkStatus();
				String [][]infoFlags = LinkRequest.splitRecords(t, LinkRequest.countChar(t, '\r'));
				
				int h = record.scaleDp(40);
				int width = GetBodyWidth();
				int width1 = width - h;

				for (int i = 0; pageInfo.itemNames != null && i < pageInfo.itemNames.size(); i++) {
					ListItem m = new ListItem();
					m.mainText = "■" + pageInfo.itemNames.get(i);
					m.mainWidth = width1;
					m.mainFontSize = record.textSize;
					m.subText = summaries.get(i);
					m.subFontSize = record.hqOffset;
					if (infoFlags != null) {
						for (int j = 0; j < infoFlags.length; j++) {
							if (infoFlags[j][0].equals("" + idList.get(i))) {
								m.textColor = -9013642;
								break;
							}
						}
					}

					// 删除按钮
					if (request == 1154 || request == 1155) {
						m.iconResId = AppUtil.getDrawableId(getContext(),"tzt_delbox_up");
					} else {
						int size = AppUtil.toInt(kindCodes.get(i));
						if (size == 1) {
							m.iconResId = AppUtil.getDrawableId(getContext(),
									"tzt_infolistwithvedio");
						} else if (size == 2) {
							m.iconResId = AppUtil.getDrawableId(getContext(),
									"tzt_infolistwithpdf");
						} else if (size == 3) {
							m.iconResId = AppUtil.getDrawableId(getContext(),
									"tzt_infolistwithaudio");
						} else if (size == 4) {
							m.iconResId = AppUtil.getDrawableId(getContext(),
									"tzt_infolistwithword");
						} else {
							m.mainWidth = width1 + h;
						}
					}

					m.backgroundColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.normalColor
							: AppUtil.backgroundColor);
					m.textColor = (AppConfig.config.isInverted(pageInfo.pageType) ? AppUtil.backgroundColor
							: AppUtil.normalColor);
					m.index = i;
					m.code = "" + pageInfo.pageType; // the key DragListView needs to pass a tap on
					mList.add(m);
				}
				
				hideEmptyHint();
			}

			if (mList != null) {
				// listCount includes earlier pages that were merged in, and it is what the scroll
				// handler compares against pageInfo.totalCount.
				listCount = mList.size();
			}
			
			notifyListViewDataSetChanged();
			
			m_ListView.setSelection(pageInfo.selectedIndex);

			// 首次加载后直接打开第1行
			if (firstLoad) {
				// Cleared first, so the automatic open below happens once per load; ResizePage
				// sets it again for 1214, 1216 and 1508. The inbox simulates a tap on row 0
				// through dealListViewClick.
				firstLoad = false;
				if (request == 1154) {
					ListItem item = new ListItem();
					item.index = 0;
					dealListViewClick(item);
				} else if (pageInfo.pageType != 1214 && pageInfo.pageType != 1216) {
					if (pageInfo.pageType == 1508) {
						// Page 1508 opens the first code's menu page and stores the codes in
						// record.historyA, as a tap would.
						if (pageInfo.itemCodes != null && pageInfo.itemCodes.size() > 0) {
							String infoString = pageInfo.itemCodes.get(0);
							AppUtil.setParam("PARAM_MENU_PAGETYPE", "" + pageInfo.pageType);
							AppUtil.setParam("PARAM_INFO_SELEETED", "" + pageInfo.selectedIndex);
							AppUtil.setParam("PARAM_INFO_HSSTRING", infoString);
							record.historyA = pageInfo.itemCodes;
							onPageChange(1513);
						}
					} else if (pageInfo.pageType == 1215 && autoSelectFirst
							&& pageInfo.itemCodes != null && pageInfo.itemCodes.size() > 0) {
						AppUtil.setParam("PARAM_INFO_HSSTRING", pageInfo.itemCodes.get(0));
						onPageChange(pageInfo.pageType);
					}
				} else if (pageInfo.itemCodes != null && pageInfo.itemCodes.size() > 0) {
					AppUtil.setParam("PARAM_INFO_HSSTRING", pageInfo.itemCodes.get(0));
					onPageChange(pageInfo.pageType);
				}
			}
		}
	}
	
	/**
	 * Splits pageInfo.records into the per-row lists and places the new rows after any rows
	 * already held. displayMode 1 reads seven fields per record; the other layout reads five, and
	 * fields 5 to 7 become "" when a record is shorter.
	 */
	public void mergeGridData() {
		
		if (pageInfo.records != null) {
			ArrayList<String> tContents = pageInfo.itemCodes;
			ArrayList<String> TNames = pageInfo.itemNames;
			ArrayList<String> tFlags = pageInfo.itemFlags;
			pageInfo.itemCodes = new ArrayList<String>();
			pageInfo.itemNames = new ArrayList<String>();
			pageInfo.itemFlags = new ArrayList<String>();
			
			if (pageInfo.displayMode == 1) {
			
				ArrayList<String> tTitles = titles;
				ArrayList<String> tSubtitles = subtitles;
				ArrayList<String> tSelectedFlags = selectedFlags;
				ArrayList<String> tMoreFlags = moreFlags;
				ArrayList<String> tIds = pageInfo.customIds;
				titles = new ArrayList<String>();
				subtitles = new ArrayList<String>();
				selectedFlags = new ArrayList<String>();
				moreFlags = new ArrayList<String>();
				pageInfo.customIds = new ArrayList<String>();
				for (int i = 0; i < pageInfo.records.length; i++) {
					titles.add(pageInfo.records[i][0]);
					pageInfo.itemCodes.add(pageInfo.records[i][1]);
					pageInfo.itemNames.add(pageInfo.records[i][2]);
					subtitles.add(pageInfo.records[i][3]);
					pageInfo.customIds.add(pageInfo.records[i][4]);
					selectedFlags.add(pageInfo.records[i][5]);
					moreFlags.add(pageInfo.records[i][6]);
				}
				titles =  (ArrayList<String>)mergeLists(titles, tTitles);
				subtitles =  (ArrayList<String>)mergeLists(subtitles, tSubtitles);
				selectedFlags =  (ArrayList<String>)mergeLists(selectedFlags, tSelectedFlags);
				moreFlags =  (ArrayList<String>)mergeLists(moreFlags, tMoreFlags);
				pageInfo.customIds =  (ArrayList<String>)mergeLists(pageInfo.customIds, tIds);
			} else {
				ArrayList<String> tTypes = typeCodes;
				ArrayList<String> tKinds = kindCodes;
				ArrayList<String> tSummaries = summaries;
				ArrayList<String> tUrls = urls;
				ArrayList<String> tUrlTypes = urlTypes;
				typeCodes = new ArrayList<String>();
				kindCodes = new ArrayList<String>();
				summaries = new ArrayList<String>();
				urls = new ArrayList<String>();
				urlTypes = new ArrayList<String>();
				if (pageInfo.records != null) {
					for (int i = 0; i < pageInfo.records.length; i++) {
						pageInfo.itemNames.add(pageInfo.records[i][0]);
						typeCodes.add(pageInfo.records[i][1]);
						pageInfo.itemCodes.add(pageInfo.records[i][2]);
						kindCodes.add(pageInfo.records[i][3]);
						// idList is added to directly and never rebuilt here, so its ids keep
						// building up across loads. ResizePage clears it with the other lists.
						idList.add(pageInfo.records[i][4]);
						summaries.add(pageInfo.records[i].length > 5 ? pageInfo.records[i][5]
								: "");
						urls.add(pageInfo.records[i].length > 6 ? pageInfo.records[i][6] : "");
						urlTypes.add(pageInfo.records[i].length > 7 ? pageInfo.records[i][7]
								: "");
					}
					typeCodes =  (ArrayList<String>)mergeLists(typeCodes, tTypes);
					kindCodes =  (ArrayList<String>)mergeLists(kindCodes, tKinds);
					summaries =  (ArrayList<String>)mergeLists(summaries, tSummaries);
					urls =  (ArrayList<String>)mergeLists(urls, tUrls);
					urlTypes =  (ArrayList<String>)mergeLists(urlTypes, tUrlTypes);
				}
			}
			
			pageInfo.itemCodes =  (ArrayList<String>)mergeLists(pageInfo.itemCodes, tContents);
			pageInfo.itemNames =  (ArrayList<String>)mergeLists(pageInfo.itemNames, TNames);
			pageInfo.itemFlags =  (ArrayList<String>)mergeLists(pageInfo.itemFlags, tFlags);
		}
	}
	
	/**
	 * Asks for one row from startPos and sends the current stock code, the menu string and the
	 * local key.
	 */
	public byte[] buildOneRowRequest(LinkRequest action) throws Exception {

		try {
			action.startRequest();
			action.addParam("StartPos", "" + pageInfo.startPos);
			action.addParam("MaxCount", "1");
			action.addParam("Volume", "" + pageSize);
			action.addParam("StockCode", FormBase.stockCode);
			action.addParam("DeviceType", deviceType);
			action.addParam("HsString", pageInfo.hsString);
			action.addParam("iphonekey", record.getLocalKey());
			
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * Stock page types take their title from the view group's stock title. Other pages strip a
	 * numeric prefix and a leading square mark added by parseResultText and then append
	 * titleSuffix.
	 */
	public void updateTitle() {
		
		if (pageInfo.pageType == 1021
				|| pageInfo.pageType == 1511
				|| pageInfo.pageType == 1528) {

			setTitle(record.getViewGroup(m_pView).buildStockTitle(1), "", "");
		} else {
			// 去掉标题前的序号
			int pos = pageInfo.title.indexOf(".");
			// Only a digits-only prefix is removed, so "12.Headline" becomes "Headline" while
			// "v1.2 notes" is kept.
			if (pos > 0 && AppUtil.isNumber(pageInfo.title.substring(0, pos))) {
				pageInfo.title = pageInfo.title.substring(pos + 1, pageInfo.title.length());
			}
			
			pos = pageInfo.title.indexOf("■");
			
			if (pos >= 0) {
				pageInfo.title = pageInfo.title.substring(pos + 1, pageInfo.title.length());
			}
			
			setTitle(pageInfo.title + pageInfo.titleSuffix, "", "");
		}
	}
	
	/**
	 * Used by pages 1511 and 1528: scene mode uses the page size, otherwise 50 rows. A fixed stock
	 * code replaces the current one on 1528, and on 1511 when the current stock type is a menu or
	 * system code.
	 */
	public byte[] buildStockRequest(LinkRequest action) throws Exception {

		try {
			action.startRequest();
			action.addParam("StartPos", "" + pageInfo.startPos);
			if (AppConfig.config.sceneMode) {
				action.addParam("MaxCount", "" + pageSize);
				action.addParam("Volume", "" + pageSize);
			} else {
				action.addParam("MaxCount", "50");
				action.addParam("Volume", "50");
			}
			boolean simple = pageInfo.pageType == 1528
					|| (pageInfo.pageType == 1511
							&& (record.isMenuCode(FormBase.stockType) || record.isSystemCode(FormBase.stockType)));

			action.addParam("StockCode", simple ? "1A0001" : FormBase.stockCode);
			action.addParam("DeviceType", deviceType);
			action.addParam("HsString", pageInfo.hsString);
			
			// Title is "1" only at the top level, which is also when getData parses the reply as a
			// list instead of a single block.
			action.addParam("Title", pageInfo.savedActionCode == -1 ? "1" : "0");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}

		return null;
	}
	
	/**
	 * Works out pageInfo.hsString before each request. At the top level (AppConfig.actionCode -1)
	 * it comes from the page type; one level down it is the code that record.historyA holds at the
	 * tapped index.
	 */
	public void prepareMenuId() {
		
		pageInfo.savedActionCode = AppConfig.actionCode;
		
		if (pageInfo.savedActionCode == -1) {
			switch (pageInfo.pageType) {
			case 1012:
			case 1214:
				// Only brokers 1200 to 1299 read the menu string from preferences; other brokers
				// fall out of the switch and get null.
				if (AppConfig.config.brokerId >= 1200 && AppConfig.config.brokerId < 1300) {
					pageInfo.hsString = AppConfig.getPreferences().getValue("tztinfohsstring", 0);
					return;
				}
				break;
			case 1021:
			case 1216:
			case 1529:
			case 1537:
			case 1542:
			case 1550:
			case 1551:
			case 1552:
			case 1553:
			case 1554:
			case 1555:
			case 1556:
			case 1557:
			case 1558:
			case 1559:
			case 1560:
			case 1561:
			case 1562:
			case 1563:
				// These types leave the switch and get a null menu string; setData fills in a
				// fixed one for most of them.
				break;
			case 1150:
				pageInfo.hsString = null;
				return;
			case 1215:
			case 1217:
			case 1218:
			case 1219:
				pageInfo.hsString = AppUtil.getParam("PARAM_INFO_HSSTRING", false);
				return;
			case 1511:
				if (AppConfig.config.brokerId == 1201) {
					pageInfo.hsString = "3E";
					pageInfo.savedActionCode = -1;
					return;
				}
				if (AppConfig.config.brokerId == 2502) {
					pageInfo.hsString = "P0";
					pageInfo.savedActionCode = -1;
					return;
				}
				// 其余情况按 1528 处理
			case 1528:
				pageInfo.hsString = "000";
				pageInfo.savedActionCode = -1;
				return;
			case 1530:
				pageInfo.hsString = menuKindSuffix;
				return;
			case 1944:
				pageInfo.hsString = defaultMenuId;
				return;
			default:
				// Looks up the menu string for the page type in AppUtil.menuTable; when no row
				// matches, hsString keeps its earlier value.
				for (int i = 0; i < AppUtil.menuTable.length; i++) {
					if (AppUtil.menuTable[i][0].equals("" + pageInfo.pageType)) {
						pageInfo.hsString = AppUtil.menuTable[i][1];
						return;
					}
				}
				return;
			}
			pageInfo.hsString = null;
		} else {
			if (AppConfig.actionCode == -1 && record.historyA == null) {
				AppConfig.actionCode = pageInfo.savedActionCode;
				record.historyA = pageInfo.itemCodes;
			}
			try {
				// With actionCode 2, this reads the third code of the page the user came from. An
				// out-of-range index or a null history is ignored, leaving hsString unchanged.
				pageInfo.hsString = record.historyA.get(AppConfig.actionCode);
				if (pageInfo.pageType == 1530) {
					pageInfo.hsString += menuKindSuffix;
				}
				pageInfo.savedActionCode = AppConfig.actionCode;
			} catch (Exception e) {

			}
		}
	}
	
	@Override
	public synchronized void getData(LinkRequest action) throws Exception {

		// Page types that show cached rows clear them here, so the first network reply replaces
		// the cache instead of being appended to it.
		if (AppUtil.contains(columnWidths, pageInfo.pageType)) {
			pageInfo.itemCodes = new ArrayList<String>();
			pageInfo.itemNames = new ArrayList<String>();
			summaries = new ArrayList<String>();
			pageInfo.itemFlags = new ArrayList<String>();
		}

        switch (pageInfo.pageType) {
		case 1012:
		case 1214:
		case 1215:
		case 1219:
		case 1508:
		case 1530:
		case 1944:
			if (AppConfig.config.newProtocol) {
				parseBatchedResponse(action);
			}
			else {
				parseDirectionResponse(action);
			}
			break;
		case 1013:
		case 1210:
			parseDirectionResponse(action);
			break;
		case 1021:
		case 1216:
		case 1511:
		case 1528:
			// At the top level the reply is a list of entries; one level down it is a single text
			// block.
			if (pageInfo.savedActionCode == -1) {
				parseListResponse(action);
			} else {
				parseGridResponse(action);
			}
			break;
		case 1150:
		case 1151:
			// 订阅/退订的返回
			if (action.action == 41033) {
				// A successful 41033 reply flips the row's selected flag between "0" and "1" and
				// repaints its icon. The result dialog 1158 is shown whatever the outcome, and the
				// method returns before the list is rebuilt.
				if (action.errorNo >= 0 && "0".equals(moreFlags.get(pageInfo.selectedIndex))) {
					String flag = selectedFlags.get(pageInfo.selectedIndex);
					if (flag.equals("0")) {
						selectedFlags.set(pageInfo.selectedIndex, "1");
					} else if (flag.equals("1")) {
						selectedFlags.set(pageInfo.selectedIndex, "0");
					}
					ListItem item = mList.get(pageInfo.selectedIndex);
					item.iconResId = getFlagImage(pageInfo.selectedIndex);
					mList.set(pageInfo.selectedIndex, item);
				}
				startDialog(1158, "", action.errorMessage, 1);
				return;
			}
			parseRecordResponse(action);
			break;
		case 1217:
			parseListResponse(action);
			break;
		case 1218:
		case 1529:
		case 1537:
		case 1542:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
			if (AppConfig.config.newProtocol) {
				parseBatchedResponse(action);
			} else {
				parseDirectionResponse(action);
			}
			
			// Only the first page is saved as the cache, so later pages never overwrite it.
			if (AppUtil.contains(columnWidths, pageInfo.pageType) && pageInfo.startPos <= 1) {
				record.saveSectionValue(gridContent, pageInfo.pageType);
			}
			break;
		default:
			if (action.action == 41048) {
				getInfoCenterDetail(action, socId, type);
				return;
			}
			break;
		}
		
		if(AppUtil.contains(columnWidths, pageInfo.pageType)) {
			// Dropping the table after the first reply stops later replies from clearing the lists
			// at the top of getData, so pages loaded by scrolling append.
			columnWidths = null;
		}
		
		dealAfterGetData(action);
	}
	
	/**
	 * Fills codes, names and summaries from record fields 0, 1 and 6. Field 4 of the first record
	 * decides: "0" appends these rows after the existing ones, anything else replaces them.
	 * itemFlags is left empty apart from rows kept by a merge.
	 */
	public void mergeSelectedRows() {
		
		if (pageInfo.records != null && pageInfo.records.length > 0) {

			boolean merge = false;
			ArrayList<String> tTitles = null;
			ArrayList<String> tSubTitles = null;
			ArrayList<String> tFlags = null;
			ArrayList<String> tBottomFlags = null;
			
			if (pageInfo.records[0][4].trim().equals("0")) {
				
				merge = true;
				tTitles = pageInfo.itemCodes;
				tSubTitles = pageInfo.itemNames;
				tFlags = summaries;
				tBottomFlags = pageInfo.itemFlags;
			}
			
			pageInfo.itemCodes = new ArrayList<String>();
			pageInfo.itemNames = new ArrayList<String>();
			summaries = new ArrayList<String>();
			pageInfo.itemFlags = new ArrayList<String>();

			for (int i = 0; i < pageInfo.records.length; i++) {
				pageInfo.itemCodes.add(pageInfo.records[i][0]);
				pageInfo.itemNames.add(pageInfo.records[i][1]);
				summaries.add(pageInfo.records[i][6]);
			}
			
			if (merge) {
				pageInfo.itemCodes =  (ArrayList<String>)mergeLists(pageInfo.itemCodes, tTitles);
				pageInfo.itemNames =  (ArrayList<String>)mergeLists(pageInfo.itemNames, tSubTitles);
				summaries =  (ArrayList<String>)mergeLists(summaries, tFlags);
				pageInfo.itemFlags =  (ArrayList<String>)mergeLists(pageInfo.itemFlags, tBottomFlags);
			}
		}
	}

	/**
	 * Rebuilds the page view: the toolbar is read first because the list body shrinks by one bar
	 * height when there are buttons. Info pages (isInfoPage) get a list without dragging; other
	 * pages get dragging.
	 */
	@Override
	public void onInit() {
		
		boolean dragEnabled = true;
		try {
			this.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.setOrientation(LinearLayout.VERTICAL);
		
		setToolBar();
		
		if (m_arrButton != null && m_arrButton.length > 0) {
			int h = AppConfig.getHeight();
			m_pBodyRect = new Rect2(m_pBodyRect.x, m_pBodyRect.y, m_pBodyRect.width, m_pBodyRect.height - h);
		}
	
		mList = new ArrayList<ListItem>();

		if (mList != null) {
			
			m_ListView = new DragListView(AppConfig.activity,
					this,
					isInfoPage()
							|| pageInfo.pageType == 1215
							&& pageInfo.pageType == 1217
							&& pageInfo.pageType == 1219 ? false : dragEnabled);
			m_ListView.setDragHandler(handler);
			mDragAdapter  = new StockListAdapter(AppConfig.activity, m_ListView, mList, pageInfo.pageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);
			this.addView(m_ListView);
		}
		
		// Info pages use the same color for the bar that the constructor uses for the background.
		addBotomBtnBar(isInfoPage() ? textColor : AppUtil.backgroundColor, 0);
	}

	// 定义控制器按钮被点击触发的事件
	@Override
	public void onbtnClicked(ButtonEvent b) {

		int page = b.buttonId;

		switch (page) {
		// 清空收藏夹/收件箱
		case 1112:
			if (pageInfo.pageType == 1155) {
				startDialog(b.buttonId, "", "确认要清空收藏夹么？", 0);
				break;
			}
			if (pageInfo.pageType == 1154) {
				startDialog(b.buttonId, "", "确认要清空收件箱么？", 0);
			}
			break;
		default:
			if (!AppConfig.config.sceneMode) {
				switch (b.buttonId) {
				// 快递设置
				case 1140:
					record.loadPageWithConfig((PadViewGroup) record.getViewGroup(m_pView), b.buttonId, "快递设置", true);
					return;
				default:
					break;
				}
			}
			super.onbtnClicked(b);
			break;
		}
	}
	
	@Override
	public byte[] setData(LinkRequest action) throws Exception {
		
		byte[] buffer;
		// Builds the parameters for the request that is about to be sent. 41048 always uses the
		// link parameters. Otherwise the page type picks a builder, and many cases first overwrite
		// hsString with a fixed menu id: a bare id for the new protocol, or a CRLF-separated
		// menu_id, op_type and maxmenucount text for the old one.
		if (action.action == 41048) {
			buffer = buildSocRequest(action);
		} else {
			switch(pageInfo.pageType) {
			case 1012:
			case 1214:
			case 1215:
			case 1219:
			case 1530:
			case 1944:
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildOneRowRequest(action);
				break;
			case 1013:
			case 1210:
				buffer = buildSingleRequest(action);
				break;
			case 1021:
			case 1216:
				buffer = buildOneRowRequest(action);
				break;
			case 1150:
			case 1151:
				buffer = action.action == 41033 ? buildDeleteRequest(action) : buildMenuRequest(action);
				break;
			case 1217:
				buffer = buildPageRequest(action);
				break;
			case 1218:
				if (AppConfig.config.newProtocol) {
					// The new protocol's menu text carries this object's hashCode as the key; the
					// old one carries the page size as maxmenucount.
					pageInfo.hsString = "2002\r\nmenu_id=2002\r\nTitle=1\r\nop_type=1\r\niPhoneKey=" + hashCode();
				} else {
					pageInfo.hsString = "\r\nmenu_id=2002\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = buildListRequest(action);
				break;
			case 1508:
				pageInfo.hsString = "\r\nmenu_kind=6\r\nmenu_id=10001\r\nop_type=1\r\n";
				buffer = buildOneRowRequest(action);
				break;
			case 1511:
			case 1528:
				buffer = buildStockRequest(action);
				break;
			case 1529: {
				String menuId = "805632192";
				if (AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 1301
						|| AppConfig.config.brokerId == 3300
						|| AppConfig.config.brokerId == 1202
						|| AppConfig.config.brokerId == 2500) {
					menuId = "20";
				}
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = menuId;
				} else {
					pageInfo.hsString = "\r\nmenu_id=" + menuId + "\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
					// Brokers 1200 to 1299 on the old protocol replace the whole menu text with a
					// short fixed code, so maxmenucount is not sent.
					if (AppConfig.config.brokerId >= 1200 && AppConfig.config.brokerId < 1300) {
						pageInfo.hsString = "020";
					}
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			}
			case 1537:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "2015";
					buffer = buildMenuRequest(action);
					break;
				}
				pageInfo.hsString = "\r\nmenu_id=2015\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				if (AppConfig.config.brokerId >= 1200 && AppConfig.config.brokerId < 1300) {
					pageInfo.hsString = "00";
				}
				buffer = buildListRequest(action);
				break;
			case 1542: {
				String menuId = "2081";
				if (AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 1301
						|| AppConfig.config.brokerId == 1202) {
					menuId = "40";
				}
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = menuId;
				} else {
					pageInfo.hsString = "\r\nmenu_id=" + menuId + "\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
					if (AppConfig.config.brokerId >= 1200 && AppConfig.config.brokerId < 1300) {
						pageInfo.hsString = "022";
					}
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			}
			case 1550:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "2068";
				} else {
					// With pageSize 10 this gives
					// "\r\nmenu_id=2068\r\nop_type=1\r\nmaxmenucount=10\r\n".
					pageInfo.hsString = "\r\nmenu_id=2068\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1551:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1010";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1010\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1552:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1045";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1045\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1553:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1037";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1037\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1554:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1036";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1036\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1555:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1047";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1047\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1556:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "1044";
				} else {
					pageInfo.hsString = "\r\nmenu_id=1044\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1557:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "81";
				} else {
					pageInfo.hsString = "\r\nmenu_id=81\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1558:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "00";
				} else {
					pageInfo.hsString = "\r\nmenu_id=00\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1559:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "7";
				} else {
					pageInfo.hsString = "\r\nmenu_id=7\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1560: {
				String menuId = "805632169";
				if (AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 1301
						|| AppConfig.config.brokerId == 1202) {
					menuId = "1";
				}
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = menuId;
				} else {
					pageInfo.hsString = "\r\nmenu_id=" + menuId + "\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			}
			case 1561:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "8044";
				} else {
					pageInfo.hsString = "\r\nmenu_id=8044\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1562:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "8049";
				} else {
					pageInfo.hsString = "\r\nmenu_id=8049\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			case 1563:
				if (AppConfig.config.newProtocol) {
					pageInfo.hsString = "8050";
				} else {
					pageInfo.hsString = "\r\nmenu_id=8050\r\nop_type=1\r\nmaxmenucount=" + pageSize + "\r\n";
				}
				buffer = AppConfig.config.newProtocol ? buildMenuRequest(action) : buildListRequest(action);
				break;
			default:
				buffer = null;
				break;
			}
		}
		return buffer;
	}
	
	@Override
	public void setTitle() {
		
		// Titles are set only in scene mode, and an existing title is kept. Most pages fall back
		// to a fixed name when PARAM_TITLE is empty. The listed menu page types return without
		// calling updateTitle.
		if (AppConfig.config.sceneMode) {
			if (pageInfo.title == null || pageInfo.title.equals("")) {
				switch (pageInfo.pageType) {
				case 1012:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (pageInfo.title.equals("")) {
						pageInfo.title = "资讯中心";
					}
					break;
				case 1013:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (AppUtil.isEmpty(pageInfo.title)) {
						pageInfo.title = "软件充值";
					}
					break;
				case 1021:
					if (pageInfo.savedActionCode == -1) {
						pageInfo.title = "个股资料";
					}
					break;
				case 1150:
				case 1151:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (pageInfo.title.equals("")) {
						pageInfo.title = "投资快递";
					}
					break;
				case 1154:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (pageInfo.title.equals("")) {
						pageInfo.title = "收件箱";
					}
					break;
				case 1155:
					pageInfo.title = "我的收藏";
					break;
				case 1210:
				case 1218:
				case 1944:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					break;
				case 1214:
				case 1215:
				case 1219:
				case 1528:
				case 1529:
				case 1537:
				case 1542:
				case 1550:
				case 1551:
				case 1552:
				case 1553:
				case 1554:
				case 1555:
				case 1556:
				case 1557:
				case 1558:
				case 1559:
				case 1560:
				case 1561:
				case 1562:
				case 1563:
					return;
				case 1216:
				case 1217:
					pageInfo.title = FormBase.stockName;
					break;
				case 1511:
					pageInfo.title = "信息地雷";
					break;
				case 1530:
					pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
					if (pageInfo.title.equals("")) {
						pageInfo.title = "投资教育";
					}
					break;
				default:
					break;
				}
			}
			updateTitle();
		}
	}

	// 设定这个页面的工具条按钮
	@Override
	public void setToolBar() {
		
		// Only the inbox and favorites have a toolbar, read as a table from the preference named
		// by their key; other page types leave m_arrButton as it was.
		String key = "";
		switch(pageInfo.pageType) {
		case 1154:
			key = "infocenternoreadbar";
			break;
		case 1155:
			key = "infocentersavedbar";
			break;
		default:
			break;
		}
		
		if (key.length() > 0) {
			m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(key, 3));
		}
	}
	
	@Override
	public void OpenMarket(int type) {
		// A market change resets to the top level so that prepareMenuId picks this page type's own
		// menu string, then reloads the list.
		if (type >= 0) {
			AppConfig.actionCode = -1;
			createReq(false);
		}
	}
	
	@Override
	public void RefreshTradeStockInfo() {
		
		// Stock pages clear their rows first, because getData for 1021 does not merge and the new
		// stock's rows must not follow the old ones.
		if (pageInfo.pageType == 1511 || pageInfo.pageType == 1021) {
			reloadList();
		}
		createReq(false);
	}
	
	@Override
	public void ResizePage(Rect2 rect, String lastItem) {
		
		if (rect != null) {
			m_pBodyRect = rect;
		}
		
		// These page types open their first row again automatically after the resize reload.
		if (pageInfo.pageType == 1216 
				|| pageInfo.pageType == 1214
				|| pageInfo.pageType == 1508) {
			firstLoad = true;
		}
		
		// The lists are cleared in place instead of replaced, so any other holder of the same list
		// object, such as record.historyA after a tap, is emptied as well.
		mList = null;
		if (pageInfo.itemCodes != null) {
			pageInfo.itemCodes.clear();
		}
		
		if (pageInfo.itemNames != null) {
			pageInfo.itemNames.clear();
		}
		
		if (pageInfo.itemFlags != null) {
			pageInfo.itemFlags.clear();
		}
		
		// 重设列表数据
		if (typeCodes != null) {
			typeCodes.clear();
		}
		
		if (kindCodes != null) {
			kindCodes.clear();
		}
		
		if (idList != null) {
			idList.clear();
		}
		
		if (summaries != null) {
			summaries.clear();
		}
		
		if (titles != null) {
			titles.clear();
		}
		
		if (subtitles != null) {
			subtitles.clear();
		}
		if (selectedFlags != null) {
			selectedFlags.clear();
		}
		if (moreFlags != null) {
			moreFlags.clear();
		}
		if (pageInfo.customIds != null) {
			pageInfo.customIds.clear();
		}
		if (urls != null) {
			urls.clear();
		}
		if (urlTypes != null) {
			urlTypes.clear();
		}
		
		// Sends a fresh request with the new size, which rebuilds mList in doDealAfterGetData.
		RefreshTradeStockInfo();
	}
}
