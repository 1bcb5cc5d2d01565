/*
 * Click listener that asks the given NewsPage to show its next entry.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final NewsPage page;
	NextClickListener(NewsPage page){
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		page.showNextItem();
	}
}
