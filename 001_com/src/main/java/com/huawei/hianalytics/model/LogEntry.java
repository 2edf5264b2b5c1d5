package com.huawei.hianalytics.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of the local log: level letter (V, D, I, W, E), tag and message, stamped with the time
 * it was made.
 */
public final class LogEntry {
    private final String level;

    private final String tag;

    private final String message;

    private final long time;

    public LogEntry(String level, String tag, String message) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        // The time is taken when the entry is made, not when it is written.
        this.time = System.currentTimeMillis();
    }

    /**
     * The line written to the log file, e.g. "2024-05-01 10:00:00.000 E/CrashHandler: CrashMsg".
     */
    public String toLine() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the time is
        // shown in the device time zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date(time));
        return date + " " + level + "/" + tag + ": " + message;
    }
}
