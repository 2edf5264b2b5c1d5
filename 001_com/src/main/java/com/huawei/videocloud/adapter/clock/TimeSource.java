/*
 * Reads the device wall clock, so callers get the current time from one place.
 */
package com.huawei.videocloud.adapter.clock;

/**
 * 时间来源：设备的当前时间
 */
public final class TimeSource {

    private TimeSource() {
    }

    /**
     * @return 当前时间，自1970-01-01 UTC起的毫秒数
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
