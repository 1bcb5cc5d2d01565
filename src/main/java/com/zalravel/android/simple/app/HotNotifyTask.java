/*
 * Runnable that tells every view able to show the hot notification mark to refresh it. It covers
 * the current view, the main and bottom views, and every page the action dispatcher keeps.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.layout.toolbar.HotGridView;
import com.zalravel.android.simple.layout.toolbar.TitleLayout;

import java.util.Hashtable;

class HotNotifyTask implements Runnable {
	private final ViewGroupBase owner;

	HotNotifyTask(ViewGroupBase owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.currentView instanceof PageLayout)
			((PageLayout) owner.currentView).setHotNotification();
		if (owner.mainView instanceof TitleLayout)
			((PageLayout) owner.mainView).setHotNotification();
		if (owner.extraView instanceof HotGridView)
			((PageLayout) owner.extraView).setHotNotification();

		// Every stored page is visited, not just the visible one; views of other types are passed
		// over.
		Hashtable<String, View> pageList = owner.actionDispatcher.getPageViews();
		for (String key : pageList.keySet()) {
			View currentView = pageList.get(key);
			if (currentView instanceof PageLayout)
				((PageLayout) currentView).setHotNotification();
			else if (currentView instanceof FormBase) {
				((FormBase) currentView).setHotNotification();
			}

		}
	}
}
