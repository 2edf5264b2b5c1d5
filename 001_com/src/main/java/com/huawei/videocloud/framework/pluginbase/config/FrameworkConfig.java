/*
 * A lazily created singleton config whose SP store is named "FrameworkConfig". It keeps one
 * project config JSON string under the key "key_framework_config_cache". Writes go to memory and
 * the SP store, and reads check memory first and fall back to SP.
 */
package com.huawei.videocloud.framework.pluginbase.config;

public class FrameworkConfig extends ConfigBase {
    private static final String TAG = "FrameworkConfig";

    private static FrameworkConfig frameworkConfig;

    protected FrameworkConfig(String spName) {
        super(spName);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FrameworkConfig getInstance() {
        if (null == frameworkConfig) {
            frameworkConfig = new FrameworkConfig("FrameworkConfig");
        }

        return frameworkConfig;
    }

    public void setConfigCache(String jsonCache) {
        putWithSP(ConfigKey.PROJECT_CONFIG_JSON, jsonCache);
    }

    public String getConfigCache() {
        // Returns null when neither store holds the cached JSON.
        return getStringWithSP(ConfigKey.PROJECT_CONFIG_JSON);
    }

    private static final class ConfigKey {
        private static final String FRAMEWORK_KEY_PRFIX = "key_framework_";
        private static final String PROJECT_CONFIG_JSON = FRAMEWORK_KEY_PRFIX + "config_cache";
    }
}
