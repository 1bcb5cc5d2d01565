/*
 * One-shot layout callback: on the first global layout it unregisters the listener held in
 * flow.globalLayoutListener, then selects flow.currentIndex.
 */
package com.zalravel.android.simple.tool;

import android.view.ViewTreeObserver;

class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final ViewFlow flow;
	ViewFlowLayoutListener(ViewFlow flow){
		this.flow=flow;
	}

	@Override
	public void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.globalLayoutListener);
		flow.setSelection(flow.currentIndex);
	}
}
