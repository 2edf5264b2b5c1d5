package com.huawei.videocloud.util;

import com.elrotec.framework.plugable.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <Time format util><br>
 * Dates from the servers come as yyyyMMdd... (compact) or yyyy-MM-dd... (standard); only the date
 * part (the first eight digits) is read. Durations are given in seconds.
 */
public final class TimeFormatUtil {
    private static final String TAG = "TimeFormatUtil";

    private static final long SECONDS_PER_MINUTE = 60L;

    private static final long SECONDS_PER_HOUR = 3600L;

    /**
     * A double, so the division gives fractions of a day.
     */
    private static final double MILLIS_PER_DAY = 24.0 * 3600.0 * 1000.0;

    private TimeFormatUtil() {
    }

    /**
     * Formats the date part of a server time as yyyy-MM-dd, e.g. "20240315120000" and
     * "2024-03-15 12:00:00" both give "2024-03-15".
     *
     * @param time the server time
     * @return the date, "" for null, or the text unchanged when it holds no date
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        // Digits are gathered from anywhere, so "2024-03-15 12:00:00" becomes "20240315120000".
        String digits = dateDigits(time);
        if (digits == null) {
            return time;
        }
        // The digits are not checked, e.g. "99999999" gives "9999-99-99".
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /**
     * Formats a duration for the detail and search pages: "1h 42min", or "42min" under an hour.
     * Started minutes count as whole, e.g. 3725 s gives "1h 3min" and 30 s gives "1min".
     *
     * @param seconds the duration in seconds
     * @return the text, "0min" for no duration
     */
    public static String formatDuration(long seconds) {
        // Rounds up: 3725 s gives (3725 + 59) / 60 = 63 minutes, i.e. 1h 3min; 30 s gives 1.
        // SECONDS_PER_MINUTE doubles as minutes per hour below.
        long minutes = seconds <= 0 ? 0 : (seconds + SECONDS_PER_MINUTE - 1) / SECONDS_PER_MINUTE;
        long hours = minutes / SECONDS_PER_MINUTE;
        if (hours > 0) {
            return hours + "h " + (minutes % SECONDS_PER_MINUTE) + "min";
        }
        return minutes + "min";
    }

    /**
     * Formats a number with at least two digits, e.g. 5 gives "05" and 123 gives "123".
     *
     * @param value the number
     * @return the text
     */
    public static String formatTwoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the default locale; -5 gives "-5".
        return String.format(Locale.US, "%02d", value);
    }

    /**
     * Formats a duration as HH:mm:ss, e.g. 3725 gives "01:02:05".
     *
     * @param seconds the duration in seconds; a negative one counts as 0
     * @return the text
     */
    public static String formatTime(int seconds) {
        int total = Math.max(seconds, 0);
        // Hours are not capped, e.g. 360000 gives "100:00:00".
        return formatTwoDigits(total / 3600) + ":" + formatTwoDigits(total % 3600 / 60) + ":"
                + formatTwoDigits(total % 60);
    }

    /**
     * Formats a preview length: mm:ss, or HH:mm:ss from an hour on, e.g. 300 gives "05:00" and
     * 3725 gives "01:02:05".
     *
     * @param seconds the length in seconds
     * @return the text
     */
    public static String convertTime(long seconds) {
        long total = Math.max(seconds, 0L);
        // For example, 3725 leaves 125 s in the hour, giving "02:05".
        String minutesAndSeconds = formatTwoDigits((int) (total % SECONDS_PER_HOUR / SECONDS_PER_MINUTE)) + ":"
                + formatTwoDigits((int) (total % SECONDS_PER_MINUTE));
        if (total < SECONDS_PER_HOUR) {
            return minutesAndSeconds;
        }
        return formatTwoDigits((int) (total / SECONDS_PER_HOUR)) + ":" + minutesAndSeconds;
    }

    /**
     * Converts a preview time of a media file into milliseconds. The time is seconds ("300") or
     * clock time ("00:05:00", "05:00").
     *
     * @param time the preview time
     * @return the milliseconds, 0 when the time is missing or not readable
     */
    public static long convertTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0L;
        }
        try {
            long seconds = 0L;
            for (String part : time.trim().split(":")) {
                // Each part shifts the earlier ones by 60: "01:02:05" gives (1 * 60 + 2) * 60 + 5
                // = 3725 s, and "05:00" gives 300 s.
                seconds = seconds * SECONDS_PER_MINUTE + Long.parseLong(part.trim());
            }
            return seconds * 1000L;
        } catch (NumberFormatException e) {
            Logger.w(TAG, "convertTime, bad time: " + time);
            return 0L;
        }
    }

    /**
     * Gets how many days ago a date was, as a fraction, counted from its midnight in local time;
     * e.g. yesterday's date read at noon gives 1.5. A future date gives a negative number.
     *
     * @param date the date (its first eight digits are read)
     * @return the days, or -1 when the text holds no date
     */
    public static double parseToDouble(String date) {
        String digits = date == null ? null : dateDigits(date);
        if (digits == null) {
            return -1.0;
        }
        try {
            // A new format per call, as SimpleDateFormat is not thread-safe. Strict mode rejects
            // "20241332" instead of rolling it over.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            format.setLenient(false);
            // Parsed in the default time zone, so the result is that date's local midnight.
            Date day = format.parse(digits.substring(0, 8));
            // For example, 36 hours after midnight gives 36 / 24 = 1.5.
            return (System.currentTimeMillis() - day.getTime()) / MILLIS_PER_DAY;
        } catch (ParseException e) {
            Logger.w(TAG, "parseToDouble, bad date: " + date);
            return -1.0;
        }
    }

    /**
     * The digits of a text when there are at least eight, else null.
     */
    private static String dateDigits(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Fewer than eight digits cannot hold a yyyyMMdd date.
        return digits.length() >= 8 ? digits.toString() : null;
    }
}
