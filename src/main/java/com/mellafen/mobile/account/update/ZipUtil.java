/*
 * Zips a directory tree into a single file and extracts zip archives into a directory, using
 * java.util.zip. unzip checks that each entry resolves inside the destination before it writes
 * anything. zipPath stores a directory under its own name, so unzipping the result into the parent
 * recreates that directory.
 */
package com.mellafen.mobile.account.update;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	private void mkdirEntry(File dstPath, ZipEntry zipEntry) {
		String dir = zipEntry.getName();
		// Directory entry names end in "/", and the slash is dropped before mkdirs.
		dir = dir.substring(0, dir.length() - 1);
		File newPath = new File(dstPath.getPath() + File.separator + dir);
		Log.d("ZIP", "mkdirs result = " + newPath.mkdirs()); // false if error
	}
 
/**
* Extract a zip archive entry to designated path
**/
	private void  extractEntry(File dstPath, ZipFile zipFile, ZipEntry zipEntry) throws IOException {
		File newFile = new File(dstPath.getPath() + File.separator
				+ zipEntry.getName());
		// Parent directories are created first because a zip may list a file before its directory
		// entry, or without one.
		Log.d("ZIP", "mkdirs result = " + newFile.getParentFile().mkdirs()); // false if error or exists
		Log.d("ZIP", "createNewFile result = " + newFile.createNewFile()); // false if error
		InputStream input = zipFile.getInputStream(zipEntry);
		FileOutputStream output = new FileOutputStream(newFile);
		try {
			byte[] buffer = new byte[1024];
			int readBytes = -1;
			while ((readBytes = input.read(buffer)) != -1) {
				output.write(buffer, 0, readBytes);
			}
		} catch (IOException e) {
			throw e;
		}
		finally {
			output.close();
			input.close();
		}
	}

/**
* Add file in path to zip output stream
* @param file
* @param outStream
* @param parent
**/
	private synchronized void addToZip(File file, ZipOutputStream outStream,
			String parent) throws IOException {
		// A directory gets an entry with a trailing slash, and its children recurse with
		// parent/name paths. For example, www holding a/b.html gives "www/", "www/a/" and
		// "www/a/b.html".
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			outStream.putNextEntry(new ZipEntry(parent + "/"));
			String prefix = null;
			if (parent.length() == 0)
				prefix = "";
			else
				prefix = parent + "/";
			for (int i = 0; i < files.length; i++)
				addToZip(files[i], outStream, prefix + files[i].getName());
		} else {
			FileInputStream instream = null;
			if (parent.length() > 0)
				outStream.putNextEntry(new ZipEntry(parent));
			else
				outStream.putNextEntry(new ZipEntry(file.getName()));
			instream = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int count = -1;
				while ((count = instream.read(buffer)) != -1)
					outStream.write(buffer, 0, count);
			} catch (IOException e) {
				throw e;
			} finally {
				instream.close();
			}
		}
	}

	/**
	 * A lone file gets an empty parent and is stored under its bare name. The output is closed
	 * even if adding fails.
	 */
	public synchronized  void zipToFile(File file, String strDstPath) throws IOException {
		ZipOutputStream outStream = new ZipOutputStream(new FileOutputStream(strDstPath));
		try {
			if (file.isDirectory())
				addToZip(file, outStream, file.getName());
			else
				addToZip(file, outStream, "");
		} catch (IOException e) {
			throw e;
		} finally {
			outStream.close();
		}
	}

	public synchronized void zipPath(String strSrcPath, String strDstPath) throws IOException {
		File file = new File(strSrcPath);
		zipToFile(file, strDstPath);
	}

	private void checkEntryInside(File dstPath, ZipEntry zipEntry) throws IOException {
		String base = dstPath.getCanonicalPath();
		String target = new File(dstPath.getPath() + File.separator
				+ zipEntry.getName()).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.equals(base) && !target.startsWith(prefix))
			throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
	}

	/**
	 * Entries are checked one at a time, so a rejected entry leaves the earlier ones already
	 * extracted.
	 */
	public synchronized void unzip(String strZipPath, String strDstPath) throws java.io.IOException {
		File dstPath = new File(strDstPath);
		if(!dstPath.exists()) {
			Log.d("ZIP", "mkdirs result = " + dstPath.mkdirs()); // false if error
		}
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(strZipPath);
			Enumeration zipEntyries = zipFile.entries();
			while (zipEntyries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) zipEntyries.nextElement();
				checkEntryInside(dstPath, zipEntry);
				if (zipEntry.isDirectory())
					mkdirEntry(dstPath, zipEntry);
				else
					extractEntry(dstPath, zipFile, zipEntry);
			}
		} finally {
			if (zipFile != null) {
				zipFile.close();
			}
		}
	}
}
