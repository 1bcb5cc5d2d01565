/*
 * Shows a horizontal bar of index cells, each drawing two lines of text coloured by the sign of
 * one value. setData builds a 20401 request, and parseGrid stores the returned grid, device types
 * and column indexes on this bar and in record.pageSwitcher. initData later rebuilds the cells
 * from that shared grid without a new request. onInit sets default column indexes and builds the
 * first cells from whatever the switcher already holds. The constructor, createBackReq and getData
 * each start the refresh timer when none runs and the page type is usable.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

/**
 * 指数栏
 */

public class IndexBar extends PageLayout {

	public IndexBar(Activity pActivity, View pView, Rect2 rect,
			boolean topBar) {
		super(pActivity, pView, rect, AppUtil.homePageId, topBar);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		pageInfo.pageType = AppUtil.homePageId;
		// Broker 2700 gets no timer from the constructor, but createBackReq and getData can still
		// start one later.
		if ((AppConfig.config.brokerId != 2700)
			 && (RefreshTimer == null)
			 && AppConfig.canUse(pageInfo.pageType))
			StartRefreshTimer(this, record.hqRefreshTime);
		onInit();
	}

	// 解析指数数据
	public String parseGrid(LinkRequest req) throws Exception {
		// Returns the text to save as history, or "" when ErrorNo is not positive or Grid is
		// empty. ErrorNo is passed to splitRecords as the record count.
		pageInfo.maxCount = req.responseData.getInt("MaxCount");
		pageInfo.errorNo = req.responseData.getInt("ErrorNo");

		if (pageInfo.errorNo <= 0)
			return "";

		String gridData = req.responseData.getString("Grid");
		if (gridData == null || gridData.equals(""))
			return "";

		// 将Grid数据解析到临时二维数组
		String[][] t_table;
		t_table = LinkRequest.splitRecords(gridData,
				pageInfo.errorNo);
		// Row 0 is the header. A grid with no rows or fewer than 5 columns is rejected before the
		// switcher is touched, so the last accepted grid stays in place.
		if (t_table.length < 1 || t_table[0].length < 5)
			return "";

		// Marking the switcher ready lets a later first createReq skip the network.
		record.pageSwitcher.markReady();
		record.pageSwitcher.table = t_table;

		String deviceValues = req.responseData.getString("DeviceType");
		String newMarketNo = req.responseData.getString("NewMarketNo");
		// NewMarketNo wins over DeviceType. The chosen list is appended to the returned text after
		// "DeviceType=", the marker IndexData's constructor splits on.
		if ((newMarketNo != null) && (!newMarketNo.equals(""))) {
			// 新市场编号
			pageInfo.deviceTypes = AppUtil
					.split(newMarketNo, '|');
			// The switcher gets its own array copy, so later changes to this bar's array do not
			// reach it.
			record.pageSwitcher.deviceTypes = pageInfo.deviceTypes.clone();
			gridData += "DeviceType=" + newMarketNo;
		} else if ((deviceValues != null) && (!deviceValues.equals(""))) {
			// 设备类型
			pageInfo.deviceTypes = AppUtil
					.split(deviceValues, '|');
			record.pageSwitcher.deviceTypes = pageInfo.deviceTypes.clone();
			gridData += "DeviceType=" + deviceValues;
		}

		// Each index keeps its current value when the key is absent, and the bar and the switcher
		// always end with the same value.
		record.pageSwitcher.newPriceIndex = newPriceIndex = req.responseData
				.getIntOrDefault("newpriceindex", newPriceIndex);
		record.pageSwitcher.stockNameIndex = stockNameIndex = req.responseData
				.getIntOrDefault("stocknameindex", stockNameIndex);
		record.pageSwitcher.stockCodeIndex = stockCodeIndex = req.responseData
				.getIntOrDefault("stockcodeindex", stockCodeIndex);
		record.pageSwitcher.upDownIndex = upDownIndex = req.responseData
				.getIntOrDefault("updownindex", upDownIndex);
		record.pageSwitcher.upDownPctIndex = upDownPctIndex = req.responseData
				.getIntOrDefault("updownpindex", upDownPctIndex);
		record.pageSwitcher.totalMinIndex  = totalMinIndex  = req.responseData
				.getIntOrDefault("totalmindex", totalMinIndex);

		return gridData;
	}

	@Override
	public void createBackReq(boolean bSilent) {
		if ((RefreshTimer == null)
				 && AppConfig
				.canUse(pageInfo.pageType))
			StartRefreshTimer(this, record.hqRefreshTime);

		createReq(bSilent);
	}

	@Override
	public void createReq(boolean bSilent) {
		// Only the first call may skip the request. It does so when the switcher already holds a
		// parsed grid, and then rebuilds from that grid.
		if (firstLoad == true) {
			firstLoad = false;
			if (record.pageSwitcher.isReady()) {
				createReqWithoutLink();
				return;
			}
		}
		// When no page view can be resolved, a request is sent only if the home page is 1000 and
		// the index bar is enabled.
		if ((m_pView == null) || (record.getViewGroup(m_pView) == null)
				|| (record.getViewGroup(m_pView).getPageView((View) null) == null)) {
			if ((AppUtil.homePageId == 1000)
	  			&& AppConfig.config.showIndexBar) {
		  		LinkRequest req = new LinkRequest(20401, 0, this);
		  		req.silent = bSilent;
		  		req.finishRequest();
			}
		 	return;
		}
		
		int pageId = record.getViewGroup(m_pView).getPageView((View) null).getPageType();
		// With a resolved page, only page types 1000 and 2004 send the request.
		if ((pageId != 1000) && (pageId != 2004)) {
			return;
		}
		
		LinkRequest req = new LinkRequest(20401, 0, this);
		req.silent = bSilent;
		req.finishRequest();
	}

	
	@Override
	public void doDealAfterGetData(LinkRequest req) {
		// Rebuilds the cells from the shared grid without sending a new request.
		createReqWithoutLink();
	}

	// 请求解析
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		// parseGrid's result is saved even when it is "", and the data is handled before any
		// session reset.
		record.saveHistoryItem(parseGrid(req));
		dealAfterGetData(req);
		// Error -202008 resets the session. A dialog 941 is shown only when the reply carries a
		// message.
		if (req.errorNo == -202008) {
		    record.resetSession(getContext());
			if (!AppUtil.isEmpty(req.errorMessage))
				startDialog(941, "", req.errorMessage, 2);
		}

		if ((RefreshTimer == null) && AppConfig
				.canUse(pageInfo.pageType))
			StartRefreshTimer(this, record.hqRefreshTime);
	}

	@Override
	public void initData() {
		pageInfo.tableData = record.pageSwitcher.table;
		// Unlike onInit, this clones the shared device types, so the bar holds its own array.
		pageInfo.deviceTypes = record.pageSwitcher.deviceTypes.clone();

		// The code column is clamped to the last header column when the grid is narrower.
		int codeIndex = stockCodeIndex;
		if ((pageInfo.tableData != null)
				 && (pageInfo.tableData.length > 0)
				 && (codeIndex >= pageInfo.tableData[0].length))
			codeIndex = pageInfo.tableData[0].length - 1;

		// 创建指数栏
		IndexCell[] chk = null;

		// When the data-row count differs from the cell count, chk keeps the first min(cells, rows
		// - 1) existing cells. For example, 3 cells and a 3-row grid (header plus 2 data rows)
		// give 2.
		if (pageInfo.tableData != null
				&& !(cells.length == (pageInfo.tableData.length - 1))) {
			int len = pageInfo.tableData.length - 1;
			chk = new IndexCell[cells.length < len ? cells.length : len];
			System.arraycopy(cells, 0, chk, 0, chk.length);
		} else {
			chk = cells.clone();
		}

		for (int i = 0; i < chk.length; i++) {
			if (i >= cells.length) {
				chk[i] = new IndexCell(getContext());
				addView(chk[i]);
			}
			// Row i+1 is used because row 0 is the header. Cells beyond the end of deviceTypes
			// get type "0".
			chk[i].bind(pageInfo.tableData[i+1][stockNameIndex], pageInfo.tableData[i+1][newPriceIndex],
					pageInfo.tableData[i+1][codeIndex],
					(i < pageInfo.deviceTypes.length) ? pageInfo.deviceTypes[i] : "0",
					pageInfo.tableData[i+1][upDownIndex],
					pageInfo.tableData[i+1][upDownPctIndex]);
			// Passing 1 lets the measured text decide the width in IndexCell.setWidth.
			chk[i].setWidth(1);
		}
		
		if (chk.length < cells.length) {
			// Cells past chk's length are removed from the layout, starting with the last one.
			for (int i = (cells.length - 1); i > (chk.length -1); i--) {
				removeView(cells[i]);
			}
		}
		
		cells = chk;

		repaint();
	}

	@Override
	public void onInit() {
		// These defaults match the header of IndexData's fallback grid: name, percent, latest,
		// change, total, code.
		newPriceIndex = 2;
		stockNameIndex = 0;
		stockCodeIndex = 5;
		upDownIndex = 3;
		upDownPctIndex = 1;
		totalMinIndex  = 4;
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.HORIZONTAL);

		pageInfo.tableData = record.pageSwitcher.table;
		// No clone is made here, so this bar and the switcher share one device-type array until
		// initData runs.
		pageInfo.deviceTypes = record.pageSwitcher.deviceTypes;

		// Unlike initData, this clamps the field itself. A 5-column header with index 5 makes
		// stockCodeIndex 4 from then on.
		if ((pageInfo.tableData != null)
				 && (pageInfo.tableData.length > 0)
				 && (stockCodeIndex >= pageInfo.tableData[0].length))
			stockCodeIndex = pageInfo.tableData[0].length - 1;

		// The switcher must already hold a grid. A header-only grid gives n = 0 and no cells.
		int n = pageInfo.tableData.length - 1;
		cells = new IndexCell[n];
		for (int i = 1; i < pageInfo.tableData.length; i++) {
			cells[i - 1] = new IndexCell(getContext());
			// Data row i uses device type i - 1. Rows beyond the end of the list get "0".
			cells[i - 1].bind(pageInfo.tableData[i][stockNameIndex],
					pageInfo.tableData[i][newPriceIndex], pageInfo.tableData[i][stockCodeIndex],
					(i <= pageInfo.deviceTypes.length) ? pageInfo.deviceTypes[i - 1] : "0",
					pageInfo.tableData[i][upDownIndex], pageInfo.tableData[i][upDownPctIndex]);
			cells[i - 1].setWidth(1);
			addView(cells[i - 1]);
		}

		setBackgroundResource(AppUtil.getResourceId(this
				.getContext(), "tzt_zhishubg"));
		// rowHeight is set by each IndexCell constructor, so it stays 0 here when no cells were
		// built.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
	}	

	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		try {
			req.startRequest();

			req.setParam("StartPos", "0");
			req.setParam("MaxCount", "100");
			req.setParam("DeviceType", "0");
			// For brokers 1000 and 1001 only, a 20401 request adds an empty Grid, and LogVolume
			// once the login check is done.
			if ((req.action == 20401)
					&& ((AppConfig.config.brokerId == 1000) 
					|| (AppConfig.config.brokerId == 1001))) {
 				req.setParam("Grid", "");
				if (AppConfig.isLoginCheckDone)
					req.setParam("LogVolume", record.logVolume);
			}
			req.setParam("NewMarketNo", "1");
		} catch (Exception e) {
			;
		}
		return null;
	}

	class IndexCell extends TextView {
		String name = "";
		String code = "";
		String type = "";
		/**
		 * As initData and onInit call bind, changePct receives the newPriceIndex column, latest
		 * the upDownIndex column and change the upDownPctIndex column.
		 */
		String changePct = "";

		String unchanged = "";
		String latest = "";
		String change = "";

		// ------------- 画笔 ---------------------------
		public Painter painter = new Painter();
		/**
		 * The colours are read once, when the cell is constructed.
		 */
		final int upColor = AppUtil.upColor;
		final int downColor = AppUtil.downColor;
		final int flatColor = AppUtil.normalColor;
		int padding;
		int color;

		public IndexCell(Context context) {
			super(context);

			padding = m_nBorderPadding;
			color = flatColor;

			// 根据画笔的实际CharHeight设置行高
			rowHeight = (Painter
					.getCharHeight(record.textSize)
					+ Painter
					.getCharHeight(record.textSize) + 3 * padding);
			// The enclosing bar's rowHeight, set just above, is two character heights plus three
			// paddings. A character height of 20 and a padding of 4 give 52.
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
			setMinimumWidth(GetBodyWidth() / 2);
			setOnClickListener(new CellClickListener(this, IndexBar.this));
		}

		public void bind(String nt, String ch, String lv, String dt, String ld,
				String el) {
			// A name with a dot after position 0 keeps only the text after the first dot, so "A.B"
			// becomes "B".
			Logger.log("StockType", "Stockname=" + nt + "Stockcode=" + lv
					+ "StockType=" + dt);
			name = nt.trim();
			if ((name.indexOf('.')) > 0) {
				name = name.substring(name.indexOf('.') + 1);
			}
			code = lv;
			// The type changes only when dt parses to a positive number, so "0" keeps the previous
			// type (initially "").
			if (AppUtil.toInt(dt) > 0) {
				type = dt;
			}
			changePct = ch;
			latest = ld;
			change = el;
			// A positive latest value gives the up colour, a negative one the down colour, and
			// zero or unparsable text the flat colour. An empty value keeps the previous colour.
			if ((latest != null) && (latest.length() > 0)) {
				try {
					double le = Double.parseDouble(ld);
					color = (le > 0) ? upColor : ((le < 0) ? downColor
							: flatColor);
				} catch (Exception e) {
					color = flatColor;
				}
			}
			setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			// postInvalidate schedules a redraw and may be called off the UI thread.
			postInvalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// 第一行输出
			int offsetX = padding;
			painter.setCanvas(canvas);

			painter.swapTextSize(record.textSize);
			painter.paint.setFakeBoldText(true);
			painter.setColor(flatColor);
			// Row one draws the bold name on the left and changePct on the right. Row two draws
			// the code on the left, latest in the centre and change on the right.
			int offsetY = padding + Painter.getDefaultCharHeight();
			painter.drawTextAligned(name, offsetX, offsetY, Paint.Align.LEFT);

			offsetX = getWidth() - padding * 2;
			painter.setColor(color);
			painter.drawTextAligned(changePct, offsetX, offsetY, Paint.Align.RIGHT);

			// 第二行输出
			offsetX = m_nBorderPadding;
			painter.paint.setFakeBoldText(false);
			offsetY += padding + Painter.getDefaultCharHeight();
			painter.swapTextSize(record.textSize);
			painter.setColor(flatColor);
			painter.drawTextAligned(code, offsetX, offsetY, Paint.Align.LEFT);

			offsetX = getWidth() / 2;
			painter.setColor(color);
			painter.drawTextAligned(latest, offsetX, offsetY, Paint.Align.CENTER);

			offsetX = getWidth() - m_nBorderPadding * 2;
			painter.setColor(color);
			painter.drawTextAligned(change, offsetX, offsetY, Paint.Align.RIGHT);
		}

		@Override
		public void setWidth(int width) {

			painter.paint.setFakeBoldText(true);
			// The width is the largest of the requested width, the name plus code with two
			// paddings, and twice each half-latest-plus-value width, plus three paddings. With
			// width 1, w 100, wp 60 and we 55, tmp becomes 100, then 120, and 120 + 3·padding is
			// set.
			int w = padding
					+ Painter.measureTextSize(name + code + "   ",
							record.textSize) + padding;
			painter.paint.setFakeBoldText(false);
			int wl = Painter.measureTextSize(latest, record.textSize);

			int wp = wl / 2 + padding
					+ Painter.measureTextSize(changePct + "    ", record.textSize);
			int we = wl / 2 + padding
					+ Painter.measureTextSize(change + "    ", record.textSize);

			// 调整指数宽度
			int tmp = (width < w) ? w : width;
			tmp = (tmp < (wp * 2)) ? (wp * 2) : tmp;
			width = (tmp < (we * 2)) ? (we * 2) : tmp;

			super.setWidth(width + padding * 3);
		}
	}

	public int rowHeight;
	/**
	 * Cleared on the first createReq, the only call that may skip the network.
	 */
	public boolean firstLoad = true;
	private IndexCell[] cells;

	/**
	 * Column positions within each grid row. onInit sets them and parseGrid updates them from
	 * replies.
	 */
	private int newPriceIndex;
	private int stockNameIndex;
	private int stockCodeIndex;
	private int upDownIndex;
	private int upDownPctIndex;
	private int totalMinIndex;

}
