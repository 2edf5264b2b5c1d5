package com.huawei.hianalytics.util;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Fallback device ids for {@link DeviceInfo#getDeviceId}: the IMEI of a SIM slot, and the
 * device serial number. Each gives an empty string when the device has none; a missing permission
 * ends in a SecurityException for the caller.
 */
public final class DeviceIDLite {

    public static String getImei(TelephonyManager telephonyManager, int slot) {
        // TelephonyManager.getImei exists only from API 26 (O). Older devices get an empty string
        // without the call being tried.
        if (telephonyManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        String imei = telephonyManager.getImei(slot);
        // Null from the platform becomes empty, so callers need only one check.
        return imei == null ? "" : imei;
    }

    /**
     * Serial 0 is the device's serial property, serial 1 the one the boot loader gives.
     */
    public static String getSerial(int index) {
        // Any index other than 0 reads the boot loader's property.
        String serial = CacheCodec.getSystemProperty(index == 0 ? "ro.serialno" : "ro.boot.serialno", "");
        // Build.UNKNOWN counts as no serial at all.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }
}
