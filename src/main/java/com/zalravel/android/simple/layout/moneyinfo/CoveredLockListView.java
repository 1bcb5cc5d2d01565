/*
 * Hosts a cancel-entrust list inside a CoveredLockPage, keeping a final back reference to that
 * page and overriding loadAccountInfo with an empty body.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.ui.CancelEntrustPage;

class CoveredLockListView extends CancelEntrustPage
{
	final CoveredLockPage owner;	// 挂这个之下

	CoveredLockListView(CoveredLockPage owner,Activity parent, View view, PageLayout layout, int page,
			Rect2 bounds) {
		super(parent, view, layout, page, bounds);
		this.owner = owner;
	}
	
	@Override
	public void loadAccountInfo(){
	}
} // end CoveredLockListView
