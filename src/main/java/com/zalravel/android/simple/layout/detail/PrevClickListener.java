/*
 * Click listener that asks the given NewsPage to show its previous entry.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final NewsPage page;
	PrevClickListener(NewsPage page){
		this.page = page;
	}
	@Override
	public void onClick(View v) { 
		page.showPrevItem();
	}
}
