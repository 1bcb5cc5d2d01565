/*
 * Keeps the app's local web pages under filesDir/www in step with a remote description.
 * checkUpdate chooses between a saved description and a download, buildUpdateList compares page
 * entries with GpkhApplication.versionInfo, and applyUpdate unpacks the verified zips. webdata.zip
 * is the rollback point: it is rebuilt after each successful update and unpacked again when one
 * fails. pendingEntries and infoBytes are shared with both tasks and must be filled before
 * applyUpdate runs.
 */
package com.mellafen.mobile.account.update;

import android.content.Context;
import android.os.Handler;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.base.GpkhApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WebUpdater {
	private final String wwwDir = "/www";
	private final String webdataDir = "/webdata";
	ArrayList pendingEntries;
	private boolean ready;
	byte[] infoBytes;
	Context context;
	Handler handler;
	
	private static String infoUrl="";
	
	public WebUpdater(Context ctx) {
		context = null;
		pendingEntries = new ArrayList();
		handler = null;
		infoBytes = null;
		ready = true;
		context = ctx;
	}

	/**
	 * Rolls back by wiping www and extracting webdata.zip into filesDir. Because zipPath stores
	 * the entries under "www/", this recreates the www tree.
	 */
	private void unpackWebData() {
		try {
			String wPath = GpkhApplication.filesDir + wwwDir;
			deleteRecursively(new File(wPath));
			ZipUtil zipUtil = new ZipUtil();
			zipUtil.unzip(GpkhApplication.filesDir + webdataDir + ".zip",
					GpkhApplication.filesDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each zip must sit at webdata/<dirName>/<name>.zip and match the entry's md5, otherwise the
	 * whole update is rolled back. buf is written to www/info.xml only after every entry has been
	 * applied.
	 */
	void applyUpdate(byte buf[]) {
		FileOutputStream outstream;
		int i;
		ZipUtil zipUtil;
		String webdata;
		int len;
		outstream = null;
		zipUtil = new ZipUtil();
		webdata = GpkhApplication.filesDir + webdataDir + "/";
		try {
			len = pendingEntries.size();
			for (i = 0; i < len; i++) {
				UpdateEntry entry = (UpdateEntry) pendingEntries.get(i);
				if (entry.type == 0 || entry.type == 1) {
					String path = webdata + entry.dirName + "/" + entry.zipName;
					File file = new File(path);
					if (!file.exists())
						throw new IOException();
					String strMd5 = FileMd5.computeMd5(file);
					if (!entry.md5.equals(strMd5))
						throw new IOException();
					File localFile = new File(entry.localPath);
					if (localFile.exists()) {
						if (localFile.isDirectory())
							deleteRecursively(localFile);
						else
							localFile.delete();
					}
					// The zip is extracted into the parent of localPath. For example,
					// filesDir/www/pages/popup unpacks into filesDir/www/pages.
					zipUtil.unzip(path,
							entry.localPath.substring(0,
									entry.localPath.lastIndexOf("/")));
					continue;
				}
				if (entry.type != 2)
					continue;
				File file = new File(entry.localPath);
				if (!file.exists()) {
					continue;
				}
				if (file.isDirectory()) {
					deleteRecursively(file);
				} else {
					file.delete();
				}
			}

			outstream = new FileOutputStream(new File(GpkhApplication.filesDir
					+ wwwDir + "/info.xml"), false);
			outstream.write(buf);
			// The downloads are no longer needed. www is zipped again so that a later rollback
			// restores this new state.
			deleteRecursively(new File(webdata));
			zipUtil.zipPath(GpkhApplication.filesDir + wwwDir,
					GpkhApplication.filesDir + webdataDir + ".zip");
			handler.sendEmptyMessage(1);
			return;
		} catch (Exception e) {
			// Deletes the partial downloads, including the saved info.xml so it is not retried,
			// and restores www from the last snapshot.
			deleteRecursively(new File(webdata));
			unpackWebData();
			handler.sendEmptyMessage(6);
			e.printStackTrace();
		} finally {
			if (outstream != null)
				try {
					outstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Matches items on dirName plus name. A match with a different signVersion becomes type 0, an
	 * installed item missing from the new list becomes type 2, and a new item that is not
	 * installed becomes type 1. signVersion also serves as the zip's md5. Returns false if either
	 * list is empty, a scanned new item has an empty dirName, or nothing differs.
	 */
	boolean buildUpdateList(TimedUrl newInfo) {
		int latestCount;
		pendingEntries.clear();
		if (newInfo == null)
			return false;
		latestCount = newInfo.pageEntries.size();
		int installedCount = GpkhApplication.versionInfo.pageEntries.size();
		if (latestCount == 0 || installedCount == 0)
			return false;
		for (int m = 0; m < installedCount; m++) {
			UpdateItem installed = (UpdateItem) GpkhApplication.versionInfo.pageEntries
					.get(m);
			int n = 0;
			boolean found = false;
			do {
				if (n >= latestCount)
					break;
				UpdateItem latest = (UpdateItem) newInfo.pageEntries.get(n);
				if (latest.dirName == null || latest.dirName.length() <= 0)
					return false;
				if (installed.dirName.equals(latest.dirName)
						&& installed.name.equals(latest.name)) {
					found = true;
					if (!installed.signVersion.equals(latest.signVersion)) {
						UpdateEntry entry = new UpdateEntry(this);
						entry.type = 0;
						entry.dirName = installed.dirName;
						entry.localPath = GpkhApplication.filesDir + wwwDir + "/"
								+ installed.dirName + "/" + installed.name;
						entry.zipName = (new StringBuilder(String
								.valueOf(installed.name))).append(".zip").toString();
						entry.url = latest.url;
						entry.md5 = latest.signVersion;
						pendingEntries.add(entry);
					}
					break;
				}
				n++;
			} while (true);
			if (!found) {
				UpdateEntry entry = new UpdateEntry(this);
				entry.type = 2;
				entry.localPath = GpkhApplication.filesDir + wwwDir + "/"
						+ installed.dirName + "/" + installed.name;
				entry.zipName = (new StringBuilder(String.valueOf(installed.name)))
						.append(".zip").toString();
				pendingEntries.add(entry);
			}
		}

		for (int k = 0; k < latestCount; k++) {
			UpdateItem latest = (UpdateItem) newInfo.pageEntries.get(k);
			int i = 0;
			boolean found = false;
			do {
				if (i >= installedCount)
					break;
				UpdateItem installed = (UpdateItem) GpkhApplication.versionInfo.pageEntries
						.get(i);
				if (installed.dirName.equals(latest.dirName)
						&& installed.name.equals(latest.name)) {
					found = true;
					break;
				}
				i++;
			} while (true);
			if (!found) {
				UpdateEntry entry = new UpdateEntry(this);
				entry.type = 1;
				entry.dirName = latest.dirName;
				entry.localPath = (new StringBuilder(
						String.valueOf(GpkhApplication.filesDir))).append(wwwDir)
						.append("/").append(latest.dirName).append("/")
						.append(latest.name).toString();
				entry.zipName = (new StringBuilder(String.valueOf(latest.name)))
						.append(".zip").toString();
				entry.url = latest.url;
				entry.md5 = latest.signVersion;
				pendingEntries.add(entry);
			}
		}

		if (pendingEntries == null || pendingEntries.size() <= 0)
			return false;
		return true;
	}

	/**
	 * Deletes depth-first and stops at the first child that cannot be deleted, returning false. A
	 * path that does not exist also returns false.
	 */
	public static boolean deleteRecursively(File file) {
		boolean flag = false;
		if (file.isDirectory()) {
			String filelist[] = file.list();
			int len = filelist.length;
			for (int i = 0; i < len; i++) {
				File newFile = new File(file, filelist[i]);
				boolean bResult = deleteRecursively(newFile);
				if (!bResult) {
					return flag;
				} else {
					continue;
				}
			}
		}
		flag = file.delete();
		return flag;
	}

	/**
	 * A saved webdata/info.xml is applied locally; otherwise the description is downloaded. The
	 * URL is built once per process from UPDATE_FILE_ADDRESS or a default host plus the channel
	 * values. The method always returns true, and the results arrive on h.
	 */
	public boolean checkUpdate(Handler h) {
		handler = h;
		File path = new File(GpkhApplication.filesDir + webdataDir + "/info.xml");
		if (path.exists())
			new LocalInfoLoadTask(this).execute(new Object[] {});
		else {
			if(infoUrl==null||infoUrl.length()<=0){
				String domain = LicenseConfig.getValue("system", "UPDATE_FILE_ADDRESS");
				if(domain!=null&&domain.length()>0){
					infoUrl = domain + GpkhApplication.channelType + "/" + GpkhApplication.openAccountChannel + "/www/info.xml" ;
				}else{
					infoUrl= "http://update.example/production/html/app/"
							+ GpkhApplication.channelType + "/"
							+GpkhApplication.openAccountChannel + "/www/info.xml";
				}
			}
			new InfoDownloadTask(this).execute(new String[] { infoUrl });

		}
		return true;
	}

	/**
	 * Loops because read may return fewer bytes than asked. A file over Integer.MAX_VALUE bytes
	 * gives null, and a file that shrinks during the read throws.
	 */
	public byte[] readFileBytes(File file) throws IOException {
		long len = file.length();
		if (len > 0x7fffffffL)
			return null;
		FileInputStream stream = new FileInputStream(file);
		byte buf[] = new byte[(int) len];
		int offset = 0;
		do {
			if (offset >= buf.length)
				break;
			int numRead = stream.read(buf, offset, buf.length - offset);
			if (numRead < 0)
				break;
			offset += numRead;
		} while (true);
		if (offset != buf.length)
			throw new IOException((new StringBuilder())
					.append("Could not completely read file ")
					.append(file.getName()).toString());
		stream.close();
		return buf;
	}

}
