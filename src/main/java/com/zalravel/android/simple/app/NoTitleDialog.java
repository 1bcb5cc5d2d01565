/*
 * WebFormPage variant that keeps a PageNavigator reference and overrides refreshTitle and setTitle
 * with empty bodies, so the page never sets or refreshes a title.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

class NoTitleDialog extends WebFormPage
{
	final PageNavigator owner;

	NoTitleDialog(PageNavigator navigator, Activity activity,
			View view, int pageType, Rect2 bounds)
	{
		super(activity, view, pageType, bounds);

		owner = navigator;
	}

	@Override
	public void refreshTitle()
	{
	}

	@Override
	public void setTitle()
	{
	}

}
