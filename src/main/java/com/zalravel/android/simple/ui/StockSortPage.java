/*
 * Requests, receives and shows ranked or sortable stock tables whose behaviour is chosen by
 * pageInfo.pageType. The constructor, OpenMarket and onTitleChanged set the page type, read the
 * sort column and direction through loadSortParam and call createReq, which picks a LinkRequest
 * action by page type. setData fills a request's parameters with buildSortRequest,
 * buildGridRequest or buildStockSortRequest, following the same page-type split as createReq.
 * Responses arrive in getData, which parses the table, may merge rows into the holding list and
 * starts the refresh timer. Tapping a sortable header goes through onRowHighlight to
 * selectSortColumn, which changes the sort column and requests again from the first row.
 */
package com.zalravel.android.simple.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Scroller;

import app.server.ResponseBuilder;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ScreenMetrics;

import java.util.Vector;

/**
 * 排名列表页面
 */
public class StockSortPage extends ListTableView
{
	/**
	 * 市场信息编号
	 */
	public int marketNo;
	public int displayMode = 1;
	/**
	 * 设备类型
	 */
	public String deviceType = "" + ResponseBuilder.getSkinIndex();
	/**
	 * 是否一次请求全部自选股数据
	 */
	public boolean selfStockPending = false;
	/**
	 * 定时刷新参数
	 */
	public int pageFlag = appContext.hqRefreshTime;
	
	/**
	 * Sets the lead flag, applies per-page-type setup, loads the sort column and direction,
	 * prepares the sort icons and starts the refresh timer when the page type allows it.
	 */
	public StockSortPage(Activity activity, View parent, int backLabel, Rect2 rect ) {
		super(activity, parent, backLabel, rect);

		// 排序控制变量
		if (appContext.leadFlag.equals("")){
			// An empty shared leadFlag gives a lead of "0", otherwise its value is used; either
			// way the shared flag is then set to "1", so a page built later sees "1" unless
			// something sets the flag again.
			sortDirection = "0";
			appContext.leadFlag = "1";
		}
		else{
			sortDirection = appContext.leadFlag;
			appContext.leadFlag = "1";
		}
		// -1 means no row is selected; onRowSelected acts only when selectedRow lies inside the
		// grid.
		pageInfo.selectedRow = -1;
		switch( pageInfo.pageType ) {
		case 1001:
		case 1516:
			AppUtil.getParam("PARAM_SORT", true);
			AppUtil.setParam("PARAM_MENU_PAGETYPE", ""+pageInfo.pageType);
			break;

		case 1009:
			AppUtil.getParam("PARAM_SORT", true);
			break;

		case 1181:
			// Page types 1181 and 1182 use a fixed pageCode, which createReq passes to LinkRequest
			// as the action, and a fixed stock code that buildStockSortRequest sends.
			pageCode = 20191;
			pageInfo.stockCode = "6100";
			break;
		case 1182:
			pageCode = 20410;
			pageInfo.stockCode = "6100";
			break;

		case 1208:
		case 1505:
			// For 1208 and 1505 the action and stock code come from parameters set before the page
			// opens, as onRowSelected does before ChangePage(1505).
			pageCode = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			pageInfo.stockCode = AppUtil.getParam("PARAM_INFOSTRING", true);
			break;
		default:
			break;
		}

		// Runs after the switch because the defaults in loadSortParam depend on the page type.
		loadSortParam();
		if (pageInfo.pageType==1516
				||pageInfo.pageType==1001)
		{
			if (AppConfig.config.brokerId == 1600||AppConfig.config.brokerId==1602)
			{
				AppUtil.getParam( "PARAM_TITLE", true );
			}
			if(AppUtil.isEmpty(AppConfig.holdingList))
			{
				appContext.refreshSelfStocks();
			}
		}
	    // Icon height is the text size in dp and width defaults to 2dp; when the base drawable
	    // exists the width follows its aspect ratio, e.g. a 10x20 image with a height of 28 gives
	    // 28*10/20 = 14.
	    int w = appContext.scaleDp( 2 );
	    int h = appContext.scaleDp( appContext.textSize );
	    
	    if(AppUtil.getDrawableId(getContext(), "tztthirdpoint")>0)
	    {
	    	ScreenMetrics sc = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tztthirdpoint"));
	    	if(sc != null)
	    		w = appContext.scaleDp( appContext.textSize )*sc.getWidth()/sc.getHeight();
	    }
	    
	    // Each icon is built at most once; the up and down icons only when their drawable id is
	    // above 0.
	    if (sortIconAsc == null) {
	    	sortIconAsc = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(getContext(), "tztthirdpoint"), w, h );
		}
		if (sortIconUp == null && AppUtil.getDrawableId(getContext(), "tztthirdpointup")>0) {
			sortIconUp = new ScreenMetrics(AppConfig.activity,AppUtil.getDrawableId(getContext(), "tztthirdpointup"), w, h);
		}
		if (sortIconDesc == null && AppUtil.getDrawableId(getContext(), "tztthirdpointdown")>0) {
			sortIconDesc = new ScreenMetrics(AppConfig.activity,AppUtil.getDrawableId(getContext(), "tztthirdpointdown"), w, h);
		}
		// The timer starts only when no refresh task exists, canUse allows the page type and there
		// is no horizontal scroller, whose timer CancelRefreshTimer stops as well.
		if (refreshTask == null && AppConfig.canUse(pageInfo.pageType))
		{
			if ( hScroller == null )
				StartRefreshTimer(this, pageFlag);
		}
	    setTitle();
	}

	
	/**
	 * 设置请求的股票索引
	 */
	private void setStockIndex() {
		switch( pageInfo.pageType ) {
		case 1001:
			pageInfo.stockIndex = 56;
			break;
		default:
			break;
		}
	}

	
	/**
	 * 排序请求处理 
	 */
	private byte[] buildSortRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("StartPos", "" + pageInfo.startPos );
			int cnt = pageRowCount;
			String errNo = "";
			// For self-stock pages ErrorNo is "0" instead of empty, and with selfStockPending set
			// MaxCount rises to 1000 so the whole list comes back in one response for getData to
			// merge.
			if ((pageInfo.pageType == 1001)
			     ||(pageInfo.pageType==1516))
			{
				errNo = "0";
			    if(selfStockPending == true)
			    	cnt = 1000;
			}
			request.addParam("MaxCount", "" + cnt );
			request.addParam("ErrorNo", "" + errNo );
			request.addParam("StockIndex", "" + pageInfo.stockIndex );
			request.addParam("AccountIndex", "" + pageInfo.accountIndex );
			request.addParam("DeviceType", deviceType );
			request.addParam("Direction", "" + pageInfo.direction );
			request.addParam("Lead", sortDirection );
			request.addParam("NewMarketNo", "1");
			// Account is sent only for broker ids 1600 and 1602 and only on action 89.
			if ((AppConfig.config.brokerId == 1600||AppConfig.config.brokerId==1602)&&request.action == 89){
				request.addParam("Account",appContext.customerAccount );
			}
			Logger.log("m_nSortStartPos",""+pageInfo.startPos);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		Logger.log("TableSort", "d.m_nSortType="+pageInfo.accountIndex);
		Logger.log("TableSort", "d.m_nUpDown="+pageInfo.direction);
		return null;
	}

	/**
	 * 组合请求处理
	 */
	private byte[] buildGridRequest(LinkRequest request) throws Exception {
		
		String stockCodeString =null;
		Vector<StockCode> list = null;
		switch( pageInfo.pageType ) {
		case 1009:
        	if(AppConfig.layoutList==null){appContext.clearRecentPages();}
        	// An empty recent list is seeded from the defaultselfstock preference when that
        	// preference is non-empty.
        	if(AppUtil.isEmpty(AppConfig.layoutList))
			{
				String stockCode=AppConfig.getPreferences().getValue("defaultselfstock",0);
				if(!(AppUtil.isEmpty(stockCode)))
				{
				// Commas become '|' separators, and the count of carriage returns (0x0D) is passed
				// to splitRecords as the record count; each non-null record's first three fields
				// make one StockCode.
				stockCode=AppUtil.normalizeList(stockCode);
				stockCode=stockCode.replace(",","|");
				int recordLen = LinkRequest.countChar(stockCode, 0x0D);
				String[][] records = LinkRequest.splitRecords(stockCode, recordLen);
				
				for(int i=0; i< records.length;i++)
				{
					if(records[i]!=null)
						AppConfig.layoutList.add(new StockCode(records[i][0],records[i][1],records[i][2]));
				}
			}
			}
			list = AppConfig.layoutList;
			break;
		case 1516:
			if(AppUtil.isEmpty(AppConfig.holdingList))
				appContext.refreshSelfStocks();
			list = AppConfig.holdingList;
			break;
		default:
			list = null;
			break;
		}
		stockCodeString = appContext.joinItems(list);
		
		try {
			request.startRequest();
			request.addParam("StartPos", "" + pageInfo.startPos );
			request.addParam("MaxCount", "" + pageRowCount );
			request.addParam("Grid", stockCodeString );
			request.addParam("StockIndex", "1" );
			request.addParam("DeviceType", deviceType );
			request.addParam("AccountIndex", "" + pageInfo.accountIndex );
			request.addParam("Direction", "" + pageInfo.direction );
			request.addParam("Lead", sortDirection );
			request.addParam("NewMarketNo", "1");
			
			Logger.log("stockList", stockCodeString+"UserStockCanvas");
			Logger.log("m_nSortStartPos",""+pageInfo.startPos);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		Logger.log("TableSort", "d.m_nSortType="+pageInfo.accountIndex);
		Logger.log("TableSort", "d.m_nUpDown="+pageInfo.direction);
		return null;
	}

	/**
	 * 处理排序请求返回数据 
	 */
	private boolean handleSortResponse(LinkRequest request) throws Exception {
		boolean flag = true;
		int dir = request.responseData.getInt("Direction");
		if ( dir == 1 ) {
			pageInfo.reqMode = 1;
		} else if ( dir == 2 ) {
			pageInfo.reqMode = 3;
		} else {
			pageInfo.reqMode = 2;
		}
		// Only reqMode 3 parses the table here; an empty result shows a type-3 message and returns
		// false, and more rows than pageRowCount are cut down to pageRowCount.
		if ( pageInfo.reqMode == 3 )
		{
			parseGridResponse( request );
			if ( pageInfo.itemCount == 0 )
			{
				SetReqErrorMsg("\u5904\u7406\u6210\u529f\uff0c\u67e5\u65e0\u8bb0\u5f55!", 3, request);
				flag = false;
			} else if (pageInfo.itemCount >pageRowCount){
				pageInfo.itemCount = pageRowCount;
			}
		}
		return flag;
	}


	// 取消刷新计时器
	@Override
	public void CancelRefreshTimer( ) {
		// Also stops the horizontal scroller's timer, which is handled as a PageView.
		super.CancelRefreshTimer();
		if (hScroller != null )
			((PageView) hScroller).CancelRefreshTimer(  );
	}

	/**
	 * 初始化排序列
	 */
	@Override
	public void clearState() {
		// Every page type falls through to initSortColumns, so the case labels do not change the
		// result.
		switch( pageInfo.pageType ) {
		case 1009:
   	    case 1516:
		    default:
	    		initSortColumns();
				;
		}
	}

	/**
	 * 打开其它行情
	 */
	@Override
	public void OpenMarket( int pageCode ) {
		// Reuses this page for another page type: headers and sorted column are dropped so
		// initSortColumns rebuilds them, the sort parameters are reloaded for the new type, and
		// paging restarts at row 0 before the request; a negative code changes nothing.
		if (pageCode < 0) 
			return;
		pageInfo.pageType = pageCode;
		sortableHeaders = null;
		sortedColumn = -1;
		loadSortParam();
	    pageInfo.startPos = 0;
        forwardPaging = false;
        reloadPending = true;
	    createReq( false );
        // A non-empty PARAM_TITLE replaces the current title before it is sent.
        String sUseCustomizeJz = AppUtil.getParam( "PARAM_TITLE", true );
		if ( !AppUtil.isEmpty(sUseCustomizeJz))
		{
			pageInfo.title = sUseCustomizeJz;
		}
	    setTitle();
	}

	/**
	 * 根据新的高宽调整页面状态
	 */
	@Override
	public void ResizePage(Rect2 rect, String type) {
		// A null rect keeps the current viewRect; a new Scroller replaces the old one, dropping
		// any scroll in progress, before the columns are rebuilt.
		if (rect != null)
			viewRect = rect;
		scroller = new Scroller(getContext());
		reloadColumns();
		setTitle();
	}
	
	/**
	 * 设置行情排序时请求参数
	 */
	public void applySortToStockCode() {
		if (AppUtil.isEmpty( pageInfo.stockCode )) 
			return;
		// Only a stock code that splits into exactly four dot-separated parts is changed: the
		// fourth part becomes accountIndex*2 + (direction+1)%2, e.g. "a.b.c.d" with accountIndex 3
		// and direction 0 becomes "a.b.c.7.", while accountIndex -1 keeps the fourth part and only
		// adds a trailing dot.
		String[] stockCode = AppUtil.split( pageInfo.stockCode, '.' );
		if (stockCode.length == 4) {
			if (pageInfo.accountIndex == -1) {
				pageInfo.stockCode = stockCode[0] + "." + stockCode[1] + "." + stockCode[2]
						+ "." + stockCode[3] + ".";
			} else {
				pageInfo.stockCode = stockCode[0] + "." + stockCode[1] + "." + stockCode[2]
						+ "." + (pageInfo.accountIndex * 2 + (pageInfo.direction + 1) % 2) + ".";
			}
		}
	}

	/**
	 * 设置请求数据出错时消息
	 */
	@Override
	public void SetReqErrorMsg( String msg, int type, LinkRequest request )
	{
		super.SetReqErrorMsg( msg,  type, request );
	}

	// 发送当前页面标题
	public void sendTitleRequest( ) {
		// Title and subtitle are joined with no separator.
		setTitle( pageInfo.title + pageInfo.subTitle, "", "" );
	}

	// 初始化默认排序列信息，初始化排序列名称列表、排序类型和默认排序列索引
	public void initSortColumns( ) {
		// Each header row holds a display name, "-1" and a column code; the code minus 1040 is the
		// accountIndex it sorts by, the same offset selectSortColumn uses, and several names share
		// one code.
		if (sortableHeaders == null) {
			sortableHeaders = new String[][] {
					{"\u5e45\u5ea6", "-1", "1040"},
					{"\u6da8\u5e45", "-1", "1040"},
					{"\u6da8\u8dcc\u5e45", "-1", "1040"},
					{"\u4eca\u65e5\u6da8\u5e45", "-1", "1040"},
					{"\u4eca\u65e5\u8dcc\u5e45", "-1", "1040"},
					{"\u632f\u5e45", "-1", "1041"},
					{"\u603b\u624b", "-1", "1042"},
					{"\u91cf\u6bd4", "-1", "1043"},
					{"\u603b\u989d", "-1", "1044"},
					{"\u59d4\u6bd4", "-1", "1045"},
					{"\u6362\u624b", "-1", "1046"},
					{"\u4ee3\u7801", "-1", "1047"},
					{"\u540d\u79f0", "-1", "1047"},
					{"\u80a1\u7968\u540d\u79f0", "-1", "1047"},
					{"\u65e5\u671f", "-1", "1047"},
					{"\u80a1\u7968\u7b80\u79f0", "-1", "1047"},
					{"\u4e70\u5165\u4eba\u6570", "-1", "1047"},
					{"\u5356\u51fa\u4eba\u6570", "-1", "1047"},
					{"\u5173\u6ce8\u4eba\u6570", "-1", "1047"},
					{"\u4e0a\u6da8\u5929\u6570", "-1", "1047"},
					{"\u4e0b\u8dcc\u5929\u6570", "-1", "1047"},
					{"\u603b\u6da8\u5e45", "-1", "1047"},
					{"\u603b\u8dcc\u5e45", "-1", "1047"},
					{"\u6700\u65b0", "-1", "1048"},
					{"\u6700\u65b0\u4ef7", "-1", "1048"},
					{"\u51c0\u6d41\u5165", "-1", "1081"},
					{"3\u65e5\u6da8\u5e45", "-1", "1112"},
					{"10\u65e5\u6da8\u5e45", "-1", "1113"},
					{"\u589e\u4ed3\u6bd4\u4f8b", "-1", "1090"},
					{"\u589e\u4ed3\u5360\u6bd4", "-1", "1090"},
					{"\u6392\u540d", "-1", "1100"},
					{"\u5f53\u65e5\u6392\u540d", "-1", "1100"},
					{"3\u65e5\u6392\u540d", "-1", "1100"},
					{"10\u65e5\u6392\u540d", "-1", "1100"}
			};
		}
		// 初始化排序列信息
		if (sortedColumn < 0 || sortDirection.equals("0")) {
			// The sorted column is searched for only when none is set or the lead is "0": the
			// first header whose code matches accountIndex and whose name equals a cell of grid
			// row 0 gives that cell's index, e.g. accountIndex 7 matches code 1047; pageInfo.grid
			// must hold a header row by then, and with no match sortedColumn stays unchanged.
			for (int i = 0; i < sortableHeaders.length; i++) {
				int n = AppUtil.toInt(sortableHeaders[i][2]) - 1040;
				if (pageInfo.accountIndex == n) {
					for (int j = 0; j < pageInfo.grid[0].length; j++) {
						if (!(sortableHeaders[i][0].equals( pageInfo.grid[0][j]))) 
							continue;
						sortedColumn = j;
						return;
					}
				}
			}
		}
	}


	// 读取排序排名参数，确定排名排序列和排名方向
	public void loadSortParam( ) {
		// PARAM_SORT packs column and direction as accountIndex*2 + direction, e.g. 15 gives
		// column 7 and direction 1; values of 10000 or more are divided by 10000, set the lead to
		// "0" and are written back, so 150000 becomes 15.
		int n = AppUtil.toInt(AppUtil.getParam("PARAM_SORT", false));
		if (n > -1) {
			if (n >= 10000) {
				sortDirection = "0";
				n = n / 10000;
				AppUtil.setParam("PARAM_SORT", "" + n);
			}
			pageInfo.accountIndex = (short)(n / 2);
			pageInfo.direction = (short)(n % 2);
		} else {
			// A negative parameter falls back to per-type defaults; types not listed keep their
			// current column and direction.
			switch( pageInfo.pageType ) {
			case 1001:
			case 1007:
			case 1173:
			case 1175:
				pageInfo.accountIndex = 7;
				break;
			case 1008:
				pageInfo.accountIndex = 7;
				pageInfo.direction = 1;
				break;
			case 1009:
				pageInfo.accountIndex = 9;
				pageInfo.direction = 0;
				break;
			case 1208:
     	    case 1505:
				pageInfo.accountIndex = 0;
				pageInfo.direction = 1;
				break;
			case 1516:
				pageInfo.accountIndex = 9;
				pageInfo.direction = 1;
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onTitleChanged(String eventData) {
		// An empty event leaves the page as it is.
		if ( AppUtil.isEmpty(eventData) )
			;
		else{
			pageInfo.pageType = 1505;
			pageCode = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", true));
			
			pageInfo.stockCode = AppUtil.getParam("PARAM_INFOSTRING", true);
			// pageCode 20196 or a code in isRange20640 selects page type 1208, any other code
			// 1505; the reset that follows matches OpenMarket and also sets scrollPending.
			if (pageCode != 20196 && !AppConfig.isRange20640(pageCode))
				pageInfo.pageType = 1505;
			else
				pageInfo.pageType = 1208;

			sortableHeaders = null;
			sortedColumn = -1;
			loadSortParam();
		    pageInfo.startPos = 0;
	        forwardPaging = false;
	        reloadPending = true;
			scrollPending = true;
		    createReq( false );
		    String sUseCustomizeJz = AppUtil.getParam( "PARAM_TITLE", true );
			if ( !AppUtil.isEmpty(sUseCustomizeJz))
			{
				pageInfo.title = sUseCustomizeJz;
			}
		    setTitle();
		}
	}

	@Override
	public void createBackReq(boolean query) {
		// Caches the current table and stock types before going back, restarts the timer if
		// needed, and requests again when reqMode is 0 or 3.
		if(pageInfo.grid!=null)
		{
			appContext.setCachedTableWithNames(pageInfo.grid,pageInfo.stockTypes);
		}
		if (refreshTask == null && AppConfig.canUse(pageInfo.pageType)) {
			if (hScroller == null)
				StartRefreshTimer(this, pageFlag);
		}
		super.createBackReq( query );
		if ( pageInfo.reqMode == 0 || pageInfo.reqMode == 3)
			createReq( query );
	}


	@Override
	public void createReq( boolean query ) {
	    // A true result from checkNavigation ends the call with no request sent.
	    if(appContext.checkNavigation(pageInfo.pageType, query, appContext.getViewGroup(parentView)))
	    	return;
			
		requestPending = true;
		LinkRequest request = null;
		// Action 89 serves the market sort pages, 20198 page 1008, 60 the grid pages, and pageCode
		// the 1181, 1182, 1208 and 1505 pages; 1516 picks 89 or 60 by selfStockPending, as setData
		// picks its builder, and 1027 to 1029 act at once and return.
		switch( pageInfo.pageType ) {
		case 1001:
		case 1040:
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
		case 1046:
		case 1047:
			request = new LinkRequest( 89, 0, this );
			break;
		case 1005:
		case 1177:
		case 1179:
			request = new LinkRequest( 89, 0, this );
			break;
		case 1008:
			request = new LinkRequest( 20198, 0, this );
			break;
		case 1009:
			request = new LinkRequest( 60, 0, this );
			break;
		case 1027:
			showStockDetail(true);
			return;
		case 1028:
			showStockDetail(false);
			return;
		case 1029:
			appContext.clearRecentPages();
			appContext.reloadPrimaryStocks();
			visible = true;
			SetReqErrorMsg("\u6e05\u7a7a\u6700\u8fd1\u6d4f\u89c8\u8bb0\u5f55\u6210\u529f\uff01", 3, null);
			return;
		case 1181:
		case 1182:
			request = new LinkRequest( pageCode, 0, this );
			break;
		case 1208:
   	    case 1505:
			request = new LinkRequest( pageCode, 0, this );
			break;
		case 1516:
			if (selfStockPending)
				request = new LinkRequest( 89, 0, this );
			else
				request = new LinkRequest( 60, 0, this );
			break;
		default:
			break;
		}
		Logger.log("m_nSortStartPos","createReq()");
		if ( request != null ) {
			// Requests made for a query are marked silent.
			request.silent = query;
			request.finishRequest();
		}
	}

	@Override
	public void onRowSelected( int row ) {
		// Acts only when not read-only, segment info loads (the superclass version for page type
		// 1247) and selectedRow lies inside the grid; row 0 of the grid is the header, so the data
		// row is selectedRow + 1.
		if ( !AppConfig.config.settings.readOnly && (pageInfo.pageType == 1247?super.loadSegmentInfo():loadSegmentInfo())
			&& pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.grid.length ) {	
			if(AppConfig.config.isPhone && pageInfo.pageType == 1208 ) {
				String title = pageInfo.grid[pageInfo.selectedRow + 1][0];
				title += "\n"+pageInfo.grid[pageInfo.selectedRow + 1][pageInfo.grid[pageInfo.selectedRow + 1].length -1];
				// The title is the first and last cells of the row joined by a newline, with
				// everything up to the first '.' removed, e.g. "1.X\nY" becomes "X\nY".
				AppUtil.setParam("PARAM_TITLE", title.indexOf(".")>-1
						?title.substring(title.indexOf(".")+1, title.length()):title);
				// Inside the isRange20640 range the next action is pageCode + 10; otherwise it is
				// 20199.
				if(AppConfig.isRange20640(pageCode))
				    AppUtil.setParam("PARAM_HQMENUACTION", ""
							+(pageCode+10));
				else
					AppUtil.setParam("PARAM_HQMENUACTION", "20199");
				AppUtil.setParam("PARAM_INFOSTRING", stockCode);
				ChangePage( 1505, true );
			}else{
				if(hasSegmentSplit())
				{
					int orgLen = pageInfo.grid.length-1;
					// With a segment split, names is grid.length - 2 long and copied from
					// stockTypes starting at index 1, leaving out the first type.
					int extraCol = (hasSegmentSplit()?1:0);
					String[] names = new String[pageInfo.grid.length-1-1];
					System.arraycopy(pageInfo.stockTypes, extraCol, names, 0, names.length);
					this.appContext.setCachedTableWithNames(pageInfo.grid, names);
				}
				else
				this.appContext.setCachedTableWithNames(pageInfo.grid, pageInfo.stockTypes);
				openSelectedStock(); 
             }
		}
	}

	@Override
	public void onRowAction( int row ) {
		BackPage();
	}


	@Override
	public void onRowHighlight( int rowCode ) {
		// The codes listed are exactly the codes used in sortableHeaders; any other code does
		// nothing.
		switch( rowCode ) {
		case 1040:
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
		case 1046:
		case 1047:
		case 1048:
		case 1081:
		case 1090:
		case 1100:
		case 1112:
		case 1113:
			selectSortColumn( rowCode );
			break;
		default:
			break;
		}
	}

	@Override
	public synchronized void getData( LinkRequest request )
			throws Exception {
		// Actions 20191 to 20199 and 20600 to 20699 go through handleSortResponse; every other
		// action parses the table directly.
		switch( request.action ) {
		case 20191:
		case 20192:
		case 20193:
		case 20194:
		case 20195:
		case 20196:
		case 20197:
		case 20198:
		case 20199:
			handleSortResponse( request );
			break;

		default:
			if ( request.action >= 20600 && request.action <= 20699 ) {
				handleSortResponse( request );
				break;
			}
			parseGridResponse( request );
			
			// 一次取回全部自选数据时，补充到自选股列表
			if(this.selfStockPending)
			{
				// The flag is cleared before merging, so each bulk request merges its rows once.
				this.selfStockPending = false;
				
				if(pageInfo.grid!=null)
				{
					// Row 0 is the header, so data starts at 1 and pairs with stockTypes[i-1].
					for(int i=1;i<pageInfo.grid.length;i++)
					{
						// Each data row becomes a StockCode from its first and last cells and
						// stockTypes[i-1]; rows already in holdingList are skipped, so repeated
						// responses add no duplicates.
						StockCode grid = new StockCode(pageInfo.grid[i][0], pageInfo.grid[i][pageInfo.grid[i].length-1],pageInfo.stockTypes[i-1]);
						if(!grid.containsIn(AppConfig.holdingList))
						{
							AppConfig.holdingList.addElement(grid);
						}
					}
				}
			}
			break;
		}
		Logger.log("m_nSortStartPos","getData()");
		onDataReceived( request );
		// After data arrives the timer is started only for page types below 1500 and not on
		// phones.
		if ( pageInfo.pageType < 1500
			&& refreshTask == null && !AppConfig.config.isPhone && AppConfig.canUse(pageInfo.pageType) ) {
			if ( hScroller == null )
				StartRefreshTimer(this, pageFlag);
		}
	}

	// 选择排序列，请求列排名信息
	public void selectSortColumn( int columnCode ) {
		// Column codes map to accountIndex by subtracting 1040, e.g. 1044 gives 4; paging restarts
		// at 1 here, not at 0 as in OpenMarket, and the stock code is updated first so the new
		// sort code is sent.
		int i = columnCode - 1040;
		pageInfo.accountIndex = (short)i;
		pageInfo.startPos = 1;
		pageInfo.pageNo = 1;
		applySortToStockCode();
		reloadPending = true;
		scrollPending = true;
		createReq( false );
	}
	/**
	 * Builds requests for pages that carry a stock code; Lead is left out for action 20197, and
	 * NewMarketNo comes from marketNo instead of the fixed "1" the other builders send.
	 */
	public byte[] buildStockSortRequest(LinkRequest request) throws Exception {
		request.startRequest();
		request.addParam("StartPos", "" + pageInfo.startPos );
		request.addParam("MaxCount", "" + pageRowCount );
		request.addParam("AccountIndex", "" + pageInfo.accountIndex );
		request.addParam("Direction", "" + pageInfo.direction );
		request.addParam("StockCode", pageInfo.stockCode  );
 		request.addParam("DeviceType", deviceType );
 		if ( request.action != 20197 ) 
			request.addParam("Lead", sortDirection );
		request.addParam("NewMarketNo", ""+marketNo );
		Logger.log("m_nSortStartPos",""+pageInfo.startPos);
 		Logger.log("TableSort", "d.m_nSortType="+pageInfo.accountIndex);
 		Logger.log("TableSort", "d.m_nUpDown="+pageInfo.direction);
		return null;
	}
	
	/**
	 * 提交数据 
	 */
	@Override
	public byte[] setData( LinkRequest request ) throws Exception {
		// Runs first so page type 1001 sends stockIndex 56; the builder chosen per page type
		// mirrors the action chosen in createReq.
		setStockIndex();
		byte[] bytes = null;
		switch( pageInfo.pageType ) {
		case 1001:
		case 1040:
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
		case 1046:
		case 1047:
			bytes = buildSortRequest(request);
			break;
		case 1005:
		case 1177:
		case 1179:
			bytes = buildSortRequest(request);
			break;
		case 1008:
		case 1181:
		case 1182:
		case 1208:
		case 1505:
			bytes = buildStockSortRequest(request);
			break;
		case 1009:
			bytes = buildGridRequest(request);
			break;
		case 1516:
			bytes = selfStockPending ? buildSortRequest(request) : buildGridRequest(request);
			break;
		default:
			bytes = null;
			break;
		}
		return bytes;
	}

	@Override
	public void setTitle( ) {
		// An empty title is filled from PARAM_TITLE, then from a per-type default; types without a
		// default read PARAM_TITLE once more.
		if ( pageInfo.title == null || pageInfo.title.equals("") ) {
			pageInfo.title = AppUtil.getParam( "PARAM_TITLE", true );
		    if ( pageInfo.title == null || pageInfo.title.equals("") )
				switch( pageInfo.pageType ) {
				case 1001:
				case 1516:
					pageInfo.title = "\u6211\u7684\u81ea\u9009";
					break;
				case 1005:
					pageInfo.title = "\u7efc\u5408\u6392\u540d";
					break;
				case 1007:
					pageInfo.title = "\u5168\u7403\u5e02\u573a";
					break;
				case 1008:
					pageInfo.title = "\u5927\u76d8\u6307\u6570";
					break;
				case 1009:
					pageInfo.title = "\u6700\u8fd1\u6d4f\u89c8";
					break;
				case 1179:
					pageInfo.title = "\u573a\u5916\u57fa\u91d1";
					break;
				default:
					pageInfo.title = AppUtil.getParam( "PARAM_TITLE", true );
				}
			}
		
		pageInfo.title.toUpperCase();
		// The title is sent only while dirty2 is false.
		if ( dirty2 )
			;
			else
				sendTitleRequest();	
		}
}
