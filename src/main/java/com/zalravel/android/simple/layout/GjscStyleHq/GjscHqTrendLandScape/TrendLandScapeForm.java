/*
 * Draws the frame of a landscape intraday chart onto a Painter: the bordered trend and volume
 * areas with their grid lines, the price, volume and amount labels, the time axis, the crosshair,
 * and a floating row-by-row info box. layoutRects derives the trend and volume areas from the view
 * size and the widest price label. The grid methods call it lazily whenever an area is still null,
 * and reloadData clears the areas to force that. The drawing methods share index-based state:
 * priceLabels slots for each axis, rowCounts groups that divide the info rows, textColors per row,
 * and offsetX/offsetY, which shift most drawn coordinates. onDataReceived lets the base class
 * handle the response, then refreshes the parent layout or the quote bar, and repaints.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class TrendLandScapeForm extends FormBase {
	/**
	 * Read only in drawStockParams, and only outside simpleMode, where its width sets where the
	 * parameter line starts; a null value is caught there as an exception.
	 */
	public ScreenMetrics metrics;

	/**
	 * Backing bitmap created by initCanvas; its size is fixed at creation, so a later size change
	 * needs a new call.
	 */
	public Bitmap chartBitmap;

	public Canvas canvas = null;

	public TrendLandScapeLayout2 controller;

	public boolean autoRefresh2 = true;

	public String title = "";

	public boolean showVolume = false;

	public boolean showGrid = false;

	public boolean showPriceLine = false;

	public boolean visible2 = true;

	public TrendHeaderView2 trendConfig;

	public int pageSize;

	public int pageIndex;

	public int lineCount;

	public int tickSpacing;

	/**
	 * Crosshair position in chart coordinates before offsetX is added; drawInfoBox skips the
	 * crosshair when crosshairX plus offsetX lies left of trendRect.
	 */
	public int crosshairX;

	/**
	 * A negative value skips the horizontal crosshair line and its price tag in drawInfoBox.
	 */
	public int crosshairY;

	public int lastIndex;

	public long startTime;

	public long endTime;

	public int tickCount;

	/**
	 * Horizontal shift added to most x coordinates drawn in this class; offsetY does the same
	 * vertically.
	 */
	public int offsetX;

	public int offsetY;

	public int marketType;

	/**
	 * Eleven slots by position: 0 to 4 are the price axis from top to bottom, 5 to 7 the volume
	 * axis, and 8 to 10 the amount axis. Slots 0 and 2 are also parsed as numbers for the
	 * percentage labels.
	 */
	public String[] priceLabels;

	public String[] timeLabels;

	public int decimalDigits = 2;

	public int dataState = 0;

	/**
	 * Null until layoutRects runs; reloadData nulls it again so the next grid draw recomputes it.
	 */
	public Rect2 trendRect;

	public Rect2 volumeRect;

	/**
	 * After layoutRects this is the same object as volumeRect, so the amount grid and the volume
	 * grid cover one area.
	 */
	public Rect2 lowerRect;

	public Rect2[] subRects;

	/**
	 * Relative widths of the time segments on the x axis; drawSplitMarks and drawTimeLabels divide
	 * the width by their sum, so the sum must not be zero.
	 */
	public int[] splitRatios;

	/**
	 * Two entries per segment of splitRatios: start label at index 2*i and end label at 2*i+1.
	 */
	public String[] splitLabels;

	public int scrollOffset = 0;

	public long lastDrawTime = 0L;

	public long lastRequestTime = 0L;

	public long lastTickTime = 0L;

	public long lastUpdate = 0L;

	public int dataVersion;

	public boolean isDirty;

	/**
	 * Partitions the info rows: the first rowCounts[0] rows fill the info box, the next
	 * rowCounts[1] form the top parameter line, and rows from the sum of the first three counts on
	 * form the bottom line.
	 */
	public int[] rowCounts;

	public String[][] tableData;

	/**
	 * Text colour per info row index, so it needs at least as many entries as the highest row
	 * index drawn.
	 */
	public int[] textColors;

	/**
	 * Checked by toUnitText only for 10000 and 100000000; any other value leaves the text
	 * unchanged.
	 */
	public int unitScale;

	public int textColor;

	public int baseColor;

	public int volumeColor;

	public int upColor;

	public int downColor;

	public int frameColor;

	public int defaultColor;

	public int purpleColor;

	public int blueColor;

	public int greenColor;

	public int whiteColor;

	public long lastTradeTime;

	public long lastQuoteTime;

	public long frameTime = 0L;

	public boolean isLandscape;

	public final int spacing = 8;

	/**
	 * Loads the chart colours from named resources, then applies the broker-specific override.
	 * initLabels runs last so label width can be measured before any data arrives.
	 */
	public TrendLandScapeForm(Activity activity, View view, int i, Rect2 rect, TrendLandScapeLayout2 controller) {
		super(activity, view, rect, i, false);

		// defaultColor below reuses the volume colour instead of loading its own resource.
		baseColor = -1;
		volumeColor = AppUtil.getColor(getContext(), "tzt_trendbase_volume_color");
		upColor = AppUtil.getColor(getContext(), "tzt_trendbase_upcolor");
		downColor = AppUtil.getColor(getContext(), "tzt_trendbase_downcolor");
		frameColor = AppUtil.getColor(getContext(), "tzt_gjsctrendbase_frameboder_color");
		defaultColor = volumeColor;
		purpleColor = AppUtil.getColor(getContext(), "tzt_trendbase_purple_color");
		blueColor = AppUtil.getColor(getContext(), "tzt_trendbase_Blue_color");
		greenColor = AppUtil.getColor(getContext(), "tzt_trendbase_Green_color");
		whiteColor = AppUtil.getColor(getContext(), "tzt_trendbase_White_color");
		lastTradeTime = 0L;
		lastQuoteTime = 0L;
		dataVersion = 0;
		textColor = AppUtil.normalColor;
		
		// Channel 1500 replaces the configured fall colour with AppUtil.downColor.
		switch (AppConfig.config.brokerId) {
		case 1500:
			downColor = AppUtil.downColor;
			break;
		}

		this.controller = controller;
		initLabels();
	}

	@Override
	public void updateLayout() {
		// Page and view bounds both follow viewRect; postRefresh queues a redraw instead of
		// drawing now.
		pageBounds = viewRect;
		viewBounds = viewRect;
		this.postRefresh();
	}

	public void initCanvas() {
		canvas = new Canvas();
		// RGB_565 has no alpha channel, so anything drawn here ends up opaque.
		chartBitmap = Bitmap.createBitmap(getAvailableWidth(), getViewHeight(), android.graphics.Bitmap.Config.RGB_565);
		canvas.setBitmap(chartBitmap);
	}

	public void afterLoad() {

	}

	public void initLabels() {
		// Eleven placeholders, one per slot used by the price, volume and amount label methods, so
		// those methods find no null slot before data arrives.
		priceLabels = (new String[] { "0.00", "0.00", "0.00", "0.00", "0.00", "0.00",
				"0.00", "0.00", "0.00", "0.00", "0.00", });
	}

	public void reloadData() {
		// Outside phone mode the areas are cleared, so the next grid draw lays them out
		// again for the new data.
		if (!AppConfig.config.isPhone) {
			lowerRect = null;
			trendRect = null;
			volumeRect = null;

			initData();

			updateLayout();
			repaint();
		}
	}

	public void layoutRects() {
		// Example: height 300 and font height 20 give i = (300 - 40) / 3 = 86. The trend area then
		// spans 172 pixels from j, and the volume area starts at its bottom edge and spans 86 +
		// 10. The rest of the height is left for the time labels.
		int labelWidth = computeLabelWidth();

		setTextPaint();
		int fontHeight = readFontHeight();
		int totalWidth = this.getAvailableWidth();
		int totalHeight = this.getViewHeight();
		int i = ((totalHeight - fontHeight * 2) / 3);
		int j = appContext.scaleDp(5);
		trendRect = null;
		trendRect = new Rect2(//
				labelWidth, //
				j, //
				totalWidth - 1, //
				j + i * 2);
		volumeRect = null;
		volumeRect = new Rect2(//
				labelWidth, //
				i * 2 + j, //
				totalWidth - 1, //
				i * 2 + j + i + fontHeight / 2);
		// Aliasing means the amount methods draw in the volume area rather than in a third area.
		lowerRect = volumeRect;
	}

	/**
	 * Starts from a sample text whose length depends on whether the available width reaches 640.
	 * It then widens to the widest of the first five price labels, or the first eight (price plus
	 * volume) for refresh codes, capped at the array length.
	 */
	public int computeLabelWidth() {
		int labelWidth = 0;
		if (getAvailableWidth() >= 640) {
			setTextPaint();
			labelWidth = (int) measureText("88.88万");// 鼠标移动时价格的长度
		} else {
			setTextPaint();
			labelWidth = (int) measureText("88.88");// 鼠标移动时价格的长度
		}

		int labelCount = Math.min(appContext.isRefreshCode(marketType) ? 8 : 5, priceLabels.length);

		for (int i = 0; i < labelCount; i++) {
			if (!AppUtil.isEmpty(priceLabels[i])) {
				// The extra space for broker 2900 matches the space appended when the labels are
				// drawn, so measured and drawn widths agree.
				int w = (int) measureText(priceLabels[i] + (AppConfig.config.brokerId == 2900 ? " " : ""));
				if (labelWidth < w)
					labelWidth = w;
			}
		}

		// Label width is the widest of the sample text and the real price labels. With
		// simpleMode, 3 pixels are added.
		return labelWidth + (AppConfig.config.simpleMode ? 3 : 0);
	}

	public void updateTitle() {
		// When this check is false, the controller prepares a new request. When it is true, the
		// title is set on the current view of the parent view group instead.
		if (!AppConfig.isCodeBetween1587And1588(pageInfo.pageType)) {
			controller.prepareRequest();
		} else {
			ViewGroupBase activity = appContext.getViewGroup(parentView);
			// The cast and the current view lookup can fail; any exception is swallowed, so the
			// title just stays as it was.
			try {
				((PageView) activity.currentView).setTitle();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void SetReqErrorMsg(String sMsg, int nOper, LinkRequest linkRequest) {
		// A pending request is closed through sendData before the message is looked at, even when
		// no message is shown.
		if (this.requestPending)
			sendData(false, true, 100);
		// No message is shown for operation -1, for an empty message or for a silent request.
		// Because of short-circuiting, linkRequest is only dereferenced when the first two checks
		// pass.
		if ((nOper == -1) || AppUtil.isEmpty(sMsg)//
				|| linkRequest.silent) {
		} else {
			// A negative error number opens a dialog tied to the page type, while other errors
			// show a plain message.
			if (linkRequest.errorNo < 0)
				startDialog(this.pageInfo.pageType, "", sMsg, 3);
			else
				showMessage(sMsg, nOper);
		}
	}


	public int volumeUnitLevel(int step, long s) {
		// Example: step 100 and s 5,000,000 give 50,000, which is above 10,000 but not above
		// 100,000, so the result is 5. A step of zero throws ArithmeticException. The result is
		// always between 2 and 6.
		int value = (int) (s / step);

		if (value > 100000)
			return 6;
		if (value > 10000)
			return 5;
		if (value > 1000)
			return 4;
		if (value > 100)
			return 3;
		return 2;
	}

	/**
	 * 绘制分时区域的竖向分割线
	 */
	public void drawSplitMarks(Painter canvas, int startX, int s, int totalLength,
			Rect2 rect) {
		int[] xs = null;
		int x = startX;

		//画线
		final int bottomY = rect.bottom + offsetY + 1;

		// On page 1023 the width is split into equal slots, one per time label, with a line at the
		// start of each slot. totalLength and x are reassigned here, so the split-ratio branch
		// below then works from the slot width and the moved x.
		if (timeLabels != null && pageInfo.pageType == 1023) {
			totalLength = rect.width() / timeLabels.length;

			for (int i = 0; i < timeLabels.length; i++) {
				canvas.drawLine(x, s, x, bottomY);
				x += totalLength;
			}
		}

		if (splitRatios != null) {
			if (splitRatios.length <= 2) {

				// With two ratios each segment is halved. For example, totalLength 400 with ratios
				// 2:1 gives xs = 133, 266, 332, 398. The lines at 133 and 332 are segment
				// midpoints, and 266 is the boundary. With fewer ratios the width is cut into
				// quarters.
				if (splitRatios.length == 2)

					xs = new int[] {

					((totalLength * 2 * splitRatios[0]) / (splitRatios[0] + splitRatios[1])) / 4,

					((totalLength * 2 * splitRatios[0]) / (splitRatios[0] + splitRatios[1])) / 4 * 2,

					((totalLength * 2 * splitRatios[0]) / (splitRatios[0] + splitRatios[1])) / 4 * 2

					+ ((totalLength * 2 * splitRatios[1]) / (splitRatios[0] + splitRatios[1])) / 4,

					((totalLength * 2 * splitRatios[0]) / (splitRatios[0] + splitRatios[1])) / 4 * 2

					+ ((totalLength * 2 * splitRatios[1]) / (splitRatios[0] + splitRatios[1])) / 4 * 2,

					};
				else
					xs = new int[] { totalLength / 4, totalLength * 2 / 4, totalLength * 3 / 4, totalLength };

				// Only the first three positions are drawn, because the fourth sits at the right
				// edge, which the frame already covers.
				canvas.drawLine(xs[0] + x, s, xs[0] + x, bottomY);
				canvas.drawLine(xs[1] + x, s, xs[1] + x, bottomY);
				canvas.drawLine(xs[2] + x, s, xs[2] + x, bottomY);
			} else {
				// With more than two ratios a line is drawn at each cumulative boundary. Integer
				// division can leave the last line a pixel or so short of the right edge.
				int sum = 0;
				for (int ratio : splitRatios) {
					sum += ratio;
				}
				for (int i = 0; i < splitRatios.length; i++) {
					x += (splitRatios[i] * totalLength) / sum;
					canvas.drawLine(x, s, x, bottomY);
				}
			}
		}
	}

	/**
	 * 绘制十字光标的竖线
	 */
	public void drawCrosshairLine(Painter canvas, Rect2 rect) {
		// The crosshair spans only the given rect, so each area passed in gets its own piece of
		// the vertical line.
		disableAntiAlias();
		canvas.setColor(textColor);
		canvas.drawLine(crosshairX + offsetX, rect.top + offsetY, //
				crosshairX + offsetX, rect.bottom + offsetY);
	}

	/**
	 * 绘制底部的时间刻度
	 */
	public void drawTimeLabels(Painter canvas, Rect2 rect, int startX) {
		// The baseline sits one font height plus 2 pixels below the area, in the strip that
		// layoutRects leaves under it.
		int labelY = readFontHeight() + rect.bottom + 2;

		if (pageInfo.pageType == 1023) {
			canvas.setColor(textColor);
			// Labels are centred in equal slots. For example, width 400 and 4 labels give halfStep
			// 50 and centres at 50, 150, 250 and 350 from the left edge.
			int halfStep = rect.width() / (timeLabels.length * 2);
			int labelX = rect.left + halfStep;
			for (int i = 0; i < timeLabels.length; i++) {
				canvas.drawTextAligned(timeLabels[i], //
						labelX - 1 + offsetX, //
						offsetY + labelY, //
						Paint.Align.CENTER);
				labelX += halfStep * 2;
			}
		} else if (splitRatios != null) {
			if (pageInfo.pageType == 1627)
				canvas.setColor(AppUtil.getColor(getContext(), "tzt_gjsctrendbase_splitscreentimelable_color"));
			else
				canvas.setColor(textColor);

			// The segment widths below are rect.width() * ratio / sum, matching drawSplitMarks.
			int sum = 0;
			for (int ratio : splitRatios) {
				sum += ratio;
			}

			// 文字放不下时只显示首尾
			boolean showEnd = true;
			boolean showStart = true;
			int endX = startX;
			// Start labels are dropped when a later segment's start label is wider than its
			// segment, or the last segment's start and end together are wider than it. End labels
			// are dropped when any earlier segment's combined labels don't fit.
			for (int i = 0; i < splitRatios.length; i++) {
				if (splitLabels[i * 2] != null
						&& (i > 0 && measureText(splitLabels[i * 2]) > rect.width() * splitRatios[i] / sum
						|| i == splitRatios.length - 1
						&& measureText(splitLabels[i * 2] + splitLabels[i * 2 + 1]) > rect.width() * splitRatios[i] / sum)) {
					showStart = false;
				}
				endX += rect.width() * splitRatios[i] / sum;
				if (splitLabels[i * 2 + 1] != null && i < splitRatios.length - 1
						&& measureText(splitLabels[i * 2] + splitLabels[i * 2 + 1]) > rect.width() * splitRatios[i] / sum) {
					showEnd = false;
				}
			}
			// If start labels are hidden, end labels are hidden too, which leaves only the first
			// start label and the last end label.
			if (!showStart)
				showEnd = false;

			int labelX = startX;
			for (int i = 0; i < splitRatios.length; i++) {
				if (splitLabels[i * 2] != null && (showStart || i == 0)) {
					canvas.drawTextAligned(splitLabels[i * 2], //
							labelX + 1 + offsetX, //
							offsetY + labelY, //
							Paint.Align.LEFT);
				}
				labelX += rect.width() * splitRatios[i] / sum;
				if (splitLabels[i * 2 + 1] != null && (showEnd || i == splitRatios.length - 1)) {
					// Each end label is right-aligned on its segment's right edge, with a slash
					// after it except on the last segment.
					canvas.drawTextAligned(splitLabels[i * 2 + 1] + (i != splitRatios.length - 1 ? "/" : ""), //
							labelX - 1 + offsetX, //
							offsetY + labelY, //
							Paint.Align.RIGHT);
				}
			}
		}
	}

	/**
	 * 绘制价格线的左边数
	 */
	public void drawPriceLabels(Painter paint, Rect2 rect, Paint.Align align) {
		// k is a quarter of the area height. Example: top 10, height 200, line height 20 give
		// baselines 29, 70, 118, 170 and 209 for the five labels.
		int lineHeight = readFontHeight(), y = 0, k = rect.height() / 4;

		// The quarter labels (slots 1 and 3) are drawn only when the area is taller than eight
		// line heights, so that labels don't overlap on short charts.
		boolean flag = (lineHeight * 2 * 4) < rect.height();

		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				y = rect.top + lineHeight - 1;
				paint.setColor(AppUtil.upColor);

			} else if (i == 1) {	
				//左
				y = rect.top + k - lineHeight / 2 + lineHeight;
				paint.setColor(AppUtil.upColor);

				if (!flag)
					continue;
			} else if (i == 2) {
				//左
				y = (rect.top + (rect.top + rect.height())) / 2 - lineHeight / 2 + lineHeight - 2;
				paint.setColor(appContext.isRefreshCode(marketType)//
						? AppUtil.upColor : AppUtil.normalColor);
			} else if (i == 3) {
				//左
				y = rect.top + k * 3 - lineHeight / 2 + lineHeight;
				paint.setColor(appContext.isRefreshCode(marketType)//
						? AppUtil.upColor : AppUtil.downColor);

				if (!flag)
					continue;

			} else if (i == 4) {
				//左
				y = rect.top + rect.height() - lineHeight + lineHeight - 1;
				paint.setColor(appContext.isRefreshCode(marketType)//
						? AppUtil.upColor : AppUtil.downColor);
			}
			if (priceLabels[i] != null)
				paint.drawTextAligned(priceLabels[i] + (AppConfig.config.brokerId == 2900 ? " " : ""), //
						rect.left + offsetX, //
						y + offsetY, //
						align);
		}

		// The percentage texts use trendRect, not the rect passed in, so they always go at the
		// right of the trend area. A slot 0 that does not parse leaves the price at 0.
		if (priceLabels != null && !AppUtil.isEmpty(priceLabels[0])) {
			setTextPaint();
			String upPercent = "-.-%", downPercent = "-.-%";
			double priceValue = 0;
			double targetValue = 0;

			try {
				priceValue = Double.parseDouble(priceLabels[0]);
			} catch (Exception ex) {
			}
			
			try {
				//获取第三个值
				targetValue = Double.parseDouble(priceLabels[2]);
				if (targetValue > 0) {
					// The change is scaled by 100000 before the cast so the fraction survives
					// truncation to long. For example, price 11 against base 10 gives (1 * 100000)
					// / 10 = 10000, which AppUtil.formatValue then turns into text. The
					// percentage is only computed when the base is above zero, so a zero or
					// negative base leaves "-.-%".
					long value = (long) (((priceValue - targetValue) * 100000) / targetValue);
					upPercent = AppUtil.formatValue(value, 3, 2) + "%";
					downPercent = "-" + upPercent;
				}
			} catch (Exception ex) {
			}

			// Both texts are right-aligned by subtracting their measured width from the right
			// edge. The lower one is raised by one text line so it stays inside the area.
			int labelX = trendRect.right - paint.measureWidth(upPercent);
			paint.setColor(frameColor);
			paint.drawTextAt(upPercent, labelX, trendRect.top);

			labelX = trendRect.right - paint.measureWidth(downPercent);
			int labelY = getTextLineHeight();
			paint.setColor(frameColor);
			paint.drawTextAt(downPercent, labelX, trendRect.bottom - labelY);
		}
	}

	/**
	 * 绘制半透明背景和边框
	 */
	public void drawBitmap(Painter canvas, Rect2 rect, int color,
			int borderColor) {
		// The fill is drawn with alpha 0xE0 (224 of 255), so the chart shows faintly through. The
		// fill gets right and bottom coordinates, while drawRect gets width and height.
		disableAntiAlias();
		canvas.setColor(color);
		canvas.fillRectAlpha(rect.left, rect.top, rect.right, rect.bottom, 0xE0);
		canvas.setColor(borderColor);
		canvas.drawRect(rect.left, rect.top, rect.width(), rect.height());
	}

	/**
	 * 当鼠标移动到屏幕某个位置的时候绘制那个位置的信息
	 */
	public void drawInfoBox(Painter canvas, Rect2 trendRect, Rect2 lowerRect, String[][] info, boolean alignRight) {
		// info[0] holds row labels and info[1] holds row values, both indexed by row. rowCounts[0]
		// must be above zero, because it divides the trend height into row slots.
		if (info == null || info.length <= 0)
			return;
		float maxLabelWidth = 0;
		float maxValueWidth = 0;
		float labelWidth = 0;
		float valueWidth = 0;
		int itemHeight = trendRect.height() / rowCounts[0];

		for (int i = 0; i < rowCounts[0]; i++) {
			labelWidth = measureText(info[0][i]);
			if (maxLabelWidth < labelWidth)
				maxLabelWidth = labelWidth;
			valueWidth = measureText(info[1][i]);
			if (maxValueWidth < valueWidth)
				maxValueWidth = valueWidth;
		}

		int padding = appContext.scaleDp(5);
		// The box is as wide as the widest label plus the widest value, a 15-pixel gap and the
		// padding on both sides.
		int infoWidth = (int) (maxLabelWidth + maxValueWidth + 15 + padding * 2);
		int infoHeight = trendRect.height();
		int infoX = 0;

		// When alignRight is false the info box is pinned to the left edge. Otherwise it is pinned to
		// the right edge inside the trend area.
		if (!alignRight)
			infoX = 0;
		else
			infoX = trendRect.right - infoWidth - 1;

		disableAntiAlias();

		canvas.setColor(textColor);
		// Nothing of the crosshair is drawn while it lies left of the trend area, for example over
		// the price label column; the info box below is still drawn.
		if (crosshairX + offsetX >= trendRect.left) {
			final int rectHeight = readFontHeight();

			canvas.swapStrokeWidth(2.0f);
			//左
			canvas.drawLine(crosshairX + offsetX, trendRect.top + offsetY, //
					crosshairX + offsetX, trendRect.bottom + offsetY);

			if (!appContext.isRefreshCode(marketType))
			{
				// This uses the lowerRect parameter, while the phone-mode line below uses the
				// field; the parameter hides the field inside this method.
				if (lowerRect != null)
					canvas.drawLine(crosshairX + offsetX,
							lowerRect.top + offsetY, crosshairX
									+ offsetX, lowerRect.bottom
									+ offsetY);
			
				if (AppConfig.config.isPhone) {
					if (this.lowerRect != null)
						canvas.drawLine(crosshairX + offsetX,
								this.lowerRect.top + offsetY, crosshairX
										+ offsetX, this.lowerRect.bottom
										+ offsetY);
				}
				
				canvas.swapStrokeWidth(0f);

				// The price tag is clamped to the trend area. Example: row height 20 and trend top
				// 10 with crosshairY 15 (below 20) put the tag at 13 instead of at 8.
				if (crosshairY >= 0) {
					int labelY = crosshairY - rectHeight / 2 + 3;
					if (crosshairY < this.trendRect.top + rectHeight / 2) {
						labelY = this.trendRect.top + 3;
					} else if (crosshairY > this.trendRect.bottom - rectHeight / 2 - 3) {
						labelY = this.trendRect.bottom - rectHeight;
					}
					
					// Slot 1 of the values holds the text for the left tag, and slot 0 the text
					// for the bottom time tag, so those rows serve both the box and the tags.
					String timeText = info[1][1];

					canvas.fillRect(
							0, 
							labelY - 3,
							this.trendRect.left,
							labelY + rectHeight,
							AppUtil.getColor(this.getContext(), 
									"tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));

					canvas.setColor(textColor);
					canvas.drawRect(0,
							labelY - 3,
							this.trendRect.left,
							rectHeight + 3);

					canvas.swapStrokeWidth(2.0f);
					canvas.drawLine(this.trendRect.left, crosshairY, this.trendRect.right, crosshairY);
					canvas.swapStrokeWidth(0f);

					setTextPaint();
					canvas.setColor(AppUtil.backgroundColor);
					canvas.drawTextAligned(timeText,
							this.trendRect.left - 1,
							labelY + rectHeight - 3, 
							Paint.Align.RIGHT);
				}
			}
			
			//下面时间底色区域
			String timeInfo = info[1][0];
			// The tag is centred on the crosshair, 6 pixels wider than the text, and clamped
			// inside the trend area's left and right edges. It is drawn below lowerRect, so
			// lowerRect must be non-null here.
			if (!AppUtil.isEmpty(timeInfo)) {

				int w = (int) measureText(timeInfo) + 6;
				int labelX = crosshairX + offsetX - w / 2;
				if (crosshairX < this.trendRect.left + w / 2) {
					labelX = this.trendRect.left + 3;
				} else if (crosshairX > this.trendRect.right - w / 2 - 3) {
					labelX = this.trendRect.right - w;
				}

				int labelY = lowerRect.bottom + (0) + 3;
				canvas.fillRect(
						labelX, 
						labelY, 
						labelX + w,
						lowerRect.bottom + (0) + 6 + rectHeight + appContext.getMinPadding(),
						AppUtil.getColor(this.getContext(), 
								"tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));

				canvas.setColor(textColor);//鼠标处边框
				canvas.drawRect(labelX,
						lowerRect.bottom + (0) + 3,//下面的时间出现的区域的top和bottom
						w, rectHeight + 6);

				setTextPaint();
				canvas.setColor(AppUtil.backgroundColor);//时间区域的颜色
				canvas.drawTextAligned(timeInfo, //
						labelX + 3, //
						lowerRect.bottom + (0) + rectHeight + 3, //
						Paint.Align.LEFT);
			}
		}

		// For refresh codes only the crosshair lines and the time tag are drawn, and the box with
		// its rows is skipped.
		if (!appContext.isRefreshCode(marketType)) {
			int rectY = trendRect.top;
			this.drawBitmap(canvas, new Rect2(offsetX + infoX, offsetY + rectY,
					offsetX + infoX + infoWidth, offsetY + rectY
							+ infoHeight),
					AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_bgcolor"), //背景
					AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color")//边框
				);

			setTextPaint();

			// The first baseline is a row height, less the padding, below the area top; each later
			// row moves down one row height.
			int labelY = rectY + (itemHeight - padding);
			for (int i = 0; i < rowCounts[0]; i++) {
				//标题
				canvas.setColor(AppUtil.getColor(getContext(), 
						"tzt_gjstyletrend_landscape_fudongkuang_normal_fontcolor"));
				
				// info[0][i]数组是鼠标移动到屏幕上是里面的内容
				if (info[0][i] != null)
					canvas.drawTextAligned(info[0][i], //
							offsetX + infoX + padding, 
							offsetY + labelY,
							Paint.Align.LEFT);

				//值
				canvas.setColor(textColors[i]);
				
				if (info[1][i] != null) {
					canvas.drawTextAligned(info[1][i], //
							offsetX + infoX + infoWidth - padding, 
							offsetY + labelY,
							Paint.Align.RIGHT);
				}
				labelY += itemHeight;
			}
		}
	}

	//详情值
	public void drawTableRows(Painter canvas, Rect2 rect, String[][] info) {
		if (info == null || info.length <= 0)
			return;
		int[] itemCount = rowCounts;
		int lineHeight = readFontHeight();
		int labelX = lowerRect.left;
		// This centres a text line between volumeRect.bottom and lowerRect.top. When both are the
		// same area, as layoutRects leaves them, top 100, bottom 200 and line height 20 give 100 -
		// (-120) / 2 = 160.
		int labelY = lowerRect.top - (lowerRect.top - volumeRect.bottom - lineHeight)
				/ 2;

		if (pageInfo.pageType == 1255) {
			labelY = lowerRect.top - (lowerRect.top - lineHeight) / 2;
		}

		// Only rows after the first three rowCounts groups go on this line, laid out left to right
		// with a 3-pixel gap.
		int startIndex = itemCount[0] + itemCount[1] + itemCount[2];

		for (int i = startIndex; i < info[0].length; i++) {
			// Rows with an empty label are skipped; a row with a label and a non-empty value is
			// drawn as label:value.
			if (!info[0][i].equals("")) {
				String text = info[0][i];
				if (info[1][i] != null && !info[1][i].equals(""))
					text = text + ":" + info[1][i];

				canvas.setColor(textColors[i]);
				canvas.drawTextAligned(text, //
						offsetX + labelX, 
						offsetY + labelY, 
						Paint.Align.LEFT);

				labelX = (int) (measureText(text) + 3.0F + labelX);
			}
		}
	}

	//顶部左
	public void drawStockParams(Painter canvas, Rect2 rect, String[][] info, String title) {
		if (info == null || info.length <= 0) {
			return;
		}

		int lineHeight = readFontHeight();
		// This centres the line in the strip above trendRect. Example: top 20 and line height 12
		// give a baseline at 20 - 8 / 2 = 16.
		int labelY = trendRect.top - (trendRect.top - lineHeight) / 2;

		int labelX = 0;

		try {
			// If this throws, for example because metrics is null, the title is drawn in the up
			// colour at the far left and the items start after it.
			labelX = AppConfig.config.simpleMode ? 
					trendRect.left + readFontHeight() : //
					metrics.getWidth() + 3 + 3;
		} catch (Exception e) {
			canvas.setColor(AppUtil.upColor);
			canvas.drawTextAligned(title, offsetX + 3, //
					offsetY + labelY, //
					Paint.Align.LEFT);

			labelX = (int) (3 + measureText(title) + 3);
		}

		int[] itemCount = rowCounts;

		// The top parameter line is drawn only on these pages. Page 1003 is included only outside
		// phone mode.
		if (this.pageInfo.pageType == 1004//
				|| this.pageInfo.pageType == 1607 //
				|| this.pageInfo.pageType == 1588 //
				|| this.pageInfo.pageType == 1604 //
				|| this.pageInfo.pageType == 1606 //
				|| this.pageInfo.pageType == 1605 //
				|| this.pageInfo.pageType == 1627 //
				|| this.pageInfo.pageType == 1603 //
				|| this.pageInfo.pageType == 1587 //
				|| (this.pageInfo.pageType == 1003 && !AppConfig.config.isPhone)) {
			// This draws the second rowCounts group as label=value pairs. For refresh codes, empty
			// labels are drawn too, so their slots still hold their place.
			for (int i = itemCount[0]; i < itemCount[0] + itemCount[1]; i++) {
				if (info[0][i] != null) {
					if (this.appContext.isRefreshCode(this.marketType)//
							|| !info[0][i].equals("")) {
						String infoText = info[0][i];
						if (info[1][i] != null && !info[1][i].equals(""))

							infoText = infoText + "=" + info[1][i];

						canvas.setColor(textColors[i]);
						canvas.drawTextAligned(infoText, //
								offsetX + labelX, 
								offsetY + labelY, 
								Paint.Align.LEFT);

						labelX = (int) (measureText(infoText) + 3.0F + labelX);
					}
				}
			}
		}
	}

	//画网格
	public void drawGridLines(Painter painter, boolean withSplitMarks) {
		// The trend area is laid out on first use. Its frame and the three quarter lines are drawn
		// one pixel lower so they don't overlap the top edge.
		if (trendRect == null) {
			layoutRects();
		}

		int k = trendRect.height() / 4;
		int totalLength = trendRect.width();
		int s = trendRect.top + offsetY;
		int x = trendRect.left + offsetX;

		painter.setColor(
				//边框颜色
				AppUtil.getColor(getContext(), 
						"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		
		painter.drawRect(x, s, totalLength + 1, trendRect.height() + 2);
		painter.drawLine(x, s + k * 2 + 1, x + totalLength, s + k * 2 + 1);
		painter.drawLine(x, s + k + 1, x + totalLength, s + k + 1);
		painter.drawLine(x, s + k * 3 + 1, x + totalLength, s + k * 3 + 1);

		if (withSplitMarks) {
			drawSplitMarks(painter, x, s, totalLength, trendRect);
		}

		// These three pages get a percentage column at the right edge, from +full through +half,
		// 0.00% and -half to -full. Example: price 11 and base 10 give 10000 and 5000 before
		// formatValue.
		if (pageInfo.pageType == 1003 || pageInfo.pageType == 1603 || pageInfo.pageType == 1587) {
			setTextPaint();
			
			String upPercent = "-.-%", downPercent = "-.-%", halfUpPercent = "-.-%", halfDownPercent = "-.-%";
			double priceValue = 0;
			double targetValue = 0;

			try {
				//price
				priceValue = Double.parseDouble(priceLabels[0]);
			} catch (Exception ex) {
			}
			
			try {
				targetValue = Double.parseDouble(priceLabels[2]);
				if (targetValue > 0) {
					long value = (long) (((priceValue - targetValue) * 100000) / targetValue);
					upPercent = AppUtil.formatValue(value, 3, 2) + "%";
					halfUpPercent = AppUtil.formatValue((long) (((priceValue - targetValue) * 100000) / (targetValue*2)), 3, 2) + "%";
					downPercent = "-" + upPercent;
					halfDownPercent = "-" + halfUpPercent;
				}
			} catch (Exception ex) {
			}

			int labelX = trendRect.right;
			painter.setColor(AppUtil.upColor);
			painter.drawTextAligned(upPercent,
					labelX, 
					trendRect.top + readFontHeight(),
					Paint.Align.LEFT);
			painter.drawTextAligned(halfUpPercent,
					labelX, 
					trendRect.top + (trendRect.height() / 4) + (readFontHeight()/2),
					Paint.Align.LEFT);
			
			
			painter.setColor(AppUtil.normalColor);
			painter.drawTextAligned("0.00%",
					labelX, 
					trendRect.top + (trendRect.height() / 2) + (readFontHeight()/2),
					Paint.Align.LEFT);

			painter.setColor(AppUtil.downColor);
			painter.drawTextAligned(halfDownPercent,
					labelX, 
					trendRect.top + (trendRect.height() * 3 / 4) + (readFontHeight()/2),
					Paint.Align.LEFT);
			
			int labelY = trendRect.bottom;
			painter.drawTextAligned(downPercent,
					labelX, 
					labelY,
					Paint.Align.LEFT);
		}
	}

	/**
	 * onDataReceived:(数据返回)
	 * 
	 * @param linkRequest
	 */
	@Override
	public void onDataReceived(LinkRequest linkRequest) {
		// The base class runs first, then the layout or quote bar refresh, and the repaint comes
		// after both.
		super.onDataReceived(linkRequest);

		if (!AppConfig.config.isPhone) {
			// The check reads the request field, not the linkRequest argument.
			if (!request.silent)
				((PadViewGroup) parentView).refreshLayout();
		} else {
			// In phone mode the after-data handling runs only when flagQ is set,
			// and not on pages 1606 and 1627. Its exceptions are swallowed so that the repaint
			// below still happens.
			if (appContext.flagQ//
					&& (pageInfo.pageType != 1606//
					&& pageInfo.pageType != 1627//
					)) {
				try {
					controller.quoteBar.dealAfterGetData(new LinkRequest());
				} catch (Exception ex) {
				}
			}
		}

		// afterLoad is called after the repaint; it does nothing here.
		repaint();

		afterLoad();
	}

	public void drawVolumeLabels(Painter p, Rect2 r, Paint.Align align) {
		// Slots 5 to 7 go at top, middle and bottom of the area. The middle one needs the area to
		// be taller than four line heights.
		int lineHeight = readFontHeight(), y = 0, k = r.height() / 2;
		boolean flag = (lineHeight * 2 * 2) < r.height();		
		for (int i = 5; i < 8; i++) {
			if (i == 5) {
				y = r.top + lineHeight;
				p.setColor(AppUtil.upColor);
			} else if (i == 6) {
				y = r.top + k - lineHeight / 2 + lineHeight;			
				p.setColor(AppUtil.upColor);
				if (!flag)
					continue;
			} else {
				y = r.top + r.height() - lineHeight + lineHeight;
				p.setColor(AppUtil.upColor);
			}

			if (priceLabels[i] != null) {

				// A label wider than price slot 0 would not fit in the label column, so it is
				// drawn at x = 1 with the given alignment. Otherwise it is right-aligned on the
				// area's left edge.
				if (measureText(priceLabels[i]) > measureText(priceLabels[0])) {
					p.drawTextAligned(priceLabels[i] + (AppConfig.config.brokerId == 2900 ? " " : ""), //
							1, 
							y + offsetY, 
							align);
				} else {
					p.drawTextAligned(priceLabels[i] + (AppConfig.config.brokerId == 2900 ? " " : ""), //
							r.left + offsetX, 
							y + offsetY, 
							Paint.Align.RIGHT);
				}
			}
		}
	}

	public void drawVolumeGrid(Painter painter, boolean flag) {
		if (volumeRect == null)
			layoutRects();

		// The volume area gets only a middle line, unlike the quarter lines of the trend grid.
		int k = volumeRect.height() / 2;
		int totalLength = volumeRect.width();
		int s = volumeRect.top + offsetY;
		int x = volumeRect.left + offsetX;

		painter.setColor(AppUtil.lineColor);
		painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(x, s, totalLength + 1, volumeRect.height() + 1);
		disableAntiAlias();

		final int middleY = s + k + 1;
		painter.drawLine(x, middleY, x + totalLength, middleY);

		if (flag) {
			drawSplitMarks(painter, x, s, totalLength, volumeRect);
		}

		// Outside phone mode, a frame also covers the strip between the volume area and the
		// bottom of the view.
		if (!AppConfig.config.isPhone) {    
			painter.drawRect(volumeRect.left + offsetX, 
					volumeRect.bottom + offsetY,
					totalLength + 1, 
					viewRect.bottom - volumeRect.bottom);
		}
	}

	/**
	 * toUnitText: 单位转换.
	 * 
	 * @return String
	 */
	public String toUnitText(String originalStr) {
		
		// The character positions come from the original string, so they stay valid because the
		// buffer holds an unchanged copy when the single edit is made.
		StringBuffer cvtStr = new StringBuffer();
		
		// A null string throws here. When the char with code 19975 is found, scale 10000 replaces
		// it with '亿' and scale 100000000 inserts '亿' after it.
		int pos = originalStr.indexOf(19975);

		cvtStr.append(originalStr);

		if (pos > -1) {
			if (unitScale == 10000) {
				cvtStr.setCharAt(pos, '亿');
			}

			if (unitScale == 100000000) {
				cvtStr.insert(pos + 1, '亿');
			}
		} else {
			// Otherwise the char with code 20159 is looked for, and '万' or '亿' is inserted before
			// it, depending on the scale.
			pos = originalStr.indexOf(20159);

			if (pos > -1) {
				if (unitScale == 10000) {
					cvtStr.insert(pos, '万');
				}

				if (unitScale == 100000000) {
					cvtStr.insert(pos, '亿');
				}
			}
		}
		return cvtStr.toString();
	}

	public void drawAmountLabels(Painter p, Rect2 r, Paint.Align align) {
		int lineHeight = readFontHeight();
		int y = 0;
		int k = r.height() / 2;
		final int i0 = 8;
		boolean flag = (lineHeight * 2 * 2) < r.height();

		// Slots 8 to 10 are placed like the volume labels. A label starting with "-" is drawn in
		// the down colour, and any other in the up colour.
		for (int i = i0; i < i0 + 3; i++) {
			if (priceLabels[i] != null) {
				if (i == i0) {
					y = r.top + lineHeight;
				} else if (i == i0 + 1) {
					y = r.top + k - lineHeight / 2 + lineHeight;
					if (!flag)
						continue;
				} else {
					y = r.top + r.height() - lineHeight + lineHeight;
				}

				p.setColor(priceLabels[i].startsWith("-") ? AppUtil.downColor
						: AppUtil.upColor);
				if (priceLabels[i] != null) {

					if (measureText(priceLabels[i]) > measureText(priceLabels[0])) {
						p.drawTextAligned(priceLabels[i] , //
								1,
								y + offsetY,
								align);
					} else {
						p.drawTextAligned(priceLabels[i] , //
								r.left + offsetX, 
								y + offsetY,
								Paint.Align.RIGHT);//右对齐
					}
				}
			}
		}
	}

	public void drawAmountGrid(Painter painter, boolean flag) {
		if (lowerRect == null)
			layoutRects();
		

		int k = lowerRect.height() / 2;
		int totalLength = lowerRect.width();
		int s = lowerRect.top + offsetY;
		int x = lowerRect.left + offsetX;

		painter.setColor(AppUtil.lineColor);
		painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(x, s, totalLength + 1, lowerRect.height() + 2);
		disableAntiAlias();
		
		painter.setColor(AppUtil.upColor);
		// Unlike the volume grid, the middle line here is drawn in the up colour.
		painter.drawLine(x, s + k + 1, x + totalLength, s + k + 1);

		if (flag) {
			drawSplitMarks(painter, x, s, totalLength, lowerRect);
		}

		// The strip below the area is framed in every mode, while drawVolumeGrid frames it only
		// outside phone mode.
		painter.drawRect(lowerRect.left + offsetX, lowerRect.bottom + offsetY,//
				totalLength + 1, viewRect.bottom - lowerRect.bottom);
	}

	/**
	 * 绘制整个背景.没有网格.
	 */
	@Override
	public void drawPageBackground(boolean flag) {
		if (AppConfig.config.isPhone) {
			// Every phone page gets the background colour, except page 1627, which gets its own
			// split-screen colour.
			if (AppConfig.config.isDefaultBgPage(pageInfo.pageType))
				painter.setColor(AppUtil.backgroundColor);
			else if (pageInfo.pageType == 1627)
				painter.setColor(AppUtil.getColor(this.getContext(), "tzt_gjsctrendbase_splitscreen_bgcolor"));
			else
				painter.setColor(AppUtil.backgroundColor);
			
			// In phone mode the fill goes a few pixels beyond the view bounds on each side.
			painter.fillBounds(viewRect.left - 3, viewRect.top - 3, //
					viewRect.right + 6, viewRect.bottom + 6);
		} else {
			// Outside phone mode the fill starts at the parent's scroll position when the parent
			// is a MyScrollView. It reaches a view width to the left, five view widths past the
			// page bounds, and five view heights down.
			int scrollOffset = 0;
			if (parentView instanceof MyScrollView) {
				scrollOffset = ((MyScrollView) parentView).getScrollY();
			}
			painter.setColor(Color.BLACK);
			painter.fillBounds(viewRect.left - viewRect.width(), scrollOffset,
					pageBounds.right + 5 * viewRect.width(), scrollOffset + 5
							* viewRect.height());
		}
	}

	@Override
	public void setTitle() {
		// Outside phone mode the title is not changed here.
		if (AppConfig.config.isPhone) {
			this.updateTitle();
		}
	}
}
