/*
 * ScrollView that hosts one page built by a PageNavigator and decides, per gesture, whether to
 * scroll vertically itself or pass events to that page. onTouchEvent ignores the first move, then
 * classifies a drag of more than 5 px as vertical or horizontal in gestureState. A vertical drag
 * runs handleTouchAction, which tells a FormBase page when it reaches the top or bottom; a
 * horizontal one goes to the PageView. onLayout places the child from the page's stored bounds
 * instead of measuring it, and key events are forwarded and always consumed.
 */
package com.zalravel.android.simple.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.PageView;

/**
 * 此类实现了页视图中的逻辑
 *
 */
@SuppressLint("WrongCall")
public class MyScrollView extends ScrollView {

    /**
     * Supplies the dispatcher that builds the page when the constructor receives none.
     */
    public ViewGroupBase owner;

    /**
     * Set only when a dispatcher is passed in; otherwise it stays null even though the owner's
     * dispatcher built the page.
     */
    public PageNavigator actionDispatcher;

    /**
     * The single child, set by the constructor when page is greater than 0 or by onFinishInflate
     * for XML inflation.
     */
    public View contentView;

    /**
     * Set once a drag has reported an edge to the form, so each gesture reports at most once;
     * cleared on down and on the first move.
     */
    public boolean swipeHandled;

    public float pendingDelta;

    private Rect tempRect = new Rect();

    // -1: 不处理手势; 0: 方向未定; 1: 纵向滑动; 2: 横向滑动
    private int gestureState = -1;

    public MyScrollView(Context context, ViewGroupBase owner, PageNavigator actionDispatcher2, Rect2 pageBounds, int page, boolean flagChanged,
                        boolean allowAutoJump) {
        super(context);
        this.owner = owner;
        PageNavigator actionDispatcher;
        if (actionDispatcher2 != null) {
            this.actionDispatcher = actionDispatcher2;
            actionDispatcher = actionDispatcher2;
        } else {
            actionDispatcher = owner.actionDispatcher;
        }
        if (page > 0) {
            // createPage receives AppConfig.activity, so MainActivity.onCreate must have set it
            // before this view is built.
            contentView = actionDispatcher.createPage(AppConfig.activity, this, page, pageBounds, flagChanged,
                    allowAutoJump);

            // The view gets a fixed frame size taken from pageBounds; when page is 0 or less no
            // content is created and no layout params are set.
            setLayoutParams(new FrameLayout.LayoutParams(pageBounds.getWidth(), pageBounds.getHeight()));
            attachContent();
        }
        setBackgroundColor(AppUtil.backgroundColor);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        if (contentView instanceof ListTableView) {
            // Only ListTableView content enables direction tracking; for any other content
            // gestureState stays -1 and every reset below leaves it there.
            gestureState = 0;
        }
    }

    public MyScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public void attachContent() {
        if (contentView != null) {
            addView(contentView);
        }
    }


    /**
     * Last Y recorded during a move; 0 means the next move only records a position.
     */
    private int indexY = 0;

    /**
     * handle touch action of scroll view
     */
    public void handleTouchAction(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeHandled = false;
                indexY = 0;
                break;
            case MotionEvent.ACTION_UP:
                indexY = 0;
                pendingDelta = 0;
                // 抬起时更新表单滚动状态
                if (contentView instanceof FormBase) {
                    FormBase pageUI = (FormBase) contentView;
                    if (pageUI != null) {
                        pageUI.updateScroll();
                        pageUI.deltaX = 0;
                        pageUI.deltaY = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after a down or up only records Y, so edge checks start on the
                // second move.
                if (indexY <= 0.1f) {
                    indexY = (int) event.getY();
                    swipeHandled = false;
                    break;
                }
                indexY = (int) event.getY();
                if ((contentView instanceof FormBase) && !swipeHandled) {
                    FormBase pageUI = (FormBase) contentView;
                    // The top check runs first, so content shorter than the view reports true
                    // (top) rather than false.
                    if (isAtTop()) {
                        swipeHandled = true;
                        pageUI.onFlagChanged(true);
                    } else if (isAtBottom()) {
                        swipeHandled = true;
                        pageUI.onFlagChanged(false);
                    }
                }
                break;
        }
    }

    /**
     * 调整布局
     */
    public void layoutContent(boolean changed, int l, int t, int r, int b) {
        // Always passes changed as true and ignores the caller's flag.
        onLayout(true, l, t, r, b);
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    /*
     * 是否滚动到最上面
     */
    public boolean isAtTop() {
        // Only FormBase content counts; any other content is never at the top.
        if (contentView instanceof FormBase) {
            int scrollY = getScrollY();
            if (scrollY <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否滚动到最下面
     */
    public boolean isAtBottom() {
        if (contentView instanceof FormBase) {
            FormBase pageUI = (FormBase) contentView;
            // Example: form height 2000 and view height 800 mean a scroll of 1200 or more is the
            // bottom. A form shorter than the view gives a negative limit and is always at the
            // bottom.
            int scrollY = pageUI.pageBounds.getHeight() - getHeight();
            int scrollY2 = getScrollY();
            if (scrollY2 >= scrollY) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    protected void onFinishInflate() {
        // Adopts the first inflated child as the content.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are consumed even when the content is missing or is not a PageView.
        if ((contentView != null) && (contentView instanceof PageView)) {
            ((PageView) contentView).onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (contentView != null) {
            ((PageView) contentView).onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // ScrollView's own layout is never run. The child is placed from the page's stored rects
        // only when their raw height is positive; otherwise it keeps its previous frame.
        if (contentView != null) {
            if (contentView instanceof FormBase) {
                FormBase page = (FormBase) contentView;
                if (page.pageBounds != null) {
                    int height2 = page.pageBounds.rawHeight;
                    if (height2 > 0) {
                        getChildAt(0).layout(page.viewRect.left, 0, page.viewRect.right,
                                page.pageBounds.getHeight());
                    }
                }
            } else if (contentView instanceof PageLayout) {
                PageLayout page = (PageLayout) contentView;
                if ((page.m_pHoleScrollRect != null) && (page.m_pHoleScrollRect.rawHeight > 0) && (page.m_pBodyRect != null)) {
                    getChildAt(0).layout(page.m_pBodyRect.left, 0, page.m_pBodyRect.right,
                            page.m_pHoleScrollRect.getHeight());
                }
            }
        }
    }

    /**
     * With lastTouchX also 0, marks that no position is recorded, which makes the next move a
     * first move.
     */
    public int lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without content the view behaves as a plain ScrollView.
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                swipeHandled = false;
                lastTouchY = (int) ev.getY();
                lastTouchX = (int) ev.getX();
                // -1 is left unchanged, so tracking stays off for content other than
                // ListTableView.
                if (gestureState >= 0) {
                    gestureState = 0;
                }
                ((PageView) contentView).onTouchEvent(ev);
                handleTouchAction(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
                lastTouchX = 0;
                lastTouchY = 0;
                // With gestureState -1 none of these branches match, and the release goes only to
                // the ScrollView.
                if (gestureState == 1) // 纵向滑动,由本视图处理
                {
                    gestureState = 0;
                    handleTouchAction(ev);
                    break;
                } else if (gestureState == 2) // 横向滑动,直接交给子view处理.
                {
                    gestureState = 0;
                    ((PageView) contentView).onTouchEvent(ev);
                    return false;
                } else if (gestureState == 0) // 方向未定,直接交给子view处理.
                {
                    ((PageView) contentView).onTouchEvent(ev);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                boolean isFirstMove = false;
                // The first move only records the start point and returns false without scrolling.
                if (lastTouchX == 0 && lastTouchY == 0) {
                    if (gestureState >= 0) {
                        gestureState = 0;
                    }
                    isFirstMove = true;
                }
                if (lastTouchX == 0) {
                    lastTouchX = (int) ev.getX();
                }
                if (lastTouchY == 0) {
                    lastTouchY = (int) ev.getY();
                }
                // 记录滑动距离，上下
                if (isFirstMove) {
                    return false;
                }
                deltaX = lastTouchX - (int) ev.getX();
                deltaY = lastTouchY - (int) ev.getY();
                if (gestureState == 0) {
                    // Example: dx 8 and dy 3 make a horizontal drag (2); dx 4 and dy 4 stay
                    // undecided; dx 6 and dy 6 make a vertical drag, because ties count as
                    // vertical.
                    if (Math.abs(deltaX) <= 5 && Math.abs(deltaY) <= 5) {
                        return false;
                    }
                    int absX = Math.abs(deltaX);
                    int absY = Math.abs(deltaY);
                    if (absX > absY) {
                        gestureState = 2;
                    } else {
                        gestureState = 1;
                    }
                }
                // Vertical drags update edge tracking and then scroll through super. Horizontal
                // drags go only to the page and never scroll this view.
                if (gestureState == 1) {
                    handleTouchAction(ev);
                } else if (gestureState == 2) {
                    ((PageView) contentView).onTouchEvent(ev);
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * lastTouchX is not updated after the first move, so this is the distance from the start
     * point; a positive value means the finger moved left.
     */
    public int deltaX;

    public int deltaY;

    public int lastTouchX;

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        // Brokers 1600 and 1602 never show scroll bars, whatever the caller asks for.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
            enabled = false;
        super.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
            enabled = false;
        super.setVerticalScrollBarEnabled(enabled);
    }
}
