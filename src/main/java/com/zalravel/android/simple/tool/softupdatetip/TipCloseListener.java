/*
 * Click handler that TztSoftUpdateTipView.show puts on the tip. Any click removes the tip from its
 * container, or does nothing while container is null.
 */
package com.zalravel.android.simple.tool.softupdatetip;

import android.view.View;

class TipCloseListener implements View.OnClickListener{
	
	final TztSoftUpdateTipView tipView;
	TipCloseListener(TztSoftUpdateTipView tipView){
		this.tipView = tipView;
	}

	@Override
	public void onClick(View v) {
		if(tipView.container!=null){
			tipView.container.removeView(tipView);
		}
		
	}
	
}
