package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import com.huawei.hianalytics.log.Logger2;

import java.util.regex.Pattern;

/**
 * Permission, channel and pattern checks used while the library starts.
 */
public abstract class PermissionUtil {

    /**
     * True when the app does not hold the permission.
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // The check uses this process's own pid and uid, so the answer is about the app itself,
        // not about a caller.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The install channel from the application's "CHANNEL" meta-data, or "Unknown" when it has
     * none.
     */
    public static String getChannel(Context context) {
        try {
            // Without GET_META_DATA the info's metaData would be null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object channel = metaData.get("CHANNEL");
                if (channel != null) {
                    // String.valueOf covers meta-data that is not text; for example, a number 123
                    // gives "123".
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "Unknown", the same as missing meta-data.
            Logger2.warn("HiAnalytics", "getChannel(): Exception has happened!The Exception Code is %d !",
                    Integer.valueOf(980300034));
        }
        return "Unknown";
    }

    /**
     * True when the whole value matches the pattern; a null value matches nothing.
     */
    public static boolean matchesRegex(String value, String regex) {
        // The regex is compiled on every call, and an invalid regex throws PatternSyntaxException.
        // matches() needs the whole value to match: "ab" does not match "a".
        return value != null && Pattern.compile(regex).matcher(value).matches();
    }
}
