/*
 * Slides one content frame horizontally over left and right menu views supplied through
 * setLeftView and setRightView. Those menu views are not children of this view. A negative scrollX
 * reveals the left menu and a positive one the right menu, and each is fully open at -leftWidth or
 * +rightWidth. toggleLeft and toggleRight animate the frame through the Scroller. Drags start in
 * onInterceptTouchEvent from a 100 px edge zone. onTouchEvent then follows the finger within the
 * menu width, settles open or closed at the halfway point on release, and notifies the
 * ViewStateListener. computeScroll drives each animation and turns child drawing caches off when
 * it ends.
 */
package com.zalravel.android.simple.tool.scrollerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zalravel.android.simple.app.AppUtil;

public class TztSlidingView extends ViewGroup {
	
	public TztSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TztSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TztSlidingView(Context context) {
		super(context);
		initView();
	}
	
	/**		初始化布局和滑动
	 * 
	 */
	private void initView() {
		//初始化中间的内容布局
		contentFrame = new FrameLayout(getContext());
		//设置背景色
		contentFrame.setBackgroundColor(AppUtil.backgroundColor);
		//控制View的滑动
		scroller = new Scroller(getContext());
		//滑动的最小区分
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		//添加页面到布局中
		super.addView(contentFrame);
	}
	
	public int getLeftWidth() {
		// Returns 0 when no left view is set or it has not been laid out yet.
		return leftView == null ? 0 : leftView.getWidth();
	}

	public int getRightWidth() {
		return rightView == null ? 0 : rightView.getWidth();
	}

	public void setContent(View view) {
		//如果有视图，先清空
		if (contentFrame.getChildCount() > 0) {
			contentFrame.removeAllViews();
		}
		//添加
		contentFrame.addView(view);
	}
	
	public void setListener(ViewStateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 开启激活左侧拉出侧边栏
	 * @param enable
	 */
	public void setLeftMenuEnabled(boolean enable) {
		leftMenuEnabled = enable;
	}
	
	/**
	 * 开启或关闭滑动手势
	 * @param enable
	 */
	public void setRightMenuEnabled(boolean enable) {
		// When false, onInterceptTouchEvent and onTouchEvent ignore all touches for both menus,
		// but the toggle methods still work.
		rightMenuEnabled = enable;
	}
	
	/**		显示或隐藏左侧菜单
	 * 
	 */
	public void toggleLeft() {
		if (leftView == null) {
			return;
		}
		// The left menu is shown before scrolling, and the right menu is hidden so only one side
		// is visible.
		leftView.setVisibility(View.VISIBLE);
		if (rightView != null) {
			rightView.setVisibility(View.GONE);
		}

		int menuWidth = leftView.getWidth();
		int startX = getScrollX();

		// From the closed position this opens to -menuWidth. It closes only from exactly
		// -menuWidth, and any other offset, such as mid-animation, is ignored.
		if (startX == 0) {
			smoothScrollTo(-menuWidth);
		} else {
			if (startX == -menuWidth) {
				leftView.setVisibility(View.GONE);
				// smoothScrollTo takes a distance, so moving by +menuWidth from -menuWidth returns
				// to 0.
				smoothScrollTo(menuWidth);
			}
		}
	}
	/**		显示或隐藏右侧菜单
	 * 
	 */
	public void toggleRight() {
		if (rightView == null) {
			return;
		}
		if (leftView != null) {
			leftView.setVisibility(View.GONE);
			leftView.clearFocus();
		}
		rightView.setVisibility(View.VISIBLE);
		// The right menu takes focus as it opens, while the left menu gives up focus.
		rightView.requestFocus();// 拉出来之后设置焦点
		
		int menuWidth = rightView.getWidth();
		int startX = getScrollX();
		
		// From the closed position this opens to +menuWidth. It closes only from exactly
		// menuWidth, and other offsets are ignored.
		if (startX == 0) {
			smoothScrollTo(menuWidth);
		} else {
			if(startX == menuWidth){
				rightView.setVisibility(View.GONE);
				smoothScrollTo(-menuWidth);
			}
		}
	}
	
	/**		按指定的偏移量滚动
	 * 
	 */
	void smoothScrollTo(int scrollX) {
		int scrollY = getScrollY();
		int timeMillis = 500;
		int dx = scrollX;
		int dy = scrollY;
		// scrollX is passed as dx, so it is a distance, not a destination: from -200, a call with
		// 200 ends at 0. Every animation lasts 500 ms.
		scroller.startScroll(getScrollX(), scrollY, dx, dy, timeMillis);
		invalidate();
	}

	public boolean isLeftOpen() {
		// The exact open offset and a visible view are both required, so a menu that is still
		// animating counts as closed.
		return leftView != null && getScrollX() == (0 - leftView.getWidth()) && leftView.getVisibility() == View.VISIBLE; 
	}
	
	public boolean isRightOpen() {
		return rightView != null && getScrollX() == (rightView.getWidth()) && rightView.getVisibility() == View.VISIBLE; 
	}
	
	void enableChildCache() {
		// Drawing caches are turned on for each drag move and turned off when a drag settles or an
		// animation ends.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			childView.setDrawingCacheEnabled(true);
		}
	}
	
	void disableChildCache() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View oneView = getChildAt(i);
			oneView.setDrawingCacheEnabled(false);
		}
	}
	
	public void setLeftView(View mLeftView) {
		leftView = mLeftView;
	}
	
	public void setRightView(View mRightView) {
		rightView = mRightView;
	}
	
	public boolean isLeftMenuEnabled() {
		return leftMenuEnabled;
	}
	
	public int getEdgeWidth() {
		// The edge test requires this to be positive, so a value of 0 or less turns off edge
		// drags.
		return edgeWidth;
	}
	
	public ViewStateListener getListener() {
		return listener;
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// A gesture is taken only after horizontal movement exceeds both the touch slop and the
		// vertical movement. The press must also have started within edgeWidth of either edge of
		// the content frame. With the left menu enabled, only a rightward drag while the right
		// menu is fully open is taken. With it disabled, any such edge drag is taken. downX is
		// reset so onTouchEvent measures from this point.
		boolean intercept = false;
		if (rightMenuEnabled) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					downX = x;
					downY = y;
					isDragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					{
						float dx = x - downX;
						float xDiff = Math.abs(dx);
						float yDiff = Math.abs(y - downY);
						if (xDiff > touchSlop && xDiff > yDiff) {
							//按下位置是否在左右边缘区域内
							boolean inEdge = getEdgeWidth() > 0
									&& (downX <= getEdgeWidth() || downX >= contentFrame.getWidth() - getEdgeWidth());
							if (inEdge && isLeftMenuEnabled() && dx > 0.0F && rightView != null && rightView.getWidth() > 0
									&& getScrollX() == rightView.getWidth()) {
								isDragging = true;
								downX = x;
								intercept = true;
								break;
							}
							if (inEdge && !isLeftMenuEnabled()) {
								isDragging = true;
								downX = x;
								intercept = true;
							}
						}
						break;
					}
				default:
					break;
			}
		}
		return intercept;
	}
	
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		contentFrame.layout(0, 0, r - l, b - t);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentFrame.measure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// No touches are handled when neither menu view is set or when rightMenuEnabled is false.
		if ((leftView != null || rightView != null) && rightMenuEnabled) {
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// A press during an animation is not handled.
					if (!scroller.isFinished()) {
						return handled;
					}
					downX = x;
					downY = y;
					// The press is also not handled when it falls at x below the left width while
					// the left menu is fully open, or beyond the left width while the right menu
					// is fully open.
					if (getScrollX() == -getLeftWidth() && downX < getLeftWidth()
							|| getScrollX() == getRightWidth() && downX > getLeftWidth()) {
						return handled;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (!scroller.isFinished()) {
						// A release during an animation stops it where it is and consumes the
						// event.
						scroller.abortAnimation();
						return true;
					}
					// isDragging is set only by onInterceptTouchEvent, so drags that never passed
					// the edge test are not settled here.
					if (isDragging) {
						VelocityTracker tracker = velocityTracker;
						tracker.computeCurrentVelocity(1000);
						int velocityX = (int) tracker.getXVelocity();
						int scrollX = getScrollX();
						int dx;
						// A release at scrollX 0 takes the right-menu branch, which reports onHide
						// when a right view exists.
						if (scrollX < 0) {
							if (leftView == null) {
								return handled;
							}
							//超过一半则完全拉出左侧菜单，否则收回
							if (scrollX < -getLeftWidth() / 2) {
								dx = -getLeftWidth() - scrollX;
								if (getListener() != null) {
									getListener().onAttach(leftView);
								}
							} else if (scrollX >= -getLeftWidth() / 2) {
								dx = -scrollX;
								if (getListener() != null) {
									getListener().onDetach(leftView);
								}
							} else {
								dx = 0;
							}
						} else {
							if (rightView == null) {
								return handled;
							}
							//超过一半则完全拉出右侧菜单，否则收回
							if (scrollX > getRightWidth() / 2) {
								dx = getRightWidth() - scrollX;
								if (getListener() != null) {
									getListener().onShow(rightView);
								}
							} else if (scrollX <= getRightWidth() / 2) {
								dx = -scrollX;
								if (getListener() != null) {
									getListener().onHide(rightView);
								}
							} else {
								dx = 0;
							}
						}
						smoothScrollTo(dx);
						disableChildCache();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isDragging) {
						enableChildCache();
						// deltaX is positive when the finger moves left, which raises scrollX
						// toward the right menu.
						float deltaX = downX - x;
						downX = x;
						float oldScrollX = getScrollX();
						float newScrollX = oldScrollX + deltaX;
						float targetX;
						//限制滚动范围在菜单宽度以内
						if (deltaX < 0.0F && oldScrollX < 0.0F) {
							if (leftView == null) {
								return handled;
							}
							targetX = -getLeftWidth();
							if (newScrollX > 0.0F) {
								targetX = 0.0F;
							} else if (!(newScrollX < targetX)) {
								targetX = newScrollX;
							}
						} else if (deltaX > 0.0F && oldScrollX > 0.0F) {
							if (rightView == null) {
								return handled;
							}
							targetX = getRightWidth();
							if (newScrollX < 0.0F) {
								targetX = 0.0F;
							} else if (!(newScrollX > targetX)) {
								targetX = newScrollX;
							}
						} else {
							targetX = newScrollX;
						}
						// A positive target is applied only when a right view exists, and other
						// targets only when a left view exists. The frame never scrolls toward a
						// side with no menu.
						if (targetX > 0.0F) {
							if (leftView != null) {
								leftView.setVisibility(View.GONE);
								leftView.clearFocus();
							}
							if (rightView != null) {
								scrollTo((int) targetX, getScrollY());
								rightView.setVisibility(View.VISIBLE);
								rightView.requestFocus();
							}
							break;
						}
						if (leftView != null) {
							scrollTo((int) targetX, getScrollY());
							leftView.setVisibility(View.VISIBLE);
							leftView.requestFocus();
						}
						if (rightView != null) {
							rightView.setVisibility(View.GONE);
							rightView.clearFocus();
						}
					}
					break;
				default:
					break;
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
		}
		return handled;
	}
	
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		// Every scroll also posts a redraw, including those driven by computeScroll.
		postInvalidate();
	}
	
	public void computeScroll() {
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {//如果位置没有调整完毕
				int oldX = getScrollX();
				int oldY = getScrollY();
				
				int x = scroller.getCurrX();
				int y = scroller.getCurrY();
				
				// The Scroller position is applied only when it differs from the current offset.
				if (oldX != x || oldY != y) {
					scrollTo(x, y);
				}
				//使viewgroup重绘
				invalidate();
			} else {
				// Caches are turned off on every frame once no animation is running.
				disableChildCache();
			}
		} else {
			disableChildCache();
		}
	}
	
	/**
	 * These fields are shared by onInterceptTouchEvent and onTouchEvent; each handler overwrites
	 * them with the latest x during a drag.
	 */
	protected float downX, downY;//记录当前滑动的坐标
	private Scroller scroller;
	protected int touchSlop;//最小滑动距离
	/**
	 * This is cleared only on the ACTION_DOWN seen by onInterceptTouchEvent, not when a drag
	 * settles.
	 */
	protected boolean isDragging;//是否进行移动中的操作
	protected VelocityTracker velocityTracker;//速度检查器
	private FrameLayout contentFrame;//内容界面
	private View leftView, rightView;//主内容布局的背后双层view
	private ViewStateListener listener;
	private boolean leftMenuEnabled = true;//默认设置为开启左侧侧边栏
	private boolean rightMenuEnabled = true;//为false时不处理滑动手势
	private int edgeWidth = 100;//边缘触发区域的宽度
	
}
