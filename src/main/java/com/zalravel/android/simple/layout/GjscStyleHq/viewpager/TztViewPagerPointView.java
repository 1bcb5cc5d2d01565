/*
 * A horizontal strip of image views, one per page, whose images show which page is current.
 * highlightPoint pairs each child with a page id by position. It prefers per-id images found by
 * name and falls back to generic focused and normal images.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;

import java.util.LinkedList;

public class TztViewPagerPointView extends LinearLayout {

	private LinkedList<Integer> pageIds = new LinkedList<Integer>();

	public TztViewPagerPointView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);

	}

	public TztViewPagerPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
	}


	/**
	 * 按选中位置设置各点的图片
	 * 
	 * @param select 选中的位置
	 */
	public void highlightPoint(int select) {
		int childcount = getChildCount();
		for ( int i=0; i<childcount; i++)
		{
			// There must be at least as many ids as children.
			int index = pageIds.get(i);
			
			int pag = AppUtil.getResourceId(getContext(), "tzt_hqviewflow_"+index);
			int sel = AppUtil.getResourceId(getContext(), "tzt_hqviewflow_"+index+"_sel");
			ImageView pChild = (ImageView)this.getChildAt(i);
			// A resource lookup result of 0 or less counts as not found.
			if ( i == select && sel > 0 ) {
				pChild.setImageResource(sel);
				continue;
			}
			
			// If the id has its own normal image, that image is used even for the selected child
			// when no selected-state image exists.
			if (pag > 0 ) {
				pChild.setImageResource(pag);
			}
			else {
				if ( i == select ) {
					pChild.setImageResource(AppUtil.getResourceId(getContext(), "tztviewpagerpoint_focused"));
				}else {
					pChild.setImageResource(AppUtil.getResourceId(getContext(), "tztviewpagerpoint_normal"));
				}
			}
		}
	}

	/**
	 * The caller's list itself is kept, so later changes to it show up here.
	 */
	public void setPageIds(LinkedList<Integer> pageIds){
		this.pageIds = pageIds;
	}
}
