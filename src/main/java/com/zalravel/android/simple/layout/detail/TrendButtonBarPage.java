/*
 * Provides the tab-bar behaviour shared by stock trend pages: a row of buttons, each tagged with
 * an Integer action code, plus a current page type. buildTabButtons fills a LinearLayout from a
 * label/code table and marks the tab matching the given type as selected. Every tab shares one
 * TrendTabClickListener, which calls onTabClicked; that method checks login state, repaints the
 * selection and passes a LinkRequest for the clicked code to dealAfterGetData.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

public class TrendButtonBarPage extends PageLayout{

	public int currentPageType;
	public LinearLayout tabBar;

	public Rect2 topRect;
	public Rect2 spareRect;
	public Rect2 bodyRect;
	public int tabWidth;
	
	public View currentPage;
	
	public int maxButtons = 8;
	public String pageTitle;
	public boolean pendingRefresh;
	public int pageKind;
	public ImageView icon;
	
	WebFormPage mainPage = null;
	
	public TrendButtonBarPage(Activity pActivity, View parent, int pageType,
			Rect2 rect) {
		super(pActivity, parent, rect, pageType, true);
		pageInfo.pageType=pageType;
		// Three times the scaled hqOffset plus padding on both sides, e.g. a scaled 40 and padding
		// 5 give (40 + 10) * 3 = 150.
		tabWidth = (record.scaleDp(record.hqOffset) + m_nBorderPadding*2)*3;
		int actionType = AppUtil.parseCode(
				AppUtil.getParam("PARAM_HQMENUACTION", true));
		// A missing or non-positive code leaves currentPageType at 0 for subclasses to replace.
		if (actionType > 0){
			currentPageType = actionType;
		}
	}
	
	/** 普通按钮的颜色 */
	public int normalColor = AppUtil.getColor(
			getContext(),"tzt_buttonbar_trend_normal_color");
	/** 按钮选中的颜色 */
	public int selectColor = AppUtil.getColor(
			getContext(),"tzt_buttonbar_trend_select_color");
	/** 普通按钮的背景颜色 */
	public int btnBgColor = AppUtil.getColor(
			getContext(),"tzt_buttonbar_trend_btnbgcolor");

	
	public int tabIndex = 0;
	/**
	 * One listener is shared by all tabs; as a field initializer it exists once the superclass
	 * constructor has returned.
	 */
	public OnClickListener tabClickListener = new TrendTabClickListener(this);

	public void onTabClicked(View view) {
		try {
			
			int action = AppUtil.parseCode(view.getTag().toString());
			// Before the login check is done, a non-restricted action does not switch tabs: with
			// no mobile code the page changes to 2001, otherwise this page is re-registered and
			// its title rebuilt.
			if (!AppConfig.isLoginCheckDone
					&& !AppConfig.isRestricted(action)
					){
				if (AppUtil.isEmpty(AppConfig.mobileCode)){
					ChangePage(2001,false);
				} else {
					record.setPage(this);
					record.setViewTitle(m_pView, 
							record.getViewGroup(m_pView).buildStockTitle(1), 
								"", "", this);
				}
				return;
			}

			// With a tab bar, every click repaints and reloads, even on the active tab; without
			// one, a click on the current type is ignored.
			if (tabBar != null){				
				for (int i=0;i<tabBar.getChildCount();++i){
					View pButton = tabBar.getChildAt(i);
					if (pButton != null){
						if (AppUtil.parseCode(pButton.getTag().toString()) == action){
							pButton.setBackgroundResource(
									AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
						} else {
							pButton.setBackgroundResource(
									AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
						}
					}
				}
			} else {
				if (currentPageType == action)
					return;
			}

			LinkRequest linkRequest = new LinkRequest(
					action, 0,null);
			dealAfterGetData(linkRequest);
		} catch (Exception e) {
			// Any failure while parsing tags or switching pages is printed and dropped, so it
			// never leaves the click handler.
			e.printStackTrace();
		}
	}

	public void buildTabButtons(String[] [] m_arrButton,
			LinearLayout tabBar,int actionType) {
		
		if (m_arrButton == null || m_arrButton.length <= 0
				|| tabBar == null) return;
		
		tabBar.removeAllViews();
		
		for(int i=0;i<m_arrButton.length;i++){
			// Skipped rows still advance i, so margins follow table positions rather than the
			// number of buttons added.
			if (m_arrButton[i] == null
					|| m_arrButton[i].length < 2) continue;
			int actionCode = AppUtil.parseCode(m_arrButton[i][1]);
			
			LayoutParams btnlp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.FILL_PARENT);
			btnlp.weight=1f;
			btnlp.leftMargin=m_nBorderPadding;

			btnlp.topMargin=m_nBorderPadding;
			// Outer edges get a 2-pixel margin, the first button on the left and the last on the
			// right; with a single row only the left one applies.
			if (i==0){
				btnlp.leftMargin=2;
			} else if (i==m_arrButton.length-1){
				btnlp.rightMargin=2;
			} else{
				btnlp.leftMargin=m_nBorderPadding;
			}
			
			btnlp.bottomMargin=m_nBorderPadding;
			btnlp.gravity = Gravity.CENTER;
			Button pButton = newButton(m_arrButton[i][0],
					ViewGroup.LayoutParams.WRAP_CONTENT,0);
			pButton.setLayoutParams(btnlp);
			
			pButton.setTextSize(record.hqOffset);
			
			// Stored as an Integer, so a lookup with an autoboxed int, as in findViewWithTag,
			// matches it.
			pButton.setTag(actionCode);
			pButton.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
			pButton.setTextColor(AppUtil.getColor(getContext(),
					"tzt_buttonbar_trend_normal_color"));
			pButton.setOnClickListener(tabClickListener);

			
			//文字过长，换小字体
			Paint paint = new Paint();
			paint.setTextSize(record.textSize);
			float textWidth = paint.measureText(m_arrButton[i][0]);
			
			// When the label measured at record.textSize is wider than the button's current width,
			// the font drops to hqOffset minus 2.
			if (textWidth > pButton.getWidth()){
				pButton.setTextSize(record.hqOffset - 2);
			}
			
			if (actionType == actionCode){
				pButton.setBackgroundResource(
						AppUtil.getDrawableId(getContext(), "tzt_hqtoptabselected"));
			} else {
				pButton.setBackgroundResource(
						AppUtil.getDrawableId(getContext(), "tzt_hqtoptabdefult"));
			}
			tabBar.addView(pButton);
		}
		
	}

	public void setPendingRefresh(boolean p) {
		this.pendingRefresh = p;
	}


	public int getCurrentType() {
		return currentPageType;
	}

	public boolean isFuturesMarket()
    {
        // True for broker ids 1000 through 1099, e.g. 1050 but not 1100.
        return AppConfig.config.brokerId >= 1000 && AppConfig.config.brokerId < 1100;
    }

	public boolean isPageAvailable(int type)
    {
        return record.isNavigationCode(type) 
        		|| record.isFormCode(type) 
        		|| record.isMenuCode(type);
    }
	
    /**
     * Reports the active tab's code instead of the type given at construction.
     */
    @Override
    public int getPageType()
    {
		return currentPageType;
    }
	
	@Override
	public void onbtnClicked(ButtonEvent pEvent) {
		switch (pEvent.buttonId)
        {
            // Button 1108 reissues the request without waiting; all other buttons go to the
            // superclass.
            case 1108:
            	createReq(false);
            	break;
            default:
            	super.onbtnClicked(pEvent);
            	break;
        }		
	}
	
	/**
	 * No sub-page here; subclasses return the page behind the active tab.
	 */
	public PageView getSubPage() {
		return null;
	}

	//是否有走势数据
	public boolean hasChartData(){
		return record.isFormCode(
				FormBase.stockType);
	}
	
	//是否有列表数据
	public boolean hasTableData(){
		return record.isMenuCode(
				FormBase.stockType);
	}
	
	//是否有导航数据
	public boolean hasAnyData(){
		return record.isNavigationCode(
				FormBase.stockType)
				|| record.isHighRangeCode(
					FormBase.stockType);
	}

}
