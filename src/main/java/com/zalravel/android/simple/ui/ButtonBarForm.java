/*
 * Shows a horizontal bar of buttons across the form's view rectangle and turns touches into button
 * clicks. Rows of string pairs become equal-width ButtonEvent cells in items, and onDraw paints an
 * optional toolbar background and then each item. A touch down stores the button that was hit in
 * selectedIndex, and the next touch up passes that button to onbtnClicked, so the two touch phases
 * share that field.
 */
package com.zalravel.android.simple.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;

import java.util.Vector;

public class ButtonBarForm extends FormBase {
	private Vector<ButtonEvent> items = new Vector<ButtonEvent>();
	private int selectedIndex;
	private ScreenMetrics toolbarBg;
	private boolean toolbarVisible;
	private String[][] dataRows;

	public ButtonBarForm(final Activity acty, final View ctrl, final int sbCd, final Rect2 vRect) {
		super(acty, ctrl, vRect, sbCd, false);
		this.toolbarBg = new ScreenMetrics(AppConfig.activity, "tzt_toolbarbg");
		// The background image is scaled to the available width and the view height only once,
		// when the form is built.
		this.toolbarBg.scale(this.getAvailableWidth(), getViewHeight());
	}

	public void hideToolbar() {
		this.toolbarVisible = false;
	}

	public void showToolbar() {
		this.toolbarVisible = true;
	}

	public void reset() {
		this.items.removeAllElements();
		this.hideToolbar();
	}

	// Remembers the button under the touch point, or -1 if none is hit.
	public void selectAt(final MotionEvent evt, final int x, final int y) {
		this.selectedIndex = -1;
		for (int i = 0; i < this.items.size(); i++) {
			// Buttons are tested in the order they were added, so where two overlap the earlier
			// one wins.
			if ((this.items.elementAt(i)).contains(x, y)) {
				this.selectedIndex = i;
				return;
			}
		}
	}

	public void addItem(final ButtonEvent item) {
		this.items.addElement(item);
	}

	public void addItems(final ButtonEvent[] list) {
		for (int i = 0; i < list.length; i++) {
			this.addItem(list[i]);
		}
	}

	public void addRows(final String[][] dataRows) {
		if (dataRows != null && dataRows.length > 0) {
			final ButtonEvent[] items = new ButtonEvent[dataRows.length];
			// Integer division splits the width evenly. A width of 480 with three rows gives cells
			// 0–160, 160–320 and 320–480, and any leftover pixels stay unused at the right edge.
			final int cellWidth = viewRect.width() / dataRows.length;
			final int tl = (viewRect.height() + FormBase.getFontHeight()) / 2;
			for (int i = 0; i < dataRows.length; ++i) {
				final Rect2 vRect = new Rect2(i * cellWidth, viewRect.top, (i + 1) * cellWidth, viewRect.bottom);
				// Each row must hold at least two strings. Every button gets the same tl, for
				// example (60 + 20) / 2 = 40.
				items[i] = new ButtonEvent(dataRows[i][0], dataRows[i][1], vRect, tl);
			}
			this.addItems(items);
		}
	}

	public void clickSelected(final MotionEvent evt, final int x, final int y) {
		// The size check covers the case where reset clears items between touch down and touch up.
		if (this.selectedIndex != -1 && this.selectedIndex < this.items.size()) {
			final ButtonEvent item = this.items.elementAt(this.selectedIndex);
			// The selection is cleared before the callback, so a second touch up with no new touch
			// down fires nothing.
			this.selectedIndex = -1;
			this.onbtnClicked(item);
		}
	}

	public void replaceRows(final String[][] dataRows) {
		if (dataRows != null) {
			// A null argument leaves the bar as it is. Otherwise reset must run first because it
			// hides the toolbar, and showToolbar then turns it back on.
			this.reset();
			this.dataRows = dataRows;
			this.showToolbar();
			this.addRows(this.dataRows);
			this.repaint();
		}
	}

	@Override
	public void createReq(final boolean orderReq) {
		this.doCreateReq();
	}

	@SuppressLint({ "WrongCall" })
	@Override
	public void onDraw(final Canvas canvas) {
		if (canvas != null) {
			final Painter painter = this.painter;
			painter.setCanvas(canvas);
			if (this.toolbarVisible) {
				// Plain fill when no background image is available.
				if (this.toolbarBg == null) {
					painter.setColor(AppUtil.secondaryBackgroundColor);
					painter.fillRect(viewRect.left + 0, 0, viewRect.width(), viewRect.height());
				} else {
					painter.drawImage(this.toolbarBg, viewRect.left + 0, 0, 0);
				}
			}
			// The title colour is set once before the loop, and the items are drawn over the
			// background in the order they were added.
			if (!AppUtil.isEmpty(this.items)) {
				painter.setColor(AppUtil.titleTextColor);
				for (int i = 0; i < this.items.size(); ++i) {
					this.items.elementAt(i).draw(painter, null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		switch (event.getAction()) {
		case 0: {
			this.selectAt(event, x, y);
			break;
		}
		case 1: {
			this.clickSelected(event, x, y);
			break;
		}
		}
		// Returning true for every action consumes the gesture, so the touch up that triggers
		// clickSelected reaches this view after its touch down.
		return true;
	}
}
