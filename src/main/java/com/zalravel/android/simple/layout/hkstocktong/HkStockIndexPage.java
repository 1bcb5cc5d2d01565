/*
 * Shows index panels and a quote grid for stock lists, keeping the parsed rows as StockItem
 * objects. A grid reply comes in through parseDirection and goes to parseGridResponse. That method
 * splits the text grid, decodes a packed byte color table with buildColorPalette, and builds
 * StockItem lists with parseStockItems before handing them to the onDataParsed hook. fillPanel
 * writes the first three items into a three-cell panel, choosing one of two styles by skin index.
 * openStockDetail saves the current list into the record cache and publishes the chosen stock
 * through FormBase statics before changing page. Saved menu text is read by loadStockRows into
 * stockRows, which findRowIndex then searches.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.server.ResponseBuilder;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ColumnIndex;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 沪深A股、美股、港股通页面
 */
@SuppressLint("WrongCall")
public class HkStockIndexPage extends PageLayout {

	/**
	 * Groups the icon and the four text views of one panel cell so they can be kept together with
	 * the cell.
	 */
	public class PanelViewHolder {
		public ImageView icon; 
		
		public TextView nameView;
		public TextView changeView;
		public TextView priceView;
		public TextView rangeView;
		public TextView extraView;
	}
	
	/**
	 * Groups the icon, label and arrow views of one list item.
	 */
	public class ItemViewHolder { 
		public ImageView icon;
		public TextView label;
		public ImageView arrow;		
	}
	
	/**
	 * One stock row. Every text field starts as an empty string and every color starts as
	 * AppUtil.normalColor, so a field no setter touched still reads as empty and draws in the
	 * normal color. The color setters are private, but the enclosing page can call them, as
	 * parseStockItems does.
	 */
	public class StockItem {
		private String name;
		private String code;
		private String price;
		private String prevClose;
		private String change;
		private String upRange;
		private String ratio;
		private String volume;
		private String changeRate;
		private String highPrice;
		private String openPrice;
		private String lowPrice;
		private String amountText;
		private String remark;
		private String tag;
		private String unit;
		private String extra;
		private String subtitle;
		private String stockProp;
		private int marketType;

		private int nameColor;
		private int codeColor;
		private int priceColor;
		private int stockPropColor;		
		private int changeColor;
		private int upRangeColor;
		private int amountColor;
		private int volumeColor;
		private int changeRateColor;
		private int highPriceColor;
		private int openPriceColor;		
		private int lowPriceColor;
		private int prevCloseColor;		
		private int tagColor;
		private int unitColor;
		private int extraColor;
		private int subtitleColor;
		
		/**
		 * marketType is not set here, so it stays 0 until setMarketType is called.
		 */
		public StockItem() {
			this.name = "";
			this.code = "";
			this.price = "";
			this.prevClose = "";
			this.change = "";
			this.upRange = "";
			this.ratio = "";
			this.volume = "";
			this.changeRate = "";
			this.highPrice = "";
			this.openPrice = "";
			this.lowPrice = "";
			this.amountText = "";
			this.remark = "";
			this.tag = "";
			this.unit = "";
			this.extra = "";
			this.subtitle = "";
			this.stockProp = "";
			
			this.nameColor = AppUtil.normalColor;
			this.codeColor = AppUtil.normalColor;
			this.priceColor = AppUtil.normalColor;
			this.stockPropColor = AppUtil.normalColor;			 
			this.changeColor = AppUtil.normalColor;
			this.upRangeColor = AppUtil.normalColor; 
			this.amountColor = AppUtil.normalColor;
			this.volumeColor = AppUtil.normalColor;
			this.changeRateColor = AppUtil.normalColor;
			
			this.highPriceColor = AppUtil.normalColor;
			this.openPriceColor = AppUtil.normalColor;		
			this.lowPriceColor = AppUtil.normalColor;
			this.prevCloseColor = AppUtil.normalColor;
			this.tagColor = AppUtil.normalColor;
			this.unitColor = AppUtil.normalColor;
			this.extraColor = AppUtil.normalColor;
			this.subtitleColor = AppUtil.normalColor;
		}
		
		private void setLowPriceColor(int lowPriceColor) {
			this.lowPriceColor = lowPriceColor;
		}

		private void setTagColor(int tagColor) {
			this.tagColor = tagColor;
		}

		private void setUnitColor(int unitColor) {
			this.unitColor = unitColor;
		}

		private void setExtraColor(int extraColor) {
			this.extraColor = extraColor;
		}

		private void setSubtitleColor(int subtitleColor) {
			this.subtitleColor = subtitleColor;
		}

		private void setOpenPriceColor(int openPriceColor) {
			this.openPriceColor = openPriceColor;
		}

		private void setHighPriceColor(int highPriceColor) {
			this.highPriceColor = highPriceColor;
		}

		private void setChangeRateColor(int changeRateColor) {
			this.changeRateColor = changeRateColor;
		}

		private void setUpRangeColor(int upRangeColor) {
			this.upRangeColor = upRangeColor;
		}

		private void setChangeColor(int changeColor) {
			this.changeColor = changeColor;
		}

		private void setPriceColor(int priceColor) {
			this.priceColor = priceColor;
		}

		private void setCodeColor(int codeColor) {
			this.codeColor = codeColor;
		}

		private void setNameColor(int nameColor) {
			this.nameColor = nameColor;
		}

		public String getLowPrice() {
			return lowPrice;
		}

		public void setMarketType(int marketType) {
			this.marketType = marketType;
		}

		public void setLowPrice(String lowPrice) {
			this.lowPrice = lowPrice;
		}

		public String getOpenPrice() {
			return openPrice;
		}

		public void setOpenPrice(String openPrice) {
			this.openPrice = openPrice;
		}

		public int getMarketType() {
			return marketType;
		}

		public void setHighPrice(String highPrice) {
			this.highPrice = highPrice;
		}

		public String getHighPrice() {
			return highPrice;
		}

		public void setChangeRate(String changeRate) {
			this.changeRate = changeRate;
		}

		public String getChangeRate() {
			return changeRate;
		}

		public void setRatio(String ratio) {
			this.ratio = ratio;
		}

		public String getAmountText() {
			return amountText;
		}

		public void setVolume(String volume) {
			this.volume = volume;
		}

		public String getStockProp() {
			return stockProp;
		}

		public void setChange(String change) {
			this.change = change;
		}

		public String getTag() {
			return tag;
		}

		public void setUpRange(String upRange) {
			this.upRange = upRange;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getChange() {
			return change;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getUpRange() {
			return upRange;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getName() {
			return name;
		}

		public void setPrevClose(String prevClose) {
			this.prevClose = prevClose;
		}

		public String getCode() {
			return code;
		}

		public String getPrice() {
			return price;
		}

		public int getLowPriceColor()
		{
			return lowPriceColor;
		}

		public int getExtraColor()
		{
			return extraColor;
		}

		public String getExtra()
		{
			return extra;
		}
	}
	
	/**
	 * One-shot flag: the next grid parse that gets a usable color table copies each row's code
	 * into AppConfig.holdingList and then clears this flag.
	 */
	public boolean needSaveRows = false;
	/**
	 * Filled by loadStockRows. findRowIndex reads column 2 as the code and column 0 as the name.
	 */
	public String[][] stockRows;
	public String[][] detailRows;
	public List<StockItem>[] groupLists;
	@SuppressWarnings("unused")
	public boolean refreshing = false;
	@SuppressWarnings("unused")
	public View headerView = null;
	public int itemHeight = 0;
	public int selectedRow = -1;	 
	
	public int groupCount = 1;
	public int columnCount = 4;
	public int rowsPerGroup = 3;
		
	public int sortMode = 1;
	
	/**
	 * Field initializers run after the super constructor returns, so getContext() and record are
	 * already available here and in the lines below.
	 */
	public int panelBgColor = AppUtil.getColor(getContext(), "tzt_HKStockBase_3dapan_bgcolor"); 
	public int topSpaceBgColor = AppUtil.getColor(getContext(), "tzt_HKStockBase_3dapantopspace_bgcolor");
	
	public int headerHeight = record.scaleDp(record.moduleId);
	
	public int footerHeight = record.scaleDp(record.moduleId);
	public ExpandableListView listView = null;

	public int authFlag = 0;

	public ExpandableListAdapter listAdapter = new ExpandableAdapter(this);

	View.OnClickListener clickListener = new TagClickListener(this);
	
	/**
	 * Example: when record.moduleId is 1, itemHeight becomes record.scaleDp((1 + 1 + 4) * 10),
	 * which is record.scaleDp(60). For the two listed brokerId values, headerHeight is replaced by
	 * record.scaleDp(35). authFlag becomes 1 only when the account reports that it is authorized.
	 */
	public HkStockIndexPage(Context context, View controller, Rect2 limits, int id) {
		super(context, controller, limits, id, false);

		itemHeight = record.scaleDp((record.moduleId + 1 + 4) * 10);

		if(AppConfig.config.brokerId == 1300||AppConfig.config.brokerId == 1202)
		{
			headerHeight = record.scaleDp(35);
		}
		
		authFlag = AppConfig.config.account.isAuthorized() ? 1 : 0;
	}

	/**
	 * The message and button count are ignored. If a request is still marked as sending, it is
	 * sent again through sendData.
	 */
	@Override
	public void SetReqErrorMsg(String msg, int btnCount,
			LinkRequest quo) {
		if(m_bHaveSending){
    		sendData(false, true, 100);
    	}
	}

	/**
	 * Returns the rows of the saved menu whose column 1 equals text and whose column 8 is not "F".
	 * Each kept row is written as its columns followed by "|", and the row ends with CRLF.
	 * Example: a kept row {"a","X",…} becomes "a|X|…|\r\n". The result is "" when the portrait
	 * lock is on, when the saved text has no carriage return, or when no row matches.
	 */
	public static String buildRowsText(String text) {
		if (AppConfig.isPortraitLocked()){
			return "";
		}

		String oldRowsText = AppConfig.getInstance().loadHqMenu();

		// The count of carriage returns (char 13) is used as the record count. If splitting with
		// that count throws, the split is retried with one more record, and an exception from the
		// retry reaches the caller.
		int rowsCount = LinkRequest.countChar(oldRowsText, 13);
		if (rowsCount <= 0) {
			return "";
		}

		String[][] rows;
		try{
			rows = LinkRequest.splitRecords(oldRowsText, rowsCount);
		} catch(Exception e){
			rowsCount++;
			rows = LinkRequest.splitRecords(oldRowsText, rowsCount);
		}
		String rowsTextBuf = "";
		// If any row is too short to have columns 1 or 8, the exception ends the scan and the rows
		// gathered so far are returned.
		try{
			for (int i = 0; i < rows.length; i++) {
				if (!rows[i][1].equals(text) || rows[i][8].equals("F")) {
					continue;
				}
				for (int j = 0; j < rows[i].length; j++) {
					rowsTextBuf += rows[i][j] + "|";
				}
				rowsTextBuf += ("\r\n");
			}
		}catch (Exception e){
		}

		return rowsTextBuf;
	}

	/**
	 * Picks the list icon for an item. The first test that matches wins: high-range or trade
	 * market types come first, then order market types, then record.isSpecialMarketCode on the
	 * stock property. Anything left gets the default drawable.
	 */
	public int getStockListResId(StockItem value) {
		int resId;
		if(AppConfig.getInstance().isHighRangeCode(value.getMarketType()) 
				|| AppConfig.getInstance().isTradeCode(value.getMarketType())) {
			resId = AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_hk");
		} else if(AppConfig.getInstance().isOrderCode(value.getMarketType())) {
			resId = AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_us");
		} else {
			if (record.isSpecialMarketCode(value.getStockProp())) {
				resId = AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_rzrq");
			} else {
				resId = AppUtil.getDrawableId(getContext(), "tzt_gjsc_stocklist_default");
			}
		}

		return resId;
	}
	
	/**
	 * Maps the reply's Direction onto pageInfo.direction: 1 stays 1, 2 becomes 3, and any other
	 * value becomes 2. The grid is parsed only when the mapped value is 3. It returns true unless
	 * reading the reply throws.
	 */
	public boolean parseDirection(LinkRequest quo) throws Exception {
		int dir = quo.responseData.getInt("Direction");
		if(dir==1){
			pageInfo.direction = 1;
		}else if(dir==2){
			pageInfo.direction = 3;
		}else {
			pageInfo.direction = 2;
		}
		if(pageInfo.direction==3){
			parseGridResponse(quo);
		}
		return true;
	}
	
	public int getChangeColor(String changeRate) {
		return pickChangeColor(changeRate, AppUtil.normalColor);
	}

	/**
	 * Chooses a color from the sign of a change text. A trailing "%" is dropped first. Values
	 * starting with "--" or "-.-", a lone "-", exactly "0.00" and empty input keep defaultColor.
	 * Any other value starting with "-" gets downColor, and everything else gets upColor.
	 * Examples: "-1.20%" gives downColor, "+0.35%" gives upColor, "0.00%" gives defaultColor. Only
	 * the exact text "0.00" counts as unchanged, so "0" gives upColor.
	 */
	public int pickChangeColor(String value, int defaultColor) {
		int c = defaultColor;

		if (!AppUtil.isEmpty(value)) {
			String valueBuf = value;
			if (valueBuf.endsWith("%")) {
				valueBuf = valueBuf.substring(0, valueBuf.length() - 1);
			}
			if (valueBuf.startsWith("--") || valueBuf.startsWith("-.-")
					|| valueBuf.equals("-") || valueBuf.equals("0.00")) {
				c = defaultColor;
			} else if (valueBuf.startsWith("-")) {
				c = AppUtil.downColor;
			} else {
				c = AppUtil.upColor;
			}
		}
		return c;
	}
	
	/**
	 * Builds no view in this class and returns null.
	 */
	public View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Builds no view in this class and returns null.
	 */
	public View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return null;		
	}

	public LinearLayout newRowLayout(int backgroundColor, int width, int height) {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		ll.setBackgroundColor(backgroundColor);
		return ll;
	}
	
	/**
	 * Reloads stockRows from stockListStr first. If that text holds no records, the earlier
	 * stockRows stays in place. It then looks for the code in column 2 and, only when nothing
	 * matched, for the name in column 0, returning the first match. The result is -1 when neither
	 * matches or a row is too short. The local selectedRow shadows the field, so the field is not
	 * changed.
	 */
	public int findRowIndex(String stockListStr, String stockCode, String stockName) {
		int selectedRow = -1;
		loadStockRows(stockListStr); 
		
		if (stockRows != null && stockRows.length > 0) {
			try {
				if (!AppUtil.isEmpty(stockCode)) {
					for (int i = 0; i < stockRows.length; i++) {
						if (stockRows[i][2].equals(stockCode)) {
							selectedRow = i;
							return selectedRow;
						}
					}
				}
				
				if (!AppUtil.isEmpty(stockName)) {
					for (int i = 0; i < stockRows.length; i++) {
						if (stockRows[i][0].equals(stockName)) {
							selectedRow = i;
							return selectedRow;
						}
					}
					
					return selectedRow;
				}
			} catch (Exception e) {
			}
		}
		
		return selectedRow;
	}
	//创建空票
	public List<StockItem> createEmptyItems(int colCount) {
		List<StockItem> items = new ArrayList<StockItem>();
		for (int i = 0; i < colCount; i++) {
			StockItem item = new StockItem();
			item.setChangeRate("--");
			item.setRatio("--");
			item.setVolume("--");
			item.setHighPrice("--");	
			item.setCode("--");
			item.setName("--");
			item.setPrevClose("--");
			item.setUpRange("--");
			item.setChange("--");
			item.setOpenPrice("--");
			item.setLowPrice("--");
			item.setPrice("--");
			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * Each input row is read as name, code and market number. If AppUtil.toInt throws on the third
	 * column, marketType stays 0.
	 */
	public List<StockItem> toStockItems(String[][] stockList) {
		List<StockItem> items = new ArrayList<StockItem>();

		for (int i = 0; i < stockList.length; i++) {
			StockItem item = new StockItem();
			item.setName(stockList[i][0]);
			item.setCode(stockList[i][1]);
			try {
				int r = AppUtil.toInt(stockList[i][2]);
				item.setMarketType(r);
			} catch (Exception e) {
			}

			items.add(item);
		}
		
		return items;
	}

	/**
	 * Row 0 of stockList is the header and is skipped. colors is a flat row-major table whose
	 * width is the header's column count, so a cell's color sits at width * i + column. Example:
	 * with a width of 5, row 2 and a price column of 3, the color comes from colors[13]. A
	 * negative column index means the column is absent, and that field keeps its default.
	 * marketNoArray and stockPropArray have no header entry, so they are read at i - 1. amountText
	 * gets no color.
	 */
	public List<StockItem> parseStockItems(String[][] stockList, String[] marketNoArray, String[] stockPropArray, ColumnIndex colList, int[] colors) {
		List<StockItem> items = new ArrayList<StockItem>();

		for (int i = 1; i < stockList.length; i++) { // 跳过第一行
			StockItem item = new StockItem();
			int offset = stockList[0].length * i;
			if (colList.nameIndex >= 0) {
				item.setName(stockList[i][colList.nameIndex]);
				item.setNameColor(colors[colList.nameIndex + offset]);
			}
			if (colList.codeIndex >= 0) {
				item.setCode(stockList[i][colList.codeIndex]);
				item.setCodeColor(colors[colList.codeIndex + offset]);
			}
			if (colList.priceIndex >= 0) {
				item.setPrice(stockList[i][colList.priceIndex]);
				item.setPriceColor(colors[colList.priceIndex + offset]);
			}
			if (colList.upRangeIndex >= 0) {
				item.setUpRange(stockList[i][colList.upRangeIndex]);
				item.setUpRangeColor(colors[colList.upRangeIndex + offset]);
			}
			if (colList.changeIndex >= 0) {
				item.setChange(stockList[i][colList.changeIndex]);
				item.setChangeColor(colors[colList.changeIndex + offset]);
			}

			if(colList.highPriceIndex>=0)
			{
				item.setHighPrice(stockList[i][colList.highPriceIndex]);
				item.setHighPriceColor(colors[colList.highPriceIndex + offset]);
			}
			if(colList.lowPriceIndex>=0)
			{
				item.setLowPrice(stockList[i][colList.lowPriceIndex]);
				item.setLowPriceColor(colors[colList.lowPriceIndex + offset]);
			}

			
			if (colList.changeRateIndex >= 0) {
				item.setChangeRate(stockList[i][colList.changeRateIndex]);
				item.setChangeRateColor(colors[colList.changeRateIndex + offset]);
			}
					
			if(colList.amountIndex>=0){
				item.amountText = stockList[i][colList.amountIndex];
			}
			
			if (colList.tagIndex >= 0) {
				item.tag = stockList[i][colList.tagIndex];
				item.setTagColor(colors[colList.tagIndex + offset]);
			}
			
			if (colList.unitIndex >= 0) {
				item.unit = stockList[i][colList.unitIndex];
				item.setUnitColor(colors[colList.unitIndex + offset]);
			}
			if (colList.extraIndex >= 0) {
				item.extra = stockList[i][colList.extraIndex];
				item.setExtraColor(colors[colList.extraIndex + offset]);
			}
			if (colList.subtitleIndex >= 0) {
				item.subtitle = stockList[i][colList.subtitleIndex];
				item.setSubtitleColor(colors[colList.subtitleIndex + offset]);
			}
			if (colList.openPriceIndex >= 0) {
				item.openPrice = stockList[i][colList.openPriceIndex];
				item.setOpenPriceColor(colors[offset + colList.openPriceIndex]);
			}

			if (marketNoArray != null) {
				try {
					int r = AppUtil.toInt(marketNoArray[i - 1]);
					item.setMarketType(r);
				} catch (Exception e) {
				}
			}
			if(stockPropArray != null){
				item.stockProp = stockPropArray[i - 1];
			}

			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * Stripes rows only when the two table colors differ: even positions use tableRowColor0 and
	 * odd positions use tableRowColor1. When the colors are equal, the background is left
	 * untouched.
	 */
	public void applyStripeBackground(View listItem, int groupPosition) {		  
		if (AppUtil.tableRowColor0 != AppUtil.tableRowColor1) {
			if (groupPosition % 2 == 0) {
				listItem.setBackgroundColor(AppUtil.tableRowColor0);
			} else {
				listItem.setBackgroundColor(AppUtil.tableRowColor1);
			}
		}
	}


	/**
	 * 保存代码列表信息
	 * @param stockItemList
	 */
	public void saveStockRows(List<StockItem> stockItemList) {
		if(stockItemList != null && stockItemList.size() > 0) {
			String[][] stockRows = new String[stockItemList.size()][3];
			for (int i = 0; i < stockItemList.size(); i++) {
				stockRows[i][0] = stockItemList.get(i).getCode();
				stockRows[i][1] = stockItemList.get(i).getName();
				stockRows[i][2] =  "" + stockItemList.get(i).getMarketType();
			}
			if (stockRows != null && stockRows.length > 0) {
				record.setCachedTable(stockRows);
			}
		}
	}

	/**
	 * Does nothing in this class.
	 */
	public void bindLabel(View row, String label) {

	}
	
	/**
	 * The preference stores entries ending in "|" with fields split by ",". The pipes get line
	 * breaks before the commas become pipes, so the new pipes do not get breaks too. Example:
	 * "N1,C1,2|N2,C2,3|" becomes "N1|C1|2|\r\nN2|C2|3|\r\n", which is two records for
	 * toStockItems. It returns null when the preference is empty.
	 */
	public List<StockItem> loadStockItems(String columnName) {
		List<StockItem> colItems = null;
		
		String columnValue = AppConfig.getPreferences().getValue(columnName, 0);
		if (!AppUtil.isEmpty(columnValue)) {
			columnValue = columnValue.replace("|", "|\r\n").replace(",", "|");
			
			String[][] stockList = LinkRequest.splitRecords(columnValue, LinkRequest
			.countChar(columnValue, 13));
				
			colItems = toStockItems(stockList);
		}
		
		return colItems;
	}
	
	/**
	 * Empty input falls back to the stored menu. If stripInvalidPrefix returns null, the stored
	 * menu is cleared and read again. The split uses the same carriage-return count and
	 * one-more-record retry as buildRowsText, and stockRows is replaced only when the count is
	 * positive.
	 */
	public void loadStockRows(String rowsText) {
		if (AppUtil.isEmpty(rowsText)) {
			rowsText = record.loadHqMenu();
		}
		new LinkRequest();
		rowsText = LinkRequest.stripInvalidPrefix(rowsText);
		if (rowsText == null) {
			record.saveHqMenu("");
			rowsText = record.loadHqMenu();
		}
		int rowsCount = LinkRequest.countChar(rowsText, 13);
		if (rowsCount > 0) {
			try{
				stockRows = LinkRequest.splitRecords(rowsText, rowsCount);
			} catch (Exception e){
				rowsCount += 1;
				stockRows = LinkRequest.splitRecords(rowsText, rowsCount);
			}
		}
	}

	/**
	 * Skin index 1 uses the summary style, which colors each cell's background. Any other skin
	 * uses the compact style, which colors the text.
	 */
	public void fillPanel(LinearLayout llPanel, List<StockItem> stockItems){
		if(ResponseBuilder.getSkinIndex()==1){
			fillSummaryPanel(llPanel, stockItems);
		}else{
			fillCompactPanel(llPanel, stockItems);
		}
	}
	
	/**
	 * Needs at least three items, and the panel must contain the dapan0 to dapan2 views. The
	 * change, price and range texts of each cell take their color from the sign of that item's
	 * upRange, while the name keeps its own color. Each cell gets its own click listener, holding
	 * the whole list.
	 */
	public void fillCompactPanel( LinearLayout llPanel, List<StockItem> stockItems){
		if(stockItems==null || llPanel==null){
			return;
		}
		int t=getChangeColor(stockItems.get(0).getUpRange());
		LinearLayout lnPanelItem = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0"));
		TextView nt = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_name"));
		TextView ne = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_zhangdie"));
		TextView nep = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_newprice"));
		TextView nZd = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_upranger"));
		nt.setText(stockItems.get(0).getName());
		ne.setText(stockItems.get(0).getChange());
		nep.setText(stockItems.get(0).getPrice());
		nZd.setText(stockItems.get(0).getUpRange());
		ne.setTextColor(t);
		nep.setTextColor(t);
		nZd.setTextColor(t);
		
		lnPanelItem.setOnClickListener(new ListClickFirstB(this, stockItems));	
		
		LinearLayout lnPanelItem1 = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1"));		
		TextView nt1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_name"));
		TextView ne1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_zhangdie"));
		TextView nep1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_newprice"));
		TextView nZd1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_upranger"));
		int t1= getChangeColor(stockItems.get(1).getUpRange());
		nt1.setText(stockItems.get(1).getName());
		ne1.setText(stockItems.get(1).getChange());
		nep1.setText(stockItems.get(1).getPrice());
		nZd1.setText(stockItems.get(1).getUpRange());
		ne1.setTextColor(t1);
		nep1.setTextColor(t1);
		nZd1.setTextColor(t1);
		lnPanelItem1.setOnClickListener(new ListClickSecondB(this, stockItems));		
		
		LinearLayout lnPanelItem2 = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2"));		
		TextView nt2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_name"));
		TextView ne2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_zhangdie"));
		TextView nep2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_newprice"));
		TextView nZd2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_upranger"));
		int t2 = getChangeColor(stockItems.get(2).getUpRange());
		nt2.setText(stockItems.get(2).getName());
		ne2.setText(stockItems.get(2).getChange());
		nep2.setText(stockItems.get(2).getPrice());
		nZd2.setText(stockItems.get(2).getUpRange());
		ne2.setTextColor(t2);
		nep2.setTextColor(t2);
		nZd2.setTextColor(t2);
		lnPanelItem2.setOnClickListener(new ListClickThirdB(this, stockItems));
	}
	/**
	 * Each cell background starts as panelBgColor and is recolored by the sign of upRange only
	 * when the item has a price. All four texts are forced to normalColor, and indexes 0 to 2 of
	 * stockItems are read.
	 */
	public void fillSummaryPanel( LinearLayout llPanel , List<StockItem> stockItems){
		if(llPanel==null){
			return;
		}
		int t=panelBgColor;
		if(stockItems!=null && !AppUtil.isEmpty(stockItems.get(0).getPrice())){
			t=pickChangeColor(stockItems.get(0).getUpRange(), panelBgColor);					
		}
		
		int itemWidth = (GetBodyWidth() - m_nBorderPadding * 4) / 3;		

		LinearLayout lnPanelItem = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0"));	
		lnPanelItem.setBackgroundColor(t);
		
		TextView nt = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_name"));
		TextView ne = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_zhangdie"));
		TextView nep = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_newprice"));
		TextView nZd = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan0_upranger"));
		
		nt.setText(stockItems.get(0).getName());
		ne.setText(stockItems.get(0).getChange());
		nep.setText(stockItems.get(0).getPrice());
		nZd.setText(stockItems.get(0).getUpRange());		
		nt.setTextColor(AppUtil.normalColor);
		ne.setTextColor(AppUtil.normalColor);
		nep.setTextColor(AppUtil.normalColor);
		nZd.setTextColor(AppUtil.normalColor);		
		
		lnPanelItem.setOnClickListener(new ListClickFirst(this, stockItems));		

		int t1=panelBgColor;
		if(stockItems!=null && !AppUtil.isEmpty(stockItems.get(1).getPrice())){
			t1=pickChangeColor(stockItems.get(1).getUpRange(), panelBgColor);					
		}
		
		LinearLayout lnPanelItem1 = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1"));	
		lnPanelItem1.setBackgroundColor(t1);
		
		TextView nt1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_name"));
		TextView ne1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_zhangdie"));
		TextView nep1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_newprice"));
		TextView nZd1 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan1_upranger"));
		
		nt1.setText(stockItems.get(1).getName());
		ne1.setText(stockItems.get(1).getChange());
		nep1.setText(stockItems.get(1).getPrice());
		nZd1.setText(stockItems.get(1).getUpRange());		
		nt1.setTextColor(AppUtil.normalColor);
		ne1.setTextColor(AppUtil.normalColor);
		nep1.setTextColor(AppUtil.normalColor);
		nZd1.setTextColor(AppUtil.normalColor);
		
		lnPanelItem1.setOnClickListener(new ListClickSecond(this, stockItems));	
		
		int t2=panelBgColor;
		if(stockItems!=null && !AppUtil.isEmpty(stockItems.get(2).getPrice())){
			t2=pickChangeColor(stockItems.get(2).getUpRange(), panelBgColor);					
		}
 
		LinearLayout lnPanelItem2 = (LinearLayout)llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2"));	
		lnPanelItem2.setBackgroundColor(t2);		
		TextView nt2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_name"));
		TextView ne2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_zhangdie"));
		TextView nep2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_newprice"));
		TextView nZd2 = (TextView) llPanel.findViewById(AppUtil.getViewId(getContext(), "tzt_htscstyle_dapan2_upranger"));
		
		nt2.setText(stockItems.get(2).getName());
		ne2.setText(stockItems.get(2).getChange());
		nep2.setText(stockItems.get(2).getPrice());
		nZd2.setText(stockItems.get(2).getUpRange());		
		nt2.setTextColor(AppUtil.normalColor);
		ne2.setTextColor(AppUtil.normalColor);
		nep2.setTextColor(AppUtil.normalColor);
		nZd2.setTextColor(AppUtil.normalColor);
		
		lnPanelItem2.setOnClickListener(new ListClickThird(this, stockItems));
	}		

	public void onDataParsed(LinkRequest quo, List<StockItem> items) {
	}

	@Override
	public void doDealAfterGetData(LinkRequest quo) {
	}

	/**
	 * Unpacks each color byte as bits 5-7 for red, bits 2-4 for green and bits 0-1 for blue, and
	 * stretches each part toward 0-255. A 3-bit value v becomes (v * 8 + v) * 4, so 7 gives 252. A
	 * 2-bit value v becomes v * 84, so 3 gives 252. The result replaces pageInfo.colors entirely.
	 */
	public void buildColorPalette(int[] rawColors) {
		if (rawColors != null) {
			pageInfo.colors = new int[rawColors.length];
			int r, g, b;
			for (int i = 0; i < rawColors.length; i++) {
				// 每个字节按位打包了 RGB 分量
				r = ((rawColors[i] >> 5) % 8 * 8 + (rawColors[i] >> 5) % 8) * 4;
				g = ((rawColors[i] >> 2) % 8 * 8 + (rawColors[i] >> 2) % 8) * 4;
				b = ((rawColors[i] % 4 * 16 + rawColors[i] % 4 * 4) + rawColors[i] % 4) * 4;
				pageInfo.colors[i] = toRgb(r, g, b);
			}
		}
	}

	public int toRgb(int r, int g, int b) {
		return Color.rgb(r, g, b);
	}

	/**
	 * ErrorNo is used as the grid's record count, and nothing is parsed unless it is positive. An
	 * empty Grid returns true without touching anything.
	 */
	public boolean parseGridResponse(LinkRequest quo) throws Exception {
		quo.responseData.getInt("MaxCount");
		int rowCount = quo.responseData.getInt("ErrorNo");
		if (rowCount > 0) { 
			String stockText = quo.responseData.getString("Grid");
			if (stockText == null || stockText.equals("")) {
				return true;
			}
			
			String[][] stockList = LinkRequest.splitRecords(stockText, rowCount);
			
			for(int i = 0; i < stockList.length; i++)
			{
				// A first-column value such as "2.ABC" becomes "ABC" when AppUtil.toInt of the
				// text before the first dot is not negative.
				if(stockList[i][0].indexOf(".") >= 0)
				{
            		if(AppUtil.toInt(stockList[i][0].substring(0, stockList[i][0].indexOf("."))) >= 0)
            		{
            			stockList[i][0] = stockList[i][0].substring(stockList[i][0].indexOf(".") + 1, stockList[i][0].length());
            		}
            	}
			}
			
			String marketNoText = quo.responseData.getString("NewMarketNo");
			String[] marketNoArray = null;
			if (marketNoText != null && !marketNoText.equals("")) {
				marketNoArray = AppUtil.split(marketNoText, '|');
			}
			
			String stockPropText = quo.responseData.getString("StockProp");
			String[] stockPropArray = null;
			if (stockPropText != null && !stockPropText.equals("")) {
				stockPropArray = AppUtil.split(stockPropText, '|');

			}
			
			byte[] bindata = quo.responseData.getBytes("BinData");
			
			if (bindata != null) {
				bindata = Base64.decode(bindata, Base64.DEFAULT);
			}
			
			// A missing BinData gives -1. Data is used only when its decoded length is between 0
			// and 20000; otherwise a new request is created.
			int colorTableLength = bindata == null ? -1 : bindata.length;
			if (!(colorTableLength < 0 || colorTableLength > 20000)) {
				// 前两个字节不是颜色数据
				colorTableLength -= 2;
				int[] colorTable;
				try {
					colorTable = new int[colorTableLength];
				} catch (Exception e) {
					colorTable = new int[stockList.length * stockList[0].length];
				} 
				int pos = 2;
				try {
					// Each entry comes from quo.readPackedInt at consecutive offsets starting at
					// 2. If a read fails, the method creates a new request and returns false, so
					// no items are built from this reply.
					for (int i = 0; i < colorTable.length; i++) {
						colorTable[i] = quo.readPackedInt(bindata, pos, 1);
						pos++;
					}
				} catch (Exception e) {
					Arrays.fill(colorTable, -1);
					createReq(true);
					return false; 
				}
				
				buildColorPalette(colorTable);
				List<StockItem> stockItems = null;
				if (stockList != null && stockList.length > 0) {
					stockItems = parseStockItems(stockList, marketNoArray, stockPropArray,
							new ColumnIndex(stockList, quo), 
							pageInfo.colors);
				}
				if (needSaveRows) {
					needSaveRows = false;
					if (stockList != null) {
						// Pairs column 0 with the last column of each data row as a StockCode, and
						// adds it only if holdingList does not already contain it.
						for (int i = 1; i < stockList.length; i++) {
							StockCode code = new StockCode(stockList[i][0], stockList[i][stockList[i].length - 1], 0);
							if (!code.containsIn(AppConfig.holdingList)) {
								AppConfig.holdingList.addElement(code);
							}
						}
					}
				}
				
				onDataParsed(quo, stockItems);
				
			} else {
				Arrays.fill(new int[stockList.length * stockList[0].length], 0);
				createReq(true);
			}
			
		}
		
		return true;
	}
	
	/**
	 * The whole list is cached before the chosen item's code, name and market type are published
	 * through FormBase statics and params. The page change comes last, so those values are set
	 * before it runs. position must be a valid index.
	 */
	public void openStockDetail(List<StockItem> stockItems, int position){
		saveStockRows(stockItems);
		FormBase.stockCode = stockItems.get(position).getCode();
		FormBase.stockName = stockItems.get(position).getName();
		FormBase.stockType = stockItems.get(position).getMarketType();
		AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
		AppUtil.setParam("PARAM_STOCKNAME", FormBase.stockName);
		AppUtil.setParam("PARAM_STOCKTYPE", "" + FormBase.stockType);
		ChangePage(1600, true);
	}

	/**
	 * listView stays null until this runs. The adapter is attached here, and the divider and group
	 * indicator are removed.
	 */
	@Override
	public void onInit() {
		listView = new ExpandableListView(getContext());
		listView.setAdapter(listAdapter);
		listView.setDividerHeight(0);
		listView.setGroupIndicator(null);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setHorizontalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(true);
		listView.setHorizontalScrollBarEnabled(true);
	}
	
	/**
	 * The image is set only for a positive resource id. The empty BitmapDrawable replaces the
	 * default button background.
	 */
	@Override
	public ImageButton newImageButton(int backgroundResId, int width, int height) {
		ImageButton imageButton = new ImageButton(getContext());
		if (backgroundResId > 0)
			imageButton.setImageResource(backgroundResId);
		imageButton.setBackgroundDrawable(new BitmapDrawable());
		imageButton.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		imageButton.setScaleType(ImageView.ScaleType.CENTER);
		return imageButton;
	}
	
	/**
	 * Here height is scaled as vertical padding rather than used as the view's height, align is
	 * applied as the text color, and style is used as the text size when positive. The width comes
	 * from the arguments and the height wraps the content.
	 */
	@Override
	public TextView newTextView(String text, int resourceId, int style, int width, int height, int align) {
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (resourceId > 0) {
			textView.setBackgroundResource(resourceId);
			textView.setPadding(m_nBorderPadding,
					record.scaleDp(height), m_nBorderPadding,
					record.scaleDp(height));
		} else {
			textView.setPadding(0, record.scaleDp(height), 0, record.scaleDp(height));
		}
		textView.setSingleLine();
		if (style > 0)
			textView.setTextSize(style);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(text);
		textView.setTextColor(align);
		return textView;
	}

	/**
	 * A positive resource id is set as the view's background, not its image content.
	 */
	@Override
	public ImageView newImage(int resourceId, int w, int h) {
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
		if (resourceId > 0) {
			imageView.setBackgroundResource(resourceId);
		}
		return imageView;
	}
}
