package com.huawei.hianalytics.global;

import java.util.HashMap;
import java.util.Map;

/**
 * The report settings: the collector URLs per event type ("oper", "maint", "preins") and the
 * device values sent with each report.
 */
public final class SdkConfig {
    /**
     * Guards urlCache; readers take a copy under it.
     */
    public final Object lock = new Object();

    /**
     * Public, but read and replaced only while holding lock.
     */
    public Map<Object, String> urlCache = new HashMap<Object, String>();

    public String androidId = "";

    /**
     * Whether the Android ID may be sent with reports.
     */
    public boolean enabled;

    public String channel = "";

    public String mcc = "";

    public String mnc = "";

    /**
     * True when no upload URL was stored by an earlier run.
     */
    public boolean useDefaultUrl = true;

    public String uuid = "";

    /**
     * The settings the SDK was initialised with, or null before that.
     */
    public static SdkConfig getInstance() {
        return ConfigManager.getInstance().sdkConfig;
    }

    /**
     * Sets every value back to its default before the start-up settings are applied.
     */
    public void load() {
        // Swapped under lock so a reader copying the map never sees it half reset; the other
        // fields are written without the lock.
        synchronized (lock) {
            urlCache = new HashMap<Object, String>();
        }
        androidId = "";
        enabled = false;
        channel = "";
        mcc = "";
        mnc = "";
        useDefaultUrl = true;
        uuid = "";
    }

    /**
     * Adds the collector URLs, keyed by event type; an entry for a type replaces the earlier one.
     */
    public void applyUrls(Map<Object, String> urls) {
        if (urls == null) {
            return;
        }
        synchronized (lock) {
            // Recreated if null, since the public field can be set to null from outside.
            if (urlCache == null) {
                urlCache = new HashMap<Object, String>();
            }
            urlCache.putAll(urls);
        }
    }

    /**
     * A copy of the collector URLs, keyed by event type.
     */
    public Map<Object, String> getCollectParams() {
        synchronized (lock) {
            // Callers get their own map; changing it leaves the cache unchanged.
            return urlCache == null ? new HashMap<Object, String>() : new HashMap<Object, String>(urlCache);
        }
    }
}
