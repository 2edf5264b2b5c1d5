package com.huawei.hianalytics.global;

/**
 * The settings the SDK runs with: the report settings, the log server settings and the app and
 * device values given at start-up.
 */
public final class ConfigManager {
    /**
     * One shared instance; sdkConfig and analyticsConfig start null until they are set.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public SdkConfig sdkConfig;

    public AnalyticsConfig analyticsConfig;

    public boolean debugMode;

    /**
     * Whether the IMEI may be sent with reports.
     */
    public boolean reportEnabled;

    public boolean cacheEnabled;

    public String udid = "";

    public String imei = "";

    public String appId = "";

    public String emuiVersion = "";

    public String packageName = "";

    public String versionName = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the app and device values back to their defaults before the start-up settings are
     * applied.
     */
    public void loadConfig() {
        // sdkConfig and analyticsConfig are left as they are; each has its own load method.
        debugMode = false;
        reportEnabled = false;
        cacheEnabled = false;
        udid = "";
        imei = "";
        appId = "";
        emuiVersion = "";
        packageName = "";
        versionName = "";
    }
}
