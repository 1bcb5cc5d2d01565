/*
 * A WebFormPage built with the same arguments as its parent plus the owning home page, whose
 * reference it keeps.
 */
package com.zalravel.android.simple.layout.home;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;

/**
 * 
 * 首页子页面
 *
 */
class SubPageLayout extends WebFormPage{
	final HomePage owner;
	SubPageLayout(HomePage homePage,Activity context, View view, int pageType,
			Rect2 rtBound,PageLayout pageLayout) {		
		super(context, view, pageType, rtBound, pageLayout);		
		owner=homePage;
	}
	
	/**
	 * Both title hooks are left empty, so this subpage sets no title of its own.
	 */
	@Override
	public void setTitle() {
		
	}

	@Override
	public void refreshTitle() {
		
	}
}
