/*
 * On any touch, the code field is made focusable and given focus, and the touch is logged.
 * Returning false lets the event continue to the field's own handling.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class SanbanCodeTouchListener implements View.OnTouchListener {
	final SanbanTradeView tradeView;

	SanbanCodeTouchListener(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean wasFocusable = this.tradeView.stockCodeInput.isFocusable();
		this.tradeView.stockCodeInput.setFocusable(true);
		this.tradeView.stockCodeInput.requestFocus();
		this.tradeView.stockCodeInput.setFocusableInTouchMode(true);
		// Only a touch on a field that was not focusable moves the cursor to the end of the text.
		// Later touches keep the user's cursor position.
		if (!wasFocusable) {
			tztEditText codeEdit = this.tradeView.stockCodeInput;
			codeEdit.setSelection(codeEdit.getText().toString()
					.length());
		}
		Logger.debug("SanbanTradeView", "m_stockcodeEditText.setOnTouchListener");
		return false;
	}
}
