package com.mellafen.mobile.account.update;

import android.os.AsyncTask;

import com.jalvirex.mobile.account.base.GpkhApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载更新包到 files/webdata/&lt;dirName&gt;/&lt;name&gt;.zip，全部完成后应用更新
 */
public class FileDownloadTask extends AsyncTask<String, Object, Boolean> {
	final WebUpdater updater;

	public FileDownloadTask(WebUpdater updater) {
		this.updater = updater;
	}

	/** Downloads one URL into the file; false when the server does not answer 200. */
	public static boolean fetch(String url, File target) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return false;
			target.getParentFile().mkdirs();
			InputStream in = response.getEntity().getContent();
			FileOutputStream out = new FileOutputStream(target, false);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected Boolean doInBackground(String... urls) {
		String webdata = GpkhApplication.filesDir + "/webdata/";
		for (String url : urls) {
			for (int i = 0; i < updater.pendingEntries.size(); i++) {
				UpdateEntry entry = (UpdateEntry) updater.pendingEntries.get(i);
				if (url.equals(entry.url)
						&& !fetch(url, new File(webdata + entry.dirName + "/" + entry.zipName)))
					return false;
			}
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean done) {
		if (done) {
			updater.applyUpdate(updater.infoBytes);
		} else {
			WebUpdater.deleteRecursively(new File(GpkhApplication.filesDir + "/webdata"));
			updater.handler.sendEmptyMessage(6);
		}
	}
}
