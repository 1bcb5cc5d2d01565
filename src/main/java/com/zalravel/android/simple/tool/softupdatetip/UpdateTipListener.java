package com.zalravel.android.simple.tool.softupdatetip;

import android.view.View;

/**
 * An edition's hook on the soft-update tip (AppConfig.config.getUpdateTipListener()): called with
 * the tip view and the tip id just before the tip is added to the screen.
 */
public interface UpdateTipListener {

	void onShowTip(View tipView, int idTip);
}
