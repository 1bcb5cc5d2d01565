/*
 * Shows linear_liushuihao only when owner.m_nSelectIndex6 is 1, then refreshes from the owner's
 * data. With msortNumberData present it calls DealDialogAction(445, 0, ""); without it,
 * rolloverAmountView shows mSellAvailIndex. Any other index passes a bare action-406 request to
 * doDealAfterGetData.
 */
package com.zalravel.android.simple.layout.collateral;

import android.widget.LinearLayout;

import com.zalravel.android.simple.base.LinkRequest;

class UpdateViewTask implements Runnable {
	final DirectRepayLayout owner;

	UpdateViewTask(DirectRepayLayout layout) {
		this.owner = layout;
	}

	@Override // java.lang.Runnable
	public void run() {
		int i;
		LinearLayout linearLayout = this.owner.linear_liushuihao;
		// 0 is View.VISIBLE and 8 is View.GONE, so when hidden the row takes no space in the
		// layout.
		if (this.owner.m_nSelectIndex6 == 1) {
			i = 0;
		} else {
			i = 8;
		}
		linearLayout.setVisibility(i);
		try {
			if (this.owner.m_nSelectIndex6 == 1 && this.owner.msortNumberData != null) {
				this.owner.DealDialogAction(445, 0, "");
			} else if (this.owner.m_nSelectIndex6 == 1) {
				this.owner.rolloverAmountView.setText(this.owner.mSellAvailIndex);
			} else {
				LinkRequest request = new LinkRequest();
				request.action = 406;
				this.owner.doDealAfterGetData(request);
			}
		} catch (Exception e) {
		}
	}
}
