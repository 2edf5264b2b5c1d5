package com.huawei.videocloud.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <Network utils><br>
 */
public final class NetWorkUtils {
    /**
     * The net type when there is no connected network.
     */
    private static final int NET_TYPE_NONE = -1;

    private NetWorkUtils() {
    }

    /**
     * Whether a network is connected.
     *
     * @param context context
     * @return the boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Gets the type of the connected network.
     *
     * @param context context
     * @return ConnectivityManager.TYPE_WIFI (1), TYPE_MOBILE (0) or another type, or -1 when no
     * network is connected
     */
    public static int getCurrentNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is present but not yet connected counts as none.
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        // NET_TYPE_NONE equals ConnectivityManager.TYPE_NONE (-1), so it never collides with a
        // real type.
        return info.getType();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The application context keeps the system service from being tied to an activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager counts as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
