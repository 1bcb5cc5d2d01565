/*
 * Sets the host activity's wait dialog visibility when run on the UI thread. The activity must be
 * a PhoneGapActivity or the cast throws.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.PhoneGapActivity;

class WaitDialogLaunchRunnable implements Runnable {

	final WaitDialogPlugin plugin;
	private final boolean enabled;

	WaitDialogLaunchRunnable(WaitDialogPlugin plugin, boolean enabled) {
		this.plugin = plugin;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		((PhoneGapActivity) plugin.cordova.getActivity()).setDialogVisible(enabled);
	}
}
