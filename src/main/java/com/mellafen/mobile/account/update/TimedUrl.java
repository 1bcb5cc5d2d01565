/*
 * Holds update metadata for the app and its bundled web pages, filled from an XML document.
 * parseVersionXml fills this object from a stream. checkVersion reads the local www/info.xml into
 * the shared GpkhApplication.versionInfo, and if that file is absent it first unpacks the bundled
 * webdata.zip. After either parse, valid is true only when an app version and at least one page
 * entry were found. A parse error resets the object that was being filled.
 */
package com.mellafen.mobile.account.update;

import android.content.Context;
import android.util.Log;

import com.jalvirex.mobile.account.base.GpkhApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * @Description : 检查版本信息的类
 * 
 */
public class TimedUrl {

	public String appVersion = ""; // app version
	public String appUpdateUrl = ""; // app update url
	public String versionContent = ""; // the latest update content of the app
										// version

	public String pageVersion = ""; // web page version

	/**
	 * The constructor calls reset, which overwrites these initial values, so both forced flags
	 * actually start as empty strings.
	 */
	public String isForcedUpdate = "false"; // whether app update is compulsory
	public String isForcedUpdatePage = "true";// whether web page update is
												// compulsory
	public ArrayList pageEntries = new ArrayList();// web page entries which
													// each has update pack
	public boolean valid = false;// current version info is available or not

	/**
	 * Counts failed restore attempts, and checkVersion sets it back to zero before each restore.
	 */
	private int retryCount = 0;
	private String tag = "HXPageVersionInfo";

	public TimedUrl() {
		reset();
	}

	/**
	 * Returns false when parsing throws or when the result has no app version or no page entries.
	 * It writes into GpkhApplication.versionInfo, not into this instance.
	 */
	private boolean readVersionFile(String path, Context context) {
		boolean result = true;
		try {
			// open xml file for parsing
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = db.parse("file://" + path);
			Element element = doc.getDocumentElement();

			// parse page version
			NodeList versionNL = element.getElementsByTagName("row");
			int count = versionNL.getLength();
			for (int index = 0; index < count; index++) {
				// An entry's name is the tag name of the row element's parent.
				Node item = versionNL.item(index).getParentNode();
				NodeList pageTmp = null;
				String pageName = item.getNodeName();
				// The dirname, signVersion and url lists cover the whole document and are matched
				// to rows by position. So the third row pairs with the third dirname, signVersion
				// and url. If one is missing, item returns null, the next call throws, and the
				// whole parse fails.
				pageTmp = element.getElementsByTagName("dirname");
				String pageDirName = pageTmp.item(index).getFirstChild()
						.getNodeValue();
				pageTmp = element.getElementsByTagName("signVersion");
				String pageSignVersion = pageTmp.item(index).getFirstChild()
						.getNodeValue();
				pageTmp = element.getElementsByTagName("url");
				String pageUrl = pageTmp.item(index).getFirstChild()
						.getNodeValue();

				UpdateItem pageEntry = new UpdateItem(this);
				pageEntry.name = pageName;
				pageEntry.dirName = pageDirName;
				pageEntry.signVersion = pageSignVersion;
				pageEntry.url = pageUrl;

				// New entries are appended and existing ones are kept; only the failure path
				// clears the list.
				GpkhApplication.versionInfo.pageEntries.add(pageEntry);
			}

			// parse app version
			GpkhApplication.versionInfo.appVersion = element.getElementsByTagName("appVersion").item(0)
					.getFirstChild().getNodeValue();

			// parse version content
			GpkhApplication.versionInfo.versionContent = element.getElementsByTagName("versionContent").item(0)
					.getFirstChild().getNodeValue();
			// Takes the text's ISO-8859-1 bytes and decodes them as UTF-8. For example, the two
			// characters Ã© (bytes C3 A9) become é.
			GpkhApplication.versionInfo.versionContent = new String(
					GpkhApplication.versionInfo.versionContent.getBytes("iso8859-1"), "UTF-8");
			GpkhApplication.versionInfo.pageVersion = element.getElementsByTagName("pageVersion")
					.item(0).getFirstChild().getNodeValue();
			
			// An app version and at least one page entry are both required for valid to be true.
			if (GpkhApplication.versionInfo.appVersion == null
					|| GpkhApplication.versionInfo.appVersion.length() <= 0
					|| GpkhApplication.versionInfo.pageEntries.size() <= 0) {
				GpkhApplication.versionInfo.valid = false;
				result = false;
			} else {
				GpkhApplication.versionInfo.valid = true;
			}
		} catch (Exception e) {
			// Resets the shared versionInfo, which also drops any entries this call had already
			// appended.
			GpkhApplication.versionInfo.reset();
			Log.e(tag, "readDataFromXml fail");
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Copies webdata.zip from the assets into filesDir only when no copy exists there yet. It then
	 * always unzips that copy into filesDir.
	 */
	private boolean restoreWebDirFromAssets(Context context) {
		InputStream istream = null;
		FileOutputStream ostream = null;
		try {
			// copy the zip from assets if it is not there yet
			String zipPath = GpkhApplication.filesDir + "/webdata.zip";
			File file = new File(zipPath);
			if (!file.exists()) {
				ostream = new FileOutputStream(zipPath);
				istream = context.getResources().getAssets()
						.open("webdata.zip");
				byte[] buffer = new byte[istream.available()];
				istream.read(buffer);

				ostream.write(buffer);
			}

			ZipUtil zu = new ZipUtil();
			zu.unzip(GpkhApplication.filesDir + "/webdata.zip",
					GpkhApplication.filesDir);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(tag, "restoreWWWDirFromAssets fail");

			// retry the restore a limited number of times
			retryCount++;
			if (retryCount <= 2)
				restoreWebDirFromAssets(context);
			return false;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ostream != null) {
				try {
					ostream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Returns 0 on success, 1 when the web files could not be restored, and 2 when info.xml could
	 * not be parsed or lacks an app version or page entries.
	 */
	public int checkVersion(Context context) {
		int res = 0; // success

		String path = GpkhApplication.filesDir + "/www" + "/info.xml";
		File file = new File(path);
		// if web files not exists
		if (!file.exists()) {
			// Resetting here gives each check its full set of restore retries.
			retryCount = 0;
			boolean result = restoreWebDirFromAssets(context);
			if (!result) {
				res = 1; // fail
				return res;
			}
		}

		// This is also reached when the restore succeeds but produces no info.xml. The parse then
		// fails and the result is 2.
		boolean result = readVersionFile(path, context);
		if (!result) {
			res = 2; // fail
		}

		return res;
	}

	public void reset() {
		appVersion = "";
		appUpdateUrl = "";
		versionContent = "";
		pageVersion = "";
		isForcedUpdate = "";
		isForcedUpdatePage = "";
		valid = false;
		pageEntries.clear();// clear all web page entries
	}

	/**
	 * Unlike readVersionFile, this fills this instance and also reads the Android update URL and
	 * both forced-update flags. A missing element for any of these fails the whole parse. The
	 * method returns nothing, so callers check valid.
	 */
	public void parseVersionXml(InputStream is) {
		try {
			// open xml file for parsing
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc = db.parse(is);
			Element element = doc.getDocumentElement();

			// parse page version
			NodeList pageEntrysNL = element.getElementsByTagName("row");
			int count = pageEntrysNL.getLength();
			for (int index = 0; index < count; index++) {
				Node item = pageEntrysNL.item(index).getParentNode();
				NodeList pageTmp = null;
				String pageName = item.getNodeName();
				pageTmp = element.getElementsByTagName("dirname");
				String pageDirName = pageTmp.item(index).getFirstChild()
						.getNodeValue();
				pageTmp = element.getElementsByTagName("signVersion");
				String pageSignVersion = pageTmp.item(index).getFirstChild()
						.getNodeValue();
				pageTmp = element.getElementsByTagName("url");
				String pageUrl = pageTmp.item(index).getFirstChild()
						.getNodeValue();

				UpdateItem pageEntry = new UpdateItem(this);
				pageEntry.name = pageName;
				pageEntry.dirName = pageDirName;
				pageEntry.signVersion = pageSignVersion;
				pageEntry.url = pageUrl;

				this.pageEntries.add(pageEntry);
			}

			// parse app version
			this.appVersion = element.getElementsByTagName("appVersion").item(0)
					.getFirstChild().getNodeValue();

			// parse update url
			this.appUpdateUrl = element.getElementsByTagName("appUpAndroidUrl").item(0)
					.getFirstChild().getNodeValue();
					
			
			
			// parse version content
			this.versionContent = element.getElementsByTagName("versionContent").item(0)
					.getFirstChild().getNodeValue();
			// Uses the same Latin-1-to-UTF-8 re-decoding as readVersionFile.
			this.versionContent = new String(
					this.versionContent.getBytes("iso8859-1"), "UTF-8");

			//是否强制安装app
			this.isForcedUpdate = element.getElementsByTagName("isForcedUpdate").item(0)
					.getFirstChild().getNodeValue();
			
			//是否强制升级page
			this.isForcedUpdatePage = element.getElementsByTagName("isForcedUpdatePage").item(0)
					.getFirstChild().getNodeValue();
			
			
			// parse "page version"
			this.pageVersion = element.getElementsByTagName("pageVersion").item(0)
					.getFirstChild().getNodeValue();

			// check current version valid or not
			if (this.appVersion == null
					|| this.appVersion.length() <= 0
					|| this.pageEntries.size() <= 0) {
				this.valid = false;
			} else {
				this.valid = true;
			}
		} catch (Exception e) {
			reset();
			Log.e(tag, "readDataFromXml fail");
			e.printStackTrace();
		}
	}
}
