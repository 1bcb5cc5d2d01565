/*
 * Draws a trend chart page: a price rectangle two thirds of the usable height, a volume rectangle
 * below it, and their frames, grid lines, price and ratio labels, indicator text rows and a cursor
 * line. Every drawn coordinate is shifted by offsetX and offsetY. layoutRects fills priceRect,
 * volumeRect and activeRect, and the frame methods call it themselves when their rectangle is
 * still null. When data arrives, a tablet refreshes its parent layout and a phone pushes the stock
 * and a refresh to trendPage. Sizes, label colours and which rows are drawn branch on
 * pageInfo.pageType, and a few details depend on the broker id.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.trend;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class GjscTrendForm extends FormBase
{
	public int rowCount;
	public int[] columnCounts;// 每组指标项的个数
	public int[] columnColors;// 表格项颜色
	/**
	 * Row 0 holds item labels and row 1 their values, indexed alike; the draw methods join them as
	 * "label:value".
	 */
	public String[][] tableData;
	/**
	 * Eleven entries: indexes 0, 2 and 4 are the top, middle and bottom price labels, and 8 to 10
	 * are the ratio labels drawn by drawRatioLabels.
	 */
	public String[] priceLabels;

	public String pageKey = "";
	public int pageType;
	public int pageStart = 0;

	public String pageTitle = "";

	public boolean showGrid = false;
	public boolean showVolume = false;
	public boolean showTooltip = false;
	public boolean subPanelShown = false;
	public boolean showLabels = true;
	public int subPanelCount = 0;
	public int subMode;

	public int extraSpace = 0;
	public Rect2 activeRect;// 主矩形
	public final int labelHeight = 8;
	public int lineWidth = 0;
	public int pointCount = 0;
	public int leftPad = 0;
	public int[] columnWeights;// 列宽度比例

	/**
	 * Added to every x or y passed to the painter, so the whole chart can be shifted without a new
	 * layout.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	public int cursorX;

	public long turnover;
	public long amountValue;
	public long volumeValue = 0;
	public long priceValue = 0;

	public long minTime = 0;
	public long maxTime = 0;

	public long volumeMin = 0;
	public long volumeMax = 0;
	public long amountMin = 0;
	public long amountMax = 0;
	/**
	 * Compared with 10000 and 100000000 in toUnitString to choose how a unit character in a value
	 * is rewritten.
	 */
	public int unitScale;

	public int dataStart;
	public String[] volumeLabels;
	public String[] columnLabels;

	public int decimals = 2;

	public int selectedIndex = 0;
	public int selectedPos = -1;

	public ScreenMetrics textMeter;
	public GjscHqTrendPage3 trendView;
	public GjscHqTrendPage3 trendPage;
	QuoteData quoteData;
	public Rect2[] panelRects;// 分区矩格
	public Rect2 priceRect;
	public Rect2 volumeRect;
	public GjscTrendForm(Activity context, View view, int position,
			Rect2 bounds, GjscHqTrendPage3 trendPage)
	{
		// Field initializers such as the colour lookups below run after this call and before the
		// rest of the body, so getContext is already usable in them.
		super(context, view, bounds, position, false);
		// Runs after the initializers, so for this broker the resource downColor is replaced by
		// the shared AppUtil colour.
		if (AppConfig.config.brokerId == 1500)
			this.downColor = AppUtil.downColor;
		this.trendPage = trendPage;
		initPriceLabels();
		if (this.pageInfo.pageType == 1627)
			this.quoteData = new QuoteData();
	}

	@Override
	public void updateLayout()
	{ // 重新设置边界
		// Page and view bounds both collapse to viewRect before the redraw is posted.
		this.pageBounds = this.viewRect;
		this.viewBounds = this.viewRect;
		postRefresh();
	}

	public int volumeColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_volume_color");
	public int upColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_upcolor");
	public int downColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_downcolor");
	public int borderColor = AppUtil.getColor(this.getContext(),
			"tzt_gjsctrendbase_frameboder_color");
	/**
	 * Relies on declaration order: volumeColor is already initialized when this line runs.
	 */
	public int defaultColor = volumeColor;
	public int purpleColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_purple_color");
	public int blueColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_Blue_color");
	public int greenColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_Green_color");
	public int whiteColor = AppUtil.getColor(this.getContext(),
			"tzt_trendbase_White_color");
	public int gridColor = AppUtil.normalColor;
	public void initPriceLabels()
	{ // 价格标签
		priceLabels = new String[]
		{ "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00" };
	}

	public void onDataChanged()
	{
		;
	}

	/**
	 * Split example for the default branch with view height 300, extraSpace 0 and textH 12: vactH
	 * = (300 - 36) / 3 = 88, the price rect spans 12 to 188, the next top is 12 + 12 + 176 = 200,
	 * and the volume rect spans 200 to 288.
	 */
	public void layoutRects()
	{// 布局矩形

		// The 3dp inset returned here is the left x of both rectangles.
		int pos = this.getLabelHeight();

		this.setTextPaint();
		int textH = this.readFontHeight(); // 读出字符高度
		int rwidth, vactH, top;
		if (this.pageInfo.pageType == 1627)
		{
			// pageType is already 1627 in this branch, so this test fails and the second sizing
			// below is the one used.
			if (this.pageInfo.pageType != 1003 && this.pageInfo.pageType != 1627
					&& this.pageInfo.pageType != 1605
					&& this.pageInfo.pageType != 1587
					&& this.pageInfo.pageType != 1603)
			{
				vactH = (this.getViewHeight() + this.extraSpace - (textH * 3))
						/ 3;
				top = textH;
			}
			else
			{
				// Reserves four text lines plus 3 pixels, and top starts below three of them,
				// leaving room for header rows above the price area.
				vactH = (this.getViewHeight() + this.extraSpace - this
						.readFontHeight() * 4 - 3) / 3;
				top = this.readFontHeight() * 3 + 3;
			}

			// Keeps a 3dp margin on the right.
			rwidth = this.getAvailableWidth() - (this.appContext.scaleDp(3));

			int vactH2 = vactH * 2;

			this.priceRect = null;
			this.priceRect = new Rect2(pos, top, rwidth, top + vactH2);
			// One text line separates the price rect from the volume rect; the info rows are
			// centred in this gap.
			top += textH + vactH2;
			this.volumeRect = null;
			this.volumeRect = new Rect2(pos, top, rwidth, top + vactH);

			this.activeRect = this.volumeRect;
		}
		else if (this.pageInfo.pageType == 1023)
		{
			// Type 1023 reserves only one text line and a 3 pixel top margin, so the charts start
			// near the top.
			vactH = (this.getViewHeight() + this.extraSpace - textH - 3) / 3;
			rwidth = this.getAvailableWidth() - this.appContext.scaleDp(3);

			int vactH2 = vactH * 2;

			this.priceRect = null;
			this.priceRect = new Rect2(pos, 3, rwidth, 3 + vactH2);
			top = 3 + textH + vactH2;

			this.volumeRect = null;
			this.volumeRect = new Rect2(pos, top, rwidth, top + vactH);
			this.activeRect = this.volumeRect;
		}
		else
		{
			// Types other than 1003, 1605, 1587 and 1603 use three text lines; those four types
			// use either the header layout when there is no trendPage or the tight layout when
			// there is one.
			if (this.pageInfo.pageType != 1003 && this.pageInfo.pageType != 1605
					&& this.pageInfo.pageType != 1587
					&& this.pageInfo.pageType != 1603)
			{

				vactH = (this.getViewHeight() + this.extraSpace - (textH * 3))
						/ 3;
				top = textH;
			}
			else if (this.trendPage == null)
			{
				vactH = (this.getViewHeight() + this.extraSpace - this
						.readFontHeight() * 4 - 3) / 3;
				top = this.readFontHeight() * 3 + 3;
			}
			else
			{
				vactH = (this.getViewHeight() + this.extraSpace - textH - 3) / 3;
				top = 3;
			}

			// With a trendPage and visible sub-panels, the chart keeps two thirds of the width and
			// leaves the rest to the side panel.
			if (this.subPanelCount > 0 && this.subPanelShown
					&& this.trendPage != null)
				rwidth = this.getAvailableWidth() * 2 / 3 - 1;
			else
				rwidth = this.getAvailableWidth() - (this.appContext.scaleDp(3));

			int vactH2 = vactH * 2;

			this.priceRect = null;
			this.priceRect = new Rect2(pos, top, rwidth, top + vactH2);
			top += textH + vactH2;
			this.volumeRect = null;
			this.volumeRect = new Rect2(pos, top, rwidth, top + vactH);

			this.activeRect = this.volumeRect;
		}
	}

	public int getLabelHeight()
	{
		return (this.appContext.scaleDp(3));

	}

	public void refreshTitle()
	{// 刷新标题
		// Codes in this range ask the parent's current PageView to set its title, and any failure,
		// such as a failed cast, is ignored; other forms ask trendPage to refresh.
		if (AppConfig.isCodeBetween1587And1588(this.pageInfo.pageType))
		{
			ViewGroupBase parent = this.appContext
					.getViewGroup(this.parentView);
			try
			{
				PageView pageWindow = (PageView) parent.currentView;
				pageWindow.setTitle();

			}
			catch (Exception ex)
			{
			}
		}
		else if (this.trendPage != null)
		{
			this.trendPage.refresh();
		}
	}

	@Override
	public void SetReqErrorMsg(String errorMsg, int errorNo, LinkRequest request)
	{// 设置错误信息
		// A pending request is first ended through sendData before any message is shown.
		if (this.requestPending)
		{
			sendData(false, true, 0X64);
		}

		// An errorNo of -1 suppresses every message, and silent requests or empty messages are
		// never shown either.
		if (errorNo != -1)
		{
			if (!AppUtil.isEmpty(errorMsg) && !request.silent)
			{
				// A negative errorNo on the request opens a dialog for this page type; otherwise
				// the text goes through showMessage.
				if (request.errorNo < 0)
					startDialog(this.pageInfo.pageType, "", errorMsg, 3);
				else
					showMessage(errorMsg, errorNo);
			}
		}
	}

	/**
	 * Returns a digit count from the size of value / digit: with digit 100 and value 250000 the
	 * quotient is 2500, above 1000, so the result is 4. Quotients of 100 or less give 2, and digit
	 * must not be 0.
	 */
	public int getVolumeScale(int digit, long value)
	{ // 量缩放
		int val = (int) (value / digit);

		if (val > 100000)
			return 6;
		else
		{
			if (val > 10000)
				return 5;
			else if (val > 1000)
				return 4;
			else if (val > 100)
				return 3;
		}

		return 2;
	}

	/**
	 * Draws the vertical grid lines of a box from top down to one pixel past the rect bottom; with
	 * two or fewer weights it draws three inner lines, and with more weights one line after each
	 * weighted column.
	 */
	public void drawVolumeTicks(Painter painter, int left, int top, int width,
			Rect2 rect)
	{ // 量刻度

		int x = left;

		// For type 1023 the rect width is split evenly into one slot per volume label, and a line
		// is drawn at the left edge of each slot.
		if (this.volumeLabels != null && this.pageInfo.pageType == 1023)
		{// 均量
			width = rect.width();
			width /= this.volumeLabels.length;

			for (int i = 0; i < volumeLabels.length; i++)
			{
				painter.drawLine(x, top, x, rect.bottom + this.offsetY + 1);
				x += width;
			}
		}
		if (this.columnWeights != null)
		{
			if (this.columnWeights.length <= 2)
			{
				if (this.columnWeights.length == 2)
				{ // 按大小划分
					// The width is split into four parts, two of each weight: with weights 1 and 1
					// and width 400, w1 = w2 = 100 and lines fall at 100, 200 and 300, the same as
					// the equal-quarter case.
					int w1 = this.columnWeights[0] * width * 2
							/ (this.columnWeights[0] + this.columnWeights[1]) / 4;
					int w2 = this.columnWeights[1] * width * 2
							/ (this.columnWeights[0] + this.columnWeights[1]) / 4;
					int[] incr1 =
					{ w1, w1 * 2, w1 * 2 + w2, w1 * 2 + w2 * 2 };
					painter.drawLine(x + incr1[0], top, x + incr1[0], rect.bottom
							+ this.offsetY + 1);
					painter.drawLine(x + incr1[1], top, x + incr1[1], rect.bottom
							+ this.offsetY + 1);
					painter.drawLine(x + incr1[2], top, x + incr1[2], rect.bottom
							+ this.offsetY + 1);
				}
				else
				{
					painter.drawLine(x + width / 4, top, x + width / 4, rect.bottom
							+ this.offsetY + 1);
					painter.drawLine(x + width * 2 / 4, top, x + width * 2 / 4, rect.bottom
							+ this.offsetY + 1);
					painter.drawLine(x + width * 3 / 4, top, x + width * 3 / 4, rect.bottom
							+ this.offsetY + 1);
				}
			}
			else
			{
				// With three or more weights each column gets weight/sum of the width; the last
				// line lands near the right edge because of integer rounding.
				int val = 0;
				for (int i : this.columnWeights)
				{
					val += i;
				}

				for (int i = 0; i < this.columnWeights.length; i++)
				{
					x += this.columnWeights[i] * width / val;
					painter.drawLine(x, top, x, rect.bottom + this.offsetY + 1);
				}
			}
		}
	}

	public void drawTableStub(Painter painter, int x, int y, int rowHeight,
			String[][] labels, int width)
	{
		;
	}

	/**
	 * Anti-aliasing is turned off so the one-pixel cursor line stays sharp.
	 */
	public void drawCursorLine(Painter painter, Rect2 rect)
	{// 画竖线
		this.disableAntiAlias();
		painter.setColor(this.gridColor);
		painter.drawLine(this.cursorX + this.offsetX, rect.top + this.offsetY,
				this.cursorX + this.offsetX, rect.bottom + this.offsetY);
	}

	/**
	 * columnLabels holds a pair for each weighted column: index 2i is drawn left-aligned at the
	 * column start and 2i+1 right-aligned at the column end. It must hold at least twice as many
	 * entries as columnWeights.
	 */
	public void drawLabelRow(Painter painter, Rect2 rect, int left)
	{// 画标题行

		// Text baselines sit one font height under the rect bottom plus 2 pixels.
		int top = this.readFontHeight() + rect.bottom + 2;
		if (this.pageInfo.pageType == 1023)
		{
			painter.setColor(this.gridColor);
			// Type 1023 needs volumeLabels set; each label is centred in a slot of width / count,
			// for example width 400 and 4 labels give centres at 50, 150, 250 and 350.
			int val = rect.width() / (this.volumeLabels.length * 2);
			int x = rect.left + val;

			for (int i = 0; i < this.volumeLabels.length; i++)
			{
				painter.drawTextAligned(this.volumeLabels[i],
						(x - 1) + this.offsetX, top + this.offsetY, Paint.Align.CENTER);
				x += val * 2;
			}
		}
		else if (this.columnWeights != null)
		{
			if (this.pageInfo.pageType == 1627)
			{
				painter.setColor(AppUtil
						.getColor(
								this.getContext(),
								"tzt_gjsctrendbase_splitscreen_bgcolor"));
			}
			else
			{
				painter.setColor(this.gridColor);
			}
			// x is advanced in the measuring pass but never read by the drawing pass, which moves
			// left instead.
			int x = left;
			int fitRight = 1;
			int fitLeft = 1;

			int ptotal = 0;
			for (int val : this.columnWeights)
			{
				ptotal += val;
			}

			// The first pass only measures. It clears fitLeft when any left label after the first
			// is wider than its column, or when the last column's joined pair is too wide, and
			// clears fitRight when a joined pair of any other column is too wide.
			for (int i = 0; i < this.columnWeights.length; i++)
			{
				if (this.columnLabels[i * 2] != null)
				{
					if ((i > 0 && this
							.measureText(this.columnLabels[i * 2]) > rect
							.width() * this.columnWeights[i] / ptotal))
					{
						fitLeft = 0;
					}
					else if (i == this.columnWeights.length - 1
							&& this.measureText(this.columnLabels[i * 2]
									+ this.columnLabels[i * 2 + 1]) > rect
									.width() * this.columnWeights[i] / ptotal)
					{
						fitLeft = 0;
					}
				}
				x += rect.width() * this.columnWeights[i] / ptotal;
				if (this.columnLabels[i * 2 + 1] != null
						&& i < this.columnWeights.length - 1)
				{
					if (this.measureText(this.columnLabels[i * 2]
							+ this.columnLabels[i * 2 + 1]) > rect.width()
							* this.columnWeights[i] / ptotal)
					{
						fitRight = 0;
					}
				}
			}

			// When left labels do not fit, right labels are dropped too, so the row never shows
			// right labels without their left ones.
			if (fitLeft == 0)
				fitRight = 0;

			// Even when labels do not fit, the first left label and the last right label are still
			// drawn, so the two ends of the axis always show.
			for (int i = 0; i < this.columnWeights.length; i++)
			{
				if (this.columnLabels[i * 2] != null && (fitLeft == 1 || i == 0))
					painter.drawTextAligned(this.columnLabels[i * 2], left + 1
							+ this.offsetX, top + this.offsetY, Paint.Align.LEFT);

				left += rect.width() * this.columnWeights[i] / ptotal;
				// Right labels, except the last, get a trailing "/" so neighbouring pairs read as
				// separated.
				if (this.columnLabels[i * 2 + 1] != null && (fitRight == 1
						|| i == this.columnWeights.length - 1))
					painter.drawTextAligned(
							this.columnLabels[i * 2 + 1]
									+ (i != this.columnWeights.length - 1 ? "/"
											: ""), (left - 1) + this.offsetX, top
									+ this.offsetY, Paint.Align.RIGHT);
			}
		}
	}

	/**
	 * Draws only price labels 0, 2 and 4, at the top, middle and bottom of rect; indexes 1 and 3
	 * only set a position and colour and then skip drawing.
	 */
	public void drawPriceLabels(Painter painter, Rect2 rect, Paint.Align alignStyle)
	{
		int textH = this.readFontHeight();
		// One quarter of the rect height is the step between grid rows.
		int valT = rect.height() / 4;

		boolean short4 = textH * 2 * 4 < rect.height();
		int cellH = 0;
		for (int i = 0; i < 5; i++)
		{
			if (i == 0)
			{
				cellH = rect.top + textH - 1;
				painter.setColor(AppUtil.upColor);
			}
			else if (i == 1)
			{
				cellH = rect.top + valT - (textH / 2) + textH;
				painter.setColor(AppUtil.upColor);
				continue;
			}
			else if (i == 2)
			{
				cellH = (rect.top + rect.top + rect.height()) / 2
						- (textH / 2) + textH - 2;
				if (this.appContext.isRefreshCode(this.pageType))
					painter.setColor(AppUtil.upColor);
				else
					painter.setColor(AppUtil.normalColor);
			}
			else if (i == 3)
			{
				cellH = rect.top + valT * 3 - (textH / 2) + textH;
				if (this.appContext.isRefreshCode(this.pageType))
					painter.setColor(AppUtil.upColor);
				else
					painter.setColor(AppUtil.downColor);
				if (short4 == false)
					;
				continue;
			}
			else if (i == 4)
			{
				// Works out to rect.bottom - 1, so the last label sits on the bottom edge.
				cellH = rect.top + rect.height() - textH + textH - 1;
				if (this.appContext.isRefreshCode(this.pageType))
					painter.setColor(AppUtil.upColor);
				else
					painter.setColor(AppUtil.downColor);
			}
			painter.setColor(borderColor);
			
			// A trailing space is appended for broker 2900.
			if (this.priceLabels[i] != null)
			{
				painter.drawTextAligned(this.priceLabels[i]
						+ ((AppConfig.config.brokerId == 2900) ? " " : ""),
						rect.left + this.offsetX, cellH + this.offsetY,
						alignStyle);
			}
		}
		// 按最高价、昨收价显示涨跌幅
		if (this.pageInfo.pageType == 1003 || this.pageInfo.pageType == 1627
				|| this.pageInfo.pageType == 1603 || this.pageInfo.pageType == 1587)
		{

			this.setTextPaint();
			double val = 0;
			String str = "-.-%";
			String str1 = "-.-%";
			try
			{
				// Label 0 is the top price and label 2 the middle reference; if either fails to
				// parse, the text stays "-.-%".
				val = Double.parseDouble(this.priceLabels[0]);
			}
			catch (Exception ex)
			{
			}
			try
			{
				double refVal = Double.parseDouble(this.priceLabels[2]);
				if (refVal > 0)
				{
					// The change ratio is scaled before formatting: for top 10.50 and reference
					// 10.00 the value passed is 0.5 * 100000 / 10 = 5000.
					str = AppUtil.formatValue((long) ((val - refVal) * 100000 / refVal), 3, 2)
							+ "%";
					// The bottom text is the same ratio with a leading minus, matching the
					// symmetric range around the reference price.
					str1 = "-" + str;
				}
			}
			catch (Exception ex)
			{
			}

			// Both percentages are right-aligned against the price rect, one at its top and one a
			// text line above its bottom.
			int textX = this.priceRect.right
					- painter.measureWidth(str);
			painter.setColor(borderColor);
			painter.drawTextAt(str, textX,
					this.priceRect.top);
			textX = this.priceRect.right
					- painter.measureWidth(str1);
			valT = this.getTextLineHeight();
			painter.setColor(borderColor);
			painter.drawTextAt(str1, textX,
					this.priceRect.bottom - valT);
		}
	}

	/**
	 * Returns at once when there is no table data; otherwise columnCounts must be set.
	 */
	public void drawTooltipBox(Painter painter, Rect2 bounds, Rect2 rect,
			String[][] tableData, boolean isReset)
	{

		if (tableData == null || tableData.length <= 0)
		{
			return;
		}

		int valH = this.readFontHeight() * 3 / 2;
		int textWidth = 0;
		float hLabel = 0;
		float hData = 0;
		// Requires tableData[0] and tableData[1] to have at least columnCounts[0] entries. The measured
		// widths are passed on to the table drawer.
		for (int i = 0; i < this.columnCounts[0]; i++)
		{
			float temp = 0;
			temp = this.measureText(tableData[0][i]);
			if (hLabel < temp)
				hLabel = temp;
			temp = this.measureText(tableData[1][i]);
			if (hData < temp)
				hData = temp;
		}

		// The table is as wide as the widest label plus the widest value plus 15 pixels of
		// padding.
		textWidth = (int) (hLabel + hData + 15);

		int height_2 = this.columnCounts[0] * valH + 2 + 2;
		// Without reset the table is placed at x 0; with reset it is right-aligned one pixel
		// inside bounds.
		int x = isReset == false ? 0 : (bounds.right - textWidth - 1);
		this.drawTableStub(painter, x, 0, valH, tableData, textWidth);
	}

	/**
	 * Draws the items after the first three column groups in one row from left to right, each as
	 * "label:value" in its column colour. Labels must be non-null, since they are compared with
	 * "".
	 */
	public void drawInfoLine(Painter painter, Rect2 rect, String[][] tableData)
	{ // 指标行

		if (tableData == null || tableData.length <= 0)
		{
			return;
		}
		int textH = this.readFontHeight();

		int left = this.activeRect.left;
		// Centres the row in the text gap between the price rect and activeRect; type 1255
		// measures the gap from the view top instead.
		int top = this.activeRect.top
				- (this.activeRect.top - this.priceRect.bottom - textH) / 2;
		if (this.pageInfo.pageType == 1255)
			top = this.activeRect.top - (this.activeRect.top - textH) / 2;
		for (int i = columnCounts[2] + columnCounts[0] + columnCounts[1]; i < tableData[0].length; i++)
		{
			int valInterval = 0;
			if (!tableData[0][i].equals(""))
			{
				String temp = tableData[0][i];
				if (tableData[1][i] != null && !tableData[1][i].equals(""))
					temp += ":" + tableData[1][i];

				painter.setColor(this.columnColors[i]);
				painter.drawTextAligned(temp, left + this.offsetX, top + this.offsetY,
						Paint.Align.LEFT);
				valInterval = 3;
				// Each item is followed by a 3 pixel gap before the next one starts.
				left = (int) (left + (valInterval + (this.measureText(temp))));
			}
		}

	}

	/**
	 * Draws the second column group in a row above the price rect, then for most page types one
	 * more group of items in the gap below it. leftItem must be non-null.
	 */
	public void drawInfoColumns(Painter painter, Rect2 bounds, String[][] tableData, String leftItem)
	{// 指标列

		if (tableData == null || tableData.length <= 0)
		{
			return;
		}
		int textH = this.readFontHeight();
		// The header row is centred in the space above the price rect.
		int top = this.priceRect.top - (this.priceRect.top - textH) / 2;
		int leftOffset = 0;
		// If finding the start offset throws, leftItem is drawn at x 3 and the header items begin
		// after it.
		try
		{
			if (!this.appContext.config.useNewLayout)
			{
				int val = textMeter.getWidth() + (3);
				leftOffset = 3 + val;
			}
			else
			{
				leftOffset = this.priceRect.left + this.readFontHeight();
			}
		}
		catch (Exception ex)
		{
			painter.setColor(AppUtil.upColor);
			painter.drawTextAligned(leftItem, 3 + this.offsetX, top + this.offsetY,
					Paint.Align.LEFT);
			leftOffset = (int) (3 + (this.measureText(leftItem) + 3));
		}

		int left = leftOffset;
		// Items are drawn when the label is non-null, and empty labels are also drawn for refresh
		// codes.
		for (int i = columnCounts[0]; i < columnCounts[0] + columnCounts[1]; i++)
		{
			int valInterval = 0;
			if (tableData[0][i] != null
					&& (this.appContext.isRefreshCode(pageType) || !tableData[0][i]
							.equals("")))
			{
				String temp = tableData[0][i];
				if (tableData[1][i] != null && !tableData[1][i].equals(""))
					temp += ":" + tableData[1][i];

				painter.setColor(this.columnColors[i]);
				painter.drawTextAligned(temp, left + this.offsetX, top + this.offsetY,
						Paint.Align.LEFT);
				valInterval = 3;
				left = (int) (left + (valInterval + (this.measureText(temp))));
			}
		}

		// Refresh codes and types 1604 to 1606 show only the header row.
		if (this.appContext.isRefreshCode(pageType)
				|| this.pageInfo.pageType == 1604 || this.pageInfo.pageType == 1605 || this.pageInfo.pageType == 1606)
		{
			;
		}
		else
		{
			// These types show the third column group between the price and volume rects; the rest
			// show the items after the third group above activeRect.
			if (((this.pageInfo.pageType == 1003
					|| this.pageInfo.pageType == 1023
					|| this.pageInfo.pageType == 1603 
					|| this.pageInfo.pageType == 1587) && this.subMode == 0)
					|| this.pageInfo.pageType == 1607
					|| this.pageInfo.pageType == 1004 || this.pageInfo.pageType == 1588)
			{
				int left1 = 3;
				int top1 = this.volumeRect.top
						- (this.volumeRect.top - this.priceRect.bottom - textH)
						/ 2;

				for (int i = columnCounts[0] + columnCounts[1]; i < columnCounts[0]
						+ columnCounts[1] + columnCounts[2]; i++)
				{
					int valInterval = 0;
					if (!tableData[0][i].equals(""))
					{
						String temp = tableData[0][i];
						// When leftItem is given, the first item of the third group is pushed
						// right so it lines up with the header row; a failure there leaves x at 3.
						if (leftItem.length() > 0
								&& i == columnCounts[0] + columnCounts[1])
						{
							int val;
							try
							{
								if (!this.appContext.config.useNewLayout)
								{
									val = textMeter.getWidth() + (3);
									left1 += val;
								}
								else
								{
									left1 = this.priceRect.left + this.readFontHeight();
								}
							}
							catch (Exception ex)
							{
							}

						}
						if (tableData[1][i] != null
								&& !tableData[1][i].equals(""))
							temp += ":" + tableData[1][i];

						painter.setColor(this.columnColors[i]);
						painter.drawTextAligned(temp, left1 + this.offsetX, top1
								+ this.offsetY, Paint.Align.LEFT);
						valInterval = 3;
						left1 = (int) (left1 + (valInterval + (this.measureText(temp))));
					}
				}
			}
			else
			{
				int left1 = 3;
				int top1 = this.activeRect.top
						- (this.activeRect.top - this.priceRect.bottom - textH)
						/ 2;
				if (this.pageInfo.pageType == 1255)
					top1 = this.activeRect.top
							- (this.activeRect.top - textH) / 2;
				// Labels in this range must be non-null, since they are compared with "".
				for (int i = columnCounts[0] + columnCounts[1] +columnCounts[2] ; i < tableData[0].length;
						i++)
				{
					int valInterval = 0;
					if (!tableData[0][i].equals(""))
					{
						String temp = tableData[0][i];

						if (tableData[1][i] != null
								&& !tableData[1][i].equals(""))
							temp += ":" + tableData[1][i];

						painter.setColor(this.columnColors[i]);
						painter.drawTextAligned(temp, left1 + this.offsetX, top1
								+ this.offsetY, Paint.Align.LEFT);
						valInterval = 3;
						left1 = (int) (left1 + (valInterval + (this.measureText(temp))));
					}
				}
			}
		}

	}

	/**
	 * Frames the price rect and draws its three inner horizontal lines at the quarters, computing
	 * the layout first if it is still missing.
	 */
	public void drawVolumeBox(Painter painter, boolean ifShowTicks)
	{ // 画价格区边框
		if (this.priceRect == null)
			this.layoutRects();

		int height_2 = this.priceRect.height() / 4;
		int width = this.priceRect.width() ;
		int top = this.priceRect.top + this.offsetY;
		int left = this.offsetX + this.priceRect.left;

		painter.setColor(AppUtil
				.getColor(this.getContext(),
						"tzt_gjstyletrend_landscape_fudongkuang_border_color"));

		// The frame is one pixel wider and two taller than the rect so the border sits around the
		// chart area.
		painter.drawRect(left , top ,width + 1, this.priceRect.height() + 2);
		painter.drawLine(left, top + (height_2 * 2) + 1, left + width, top
				+ (height_2 * 2) + 1);
		painter.drawLine(left, top + height_2 + 1, left + width, top + height_2
				+ 1);

		painter.drawLine(left, top + (height_2 * 3) + 1, left + width, top
				+ (height_2 * 3) + 1);

		if (ifShowTicks)
			this.drawVolumeTicks(painter, left, top, width, this.priceRect);
	}

	/**
	 * Frames the volume rect, splits it with one line at mid-height, and can add the vertical
	 * ticks.
	 */
	public void drawAmountBox(Painter painter, boolean ifShowTicks)
	{// 画量框
		if (this.volumeRect == null)
			this.layoutRects();

		int height_2 = this.volumeRect.height() / 2;
		int width = this.volumeRect.width();
		int top = this.volumeRect.top + this.offsetY;
		int left = this.offsetX + this.volumeRect.left;

		painter.setColor(AppUtil
				.getColor(this.getContext(),
						"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(left, top, width + 1, this.volumeRect.height() + 1);

		this.disableAntiAlias();
		painter.drawLine(left, top + height_2 + 1, left + width, top + height_2
				+ 1);

		if (ifShowTicks)
			this.drawVolumeTicks(painter, left, top, width, this.volumeRect);

		// Tablets also frame the strip from the volume rect's bottom down to the view bottom.
		if (!AppConfig.config.isPhone)
		{
			painter.drawRect(this.volumeRect.left + this.offsetX,
					this.volumeRect.bottom + this.offsetY, width + 1,
					this.viewRect.bottom - this.volumeRect.bottom);
		}
	}

	/**
	 * After the base handling, a tablet asks its PadViewGroup parent to refresh its layout unless
	 * the form's request is silent. A phone updates trendPage instead, and both end with the
	 * onDataChanged hook.
	 */
	@Override
	public void onDataReceived(LinkRequest request)
	{
		super.onDataReceived(request);
		if (!AppConfig.config.isPhone)
		{
			if (this.request.silent == false)
			{
				PadViewGroup parent = (PadViewGroup) this.parentView;
				parent.refreshLayout();
			}
		}
		else
		{
			if (this.trendPage != null)
			{
				// With flagQ set, the trend page's quote is cleared, except for types 1606 and
				// 1627; exceptions are ignored.
				if (this.appContext.flagQ && this.pageInfo.pageType != 1606&& this.pageInfo.pageType != 1627)
				{
					try
					{
						this.trendPage.setQuote((QuoteData) null);
					}
					catch (Exception ex)
					{
					}
				}
				// Only a non-silent request passes the stock key and type to trendPage, but the
				// page is refreshed either way.
				if (request.silent == false)
					this.trendPage.setStock(this.pageKey, this.pageType);
				this.trendPage.refresh();
			}
		}
		this.onDataChanged();
	}
	
	/**
	 * Draws ratio labels 8 to 10 at the top, middle and bottom of rect, red or green by sign; null
	 * entries are skipped.
	 */
	public void drawRatioLabels(Painter painter, Rect2 rect, Paint.Align alignStyle)
	{
		int textH = this.readFontHeight();
		int vactH = rect.height() / 2;

		// The middle label is drawn only when rect is taller than four text lines, for example
		// more than 48 pixels at textH 12.
		boolean short2 = textH * 2 * 2 < rect.height();
		int cellH = 0;
		for (int i = 0; i < 3; i++)
		{
			if (this.priceLabels[i + 8] == null)
				continue;
			if (i == 0)
				cellH = rect.top + textH;
			else if (i == 1)
			{
				cellH = rect.top + vactH - (textH / 2) + textH;
				if (short2 == false)
					continue;
			}
			else if (i == 2)
			{
				cellH = rect.top + rect.height() - textH + textH;
			}

			painter.setColor(this.priceLabels[i + 8].startsWith("-") ? AppUtil.downColor
					: AppUtil.upColor);
			
			if (this.priceLabels[i + 8] != null)
			{
				// A label wider than price label 0 is drawn from x 1 with the given alignment;
				// otherwise it is right-aligned at rect.left.
				if (this.measureText(this.priceLabels[i + 8]) > this
						.measureText(this.priceLabels[0]))
				{
					painter.drawTextAligned(this.priceLabels[i + 8], 1,
							cellH + this.offsetY, alignStyle);
				}
				else
				{
					painter.drawTextAligned(this.priceLabels[i + 8], rect.left
							+ this.offsetX, cellH + this.offsetY,
							Paint.Align.RIGHT);
				}
			}
		}
	}

	/**
	 * Changes only the first unit character. With unitScale 10000, "12.5万" becomes "12.5亿" and
	 * "3亿" becomes "3万亿"; with 100000000, "12.5万" becomes "12.5万亿" and "3亿" becomes "3亿亿". Other
	 * scales return the text unchanged. sValue must be non-null.
	 */
	public String toUnitString(String sValue)
	{
		StringBuffer sValue2 = new StringBuffer();
		int iPos = sValue.indexOf('万');
		sValue2.append(sValue);
		if (iPos > -1)
		{ // 数据带有万字，而收到数据是万或亿
			if (this.unitScale == 10000)
				sValue2.setCharAt(iPos, '亿');
			else if (this.unitScale == 100000000)
			{
				sValue2.insert(iPos + 1, '亿');
			}
		}
		else if ((iPos = sValue.indexOf('亿')) > -1)
		{// 数据带有亿字，而收到数据是万或亿
			if (this.unitScale == 10000)
				sValue2.insert(iPos, '万');
			else if (this.unitScale == 100000000)
			{
				sValue2.insert(iPos, '亿');
			}
		}
		return sValue2.toString();
	}
	/**
	 * Frames activeRect with one line at mid-height, then frames the strip from its bottom to the
	 * view bottom on every device.
	 */
	public void drawPriceBox(Painter painter, boolean ifShowTicks)
	{ // 画价格框
		if (this.activeRect == null)
			this.layoutRects();

		int height_2 = this.activeRect.height() / 2;
		int width = this.activeRect.width();
		int top = this.activeRect.top + this.offsetY;
		int left = this.activeRect.left + this.offsetX;
		painter.setColor(AppUtil
				.getColor(this.getContext(),
						"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(left, top, width + 1, this.activeRect.height() + 2);
		this.disableAntiAlias();
		painter.setColor(AppUtil.upColor);

		painter.drawLine(left, top + height_2 + 1, left + width, top + height_2
				+ 1);

		if (ifShowTicks)
			this.drawVolumeTicks(painter, left, top, width, this.activeRect);
		painter.drawRect(this.activeRect.left + this.offsetX, this.activeRect.bottom
				+ this.offsetY, width + 1, this.viewRect.bottom - this.activeRect.bottom);
	}

	/**
	 * Phones fill the view with the page background, or the split-screen colour for type 1627;
	 * tablets fill a black area five views wide and tall starting at the scroll position.
	 */
	@Override
	public void drawPageBackground(boolean noUse)
	{ // 页背景
		
		int scrollY = 0;
		if (AppConfig.config.isPhone)
		{
			if (AppConfig.config.isSpecialPage(this.pageInfo.pageType))
			{
				painter.setColor(AppUtil.backgroundColor);
			}
			else if(this.pageInfo.pageType == 1627){
				painter.setColor(AppUtil
				.getColor(this.getContext(),
				"tzt_gjsctrendbase_splitscreen_bgcolor"));
			}else
			{
				painter.setColor(AppUtil.backgroundColor);
			}

			painter.fillRect(this.viewRect.left, 0, this.viewRect.right,
					this.viewRect.bottom);
		}
		else
		{
			// The scroll offset keeps the fill aligned with what is visible inside a MyScrollView
			// parent.
			if (this.parentView instanceof MyScrollView)
			{
				MyScrollView scrollView = (MyScrollView) this.parentView;
				scrollY = scrollView.getScrollY();
			}
			painter.setColor(Color.BLACK);
			painter.fillRect(this.viewRect.left - this.viewRect.width(), scrollY,
					this.pageBounds.right + this.viewRect.width() * 5,
					this.viewRect.height() * 5 + scrollY);
		}
	}

	/**
	 * Only phones refresh the title here.
	 */
	@Override
	public void setTitle()
	{
		if (AppConfig.config.isPhone)
		{
			refreshTitle();
		}
	}
}
