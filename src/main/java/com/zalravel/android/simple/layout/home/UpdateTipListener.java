/*
 * View-state listener that acts only on detach; its attach, show and hide callbacks are empty.
 */
package com.zalravel.android.simple.layout.home;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.tool.scrollerview.ViewStateListener;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;

/**
 * 
 * 检查更新时通知监听事件
 *
 */
class UpdateTipListener implements ViewStateListener{
	final HomePage owner;
	UpdateTipListener(HomePage homePage){
		owner =homePage;
	}
	
	@Override
	public void onAttach(View attachedView) {
		
	}

	@Override
	public void onDetach(View detachedView) {
		// The owner's web views are refreshed before the update tip is built.
		owner.refreshWebViews(false);
		TztSoftUpdateTipView s = new TztSoftUpdateTipView(owner.getContext(), AppConfig.activity);
		// The tip is placed in the view group that the owner's record returns for m_pView, then
		// shown with 10064.
		s.setParentGroup(owner.record.getViewGroup(owner.m_pView));
		s.show(10064);
	}

	@Override
	public void onShow(View view) {
		
	}

	@Override
	public void onHide(View view) {
		
	}	
}
