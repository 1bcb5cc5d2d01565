/*
 * Toolbar click handler that ignores the clicked view. It opens page 50502 when the owner's
 * m_nToolBarClkPageType is 50501, and page 1107 otherwise.
 */
package com.zalravel.android.simple.layout.home;

import android.view.View;

/**
 * 
 * 1.切换页面
 *
 */
class ToolBarClickListener implements android.view.View.OnClickListener{
	final HomePage owner;
	ToolBarClickListener(HomePage homePage){
		owner=homePage;
	}

	@Override
	public void onClick(View v) {
		if (owner.m_nToolBarClkPageType == 50501){
			owner.ChangePage(50502, true);
		}
		else{
			owner.ChangePage(1107, true);
		}
		
	}	
}
