/*
 * Runnable that spreads one hot-button id and name to every open view that can show it. It updates
 * the bottom grid, the home page if it is current, and each page view the dispatcher holds.
 * Posting it lets callers queue the update rather than run it where they are.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.layout.toolbar.HotGridView;
import com.zalravel.android.simple.layout.home.HomePage;

import java.util.Hashtable;

class HotButtonTask implements Runnable {
	private final ViewGroupBase owner;
	private final int buttonId;
	private final String buttonName;

	HotButtonTask(ViewGroupBase owner, int buttonId,
			String buttonName) {
		this.owner = owner;
		this.buttonId = buttonId;
		this.buttonName = buttonName;
	}

	@Override
	public void run() {
		// Nothing is updated unless the bottom view is a HotGridView; other layouts skip every
		// view, including pages.
		if (owner.extraView instanceof HotGridView) {
			((HotGridView) owner.extraView)
					.setHotButtonBy1901(buttonId, buttonName);

			if (owner.currentView instanceof HomePage)
				((HomePage) owner.currentView).setHotButtonBy1901(buttonId,
						buttonName);

			// Every registered page view is visited, whether current or not. Entries that are
			// neither PageLayout nor FormBase are skipped.
			Hashtable<String, View> pageList = owner.actionDispatcher.getPageViews();
			for (String key : pageList.keySet()) {
				View currentView = pageList.get(key);
				if (currentView instanceof PageLayout)
					((PageLayout) currentView).setHotButtonBy1901(buttonId,
							buttonName);
				else if (currentView instanceof FormBase) {
					((FormBase) currentView).setHotButtonBy1901(buttonId,
							buttonName);

				}

			}
		}
	}
}
