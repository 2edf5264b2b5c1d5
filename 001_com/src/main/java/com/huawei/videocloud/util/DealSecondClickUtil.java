package com.huawei.videocloud.util;

import android.os.SystemClock;

/**
 * <Repeated click guard><br>
 * isFastDoubleClick tells a click that comes too soon after the one before; isFastSecondClick
 * tells the opposite, a click that comes late enough to be handled. Each keeps its own time of
 * the last handled click, and a dropped click does not restart the interval.
 */
public final class DealSecondClickUtil {
    /**
     * The two checks keep separate times, so calling one never affects the other. The times are
     * process-wide and shared by every caller.
     */
    private static long sLastDoubleClickTime;

    private static long sLastSecondClickTime;

    private DealSecondClickUtil() {
    }

    /**
     * Whether a click is to be dropped as too fast.
     *
     * @param interval the least time between two handled clicks, in milliseconds
     * @return true when the last handled click was less than interval ago
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // A time of 0 means no click was handled yet, so the first call always passes.
        if (sLastDoubleClickTime != 0 && now - sLastDoubleClickTime < interval) {
            return true;
        }
        // Only a handled click moves the time, so steady fast clicks keep being dropped until
        // interval has passed since the last handled one.
        sLastDoubleClickTime = now;
        return false;
    }

    /**
     * Whether a click is to be handled.
     *
     * @param interval the least time between two handled clicks, in milliseconds
     * @return true when the last handled click was at least interval ago
     */
    public static synchronized boolean isFastSecondClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastSecondClickTime != 0 && now - sLastSecondClickTime < interval) {
            return false;
        }
        sLastSecondClickTime = now;
        return true;
    }
}
