package com.huawei.dmpbase;

import android.util.Log;

/**
 * Log of the player service side: each line goes through DmpBase to the engine's logs (local file,
 * logcat) once DmpBase is open, and to logcat before that.
 */
public final class PlayerLog {

    /**
     * Static helpers only; no instances.
     */
    private PlayerLog() {
    }

    public static void d(String tag, String msg) {
        // The level constants come from DmpLog; DmpBase decides whether a line goes to the file or
        // logcat.
        DmpBase.writeLog(DmpLog.LOG_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        DmpBase.writeLog(DmpLog.LOG_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        DmpBase.writeLog(DmpLog.LOG_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        DmpBase.writeLog(DmpLog.LOG_ERROR, tag, msg);
    }

    /**
     * The whole stack trace becomes the message, written at error level.
     */
    public static void e(String tag, Throwable ex) {
        DmpBase.writeLog(DmpLog.LOG_ERROR, tag, Log.getStackTraceString(ex));
    }
}
