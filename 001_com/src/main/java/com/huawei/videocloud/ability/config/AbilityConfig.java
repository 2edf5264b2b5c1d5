/*
 * One eagerly created shared instance holds the application context; getAppContext returns null
 * until setAppContext has been called.
 */
package com.huawei.videocloud.ability.config;

import android.content.Context;

/**
 * 能力层的全局配置：保存应用上下文.
 */
public final class AbilityConfig {

    private static final AbilityConfig INSTANCE = new AbilityConfig();

    /**
     * Volatile, so a context set on one thread is visible to reads on any other.
     */
    private volatile Context appContext;

    private AbilityConfig() {
    }

    public static AbilityConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @return 应用上下文，未设置时为null
     */
    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }
}
