/*
 * Draws an intraday trend chart: a price area with a filled line, a volume area with bars, price
 * and axis labels, a header strip of quote fields at the cursor, and an optional side popup.
 * refreshInfo fills infoTexts and infoColors from the trend buffers at selectedIndex, and
 * drawSurface later hands them to drawInfoTable and drawInfoBox. layoutPanels assigns upperPanel,
 * lowerPanel and activePanel by page type and device mode, and the draw methods read those
 * rectangles. drawMenu builds menuRects lazily and picks one of three popups. Touches either
 * toggle the popup through handleTap or open the landscape trend activity, with parameters passed
 * through AppUtil.setParam.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * The buffers, panels, label arrays, menu flags and paint helpers read below are inherited, since
 * none is declared here; this class overrides how they are laid out, drawn and touched.
 */
public class GjscHqTrendChart extends GjscHqTrendPage2
{
	/**
	 * Color of the labels in the volume area, used by drawRightPriceLabels and by the non-1023
	 * branch of drawAxisLabels.
	 */
	public int																volumeLabelColor					=0;
	/**
	 * Cleared when handleTap opens the popup.
	 */
	public boolean															menuHidden;

	public GjscHqTrendChart(Activity activity, View view, GjscHqBitmap hqbitmap, int nPageNum, Rect2 rectTzt, GjscHqTrendPage3 trendPage3, GjscTrendForm mainForm, StockCode stockcode)
	{
		super(activity, view, hqbitmap, nPageNum, rectTzt, trendPage3, mainForm, stockcode);
		// Read once at construction, while the line, gradient and popup colors are looked up again
		// on every draw.
		volumeLabelColor = AppUtil.getColor(GjscHqTrendChart.this.host.getContext(), "tzt_zssctrend_leftvolume_lablecolor");
	}
	
	@Override
	public void refreshInfo()
	{
		// Nothing is filled until trend data exists. An existing infoTexts keeps its previous
		// values in that case.
		if (this.buffers == null) { return; }

		// A non-positive decimal count falls back to the default, so the price formatting and the
		// percentage scaling below always use a positive number of precision.
		if (this.precision <= 0)
		{
			this.precision = this.scale;
		}

		try
		{

			// This is the change from the previous close at the cursor, in the same fixed-point
			// units as the prices. selectedIndex must lie inside prices; an index outside it is
			// caught below, and the table then keeps the values already written.
			int nNewHigh = (int)(this.buffers.opens[this.selectedIndex] - this.basePrice);
			// The table is allocated once and reused. Its label row has 18 slots, and slots 8 to
			// 12 start empty, so drawInfoTable skips them unless the stock type is a refresh code.
			// Slots 13 to 17 have labels but get no values here, so they show as bare labels.
			if (this.infoTexts == null)
			{
				this.infoTexts = new String[2][18];
				this.infoTexts[0] = new String[] { "时", "新", "昨", "涨", "幅", "高", "低", "换", "", "", "", "", "", "净", "主", "大", "中", "散" };
			}

			// Slots 0 to 7 describe the cursor point. Slot 7 divides times at the cursor by
			// totalVolume scaled by 10000 and formats with 2 implied precision, so 250 against a
			// total of 10000 gives 250, shown as 2.50 with a percent sign.
			this.infoTexts[1][0] = formatTimeAt(this.selectedIndex);

			//现
			this.infoTexts[1][1] = AppUtil.formatPrice(this.buffers.opens[this.selectedIndex], this.precision, this.digits);
			//昨收
			this.infoTexts[1][2] = AppUtil.formatPrice(this.basePrice, this.precision, this.digits);
			//涨跌
			this.infoTexts[1][3] = AppUtil.formatPrice(nNewHigh, precision, digits);
			// Percent change is computed in fixed point. The numerator is scaled by extra powers
			// of ten so that integer division by basePrice keeps r + precision digits after
			// formatting.
			if (this.digits < 2)
			{
				// Example: digits 0 with 2 precision gives r = 2 - 0 + 1 + 1 = 4. The change is
				// multiplied by multipliers[6] and multipliers[2], divided by basePrice, and
				// formatted with 6 implied precision.
				int r = 2 - this.digits + ((this.precision != 0) ? 1 : 2) + 1;
				// The extra 2 in powers[r + 2] is the factor of 100 for a percentage, while r +
				// precision is the shown precision. Example: a change of 50 against basePrice 1000
				// with precision 2 and digits 0 gives 50 * 10^6 * 10^2 / 1000 = 5,000,000, which
				// at 6 implied precision reads as 5, a 5 percent change.
				long nNewValue = (this.basePrice > 0) ? nNewHigh * AppUtil.powers[r + 2] * AppUtil.powers[this.precision] / this.basePrice : 0L;

				this.infoTexts[1][4] = AppUtil.formatPrice(nNewValue, r + this.precision, 2) + "%";
			}
			else
			{
				// This branch is the digits >= 2 case. It uses the same guard on basePrice and
				// scales by 1 or 2 extra digits depending on whether precision is zero.
				this.infoTexts[1][4] = AppUtil.formatPrice((this.basePrice > 0) ? nNewHigh * AppUtil.powers[2 + ((this.precision != 0) ? 1 : 2)] * AppUtil.powers[this.precision] / this.basePrice : 0L, ((this.precision != 0) ? 1 : 2) + this.precision, 2) + "%";
			}

			//最高
			this.infoTexts[1][5] = AppUtil.formatPrice(this.highPrice, precision, digits);
			//最低
			this.infoTexts[1][6] = AppUtil.formatPrice(this.lowPrice, precision, digits);
			//换手率
			this.infoTexts[1][7] = (this.totalVolume > 0L) ? (AppUtil.formatPrice(this.buffers.times[this.selectedIndex] * 10000L / this.totalVolume, 2, digits) + "%") : "-.-%";
			// Slot 8 holds the price at the last loaded point whatever the cursor is, while its
			// color compares the cursor's price with basePrice.
			this.infoTexts[1][8] = AppUtil.formatPrice(this.buffers.opens[this.loadedCount - 1], precision, digits);

			// Slot 9 reads highs at the last loaded point, but it is shown only when highs at the
			// cursor is positive. Otherwise it shows the placeholder text.
			this.infoTexts[1][9] = (this.buffers.highs[this.selectedIndex] > 0L) ? AppUtil.formatPrice(this.buffers.highs[this.loadedCount - 1], this.precision, this.digits) : "-.-";

			// Slot 10 is the running total volume, and slot 11 is the volume at the cursor, taken
			// from closes.
			this.infoTexts[1][10] = AppUtil.formatAmount(this.totalVolume, 0, 0);
			//成交量
			this.infoTexts[1][11] = AppUtil.formatAmount(this.buffers.closes[this.selectedIndex], 0, 2);

			// There is one color per table column, 18 in all, and the order must match the
			// infoTexts slots. A zero change colors the change and percent slots with downColor.
			this.infoColors = new int[] { this.defaultColor, (this.buffers.opens[this.selectedIndex] >= this.basePrice) ? AppUtil.upColor : AppUtil.downColor, this.defaultColor, (nNewHigh > 0) ? AppUtil.upColor : AppUtil.downColor, (nNewHigh > 0) ? AppUtil.upColor : AppUtil.downColor, (this.highPrice >= this.basePrice) ? AppUtil.upColor : AppUtil.downColor, (this.lowPrice >= this.basePrice) ? AppUtil.upColor : AppUtil.downColor, this.defaultColor, (this.buffers.opens[this.selectedIndex] >= this.basePrice) ? AppUtil.upColor : AppUtil.downColor, (this.buffers.highs[this.selectedIndex] >= this.basePrice) ? AppUtil.upColor : AppUtil.downColor, this.defaultColor, this.defaultColor, this.upColor, this.downColor, this.upColor, this.downColor, AppUtil.normalColor, this.downColor };
			// The label row is created with slot 11 empty, so its label is written here on every
			// call, after the color array.
			this.infoTexts[0][11] = "量";
			this.infoTexts[1][11] = AppUtil.formatAmount(this.buffers.closes[this.selectedIndex], 0, 2);

		}
		catch (Exception e)
		{
			// A failure is only logged and the method returns normally. Slots written before the
			// failing step keep their new values, and later slots keep their old ones.
			Logger.log("error", Logger.stackTrace(e));
		}

	}

	/**
	 * Drawing runs in a fixed order: panel frames, then the series and labels, then the header
	 * table and info box, and the popup last so it covers the chart's right third. The method is
	 * synchronized on the instance, so it does not interleave with other synchronized methods of
	 * this object.
	 */
	@Override
	public synchronized void drawSurface(Painter p)
	{
		this.painter = p;
		resetPainter();
		p.swapTextSize(this.appContext.scaleDp(12) - 1); // the chart's size (its book panel's), not the last one any page set
		drawUpperPanel(p, true);
		// Page type 1605 has no separate volume area. Its layout makes lowerPanel the same as
		// upperPanel.
		if(pageInfo.pageType!= 1605){
			drawLowerPanel(p, true);
		}
		// The bottom bar is drawn only when there is no host view.
		if (this.host == null)
		{
			drawBottomBar(this.painter);
		}

		// With no points loaded, only the price labels are drawn. No series, header table or popup
		// appears.
		if (this.loadedCount <= 0)
		{
			setTextPaint();
			drawPriceLabels(p, this.upperPanel, Paint.Align.LEFT);
		}
		else if (null != this.buffers)
		{
			// Line and gradient colors are read from resources on every redraw. host is
			// dereferenced here even though the null check above lets the method continue.
			int nLine = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_line_bgcolor");

			int nFrom = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_from_bgcolor");

			int nTo = AppUtil.getColor(this.host.getContext(), "tzt_zssctrend_to_bgcolor");

			// The price series in opens is drawn as a line with a gradient fill, mapped through
			// priceRange onto the x positions in positions.xs.
			drawFilledArea(p, this.upperPanel, this.buffers.opens, this.positions.xs, this.priceRange, nLine, nFrom, nTo);

			if (hasSellBuy())
			{
				// The second series in highs is drawn as a plain line only when hasSellBuy allows
				// it.
				drawPriceLine(p, this.upperPanel, this.buffers.highs, this.positions.xs, this.priceRange, this.highLineColor);
			}

			// Volume bars, drawn from closes and colored by comparing opens, appear only in level
			// mode 0. The other mode draws no bars and only the labels.
			if (this.levelMode == 0)
			{
				if(pageInfo.pageType!= 1605){
					drawBarLines(p, this.lowerPanel, this.buffers.opens, this.buffers.closes, this.positions.xs, this.volumeMax, this.upColor, this.downColor);
				}
				setTextPaint();
				drawPriceLabels(p, this.upperPanel, Paint.Align.LEFT);
				if(pageInfo.pageType!= 1605){
					drawRightPriceLabels(p, this.lowerPanel, Paint.Align.LEFT);
					drawAxisLabels(p, this.lowerPanel, this.lowerPanel.left);
				}else{
					drawAxisLabels(p, this.upperPanel, this.upperPanel.left);
				}
			}
			else
			{
				setTextPaint();
				drawPriceLabels(p, this.upperPanel, Paint.Align.LEFT);
				// On phones activePanel is used; in the phone branch of layoutPanels it is the
				// same rectangle as lowerPanel.
				if (AppConfig.config.isPhone)
				{
					drawAxisLabels(p, this.activePanel, this.activePanel.left);
				}
				else
				{
					drawAxisLabels(p, this.lowerPanel, this.lowerPanel.left);
				}
			}

			if(pageInfo.pageType!= 1627){
				// Page type 1627 shows neither the header table nor the info box. The box goes to
				// one side or the other depending on whether the cursor is in the left half of
				// pageSize.
				drawInfoTable(this.painter, this.upperPanel, this.infoTexts, "");
				drawInfoBox(this.painter, this.upperPanel, this.lowerPanel, this.infoTexts, this.selectedIndex < this.pageSize / 2);
			}
			
			// The popup is drawn only on non-compact phones and never for pages 1627, 1023 or
			// 1603. scrollOffset is still reset for 1603.
			if (AppConfig.config.isPhone && !AppConfig.config.compact && pageInfo.pageType!= 1627 && pageInfo.pageType!= 1023)
			{
				if(pageInfo.pageType!= 1603){
					drawMenu(p, this.bounds);
				}
				this.scrollOffset = 0;
			}
		}

	}

	/**
	 * Nothing is drawn without a host or with menuMode at zero or below. menuRects is built only
	 * while it is null, so the rectangles keep the bounds and lowerPanel in effect at the first
	 * call. The icons' rectangles are computed here but not painted.
	 */
	@Override
	public void drawMenu(Painter p, Rect2 rect)
	{
		if (this.host == null || this.menuMode <= 0) { return; }

		if (this.menuRects == null)
		{
			// Each icon is a quarter of the view high and 2.75 times narrower than that. For a
			// 440-pixel view that is 110 high and 40 wide.
			this.showMenuIcon = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_showmenu"), (int)(getViewHeight() / (4 * 2.75f)), getViewHeight() / 4);

			this.hideMenuIcon = new ScreenMetrics(AppConfig.activity, AppUtil.getDrawableId(this.host.getContext(), "tzt_hidemenu"), (int)(getViewHeight() / (4 * 2.75f)), getViewHeight() / 4);

			// Slot 0 is the show icon at the right edge, slot 1 is the hide icon just left of the
			// popup, and slot 2 is the popup area. The popup is the right third of bounds, from
			// the top down to one pixel above lowerPanel's bottom; for bounds 0 to 600 it starts
			// at x 400.
			this.menuRects = new Rect2[3];

			this.menuRects[2] = new Rect2(this.bounds.left + this.bounds.width() * 2 / 3, this.bounds.top, this.bounds.right, this.lowerPanel.bottom - 1);

			// An icon slot stays null when its image is missing or empty, so a hit test must
			// tolerate null entries in slots 0 and 1.
			if (this.hideMenuIcon != null && !this.hideMenuIcon.isEmpty()) {
				this.menuRects[1] = new Rect2(this.menuRects[2].left - this.hideMenuIcon.getWidth(), (this.bounds.top + this.bounds.bottom) / 2 - this.hideMenuIcon.getHeight() / 2, this.menuRects[2].left, (this.bounds.top + this.bounds.bottom) / 2 + this.hideMenuIcon.getHeight() / 2);
			}
			if (this.showMenuIcon != null && !this.showMenuIcon.isEmpty()) {
				this.menuRects[0] = new Rect2(this.bounds.right - this.showMenuIcon.getWidth(), (this.bounds.top + this.bounds.bottom) / 2 - this.showMenuIcon.getHeight() / 2, this.bounds.right, (this.bounds.top + this.bounds.bottom) / 2 + this.showMenuIcon.getHeight() / 2);
			}
		}

		// Order-code stock types always get the simple popup, type 2. Other stocks follow
		// menuIndex: 0 is the trade detail list and 1 is the order book; any other value draws
		// only the background.
		int nType = this.appContext.isOrderCode(this.stockType) ? 2 : this.menuIndex;

		// When the popup is collapsed, nothing at all is drawn here.
		if (this.menuVisible)//已展开
		{
			// 先用底色覆盖弹出区域
			this.painter.setColor(AppUtil.backgroundColor);
			// menuRects[2] is used here before the null check below. It is always set in the
			// creation block above.
			this.painter.fillBounds(this.menuRects[2].left, this.menuRects[2].top, this.menuRects[2].width(), this.menuRects[2].height());
			
			if (this.menuRects[2] != null)
			{
				// The paint is reset so the popup does not inherit stroke or text settings left by
				// the chart drawing.
				resetPainter();
				if (nType == 2)
				{
					drawPopupSimple(p, this.menuRects[2]);
				}
				else if (nType == 0)
				{
					drawPopupCompact(p, this.menuRects[2]);
				}
				else if (nType == 1)
				{
					drawRightPanel(p, this.menuRects[2]);
				}
			}
		}
	}
	
	
	/**
	 * Page 1023 uses the inherited axis labels. The other pages split the rectangle's width into
	 * segments in proportion to ratios, with two labels per segment in labels: a start label at
	 * index 2i and an end label at 2i + 1.
	 */
	@Override
	public void drawAxisLabels(Painter p, Rect2 rect, int nStart)
	{
		if(pageInfo.pageType == 1023)
		{
			super.drawAxisLabels(p, rect, nStart);
		}
		else
		{
			// Without ratios no axis labels are drawn.
			if (this.ratios == null) { return; }
	
			p.setColor(volumeLabelColor);
			// The baseline sits one font height plus 2 pixels below the rectangle, inside the gap
			// that layoutPanels leaves under the volume area.
			int nY = this.getFontHeight() + rect.bottom + 2;
	
			// nSum is the divisor for every segment width. An empty ratios array leaves it at 0,
			// but then neither loop runs.
			int nSum = 0;
			for (int t : this.ratios)
			{
				nSum += t;
			}
	
			boolean bLeftFlag = true;
			boolean bRightFlag = true;
	
			int nWidth = nStart;
			for (int i = 0; i < this.ratios.length; i++)
			{
				// Example: a width of 600 with ratios {2, 1, 1} gives segments of 300, 150 and
				// 150. Any start label after the first that is wider than its segment, or a last
				// segment whose combined labels overflow, turns off the optional start labels.
				if (this.labels[i * 2] != null
						&& (i > 0 && measureText(this.labels[i * 2]) > rect.width() * this.ratios[i] / nSum
						|| i == this.ratios.length - 1 && measureText(this.labels[i * 2] + this.labels[i * 2 + 1]) > rect.width() * this.ratios[i] / nSum))
				{
					bLeftFlag = false;
				}
				nWidth += rect.width() * this.ratios[i] / nSum;
	
				// Combined start and end labels that overflow a non-last segment turn off the
				// optional end labels. A failed start-label check clears this flag as well.
				if (this.labels[i * 2 + 1] != null)
				{
					if (i < this.ratios.length - 1)
					{
						if (measureText(this.labels[i * 2] + this.labels[i * 2 + 1]) > rect.width() * this.ratios[i] / nSum)
						{
							bRightFlag = false;
						}
					}
	
				}
			}
	
			if (bLeftFlag == false)
			{
				bRightFlag = false;
			}
	
			// The first start label and the last end label are always drawn. The others depend on
			// the flags. End labels other than the last get a slash appended and are right-aligned
			// one pixel inside their segment's end.
			for (int j = 0; j < this.ratios.length; j++)
			{
				if (this.labels[j * 2] != null && (bLeftFlag == true || j == 0))
				{
					p.drawTextAligned(this.labels[j * 2], nStart + 1 + this.offsetX, this.offsetY + nY, Paint.Align.LEFT);
				}
	
				nStart += rect.width() * this.ratios[j] / nSum;
	
				if (this.labels[j * 2 + 1] != null && (bRightFlag == true || j == this.ratios.length - 1))
				{
					p.drawTextAligned(this.labels[j * 2 + 1] + ((j == this.ratios.length - 1) ? "" : "/"), nStart - 1 + this.offsetX, this.offsetY + nY, Paint.Align.RIGHT);
				}
			}
		}
	}
	
	/**
	 * priceTexts[0], [2] and [4] label the top, middle and bottom of the price area. Levels 1 and
	 * 3 compute a position and color but hit continue, so they are never drawn. With a
	 * refresh-code stock type, the middle and bottom labels take upColor instead of normalColor
	 * and downColor.
	 */
	@Override
	public void drawPriceLabels(Painter p, Rect2 rect, Paint.Align align)
	{
		int nSpace = this.getFontHeight();

		int nS = rect.height() / 4;

		boolean fSmall = (nSpace * 2 * 4 < rect.height()) ? true : false;

		for (int i = 0, y = 0; i < 5; i++)
		{
			if (i == 0)
			{
				y = rect.top + nSpace - 1;
				p.setColor(AppUtil.upColor);
			}
			else if (i == 1)
			{
				y = rect.top + nS - nSpace / 2 + nSpace;
				p.setColor(AppUtil.upColor);

				continue;
			}
			else if (i == 2)
			{
				y = (rect.top + rect.top + rect.height()) / 2 - nSpace / 2 + nSpace - 2;
				p.setColor(this.appContext.isRefreshCode(this.stockType) ? AppUtil.upColor : AppUtil.normalColor);
			}
			else if (i == 3)
			{
				y = rect.top + nS * 3 - nSpace / 2 + nSpace;
				p.setColor(this.appContext.isRefreshCode(this.stockType) ? AppUtil.upColor : AppUtil.downColor);

				continue;
			}
			else if (i == 4)
			{
				y = rect.top + rect.height() - nSpace + nSpace - 1;
				p.setColor(this.appContext.isRefreshCode(this.stockType) ? AppUtil.upColor : AppUtil.downColor);
			}

			if (this.priceTexts[i] != null)
			{
				// Broker id 2900 gets a trailing space after each label.
				p.drawTextAligned(this.priceTexts[i] + ((AppConfig.config.brokerId == 2900) ? " " : ""), rect.left + this.offsetX, this.offsetY + y, align);
			}
		}

		// For these four page types, percentage labels are also drawn at the right edge: the top
		// one from priceTexts[0] against priceTexts[2], and the bottom one as the same text with a
		// minus sign.
		if (this.pageInfo.pageType == 1003 || this.pageInfo.pageType == 1627 || this.pageInfo.pageType == 1603 || this.pageInfo.pageType == 1587)
		{
			setTextPaint();
			double dPrice = 0.0d, dYesterday = 0.0d;
			String strLast = "-.-%";
			String strLast1 = "-.-%";

			// If the top text fails to parse, dPrice stays 0. If the middle text fails to parse or
			// is not positive, both labels keep the placeholder.
			try
			{
				dPrice = Double.parseDouble(this.priceTexts[0]);
			}
			catch (Exception e)
			{

			}

			try
			{
				dYesterday = Double.parseDouble(this.priceTexts[2]);

				if (dYesterday > 0)
				{
					// The percentage is multiplied by 100000 and shown with 3 implied precision.
					// Example: 10.50 against 10.00 gives 5000, shown as 5.000%.
					strLast = AppUtil.formatPrice((long)((dPrice - dYesterday) * 100000 / dYesterday), 3, 2) + "%";
					strLast1 = "-" + strLast;
				}
			}
			catch (Exception e)
			{

			}

			// Both texts are right-aligned by subtracting their measured width from the panel's
			// right edge. The lower one is raised by one text line height so it stays inside the
			// panel.
			int nWidth = this.upperPanel.right - p.measureWidth(strLast);
			p.setColor(AppUtil.upColor);
			p.drawTextAt(strLast, nWidth, this.upperPanel.top);

			nWidth = this.upperPanel.right - p.measureWidth(strLast1);
			int nHeight = this.getTextLineHeight();
			p.setColor(AppUtil.downColor);
			p.drawTextAt(strLast1, nWidth, this.upperPanel.bottom - nHeight);
		}

	}
	
	/**
	 * The strip is drawn in the gap above upperPanel, its baseline halfway between the panel top
	 * and one font height. Example: top 40 and font 12 give 40 - 14 = 26.
	 */
	@Override
	public void drawInfoTable(Painter p, Rect2 rect, String[][] tableData, String strTrendCode)
	{

		if (tableData == null || tableData.length <= 0) { return; }

		int nSpace = this.getFontHeight();
		int nY = this.upperPanel.top - (this.upperPanel.top - nSpace) / 2;

		int nXStart = 0;

		try
		{

			// The start is placed after the code area, or after the left edge of the price area in
			// compact mode. If screenMetrics is null, the catch draws the trend code text instead and
			// starts after it.
			nXStart += ((!AppConfig.config.alignInfoToPanel)) ? this.screenMetrics.getWidth() + 3 + 3 : this.upperPanel.left + this.getFontHeight();

		}
		catch (Exception e)
		{
			p.setColor(AppUtil.upColor);
			p.drawTextAligned(strTrendCode,   this.offsetX + 3, this.offsetY + nY, Paint.Align.LEFT);
			nXStart += measureText(strTrendCode) + 3.0f;
			nXStart += 3;
		}

		// Index 1 of sectionSizes is the count of columns shown, and index 0 is the first column.
		int nValuePos = 1;

		// sectionSizes holds the first column and the number of columns shown. That range must lie
		// inside both infoTexts and infoColors.

		for (int i = sectionSizes[0]; i < sectionSizes[0] + sectionSizes[nValuePos]; i++)
		{
			// Each shown entry is drawn as label:value, without the value when it is null or
			// empty. Entries with an empty label are skipped unless the stock type is a refresh
			// code. The x position advances by the text width plus 3, so the entries run left to
			// right without fixed columns.
			if (tableData[0][i] != null)
			{
				if (this.appContext.isRefreshCode(this.stockType) || !tableData[0][i].equals(""))
				{
					String strText = tableData[0][i];
					if (tableData[1][i] != null)
					{
						if (!tableData[1][i].equals(""))
						{
							strText += ":" + tableData[1][i];
						}
					}

					p.setColor(this.infoColors[i]);

					p.drawTextAligned(strText,   this.offsetX + nXStart, this.offsetY + nY, Paint.Align.LEFT);

					nXStart += measureText(strText) + 3.0f;
				}
			}
		}

		if (this.appContext.isRefreshCode(this.stockType))
		{

		}
	}

	/**
	 * priceTexts[5] to [7] label the top, middle and bottom of the volume area. The middle one is
	 * skipped unless the area is taller than four font heights; with a 12-pixel font and a
	 * 40-pixel area, 48 is not below 40, so it is dropped.
	 */
	@Override
	public void drawRightPriceLabels(Painter p, Rect2 rect, Paint.Align align)
	{
		int nSpace = this.getFontHeight();

		int mS = rect.height() / 2;

		boolean bLeftFlag = (nSpace * 2 * 2 < rect.height()) ? true : false;

		for (int i = 5, y; i < 8; i++)
		{
			if (i == 5)
			{
				y = rect.top + nSpace;
				p.setColor(volumeLabelColor);
			}
			else if (i == 6)
			{
				y = rect.top + mS - nSpace / 2 + nSpace;
				p.setColor(volumeLabelColor);

				if (bLeftFlag == false)
				{
					continue;
				}
			}
			else
			{
				y = rect.top + rect.height() - nSpace + nSpace;
				p.setColor(volumeLabelColor);
			}

			if (this.priceTexts[i] != null)
			{
				p.drawTextAligned(this.priceTexts[i] + ((AppConfig.config.brokerId == 2900) ? " " : ""), rect.left + this.offsetX, y + this.offsetY, align);
			}

		}
	}

	/**
	 * hitMenu code 0 opens the popup and code 1 closes it. Both call initData before repaint, and
	 * layoutPanels narrows the chart to two thirds while menuVisible is set. Code 2 switches the
	 * menu mode. Any other code returns false so the caller can treat the tap as unhandled.
	 */
	public boolean handleTap(int x, int y)
	{
		switch (hitMenu(x, y))
		{
		case 0:
			this.menuVisible = true;
			this.menuHidden = false;
			initData();
			repaint();
			return true;
		case 1:
			this.menuVisible = false;
			initData();
			repaint();
			return true;
		case 2:
		
			switchMenuMode();
			return true;
		}

		return false;
	}
	
	/**
	 * Draws the order book popup: a border, a tab header with the book tab highlighted and
	 * underlined on the left half, then rows of label, price and volume. High-range codes without
	 * ggt10Flag "1" get only the best ask and bid, ten-level quotes get 20 rows, and all others
	 * get 10.
	 */
	@Override
	public void drawRightPanel(Painter p, Rect2 rect)
	{
		// 收缩异动矩形框绘制----begin----
		disableAntiAlias();
		p.swapStrokeWidth(1.0f);
		// 画矩形
		p.drawRect(rect.left + 3, rect.top + this.appContext.scaleDp(1), rect.right - this.appContext.scaleDp(1),
				rect.bottom + this.appContext.scaleDp(1), AppUtil.getColor(this.host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));

		setTextPaint();

		int nStart = 0;

		// The tab header takes two font heights only in menu mode 2. With a 12-pixel font, nStart
		// is 24 and the tab baseline is 24 - 6 = 18.
		if (this.menuMode == 2)
		{
			nStart = this.getFontHeight() * 2;
		}

		int nColorArea = this.menuRects[2].width();

		int nTabX = this.menuRects[2].left + nColorArea / 4;
		int nTabY = nStart - (nStart - this.getFontHeight()) / 2;

		p.setColor(AppUtil.getColor(this.host.getContext(),"tzt_buttonbar_trend_select_color"));
		p.drawTextAligned(this.appContext.isHighRangeCode(this.stockType) ? ("1".equals(this.appContext.ggt10Flag) ? "十档" : "一档") : "五档", nTabX, nTabY, Paint.Align.CENTER);

		p.setColor(AppUtil.normalColor);
		p.drawTextAligned("明细", this.menuRects[2].left + nColorArea * 3 / 4, nTabY, Paint.Align.CENTER);
		
		// 画分界线
		p.fillRect(this.menuRects[2].left + 3, nStart, this.menuRects[2].left + nColorArea - 3, nStart + this.appContext.scaleDp(2), AppUtil.getColor(this.host.getContext(),"tzt_hqsplit_trendright_headbody_color"));

		p.fillRect(this.menuRects[2].left + 3, nStart, this.menuRects[2].left + nColorArea / 2, nStart + this.appContext.scaleDp(2), AppUtil.getColor(this.host.getContext(),"tzt_buttonbar_trend_select_color"));
		// 收缩异动矩形框绘制----end----

		String[][] str = null;
		int[] nColor = null;
		int nHeightTemp;
		int nOffset;
		if (this.appContext.isHighRangeCode(this.stockType) && !"1".equals(this.appContext.ggt10Flag))
		{
			str = new String[][] { { AppUtil.labelTable[7][0],  trendForm.quote.getSellPrice1(), formatNumber(trendForm.quote.getSellVolume1()) }
					, { AppUtil.labelTable[7][1],  trendForm.quote.getBuyPrice1(), formatNumber(trendForm.quote.getBuyVolume1()) } };
			nColor = new int[] { trendForm.quote.getSellColor1(), trendForm.quote.getBuyColor1() };
			// Two rows use a tenth of the area each and are shifted toward the middle. With a
			// height of 403 and no header, rows are 40 high and the offset is 201 - 80 = 121.
			nHeightTemp = (rect.height() - 3 - nStart) / 10;
			nOffset = rect.height() / 2 - nHeightTemp * 2;
		}
		else if (trendForm.quote.isTenLevel())
		{
		
			str = new String[][] { { AppUtil.labelTable[6][0],  trendForm.quote.getSellPrice10(), formatNumber(trendForm.quote.getSellVolume10()) }
					, { AppUtil.labelTable[6][1],  trendForm.quote.getSellPrice9(), formatNumber(trendForm.quote.getSellVolume9()) }
					, { AppUtil.labelTable[6][2],  trendForm.quote.getSellPrice8(), formatNumber(trendForm.quote.getSellVolume8()) }
					, { AppUtil.labelTable[6][3],  trendForm.quote.getSellPrice7(), formatNumber(trendForm.quote.getSellVolume7()) }
					, { AppUtil.labelTable[6][4],  trendForm.quote.getSellPrice6(), formatNumber(trendForm.quote.getSellVolume6()) }
					, { AppUtil.labelTable[6][5],  trendForm.quote.getSellPrice5(), formatNumber(trendForm.quote.getSellVolume5()) }
					, { AppUtil.labelTable[6][6],  trendForm.quote.getSellPrice4(), formatNumber(trendForm.quote.getSellVolume4()) }
					, { AppUtil.labelTable[6][7],  trendForm.quote.getSellPrice3(), formatNumber(trendForm.quote.getSellVolume3()) }
					, { AppUtil.labelTable[6][8],  trendForm.quote.getSellPrice2(), formatNumber(trendForm.quote.getSellVolume2()) }
					, { AppUtil.labelTable[6][9],  trendForm.quote.getSellPrice1(), formatNumber(trendForm.quote.getSellVolume1()) }
					, { AppUtil.labelTable[6][10],  trendForm.quote.getBuyPrice1(), formatNumber(trendForm.quote.getBuyVolume1()) }
					, { AppUtil.labelTable[6][11],  trendForm.quote.getBuyPrice2(), formatNumber(trendForm.quote.getBuyVolume2()) }
					, { AppUtil.labelTable[6][12],  trendForm.quote.getBuyPrice3(), formatNumber(trendForm.quote.getBuyVolume3()) }
					, { AppUtil.labelTable[6][13],  trendForm.quote.getBuyPrice4(), formatNumber(trendForm.quote.getBuyVolume4()) }
					, { AppUtil.labelTable[6][14],  trendForm.quote.getBuyPrice5(), formatNumber(trendForm.quote.getBuyVolume5()) }
					, { AppUtil.labelTable[6][15],  trendForm.quote.getBuyPrice6(), formatNumber(trendForm.quote.getBuyVolume6()) }
					, { AppUtil.labelTable[6][16],  trendForm.quote.getBuyPrice7(), formatNumber(trendForm.quote.getBuyVolume7()) }
					, { AppUtil.labelTable[6][17],  trendForm.quote.getBuyPrice8(), formatNumber(trendForm.quote.getBuyVolume8()) }
					, { AppUtil.labelTable[6][18],  trendForm.quote.getBuyPrice9(), formatNumber(trendForm.quote.getBuyVolume9()) }
					, { AppUtil.labelTable[6][19],  trendForm.quote.getBuyPrice10(), formatNumber(trendForm.quote.getBuyVolume10()) } };

			nColor = new int[] { trendForm.quote.getSellColor10(), trendForm.quote.getSellColor8(), trendForm.quote.getSellColor8(), trendForm.quote.getSellColor7(), trendForm.quote.getSellColor6(), trendForm.quote.getSellColor5(), trendForm.quote.getSellColor4(), trendForm.quote.getSellColor3(), trendForm.quote.getSellColor2(), trendForm.quote.getSellColor1(), trendForm.quote.getBuyColor1(), trendForm.quote.getBuyColor2(), trendForm.quote.getBuyColor3(), trendForm.quote.getBuyColor4(), trendForm.quote.getBuyColor5(), trendForm.quote.getBuyColor6(), trendForm.quote.getBuyColor7(), trendForm.quote.getBuyColor8(), trendForm.quote.getBuyColor8(), trendForm.quote.getBuyColor10() };
			nHeightTemp = (rect.height() - 3 - nStart) / str.length;
			nOffset = 0;
		}
		else
		{
			str = new String[][] { { AppUtil.labelTable[0][0],  trendForm.quote.getSellPrice5(), formatNumber(trendForm.quote.getSellVolume5()) }
					, { AppUtil.labelTable[0][1],  trendForm.quote.getSellPrice4(), formatNumber(trendForm.quote.getSellVolume4()) }
					, { AppUtil.labelTable[0][2],  trendForm.quote.getSellPrice3(), formatNumber(trendForm.quote.getSellVolume3()) }
					, { AppUtil.labelTable[0][3],  trendForm.quote.getSellPrice2(), formatNumber(trendForm.quote.getSellVolume2()) }
					, { AppUtil.labelTable[0][4],  trendForm.quote.getSellPrice1(), formatNumber(trendForm.quote.getSellVolume1()) }
					, { AppUtil.labelTable[0][5],  trendForm.quote.getBuyPrice1(), formatNumber(trendForm.quote.getBuyVolume1()) }
					, { AppUtil.labelTable[0][6],  trendForm.quote.getBuyPrice2(), formatNumber(trendForm.quote.getBuyVolume2()) }
					, { AppUtil.labelTable[0][7],  trendForm.quote.getBuyPrice3(), formatNumber(trendForm.quote.getBuyVolume3()) }
					, { AppUtil.labelTable[0][8],  trendForm.quote.getBuyPrice4(), formatNumber(trendForm.quote.getBuyVolume4()) }
					, { AppUtil.labelTable[0][9],  trendForm.quote.getBuyPrice5(), formatNumber(trendForm.quote.getBuyVolume5()) } };

			nColor = new int[] { trendForm.quote.getSellColor5(), trendForm.quote.getSellColor4(), trendForm.quote.getSellColor3(), trendForm.quote.getSellColor2(), trendForm.quote.getSellColor1(), trendForm.quote.getBuyColor1(), trendForm.quote.getBuyColor2(), trendForm.quote.getBuyColor3(), trendForm.quote.getBuyColor4(), trendForm.quote.getBuyColor5() };
			nHeightTemp = (rect.height() - 3 - nStart) / str.length;
			nOffset = 0;
		}

		// Column widths below read str[0], so at least the first two rows must exist.
		if (str == null || str[0] == null || str[1] == null)
		{
			return;
		}

		setTextPaint();

		int nLeft = rect.left;

		int nTop = rect.top + 3;

		int nVAlign = rect.width() / 2;

		int nTextSize = this.appContext.scaleDp(12);
		final int nPaintHeight = nTextSize - 1;
		int nFontsize = nPaintHeight;
		p.swapTextSize(nFontsize);

		int[] nMaxWidth = new int[str[0].length];

		for (int i = 0; i < nMaxWidth.length; i++)
		{
			nMaxWidth[i] = maxColumnWidth(str, i, nFontsize);
		}

		int nXStart = rect.left + 6;

		int nWidth = rect.right;

		int nValuePos = 1;

		// The price column is centered in the width left over after the three columns' widths.
		// With a width of 200 and columns of 24, 40 and 36, the leftover is 100, so prices center
		// at left + 6 + 24 + 50 + 20.
		int nValueStart = nXStart + nMaxWidth[0] + (rect.width() - nMaxWidth[0] - nMaxWidth[nValuePos] - nMaxWidth[nValuePos + 1]) / 2;
		int nFPos = nValueStart + nMaxWidth[nValuePos] / 2;
		int nY = rect.top + 3 + nStart + (nHeightTemp + nPaintHeight) / 2 + nOffset;

		for (int i = 0; i < str.length; i++)
		{
			p.setColor(this.labelColor);
			p.drawTextAligned(str[i][0], nXStart, nY, Paint.Align.LEFT);
			// A quote color equal to the background is replaced by defaultColor so the price stays
			// visible.
			p.setColor(nColor[i] != AppUtil.backgroundColor ? nColor[i] : this.defaultColor);
			p.drawTextAligned(str[i][nValuePos], nFPos, nY, Paint.Align.CENTER);

			p.setColor(this.labelColor);
			p.drawTextAligned(str[i][nValuePos + 1], nWidth - this.appContext.getMinPadding(), nY, Paint.Align.RIGHT);
			// 在表格中间画一条横线
			if (i == str.length / 2 - 1)
			{
				// The divider is drawn after row str.length / 2 - 1, which is between the asks and
				// the bids: after row 4 of 10, after row 9 of 20, and after row 0 of 2.
				p.setColor(AppUtil.getColor(this.host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
				this.painter.swapStrokeWidth(1.0f);
				this.painter.setAntiAlias(false);
				p.drawLine(nXStart, (nHeightTemp - this.getFontHeight())/2 + nY, nWidth, (nHeightTemp - this.getFontHeight())/2 + nY);
				this.painter.setAntiAlias(true);

			}

			// Rows advance by a fixed height, so a long label cannot push later rows down.
			nY += nHeightTemp;
		}

	}

	/**
	 * Draws the trade detail popup with the detail tab highlighted on the right half. Each row
	 * takes its time, price and volume from column i of detailTexts. The first two colors come
	 * from detailColors, and the volume color comes from the side code in detailColors[2].
	 */
	public void drawPopupCompact(Painter p, Rect2 rect)
	{
		// 收缩异动矩形框绘制----begin----
		disableAntiAlias();
		p.swapStrokeWidth(1.0f);
		// 画矩形
		p.drawRect(rect.left + 3, rect.top + this.appContext.scaleDp(1), rect.right - this.appContext.scaleDp(1), rect.bottom + this.appContext.scaleDp(1),AppUtil.getColor(this.host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));

		setTextPaint();
		
		int nStart = 0;
		if (this.menuMode == 2)
		{
			nStart = this.getFontHeight() * 2;
		}
		int nColorArea = this.menuRects[2].width();
		int nTabX = this.menuRects[2].left + nColorArea / 4;
		int nTabY = nStart - (nStart - this.getFontHeight()) / 2;

		p.setColor(AppUtil.normalColor);
		p.drawTextAligned(this.appContext.isHighRangeCode(this.stockType) ? ("1".equals(this.appContext.ggt10Flag) ? "十档" : "一档") : "五档", nTabX, nTabY, Paint.Align.CENTER);
		p.setColor(AppUtil.getColor(this.host.getContext(),"tzt_buttonbar_trend_select_color"));
		p.drawTextAligned("明细", this.menuRects[2].left + nColorArea * 3 / 4, nTabY, Paint.Align.CENTER);

		// 画分界线
		p.fillRect(this.menuRects[2].left + 3, nStart, this.menuRects[2].left + nColorArea - 3, nStart + this.appContext.scaleDp(2), AppUtil.getColor(this.host.getContext(),"tzt_hqsplit_trendright_headbody_color"));
		p.fillRect(this.menuRects[2].left + nColorArea / 2, nStart, this.menuRects[2].left + nColorArea - 3, nStart + this.appContext.scaleDp(2), AppUtil.getColor(this.host.getContext(),"tzt_buttonbar_trend_select_color"));

		String[][] str = null;
		int[][] nColor = null;

		// 从detailTexts中提取数据
		str = new String[detailTexts[0].length][3];// 价量数据
		for (int i = 0; i < detailTexts[0].length; i++)
		{
			str[i] = new String[] { detailTexts[0][i], detailTexts[1][i], detailTexts[2][i] };
		}

		nColor = new int[detailTexts[0].length][3];// 价量数据颜色
		for (int i = 0; i < detailColors[0].length; i++)
		{
			nColor[i] = new int[3];
			nColor[i][0] = detailColors[0][i];
			nColor[i][1] = detailColors[1][i];
			nColor[i][2] = detailColors[0][i];
		}

		// With no detail rows the method returns here, before the column widths read str[0].
		if (str == null || str.length == 0) { return; }

		setTextPaint();

		int nLeft = rect.left;

		int nTop = rect.top + 3;

		int nVAlign = rect.width() / 2;

		int nPerHeight = nStart;

		// Rows share the height below the header. A height of 403, no header and 20 rows gives 20
		// pixels each.
		int nHeightTemp = (rect.height() - 3 - nPerHeight) / str.length;

		int nFontsize = this.appContext.scaleDp(12);

		int nPaintHeight = nFontsize - 1;

		p.swapTextSize(nPaintHeight);

		int[] nMaxWidth = new int[str[0].length];

		for (int i = 0; i < nMaxWidth.length; i++)
		{
			nMaxWidth[i] = maxColumnWidth(str, i, nPaintHeight);
		}

		int nXStart = rect.left + 6;

		int nWidth = rect.right - 6 - this.appContext.scaleDp(2);

		int nValuePos = 1;

		int nValueStart = nXStart + nMaxWidth[0] + (rect.width() - nMaxWidth[0] - nMaxWidth[nValuePos] - nMaxWidth[nValuePos + 1]) / 2;
		int nFPos = nValueStart + nMaxWidth[nValuePos] / 2;
		int nY = nStart + (rect.top + 3) + (nHeightTemp + nPaintHeight) / 2;

		for (int i = 0; i < str.length; i++)
		{
			p.setColor(nColor[i][0]);
			p.drawTextAligned(str[i][0], nXStart, nY, Paint.Align.LEFT);
			p.setColor(nColor[i][nValuePos]);
			p.drawTextAligned(str[i][nValuePos], nFPos, nY, Paint.Align.CENTER);

			int nOrderType = this.labelColor;

			// Side code 1 is drawn in downColor and code 2 in upColor. Any other code keeps
			// labelColor.
			if (this.detailColors[2][i] == 0)
			{
				nOrderType = this.labelColor;
			}
			else if (this.detailColors[2][i] == 1)
			{
				nOrderType = AppUtil.downColor;
			}
			else if (this.detailColors[2][i] == 2)
			{
				nOrderType = AppUtil.upColor;
			}

			
			p.setColor(nOrderType);
			p.drawTextAligned(str[i][nValuePos + 1], nWidth, nY, Paint.Align.RIGHT);
			nY += nHeightTemp;
		}
	}

	/**
	 * Draws the popup used for order-code stock types: the best ask, the best bid, a column header
	 * row and then the trade details, with a divider under the bid row. The header's third column
	 * shows the same volume label as slot 11 for high-range and order codes, and a different one
	 * otherwise.
	 */
	public void drawPopupSimple(Painter p, Rect2 rect)
	{
		// This needs detailTexts and detailColors to be set. detailColors[0] must not be longer
		// than detailTexts[0], because both arrays are sized from the latter.
		String[][] str = new String[3 + detailTexts[0].length][3];// 前3行为表头
		int[][] nColor = new int[3 + detailTexts[0].length][3];// 颜色参数
		// 行情数据
		str[0] = new String[] { AppUtil.labelTable[7][0], trendForm.quote.getSellPrice1(), formatNumber(trendForm.quote.getSellVolume1()) };

		str[1] = new String[] { AppUtil.labelTable[7][1], trendForm.quote.getBuyPrice1(), formatNumber(trendForm.quote.getBuyVolume1()) };
		str[2] = new String[] { "时", "价", (this.appContext.isHighRangeCode(this.stockType) || this.appContext.isOrderCode(this.stockType)) ? "量" : "手" };
		// 从detailTexts中提取数据
		for (int i = 0; i < detailTexts[0].length; i++)
		{
			str[i + 3] = new String[] { detailTexts[0][i], detailTexts[1][i], detailTexts[2][i] };
		}
		nColor[0] = new int[] { AppUtil.normalColor, trendForm.quote.getSellColor1(), labelColor };
		nColor[1] = new int[] { AppUtil.normalColor, trendForm.quote.getBuyColor1(), labelColor };
		nColor[2] = new int[] { AppUtil.normalColor, this.labelColor, labelColor };
		for (int i = 0; i < detailColors[0].length; i++)
		{
			nColor[i + 3] = new int[3];
			nColor[i + 3][0] = detailColors[0][i];
			nColor[i + 3][1] = detailColors[1][i];
			// detailColors[2] holds the trade side code, mapped to a color as in the compact popup.
			nColor[i + 3][2] = (detailColors[2][i] == 1) ? AppUtil.downColor : ((detailColors[2][i] == 2) ? AppUtil.upColor : this.labelColor);
		}

		if (str == null || nColor[1] == null) { return; }

		setTextPaint();

		int nLeft = rect.left;

		int nTop = rect.top + 3;

		int nVAlign = rect.width() / 2;

		int nPerHeight = 0;

		// With no header band, rows divide the whole rectangle. A height of 403 with 17 rows gives
		// 23 pixels each.
		int nHeightTemp = (rect.height() - 3 - nPerHeight) / str.length;

		int nFontsize = this.appContext.scaleDp(12);

		int nPaintHeight = nFontsize - 1;

		p.swapTextSize(nPaintHeight);

		int[] nMaxWidth = new int[str[0].length];

		for (int i = 0; i < nMaxWidth.length; i++)
		{
			nMaxWidth[i] = maxColumnWidth(str, i, nPaintHeight);
		}

		int nXStart = rect.left + 6;

		int nWidth = rect.right - 6 - this.appContext.scaleDp(1);

		int nValuePos = 1;

		int nValueStart = nXStart + nMaxWidth[0] + (rect.width() - nMaxWidth[0] - nMaxWidth[nValuePos] - nMaxWidth[nValuePos + 1]) / 2;
		int nFPos = nValueStart + nMaxWidth[nValuePos] / 2;
		int nY = rect.top + 3 + (nPaintHeight + nHeightTemp) / 2;
		
		for (int i = 0; i < str.length; i++)
		{
			p.setColor(nColor[i][0]);
			p.drawTextAligned(str[i][0], nXStart, nY, Paint.Align.LEFT);
			p.setColor(nColor[i][nValuePos]);

			p.drawTextAligned(str[i][nValuePos], nFPos, nY, Paint.Align.CENTER);

			p.setColor(nColor[i][nValuePos + 1]);
			p.drawTextAligned(str[i][nValuePos + 1], nWidth, nY, Paint.Align.RIGHT);
			// 在第二行下方画分隔线
			if (i == 1)
			{
				p.setColor(AppUtil.getColor(this.host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
				this.painter.swapStrokeWidth(1.0f);
				this.painter.setAntiAlias(false);
				p.drawLine(nXStart, (nHeightTemp - this.getFontHeight())/2 + nY, nWidth, (nHeightTemp - this.getFontHeight())/2 + nY);
				this.painter.setAntiAlias(true);
			}

			nY += nHeightTemp;
		}
	}
	
	/**
	 * Every event is consumed. A quick tap, meaning up within 500 ms of down with no vertical
	 * swipe, outside the popup and not filtered by shouldSkipKey, opens the landscape trend
	 * screen. Any other release, such as a tap inside the popup, a long press or a swipe, is
	 * offered to handleTap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				touchDownTime = System.currentTimeMillis();
			break;
	
			case MotionEvent.ACTION_UP:
				if (!shouldSkipKey(0)) 
				{
					// menuRects[2] is read whenever menuRects exists; drawMenu always fills that
					// slot when it builds the array.
					if ((menuRects ==null || (menuRects !=null && !menuRects[2].contains((int) event.getX(), (int) event.getY())))  && !moved && System.currentTimeMillis() - touchDownTime < 500) 
					{
						if (host != null) 
						{
							// The landscape screen receives its stock through AppUtil.setParam,
							// and all parameters are set before startActivity. Page type 1003 is
							// sent as 1587, and all other types are sent unchanged.
							AppUtil.setParam("PARAM_STOCKCODE", GjscHqTrendChart.this.stockCode);

							appContext.lastResult = trendForm.quote;
							
							int nPageType = pageInfo.pageType;
							
							switch(pageInfo.pageType){
								case 1003:
									nPageType = 1587;
									break;
							}
							
							AppUtil.setParam("PARAM_PUSH_PageType" , ""+nPageType);
							
							AppUtil.setParam("PARAM_STOCKNAME", trendForm.quote.getStockName());
							AppUtil.setParam("PARAM_STOCKCODE", GjscHqTrendChart.this.stockCode);

							AppUtil.setParam("PARAM_STOCKTYPE", ""+GjscHqTrendChart.this.stockType);
							Intent intent =  new Intent();
							
							intent.setClassName(AppConfig.activity.getPackageName(),GjscHqTrendLandScapeActivity.class.getName());
							AppConfig.activity.startActivity(intent);
							((PageView) ((PhoneViewGroup) appContext.getViewGroup(GjscHqTrendChart.this.parentView)).currentView).CancelRefreshTimer();
						}
						// This break leaves the switch directly, so moved and deltaX are not reset
						// on this path.
						break;
						
					} else if (GjscHqTrendChart.this.handleTap((int) event.getX(), (int) event.getY())) {
					}
				}
	
				// In every other release path the drag state is cleared, so the next gesture
				// starts fresh.
				moved = false;
				deltaX = 0;
			break;
	
			case MotionEvent.ACTION_MOVE:
				// Only a vertical swipe marks the gesture as moved. A horizontal drag still counts
				// as a tap on release if it was quick enough.
				if (GjscHqTrendChart.this.isVerticalSwipe()) {
					moved = true;
				}
			break;
		}
		return true;
	}
	
	/**
	 * Each branch sets the rectangles that the draw methods read. Example for the phone branch: a
	 * view of 600 with a 12-pixel font gives nTop 24 and nTopHeight (600 - 72) / 3 = 176, so the
	 * price area spans 24 to 376 and the volume area starts 5 dp lower.
	 */
	@Override
	public void layoutPanels()
	{
		int nBegin = getPadding();
		
		// Page 1255 uses a single rectangle for all three panels, starting two font heights down.
		if(pageInfo.pageType == 1255){
			setTextPaint();
			int nTop = 2 * getFontHeight();
			int hbottom = getViewHeight() - nTop;
			activePanel = null;
			activePanel = new Rect2(nBegin, nTop, getAvailableWidth() - 1, hbottom + nTop - nTop);
			upperPanel = activePanel;
			lowerPanel = activePanel;
		
		}else if(pageInfo.pageType == 1606){
			setTextPaint();
			int nTop = 2 * getFontHeight();
			// Dividing by 3 and multiplying by 3 rounds the height down to a multiple of 3. Page
			// 1606 then shares one rectangle for price and volume.
			int nTopHeight = (getViewHeight() - nTop - 3) / 3 * 3;
			upperPanel = null;
			upperPanel = new Rect2(nBegin, 3, getAvailableWidth() - 1, 3 + nTopHeight);
			lowerPanel = upperPanel;
		
		}else if(pageInfo.pageType == 1604 || pageInfo.pageType == 1605){

			setTextPaint();
			int nTop = 2 * getFontHeight();
			// Pages 1604 and 1605 also share one rectangle, leaving two font heights plus 3 pixels
			// above and two font heights below. That is why drawSurface skips the volume drawing
			// for 1605.
			int nTopHeight = (getViewHeight() - nTop * 2 - 3) / 3;
			nTop = nTop + 3;
			upperPanel = null;
			upperPanel = new Rect2(nBegin, nTop, getAvailableWidth() - 1, nTop + nTopHeight * 3);
			lowerPanel = upperPanel;
		}else if(pageInfo.pageType == 1023)
		{
			setTextPaint();
			int nTop = 2 * getFontHeight();
			int nTopHeight = (getViewHeight() - nTop - 3) / 3;
			int nRight = getAvailableWidth() - 1;
			upperPanel = null;
			upperPanel = new Rect2(nBegin, 3, nRight, 3 + (nTopHeight*2));
			int nVolumeTop = 3 + (nTopHeight * 2 + appContext.scaleDp(5));
			lowerPanel = null;
			lowerPanel = new Rect2(nBegin, nVolumeTop, nRight, nVolumeTop + nTopHeight);
			activePanel = lowerPanel;
		}else if (AppConfig.config.isPhone)
		{
			setTextPaint();
			int nTop = 2 * getFontHeight();
			int nTopHeight;
			// The listed page types drop the top gap to 3 pixels and give the height to the chart.
			// For a 600-pixel view with a 12-pixel font, nTopHeight becomes (600 - 24 - 3) / 3 =
			// 191.
			if (pageInfo.pageType != 1003 && pageInfo.pageType != 1605 && pageInfo.pageType != 1587 && pageInfo.pageType != 1603)
			{
				nTopHeight = (getViewHeight() - nTop * 3) / 3;
			}
			else
			{
				nTopHeight = (getViewHeight() - nTop - 3) / 3;
				nTop = 3;
			}
			
			// While the popup is open the panels end at two thirds of the width, which matches the
			// left edge of the popup rectangle that drawMenu builds.
			final int nRight = (this.menuMode > 0 && this.menuVisible) ? (getAvailableWidth() * 2 / 3 - 1) : getAvailableWidth() - 1;
			upperPanel = null;
			upperPanel = new Rect2(nBegin, nTop, nRight, nTop + nTopHeight * 2);
			int nVolumeTop = nTop + (nTopHeight * 2 + appContext.scaleDp(5));
			lowerPanel = null;
			lowerPanel = new Rect2(nBegin, nVolumeTop, nRight, nVolumeTop + nTopHeight);
			activePanel = lowerPanel;
		}
		else
		{
			setTextPaint();
			int nTop = 2 * getFontHeight();
			// Page 1003 puts the price area at the very top with one gap fewer; the other pages
			// keep a gap above it and another between price and volume.
			int nTopHeight = (getViewHeight() - nTop * ((this.pageInfo.pageType == 1003) ? 2 : 3)) / 3;
			int nRectTop = this.pageInfo.pageType == 1003 ? 0 : nTop;
			final int nRight = (this.menuMode > 0 && this.menuVisible) ? (getAvailableWidth() * 2 / 3 - 1) : getAvailableWidth() - 1;
			upperPanel = null;
			upperPanel = new Rect2(nBegin, nRectTop, nRight, nRectTop + nTopHeight * 2);
			int nVolumeTop = nRectTop + (nTop + nTopHeight * 2);
			lowerPanel = null;
			lowerPanel = new Rect2(nBegin, nVolumeTop, nRight, nVolumeTop + nTopHeight);
			activePanel = lowerPanel;
		}
	}
	
	@Override
	public boolean isSpecialMarket()
	{
		// When trade settings are enabled the inherited test decides. Otherwise only form codes
		// and back codes count.
		return AppConfig.config.tradeSettings.isEnabled()?super.isSpecialMarket():(appContext.isFormCode(stockType)||appContext.isBackCode(stockType));
	}
}
