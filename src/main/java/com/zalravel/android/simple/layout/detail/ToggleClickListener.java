/*
 * Click handler for the toggle button of ToolBarPage. It flips toggleChecked, switches the button
 * between its down and up drawables, and asks the PadViewGroup to expand or collapse page 1511 to
 * match.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;

class ToggleClickListener implements View.OnClickListener {
	final ToolBarPage page;
	ToggleClickListener(ToolBarPage page_) {
		page = page_;
	}
	
	@Override
	public void onClick(View v) {
		page.toggleChecked = (!(page.toggleChecked));
		page.toggleButton.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), page.toggleChecked ? "tzt_infotitledown" : "tzt_infotitleup"));
		PadViewGroup padLayout = (PadViewGroup) page.record.getViewGroup(page.m_pView);
		padLayout.setPageExpanded(1511, page.toggleChecked);
	}
}
