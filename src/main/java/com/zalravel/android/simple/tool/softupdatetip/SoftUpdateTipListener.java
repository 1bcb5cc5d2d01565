package com.zalravel.android.simple.tool.softupdatetip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.app.AppUtil;

/**
 * The edition's update tip look: the default tip view (layout tzt_softupdate_tip) put in the tip before
 * it is shown. A tap on it reaches the tip's own TipCloseListener.
 */
public class SoftUpdateTipListener implements UpdateTipListener {

	@Override
	public void onShowTip(View tipView, int idTip) {
		LayoutInflater.from(tipView.getContext()).inflate(
				AppUtil.getLayoutId(tipView.getContext(), "tzt_softupdate_tip"), (ViewGroup) tipView, true);
	}
}
