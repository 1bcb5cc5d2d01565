/*
 * Shows a live quote header and a grid of quote fields for one security, and lets the user add it
 * to or remove it from the self-stock list. createReq and requestTrendData send a silent request
 * with action 55 when the quote link is connected. setData builds the request body from the code,
 * type and requestFlag. getData passes the reply to loadQuote, which replaces quote unless the new
 * price is missing while the old one is valid. onDraw picks one of seven layouts from getStockType
 * and sets trendDirection from the price change; each layout stores the hit rectangles that
 * onTouchEvent tests. getData, loadQuote and onDraw are synchronized on the form, so quote is
 * never swapped in the middle of a draw.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class GjscTrendForm extends FormBase{
	/**
	 * Static, so every instance shares one value, and each constructor call overwrites it with its
	 * own formType. The superclass also receives the same value as an argument.
	 */
	static int formType;
	/**
	 * 个股实时行情Form
	 */
	 
	public GjscTrendForm(Activity context, View parentView, GjscHqTrendPage3 data, int formType, Rect2 viewBounds, StockCode pageParam) {
		// Instance field initializers such as iconSize, gridColor and labelColor run right after
		// this call returns and before the assignments below. They therefore need appContext and
		// getContext() to be usable once the superclass constructor finishes.
		super(context, parentView, viewBounds, formType, false); 
		GjscTrendForm.formType = formType;
		// pageParams must be set before initData, which copies its label, symbol and code into the
		// new placeholder QuoteData. If pageParams is null, the placeholder stays blank.
		this.pageParams = pageParam;
		this.formData = data;
		// Makes sure quote is non-null before onPageLoaded and before any reply arrives. loadQuote
		// depends on this because it reads the old price without a null check.
		initData(); 
		onPageLoaded();
	}

	/**
	 * Has no body, so quote, lastPrice, trendDirection and the hit rectangles keep their values
	 * after it runs.
	 */
	public void clearState(){		 
	}
	
	/**
	 * Also has no body; no field of this form is reset by it.
	 */
	public void clearCache(){		 		
	}
	
	/** 数据请求参数构造 **/
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		int func = req.action;
		// Uses the loaded quote first. The static FormBase code and type are only a fallback for a
		// null quote, and initData rules that out once the constructor has run.
		String stockCode = (quote == null ? FormBase.stockCode : quote.getStockCode());
		int stockType = (quote == null ? FormBase.stockType : quote.getStockType());
		// The payload is the trimmed code, a vertical bar and the numeric type; for example, code
		// " 600000" with type 17 gives "600000|17". requestFlag goes along with it, so each body
		// carries whatever value requestTrendData stored last.
		return appContext.buildRequestBody(req, stockCode.trim() + "|" + stockType, requestFlag, 0);
	}
	
	/**
	 * 发起请求
	 */
	@Override
	public void createReq(boolean backFlag) {
		// backFlag is passed straight through. requestTrendData turns true into requestFlag 1 and
		// false into 0.
		requestTrendData(backFlag);
	}
		
	/** 处理返回数据 **/
	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		int func = request.action;
		// The parsed quote is not returned here. loadQuote stores it in the quote field and
		// repaints, and it re-enters the lock this synchronized method already holds on the same
		// form.
		loadQuote(request);
	}
	
	/** 请求数据后触发 **/
	@Override
	public void onDataReceived(LinkRequest req) {
		// Only asks for a redraw; it does not change quote, which only loadQuote and the first
		// initData assign.
		repaint();
	}
	
	/** 解析行情数据，新价格无效时保留原有行情 **/
	public synchronized QuoteData loadQuote(LinkRequest req) throws Exception {
		// parseResponse receives pageParams.code, so pageParams must be non-null by the time any
		// reply is parsed.
		QuoteData quoteData = appContext.parseResponse(req, pageParams.code);
		// The whole reply is dropped, not just its price, when the new price parses below 0.001
		// while the current one is above it. For example, a current "10.50" and a reply of "0.00"
		// keep the 10.50 quote on screen. In every other case, including both prices below 0.001,
		// the reply replaces quote entirely.
		if(AppUtil.toFloat(quoteData.getNewPrice()) < 0.001f && AppUtil.toFloat(quote.getNewPrice()) > 0.001f) 
		{
			 
		}
		else
			quote = quoteData;
				
		// Redraws whether or not the reply was accepted. The returned value is whatever quote
		// holds after that choice, old or new.
		repaint();
 
		return quote;
	}
 
	/** 初始化数据 **/
	@Override
	public void initData() {
		// Builds the placeholder only once. Later calls, such as the one from editAttention, leave
		// an existing quote untouched.
		if(quote == null)
		{
			quote = new QuoteData();
			if(pageParams != null)
			{
				quote.setStockName(this.pageParams.label);
				quote.setStockCode(this.pageParams.symbol);	
				quote.setStockType(this.pageParams.code);
			}			
		}
		
		// Icons load lazily and reload only when null or empty. Both are iconSize pixels square,
		// and the layouts also use iconSize for spacing and for the add-button hit area.
		if(addStockIcon == null || addStockIcon.isEmpty())
			addStockIcon = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_addstock"), iconSize, iconSize);
		if(delStockIcon == null || delStockIcon.isEmpty())
			delStockIcon = new ScreenMetrics(getContext(), AppUtil.getDrawableId(getContext(), "tzt_gjsc_trend_delstock"), iconSize, iconSize);
	}
	
	/** 添加或删除自选股: toggles the shown stock in the self-stock list (add button, or the dialog's button 5). */
	public void editAttention() {
		// Any exception while reading formData's stock symbol or validating it is swallowed.
		// isValidCode then stays false and nothing is toggled.
		boolean isValidCode = false;
		try {
			isValidCode = AppUtil.isValidCode(formData.getStock().symbol);
		} catch (Exception e) {}
		if(isValidCode) {
			//添加或删除自选股
			String name = formData.getStock().label;
			// Falls back to the quote's name when the page's stock label is empty. That name comes
			// from pageParams through initData, or from the last accepted reply.
			String stockName = AppUtil.isEmpty(name) ? quote.getStockName() : name;
			// The three-argument constructor carries name, symbol and code. drawStockToggle checks
			// membership with a two-argument StockCode built from symbol and code only.
			StockCode stock = new StockCode(stockName, formData.getStock().symbol, formData.getStock().code);
			// When the list is not loaded yet, the user-stock list is prepared before
			// membership is checked, so isUserStock sees current data.
			if(AppUtil.isEmpty(AppConfig.holdingList))
				appContext.refreshSelfStocks();
			// Membership is read before toggling. addEntry takes the old state (true removes),
			// and requestTrendData later receives that same old state.
			boolean isUserStock = appContext.isEntryValid(stock);
			appContext.addEntry(isUserStock, stock);
			// quote is already set at this point, so initData only reloads icons that are null or
			// empty.
			initData();
			// Repaint runs after the toggle, so drawStockToggle reads the updated membership and
			// switches between the add and delete icons.
			repaint();
			requestTrendData(isUserStock);
			// createReq(true) sends a second request through requestTrendData with backFlag true.
			// When the link is connected, requestFlag therefore ends at 1 whatever the old
			// membership was.
			createReq(true);
		}
	}

	public void requestTrendData(boolean backFlag)
	{
		// When the quote link is not connected, nothing is sent and requestFlag keeps its previous
		// value.
		if(AppUtil.hqLink.isConnected())
		{
			//添加或删除自选后重新请求走势数据
			requestFlag = backFlag ? 1 : 0;
			// requestFlag must be set before this request is built and sent. setData reads the
			// field itself rather than a value stored on the request, so a later call to this
			// method changes it for any body built afterwards.
			LinkRequest linkRequest = new LinkRequest(55, 0, this);
			if (linkRequest != null) {
				// The silent flag is set before send(). The request object is not kept after this
				// block, so this form holds no reference to it.
				linkRequest.silent = true;
				linkRequest.send();
			}
		}
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	public synchronized void onDraw(Canvas canvas) {
		// Points the painter at this frame's canvas before anything is drawn. Every helper below
		// draws through painter, not through the canvas argument.
		painter.setCanvas(canvas);
		drawPageBackground(true);
		if(quote != null){
			// infoRect gets a new Rect2 on every frame before a layout runs. Only the option and
			// market-value layouts replace it, with the header's fourth column, and only when the
			// quote has a linked code.
			infoRect = new Rect2();
			int type = getStockType(quote.getStockType());
			// A splash needs a new price that parses to at least 0.01 and whose text differs from
			// lastPrice. The first valid price only records lastPrice, because lastPrice starts
			// empty. Examples: lastPrice "10.50" and new "10.48" give -1, and new "10.52" gives 1.
			// Equal values written differently, such as "10.5" against "10.50", give 1 because the
			// comparison uses >=.
			if(AppUtil.toFloat(quote.getNewPrice()) >= 0.01f && !quote.getNewPrice().equals(lastPrice))
			{
				if(!AppUtil.isEmpty(lastPrice))
				{
					trendDirection = AppUtil.toFloat(quote.getNewPrice()) >= AppUtil.toFloat(lastPrice) ? 1 : -1;
					// A new RepaintDelayThread starts for each detected change. This class never
					// resets trendDirection to 0 itself.
					RepaintDelayThread delayThread = new RepaintDelayThread(GjscTrendForm.this);
					delayThread.start();
				}
				// lastPrice advances on the first valid price as well, so the next change is
				// compared with it. Prices below 0.01 never overwrite it.
				lastPrice = quote.getNewPrice();
			}
			
			// Dispatches on the result of getStockType: 1 short, 2 breadth, 3 average, 5 volume, 6
			// order and 7 option. Type 4, and any other value, goes to the market-value layout.
			if(type == 1)
				drawShortLayout();
			else if(type == 2)	
				drawBreadthLayout();
			else if(type == 3)
				drawAvgLayout();
			else if(type == 5)
				drawVolumeLayout();
			else if(type == 6)
				drawOrderLayout();
			else if(type == 7)
				drawOptionLayout();
			else
				drawMarketValueLayout();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are cut to int to compare with the integer hit rectangles set during
		// drawing.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		// On a down event the add button is checked before the chart area. A touch outside both
		// clears both pressed flags.
		case MotionEvent.ACTION_DOWN:
			if(addButtonRect != null && addButtonRect.contains(x, y)) {
				chartPressed = false;
				addPressed = true;
				break;
			}
			if(chartRect != null && chartRect.contains(x, y)) {
				addPressed = false;
				chartPressed = true;
				break;
			}
			addPressed = false;
			chartPressed = false;
			break;
		// On an up event the add action fires only if the down also landed on the button and set
		// addPressed, so a drag that starts elsewhere and ends on the button does nothing. The
		// chart and info areas act on the up position alone, without checking chartPressed.
		case MotionEvent.ACTION_UP:
			if(addButtonRect != null && addButtonRect.contains(x, y)) {
				chartPressed = false;
				if(addPressed) {
					addPressed = false;
					editAttention();
				}
				break;
			}
			if(chartRect != null && chartRect.contains(x, y)) {
				// Asks the page data object to show its detail view. chartRect covers everything
				// below the header, from yTop down to the view height.
				formData.showDetail(true);
				break;
			}
			// Reached only when the up point is outside the add button and the chart. infoRect
			// exists only for quotes with a linked code and sits in the header's fourth column.
			if(infoRect != null && infoRect.contains(x, y)) {
				openInfoPage();
				break;
			}
			addPressed = false;
			chartPressed = false;
			break;
		default:
			break;
		}
		// Every event, handled here or not, is also passed to the superclass, and its result is
		// returned.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void repaint() {
		super.repaint();
	}
	
	/**
	 * Scaled once, when the class loads, through the AppConfig singleton. Each layout subtracts it
	 * before splitting the height into rows and adds it back to the header height.
	 */
	public static final int HEADER_HEIGHT = AppConfig.getInstance().scaleDp(12);//上部和下部距离间隔
	public static final int ROW_HEIGHT =  AppConfig.getInstance().scaleDp(68);
	public ScreenMetrics addStockIcon,delStockIcon;
	/**
	 * Hit areas written by the layouts while drawing and read by onTouchEvent. addButtonRect and
	 * chartRect stay null until the first layout runs, so earlier touches match neither.
	 */
	public Rect2 addButtonRect = null, chartRect = null,infoRect = null;
	/**
	 * Set on ACTION_DOWN and read on ACTION_UP; addPressed decides whether editAttention runs.
	 */
	public boolean addPressed  = false, chartPressed = false;
	/**
	 * The last accepted quote. loadQuote replaces it, and every layout reads it without a null
	 * check of its own.
	 */
	public QuoteData quote;
	/**
	 * Either 0 or 1, set by requestTrendData from backFlag and read by setData when it builds the
	 * body.
	 */
	public int requestFlag;
	
	/**
	 * Stays 0 until the first price change, then holds 1 for a rise or an equal value and -1 for a
	 * fall. Any non-zero value makes the layouts paint the splash background.
	 */
	public int trendDirection = 0;
	public int lineColor = AppUtil.normalColor;
	public int gridColor = AppUtil.getColor(getContext(),"tzt_hqtop_line_color");
	
	/**
	 * Icon width and height in pixels. Icon placement and the add-button hit area are measured in
	 * multiples of it.
	 */
	public final int iconSize = appContext.scaleDp(30);
	public	boolean showAddIcon = true;
	/**
	 * Text of the last price seen at or above 0.01. While it is empty, no splash is started.
	 */
	public String lastPrice = "";//上一价格
	protected final int labelColor = AppUtil.getColor(getContext(), "tzt_gjsctrendtop_lable_color");
	final int textColor = AppUtil.normalColor;	
	 
	/**
	 * Supplies the stock for the self-stock toggle and receives showDetail when the chart area is
	 * tapped.
	 */
	public GjscHqTrendPage3 formData;
	/**
	 * Seeds the placeholder quote and supplies the code passed to parseResponse.
	 */
	public StockCode pageParams;
	
	/**绘制：最高、最低、今开、昨收*/
	public void drawShortLayout() 
	{
		// The view holds the header plus four equal rows. For example, a view height of 412 with
		// HEADER_HEIGHT at 12 px gives rowHeight 100 and yTop 112, with grid lines at 112, 212 and
		// 312. columnWidth is a quarter of the available width: 400 gives 100, with dividers at
		// 100, 200 and 300.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		// The grid frames two rows, and the dividers span both, but this layout fills only the
		// first row with high, low, open and previous close.
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 2);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight * 2);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *2);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		int priceSplashWidth;
		// A price longer than 7 characters widens the splash and moves the change text to
		// four-fifths of the width. With a width of 400 that is 320, instead of the 300 covered by
		// three columns.
		if(quote.getNewPrice().length() > 7)
			priceSplashWidth = getAvailableWidth()*4/5;
		else
			priceSplashWidth = columnWidth * 3;
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			painter.fillRectAlpha(0, 0, priceSplashWidth, yTop, 170);
		}		
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max(columnWidth*3/2 - iconSize/2,0);
		// The price centre is clamped at 0: columnWidth 100 and iconSize 30 give 150 - 15 = 135,
		// while columnWidth 8 gives 12 - 15, which becomes 0. The baseline here works out to 112 -
		// 46 - 5 = 61 for yTop 112 and a character height of 20. drawPriceHeader uses it only for
		// prices of 7 or more characters.
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			// The icon sits 1.5 icons left of the splash edge, and its hit area reaches one more
			// icon to the left and runs to the splash edge across the full header height. With a
			// splash of 300 and iconSize 30, iconX is 255 and the area runs from 225 to 300.
			int iconX = priceSplashWidth - iconSize*3/2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize, 0, priceSplashWidth, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		// The base text size has just been restored after the tripled size used by
		// drawPriceHeader, and the text paint is reset before the change values are drawn.
		setTextPaint();
		x = columnWidth + columnWidth + columnWidth;

		if(quote.getNewPrice().length() > 7)
			x = getAvailableWidth()*4/5;
		// The baseline is centred in the upper half of the header. yTop 112 and a character height
		// of 20 give 56 - 18 = 38, and the rate below it is drawn at 38 + 56 - 5 = 89.
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		// A plus sign is added to anything that does not start with "-", including zero and empty
		// text. "0.12" becomes "+0.12", while "-0.12" and "--" stay as they are.
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		y += yTop/2;
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y-margin, Paint.Align.LEFT);
		
		//-------------------------R1-C1:最高-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		// offsetY puts each label in the upper half of a row and its value in the lower half.
		// rowHeight 100 and a character height of 20 give offsetY 35, so labels sit at yTop + 35
		// and values at yTop + 85 - margin. Cell centres start at half a column and step by
		// columnWidth: 50, 150, 250 and 350.
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:最低-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:今开-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("今开", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getOpenColor());
		painter.drawTextAligned(quote.getOpenPrice(), column, row-margin, Paint.Align.CENTER);		
		
		//-------------------------R1-C4:昨收-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("昨收", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		// Previous close always uses the neutral colour, while high, low and open take their
		// colours from the quote.
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getPreClose(), column, row-margin, Paint.Align.CENTER);
	}
	
	/**绘制板块*/
	public void drawBreadthLayout() 
	{
		// Same geometry as drawShortLayout, except that the splash always spans three columns and
		// two rows of four cells are filled. Row 1 holds turnover and the rise, fall and flat
		// counts; row 2 holds high, low, open and previous close.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 2);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight * 2);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *2);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			painter.fillRectAlpha(0, 0, columnWidth*3, yTop, 170);
		}		
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max(columnWidth*3/2 - iconSize,0);
		// The price centre is moved left by a full icon rather than half of one: 150 - 30 = 120
		// for columnWidth 100 and iconSize 30, clamped at 0.
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			// The icon sits two icons left of the three-column edge. Its hit area reaches half an
			// icon to its left and 1.5 icons to its right: columnWidth 100 and iconSize 30 give
			// iconX 240 and an area from 225 to 285.
			int iconX = columnWidth*3 - iconSize*2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		// The change values start at the three-column mark whatever the price length, unlike in
		// drawShortLayout.
		x = columnWidth + columnWidth + columnWidth;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		y += yTop/2;
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y-margin, Paint.Align.LEFT);
		
		//-------------------------R1-C1:成交额-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("成交额", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTurnover(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:涨家数-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("涨家数", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getRiseCountColor());
		painter.drawTextAligned(quote.getRiseCount(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:跌家数-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("跌家数", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getFallCountColor());
		painter.drawTextAligned(quote.getFallCount(), column, row-margin, Paint.Align.CENTER);		
		
		//-------------------------R1-C4:平家数-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("平家数", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getFlatCountColor());
		painter.drawTextAligned(quote.getFlatCount(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:最高-------------------------
		column = columnWidth/2;
		// Row 2 labels start one rowHeight lower, and the same offsetY keeps each label and value
		// in the upper and lower halves of the row.
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:最低-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C3:今开-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("今开", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getOpenColor());
		painter.drawTextAligned(quote.getOpenPrice(), column, row-margin, Paint.Align.CENTER);		
		
		//-------------------------R2-C4:昨收-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("昨收", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getPreClose(), column, row-margin, Paint.Align.CENTER);
	}
	
	/**绘制：现量、总量、均价、量比、委比、委差等*/
	public void drawAvgLayout() 
	{
		// Fills three rows of four cells. Row 1 holds current volume, total volume, average price
		// and volume ratio; row 2 open, previous close, high and low; row 3 commission ratio,
		// commission difference, change rate and change. A fourth horizontal line and three-row
		// dividers frame them.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(0, yTop+rowHeight*3, getAvailableWidth(), yTop+rowHeight*3);
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *3);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			painter.fillRectAlpha(0, 0, columnWidth*3, yTop, 170);
		}		
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max(columnWidth*3/2 - iconSize,0);
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			int iconX = columnWidth*3 - iconSize*2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		x = columnWidth + columnWidth + columnWidth;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		y += yTop/2;
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y-margin, Paint.Align.LEFT);
		
		//-------------------------R1-C1:现量-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("现量", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getCurVolume(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:总量-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("总量", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTotalVolume(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:均价-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("均价", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getAvgPriceColor());
		painter.drawTextAligned(quote.getAvgPrice(), column, row-margin, Paint.Align.CENTER);		
		
		//-------------------------R1-C4:量比-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("量比", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getVolumeRatio(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:今开-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("今开", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getOpenColor());
		painter.drawTextAligned(quote.getOpenPrice(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:昨收-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("昨收", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getPreClose(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C3:最高-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C4:最低-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C1:委比-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight*2+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("委比", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		// Commission ratio and commission difference use the neutral colour here, whereas
		// drawOrderLayout colours them from the quote.
		painter.drawTextAligned(quote.getCommissionRatio(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R3-C2:委差-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("委差", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getCommissionDiff(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C3:涨幅-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("涨幅", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(quote.getUpDownRateColor());
		painter.drawTextAligned(quote.getUpDownRate(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C4:涨跌-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("涨跌", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(quote.getUpDownColor());
		painter.drawTextAligned(quote.getUpDown(), column, row-margin, Paint.Align.CENTER);	
	}
	
	/**绘制：最高、最低、日增、委比、委差、内外盘、买卖价*/
	public void drawOrderLayout() 
	{
		// Fills nine cells: two full rows, plus outer volume alone in row 3.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(0, yTop+rowHeight*3, getAvailableWidth(), yTop+rowHeight*3);
		// Only the first divider runs three rows deep; the second and third stop after two. The
		// single cell in row 3 is therefore closed on its right, and the rest of that row is open.
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight *2);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *2);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			painter.fillRectAlpha(0, 0, columnWidth*3, yTop, 170);
		}		
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max(columnWidth*3/2 - iconSize,0);
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			int iconX = columnWidth*3 - iconSize*2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		x = columnWidth + columnWidth + columnWidth;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		y += yTop/2;
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y-margin, Paint.Align.LEFT);
		
		//-------------------------R1-C1:最高-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:最低-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:日增-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("日增", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		// Daily increase always uses the neutral colour.
		painter.drawTextAligned(quote.getDailyIncrease(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C4:委比-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("委比", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getCommissionRatioColor());
		painter.drawTextAligned(quote.getCommissionRatio(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:委差-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("委差", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getCommissionDiffColor());
		painter.drawTextAligned(quote.getCommissionDiff(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:内盘-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("内盘", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getInnerVolume(), column, row-margin, Paint.Align.CENTER);		
		
		//-------------------------R2-C3:买价-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("买价", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getBuyPriceColor());
		painter.drawTextAligned(quote.getBuyPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C4:卖价-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("卖价", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getSellPriceColor());
		painter.drawTextAligned(quote.getSellPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C1:外盘-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("外盘", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getOuterVolume(), column, row - margin, Paint.Align.CENTER); 
	}
	
	/**绘制：现量、总量、最高、最低、今开、昨收、涨幅、涨跌*/
	public void drawVolumeLayout() 
	{
		// Fills two rows. Row 1 holds current volume, total volume, high and low; row 2 holds
		// open, previous close, change rate and change. Lines and dividers are drawn for three
		// rows, so the third framed row stays empty.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);//顶部
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(0, yTop+rowHeight*3, getAvailableWidth(), yTop+rowHeight*3);
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *3);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			painter.fillRectAlpha(0, 0, columnWidth*3, yTop, 170);
		}
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max(columnWidth*3/2 - iconSize,0);
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			int iconX = columnWidth*3 - iconSize*2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		x = columnWidth + columnWidth + columnWidth;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		y += yTop/2;
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y-margin, Paint.Align.LEFT);
		
		//-------------------------R1-C1:现量-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("现量", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getCurVolume(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:总量-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("总量", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTotalVolume(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:最高-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R1-C4:最低-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:今开-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("今开", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getOpenColor());
		painter.drawTextAligned(quote.getOpenPrice(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:昨收-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("昨收", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getPreClose(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C3:涨幅-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("涨幅", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getUpDownRateColor());
		painter.drawTextAligned(quote.getUpDownRate(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C4:涨跌-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("涨跌", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(quote.getUpDownColor());
		painter.drawTextAligned(quote.getUpDown(), column, row-margin, Paint.Align.CENTER);
	}
	
	/**绘制期权*/
	public void drawOptionLayout() 
	{
		// When the widget is taller than its view height, five rows are computed from getHeight();
		// otherwise the usual four rows come from getViewHeight(). For example, getHeight 512 and
		// view height 412 give five rows of 100, and the four data rows end at 112 + 400 = 512.
		boolean showFiveRow = getHeight() > getViewHeight();
		int rowHeight = 0;
		if(showFiveRow)
			rowHeight = (getHeight() - HEADER_HEIGHT)/5;
		else
			rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(0, yTop+rowHeight*3, getAvailableWidth(), yTop+rowHeight*3);
		// The line under row 4 is drawn only in the five-row case.
		if(showFiveRow)
			painter.drawLine(0, yTop+rowHeight*4, getAvailableWidth(), yTop+rowHeight*4);
		// A short divider in the header at the three-column mark, inset by 5 dp at top and bottom,
		// separates the linked-security block from the price area.
		int separatorX = columnWidth*3;
		int separatorGap = appContext.scaleDp(5);
		painter.drawLine(separatorX, separatorGap, separatorX, yTop - separatorGap);
		// These dividers run four rows deep to frame the four filled rows.
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 4);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight *4);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *4);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			// The splash covers two and a third columns, 200 + 33 = 233 for columnWidth 100, which
			// leaves the fourth column for the linked security.
			painter.fillRectAlpha(0, 0, columnWidth/3+columnWidth*2, yTop, 170);
		}
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max((columnWidth*2 + columnWidth/3 - iconSize*2)/2,0);
		// The price centre is half of the splash width minus two icons: (233 - 60) / 2 = 86 for
		// columnWidth 100 and iconSize 30, clamped at 0.
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		fitTextSize(columnWidth*2 + columnWidth/3 - iconSize, quote.getNewPrice() + " ", appContext.textSize*3);
		// Before this header call, fitTextSize lowers the text size from three times the base
		// until the price plus a space is narrower than the splash minus one icon, 203 in the
		// example.
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			// The icon sits just left of the two-column mark: 200 - 15 = 185, with a hit area from
			// 170 to 230.
			int iconX = columnWidth*2 - iconSize/2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		// The change values start right after the splash, at 233 in the example, rather than at
		// three columns.
		x = columnWidth/3 + columnWidth*2;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y + yTop/2 - margin, Paint.Align.LEFT);
		
		//-------------------------关联证券-------------------------
		if(!AppUtil.isEmpty(quote.getLinkedCode())) {
			// The linked block is drawn, and made tappable, only when the quote has a linked code.
			// infoRect then spans the header from the three-column mark to the right edge, and a
			// tap there runs openInfoPage.
			int linkedX = columnWidth*3;
			painter.setColor(AppUtil.normalColor);
			// The linked name's x is the three-column mark plus the upper baseline, 300 + 38 = 338
			// in the example. The linked change below it uses the same x.
			painter.drawTextAligned(quote.getLinkedName(), linkedX + y, y, Paint.Align.LEFT);
			String linkedStr = quote.getLinkedUpDown();
			if(!linkedStr.startsWith("-"))
				linkedStr = "+" + linkedStr;
			// The linked change is coloured by its own sign, independently of the main bgColor.
			painter.setColor(getSignColor(quote.getLinkedUpDown()));
			painter.drawTextAligned(linkedStr, y + linkedX, y + yTop/2 - margin, Paint.Align.LEFT);
			infoRect = new Rect2(linkedX, 0, getAvailableWidth(), yTop);
		}
		
		//-------------------------R1-C1:行权方式-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		// Row 1 holds exercise style, option kind, exercise price (coloured by the quote) and
		// expiry. Rows 2 to 4 hold days left, intrinsic and time value, premium, leverage,
		// contract unit, implied volatility and the Greeks, all in the neutral colour.
		painter.drawTextAligned("行权方式", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getExerciseType(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:期权种类-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("期权种类", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getOptionType(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:行权价格-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("行权价格", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getExercisePriceColor());
		painter.drawTextAligned(quote.getExercisePrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C4:到期日-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("到期日", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getExpireDate(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:剩余天数-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("剩余天数", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getRemainDays(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:内在价值-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("内在价值", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getIntrinsicValue(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C3:时间价值-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("时间价值", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTimeValue(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C4:溢价率-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("溢价率", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getPremiumRate(), column, row-margin, Paint.Align.CENTER);	
		
		//-------------------------R3-C1:杠杆比率-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("杠杆比率", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getLeverageRatio(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R3-C2:合约单位-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("合约单位", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getContractUnit(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C3:隐含波动率-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("隐含波动率", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getImpliedVolatility(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C4:Delta-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("Delta", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getDelta(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R4-C1:Gamma-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight*3 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("Gamma", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*3 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getGamma(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R4-C2:Rho-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*3 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("Rho", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*3 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getRho(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R4-C3:Theta-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*3 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("Theta", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*3 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTheta(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R4-C4:Vega-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*3 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("Vega", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*3 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getVega(), column, row-margin, Paint.Align.CENTER);
	}
	
	/**绘制个股：含换手、内外盘、市盈率、市值等*/
	public void drawMarketValueLayout() 
	{
		// The default layout, for type 4 and any unmatched type. Its header matches
		// drawOptionLayout, but it keeps fixed four-row geometry and fills three rows of four
		// cells.
		int rowHeight = (getViewHeight() - HEADER_HEIGHT)/4;
		int columnWidth = getAvailableWidth() / 4;
		int margin = appContext.scaleDp(5);
		int yTop = rowHeight + HEADER_HEIGHT;
		
		painter.setColor(gridColor);
		painter.drawLine(0, yTop, getAvailableWidth(), yTop);
		painter.drawLine(0, yTop+rowHeight, getAvailableWidth(), yTop+rowHeight);
		painter.drawLine(0, yTop+rowHeight*2, getAvailableWidth(), yTop+rowHeight*2);
		painter.drawLine(0, yTop+rowHeight*3, getAvailableWidth(), yTop+rowHeight*3);
		int separatorX = columnWidth*3;
		int separatorGap = appContext.scaleDp(5);
		painter.drawLine(separatorX, separatorGap, separatorX, yTop - separatorGap);
		painter.drawLine(columnWidth, yTop, columnWidth, yTop+rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth, yTop , columnWidth + columnWidth, yTop + rowHeight * 3);
		painter.drawLine(columnWidth + columnWidth + columnWidth, yTop , columnWidth + columnWidth + columnWidth, yTop + rowHeight *3);
		
		//底部触控右滑回原来页面
		chartRect = new Rect2(0, yTop, getAvailableWidth(), getViewHeight());
		if(trendDirection != 0)
		{
			painter.setColor(getPriceBgColor());
			// The same two-and-a-third-column splash as the option layout, so the linked block in
			// the fourth column is never covered.
			painter.fillRectAlpha(0, 0, columnWidth/3+columnWidth*2, yTop, 170);
		}
		
		//-------------------------股票名称、代码和加减自选股-------------------------
		int x = Math.max((columnWidth*2 + columnWidth/3 - iconSize*2)/2,0);
		int y = (yTop - (yTop - painter.getDefaultCharHeight())/2) - margin;
		int bgColor = getSignColor(quote.getUpDown());
			
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		fitTextSize(columnWidth*2 + columnWidth/3 - iconSize, quote.getNewPrice() + " ", appContext.textSize*3);
		// As in the option layout, the text size was first fitted to the splash width minus one
		// icon before this header is drawn.
		drawPriceHeader(x, y, yTop,bgColor);
		if(showAddIcon) {
			int iconY = (yTop - iconSize)/2;
			// The icon sits at the two-column mark minus half an icon, with a hit area from half
			// an icon left of it to 1.5 icons right of it.
			int iconX = columnWidth*2 - iconSize/2;
			drawStockToggle(iconX, iconY);
			addButtonRect = new Rect2(iconX - iconSize/2, 0, iconX + iconSize*3/2, yTop);
		}
		
		//-------------------------现价、涨跌值和涨跌幅-------------------------
		painter.swapTextSize(appContext.textSize);
		setTextPaint();
		// The change values start after the splash, at columnWidth/3 + 2 × columnWidth.
		x = columnWidth/3 + columnWidth*2;
		y = yTop/2 - (yTop/2 - painter.getDefaultCharHeight())/2;
		
		painter.setColor(bgColor);		
		String title = quote.getUpDown();
		if(!title.startsWith("-"))
			title = "+" + title;
		painter.drawTextAligned(title, x, y, Paint.Align.LEFT); 
		
		String quoteStr = quote.getUpDownRate();
		if(!quoteStr.startsWith("-"))
			quoteStr = "+" + quoteStr;
		painter.setColor(bgColor);
		painter.drawTextAligned(quoteStr, x , y + yTop/2 - margin, Paint.Align.LEFT);
		
		//-------------------------关联证券-------------------------
		if(!AppUtil.isEmpty(quote.getLinkedCode())) {
			// Same linked-security block as in drawOptionLayout: name and signed change in the
			// fourth header column, with infoRect set over that column.
			int linkedX = columnWidth*3;
			painter.setColor(AppUtil.normalColor);
			painter.drawTextAligned(quote.getLinkedName(), linkedX + y, y, Paint.Align.LEFT);
			String linkedStr = quote.getLinkedUpDown();
			if(!linkedStr.startsWith("-"))
				linkedStr = "+" + linkedStr;
			painter.setColor(getSignColor(quote.getLinkedUpDown()));
			painter.drawTextAligned(linkedStr, y + linkedX, y + yTop/2 - margin, Paint.Align.LEFT);
			infoRect = new Rect2(linkedX, 0, getAvailableWidth(), yTop);
		}
		
		//-------------------------R1-C1:最高-------------------------
		int offsetY = rowHeight/2 - (rowHeight/2 - painter.getDefaultCharHeight())/2;
		int column = columnWidth / 2;
		int row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最高", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getHighColor());
		painter.drawTextAligned(quote.getHighPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C2:最低-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("最低", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(quote.getLowColor());
		painter.drawTextAligned(quote.getLowPrice(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C3:换手-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("换手", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTurnoverRate(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R1-C4:成交额-------------------------
		column = column + columnWidth;
		row = yTop + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("成交额", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTurnover(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C1:内盘-------------------------
		column = columnWidth/2;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("内盘", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getInnerVolume(), column, row - margin, Paint.Align.CENTER);
		
		//-------------------------R2-C2:外盘-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("外盘", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getOuterVolume(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C3:量比-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight+ offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("量比", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getVolumeRatio(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R2-C4:成交量-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("成交量", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTotalVolume(), column, row-margin, Paint.Align.CENTER);
		
		// The configuration flag picks the first two cells of row 3. With it on, they show P/E and
		// P/B; with it off, today's open and P/E. Both branches leave column at the second cell,
		// which the cells after this block rely on.
		if(AppConfig.config.hqConfig.showPbRatio) {
			//-------------------------R3-C1:市盈率-------------------------
			column = columnWidth/2;
			row = yTop + rowHeight*2 + offsetY;
			painter.setColor(labelColor);
			painter.drawTextAligned("市盈率", column, row, Paint.Align.CENTER);
			row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
			painter.setColor(AppUtil.normalColor);
			painter.drawTextAligned(quote.getPeRatio(), column, row - margin, Paint.Align.CENTER);
			
			//-------------------------R3-C2:市净率-------------------------
			column = column + columnWidth;
			row = yTop + rowHeight*2 + offsetY;
			painter.setColor(labelColor);
			painter.drawTextAligned("市净率", column, row, Paint.Align.CENTER);
			row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
			painter.setColor(AppUtil.normalColor);
			painter.drawTextAligned(quote.getPbRatio(), column, row-margin, Paint.Align.CENTER);
		} else {
			//-------------------------R3-C1:今开-------------------------
			column = columnWidth/2;
			row = yTop + rowHeight*2 + offsetY;
			painter.setColor(labelColor);
			painter.drawTextAligned("今开", column, row, Paint.Align.CENTER);
			row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
			painter.setColor(quote.getOpenColor());
			painter.drawTextAligned(quote.getOpenPrice(), column, row - margin, Paint.Align.CENTER);
			
			//-------------------------R3-C2:市盈率-------------------------
			column = column + columnWidth;
			row = yTop + rowHeight*2 + offsetY;
			painter.setColor(labelColor);
			painter.drawTextAligned("市盈率", column, row, Paint.Align.CENTER);
			row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
			painter.setColor(AppUtil.normalColor);
			painter.drawTextAligned(quote.getPeRatio(), column, row-margin, Paint.Align.CENTER);
		}
		
		//-------------------------R3-C3:流通市值-------------------------
		column = column + columnWidth;
		// column continues from whichever branch ran, so circulation value always lands in the
		// third cell and total value in the fourth.
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("流通市值", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getCirculationValue(), column, row-margin, Paint.Align.CENTER);
		
		//-------------------------R3-C4:总市值-------------------------
		column = column + columnWidth;
		row = yTop + rowHeight*2 + offsetY;
		painter.setColor(labelColor);
		painter.drawTextAligned("总市值", column, row, Paint.Align.CENTER);
		row = yTop + rowHeight*2 + rowHeight/2 + offsetY;
		painter.setColor(AppUtil.normalColor);
		painter.drawTextAligned(quote.getTotalValue(), column, row-margin, Paint.Align.CENTER);
	}
	
	public void resetView() {
		 
	}

	public void onTitleChanged2(String title) {
	}
	
	/**判断股票类型*/
	public int getStockType(int stockType) {
		// Checks run in a fixed order and the first match wins, so a type accepted by both
		// isMenuCode and isBlock yields 1. The results are 1 for menu or system, 2 for block, 5
		// for high range, 3 for bond, 6 for masked, 7 for login and 4 otherwise; 5 is tested
		// before 3.
		if(appContext.isMenuCode(stockType) || appContext.isSystemCode(stockType))
			return 1;
		if(appContext.isBlock(stockType))
			return 2;
		if(appContext.isHighRangeCode(stockType))
			return 5;
		if(appContext.isBond(stockType))
			return 3;
		if(appContext.isMaskedCode(stockType))
			return 6;
		if(appContext.isLoginCode(stockType))
			return 7;
		return 4;
	}
	
	/**
	 * Starts at improperSize and lowers the size by one until the measured width is below
	 * maxWidth, then applies it to the painter. With maxWidth 203 and widths of 215, 208 and 201
	 * at sizes 42, 41 and 40, it ends at 40. Text that already fits keeps improperSize.
	 */
	public void fitTextSize(int maxWidth, String text, int improperSize){
		int fitTextSize = (int)painter.measureTextSize(text,improperSize);
		int finalSize = improperSize;
		while(fitTextSize >= maxWidth) {
			finalSize--;
			fitTextSize = (int)painter.measureTextSize(text,finalSize);
		}
		painter.swapTextSize(finalSize);
	}

	/**
	 * Puts three strings into the AppUtil parameter store, then switches to page 1505. The title
	 * is the linked name and linked code separated by CRLF, the menu action is "20199", and the
	 * info string is the linked code. All values come from the current quote, so the security
	 * passed on is the one shown in the fourth header column.
	 */
	public void openInfoPage() {
		AppUtil.setParam("PARAM_TITLE", quote.getLinkedName() + "\r\n" + quote.getLinkedCode());
		AppUtil.setParam("PARAM_HQMENUACTION", "20199");
		AppUtil.setParam("PARAM_INFOSTRING", quote.getLinkedCode());
		ChangePage(1505, true);
	}
	
	/**
	 * Maps a stock type to a size after reducing it through getStockType: 7 gives 14, 1 gives 11,
	 * 2 and 5 give 12, and 3, 4 and 6 give 13.
	 */
	public int getTextSizeForType(int stockType) {
		int type = getStockType(stockType);
		if(type == 7)
			return 14;
		return type == 1 ? 11:(type == 2 || type == 5)?12:13;
	}
	
	/**指数、个股、基金单位变动色*/
	public int getSignColor(String num){
		// Uses the down colour for text starting with a single "-", such as "-0.12". Text starting
		// with "--" skips that branch and goes to the numeric test. Otherwise the text counts as
		// up when it parses to at least 0.0001, so "1.25" is up and "0.00" stays neutral.
		int color = AppUtil.normalColor;
		if(num.startsWith("-") && !num.startsWith("--"))
			color = AppUtil.downColor;
		else if(AppUtil.toFloat(num) >= 0.0001)
			color = AppUtil.upColor;
		return color;
	}
	
	/** 获取价格闪烁背景色 **/
	public int getPriceBgColor(){
		// Chooses the up splash colour only for trendDirection 1; both -1 and 0 give the down
		// colour. The layouts call this only when trendDirection is non-zero.
		int color = trendDirection == 1 ? AppUtil.getColor(getContext(),"tzt_gjsctrendtop_pricesplashup_bgcolor") : AppUtil.getColor(getContext(),"tzt_gjsctrendtop_pricesplashdown_bgcolor");
		return color;
	}
	
	private void drawStockToggle(int x, int y) {
		// Membership is checked on every draw with a StockCode of symbol and code. The icon
		// therefore follows the self-stock list as soon as it changes and a repaint runs.
		if(appContext.isEntryValid(new StockCode(formData.getStock().symbol, formData.getStock().code)))
			painter.drawImage(delStockIcon, x, y, Paint.Align.LEFT);
		else 
			painter.drawImage(addStockIcon, x, y, Paint.Align.LEFT);
	}
	
	private void drawPriceHeader(int x, int y, int height, int titleColor) {
		// The current price is drawn at three times the base text size. Callers reset the size
		// afterwards with swapTextSize(appContext.textSize).
		int textSize = appContext.textSize*3;
		// The stroke width is raised to 3 along with the text size, and this method restores
		// neither setting.
		painter.swapStrokeWidth(3.0f);
		painter.swapTextSize(textSize);// 放大现价
		painter.setColor(titleColor);
		
		int margin = appContext.scaleDp(5);
		// The threshold here is >= 7, while drawShortLayout uses > 7 for its splash width. A
		// 7-character price is left-aligned at the margin, but that layout keeps the three-column
		// splash.
		if(quote.getNewPrice().length() >= 7) {//字长>=7时蒙版格式需调整
			// For long prices the baseline is the passed y plus half the free height and the
			// margin. Height 112, a character height of 60 and y 61 give 26 + 5 + 61 = 92.
			int i = (height - Painter.getCharHeight(textSize))/2;
			y = i + margin + y;
			painter.drawTextAligned(quote.getNewPrice(), margin, y, Paint.Align.LEFT);
		} else {
			// Short prices ignore the passed y and centre on x, using a baseline taken from the
			// painter's default character height. Height 112 and a character height of 20 give 112
			// - 46 - 5 = 61.
			y = height - (height - painter.getDefaultCharHeight())/2 - margin;
			painter.drawTextAligned(quote.getNewPrice(), x, y, Paint.Align.CENTER);
		}
	}
}
