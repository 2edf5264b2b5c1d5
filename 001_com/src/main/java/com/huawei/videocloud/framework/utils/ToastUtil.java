package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.videocloud.framework.R;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

/**
 * <Toast util><br>
 */

public final class ToastUtil {
    /**
     * Tag for logging.
     */
    private static final String TAG = "ToastUtil";
    /**
     * Bound to the main looper, so toasts can be requested from any thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Instantiates a new Toast util.
     */
    private ToastUtil() {
    }

    /**
     * Show toast.
     *
     * @param context context
     * @param resId   res id
     */
    public static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, ResUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param context context
     * @param message message
     */
    public static void showToast(Context context, String message) {
        ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param resId res id
     */
    public static void showToast(int resId) {
        ToastUtil.showToast(EnvironmentEx.getApplicationContext(), ResUtils.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Show toast.
     *
     * @param message message
     */
    public static void showToast(String message) {
        ToastUtil.showToast(EnvironmentEx.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * Show long toast.
     *
     * @param context context
     * @param resId   res id
     */
    public static void showLongToast(Context context, int resId) {
        ToastUtil.showToast(context, ResUtils.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Show long toast.
     *
     * @param context context
     * @param message message
     */
    public static void showLongToast(Context context, String message) {
        ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Show long toast.
     *
     * @param resId res id
     */
    public static void showLongToast(int resId) {
        ToastUtil.showToast(EnvironmentEx.getApplicationContext(), ResUtils.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Show long toast.
     *
     * @param message message
     */
    public static void showLongToast(String message) {
        ToastUtil.showToast(EnvironmentEx.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    /**
     * Show toast.
     *
     * @param context context
     * @param message message
     * @param duration duration
     */
    private static void showToast(final Context context, final String message, final int duration) {
        // Null input is logged and ignored rather than thrown, so callers on background paths do
        // not crash.
        if (context == null) {
            Logger.w(TAG, "showToast(), context is null, no toast to show");
            return;
        }
        if (message == null) {
            Logger.w(TAG, "showToast(), message is null, no toast to show");
            return;
        }
        // The toast is built inside the posted runnable so that the view is inflated and shown on
        // the main thread.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View toastView = inflater.inflate(R.layout.view_toast_layout, null);
                ((TextView) toastView.findViewById(R.id.message)).setText(message);
                toast.setView(toastView);
                // Centered vertically and stretched to full width, replacing the default bottom
                // position.
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
}
