/*
 * ScrollEdgeListener that makes owner.target visible when the content view is entered, and GONE,
 * taking no layout space, when it is left. A null target is skipped.
 */
package com.zalravel.android.simple.tool.viewallshow;

import android.view.View;

class VisibilityToggler implements ScrollEdgeListener {
	final TztViewScrollViewLinearLayout owner;
	
	VisibilityToggler(TztViewScrollViewLinearLayout owner) {
		this.owner = owner;
	}
	
	@Override
	public void onEnterView() {
		if (owner.target != null) {
			owner.target.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onExitView() {
		if (owner.target != null) {
			owner.target.setVisibility(View.GONE);
		}
	}
}
