/*
 * Draws the frame, grid lines and text labels of an intraday trend chart onto a Painter, using an
 * upper panel two units tall and a lower panel one unit tall below it. layoutPanels computes
 * upperPanel, lowerPanel and activePanel from the view height, extraWidth and the text line
 * height. drawUpperPanel and drawLowerPanel call it when their panel is still null, then draw
 * borders, horizontal bands and, on request, vertical lines through drawColumnLines. The label
 * methods read priceTexts by fixed index ranges, labels and ratios for the time axis, and rows
 * split by sectionSizes for the info text. Most branches depend on pageInfo.pageType and
 * AppConfig.config flags, and offsetX/offsetY shift most drawn coordinates.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

public class TrendChartPanel extends FormBase {
   
	public int upColor                      ;
	public int downColor                    ;
	public int frameColor                   ;
	public int fillColor                    ;
	public int purpleColor                  ;
	public int blueColor                    ;
	public int greenColor                   ;
	public int whiteColor                   ;
	public int gridColor = AppUtil.normalColor      ;
	
	public int   borderGap           ;
	public int   hGap                ;
	
	public int   extraWidth          = 0     ;
	public int   gridStep            ;
	/**
	 * Only 10000 and 100000000 change the text in convertWanYi; any other value leaves it as it
	 * is.
	 */
	public int   unitScale           ;
	public long  minValue            ;
	public long  maxValue            ;
	public int   marketNo          ;
	public int   splitMode           ;
	public String  stockCode           = "";           	   		   		
	public GjscTrendForm  trendForm         ;  	   		
	public GjscHqTrendPage3   host              ;               		  	
	/**
	 * Relative widths of the time-axis columns; drawColumnLines and drawAxisLabels turn each entry
	 * into a share of the width.
	 */
	public int     []   ratios               ;  	   		
	/**
	 * Two entries per ratios entry: index i*2 is the column's start label and i*2+1 its end label,
	 * so the array needs at least 2*ratios.length slots.
	 */
	public String  []   labels               ;               		   	
	public String  []   titles               ;          	   	
	/**
	 * Eleven slots filled by initPriceTexts: 0–4 are read by drawPriceLabels, 5–7 by
	 * drawRightPriceLabels and 8–10 by drawBottomLabels.
	 */
	public String  []   priceTexts           ;   	  	
	public String  [][] cellData             ;          		
	public int     []   textColors           ;          	
	/**
	 * Lengths of consecutive row sections in the info data; drawInfoTable uses the running sums of
	 * entries 0, 1 and 2 as the bounds of each section.
	 */
	public int     []   sectionSizes         ;
	public Rect2           upperPanel        ;
	public Rect2           lowerPanel        ;
	/**
	 * layoutPanels always points this at the same object as lowerPanel.
	 */
	public Rect2           activePanel       ;
	public Rect2    []     subPanels         ;
	public ScreenMetrics   screenMetrics     ;
	public String  subTitle 				= ""		;
	public boolean isLoaded 				= false	;
	public boolean isDirty 				= false	;
	public boolean isSelected 				= false	;
	public boolean isEnabled 				= true	;
	QuoteData quote		;
	public int 	hitIndex			= 0			;
	public int 	scrollIndex			= 0			;
	public int 	strokeWidth			= 2			;
	public long    startTime			= 0			;
	public long    endTime				= 0			;
	public long    lastTime			= 0			;
	public long    lastUpdate			= 0			;
	public long 	elapsed 			= 0			;
	public int 	rowCount			;           		
	public int 	columnCount			;
	public int 	splitCount			;           		
	public boolean splitEnabled		;           			
	public int 	volumeColor			;           			
	public final int cellPadding			= 8         ;
	/**
	 * Added to panel coordinates when drawing, so the whole chart can be shifted without
	 * recomputing the layout.
	 */
	public int     offsetX                    		            ;																				
	public int     offsetY                    		            ;
																																																												
	public int 	selectedRow					= -1	;													
	public long 	pendingTime					= 0;
	public long 	refreshTime					= 0;
	public long    frameTime               	= 0;
	public int 	pageIndex					= 0;																					
	
	@Override
	public void SetReqErrorMsg(String  aMsg,int aRequestNo, LinkRequest aRequest){
		
		// A send still marked as in progress is handled first, so this happens even when the
		// checks below return early.
		if (this.m_bHaveSending) {
			sendData(false,true,100);
		}
		  
		if(aRequestNo==-1)				return;
		if(AppUtil.isEmpty(aMsg))	return;
	  
		// Silent requests never show an error to the user.
		if (aRequest.silent) {
			return;
		}
		// A negative errorNo opens a dialog for the current page type; any other error number goes
		// through showMessage with the request number.
		if(aRequest.errorNo<0)    
			startDialog(pageInfo.pageType,"",aMsg,3);
		else
		   showMessage(aMsg,aRequestNo); 
		
	}
	
	/**
	 * Picks a display level from volume/divisor, for example volume 5,000,000 with divisor 1000
	 * gives 5000, which is above 1000 and so returns level 4. A divisor of zero throws
	 * ArithmeticException, and a quotient beyond int range wraps when cast.
	 */
	public int volumeUnitLevel(int divisor, long volume) {
		int level=0;
		int thousands=(int)(volume/divisor);
		if(thousands>100000) level=6;
		else if(thousands>10000) level=5;
		else if(thousands>1000) level=4;
		else if(thousands>100) level=3;
		else level=2;
		return level;
	}

	/**
	 * The top argument is used as the starting x and height as the width to divide; every line
	 * runs from yBase down to one pixel below the panel bottom.
	 */
	public void drawColumnLines(Painter painter,int top,int yBase,int height, Rect2 panel) {
		int colonLeft;
		int colonRight;
		int []offsets;
		int startX=top;				
		int startY=yBase;
		
		// Page type 1023 first draws a line at the left edge of each equal-width title column, and
		// startX ends up past the last column before the ratio lines start.
		if(titles!=null&&pageInfo.pageType==1023) {
			// the column width also replaces the given width for the ratio lines below
			height=panel.getWidth()/titles.length;	
			for(int i=0;i<titles.length;i++){
				painter.drawLine(startX, startY, startX, panel.bottom+offsetY+1);
				startX+=height;
			}
		}
		
		
		if(this.ratios==null) return;
		
		// With more than two ratios, lines go at cumulative proportional positions, for example
		// ratios {1,1,2} over 400 px give weight 4 and lines at +100, +200 and +400.
		if(this.ratios.length>2) {
			int weight=0;
			for(int v:ratios)		
			   weight +=v;	
			 for(int w=0;w<this.ratios.length;w++) {
				startX+=(this.ratios[w]*height)/weight;
				painter.drawLine(startX, startY, startX, panel.bottom+offsetY+1);
		     }
         }
		else {
			 // With two ratios, colonLeft is half of the first column's share; for ratios {1,3}
			 // over 400 px this gives colonLeft 50 and colonRight 150, so lines fall at 50, 100
			 // and 250 (mid first, boundary, mid second). Only the first three offsets are drawn.
			 if(this.ratios.length==2) {															 
				 colonLeft=((this.ratios[0]*height*2)/(this.ratios[0]+this.ratios[1])/4);
				 colonRight=((this.ratios[1]*height*2)/(this.ratios[0]+this.ratios[1])/4);
				 offsets=new int[] {colonLeft,colonLeft*2,colonLeft*2+colonRight,colonLeft*2+colonRight*2};
		    }
			 else
				 offsets=new int[] {height/4,height*2/4,height*3/4,height};
		   painter.drawLine(startX+offsets[0], startY, startX+offsets[0], panel.bottom+offsetY+1);
		   painter.drawLine(startX+offsets[1], startY, startX+offsets[1], panel.bottom+offsetY+1); 	 
		   painter.drawLine(startX+offsets[2], startY, startX+offsets[2], panel.bottom+offsetY+1);
		}
		
	}
   
	public void drawRows(Painter painter, int x         , int y         , int v         , String [][] strs,int width) {
		
	}
	
	
	/**
	 * Labels are drawn one text line plus two pixels below the panel bottom.
	 */
	public void drawAxisLabels(Painter painter, Rect2 panel, int top) {
		int sliceWidth;			
		int currentX;			
		int drawY=	panel.bottom+2+offsetY+getTextLineHeight();  
		int totalWeight=0;
		boolean showLeftLabels=true;
		boolean showRightLabels=true; 
		// Page type 1023 centres each title in an equal slice, for example width 600 with 3 titles
		// gives sliceWidth 100 and centres at 100, 300 and 500 from panel.left, then returns
		// without using ratios.
		if(pageInfo.pageType==1023) {								
			painter.setColor(gridColor);
			sliceWidth=panel.getWidth()/(titles.length*2);
			currentX=panel.left+sliceWidth;
			for(int i=0;i<titles.length;i++) {
				painter.drawTextAligned(titles[i],currentX-1+offsetX, drawY, Paint.Align.CENTER);
				currentX+=sliceWidth*2;
			}
			return;
		}
		
		if(this.ratios==null) return;
		
		if(pageInfo.pageType==1627) {
			 painter.setColor(AppUtil.getColor(host.getContext(),"tzt_gjsctrendbase_splitscreen_bgcolor"));
		}
		else
		   painter.setColor(gridColor);        
		 
		
		// The sum of the ratios is the divisor for each column's pixel width,
		// panel.getWidth()*ratio/totalWeight.
		for(int k:ratios)		
			totalWeight+=k;
		
		currentX=top;
		
		// labels that do not fit their column are only drawn at the ends
		for(int i=0;i<this.ratios.length;i++) {
			
			// Start labels are hidden if a non-first column's start label, or the last column's
			// start plus end label, is wider than that column.
			if(labels[i*2]!=null&&(i>0&&measureText(labels[i*2])>(panel.getWidth()*this.ratios[i])/totalWeight
					||(i==this.ratios.length-1&&measureText(labels[i*2]+labels[i*2+1])>(panel.getWidth()*this.ratios[i])/totalWeight)
					))
				showLeftLabels=false;
			
			currentX+=(panel.getWidth()*this.ratios[i])/totalWeight;
			
			// End labels are hidden if any non-last column's combined start and end text is wider
			// than the column.
			if(labels[i*2+1]!=null&&i<this.ratios.length-1&&measureText(labels[i*2]+labels[i*2+1])>(panel.getWidth()*this.ratios[i])/totalWeight)
				showRightLabels=false;

		}	 
		// Hiding the start labels also hides the end labels, so the axis shows either all inner
		// labels or none.
		if(!showLeftLabels)  showRightLabels=false;
		 
	    currentX=top;	
		
		for(int i=0;i<this.ratios.length;i++) {
			
			// The first start label and the last end label are always drawn, whatever the fit
			// checks decided.
			if(labels[i*2]!=null&&(showLeftLabels||i==0))  
			    painter.drawTextAligned(labels[i*2],currentX+1+offsetX,drawY, Paint.Align.LEFT);
			
			currentX+=(panel.getWidth()*this.ratios[i])/totalWeight;
			
			// Each end label is right-aligned at its column's right edge; a "/" is appended to all
			// but the last so it reads against the next column's start label.
			if(labels[i*2+1]!=null&&(showRightLabels||i==this.ratios.length-1))  
			  painter.drawTextAligned(labels[i*2+1]+(i!=this.ratios.length-1?"/":""),currentX-1+offsetX,drawY, Paint.Align.RIGHT);
			
		}

	}

	public void drawPriceLabels(Painter painter, Rect2 panel, Paint.Align align){
			int stride 			= getTextLineHeight();
			// Despite its name, panelThird is a quarter of the panel height.
			int panelThird 		= panel.getHeight() / 4;
			boolean spaceAmple 	= (stride * 2 * 4 < panel.getHeight());
			int x               ;
			int y               = 0;
			// only the top, middle and bottom labels are drawn
			for (int i = 0; i < 5; i++) {
				if(i==0){
					// Subtracting one pixel from a full line height keeps the first baseline just
					// inside the panel top.
					y= panel.top+stride-1;  
					painter.setColor(AppUtil.upColor) ;

				}else if(i==1){
					y= panel.top+panelThird - stride/2+stride;  painter.setColor(AppUtil.upColor) ;
					continue;
				}else if(i==2){
					y= (panel.top+panel.top+panel.getHeight())/2-stride/2+stride-2;  painter.setColor(appContext.isRefreshCode(marketNo)?AppUtil.upColor:AppUtil.normalColor);
				}else if(i==3){
					y= panel.top+panelThird * 3 - stride/2+stride; painter.setColor(appContext.isRefreshCode(marketNo)?AppUtil.upColor:AppUtil.downColor);
					continue;
				}else if(i==4){
					y= panel.top+panel.getHeight() - stride+stride-1 ;   painter.setColor(appContext.isRefreshCode(marketNo)?AppUtil.upColor:AppUtil.downColor);
				}
				
				// This replaces the colour chosen above, so all these labels are drawn in
				// frameColor.
				painter.setColor(frameColor);
				
				if(priceTexts[i]!=null)                             
					painter.drawTextAligned(priceTexts[i]+((AppConfig.config.brokerId==2900)?" ":""), panel.left+offsetX, offsetY+y, align);
			}  
			
			
			// These page types also show a percentage computed from priceTexts[0] (rise) against
			// priceTexts[2] (jingjia) at the right edge of the upper panel.
			if (pageInfo.pageType == 1003
					|| pageInfo.pageType == 1627
					|| pageInfo.pageType == 1603
					|| pageInfo.pageType == 1587
					) {
				setTextPaint();
				String zhangshu = "-.-%", priceText = "-.-%";
				double rise = 0;
				double jingjia = 0;
				try {
					rise = Double
							.parseDouble(priceTexts[0]);
				} catch (Exception e) {
				}
				try {
					jingjia = Double.parseDouble(priceTexts[2]);
					if (jingjia > 0) {
						// The ratio is scaled by 100000 to a long before formatting, for example
						// rise 10.50 and jingjia 10.00 give 5000. If parsing fails or jingjia is
						// not positive, both texts keep the "-.-%" placeholder.
						zhangshu = AppUtil.formatValue((long) (((rise - jingjia) * 100000) / jingjia),
								3, 2)
								+ "%";
						priceText = "-" + zhangshu;
					}
				} catch (Exception e) {
				}
				// The positive figure is right-aligned at the panel top and its negated copy one
				// text line above the panel bottom.
				x = upperPanel.right
						- painter.measureWidth(zhangshu);
				painter.setColor(frameColor);  
				painter.drawTextAt(zhangshu, x, upperPanel.top);
				x = upperPanel.right
						- painter.measureWidth(priceText);
				y = 0;
				y = getTextLineHeight();
				painter.setColor(frameColor);  
				painter.drawTextAt(priceText, x, upperPanel.bottom - y);
			}
		}
	
	/**
	 * Sizes the box from the widest name and the widest value among the first sectionSizes[0]
	 * entries, plus 15 px, and places it at the right edge of boundsA or at x 0.
	 */
	public void drawInfoBox(Painter painter, Rect2 boundsA, Rect2 boundsB, String [][] cellData, boolean alignRight) {
	if (cellData == null || cellData.length <= 0) return;
	int stride 		= getTextLineHeight()*3/2;
	float maxNameW 	= 0;
	float maxValW 	= 0;
	for (int i = 0; i < sectionSizes[0]; i++) {
	     float nameW = measureText(cellData[0][i]);
	     if(maxNameW<nameW) maxNameW = nameW;
		 float valueW = measureText(cellData[1][i]);
		 if(maxValW<valueW) maxValW = valueW;
	}
	int frameW 		= (int)(maxNameW +maxValW+15);
	int frameH 		= sectionSizes[0]*stride+2+2;
	int x 		 	=0;
	x = alignRight? boundsA.right - frameW-1: 0;
	drawRows(painter, x, 0, stride, cellData, frameW);
	
}

/**
 * Rows are paired as rows[0][i] (name) and rows[1][i] (value), drawn as "name:value" left to
 * right, with each entry moving x on by its width plus 3.
 */
public void drawInfoTable(Painter painter, Rect2 panel, String [][] rows, String message) {
			if (rows == null || rows.length <= 0) return;
			int textGridStride 	= getTextLineHeight();
			int y 				= (upperPanel.top);
			// Centres the line in the space above the upper panel, for example a top of 60 and
			// stride 20 give y 40.
			y 			= y - (upperPanel.top-textGridStride)/2;
			int x 				=3;     
			try {
			   if(!AppConfig.config.alignInfoToPanel){
				   x 			+=3+screenMetrics.getWidth();                
				}else{
				   x 			=upperPanel.left+(getTextLineHeight());
				}
			
			} catch (Exception e) {
				painter.setColor(AppUtil.upColor);
				painter.drawTextAligned(message, offsetX+x,  offsetY+y, Paint.Align.LEFT);
				 x 			+=3+measureText(message);
			}
			// The second section of rows goes on the top line. Null names are skipped, and empty
			// names are skipped unless the market is a refresh code.
			for (int i = this.sectionSizes[0]; i < sectionSizes[0]+sectionSizes[1]; i++){
				if(rows[0][i]==null||(!appContext.isRefreshCode(marketNo)&&rows[0][i].equals("")))
					continue;
						String text = rows[0][i];	
						if(rows[1][i]!=null&&!rows[1][i].equals("")) {
							
							text = text + ":" + rows[1][i];
						}
						painter.setColor(textColors[i]);
						painter.drawTextAligned(text,offsetX+x,  offsetY+y, Paint.Align.LEFT);
						x += 3 + measureText(text);  
					}	
			

			// Refresh-code markets and page types 1604–1606 stop after the top line.
			if(appContext.isRefreshCode(marketNo)||(pageInfo.pageType==1604)||(pageInfo.pageType==1605)||(pageInfo.pageType==1606)) 
				return;
			// The && binds before ||, so splitMode 0 is required only for 1003, 1023, 1603 and
			// 1587, while 1588, 1607 and 1004 always take this branch.
			if(((pageInfo.pageType==1003)
				||(pageInfo.pageType==1023)
				||(pageInfo.pageType==1603) ||(pageInfo.pageType==1587))
				&&(splitMode==0)
				||((pageInfo.pageType==1588)
				||(pageInfo.pageType==1607))
				||((pageInfo.pageType==1004))
			) {
				x 	= 3;
				y 	= (this.lowerPanel.top);
				// Centres the third section's line in the gap between the upper panel bottom and
				// the lower panel top.
				y	= lowerPanel.top-(lowerPanel.top-upperPanel.bottom-textGridStride)/2;
				
				for (int i =sectionSizes[0]+sectionSizes[1]; i < sectionSizes[0]+sectionSizes[1]+sectionSizes[2]; i++){
					 if(rows[0][i].equals("")) continue;
					 String text = rows[0][i];
					
					 // When a message is given, the first entry of this section is moved past the
					 // metrics area or to the panel-aligned start, matching the top line.
					 if(message.length()>0&&i==(sectionSizes[0]+sectionSizes[1])) {
						 try {
							 if(!AppConfig.config.alignInfoToPanel){
								   x 	+=3+screenMetrics.getWidth();                
								}else{
								   x 	=upperPanel.left+(getTextLineHeight());
								}
						 } catch (Exception e) {
						 }
					 }
						 
					 if(rows[1][i]!=null&&!rows[1][i].equals("")) {
						text = text + ":"+ rows[1][i];
				     }
					painter.setColor(textColors[i]);
					painter.drawTextAligned(text,offsetX+x,  offsetY+y, Paint.Align.LEFT);
					x += 3 + measureText(text);  
				  }
		
		}else {
			x 	= 3;
			y 	= (this.activePanel.top);
			// Otherwise the rows after the third section are centred between the upper panel and
			// activePanel, and page type 1255 measures instead from 0 to activePanel.top.
			y	= activePanel.top-(activePanel.top-upperPanel.bottom-textGridStride)/2;
			
			if (pageInfo.pageType == 1255)
				y = activePanel.top-(activePanel.top-textGridStride)/2;
			for (int i =sectionSizes[0]+sectionSizes[1]+sectionSizes[2]; i < rows[0].length; i++){
				 if(rows[0][i].equals("")) continue;
				 String text = rows[0][i];
				 if(rows[1][i]!=null&&!rows[1][i].equals("")) {
						text = text + ":"+ rows[1][i];
				}
				painter.setColor(textColors[i]);
				painter.drawTextAligned(text,offsetX+x,  offsetY+y, Paint.Align.LEFT);
				x += 3 + measureText(text);  
			  }
	
		}		
		
	}
	
	
	public void drawUpperPanel(Painter painter,boolean isDashed) {
	    // The layout is computed here on first use, so drawing can come before any explicit layout
	    // call.
	    if(upperPanel==null)
	    	layoutPanels();
	    
		int targetWidth 			= upperPanel.getWidth();
		// A quarter of the height; the three lines below divide the panel into four equal bands,
		// each one pixel lower to sit inside the border.
		int panelHeight 			= upperPanel.getHeight()/4;
		int panelY  				= upperPanel.top+offsetY;
		int panelX  				= upperPanel.left+offsetX;
       
		painter.setColor(AppUtil.getColor(host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		painter.drawRect(panelX, panelY, targetWidth+1, upperPanel.getHeight()+2);         
		painter.drawLine(panelX,(panelY+panelHeight*2+1), panelX+targetWidth,(panelY+panelHeight*2+1)); 
		painter.drawLine(panelX, panelY+panelHeight+1, panelX+targetWidth,(panelY+panelHeight+1));      
		painter.drawLine(panelX,(panelY+panelHeight*3+1), panelX+targetWidth,(panelY+panelHeight*3+1));
		if(isDashed) {
			drawColumnLines(painter, panelX, panelY,targetWidth, upperPanel);
		}
		
	}
	
	
	// switches a 万/亿 unit in the text according to unitScale
	public String convertWanYi(String originalString) {
		// Only the first unit character found is changed, for example "12.3万" with unitScale 10000
		// becomes "12.3亿" and with 100000000 becomes "12.3万亿". A null argument throws
		// NullPointerException.
		StringBuffer sb 			= new StringBuffer();
		int wIndex 					= originalString.indexOf('万');
		sb.append(originalString);
		if (wIndex > -1) {
			if (unitScale == 10000) {
				sb.setCharAt(wIndex, '亿');
			} else if (unitScale == 100000000) {
				sb.insert(wIndex + 1, '亿');
			}
		} else {
			// With no 万, a 亿 gets 万 inserted before it for scale 10000, or a second 亿 for
			// 100000000.
			wIndex 				= originalString.indexOf('亿');
			if (wIndex > -1) {
				if (unitScale == 10000) {
					sb.insert(wIndex, '万');
				} else if (unitScale == 100000000) {
					sb.insert(wIndex, '亿');
				}
			}
		}
		return sb.toString();
	} 
	
	@Override
	public void onDataReceived(LinkRequest request) { 
		// The base class handles the response first; this method then only triggers redraws.
		super.onDataReceived(request);
		// On non-phone layouts the parent view must be a PadViewGroup, and its layout is refreshed
		// unless the request was silent.
		if(!AppConfig.config.isPhone){
			if(!request.silent)    
				((PadViewGroup)parentView).refreshLayout();
		}else{
			if(host!=null){
				// When appContext.resetQuoteOnLoad is set, the host's quote is cleared, except for
				// page types 1606 and 1627; failures in that call are ignored.
				if(appContext.resetQuoteOnLoad&&(pageInfo.pageType!=1606)&&(pageInfo.pageType!=1627))
					try {
						host.setQuote(null);
					} catch (Exception e) {
					}
					
				if(!request.silent)
					host.setStock(stockCode,marketNo);  
				// The host is refreshed even for silent requests, while the stock is only set
				// again for non-silent ones.
				host.refresh(); 
			}
		}
		
		// Runs on both branches after the refresh calls.
		appContext.flush();
	}
	public void drawRightPriceLabels(Painter painter, Rect2 panel, Paint.Align align){
		int stride 			= getTextLineHeight();
		int panelThird 		= panel.getHeight() / 2;
		boolean spaceAmple 	= (stride * 2 * 2 < panel.getHeight());
		int y ;               
		// Slots 5–7 are drawn at the top, middle and bottom; the middle one is left out when the
		// panel is not taller than four text lines.
		for (int i = 5; i < 8; i++) {
			if(i==5){
				y 	= panel.top+stride;  
				painter.setColor(AppUtil.upColor) ;
			}else if(i==6){
				y= panel.top+panelThird - stride/2+stride;  painter.setColor(AppUtil.upColor) ;
				if(!spaceAmple){ continue; }
			}else {
				y= panel.top+panel.getHeight() - stride+stride;  painter.setColor(AppUtil.upColor);
			}
			// Text wider than priceTexts[0] is drawn from x 1 with the caller's alignment;
			// otherwise it is right-aligned at the panel's left edge.
			if(priceTexts[i]!=null){ if(measureText(priceTexts[i])>measureText(priceTexts[0]))   painter.drawTextAligned(priceTexts[i]+((AppConfig.config.brokerId==2900)?" ":""), 1, y+offsetY, align);
			else painter.drawTextAligned(priceTexts[i]+((AppConfig.config.brokerId==2900)?" ":""), panel.left+offsetX, y+offsetY, Paint.Align.RIGHT); }
		}  
		
	}
	
	public void drawLowerPanel(Painter painter,boolean isDashed) {
		
	    // Lazy layout, as in drawUpperPanel.
	    if(lowerPanel==null)
	    	layoutPanels();
		  
		 int targetWidth = lowerPanel.getWidth();
		 int panelHeight = lowerPanel.getHeight()/2;
		 int panelY = lowerPanel.top+offsetY;
		 int panelX = lowerPanel.left+offsetX;
		 
		 painter.setColor(AppUtil.getColor(host.getContext(),"tzt_gjstyletrend_landscape_fudongkuang_border_color"));
		 painter.drawRect(panelX, panelY, targetWidth+1, lowerPanel.getHeight()+1);         
		 
		 resetPainter();
		// A single line splits the lower panel into two equal halves.
		painter.drawLine(panelX, panelY+panelHeight+1, panelX+targetWidth, panelY+panelHeight+1);
		
		 if(isDashed) {
			  drawColumnLines( painter,  panelX,  panelY, targetWidth, lowerPanel);
		  }
     	// On non-phone layouts a further rectangle covers the space from the lower panel bottom to
     	// the bottom of viewRect.
     	if(!AppConfig.config.isPhone){
     		painter.drawRect(lowerPanel.left+offsetX, lowerPanel.bottom+offsetY, targetWidth+1,viewRect.bottom-lowerPanel.bottom);
     	}
     
   }
	 
	/**
	 * Slots 8–10 use the same top, middle and bottom placement as drawRightPriceLabels, coloured
	 * downColor when the text starts with "-" and upColor otherwise.
	 */
	public void drawBottomLabels(Painter painter, Rect2 panel, Paint.Align align){
		int textHeight 		= getTextLineHeight();
		int halfHeight  	= panel.getHeight() / 2;
		boolean spaceAmple 	= (textHeight * 2 * 2 < panel.getHeight());
		for (int i = 8; i < 11; i++) {
			if(priceTexts[i]!=null){
				int textY;
				if(i==8){
					textY= panel.top+textHeight;
				}else if(i==9){
					textY= panel.top+halfHeight - textHeight/2+textHeight; 
					if(!spaceAmple) continue;
				}else {
					textY= panel.top+panel.getHeight() - textHeight+textHeight; 
				}
				if(priceTexts[i]!=null){ 
					painter.setColor(priceTexts[i].startsWith("-")?AppUtil.downColor:AppUtil.upColor);
					if(measureText(priceTexts[i])>measureText(priceTexts[0]))
						painter.drawTextAligned(priceTexts[i], 1, textY+offsetY, align);
					else 
						painter.drawTextAligned(priceTexts[i], panel.left+offsetX, textY+offsetY, Paint.Align.RIGHT); 
				}
			} 
		}
		
	}
	
	@Override
	public void updateLayout() {
	   	// The page and view bounds both become viewRect, and a redraw is then posted.
	   	pageBounds=viewBounds=viewRect;
	   	postRefresh();
	}
	
	@Override
	public void setTitle() {
		// On non-phone layouts the title is left untouched.
		if(AppConfig.config.isPhone)
			refreshTitle();
	}
	
	public TrendChartPanel(Activity context,View parent,int viewGroupType,Rect2 pageSize,GjscHqTrendPage3 host) {
		super(context,parent,pageSize,viewGroupType,false);                  
		switch (AppConfig.config.brokerId) {
		case 1500:  
			this.downColor = AppUtil.downColor;
			break;
		default:
			break;
		}
		// host must be set before loadColors, which reads every colour through host.getContext().
		this.host = host;
		
		loadColors();
		initPriceTexts();
		
		
		// Only page type 1627 gets its own QuoteData at construction.
		if (pageInfo.pageType == 1627) {
			quote  = new QuoteData();
		}
	}
	
	public void loadColors() {
		volumeColor 			= AppUtil.getColor(host.getContext(),"tzt_trendbase_volume_color");
		upColor 				= AppUtil.getColor(host.getContext(),"tzt_trendbase_upcolor");
		downColor 				= AppUtil.getColor(host.getContext(),"tzt_trendbase_downcolor");
		frameColor 				= AppUtil.getColor(host.getContext(),"tzt_gjsctrendbase_frameboder_color");
		// fillColor shares the volume colour.
		fillColor 				= volumeColor;
		purpleColor 			= AppUtil.getColor(host.getContext(),"tzt_trendbase_purple_color");
		blueColor 				= AppUtil.getColor(host.getContext(),"tzt_trendbase_Blue_color");
		greenColor 				= AppUtil.getColor(host.getContext(),"tzt_trendbase_Green_color");
		whiteColor 				= AppUtil.getColor(host.getContext(),"tzt_trendbase_White_color");
	}
	
	public void initPriceTexts() {
		// Every slot starts as "0.00" so that all three label methods find non-null text before
		// data arrives.
		priceTexts = new String[] { "0.00", "0.00", "0.00", "0.00", "0.00","0.00", "0.00", "0.00","0.00", "0.00", "0.00" };
	}
	
	/**
	 * Splits the view height into three units: upper panel two units, a text line gap, lower panel
	 * one unit. For example view height 900, extraWidth 0 and stride 30 on a default page give
	 * unit 270, an upper panel from 30 to 570 and a lower panel from 600 to 870.
	 */
	public void layoutPanels() { 
		
		int panelWidth;
		int panelY;
		int base=getPadding();
		setTextPaint();
		int stride 	= getTextLineHeight();
		// Page type 1627 leaves three text lines plus 3 px above the chart, and both panels span
		// the full width minus a 3 dp right inset.
		if (pageInfo.pageType == 1627) {	
			if(pageInfo.pageType==1003||pageInfo.pageType==1627||pageInfo.pageType==1605||pageInfo.pageType==1587||pageInfo.pageType==1603) {
				panelWidth 	= (getViewHeight() + extraWidth - getTextLineHeight()*4-3) / 3;
				panelY 		= getTextLineHeight()*3+3;
			}else {
				panelWidth 	= (getViewHeight() + extraWidth - stride*3) / 3;
				panelY 		= stride;
			}
			int return_x = getAvailableWidth()-appContext.scaleDp(3);
			upperPanel = null;
			upperPanel = new Rect2(base, panelY, return_x, panelY + 2*panelWidth);
			
            panelY += 2*panelWidth + stride;
			lowerPanel = null;
			lowerPanel = new Rect2(base, panelY, return_x, panelY + panelWidth);
			activePanel = lowerPanel;
			
			return;
			
		}else if (pageInfo.pageType == 1023) {	
			panelWidth 	= (getViewHeight() + extraWidth - stride - 3) / 3;
			panelY 		= 3;
			int return_x = getAvailableWidth()-appContext.scaleDp(3);
			upperPanel = null;
			upperPanel = new Rect2(base, panelY, return_x, panelY + 2*panelWidth);
			panelY += 2*panelWidth + stride;
			lowerPanel = null;
			lowerPanel = new Rect2(base, panelY, return_x, panelY + panelWidth);
			activePanel = lowerPanel; 
			return;
		}   
		if(pageInfo.pageType==1003||pageInfo.pageType==1605||pageInfo.pageType==1587||pageInfo.pageType==1603) {
			// Without a host these page types reserve three text lines at the top; with a host the
			// chart starts 3 px down.
			if(host==null){
				panelWidth 	= (getViewHeight() + extraWidth - getTextLineHeight()*4-3) / 3;
				panelY 		= getTextLineHeight()*3+3;
			}else{
				panelWidth 	= (getViewHeight() + extraWidth - stride - 3) / 3;
				panelY 		= 3;
			}	
		}
		else {
			panelWidth 	= (getViewHeight() + extraWidth - stride*3) / 3;
			panelY 		= stride;
		}
		int return_x ;
		// When split mode is on and a host exists, the panels take two thirds of the available
		// width.
		if(splitCount>0&&splitEnabled&&host!=null)
			return_x = getAvailableWidth()*2/3-1;         
		else {
			return_x = getAvailableWidth()-appContext.scaleDp(3);
		}	
		upperPanel = null;
		upperPanel = new Rect2(base, panelY, return_x, panelY + 2*panelWidth);
		panelY += 2*panelWidth + stride;
		lowerPanel = null;
		lowerPanel = new Rect2(base, panelY, return_x, panelY + panelWidth);
		activePanel = lowerPanel;
		
	}

	/**
	 * Left inset of 3 dp shared by both panels.
	 */
	public int getPadding() {
		return appContext.scaleDp(3);
	}
	
	 public void refreshTitle() {
		// For page types accepted by AppConfig.isCodeBetween1587And1588, the title goes through
		// the view group's current view; an exception, for example when that view is not a
		// PageView, is ignored.
		if(AppConfig.isCodeBetween1587And1588(pageInfo.pageType)){
			ViewGroupBase app = appContext.getViewGroup(parentView);
			try {
				((PageView)app.currentView).setTitle();
			} catch (Exception e) {
			}
		}else{
			if(host!=null)
				host.refresh();
		}
	}
	
}
