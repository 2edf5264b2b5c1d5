package com.huawei.videocloud.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.huawei.videocloud.framework.component.firebase.FirebaseRemoteConfigManger;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

/**
 * <Application information utils><br>
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Set once the upgrade check has succeeded in this run, so the main screen does not start it
     * again.
     */
    private static volatile boolean sCheckUpdateSuccess = false;

    private AppUtils() {
    }

    public static boolean getCheckUpdateSuccess() {
        return sCheckUpdateSuccess;
    }

    public static void setCheckUpdateSuccess(boolean success) {
        sCheckUpdateSuccess = success;
    }

    /**
     * Gets the version name of the installed package.
     *
     * @return the version name, or "" when it cannot be read
     */
    public static String getVersion() {
        return getVersionName();
    }

    /**
     * Gets the version name of the installed package.
     *
     * @return the version name, or "" when it cannot be read
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // Both missing package info and a null versionName give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Gets the version code of the installed package.
     *
     * @return the version code, or 0 when it cannot be read
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Gets the device id: the Android id of this device and user.
     *
     * @return the device id, or "" when none is set
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(EnvironmentEx.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Gets the WiFi MAC address as the system reports it.
     *
     * @param context the context
     * @return the address, or "" when there is no WiFi information
     */
    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WiFi service and missing connection info both end in "".
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    /**
     * Gets the language of the system, not the one the app has switched its own resources to.
     *
     * @return the language code, e.g. "en"
     */
    public static String getSystemDefaultLangage() {
        // Resources.getSystem() holds the device configuration, which switchLanguage's
        // updateConfiguration on the app's own resources does not change.
        return LanguageUtils.convertOldISOCodes(Resources.getSystem().getConfiguration().locale.getLanguage());
    }

    /**
     * Whether the telenor dark skin is in use: the splash loads it in the telenor package when the
     * remote config's "appTheme" is "black".
     *
     * @return the boolean
     */
    public static boolean isTelnorDarkSkin() {
        // The package check comes first, so the remote config is read only in the telenor package.
        // The match with "black" is case-sensitive.
        return PackageUtil.isTelnor() && "black".equals(FirebaseRemoteConfigManger.getInstance().getmFirebaseConfig()
                .getString("appTheme", "configns:firebase"));
    }

    private static PackageInfo getPackageInfo() {
        Context context = EnvironmentEx.getApplicationContext();
        try {
            // Flags 0 asks only for the basic package info, which already carries the version name
            // and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is logged and turned into null, which the version getters map to ""
            // and 0.
            Logger.e(TAG, "getPackageInfo failed: " + e.getMessage());
            return null;
        }
    }
}
