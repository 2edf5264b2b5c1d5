package com.huawei.hianalytics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preference files of the library, named per type and per application package like the
 * cache files of {@link StorageUtil}, and typed reads and writes on them.
 */
public abstract class PreferenceUtil {

    /**
     * For example, name "global_v2" in package "com.a" gives the file "hianalytics_global_v2_com.a".
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences("hianalytics_" + name + "_" + context.getPackageName(),
                Context.MODE_PRIVATE);
    }

    /**
     * The preferences of the log server: the time of the last upload and the upload policy.
     */
    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context, "applog");
    }

    /**
     * Reads the value with the type of the default (String, Long, Integer, Float or Boolean);
     * a missing key, null preferences or a stored value of another type give the default.
     */
    public static Object getValue(SharedPreferences preferences, String key, Object defValue) {
        // A null key also gives the default, without touching the file.
        if (preferences == null || key == null) {
            return defValue;
        }
        try {
            if (defValue instanceof Long) {
                // A value stored with another type makes the typed getter throw
                // ClassCastException, which ends below with the default.
                return preferences.getLong(key, (Long) defValue);
            } else if (defValue instanceof Integer) {
                return preferences.getInt(key, (Integer) defValue);
            } else if (defValue instanceof Float) {
                return preferences.getFloat(key, (Float) defValue);
            } else if (defValue instanceof Boolean) {
                return preferences.getBoolean(key, (Boolean) defValue);
            } else {
                // Any other default, null included, reads a String. A default of another type
                // fails the cast and also ends with the default.
                return preferences.getString(key, (String) defValue);
            }
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Writes the value with its own type; other types are written as their string form.
     */
    public static void putValue(SharedPreferences preferences, String key, Object value) {
        if (preferences == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is written as a null String, which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk later, but a read right after already sees the new value.
        editor.apply();
    }
}
