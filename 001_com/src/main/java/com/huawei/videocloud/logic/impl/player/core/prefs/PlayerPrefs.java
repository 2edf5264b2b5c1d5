/*
 * A singleton that holds handles to twelve preference files of the app context, all opened by
 * field initialisers when the instance is first created. Because of this, SessionService must
 * already have an app context on the first call to getInstance. Among the shown methods, only
 * saveStartupTime writes anything, and it writes to the public voice-list file.
 */
package com.huawei.videocloud.logic.impl.player.core.prefs;

import android.content.SharedPreferences;

import com.huawei.videocloud.adapter.cache.SessionService;

/**
 * Player configuration file
 */
public final class PlayerPrefs {
    /**
     * Sound List Save Configuration
     */
    public final SharedPreferences voiceListPrefs = SessionService.getAppContext().getSharedPreferences("voicelist", 0);
    /**
     * Bitrate
     */
    private final SharedPreferences bitratePrefs = SessionService.getAppContext().getSharedPreferences("bitrate", 0);
    /**
     * Multitrack
     */
    private final SharedPreferences audioTrackPrefs = SessionService.getAppContext().getSharedPreferences("audioTrack", 0);
    /**
     * Play setting
     */
    private final SharedPreferences vodPlaySitPrefs = SessionService.getAppContext().getSharedPreferences("Vod_Play_Sit", 0);
    /**
     * Setting Configuration
     */
    private final SharedPreferences settingConfigPrefs = SessionService.getAppContext().getSharedPreferences("setting_config", 0);
    /**
     * automatically log in
     */
    private final SharedPreferences autoLoginPrefs = SessionService.getAppContext().getSharedPreferences("profile_auto_login", 0);
    /**
     * Profile login setting
     */
    private final SharedPreferences profileLoginPrefs = SessionService.getAppContext().getSharedPreferences("setting_profile_login", 0);
    /**
     * Instance Object
     */
    private static PlayerPrefs instance;
    /**
     * UserId
     */
    private final SharedPreferences subscriberIdPrefs = SessionService.getAppContext().getSharedPreferences("subscriber_id", 0);
    /**
     * Subscriber number
     */
    private final SharedPreferences subscriberNumPrefs = SessionService.getAppContext().getSharedPreferences("subscriber_num", 0);
    /**
     * Country position
     */
    private final SharedPreferences countryPositionPrefs = SessionService.getAppContext().getSharedPreferences("country_position", 0);
    /**
     * New country position
     */
    private final SharedPreferences countryNewPositionPrefs = SessionService.getAppContext().getSharedPreferences("country_new_position", 0);

    /**
     * Time Zone
     */
    private final SharedPreferences timeZonePrefs = SessionService.getAppContext().getSharedPreferences("time_zone", 0);

    /**
     * Private so that instances come only from getInstance; building one opens every preference
     * file declared above.
     */
    private PlayerPrefs() {
    }

    /**
     * Get the singleton instance
     */
    public static synchronized PlayerPrefs getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance and
        // open the files only once.
        if (instance == null) {
            instance = new PlayerPrefs();
        }
        return instance;
    }

    /**
     * Save startup time to Preferences
     */
    public final void saveStartupTime(long time) {
        // The startup time is stored in the voice-list file rather than a file of its own, under
        // the key ga_startup_last_time_key; commit blocks until the value is written, and the
        // value replaces any earlier one.
        SharedPreferences.Editor editor = voiceListPrefs.edit();
        editor.putLong("ga_startup_last_time_key", time);
        editor.commit();
    }
}
