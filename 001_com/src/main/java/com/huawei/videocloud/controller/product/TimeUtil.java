/*
 * Formats a millisecond timestamp given as text as a local date-time.
 */
package com.huawei.videocloud.controller.product;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 毫秒时间戳转为本地时间文本，格式"yyyy-MM-dd HH:mm:ss.SSS"，用于记录各步骤的时刻
     *
     * @param stamp 毫秒时间戳的文本，例如"" + System.currentTimeMillis()
     * @return 时间文本
     */
    public static String stampToDate(String stamp) {
        // Null or non-numeric text throws NumberFormatException; a fresh formatter per call avoids
        // sharing SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(Long.parseLong(stamp)));
    }
}
