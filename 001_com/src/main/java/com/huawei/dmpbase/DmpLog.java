/*
 * Routes log messages two ways, both filtered by the shared m_log_level. The *Logcat methods write
 * straight to Android's Log, while d, i, w and e forward to a ClientBinder service with the
 * caller's file name and line. A message passes when its level is at least m_log_level; levels
 * rise from LOG_DEBUG (0) to LOG_ERROR (3), and LOG_OFF (10) is above all of them, silencing both
 * paths. e with a Throwable adds the exception's stack and part of the current call stack before
 * forwarding.
 */
package com.huawei.dmpbase;

import android.util.Log;

import com.huawei.clientplayer.ClientBinder;

public class DmpLog {
	
	// Log level definition
	public static final int LOG_DEBUG = 0;
	public static final int LOG_INFO = 1;
	public static final int LOG_WARN = 2;
	public static final int LOG_ERROR = 3;
	public static final int LOG_OFF = 10;

	/**
	 * Public and static, so any caller changes filtering for the whole process; the default
	 * LOG_DEBUG lets every level through.
	 */
	public static int m_log_level = LOG_DEBUG;
	
	// Send log message to client player service
	private static void sendLogMsg(int logType, String tag, String logMsg) {
		
		// Get client player service instance
		ClientBinder clientPlayer = ClientBinder.getInstance(null);
		// Nothing is sent when getInstance returns null.
		if(null != clientPlayer) {	
			
			// Get caller stack info
			StackTraceElement[] stackInfo = Thread.currentThread().getStackTrace();
			// Frame 4 is taken as the logging call site, which depends on the exact number of
			// frames between it and here, so adding or removing a wrapper changes the file and
			// line reported.
			String fileName	= stackInfo[4].getFileName();
			int line = stackInfo[4].getLineNumber();
			
			if (m_log_level <= logType) {
				clientPlayer.logToService(logType, tag, fileName, line, logMsg);
			}
		}
	}
	
	// client player debug log
	public static void setLogcatLevelForPlayerClient(int log_level) {
		m_log_level = log_level;
	}
	
	public static void printLogcatMsg(int logType, String tag, String logMsg) {
		if (m_log_level <= logType) {
			switch(logType) {
				case LOG_DEBUG: 
					Log.d(tag, logMsg);
					break;
				case LOG_INFO:
					Log.i(tag, logMsg);
					break;
				case LOG_WARN:
					Log.w(tag, logMsg);
					break;
				case LOG_ERROR:
					Log.e(tag, logMsg);
					break;
				default:
					break;
			}
		}
	}
	
	public static void dLogcat(String tag, String msg) {
		printLogcatMsg(LOG_DEBUG, tag, msg);
	}
	
	public static void iLogcat(String tag, String msg) {
		printLogcatMsg(LOG_INFO, tag, msg);
	}
	
	public static void wLogcat(String tag, String msg) {
		printLogcatMsg(LOG_WARN, tag, msg);
	}
	
	public static void eLogcat(String tag, String msg) {
		printLogcatMsg(LOG_ERROR, tag, msg);
	}
	
	public static void eLogcat(String tag, Exception e) {
	}
	
	public static void d(String tag, String msg) {
		sendLogMsg(LOG_DEBUG, tag, msg);
	}
	
	public static void i(String tag, String msg) {
		sendLogMsg(LOG_INFO, tag, msg);
	}
	
	public static void w(String tag, String msg) {
		sendLogMsg(LOG_WARN, tag, msg);
	}
	
	public static void e(String tag, String msg) {
		sendLogMsg(LOG_ERROR, tag, msg);
	}
	
	public static void e(String tag, Throwable ex) {
		logStackTrace(LOG_ERROR, tag, Log.getStackTraceString(ex), false);
	}
	
	private static void logStackTrace(int logType, String tag, String msg, boolean logcat) {
		StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
		StringBuilder msgBuilder = new StringBuilder(String.valueOf(msg));
		int counter = 0;
		for(StackTraceElement stackElement : stackElements) {
			String stackText = stackElement.toString();
			// The first three frames are skipped; after that each frame is appended, including the
			// first one starting with java. or android, after which the loop stops.
			if(counter > 2) {
				msgBuilder.append("\r\n");
				msgBuilder.append(stackText);
			}
			
			// Don't print java or android stack trace
			if(counter > 2 && (stackText.startsWith("java.") || stackText.startsWith("android")))
				break;
			else
				++counter;
		}
		
		String logMsg = msgBuilder.toString();
		// e(String, Throwable) passes false, so its text goes to the service rather than to
		// logcat.
		if(logcat)
			printLogcatMsg(logType, tag, logMsg);
		else
			sendLogMsg(logType, tag, logMsg);
	}
}
