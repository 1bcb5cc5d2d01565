/*
 * Lays its children side by side and pages through them horizontally; page n starts at scrollX n *
 * width. During a drag the view scrolls with the finger within the range from the first page to
 * the last. On release, a fling faster than 600 px/s moves one page, and otherwise the view snaps
 * to the nearest page. Page changes animate through a Scroller that computeScroll advances on each
 * frame, and each change is reported to the listener.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class TztScrollerView extends ViewGroup {

	private Scroller scroller;
	private int currentPage;
	private int initialPage = 0;
	private float lastX;//上次触摸的x坐标
	
	private VelocityTracker velocityTracker;
	
	private ScrollPositionListener listener;
	
	public TztScrollerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TztScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TztScrollerView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}
	
	/**
	 * A drag is allowed unless it pushes further past an edge. At scrollX 0 only non-negative
	 * offsets pass, and at the last page's start only non-positive ones. For example, 3 pages of
	 * width 480 give maxX 960.
	 */
	private boolean canScroll(int xOffset) {
		int minX = 0;//第一个子页坐标开始
		int widthSize = this.getChildCount() - 1;//最后一页的索引
		int maxX = widthSize * getWidth();//最后一页的x坐标开始
		return (this.getScrollX() > minX || xOffset >= 0) && (this.getScrollX() < maxX || xOffset <= 0);
	}
	
	/**		吸附到一个页面值
	 * 
	 */
	public void snapToPage() {
		int childWidth = getWidth();
		// Rounds to the nearest page: with width 480 and scrollX 700, (700 + 240) / 480 = 1.
		scrollToPage((getScrollX() + (childWidth / 2)) / childWidth);
	}
	
	public void scrollToPage(int whichPage) {
		// The target is clamped to the range 0 to childCount - 1. Nothing happens and nothing is
		// reported when the view already rests at the target.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		if (getScrollX() != whichPage * getWidth()) {
			final int delta = whichPage * getWidth() - getScrollX();
			// The animation lasts 2 ms per pixel, so 480 px takes 960 ms. currentPage changes as
			// the animation starts, not when it ends.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			currentPage = whichPage;
			invalidate();
			if (listener != null) {
				listener.onScrollPosition(currentPage);
			}
		}
	}
	
	public void setListener(ScrollPositionListener listener) {
		this.listener = listener;
	}
	
	public void computeScroll() {
		// Each frame applies the Scroller's current position and requests another redraw until the
		// animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when bounds change. Each one sits at top 0, spans its measured
		// width, and follows the previous one; GONE children are skipped.
		if (changed) {
			int childLeft = 0;
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0,  childLeft + childWidth, childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child gets the parent's own measure specs, so each page is as wide as this
			// view.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Scrolling to currentPage * width keeps the current page aligned after a size change.
		scrollTo(currentPage * width, 0);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		float x = event.getX();
		int deltaX;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The tracker records the down event only when it is created here.
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				//记录第一次按下的坐标
				lastX = x;
				break;
				
			case MotionEvent.ACTION_MOVE:
				// deltaX is positive when the finger moves left, which scrolls toward later pages.
				deltaX = (int) (lastX - x);
				//判断是否需要滚动
				if (canScroll(deltaX)) {
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
					// lastX is updated only when the scroll is allowed, so motion against an edge
					// builds up until the finger reverses.
					lastX = x;
					scrollBy(deltaX, 0);
				}
				break;
				
			case MotionEvent.ACTION_UP:
				int velocityX = 0;
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000); //计算每秒的滑动速度
					velocityX = (int) velocityTracker.getXVelocity();
				}

				// A positive velocity means the finger moved right, which goes to the previous
				// page.
				if (velocityX > 600 && currentPage > 0) {
					//向右快速滑动
					scrollToPage(currentPage - 1); //显示前一页
				} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
					//向左快速滑动
					scrollToPage(currentPage + 1); //显示后一页
				} else {
					snapToPage(); //显示当前页
				}
				
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
				
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture snaps to the nearest page without using the velocity.
				snapToPage(); //显示当前页
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}
		// Every event is consumed so the rest of the gesture keeps arriving here.
		return true;
	}

}
