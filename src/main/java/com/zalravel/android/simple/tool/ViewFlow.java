package com.zalravel.android.simple.tool;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zalravel.android.simple.base.PageView;

/*
 * 左右滑动翻页的视图: 页面由 PageAdapter 给出, 每次显示一页, 横向快速滑动换到相邻的一页.
 * setAdapter(adapter, owner, index) 设置页面, setFlowIndicator(indicator) 设置指示器, getViewAt(i) 取第 i 页 (-1 为当前页),
 * requestCurrentData(b) 让当前页发请求.
 */
public class ViewFlow extends FrameLayout {
	public int currentIndex;
	public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

	private PageAdapter adapter;
	private PageView owner;
	private CircleFlowIndicator indicator;
	private View currentView;
	private final GestureDetector gestureDetector;

	public ViewFlow(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				int next = currentIndex + (velocityX < 0 ? 1 : -1);
				if (adapter == null || next < 0 || next >= adapter.getCount()) {
					return false;
				}
				switchTo(next);
				return true;
			}
		});
	}

	// 设置页面与起始页; 首次布局后显示起始页
	public void setAdapter(PageAdapter pageAdapter, PageView ownerPage, int index) {
		adapter = pageAdapter;
		owner = ownerPage;
		currentIndex = index;
		globalLayoutListener = new ViewFlowLayoutListener(this);
		getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		if (indicator != null) {
			indicator.setPageCount(adapter.getCount());
		}
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		if (adapter != null) {
			indicator.setPageCount(adapter.getCount());
			indicator.updatePosition(currentIndex, 0, 0, 0);
		}
	}

	// 第 index 页的视图, -1 为当前页; 未显示过时为 null
	public View getViewAt(int index) {
		if (index < 0 || index == currentIndex) {
			return currentView;
		}
		if (adapter == null || index >= adapter.getCount()) {
			return null;
		}
		return adapter.getView(index, null, this);
	}

	// 当前页发请求
	public void requestCurrentData(boolean bFirst) {
		if (currentView instanceof PageView) {
			((PageView) currentView).createReq(bFirst);
		}
	}

	public void setSelection(int index) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		if (index < 0 || index >= adapter.getCount()) {
			index = 0;
		}
		currentIndex = index;
		View v = adapter.getView(index, null, this);
		if (v != currentView) {
			removeAllViews();
			if (v != null) {
				if (v.getParent() instanceof FrameLayout) {
					((FrameLayout) v.getParent()).removeView(v);
				}
				addView(v);
			}
			currentView = v;
		}
		if (indicator != null) {
			indicator.updatePosition(index, 0, 0, 0);
		}
	}

	// 换页: 停掉原页面的刷新, 新页面发请求
	void switchTo(int index) {
		if (currentView instanceof PageView) {
			((PageView) currentView).CancelRefreshTimer();
		}
		setSelection(index);
		requestCurrentData(false);
		if (owner != null) {
			owner.setTitle();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return true;
	}
}
