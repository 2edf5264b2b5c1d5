package com.huawei.videocloud.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.videocloud.ability.http.NetworkExceptionHandler;
import com.huawei.videocloud.ability.http.exception.NetworkException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步加载任务：call()在后台线程执行，结果在主线程通过onSuccess或handleOnException返回.
 * <p>
 * A NetworkException also tells the context, when it is a NetworkExceptionHandler, once until
 * clearLatNetworkErrorHint is called (screens call it in onResume), so a burst of failed requests
 * gives the user one hint.
 *
 * @param <T> 后台任务的结果类型
 */
public abstract class AsyncLoadTask<T> implements Callable<T> {

    /**
     * The factory's "letter, then code" format for a network failure that has no HTTP status.
     */
    private static final String NO_RESPONSE_CODE = "D0";

    /**
     * Used only to number the thread names, counting across all tasks.
     */
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(0);

    /**
     * The cached pool starts a thread for each concurrent task and reuses idle ones; daemon
     * threads never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AsyncLoadTask-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 自上次清除后是否已经提示过网络错误
     */
    private static volatile boolean networkErrorHinted = false;

    /**
     * 上下文，网络错误时若实现了NetworkExceptionHandler则由其提示
     */
    protected final Context context;

    private FutureTask<Void> future;

    /**
     * Guarded by this; the main thread reads it through isCancelled.
     */
    private boolean cancelled;

    /**
     * @param context 上下文
     */
    public AsyncLoadTask(Context context) {
        this.context = context;
    }

    /**
     * 清除网络错误提示标记，之后的第一个网络错误会再次提示.
     */
    public static void clearLatNetworkErrorHint() {
        networkErrorHinted = false;
    }

    /**
     * 后台执行的任务.
     */
    @Override
    public abstract T call() throws Exception;

    /**
     * 执行前在调用线程上运行；抛出的异常交给handleOnException，任务不再执行.
     */
    protected void onPreExecute() throws Exception {
    }

    /**
     * 主线程上返回结果.
     *
     * @param result call()的结果
     */
    protected abstract void onSuccess(T result);

    /**
     * 主线程上返回异常.
     *
     * @param e call()抛出的异常
     */
    protected abstract void handleOnException(Exception e);

    /**
     * 开始执行任务.
     */
    public final void execute() {
        try {
            // A failure here is delivered on the caller's thread, not posted to the main thread,
            // and the task is never submitted.
            onPreExecute();
        } catch (Exception e) {
            deliverException(e);
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        synchronized (this) {
            // Running the same task again resets the flag and replaces the future, so cancel
            // reaches only the latest run.
            cancelled = false;
            future = new FutureTask<Void>(new Runnable() {
                @Override
                public void run() {
                    runInBackground(mainHandler);
                }
            }, null);
        }
        // Submitted outside the lock; a future cancelled before it starts skips its run entirely.
        EXECUTOR.execute(future);
    }

    /**
     * 取消任务. A task interrupted while running still reports the exception its call() throws;
     * a result that arrives after cancelling is dropped.
     *
     * @param mayInterruptIfRunning 是否中断正在执行的线程
     * @return 是否取消成功
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    private void runInBackground(Handler mainHandler) {
        try {
            final T result = call();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread when the result is delivered, so a cancel that
                    // comes after call() returns still drops the result.
                    if (!isCancelled()) {
                        onSuccess(result);
                    }
                }
            });
        } catch (final Exception e) {
            // Exceptions are delivered even after cancel, unlike results.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverException(e);
                }
            });
        }
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    private void deliverException(Exception e) {
        if (e instanceof NetworkException && context instanceof NetworkExceptionHandler
                && !networkErrorHinted) {
            // Set before the hint, so later network failures skip the hint until
            // clearLatNetworkErrorHint runs; handleOnException still runs for every failure.
            networkErrorHinted = true;
            String code = ((NetworkException) e).getCode();
            ((NetworkExceptionHandler) context).handleNetworkException(
                    TextUtils.isEmpty(code) ? NO_RESPONSE_CODE : code);
        }
        handleOnException(e);
    }
}
