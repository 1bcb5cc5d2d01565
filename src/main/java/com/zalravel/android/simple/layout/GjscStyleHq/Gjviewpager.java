/*
 * Extends ViewPager to report which way the user dragged. An inner page-change handler, set in the
 * constructor, tracks drag state and pixel offsets in shared fields. Once a scroll starts
 * settling, it reports the direction flags to the registered PageEventListener and then clears
 * them. Page selections are forwarded to the same listener.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

public class Gjviewpager extends ViewPager{
	private boolean movedRight = false;
	private boolean movedLeft = false;
	private boolean dragging = false;
	/**
	 * Starts at -1, so the first drag callback at offset 0 or more counts as a move to the right.
	 */
	private int lastOffsetPixels = -1;
	private PageEventListener pageListener = null;

	public Gjviewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPageChangeListener();
    }

	private void setupPageChangeListener() {
		PageChangeHandler lsn = new PageChangeHandler();
        setOnPageChangeListener(lsn);
    }

	public void setPageEventListener(PageEventListener listener) {
		pageListener = listener;
	}

    public interface PageEventListener{
    	void notifyScrollEnd(boolean movedRight, boolean movedLeft);
    	void notifyPageSelected(int index);
    }
    
    public class PageChangeHandler implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if(state == 1){
                dragging = true;
            }else{
            	dragging = false;
            }
            // State 2 is SCROLL_STATE_SETTLING: the finger has lifted, so the last direction is
            // reported once and both flags are reset for the next drag.
            if(state == 2){
            	if(pageListener != null){
            		pageListener.notifyScrollEnd(movedRight, movedLeft);
            	}
            	movedLeft = movedRight = false;
            }        
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, compare the pixel offset with the previous one to get the direction
            if(dragging){
                // Example: a previous offset of 120 and a current one of 80 sets movedLeft; equal
                // offsets clear both flags.
                if(lastOffsetPixels > positionOffsetPixels){
                	movedLeft = true;
                	movedRight = false;
                }else if(lastOffsetPixels < positionOffsetPixels){
                	movedLeft = false;
                	movedRight = true;
                }else if(lastOffsetPixels == positionOffsetPixels){
                	movedLeft = movedRight = false;
                }
            }
            Log.i("meityitianViewPager", "meityitianViewPager onPageScrolled  last :arg2  ,"+lastOffsetPixels+":"+positionOffsetPixels);
            // Updated on every call, dragging or not, so the next drag compares against the latest
            // offset.
            lastOffsetPixels = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int i) {
        	if(pageListener != null){
        		pageListener.notifyPageSelected(i);
        	}
        }
    }
}
