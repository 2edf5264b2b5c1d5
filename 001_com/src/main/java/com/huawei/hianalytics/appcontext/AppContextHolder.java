/*
 * Stores the application context obtained from the passed context in a static field, replacing any
 * earlier value.
 */
package com.huawei.hianalytics.appcontext;

import android.content.Context;

public final class AppContextHolder {

    private static final Object lock = new Object();

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
