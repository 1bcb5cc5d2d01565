/*
 * Shows a "downloading" progress dialog for a FileDownloadRequest and stores it in the owner's
 * progressDialog field. createReq posts it to the UI thread, and the owner's doDealAfterGetData
 * dismisses the dialog when it is showing.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.ProgressDialog;

class DownloadProgressRunnable implements Runnable{
    /**
     * 所属的 FileDownloadRequest
     */
	final FileDownloadRequest owner;

	DownloadProgressRunnable(FileDownloadRequest owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.progressDialog = new ProgressDialog(owner.context);
		owner.progressDialog.setMessage("正在下载文件");
		owner.progressDialog.show();
	}
}
