/*
 * On message 11 from DownloadFinishTask, shows apkKey in the dialog's message view and re-enables
 * and recolors its OK button.
 */
package com.mellafen.mobile.account.update;

import android.os.Handler;
import android.os.Message;

import com.jalvirex.mobile.account.tools.ResourceUtil;

class UpdateHandler extends Handler {

	UpdateDialog dialog;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 下载完成
		if (msg.what == 11) {
			// Needs dialog set and a show method already run; otherwise messageView and okButton
			// are null.
			dialog.messageView.setText(dialog.apkKey);
			dialog.okButton.setEnabled(true);
			dialog.okButton.setTextColor((dialog.context.getResources()
					.getColor(ResourceUtil.getColorId(dialog.context,
							"dialog_button_text_color"))));
		}
	}
}
