/*
 * Gives static access to the private OTT_IPTV shared preferences file, through getters that take
 * defaults and setters that write one key each.
 */
package com.huawei.videocloud.adapter.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.videocloud.adapter.cache.SessionService;

/**
 * 使用该类来操作SharedPreference
 *
 */
public final class PreferenceHelper {

    /**
     * The instance is built when the class is first used, so SessionService.getAppContext must
     * already return a context by then.
     */
    private final static PreferenceHelper instance = new PreferenceHelper();
    private SharedPreferences preferences = null;

    private PreferenceHelper() {
        preferences = SessionService.getAppContext().
                getSharedPreferences("OTT_IPTV", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return instance.preferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return instance.preferences.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // A missing boolean key reads as false.
        return instance.preferences.getBoolean(key, false);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread, so each put blocks until that
        // write ends.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
