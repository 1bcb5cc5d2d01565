/*
 * Delete-button handler: the button's tag gives the address row, the row's tag gives the section
 * and address, and the page removes the row when canDelete allows it.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;
import android.widget.LinearLayout;

class ServerDeleteClickListener implements View.OnClickListener {

	final ServerAddressPage page;

	ServerDeleteClickListener(ServerAddressPage page) {
		this.page = page;
		serverAddress = "";
		serverType = 0;
	}

	/**
	 * Kept between clicks; a row tag that is not a String leaves tag empty, so removeServer
	 * returns at once.
	 */
	String serverAddress;

	int serverType;

	@Override
	public void onClick(View v) {
		View parent = ((View) v.getTag());
		if (parent == null) {
			return;
		}
		if (parent instanceof LinearLayout) {
			String tag = "";
			if (parent.getTag() != null && parent.getTag() instanceof String) {
				tag = (String) parent.getTag();
				if (tag.length() <= 1) {
					return;
				}
				// H行情, Z资讯, J交易
				if (tag.startsWith("H")) {
					serverType = 0;
				} else if (tag.startsWith("P")) {
					serverType = 1;
				} else if (tag.startsWith("J")) {
					serverType = 2;
				} else if (tag.startsWith("Z")) {
					serverType = 3;
				} else {
					return;
				}
				serverAddress = parent.getTag().toString().substring(1);
			}
			if (page.canDelete(serverAddress, serverType)) {
				page.removeServer(serverAddress, serverType, parent, tag);
			}
		}
	}
}
