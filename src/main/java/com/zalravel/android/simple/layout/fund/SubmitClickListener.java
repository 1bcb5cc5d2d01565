/*
 * Sends the owner's trade request, ignoring fast repeat clicks. The action id and flag come from
 * the page type: the default is 403 with flag 1. Page 4025 chooses 408 unless tradeMode is 2, in
 * which case broker 3500 gives 418 and others 403. Page 4026 uses 117 when m_nSelectIndex2 is 0,
 * and sends flag 0 only when that index is 0 and tradeMode is not 1.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class SubmitClickListener implements View.OnClickListener {
SubmitClickListener(BaseTradeView baseTradeView) {
	this.owner = baseTradeView;
}

final BaseTradeView owner;

@Override
public void onClick(View v) {
	if (!this.owner.isFastDoubleClick()) {
		byte flag = 1;
		int id = 403;
		switch (this.owner.pageInfo.pageType) {
		case 4003:
			id = 415;
			break;
		case 4004:
			id = 416;
			break;
		case 4025:
			id = 403;
			this.owner.hasCheckedRow = true;
			if (AppConfig.config.tradeMode != 2) {
				id = 408;
			} else if (AppConfig.config.brokerId != 3500) {
				id = 403;
			} else {
				id = 418;
			}
			break;
		case 4026:
			id = 403;
			if (this.owner.m_nSelectIndex2 == 0) {
				id = 117;
			}

			flag = 1;
			if (this.owner.m_nSelectIndex2 != 0 || AppConfig.config.tradeMode == 1) {
				flag = 1;
			} else {
				flag = 0;
			}

			this.owner.hasCheckedRow = true;
		}

		this.owner.sendRequest(id, flag);
	}

}
}
