/*
 * Draws a landscape price chart made of an upper price area, a lower area and an axis strip, with
 * grid lines, axis labels, time split lines, info rows and a crosshair with a floating quote box.
 * layoutRects builds the three rectangles from the font height and view size. drawGrid and
 * drawSecondaryGrid call it whenever their rectangle is null, and reloadData nulls them so the
 * next paint rebuilds them. Every draw method reads the shared axisLabels, tableTexts, tableColors
 * and tableCounts arrays, the crossX/crossY position and minPrice/maxPrice, and shifts all
 * coordinates by offsetX/offsetY. Data arrives through onDataReceived, which repaints and on
 * phones can notify the header view.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape;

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
import com.zalravel.android.simple.layout.detail.StockCode;

public class GjscHqTrendLandScapeForm extends FormBase {
	public TrendLandScapeLayout2 trendPanel;
	public int marketType;
	public boolean loaded=false;
	public int precision=2;
	public String titleText="";
	public boolean loaded2=false;
	public boolean dataLoaded=false;
	public int digits;
	public long minPrice=0;
	public long maxPrice=0;
	public int sectionCount;
	public String[] leftTexts;
	public int lineCount;
	public int scaleStep;
	public int[] splitWidths;
	public com.zalravel.android.simple.tool.ScreenMetrics quoteHelper;
	public int rowHeight=0;
	public com.zalravel.android.simple.base.Rect2 volumeRect;
	public com.zalravel.android.simple.base.Rect2 axisRect;
	public com.zalravel.android.simple.base.Rect2 lowerRect;
	public com.zalravel.android.simple.base.Rect2[] subRects;
	public com.zalravel.android.simple.base.Rect2 focusRect;
	public com.zalravel.android.simple.base.Rect2[] chartRects;
	public boolean visible3=true;
	public int pageIndex;
	public final int labelCount=8;
	
	public int labelMode=0;

	public TrendLandScapeLayout callback;

	/**
	 * Added to every x or y passed to the painter, so the whole chart can be shifted as one block.
	 */
	public int offsetX,offsetY;
	public void initLabels()
	{
		// Eleven placeholder labels let measureLabelWidth and the draw methods index 0 to 7 before
		// any data arrives. Indexes 0 to 4 feed drawAxisLabels and 5 to 7 feed drawRightLabels.
		axisLabels=new String[11];
		axisLabels[0] = "0.00";
		axisLabels[1] = "0.00";
		axisLabels[2] = "0.00";
		axisLabels[3] = "0.00";
		axisLabels[4] = "0.00";
		axisLabels[5] = "0.00";
		axisLabels[6] = "0.00";
		axisLabels[7] = "0.00";
		axisLabels[8] = "0.00";
		axisLabels[9] = "0.00";
		axisLabels[10] = "0.00";
	}
	
	@Override
	public void setTitle()
	{
		// Only phones rebuild the title here.
		if(AppConfig.config.isPhone==true)
		{
			refreshTitle();
		}
	}
	
	public int selectedIndex=0;
	public long baseTime;
	public long timeStart=0;
	public long timeEnd=0;
	public long tickTime=0;
	public void reloadData()
	{
		// Phones skip the reload. Otherwise clearing the rectangles makes drawGrid and
		// drawSecondaryGrid call layoutRects again on the next paint, after initData and
		// updateLayout have run.
		if(AppConfig.config.isPhone==true) return;
		this.focusRect=null;
		this.volumeRect = null;
		this.lowerRect = null;
		initData();
		updateLayout();
		repaint();
	}
	public int crossX;
	public int crossY;
	public String[] axisLabels;
	public String[][] tableTexts;
	public int[] tableColors;
	public int[] tableCounts;
	// Price area takes two thirds of the free height, the lower area one third.
	public void layoutRects()
	{
		int labelWidth = measureLabelWidth( );
		setTextPaint();
		// row is two font heights. Three such rows are reserved: one above the price area, one
		// between the two areas, and one below for the time texts. Example: font height 10 and
		// view height 330 give row 20, available 270 and rectTopHeight 90. The price area then
		// spans y 20 to 200, and the lower area spans 220 to 315 (220 + 90 + 5).
		int row = readFontHeight()*2;
		int availableHeight = getViewHeight()-row*3;
		int rectTopHeight=availableHeight/3;
		int rectLeft=labelWidth;
		int rectRight=getAvailableWidth()-1;
		int rectBottomTop = row+rectTopHeight*2+row;
		int rectBottomBottom = rectBottomTop+rectTopHeight+readFontHeight()/2;
		volumeRect=null;
		volumeRect = new com.zalravel.android.simple.base.Rect2(rectLeft, row, rectRight, row+rectTopHeight*2);
		axisRect=new com.zalravel.android.simple.base.Rect2();
		// The axis strip starts 5dp right of the plot, and its width comes from rowHeight, which
		// is 0 unless set elsewhere.
		axisRect.left=rectRight+appContext.scaleDp(5);
		
		axisRect.top=row;
		axisRect.right=axisRect.left + rowHeight-appContext.scaleDp(5);
		lowerRect=null;
		lowerRect = new com.zalravel.android.simple.base.Rect2(rectLeft, rectBottomTop, rectRight, rectBottomBottom);
		// The strip runs from the top of the price area down to the bottom of the lower area.
		axisRect.bottom=lowerRect.bottom;
		// focusRect is the same object as lowerRect, so on phones the crosshair in drawFloatBox
		// also crosses the lower area.
		focusRect=lowerRect;
	}
	
	public int measureLabelWidth() {
		int result = 0;
		setTextPaint();
		// The base width is that of a sample label, with the wider sample used when the available
		// width is at least 640. The loop then widens it to the widest real label.
		if (getAvailableWidth() >=640) {
			result = (int) measureText("88.88万");
		} else {
			result = (int) measureText("88.88");
		}
		
		
		// Five left labels are checked normally, eight when isRefreshCode is true for the market,
		// and never more than the array holds.
		int count = Math.min(appContext.isRefreshCode(marketType)?8:5, axisLabels.length);
		for (int i = 0; i < count; i++) {
			
			if (!AppUtil.isEmpty(axisLabels[i])) {
				// The trailing space for broker 2900 matches what drawAxisLabels and
				// drawRightLabels append, so the measured width fits the drawn text.
				int n = (int) measureText(axisLabels[i]+(AppConfig.config.brokerId==2900?" ":""));
				if (result < n) {
					result = n;
				}
				
			}
		}
		// Simple mode adds 3 pixels of margin.
		return result+(AppConfig.config.simpleMode?3:0);
		
	}
	
	public GjscHqTrendLandScapeForm(Activity activity, View view, int position,
			com.zalravel.android.simple.base.Rect2 bounds, TrendLandScapeLayout layoutParam) {
		// Colors are read once from resources here. fillColor reuses the volume color.
		super(activity, view, bounds, position, false);
		volumeColor=AppUtil.getColor(getContext(),"tzt_trendbase_volume_color");
		upColor=AppUtil.getColor(getContext(),"tzt_trendbase_upcolor");
		downColor=AppUtil.getColor(getContext(),"tzt_trendbase_downcolor");
		borderColor=AppUtil.getColor(getContext(),"tzt_gjsctrendbase_frameboder_color");
		fillColor=volumeColor;
		purpleColor=AppUtil.getColor(getContext(),"tzt_trendbase_purple_color");
		blueColor=AppUtil.getColor(getContext(),"tzt_trendbase_Blue_color");
		greenColor=AppUtil.getColor(getContext(),"tzt_trendbase_Green_color");
		whiteColor=AppUtil.getColor(getContext(),"tzt_trendbase_White_color");
		leftWidth=appContext.scaleDp(13);
		rightWidth=appContext.scaleDp(42);
		lineColor=AppUtil.normalColor;
		isSpecialMarket=(AppConfig.config.brokerId==1300);
		
		callback=layoutParam;
		// Runs last so the label array exists before any layout measures it.
		initLabels();
	}
	
	/**
	 * Form of the landscape K-line chart (TrendLandScapeLayout, TrendLandscapeView2): the quote
	 * header it reports to and the stock it shows.
	 */
	public GjscHqTrendLandScapeForm(Activity activity, View view, int position,
			com.zalravel.android.simple.base.Rect2 bounds, TrendLandScapeLayout layoutParam,
			TrendHeaderView2 header, StockCode stock) {
		// Without a stock, marketType stays 0 for every isRefreshCode check.
		this(activity, view, position, bounds, layoutParam);
		trendConfig = header;
		if (stock != null)
			marketType = stock.code;
	}

	public TrendHeaderView2 trendConfig;

	@Override
	public void updateLayout()
	{
		// Page and view bounds both take viewRect before a refresh is posted.
		pageBounds=viewRect;
		viewBounds=viewRect;
		postRefresh();
	}
	
	public int digitScale(int denominator, long value)
	{
		// Integer division picks the bucket, and each test is strictly greater than. Example:
		// value 250000 with denominator 100 gives n 2500, so 4. An n of exactly 1000 gives 3.
		int n = (int)(value/denominator);
		
		if(n>100000)
			return 6;
		else if(n>10000)
			return 5;
		else if(n>1000)
			return 4;
		else if(n>100)
			return 3;
		else
			return 2;
	}
	
	
	public long volumeSum=0,amountSum=0;
	
	public int selectedLine=-1;
	
	public int purpleColor;
	public int blueColor,greenColor;
	public int whiteColor;

	public void drawSplitLines(com.zalravel.android.simple.tool.Painter painter, int x, int y, int ncx,
			com.zalravel.android.simple.base.Rect2 rect) {
		if(splitWidths!=null)
		{
			// With more than two weights, each line sits at the running sum of its proportional
			// share. Example: weights {1,1,2} and ncx 400 give total 4 and lines at +100, +200 and
			// +400, the last one on the right edge.
			if(splitWidths.length>2)
			{
				int total=0;
				for(int value:splitWidths)
				{
					total+=value;
				}
				for(int index=0;index<splitWidths.length;index++)
				{
					x+=splitWidths[index]*ncx/total;
					painter.drawLine(x,y,x,rect.bottom+offsetY+1);
				}
			}
			else
			{
				int[] xArray=null;
				if(splitWidths.length==2)
				{
					// With two weights, x1 and x2 are half of each weighted segment. Example:
					// {1,3} and ncx 400 give x1 50 and x2 150, so the positions are 50, 100, 250
					// and 400, and only the first three are drawn.
					int x1=((int)(ncx*2*splitWidths[0]/(splitWidths[0]+splitWidths[1])/4));
					int x2=((int)(ncx*2*splitWidths[1]/(splitWidths[0]+splitWidths[1])/4));
					xArray=new int[] {x1,2*x1,2*x1+x2,2*x1+2*x2};
				}
				else
				{
					// With one weight, or an empty array, the lines fall on the quarter marks.
					xArray=new int[] {((int)(ncx/4)),((int)(ncx*2/4)),((int)(ncx*3/4)),ncx};
				}
				
				// The lines run from y, which callers already shift by offsetY, down to one pixel
				// below the rectangle.
				painter.drawLine(x+xArray[0],y,x+xArray[0],rect.bottom+offsetY+1);
				painter.drawLine(x+xArray[1],y,x+xArray[1],rect.bottom+offsetY+1);
				painter.drawLine(x+xArray[2],y,x+xArray[2],rect.bottom+offsetY+1);
			}
		}
	}
	public void drawSplitTexts(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect, int x) {
		if(splitWidths!=null)
		{
			if(pageInfo.pageType==1627)
			{
				painter.setColor(AppUtil.getColor(getContext(),("tzt_gjsctrendbase_splitscreentimelable_color")));
			}else{
			painter.setColor(lineColor);
			}
			painter.setColor(borderColor);
			// Texts sit one font height plus two pixels below rect.bottom.
			final int tickLength = (readFontHeight()+2);
			int total=0;
			boolean flagLeft=true,flagRight=true;
			for(int value:splitWidths)
			{
				total+=value;
			}
			int endX=x;
			// leftTexts holds two texts per segment: the start label at index*2, aligned left, and
			// the end label at index*2+1, aligned right. The first pass clears flagLeft or
			// flagRight when a text, or a start and end text together, is wider than its segment.
			for(int index=0;index<splitWidths.length;index++)
			{
				if(leftTexts[index*2]!=null&&(index>0&&measureText(leftTexts[index*2])>(rect.width()*splitWidths[index]/total)||
						index==splitWidths.length-1&&measureText(leftTexts[index*2]+leftTexts[index*2+1])>(rect.width()*splitWidths[index]/total)))
				{
					flagLeft = false;
				}
			
				endX+=rect.width()*splitWidths[index]/total;
				if(leftTexts[index*2+1]!=null&&(index<splitWidths.length-1&&measureText(leftTexts[index*2]+leftTexts[index*2+1])>(rect.width()*splitWidths[index]/total)))
				{
					flagRight = false;
				}
			}
			// End labels are only shown in full when start labels also fit. When a text does not
			// fit, only the first start label and the last end label are drawn.
			flagRight=flagLeft&&flagRight;
			for(int index=0;index<splitWidths.length;index++)
			{
				if(leftTexts[index*2]!=null&&(flagLeft||index==0))
					 painter.drawTextAligned(leftTexts[index*2], 1+offsetX+x, tickLength+offsetY+rect.bottom,Paint.Align.LEFT);
				x+=rect.width()*splitWidths[index]/total;
				if(leftTexts[index*2+1]!=null&&(flagRight||index==splitWidths.length-1))
					painter.drawTextAligned(leftTexts[index*2+1], -1+offsetX+x, tickLength+offsetY+rect.bottom,Paint.Align.RIGHT);
			}
		}
	}
	
	public void drawBitmap(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect,
			int bgColor, int fontColor) {
		// Anti-aliasing is turned off first. The box is then filled at alpha 224 and outlined, and
		// this drawRect takes a width and height rather than right and bottom.
		disableAntiAlias();
		
		painter.setColor(bgColor);
		painter.fillRectAlpha(rect.left,rect.top,rect.right,rect.bottom, 224);
		
		painter.setColor(fontColor);
		painter.drawRect(rect.left, rect.top, rect.width(), rect.height());
	}
	
	public void drawAxisLabels(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect, Paint.Align format) {
		int tickLength = readFontHeight();
		int deltaY=rect.height()/4;
		int y=0;
		// The quarter labels (1 and 3) are dropped unless the rectangle is taller than eight font
		// heights.
		boolean flag=tickLength*2*4<rect.height();
		// Example: top 20, height 180 and font height 10 give deltaY 45 and baselines 29, 70, 113,
		// 160 and 199. The colors picked per index are replaced by the left-label resource color
		// whenever the label exists.
		for(int index=0;index<5;index++)
		{
			if(index==0){
				y=rect.top+tickLength-1;
				painter.setColor(AppUtil.upColor);
			}else if(index==1){
				y=rect.top+deltaY-tickLength/2+tickLength;
				painter.setColor(AppUtil.upColor);
				if(flag==false) continue;
			}else if(index==2){
				y=(rect.top+rect.top+rect.height())/2-tickLength/2+tickLength-2;
				painter.setColor(appContext.isRefreshCode(marketType)?AppUtil.upColor:AppUtil.normalColor);
		 	}else if(index==3){
		 		y=rect.top+deltaY*3-tickLength/2+tickLength;
		 		painter.setColor(appContext.isRefreshCode(marketType)?AppUtil.upColor:AppUtil.downColor);
		 		if(flag==false)continue;
			}else if(index==4){
				y=rect.top+rect.height()-tickLength+tickLength-1;
				painter.setColor(appContext.isRefreshCode(marketType)?AppUtil.upColor:AppUtil.downColor);
			}
			if(axisLabels[index]!=null)
			{
				painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_leftlable_fontcolor"));
				painter.drawTextAligned(axisLabels[index]+(AppConfig.config.brokerId==2900?" ":""), rect.left+offsetX, y+offsetY, format);
			}
		}
	}
	
	
	public void drawRightLabels(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect, Paint.Align format) {
		int tickLength = readFontHeight();
		int deltaY=rect.height()/2;
		int y=0;
		if(tickLength*2*2<rect.height())
		{
			
		}
		// Label 5 goes at the top and label 7 at the bottom. Label 6 is always skipped, and text
		// is right-aligned whatever format is passed.
		for(int index=5;index<8;index++)
		{
			if(index==5){
				y=rect.top+tickLength;
				painter.setColor(AppUtil.upColor);
			}else if(index==6){
				int middleY=rect.top+deltaY-tickLength/2+tickLength;
				painter.setColor(AppUtil.upColor);
				continue;
		 	}else {
		 		y=rect.top+rect.height()-tickLength+tickLength;
		 		painter.setColor(AppUtil.upColor);
			}
			painter.setColor(borderColor);
			if(axisLabels[index]!=null)
			{
				painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_leftlable_fontcolor"));
				painter.drawTextAligned(axisLabels[index]+(AppConfig.config.brokerId==2900?" ":""), rect.left+offsetX, y+offsetY, Paint.Align.RIGHT);
			}
		}
	}
	
	
	
	public void drawPlaceholder(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect, String text) {
	}
	
	
	public void drawInfoRows(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect, String[][] infoArray1, String infoHead) {
		if(infoArray1==null||infoArray1.length<=0) return;
		// tableCounts is read as [first index, items in the top row, items in the middle row], and
		// entries are shown as key or key=value.
		int padding = this.appContext.scaleDp(3);
		int tickLength = readFontHeight();
			
			// Centers the top row in the band above the price area. Example: top 20 and font
			// height 10 give y 15.
			int y=volumeRect.top-(volumeRect.top-tickLength)/2;
			int x =0;
			try
			{
				x = volumeRect.left;
			}catch(Exception exception){
				painter.setColor(AppUtil.upColor);
				painter.drawTextAligned(infoHead, x+3 + offsetX, y+offsetY,Paint.Align.LEFT);
				x=(int) (3+(measureText(infoHead)+padding));
			}
			int[] clrc=this.tableCounts;
			// Null keys are skipped. Empty keys are also skipped unless isRefreshCode is true, and
			// each item advances x by its text width plus 3dp.
			for(int idx=clrc[0];idx<clrc[0]+clrc[1];idx++)
			{
				if(infoArray1[0][idx] ==null) continue;
				if(!this.appContext.isRefreshCode(marketType)&&infoArray1[0][idx].equals("")) continue;
				
					String info;
					info=infoArray1[0][idx];
					
					if(infoArray1[1][idx]!=null&&(!infoArray1[1][idx].equals("")))
					{
						info+="="+infoArray1[1][idx];
					}
					painter.setColor(tableColors[idx]);
					painter.drawTextAligned(info, x + offsetX, y+offsetY,Paint.Align.LEFT);
					x=(int) (measureText(info)+padding+x);	
			
			
			}
			// The middle row is not drawn for refresh-code markets or for page types 1604 to 1606.
			if(this.appContext.isRefreshCode(marketType)||
					pageInfo.pageType==1604||pageInfo.pageType==1605||pageInfo.pageType==1606) return;
			
			x = volumeRect.left;
			 // Centers the middle row in the gap between the price area and the lower area.
			 y=lowerRect.top-((lowerRect.top-volumeRect.bottom)-tickLength)/2;
			for(int idx=clrc[0]+clrc[1];idx<clrc[0]+clrc[1]+clrc[2];idx++)
			{
				if(infoArray1[0][idx].equals("")) continue;
				
					String info;
					info=infoArray1[0][idx];
					// When a head text exists, the first middle item is moved right by the
					// helper's width, or to one font height past the left edge in simple mode. Any
					// exception there is ignored.
					if(infoHead.length()>0&&idx==clrc[0]+clrc[1]){
						try
						{
							if(AppConfig.config.simpleMode==false)
								x+=this.quoteHelper.getWidth()+padding;
							else
								x=volumeRect.left+readFontHeight();
						}catch(Exception exception){
						}
					}
					if(infoArray1[1][idx]!=null&&(!infoArray1[1][idx].equals("")))
					{
						info+="="+infoArray1[1][idx];
					}
					painter.setColor(tableColors[idx]);
					painter.drawTextAligned(info, x + offsetX, y+offsetY,Paint.Align.LEFT);
					x=(int) (x+(measureText(info)+padding));	
			}
	}
	public int upColor,downColor,volumeColor;
	public int borderColor,fillColor;
	public int lineColor;
	
	public boolean isSpecialMarket;
	// Draws the crosshair with its price and time tags and the floating quote box.
	public void drawFloatBox(com.zalravel.android.simple.tool.Painter painter, com.zalravel.android.simple.base.Rect2 rect1, com.zalravel.android.simple.base.Rect2 rect2, String[][] infoArray, boolean isRight) {
		if(infoArray==null||infoArray.length<=0) return;
		float keyWidth=0,valueWidth=0,length;
		// Each box row gets an equal share of rect1's height. The box width is the widest key plus
		// the widest value plus 15 plus twice 5dp. It is placed at x 0, or right-aligned inside
		// rect1 when isRight is set.
		int rowStep=rect1.height()/tableCounts[0];
		for(int value=0;value<tableCounts[0];value++)
		{
			length=measureText(infoArray[0][value]);
			if(keyWidth<length) keyWidth=length;
			length=measureText(infoArray[1][value]);
			if(valueWidth<length) valueWidth=length;
		}
		int padding=this.appContext.scaleDp(5);
		int width=(int) (keyWidth+valueWidth+15+padding*2);
		int height=rect1.height()+1;
		int startX=isRight?(rect1.right-width-1):0;
		disableAntiAlias();
		painter.setColor(lineColor);
		// The crosshair and its tags are only drawn when the cross position lies at or right of
		// rect1's left edge.
		if(crossX+offsetX>=rect1.left)
		{
			int tickLength = readFontHeight();
			
			// Vertical lines use stroke width 2, and the width is set back to 0 afterwards.
			painter.swapStrokeWidth(2.0F);
			painter.drawLine(crossX+offsetX, rect1.top+offsetY,crossX+offsetX, rect1.bottom+offsetY);
			if(this.appContext.isRefreshCode(marketType)==false){
				if(rect2!=null)
					painter.drawLine(crossX+offsetX, rect2.top+offsetY,crossX+offsetX, rect2.bottom+offsetY);
			if(AppConfig.config.isPhone&&this.focusRect!=null)
				painter.drawLine(crossX+offsetX, this.focusRect.top+offsetY,crossX+offsetX, this.focusRect.bottom+offsetY);
			painter.swapStrokeWidth(0.0F);
			if(crossY>=0){
				int crossYInt = crossY-tickLength/2+3;
				// The price tag is clamped so it stays inside the price area's vertical span.
				if(crossY<volumeRect.top+tickLength/2)
					crossYInt=volumeRect.top+3;
				else if(crossY>volumeRect.bottom-tickLength/2-3)
					crossYInt=volumeRect.bottom-tickLength;
				// The price is interpolated from maxPrice at the top to minPrice at the bottom.
				// Example: max 1100, min 1000, top 20, height 180 and crossY 110 give 1050.
				String priceString = AppUtil.formatPrice((long) (maxPrice-(maxPrice-minPrice)*((float)(crossY-volumeRect.top)/volumeRect.height())),digits,precision);
				painter.fillRect(0,crossYInt-3,volumeRect.left,crossYInt+tickLength,
						AppUtil.getColor(getContext(),"tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
				painter.setColor(lineColor);
				painter.drawRect(0, crossYInt-3, volumeRect.left, tickLength+3);
				painter.swapStrokeWidth(2.0F);
				painter.drawLine(volumeRect.left, crossY, volumeRect.right, crossY);
				painter.swapStrokeWidth(0.0F);
				
				setTextPaint();
				painter.setColor(AppUtil.backgroundColor);
				
				painter.drawTextAligned(priceString, volumeRect.left-1,crossYInt+tickLength-3,Paint.Align.RIGHT);
			}
			}
			// The time tag uses infoArray[1][0] and is drawn even for refresh-code markets.
			String string_date=infoArray[1][0];
			if(!AppUtil.isEmpty(string_date))
			{
				int crossXInt = (int)measureText(string_date)+6;
				int crossXInt2 = crossX+offsetX-crossXInt/2;
				// The tag is centered on crossX but clamped so it stays within the price area
				// horizontally, and it sits just below rect2.
				if(crossX<volumeRect.left+crossXInt/2)
					crossXInt2=volumeRect.left+3;
				else if(crossX>volumeRect.right-crossXInt/2-3)
					crossXInt2=volumeRect.right-crossXInt;
				
				int crossX2Int2=rect2.bottom+3;
				int crossX2Int=rect2.bottom+6+tickLength;
				
				painter.fillRect(crossXInt2,crossX2Int2,crossXInt2+crossXInt,appContext.getMinPadding()+crossX2Int,
					AppUtil.getColor(getContext(),"tzt_gjstyletrend_landscape_showline_nowtimeborder_color"));
				painter.setColor(lineColor);
				
				painter.drawRect(crossXInt2, rect2.bottom+3, crossXInt, tickLength+6);
				
				setTextPaint();
				painter.setColor(AppUtil.backgroundColor);
				
				painter.drawTextAligned(string_date, crossXInt2+3,rect2.bottom+tickLength+3,Paint.Align.LEFT);
				
			}
		}
		// Refresh-code markets get the crosshair only, without the quote box.
		if(this.appContext.isRefreshCode(marketType)==false){
			int top=rect1.top;
			drawBitmap(painter, new com.zalravel.android.simple.base.Rect2(offsetX+startX, offsetY+top, offsetX+startX+width, offsetY+top+height), 
					AppUtil.getColor(getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_bgcolor"), 
					AppUtil.getColor(getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		
			setTextPaint();
			// Each row's baseline sits near the bottom of its slot, half the padding above it.
			int textY=rowStep-padding/2+top;
			for(int idx=0;idx<tableCounts[0];idx++)
			{
				painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_normal_fontcolor"));
				if(infoArray[0][idx]!=null)
					painter.drawTextAligned(infoArray[0][idx], offsetX+startX+padding, offsetY+textY, Paint.Align.LEFT);
			
				painter.setColor(tableColors[idx]);
				if(infoArray[1][idx]!=null)
					painter.drawTextAligned(infoArray[1][idx], offsetX+startX+width-padding, offsetY+textY, Paint.Align.RIGHT);
				textY+=rowStep;
			}
		}
	}
	
	public void drawGrid(com.zalravel.android.simple.tool.Painter painter, boolean flag) {

		// Builds the rectangles on first use, or after reloadData has cleared them.
		if (volumeRect==null) {
			layoutRects( );
		}
		final int a_count = 4;
		int a_v =volumeRect.height()/a_count;
		int width=volumeRect.width();
		int rectY=volumeRect.top+offsetY;
		int rectX=volumeRect.left+offsetX;
	
		painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(rectX,rectY,width+1,volumeRect.height()+2);
		// Three inner lines split the price area into quarters, one pixel below each quarter mark.
		painter.drawLine(rectX,rectY+a_v*2+1,rectX+width,rectY+a_v*2+1);
		painter.drawLine(rectX,rectY+a_v*1+1,rectX+width,rectY+a_v*1+1);
		painter.drawLine(rectX,rectY+a_v*3+1,rectX+width,rectY+a_v*3+1);
		if(flag) drawSplitLines(painter,rectX,rectY, width,volumeRect);
		if((pageInfo.pageType==1003||pageInfo.pageType==1603||pageInfo.pageType==1587))
		{
			setTextPaint();
							
			// The placeholder text stays when parsing fails or the middle label is not positive. A
			// failed parse of the top label leaves lastValue at 0.
			String upText="-.-%", downText="-.-%";
			double lastValue=0;
			try{
			lastValue=Double.parseDouble(axisLabels[0]);
			}catch (Exception e){
				
			}
			try{
				double baseValue=Double.parseDouble(axisLabels[2]);
				if(baseValue>0)
				{
					// The change of the top label from the middle label is scaled by 100000 before
					// formatting. Example: 11.00 against 10.00 gives 10000. The lower text is the
					// same value with a minus sign.
					upText=AppUtil.formatValue((long)((lastValue-baseValue)*100000/baseValue), 3, 2)+"%";
					downText="-"+upText;
				}
			}catch (Exception e){
								
			}
			int sx = volumeRect.right - painter.measureWidth(upText);             
			painter.setColor(AppUtil.upColor);
			painter.drawTextAt(upText, sx, volumeRect.top);
			
			sx = volumeRect.right - painter.measureWidth(downText);             
			painter.setColor(AppUtil.downColor);  
			painter.drawTextAt(downText, sx, volumeRect.bottom - getTextLineHeight());         
			

		}
	}

	public void drawSecondaryGrid(com.zalravel.android.simple.tool.Painter painter, boolean splitFlag) {

		// Same lazy layout as drawGrid, for the lower area.
		if (lowerRect==null) {
			layoutRects( );
		}
		int h=lowerRect.height()/2;
		int width=lowerRect.width();
		int rectY=lowerRect.top+offsetY;
		int rectX=lowerRect.left+offsetX;
		painter.setColor(AppUtil.frameBorderColor);
		painter.setColor(AppUtil.getColor(getContext(), "tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(rectX,rectY,width+1,lowerRect.height()+2);
		disableAntiAlias();
		// One inner line halves the lower area.
		painter.drawLine(rectX,rectY+h+1,rectX+width,rectY+h+1);
		if(splitFlag)drawSplitLines(painter,	rectX,rectY, width,lowerRect);
	
		// Off phones, the band from the lower area down to the view bottom is also outlined.
		if(AppConfig.config.isPhone==false)
		painter.drawRect(lowerRect.left+offsetX, lowerRect.bottom+offsetY, width+1, viewRect.bottom-lowerRect.bottom);
	}

	@Override
	public void drawPageBackground(boolean flags) {
		// On phones only the painter color is chosen here.
		if(AppConfig.config.isPhone){
			if(AppConfig.config.isDefaultBgPage(pageInfo.pageType)){
				painter.setColor(AppUtil.backgroundColor);
			}
			else if(pageInfo.pageType==1627)
			{
				painter.setColor(AppUtil.getColor(getContext(), ("tzt_gjsctrendbase_splitscreen_bgcolor")));
			}
			else
			{
				painter.setColor(AppUtil.backgroundColor);
			}
		}
		else
		{
			// Off phones, a black rectangle is filled from the scroll offset. It reaches one view
			// width left of the view, five view widths past the page bounds and five view heights
			// down.
			int y = 0;
			if (this.parentView instanceof MyScrollView) {
				y = ((MyScrollView) this.parentView).getScrollY();
			}
			painter.setColor(Color.BLACK);
			painter.fillRect(viewRect.left-viewRect.width(), y, pageBounds.right+viewRect.width()*5, y + viewRect.height() * 5);
			}
		
	}

	
	@Override
	public void SetReqErrorMsg(String error, int errno,	com.zalravel.android.simple.base.LinkRequest request) {
		// A pending request is re-sent first. The error is only shown when errno is not -1, the
		// text is not empty and the request is not silent. A negative errorNo opens a dialog, and
		// other errors use showMessage.
		if(requestPending) sendData(false, true,100);
		if(errno!=-1&&!AppUtil.isEmpty(error)&&!request.silent)
		{
			if(request.errorNo<0)
				startDialog(pageInfo.pageType, "", error, 3);
			else
				showMessage(error, errno);
		}

	}

	@Override
	public void onDataReceived(com.zalravel.android.simple.base.LinkRequest request) {
		// The base class handles the data before any layout refresh or repaint.
		super.onDataReceived(request);
		if(AppConfig.config.isPhone==false){
			// Tests the form's own request field rather than the parameter, and assumes the parent
			// is a PadViewGroup.
			if(!this.request.silent)
				((PadViewGroup)parentView).refreshLayout();
		}else{
			// On phones with flagQ set, and on page types other than 1606 and 1627, the header
			// view is told data arrived. Any exception, such as a missing header, is swallowed.
			if(this.appContext.flagQ&&pageInfo.pageType!=1606&&pageInfo.pageType!=1627)
			{
				try
				{
					callback.headerView.dealAfterGetData(new LinkRequest(0,0,null));
				}catch(Exception e)
				{}
			}
		}
		// Repaints whatever branch ran.
		repaint();
	}
	public int leftWidth,rightWidth;
	
	public void refreshTitle()
	{
		// Only page types in the range checked here rebuild the title.
		if(AppConfig.isCodeBetween1587And1588(this.pageInfo.pageType)==false) return;
		// The current view of the owning group is asked to rebuild its title. A failed cast or
		// null view is ignored.
		ViewGroupBase viewGroupBase=this.appContext.getViewGroup(this.parentView);
		try
		{
			((com.zalravel.android.simple.base.PageView)viewGroupBase.currentView).setTitle();
		}catch(Exception e){
		}
	}
	
	
}
