/*
 * Reads identifiers for the running device and app: a telephony device id with fallbacks, a UDID
 * fetched by reflection, and the package name and version name from the Context. Each method is
 * static and stands alone with no shared state, except that getVersionName uses getPackageName to
 * pick the package to look up. Caught failures are logged through Logger2 instead of thrown.
 */
package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import java.lang.reflect.InvocationTargetException;

import com.huawei.hianalytics.log.Logger2;

// 获取设备信息
public abstract class DeviceInfo {
    /**
     * Returns an empty string without logging when READ_PHONE_STATE is denied. Otherwise it tries
     * the TelephonyManager device id first. Only if that is null or empty does it ask DeviceIDLite
     * for getImei with index 0, then 1, then getSerial with index 0, then 1, returning the first
     * non-empty value or an empty string.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (!PermissionUtil.isPermissionDenied(context, "android.permission.READ_PHONE_STATE")) {
            try {
                // "phone" is the string value of Context.TELEPHONY_SERVICE; a null manager counts
                // as giving no id.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                String devIMEI = telephonyManager != null ? telephonyManager.getDeviceId() : "";
                try {
                    if (TextUtils.isEmpty(devIMEI)) {
                        new DeviceIDLite();
                        TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService("phone");
                        deviceId = DeviceIDLite.getImei(telephonymanager, 0);
                        if (!TextUtils.isEmpty(deviceId)) {
                            return deviceId;
                        }
                        deviceId = DeviceIDLite.getImei(telephonymanager, 1);
                        if (!TextUtils.isEmpty(deviceId)) {
                            return deviceId;
                        }
                        deviceId = DeviceIDLite.getSerial(0);
                        if (!TextUtils.isEmpty(deviceId)) {
                            return deviceId;
                        }
                        deviceId = DeviceIDLite.getSerial(1);
                        if (!TextUtils.isEmpty(deviceId)) {
                            return deviceId;
                        }
                        return "";
                    }
                    return devIMEI;
                } catch (SecurityException ex) {
                    // The fallbacks only run when devIMEI is null or empty, so this keeps that
                    // null or empty value, which is returned after the error log.
                    deviceId = devIMEI;
                }
            } catch (SecurityException ex2) {
                // Reported below.
            }
            // Reached only after one of the SecurityException catches, because every successful
            // lookup returns earlier.
            Logger2.error("HiAnalytics", "getDeviceID failed!The Exception Code is %d !", Integer.valueOf(980300037));
        }
        return deviceId;
    }

    /**
     * Looks up com.huawei.android.os.BuildEx at run time and calls its no-argument getUDID with no
     * receiver. Each caught failure is logged and leaves the empty string, while a null return
     * from the call passes through as null.
     */
    public static String getUdid() {
        String udid = "";
        try {
            udid = (String) Class.forName("com.huawei.android.os.BuildEx")
                    .getMethod("getUDID").invoke(null);
            Logger2.info("HiAnalytics", "getUDID success");
        } catch (ClassNotFoundException ex) {
            Logger2.warn("HiAnalytics", "getUDID method invoke failed");
        } catch (AndroidRuntimeException ext2) {
            Logger2.warn("HiAnalytics", "getUDID getudid failed, RuntimeException is AndroidRuntimeException");
        } catch (NoSuchMethodException ex3) {
            Logger2.warn("HiAnalytics", "getUDID method invoke failed : NoSuchMethodException");
        } catch (IllegalAccessException ex4) {
            Logger2.warn("HiAnalytics", "getUDID method invoke failed : Illegal AccessException");
        } catch (IllegalArgumentException ex5) {
            Logger2.warn("HiAnalytics", "getUDID method invoke failed : Illegal ArgumentException");
        } catch (InvocationTargetException ex6) {
            Logger2.warn("HiAnalytics", "getUDID method invoke failed : InvocationTargetException");
        }
        return udid;
    }

    public static String getPackageName(Context context) {
        // A null context gives an empty string.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        if (context != null) {
            try {
                // Looks up this app's own PackageInfo with flags 0. A NameNotFoundException is
                // logged and leaves the empty string, as does a null context.
                versionName = context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionName;
            } catch (PackageManager.NameNotFoundException e3) {
                Logger2.warn("HiAnalytics", "getVersion(): Exception has happened!The Exception Code is %d !", Integer.valueOf(980300034));
            }
        }
        return versionName;
    }
}
