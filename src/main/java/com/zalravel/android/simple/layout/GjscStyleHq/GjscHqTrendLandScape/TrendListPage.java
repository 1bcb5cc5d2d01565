/*
 * Shows one of several quote lists chosen by page type: tick-by-tick trades, order-book prices and
 * volumes, a sell/buy price ladder taken from the header quote, finance text, a three-column query
 * table or a technical menu. createReq picks a LinkRequest action from the page type, and setData
 * fills in that request's parameters. Replies come back to getData, which parses them into shared
 * arrays (tradeRows, prices, volumes, financeText, menu items). initData turns those arrays into
 * column-major text and color tables, and doDealAfterGetData turns the tables into ListItem rows
 * for the list view that onInit builds. The constructor must set landscapeMode before it calls
 * onInit, and reloadData clears every shared array and the stock identity.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.fund.DepthPage;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时 明细 双列 三列列表
 */
public class TrendListPage extends PageLayout {

	/**
	 * Source of the quote for the price ladder and the landscape labels; for page type 1016 the
	 * constructor may swap its quote for record.lastResult.
	 */
	public TrendHeaderView2 header;
	
	/**
	 * 分时明细表头标签视图
	 */
	TextView timeHeader = null;
	TextView latestHeader = null;
	TextView volumeHeader = null;
	
	// 横屏时显示的买一、卖一标签视图
	TextView leftLabelBottom = null;
	/**
	 * Bottom row of the landscape labels, which shows the buy-one label, price and volume; the
	 * label rows exist only after initQuoteLabels, so doDealAfterGetData checks for null before
	 * filling them.
	 */
	TextView midLabelBottom = null;
	TextView rightLabelBottom = null;

	/**
	 * Top row of the landscape labels, filled with the sell-one label, price and volume; the price
	 * label takes the sell-one color.
	 */
	TextView leftLabelTop = null;
	TextView midLabelTop = null;
	TextView rightLabelTop = null;
	
	/**
	 * Measures column text in maxTextWidth; the tick-table branch sets its text size before the
	 * widths are computed.
	 */
	Painter painter = new Painter();
	
	/**
	 * 菜单选中的页面类型
	 */
	String menuPageType = "0";
	
	/**
	 * 个股行情信息
	 */
	QuoteData stockInfo;
	/**
	 * 股票代码
	 */
	private String stockCode;
	/**
	 * 市场代码
	 */
	private int marketNo;
	/**
	 * 明细图标资源
	 */
	private int[][] detailColors;
	/**
	 * 表格数据
	 */
	private String[][] cellTexts = new String[3][];
	/**
	 * Parallel to cellTexts and also indexed [column][row]; for the tick table, column 2 holds a
	 * direction code of 0, 1 or 2 instead of a color, and doDealAfterGetData maps that code to the
	 * default, up or down color.
	 */
	private int[][] cellColors = new int[3][];
	
	/**
	 * 默认颜色
	 */
	final int defaultColor = AppUtil.getColor(getContext(), "tzt_gjstyletrend_right5dang_lablecolor");
	/**
	 * 数据节点行数
	 */
	private int rowCount = 50;

	private int selectedIndex = -1;
	
	/**
	 * 逐笔成交表格数据
	 */
	private int[][] tradeRows;
	/**
	 * 买卖盘价格与数量
	 */
	private int[] prices;
	/**
	 * Parallel to prices, one entry per 8-byte depth record; each raw volume is divided by 100
	 * during parsing, and initData leaves negative entries out of the table.
	 */
	private long[] volumes;
	/**
	 * 界面控制器页面
	 */
	PageLayout controller;
	/**
	 * 二级标志
	 */
	private boolean hasLevel2 = false;
	/**
	 * Removed from the page when a reply for page type 1249 carries a Level field other than "2"
	 * and the configured level is at least 1.
	 */
	private ImageView levelImage;
	/**
	 * Read from bytes 0 to 3 of the decoded info block in each tick or depth reply and passed to
	 * AppUtil.compareColor to pick price colors.
	 */
	private int decimalDigits;
	/**
	 * Read from byte 4 of that info block and passed to AppUtil.formatPrice for every price cell.
	 */
	private int unitScale;
	/**
	 * When zero or more, every list rebuild selects row selectedPos + 1.
	 */
	private int selectedPos = -1;
	/**
	 * Checked by runtime type in createReq and dealListViewClick: a TrendLandscapeView2 switches
	 * the menu preference key, and a chosen menu tag is forwarded to it or to a TechCanvas.
	 */
	View bodyView;
	/**
	 * While this is false, doDealAfterGetData returns without touching the list; getData sets it
	 * back to true after each parsed reply.
	 */
	public boolean dataReady = true;
	/**
	 * Set by the constructor for landscape markets; onInit then takes two label rows off the body
	 * height and, for page type 1020, adds the sell-one and buy-one label rows.
	 */
	public boolean landscapeMode = false;
	/**
	 * Height of each header and label row, the text size plus 8 scaled to dp; onInit subtracts it
	 * from the body height once for each added row.
	 */
	public int rowHeight = record.scaleDp(record.textSize + 8);

	/**
	 * Stores the header, controller, symbol and market code, and may start auto refresh; setTitle
	 * and onInit run last because they read the fields set here.
	 */
	public TrendListPage(Activity activity, View view, TrendListController trendListController, int nPageType, Rect2 rcBody,TrendHeaderView2 header, StockCode mCode) {
		super(activity, view, rcBody, nPageType, false);
		pageInfo.pageType = nPageType;
		this.header = header;
		this.controller = trendListController;
		//初始化数据
		stockCode = mCode.symbol;
		marketNo = mCode.code;
		detailColors = new int[2][];
		detailColors[0] = new int [3];
		setBackgroundColor(0);
		// The refresh timer starts only when none exists yet, only for page types 1249 and 1020,
		// and only when AppConfig allows the page type.
		if ((pageInfo.pageType == 1249 || pageInfo.pageType == 1020) && RefreshTimer == null && AppConfig.canUse(pageInfo.pageType)) 
    	{
    		StartRefreshTimer(this, record.hqRefreshTime);
    	}
		
		// For the price ladder, a header quote with an empty or "--.--" price is replaced by
		// record.lastResult when both carry the same code; any exception, for example from a
		// missing quote, is swallowed so construction still completes.
		if(pageInfo.pageType == 1016){
			try{
				String price=this.header.quote.getPriceText();
				if((AppUtil.isEmpty(price) || price.equals("--.--")) 
						&& this.header.quote.getCode().equals(record.lastResult.getCode())){
					this.header.quote = record.lastResult;
				}
			}catch(Exception e){
				
			}
		}
		
		// Must come before onInit, which uses landscapeMode to shrink the body and decide whether
		// to add the label rows.
		if(record.isLandscapeMarket(marketNo)){
			landscapeMode = true;
		}
		
		setTitle();
		setBackgroundColor(AppUtil.backgroundColor);
		onInit(); //初始化							
	}
	
	/**
	 * Formats whole-number text through AppUtil.formatValue; text that does not parse as a long,
	 * such as "--", is returned unchanged.
	 */
	private String formatNumber(String x){
		try{
			long l=Long.parseLong(x);
			x=AppUtil.formatValue(l, 0, 0);
		}catch(Exception ex){}
		return x;
	}
	
	/**
	 * Packs HHMM or HHMMSS into text with two-digit fields: 930 gives h=9, m=30, so "09:30"; 93015
	 * is above 9999, so it splits into 9, 30 and 15 and gives "09:30:15".
	 */
	private String formatTime(int time)
	{
		String h = Integer.toString(time/100);
		String m = Integer.toString(time%100);
		String s = null;
		if (time > 9999)
		{
			h = Integer.toString(time/10000);
			m = Integer.toString(time/100%100);
			s = Integer.toString(time%100);
		}
		if (h.length() < 2)
			h = "0" + h;
		if (m.length() < 2)
			m = "0" + m;
		if (s != null && s.length() < 2)
			s = "0" + s;
		
		return h + ":" + m + (s == null ? "" : ":" + s);
	}
	/**
	 * 解析分时明细数据
	 * @param response
	 */
	private boolean parseTrendResponse(LinkRequest response) throws Exception
	{
		// Parses a tick reply (action 44), storing MaxCount in pageInfo; the resolved market
		// number is also used when formatting prices and volumes later.
		pageInfo.maxCount = response.responseData.getInt("MaxCount");
		int type = response.responseData.getInt("stocktype");
		
		// A positive NewMarketNo takes priority; otherwise stocktype becomes the market number.
		int newMarketNo = response.responseData.getInt("NewMarketNo");
		
		if(newMarketNo > 0){
			marketNo = newMarketNo;
		}
		else{
			marketNo = type;
		}
		int AccountIndex = response.responseData.getInt("AccountIndex");
		// Query data is loaded only when record.flagQ is set and the reply carries a positive
		// AccountIndex.
		if(record.flagQ && AccountIndex > 0){
			record.loadQuery(response, marketNo);
		}
		byte[] data = response.responseData.getBytes("BinData");
		int dataLen = data == null ? -1 : data.length;
		// BinData holds the name text up to the first separator, then a Base64 block up to the
		// next; a null BinData skips all parsing, and the method still returns true.
		if (dataLen >= 0) {
			//取第一部分股票名字
			int n = LinkRequest.findSeparator(data, 0);
			// A blank name leaves FormBase.stockName as it was.
			String s = new String(data, 0, n - 0).trim();
			n++;
			if(!AppUtil.isEmpty(s)){
				FormBase.stockName = s;
			}
			//变帧及分时图基本信息数据块进行base64解码处理
			int n1 = LinkRequest.findSeparator(data, n);
			// Flag 0 is Android's Base64.DEFAULT; the decoded block must hold at least five bytes,
			// which give decimalDigits and unitScale.
			byte[] lastBin = Base64.decode(data, n, n1 - n, 0);
			decimalDigits = response.readInt(lastBin, 0, 4);
			unitScale = response.readInt(lastBin, 4, 1);
			//进行解析数据包			
			byte[] grid = response.responseData.getBytes("Grid");
			if(grid != null){
				grid = Base64.decode(grid, 0, grid.length, 0); 
			}
			int gridLen = grid == null ? -1 : grid.length;
			//判空
			if (gridLen >= 0) {
				//每条记录11字节
				if (gridLen > 0 && gridLen < 100000)
				{
					// The decoded grid is used only when it is 1 to 99999 bytes long; at 11 bytes
					// per record, any partial tail is ignored, so 230 bytes give 20 rows with 10
					// bytes left over.
					rowCount = gridLen / 11; //计算数据节点
					// 根据节点数，不能大于零，分配数据，初始化数据内容
					if (rowCount > 0)
					{
						tradeRows = new int[rowCount][];
						int k = 0;
						for (int i = 0; i < rowCount; i++)
						{
							tradeRows[i] = new int[5];
							// Record layout: a 2-byte time read by readTwoDigitInt, a 4-byte
							// price, a 4-byte volume and a 1-byte direction.
							tradeRows[i][0] = response.readTwoDigitInt(grid, k);
							k += 2;
							tradeRows[i][1] = response.readInt(grid, k, 4);
							k += 4;
							tradeRows[i][2] = response.readInt(grid, k, 4);
							k += 4;
							// Times 2 mod 3 swaps codes 1 and 2 (0→0, 1→2, 2→1);
							// doDealAfterGetData later maps 1 to the up color and 2 to the down
							// color.
							tradeRows[i][3] = response.readInt(grid, k, 1) * 2 % 3;
							k += 1;
							
							// Marker column: a time below 100 gets 0, and initData then prefixes
							// "00:", so time 5 shows as "00:00:05"; every other row gets -1 and no
							// prefix.
							if (tradeRows[i][0] < 100) {
								tradeRows[i][4] = 0;
							} else {
								tradeRows[i][4] = -1;
							}
						}
					}
					
					String level = response.responseData.getString("Level");
					// The Level field is checked only for page type 1249 when the configured level
					// is at least 1.
					if (AppConfig.config.level >= 1 && pageInfo.pageType == 1249) {
						hasLevel2 = (level != null && level.equals("2"));
						if (!hasLevel2 && levelImage != null) {
							removeView(levelImage);
						}
					}
					// When present, Level2Bin supplies one byte per row, appended to the time as
					// two more digits: 930 with byte 15 becomes 93015, shown as "09:30:15". It
					// must hold at least rowCount bytes, and the marker above still reflects the
					// time before this step.
					byte[] level2 = response.responseData.getBytes("Level2Bin");
					if(level2 != null){
						level2 = Base64.decode(level2, 0, level2.length, 0); 
					}
					int level2Len = level2 == null ? -1 : level2.length;
					if (level2Len > 0) {
						int k = 0;
						for (int i = 0; i < rowCount; i++) {
							tradeRows[i][0] = tradeRows[i][0] * 100 + response.readInt(level2, k, 1);
							k += 1;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds two horizontal rows of three equal-weight labels, sell one on top and buy one below,
	 * followed by a 1dp divider; the texts stay "--" until doDealAfterGetData fills them.
	 */
	private void initQuoteLabels() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), rowHeight));
		
		// Each label starts at a third of the body width minus 15dp, and weight 1 shares out the
		// remaining space.
		int w = (GetBodyWidth() / 3) - record.scaleDp(15);
		LinearLayout.LayoutParams labparm = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		labparm.weight = 1;
		leftLabelTop = new TextView(getContext());
		leftLabelTop.setLayoutParams(labparm);
		leftLabelTop.setText("卖1");
		leftLabelTop.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		leftLabelTop.setTextColor(AppUtil.normalColor);
		leftLabelTop.setPadding(record.scaleDp(2), 0, 0, 0);
		leftLabelTop.setPadding(m_nBorderPadding, 0, 0, 0);
		midLabelTop = new TextView(getContext());
		midLabelTop.setLayoutParams(labparm);
		midLabelTop.setText("--");
		midLabelTop.setGravity(Gravity.CENTER);
		midLabelTop.setTextColor(AppUtil.normalColor);
		rightLabelTop = new TextView(getContext());
		rightLabelTop.setLayoutParams(labparm);
		rightLabelTop.setText("--");
		rightLabelTop.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		rightLabelTop.setTextColor(AppUtil.normalColor);
		rightLabelTop.setPadding(0, 0, m_nBorderPadding, 0);
		
		layout.addView(leftLabelTop);
		layout.addView(midLabelTop);
		layout.addView(rightLabelTop);
		addView(layout);
		
		layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), rowHeight));
		leftLabelBottom = new TextView(getContext());
		leftLabelBottom.setLayoutParams(labparm);
		leftLabelBottom.setText("买1");
		leftLabelBottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		leftLabelBottom.setTextColor(AppUtil.normalColor);
		leftLabelBottom.setPadding(record.scaleDp(2), 0, 0, 0);
		leftLabelBottom.setPadding(m_nBorderPadding, 0, 0, 0);
		midLabelBottom = new TextView(getContext());
		midLabelBottom.setLayoutParams(labparm);
		midLabelBottom.setText("--");
		midLabelBottom.setGravity(Gravity.CENTER);
		midLabelBottom.setTextColor(AppUtil.normalColor);
		rightLabelBottom = new TextView(getContext());
		rightLabelBottom.setLayoutParams(labparm);
		rightLabelBottom.setText("--");
		rightLabelBottom.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		rightLabelBottom.setTextColor(AppUtil.normalColor);
		rightLabelBottom.setPadding(0, 0, m_nBorderPadding, 0);
		
		layout.addView(leftLabelBottom);
		layout.addView(midLabelBottom);
		layout.addView(rightLabelBottom);
		addView(layout);
		
		layout = new LinearLayout(getContext());
		layout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buttonbar_trend_normal_color"));
		layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(1)));
		addView(layout);
		
	}
	
	/**
	 * 解析买卖盘数据
	 * @param response
	 */
	private boolean parseDepthResponse(LinkRequest response) throws Exception
	{
		// Parses a depth reply (action 35) with the same BinData layout as the tick reply: the
		// name, then the Base64 block giving decimalDigits and unitScale.
		int type = response.responseData.getInt("stocktype");
		
		byte[] data = response.responseData.getBytes("BinData");
		int dataLen = data == null ? -1 : data.length;
		if (dataLen >= 0) {
			//取第一部分股票名字
			int n = LinkRequest.findSeparator(data, 0);
			String s = new String(data, 0, n - 0).trim();
			n++;
			if(!AppUtil.isEmpty(s)){
				FormBase.stockName = s;
			}
			//变帧及分时图基本信息数据块进行base64解码处理
			int n1 = LinkRequest.findSeparator(data, n);
			byte[] lastBin = Base64.decode(data, n, n1 - n, 0);
			decimalDigits = response.readInt(lastBin, 0, 4);
			unitScale = response.readInt(lastBin, 4, 1);
			//进行解析数据包			
			byte[] grid = response.responseData.getBytes("Grid");
			if(grid != null){
				grid = Base64.decode(grid, 0, grid.length, 0); 
			}
			int gridLen = grid == null ? -1 : grid.length;
			//判空
			if (gridLen >= 0) {
				//每条记录8字节
				if (gridLen > 0) {
					// Each record is 8 bytes, so 40 bytes give 5 rows; prices and volumes are
					// replaced only when at least one full record is present.
					rowCount = gridLen / 8; //计算数据节点
					// 根据节点数，不能大于零，分配数据，初始化数据内容
					if (rowCount > 0) {
						volumes = new long[rowCount];
						prices = new int[rowCount];
						int k = 0;
						for (int i = 0; i < rowCount; i++) {
							prices[i] = response.readInt(grid, k, 4);
							k += 4;
							// Integer division by 100, so a raw 250 is stored as 2.
							volumes[i] = response.readInt(grid, k, 4) / 100;
							k += 4;
						}
					}
					// Unlike the tick parse, the market number and query data are updated only
					// when the grid is non-empty.
					int newMarketNo = response.responseData.getInt("NewMarketNo");
					if(newMarketNo > 0){
						marketNo = newMarketNo;
					}
					else{
						marketNo = type;
					}
					int AccountIndex = response.responseData.getInt("AccountIndex");
					if(record.flagQ && AccountIndex > 0){
						record.loadQuery(response, marketNo);
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Adds the header row for time, latest price and volume; doDealAfterGetData later sets the
	 * label widths to match the computed column widths.
	 */
	private void initDetailHeader() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Portrait only; in landscape the header row keeps the page background.
		if(!landscapeMode ){
			layout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_gjscdetail_title_bgcolor"));
		}
		layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), rowHeight));
		
		int w = (GetBodyWidth() / 3) - record.scaleDp(15);
		LinearLayout.LayoutParams labparm = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		labparm.weight = 1;
		timeHeader = new TextView(getContext());
		timeHeader.setLayoutParams(labparm);
		timeHeader.setText("时间");
		timeHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		timeHeader.setTextColor(AppUtil.normalColor);
		timeHeader.setPadding(record.scaleDp(2), 0, 0, 0);
		timeHeader.setPadding(m_nBorderPadding, 0, 0, 0);
		latestHeader = new TextView(getContext());
		latestHeader.setLayoutParams(labparm);
		latestHeader.setText("最新");
		latestHeader.setGravity(Gravity.CENTER);
		latestHeader.setTextColor(AppUtil.normalColor);
		volumeHeader = new TextView(getContext());
		volumeHeader.setLayoutParams(labparm);
        String vol="现手";
        boolean overseas=record.isOverseasMarket(marketNo);
        boolean landscapeMarket=record.isLandscapeMarket(marketNo);
        // The volume header reads "现手" unless the market is overseas or a landscape market, in
        // which case it reads "现量".
        if(!overseas && !landscapeMarket){
        	vol="现手";         
        }else{
        	vol="现量";         
        }
		volumeHeader.setText(vol);
		volumeHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		volumeHeader.setTextColor(AppUtil.normalColor);
		volumeHeader.setPadding(0, 0, m_nBorderPadding, 0);
		
		layout.addView(timeHeader);
		layout.addView(latestHeader);
		layout.addView(volumeHeader);
		// Leaves the list view the body height minus the border padding, so the list and the
		// header row fit together.
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),GetBodyHeight()-m_nBorderPadding));
		addView(layout);
	}
	
	/**
	 * 解析财务数据
	 */
	private boolean parseFinanceResponse(LinkRequest response) throws Exception {
		
		// Parses a finance reply (action 37); here BinData is read as a plain string holding the
		// name.
		int type = response.responseData.getInt("stocktype");
		String data = response.responseData.getString("BinData");
		if(!AppUtil.isEmpty(data)){
			FormBase.stockName = data;
		}
		// Falls back from Grid to the reply's error message and then to a fixed "no finance data"
		// text, so financeText is never empty afterwards.
		financeText = response.responseData.getString("Grid");
		if(AppUtil.isEmpty(financeText)){
			financeText = response.errorMessage;
		}
		
		if(AppUtil.isEmpty(financeText)){
			financeText = "暂无财务数据";
		}
		int newMarketNo = response.responseData.getInt("NewMarketNo");
		if(newMarketNo > 0){
			marketNo = newMarketNo;
		}
		else{
			marketNo = type;
		}
		return true;
	}
	/**
	 * Adds a two-column header row for price and quantity used by page type 1024; it also resizes
	 * the list to the body height minus the padding.
	 */
	private void initDepthHeader() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_gjscdetail_title_bgcolor"));
		layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), rowHeight));
		
		int w = (GetBodyWidth() / 3) - record.scaleDp(15);
		LinearLayout.LayoutParams labparm = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.MATCH_PARENT);
		labparm.weight = 1;
		TextView priceHeader = new TextView(getContext());
		priceHeader.setLayoutParams(labparm);
		priceHeader.setText("价格");
		priceHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		priceHeader.setTextColor(AppUtil.normalColor);
		priceHeader.setPadding(m_nBorderPadding, 0, 0, 0);
		TextView volumeHeader = new TextView(getContext());
		volumeHeader.setLayoutParams(labparm);
		volumeHeader.setText("数量");
		volumeHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		volumeHeader.setTextColor(AppUtil.normalColor);
		volumeHeader.setPadding(0, 0, m_nBorderPadding, 0);
		
		layout.addView(priceHeader);
		layout.addView(volumeHeader);
		m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),GetBodyHeight()-m_nBorderPadding));
		addView(layout);
	}
	
	/**
	 * Used by setData for page type 1284; it only resets the request and adds no parameters, and a
	 * reset failure is logged rather than thrown.
	 */
	private byte[] prepareRequest(LinkRequest response) {
		byte[] szSend = null;
		try {
			response.reset();
		}
		catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return szSend;
	}
	
	private void parseDetailGrid(LinkRequest response) throws Exception
	{
		// Counts rows by splitting Grid on CRLF and lets LinkRequest.splitRecords cut the grid
		// into that many menu rows for page type 1284.
		String grid = response.responseData.getString("Grid");
		String[] cols = grid.split("\r\n");
		pageInfo.menuItems = LinkRequest.splitRecords(grid, cols.length);
	}
	
	/**
	 * Used for page types 1020 and 1249: it asks for 50 rows starting at startPos and adds Level=1
	 * only when record.levelSetting is "1". Parameters go on the passed request, and the returned
	 * array is null.
	 */
	private byte[] buildDetailRequest(LinkRequest response) throws Exception {
		byte[] szSend = null;
		try {
			response.reset();
			response.setParam("StartPos", "" + startPos);
			response.setParam("MaxCount", "50");
			response.setParam("StockCode", stockCode);
			if ("1".equals(record.levelSetting)) {
				response.setParam("Level", "1");
			}
			response.setParam("AccountIndex", record.getFlagString());
			response.setParam("NewMarketNo", marketNo+"");
		}
		catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return szSend;
	}
	/**
	 * CRLF-separated lines, where "label:value" lines become two columns; parseFinanceResponse
	 * fills it and reloadData clears it.
	 */
	private String financeText;
	/**
	 * Row offset sent in the detail request; handleKey moves it left or right, and reloadData
	 * resets it to 0.
	 */
	private int startPos;
	/**
	 * Used by setData for page type 1024; it asks for up to 1000 rows from position 0 for the
	 * current code and market.
	 */
	private byte[] buildTrendRequest(LinkRequest response) throws Exception {
		byte[] szSend = null;
		try {
			response.reset();
			response.setParam("StartPos", "0");
			response.setParam("MaxCount", "1000");
			response.setParam("StockCode", stockCode);
			response.setParam("AccountIndex", record.getFlagString());
			response.setParam("NewMarketNo", "" + marketNo);
		}
		catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return szSend;
	}
	
	/**
	 * Used by setData for page type 1025; it asks for 200 rows from position 0 and, unlike the
	 * others, sends no AccountIndex.
	 */
	private byte[] buildKlineRequest(LinkRequest response) throws Exception {
		byte[] szSend = null;
		try {
			response.reset();
			response.setParam("StartPos", "0");
			response.setParam("MaxCount", "200");
			response.setParam("StockCode", stockCode);
			response.setParam("NewMarketNo", "" + marketNo);
		}
		catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return szSend;
	}
	
	/**
	 * Clears all table state before sending a fresh request.
	 */
	@Override
	public void RefreshTradeStockInfo()
	{
		reloadData();
		createReq(false);
	}
	
	/**
	 * For page types 1016, 1020, 1024 and 1025, the data is reloaded only when the code changes;
	 * stockCode is assigned after reloadData because reloadData blanks it.
	 */
	@Override
	public void ResizePage(Rect2 bodyRect, String stockCode) {
		if (bodyRect != null)
		{
			m_pBodyRect = bodyRect;
		}
		if ((pageInfo.pageType == 1016 || pageInfo.pageType == 1020
				|| pageInfo.pageType == 1024 || pageInfo.pageType == 1025)
				&& (AppUtil.isEmpty(this.stockCode) || !this.stockCode.equals(stockCode)))
		{
			reloadData();
			this.stockCode = stockCode;
		}
		createReq(false);
	}
	
	@Override
	public void SetReqErrorMsg(String szErrorMsg, int nHeader, LinkRequest getLinkData) {
		// Handles errors for actions 44 and 35 and for page types 1249 and 1024 itself; everything
		// else goes to the base class.
		if (getLinkData.action == 44 || getLinkData.action == 35 || pageInfo.pageType == 1249
				|| pageInfo.pageType == 1024) {
			if (m_bHaveSending)
				sendData(false, true, 100);
			
			// When nHeader is not -1, the tables become a single cell holding the error message,
			// which doDealAfterGetData shows as one full row; query data is still loaded when
			// flagQ and AccountIndex allow.
			if (nHeader != -1) {
				cellTexts = new String[1][1];
				cellTexts[0][0] = getLinkData.errorMessage;
				try {
					switch(getLinkData.action){
					case 35: // 买卖
						int AccountIndex2 = getLinkData.responseData.getInt("AccountIndex");
						if(record.flagQ && AccountIndex2 > 0){
							record.loadQuery(getLinkData, marketNo);
						}
						break;
					case 44: // 逐笔
						int AccountIndex = getLinkData.responseData.getInt("AccountIndex");
						if(record.flagQ && AccountIndex > 0){
							record.loadQuery(getLinkData, marketNo);
						}
						break;
					}
					
				}catch(Exception e){
					Logger.log("解析错误", Logger.getStackTrace(e));
				}
				
				try {
				    dealAfterGetData(getLinkData);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} else {
			super.SetReqErrorMsg(szErrorMsg, nHeader, getLinkData);
		}
	}
	
	/**
	 * Used by setData for page type 1002; it sends the code, an empty Level, AccountIndex and the
	 * market number.
	 */
	protected byte[] buildStockRequest(LinkRequest response) throws Exception {
		byte[] szSend = null;
		try {
			response.reset();
			response.setParam("StockCode", stockCode);
			response.setParam("Level", "");
			response.setParam("AccountIndex", record.getFlagString());
			response.setParam("NewMarketNo", "" + marketNo);
		}
		catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return szSend;
	}
	
	public void onTitleUpdated() {
		
	}
	
	/**
	 * Keys 21 and 22 move startPos back or forward by a page and request again; keys 19/1100 and
	 * 20/1101 step tabIndex with wraparound, so with tabCount 3, tabIndex 0 stepped back becomes
	 * 2.
	 */
	public void handleKey(int code) {
		switch (code) {
			case 21: // 左键
				// Paging back runs only when startPos is at least rowCount; rowCount is then reset
				// to the body height before it is subtracted.
				if (startPos >= rowCount)
				{
					rowCount = GetBodyHeight();
					startPos -= rowCount;
					createReq(false);
				}
				break;
			case 22: // 右键
				if (rowCount == GetBodyHeight()) {
					startPos += rowCount;
					createReq(false);
				}
				break;
			case 19: // 上翻页
			case 1100:
				pageInfo.tabIndex--;
				if (pageInfo.tabIndex < 0)		{
					pageInfo.tabIndex = pageInfo.tabCount - 1;
				}
				setTitle();
				break;
			case 20: // 下翻页
			case 1101:
				pageInfo.tabIndex++;
				if (pageInfo.tabIndex >= pageInfo.tabCount)	{
					pageInfo.tabIndex = 0;
				}
				setTitle();
				break;
				
			case 23:
				ChangePage(1600, false);
				break;
			
			case 4:
				BackPage();
				break;
		}
	}
	
	/**
	 * Empties both tables, the finance text, the offset, the quote, the code and the market, then
	 * rebuilds the list from an empty request whose action matches the page type, so the old rows
	 * disappear right away.
	 */
	public void reloadData()
	{
		cellTexts = new String[3][0];
		cellColors = new int[3][0];
		financeText = "";
		startPos = 0;
		stockInfo = new QuoteData();
		stockCode = "";
		marketNo = 0;
		int type = 0;
		switch (pageInfo.pageType)
		{
		case 1016:
		case 1020:
		case 1249:
			type = 44;
			break;
		case 1024:
			type = 35;
			break;
		case 1025:
			type = 37;
			break;
		}
		doDealAfterGetData(new LinkRequest(type, 0, this));
	}
	
	/**
	 * Starts auto refresh under the same rules as getData, runs the base handling, then sends the
	 * page's own request.
	 */
	@Override
	public void createBackReq(boolean showWait) {
		//非手动刷新，打开自动刷新
		if (controller instanceof TrendListController && (pageInfo.pageType == 1249
				|| pageInfo.pageType == 1020) && RefreshTimer == null && !AppConfig.config.standalone && AppConfig.canUse(pageInfo.pageType))
    	{
    		StartRefreshTimer(this, record.hqRefreshTime);
    	}
		
		super.createBackReq(showWait);
		
		createReq(showWait);
	}
	
	@Override
	public void createReq(boolean showWait) {
		// record.checkNavigation can cancel the request; otherwise m_bHaveSending stays true until
		// initData clears it.
		if (record.checkNavigation(pageInfo.pageType, showWait, record.getViewGroup(m_pView)))
			return;
		m_bHaveSending = true;
		LinkRequest req = null;
		
		switch (pageInfo.pageType)
		{
		case 1025:
			req = new LinkRequest(37, 0, this);
			break;
		case 1020:
		case 1249:
			req = new LinkRequest(44, 0, this);
			break;
		case 1024:
			req = new LinkRequest(35, 0, this);
			break;
		// The price ladder needs no network reply: its data comes from the header quote, and
		// RefreshTask is posted to the UI thread.
		case 1016:
			createReqWithoutLink();
			AppConfig.activity.runOnUiThread(new RefreshTask(this));
			return;
		case 1284:
			req = new LinkRequest(10125, 0, this);
			break;
		case 1538:
		{
			String f = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
			if (!AppUtil.isEmpty(f)) {  
				menuPageType = f;
			}
			this.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
			// Menu rows come from preferences: the key "techfuquan" when the body view is a
			// TrendLandscapeView2, otherwise "techcycle".
			pageInfo.menuItems = AppUtil.splitTable(AppConfig.getPreferences().getValue(bodyView instanceof TrendLandscapeView2 ? "techfuquan" : "techcycle", 8));
			createReqWithoutLink();
			return;
		}
		case 1539:
		{
			String menuType = AppUtil.getParam("PARAM_MENU_PAGETYPE", true);
			if (!AppUtil.isEmpty(menuType)) {
				menuPageType = menuType;
			}
			this.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
			pageInfo.menuItems = AppUtil.splitTable(AppConfig.getPreferences().getValue("techindicate", 8));
			createReqWithoutLink();
			return;
		}
		}
		
		if (req != null) {
			req.silent = showWait;
			req.send();
		}
	}
	
	/**
	 * A menu tap hands the item tag to the body view as a tech type; a ladder tap on a DepthPage
	 * controller passes the price column text.
	 */
	@Override
	public void dealListViewClick(ListItem item) {
		if (pageInfo.pageType == 1539 || pageInfo.pageType == 1538) {
			record.onMenuSelected();
			if (bodyView instanceof TechCanvas) {
				((TechCanvas) bodyView).setTechType(AppUtil.toInt(item.tag));
			} else  if (bodyView instanceof TrendLandscapeView2) {
				((TrendLandscapeView2) bodyView).setTechType(AppUtil.toInt(item.tag));
			}
			return;
		}
		if (pageInfo.pageType == 1016 && controller != null && controller instanceof DepthPage) {
			((DepthPage) controller).onPriceSelected(item.fourthText);
		}
	}

	/**
	 * Last scroll positions reported by the list view, updated on every scroll callback.
	 */
	private int scrollFirst = -1;
	private int scrollVisible = -1;
	private int scrollTotal = -1;
	
	@Override
	public void dealListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.scrollFirst = firstVisibleItem;
		this.scrollVisible = visibleItemCount;
		this.scrollTotal = totalItemCount;
	}
	
	@Override
	public void dealListViewScrollStateChanged(AbsListView view, int scrollState) {
	
	}
		
	/**
	 * Returns the widest measured width among the non-empty strings at the scaled text size, or 0
	 * when none are non-empty.
	 */
	public int maxTextWidth(String[] p, boolean bf) {
		//求最宽字符串的长度
		int w = 0;
		for (int i = 0; i < p.length; i++) {
			if(!AppUtil.isEmpty(p[i])){
				int f = (int) painter.measureTextSize(p[i], record.scaleDp(record.textSize));
				if(w < f) {
					w = f;
				}
			}
		}
		return w;
	}
	
	/**
	 * Returns 0 when the table is null, the column is out of range, the column is null or empty,
	 * or its first entry is null; otherwise it measures a copy of the column.
	 */
	public int maxColumnWidth(String[][] p, int col) {
		
		int w=0;
		if(p!=null){
			if(p.length>col){
				if(p[col]!=null){
					if(p[col].length>0){
						if(p[col][0]!=null){
							String[] m=new String[p[col].length];
							for(int i=0;i<p[col].length;i++){
								m[i]=p[col][i];
							}
							w= maxTextWidth(m,true);
						}
					}
				}
			}
		}
		return w;
	}
	
	@Override
	public void doDealAfterGetData(LinkRequest req) {
		if (!dataReady) {
			return;
		}
		int type = req.action;
		// The previous list is kept in ml so that some branches can clear it once a fresh list has
		// been installed.
		List<ListItem> ml = mList;
		mList = new ArrayList<ListItem>();
		if (pageInfo.pageType == 1016) {
			if (header != null)
			{
				stockInfo = header.quote;
			}
			if (stockInfo == null) {
				stockInfo = new QuoteData();
				stockInfo.init(true);
			}
			
			String[][] data = null;
			int[] colors = null;
			int itemHeight = 0;
			
			boolean overseas= record.isOverseasMarket(marketNo);
	        boolean levelSet= "1".equals(record.levelSetting);
			// Three ladder layouts: overseas without levelSetting "1" shows sell one, a gap and
			// buy one (3 rows); a non-margin stock in a market that is not overseas or has five
			// levels shows 5+1+5 = 11 rows; all other cases show 10+1+10 = 21 rows.
			if(overseas && !levelSet){         
	        	data = new String[][]{{AppUtil.labelTable[7][0], header.quote.getSell1Price(), formatNumber(header.quote.getSell1Volume())},
	        			{"", "", ""},
	        			{AppUtil.labelTable[7][1], header.quote.getBuy1Price(), formatNumber(header.quote.getBuy1Volume())}};
	        	colors = new int[]{header.quote.getSell1Color(), AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"), header.quote.getBuy1Color()};
	        	itemHeight = record.scaleDp(record.textSize + 6);
	        }else if(!stockInfo.isMarginStock() && (!overseas || record.hasFiveLevels(marketNo))){         
	        	//个股非融资融券，五档
	        	data = new String[][]{
	        			{AppUtil.labelTable[0][0], stockInfo.getSell5Price(), formatNumber(stockInfo.getSell5Volume())},
	        			{AppUtil.labelTable[0][1], stockInfo.getSell4Price(), formatNumber(stockInfo.getSell4Volume())},
	        			{AppUtil.labelTable[0][2], stockInfo.getSell3Price(), formatNumber(stockInfo.getSell3Volume())},
	        			{AppUtil.labelTable[0][3], stockInfo.getSell2Price(), formatNumber(stockInfo.getSell2Volume())},
	        			{AppUtil.labelTable[0][4], stockInfo.getSell1Price(), formatNumber(stockInfo.getSell1Volume())},
	        			{"", "", ""},
	        			{AppUtil.labelTable[0][5], stockInfo.getBuy1Price(), formatNumber(stockInfo.getBuy1Volume())},
	        			{AppUtil.labelTable[0][6], stockInfo.getBuy2Price(), formatNumber(stockInfo.getBuy2Volume())},
	        			{AppUtil.labelTable[0][7], stockInfo.getBuy3Price(), formatNumber(stockInfo.getBuy3Volume())},
	        			{AppUtil.labelTable[0][8], stockInfo.getBuy4Price(), formatNumber(stockInfo.getBuy4Volume())},
	        			{AppUtil.labelTable[0][9], stockInfo.getBuy5Price(), formatNumber(stockInfo.getBuy5Volume())}
	        	};
	        	colors = new int[]{
	        			stockInfo.getSell5Color(),
	        			stockInfo.getSell4Color(),
	        			stockInfo.getSell3Color(),
	        			stockInfo.getSell2Color(),
	        			stockInfo.getSell1Color(),
	        			AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"),
	        			stockInfo.getBuy1Color(),
	        			stockInfo.getBuy2Color(),
	        			stockInfo.getBuy3Color(),
	        			stockInfo.getBuy4Color(),
	        			stockInfo.getBuy5Color()
	        	};
	        	// Rows share the body height but never fall below the text height plus 6dp; a
	        	// 440px body with 11 rows gives 40px per row when that is above the minimum.
	        	itemHeight = Math.max(GetBodyHeight() / data.length, record.scaleDp(record.textSize + 6));
			}else{
				//融资融券列表
				data = new String[][]{
						{AppUtil.labelTable[6][0], stockInfo.getSell10Price(), formatNumber(stockInfo.getSell10Volume())},
						{AppUtil.labelTable[6][1], stockInfo.getSell9Price(), formatNumber(stockInfo.getSell9Volume())},
						{AppUtil.labelTable[6][2], stockInfo.getSell8Price(), formatNumber(stockInfo.getSell8Volume())},
						{AppUtil.labelTable[6][3], stockInfo.getSell7Price(), formatNumber(stockInfo.getSell7Volume())},
						{AppUtil.labelTable[6][4], stockInfo.getSell6Price(), formatNumber(stockInfo.getSell6Volume())},
						
						{AppUtil.labelTable[6][5], stockInfo.getSell5Price(), formatNumber(stockInfo.getSell5Volume())},
						{AppUtil.labelTable[6][6], stockInfo.getSell4Price(), formatNumber(stockInfo.getSell4Volume())},
						{AppUtil.labelTable[6][7], stockInfo.getSell3Price(), formatNumber(stockInfo.getSell3Volume())},
						{AppUtil.labelTable[6][8], stockInfo.getSell2Price(), formatNumber(stockInfo.getSell2Volume())},
						{AppUtil.labelTable[6][9], stockInfo.getSell1Price(), formatNumber(stockInfo.getSell1Volume())},
						{"", "", ""},
						{AppUtil.labelTable[6][10], stockInfo.getBuy1Price(), formatNumber(stockInfo.getBuy1Volume())},
						{AppUtil.labelTable[6][11], stockInfo.getBuy2Price(), formatNumber(stockInfo.getBuy2Volume())},
						{AppUtil.labelTable[6][12], stockInfo.getBuy3Price(), formatNumber(stockInfo.getBuy3Volume())},
						{AppUtil.labelTable[6][13], stockInfo.getBuy4Price(), formatNumber(stockInfo.getBuy4Volume())},
						{AppUtil.labelTable[6][14], stockInfo.getBuy5Price(), formatNumber(stockInfo.getBuy5Volume())},
						{AppUtil.labelTable[6][15], stockInfo.getBuy6Price(), formatNumber(stockInfo.getBuy6Volume())},
						{AppUtil.labelTable[6][16], stockInfo.getBuy7Price(), formatNumber(stockInfo.getBuy7Volume())},
						{AppUtil.labelTable[6][17], stockInfo.getBuy8Price(), formatNumber(stockInfo.getBuy8Volume())},
						{AppUtil.labelTable[6][18], stockInfo.getBuy9Price(), formatNumber(stockInfo.getBuy9Volume())},
						{AppUtil.labelTable[6][19], stockInfo.getBuy10Price(), formatNumber(stockInfo.getBuy10Volume())}
				};
				colors = new int[]{
						stockInfo.getSell10Color(),
						stockInfo.getSell8Color(),
						stockInfo.getSell8Color(),
						stockInfo.getSell7Color(),
						stockInfo.getSell6Color(),
						
						stockInfo.getSell5Color(),
						stockInfo.getSell4Color(),
						stockInfo.getSell3Color(),
						stockInfo.getSell2Color(),
						stockInfo.getSell1Color(),
						AppUtil.getColor(getContext(), "tzt_hqsplit_5dang_color"),
						stockInfo.getBuy1Color(),
						stockInfo.getBuy2Color(),
						stockInfo.getBuy3Color(),
						stockInfo.getBuy4Color(),
						stockInfo.getBuy5Color(),
						
						stockInfo.getBuy6Color(),
						stockInfo.getBuy7Color(),
						stockInfo.getBuy8Color(),
						stockInfo.getBuy8Color(),
						stockInfo.getBuy10Color()
				};
				itemHeight = Math.max(GetBodyHeight() / data.length, record.scaleDp(record.textSize + 6));
			}
			if (data == null || data[0] == null || data[1] == null) {
				return;
			}
			int w = GetBodyWidth() / 3;
			for (int i = 0; i < data.length; ++i) {
				ListItem li = new ListItem();
				li.thirdText = data[i][0];
				li.fourthText = data[i][1];
				li.fifthText = data[i][2] + " ";
				li.thirdColor = defaultColor;
				// A price shown as "--" takes the normal color instead of the level color.
				li.fourthColor = data[i][1].equals("--")? AppUtil.normalColor : colors[i];
				li.fifthColor = defaultColor;
				li.thirdWidth = w;
                li.fourthWidth = w;
                li.fifthWidth = w;
				// data.length/2 is the blank middle row in every layout (1, 5 or 10).
				if (data.length / 2 == i) {
					if (controller != null && controller instanceof DepthPage) {
						float bi = 0f;
						float si = 0f;
						// With a DepthPage controller, the middle row becomes a ratio bar: bi sums
						// the volumes below the middle and si the volumes above. For a 400px body
						// with bi=300 and si=100, the third width is 300 and the fourth and fifth
						// are 50 each; when both sums are 0, the bar splits 1:1.
						for (int j = 0; j < data.length; ++j) {
							if (j > i) {
								bi += AppUtil.toFloat(data[j][2]);
							} else if (j < i) {
								si += AppUtil.toFloat(data[j][2]);
							}
						}
						if (bi == 0 && si == 0) {
							si = 1.0f;
							bi = 1.0f;
						}
						li.thirdText = bi + "";
						li.fourthText = si + "";
						li.fifthText = si + "";
						li.thirdWidth = (int) (GetBodyWidth() * bi / (bi + si));
						li.fourthWidth = (int) (GetBodyWidth() * si / (bi + si) / 2f);
						li.fifthWidth = (int) (GetBodyWidth() * si / (si + bi) / 2f);
						li.thirdColor = AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_buycolor");
						li.fourthColor = AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_sellcolor");
						li.fifthColor = AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_downcolor");
						li.height = record.scaleDp(10);
						li.firstColor = AppUtil.backgroundColor;
					} else {
						// Without a DepthPage controller, the middle row is a 1dp divider in the
						// separator color.
						li.height = record.scaleDp(1);
						li.firstColor = colors[i];
					}
				} else {
					li.height = itemHeight;
					li.firstColor = AppUtil.backgroundColor;
				}
				li.textSize = record.textSize - 2;
				mList.add(li);
			}
		}
		else if (pageInfo.pageType == 1020 || pageInfo.pageType == 1249)
		{
			// ====================分时明细======================
	        if (pageInfo.pageType == 1020)
	        {
				// Only page type 1020 clears the old list and the new one here; page type 1249
				// simply builds on the fresh list.
				if (mList != null) {
					mList.clear();
				}
				
				if (ml != null)
				{
					ml.clear();
				}
	        }
			
	        painter.setTextSize(record.textSize);
			// Fills the landscape sell-one and buy-one labels from the header quote, each a third
			// of the body wide.
			if (landscapeMode && leftLabelBottom != null && header != null) {
				String[][] data = new String[][]{{AppUtil.labelTable[7][0], header.quote.getSell1Price(), formatNumber(header.quote.getSell1Volume())},
	        			{AppUtil.labelTable[7][1], header.quote.getBuy1Price(), formatNumber(header.quote.getBuy1Volume())}};
	        	int[] colors = new int[]{
	        			header.quote.getSell1Color(),
	        			header.quote.getBuy1Color()
	        	};
	        	int w = GetBodyWidth() / 3;
				leftLabelBottom.setWidth(w);
				midLabelBottom.setWidth(w);
				rightLabelBottom.setWidth(w);
				
				leftLabelTop.setWidth(w);
				midLabelTop.setWidth(w);
				rightLabelTop.setWidth(w);
				
				leftLabelBottom.setText(data[1][0]);
				midLabelBottom.setText(data[1][1]);
				rightLabelBottom.setText(data[1][2]);
				leftLabelTop.setText(data[0][0]);
				midLabelTop.setText(data[0][1]);
				rightLabelTop.setText(data[0][2]);
				
				midLabelBottom.setTextColor(colors[1]);
				midLabelTop.setTextColor(colors[0]);
			}
			
			// Each column starts at its widest text; any space left under the body width minus the
			// padding is split evenly. Widths 80, 60 and 50 in a 400px body with 10px padding
			// leave 200, so 66 is added to each.
			int []mWidth = new int[3];
			int width=0;
			for(int i=0;i<mWidth.length;i++){
				mWidth[i]=maxColumnWidth(cellTexts,i);
				width+=mWidth[i];
			}
			if(width<GetBodyWidth()-m_nBorderPadding){
				int count=mWidth.length;
				int va=(GetBodyWidth()-m_nBorderPadding-width)/count;
				for(int i=0;i<mWidth.length;i++){
					mWidth[i]+=va;
				}
			}
			// The inner arrays are still null until reloadData or initData fills them, so nothing
			// is shown yet.
			if (cellTexts[0] == null) {
				return;
			}
			// A one-cell table is the error message written by SetReqErrorMsg.
			if (cellTexts.length == 1 && cellTexts[0].length == 1)
			{
				ListItem lt = new ListItem();
				lt.thirdText = cellTexts[0][0];
				lt.fourthText = "";
				lt.fifthText = "";
				lt.thirdColor = defaultColor;
				lt.fourthColor = defaultColor;
				lt.fifthColor = defaultColor;
				lt.thirdWidth = mWidth[0];
				lt.fourthWidth = mWidth[1];
				lt.fifthWidth = mWidth[2];
				lt.textSize = record.textSize - 2;
				lt.height = record.getRowHeight();
				mList.add(lt);
			}
			else
			{
				for (int i = 0; i < cellTexts[0].length; i++) {
					ListItem lt = new ListItem();
					lt.thirdText = cellTexts[0][i];
					lt.fourthText = cellTexts[1][i];
					lt.fifthText = cellTexts[2][i];
					lt.thirdColor = cellColors[0][i];
					lt.fourthColor = cellColors[1][i];
					// Direction code 0 keeps the default color, 1 uses the up color and 2 the down
					// color.
					if (cellColors[2][i] == 0) {
						lt.fifthColor = defaultColor;
					} else if (cellColors[2][i] == 1) {
						lt.fifthColor = AppUtil.upColor;
					} else if (cellColors[2][i] == 2) {
						lt.fifthColor = AppUtil.downColor;
					}
					// The padding is moved from the other two columns onto the time column.
					lt.thirdWidth = mWidth[0]+m_nBorderPadding;
	                lt.fourthWidth = mWidth[1]-m_nBorderPadding;
	                lt.fifthWidth = mWidth[2]-m_nBorderPadding;
					lt.textSize = record.textSize - 4;
					mList.add(lt);
				}
			}
			timeHeader.setWidth(mWidth[0]);
			latestHeader.setWidth(mWidth[1]);
			volumeHeader.setWidth(mWidth[2]);
			
			// Blank rows pad the tick table to at least 20 rows.
			if (cellTexts[0].length < 20) {
				for (int i = cellTexts[0].length; i < 20; ++i) {
					ListItem li = new ListItem();
					li.height = record.scaleDp(record.textSize + 6);
					mList.add(li);
				}
			}
			Logger.log("outmList","===================="+type+"==================");
		}
		else if (pageInfo.pageType == 1538 || pageInfo.pageType == 1539)
		{
			if (mList != null)
			{
				mList.clear();
			}
			
			if (ml != null)
			{
				ml.clear();
			}
			new Painter().setTextSize(record.textSize);
			// Each menu row is twice the font height and spans the body width less the padding on
			// both sides.
			int nItemHeight = 2 * FormBase.readFontHeight();
			int nItemWidth = GetBodyWidth() - 2 * m_nBorderPadding;
			for(int i=0;i < pageInfo.menuItems.length;i++)
			{
				ListItem listItem= new ListItem();
				listItem.firstText = pageInfo.menuItems[i][0];
				listItem.firstColor = AppUtil.normalColor;
				listItem.backgroundColor = AppUtil.getColor(getContext(), "tzt_gjscdetail_techcircle_bgcolor");
				listItem.firstWidth = nItemWidth;
				listItem.height = nItemHeight;
				listItem.textSize = record.textSize;
				listItem.code = pageInfo.pageType+""; // the key DragListView needs to pass a tap on
				listItem.tag = pageInfo.menuItems[i][1];
				// A row is highlighted when its tag equals menuPageType or one of the current
				// chart settings plus its offset: klineStep 2 matches tag "10102".
				if (pageInfo.menuItems[i][1].equals(menuPageType)) {
					listItem.backgroundRes = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
				} else 	if (pageInfo.menuItems[i][1].equals((record.klineFuquan + 10000) + "")) {
					listItem.backgroundRes = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
				} else 	if (pageInfo.menuItems[i][1].equals((record.klineStep + 10100) + "")) {
					listItem.backgroundRes = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
				} else 	if (pageInfo.menuItems[i][1].equals((record.klineMode + 10200) + "")) {
					listItem.backgroundRes = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
				} else 	if (pageInfo.menuItems[i][1].equals((record.offsetC + 10300) + "")) {
					listItem.backgroundRes = AppUtil.getDrawableId(getContext(), "tzt_techmenuselectedbg");
				}
				mList.add(listItem);
			}
		}
		else if (pageInfo.pageType == 1025)
		{
			if (mList != null)
			{
				mList.clear();
			}
			
			if (ml != null)
			{
				ml.clear();
			}
			
			if (financeText != null)
			{
				// A text made only of line breaks splits into no lines, so the default message is
				// shown as a single row.
				String[] strs = financeText.split("\r\n");
				int w = GetBodyWidth() / 2;
				if(strs.length <= 0){
					strs= new String[]{"暂无财务数据"};
				}
				for (int i = 0; i < strs.length; i++)
				{
					ListItem li = new ListItem();
					// Splits at the first colon: "PE:12.3" becomes "PE" and "12.3"; a line with no
					// colon, or one that starts with a colon, takes the full width.
					int j = strs[i].indexOf(":");
					if (j > 0)
					{
						li.firstText = strs[i].substring(0, j);
						li.secondText = strs[i].substring(j+1, strs[i].length());
						li.firstColor = defaultColor;
						li.secondColor = defaultColor;
						li.firstWidth = w;
						li.secondWidth = w;
						li.textSize = record.textSize;
					}
					else
					{
						li.firstText = strs[i];
						li.secondText = "";
						li.firstColor = defaultColor;
						li.secondColor = defaultColor;
						li.firstWidth = GetBodyWidth();
						li.secondWidth = 0;
						li.textSize = record.textSize;
						li.height = record.getRowHeight();
						
					}
					mList.add(li);
				}
			}
		}
		else if(pageInfo.pageType == 1284){
			int w = GetBodyWidth() / 3;
			for(int i=0;pageInfo.menuItems != null && i < pageInfo.menuItems.length;i++)
			{
				ListItem listItem= new ListItem();
				listItem.firstText = pageInfo.menuItems[i][0];
				// Rows after the first turn an 8-character value into "至" plus a dashed form, so
				// "12345678" becomes "至1234-56-78"; a non-empty value must be at least 6
				// characters long.
				listItem.secondText = i == 0 ? pageInfo.menuItems[i][1] : (pageInfo.menuItems[i][1].length()>0 ? "至"+pageInfo.menuItems[i][1].substring(0, 4) + "-" + pageInfo.menuItems[i][1].substring(4,6) + "-" + pageInfo.menuItems[i][1].substring(6) : "");
				listItem.thirdText = pageInfo.menuItems[i][2];
				listItem.firstColor = AppUtil.normalColor;
				listItem.secondColor = AppUtil.normalColor;
				listItem.thirdColor = AppUtil.normalColor;
				listItem.firstWidth = w + 20;
				listItem.secondWidth = w;
				listItem.thirdWidth = w - 20;
				listItem.textSize = record.textSize;
				mList.add(listItem);
			}
		}
		else if(pageInfo.pageType == 1024) {
			//买卖盘
			if (mList != null)
			{
				mList.clear();
			}
			
			if (ml != null)
			{
				ml.clear();
			}
			
			if (cellTexts[0] == null) {
				return;
			}
			
			if (cellTexts.length == 1 && cellTexts[0].length == 1)
			{
				ListItem lt = new ListItem();
				lt.thirdText = cellTexts[0][0];
				lt.fourthText = "";
				lt.fifthText = "";
				lt.thirdColor = defaultColor;
				lt.fourthColor = defaultColor;
				lt.fifthColor = defaultColor;
				lt.thirdWidth = GetBodyWidth();
				lt.fourthWidth = 0;
				lt.fifthWidth = 0;
				lt.backgroundRes = -1;
				lt.textSize = record.textSize - 2;
				lt.height = record.getRowHeight();
				mList.add(lt);
			}
			else
			{
				// Prices go in the left column and volumes in the right, with the middle column
				// left blank.
				int w = GetBodyWidth() / 3;
				for (int i = 0; i < cellTexts[0].length; i++) {
					ListItem lt = new ListItem();
					lt.thirdText = cellTexts[0][i];
					lt.fourthText = "";
					lt.fifthText = cellTexts[1][i];
					lt.thirdColor = cellColors[0][i];
					lt.fourthColor = defaultColor;
					lt.fifthColor = defaultColor;
					lt.thirdWidth = w;
					lt.fourthWidth = w;
					lt.fifthWidth = w;
					lt.backgroundRes = -1;
					lt.textSize = record.textSize - 4;
					mList.add(lt);
				}
			}
			int  height = record.scaleDp(record.textSize + 6);
			// Blank rows fill the body height: a 300px body with 30px rows pads the table to 10
			// rows.
			if (cellTexts[0].length < GetBodyHeight()/height)
			{
				for (int i = cellTexts[0].length; i < GetBodyHeight()/height; ++i)
				{
					ListItem li = new ListItem();
					li.height = height;
					mList.add(li);
				}
			}
		}
		
		notifyListViewDataSetChanged();
		if (selectedPos >=0) {
			m_ListView.setSelection(selectedPos+1);
		}
		if (pageInfo.pageType == 1016) {
			
			int h = 0;
			
			// h mirrors the ladder row height; with 3 rows or fewer, the minimum height is used.
			if(mList.size() <=3){
				h = record.scaleDp(record.textSize + 6);
			}else{
				h = Math.max(GetBodyHeight() / (mList.size() - 1), record.scaleDp(record.textSize + 6));
			} 
			//内容超出可视高度时，向上滚动使下方不全的项可见
			if(((mList.size()-1)*h - GetBodyHeight()) > 0){
				 int aa= ((mList.size()-1)*h - GetBodyHeight())  % (h*2);
				 int xx = (mList.size()-1)*h - GetBodyHeight();
				 int bb = 0;
				 if(aa > h/2){
                       bb  = 1; 
				 }
				 xx = xx / (h*2);
				 xx += bb;
				 m_ListView.setSelection(xx);
             }
		}
	}
	
	/**
	 * Parses the reply by action, then marks data ready, builds the tables, refreshes the list and
	 * starts auto refresh if it is not running yet; the method is synchronized so replies are
	 * handled one at a time.
	 */
	@Override
	public synchronized void getData(LinkRequest response) throws Exception {
		if (response == null) {
			return;
		}
		switch (response.action) {
		case 35:
			parseDepthResponse(response);
			break;
		case 37:
			parseFinanceResponse(response);
			break;
		case 43:
			record.loadQuery(response, marketNo);
			break;
		case 44:
			parseTrendResponse(response);
			break;
		case 10125:
			parseDetailGrid(response);
			break;
		}
		dataReady = true;
		initData();
		dealAfterGetData(response);
		if (controller instanceof TrendListController && (pageInfo.pageType == 1249
				|| pageInfo.pageType == 1020) && RefreshTimer == null && !AppConfig.config.standalone && AppConfig.canUse(pageInfo.pageType))
		{
			StartRefreshTimer(this, record.hqRefreshTime);
		}
	}
	
	@Override
	public void initData() {
		// Clearing this flag lets onKeyUp repaint once the reply has been handled.
		m_bHaveSending = false;
		switch (pageInfo.pageType)
		{
		case 1020:
		case 1249:
		{
			// Builds the tick tables only after tradeRows has been parsed and rowCount is
			// positive.
			if (tradeRows == null || rowCount <= 0) {
				return;
			}
			cellTexts = new String[3][rowCount];
			cellColors = new int[3][rowCount];
			for (int i = 0; i < rowCount; i++) {
				// Each row becomes the formatted time, a formatted and colored price, a formatted
				// volume, and the direction code stored as-is for doDealAfterGetData to map.
				cellTexts[0][i] = (tradeRows[i][4] < 0 ? "" : "00:") + formatTime(tradeRows[i][0]);
				cellColors[0][i] = AppUtil.normalColor;
				cellTexts[1][i] = AppUtil.formatPrice(tradeRows[i][1], false, true, unitScale, marketNo);
				cellColors[1][i] = AppUtil.compareColor(tradeRows[i][1], decimalDigits);
				cellTexts[2][i] = "" + record.formatVolume(tradeRows[i][2], marketNo);
				cellColors[2][i] = tradeRows[i][3];
			}
			try {
				detailColors[0][0] = AppUtil.getDrawableId(getContext(), "tzt_detailnone");
				detailColors[0][1] = AppUtil.getDrawableId(getContext(), "tzt_detaildown");
				detailColors[0][2] = AppUtil.getDrawableId(getContext(), "tzt_detailup");
			} catch (Exception e) {
				// 图标资源缺失时忽略
			}
			break;
		}
		case 1024:
		{
			// Rows with a negative volume are skipped, and the rest are written in reverse order:
			// with three kept records, record 0 goes to row 2 and record 2 to row 0.
			if (volumes == null || rowCount <= 0) {
				return;
			}
			int count = 0;
			for (int i = 0; i < rowCount; i++) {
				if (volumes[i] >= 0L) {
					count++;
				}
			}
			cellTexts = new String[3][0];
			cellTexts[0] = new String[count];
			cellTexts[1] = new String[count];
			cellColors[0] = new int[count];
			cellColors[1] = new int[count];
			// 倒序填充
			int filled = 0;
			for (int i = 0; i < rowCount; i++) {
				int price = prices[i];
				if (volumes[i] >= 0L) {
					int row = count - filled - 1;
					cellTexts[0][row] = AppUtil.formatPrice(price, false, true, unitScale, marketNo);
					cellColors[0][row] = AppUtil.compareColor(price, decimalDigits);
					cellTexts[1][row] = "" + volumes[i];
					cellColors[1][row] = -22016;
					filled++;
				}
			}
			break;
		}
		// Menu pages have no parsed arrays; they rebuild their list from pageInfo.menuItems
		// through a synthetic request.
		case 1538:
		case 1539:
			try {
				dealAfterGetData(new LinkRequest(1538, 0, this));
			} catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
			break;
		}
		if (record.isPageAllowed(pageInfo.pageType, m_pReq)) {
			setTitle();
		}
	}
	
	@Override
	public void onInit() {
		try {
			// Rebuilds the page from scratch: it shrinks the body for landscape labels and header
			// rows, then creates the list view and its adapter. In landscape with page type 1020,
			// a 600px body and 40px rows become 520 and then 480.
			removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mList = new ArrayList<ListItem>();
		if (mList != null) {
			if (landscapeMode) {
				m_pBodyRect = new Rect2(m_pBodyRect.x, 0, m_pBodyRect.width, m_pBodyRect.getHeight() - rowHeight * 2);
			}
			if (pageInfo.pageType == 1020 || pageInfo.pageType == 1024) {
				m_pBodyRect = new Rect2(m_pBodyRect.x, 0, m_pBodyRect.width, m_pBodyRect.getHeight() - rowHeight);
			}
			m_ListView = new HqDragListView(this, AppConfig.activity, this, app.server.ResponseBuilder.getSkinIndex() == 0);
			m_ListView.setDragHandler(handler);
			mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList, pageInfo.pageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);
			m_ListView.setVerticalScrollBarEnabled(false);
			m_ListView.setFocusable(false);
			m_ListView.setFocusableInTouchMode(false);
			m_ListView.setOnItemClickListener(new ListItemClickListener(this));
			if (pageInfo.pageType == 1020) {
				if (landscapeMode) {
					initQuoteLabels();
				}
				initDetailHeader();
			} else if (pageInfo.pageType == 1024) {
				initDepthHeader();
			} else if (pageInfo.pageType == 1016) {
				m_ListView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
						GetBodyHeight() - m_nBorderPadding));
			}
			addView(m_ListView);
		}
	}
	
	@Override
	public boolean onKeyDown(int iKeyCode) {
		// Key-down events are consumed; all handling happens on key-up.
		return true;
	}
	
	@Override
	public boolean onKeyUp(int iKeyCode) {
		handleKey(iKeyCode);
		// Repaints right away only when no request is outstanding.
		if (!m_bHaveSending)
			repaint();
		return true;
	}
	
	@Override
	public void onbtnClicked(ButtonEvent button) {
		int iButtonId = button.buttonId;
		
		switch(iButtonId) {
			// Buttons 1100 and 1101 reuse the key handling for the previous and next tab.
			case 1002:
			case 1021:
				ChangePage(iButtonId, false);
				break;
			case 1100:
				onKeyUp(19);
				break;
			case 1101:
				onKeyUp(20);
				break;
			default:
				super.onbtnClicked(button);
		}
	}
	
	@Override
	public byte[] setData(LinkRequest res) throws Exception {

		byte[] data = null;
		
		// Fills the outgoing request's parameters for the page type and returns the builder's
		// result; page types not listed here get null without the request being reset.
		switch (pageInfo.pageType)
		{
		case 1002:
			data = buildStockRequest(res);
			break;
		case 1020:
		case 1249:
			data = buildDetailRequest(res);
			break;
		case 1024:
			data = buildTrendRequest(res);
			break;
		case 1025:
			data = buildKlineRequest(res);
			break;
		case 1284:
			data = prepareRequest(res);
			break;
		}
		
		return data;
	}
	
	@Override
	public void setTitle() {
		// Titles are set only in the standalone configuration; otherwise onTitleUpdated is not
		// called either.
		if (!AppConfig.config.standalone) {
			return;
		}

		switch(pageInfo.pageType)
		{
		case 1284:
			// Page type 1284 takes its title from PARAM_TITLE, falling back to a fixed text.
			String s = AppUtil.getParam("PARAM_TITLE", true);
			if(!AppUtil.isEmpty(s)) {
				pageInfo.title = s;
			} else {
				pageInfo.title = "有效期查询";
			}
			break;
		default:
			break;
		}
		onTitleUpdated();
	}
}
