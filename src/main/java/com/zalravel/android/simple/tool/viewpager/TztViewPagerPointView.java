/*
 * Row of small text labels, one per page id, shown at the bottom of TztViewPager. TztViewPager
 * sets the ids, calls buildPoints from populate, and calls highlightPoint with the real page index
 * when current data is requested. Labels are fixed per id, and backgrounds are app resources
 * looked up by name.
 */
package com.zalravel.android.simple.tool.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

import java.util.LinkedList;

public class TztViewPagerPointView extends LinearLayout {
	
	/**
	 * Ids in page order; after buildPoints, child i of this view labels page i.
	 */
	private LinkedList<Integer> pointIds = new LinkedList<Integer>();
	
	public TztViewPagerPointView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public TztViewPagerPointView(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}
	
	/**
	 * Returns the fixed label for ids 1039, 1025, 1600, 1601 and 1602. Ids 1600 to 1602 fall
	 * through to the default branch, where the inner switch picks them, and any other id gives an
	 * empty label.
	 */
	public String getPointLabel(int pointId) {
		String ret = "";
		switch (pointId) {
		case 1039:{
			ret = "资讯";
			break;
		}
		case 1025:{
			ret = "财务";
			break;
		}
		case 1600:
		case 1601:
		case 1602:
		default:{
			switch (pointId) {
			case 1600:{
				ret = "分时";
				break;
			}
			case 1601:{
				ret = "k线";
				break;
			}
			case 1602:{
				ret = "F10";
				break;
			}
			default:{
				break;
			}
		 }
			
		}
		}
		
		return ret;
	}
	
	public void buildPoints(){
		// Does nothing for null or empty ids. Otherwise it appends one TextView per id without
		// removing earlier children.
		if( pointIds == null || pointIds.size() <= 0) return;
		
		{
			for( int jj=0;jj<pointIds.size();jj++ ){
				int pointId = pointIds.get(jj);
				
				TextView pointLeval = new TextView(getContext());
				LinearLayout.LayoutParams lp2l = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// jj stays below size inside the loop, so every label, the last one included, gets
				// the 3dp right margin.
				if(  jj != pointIds.size() ){
					lp2l.rightMargin = AppConfig.getInstance().scaleDp(3);
				}
				pointLeval.setLayoutParams(lp2l);
				
				String backgroupKey = "tzt_hqviewflowlicon_bg";
				int bg = AppUtil.getResourceId(getContext(), backgroupKey);
				// A negative id for the named background selects the fallback normal drawable.
				if( bg < 0 ){
					pointLeval.setBackgroundResource(AppUtil.getResourceId(getContext(), "tztviewpagerpoint_normal"));
				}else{
					pointLeval.setBackgroundResource(bg);
				}
				pointLeval.setText(getPointLabel(pointId));
				int pTL = AppConfig.getInstance().scaleDp(3);
				pointLeval.setPadding(pTL,0,pTL,0);
				pointLeval.setTextColor(Color.BLACK);
				// setTextSize(float) takes sp units.
				pointLeval.setTextSize(8);
				
				this.addView(pointLeval);
			}
		}
		
	}
	
	public void setPointIds(LinkedList<Integer> pointIds) {
		this.pointIds = pointIds;
	}
	
	/**
	 * Children are cast to TextView, which holds because buildPoints adds only TextViews. An index
	 * outside the child range leaves every label in its normal look.
	 */
	public void highlightPoint(int index)
	{
		int count = this.getChildCount();
		
		for (int jj = 0; jj < count; jj++)
		{
			
			String backgroupKey = "tzt_hqviewflowlicon_bg";
			int bg_normal = AppUtil.getResourceId(getContext(), backgroupKey);
			backgroupKey = "tzt_hqviewflowlicon_onbg";
			int bg_onnormal = AppUtil.getResourceId(getContext(), backgroupKey);
			
			//一个 textview
			TextView pointLeval = (TextView) this.getChildAt(jj);
			// The focused drawable is used only when it resolves to a positive id. If it doesn't
			// but the normal one does, the current label gets the normal look like the rest. Text
			// colour changes only for brokerId 2103.
			if (jj == index && bg_onnormal > 0 ){
				pointLeval.setBackgroundResource(bg_onnormal);
				switch(AppConfig.config.brokerId)
   			 	{
   			 	case 2103:
   			 		pointLeval.setTextColor(Color.BLACK);
   			 		break;
   			 	}				
			}else {
				if( bg_normal > 0 ){					
					pointLeval.setBackgroundResource(bg_normal);
					switch(AppConfig.config.brokerId)
	   			 	{
	   			 	case 2103:
	   			 	 	pointLeval.setTextColor(Color.WHITE);
	   			 		break;
	   			 	}
				}else{

					// When neither named drawable resolves, the fallback focused and normal
					// drawables mark the current page.
					if (jj == index)
        	        {
					   pointLeval.setBackgroundResource(AppUtil.getResourceId(getContext(), "tztviewpagerpoint_focused"));
        	        }
					else
        	        {
        		       pointLeval.setBackgroundResource(AppUtil.getResourceId(getContext(), "tztviewpagerpoint_normal"));
        	        }
				}
			}
		}
	}
}
