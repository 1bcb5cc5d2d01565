package com.zalravel.android.simple.tool;

import android.util.Log;

import com.zalravel.android.simple.app.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/*
 * 日志: 输出到 logcat, 同时记入 buffer, 由 AppConfig.flushLog 写入本地文件 14.
 */
public class Logger {
	public static final String lineBreak = "\r\n";

	// 待写入文件的日志
	public static String buffer = "";

	// buffer 超过此长度时丢弃最早的部分
	private static final int MAX_BUFFER = 64 * 1024;

	public static void log(String tag, String msg) {
		emit(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg) {
		emit(Log.DEBUG, tag, msg);
	}

	public static void write(String tag, String msg) {
		emit(Log.DEBUG, tag, msg);
	}

	public static void logValue(String tag, String msg) {
		emit(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		emit(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		emit(Log.WARN, tag, msg);
	}

	public static void logWarn(String tag, String msg) {
		emit(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		emit(Log.ERROR, tag, msg);
	}

	public static void logError(String tag, String msg) {
		emit(Log.ERROR, tag, msg);
	}

	private static synchronized void emit(int level, String tag, String msg) {
		if (!AppConfig.logEnabled) {
			return;
		}
		if (tag == null) {
			tag = "";
		}
		if (msg == null) {
			msg = "null";
		}
		Log.println(level, tag, msg);
		buffer = buffer + tag + ": " + msg + lineBreak;
		if (buffer.length() > MAX_BUFFER) {
			buffer = buffer.substring(buffer.length() - MAX_BUFFER);
		}
	}

	// 异常的堆栈文本
	public static String getStackTrace(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static String stackTrace(Throwable e) {
		return getStackTrace(e);
	}

	public static String stackTraceOf(Throwable e) {
		return getStackTrace(e);
	}
}
