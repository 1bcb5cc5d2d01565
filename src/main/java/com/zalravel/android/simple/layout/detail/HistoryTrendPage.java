/*
 * Shows a stock trend chart for one historical date, above a row of buttons that step to the
 * previous or next date. The constructor fixes the body rectangle and then calls onInit. onInit
 * parses the button table through setToolBar, sizes a StockTrendView to the body minus one toolbar
 * height, and adds one equal-width button per row. Each button carries its row index as a tag,
 * which PrevNextClickListener turns into a date step on trendPanel.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.StockTrendView;

import java.util.Vector;

public class HistoryTrendPage extends PageLayout {

	/**
	 * Trend chart built in onInit, and moved a date at a time by PrevNextClickListener through
	 * showPrevDate and showNextDate.
	 */
	StockTrendView trendPanel;
	Vector<Button> tabButtons;
	
	public HistoryTrendPage(Activity pActivity, View parent, int pageType, Rect2 rect) {
		super(pActivity, parent, rect, pageType, false);
		pageInfo.pageType = pageType;
		if (AppConfig.config.brokerId == 1602){
			m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		}
		setBackgroundColor(AppUtil.pageBackground);
		onInit();
	}


	@Override
	public void CancelRefreshTimer() {
		if (trendPanel != null)
			trendPanel.CancelRefreshTimer();
	}
	
  /**
   * Only a non-empty date updates pageInfo.title and the header; a null or empty date leaves both
   * as they were and is just logged.
   */
  public void setHistoryTitle(String date) {
		String title2 = "in";
		if (!AppUtil.isEmpty(date)) {
			title2 = " and not enpty";
			pageInfo.title = date;
			setTitle(date, "", record.getViewGroup(m_pView).buildStockTitle(0));
		} 
		Logger.log("setHistoryTrendTitle", title2);
	}

	
	@Override
	public void createBackReq(boolean nowait) {
		super.createBackReq(nowait);

		if(trendPanel != null){
			trendPanel.createBackReq(nowait);
		}

		// Re-applies the date stored last, so returning to this page restores its header.
		setHistoryTitle(pageInfo.title);
	}
	
	
	@Override
	public void createReq(boolean nowait) {
		createReqWithoutLink();
	}
	
	
	@Override
	public void onInit() {
		removeAllViews(); // 删除该View里的控件，布局文件也是View
		setOrientation(LinearLayout.VERTICAL);
		tabButtons = new Vector<Button>();
		setToolBar();
		// The chart gets the whole body unless there are buttons; then one toolbar height is cut
		// off the bottom, e.g. a body bottom of 800 with height 60 gives a chart bottom of 740.
		Rect2 m_pTrendView = new Rect2(m_pBodyRect);
		int toolBarH = 0;
		if (m_arrButton != null && m_arrButton.length>0){
			toolBarH = AppConfig.getHeight();
			m_pTrendView = new Rect2(m_pBodyRect.left,m_pBodyRect.top,
					m_pBodyRect.right,m_pBodyRect.bottom-toolBarH); 
		}
		
		LinearLayout llTrendView = new LinearLayout( getContext() );
		llTrendView.setLayoutParams(new LayoutParams(
				GetBodyWidth(),m_pTrendView.height()));
		ViewGroupBase userPage = record.getViewGroup(m_pView);
		trendPanel = new StockTrendView(AppConfig.activity, userPage, 1603, m_pTrendView, this);
		trendPanel.createReq(false);
		llTrendView.addView(trendPanel);
		
		addView(llTrendView);
		
		if (m_arrButton!=null && m_arrButton.length>0){
			HorizontalScrollView tabBarHsl = null;
			// More than three buttons go into a horizontal scroller so the row may exceed the body
			// width; otherwise the row is added directly.
			if (m_arrButton.length>3){
				tabBarHsl = new HorizontalScrollView(getContext());
				tabBarHsl.setLayoutParams(
						new LayoutParams(GetBodyWidth(),toolBarH));
			}
			
			LinearLayout layButton = new LinearLayout( getContext() );
			layButton.setLayoutParams(new LayoutParams(
					GetBodyWidth(),toolBarH));
			layButton.setMinimumWidth(GetBodyWidth());
			layButton.setOrientation(LinearLayout.HORIZONTAL);
			layButton.setGravity(Gravity.CENTER_HORIZONTAL);
			layButton.setPadding(m_nBorderPadding, 0, m_nBorderPadding, 0);
			
			// fill tabs
			for(int i=0;i<m_arrButton.length;i++){
				Button pButton = new Button( getContext() );
				LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams( 
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
				lpButton.gravity = Gravity.CENTER;
				lpButton.weight = 1; // 平分
				// Weight 1 splits the width evenly, and only buttons after the first get a left
				// margin, so padding falls between buttons and not before the first.
				lpButton.setMargins( i==0?0:m_nBorderPadding, 0, 0, 0);
				pButton.setLayoutParams(lpButton);
				pButton.setFocusable( true );
				pButton.setBackgroundResource( AppUtil.getDrawableId(getContext(),
						"tzt_bottombtnbarbg"));
				
				switch(AppConfig.config.brokerId){
				case 2000:
					pButton.setTextColor(Color.BLACK);
					break;
				case 2103:
				case 3800:
					pButton.setTextColor(Color.WHITE);
					break;
				default:
					pButton.setTextColor(AppUtil.normalColor);
					break;
				}
				// The tag is the row index, not the action code; PrevNextClickListener maps it
				// back to a row of m_arrButton.
				pButton.setTag(i);
				pButton.setText(m_arrButton[i][0]);
				pButton.setOnClickListener(new PrevNextClickListener(this, pButton));
				layButton.addView(pButton);
				tabButtons.addElement(pButton);
			}
			
			if ( m_arrButton.length > 3 && tabBarHsl != null){
				tabBarHsl.setHorizontalScrollBarEnabled(false);
				tabBarHsl.addView(layButton);
				addView(tabBarHsl);
			} else {
				addView(layButton);
			}
			
		}
	}
	
	@Override
	public void setTitle(String title, String title1, String title2) {
		super.setTitle(title, title1, title2);
	}

	@Override
	public void setToolBar() {
		// Column 0 of each parsed row becomes the button text, and column 1 the action code that
		// PrevNextClickListener checks for 1113 or 1114.
		if ("前一日,1113|后一日,1114|".length() > 0){
			m_arrButton = AppUtil.splitTable("前一日,1113|后一日,1114|");
		}
	}

}
