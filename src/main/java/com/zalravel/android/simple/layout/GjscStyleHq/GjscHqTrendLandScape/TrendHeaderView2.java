/*
 * Builds and fills the landscape quote header, a horizontal bar with three parts: the stock name
 * and code, a grid of change, high, low, average and open values, and a close button. The
 * constructor splits the body width among the three parts and seeds a placeholder QuoteData from
 * the StockCode, so the name can show before any reply. onInit builds the widgets lazily, guarded
 * by nameRow being null, and is called from createReq or doDealAfterGetData. setData builds the
 * request body, getData parses the reply into quote, and doDealAfterGetData then fits and colours
 * the values on screen.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Painter;

/**
 * 股券头部布局类
 */
public class TrendHeaderView2 extends PageLayout
{
	protected LinearLayout		nameRow; // 名称行 （名称、代码）
	protected TextView			nameText; // 股票名称
	protected TextView			codeText; // 股票代码
	protected LinearLayout		detailPanel; // 详细信息
	protected LinearLayout		priceGrid; // 价格细节
	protected TextView			changePercent; // 涨跌
	protected TextView			changeAmount; // 涨幅
	protected TextView			highPrice; // 最高
	protected TextView			lowPrice; // 最低
	protected TextView			avgPrice; // 均价
	protected TextView			openPrice; // 开盘
	protected TextView			extraLabel;
	protected TextView			extraValue;
	protected LinearLayout		closeBox;
	/**
	 * initData gives this a placeholder, and parseQuote replaces it wholesale on every reply.
	 */
	protected QuoteData				quote; // 保存的股票的详细
	protected int				dataType;
	protected int				cachedWidth		= 0; // 缓存宽度
	protected int				cachedHeight	= 0;
	protected Rect2				headerRect		= null;
	protected Rect2				bodyRect		= null;
	protected boolean			hasData			= false; // 是否有数据
	protected boolean			pendingRefresh	= false;
	protected int				defaultColor	= AppUtil.normalColor;
	protected int				nameWidth; // 名称宽度
	protected int				changeWidth; // 涨跌宽度
	protected int				closeWidth; // 关闭按钮宽度
	/**
	 * Field initializers run after the PageLayout constructor returns, so this reads the body
	 * height as set up there: a body height of 60 gives a 36-px square icon.
	 */
	protected int				iconSize		= GetBodyHeight() * 3 / 5; // 图标大小
	protected Painter			textMeasurer	= new Painter(); // 文本测量
	/**
	 * Read by parseQuote for the page code and by the close listener to finish the screen.
	 */
	protected GjscHqTrendLandScapeActivity	activity;
	protected StockCode			initParams;

	public TrendHeaderView2(Activity ac, View parent, GjscHqTrendLandScapeActivity root, int type, Rect2 rect, StockCode params)
	{
		super(ac, parent, rect, type, false);
		activity = root;

		textMeasurer.swapTextSize(record.textSize); // 设置text measure的size
		// The three widths add up to the body width, up to integer rounding: a width of 1000 and a
		// height of 60 give a name of 240, a change of 700 and a close of 60.
		nameWidth = GetBodyWidth() * 3 / 10 - GetBodyHeight();
		changeWidth = GetBodyWidth() * 7 / 10;
		closeWidth = GetBodyHeight();
		pageInfo.pageType = type;
		initParams = params;
		// This must run before onInit, because onInit reads quote.getName().
		this.initData(); // 初始化数据信息
	}
	/**
	 * Passes the layout's page code to the record parser, or 0 while the activity has no layout
	 * yet, and replaces quote with the result; it returns true whenever it returns, and any parse
	 * failure comes out as the thrown exception.
	 */
	public synchronized boolean parseQuote(LinkRequest req) throws Exception
	{
		int code = 0;
		if (activity.layout != null)
		{
			code = activity.layout.pageParams.code;
		}
		quote = record.parseResponse(req, code);
		return true;
	}
	@Override
	public void createReq(boolean init)
	{
		// nameRow acts as the built flag, so only the first request builds and repaints the bar
		// before the request is issued.
		if (nameRow == null)
		{
			this.onInit();
			this.repaint();
		}
		this.createReqWithoutLink();
	}
	//处理请求下来之后的数据
	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		if (nameRow == null)
		{
			onInit(); // 如果没有名称行 先初始化布局
		}
		// A leading "-" means down, but a "--" placeholder is not taken as negative and falls to
		// the numeric test; "-0.12" is down, "0.50" is up, and "0.00" stays normal.
		int color = 0;
		if (quote.getChange().startsWith("-") && !quote.getChange().startsWith("--"))
			color = AppUtil.downColor;
		else if (AppUtil.toDouble(quote.getChange(), 0) >= 0.0001)
			color = AppUtil.upColor;
		else 
			color = AppUtil.normalColor;
		
		int TxLen = 0;
		// The name is measured at the scaled pixel size of the base text size, and the code at two
		// steps larger plus one border padding.
		textMeasurer.swapTextSize(record.scaleDp(record.textSize));
		TxLen = textMeasurer.measureWidth(quote.getName().trim());
		
		int nameLen = 0;
		textMeasurer.swapTextSize(record.scaleDp(record.textSize + 2));
		nameLen = textMeasurer.measureWidth(quote.getCodeText()) + m_nBorderPadding;
		
		// Fit test: with nameWidth 300, padding 4, a code of 100 and a name of 220, the total of
		// 320 exceeds 296, so the code keeps its natural width and the name gets 196 px and a
		// smaller font.
		if (TxLen + nameLen > nameWidth - m_nBorderPadding)
		{
			codeText.setWidth(nameLen);
			codeText.setTextSize(record.textSize + 2);
			int TxWidth = nameWidth - nameLen - m_nBorderPadding;
			nameText.setWidth(TxWidth);
			// Each pass measures at tempFontSize and then lowers it, so the size applied is one
			// below the last size measured; the loop stops at size 1 even if the name still
			// overflows.
			int tempFontSize = record.textSize;
			// 逐步缩小字号直到名称放得下
			while (TxLen > TxWidth && tempFontSize > 1)
			{
				textMeasurer.swapTextSize(record.scaleDp(tempFontSize));
				TxLen = textMeasurer.measureWidth(quote.getName().trim());
				tempFontSize--;
			}
			nameText.setTextSize(tempFontSize);
		}
		else
		{
			// The spare width is split evenly: a code of 100 and a name of 150 leave 296 - 250 =
			// 46, so each side gets 23 more, giving 123 and 173.
			int space = (nameWidth - m_nBorderPadding - (TxLen + nameLen)) / 2;
			codeText.setWidth(nameLen + space);
			nameText.setWidth(TxLen + space);
			codeText.setTextSize(record.textSize + 2);
			nameText.setTextSize(record.textSize);
		}
		// The text is set after the sizing; the code and both change values share the sign colour,
		// while each price uses the colour QuoteData gives it.
		nameText.setText(quote.getName().trim());
		codeText.setText(quote.getCodeText() + "");
		codeText.setTextColor(color);
		changePercent.setText(quote.getChange());
		changePercent.setTextColor(color);
		changeAmount.setText(quote.getChangeRate());
		changeAmount.setTextColor(color);
		
		highPrice.setText(quote.getHigh());
		highPrice.setTextColor(quote.getHighColor());
		lowPrice.setText(quote.getLow());
		lowPrice.setTextColor(quote.getLowColor());
		avgPrice.setText(quote.getAverage());
		avgPrice.setTextColor(quote.getAverageColor());
		openPrice.setText(quote.getOpen());
		openPrice.setTextColor(quote.getOpenColor());
	}

	@Override
	public synchronized void getData(LinkRequest req) throws Exception
	{
		int action = req.action;
		// This only parses; doDealAfterGetData later pushes the new quote into the widgets and
		// depends on this call having set it.
		parseQuote(req);
	}
	@Override
	public void initData()
	{
		// quote is filled only when it is missing, so a later call never overwrites parsed data;
		// without initParams the placeholder stays empty.
		if (quote == null)
		{
			quote = new QuoteData();
			if (initParams != null)
			{
				quote.setName(initParams.label);
				quote.setCode(initParams.symbol);
				quote.setType(initParams.code);
			}
		}
	}
	/**
	 * HeaderView的布局
	 */
	@Override
	public void onInit()
	{
		// Every size here is relative to record.textSize; the name and code start two steps
		// larger, and doDealAfterGetData resizes them to fit once data arrives.
		int hqTopBarFontSize = record.textSize; //文字的大小
		this.setBackgroundColor(AppUtil.backgroundColor);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		// Math.max keeps the margin at one pixel or more even where scaling would round it down to
		// zero.
		int leftPadding = Math.max(1, record.scaleDp(1)); // 四周留的空隙
		int infoBackgroundColor = AppUtil.getColor(getContext(), "tzt_hqtop_lablecolor");
		// param1 is shared by every value cell and has weight 1, so the six values split the
		// grid's spare width evenly, while param2 keeps the labels at their natural width;
		// changing either object changes every cell that uses it.
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		param1.weight = 1f;
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		// 标题内容
		nameRow = new LinearLayout(getContext()); // 名称行
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		// The name row has a fixed size of nameWidth by the body height, matching the width budget
		// set in the constructor.
		nameRow.setLayoutParams(new LinearLayout.LayoutParams(nameWidth, GetBodyHeight()));
		nameText = newTextView(getContext());
		nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		nameText.setTextSize(hqTopBarFontSize + 2);
		nameText.setText(quote.getName());
		nameText.setGravity(Gravity.LEFT);
		nameText.setTextColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_hqtopname_fontcolor"));
		nameText.setSingleLine();
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setPadding(m_nBorderPadding, 0, 0, 0);
		codeText = newTextView(getContext());
		codeText.setTextSize(hqTopBarFontSize + 2);
		codeText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		codeText.setSingleLine();
		codeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		nameRow.addView(nameText);
		nameRow.addView(codeText);
		// 详细信息
		detailPanel = new LinearLayout(getContext());
		// The detail panel takes changeWidth with a margin on each side; its inner grid sits a
		// further leftPadding inside it.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(changeWidth, LinearLayout.LayoutParams.FILL_PARENT);
		param.setMargins(leftPadding, m_nBorderPadding, leftPadding, m_nBorderPadding);
		detailPanel.setLayoutParams(param);
		detailPanel.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		priceGrid = new LinearLayout(getContext());
		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		param3.setMargins(leftPadding, leftPadding, leftPadding, leftPadding);
		priceGrid.setLayoutParams(param3);
		priceGrid.setGravity(Gravity.CENTER_VERTICAL);
		priceGrid.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		changePercent = newTextView(getContext()); // 涨跌
		changePercent.setTextSize(hqTopBarFontSize);
		changePercent.setLayoutParams(param1);
		changePercent.setBackgroundColor(infoBackgroundColor);
		changePercent.setSingleLine();
		priceGrid.addView(changePercent);
		changePercent.setGravity(Gravity.CENTER_VERTICAL);
		changePercent.setPadding(m_nBorderPadding, 0, 0, 0);
		changeAmount = newTextView(getContext()); // 涨幅
		changeAmount.setTextSize(hqTopBarFontSize);
		changeAmount.setLayoutParams(param1);
		changeAmount.setBackgroundColor(infoBackgroundColor);
		changeAmount.setSingleLine();
		priceGrid.addView(changeAmount);
		changeAmount.setGravity(Gravity.CENTER_VERTICAL);

		// The grid alternates a fixed label with a weighted value cell: high, low, average and
		// open, after the two change cells.
		TextView temp = newTextView(getContext()); // 最高
		temp.setTextSize(hqTopBarFontSize);
		temp.setLayoutParams(param2);
		temp.setBackgroundColor(infoBackgroundColor);
		temp.setText("高");
		priceGrid.addView(temp);
		temp.setGravity(Gravity.CENTER_VERTICAL);
		highPrice = newTextView(getContext());
		highPrice.setTextSize(hqTopBarFontSize);
		highPrice.setLayoutParams(param1);
		highPrice.setBackgroundColor(infoBackgroundColor);
		highPrice.setSingleLine();
		priceGrid.addView(highPrice);
		highPrice.setGravity(Gravity.CENTER_VERTICAL);
		temp = newTextView(getContext()); // 最低
		temp.setTextSize(hqTopBarFontSize);
		temp.setLayoutParams(param2);
		temp.setBackgroundColor(infoBackgroundColor);
		temp.setText("低");
		priceGrid.addView(temp);
		temp.setGravity(Gravity.CENTER_VERTICAL);
		lowPrice = newTextView(getContext());
		lowPrice.setTextSize(hqTopBarFontSize);
		lowPrice.setLayoutParams(param1);
		lowPrice.setBackgroundColor(infoBackgroundColor);
		lowPrice.setSingleLine();
		priceGrid.addView(lowPrice);
		lowPrice.setGravity(Gravity.CENTER_VERTICAL);
		temp = newTextView(getContext()); // 均价
		temp.setTextSize(hqTopBarFontSize);
		temp.setLayoutParams(param2);
		temp.setBackgroundColor(infoBackgroundColor);
		temp.setText("均价");
		priceGrid.addView(temp);
		temp.setGravity(Gravity.CENTER_VERTICAL);
		avgPrice = newTextView(getContext());
		avgPrice.setTextSize(hqTopBarFontSize);
		avgPrice.setLayoutParams(param1);
		avgPrice.setBackgroundColor(infoBackgroundColor);
		avgPrice.setSingleLine();
		priceGrid.addView(avgPrice);
		avgPrice.setGravity(Gravity.CENTER_VERTICAL);
		temp = newTextView(getContext()); // 开盘
		temp.setTextSize(hqTopBarFontSize);
		temp.setLayoutParams(param2);
		temp.setBackgroundColor(infoBackgroundColor);
		temp.setText("开");
		priceGrid.addView(temp);
		temp.setGravity(Gravity.CENTER_VERTICAL);
		openPrice = newTextView(getContext());
		openPrice.setTextSize(hqTopBarFontSize);
		openPrice.setLayoutParams(param1);
		openPrice.setBackgroundColor(infoBackgroundColor);
		openPrice.setSingleLine();
		priceGrid.addView(openPrice);
		openPrice.setGravity(Gravity.CENTER_VERTICAL);
		detailPanel.addView(priceGrid);

		closeBox = new LinearLayout(getContext()); // 关闭按钮盒
		// The close box is square, closeWidth by the body height, with the smaller icon centred in
		// it.
		closeBox.setLayoutParams(new LinearLayout.LayoutParams(closeWidth, GetBodyHeight()));
		closeBox.setGravity(Gravity.CENTER);
		ImageView closeBtn = new ImageView(getContext());
		closeBtn.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		closeBtn.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_close_landtrend"));
		closeBtn.setOnClickListener(new CloseClickListener2(this)); // 关闭按钮监听器
		closeBox.addView(closeBtn);

		// The children are added left to right in the same order the constructor split the width:
		// name, details, close.
		this.addView(nameRow);
		this.addView(detailPanel);
		this.addView(closeBox);
		return;
	}

	@Override
	public byte[] setData(LinkRequest req) throws Exception
	{
		int action = req.action;
		String scode = (quote == null) ? FormBase.stockCode : quote.getCode();
		int stype = (quote == null) ? FormBase.stockType : quote.getType();
		// FormBase's shared code and type are used only while quote is null; the body text is the
		// trimmed code, a bar and the type, so code "A1 " with type 17 gives "A1|17".
		return record.buildRequestBody(req, scode.trim() + "|" + stype, dataType, 0);
	}
}
