package com.zalravel.android.simple.base;

import android.content.Context;

import com.zalravel.android.simple.app.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/*
 * 本地文件: 按编号 (或名称) 保存在程序私有目录下的 tzt_<编号>.dat.
 * 写方式打开时, write 的内容在 close 时整体写入文件; 读方式打开时, read 返回文件全部内容.
 */
public class FileLoader {
	private static final String PREFIX = "tzt_";

	private final File file;
	private final boolean writeMode;
	private ByteArrayOutputStream pending;

	public FileLoader(int fileId, boolean write) {
		this(String.valueOf(fileId), write);
	}

	public FileLoader(String name, boolean write) {
		this.file = new File(AppConfig.getApplication().getFilesDir(), PREFIX + name + ".dat");
		this.writeMode = write;
		if (write) {
			pending = new ByteArrayOutputStream();
		}
	}

	// 文件的全部内容; 文件不存在时为空数组
	public byte[] read() {
		return readFile(file);
	}

	public String readString(int offset, int length) {
		byte[] data = read();
		if (offset < 0 || offset >= data.length || length <= 0) {
			return "";
		}
		return new String(data, offset, Math.min(length, data.length - offset));
	}

	public int size() {
		return file.exists() ? (int) file.length() : 0;
	}

	public void write(byte[] data) throws Exception {
		if (!writeMode) {
			throw new IllegalStateException("file " + file.getName() + " is open for reading");
		}
		if (data != null) {
			pending.write(data);
		}
	}

	public void write(String text) throws Exception {
		write(text == null ? null : text.getBytes());
	}

	// 写方式时把写入的内容存入文件
	public void close() throws Exception {
		if (!writeMode || pending == null) {
			return;
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			pending.writeTo(out);
		} finally {
			out.close();
		}
		pending = null;
	}

	public void delete() {
		file.delete();
	}

	// 删除所有本地文件
	public static void clear() {
		File[] files = AppConfig.getApplication().getFilesDir().listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.getName().startsWith(PREFIX) && f.getName().endsWith(".dat")) {
				f.delete();
			}
		}
	}

	// 读取给定路径的文件
	public static byte[] readFile(Context context, String path) {
		return readFile(new File(path));
	}

	private static byte[] readFile(File f) {
		if (!f.exists()) {
			return new byte[0];
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (Exception e) {
			return new byte[0];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	// 按名称保存的设置值
	public static String readConfig(String name) {
		return new String(new FileLoader(name, false).read());
	}

	public static void saveFile(String name, byte[] data) {
		try {
			FileLoader loader = new FileLoader(name, true);
			loader.write(data);
			loader.close();
		} catch (Exception e) {
		}
	}
}
