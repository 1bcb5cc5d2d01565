/*
 * Computes the MD5 of a file's contents as a hex string. WebUpdater.applyUpdate uses it to check
 * each downloaded zip against its expected signature. Every call shares one digest object, and
 * digest() resets it after each file.
 */
package com.mellafen.mobile.account.update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5
{
	private static MessageDigest digest;

	static {
		digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}	
	}
	public static String  computeMd5(File fp) {
		@SuppressWarnings("resource")
		FileInputStream in = null;
		try {
			String strMd5 = null;
			in = new FileInputStream(fp);
			byte[] bytes = new byte[8192];
			int byteCount;
			while ((byteCount = in.read(bytes)) != -1) {
				digest.update(bytes, 0, byteCount);
			}
			byte[] bt = digest.digest();
			strMd5 = new String(HexUtil.toHex(bt));
			return strMd5;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			if(in!=null)
			{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This line runs only when opening or reading the file failed. The caller gets null, which
		// never equals an expected hash string.
		return null;
	}
}
