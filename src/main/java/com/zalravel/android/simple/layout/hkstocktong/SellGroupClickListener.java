/*
 * Group-click handler for the right-hand list in the broker popup. It returns true, which consumes
 * the click, so groups never expand or collapse.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.ExpandableListView;

class SellGroupClickListener
        implements ExpandableListView.OnGroupClickListener {
  final Level10ClickListener owner;

  SellGroupClickListener(Level10ClickListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
