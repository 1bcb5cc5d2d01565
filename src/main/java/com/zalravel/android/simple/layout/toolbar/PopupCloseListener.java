/*
 * Closes WebPopupView's popup window on a click of the dim backdrop or the close icon, but only
 * when the window is set and showing.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class PopupCloseListener implements View.OnClickListener
{
	final WebPopupView owner;

	PopupCloseListener(WebPopupView _owner)
	{
		owner = _owner;
	}

	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			if (owner.popupWindow != null && owner.popupWindow.isShowing())
			{
				owner.popupWindow.dismiss();
			}
		}
	}
};
