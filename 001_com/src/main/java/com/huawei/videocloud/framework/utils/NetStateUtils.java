/*
 * Answers questions about the device's current network from ConnectivityManager's active
 * NetworkInfo. It reports whether that network is connected, whether it is WiFi or mobile, and
 * which label ("2G", "3G", "4G", "WIFI" or "Unknown") fits its subtype name. getNetWorkState maps
 * the active network to NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE, and isMobileConnect and
 * isWifiConnect compare against its result. isWifiConnect also requires the ConfigCenterWrapper
 * flag read by isOpenWifi, so WiFi counts there only when configuration allows it. Each call
 * queries the system afresh and nothing is cached.
 */
package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.videocloud.framework.temp.ConfigCenterWrapper;
import com.elrotec.framework.plugable.Logger;

import java.util.Locale;

/**
 * 静态类
 */
public final class NetStateUtils {
    /**
     * The value of "cfg_top_block_wifi_access" that makes isOpenWifi return true; any other value
     * or a missing key gives false.
     */
    public static final String NETWORK_WIFI_OPEN = "1";

    /**
     * Return codes of getNetWorkState.
     */
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    private static final String TAG = "StaticClass";

    /**
     * Lower-case type and subtype names that getAccessType matches case-insensitively, plus the
     * labels it returns.
     */
    private static class NetworkConstants {
        public static final String GSM = "gsm";
        public static final String GPRS = "gprs";
        public static final String EDGE = "edge";
        public static final String CDMA = "cdma";
        public static final String UMTS = "umts";
        public static final String ONEXRTT = "1xrtt";
        public static final String EHRPD = "ehrpd";
        public static final String HSUPA = "hsupa";
        public static final String HSDPA = "hsdpa";
        public static final String HSPA = "hspa";
        public static final String LTE = "lte";
        public static final String UMB = "umb";
        public static final String HSPA_PLUS = "hspa+";
        public static final String MOBILE = "mobile";
        public static final String WIFI = "wifi";
        public static final String TYPE_WIFI = "WIFI";
        public static final String TYPE_2G = "2G";
        public static final String TYPE_3G = "3G";
        public static final String TYPE_4G = "4G";
        public static final String TYPE_UNKNOWN = "Unknown";
    }

    /**
     * 获取网络状态
     * @param context 上下文
     * @return 网络状态
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                // A connected network of any other type, such as Ethernet, falls through both
                // branches to NETWORK_NONE.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Logger.d(TAG, "isConnected in getNetWorkState TYPE_WIFI");
                    return NETWORK_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Logger.d(TAG, "isConnected in getNetWorkState TYPE_MOBILE");
                    return NETWORK_MOBILE;
                }
            } else {
                Logger.d(TAG, "isConnected in getNetWorkState NONE");
            }
        } else {
            Logger.d(TAG, "isConnected in getNetWorkState NONE");
        }
        return NETWORK_NONE;
    }

    /**
     * 是否WIFI网络
     *
     * @param context 上下文
     * @return 是否是WIFI
     */
    public static boolean isNetworkWifi(Context context) {
        boolean isWifi = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (null == info) {
            return isWifi;
        } else {
            // Only the type is tested, not isConnected, so a WiFi network reported as active but
            // not yet connected already counts here, unlike in getNetWorkState.
            isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            return isWifi;
        }
    }

    /**
     * 是否移动网络连接
     *
     * @param context 上下文
     * @return 是否移动网络连接
     */
    public static boolean isMobileConnect(Context context) {
        return getNetWorkState(context) == NETWORK_MOBILE;
    }

    /**
     * WIFI网络
     *
     * @param context 上下文
     * @return 是否WIFI网络
     */
    public static boolean isWifiConnect(Context context) {

        // The log shows only the network half of the test; isOpenWifi logs the config flag itself.
        Logger.d(TAG, ("isConnected in isWifiConnect") + (getNetWorkState(context) == NETWORK_WIFI));

        /** if wifi access ahould be block, it,s false always. **/
        return isOpenWifi() && (getNetWorkState(context) == NETWORK_WIFI);
    }

    /**
     * 是否打开WIFI
     *
     * @return 是否打开WIFI
     */
    public static boolean isOpenWifi() {

        boolean wifiState = false;
        // Calling equals on the constant means a null config value gives false rather than
        // throwing.
        if (NETWORK_WIFI_OPEN.equals(ConfigCenterWrapper.getInstance().get(
                "cfg_top_block_wifi_access"))) {
            wifiState = true;
        } else {
            wifiState = false;
        }
        Logger.d(TAG, "show wifiState flag:" + wifiState);

        return wifiState;
    }

    /**
     * 是否打开网络连接
     *
     * @param context 上下文
     * @return 是否打开网络
     */
    public static boolean isNetworkConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Unlike the other checks, this one uses the application context and returns false when
        // ConnectivityManager is null.
        NetworkInfo info = (cm != null ? cm.getActiveNetworkInfo() : null);

        return (info != null) && info.isConnected();
    }

    /**
     * 获取登录网络类型
     *
     * @param context 上下文
     * @return 网络类型
     */
    public static String getAccessType(Context context) {
        String result = NetworkConstants.TYPE_UNKNOWN;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // No active network, or one not yet connected, reports "Unknown".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return result;
        }

        String typeName = networkInfo.getTypeName();
        // Example: a WiFi network has type name "WIFI", which matches "wifi" ignoring case and
        // returns "WIFI"; any type other than wifi or mobile ends as "Unknown".
        if (typeName.equalsIgnoreCase(NetworkConstants.WIFI)) {
            return NetworkConstants.TYPE_WIFI;
        } else if (typeName.equalsIgnoreCase(NetworkConstants.MOBILE)) {
            String subTypeName = networkInfo.getSubtypeName();
            // Subtype checks run in order and the first match wins; "gsm", "gprs" and "edge" map
            // to 2G.
            if (subTypeName.equalsIgnoreCase(NetworkConstants.GSM)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.GPRS)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.EDGE)) {
                return NetworkConstants.TYPE_2G;
            } else if (subTypeName.toLowerCase(Locale.US)
                    .startsWith(NetworkConstants.CDMA)
                    || subTypeName.toLowerCase(Locale.US).equals(
                    NetworkConstants.UMTS)) {
                // Prefix matching sends every subtype name starting with "cdma" to 3G before the
                // exact-name lists below are checked.
                return NetworkConstants.TYPE_3G;
            } else if (subTypeName.equalsIgnoreCase(NetworkConstants.ONEXRTT)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.EHRPD)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.HSUPA)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.HSDPA)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.HSPA)) {
                return NetworkConstants.TYPE_3G;
            } else if (subTypeName.equalsIgnoreCase(NetworkConstants.LTE)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.UMB)
                    || subTypeName.equalsIgnoreCase(NetworkConstants.HSPA_PLUS)) {
                // Example: "HSPA+" is not equal to "hspa" in the previous test, so it reaches this
                // one and returns "4G".
                return NetworkConstants.TYPE_4G;
            }
        }

        // Mobile subtypes outside these lists, such as "NR", end here as "Unknown".
        return result;
    }
}
