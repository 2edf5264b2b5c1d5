package com.huawei.videocloud.ability.util;

import com.elrotec.framework.plugable.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * <Date utils><br>
 * The EPG sends times in the compact form yyyyMMddHHmmss; the standard form yyyy-MM-dd HH:mm:ss
 * sorts as text in time order, so stored times can be compared as strings.
 */
public final class DateCalendarUtils {
    private static final String TAG = "DateCalendarUtils";

    private static final String COMPACT_PATTERN = "yyyyMMddHHmmss";

    private static final String STANDARD_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateCalendarUtils() {
    }

    /**
     * Parses a compact local time.
     *
     * @param compact the time, e.g. "20240315203000"
     * @return the date, or null when the text is not a compact time
     */
    public static Date parseCompact(String compact) {
        if (compact == null) {
            return null;
        }
        try {
            // Parsed in the device's zone, so the same text gives different instants on devices in
            // different zones.
            return format(COMPACT_PATTERN, TimeZone.getDefault()).parse(compact);
        } catch (ParseException e) {
            Logger.e(TAG, "parseCompact, bad time: " + compact);
            return null;
        }
    }

    /**
     * Formats a date as a standard local time.
     *
     * @param date the date
     * @return the text, e.g. "2024-03-15 20:30:00"
     */
    public static String formatStandard(Date date) {
        return format(STANDARD_PATTERN, TimeZone.getDefault()).format(date);
    }

    /**
     * Converts a compact UTC time into the compact local time of the device.
     *
     * @param utc the UTC time, e.g. "20240315120000"
     * @return the local time, e.g. "20240315130000" in UTC+1, or null when the text is not a
     * compact time
     */
    public static String converUtcToLocalDate(String utc) {
        if (utc == null) {
            return null;
        }
        try {
            // Two formats, because one SimpleDateFormat has a single zone: parse with UTC, then
            // print with the device's zone.
            Date date = format(COMPACT_PATTERN, TimeZone.getTimeZone("UTC")).parse(utc);
            return format(COMPACT_PATTERN, TimeZone.getDefault()).format(date);
        } catch (ParseException e) {
            Logger.e(TAG, "converUtcToLocalDate, bad time: " + utc);
            return null;
        }
    }

    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        // A new format each call: SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        // Non-lenient, so a month of 13 fails instead of rolling over into the next year.
        format.setLenient(false);
        return format;
    }
}
