/*
 * Callbacks for a panel being shown, hidden or refreshed.
 */
package com.zalravel.android.simple.ui;

public interface PanelListener {
	public void onShow();

	public void onHide();

	public void onRefresh();
}
