/*
 * Endless ViewPager wrapped in a RelativeLayout, with a strip of labelled points along the bottom.
 * updatePointIds turns page ids into views through PageViewFactory and hands them to
 * ViewPageAdapter, whose count is Integer.MAX_VALUE; the real page is the pager position modulo
 * the page count. Calls must run in order: updatePointIds so the adapter has its list, then
 * populate to attach the adapter, start position and points, then setCurrentPage and
 * requestCurrentData as needed. Touch handling lets chart pages in cross mode, or touched over
 * their tabs, keep gestures the pager would otherwise take as swipes.
 */
package com.zalravel.android.simple.tool.viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.util.LinkedList;

public class TztViewPager extends LinearLayout implements  ViewPager.OnPageChangeListener {
	
	private RelativeLayout pagerContainer;
	private ViewPageAdapter adapter;
	
	private ViewPager viewPager;
	protected TztViewPagerPointView pointView;
	/**
	 * Height of the point strip in pixels, applied directly to its layout params.
	 */
	private int pointHeight = 15;
	private RelativeLayout pointContainer;
	private LinearLayout pointRow;
	private boolean pointsVisible = true;
	private PageViewFactory pageHelper;
	private PageChangeCallback pageListener;
	private LinearLayout extraLayout;
	private int startIndex = 0;
	
	public TztViewPager(Context context) {
		super(context);
		init(context);
	}
	
	public TztViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		LinearLayout.LayoutParams pLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(pLayoutParam);
		
		pagerContainer = new RelativeLayout(context);
		LinearLayout.LayoutParams lvpLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		pagerContainer.setLayoutParams(lvpLayoutParams);
		pagerContainer.setGravity(Gravity.CENTER);
		
		viewPager = new ViewPager(context);
		LinearLayout.LayoutParams lvpLayoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(lvpLayoutParams2);
		// The pager reports to this view, which forwards state and selection to pageListener.
		viewPager.setOnPageChangeListener(this);
		
		RelativeLayout.LayoutParams pointContainerLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				pointHeight);
		pointContainerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		pointContainer = new RelativeLayout(context);
		pointContainer.setLayoutParams(pointContainerLp);
		pointContainer.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams pointRowParams = 
				new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		pointRowParams.alignWithParent = true;
		pointRowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		pointRow = new LinearLayout(context);
		pointRow.setOrientation(LinearLayout.HORIZONTAL);
		pointRow.setLayoutParams(pointRowParams);
		pointRow.setGravity(Gravity.CENTER_HORIZONTAL);
		pointContainer.addView(pointRow);
		
		pagerContainer.addView(viewPager);
		// Both children share the RelativeLayout, and the strip is added after the pager, so it
		// sits on top of the pager's bottom edge rather than below it.
		pagerContainer.addView(pointContainer);
		
		addView(pagerContainer);
		
		// sub componenet
		pointView = new TztViewPagerPointView(getContext());
		adapter = new ViewPageAdapter(this);
		pageHelper = new PageViewFactory(this);
		pageHelper.layout = extraLayout;
	}
	
	public int getPointHeight() {
		return pointHeight;
	}
	
	public void setPointHeight(int height) {
		pointHeight = height;
		if (pointContainer != null) {
			RelativeLayout.LayoutParams layoutParams = 
					(RelativeLayout.LayoutParams)pointContainer.getLayoutParams();
			// Changes the existing params in place and reapplies them, so the strip lays out again
			// at the new height.
			layoutParams.height = height;
			pointContainer.setLayoutParams(layoutParams);
		}
	}
	
	public void bindActivity(Activity activity) {
		pageHelper.setActivity(activity);
	}
	
	public void bindGroup(ViewGroupBase group) {
		pageHelper.setViewGroup(group);
	}
	
	public void setBodyRect(Rect2 source) {
		pageHelper.setViewParams(source);
	}
	
	public void setPageListener(PageChangeCallback listener) {
		this.pageListener = listener;
	}
	
	public void updatePointIds(LinkedList<Integer> ids) {
		// Views come from PageViewFactory in id order. The ids are only stored for buildPoints, so
		// the strip reflects new ids after the next populate().
		LinkedList<View> viewList = pageHelper.createViews(ids);
		adapter.setPages(viewList);
		if (isPointsVisible()) {
			pointView.setPointIds(ids);
		}
	}
	
	public void requestCurrentData(boolean force) {
		// request current point's data
		if (isPointsVisible()) {
			// Highlights the current label, then asks the current page for data. A MyScrollView is
			// unwrapped to its contentView first, and only PageView pages receive
			// createReq(force).
			pointView.highlightPoint(getCurrentIndex());
		}
		View view = getViewAt(getCurrentIndex());
		if (view != null) {
			if (view instanceof MyScrollView) {
				view = ((MyScrollView) view).contentView;
			}
			if (view instanceof PageView) {
				((PageView) view).createReq(force);
			}
		}
	}
	
	/**
	 * Decides whether the current page keeps the gesture. A true result calls
	 * requestDisallowInterceptTouchEvent(true) on the page's parent, so the pager leaves the move
	 * to the page; false lets the pager intercept again. It needs at least one page, because
	 * getCurrentIndex takes a modulo by the page count.
	 */
	protected boolean shouldInterceptTouch(int x, int y, int xD, int yD) {
		boolean ret = false;
		
		View currentView = adapter.getPages().get(getCurrentIndex());
		
		
		//处理左右滑动切换与页内控件的手势冲突
		if (currentView instanceof QuoteTabLayout) {
			QuoteTabLayout quotePage = (QuoteTabLayout)currentView;
			// On QuoteTabLayout pages of type 1003, 1605 or 1627, the page keeps the touch once
			// its trend page is ready. On other QuoteTabLayout pages with a MyScrollView, it keeps
			// mainly vertical moves; for example, xD 10 and yD 30 give true.
			if (quotePage.getPageType() == 1003 || quotePage.getPageType() == 1605 
					|| quotePage.getPageType() == 1627) {
				if (quotePage.trendPage.isPageReady()) {
					ret = true;
				}
			} else if (quotePage.scrollPage != null 
					&& quotePage.scrollPage instanceof MyScrollView) {
				if (yD <= xD) {
					ret = false;
				} else {
					ret = true;
				}
			}
		} else if (currentView instanceof StockTrendView) {
			StockTrendView trendPage = (StockTrendView)currentView;
			// A StockTrendView keeps the touch only for page type 1587 in cross mode.
			if (trendPage.pageInfo.pageType == 1587 && trendPage.crossMode) {
				ret = true;
			}
		}
		
		// Checked separately from the chain above, so this part can only add a true result, never
		// clear one.
		if (currentView instanceof TechCycleLayout) {
			TechCycleLayout techPage = (TechCycleLayout)currentView;
			// Type 1004 or 1604 pages keep the touch in cross mode, or when the point lies inside
			// tabRect.
			if (techPage.getPageType() == 1004 || techPage.getPageType() == 1604) {
				if (techPage.pageView.crossMode) {
					ret = true;
				}
				if (techPage.tabRect != null) {
					if (techPage.tabRect.contains(x, y)) {
						ret = true;
					}
				}
			}
		} else if (currentView instanceof TechCanvas) {
			TechCanvas techCanvas = (TechCanvas) currentView;
			if (techCanvas.pageInfo.pageType == 1588
					&& techCanvas.crossMode) {
				ret = true;
			}
		}
		
		if (ret) {
			currentView.getParent().requestDisallowInterceptTouchEvent(true);
		} else {
			currentView.getParent().requestDisallowInterceptTouchEvent(false);
		}
		return ret;
	}
	
	/**
	 * Before populate() the pager has no adapter and drops the index, so it is kept as the page
	 * populate() starts on.
	 */
	public void setCurrentPage(int index) {
		startIndex = index;
		// After populate() the target is the matching page on lap 100; for example, 3 pages and
		// index 2 give position 302. Before populate() the index passes through unchanged.
		viewPager.setCurrentItem(viewPager.getAdapter() != null ? getPageCount()*100 + index : index);
	}
	
	public boolean isPointsVisible() {
		return pointsVisible;
	}
	
	public View getViewAt(int index) {
		// A negative index means the current page. An index outside 0 to count-1, or no pages at
		// all, gives null.
		if (index < 0) {
			index = getCurrentIndex();
		}
		if (adapter.getPages() != null 
				&& getPageCount() > 0
				&& index >= 0 
				&& index < getPageCount() ) {
			return (View) adapter.getPages().get(index);
		} else {
			return null;
		}
	}
	
	public PageChangeCallback getPageListener() {
		return pageListener;
	}
	
	public int getCurrentIndex() {
		// Maps the virtual position to a real page; for example, 301 with 3 pages gives 1. With no
		// pages, the modulo by zero throws ArithmeticException.
		return viewPager.getCurrentItem() % getPageCount();
	}
	
	public int getPageCount() {
		// Reads the adapter's list, so updatePointIds must have run first; until then getPages()
		// is null. setPages replaces null with an empty list.
		return adapter == null ? 0 : adapter.getPages().size();
	}
	
	public void populate() {
		viewPager.setAdapter(adapter);
		// Starts at 100 laps in, so the user can swipe left at once. With 3 pages and start page 1
		// this is position 301, which is real page 1.
		viewPager.setCurrentItem(getPageCount()*100 + startIndex);
		if (isPointsVisible()) {
			// pointView is removed before being added again, because a view can have only one
			// parent and adding it while attached throws.
			pointRow.removeAllViews();
			pointView.buildPoints();
			pointRow.addView(pointView);
		} else {
			pointRow.removeAllViews();
			// With points hidden, the row is emptied and removed from layout.
			pointRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Down position of the current gesture, where 0 means not yet recorded. A touch exactly at x
	 * or y 0 is therefore treated as unrecorded.
	 */
	private float downX = 0;
	private float downY = 0;
	//0 未定 1 上下 2 左右
	private int gestureAxis = 0;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		
		float x = event.getX();
        float y = event.getY();
        int xD = 0;
        int yD = 0;
		
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:{
			// Coordinates are kept only when positive, matching the 0-means-unset rule used on
			// move.
			if (x > 0) {
				downX = x;
			}
			if (y > 0) {
				downY = y;
			}
			gestureAxis = 0;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			if (downX == 0 || downY == 0) {
				//尚未记录按下位置，先记录，不处理本次移动
				if (x > 0) {
					downX = x;
				}
				if (y > 0) {
					downY = y;
				}
				return ret;
			}
			// Distances are measured from the recorded down point, not from the last move.
			xD = (int) Math.abs(x - downX);
            yD = (int) Math.abs(y - downY);
			// The axis is fixed once either distance passes 5 pixels and is not checked again for
			// the rest of the gesture. For example, a down at (100,200) and a move to (108,203)
			// give xD 8 and yD 3, so the axis is horizontal. Smaller moves return without touching
			// the page's disallow flag.
			if (gestureAxis == 0) {
				if (Math.abs(xD) > 5 || Math.abs(yD) > 5) {
					if (Math.abs(xD) > Math.abs(yD)) {
						gestureAxis = 2;
					} else {
						gestureAxis = 1;	
					}
				} else {
					return ret;
				}
			}
			
			// Called for the disallow request it makes on the page's parent; its result does not
			// change this method's return.
			if (shouldInterceptTouch((int)event.getX(), (int)event.getY(), xD, yD)) {
				
			}
			break;
		}
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
		default:{
			break;
		}
		}
		
		// The returned answer is the default interception inherited from LinearLayout.
		ret = super.onInterceptTouchEvent(event);
		return ret;
	}  

	
	@Override
	public void onPageScrollStateChanged(int state) {
		if (getPageListener() != null) {
			getPageListener().onScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int index) {
		if (getPageListener() != null) {
			// index is the raw pager position, for example 301 for page 1 of 3, not a real page
			// index.
			getPageListener().onPageChosen(index);
		}
	}
	
}
