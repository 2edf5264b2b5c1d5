package com.huawei.videocloud.ability.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elrotec.framework.plugable.Logger;

/**
 * <Broadcast utils><br>
 * The app's own broadcasts go through the LocalBroadcastManager, so they stay inside the app
 * process and receivers registered here only hear the app itself.
 */
public final class BroadcastManagerUtil {
    private static final String TAG = "BroadcastManagerUtil";

    private BroadcastManagerUtil() {
    }

    /**
     * Register receiver for app broadcasts.
     *
     * @param context  the context
     * @param receiver the receiver
     * @param filter   the filter
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Receivers registered here hear only the local broadcasts sent below, not
        // Context.sendBroadcast. Unregister them here too, not on the Context.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Unregister receiver; one that is not registered (or null) is ignored.
     *
     * @param context  the context
     * @param receiver the receiver
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Send an app broadcast.
     *
     * @param context the context
     * @param intent  the intent
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // Delivery is posted to the main thread, so receivers run after this call returns.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Send a broadcast that may also leave the app. An app broadcast reaches the receivers
     * registered here; a system broadcast goes to every receiver that holds the permission.
     *
     * @param context    the context
     * @param intent     the intent
     * @param permission the permission a receiver of the system broadcast must hold
     * @param isSystem   true to send a system broadcast, false for an app broadcast
     */
    public static void sendBroadcastPermission(Context context, Intent intent, String permission, boolean isSystem) {
        if (isSystem) {
            Logger.d(TAG, "sendBroadcastPermission, system broadcast " + intent.getAction());
            // Goes through the system, so the local receivers registered above do not hear it.
            context.sendBroadcast(intent, permission);
        } else {
            // The permission is not used here, because local broadcasts stay in the app process.
            sendBroadcast(context, intent);
        }
    }
}
