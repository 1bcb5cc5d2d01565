/*
 * Dismiss listener that acts on popupType: for 1512 it clears the navigation bar input, and for
 * 1518 or 2118 it notifies the PadViewGroup. It then dismisses AppConfig's popup if one is still
 * set and touchable outside its bounds.
 */
package com.zalravel.android.simple.app;

import android.widget.PopupWindow;

import com.zalravel.android.simple.ui.NavigationBarForm;

class PopupDismissListener
	implements PopupWindow.OnDismissListener
{
	final AppConfig owner;
		private final int popupType;
			final ViewGroupBase viewGroup;

	PopupDismissListener(AppConfig appconfig, int i, ViewGroupBase viewgroupbase)
	{
		owner = appconfig;
		
		popupType = i;
		viewGroup = viewgroupbase;
	}

	@Override
	public void onDismiss()
	{
		
		if(popupType == 1512)
			((NavigationBarForm)viewGroup.mainView).clearInput();
		else
		if(popupType == 1518 || popupType == 2118)
			((PadViewGroup)viewGroup).onPopupDismissed();
		if(owner.popupWindow != null && owner.popupWindow.isOutsideTouchable())
			owner.popupWindow.dismiss();
	}
}
