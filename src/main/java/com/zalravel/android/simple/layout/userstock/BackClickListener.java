/*
 * Click handler that calls BackPage on the HomePageSettingLayout it was built with, whatever view
 * was clicked.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final HomePageSettingLayout layout;

  BackClickListener(HomePageSettingLayout paramHomePageSettingLayout)
  {
    this.layout = paramHomePageSettingLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    this.layout.BackPage();
  }
}
