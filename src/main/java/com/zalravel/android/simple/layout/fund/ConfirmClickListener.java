/*
 * One shared handler for both agreement buttons of a RiskAgreementView. It identifies the pressed
 * button by identity and acts only if that button is enabled. It then blocks the action when no
 * account is chosen or, on the confirm path for signable pages, when capital is insufficient.
 * Otherwise it records in isSubmitting whether this is an open or a cancel, and shows a
 * confirmation dialog keyed by the page type. Accepting that dialog later reaches
 * DealDialogAction, which reads isSubmitting to choose the request.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
ConfirmClickListener(RiskAgreementView riskAgreementView) {
	this.owner = riskAgreementView;
}

final RiskAgreementView owner;

@Override
public void onClick(View v) {
	if (v != null) {
		String message = "";
		if (v == this.owner.confirmButton && this.owner.confirmButton.isEnabled()) {
			if (this.owner.selectedIndex < 0) {
				this.owner.startDialog(941, "", "请先选择股东代码", 3);
				return;
			}

			if (this.owner.isSignable() && this.owner.capitalInsufficient) {
				this.owner.startDialog(941, "", this.owner.capitalWarning, 3);
				return;
			}

			// Read later by submitAgreement, after the user accepts the dialog.
			this.owner.isSubmitting = true;
			switch (this.owner.pageInfo.pageType) {
			case 2157:
			case 4075:
				message = "您确认要开通风险警示协议吗?";
				break;
			case 2158:
				message = "您确认要开通退市交易协议吗?";
				break;
			case 2159:
				message = "您确认要开通退市交易协议吗?";
				break;
			case 2160:
				message = "您确认要进行上海风险警示债券协议吗?";
				break;
			case 2161:
				message = "您确认要进行深圳风险警示债券协议吗?";
				break;
			case 4076:
				message = "您确认要开通退市交易协议吗?";
				break;
			case 4077:
				message = "您确认要开通退市交易协议吗?";
			}
		} else if (v == this.owner.cancelButton && this.owner.cancelButton.isEnabled()) {
			if (this.owner.selectedIndex < 0) {
				this.owner.startDialog(941, "", "请先选择股东代码", 3);
				return;
			}

			this.owner.isSubmitting = false;
			switch (this.owner.pageInfo.pageType) {
			case 2157:
			case 4075:
				message = "您确认要取消风险警示协议吗?";
				break;
			case 2158:
				message = "您确认要取消退市交易协议吗?";
				break;
			case 2159:
				message = "您确认要取消退市交易协议吗?";
				break;
			case 2160:
				message = "您确认要取消上海风险警示债券协议吗?";
				break;
			case 2161:
				message = "您确认要取消深圳风险警示债券协议吗?";
				break;
			case 4076:
				message = "您确认要取消退市交易协议吗?";
				break;
			case 4077:
				message = "您确认要取消退市交易协议吗?";
			}
		}

		// The message stays empty for a page type missing from both switches, or for a view that
		// is neither button, and then no dialog is shown.
		if (message != null && message.length() > 0) {
			// The dialog id is the page type, which DealDialogAction matches when the dialog
			// returns.
			this.owner.startDialog(this.owner.pageInfo.pageType, "", message, 0);
		}
	}

}
}
