package com.zalravel.android.simple.tool.scrollerview;

import android.view.View;

/**
 * Callbacks of TztSlidingView: onAttach/onDetach when the left menu is pulled open or pushed back,
 * onShow/onHide for the right menu.
 */
public interface ViewStateListener {
	public void onAttach(View view);
	public void onDetach(View view);
	
	public void onShow(View view);
	public void onHide(View view);
	
}
