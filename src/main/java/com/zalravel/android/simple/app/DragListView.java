/*
 * ListView that supports drag-to-reorder of rows and tracks scroll movement for its owning
 * PageLayout. For page types 1518, 2118 and 50524, a press right of a row's reorder icon snapshots
 * the row into a floating ImageView added through WindowManager; moves drive moveDragView, and
 * release calls dropAt, which moves the adapter item from downPosition to currentPosition. Other
 * page types only update lastY, scrollingUp and scrolledFar on touch, and their item clicks toggle
 * expandable rows or go to owner.dealListViewClick. setDragHandler must be called before dragging,
 * because moveDragView and dropAt post messages 1 and 2 to that handler.
 */
package com.zalravel.android.simple.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.detail.UserStockPage;
import com.zalravel.android.simple.layout.userstock.UserStockView;
import com.zalravel.android.simple.tool.Logger;

@SuppressLint("NewApi") 
public class DragListView  extends ListView implements AdapterView.OnItemClickListener {

	/**
	 * When set, expanding a row near the bottom also moves the selection to the end of the list.
	 */
	public boolean autoScrollToEnd;

	/**
	 * Obtained in startDrag and then used to add, move and remove the floating drag image.
	 */
	private WindowManager windowManager;   
	private WindowManager.LayoutParams dragWindowParams;   
	private ImageView dragImage;
	/**
	 * Page hosting the list; its pageType chooses drag or click behaviour, and it receives item
	 * clicks and row actions.
	 */
	public PageLayout owner;
	/**
	 * Adapter position pressed at ACTION_DOWN; the drag, click and move actions all act on this
	 * item, not on currentPosition.
	 */
	private int downPosition;
	/**
	 * Set at press to the smaller of y minus touchSlop and one third of the height; a drag above
	 * it scrolls the list.
	 */
	private int upperBound;   
	/**
	 * Set at press to the larger of y plus touchSlop and two thirds of the height; a drag below it
	 * scrolls the list the other way.
	 */
	private int lowerBound;   
	/**
	 * Distance from the pressed row's top to the finger, subtracted so the floating image keeps
	 * the same part of the row under the finger.
	 */
	private int downOffsetY;
	/**
	 * Screen y minus list y at press, which converts list coordinates into the window coordinates
	 * the floating image uses.
	 */
	private int rawOffsetY;

	/**
	 * Row under the finger, updated while moving and used as the drop target.
	 */
	public int currentPosition;
	/**
	 * True after a move whose step from lastY is larger than touchSlopDistance, in either
	 * direction.
	 */
	public boolean scrollingUp;  
	/**
	 * True once the finger is more than 10 px away from where it went down.
	 */
	public boolean scrolledFar;
	/**
	 * Twice the status bar height: the step size past which scrollingUp turns true.
	 */
	public final int touchSlopDistance = AppConfig.getInstance().getStatusBarHeight() * 2;
	
	/**
	 * Display-scaled system touch slop, used to widen the scroll bounds around the press point.
	 */
	private int touchSlop;   
	/**
	 * Set in dropAt when the drop lands past the last row and below bottomLimit; cleared again
	 * once the item is moved.
	 */
	protected boolean dragging = false;
	private Handler handler = null;
	/**
	 * List bottom, captured on the first intercepted touch of a drag page; 0 means not captured
	 * yet.
	 */
	private int bottomLimit = 0;
	/**
	 * Y at press; the list keeps auto-scrolling while the finger is above it.
	 */
	public int startY = 0;
	public int lastY = 0;
	public int lastTouchY = 0;
	/**
	 * X left of which a drag cannot start and a running drag stops: 20 px left of the reorder
	 * icon, or 0 when the row has none.
	 */
	public int dragLeftX = 0;
	
	/**
	 * Sizes the list to the owner's body and registers the scroll, selection and item-click
	 * listeners.
	 */
	public DragListView(Context context, PageLayout owner) {
		super(context);
		
		this.owner = owner;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(owner.GetBodyWidth(),owner.GetBodyHeight());
		this.setLayoutParams(lp);	
		
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initListeners();
		
		setOnItemClickListener(this);
	}
	
	/**
	 * Same as the two-argument owner constructor, but also sets a 1 px divider whose drawable
	 * depends on isTrUserStockPage.
	 */
	public DragListView(Context context, PageLayout owner,boolean isTrUserStockPage) {
		super(context);
		
		this.owner = owner;
		if(isTrUserStockPage) {
			Drawable del = getContext().getResources().getDrawable(
					AppUtil.getDrawableId(getContext(),"tzt_listviewdivider"));
			setDivider(del);
		}
		else {
			Drawable del = getContext().getResources().getDrawable(
					AppUtil.getDrawableId(getContext(),"tzt_listviewdivider_white"));
			setDivider(del);
		}
		setDividerHeight(1);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(owner.GetBodyWidth(),owner.GetBodyHeight());
		this.setLayoutParams(lp);	
		
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initListeners();
		
		setOnItemClickListener(this);
	}
	
	
	/**
	 * 初始化
	 * @param context 上下文
	 * @param attrs 属性配置
	 */
	public DragListView(Context context, AttributeSet attrs) {
		// Owner stays null with this constructor, and the touch handlers read owner.pageInfo, so
		// owner must be assigned before touches arrive.
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();   
		initListeners();
		setOnItemClickListener(this);
	}

    /**
     * Moves the floating image to follow y, records the row under the finger, tells the handler
     * which side of bottomLimit y is on, and scrolls the list in 8 px steps near the edges.
     */
    private void moveDragView(int y) {
        // 如果窗口已创建，则更新其显示位置
        if (dragImage != null) {
            dragWindowParams.alpha = 0.8f;
            dragWindowParams.y = y - downOffsetY
                    + rawOffsetY;
            windowManager.updateViewLayout(dragImage,
                    dragWindowParams);
        }

        // 记录手指当前所在的列表项
        int newPosition = this.pointToPosition(0, y);
        // Between rows or past the end, pointToPosition gives INVALID_POSITION, and the last valid
        // row is kept.
        if (newPosition != INVALID_POSITION) {
            currentPosition = newPosition;
        }

        // 根据手指位置计算列表的滚动量
        int delta = 8;
        // Example: with upperBound 100, lowerBound 400 and startY 150, y 120 keeps delta 8, y 250
        // gives 0 and y 450 gives -8.
        if (y >= startY && y >= upperBound) {
            if (y > lowerBound) {
                delta = -8;
            } else {
                delta = 0;
            }
        }

        // Message 1 when the finger is below the captured list bottom, 2 otherwise; what each
        // means is up to the handler from setDragHandler.
        if (y > bottomLimit) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }

        // Scrolls by re-anchoring currentPosition's row with its top moved by delta, so the list
        // shifts 8 px per move event.
        if (delta != 0) {
            int firstPosition = currentPosition
                    - getFirstVisiblePosition();
            View firstView = getChildAt(firstPosition);
            int top = firstView.getTop() + delta;
            setSelectionFromTop(currentPosition, top);
        }
    }
    
	/**
	 * 初始化监听器
	 */
	public void initListeners() {
		setOnScrollListener(new DragListScrollListener(this));
		setOnItemSelectedListener(new DragListItemSelectedListener(this));
	}
   
    /**
     * Resolves the drop row from y, then removes the item pressed at downPosition and inserts it
     * at that row. Example: dragging row 2 and releasing over row 5 removes index 2 and inserts
     * the item at index 5.
     */
    public void dropAt(int y) {
		int newPosition = this.pointToPosition(0, y);
		if (newPosition != INVALID_POSITION) {
		    currentPosition = newPosition;
		}
		// Above the first visible child the target becomes 0; below the last child it becomes the
		// final adapter index.
		if (y < this.getChildAt(0).getTop()) {
		    currentPosition = 0;
		} else if (y > this.getChildAt(this.getChildCount() - 1)
		        .getBottom()) {
		    currentPosition = this.getAdapter().getCount() - 1;
		    if (y > bottomLimit) {
		        dragging = true;
		    }
		}
		// The range check guards the adapter calls; message 2 is sent afterwards whether or not
		// the item moved.
		if (currentPosition >= 0 && currentPosition < this.getAdapter().getCount()) {
			StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
			ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
			srcAdapter.removeItem(dragItem,downPosition);
			srcAdapter.insertItem(dragItem, currentPosition);
			dragging = false;
		}
		
		Message msg = handler.obtainMessage(2);
		handler.sendMessage(msg);
    }
    
    /**
     * Stores nValue as text in the item's value, then passes the item to the owner as a click.
     */
    public void updateItemValue(int position, int nValue) {
    	StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
    	ListItem dragItem = (ListItem) srcAdapter.getItem(position);
    	dragItem.value = "" + nValue;
    	owner.dealListViewClick(dragItem);
    }

    /***
     * 准备拖动，初始化拖动项的图像
     *
     * @param bm 拖动项的图像
     * @param y 当前点击的 y 坐标
     */
    public void startDrag(Bitmap bm, int y) {
        // Removes any earlier floating image so only one overlay exists at a time.
        stopDrag();
        dragWindowParams = new WindowManager.LayoutParams();
        dragWindowParams.gravity = Gravity.TOP;
        dragWindowParams.x = 0;
        dragWindowParams.y = y - downOffsetY + rawOffsetY;
        dragWindowParams.width = owner.GetBodyWidth();
        dragWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The overlay takes neither focus nor touches, so events keep reaching the list and
        // onTouchEvent can drive the drag.
        dragWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragWindowParams.format = PixelFormat.TRANSLUCENT;
        dragWindowParams.windowAnimations = 0;
        // If adding the window fails, the error is logged and dragImage stays null, so
        // onTouchEvent does not treat the gesture as a drag.
        try {
            ImageView iv = new ImageView(getContext());
            iv.setImageBitmap(bm);
            iv.setBackgroundColor(AppUtil.getColor(
                    getContext(), "tzt_DragListView_downandmove_bgcolor"));
            windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(iv, dragWindowParams);
            dragImage = iv;
        } catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
        }
    }

	// 设置拖动过程中接收消息的handler
	public void setDragHandler(Handler handler) {			
		this.handler = handler;
	}
	
	/**
	 * Does nothing when no image is shown, so it can be called more than once.
	 */
	public void stopDrag(){
		if (dragImage != null )
		{
			windowManager.removeView(dragImage);
			dragImage = null;
			dragLeftX = 0;
		}
	}
	
	/**
	 * These row actions look up the item at downPosition, the row last pressed, and forward it to
	 * the owner. moveStockToTop and toggleSelect cast the owner to UserStockPage, and moveToTop
	 * casts it to UserStockView.
	 */
	public void clickDraggedItem()
	{
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
		ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
		owner.dealListViewClick(dragItem);    				
	}	
	
	public void moveStockToTop()
	{
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
		ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
		((UserStockPage)owner).moveStockToTop(dragItem,downPosition);    				
	}
	
	public void moveToTop()
	{
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
		ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
		((UserStockView)owner).moveToTop(dragItem,downPosition);    				
	}
	
	/**
	 * Dispatches by owner type; with any other owner, or none, nothing happens.
	 */
	public void openItem()
	{
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
		ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
		if (owner != null) {
			if (owner instanceof UserStockView) {
				((UserStockView)owner).openStockDetail(dragItem,downPosition);
			} else if (owner instanceof UserStockPage) {
				((UserStockPage)owner).openEditPage(dragItem,downPosition);
			}
		}
	}
	
	public void toggleSelect()
	{
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();
		ListItem dragItem = (ListItem) srcAdapter.getItem(downPosition);
		((UserStockPage)owner).toggleSelect(dragItem,downPosition);    				
	}
	
    /**
     * 处理拖动的触摸事件
     *
     * @param ev 触摸事件
     */
    @Override
  	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only page types 1518, 2118 and 50524 get drag handling; all others use the default
		// interception.
		if(owner.pageInfo.pageType != 1518 && owner.pageInfo.pageType != 2118 && owner.pageInfo.pageType != 50524)
			return super.onInterceptTouchEvent(ev); 
  		
  		// Captured here rather than in the constructor, because getBottom reports a position only
  		// after layout.
  		if (bottomLimit == 0){
  			bottomLimit = getBottom();
  		}
  		
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            startY = y;
            currentPosition = pointToPosition(x, y);
            downPosition = currentPosition;
            // 如果触摸位置不在列表项上，按默认方式处理
            if (currentPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            // Child index is the adapter position minus the first visible position.
            ViewGroup item = (ViewGroup) getChildAt(
                    currentPosition - getFirstVisiblePosition());
            if (item == null) {
            	return super.onInterceptTouchEvent(ev);
            }

            // Both offsets are fixed at press so the floating image can later be placed in window
            // coordinates.
            downOffsetY = y - item.getTop();
            rawOffsetY = (int) (ev.getRawY() - y);
            View reOrder = item
                    .findViewById(AppUtil.getViewId(
                            AppConfig.activity, "tzt_move_userstock_icon"));
            // The drag zone begins 20 px left of the reorder icon.
            dragLeftX = reOrder != null ? reOrder.getLeft() - 20 : 0;
            
            // Example: with height 900, y 500 and touchSlop 16, upperBound is min(484, 300) = 300
            // and lowerBound is max(516, 600) = 600.
            if (reOrder != null && x > dragLeftX) {
                upperBound = Math.min(y - touchSlop, getHeight() / 3);
                lowerBound = Math.max(y + touchSlop, getHeight() * 2 / 3);
                // The row gets the drag colour just long enough for the snapshot bitmap to carry
                // it, then its normal background is restored.
                item.setDrawingCacheEnabled(true);
                item.setBackgroundColor(AppUtil.getColor(getContext(),"tzt_DragListView_downandmove_bgcolor"));
                Bitmap bitmap = Bitmap.createBitmap(item
                        .getDrawingCache());
                item.setBackgroundResource(AppUtil.getDrawableId(getContext(),"tzt_tablelinebg"));
                                
                startDrag(bitmap, y);
            }
            // Returns false so the press is not intercepted and still reaches the rows.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
  	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Drag pages and page type 1965 ignore item clicks.
		if(	null == owner 
				|| owner.pageInfo.pageType == 1518 
				|| owner.pageInfo.pageType == 2118
				|| owner.pageInfo.pageType == 1965
                || owner.pageInfo.pageType == 50524) {
			
			return;
		}		

		
		// Adapters other than StockListAdapter are ignored, since the casts below need that type.
		if(!(this.getAdapter() instanceof StockListAdapter)) {
			return;
		}
		StockListAdapter srcAdapter = (StockListAdapter) this.getAdapter();		
		currentPosition = position;
		if (currentPosition >= 0 && currentPosition < this.getAdapter().getCount()) {
			ListItem dragItem = (ListItem) srcAdapter.getItem(currentPosition);
			// An expandable row toggles open or closed and returns, so the click never reaches the
			// owner.
			if (dragItem != null && dragItem.expandable) {
				dragItem.expanded = !dragItem.expanded;
				srcAdapter.notifyDataSetChanged();
				if (dragItem.expanded) {
					int[] location = new int[2];
					view.getLocationInWindow(location);
					// Example: a 900 px list with 9 rows gives 100 px; when 900 minus the row's
					// window y is at most 100, the list scrolls by three row heights.
					if (getHeight() - location[1] <= getHeight() / getCount() ) {
						smoothScrollBy(view.getHeight() * 3, 0);
						if (autoScrollToEnd) {
							setSelection(getCount());
						}
					}
				}
				return;
			}
		}
		srcAdapter.notifyDataSetChanged();

		if (currentPosition >= 0 && currentPosition < this.getAdapter().getCount()) {				
			ListItem dragItem = (ListItem) srcAdapter.getItem(currentPosition);
			// Only items with a code go to the owner, and only when owner.m_pView is set.
			if (!AppUtil.isEmpty(dragItem.code) && owner.m_pView != null) {
				owner.dealListViewClick(dragItem);    				
			}
		}
	}

    /**
     * 判断当前滚动列表是向上还是向下滚动
     */


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

    	// On drag pages, events act only while a floating image exists and a valid row was
    	// pressed.
    	if(owner.pageInfo.pageType== 1518 || owner.pageInfo.pageType== 2118 || owner.pageInfo.pageType== 50524) {
    		if(dragImage != null       //拖动 ImageView 正准备或正在拖动  
                    && currentPosition != INVALID_POSITION 
                    ) {
    			
    			switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int y = (int) ev.getY();
                    int x = (int) ev.getX();
                    int curX = dragLeftX;
                    // Moving left of dragLeftX ends the drag without a drop.
                    if (x < curX) {
                    	stopDrag();
                    	break;
                    }
                    
                    moveDragView(y);
                    break;
                // The image is removed first, then the item is moved to the row under the release
                // point.
                case MotionEvent.ACTION_UP:
                    y = (int) ev.getY();
                    stopDrag();
                    dropAt(y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    break;
                default:
                    // Other actions reset startY, which moves the reference point for
                    // auto-scrolling.
                    startY = (int) ev.getY();
                    break;
    			}
    		}
    	}
    	else
    	{
           // lastY advances only while the list can still scroll in the move direction, so at the
           // top or bottom edge delta keeps growing from the last scrollable point.
           if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastY = (int) ev.getY();
                lastTouchY = lastY;
                scrollingUp = false;
                scrolledFar = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int y = (int) ev.getY();
                int delta = y - lastY;
                if(delta > 0) {  
                    if(getFirstVisiblePosition() > 0) {   //判断第一个可见item的下标  
                        lastY = y;  
                    }           
                }else if (delta < 0){  
                    if(getLastVisiblePosition() < (getCount() - 1)) {   //getLastVisiblePosition()：第几个可见item的下标  
                        lastY = y;              
                    }  
                }
                // Example: with a 24 px status bar, touchSlopDistance is 48, so a 50 px step sets
                // scrollingUp.
                scrollingUp = Math.abs(delta) > touchSlopDistance;
                scrolledFar = Math.abs(y - lastTouchY) > 10;
            }     		
    	}
    	
        // Runs for every event before the default handling, which does the actual scrolling and
        // click detection.
        setFocusable(true);
        setPressed(true);
        setItemsCanFocus(true);

        return super.onTouchEvent(ev);
    }
	
}
