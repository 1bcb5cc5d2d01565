/*
 * Sends every click on the search page's back control to BackPage on the search view it was given.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final GjscSearchStockView searchView;

	BackClickListener(GjscSearchStockView searchView) {
		this.searchView = searchView;
	}

	@Override
	public void onClick(View arg0) {
		searchView.BackPage();
	}
}
