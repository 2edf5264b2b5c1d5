/*
 * Tracks an estimated absolute play time for time-shifted playback, advancing it in 100 ms ticks
 * on a background thread that start2 launches. While advancing, each tick adds 100 ms to the
 * absolute time; after hold, ticks add to relativeTime instead until go is called. adjustTime,
 * setAbsoluteTime and setRelativeTime correct both values under the object lock that each tick
 * also takes. getTimeShiftTime reports the absolute time only once relativeTime reaches 30
 * seconds, and stop ends the loop and re-arms adjustTime.
 */
package com.huawei.playerinterface;

import com.huawei.dmpbase.PlayerLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class TimeShiftTimer.
 * 时移播放计时器
 *
 */
public class TimeShiftTimer {
    interface PlayTimeProvider {
        long getPlayTime();
    }

    private static final String TAG = "TimeShiftTimer";
    /**
     * Absolute play time in epoch milliseconds; volatile because the tick thread writes it and
     * getTimeShiftTime reads it without the lock.
     */
    private volatile long timeMillis;

    private volatile boolean running = false;
    private volatile boolean timeAdvancing = true;
    /**
     * Offset in milliseconds that grows by 100 per tick while held; getTimeShiftTime compares it
     * against 30000.
     */
    private volatile int relativeTime = 0;
    private volatile Thread tickThread;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss SSS");

    private boolean timeAdjusted = false;
    private PlayTimeProvider timeProvider;

    /**
     * Constructor
     *
     * @param id       unused
     * @param provider playing time provider
     */
    public TimeShiftTimer(int id, PlayTimeProvider provider) {
        PlayerLog.d(TAG, "create:");
        this.timeProvider = provider;
    }

    /**
     * start
     * 创建时移定时器线程
     *
     * @param sdTime unused
     */
    public void start2(long sdTime) {
        PlayerLog.d(TAG, "start:");
        if (!running) {
            running = true;
            timeMillis = System.currentTimeMillis();
            Thread th = new Thread(new Runnable() {
                public void run() {
                    PlayerLog.d(TAG, " Thread created:");
                    // The identity check lets an old loop exit once start2 has replaced
                    // tickThread, even if running was set again.
                    while (running && tickThread == Thread.currentThread()) {
                        synchronized (TimeShiftTimer.this) {
                            if (timeAdvancing) {
                                timeMillis += 100; //100 毫秒
                            } else {
                                relativeTime += 100; //100 毫秒
                            }
                            // Used when no valid time has been set: takes the provider's play
                            // time, ignoring non-positive values.
                            if (timeMillis <= 0) {
                                long playTime = timeProvider.getPlayTime();
                                if (playTime > 0) {
                                    timeMillis = playTime;
                                }
                            }
                        }
                        try {
                            Thread.sleep(100); //100 毫秒
                        } catch (InterruptedException e) {
                            PlayerLog.e(TAG, e);
                        }
                    }
                }
            });
            tickThread = th;
            th.start();
        }
    }

    /**
     * adjustTSTime
     * 仅在首次调用时生效,直到 stop
     *
     * @param time time
     */
    public synchronized void adjustTime(long time) {
        if (timeAdjusted) {
            return;
        }
        timeAdjusted = true;
        PlayerLog.d(TAG, "adjustTSTime:" + time + " Date:" + dateFormat.format(new Date(time)));
        timeMillis = time;
    }

    public synchronized void setAbsoluteTime(long sdPlayTime) {
        PlayerLog.d(TAG, "setTsAbsoluteTime before:" + timeMillis + " relativeTime:" + relativeTime);
        // The first call only seeds the clock; bumping relativeTime to 1 sends later calls to the
        // shift branch.
        if (relativeTime == 0) {
            relativeTime++;
            timeMillis = sdPlayTime;
        } else {
            // Example: timeMillis 1000000 and sdPlayTime 1005000 give shift 5000, so relativeTime
            // drops by 5000 as the absolute time jumps forward.
            int shift = (int) (sdPlayTime - timeMillis);
            relativeTime -= shift;
            timeMillis = sdPlayTime;
        }
        PlayerLog.d(TAG, "setTsAbsoluteTime1:" + timeMillis + " relativeTime:" + relativeTime);
    }

    /**
     * 设置时移相对时间,并按差值调整绝对时间
     *
     * @param timeShiftPlayTime relative time, negative values are treated as 0
     */
    public synchronized void setRelativeTime(int timeShiftPlayTime) {
        PlayerLog.d(TAG, "setTsRelativeTime:" + timeShiftPlayTime);
        if (timeShiftPlayTime < 0) {
            timeShiftPlayTime = 0;
        }
        int old = getRelativeTime();
        // Moves the absolute time against the offset change: old 40000 and new 10000 add 30000 to
        // timeMillis.
        timeMillis -= (timeShiftPlayTime - old);
        relativeTime = timeShiftPlayTime;
    }

    /**
     * getRelativeTime
     *
     * @return int
     */
    public int getRelativeTime() {
        return relativeTime;
    }

    /**
     * stop
     */
    public void stop() {
        PlayerLog.d(TAG, "stop:");
        // The loop sees running false on its next check and ends; the thread is not interrupted,
        // so it may sleep up to 100 ms more.
        running = false;
        timeAdjusted = false;
    }

    /**
     * getTimeShiftTime
     * 获取时移播放时间
     *
     * @return long  时移播放时间,相对时间不足30秒时返回0
     */
    public long getTimeShiftTime() {
        int rl = getRelativeTime();
        long mRet = 0;
        if (rl < 30000) { // 30 sec
            PlayerLog.d(TAG, "getTSTime:toSmall:" + rl);
            mRet = 0;
        } else {
            mRet = timeMillis;
            PlayerLog.d(TAG, "getTSTime:" + mRet + " Date:" + dateFormat.format(new Date(mRet)));
        }
        return mRet;
    }

    /**
     * hold
     */
    public void hold() {
        PlayerLog.d(TAG, "hold:");
        timeAdvancing = false;
    }

    /**
     * go
     */
    public void go() {
        PlayerLog.d(TAG, "go:");
        timeAdvancing = true;
    }

}
