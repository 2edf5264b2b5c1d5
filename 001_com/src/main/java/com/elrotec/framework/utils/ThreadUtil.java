/*
 * Tells whether the caller is on Android's main thread and runs Runnables either there or on a new
 * background thread. Posts to the main thread share one Handler bound to the main Looper. That
 * Handler is created the first time it is needed, and prepareForRun only creates it early.
 */
package com.elrotec.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具：主线程判断、主线程执行和后台线程执行
 */
public final class ThreadUtil {

    /**
     * Volatile so that the double-checked creation in getUiHandler gives other threads a fully
     * built Handler.
     */
    private static volatile Handler uiHandler;

    private ThreadUtil() {
    }

    /**
     * 当前线程是否为Android的UI线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 线程预运行准备：在UI线程上提前创建投递任务的Handler，后台线程随后可以直接使用
     */
    public static void prepareForRun() {
        getUiHandler();
    }

    /**
     * 在UI线程执行：当前就是UI线程时立即执行，否则投递到UI线程的消息队列
     */
    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            // Runs synchronously on this branch, so the Runnable has finished before this method
            // returns.
            runnable.run();
        } else {
            getUiHandler().post(runnable);
        }
    }

    /**
     * 在一个新建的后台线程执行
     */
    public static void runOnNewBackgroundThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "odin-background");
        thread.start();
    }

    private static Handler getUiHandler() {
        if (uiHandler == null) {
            synchronized (ThreadUtil.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return uiHandler;
    }
}
