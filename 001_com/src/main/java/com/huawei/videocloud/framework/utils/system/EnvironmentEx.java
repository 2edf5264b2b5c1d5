package com.huawei.videocloud.framework.utils.system;

import android.content.Context;

/**
 * <Holder of the application context><br>
 * The application registers its context once at start; framework helpers that have no context
 * of their own read it from here.
 */
public final class EnvironmentEx {
    /**
     * The registered application context, null until registAppContext is called.
     */
    private static volatile Context sAppContext;

    private EnvironmentEx() {
    }

    /**
     * Register the application context. The application context of the given one is kept, so an
     * activity passed here is not leaked.
     *
     * @param context any context of the application
     */
    public static void registAppContext(Context context) {
        // A null context throws NullPointerException here.
        Context appContext = context.getApplicationContext();
        // If getApplicationContext gives null, the given context is kept. After any call with a
        // non-null context, sAppContext is never null.
        sAppContext = appContext != null ? appContext : context;
    }

    /**
     * Gets the registered application context.
     *
     * @return the application context, or null before registAppContext
     */
    public static Context getApplicationContext() {
        return sAppContext;
    }
}
