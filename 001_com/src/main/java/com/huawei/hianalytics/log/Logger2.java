package com.huawei.hianalytics.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Log output of the analytics library. A message with arguments is formatted with
 * {@link String#format}; one without is written as it is, so a '%' in it needs no escaping.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        // A null message is written as an empty line rather than failing.
        if (msg == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // The English locale keeps digits and decimal points the same whatever the device
            // language.
            return String.format(Locale.ENGLISH, msg, args);
        } catch (IllegalFormatException e) {
            // A pattern that does not fit its arguments is still written, unformatted.
            return msg;
        }
    }
}
