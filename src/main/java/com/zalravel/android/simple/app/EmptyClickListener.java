/*
 * Click listener whose onClick does nothing, so the clicks of the view it is set on have no
 * effect.
 */
package com.zalravel.android.simple.app;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

	final StockListAdapter owner;

	EmptyClickListener(final StockListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

	}
}
