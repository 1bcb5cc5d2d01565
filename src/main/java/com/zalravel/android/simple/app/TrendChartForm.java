/*
 * Draws the frame and text of a chart of values over time on a form, and reacts to data replies
 * for it. layoutRects splits the view into up to three stacked rectangles (leftRect,
 * topRectMobile, bottomRect), leaving a left label column as wide as measureIndicatorWidth. The
 * draw methods then paint borders, grid lines, time ticks, axis labels, indicator titles, detail
 * text rows and a crosshair with a floating box into those rectangles, shifting every position by
 * offsetX and offsetY. The box-drawing methods call layoutRects themselves when their rectangle is
 * null, and reloadData nulls them to force a new layout. The text arrays priceTexts, labelTexts,
 * splitRatios, rowCounts and rowColors are filled by other code and read here by index.
 * requestData sends a request only while the current page is active, and onDataReceived updates
 * the title and then refreshes the pad layout, or on a phone may switch pages and notify
 * dataListener.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class TrendChartForm extends FormBase {
	public boolean needRefresh =false;
	public PageLayout dataListener;// 数据请求回调接口
	/**
	 * Vertical pixel position of the crosshair; drawFloatBox draws the horizontal line and price
	 * tag only when it is zero or more.
	 */
	public int crossY;// 十字星
	/**
	 * X of the crosshair's vertical line before offsetX is added.
	 */
	public int lineX;
	/**
	 * Added to every drawn x so the whole chart can be shifted horizontally.
	 */
	public int offsetX;// x移动量
	public int offsetY;// y移动量
	/**
	 * maxValue and minValue are the values at the top and bottom of leftRect; drawFloatBox
	 * interpolates between them to price the crosshair row.
	 */
	public long timeA = 0L, timeB = 0L, timeC = 0L, maxValue = 0L, minValue = 0L;
	public long lastTime, lastRequestTime;
	/**
	 * Created lazily by drawIndicatorTitles; drawDetailColumns reads its width, and a null image
	 * sends that method into its fallback branch.
	 */
	public ScreenMetrics indicatorImage;// 指标按钮图片
	/**
	 * drawIndicatorTitles writes slot 0 (main title button) and slot 1 (indicator button), so it
	 * needs at least two slots; if it is null, the exception is caught and the fallback title
	 * drawing runs instead.
	 */
	public Rect2[] indicatorButtonRects;// 指标按钮区域
	public boolean useDefaultIndicator = false;
	/**
	 * Scale passed with precision to AppUtil.formatPrice when formatting the crosshair price.
	 */
	public int valueScale;
	/**
	 * Eleven axis labels: indices 0-4 for drawPriceLabels, 5-7 for drawRightAxisLabels and 8-10
	 * for drawLeftAxisLabels; drawVolumeBox also parses 0 and 2 as numbers.
	 */
	public String[] priceTexts;// 坐标轴数值
	/**
	 * Colour for each text column, indexed in step with the columns of the two-row text arrays
	 * passed to the detail and float-box drawers.
	 */
	public int[] rowColors;
	// 时间点转换为时间格式的分割
	public int[] splitRatios;
	/**
	 * Two labels per segment: index 2i is drawn left-aligned at the segment start and 2i+1
	 * right-aligned at its end, so it needs 2 * splitRatios.length entries.
	 */
	public String[] labelTexts;// 分割对应时间如09:00 10:00
	public final int visibleRowCount = 8;
	public boolean showIndicator = false;
	public boolean crossVisible;
	public boolean enabled = true;
	public int minTime = 0;
	public int maxTime = 0;
	/**
	 * pendingCount above zero together with crossVisible makes layoutRects pull the chart's right
	 * edge in.
	 */
	public int selectedColumn = -1, pendingCount;
	public int volumeColor;
	/**
	 * insertUnit only reacts to 10000 and 100000000; other values leave the text unchanged.
	 */
	public int unitDivisor;
	public int upColor;
	public int downColor;
	/**
	 * Upper chart area; drawVolumeBox frames it, and the crosshair price is mapped against its top
	 * and height.
	 */
	public Rect2 leftRect;
	/**
	 * Area below leftRect; drawIndicatorBox frames it and indicator names are centred in the gap
	 * above it.
	 */
	public Rect2 topRectMobile;
	/**
	 * Lowest area; on phone layouts it is the same object as topRectMobile, and for page type 1255
	 * all three rectangles are one object.
	 */
	public Rect2 bottomRect;
	public int cursorIndex;
	/**
	 * Row of appContext.gridData whose second column names the indicator; drawDetailColumns also
	 * checks it for zero.
	 */
	public int selectedIndex;
	public String[][] tableData;// 指定内容
	public int precision = 2;
	/**
	 * Three counts that split the text columns into groups: the first rowCounts[0] fill the float
	 * box, the next rowCounts[1] go above leftRect, the next rowCounts[2] go below it, and any
	 * remaining ones go to the bottom band.
	 */
	public int[] rowCounts;
	public int scrollOffsetX;
	public int scrollOffsetY;
	public int yellowColor;
	public int purpleColor;
	public int blueColor;
	public int greenColor;
	public int whiteColor;

	public long minValue3, maxValue3;
	public int pointCount2;

	/**
	 * Colours are looked up by resource name once here, so later changes to those resources are
	 * not picked up by an existing form.
	 */
	public TrendChartForm(Activity activity, View view, int type, Rect2 rect) {
		super(activity, view, rect, type, false);

		this.volumeColor = AppUtil.getColor(getContext(),
				"tzt_trendbase_volume_color");
		this.upColor = AppUtil.getColor(getContext(), "tzt_trendbase_upcolor");
		this.downColor = AppUtil.getColor(getContext(), "tzt_trendbase_downcolor");
		this.yellowColor = AppUtil.getColor(getContext(),
				"tzt_trendbase_yellow_color");
		this.purpleColor = AppUtil.getColor(getContext(),
				"tzt_trendbase_purple_color");
		this.blueColor = AppUtil.getColor(getContext(), "tzt_trendbase_Blue_color");
		this.greenColor = AppUtil.getColor(getContext(), "tzt_trendbase_Green_color");
		this.whiteColor = AppUtil
				.getColor(getContext(), "tzt_trendbase_White_color");
		this.minValue3 = 0;
		this.maxValue3 = 0;
		this.pointCount2 = 0;
		// Starting button size; drawIndicatorTitles replaces both values from the image once it
		// loads it.
		indicatorWidth = appContext.scaleDp(13);
		indicatorHeight = appContext.scaleDp(42);
		axisColor = AppUtil.lineColor;
		// initLabels must run before any layout or label drawing, because measureIndicatorWidth
		// and the label drawers index priceTexts directly.
		initLabels();
		loadFrameColor();
		
	}
	
	/**
	 * Resets both viewBounds and pageBounds to the visible rect, which drops any scrolled page
	 * extent, then queues a redraw.
	 */
	@Override
	public void resetScroll() {
		viewBounds = pageBounds = viewRect;
		postRefresh();
	}

	public void loadFrameColor() {
		// 加载分时基类的框架相关颜色
		AppUtil.frameBorderColor = AppUtil.getColor(getContext(),
				"tzt_trendbase_frameboder_color");
	}

	/**
	 * The array length of eleven matters: the label drawers read indices up to 10 without a bounds
	 * check.
	 */
	public void initLabels() {
		// 初始化所有数值显示
		priceTexts = new String[] { "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00", "0.00", "0.00", "0.00" };
	}

	/**
	 * Only pad layouts rebuild here; nulling the three rectangles makes the next box-drawing call
	 * run layoutRects again with the current sizes.
	 */
	public void reloadData() {
		if (!AppConfig.config.isPhone) {
			bottomRect = null;
			leftRect = null;
			topRectMobile = null;
			initData();
			resetScroll();
			repaint();
		}
	}

	/**
	 * Each branch sets up a stacked layout from the font height. Example for a phone, page 1003,
	 * view height 300, font height 10: startY 20, barHeight (300-40-3)/3 = 85, leftRect spans y 0
	 * to 170, topRectMobile starts at 170+20 = 190 and ends at 275. On a pad with another page
	 * type: barHeight (300-60)/3 = 80, leftRect spans 20 to 180, the lower box spans 200 to 280.
	 */
	public void layoutRects() {
		// The smaller view side sets how much the right edge is pulled in to make room beside the
		// crosshair: half of it on phone page 1587, a third on pads.
		int min = Math.min(getAvailableWidth(), getViewHeight());
		int startX =0;
		int left = measureIndicatorWidth();
		if(pageInfo.pageType == 1255) {
			setTextPaint();
			int startY = readFontHeight() * 2;
			int chartHeight = getViewHeight() - startY;
			int chartRight = getAvailableWidth() - 1;
			bottomRect = null;
			// The last coordinate works out to chartHeight, and all three rectangles share this
			// one object.
			bottomRect = new Rect2(startX+left, startY, chartRight, startY + chartHeight-startY);
			leftRect = bottomRect;
			topRectMobile = bottomRect;
		} else if(pageInfo.pageType == 1606){
			setTextPaint();
			int startY = readFontHeight() * 2;
            int chartHeigth= getViewHeight() - startY;
			// Pages 1606, 1604/1605 and 1627 set only leftRect and topRectMobile, so bottomRect
			// keeps whatever value it already had.
			int barHeight = (chartHeigth - 3) / 3;
			int startHeightY = barHeight * 3;
			int startTopY = 3;
			int chartRight = getAvailableWidth()-1;
			leftRect = null;
			leftRect = new Rect2(startX+left,startTopY, chartRight, startTopY+startHeightY);
			topRectMobile = leftRect;
		} else if (pageInfo.pageType == 1604 || pageInfo.pageType == 1605) {
			setTextPaint();
			int startY = readFontHeight() * 2;
			int barHeight = (getViewHeight() - startY * 2 - 3) / 3;
			int startBarY = 3 + startY;
			int startHeightY = barHeight * 3;
			int chartRight = getAvailableWidth()-1;
			leftRect = null;
			leftRect = new Rect2(startX+left, startBarY, chartRight, startBarY+startHeightY);
			topRectMobile = leftRect;
		} else if(pageInfo.pageType ==1627){
			setTextPaint();
			int fontHeigth = readFontHeight();//上下边距
			int maxHeight = getViewHeight() - fontHeigth*2-3;
			int barHeight = maxHeight/3;
			int chartLeft = 3+fontHeigth/2;
			int chartRight = getAvailableWidth()-1;
			leftRect =null;
			leftRect = new Rect2(startX+left,chartLeft,chartRight,chartLeft+barHeight*3);
			topRectMobile = leftRect;
			
		}else if (AppConfig.config.isPhone) {
			setTextPaint();
			int startY = readFontHeight() * 2;//上下边距
			// This is a 0/1 flag, not a height: 1 drops the top margin and reserves two margins
			// instead of three. Pages 1605 and 1627 are already caught by earlier branches, so
			// here it matters only for 1003, 1587 and 1603.
			int startHeightY= pageInfo.pageType == 1003 || pageInfo.pageType==1605 || pageInfo.pageType== 1627 || pageInfo.pageType == 1587
					 ||pageInfo.pageType==1603? 1:0;
			int barHeight = startHeightY != 0 ? ((getViewHeight() - startY * 2 - 3) / 3)
					: ((getViewHeight() - startY * 3) / 3);
			int realStartY = startHeightY != 0 ? 0 : startY;
			int chartTop = realStartY;
			int chartRight = pageInfo.pageType == 1587 ? (pendingCount > 0 && crossVisible ? getAvailableWidth()- min/2-1:getAvailableWidth() - 1) : getAvailableWidth() - 1;

			leftRect = null;
			leftRect = new Rect2(startX+left, chartTop, chartRight, realStartY+barHeight*2);
			int midHeight = realStartY + barHeight * 2 + startY;
			if (startHeightY != 0) {
				topRectMobile = null;
				topRectMobile= new Rect2(startX+left, midHeight, chartRight, midHeight+barHeight);
			} else {
				topRectMobile = null;
				topRectMobile = new Rect2(startX+left, midHeight, chartRight, midHeight+barHeight);
			}
			// Sharing the object means the detail rows and price box use the same area as the
			// indicator box on phones.
			bottomRect = topRectMobile;
		} else {
			setTextPaint();
			int startY = readFontHeight() * 2;//上下边距
			// Page 1003 takes no top margin, so only two margins come out of the height and the
			// chart starts at y 0.
			int bootomTop = pageInfo.pageType == 1003 ? 2 : 3;
			int barHeight = (getViewHeight() - startY * bootomTop) / 3;
			int realStartY = pageInfo.pageType == 1003 ? 0 : startY;
			int chartRight = pendingCount > 0 && crossVisible ? getAvailableWidth()
					- (min / 3) - 1
					: getAvailableWidth() - 1;
			leftRect = null;
			leftRect= new Rect2(startX+left, realStartY, chartRight, realStartY+barHeight*2);
			int startHeightY = realStartY + barHeight * 2 + startY;
			topRectMobile = null;
			topRectMobile = new Rect2(startX+left, startHeightY, chartRight, startHeightY+barHeight);
			bottomRect = topRectMobile;
		}

	}

	/**
	 * Returns the width of the left label column: at least the width of a sample string, widened
	 * to the widest non-empty label among the first five (or eight) priceTexts. Broker 2900
	 * measures a trailing space because the label drawers add one for it.
	 */
	public int measureIndicatorWidth() {
		setTextPaint();
		int maxTextWidth;
		final int space=3;
		if (getAvailableWidth() >= 640)
			maxTextWidth = measureText("88.88万");
		else
			maxTextWidth = measureText("88.88");
		// Math.min keeps the loop inside priceTexts if the array is ever shorter than the count.
		int textCount = appContext.isRefreshCode(stockType) ? 8 : 5;
		textCount = Math.min(textCount, priceTexts.length);
		for (int i = 0; i < textCount; i++) {
			if (!AppUtil.isEmpty(priceTexts[i])) {
				int textWidth = measureText(priceTexts[i]+ (AppConfig.config.brokerId== 2900? " ": ""));
				if (maxTextWidth < textWidth) {
					maxTextWidth = textWidth;
				}
			}
		}
		if (AppConfig.config.simpleMode) {
			maxTextWidth += space;
		}
		
		return maxTextWidth;
	}

	/**
	 * Asks for the stock title data on every page except 1603 and 1627, and for the page range
	 * checked by isCodeBetween1587And1588 also sets the title on the current view. A view that is
	 * not a PageView throws, and the exception is ignored.
	 */
	public void updateTitle() {
		if (this.pageInfo.pageType != 1603 && this.pageInfo.pageType != 1627)
			requestData(appContext.getViewGroup(parentView).buildStockTitle(1), "", "");
		if (AppConfig.isCodeBetween1587And1588(pageInfo.pageType)) {
			ViewGroupBase vi = appContext.getViewGroup(parentView);
			try {
				((PageView) vi.currentView).setTitle();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void SetReqErrorMsg(String msg, int index, LinkRequest response) {
		if (requestPending)
			sendData(false, true, 100);
		if (index != -1)
			if (!AppUtil.isEmpty(msg) && !response.silent) {
				if (response.errorNo < 0) {
					startDialog(pageInfo.pageType, "", msg, 3);
				} else
					showMessage(msg, index);
			}
	}

	/**
	 * Chooses a decimal scale from the ratio b / value: for example value 10 and b 50000 give
	 * 5000, which is above 1000, so 4. A value of 0 throws ArithmeticException from the integer
	 * division.
	 */
	public int calcScale(int value, long b) {
		int number = (int) (b / value);
		return number > 100000 ? 6 : number > 10000 ? 5 : number > 1000 ? 4
				: number > 100 ? 3 : 2;
	}
	/**
	 * Draws vertical tick lines from nS down to one pixel below nR plus offsetY. Three modes: two
	 * segments, one segment (or none), and three or more.
	 */
	public void drawTimeTicks(Painter g, int leftX, int nS, int pw,
			Rect2 nR) {
		if (splitRatios == null)
			return;
		// 先所占比例算出差距*2
		int totalTimeCount = 0;
		// Two segments totalling at most 360 get a tick every 60 units plus one at the boundary.
		// Example {120,120} with pw 240: a tick at 60, the boundary at 120, then 60 past the moved
		// leftX, which is 180.
		if (splitRatios.length <= 2) {
			int[] tickStep;
			if (splitRatios.length == 2){
				int totalSegment = splitRatios[0] + splitRatios[1];
				// 总长度不超过360时每60画一条刻度
				if(totalSegment <= 360){
					int[] tmpArray = splitRatios.clone();
					for (int i = 0; i < tmpArray.length; i++) {
						int k = 0;
						for (; (k + 1) * 60 < tmpArray[i]; k++)
							g.drawLine(
									pw * 60 * (k + 1) / (totalSegment) + leftX, nS,
									pw * 60 * (k + 1) / (totalSegment) + leftX, nR.bottom
											+ offsetY + 1);
						if (i == 0) {
							leftX += pw*splitRatios[0]/totalSegment;
							g.drawLine(leftX, nS, leftX, nR.bottom + offsetY + 1);
						}
					}
					return;
				} else {
					// Each step is half of its segment's width. Example {120,240} with pw 360:
					// step1 60, step2 120, so the ticks fall at 60, 120 and 240; the fourth entry
					// (the right edge) is never drawn.
					int step1 = splitRatios[0] * pw*2 / (splitRatios[0] + splitRatios[1]) / 4;
					int step2 = splitRatios[1] * pw*2 / (splitRatios[0] + splitRatios[1]) / 4;
					tickStep = new int[] { step1, step1 * 2, (step1) * 2 + step2,(step1) * 2 + step2*2};
				}
			} else
				tickStep = new int[] { pw / 4, pw * 2 / 4, pw * 3 / 4, pw };

			g.drawLine(tickStep[0] + leftX, nS, tickStep[0] + leftX, nR.bottom
					+ offsetY + 1);
			g.drawLine(tickStep[1] + leftX, nS, tickStep[1] + leftX, nR.bottom
					+ offsetY + 1);
			g.drawLine(tickStep[2] + leftX, nS, tickStep[2] + leftX, nR.bottom
					+ offsetY + 1);

		} else {
			// Draws a line at each cumulative boundary, including the right edge; ratios that sum
			// to zero would divide by zero.
			for (int tmpI : splitRatios) {
				totalTimeCount += tmpI;
			}
			for (int i = 0; i < splitRatios.length; i++) {
				leftX += pw * splitRatios[i] / totalTimeCount;
				g.drawLine(leftX, nS, leftX, nR.bottom + offsetY + 1);
			}
		}
	}
	/**
	 * Draws only the crosshair's vertical line through nR, in axis colour.
	 */
	public void drawLeftAxisBar(Painter g, Rect2 nR) {
		// 绘制十字光标竖线
		disableAntiAlias();
		g.setColor(axisColor);
		g.drawLine(lineX + offsetX, nR.top + offsetY, lineX + offsetX, nR.bottom
				+ offsetY);

	}
	/**
	 * Time labels go one font height plus 2 below nR. Start labels other than the first are hidden
	 * when any of them, or the last segment's start-plus-end text, is wider than its segment. End
	 * labels other than the last are hidden when a middle segment's combined text is too wide, or
	 * when start labels are hidden. The first start label and the last end label are always drawn
	 * when present.
	 */
	public void drawSplitLabels(Painter g, Rect2 nR, int leftX) {
		if (splitRatios == null)
			return;
		int sFontHeight, y;
		// 标示文字时间数值的一排
		if(pageInfo.pageType== 1627){
			g.setColor(AppUtil.getColor(getContext(), "tzt_gjsctrendbase_splitscreentimelable_color"));
		} else {
			g.setColor(axisColor);
		}
		sFontHeight = readFontHeight();
		y = nR.bottom + sFontHeight + 2;
		// 数字总和
		int totalCount = 0;
		for (int ind : splitRatios) {
			totalCount = ind + totalCount;
		}
		// 判断显示大小,保证不重叠
		boolean bl = true, br = true;
		int measureX = leftX;
		for (int i = 0; i < splitRatios.length; i++) {
			if (labelTexts[i * 2] != null) {
				if (i > 0
						&& measureText(labelTexts[i * 2]) > (nR.width()
								* splitRatios[i] / totalCount))
					bl = false;
				else if (i == splitRatios.length - 1
						&& measureText(labelTexts[i * 2] +labelTexts[i * 2 + 1]) >(nR.width()
							* splitRatios[i] / totalCount))
					bl = false;
			}
			measureX += nR.width() * splitRatios[i] / totalCount;
			if (labelTexts[i * 2 + 1] != null) {
				if (i < splitRatios.length - 1
						&& measureText(labelTexts[i * 2] + labelTexts[i * 2 + 1]) > nR.width()
								* splitRatios[i] / totalCount)
					br = false;
			}
		}
		br = bl && br;
		for (int i = 0; i < splitRatios.length; i++) {
			if (labelTexts[i * 2] != null)
				if (bl || i == 0)
					g.drawTextAligned(labelTexts[i * 2],
							leftX + 1+offsetX, y+offsetY, Paint.Align.LEFT);
			leftX += nR.width()* splitRatios[i] / totalCount;
			if (labelTexts[i * 2 + 1] != null)
				if (br || i == splitRatios.length - 1)
					g.drawTextAligned(
							labelTexts[i * 2 + 1], leftX
									- 1+offsetX, y+offsetY, Paint.Align.RIGHT);
		}
	}

	/**
	 * Up to five labels at the top, quarter, middle, three-quarter and bottom of nR. The quarter
	 * labels appear only when nR is taller than eight font heights: with font 10 and height 70, 80
	 * < 70 fails, so only three are shown. For refresh-code stock types every label is in up
	 * colour.
	 */
	public void drawPriceLabels(Painter g, Rect2 nR, Paint.Align fld) {
		int y = 0;
		int sFontHeight = readFontHeight();
		int avgHeight = nR.height() / 4;
		boolean five = sFontHeight * 2 * 4 < nR.height();
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				y = nR.top + sFontHeight-1;
				g.setColor(AppUtil.upColor);
			}
			else if (i == 1) {
				y = nR.top + avgHeight - sFontHeight / 2 + sFontHeight;
				g.setColor(AppUtil.upColor);
				if (!five)
					continue;
			} else if (i == 2) {
				y = (nR.top*2 + nR.height()) / 2 - sFontHeight / 2 + sFontHeight -2;
				g.setColor(appContext.isRefreshCode(FormBase.stockType) ? AppUtil.upColor: AppUtil.normalColor);
			} else if (i == 3) {
				y = nR.top + avgHeight * 3 - sFontHeight / 2 + sFontHeight;
				g.setColor(appContext.isRefreshCode(stockType) ? AppUtil.upColor: AppUtil.downColor);
				if (!five)
					continue;
			} else if (i == 4) {
				y = nR.top + nR.height() - sFontHeight + sFontHeight-1;
				g.setColor(appContext.isRefreshCode(stockType) ? AppUtil.upColor: AppUtil.downColor);
			}
			
			if (priceTexts[i] != null)
				g.drawTextAligned(priceTexts[i]+ (AppConfig.config.brokerId== 2900? " ": ""), nR.left+ offsetX, y+ offsetY, fld);
		}
	}

	/**
	 * Draws the main title in the band above leftRect and the indicator name in the gap between
	 * leftRect and topRectMobile, each over a button image unless simpleMode is on. titleY centres
	 * the text vertically in its band.
	 */
	public void drawIndicatorTitles(Painter g, Rect2 nR, String title) {
		if (leftRect == null)
			return;
		setTextPaint();
		int fontHeight = readFontHeight();
		int titleRight = 3;
		int titleY = leftRect.top - (leftRect.top - fontHeight) / 2;
		// The title is skipped when empty and for brokers 1602, 2103 and 1400.
		if (title.length() > 0 && AppConfig.config.brokerId != 1602
				&& AppConfig.config.brokerId != 2103 && AppConfig.config.brokerId != 1400) {
			try {
				if (!AppConfig.config.simpleMode) {
					if (indicatorImage == null) {
						indicatorImage = new ScreenMetrics(AppConfig.activity,
								AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"));
						int imageHeight = indicatorImage.getHeight();
						int imageWidth = indicatorImage.getWidth();
						// From here on indicatorWidth is the button's vertical extent (1.5 font
						// heights) and indicatorHeight its horizontal extent, keeping the image's
						// aspect ratio; drawImage centres it using indicatorWidth.
						indicatorWidth = fontHeight * 3 / 2;
						indicatorHeight = imageWidth * indicatorWidth / imageHeight;
						indicatorImage.scale(indicatorHeight, indicatorWidth);
					}
					indicatorButtonRects[0] = new Rect2(3, 0, indicatorImage.getWidth() + 3, indicatorImage.getHeight());
					g.drawImage(indicatorImage, 0, (fontHeight * 2 - indicatorWidth) / 2, 0);
				}
				g.setColor(Color.WHITE);
				int textWidth = measureText(title);
				// A title at least as wide as the button is centred in two thirds of its width; a
				// narrower one is centred at two fifths of indicatorHeight.
				if (textWidth >= indicatorHeight) {
					int textLeft = offsetX + 3;
					g.drawTextAligned(title, (indicatorButtonRects[0].width() * 2 / 3 - textWidth) / 2 + textLeft,
							offsetY + titleY - 3, Paint.Align.LEFT);
				} else {
					g.drawTextAligned(title, offsetX + 3 + indicatorHeight * 2 / 5, offsetY + titleY - 3,
							Paint.Align.CENTER);
				}
			} catch (Exception e) {
				g.setColor(AppUtil.upColor);
				g.drawTextAligned(title, offsetX + 3, titleY + offsetY, Paint.Align.LEFT);
				titleRight = (int) (3 + (measureText(title) + 3.0F));
			}
		}
		// Needs both leftRect and topRectMobile; exceptions in this part are ignored.
		if (!appContext.isRefreshCode(FormBase.stockType)) {
			String indicatorName = appContext.gridData[selectedIndex][1];
			int indicatorY = topRectMobile.top - (topRectMobile.top - leftRect.bottom - fontHeight) / 2;
			try {
				if (!AppConfig.config.simpleMode) {
					if (indicatorImage == null) {
						indicatorImage = new ScreenMetrics(AppConfig.activity,
								AppUtil.getDrawableId(getContext(), "tzt_indicatebtn"), indicatorHeight, indicatorWidth);
					}
					indicatorButtonRects[1] = new Rect2(titleRight, leftRect.bottom, indicatorImage.getWidth() + titleRight,
							topRectMobile.top);
					g.drawImage(indicatorImage, 0, (fontHeight * 2 - indicatorWidth) / 2 + leftRect.bottom, 0);
				}
				g.setColor(Color.WHITE);
				if (showIndicator && useDefaultIndicator) {
					// With showIndicator and useDefaultIndicator set, the generic label replaces
					// the gridData name.
					indicatorName = "指标";
				}
				int nameWidth = measureText(indicatorName);
				if (nameWidth >= indicatorHeight) {
					g.drawTextAligned(indicatorName,
							titleRight + offsetX + (indicatorButtonRects[1].width() * 2 / 3 - nameWidth) / 2,
							offsetY + indicatorY - 3 - 2, Paint.Align.LEFT);
				} else {
					g.drawTextAligned(indicatorName, titleRight + offsetX + indicatorHeight * 2 / 5,
							offsetY + indicatorY - 3, Paint.Align.CENTER);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each column i forms "label:value" from nTextA[0][i] and nTextA[1][i] (the value part only if
	 * non-empty), drawn left to right with a 3 px gap. Group 1 goes above leftRect on the listed
	 * page types. Group 2, or the remaining columns, go below it for non-refresh-code stocks on
	 * the other pages.
	 */
	public void drawDetailColumns(Painter g, Rect2 nR, String[][] nTextA,
			String str2) {
		if (nTextA == null || nTextA.length <= 0)
			return;
		int nh = readFontHeight();
		int startY = leftRect.top
				- (leftRect.top - nh) / 2;
		int sX;
		// The start x comes after the indicator button. If the image is null, the catch draws str2
		// as a plain title and starts after it.
		try {
			if (!AppConfig.config.simpleMode) {
				sX = 3 + (indicatorImage.getWidth() + 3);
			} else {
				sX = leftRect.left + (readFontHeight());
			}
		} catch (Exception e) {
			g.setColor(AppUtil.upColor);
			g.drawTextAligned(str2, 3+offsetX, startY+offsetY,
					Paint.Align.LEFT);
			sX = 3 + (measureText(str2) + 3);
		}
		int[] rcs = this.rowCounts;
		if(pageInfo.pageType == 1004 || pageInfo.pageType == 1607 || pageInfo.pageType== 1588 || pageInfo.pageType==1604 
				||pageInfo.pageType == 1606 || pageInfo.pageType== 1605 || pageInfo.pageType==1627 || pageInfo.pageType==1603 ||
				pageInfo.pageType==1587||(pageInfo.pageType == 1003&&AppConfig.config.isPhone==false)){
			for (int i = rcs[0]; i < rcs[0] + rcs[1]; i++) {
				if (nTextA[0][i] != null
						&& (appContext.isRefreshCode(stockType) || !nTextA[0][i].equals(""))) {
					StringBuffer text = new StringBuffer(nTextA[0][i]);
					if (nTextA[1][i] != null && !nTextA[1][i].equals(""))
						text.append(":" + nTextA[1][i]);
					
					g.setColor(rowColors[i]);
					g.drawTextAligned(text.toString(), sX+offsetX, startY+offsetY, Paint.Align.LEFT);
					sX = measureText(text.toString()) + 3 + sX;					
						}
				}
			}
		if (!appContext.isRefreshCode(stockType)&&pageInfo.pageType !=1604&&pageInfo.pageType!=1605&&pageInfo.pageType!=1606&&pageInfo.pageType!=1627) {
			// By && / || precedence, selectedIndex == 0 applies only to pages 1003, 1603 and 1587;
			// pages 1607, 1588 and 1004 always take this branch.
			if(((pageInfo.pageType == 1003)||(pageInfo.pageType==1603)||(pageInfo.pageType==1587)) && selectedIndex == 0||pageInfo.pageType == 1607 || pageInfo.pageType== 1588 || pageInfo.pageType == 1004){
				sX = 3;
				startY = topRectMobile.top - (topRectMobile.top -leftRect.bottom- nh)/2;
				for (int i = rcs[0]+rcs[1]; i < rcs[0] + rcs[1]+rcs[2]; i++) {
					StringBuffer text = new StringBuffer("");
				if (!nTextA[0][i].equals("")) {
					text = text.append(nTextA[0][i]);
					// Only the group's first column makes room for the indicator button, and only
					// when there is a title; in simpleMode x is reset to leftRect.left plus a font
					// height instead.
					if(str2.length()>0&&i==(rcs[0]+rcs[1])){
						try {
							if (!AppConfig.config.simpleMode) {
								sX +=  indicatorImage.getWidth() + 3;
							} else {
								sX = leftRect.left
										+ (readFontHeight());
							}
						} catch (Exception e) {}	
					}	
					if(nTextA[1][i] != null && !nTextA[1][i].equals(""))
						text.append(":"+nTextA[1][i]);
					g.setColor(this.rowColors[i]);
					g.drawTextAligned(text.toString(), sX+offsetX,
							startY+offsetY, Paint.Align.LEFT);
					sX = measureText(text.toString())+3+sX;
					}
				}
			}else{
				sX = 3;
				startY = bottomRect.top - (bottomRect.top -leftRect.bottom- nh)/2;
				// For page 1255 the three rectangles are the same object, so the text is centred
				// against bottomRect's top alone.
				if (pageInfo.pageType== 1255){
					startY = bottomRect.top - (bottomRect.top - nh)/2;
				}
				for (int i = rcs[0]+rcs[1]+rcs[2]; i < nTextA[0].length; i++) {
					StringBuffer text = new StringBuffer("");
					if (!nTextA[0][i].equals("")) {
						text = text.append(nTextA[0][i]);
						if(nTextA[1][i] != null&&!nTextA[1][i].equals(""))
							text.append(":"+nTextA[1][i]);
						g.setColor(this.rowColors[i]);
						g.drawTextAligned(text.toString(), sX+offsetX, startY+offsetY, Paint.Align.LEFT);
						sX = measureText(text.toString())+3+sX;
					}
				}
			}
		}
	}

	/**
	 * Draws the columns after the first three groups in one row starting at bottomRect.left,
	 * centred in the gap between topRectMobile and bottomRect (against bottomRect's top alone on
	 * page 1255).
	 */
	public void drawDetailRow(Painter g, Rect2 nR, String[][] nTextA) {
		
		// 绘制指标行
		if (nTextA == null || nTextA.length <= 0)
			return;
		int[] rcs = rowCounts;
		int nh = readFontHeight();
		int sX = bottomRect.left;
		int startY = bottomRect.top- (bottomRect.top - topRectMobile.bottom- nh)/2;
		if (pageInfo.pageType== 1255){
			startY = bottomRect.top - (bottomRect.top - nh)/2;
		}
		for (int i = rcs[0]+rcs[1]+rcs[2]; i < nTextA[0].length; i++) {
			if (!nTextA[0][i].equals("")) {
				StringBuffer text = new StringBuffer(nTextA[0][i]);
				if(nTextA[1][i] != null&&!nTextA[1][i].equals("")) text.append(":"+nTextA[1][i]);
				g.setColor(rowColors[i]);
				g.drawTextAligned(text.toString(), sX+offsetX, startY+offsetY, Paint.Align.LEFT);
				sX = measureText(text.toString())+3+ sX;
			}
		}
		
	}

	/**
	 * The box width is the widest label plus the widest value among the first rowCounts[0] columns
	 * plus 15 px, and its height is 1.5 font heights per row plus 4. gr puts it against nR's right
	 * edge instead of at x 0. The crosshair is drawn only when its x is not left of nR.
	 */
	public void drawFloatBox(Painter g,  Rect2 nR,
			Rect2 nRightRect,String[][] nTextA, boolean gr) {
		if (nTextA == null || nTextA.length <= 0)
			return;
		int height = readFontHeight()*3/2;
		int alignRight = 0;
		float textWidth = 0, alignLength = 0, tmpW;
		for (int i = 0; i < rowCounts[0]; i++) {
			tmpW = measureText(nTextA[0][i]);
			if (textWidth < tmpW)
				textWidth = tmpW;
			tmpW = measureText(nTextA[1][i]);
			if (alignLength < tmpW)
				alignLength = tmpW;
		}
		int boxWidth = (int) (textWidth + alignLength + 15.0F);
		int boxHeight = rowCounts[0] * height
				+ 2 * 2;
		if (!gr)
			alignRight = 0;
		else
			alignRight = nR.right - boxWidth - 1;
		disableAntiAlias();
		g.setColor(axisColor);
		if(lineX + offsetX>= nR.left){
			int fontHeight = readFontHeight();
			g.drawLine(lineX + offsetX, nR.top + offsetY,
					lineX + offsetX, nR.bottom + offsetY);
		    if(!appContext.isRefreshCode(stockType)){
		    	if (nRightRect != null) {
					g.drawLine(lineX + offsetX, nRightRect.top
							+ offsetY, lineX + offsetX,
							nRightRect.bottom + offsetY);
				}
				if (AppConfig.config.isPhone&& bottomRect != null) {
					g.drawLine(lineX + offsetX, bottomRect.top + offsetY,
							lineX + offsetX, bottomRect.bottom + offsetY);
				}
				if (crossY >= 0) {
					int crossLinePriceY = crossY - fontHeight / 2+3;
					int priceWdith =leftRect.left;
					// The price tag's y is clamped so the tag stays inside leftRect near its top
					// and bottom edges.
					if(crossY < leftRect.top + fontHeight / 2)crossLinePriceY =leftRect.top +3;
					else if(crossY > leftRect.bottom -fontHeight / 2-3){
						crossLinePriceY = leftRect.bottom- fontHeight;
					}
					// Linear mapping from screen y to value: max 1200, min 1000, top 0, height
					// 200, crossY 50 gives 1200 - 200 * 0.25 = 1150.
					long yPrice = (long) (maxValue- (maxValue - minValue)
							* ((crossY - leftRect.top) / (float) leftRect.height())) ;
					String pri=AppUtil.formatPrice(yPrice, valueScale, precision);
					g.fillRect(0, crossLinePriceY-3, priceWdith, crossLinePriceY +  fontHeight,
							AppUtil.backgroundColor);
					g.setColor(axisColor);
					g.drawRect(0, crossLinePriceY-3, priceWdith, fontHeight +3);
					g.drawLine(leftRect.left, crossY,leftRect.right, crossY);
					setTextPaint();
					g.drawTextAligned(pri, priceWdith -1 ,
							crossLinePriceY+  fontHeight-3 , Paint.Align.RIGHT);

				}
		    }
				// The first value is shown as a tag just below nRightRect, centred on the
				// crosshair and clamped to leftRect's sides; nRightRect must not be null when this
				// text is non-empty.
				String rl = nTextA[1][0];
				if (!AppUtil.isEmpty(rl)) {
					int operatorNameWidth = measureText(rl) + 6;
					int left = lineX + offsetX -  operatorNameWidth / 2;
					if (lineX < leftRect.left + operatorNameWidth / 2 )
						left = leftRect.left + 3;
					else if (lineX > leftRect.right - operatorNameWidth / 2 - 3) {
						left = leftRect.right -  operatorNameWidth;
					}
					g.fillRect(left, nRightRect.bottom+3,
							operatorNameWidth + left,nRightRect.bottom + 3+3+ fontHeight,
							AppUtil.backgroundColor);
					g.setColor(axisColor);
					g
							.drawRect(left, nRightRect.bottom+3,
									 operatorNameWidth, fontHeight +3);
					setTextPaint();
					g.drawTextAligned(rl, left+3, nRightRect.bottom+3
							+ fontHeight, Paint.Align.LEFT);
					
				}
			
		}
		// The floating box is drawn only for non-refresh-code stock types; each row sits one
		// 1.5-font-height step lower, starting 2 px above.
		if(!appContext.isRefreshCode(stockType)){
			
			int twoRectTop = nR.top;
			int startX = offsetX+alignRight+1;
			// 背景
			Rect2 rectExtends = new Rect2(startX, twoRectTop+offsetY, alignRight+ boxWidth+ offsetX, twoRectTop+ boxHeight+ offsetY);
			drawFloatBoxBackground(g, rectExtends, AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_bgcolor"), AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
			// 画数据
			setTextPaint();
			int endY=-2;
			int n;
			for (int i = 0; i < rowCounts[0]; i++) {
				endY +=  height;
				n = endY + twoRectTop;
				g.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_normal_fontcolor"));
				if (nTextA[0][i] != null)
					g.drawTextAligned(nTextA[0][i], offsetX+alignRight+1, n+offsetY,Paint.Align.LEFT);
				g.setColor(rowColors[i]);
				if (nTextA[1][i] != null)
					g.drawTextAligned(nTextA[1][i], alignRight
							+ boxWidth+offsetX, n+offsetY, Paint.Align.RIGHT);
			}
		}
	}

	/**
	 * Frames leftRect with lines at one quarter, one half and three quarters of its height. On
	 * pages 1003, 1603 and 1587 it also writes a symmetric percent range at the top right and
	 * bottom right.
	 */
	public void drawVolumeBox(Painter g, boolean timelable) {
		// 绘制边框、分割线，必要时绘制涨跌幅
		if(leftRect== null){
			layoutRects();
		}
		int twoAlign = leftRect.height() / 4;
		int w = leftRect.width();
		int top = leftRect.top+offsetY;
		int startX = leftRect.left+offsetX;
		g.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));

		g.drawRect(startX, top, w+1, leftRect.height()+2);
		g.drawLine(startX, twoAlign*2+top+1, startX + w , twoAlign*2+top+1);
		g.drawLine(startX, top + twoAlign+1, startX + w, top
				+ twoAlign +1);
		g.drawLine(startX, top+twoAlign * 3 +1, startX + w, top
				+ twoAlign * 3 +1);
		if (timelable) {
			drawTimeTicks(g, startX, top, w, leftRect);
		}
		if(pageInfo.pageType == 1003||(pageInfo.pageType==1603)||(pageInfo.pageType==1587)){
			setTextPaint();
			String strMax="-.-%",strMin="-.-%";
			double close=0,	nowPrice=0;
			try{
				close = Double.parseDouble(priceTexts[0]);
			}catch (Exception e) {}
			try{
				nowPrice = Double.parseDouble(priceTexts[2]);
				if(nowPrice > 0){
					// The rate is scaled by 100000 before truncation: priceTexts[0] = 11.00 and
					// priceTexts[2] = 10.00 give 10000. If only [0] fails to parse, close stays 0
					// and the rate comes out negative.
					double rate = ((close-nowPrice)*100000/nowPrice);
					strMax=AppUtil.formatValue((long) rate, 3, 2)+"%";
					strMin="-"+strMax;
				}
			}catch (Exception e) {}
			int startStrWiidth =leftRect.right- g.measureWidth(strMax);
			g.setColor(AppUtil.upColor);
			g.drawTextAt(strMax, startStrWiidth, leftRect.top);
			int edStrMinnWiidth =leftRect.right- g.measureWidth(strMin);
			g.setColor(AppUtil.downColor);
			g.drawTextAt(strMin, edStrMinnWiidth, leftRect.bottom-getTextLineHeight());
		}

	}

	@Override
	public void requestData(String code, String flag, String extend) {
		if (parentView == null)
			return;
		int curPageID = appContext.getViewGroup(parentView).getPageParams(
				appContext.getViewGroup(parentView).currentView).pageType;
		if (AppConfig.config.isPageActive(curPageID))
			appContext.requestData(parentView, code, flag, extend, this);
	}

	@Override
	public void onDataReceived(LinkRequest response) {
		super.onDataReceived(response);
		setTitle();
		if (!AppConfig.config.isPhone) {
			if (!request.silent)
				((PadViewGroup) parentView).refreshLayout();
		} else {
			if (appContext.autoSwitchEnabled && pageInfo.pageType != 1606 && pageInfo.pageType != 1627) {
				if (pageInfo.pageType == 1003 || pageInfo.pageType == 1605) {
					appContext.switchToPage(1600);
				} else {
					appContext.switchToPage(1601);
				}
			}
			try {
				if (dataListener != null) {
					dataListener.dealAfterGetData(response);
				}
			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Labels 5-7 at the top, middle and bottom of nR; the middle one needs nR taller than four
	 * font heights. A label wider than priceTexts[0] is drawn at x 1 with fld alignment, otherwise
	 * right-aligned at nR.left.
	 */
	public void drawRightAxisLabels(Painter g, Rect2 nR, Paint.Align fld) {
		int y = 0;
		int sFontHeight = readFontHeight();
		int avgHeight = nR.height() / 2;
		boolean five = sFontHeight * 2 * 2 < nR.height();
		for (int i = 5; i < 8; i++) {
			if (i == 5) {
				y = nR.top + sFontHeight;
				g.setColor(AppUtil.upColor);
			}
			else if (i == 6) {
				y = nR.top + avgHeight - sFontHeight / 2 + sFontHeight;
				g.setColor(AppUtil.upColor);
				if (!five)
					continue;
			} else {
				y = nR.top + nR.height() - sFontHeight + sFontHeight;
				g.setColor(AppUtil.upColor);
			}

			if (priceTexts[i] != null) {
				if(measureText(priceTexts[i]) > measureText(priceTexts[0]))
					g.drawTextAligned(priceTexts[i]+ (AppConfig.config.brokerId== 2900? " ": ""), 1, y+offsetY, fld);
				else
				g.drawTextAligned(priceTexts[i]+ (AppConfig.config.brokerId== 2900? " ": ""), nR.left+offsetX, y+offsetY, Paint.Align.RIGHT);
			}
		}
	}

	public int indicatorWidth;
	public int indicatorHeight;
	/**
	 * Set from AppUtil.lineColor in the constructor and used for the crosshair, tick and
	 * time-label lines.
	 */
	public int axisColor;
	public int alignOffset;

	/**
	 * Frames topRectMobile with one middle line; on pads it also frames the space from its bottom
	 * to the bottom of the view.
	 */
	public void drawIndicatorBox(Painter g, boolean timelable) {
		
		// 绘制边框和中线
		if(topRectMobile== null){
			layoutRects();
		}
		int twoAlign = topRectMobile.height() / 2;
		int w = topRectMobile.width();
		int top = topRectMobile.top+offsetY;
		int startX = topRectMobile.left+offsetX;
		g.setColor(AppUtil.frameBorderColor);

		g.drawRect(startX, top, w+1, topRectMobile.height()+2);
		disableAntiAlias();
		int lineHeight = twoAlign +top+1;
		g.drawLine(startX, lineHeight, startX + w, lineHeight);
		if (timelable) {
			drawTimeTicks(g, startX, top, w, topRectMobile);
		}
		if (!AppConfig.config.isPhone) {
			g.drawRect(topRectMobile.left + offsetX, topRectMobile.bottom + offsetY, w+1 , viewRect.bottom - topRectMobile.bottom);
		}
	}

	/**
	 * Adjusts only the first unit character found. With unitDivisor 10000, "12.3万" becomes "12.3亿"
	 * and "5亿" becomes "5万亿". With 100000000, 亿 is inserted after 万 ("12.3万亿") or before 亿
	 * ("5亿亿").
	 */
	public String insertUnit(String div) {
		StringBuffer text = new StringBuffer();
		int ind = div.indexOf('万');
		text.append(div);
		if (ind > -1) {
			if (unitDivisor == 10000)
				text.setCharAt(ind, '亿');
			else if (unitDivisor == 100000000) {
				ind += 1;
				text.insert(ind, '亿');
			}

		} else {
			ind = div.indexOf('亿');
			if (ind > -1) {
				if (unitDivisor == 10000)
					text.insert(ind, '万');
				else if (unitDivisor== 100000000)
					text.insert(ind, '亿');
			}

		}
		return text.toString();
	}

	/**
	 * Labels 8-10 are coloured by their sign: a leading "-" uses down colour, anything else up
	 * colour. Null entries are skipped, and the middle label needs nR taller than four font
	 * heights.
	 */
	public void drawLeftAxisLabels(Painter g, Rect2 nR, Paint.Align fld) {
		int y = 0;
		int sFontHeight = readFontHeight();
		int avgHeight = nR.height() / 2;
		boolean five = sFontHeight * 2 * 2 < nR.height();
		for (int i = 8; i < 11; i++) {
			if (priceTexts[i] == null)
				continue;
			if (i == 8) {
				y = nR.top + sFontHeight;
			}
			else if (i == 9) {
				y = nR.top + avgHeight - sFontHeight / 2 + sFontHeight;
				if (!five)
					continue;
			} else {
				y = nR.top + nR.height() - sFontHeight + sFontHeight;
			}
			g.setColor(priceTexts[i].startsWith("-") ? AppUtil.downColor :AppUtil.upColor);
			if (priceTexts[i] != null) {
				if(measureText(priceTexts[i]) > measureText(priceTexts[0]))
					g.drawTextAligned(priceTexts[i], 1, y+offsetY, fld);
				else
				g.drawTextAligned(priceTexts[i], nR.left+offsetX, y+offsetY, Paint.Align.RIGHT);
			}
		}

	}
	/**
	 * Frames bottomRect with an up-coloured middle line and always frames the space below it down
	 * to the view bottom.
	 */
	public void drawPriceBox(Painter g, boolean timelable) {
		// 绘制边框和中线
		if(bottomRect== null){
			layoutRects();
		}
		int twoAlign = bottomRect.height() / 2;
		int w = bottomRect.width();
		int top = bottomRect.top+offsetY;
		int startX = bottomRect.left+offsetX;
		g.setColor(AppUtil.frameBorderColor);

		g.drawRect(startX, top, w+1, bottomRect.height()+2);
		disableAntiAlias();
		// This local lineX is the y of the middle line and hides the crosshair field of the same
		// name.
		int lineX = twoAlign +top+1;
		g.setColor(AppUtil.upColor);
		g.drawLine(startX, lineX, startX + w, lineX);
		if (timelable) {
			drawTimeTicks(g, startX, top, w, bottomRect);
		}
		g.drawRect(bottomRect.left + offsetX, bottomRect.bottom + offsetY, w+1 , viewRect.bottom - bottomRect.bottom);
	}
	
	@Override
	public void drawPageBackground(boolean forPrint) {
		int scolly=0;
		if (AppConfig.config.isPhone) {
			if (AppConfig.config.usesDefaultBackground(this.pageInfo.pageType))
				painter.setColor(AppUtil.backgroundColor);
			else if (this.pageInfo.pageType == 1627) {
				painter.setColor(AppUtil.getColor(getContext(), "tzt_gjsctrendbase_splitscreen_bgcolor"));
			} else 
				painter.setColor(AppUtil.backgroundColor);
			if(this.parentView instanceof MyScrollView){
				scolly=((MyScrollView)this.parentView).getScrollY();
			}
			painter.fillRect(this.viewRect.left
					- this.viewRect.width(), scolly, this.pageBounds.right
					+ this.viewRect.width() * 5, this.viewRect
					.height() * 5+scolly);
		} else {
			if(this.parentView instanceof MyScrollView){
				scolly=((MyScrollView)this.parentView).getScrollY();
			}
			painter.setColor(Color.BLACK);
			painter.fillRect(this.viewRect.left
					- this.viewRect.width(), scolly, this.pageBounds.right
					+ this.viewRect.width() * 5, this.viewRect
					.height() * 5+scolly);
		}
	}
	
	/**
	 * Affects the chart width only at the next layoutRects call.
	 */
	public void setCrossVisible(boolean crossVisible) {
		this.crossVisible = crossVisible;
	}
	
	@Override
	public void setTitle() {
		if(AppConfig.config.isPhone)
			updateTitle();
	
	}
}
