/*
 * Handles a click on a bottom-bar button by scanning all of the page's buttons. The entry whose
 * index equals this button's tag supplies the menu id from m_arrButton column 1. With a positive
 * focusId, only the clicked button keeps touch focus. A non-empty menu id then reaches
 * onbtnClicked as a ButtonEvent.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

class SyncButtonClickListener implements View.OnClickListener {
	final LocalStockSyncPage page;

	private final Button button;

	private final int focusId;

	SyncButtonClickListener(LocalStockSyncPage page,
			Button button, int focusId) {
		this.page = page;
		this.button = button;
		this.focusId = focusId;
	}

	public void onClick(View view) {
		String menuId = "";
		// The loop has no exit condition and ends only through the return once i reaches the
		// vector size. For example, tag "2" matches at i = 2.
		for (int i = 0;; i++) {
			if (i >= this.page.pLayoutVector.size()) {
				// No event fires when no tag matched or the matched menu id is empty.
				if (menuId.length() > 0) {
					ButtonEvent event = new ButtonEvent("", menuId,
							new Rect2(0, 0, 0, 0), 0);
					this.page.onbtnClicked(event);
				}
				return;
			}
			if (this.button.getTag().toString().equals(i + "")) {
				menuId = this.page.m_arrButton[i][1];
				if (this.focusId > 0) {
                    this.page.pLayoutVector.elementAt(i).setFocusableInTouchMode(true);
                    this.page.pLayoutVector.elementAt(i).requestFocus();
				}
			} else if (this.focusId > 0) {
                this.page.pLayoutVector.elementAt(i)
						.setFocusableInTouchMode(false);
			}
		}
	}
}
