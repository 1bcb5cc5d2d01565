/*
 * Fetches the remote version description over HTTP on a background thread, then decides on the UI
 * thread what to do with it. It either reports a newer app, stops when the page version is not
 * newer, or turns the per-directory differences built by WebUpdater into downloads. Every outcome
 * goes out through the updater's handler as a message code. The raw description bytes are kept in
 * updater.infoBytes for the later steps.
 */
package com.mellafen.mobile.account.update;

import android.content.Intent;
import android.os.AsyncTask;

import com.mellafen.mobile.account.service.HXUpdateManagerService;
import com.jalvirex.mobile.account.base.GpkhApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class InfoDownloadTask extends AsyncTask<Object, Object, Object>{
	final WebUpdater updater;
	public InfoDownloadTask( WebUpdater updater) {	
		this.updater = updater;
	}

	@Override
	protected Object doInBackground(Object... params) {
        HttpGet request = new HttpGet(params[0].toString());  
        HttpClient httpClient = new DefaultHttpClient();  
		HttpResponse httpResponse;  
		try {  
	        httpResponse = httpClient.execute(request);  
	        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)   
	        {
	            return EntityUtils.toString(httpResponse.getEntity());
	           
	        }  
	        else {  
	            // A non-200 status returns this sentinel string and an exception returns null;
	            // onPostExecute treats both as failure.
	            return "request error";
	        }  
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}  
		return null;
	}

	@Override
	protected void onCancelled(Object result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(Object result) {
		FileOutputStream outstream;
		super.onPostExecute(result);	
		outstream = null;
		if(result!=null&&!"request error".equals(result.toString())){
			try{
				// The bytes are stored on the updater so that applyUpdate can write exactly this
				// description as info.xml once the update succeeds.
				updater.infoBytes=result.toString().getBytes();
				java.io.InputStream infoIn = new ByteArrayInputStream(updater.infoBytes);
				TimedUrl newInfo = new TimedUrl();
				newInfo.parseVersionXml(infoIn);
				if(!newInfo.valid) {
					updater.handler.sendEmptyMessage(4);
					return;
				}
				// a newer app than the installed one: the home page offers its APK ("url~content", StartHandler message 8)
				if(compareVersions(newInfo.appVersion, updater.context.getPackageManager().getPackageInfo(
						updater.context.getPackageName(), 0).versionName) > 0) {
					updater.handler.sendMessage(updater.handler.obtainMessage(8, newInfo.appUpdateUrl + "~" + newInfo.versionContent));
					return;
				}
				// If the page version is not greater than the installed one, there is nothing to
				// update. For example, "2.10" against "2.9" compares 10 > 9 and carries on.
				if(compareVersions(newInfo.pageVersion, GpkhApplication.versionInfo.pageVersion) <= 0) {
					updater.handler.sendEmptyMessage(4);
					return;
				}
				boolean force = false;
				if("true".equals(newInfo.isForcedUpdatePage)){
					force = true;
				}
				// Type 2 entries carry no URL, so only entries to be fetched are collected. When
				// none are left, the removals are applied at once.
				if (updater.buildUpdateList(newInfo)){
					 ArrayList zipUrl = new ArrayList();
					 int len = updater.pendingEntries.size();
					 for(int i = 0; i < len; i++){
						 UpdateEntry item = (UpdateEntry) updater.pendingEntries.get(i);
						 if(2 != item.type)
							zipUrl.add(item.url);
					 }
					 if(zipUrl.size()>0){
						 // The forced path downloads right away in this process. Otherwise the
						 // description is saved as webdata/info.xml and the URLs go to
						 // HXUpdateManagerService. The next checkUpdate then finds that file and
						 // applies the update through LocalInfoLoadTask.
						 if(force){
							 updater.handler.sendEmptyMessage(3);
							 new FileDownloadTask(updater).execute((String[])zipUrl.toArray(new String[zipUrl.size()]));
						 }else{
							 File path = new File(GpkhApplication.filesDir + "/webdata");
							if (!path.exists())
								path.mkdir();
							path = new File(GpkhApplication.filesDir + "/webdata" + "/info.xml");
							outstream = new FileOutputStream(path,false);
							outstream.write(updater.infoBytes);
							
							Intent intent = new Intent(updater.context, HXUpdateManagerService.class);
							intent.putExtra("urlList", (String[]) zipUrl.toArray(new String[zipUrl.size()]));
							intent.setAction("intent_gpzj_download_files");
							updater.context.startService(intent);
							updater.handler.sendEmptyMessage(4);
						 }
					 
					 }else{
						 updater.handler.sendEmptyMessage(3);
						 updater.applyUpdate(updater.infoBytes);
					 }
				}
				else {
					updater.handler.sendEmptyMessage(4);
					return;
				}
			}  catch (Exception e) {
				updater.handler.sendEmptyMessage(4);
				e.printStackTrace();
			} finally {
				if(outstream != null)
					try {
						outstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}else{
			updater.handler.sendEmptyMessage(4);
		}
		
	}

	/**
	 * Compares dot-separated versions part by part and pads the shorter one with "0", so "1"
	 * equals "1.0". All-digit parts are compared as numbers: leading zeros are stripped, then
	 * length, then text, so "1.02" equals "1.2" and "1.10" is greater than "1.9" with no overflow.
	 * Other parts are compared as plain strings.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String x = i < pa.length ? pa[i] : "0";
			String y = i < pb.length ? pb[i] : "0";
			int c;
			if (x.matches("\\d+") && y.matches("\\d+")) {
				x = x.replaceFirst("^0+(?=.)", "");
				y = y.replaceFirst("^0+(?=.)", "");
				c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
			} else {
				c = x.compareTo(y);
			}
			if (c != 0)
				return c;
		}
		return 0;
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
