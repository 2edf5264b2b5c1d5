package com.huawei.videocloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.elrotec.framework.plugable.Logger;

/**
 * <Debug messages><br>
 * Messages for the developer (cast states, play URLs): logged always, and shown as a toast only
 * in a debuggable build.
 */
public final class DebugMessageUtil {
    private static final String TAG = "DebugMessageUtil";

    private DebugMessageUtil() {
    }

    /**
     * Behaves the same as showDebugToast.
     */
    public static void showDebugMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showDebugResult(Context context, String result) {
        show(context, result, Toast.LENGTH_LONG);
    }

    public static void showDebugToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, int duration) {
        Logger.d(TAG, message);
        // The flag is read from the running app, so a release build never shows the toast. A null
        // context only logs.
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // The application context keeps the toast from holding on to an activity.
            Toast.makeText(context.getApplicationContext(), message, duration).show();
        }
    }
}
