/*
 * Page that hosts a swipeable ViewFlow of sub-pages 1288 and 1289, with a circle indicator laid
 * over the flow's bottom edge. The constructor picks the body view group, builds the flow in
 * onInit and sets the title. Sending state, repaint, timer cancel and back requests go to the view
 * returned by flow.getViewAt(-1), and createReq hands loading to the flow. The back key asks the
 * owning view group to confirm exit.
 */
package com.zalravel.android.simple.flow;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.CircleFlowIndicator;
import com.zalravel.android.simple.tool.PageAdapter;
import com.zalravel.android.simple.tool.ViewFlow;

public class FlowPageForm extends PageLayout {
	public ViewFlow flow;
    public ViewGroupBase bodyView;
    /**
     * Static, so all instances share one array, and each construction overwrites it before onInit
     * reads it.
     */
    public static int[] pageIds=null;
    protected int pageIndex;
    
	public FlowPageForm(Activity p, View v, int id, Rect2 rectBody) {
		super(p, v, rectBody, id, false);
		this.pageInfo.pageType = id;
        pageIds = new int[]{1288, 1289};
		this.pageInfo.pageType = id;
		this.pageIndex = id;
		this.pageInfo.scrollEnabled = false;
		// With a scroll wrapper, the wrapper's owner is used as the body view group; otherwise v
		// itself must be a ViewGroupBase.
		if(v instanceof MyScrollView) {
			MyScrollView scrollView = (MyScrollView)v;
			this.bodyView =(ViewGroupBase) scrollView.owner;
		}else {
			this.bodyView =(ViewGroupBase)v;
		}		
		onInit();
		setTitle();
	}
	
	@Override
	public void onInit() {
        // Indicator height is the font height plus 1 px, raised to the scaled hqOffset when that
        // is larger.
        int indicatorHeight = FormBase.getFontHeight() + 1;
        if(indicatorHeight < record.scaleDp(record.hqOffset)) {
            indicatorHeight = record.scaleDp(record.hqOffset);
        }
        // Clears earlier children so that calling onInit again rebuilds the page instead of
        // stacking more views.
        removeAllViews();

        this.setOrientation(VERTICAL);
        // Start page comes from a stored parameter, with negative values falling back to the first
        // page.
        int startIndex = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
        if (startIndex < 0) {
            startIndex = 0;
        }
        
        flow = new ViewFlow(getContext());
        // The flow takes the full body height; the indicator then overlaps its bottom instead of
        // shrinking it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(m_pBodyRect.getWidth(), m_pBodyRect.getHeight());
        flow.setLayoutParams(lp);
        
        // Passes the owning view group's current menu bar selection along with the start index.
        PageAdapter pages  = new PageAdapter(AppConfig.activity,bodyView,pageIds,m_pBodyRect,false,record.getViewGroup(m_pView).menuBar.getSelection(),startIndex);
        
        flow.setAdapter(pages,this,startIndex);
        this.addView(flow);
        
		// 指示器以负边距叠放在翻页视图底部
		CircleFlowIndicator indicator = new CircleFlowIndicator(getContext());
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(m_pBodyRect.getWidth(), indicatorHeight);
		indicator.setLayoutParams(indicatorParams);
		// A negative top margin equal to its height pulls the indicator up over the flow's bottom
		// edge.
		indicatorParams.setMargins(0, -indicatorHeight, 0, 0);
		flow.setFlowIndicator(indicator);
		this.addView(indicator);
	}
	
	@Override
	public void setTitle() {
        // The title is set only when page titles are enabled in config.
        if (AppConfig.config.showPageTitle) {
			pageInfo.title = record.appTitle;
        	this.setTitle(pageInfo.title,"", "");
        }
    }	
	
	@Override
	public void setM_bHaveSending(boolean m_bHaveSending) {
		super.setM_bHaveSending(m_bHaveSending);
		// Forwards only when that view is a FormBase or a PageLayout; any other view type is left
		// alone.
		View v =flow.getViewAt(-1);
		if(v!=null) {
			if(v instanceof FormBase) {
				((FormBase)v).setM_bHaveSending(m_bHaveSending);
			}else if(v instanceof PageLayout){
				((PageLayout)v).setM_bHaveSending(m_bHaveSending);
			}
		}
	}	

	@Override
    public void repaint() {
		super.repaint();
		PageView v = (PageView) flow.getViewAt(-1);
		if(v!=null){
			v.repaint();
		}
	}
	
	@Override
	public void createReq(boolean isInited) {
		// Does not call super; the flow issues the request instead.
		flow.requestCurrentData(isInited);
	}	
	
	@Override
	public void CancelRefreshTimer() {
		PageView v = (PageView) flow.getViewAt(-1);
		if(v!=null){
			v.CancelRefreshTimer();
		}		
	}	
	
	@Override
	public void createBackReq(boolean isInit) {
		super.createBackReq(isInit);
		PageView v = (PageView) flow.getViewAt(-1);
		if(v!=null){
			v.createBackReq(isInit);
		}
		
	}	

	@Override
	public boolean onKeyUp(int keyCode) {
		// Returns false for every key; only back triggers the exit confirmation.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			ViewGroupBase parent = record.getViewGroup(this.m_pView);
			if (parent != null) {
				parent.confirmExit();
			}
			break;
		}

		}
		return false;
	}	
	
}
