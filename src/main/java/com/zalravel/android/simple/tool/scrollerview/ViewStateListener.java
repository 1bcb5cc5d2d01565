package com.zalravel.android.simple.tool.scrollerview;

import android.view.View;

/**
 * Callbacks for a view being attached, detached, shown or hidden.
 */
public interface ViewStateListener {
	public void onAttach(View view);
	public void onDetach(View view);
	
	public void onShow(View view);
	public void onHide(View view);
	
}
