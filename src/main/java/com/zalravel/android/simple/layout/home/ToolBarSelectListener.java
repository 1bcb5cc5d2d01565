/*
 * Toolbar handler: every plain click is passed to the owner's switchPage. A long click is handled
 * only for tag 1035 while the sliding menu's left side is open, in which case toggleLeft closes
 * it.
 */
package com.zalravel.android.simple.layout.home;

import android.view.View;

import com.zalravel.android.simple.layout.toolbar.ToolbarHandler;

class ToolBarSelectListener implements ToolbarHandler{
	final HomePage owner;
	ToolBarSelectListener(HomePage homePage){
		owner=homePage;
	}
	

	@Override
	public boolean interceptClick(View v, int tag) {
		return owner.switchPage(v, tag);
	}

	@Override
	public boolean interceptLongClick(View v, int tag) {
		boolean handled = false;
		switch (tag){
		case 1035:
			if (owner.slidingMenu.isLeftOpen()){
				owner.slidingMenu.toggleLeft();
				handled = true;
			}
			break;
		}		
		return handled;
	}
}
