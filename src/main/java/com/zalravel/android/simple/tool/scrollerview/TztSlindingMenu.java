/*
 * A RelativeLayout that builds a side-menu screen. setLeftMenu and setRightMenu add menu views at
 * menuWidth wide, with the right one aligned to the right edge. setContent then adds a
 * TztSlidingView on top holding the content and hands it the current menu views. Call setMenuWidth
 * before the menu setters, and set the menus before setContent, because setContent copies leftView
 * and rightView only once. The toggle, listener and enable methods forward to slidingView and need
 * setContent to have run first.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TztSlindingMenu extends RelativeLayout {
	
	private TztSlidingView slidingView;
	private int menuWidth;
	//菜单
	private View leftView;
	private View rightView;

	public TztSlindingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TztSlindingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TztSlindingMenu(Context context) {
		super(context);
	}
	
	public void toggleLeft() {
		slidingView.toggleLeft();
	}
	
	public void setMenuWidth(int width) {
		menuWidth = width;
	}
	
	public void setLeftMenu(View view) {
		// menuWidth is 0 until setMenuWidth is called.
		LayoutParams lParams = new LayoutParams(menuWidth, LayoutParams.FILL_PARENT);
		addView(view, lParams);
		leftView = view;
	}
	
	public void setListener(ViewStateListener listener) {
		slidingView.setListener(listener);
	}
	
	public void setLeftMenuEnabled(boolean enable) {
		slidingView.setLeftMenuEnabled(enable);
	}
	
	/**		显示或隐藏右侧菜单
	 * 
	 */
	public void toggleRight() {
		slidingView.toggleRight();
	}
	
	public void setRightMenu(View view) {
		LayoutParams rlParams = new LayoutParams(menuWidth, LayoutParams.FILL_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(view, rlParams);
		rightView = view;
	}
	
	/**
	 * 开启或关闭滑动手势
	 * @param enable
	 */
	public void setRightMenuEnabled(boolean enable) {
		slidingView.setRightMenuEnabled(enable);
	}
	
	public void setContent(View view) {
 		LayoutParams lpParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		//新建滑动视图
		slidingView = new TztSlidingView(getContext());
		//添加到布局中
		addView(slidingView, lpParams);
		//设置内容视图
		slidingView.setContent(view);
		
		slidingView.invalidate();
		// Menus set after this point are not passed on. Calling setContent again adds another
		// sliding view on top.
		slidingView.setLeftView(leftView);
		slidingView.setRightView(rightView);
	}
	
	/**		查询slidingview的状态
	 * 
	 */
	public boolean isRightOpen() {
		// Reports the menu as closed before setContent has run, instead of failing.
		return slidingView == null ? false : slidingView.isRightOpen();
	}
	
	public boolean isLeftOpen() {
		return slidingView == null ? false : slidingView.isLeftOpen();
	}
}
