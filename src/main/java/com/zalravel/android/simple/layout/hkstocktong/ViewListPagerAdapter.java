/*
 * PagerAdapter over a list of prebuilt views. Each page is the view at that index, added to the
 * pager when it is needed and removed when the pager drops it.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.LinkedList;

public class ViewListPagerAdapter extends PagerAdapter {
  private LinkedList<View> views;

  /**
   * The caller's list is kept as given, not copied, so later edits to it appear after
   * notifyDataSetChanged.
   */
  public ViewListPagerAdapter(LinkedList<View> v) {
    views = v;

  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object obj) {
    try {
      ((ViewPager) container).removeView((View) obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public int getItemPosition(Object object) {
    // Returning POSITION_NONE makes the pager drop and recreate every page on each
    // notifyDataSetChanged.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Object result = null;
    try {
      View vi = views.get(position);
      ViewParent vp = vi.getParent();
      // A view can have only one parent, so it is detached from any earlier parent first. Without
      // this, addView throws IllegalStateException.
      ViewGroup parent = (ViewGroup) vp;// 必须要获取view的父控件，然后移除
      if (parent != null) {
        parent.removeView(vi);
      }
      ((ViewPager) container).addView(views.get(position));
      result = views.get(position);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;

  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Page keys are the views themselves, so an identity check decides the match.
    if (view == object) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public Parcelable saveState() {
    return null;
  }
}
