/*
 * Returns server time by reading the device clock through TimeSource, so a wrong device clock
 * gives a wrong server time.
 */
package com.huawei.videocloud.adapter.time;

import com.huawei.videocloud.adapter.clock.TimeSource;

/**
 * 服务器时间。应用没有与服务器对时的来源，服务器时间按设备时间计算。
 */
public final class ServerTime {

    private ServerTime() {
    }

    /**
     * @return 服务器的当前时间，自1970-01-01 UTC起的毫秒数
     */
    public static long getCurrentTime() {
        return TimeSource.getCurrentTime();
    }
}
