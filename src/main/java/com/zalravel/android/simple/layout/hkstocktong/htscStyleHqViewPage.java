package com.zalravel.android.simple.layout.hkstocktong;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalravel.android.simple.base.PageView;

/**
 * ViewPager whose swiping can be switched off. With touchEnable false it neither intercepts nor
 * handles touches, so pages change only from code.
 */
public class htscStyleHqViewPage extends ViewPager {

  private ViewPager linkedPager;
  private boolean touchEnable;

  /**
   * This constructor leaves touchEnable at its default of false, so a pager built through it
   * ignores touch.
   */
  public htscStyleHqViewPage(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public htscStyleHqViewPage(Context context, PageView pageinfo, boolean touchEnable) {
    super(context);

    this.touchEnable = touchEnable;

  }

  public void setLinkedPager(ViewPager linkedPager) {
    this.linkedPager = linkedPager;
  }




  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Focusability is cleared on every touch, so the pager never becomes focusable through touch.
    setFocusable(false); // 不获取焦点

    if (touchEnable) return super.onInterceptTouchEvent(ev);
    else return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    setFocusable(false); // 不获取焦点

    if (touchEnable) return super.onTouchEvent(ev);
    else return false;
  }

}
