package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.zalravel.android.simple.tool.Logger;

import java.io.File;

/**
 * APK update dialog (actions 10048 and 10073): asks whether to update, downloads the package from
 * the given address with a progress bar (ApkDownloadTask into /sdcard/updatekhapk/kh.apk), then
 * hands it to the installer.
 */
public class UpdateDialog {
    final Activity activity;
    final String url;
    String downloadUrl = "";
    int progress = 0;
    boolean cancelled = false;
    ProgressBar progressBar;
    Dialog dialog;
    Handler handler = new UpdateHandler(this);

    public UpdateDialog(Activity activity, Object param) {
        this.activity = activity;
        this.url = param == null ? "" : param.toString();
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle("软件更新").setMessage("发现新版本，是否立即下载更新？")
                .setPositiveButton("更新", new OpenUrlClickListener(this, url))
                .setNegativeButton("以后再说", new DismissClickListener(this)).show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void startDownload(String address) {
        downloadUrl = address;
        cancelled = false;
        progress = 0;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        dialog = new AlertDialog.Builder(activity).setTitle("正在下载").setView(progressBar)
                .setNegativeButton("取消", new CancelClickListener(this)).create();
        dialog.show();
        new Thread(new ApkDownloadTask(this)).start();
    }

    public void installApk() {
        File apk = new File("/sdcard/updatekhapk/kh.apk");
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }
}
