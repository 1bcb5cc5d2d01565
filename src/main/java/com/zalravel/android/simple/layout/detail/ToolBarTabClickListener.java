/*
 * Handles a tab click: it clears focus and selection on every button in pLayoutVector, selects and
 * focuses the clicked button, and stores it as selectedButton. loadSelectedContent then reads that
 * button's tag to choose what to show.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.Button;

class ToolBarTabClickListener implements View.OnClickListener {	
	final ToolBarPage page;
	final Button button;
	
	ToolBarTabClickListener(ToolBarPage page_, Button button_) {
		page = page_;
		button = button_;
	}
	
	@Override
	public void onClick(View v) {
		for (int i = 0;i < page.pLayoutVector.size();i++) {
			page.pLayoutVector.elementAt(i).setFocusable(true);
			page.pLayoutVector.elementAt(i).clearFocus();
			page.pLayoutVector.elementAt(i).setSelected(false);
		}

		page.selectedButton = button;
		button.requestFocus();
		button.setSelected(true);
		page.loadSelectedContent();		
	}
}
