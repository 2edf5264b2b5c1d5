package com.huawei.videocloud.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * <Toast util of the screens><br>
 * The static methods show the app's toast (framework ToastUtil); an instance keeps the "press
 * back again to exit" toast so that it can be cancelled when the app exits.
 */
public class ToastUtil {
    /**
     * The same text is not shown again by showToastWithLimit within this many milliseconds.
     */
    private static final long LIMIT_INTERVAL = 2000L;

    /**
     * The last shown text and its time are shared by all callers and guarded by synchronized.
     */
    private static String sLastLimitedText;

    private static long sLastLimitedTime;

    private Toast exitToast;

    /**
     * Show toast.
     *
     * @param context context
     * @param message message
     */
    public static void showToast(Context context, String message) {
        com.huawei.videocloud.framework.utils.ToastUtil.showToast(context, message);
    }

    /**
     * Show long toast.
     *
     * @param context context
     * @param message message
     */
    public static void showToastLong(Context context, String message) {
        com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(context, message);
    }

    /**
     * Show long toast.
     *
     * @param resId string res id
     */
    public static void showLongToast(int resId) {
        com.huawei.videocloud.framework.utils.ToastUtil.showLongToast(resId);
    }

    /**
     * Show toast, unless the same text was shown by this method less than two seconds ago (for
     * errors that several requests report at once).
     *
     * @param context context
     * @param message message
     */
    public static synchronized void showToastWithLimit(Context context, String message) {
        long now = SystemClock.elapsedRealtime();
        // A suppressed toast does not restart the interval: repeats at 0, 1.5 and 2.5 s show at 0
        // and 2.5. Two null messages count as the same text.
        if (TextUtils.equals(message, sLastLimitedText) && now - sLastLimitedTime < LIMIT_INTERVAL) {
            return;
        }
        sLastLimitedText = message;
        sLastLimitedTime = now;
        showToast(context, message);
    }

    /**
     * Show the exit hint, replacing the one shown before.
     *
     * @param context context
     * @param message message
     */
    public void showExitToast(Context context, String message) {
        // Cancelling first keeps two quick back presses from queueing two hints.
        cancelExitToast();
        // The application context keeps the toast from holding the screen after it closes.
        exitToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        exitToast.show();
    }

    /**
     * Cancel the exit hint, if one is shown.
     */
    public void cancelExitToast() {
        if (exitToast != null) {
            exitToast.cancel();
            // Cleared after cancel, so a second cancel does nothing.
            exitToast = null;
        }
    }
}
