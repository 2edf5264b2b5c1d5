package com.huawei.videocloud.framework.utils;

import com.elrotec.framework.plugable.Logger;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <视图时间转化类>
 *
 */
public final class TimeUtils {
    /**
     * The constant TAG.
     */
    private static final String TAG = "TimeUtils";

    /**
     * 私有构造方法
     */
    private TimeUtils() {
    }

    /**
     * 获得当前时间
     *
     * @param pattern pattern
     * @return current time
     */
    public static String getCurrentTime(String pattern) {
        return formatTime(new Date(), pattern);
    }

    /**
     * Format duration2 hhmmss string.
     *
     * @param ms the ms
     * @return the string
     */
    public static String formatDuration2HHMMSS(long ms) {
        // Partial seconds are truncated. Hours are not wrapped at 24, so 90,061,000 ms gives
        // "25:01:01".
        long seconds = ms / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 60) / 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Format duration2 mmss string.
     *
     * @param ms the ms
     * @return the string
     */
    public static String formatDuration2MMSS(long ms) {
        // Hours are dropped, so 3,725,000 ms gives "02:05", not 62 minutes.
        long seconds = ms / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /**
     * Format duration2 hhmmssnew string.
     *
     * @param ms the ms
     * @return the string
     */
    public static String formatDuration2HHMMSSNew(long ms) {
        long seconds = ms / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / 60) / 60;
        StringBuilder sb = new StringBuilder();
        // Each part passes through formatTime(long), which keeps only the first two digits, so 125
        // hours prints as "12". Negative values keep their sign, for example "-5".
        sb.append(formatTime(hour))
                .append(":")
                .append(formatTime(minute))
                .append(":")
                .append(formatTime(second));
        return sb.toString();
    }

    /**
     * Date to string string.
     *
     * @param timestamp the time stamp
     * @return the string
     */
    public static String dateToString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dateStr = "";
        try {
            dateStr = sdf.format(new Date(timestamp));
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.toString());
        }
        return dateStr;
    }

    /**
     * Format time string.
     *
     * @param time the time
     * @return the string
     */
    private static String formatTime(long time) {
        String timeStr;
        String timeStr2 = String.valueOf(time);
        // String.valueOf of a long is never empty, so this "00" branch cannot run.
        if (timeStr2.length() == 0) {
            timeStr = "00";
        } else {
            if (timeStr2.length() >= 2) {
                timeStr = timeStr2.substring(0, 2);
            } else {
                timeStr = "0" + timeStr2;
            }
        }
        return timeStr;
    }

    /**
     * Format time string.
     *
     * @param time    the time
     * @param pattern the pattern
     * @return the string
     */
    public static String formatTime(Date time, String pattern) {
        // Uses an English locale so that month and day names do not vary with the device language;
        // a new formatter is made each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(time);
    }

    /**
     * Local time string.
     *
     * @param ms the ms
     * @return the string
     */
    public static String localTime(long ms) {
        String templateTime = formatDuration2HHMMSSNew(ms);
        return localTime(templateTime);
    }

    /**
     * get the local time with a custom time with 00:00:00
     *
     * @param templateTime time template by 00:00:00
     * @return the local time
     */
    public static String localTime(String templateTime) {
        String localTime;
        if (null == templateTime) {
            Logger.e(TAG, "Invalid time value,please check");
            return null;
        }
        NumberFormat numberformat = NumberFormat.getIntegerInstance();
        numberformat.setGroupingUsed(false);
        // Finds the locale's zero digit, for example Arabic-Indic, and shifts every ASCII digit by
        // the same offset, relying on those digits being contiguous from zero.
        char localerZero = numberformat.format(0).charAt(0);
        if (localerZero == '0') {
            localTime = templateTime;
        } else {
            StringBuilder localTimeBuffer = new StringBuilder(templateTime.length());
            int localerZeroDiff = localerZero - '0';
            int len = templateTime.length();
            for (int i = 0; i < len; ++i) {
                char ch = templateTime.charAt(i);
                localTimeBuffer.append(ch >= '0' && ch <= '9' ? (char) (ch + localerZeroDiff) : ch);
            }
            localTime = localTimeBuffer.toString();
        }
        return localTime;
    }
}
