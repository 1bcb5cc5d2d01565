/*
 * Applies an update whose zips were already downloaded, working on a background thread. It reads
 * the saved webdata/info.xml, rebuilds the pending list against the installed version and calls
 * applyUpdate. Any failure deletes the whole webdata directory and sends message 4, so the next
 * checkUpdate downloads the description again.
 */
package com.mellafen.mobile.account.update;

import android.os.AsyncTask;

import com.jalvirex.mobile.account.base.GpkhApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class LocalInfoLoadTask extends AsyncTask{
	final WebUpdater updater;

	public LocalInfoLoadTask(WebUpdater updater) {
		this.updater = updater;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		java.io.InputStream infoIn = null;
		try{
			TimedUrl newInfo = new TimedUrl();					
			File path = new File(GpkhApplication.filesDir + "/webdata" + "/info.xml");
				try {
					updater.infoBytes = updater.readFileBytes(path);
					if(updater.infoBytes == null)
						throw  new Exception("buf is null");
					infoIn = new ByteArrayInputStream(updater.infoBytes);
				}catch(Exception e) {
					throw e;
				}
				newInfo.parseVersionXml(infoIn);
				// applyUpdate runs here on the worker thread and reports its own result through
				// the handler. A false from buildUpdateList is turned into an exception so that it
				// gets the same cleanup below.
				if(updater.buildUpdateList(newInfo)) {
					updater.applyUpdate(updater.infoBytes);	
				}
				else {
					throw new Exception("info xml invalid");
				}	
		}
		catch(Exception e) {
			File path = new File(GpkhApplication.filesDir + "/webdata");
			if (path.exists()){
				WebUpdater.deleteRecursively(path);
			}
			updater.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			if(infoIn != null)
				try {
					infoIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	@Override
	protected void onCancelled(Object result) {
	
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		
		super.onProgressUpdate(values);
		
	}
}
