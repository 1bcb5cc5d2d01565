/*
 * Forwards title, content, isBack and isShow to the host PhoneGapActivity's showProgress on the UI
 * thread. The values are fixed at construction so the runnable can be queued from a plugin call.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.PhoneGapActivity;

class WaitDialogShowRunnable implements Runnable {

	final WaitDialogPlugin plugin;
	private final String title;
	private final String content;
	private final boolean isBack;
	private final boolean isShow;

	WaitDialogShowRunnable(WaitDialogPlugin plugin, String title, String content, boolean isBack, boolean isShow) {
		this.plugin = plugin;
		this.title = title;
		this.content = content;
		this.isBack = isBack;
		this.isShow = isShow;
	}

	@Override
	public void run() {
		((PhoneGapActivity) plugin.cordova.getActivity()).showProgress(title, content, isBack, isShow);
	}
}
