/*
 * Static logger whose output target and logcat level come from the "logger" section of
 * LicenseConfig, read once when the class loads. Every log call goes through logWithThrowable,
 * which checks the output setting: LOG.CLOSE drops the message, LOG.CONSOLE sends it to logcat,
 * LOG.FILE sends it to the stream given by setFileStream, and LOG.ALL sends it to both. Any other
 * value writes nothing. Messages are prefixed with the caller's class name and "@".
 */
package com.jalvirex.adf.log;

import android.util.Log;

import com.jalvirex.adf.config.LicenseConfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Logger
{
    private static final HashMap cache = new HashMap();

    private static String logOutput = "";

    private static LogLevel logLevel = LogLevel.DEBUG;
    
    private static FileOutputStream fileStream = null;
    static
    {
        logOutput = LicenseConfig.getValue("logger", "LOG_OUTPUT");
        // The configured name is upper-cased, so "debug" selects DEBUG; valueOf throws for any
        // name that is not a LogLevel constant, which fails class initialization.
        logLevel = LogLevel.valueOf(LicenseConfig.getValue("logger", "LOG_LEVEL")
                .toUpperCase());
    }

    private static String formatDate(Date date, boolean showTime)
    {
        String format = "yyyy-MM-dd";
        if (showTime)
        {
            format += " " + "HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(date);
    }
    
    public static void setFileStream(FileOutputStream fos){
    	fileStream = fos;
    }
    public static void log(Class callerClass, String message)
    {
        logWithThrowable(callerClass, message, null);
    }

    public static void logWithThrowable(Class callerClass, String message,
            Throwable throwable)
    {
        if (isLogClose())
        {
            return;
        }
        String className = callerClass == null ? "" : callerClass.getName();
        if (isLogConsole() || isLogAll())

        {
            writeToLogcat(className + "@" + message, throwable);
        }
        if(isLogFile() || isLogAll()){
        	// In file mode with no stream, the message is not written to a file and only a notice
        	// goes to logcat; with LOG.ALL the logcat copy above is still written.
        	if(fileStream == null){
        		Log.e("JALVIREX.LOGGER", "日志写出到文件,需要文件流,但是[FileOutputStream]还未指定.");
        	}else{
        		writeToFile(className + "@" + message, throwable);
        	}
        }
    }

    public static void logMessage(String message)
    {

        logWithThrowable(null, message, null);
    }

    private static void writeToLogcat(String message, Throwable throwable)
    {
        // The configured level picks the Log method, not the message, so with DEBUG every message
        // goes through Log.d.
        switch (logLevel)
        {
        case INFO:
            Log.i("JALVIREX.LOGGER", message, throwable);
            break;
        case DEBUG:
            Log.d("JALVIREX.LOGGER", message, throwable);
            break;
        case ERROR:
            Log.e("JALVIREX.LOGGER", message, throwable);
            break;
        case WARN:
            Log.w("JALVIREX.LOGGER", message, throwable);

            break;
        default:
            break;
        }
    }
    
	private static boolean isLogAll() {
		return logOutput.equalsIgnoreCase("LOG.ALL");
	}

	private static void writeToFile(String message, Throwable throwable) {

		// Line layout is "[yyyy-MM-dd HH:mm:ss] Class@message", then the stack trace (empty when
		// throwable is null) and CRLF.
		StringBuilder sb = new StringBuilder(512).append("[")
				.append(formatDate(new Date(), true)).append("] ")
				.append(message).append(Log.getStackTraceString(throwable))
				.append("\r\n");

		try {
			fileStream.write(sb.toString().getBytes("UTF-8"));
			fileStream.flush();
		} catch (FileNotFoundException e) {
			Log.e("JALVIREX.LOGGER", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("JALVIREX.LOGGER", "IOException", e);
		}
	}

	private static boolean isLogConsole() {
		return logOutput.equalsIgnoreCase("LOG.CONSOLE");
	}

	private static boolean isLogFile() {
		return logOutput.equalsIgnoreCase("LOG.FILE");
	}

	private static boolean isLogClose() {
		return logOutput.equalsIgnoreCase("LOG.CLOSE");
	}

}
